// Stand-in for Facebook's AccessToken: Facebook sign-in is not rebuilt, so there is never a current token.
package com.facebook;

public final class AccessToken {
    private AccessToken() {
    }

    public static AccessToken getCurrentAccessToken() {
        return null;
    }

    public boolean isExpired() {
        return true;
    }
}
