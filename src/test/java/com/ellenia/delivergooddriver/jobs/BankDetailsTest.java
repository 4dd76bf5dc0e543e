/*
 * Seeds bank details on the server through the API, opens the drawer, and follows the profile's
 * masked account number into the bank screen and back. The bank form must arrive prefilled from
 * the server. After one field is changed and saved, the server record, Globals.Is_bankfilled and
 * the mask must all reflect the new number.
 */
package com.ellenia.delivergooddriver.jobs;

import android.widget.EditText;
import android.widget.TextView;

import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.Fragments.Driver.BankInfoFragment;
import com.ellenia.delivergooddriver.Fragments.MyProfileFragment;
import com.ellenia.delivergooddriver.ProfileTestBase;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.Globals;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BankDetailsTest extends ProfileTestBase {

    @Test
    public void bankDetailsFromProfileAreFilledInSavedAndLeadBack() throws Exception {
        JSONObject user = approvedDriver("dan@example.test");
        String secret = user.getString("api_secret");
        // The details are written before the drawer starts, so the profile's first load already
        // has them.
        call("users/update_information", secret, "user[bank_name]", "First Bank", "user[acc_holder_name]", "Dan Driver",
                "user[acc_no]", "1234567890", "user[routing_no]", "021000021");
        NavigationDrawerActivity activity = startDrawer(user);
        TextView masked = activity.findViewById(R.id.edt_bankinfoacnt);
        // Only the last four digits are shown, so the wait matches 7890 from 1234567890.
        waitUntil(() -> masked.getText().toString().endsWith("7890"));

        activity.findViewById(R.id.txt_update_banking).performClick();
        waitUntil(() -> shown(activity, R.id.frag_container_navigation) instanceof BankInfoFragment);
        assertEquals("First Bank", ((EditText) activity.findViewById(R.id.edt_bank_name)).getText().toString());
        assertEquals("Dan Driver", ((EditText) activity.findViewById(R.id.edt_account_name)).getText().toString());
        assertEquals("021000021", ((EditText) activity.findViewById(R.id.edt_routing_number)).getText().toString());
        EditText number = activity.findViewById(R.id.edt_account_number);
        assertEquals("1234567890", number.getText().toString());
        // Only the account number changes; the other fields are saved as they were loaded.
        number.setText("9876543210");
        activity.findViewById(R.id.button_save_bank).performClick();

        waitUntil(() -> shown(activity, R.id.frag_container_navigation) instanceof MyProfileFragment);
        assertTrue(Globals.Is_bankfilled);
        assertEquals("9876543210", call("users/me", secret).getJSONObject("user").getString("acc_no"));
        TextView maskedAgain = activity.findViewById(R.id.edt_bankinfoacnt);
        // The mask is twelve asterisks, a space and the last four digits: 9876543210 becomes
        // "************ 3210".
        waitUntil(() -> maskedAgain.getText().toString().equals("************ 3210"));
    }
}
