// Stand-in for the support library: Snackbar, a bar with a message and an optional action at the bottom of the content frame.
package android.support.design.widget;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.design.R;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Each show adds its own bar at once, with no queue or animation, so two snackbars can be on
 * screen together. The library shows one at a time. A CoordinatorLayout ancestor is not chosen as
 * the parent here.
 */
public final class Snackbar {

    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final TextView action;
    private final int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view = new LinearLayout(parent.getContext());
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackgroundColor(0xFF323232);
        view.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(parent.getContext());
        message.setId(R.id.snackbar_text);
        message.setTextColor(Color.WHITE);
        message.setText(text);
        view.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        action = new TextView(parent.getContext());
        action.setTextColor(0xFF80CBC4);
        action.setAllCaps(true);
        action.setPadding(pad, 0, 0, 0);
        action.setVisibility(View.GONE);
        view.addView(action);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = null;
        while (view != null) {
            if (view instanceof ViewGroup) {
                parent = (ViewGroup) view;
                if (view instanceof FrameLayout && view.getId() == android.R.id.content) {
                    break;
                }
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (parent == null) {
            throw new IllegalArgumentException("No parent view to show the snackbar in");
        }
        return new Snackbar(parent, text, duration);
    }

    public View getView() {
        return view;
    }

    public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
        action.setText(text);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });
        return this;
    }

    public Snackbar setActionTextColor(int color) {
        action.setTextColor(color);
        return this;
    }

    public void show() {
        if (view.getParent() == null) {
            if (parent instanceof FrameLayout) {
                parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            } else {
                parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        handler.removeCallbacks(hide);
        if (duration != LENGTH_INDEFINITE) {
            // Every duration except LENGTH_INDEFINITE, including a custom millisecond value, hides
            // after 2750 ms.
            handler.postDelayed(hide, 2750);
        }
    }

    public void dismiss() {
        handler.removeCallbacks(hide);
        parent.removeView(view);
    }
}
