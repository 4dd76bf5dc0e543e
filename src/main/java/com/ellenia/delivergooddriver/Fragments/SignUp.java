/*
 * Registers a driver account through three routes that all end in the same web-service listener.
 * The form route checks the fields in VerifyCredentials and posts them through
 * Globals.webservcies.SignUp. The Google route runs the sign-in activity, then a Firebase
 * credential, then a background OAuth token fetch, and posts through SignUpSocial. The Facebook
 * route logs in, runs a Graph "me" request and posts through SignUpSocial too. Each request is
 * filled into the shared Globals.getterList just before its call. onPostSuccess saves the returned
 * profile in SharedPrefrences and hands off to Success, which after two seconds opens code
 * verification or the navigation drawer screen.
 */
package com.ellenia.delivergooddriver.Fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ellenia.delivergooddriver.Activities.MainActivity;
import com.ellenia.delivergooddriver.Activities.NavigationDrawerActivity;
import com.ellenia.delivergooddriver.PojoPackage.ParamsGetter;
import com.ellenia.delivergooddriver.PojoPackage.ResultParams;
import com.ellenia.delivergooddriver.R;
import com.ellenia.delivergooddriver.Utils.CommonUtils;
import com.ellenia.delivergooddriver.Utils.Globals;
import com.ellenia.delivergooddriver.Utils.SharedPrefrences;
import com.ellenia.delivergooddriver.retrofit.MainAsynListener;
import com.ellenia.delivergooddriver.retrofit.Webservcies;
import com.veldatia.libraryfragmenttransactionextended.FragmentTransactionExtended;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.rey.material.widget.Button;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own web-service calls. It also registers itself as connection
 * callback on the shared Google API client, though both of those callbacks are empty.
 */
public class SignUp extends Fragment implements MainAsynListener<ResultParams>, GoogleApiClient.ConnectionCallbacks {


