package com.ellenia.delivergooddriver.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ellenia.delivergooddriver.Activities.MainActivity;
import com.ellenia.delivergooddriver.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Steps the user takes on the first screens, shared by the job and rule tests. */
public final class Steps {

    private Steps() {
    }

    /** The fragment shown in the main container. */
    public static Fragment screen(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(R.id.frag_container);
    }

    /** A view of the fragment shown, not of one still leaving. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity activity, int id) {
        return (T) screen(activity).getView().findViewById(id);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        view(activity, id).performClick();
    }

    /** The snackbar shown last, or null. */
    public static TextView snackbar(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            TextView text = content.getChildAt(i).findViewById(R.id.snackbar_text);
            if (text != null) return text;
        }
        return null;
    }

    public static String snackbarText(Activity activity) {
        TextView text = snackbar(activity);
        return text == null ? null : text.getText().toString();
    }

    /** Starts the app with the location permissions granted. */
    public static MainActivity start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return Robolectric.setupActivity(MainActivity.class);
    }

    /** Starts the app and fills the sign-up form with valid values, terms ticked. */
    public static MainActivity signUpForm(String email) {
        MainActivity activity = start();
        type(activity, R.id.edt_username, "Dan Driver");
        type(activity, R.id.edt_email, email);
        type(activity, R.id.edt_phone, "5035550199");
        type(activity, R.id.edt_pass, "secret123");
        type(activity, R.id.edt_cpass, "secret123");
        ((CheckBox) view(activity, R.id.chk_agree)).setChecked(true);
        return activity;
    }

    /** Starts the app and goes from sign-up to the login screen. */
    public static MainActivity loginScreen() {
        MainActivity activity = start();
        click(activity, R.id.button_login);
        return activity;
    }
}
