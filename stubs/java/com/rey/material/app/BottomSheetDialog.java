// Stands in for com.rey.material.app.BottomSheetDialog (rey material library): the rey Dialog shown at the bottom.
package com.rey.material.app;

import android.content.Context;
import android.view.Gravity;

public class BottomSheetDialog extends Dialog {

    public BottomSheetDialog(Context context, int style) {
        super(context, style);
    }

    /**
     * No slide-out animation, unlike the library's animated sheet.
     */
    public void dismissImmediately() {
        dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
