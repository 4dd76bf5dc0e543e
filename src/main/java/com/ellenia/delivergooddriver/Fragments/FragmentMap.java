/*
 * Extends the Google Maps MapFragment so its view sits inside a FrameLayout that sees every touch
 * before the map does. The wrapper sets a flag while a finger is down, which getTouch reports, and
 * it calls the current OnTouchListener on each event. onCreateView also moves two views inside the
 * map's own view tree by changing their layout rules and margins.
 */
package com.ellenia.delivergooddriver.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.MapFragment;

public class FragmentMap extends MapFragment {
    private boolean mTouched = false;
    private OnTouchListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        View originalView = super.onCreateView(inflater, parent, savedInstanceState);
        try {
            // The view with id 1 is found and its parent is taken as the container for both
            // lookups. Any missing view or cast failure is caught, and the map keeps its default
            // layout.
            View g = (View) originalView.findViewById(Integer.parseInt("1")).getParent();
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) g.findViewById(Integer.parseInt("2")).getLayoutParams();
            // Passing 0 removes the top-alignment rule so that the bottom rule can apply.
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // Converts dp to pixels for the screen density. For example, 145 dp on a density of
            // 2.0 gives 290 px. The left margin of 30 is in raw pixels.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 145F, getResources().getDisplayMetrics());
            Log.e("Margin", ">>   " + margin);
            rlp.setMargins(30, 0, 0, margin);
            RelativeLayout.LayoutParams fabRlp = (RelativeLayout.LayoutParams) g.findViewById(Integer.parseInt("1")).getLayoutParams();
            // 60 dp gives 120 px at a density of 2.0.
            margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60F, getResources().getDisplayMetrics());
            Log.e("Margin", ">>   " + margin);
            fabRlp.setMargins(30, 0, 0, margin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TouchableWrapper frameLayout = new TouchableWrapper(getActivity());
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        frameLayout.addView(originalView);
        // Installs a no-op listener so dispatchTouchEvent has a listener to call. A later
        // setListener call replaces it.
        setListener(new OnTouchListener() {
            @Override
            public void onTouch() {
            }
        });
        return frameLayout;
    }

    public void setListener(OnTouchListener listener) {
        mListener = listener;
    }

    public boolean getTouch() {
        return mTouched;
    }

    public interface OnTouchListener {
        public void onTouch();
    }

    public class TouchableWrapper extends FrameLayout {
        public TouchableWrapper(Context context) {
            super(context);
        }

        /**
         * The flag is set on ACTION_DOWN and cleared on ACTION_UP, and other actions leave it
         * unchanged. The listener runs for every event. The event is then passed on, so the map
         * still receives its gestures.
         */
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mTouched = true;
                    break;

                case MotionEvent.ACTION_UP:
                    mTouched = false;
                    break;
            }
            mListener.onTouch();
            return super.dispatchTouchEvent(event);
        }
    }
}
