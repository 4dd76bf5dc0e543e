// Stands in for com.facebook.AccessToken (Facebook SDK): the token is "facebook:" + the account's email, which the
// replacement server's sign_up_social reads.
package com.facebook;

public final class AccessToken {

    private static AccessToken current;

    private final String email;

    public AccessToken(String email) {
        this.email = email;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return "facebook:" + email;
    }

    String getEmail() {
        return email;
    }
}
