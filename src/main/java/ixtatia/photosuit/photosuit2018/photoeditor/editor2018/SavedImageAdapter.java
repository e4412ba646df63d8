/*
 * Adapts an array of file paths for a grid. Each cell is a 100 dp square ImageView, reused when
 * the grid hands one back, showing the file decoded at reduced size and cropped to fill the
 * square.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * My Creation's grid over the saved files' paths; a null array is an empty grid.
 */
public class SavedImageAdapter extends BaseAdapter {
    private final Context context;
    private final String[] paths;

    public SavedImageAdapter(Context context, String[] paths) {
        this.context = context;
        // Null becomes an empty array, so getCount and the other methods need no null checks.
        this.paths = paths == null ? new String[0] : paths;
    }

    @Override
    public int getCount() {
        return paths.length;
    }

    @Override
    public Object getItem(int position) {
        return paths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            int size = (int) (100 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A quarter of each side is enough for a grid cell.
        options.inSampleSize = 4;
        // The file is decoded again on every getView call with no cache; a file BitmapFactory
        // cannot read gives null, which leaves the cell empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(paths[position], options));
        return imageView;
    }
}
