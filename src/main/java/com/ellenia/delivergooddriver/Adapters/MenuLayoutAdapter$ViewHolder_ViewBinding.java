/*
 * Binds the four views of a MenuLayoutAdapter.ViewHolder. The constructor finds each required view
 * in the row by id, casts it and stores it in the holder, and unbind clears those fields again.
 */
package com.ellenia.delivergooddriver.Adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ellenia.delivergooddriver.R;
import com.rey.material.widget.Button;

public class MenuLayoutAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MenuLayoutAdapter.ViewHolder target;

  @UiThread
  public MenuLayoutAdapter$ViewHolder_ViewBinding(MenuLayoutAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so the row must provide all four ids.
    target.txtMenu = Utils.findRequiredViewAsType(source, R.id.txt_menu, "field 'txtMenu'", TextView.class);
    target.btnReject = Utils.findRequiredViewAsType(source, R.id.btn_reject, "field 'btnReject'", Button.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuLayoutAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind hits the check above and throws
    // instead of running again.
    this.target = null;

    target.txtMenu = null;
    target.btnReject = null;
    target.txt_title = null;
    target.relativeLayout = null;
  }
}
