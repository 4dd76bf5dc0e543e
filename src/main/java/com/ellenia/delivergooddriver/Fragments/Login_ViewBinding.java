/*
 * Binds the Login fragment's layout to its fields and click handlers, and later undoes that
 * binding. The constructor looks up each required view in source by id, casts it and stores it on
 * target. Five of those views also get a debouncing click listener that forwards to a Login
 * method, and this class keeps its own reference to each of them. unbind clears the target's view
 * fields and detaches the listeners, and it may succeed only once.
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

public class Login_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind treats null here as a sign that the
   * bindings were already cleared.
   */
  private Login target;

  /**
   * The clickable views are held here, apart from target, so unbind can still detach their
   * listeners after target's fields are nulled.
   */
  private View frgtpassClickView;

  private View loginClickView;

  private View signupClickView;

  private View loginButtonClickView;

  private View googleClickView;

  @UiThread
  public Login_ViewBinding(final Login target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view is not of the
    // given class, and the quoted text names the field in that error; so the layout must contain
    // every id bound here.
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", EditText.class);
    target.edtPass = Utils.findRequiredViewAsType(source, R.id.edt_pass, "field 'edtPass'", EditText.class);
    target.chkRemember = Utils.findRequiredViewAsType(source, R.id.chk_remember, "field 'chkRemember'", CheckBox.class);
    // Views that have a handler are looked up once, and the same view is then cast for the field
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.txt_frgtpass, "field 'txtFrgtpass' and method 'setTxtFrgtpass'");
    target.txtFrgtpass = Utils.castView(view, R.id.txt_frgtpass, "field 'txtFrgtpass'", TextView.class);
    frgtpassClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTxtFrgtpass();
      }
    });
    // button_login and login_button are separate ids with separate fields and handlers:
    // setButtonLogin and setLoginButton respectively.
    view = Utils.findRequiredView(source, R.id.button_login, "field 'buttonLogin' and method 'setButtonLogin'");
    target.buttonLogin = Utils.castView(view, R.id.button_login, "field 'buttonLogin'", Button.class);
    loginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setButtonLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_signup, "field 'buttonSignUp' and method 'setTxtSignup'");
    target.buttonSignUp = Utils.castView(view, R.id.button_signup, "field 'buttonSignUp'", Button.class);
    signupClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTxtSignup();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'setLoginButton'");
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", Button.class);
    loginButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLoginButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_google, "field 'btn_google' and method 'setBtn_google'");
    target.btn_google = Utils.castView(view, R.id.btn_google, "field 'btn_google'", Button.class);
    googleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtn_google();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Login target = this.target;
    // A second call fails here because the first call set this.target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtEmail = null;
    target.edtPass = null;
    target.chkRemember = null;
    target.txtFrgtpass = null;
    target.buttonLogin = null;
    target.buttonSignUp = null;
    target.loginButton = null;
    target.btn_google = null;

    // Clearing the listeners drops the anonymous classes, which hold the captured target, so the
    // views no longer keep the fragment reachable.
    frgtpassClickView.setOnClickListener(null);
    frgtpassClickView = null;
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    signupClickView.setOnClickListener(null);
    signupClickView = null;
    loginButtonClickView.setOnClickListener(null);
    loginButtonClickView = null;
    googleClickView.setOnClickListener(null);
    googleClickView = null;
  }
}
