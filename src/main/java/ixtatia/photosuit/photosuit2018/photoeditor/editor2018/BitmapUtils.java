package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class BitmapUtils {
    /**
     * Returns the bitmap turned clockwise by the given degrees.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
