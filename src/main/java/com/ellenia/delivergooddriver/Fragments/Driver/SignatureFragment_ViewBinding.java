/*
 * ButterKnife view binding for SignatureFragment. The constructor looks up four required views by
 * id, stores them in the fragment's fields, and wires the clear and submit buttons to the
 * fragment's handlers through debouncing click listeners. unbind reverses all of this, and throws
 * if it is called a second time.
 */
package com.ellenia.delivergooddriver.Fragments.Driver;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ellenia.delivergooddriver.R;
import com.github.gcacace.signaturepad.views.SignaturePad;

public class SignatureFragment_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind; a null target means the bindings are already cleared.
   */
  private SignatureFragment target;

  /**
   * The button views are kept so unbind can remove their click listeners.
   */
  private View btnClearView;

  private View buttonSubmitView;

  @UiThread
  public SignatureFragment_ViewBinding(final SignatureFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the message
    // names the field.
    target.signaturePad = Utils.findRequiredViewAsType(source, R.id.signature_pad, "field 'signaturePad'", SignaturePad.class);
    target.edtCustomerName = Utils.findRequiredViewAsType(source, R.id.edt_customer_name, "field 'edtCustomerName'", EditText.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleTxt'", TextView.class);
    target.txt_sign = Utils.findRequiredViewAsType(source, R.id.txt_sign, "field 'txt_sign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'setBtnClear'");
    btnClearView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a quick double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBtnClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_submit, "method 'setButtonSubmit'");
    buttonSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setButtonSubmit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignatureFragment target = this.target;
    // A second unbind fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signaturePad = null;
    target.edtCustomerName = null;
    target.titleTxt = null;
    target.txt_sign = null;

    // Listeners are removed so the button views no longer call into the fragment.
    btnClearView.setOnClickListener(null);
    btnClearView = null;
    buttonSubmitView.setOnClickListener(null);
    buttonSubmitView = null;
  }
}
