/*
 * Builds a single scrolling row from an adapter. setAdapter and the data observer only set
 * dataChanged and request a layout; onLayout then rebuilds every child when flagged, measures
 * them, clamps scrollOffset and places them left to right from -scrollOffset. All touches go to a
 * GestureDetector whose scroll callback shifts scrollOffset and requests layout, and whose tap
 * callback finds the child under the tap by x alone.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays its adapter's views in one row, scrolls sideways when they overflow, and reports a tapped
 * item to its OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /** How far the row is scrolled to the left, in pixels. */
    private int scrollOffset;
    private boolean dataChanged;
    private final GestureDetector gestureDetector;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current one, so a finger moving from 300
                // to 100 adds 200 and brings items further right into view; onLayout clamps the
                // result.
                scrollOffset += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Children map one to one, in order, onto adapter positions, so the child index
                // doubles as the position passed to performItemClick.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        // Needs a non-null adapter; the scroll resets so the new row starts at its first item.
        adapter.registerDataSetObserver(dataObserver);
        scrollOffset = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            removeAllViewsInLayout();
            // Each item gets a fresh view with no recycled convertView, and all of them stay
            // attached whether visible or not.
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                addViewInLayout(child, -1, child.getLayoutParams() != null ? child.getLayoutParams() : generateDefaultLayoutParams(), true);
            }
            dataChanged = false;
        }
        int height = bottom - top;
        int rowWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getLayoutParams().width;
            // A positive fixed width is used exactly; anything else, such as MATCH_PARENT or
            // WRAP_CONTENT, lets the item be at most as wide as the row is tall.
            child.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            rowWidth += child.getMeasuredWidth();
        }
        // The row scrolls no further than its last item, and not at all when it fits.
        scrollOffset = Math.max(0, Math.min(scrollOffset, rowWidth - (right - left)));
        // Example: items totalling 1700 pixels in a 480-wide row clamp the offset to 1220, so the
        // last item's right edge meets the row's right edge.
        int x = -scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childTop = (height - child.getMeasuredHeight()) / 2;
            child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This relies on onDown returning true; otherwise the view would receive no move or up
        // events after the down.
        return gestureDetector.onTouchEvent(event);
    }
}
