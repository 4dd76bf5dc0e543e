/*
 * Custom view that, when created from XML, inflates the action_bar layout and adds it as a child
 * of itself.
 */
package com.ellenia.delivergooddriver.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ellenia.delivergooddriver.R;

public class ActionBar extends RelativeLayout {

    private Context mContext;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;

        LayoutInflater mInflater = (LayoutInflater) this.mContext.getSystemService (Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with a null parent drops the layout root's own layout attributes, so addView
        // gives it default parameters.
        RelativeLayout mLinearLayout = (RelativeLayout) mInflater.inflate (R.layout.action_bar, null);
        addView (mLinearLayout);
    }
}
