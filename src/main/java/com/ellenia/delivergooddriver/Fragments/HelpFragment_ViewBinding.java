/*
 * Wires HelpFragment's views and click handlers for ButterKnife. The constructor finds each
 * required view in source, stores it in the fragment's field, and attaches a debouncing listener
 * that calls the matching fragment method. unbind reverses this by nulling the fields and
 * listeners, and it may run only once per instance.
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

public class HelpFragment_ViewBinding implements Unbinder {
  private HelpFragment target;

  private View txtPrivacyView;
  private View txtTermsView;
  private View txtLogoutView;
  private View toggleOnView;

  @UiThread
  public HelpFragment_ViewBinding(final HelpFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and castView throws if the view is
    // not the named type. The message strings name the field and method for those errors.
    view = Utils.findRequiredView(source, R.id.txt_terms, "field 'txt_terms' and method 'termsClick'");
    target.txt_terms = Utils.castView(view, R.id.txt_terms, "field 'txt_terms'", TextView.class);
    txtTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.termsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_privacy, "field 'txt_privacy' and method 'privacyClick'");
    target.txt_privacy = Utils.castView(view, R.id.txt_privacy, "field 'txt_privacy'", TextView.class);
    txtPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_logout, "field 'txt_logout' and method 'setTxt_logout'");
    target.txt_logout = Utils.castView(view, R.id.txt_logout, "field 'txt_logout'", TextView.class);
    txtLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTxt_logout();
      }
    });
    // txt_help gets no click listener, so it is bound in one step and not kept for unbind.
    target.txt_help = Utils.findRequiredViewAsType(source, R.id.txt_help, "field 'txt_help'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toggle_on, "field 'toggleOn' and method 'setToggleOn'");
    target.toggleOn = Utils.castView(view, R.id.toggle_on, "field 'toggleOn'", ToggleButton.class);
    toggleOnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setToggleOn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpFragment target = this.target;
    // target doubles as the bound flag: nulling it first makes a second call fail here instead of
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_terms = null;
    target.txt_privacy = null;
    target.txt_logout = null;
    target.txt_help = null;
    target.toggleOn = null;

    // Removing the listeners stops clicks on views that outlive the binding from calling into the
    // fragment.
    txtTermsView.setOnClickListener(null);
    txtTermsView = null;
    txtPrivacyView.setOnClickListener(null);
    txtPrivacyView = null;
    txtLogoutView.setOnClickListener(null);
    txtLogoutView = null;
    toggleOnView.setOnClickListener(null);
    toggleOnView = null;
  }
}
