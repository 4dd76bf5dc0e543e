package com.ellenia.delivergooddriver.jobs;

import android.Manifest;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ellenia.delivergooddriver.Activities.MainActivity;
import com.ellenia.delivergooddriver.AppTestBase;
import com.ellenia.delivergooddriver.Fragments.CodeVerificationFragment;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.SharedPrefrences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends AppTestBase {

    @Test
    public void signUpByEmailReachesPhoneVerification() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ((EditText) activity.findViewById(R.id.edt_username)).setText("Dan Driver");
        ((EditText) activity.findViewById(R.id.edt_email)).setText("dan@example.test");
        ((EditText) activity.findViewById(R.id.edt_phone)).setText("5035550199");
        ((EditText) activity.findViewById(R.id.edt_pass)).setText("secret123");
        ((EditText) activity.findViewById(R.id.edt_cpass)).setText("secret123");
        ((CheckBox) activity.findViewById(R.id.chk_agree)).setChecked(true);
        activity.findViewById(R.id.button_signup).performClick();
        waitUntil(() -> activity.getFragmentManager().findFragmentById(R.id.frag_container) instanceof CodeVerificationFragment);
        assertNotNull(server.lastOtp("dan@example.test"));
        SweetAlertDialog success = (SweetAlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof SweetAlertDialog).findFirst().get();
        assertEquals("Registered Successfully", success.getContentText());
        assertEquals("dan@example.test", call("users/me", SharedPrefrences.get_apisecret(activity))
                .getJSONObject("user").getString("email"));
        assertEquals("Enter the Code we sent to your Phone \n (503) 555-0199",
                ((TextView) activity.getFragmentManager().findFragmentById(R.id.frag_container).getView()
                        .findViewById(R.id.txt_phone)).getText().toString());
    }
}
