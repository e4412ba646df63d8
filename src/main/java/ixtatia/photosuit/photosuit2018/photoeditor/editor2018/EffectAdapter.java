package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.content.Context;

import java.util.ArrayList;

/**
 * The editor's effect list: a FrameAdapter under the name its caller uses.
 */
public class EffectAdapter extends FrameAdapter {
    public EffectAdapter(Context context, ArrayList<Integer> drawables) {
        super(context, drawables);
    }
}
