package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The crop screen's drawing view. It shows CropImageActivity.fullBitmap at its top left, so a
 * touch is in the bitmap's pixels, and draws the outline the finger traces. points holds that
 * outline; when the finger lifts, the first point is added again to close it.
 */
public class TouchPoints extends View {
    public static ArrayList<PointF> points = new ArrayList<>();

    private final Path outline = new Path();
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TouchPoints(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(4);
        outlinePaint.setColor(Color.MAGENTA);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (CropImageActivity.fullBitmap != null) {
            canvas.drawBitmap(CropImageActivity.fullBitmap, 0, 0, null);
        }
        canvas.drawPath(outline, outlinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                points.clear();
                outline.reset();
                outline.moveTo(x, y);
                points.add(new PointF(x, y));
                break;
            case MotionEvent.ACTION_MOVE:
                outline.lineTo(x, y);
                points.add(new PointF(x, y));
                break;
            case MotionEvent.ACTION_UP:
                outline.close();
                points.add(new PointF(points.get(0).x, points.get(0).y));
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
