// Stands in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (Google Sign-In): the local account;
// its id token is "google-id:" + email.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {

    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getId() {
        return Long.toString(email.hashCode() & 0xffffffffL);
    }

    public String getIdToken() {
        return "google-id:" + email;
    }
}
