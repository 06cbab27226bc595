// Stand-in for Google's sign-in client: the sign-in intent names no installed activity; the result is read
// back from the Intent handed to onActivityResult (see GoogleSignIn).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN)
                .putExtra(GoogleSignIn.EXTRA_CLIENT_ID, options.serverClientId);
    }

    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
