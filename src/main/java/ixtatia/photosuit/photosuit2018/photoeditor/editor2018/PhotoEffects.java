/*
 * Builds colour matrices and sets each one on an ImageView as a ColorMatrixColorFilter, which
 * changes how the view draws, not its bitmap. For each pixel, a row of five numbers gives one
 * output channel. Its first four numbers weight red, green, blue and alpha, the fifth is added,
 * and the result is clamped to 0 to 255. Some effects build their matrix through setSaturation,
 * one composes two matrices, and the rest pass twenty numbers directly.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects for the editor's photo. Each puts one 4x5 colour matrix, row by row, on the
 * ImageView it is given, replacing the effect before it.
 */
public final class PhotoEffects {

    private static void apply(ImageView img, ColorMatrix matrix) {
        img.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * Varargs let each effect write its matrix inline as twenty numbers.
     */
    private static void apply(ImageView img, float... matrix) {
        apply(img, new ColorMatrix(matrix));
    }

    private static void saturation(ImageView img, float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        // setSaturation keeps brightness: 0 gives grey, 1 leaves the image unchanged, and above 1
        // strengthens colour.
        matrix.setSaturation(saturation);
        apply(img, matrix);
    }

    /** Grey. */
    public static void applyEffect1(ImageView img) {
        saturation(img, 0f);
    }

    /** Sepia. */
    public static void applyEffect2(ImageView img) {
        // Red out is 0.393 r + 0.769 g + 0.189 b, so white (255 in each channel) gives 344, which
        // clamps to 255.
        apply(img,
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0);
    }

    /** Negative. */
    public static void applyEffect3(ImageView img) {
        // Each channel becomes 255 minus itself, so red 200 becomes 55; alpha is kept.
        apply(img,
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0);
    }

    /** Vivid: twice the saturation. */
    public static void applyEffect4(ImageView img) {
        saturation(img, 2f);
    }

    /** Faded: half the saturation. */
    public static void applyEffect5(ImageView img) {
        saturation(img, 0.5f);
    }

    /** Warm: more red, less blue. */
    public static void applyEffect6(ImageView img) {
        // Red 100 becomes 140 and blue 100 becomes 60.
        apply(img,
                1.2f, 0, 0, 0, 20,
                0, 1, 0, 0, 0,
                0, 0, 0.8f, 0, -20,
                0, 0, 0, 1, 0);
    }

    /** Cool: less red, more blue. */
    public static void applyEffect7(ImageView img) {
        apply(img,
                0.8f, 0, 0, 0, -20,
                0, 1, 0, 0, 0,
                0, 0, 1.2f, 0, 20,
                0, 0, 0, 1, 0);
    }

    /** High contrast. */
    public static void applyEffect8(ImageView img) {
        // Each channel becomes 1.6 x - 77, which spreads values around mid grey: 128 stays near
        // 128 (127.8), 50 drops to 3 and 200 rises to 243.
        apply(img,
                1.6f, 0, 0, 0, -77,
                0, 1.6f, 0, 0, -77,
                0, 0, 1.6f, 0, -77,
                0, 0, 0, 1, 0);
    }

    /** Red channel only. */
    public static void applyEffect11(ImageView img) {
        apply(img,
                1, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, 1, 0);
    }

    /** Green channel only. */
    public static void applyEffect12(ImageView img) {
        apply(img,
                0, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 0, 1, 0);
    }

    /** Blue channel only. */
    public static void applyEffect13(ImageView img) {
        apply(img,
                0, 0, 0, 0, 0,
                0, 0, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 0, 0, 1, 0);
    }

    /** Red and blue swapped. */
    public static void applyEffect14(ImageView img) {
        apply(img,
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0);
    }

    /** Brighter. */
    public static void applyEffect15(ImageView img) {
        // Adds 60 to each channel, so 220 would reach 280 and clamps to 255.
        apply(img,
                1, 0, 0, 0, 60,
                0, 1, 0, 0, 60,
                0, 0, 1, 0, 60,
                0, 0, 0, 1, 0);
    }

    /** Darker. */
    public static void applyEffect16(ImageView img) {
        // Each channel is scaled to 60 percent, so 200 becomes 120.
        apply(img,
                0.6f, 0, 0, 0, 0,
                0, 0.6f, 0, 0, 0,
                0, 0, 0.6f, 0, 0,
                0, 0, 0, 1, 0);
    }

    /** Black and white: grey at high contrast. */
    public static void applyEffect17(ImageView img) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        // postConcat applies this after the grey step, so grey g becomes 2 g - 255. Thus 128 gives
        // 1, 200 gives 145, and anything at or below 127 clamps to black.
        matrix.postConcat(new ColorMatrix(new float[]{
                2, 0, 0, 0, -255,
                0, 2, 0, 0, -255,
                0, 0, 2, 0, -255,
                0, 0, 0, 1, 0}));
        apply(img, matrix);
    }

    /** Polaroid. */
    public static void applyEffect18(ImageView img) {
        apply(img,
                1.438f, -0.062f, -0.062f, 0, -8,
                -0.122f, 1.378f, -0.122f, 0, 13,
                -0.016f, -0.016f, 1.483f, 0, -5,
                0, 0, 0, 1, 0);
    }

    /** Green tint. */
    public static void applyEffect19(ImageView img) {
        // Green 100 becomes 150, while red and blue 100 become 80.
        apply(img,
                0.8f, 0, 0, 0, 0,
                0, 1.2f, 0, 0, 30,
                0, 0, 0.8f, 0, 0,
                0, 0, 0, 1, 0);
    }
}
