/*
 * Drags a view by changing its translation with one finger and resizes it uniformly with two,
 * scaling in proportion to how the distance between the first two pointers has changed since the
 * second went down.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018.myTouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales it with two.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private float lastX;
    private float lastY;
    private float startSpacing;
    private float startScale;
    /** Set from the second finger's down until every finger is up, so a pinch never jumps into a move. */
    private boolean scaling;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay fixed while the view moves under the finger, unlike
                // view-relative ones.
                lastX = event.getRawX();
                lastY = event.getRawY();
                scaling = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(event);
                startScale = view.getScaleX();
                scaling = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (scaling) {
                    // With one finger left after a pinch nothing changes, since scaling stays set
                    // until the next first-finger down; a zero start spacing is skipped so it is
                    // never divided by.
                    if (event.getPointerCount() >= 2 && startSpacing > 0) {
                        // Spacing growing from 50 to 100 at a start scale of 1 gives scale 2.
                        float scale = startScale * spacing(event) / startSpacing;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
