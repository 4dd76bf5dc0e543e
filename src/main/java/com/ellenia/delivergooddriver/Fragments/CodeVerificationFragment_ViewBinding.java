/*
 * Binds CodeVerificationFragment's fields to views in its layout and routes three clicks to its
 * methods. The constructor looks up each view by id, casts it to the field's type, and assigns it
 * into the fragment. Three views get click handlers: resendotp, txt_skip and button_submit. Those
 * three are kept here so unbind can detach their listeners. unbind clears every bound field and
 * these references, so the fragment must not touch its views after it runs.
 */
package com.ellenia.delivergooddriver.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellenia.delivergooddriver.R;
import com.rey.material.widget.Button;

public class CodeVerificationFragment_ViewBinding implements Unbinder {
  private CodeVerificationFragment target;

  private View resendotpView;

  private View txtSkipView;

  private View buttonSubmitView;

  /**
   * If a required view is missing or has the wrong type, ButterKnife throws. The quoted
   * description string goes into that error message.
   */
  @UiThread
  public CodeVerificationFragment_ViewBinding(final CodeVerificationFragment target, View source) {
    this.target = target;

    View view;
    target.edtOtp = Utils.findRequiredViewAsType(source, R.id.edt_otp, "field 'edtOtp'", EditText.class);
    target.edt_otp1 = Utils.findRequiredViewAsType(source, R.id.edt_otp1, "field 'edt_otp1'", EditText.class);
    target.edt_otp2 = Utils.findRequiredViewAsType(source, R.id.edt_otp2, "field 'edt_otp2'", EditText.class);
    target.edt_otp3 = Utils.findRequiredViewAsType(source, R.id.edt_otp3, "field 'edt_otp3'", EditText.class);
    target.edt_otp4 = Utils.findRequiredViewAsType(source, R.id.edt_otp4, "field 'edt_otp4'", EditText.class);
    target.edt_phneno = Utils.findRequiredViewAsType(source, R.id.edt_phneno, "field 'edt_phneno'", EditText.class);
    // A view that is both a field and a click target is looked up once, then cast, stored for
    // unbind, and given its listener.
    view = Utils.findRequiredView(source, R.id.resendotp, "field 'resendotp' and method 'setResendotp'");
    target.resendotp = Utils.castView(view, R.id.resendotp, "field 'resendotp'", TextView.class);
    resendotpView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap sends one Send_OTP request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setResendotp();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_skip, "field 'txt_skip' and method 'setTxt_skip'");
    target.txt_skip = Utils.castView(view, R.id.txt_skip, "field 'txt_skip'", TextView.class);
    txtSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTxt_skip();
      }
    });
    target.didntreceive = Utils.findRequiredViewAsType(source, R.id.didntreceive, "field 'didntreceive'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_submit, "field 'button_submit' and method 'setButtonSubmit'");
    target.button_submit = Utils.castView(view, R.id.button_submit, "field 'button_submit'", Button.class);
    buttonSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setButtonSubmit();
      }
    });
    target.ll_OTP = Utils.findRequiredViewAsType(source, R.id.ll_OTP, "field 'll_OTP'", LinearLayout.class);
    target.rel_phone = Utils.findRequiredViewAsType(source, R.id.rel_phone, "field 'rel_phone'", RelativeLayout.class);
    target.txt_phone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txt_phone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CodeVerificationFragment target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtOtp = null;
    target.edt_otp1 = null;
    target.edt_otp2 = null;
    target.edt_otp3 = null;
    target.edt_otp4 = null;
    target.edt_phneno = null;
    target.resendotp = null;
    target.txt_skip = null;
    target.didntreceive = null;
    target.button_submit = null;
    target.ll_OTP = null;
    target.rel_phone = null;
    target.txt_phone = null;

    // Removing the listeners drops the anonymous handlers' references to the fragment.
    resendotpView.setOnClickListener(null);
    resendotpView = null;
    txtSkipView.setOnClickListener(null);
    txtSkipView = null;
    buttonSubmitView.setOnClickListener(null);
    buttonSubmitView = null;
  }
}
