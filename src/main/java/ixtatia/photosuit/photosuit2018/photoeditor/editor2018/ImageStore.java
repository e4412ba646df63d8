package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.graphics.Bitmap;

/**
 * The photo that the editor and the erase screen share.
 */
public final class ImageStore {
    public static Bitmap image;
}
