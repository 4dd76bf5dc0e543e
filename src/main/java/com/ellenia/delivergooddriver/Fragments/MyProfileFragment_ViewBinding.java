/*
 * Binds MyProfileFragment's profile layout: 29 views are looked up by id and stored on the
 * fragment, and nine of them also get debounced click listeners that call a fragment method. Views
 * without a listener are found and cast in one step, while clickable ones are found once, cast
 * into the field and then given a listener. Each clickable view is also kept in a field of this
 * class so unbind can detach it. unbind nulls every field the constructor set, removes all nine
 * listeners and refuses to run a second time.
 */
package com.ellenia.delivergooddriver.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellenia.delivergooddriver.R;
import com.rey.material.widget.Button;

public class MyProfileFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between the constructor and the first unbind; the null check in unbind depends
   * on that.
   */
  private MyProfileFragment target;

  /**
   * The nine views below are the only ones with listeners, and each is released in unbind.
   */
  private View imProfileClickView;

  private View verifyPhoneClickView;

  private View changePhoneClickView;

  private View changeProfileClickView;

  private View insuranceClickView;

  private View licenseClickView;

  private View ownershipClickView;

  private View changePasswordClickView;

  private View updateBankingClickView;

  @UiThread
  public MyProfileFragment_ViewBinding(final MyProfileFragment target, View source) {
    this.target = target;

    View view;
    // imBack is bound as a plain field with no listener here, so any click handling for it has to
    // be set up elsewhere.
    target.imBack = Utils.findRequiredViewAsType(source, R.id.im_back, "field 'imBack'", ImageView.class);
    // imProfile is the only ImageView that gets a click handler here; im_bank_edit_cus,
    // im_ownership, im_license and im_paper are fields only.
    view = Utils.findRequiredView(source, R.id.im_profile, "field 'imProfile' and method 'setImProfile'");
    target.imProfile = Utils.castView(view, R.id.im_profile, "field 'imProfile'", ImageView.class);
    imProfileClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setImProfile();
      }
    });
    target.im_bank_edit_cus = Utils.findRequiredViewAsType(source, R.id.im_bank_edit_cus, "field 'im_bank_edit_cus'", ImageView.class);
    // The class passed must match the widget in the layout: txtName is cast to EditText, so a
    // TextView under that id would make the lookup throw.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", EditText.class);
    target.txt_email = Utils.findRequiredViewAsType(source, R.id.txt_email, "field 'txt_email'", TextView.class);
    target.txt_phone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txt_phone'", TextView.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", EditText.class);
    target.rateRating = Utils.findRequiredViewAsType(source, R.id.rate_rating, "field 'rateRating'", RatingBar.class);
    target.llForm = Utils.findRequiredViewAsType(source, R.id.ll_form, "field 'llForm'", LinearLayout.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.edtVehicletype = Utils.findRequiredViewAsType(source, R.id.edt_vehicletype, "field 'edtVehicletype'", EditText.class);
    target.edtVehiclemodel = Utils.findRequiredViewAsType(source, R.id.edt_vehiclemodel, "field 'edtVehiclemodel'", EditText.class);
    target.relBankinfo = Utils.findRequiredViewAsType(source, R.id.rel_bankinfo, "field 'relBankinfo'", RelativeLayout.class);
    target.edt_bankinfoname = Utils.findRequiredViewAsType(source, R.id.edt_bankinfoname, "field 'edt_bankinfoname'", EditText.class);
    target.edt_bankinfoacnt = Utils.findRequiredViewAsType(source, R.id.edt_bankinfoacnt, "field 'edt_bankinfoacnt'", EditText.class);
    // buttonChangepass and button_verify receive no listener in this binding; the handlers for
    // changing the password and verifying the phone are attached to the text views
    // txt_change_password and txt_verify_phone.
    target.buttonChangepass = Utils.findRequiredViewAsType(source, R.id.button_changepass, "field 'buttonChangepass'", Button.class);
    target.button_verify = Utils.findRequiredViewAsType(source, R.id.button_verify, "field 'button_verify'", Button.class);
    target.im_ownership = Utils.findRequiredViewAsType(source, R.id.im_ownership, "field 'im_ownership'", ImageView.class);
    target.im_license = Utils.findRequiredViewAsType(source, R.id.im_license, "field 'im_license'", ImageView.class);
    target.im_paper = Utils.findRequiredViewAsType(source, R.id.im_paper, "field 'im_paper'", ImageView.class);
    // The quoted description names both the field and the handler, and it appears in the error if
    // txt_verify_phone is missing from the layout.
    view = Utils.findRequiredView(source, R.id.txt_verify_phone, "field 'txt_verify_phone' and method 'onVerifyClick'");
    target.txt_verify_phone = Utils.castView(view, R.id.txt_verify_phone, "field 'txt_verify_phone'", TextView.class);
    verifyPhoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerifyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_change_phone, "field 'txt_change_phone' and method 'onChangeClick'");
    target.txt_change_phone = Utils.castView(view, R.id.txt_change_phone, "field 'txt_change_phone'", TextView.class);
    changePhoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeClick();
      }
    });
    // Each handler here forwards with no arguments, so the fragment methods cannot tell which view
    // was clicked and rely on having one method per view.
    view = Utils.findRequiredView(source, R.id.txt_change_profile, "field 'txt_change_profile' and method 'onChangeProfileClick'");
    target.txt_change_profile = Utils.castView(view, R.id.txt_change_profile, "field 'txt_change_profile'", TextView.class);
    changeProfileClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeProfileClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_insurance, "field 'txt_insurance' and method 'onInsuranceClick'");
    target.txt_insurance = Utils.castView(view, R.id.txt_insurance, "field 'txt_insurance'", TextView.class);
    insuranceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInsuranceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_license, "field 'txt_license' and method 'onLicenseClick'");
    target.txt_license = Utils.castView(view, R.id.txt_license, "field 'txt_license'", TextView.class);
    licenseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLicenseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_ownership, "field 'txt_ownership' and method 'onOwnershipClick'");
    target.txt_ownership = Utils.castView(view, R.id.txt_ownership, "field 'txt_ownership'", TextView.class);
    ownershipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOwnershipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_change_password, "field 'txt_change_password' and method 'onChangePasswordClick'");
    target.txt_change_password = Utils.castView(view, R.id.txt_change_password, "field 'txt_change_password'", TextView.class);
    changePasswordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_update_banking, "field 'txt_update_banking' and method 'onUpdateBankingClick'");
    target.txt_update_banking = Utils.castView(view, R.id.txt_update_banking, "field 'txt_update_banking'", TextView.class);
    updateBankingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateBankingClick();
      }
    });
    // The swipe layout is looked up under the id activity_main_swipe_refresh_layout, so the
    // profile layout must use that id even though it is a fragment layout.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyProfileFragment target = this.target;
    // Reached on any call after the first, because this.target is cleared just below before the
    // fields are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are the same 29 fields the constructor assigned, in the same order; a field added
    // there has to be nulled here too or the fragment keeps the view.
    target.imBack = null;
    target.imProfile = null;
    target.im_bank_edit_cus = null;
    target.txtName = null;
    target.txt_email = null;
    target.txt_phone = null;
    target.edtEmail = null;
    target.rateRating = null;
    target.llForm = null;
    target.edtPhone = null;
    target.edtVehicletype = null;
    target.edtVehiclemodel = null;
    target.relBankinfo = null;
    target.edt_bankinfoname = null;
    target.edt_bankinfoacnt = null;
    target.buttonChangepass = null;
    target.button_verify = null;
    target.im_ownership = null;
    target.im_license = null;
    target.im_paper = null;
    target.txt_verify_phone = null;
    target.txt_change_phone = null;
    target.txt_change_profile = null;
    target.txt_insurance = null;
    target.txt_license = null;
    target.txt_ownership = null;
    target.txt_change_password = null;
    target.txt_update_banking = null;
    target.swipeRefreshLayout = null;

    // Each listener captured target, so removing it from the view breaks the view-to-fragment
    // reference before the view field here is dropped.
    imProfileClickView.setOnClickListener(null);
    imProfileClickView = null;
    verifyPhoneClickView.setOnClickListener(null);
    verifyPhoneClickView = null;
    changePhoneClickView.setOnClickListener(null);
    changePhoneClickView = null;
    changeProfileClickView.setOnClickListener(null);
    changeProfileClickView = null;
    insuranceClickView.setOnClickListener(null);
    insuranceClickView = null;
    licenseClickView.setOnClickListener(null);
    licenseClickView = null;
    ownershipClickView.setOnClickListener(null);
    ownershipClickView = null;
    changePasswordClickView.setOnClickListener(null);
    changePasswordClickView = null;
    updateBankingClickView.setOnClickListener(null);
    updateBankingClickView = null;
  }
}
