package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.view.View;

/**
 * Hears a tap on a thumbnail of the editor's frame strip.
 */
public interface FrameSelectListener {
    void onFrameSelected(View v, int position);
}
