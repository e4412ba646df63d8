/*
 * Fills a RecyclerView with square thumbnails from an array of drawable ids. onCreateViewHolder
 * makes each ImageView and its click listener once, and onBindViewHolder sets the image and marks
 * the thumbnail at the editor's static selectedFrameIndex. The screen changes that index and then
 * calls refresh, so every visible thumbnail rebinds and the old mark clears.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The editor's frame strip. A tap calls onFrameSelected on the screen, which must be a
 * FrameSelectListener; the thumbnail at ImageEditingActivity.selectedFrameIndex is marked.
 */
public class FrameAdapter2 extends RecyclerView.Adapter<FrameAdapter2.ThumbHolder> {
    private final int[] thumbs;
    /**
     * The context is also the target of each tap: it is cast to FrameSelectListener at tap time.
     */
    private final Context context;

    public FrameAdapter2(int[] thumbs, Context context) {
        this.thumbs = thumbs;
        this.context = context;
    }

    static class ThumbHolder extends RecyclerView.ViewHolder {
        ThumbHolder(ImageView view) {
            super(view);
        }
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setPadding(6, 6, 6, 6);
        final ThumbHolder holder = new ThumbHolder(imageView);
        // The position is read when the tap happens, so a recycled holder reports the item it
        // shows now.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FrameSelectListener) context).onFrameSelected(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ThumbHolder holder, int position) {
        ImageView imageView = (ImageView) holder.itemView;
        imageView.setImageResource(thumbs[position]);
        // The mark is a background colour behind the padded image, so it shows as a 6 pixel
        // border.
        imageView.setBackgroundColor(position == ImageEditingActivity.selectedFrameIndex
                ? ContextCompat.getColor(context, R.color.custom_main) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return thumbs.length;
    }

    /**
     * Redraws the strip after the selected frame changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
