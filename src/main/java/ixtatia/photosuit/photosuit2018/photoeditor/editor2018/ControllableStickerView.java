package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * The sticker placed from the editor's sticker list: a StickerView whose controls are its edit
 * outline and handles.
 */
public class ControllableStickerView extends StickerView implements ControllableView {

    public ControllableStickerView(Context context) {
        super(context);
    }

    public void setImageResource(int resId) {
        setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    @Override
    public void setControlItemsHidden(boolean hidden) {
        setInEdit(!hidden);
    }
}
