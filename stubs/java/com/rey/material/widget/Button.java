// Stands in for com.rey.material.widget.Button (rey material library): a plain framework Button.
package com.rey.material.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Draws no ripple, unlike the library's Button.
 */
public class Button extends android.widget.Button {

    public Button(Context context) {
        super(context);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
