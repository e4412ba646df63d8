/*
 * Draws one bitmap through a Matrix that maps bitmap pixels to view pixels. Dragging
 * post-translates that matrix, and the bottom-right handle post-rotates and post-scales it about
 * the bitmap's centre. The first draw or touch after setImageBitmap places the bitmap, so the view
 * needs its size by then. Handle hits are tested against the mapped corners, and a hit on the
 * bitmap itself is tested by mapping the point back through the inverse matrix. The listener hears
 * removal, duplication, and selection by a touch on the bitmap while not in edit.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A view as large as the editor's frame that shows one bitmap. Dragging the bitmap moves it; in
 * edit it shows an outline with a delete handle at the top left, a duplicate handle at the top
 * right (when a listener is set) and a handle at the bottom right that turns and scales it. A
 * touch that misses the bitmap and the handles is not taken, so the views beneath get it.
 */
public class StickerView extends View {

    public interface StickerOperationListener {
        void onRemove();

        void onSelect(StickerView stickerView);

        void onDuplicate(StickerView stickerView);
    }

    /**
     * touchMode is set on touch-down and decides what moves do; up and cancel reset it.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int TURN = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * setImageBitmap clears this, so the next draw or touch centres the new bitmap; once it is
     * set, later drags and turns are kept.
     */
    private boolean placed;
    private boolean inEdit;
    private StickerOperationListener operationListener;
    private int touchMode = NONE;
    private float lastX;
    private float lastY;
    /**
     * This is where the touch went down, used on release to tell a tap from a drag.
     */
    private float downX;
    private float downY;
    private final float handleRadius;
    private final int touchSlop;
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        // Handles are 12 dp in radius, 36 pixels at density 3, and a touch within 1.5 times that
        // (54 pixels) hits one.
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        // This is the system's distance below which a finger counts as not having moved.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2);
        outlinePaint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        matrix.reset();
        placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** The bitmap's corners on the view: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    /** Puts the bitmap in the middle, at most half as wide and high as the view. */
    private void place() {
        // Placing waits until layout gives the view a width, and placed stops it from undoing
        // later moves.
        if (placed || bitmap == null || getWidth() == 0) {
            return;
        }
        // For a 1000 by 800 view and a 400 by 600 bitmap, scale is min(1, 1.25, 0.667) = 0.667.
        // That gives 267 by 400, moved to (367, 200) to centre it. A small bitmap is never
        // enlarged.
        float scale = Math.min(1f, Math.min(getWidth() / 2f / bitmap.getWidth(), getHeight() / 2f / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        place();
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (!inEdit) {
            return;
        }
        float[] c = corners();
        // (i + 2) % 8 wraps the last edge from the bottom left back to the top left.
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], outlinePaint);
        }
        handlePaint.setColor(Color.RED);
        canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
        // The duplicate handle is drawn under the same condition the touch test uses.
        if (operationListener != null) {
            handlePaint.setColor(Color.BLUE);
            canvas.drawCircle(c[2], c[3], handleRadius, handlePaint);
        }
        handlePaint.setColor(Color.GREEN);
        canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
    }

    private boolean near(float x, float y, float pointX, float pointY) {
        return Math.hypot(x - pointX, y - pointY) <= handleRadius * 1.5f;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        // Mapping back undoes the turn and scale, so a plain bounds check works even on a rotated
        // bitmap.
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        place();
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Delete is tested first, so it wins where handles overlap. The view takes itself
                // off its parent before telling the listener.
                if (inEdit && near(x, y, c[0], c[1])) {
                    ((ViewGroup) getParent()).removeView(this);
                    if (operationListener != null) {
                        operationListener.onRemove();
                    }
                    return true;
                }
                if (inEdit && operationListener != null && near(x, y, c[2], c[3])) {
                    operationListener.onDuplicate(this);
                    return true;
                }
                if (inEdit && near(x, y, c[4], c[5])) {
                    touchMode = TURN;
                } else if (onBitmap(x, y)) {
                    // A touch on the bitmap while not in edit asks the listener to select it and
                    // still starts a drag.
                    if (!inEdit && operationListener != null) {
                        operationListener.onSelect(this);
                    }
                    touchMode = DRAG;
                } else {
                    // The touch is not taken, so it goes on to the views beneath.
                    return false;
                }
                lastX = downX = x;
                lastY = downY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (touchMode == TURN) {
                    turn(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A drag that moved less than the touch slop counts as a click, so click listeners
                // still fire.
                if (touchMode == DRAG && Math.hypot(x - downX, y - downY) < touchSlop) {
                    performClick();
                }
                touchMode = NONE;
                return true;
            // Cancel and other actions end the gesture.
            default:
                touchMode = NONE;
                return true;
        }
    }

    /** Turns and scales the bitmap about its centre as the handle goes from the last point to (x, y). */
    private void turn(float x, float y) {
        // The centre goes through the current matrix, so turning and scaling happen about where
        // the bitmap's middle is now.
        float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(centre);
        double before = Math.atan2(lastY - centre[1], lastX - centre[0]);
        double after = Math.atan2(y - centre[1], x - centre[0]);
        // This is the ratio of the handle's distance from the centre now to its distance before,
        // so going from 100 to 150 pixels away scales by 1.5. The angle change, say 30 degrees,
        // turns the bitmap by as much.
        float scale = (float) (Math.hypot(x - centre[0], y - centre[1]) / Math.hypot(lastX - centre[0], lastY - centre[1]));
        matrix.postRotate((float) Math.toDegrees(after - before), centre[0], centre[1]);
        matrix.postScale(scale, scale, centre[0], centre[1]);
    }
}
