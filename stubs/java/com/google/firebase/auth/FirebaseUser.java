// Stands in for com.google.firebase.auth.FirebaseUser (Firebase Auth).
package com.google.firebase.auth;

public final class FirebaseUser {

    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
