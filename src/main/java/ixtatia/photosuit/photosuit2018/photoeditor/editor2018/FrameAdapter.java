/*
 * Backs an AdapterView from a list of drawable resource ids. getItem returns the id, getItemId the
 * position, and getView makes or reuses a square ImageView that shows the id.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows each drawable id it is given as an image: the frame grid's cells, and under other names
 * the editor's sticker, background and effect lists.
 */
public class FrameAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The list is held, not copied, so a change to the caller's list shows once the view
     * refreshes.
     */
    private final ArrayList<Integer> drawables;

    public FrameAdapter(Context context, ArrayList<Integer> drawables) {
        this.context = context;
        this.drawables = drawables;
    }

    @Override
    public int getCount() {
        return drawables.size();
    }

    @Override
    public Object getItem(int position) {
        return drawables.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is assumed to be an ImageView that this adapter made.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            // Cells are 64 dp square, which is 128 pixels at density 2; the 4 pixel padding is in
            // raw pixels.
            int size = (int) (64 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(4, 4, 4, 4);
        }
        imageView.setImageResource(drawables.get(position));
        return imageView;
    }
}
