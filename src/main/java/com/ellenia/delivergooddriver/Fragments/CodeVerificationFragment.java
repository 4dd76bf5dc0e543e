/*
 * Runs the phone verification screen in one of three modes chosen by Globals.sCodeTag: "NDA",
 * "signup" or "social_signup". In the social signup mode the user first enters a phone number, and
 * in the other modes the user types a five-digit code. Each request resets Globals.getterList as
 * its parameter list and passes this fragment as the listener. Replies come back through
 * onPostSuccess and are told apart by listenerCode; that method parses them into
 * Globals.jsonpObject. A reply with no "error" key counts as success: it either moves on to
 * CreatProfileFragment, pops the back stack, or starts a 120-second countdown before a resend is
 * allowed.
 */
package com.ellenia.delivergooddriver.Fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ellenia.delivergooddriver.Fragments.Driver.CreatProfileFragment;
import com.ellenia.delivergooddriver.PojoPackage.ParamsGetter;
import com.ellenia.delivergooddriver.PojoPackage.ResultParams;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.CommonUtils;
import com.ellenia.delivergooddriver.Utils.Globals;
import com.ellenia.delivergooddriver.Utils.SharedPrefrences;
import com.ellenia.delivergooddriver.retrofit.MainAsynListener;
import com.ellenia.delivergooddriver.retrofit.Webservcies;
import com.veldatia.libraryfragmenttransactionextended.FragmentTransactionExtended;
import com.rey.material.widget.Button;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The five single-character boxes edtOtp, edt_otp1 to edt_otp4 form the code in that order. The
 * button label "Update" or "Submit" is what setButtonSubmit reads to pick its request.
 */
public class CodeVerificationFragment extends Fragment implements MainAsynListener<ResultParams> {

    @BindView(R.id.edt_otp)
    EditText edtOtp;
    @BindView(R.id.edt_otp1)
    EditText edt_otp1;
    @BindView(R.id.edt_otp2)
    EditText edt_otp2;
    @BindView(R.id.edt_otp3)
    EditText edt_otp3;
    @BindView(R.id.edt_otp4)
    EditText edt_otp4;
    @BindView(R.id.edt_phneno)
    EditText edt_phneno;
    @BindView(R.id.resendotp)
    TextView resendotp;
    @BindView(R.id.txt_skip)
    TextView txt_skip;
    String tag = "";
    Bundle bundle;
    @BindView(R.id.didntreceive)
    TextView didntreceive;
    /**
     * Holds the resend countdown. Set by the success branches for codes 2 and 3, and cancelled in
     * onDestroyView.
     */
    CountDownTimer timer;
    @BindView(R.id.button_submit)
    Button button_submit;
    @BindView(R.id.ll_OTP)
    LinearLayout ll_OTP;
    @BindView(R.id.rel_phone)
    RelativeLayout rel_phone;
    @BindView(R.id.txt_phone)
    TextView txt_phone;
    private Unbinder unbinder;

