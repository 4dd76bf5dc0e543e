// Stands in for com.google.firebase.auth.FirebaseAuth (Firebase Auth): accepts the stand-in Google id token
// ("google-id:" + email) and signs that email in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public final class FirebaseAuth {

    private static final String ID_TOKEN_PREFIX = "google-id:";
    private static FirebaseAuth instance;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String token = credential.idToken;
        if (token == null || !token.startsWith(ID_TOKEN_PREFIX)) {
            return new Task<>(null, new IllegalArgumentException("Invalid credential"));
        }
        return new Task<>(new AuthResult(new FirebaseUser(token.substring(ID_TOKEN_PREFIX.length()))), null);
    }
}