    @BindView(R.id.edt_username)
    EditText edtUsername;
    @BindView(R.id.edt_email)
    EditText edtEmail;
    @BindView(R.id.edt_pass)
    EditText edtPass;
    @BindView(R.id.edt_cpass)
    EditText edtCpass;
    @BindView(R.id.button_signup)
    Button buttonSignup;
    @BindView(R.id.txt_chkterms)
    TextView txt_chkterms;
    @BindView(R.id.chk_remember)
    CheckBox chk_remember;
    @BindView(R.id.chk_agree)
    CheckBox chkAgree;
    @BindView(R.id.button_login)
    Button buttonLogin;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.btn_google)
    Button btn_google;
    @BindView(R.id.login_button)
    Button loginButton;

    /**
     * Holds the ButterKnife binding so onDestroyView can release the view references when the view
     * is torn down.
     */
    private Unbinder unbinder;
    /**
     * Set in onCreateView and used only by firebaseAuthWithGoogle.
     */
    FirebaseAuth mAuth;
    /**
     * Assigned only when the Facebook button is tapped; onActivityResult forwards every non-Google
     * result to it.
     */
    private CallbackManager callbackManager;
    private LoginManager manager;

    /**
     * Progress spinner for the Google token fetch, shown in onPreExecute and dismissed in
     * onPostExecute.
     */
    ProgressDialog dialog;
    ArrayList<String> fbScope = new ArrayList<>();


    public static SignUp newInstance() {
        return new SignUp();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Builds a new Webservcies for the current activity and stores it globally, replacing any
        // earlier instance before any button on this screen can post.
        Globals.webservcies = new Webservcies(getActivity());
        mAuth = FirebaseAuth.getInstance();


        return inflater.inflate(R.layout.signup, null);


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);
        unbinder = ButterKnife.bind(this, view);

        // Puts the screen title into the action bar through the shared helper.
        CommonUtils.actionbarImplement(getActivity(), "CREATE AN ACCOUNT", "", 0, 0);

        // "Remember me" starts checked, so by default a successful form sign-up also saves the
        // email and password.
        chk_remember.setChecked(true);

        txt_chkterms.setClickable(true);
        // LinkMovementMethod makes the anchors in the HTML text below respond to taps;
        // setClickable alone would not open them.
        txt_chkterms.setMovementMethod(LinkMovementMethod.getInstance());
        txt_chkterms.setText(Html.fromHtml("I agree to the <a href=\"http://www.google.com\">Terms of Service</a>  and <a href=\"http://www.google.com\">Privacy Policy</a>"));


        fbScope.addAll(Arrays.asList("public_profile, email"));

        // The ID token is requested because firebaseAuthWithGoogle builds its Firebase credential
        // from acct.getIdToken(). Without requestIdToken that value would be absent.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        try {
            // The client is built once and kept in Globals, so later visits to this screen reuse
            // it. The connection callbacks stay bound to whichever SignUp instance built it.
            if (Globals.mGoogleApiClient == null) {


                Globals.mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                        .addConnectionCallbacks(this)
                        .enableAutoManage((FragmentActivity) getActivity(), null)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                        .build();


            }

            // Connects when the client is not connected yet. Any exception from building or
            // connecting is only printed, and the screen still opens.
            if (!Globals.mGoogleApiClient.isConnected())
                Globals.mGoogleApiClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.button_signup)
    void setButtonSignup() {

        // Copies the global device id into preferences only when none is stored yet, so the
        // devise_id sent below is not empty when Globals.sGCMID has a value. An id that is already
        // stored is never overwritten here.
        if (SharedPrefrences.get_gcmid(getActivity()).isEmpty()) {
            Log.e("GCM ID", "....  " + Globals.sGCMID);
            SharedPrefrences.set_gcmid(getActivity(), Globals.sGCMID);
        }

        try {

            // The request is built only when every field passes; on a failure VerifyCredentials
            // has already shown the reason.
            if (VerifyCredentials()) {

                // Replaced with a fresh list so that no entries from an earlier social request
                // remain. The retry in onPostError reissues the call without rebuilding it and
                // reuses whatever the list holds at that moment.
                Globals.getterList = new ArrayList<>();

                Globals.getterList.add(new ParamsGetter("user[user_name]", edtUsername.getText().toString()));
                Globals.getterList.add(new ParamsGetter("user[email]", edtEmail.getText().toString()));
                Globals.getterList.add(new ParamsGetter("user[phone_number]", edtPhone.getText().toString()));
                Globals.getterList.add(new ParamsGetter("user[password]", edtPass.getText().toString()));
                Globals.getterList.add(new ParamsGetter("user[devise_id]", SharedPrefrences.get_gcmid(getActivity())));
                Globals.getterList.add(new ParamsGetter("user[devise_type]", "android"));
                // The country code and role are fixed values sent with every form sign-up,
                // whatever the user typed.
                Globals.getterList.add(new ParamsGetter("user[country_code]", "+1"));
                Globals.getterList.add(new ParamsGetter("user[role]", "1"));

                Globals.webservcies.SignUp(this);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @OnClick(R.id.button_login)
    void setTxtLogin() {

        Globals.FRAGMENT_MANAGER = getActivity().getFragmentManager();
        Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction();
        // Swaps to the Login fragment in the Globals.frag_ID container, using transition style 4,
        // the same style every fragment swap in this file uses.
        FragmentTransactionExtended fragmentTransactionExtended = new FragmentTransactionExtended(getActivity(), Globals.fragmentTransaction, SignUp.newInstance(), Login.newInstance(), Globals.frag_ID);
        fragmentTransactionExtended.addTransition(4);
        fragmentTransactionExtended.commit();
    }

    @OnClick(R.id.login_button)
    void setLoginButton() {

        FacebookSdk.sdkInitialize(getActivity());
        // Ends any current Facebook session first, so each tap starts a fresh login instead of
        // reusing an earlier token.
        LoginManager.getInstance().logOut();
        callbackManager = CallbackManager.Factory.create();

        manager = LoginManager.getInstance();
        manager.logInWithPublishPermissions(getActivity(), Arrays.asList("publish_actions"));
        // The result callback is registered on MainActivity's static callbackManager, not on the
        // local one created above. On success, GraphRequestt runs with the token current at that
        // moment.
        manager.registerCallback(MainActivity.callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.e("SUCCESS", "SUCCESS");
                GraphRequestt(AccessToken.getCurrentAccessToken(), "id,name,email,link");


            }

            @Override
            public void onCancel() {
                // A cancelled or failed Facebook login is only logged; the user sees nothing.
                Log.e("CANCEL", "CANCEL");
            }

            @Override
            public void onError(FacebookException error) {
                Log.e("error ", "error " + error);
            }
        });

    }

    @OnClick(R.id.btn_google)
    void setBtn_google() {


        // Request code 6 is the value onActivityResult checks to send the result to
        // handleSignInResult.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(Globals.mGoogleApiClient);
        startActivityForResult(signInIntent, 6);
    }


    /**
     * Checks the fields in a fixed order. The first failure shows its snackbar and returns false,
     * so the user sees one message at a time, starting with the username.
     */
    public boolean VerifyCredentials() {

        if (edtUsername.getText().toString().isEmpty()) {
            Globals.ShowSnackBar(getView(), "Username Required.");
            return false;
        } else if (edtEmail.getText().toString().isEmpty()) {
            Globals.ShowSnackBar(getView(), "Email Required.");
            return false;
        } else if (!validateEmailId(edtEmail.getText().toString())) {
            Globals.ShowSnackBar(getView(), "Invalid Email.");
            return false;
        } else if (edtPhone.getText().toString().isEmpty()) {
            Globals.ShowSnackBar(getView(), "Phone Number Required");
            return false;
        } else if (edtPhone.getText().toString().length() != 10) {
            Globals.ShowSnackBar(getView(), "Enter Valid Phone Number.");
            return false;
        } else if (edtPass.getText().toString().isEmpty()) {
            Globals.ShowSnackBar(getView(), "Password Required.");
            return false;
        } else if (edtPass.getText().toString().length() < 8) {
            Globals.ShowSnackBar(getView(), "Password must be minimum 8 character.");
            return false;
        } else if (edtCpass.getText().toString().isEmpty()) {
            Globals.ShowSnackBar(getView(), "Please Confirm Password.");
            return false;
        } else if (!edtPass.getText().toString().equals(edtCpass.getText().toString())) {
            Globals.ShowSnackBar(getView(), "Password does not match.");
            return false;
        } else if (!chkAgree.isChecked()) {
            Globals.ShowSnackBar(getView(), "Please agree to our Terms and Conditions");
            return false;
        }

        return true;
    }

    private boolean validateEmailId(String email) {
        Pattern pattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");
        java.util.regex.Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public void onPostSuccess(ResultParams response, int requestType, boolean status) {

        Log.e("RESULT", "RESULT  " + response);


        // Type 1 is the form sign-up response. This branch takes the email and phone from the form
        // fields, not from the reply. Request types other than 1 and 2 are ignored.
        if (requestType == 1) {
            try {
                Globals.jsonpObject = new JSONObject(response.getResponse());

                 // A reply containing an "error" key shows that message in a snackbar and stores
                 // nothing.
                 if(!Globals.jsonpObject.has("error")) {


                // The getString and getBoolean calls below throw JSONException when a key is
                // missing. That exception is caught below, which leaves the preferences partly
                // written and skips navigation.
                Globals.jsonpObject = Globals.jsonpObject.getJSONObject("user");

                SharedPrefrences.set_apisecret(getActivity(), Globals.jsonpObject.getString("api_secret"));
                SharedPrefrences.set_user_id(getActivity(), Globals.jsonpObject.getString("id"));
                SharedPrefrences.set_user_name(getActivity(), Globals.jsonpObject.getString("user_name"));
                SharedPrefrences.set_activeornot(getActivity(), Globals.jsonpObject.getBoolean("active"));
                SharedPrefrences.set_email(getActivity(), edtEmail.getText().toString());
                SharedPrefrences.set_noverified(getActivity(), Globals.jsonpObject.getBoolean("phone_verified"));
                Globals.sPhoneNumber = edtPhone.getText().toString();
                // Clears the stored picture first, so a null url leaves it empty rather than
                // keeping an earlier user's image.
                SharedPrefrences.set_user_image(getActivity(), "");

                if (!Globals.jsonpObject.getJSONObject("image").getJSONObject("image").isNull("url"))
                    SharedPrefrences.set_user_image(getActivity(), Globals.jsonpObject.getJSONObject("image").getJSONObject("image").getString("url"));

                // The password is saved only when "remember" is checked. Unchecking the box only
                // turns the flag off; it does not remove credentials saved earlier.
                if (chk_remember.isChecked()) {
                    SharedPrefrences.set_email(getActivity(), edtEmail.getText().toString());
                    SharedPrefrences.set_password(getActivity(), edtPass.getText().toString());
                    SharedPrefrences.set_remember(getActivity(), true);
                } else {
                    SharedPrefrences.set_remember(getActivity(), false);
                }

                // The "NEWW" tag sends Success to code verification with sCodeTag "signup".
                Success("Registered Successfully", "NEWW");


                 }

                 else {
                     Globals.ShowSnackBar(getView(), Globals.jsonpObject.getString("error"));}

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Type 2 is the social sign-up or login response. Here the email comes from the reply, the
        // account is flagged as social, and "remember" is turned off.
        if (requestType == 2) {
            Log.e("RESULT", "RESULT  " + response);

            try {
                Globals.jsonpObject = new JSONObject(response.getResponse());

                if(!Globals.jsonpObject.has("error")) {


                    Globals.jsonpObject = Globals.jsonpObject.getJSONObject("user");

                    SharedPrefrences.set_apisecret(getActivity(), Globals.jsonpObject.getString("api_secret"));
                    SharedPrefrences.set_user_id(getActivity(), Globals.jsonpObject.getString("id"));
                    SharedPrefrences.set_user_name(getActivity(), Globals.jsonpObject.getString("user_name"));
                    SharedPrefrences.set_email(getActivity(), Globals.jsonpObject.getString("email"));

                    SharedPrefrences.set_noverified(getActivity(), Globals.jsonpObject.getBoolean("phone_verified"));
                    SharedPrefrences.set_activeornot(getActivity(), Globals.jsonpObject.getBoolean("active"));
                    if (!Globals.jsonpObject.getJSONObject("image").getJSONObject("image").isNull("url"))
                        SharedPrefrences.set_user_image(getActivity(), Globals.jsonpObject.getJSONObject("image").getJSONObject("image").getString("url"));

                    SharedPrefrences.set_social(getActivity(), true);
                    SharedPrefrences.set_remember(getActivity(), false);
                    // new_record decides the route: an existing account ("OLD") opens the
                    // navigation drawer, and a new one ("NEW") goes to code verification.
                    if (!Globals.jsonpObject.getBoolean("new_record")) {
                        Success("Login Successfully", "OLD");

                    } else {
                        Success("Register Successfully", "NEW");

                    }


                } else {
                    Globals.ShowSnackBar(getView(), Globals.jsonpObject.getString("error"));}
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onPostError(final int requestType) {
        // Any request failure shows the no-internet snackbar with a RETRY action instead of the
        // server's reason.
        final Snackbar snackbar = Globals.ShowSnackBarwithAction(getView(), Globals.noInternet);
        snackbar.setAction("RETRY", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A retry treats type 2 as the social call and every other type as the form
                // sign-up. Both reuse the current Globals.getterList.
                if (requestType == 2) {
                    Globals.webservcies.SignUpSocial(SignUp.this);
                } else {
                    Globals.webservcies.SignUp(SignUp.this);
                }
                snackbar.dismiss();

            }
        });
        snackbar.show();
    }

    public void Success(String message, final String tag) {
        // A progress-style dialog that cannot be cancelled by back or an outside tap, so the user
        // waits for the delayed navigation below.
        final SweetAlertDialog pDialog_logout = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog_logout.setCancelable(false);
        pDialog_logout.setCanceledOnTouchOutside(false);
        pDialog_logout.setTitleText("Success");
        pDialog_logout.setContentText(message);
        pDialog_logout.show();


        // Navigation runs 2000 ms later on a Handler tied to the calling thread's looper, so the
        // message stays visible for two seconds.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The screen may have been left in the meantime
                if (getActivity() == null) {
                    return;
                }

                // "NEWW" comes from the form sign-up and "NEW" from a new social account; both
                // open CodeVerificationFragment with a different sCodeTag. "NEW" also stores the
                // fragment in Globals.FRAGMENT.
                if (tag.equals("NEWW")) {
                    Globals.sCodeTag = "signup";
                    Globals.FRAGMENT_MANAGER = getActivity().getFragmentManager();
                    Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction();
                    FragmentTransactionExtended fragmentTransactionExtended = new FragmentTransactionExtended(getActivity(), Globals.fragmentTransaction, SignUp.newInstance(), CodeVerificationFragment.newInstance(), Globals.frag_ID);
                    fragmentTransactionExtended.addTransition(4);
                    fragmentTransactionExtended.commit();

                } else if (tag.equals("NEW")) {
                    Globals.sCodeTag = "social_signup";
                    Globals.FRAGMENT = CodeVerificationFragment.newInstance();
                    Globals.FRAGMENT_MANAGER = getActivity().getFragmentManager();
                    Globals.fragmentTransaction = Globals.FRAGMENT_MANAGER.beginTransaction();
                    FragmentTransactionExtended fragmentTransactionExtended = new FragmentTransactionExtended(getActivity(), Globals.fragmentTransaction, SignUp.newInstance(), Globals.FRAGMENT, Globals.frag_ID);
                    fragmentTransactionExtended.addTransition(4);
                    fragmentTransactionExtended.commit();
                } else {

                    // Any other tag, which here is "OLD", starts the drawer activity and finishes
                    // the current one, so back does not return to this screen.
                    Intent intent = new Intent(getActivity(), NavigationDrawerActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }


                // Dismissed only after navigation; the early return above skips this when the
                // activity is gone.
                pDialog_logout.dismissWithAnimation();

            }
        }, 2000);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == 6) {
            // An unsuccessful Google result is passed on as well; handleSignInResult then does
            // nothing further.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else {

            // Other request codes go to the callbackManager created in setLoginButton.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }


    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();

            firebaseAuthWithGoogle(acct);
        }
    }


    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d("Firebase", "firebaseAuthWithGoogle:" + acct.getId());

        // Uses the ID token requested in onViewCreated. The access token argument is null because
        // Firebase needs only the ID token here.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);


        // The listener is tied to the activity, so the Tasks API removes it when the activity
        // stops.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull final Task<AuthResult> task) {

                        Log.e("Firebase", "signInWithCredential:onComplete:" + task.isSuccessful());

                        // A failed task has no result to read
                        if (!task.isSuccessful()) {
                            Log.w("Firebase", "signInWithCredential", task.getException());
                            Toast.makeText(getActivity(), "Authentication failed.", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        Log.e("Firebase", "signInWithCredential:onComplete:" + task.getResult().getUser().getEmail());

                        // GoogleAuthUtil.getToken blocks on the network and must not run on the
                        // main thread, so the fetch runs in an AsyncTask. The dialog is shown and
                        // dismissed on the main thread around it.
                        new AsyncTask<Void, Void, String>() {
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                dialog = new ProgressDialog(getActivity());
                                dialog.setMessage("Loading...");
                                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                dialog.show();
                            }

                            @Override
                            protected String doInBackground(Void... voids) {
                                String accessToken = "";
                                try {

                                    // Fetches an OAuth2 token with profile and email scope for the
                                    // account Firebase just signed in. The server receives this
                                    // token, not the ID token.
                                    accessToken = GoogleAuthUtil.getToken(getActivity(), task.getResult().getUser().getEmail(), "oauth2:profile email");
                                    Log.e("Firebase", "token:onComplete:" + !accessToken.isEmpty());

                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (GoogleAuthException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Every exception is only printed and leaves the empty string,
                                // which onPostExecute treats as a failure.
                                return accessToken;
                            }

                            @Override
                            protected void onPostExecute(String accessToken) {
                                super.onPostExecute(accessToken);

                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // A failed token fetch leaves it empty; nothing is sent then
                                if (accessToken.isEmpty()) {
                                    Toast.makeText(getActivity(), "Authentication failed.", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                Globals.getterList = new ArrayList<>();
                                // The social request carries only the token, the provider, and the
                                // fixed role, device and country values, with no name, email or
                                // password. The server decides through new_record whether this is
                                // a sign-up or a login.
                                Globals.getterList.add(new ParamsGetter("user[access_token]", accessToken));
                                Globals.getterList.add(new ParamsGetter("user[provider]", "google"));
                                Globals.getterList.add(new ParamsGetter("user[role]", "1"));
                                Globals.getterList.add(new ParamsGetter("user[devise_id]", SharedPrefrences.get_gcmid(getActivity())));
                                Globals.getterList.add(new ParamsGetter("user[devise_type]", "android"));
                                Globals.getterList.add(new ParamsGetter("user[country_code]", "+1"));

                                Globals.webservcies.SignUpSocial(SignUp.this);

                            }
                        }.execute();

                    }
                });
    }

    /**
     * Required by ConnectionCallbacks; nothing waits on the connection here, since the sign-in
     * intent is built straight from the client.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {


    }

    @Override
    public void onConnectionSuspended(int i) {

    }


    /**
     * Runs only when a Facebook session exists. The callback logs the returned profile but sends
     * the server only the current access token, with provider "facebook".
     */
    public void GraphRequestt(AccessToken accessToken, String fields) {

        try {
            if (AccessToken.getCurrentAccessToken() != null) {
                GraphRequest request = GraphRequest.newMeRequest(
                        accessToken,
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {

                                Log.e("RESULT", ">>>   " + object);

                                Globals.getterList = new ArrayList<>();
                                // Reads the token again through getCurrentAccessToken rather than
                                // the accessToken parameter.
                                Globals.getterList.add(new ParamsGetter("user[access_token]", AccessToken.getCurrentAccessToken().getToken()));
                                Globals.getterList.add(new ParamsGetter("user[provider]", "facebook"));
                                Globals.getterList.add(new ParamsGetter("user[role]", "1"));
                                Globals.getterList.add(new ParamsGetter("user[devise_id]", SharedPrefrences.get_gcmid(getActivity())));
                                Globals.getterList.add(new ParamsGetter("user[devise_type]", "android"));
                                Globals.getterList.add(new ParamsGetter("user[country_code]", "+1"));

                                Globals.webservcies.SignUpSocial(SignUp.this);

                            }
                        });
                // The fields are set on the request as a Bundle, as the Graph API expects.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,link");
                request.setParameters(parameters);
                request.executeAsync();
            }
        } catch (Exception e) {
            // Any exception while building or starting the request is only printed, so no request
            // goes out and the user gets no message.
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reconnects the shared client each time the fragment starts, covering the disconnect done
        // in onPause.
        if (Globals.mGoogleApiClient != null && !Globals.mGoogleApiClient.isConnected()) {
            Globals.mGoogleApiClient.connect();
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        if (Globals.mGoogleApiClient != null && Globals.mGoogleApiClient.isConnected()) {
            // Releases the automatic lifecycle management tied to the host activity, then
            // disconnects. The client itself stays in Globals for the next onStart.
            Globals.mGoogleApiClient.stopAutoManage((MainActivity) getActivity());
            Globals.mGoogleApiClient.disconnect();
        }
    }
}
