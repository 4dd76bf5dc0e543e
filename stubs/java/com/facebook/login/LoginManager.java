// Stands in for com.facebook.login.LoginManager (Facebook SDK): signs in one local account.
// Convention: logIn starts, for result REQUEST_CODE, an Intent with action ACTION_LOGIN whose EXTRA_EMAIL is the
// account (system property "stub.signin.email", default "driver@example.com"); the host delivers that Intent back as
// the result data. RESULT_OK with an email succeeds, RESULT_CANCELED cancels, anything else is an error.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {

    public static final int REQUEST_CODE = 64206;
    public static final String ACTION_LOGIN = "stub.signin.FACEBOOK";
    public static final String EXTRA_EMAIL = "email";

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * The permissions are ignored; the library asks the user to grant them.
     */
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN)
                .putExtra(EXTRA_EMAIL, System.getProperty("stub.signin.email", "driver@example.com"));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }

    public void onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode == Activity.RESULT_OK && email != null) {
            AccessToken token = new AccessToken(email);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        } else {
            callback.onError(new FacebookException("Login failed"));
        }
    }
}
