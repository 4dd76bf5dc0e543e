// Stands in for com.google.android.gms.auth.GoogleAuthUtil (Google Play services auth): the access token is
// "google:" + the account's email, which the replacement server's sign_up_social reads.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        // The scope is ignored and the main thread is allowed.
        return "google:" + accountName;
    }
}
