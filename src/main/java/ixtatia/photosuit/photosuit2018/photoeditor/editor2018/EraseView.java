/*
 * Edits a mutable copy of the given bitmap through a Canvas, while the bitmap as given stays
 * untouched as the source for restore. onDraw shows the copy and getFinalBitmap returns it.
 * setImageBitmap must come first: until then the view measures 0 by 0, draws nothing and takes no
 * touch. Each touch-down pushes a snapshot of the copy onto the undo list and empties the redo
 * list. undo and redo then move whole bitmaps between those lists and point the Canvas at the one
 * on show. Manual erase clears along the stroke, restore paints the original back along it, and
 * auto erase clears a colour-matched region on touch-down only.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Shows a bitmap at its own pixel size and edits it by touch in the mode setMODE gives: 0 none,
 * 1 manual erase, 2 auto erase, 4 restore, 5 display only. In modes 1, 2 and 4 the working point
 * is the offset above the finger, and a circle shows it while touching. Each stroke or tap can be
 * undone and redone.
 */
public class EraseView extends View {
    /**
     * onTouchEvent acts on only these three values of mode; every other value lets touches pass.
     */
    private static final int MANUAL = 1;
    private static final int AUTO = 2;
    private static final int RESTORE = 4;

    private Bitmap original;
    /**
     * This is the copy every stroke changes and the bitmap undo and redo swap out, so canvas must
     * always draw into whichever bitmap this holds.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    private int mode;
    private boolean interactive = true;
    /**
     * radius is half the stroke width and the cursor circle's radius, in view pixels. threshold is
     * the largest per-channel colour difference auto erase accepts.
     */
    private int radius = 28;
    private int threshold = 30;
    /**
     * This is how many pixels the working point sits above the finger; 0 puts it under the finger.
     */
    private int offset;
    private boolean touching;
    private float lastX;
    private float lastY;
    /**
     * Each entry is a whole-bitmap snapshot, one per touch-down, newest at the end.
     */
    private final ArrayList<Bitmap> undoSteps = new ArrayList<>();
    private final ArrayList<Bitmap> redoSteps = new ArrayList<>();
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint restorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EraseView(Context context) {
        super(context);
        // Round caps and joins make a one-point stroke a filled disc as wide as the stroke.
        for (Paint paint : new Paint[]{erasePaint, restorePaint, cursorPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }
        // CLEAR makes the pixels under a stroke fully transparent. SRC with the shader set in
        // setImageBitmap copies the original's pixels back at the same places.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        restorePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        cursorPaint.setColor(Color.RED);
        cursorPaint.setStrokeWidth(3);
    }

    public void setImageBitmap(Bitmap bitmap) {
        original = bitmap;
        this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(this.bitmap);
        // The shader is not moved, so the original's pixel (x, y) lands at (x, y) of the copy.
        // CLAMP repeats edge pixels past the border.
        restorePaint.setShader(new BitmapShader(original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        undoSteps.clear();
        redoSteps.clear();
        // A new layout is requested because onMeasure sizes the view to the bitmap.
        requestLayout();
        invalidate();
    }

    public void setMODE(int mode) {
        this.mode = mode;
    }

    /** false lets every touch pass to the views beneath. */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public Bitmap getFinalBitmap() {
        return bitmap;
    }

    public void undo() {
        step(undoSteps, redoSteps);
    }

    public void redo() {
        step(redoSteps, undoSteps);
    }

    /** Puts the newest bitmap of from on show, keeping the one on show in to. */
    private void step(ArrayList<Bitmap> from, ArrayList<Bitmap> to) {
        if (from.isEmpty()) {
            return;
        }
        // The bitmap on show goes to the other list first, so the move can be reversed. The Canvas
        // is rebuilt because the old one draws into the bitmap just put away.
        to.add(bitmap);
        bitmap = from.remove(from.size() - 1);
        canvas = new Canvas(bitmap);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: the view is exactly the bitmap's pixel size, so touch
        // coordinates are bitmap coordinates.
        if (bitmap == null) {
            setMeasuredDimension(0, 0);
        } else {
            setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (touching) {
            canvas.drawCircle(lastX, lastY, radius, cursorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false hands the touch to the views beneath.
        if (!interactive || bitmap == null || (mode != MANUAL && mode != AUTO && mode != RESTORE)) {
            return false;
        }
        float x = event.getX();
        // With offset 50, a finger at y 300 works on bitmap row 250.
        float y = event.getY() - offset;
        Paint paint = mode == RESTORE ? restorePaint : erasePaint;
        // A stroke 2 * radius wide reaches radius on each side of the path; radius 28 gives a 56
        // pixel band.
        paint.setStrokeWidth(2 * radius);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The snapshot is taken before any change, so undo returns to the state just
                // before this stroke or tap. Any new edit drops the redo history.
                undoSteps.add(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                redoSteps.clear();
                touching = true;
                if (mode == AUTO) {
                    eraseArea((int) x, (int) y);
                } else {
                    canvas.drawPoint(x, y, paint);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move joins the previous working point to the new one, so fast moves leave
                // no gaps.
                if (mode != AUTO) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                break;
            // Up, cancel and every other action hide the cursor.
            default:
                touching = false;
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** Clears the area joined to (x, y) whose colour is within the threshold of the colour there. */
    private void eraseArea(int x, int y) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A working point outside the bitmap does nothing; with an offset, a touch near the top
        // puts it above the bitmap.
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Every pixel is compared with this starting colour, not with its neighbour, so the fill
        // cannot creep along a gradual change.
        int target = pixels[y * width + x];
        if (Color.alpha(target) == 0) {
            return;
        }
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(y * width + x);
        // Pixels are cleared as they are queued, and the alpha check below then skips them, so
        // each pixel enters the queue at most once.
        pixels[y * width + x] = 0;
        while (!queue.isEmpty()) {
            int index = queue.poll();
            // With width 100, index 250 is column 50, row 2.
            int px = index % width;
            int py = index / width;
            // Only the left, right, up and down neighbours are followed, not diagonals; -1 marks a
            // side beyond the edge.
            int[] neighbours = {px > 0 ? index - 1 : -1, px < width - 1 ? index + 1 : -1,
                    py > 0 ? index - width : -1, py < height - 1 ? index + width : -1};
            for (int next : neighbours) {
                if (next >= 0 && Color.alpha(pixels[next]) != 0 && near(pixels[next], target)) {
                    pixels[next] = 0;
                    queue.add(next);
                }
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private boolean near(int colour, int target) {
        // Red, green and blue may each differ by at most threshold; alpha is not compared. With
        // threshold 30 and target (200, 100, 50), (225, 80, 60) is near, but (235, 100, 50) is
        // not.
        return Math.abs(Color.red(colour) - Color.red(target)) <= threshold
                && Math.abs(Color.green(colour) - Color.green(target)) <= threshold
                && Math.abs(Color.blue(colour) - Color.blue(target)) <= threshold;
    }
}
