package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.content.Context;

import java.util.ArrayList;

/**
 * The editor's sticker list: a FrameAdapter under the name its caller uses.
 */
public class StickerAdapter extends FrameAdapter {
    public StickerAdapter(Context context, ArrayList<Integer> drawables) {
        super(context, drawables);
    }
}
