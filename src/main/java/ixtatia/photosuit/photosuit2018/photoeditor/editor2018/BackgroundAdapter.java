package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.content.Context;

import java.util.ArrayList;

/**
 * The editor's background list: a FrameAdapter under the name its caller uses.
 */
public class BackgroundAdapter extends FrameAdapter {
    public BackgroundAdapter(Context context, ArrayList<Integer> drawables) {
        super(context, drawables);
    }
}
