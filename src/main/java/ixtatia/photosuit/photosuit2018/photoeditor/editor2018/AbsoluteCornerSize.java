/*
 * Supplies a fixed corner size that ignores the bounds passed in, so every shape gets the same
 * value; two instances are equal, and hash alike, when their stored sizes are equal.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.graphics.RectF;

import java.util.Arrays;

public final class AbsoluteCornerSize implements CornerSize {
    private final float size;

    public AbsoluteCornerSize(float size) {
        this.size = size;
    }

    @Override
    public float getCornerSize( RectF bounds) {
        return this.size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AbsoluteCornerSize)) {
            return false;
        }
        return this.size == ((AbsoluteCornerSize) o).size;
    }

    @Override
    public int hashCode() {
        // Boxes the float into a one-element array, so the hash is derived from the size value,
        // the same field equals compares.
        return Arrays.hashCode(new Object[]{this.size});
    }
}
