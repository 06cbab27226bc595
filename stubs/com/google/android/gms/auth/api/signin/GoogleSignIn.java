// Stand-in for Google sign-in: the result is built from the returned Intent's extras. A test answers a
// sign-in with an Intent carrying EXTRA_ID_TOKEN, or EXTRA_STATUS_CODE for a failure.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "stub.google.SIGN_IN";
    /** Set on the sign-in intent: the server client id given to requestIdToken. */
    public static final String EXTRA_CLIENT_ID = "clientId";
    public static final String EXTRA_ID_TOKEN = "idToken";
    public static final String EXTRA_STATUS_CODE = "statusCode";
    /** Status code of a cancelled sign-in. */
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String token = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (token == null) {
            int code = data == null ? SIGN_IN_CANCELLED : data.getIntExtra(EXTRA_STATUS_CODE, SIGN_IN_CANCELLED);
            return new Task<>(null, new ApiException(code));
        }
        return new Task<>(new GoogleSignInAccount(token), null);
    }
}
