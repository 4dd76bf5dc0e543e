/*
 * Edits a driver's bank details and saves them through the shared web service. onViewCreated wires
 * the action bar's back area, fills the four fields from the fragment arguments and hooks up the
 * save button. A save checks the fields, loads them into Globals.getterList and calls
 * Globals.webservcies with this fragment as its MainAsynListener. The reply arrives in
 * onPostSuccess, which on success sets Globals.Is_bankfilled and then goes either to
 * NavigationDrawerActivity or to the previous back-stack entry, depending on signup.
 */
package com.ellenia.delivergooddriver.Fragments.Driver;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.PojoPackage.ParamsGetter;
import com.ellenia.delivergooddriver.PojoPackage.ResultParams;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.CommonUtils;
import com.ellenia.delivergooddriver.Utils.Globals;
import com.ellenia.delivergooddriver.retrofit.MainAsynListener;
import com.ellenia.delivergooddriver.retrofit.Webservcies;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bank details form. The arguments bname, actname, actnumb and routwnumb fill the fields; with
 * "signup" true a save goes on to NavigationDrawerActivity, otherwise back to the calling screen.
 */
public class BankInfoFragment extends Fragment implements MainAsynListener<ResultParams> {

    EditText edtBankName, edtAccountName, edtAccountNumber, edtRoutingNumber;
    Button buttonSave;
    /**
     * Stays false unless the arguments carry "signup" as true; only onPostSuccess reads it, to
     * choose where a successful save leads.
     */
    boolean signup;

    public static BankInfoFragment newInstance() {
        return new BankInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces the shared Globals.webservcies with one built on this fragment's activity each
        // time the view is made; setButtonSave calls through that static field, so a save uses the
        // service created here or a later one.
        Globals.webservcies = new Webservcies(getActivity());
        return inflater.inflate(R.layout.fragment_bank_info, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the title, no right text, the back arrow on the left and 0 for the right icon,
        // which hides the right side; actionbarImplement leaves both touch areas disabled.
        CommonUtils.actionbarImplement(getActivity(), "BANK INFORMATION", "", R.drawable.back_arrow, 0);
        // Without this, the back area stays disabled by actionbarImplement and the listener below
        // never fires.
        CommonUtils.relLayout1.setEnabled(true);
        CommonUtils.relLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });

        edtBankName = view.findViewById(R.id.edt_bank_name);
        edtAccountName = view.findViewById(R.id.edt_account_name);
        edtAccountNumber = view.findViewById(R.id.edt_account_number);
        edtRoutingNumber = view.findViewById(R.id.edt_routing_number);
        buttonSave = view.findViewById(R.id.button_save_bank);

        // Opened from the create profile row there are no arguments: empty form, not sign-up.
        Bundle bundle = getArguments();
        if (bundle != null) {
            edtBankName.setText(bundle.getString("bname", ""));
            edtAccountName.setText(bundle.getString("actname", ""));
            edtAccountNumber.setText(bundle.getString("actnumb", ""));
            edtRoutingNumber.setText(bundle.getString("routwnumb", ""));
            // A missing key reads as false, so only an explicit true sends a successful save on to
            // the drawer screen.
            signup = bundle.getBoolean("signup", false);
        }

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setButtonSave();
            }
        });
    }

    void setButtonSave() {
        if (VerifyCredentials()) {
            // A new list is made on each save, so nothing left in the shared list by an earlier
            // request stays next to these four keys.
            Globals.getterList = new ArrayList<>();
            Globals.getterList.add(new ParamsGetter("user[bank_name]", edtBankName.getText().toString()));
            Globals.getterList.add(new ParamsGetter("user[acc_holder_name]", edtAccountName.getText().toString()));
            Globals.getterList.add(new ParamsGetter("user[acc_no]", edtAccountNumber.getText().toString()));
            Globals.getterList.add(new ParamsGetter("user[routing_no]", edtRoutingNumber.getText().toString()));
            // Only the listener is passed: the four values were put into Globals.getterList just
            // before, and this fragment's onPostSuccess handles the reply.
            Globals.webservcies.Update_informationDev(this);
        }
    }

    /**
     * Checks run in screen order and stop at the first field that is empty after trimming, so only
     * one snackbar shows. For example, with the bank name "   " and the account name empty, only
     * "Please enter bank name." appears.
     */
    public boolean VerifyCredentials() {
        if (edtBankName.getText().toString().trim().isEmpty()) {
            Globals.ShowSnackBar(getView(), "Please enter bank name.");
            return false;
        } else if (edtAccountName.getText().toString().trim().isEmpty()) {
            Globals.ShowSnackBar(getView(), "Please enter account holder name.");
            return false;
        } else if (edtAccountNumber.getText().toString().trim().isEmpty()) {
            Globals.ShowSnackBar(getView(), "Please enter account number.");
            return false;
        } else if (edtRoutingNumber.getText().toString().trim().isEmpty()) {
            Globals.ShowSnackBar(getView(), "Please enter routing number.");
            return false;
        }
        return true;
    }

    @Override
    public void onPostSuccess(ResultParams resultParams, int caller, boolean success) {
        try {
            // The reply is parsed into the shared Globals.jsonpObject; a body that is not a JSON
            // object throws JSONException, which is only printed, so the screen stays as it is.
            Globals.jsonpObject = new JSONObject(resultParams.getResponse());
            // Only the presence of an "error" key counts as failure, whatever its value; any other
            // object is a success.
            if (!Globals.jsonpObject.has("error")) {
                Globals.Is_bankfilled = true;
                if (signup) {
                    Intent intent = new Intent(getActivity(), NavigationDrawerActivity.class);
                    getActivity().startActivity(intent);
                    // Finishing the hosting activity keeps Back on the drawer screen from
                    // returning to this form.
                    getActivity().finish();
                } else {
                    // Outside sign-up, the form closes by popping the fragment back stack, the
                    // same as the action bar's back area.
                    getFragmentManager().popBackStack();
                }
            } else
                Globals.ShowSnackBar(getView(), Globals.jsonpObject.getString("error"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostError(int i) {
    }
}
