/*
 * Connects the sign-up layout to SignUp with ButterKnife. The constructor stores twelve views in
 * SignUp's fields and gives four of them debounced listeners, which call setButtonSignup,
 * setTxtLogin, setBtn_google and setLoginButton. Those four clicked views are kept here so that
 * unbind(), which may run only once, can remove their listeners after clearing SignUp's fields.
 */
package com.ellenia.delivergooddriver.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellenia.delivergooddriver.R;
import com.rey.material.widget.Button;

/**
 * Holds the SignUp screen's views and its four click handlers between construction and unbind().
 */
public class SignUp_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); that null is what makes a second unbind() throw.
   */
  private SignUp target;

  private View signupClickView;

  private View loginClickView;

  private View googleClickView;

  private View loginButtonClickView;

  /**
   * Throws if any bound id is missing from source, or if its view is not of the class named here.
   */
  @UiThread
  public SignUp_ViewBinding(final SignUp target, View source) {
    this.target = target;

    View view;
    target.edtUsername = Utils.findRequiredViewAsType(source, R.id.edt_username, "field 'edtUsername'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", EditText.class);
    target.edtPass = Utils.findRequiredViewAsType(source, R.id.edt_pass, "field 'edtPass'", EditText.class);
    target.edtCpass = Utils.findRequiredViewAsType(source, R.id.edt_cpass, "field 'edtCpass'", EditText.class);
    // button_signup is both stored and clicked, so findRequiredView and castView are used instead
    // of findRequiredViewAsType; this keeps the untyped view for the listener.
    view = Utils.findRequiredView(source, R.id.button_signup, "field 'buttonSignup' and method 'setButtonSignup'");
    target.buttonSignup = Utils.castView(view, R.id.button_signup, "field 'buttonSignup'", Button.class);
    signupClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setButtonSignup();
      }
    });
    target.txt_chkterms = Utils.findRequiredViewAsType(source, R.id.txt_chkterms, "field 'txt_chkterms'", TextView.class);
    target.chk_remember = Utils.findRequiredViewAsType(source, R.id.chk_remember, "field 'chk_remember'", CheckBox.class);
    target.chkAgree = Utils.findRequiredViewAsType(source, R.id.chk_agree, "field 'chkAgree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.button_login, "field 'buttonLogin' and method 'setTxtLogin'");
    target.buttonLogin = Utils.castView(view, R.id.button_login, "field 'buttonLogin'", Button.class);
    loginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTxtLogin();
      }
    });
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    // Like the other three buttons, this one is cast to com.rey.material's Button, so the layout
    // must use that class.
    view = Utils.findRequiredView(source, R.id.btn_google, "field 'btn_google' and method 'setBtn_google'");
    target.btn_google = Utils.castView(view, R.id.btn_google, "field 'btn_google'", Button.class);
    googleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtn_google();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'setLoginButton'");
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", Button.class);
    loginButtonClickView = view;
    // Debounced: a tap that comes soon after another debounced click anywhere is dropped until the
    // main thread has run the re-enable that click posted.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLoginButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignUp target = this.target;
    // Guards against a second call after the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtUsername = null;
    target.edtEmail = null;
    target.edtPass = null;
    target.edtCpass = null;
    target.buttonSignup = null;
    target.txt_chkterms = null;
    target.chk_remember = null;
    target.chkAgree = null;
    target.buttonLogin = null;
    target.edtPhone = null;
    target.btn_google = null;
    target.loginButton = null;

    // Removing the listeners stops these views from calling into the SignUp instance once it is
    // unbound.
    signupClickView.setOnClickListener(null);
    signupClickView = null;
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    googleClickView.setOnClickListener(null);
    googleClickView = null;
    loginButtonClickView.setOnClickListener(null);
    loginButtonClickView = null;
  }
}
