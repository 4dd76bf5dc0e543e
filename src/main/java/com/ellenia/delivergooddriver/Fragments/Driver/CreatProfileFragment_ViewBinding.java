/*
 * Connects the create profile layout to CreatProfileFragment with ButterKnife. The constructor
 * looks up each view in the given root and stores fifteen of them in the fragment's fields. It
 * gives ten views debounced click listeners that call the matching fragment method, and keeps
 * those ten views here. unbind() undoes both by clearing the fragment's fields and the listeners,
 * and it may run only once per binding. If any id is missing from the layout, or a view has the
 * wrong class, the constructor throws.
 */
package com.ellenia.delivergooddriver.Fragments.Driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellenia.delivergooddriver.R;
import com.rey.material.widget.Button;

/**
 * Binds the create profile screen's views and its ten click handlers. Every field set here is
 * nulled again in unbind().
 */
public class CreatProfileFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind() sets it to null, and that null is how a second unbind() is
   * detected.
   */
  private CreatProfileFragment target;

  /**
   * Each ...ClickView field keeps a clicked view so that unbind() can remove its listener. This
   * includes buttons such as license and papers, whose views the fragment itself does not store.
   */
  private View bankinfoClickView;

  private View profilePicClickView;

  private View saveClickView;

  private View licenseClickView;

  private View ownershipClickView;

  private View papersClickView;

  private View infoOwnershipClickView;

  private View infoLicenseClickView;

  private View infoInsuranceClickView;

  private View infoBankingClickView;

  @UiThread
  public CreatProfileFragment_ViewBinding(final CreatProfileFragment target, View source) {
    this.target = target;

    View view;
    // The description string only goes into the error that findRequiredView or castView raises
    // when the id is missing or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.rel_bankinfo, "field 'relBankinfo' and method 'setRelBankinfo'");
    target.relBankinfo = Utils.castView(view, R.id.rel_bankinfo, "field 'relBankinfo'", RelativeLayout.class);
    bankinfoClickView = view;
    // DebouncingOnClickListener ignores clicks until the main thread has run the re-enable it
    // posts after a click. That block covers every debounced view, not only this one, so of two
    // quick taps on different rows, only the first handler runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRelBankinfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.im_profile_pic, "field 'imProfilePic' and method 'setImProfilePic'");
    target.imProfilePic = Utils.castView(view, R.id.im_profile_pic, "field 'imProfilePic'", ImageView.class);
    profilePicClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setImProfilePic();
      }
    });
    // Views without a click handler are looked up and type-checked in one step.
    target.im_ownership = Utils.findRequiredViewAsType(source, R.id.im_ownership, "field 'im_ownership'", ImageView.class);
    target.im_paper = Utils.findRequiredViewAsType(source, R.id.im_paper, "field 'im_paper'", ImageView.class);
    target.im_license = Utils.findRequiredViewAsType(source, R.id.im_license, "field 'im_license'", ImageView.class);
    target.im_bank = Utils.findRequiredViewAsType(source, R.id.im_bank, "field 'im_bank'", ImageView.class);
    target.tUVO = Utils.findRequiredViewAsType(source, R.id.tUVO, "field 'tUVO'", TextView.class);
    target.tUDL = Utils.findRequiredViewAsType(source, R.id.tUDL, "field 'tUDL'", TextView.class);
    target.tUIP = Utils.findRequiredViewAsType(source, R.id.tUIP, "field 'tUIP'", TextView.class);
    target.tBK = Utils.findRequiredViewAsType(source, R.id.tBK, "field 'tBK'", TextView.class);
    target.linear_owership_info = Utils.findRequiredViewAsType(source, R.id.linear_owership_info, "field 'linear_owership_info'", LinearLayout.class);
    target.linear_license_info = Utils.findRequiredViewAsType(source, R.id.linear_license_info, "field 'linear_license_info'", LinearLayout.class);
    target.linear_insurance_info = Utils.findRequiredViewAsType(source, R.id.linear_insurance_info, "field 'linear_insurance_info'", LinearLayout.class);
    target.linear_banking_info = Utils.findRequiredViewAsType(source, R.id.linear_banking_info, "field 'linear_banking_info'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_save, "field 'buttonSave' and method 'setButtonSave'");
    // The cast is to com.rey.material's Button, so the layout must use that class for button_save
    // or castView throws.
    target.buttonSave = Utils.castView(view, R.id.button_save, "field 'buttonSave'", Button.class);
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setButtonSave();
      }
    });
    // From here on only listeners are bound; the fragment keeps no field for these buttons.
    view = Utils.findRequiredView(source, R.id.bt_license, "method 'onBtnLicenseClick'");
    licenseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnLicenseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_ownership, "method 'bt_ownership'");
    ownershipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bt_ownership();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_papers, "method 'onBtPapersClick'");
    papersClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtPapersClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_info_ownership, "method 'onInfoOwnershipClick'");
    infoOwnershipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoOwnershipClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_info_license, "method 'onInfolicenseClick'");
    infoLicenseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfolicenseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_info_insurance, "method 'onInfoInsuranceClick'");
    infoInsuranceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInfoInsuranceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_info_banking, "method 'onBankingInfoClick'");
    infoBankingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBankingInfoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreatProfileFragment target = this.target;
    // A second unbind() throws instead of acting on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the check above catches any later call.
    this.target = null;

    // After these assignments the fragment no longer holds the old views through these fields once
    // its view is gone.
    target.relBankinfo = null;
    target.imProfilePic = null;
    target.im_ownership = null;
    target.im_paper = null;
    target.im_license = null;
    target.im_bank = null;
    target.tUVO = null;
    target.tUDL = null;
    target.tUIP = null;
    target.tBK = null;
    target.linear_owership_info = null;
    target.linear_license_info = null;
    target.linear_insurance_info = null;
    target.linear_banking_info = null;
    target.buttonSave = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so these views no
    // longer call into it.
    bankinfoClickView.setOnClickListener(null);
    bankinfoClickView = null;
    profilePicClickView.setOnClickListener(null);
    profilePicClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
    licenseClickView.setOnClickListener(null);
    licenseClickView = null;
    ownershipClickView.setOnClickListener(null);
    ownershipClickView = null;
    papersClickView.setOnClickListener(null);
    papersClickView = null;
    infoOwnershipClickView.setOnClickListener(null);
    infoOwnershipClickView = null;
    infoLicenseClickView.setOnClickListener(null);
    infoLicenseClickView = null;
    infoInsuranceClickView.setOnClickListener(null);
    infoInsuranceClickView = null;
    infoBankingClickView.setOnClickListener(null);
    infoBankingClickView = null;
  }
}
