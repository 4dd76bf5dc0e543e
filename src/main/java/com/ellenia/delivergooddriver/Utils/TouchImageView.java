/*
 * Shows an image through a single matrix that pinch gestures scale and one-finger drags translate,
 * so zoom and pan add up on it. The scale field mirrors the zoom held in the matrix so the clamp
 * can act on the total zoom and not on each gesture step.
 */
package com.ellenia.delivergooddriver.Utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms with a pinch (1x to 4x) and pans with a one-finger drag.
 */
public class TouchImageView extends ImageView {

    Matrix matrix = new Matrix();
    float scale = 1f;
    PointF last = new PointF();
    ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the total zoom, then turns it back into the step actually applied: at
                // scale 3.5 a raw factor of 1.5 would give 5.25, which is clamped to 4, so the
                // matrix is scaled by 4 / 3.5 ≈ 1.14 about the pinch focus.
                float newScale = Math.max(1f, Math.min(4f, scale * factor));
                factor = newScale / scale;
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fed every event first, so isInProgress below already reflects this one.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only outside a pinch and with one finger; last is still updated afterwards,
                // so a drag resuming after a pinch starts from the current position without a
                // jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    setImageMatrix(matrix);
                }
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Carry on the drag from the finger that stays down.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(stay), event.getY(stay));
                break;
        }
        // Always true, so the view keeps receiving the rest of each gesture.
        return true;
    }
}