    public static CodeVerificationFragment newInstance() {
        CodeVerificationFragment fragment = new CodeVerificationFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces the shared Webservcies instance with one built on this activity, so later calls
        // through Globals.webservcies run against this screen's activity.
        Globals.webservcies = new Webservcies(getActivity());
        View view = inflater.inflate(R.layout.code_verification1, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The unbinder from this second bind is the one released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Mode set-up. "NDA" wires the action bar back control to pop this fragment. Both signup
        // modes set Globals.IsSignUp and get an action bar with no back icon.
        if (Globals.sCodeTag.equals("NDA")) {
            resendotp.setText("Send OTP");
            CommonUtils.actionbarImplement(getActivity(), "VERIFICATION", "",
                    R.drawable.back_arrow, 0);
            CommonUtils.relLayout1.setEnabled(true);
            CommonUtils.relLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getFragmentManager().popBackStack();
                }
            });
        } else if (Globals.sCodeTag.equals("signup")) {
            Globals.IsSignUp = true;
            txt_skip.setVisibility(View.VISIBLE);
            // The number shown comes from Globals.sPhoneNumber, formatted by
            // Globals.getFormatedNumnber.
            txt_phone.setText("Enter the Code we sent to your Phone \n " + Globals.getFormatedNumnber(Globals.sPhoneNumber));
            CommonUtils.actionbarImplement(getActivity(), "VERIFICATION", "",
                    0, 0);
        } else if (Globals.sCodeTag.equals("social_signup")) {
            Globals.IsSignUp = true;
            // Hides the code boxes and shows the phone field. Setting the button text to "Update"
            // makes setButtonSubmit take the phone-update path.
            ll_OTP.setVisibility(View.GONE);
            rel_phone.setVisibility(View.VISIBLE);
            button_submit.setText("Update");
            CommonUtils.actionbarImplement(getActivity(), "VERIFICATION", "",
                    0, 0);
        }

        addListenersToEditText();
    }

    @OnClick(R.id.resendotp)
    void setResendotp() {
        // Sends with an empty parameter list, so Send_OTP gets no fields from this screen. A
        // successful reply starts the countdown in the listenerCode 3 branch.
        Globals.getterList = new ArrayList<ParamsGetter>();
        Globals.webservcies.Send_OTP(this);
    }

    @OnClick(R.id.button_submit)
    void setButtonSubmit() {
        // The label decides the action. If the text "Update" changes here without changing the
        // check, submits will go down the code-verification path instead.
        if (button_submit.getText().toString().equals("Update")) {
            if (!edt_phneno.getText().toString().isEmpty()) {
                Globals.getterList = new ArrayList<ParamsGetter>();
                Globals.getterList.add(new ParamsGetter(
                        "user[phone_number]", edt_phneno.getText().toString()));
                Globals.webservcies.UPDATE(this);
            } else {
                Globals.ShowSnackBar(getView(),
                        "Please Enter phone number.");
            }
        } else {
            // All five boxes must be non-empty. For example, boxes holding 1, 2, 3, 4, 5 give otp
            // "12345", sent as user[otp].
            if (edtOtp.getText().toString().length() > 0
                    && edt_otp1.getText().toString().length() > 0
                    && edt_otp2.getText().toString().length() > 0
                    && edt_otp3.getText().toString().length() > 0
                    && edt_otp4.getText().toString().length() > 0) {
                String otp = edtOtp.getText().toString() + edt_otp1.getText().toString() + edt_otp2.getText().toString() +
                        edt_otp3.getText().toString() + edt_otp4.getText().toString();
                Globals.getterList = new ArrayList<ParamsGetter>();
                Globals.getterList.add(new ParamsGetter(
                        "user[otp]", otp));
                Globals.webservcies.Otp_verified(this);
            } else {
                Globals.ShowSnackBar(getView(),
                        "Please enter One Time Password(OTP)");
            }
        }


    }

    @OnClick(R.id.txt_skip)
    void setTxt_skip() {
        // Lets the signup user bypass verification. It performs the same transition to
        // CreatProfileFragment as a successful verification.
        Globals.FRAGMENT = CreatProfileFragment.newInstance();
        Globals.FRAGMENT_MANAGER = getActivity().getFragmentManager();
        Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER
                .beginTransaction();
        FragmentTransactionExtended fte = new FragmentTransactionExtended(
                getActivity(), Globals.fragmentTransaction,
                SignUp.newInstance(), Globals.FRAGMENT, Globals.frag_ID);
        fte.addTransition(4);
        fte.commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled before unbind, because onTick and onFinish write to didntreceive and
        // resendotp, and unbind sets those fields to null.
        if (timer != null) {
            timer.cancel();
        }
        // Leaving the screen without a verified number sets the active flag to false. A successful
        // verification (listenerCode 1) sets set_noverified to true beforehand, so the flag is
        // then kept.
        if (!(SharedPrefrences.get_noverified(getActivity()))) {
            SharedPrefrences.set_activeornot(getActivity(), false);
        }
        unbinder.unbind();
        try {
            // In "NDA" mode the whole activity is recreated when this view is destroyed. Any
            // failure there is printed and ignored.
            if (Globals.sCodeTag.equals("NDA")) {
                getActivity().recreate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostSuccess(ResultParams resultParams, int listenerCode,
                              boolean isSuccess) {
        // Verification reply. On success, both signup modes replace this screen with
        // CreatProfileFragment. "NDA" mode instead returns to the previous fragment. An "error"
        // string is shown in a snackbar.
        if (listenerCode == 1) {
            try {
                Globals.jsonpObject = new JSONObject(resultParams.getResponse());
                if (!Globals.jsonpObject.has("error")) {
                    Globals.ShowSnackBar(getView(), "Verification Successfully.");
                    SharedPrefrences.set_noverified(getActivity(), true);
                    if (Globals.sCodeTag.equals("signup") || Globals.sCodeTag.equals("social_signup")) {
                        Globals.FRAGMENT = CreatProfileFragment.newInstance();
                        Globals.FRAGMENT_MANAGER = getActivity()
                                .getFragmentManager();
                        Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER
                                .beginTransaction();
                        FragmentTransactionExtended fte = new FragmentTransactionExtended(
                                getActivity(), Globals.fragmentTransaction,
                                SignUp.newInstance(), Globals.FRAGMENT, Globals.frag_ID);
                        fte.addTransition(4);
                        fte.commit();
                    } else {
                        getFragmentManager().popBackStack();
                    }
                } else {
                    Globals.ShowSnackBar(getView(),
                            Globals.jsonpObject.getString("error"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Send-OTP reply. On success, the resend link is hidden until the countdown ends.
        if (listenerCode == 3) {
            try {
                Log.e("response", resultParams.getResponse().toString());
                Globals.jsonpObject = new JSONObject(resultParams.getResponse());
                if (!Globals.jsonpObject.has("error")) {
                    resendotp.setVisibility(View.GONE);
                    didntreceive.setVisibility(View.VISIBLE);
                    // Counts down 120000 ms with a tick every 1000 ms. The first tick arrives just
                    // under 120000, for example 119990, which formatTime shows as "01 : 59".
                    // onFinish then swaps the wait text back for the resend link.
                    timer = new CountDownTimer(120000, 1000) {
                        @Override
                        public void onTick(long l) {
                            String td = "Didn't receive a code?<br>Please wait <font color='#EE0000'>" + formatTime(l)
                                    + "</font>";
                            try {
                                didntreceive.setText(Html.fromHtml(td));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFinish() {
                            didntreceive.setVisibility(View.GONE);
                            resendotp.setVisibility(View.VISIBLE);
                        }
                    }.start();
                } else {
                    Globals.ShowSnackBar(getView(),
                            Globals.jsonpObject.getString("error"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Phone-update reply. Unlike the other two codes, an "error" reply has no else branch
        // here, so nothing is shown to the user.
        if (listenerCode == 2) {
            try {
                Globals.jsonpObject = new JSONObject(resultParams.getResponse());
                if (!Globals.jsonpObject.has("error")) {
                    Globals.ShowSnackBar(getView(), "Phone Number Updated Successfully");
                    // After a successful update the screen switches to OTP entry and starts the
                    // same 120 s resend lockout, in place of any countdown still running.
                    ll_OTP.setVisibility(View.VISIBLE);
                    rel_phone.setVisibility(View.GONE);
                    button_submit.setText("Submit");
                    resendotp.setVisibility(View.GONE);
                    didntreceive.setVisibility(View.VISIBLE);
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new CountDownTimer(120000, 1000) {
                        @Override
                        public void onTick(long l) {
                            String td = "Didn't receive a code?<br>Please wait <font color='#EE0000'>" + formatTime(l)
                                    + "</font>";
                            try {
                                didntreceive.setText(Html.fromHtml(td));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFinish() {
                            didntreceive.setVisibility(View.GONE);
                            resendotp.setVisibility(View.VISIBLE);
                        }
                    }.start();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Failures are ignored, so the screen stays as it was.
     */
    @Override
    public void onPostError(int listenerCode) {

    }

    /**
     * Returns "MM : SS" built by integer division. For example, 75000 ms gives 75 s, so 1 minute
     * and 15 seconds, shown as "01 : 15". Minutes are not capped at 60, and values under 10 get a
     * leading zero.
     */
    public String formatTime(long millis) {
        String output = "";
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;
        seconds = seconds % 60;
        hours = hours % 60;
        String secondsD = String.valueOf(seconds);
        String minutesD = String.valueOf(minutes);
        String hoursD = String.valueOf(hours);
        if (seconds < 10)
            secondsD = "0" + seconds;
        if (minutes < 10)
            minutesD = "0" + minutes;
        output = minutesD + " : " + secondsD;
        return output;
    }

    /**
     * Each box gets its own watcher, which uses the box's id to decide where focus goes next.
     */
    private void addListenersToEditText() {
        edtOtp.addTextChangedListener(new GenericTextWatcher(edtOtp));
        edt_otp2.addTextChangedListener(new GenericTextWatcher(edt_otp2));
        edt_otp3.addTextChangedListener(new GenericTextWatcher(edt_otp3));
        edt_otp1.addTextChangedListener(new GenericTextWatcher(edt_otp1));
        edt_otp4.addTextChangedListener(new GenericTextWatcher(edt_otp4));
    }

    /**
     * Moves focus along the code boxes: forward once a box holds one character, and backward when
     * a box that already holds one character is edited.
     */
    public class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Runs before any edit to box 1 to 4 that already holds one character, whether the
            // edit is a deletion or extra typing, and sends focus to the previous box. edtOtp has
            // no earlier box, so it has no case.
            switch (view.getId()) {
                case R.id.edt_otp1:
                    if (charSequence.length() == 1)
                        edtOtp.requestFocus();
                    break;
                case R.id.edt_otp2:
                    if (charSequence.length() == 1)
                        edt_otp1.requestFocus();
                    break;
                case R.id.edt_otp3:
                    if (charSequence.length() == 1)
                        edt_otp2.requestFocus();
                    break;
                case R.id.edt_otp4:
                    if (charSequence.length() == 1)
                        edt_otp3.requestFocus();
                    break;
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            // Once a box holds exactly one character, focus moves to the next box. edt_otp4 is
            // last and has no case, so focus stays there.
            switch (view.getId()) {
                case R.id.edt_otp:
                    if (text.length() == 1)
                        edt_otp1.requestFocus();
                    break;
                case R.id.edt_otp1:
                    if (text.length() == 1)
                        edt_otp2.requestFocus();
                    break;
                case R.id.edt_otp2:
                    if (text.length() == 1)
                        edt_otp3.requestFocus();
                    break;
                case R.id.edt_otp3:
                    if (text.length() == 1)
                        edt_otp4.requestFocus();
                    break;
            }
        }
    }
}
