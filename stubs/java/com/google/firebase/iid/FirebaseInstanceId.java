// Stands in for com.google.firebase.iid.FirebaseInstanceId (Firebase): a fixed device token, as no push service is reached.
package com.google.firebase.iid;

public final class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here, unlike Firebase before a token exists.
     */
    public String getToken() {
        return "stub-instance-token";
    }
}
