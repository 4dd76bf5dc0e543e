/*
 * Binds the eleven views of a MenuLayoutAdapterNew.ViewHolder. The constructor finds each required
 * view in the given row by id, casts it to TextView or the material Button and stores it in the
 * holder's field. unbind sets every one of those fields back to null, so the holder no longer
 * refers to the row's views.
 */
package com.ellenia.delivergooddriver.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellenia.delivergooddriver.R;
import com.rey.material.widget.Button;

public class MenuLayoutAdapterNew$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by the first unbind; null afterwards marks the binding as
   * released.
   */
  private MenuLayoutAdapterNew.ViewHolder target;

  @UiThread
  public MenuLayoutAdapterNew$ViewHolder_ViewBinding(MenuLayoutAdapterNew.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws an exception naming
    // the field, so any row bound this way must have all eleven ids.
    target.btnReject = Utils.findRequiredViewAsType(source, R.id.btn_reject, "field 'btnReject'", Button.class);
    target.dropoffTV = Utils.findRequiredViewAsType(source, R.id.dropoffTV, "field 'dropoffTV'", TextView.class);
    target.contectPickUpTV = Utils.findRequiredViewAsType(source, R.id.contectPickUpTV, "field 'contectPickUpTV'", TextView.class);
    target.pickupInfoTV = Utils.findRequiredViewAsType(source, R.id.pickupInfoTV, "field 'pickupInfoTV'", TextView.class);
    target.pickupTV = Utils.findRequiredViewAsType(source, R.id.pickupTV, "field 'pickupTV'", TextView.class);
    target.trackingNuberTV = Utils.findRequiredViewAsType(source, R.id.trackingNuberTV, "field 'trackingNuberTV'", TextView.class);
    target.packageInfoTV = Utils.findRequiredViewAsType(source, R.id.packageInfoTV, "field 'packageInfoTV'", TextView.class);
    target.dueDateTV = Utils.findRequiredViewAsType(source, R.id.dueDateTV, "field 'dueDateTV'", TextView.class);
    target.dueDateDropOffTV = Utils.findRequiredViewAsType(source, R.id.dueDateDropOffTV, "field 'dueDateDropOffTV'", TextView.class);
    target.contactDropOffTV = Utils.findRequiredViewAsType(source, R.id.contactDropOffTV, "field 'contactDropOffTV'", TextView.class);
    target.infoDropTV = Utils.findRequiredViewAsType(source, R.id.infoDropTV, "field 'infoDropTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuLayoutAdapterNew.ViewHolder target = this.target;
    // A second unbind throws here, since the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnReject = null;
    target.dropoffTV = null;
    target.contectPickUpTV = null;
    target.pickupInfoTV = null;
    target.pickupTV = null;
    target.trackingNuberTV = null;
    target.packageInfoTV = null;
    target.dueDateTV = null;
    target.dueDateDropOffTV = null;
    target.contactDropOffTV = null;
    target.infoDropTV = null;
  }
}
