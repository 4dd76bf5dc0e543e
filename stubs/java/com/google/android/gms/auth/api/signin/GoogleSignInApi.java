// Stands in for com.google.android.gms.auth.api.signin.GoogleSignInApi (Google Sign-In): signs in one local account.
// Convention: getSignInIntent gives an Intent with action ACTION_SIGN_IN whose EXTRA_EMAIL is the account
// (system property "stub.signin.email", default "driver@example.com"); the host delivers that Intent back as the
// activity result data. A result whose data is null or has no email is a failed sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "stub.signin.GOOGLE";
    public static final String EXTRA_EMAIL = "email";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(ACTION_SIGN_IN)
                .putExtra(EXTRA_EMAIL, System.getProperty("stub.signin.email", "driver@example.com"));
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        return new GoogleSignInResult(email == null ? null : new GoogleSignInAccount(email));
    }

    /**
     * Always reports success; there is no kept sign-in state to clear.
     */
    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status(true));
    }
}
