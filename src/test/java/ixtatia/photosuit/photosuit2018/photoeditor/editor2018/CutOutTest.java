/*
 * Drives the cut-out flow across screens: picking a gallery photo for the crop, tracing an outline
 * on the crop screen and keeping its inside or outside, then erasing by hand or by colour with
 * undo, redo, restore, zoom, save and back. Screens pass bitmaps through static fields, so each
 * test sets ImageEditingActivity.sourceBitmap, ImageStore.image or CropImageActivity.croppedImage
 * before building an activity, and the eraser helpers share one static activity. Results are read
 * back as pixels of the produced bitmaps.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CutOutTest {
    /**
     * Thirty below Color.BLUE in its blue channel, so the auto eraser's threshold decides whether
     * it matches the blue area.
     */
    private static final int BLUE2 = Color.rgb(0, 0, 225);

    @Test
    public void galleryPickTurnsThePhotoUprightWithinTheScreenForTheCrop() throws Exception {
        ImageEditingActivity editor = EditorTest.openEditor(null);
        editor.findViewById(R.id.ll_gallery).performClick();
        // Without the storage permission the first click only requests it and starts nothing else.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Ui.nextStarted().getAction());
        assertNull(Ui.nextStarted());

        Ui.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.ll_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A pick that the media store has no path for opens nothing.
        Uri gone = Uri.parse("content://media/external/images/media/7");
        // An empty cursor gives the media store no path for the picked uri.
        shadowOf(editor.getContentResolver()).setCursor(gone, new RoboCursor());
        ShadowActivity.IntentForResult last = shadowOf(editor).peekNextStartedActivityForResult();
        editor.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(gone));
        // The newest started-for-result intent is unchanged, so nothing was opened.
        assertSame(last, shadowOf(editor).peekNextStartedActivityForResult());
        // An 800 by 400 JPEG tagged as rotated 90 degrees is 400 by 800 upright; the asserts
        // expect that scaled by 0.8 to 320 by 640.
        File photo = Ui.saveJpeg(new File(Environment.getExternalStorageDirectory(), "pick.jpg"), Ui.solid(800, 400, Color.RED));
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertEquals(320, ImageEditingActivity.sourceBitmap.getWidth());
        assertEquals(640, ImageEditingActivity.sourceBitmap.getHeight());
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        // 123 is the request code that the editor's onActivityResult treats as a finished crop in
        // the next test.
        assertEquals(123, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), Ui.componentOf(crop.intent));
    }

    /** Traces a square from (100, 100) to (200, 200) and keeps its inside or outside. */
    private static EraseData_Activity cut(CropImageActivity crop, int keep) {
        // The traced square's corners, as x, y pairs.
        Ui.drag(crop.findViewById(R.id.touch_points), 100, 100, 200, 100, 200, 200, 100, 200);
        crop.findViewById(keep).performClick();
        Intent erase = Ui.nextStarted();
        assertEquals(EraseData_Activity.class.getName(), Ui.componentOf(erase));
        // The erase screen is built from the very intent the crop screen started, and the looper
        // is idled before its bitmap is read.
        EraseData_Activity cutting = Robolectric.buildActivity(EraseData_Activity.class, erase).setup().get();
        Ui.idle();
        return cutting;
    }

    @Test
    public void cropKeepsTheTracedInsideOrOutsideAndTheEditorShowsTheErasedResult() {
        ImageEditingActivity.sourceBitmap = Ui.solid(100, 100, Color.BLUE);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class).setup().get();
        Ui.idle();
        // Keeping before any trace shows a toast and starts nothing.
        crop.findViewById(R.id.keep_inside).performClick();
        assertEquals("Please trace round the part to keep", ShadowToast.getTextOfLatestToast());
        assertNull(Ui.nextStarted());

        // A separate shared image lets the test prove that backing out of the erase screen leaves
        // it alone.
        Bitmap shared = ImageStore.image = Ui.solid(5, 5, Color.RED);
        cut(crop, R.id.keep_inside).onBackPressed();
        assertSame("back leaves the shared photo", shared, ImageStore.image);
        Bitmap inside = EraseData_Activity.preparedBitmap;
        assertEquals(Color.BLUE, inside.getPixel(150, 150));
        // Both points outside the square have alpha 0, so their sum is 0.
        assertEquals(0, Color.alpha(inside.getPixel(50, 50)) + Color.alpha(inside.getPixel(250, 250)));
        EraseData_Activity cutting = cut(crop, R.id.keep_outside);
        Bitmap outside = EraseData_Activity.preparedBitmap;
        assertEquals(0, Color.alpha(outside.getPixel(150, 150)));
        assertEquals(Color.BLUE, outside.getPixel(50, 50));
        // A trace that the system cancels is closed from its last point to its first.
        View trace = crop.findViewById(R.id.touch_points);
        Ui.touch(trace, MotionEvent.ACTION_DOWN, 100, 100);
        Ui.touch(trace, MotionEvent.ACTION_MOVE, 200, 100);
        Ui.touch(trace, MotionEvent.ACTION_MOVE, 200, 200);
        Ui.touch(trace, MotionEvent.ACTION_MOVE, 100, 200);
        // TouchPoints ignores ACTION_CANCEL, so the points end at (100, 200) without the closing
        // copy of the first point that ACTION_UP would add.
        Ui.touch(trace, MotionEvent.ACTION_CANCEL, 100, 200);
        crop.findViewById(R.id.keep_inside).performClick();
        Robolectric.buildActivity(EraseData_Activity.class, Ui.nextStarted()).setup();
        // (80, 110) lies left of the square and is transparent, so the kept region is still
        // bounded by the square.
        assertEquals(0, Color.alpha(EraseData_Activity.preparedBitmap.getPixel(80, 110)));

        cutting.findViewById(R.id.iv_save).performClick();
        // Although the erase screen reports RESULT_CANCELED, the crop screen takes the prepared
        // bitmap as its cropped image and finishes with RESULT_OK.
        shadowOf(crop).receiveResult(new Intent(crop, EraseData_Activity.class), Activity.RESULT_CANCELED, null);
        assertSame(EraseData_Activity.preparedBitmap, CropImageActivity.croppedImage);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());

        ImageEditingActivity editor = EditorTest.openEditor(null);
        // Request code 123 with no data makes the editor show EraseData_Activity.savedBitmap.
        editor.onActivityResult(123, Activity.RESULT_OK, null);
        assertSame(EraseData_Activity.savedBitmap, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.img1)).getDrawable()).getBitmap());
    }

    /** A 100 by 100 photo: red on the left, blue at the top right, another blue below it. */
    private static EraseView openEraser() {
        Bitmap photo = Ui.solid(100, 100, Color.RED);
        for (int x = 50; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                photo.setPixel(x, y, y < 50 ? Color.BLUE : BLUE2);
            }
        }
        ImageStore.image = photo;
        CropImageActivity.isCropped = false;
        eraser = Robolectric.buildActivity(EraseData_Activity.class).setup().get();
        Ui.idle();
        // The second child of main_rel is the EraseView whose final bitmap the asserts read.
        return (EraseView) ((ViewGroup) eraser.findViewById(R.id.main_rel)).getChildAt(1);
    }

    /**
     * Set by openEraser and read by step, so step clicks buttons on the most recently opened
     * eraser.
     */
    private static EraseData_Activity eraser;

    private static int alphaAt(EraseView view, int x, int y) {
        return Color.alpha(view.getFinalBitmap().getPixel(x, y));
    }

    /** Undo and redo run behind a progress dialog; waits until the pixel has the alpha. */
    private static void step(EraseView view, int button, int alpha) throws InterruptedException {
        eraser.findViewById(button).performClick();
        // Polls up to 200 times, 10 ms apart, idling the looper between checks of pixel (100,
        // 150).
        for (int i = 0; i < 200 && alphaAt(view, 100, 150) != alpha; i++) {
            Thread.sleep(10);
            Ui.idle();
        }
        assertEquals(alpha, alphaAt(view, 100, 150));
    }

    @Test
    public void manualEraseClearsUnderTheWorkingPointAndUndoes() throws Exception {
        EraseView view = openEraser();
        eraser.findViewById(R.id.iv_Manual).performClick();
        assertEquals(View.VISIBLE, eraser.findViewById(R.id.lay_offset_seek).getVisibility());
        // A drag from (40, 40) to (80, 40) clears its midpoint but not (60, 100) below it.
        Ui.drag(view, 40, 40, 80, 40);
        assertEquals(0, alphaAt(view, 60, 40));
        assertEquals(Color.RED, view.getFinalBitmap().getPixel(60, 100));

        ((SeekBar) eraser.findViewById(R.id.radius_seekbar)).setProgress(0);
        // With radius 0 the point touched at (40, 200) clears while (55, 200), 15 pixels to its
        // right, stays opaque.
        Ui.drag(view, 40, 200);
        assertEquals(0, alphaAt(view, 40, 200));
        assertEquals(255, alphaAt(view, 55, 200));

        // Offset 100: the point cleared is 100 pixels above the finger.
        ((SeekBar) eraser.findViewById(R.id.offset_seekbar)).setProgress(400);
        Ui.drag(view, 100, 250);
        assertEquals(0, alphaAt(view, 100, 150));
        // The finger's own point stays opaque.
        assertEquals(255, alphaAt(view, 100, 250));

        // Undo brings (100, 150) back, redo clears it again and undo restores it; the new drag at
        // (20, 300) then empties the redo history, so the last redo changes nothing.
        step(view, R.id.iv_Undo, 255);
        step(view, R.id.iv_Redo, 0);
        step(view, R.id.iv_Undo, 255);
        Ui.drag(view, 20, 300);
        step(view, R.id.iv_Redo, 255);
    }

    @Test
    public void autoEraseRestoreZoomSaveAndBack() {
        EraseView view = openEraser();
        eraser.findViewById(R.id.iv_Auto).performClick();
        assertEquals(View.VISIBLE, eraser.findViewById(R.id.lay_threshold_seek).getVisibility());
        ((SeekBar) eraser.findViewById(R.id.offset_seekbar1)).setProgress(300);
        ((SeekBar) eraser.findViewById(R.id.threshold_seekbar)).setProgress(0);
        // With threshold 0 the tap clears the Color.BLUE area, checked at (200, 10), but leaves
        // BLUE2 and red.
        Ui.drag(view, 300, 100);
        assertEquals(0, alphaAt(view, 200, 10));
        assertEquals(BLUE2, view.getFinalBitmap().getPixel(300, 300));
        assertEquals(Color.RED, view.getFinalBitmap().getPixel(20, 300));
        ((SeekBar) eraser.findViewById(R.id.threshold_seekbar)).setProgress(40);
        // With threshold 40 a tap in the BLUE2 area clears it, checked at (200, 300).
        Ui.drag(view, 300, 300);
        assertEquals(0, alphaAt(view, 200, 300));

        // Restore mode with a drag from (200, 50) to (250, 50) brings back the erased Color.BLUE
        // at (225, 50).
        eraser.findViewById(R.id.iv_Restore).performClick();
        ((SeekBar) eraser.findViewById(R.id.offset_seekbar)).setProgress(300);
        Ui.drag(view, 200, 50, 250, 50);
        assertEquals(Color.BLUE, view.getFinalBitmap().getPixel(225, 50));

        // In zoom mode a drag moves the whole layout, 20 pixels in x here, and leaves the bitmap's
        // pixels as they were.
        eraser.findViewById(R.id.iv_Zoom).performClick();
        View layout = eraser.findViewById(R.id.main_rel);
        Ui.drag(layout, 10, 10, 30, 40);
        assertEquals(20, layout.getTranslationX(), 0.01);
        assertEquals(0, alphaAt(view, 300, 300));

        // Saving puts the final bitmap in ImageStore.image and EraseData_Activity.savedBitmap and
        // finishes, and a new editor then shows that bitmap.
        eraser.findViewById(R.id.iv_save).performClick();
        assertSame(view.getFinalBitmap(), ImageStore.image);
        assertSame(ImageStore.image, EraseData_Activity.savedBitmap);
        assertTrue(eraser.isFinishing());
        ImageEditingActivity editor = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        assertSame(ImageStore.image, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.img1)).getDrawable()).getBitmap());

        Bitmap saved = ImageStore.image;
        openEraser();
        // openEraser replaces ImageStore.image, so the saved bitmap is put back before testing
        // that back leaves it.
        ImageStore.image = saved;
        eraser.findViewById(R.id.iv_Back).performClick();
        assertSame(saved, ImageStore.image);
        assertTrue(eraser.isFinishing());
    }

    @Test
    public void eraseToolOpensTheEraserOnlyAfterACrop() {
        ImageEditingActivity editor = EditorTest.openEditor(Ui.solid(10, 10, Color.RED));
        // The erase tool checks CropImageActivity.croppedImage, not the editor's photo.
        CropImageActivity.croppedImage = null;
        editor.findViewById(R.id.erase).performClick();
        assertEquals("Please Select image from Gallery", ShadowToast.getTextOfLatestToast());
        assertNull(Ui.nextStarted());
        CropImageActivity.croppedImage = ImageStore.image;
        editor.findViewById(R.id.erase).performClick();
        assertEquals(EraseData_Activity.class.getName(), Ui.componentOf(Ui.nextStarted()));
    }
}
