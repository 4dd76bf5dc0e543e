/*
 * Binds SettingsFragment's five view fields and its logout click, and later releases them. The
 * constructor looks up each id in source and throws if one is missing. The logout view has no
 * field on the fragment and is only given a debounced listener that calls setTxt_logout. unbind
 * nulls the fields, detaches that listener and fails if it is called again.
 */
package com.ellenia.delivergooddriver.Fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellenia.delivergooddriver.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * This is the only reference to the logout view, since the fragment declares no field for it.
   */
  private View logoutClickView;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    target.txtNotification = Utils.findRequiredViewAsType(source, R.id.txt_notification, "field 'txtNotification'", TextView.class);
    target.toggleOn = Utils.findRequiredViewAsType(source, R.id.toggle_on, "field 'toggleOn'", ToggleButton.class);
    target.txtTerms = Utils.findRequiredViewAsType(source, R.id.txt_terms, "field 'txtTerms'", TextView.class);
    target.txtPrivacy = Utils.findRequiredViewAsType(source, R.id.txt_privacy, "field 'txtPrivacy'", TextView.class);
    target.txtRateUs = Utils.findRequiredViewAsType(source, R.id.txt_rate_us, "field 'txtRateUs'", TextView.class);
    // The description names only the method, because no field is bound to this view.
    view = Utils.findRequiredView(source, R.id.txt_logout, "method 'setTxt_logout'");
    logoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTxt_logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // Fires on a repeated unbind, because the first call nulls this.target right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtNotification = null;
    target.toggleOn = null;
    target.txtTerms = null;
    target.txtPrivacy = null;
    target.txtRateUs = null;

    // Detaching the listener drops its captured target, so the logout view no longer keeps the
    // fragment reachable.
    logoutClickView.setOnClickListener(null);
    logoutClickView = null;
  }
}
