// Stands in for com.google.firebase.auth.AuthCredential (Firebase Auth): holds the Google id token.
package com.google.firebase.auth;

public class AuthCredential {

    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
