package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.content.Context;

/**
 * A sticker that shows text; it behaves as a StickerView.
 */
public class TextStickerView extends StickerView {
    public TextStickerView(Context context) {
        super(context);
    }
}
