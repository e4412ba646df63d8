/*
 * Drives stickers and text in ImageEditingActivity, and the save that flattens them. Stickers from
 * the hlv_Stickers list and text typed in TextActivity both land as the newest StickerView in
 * f_layout, at the middle of the frame. placed records that middle in midX and midY so later
 * touches and pixel checks can be aimed. A red delete handle on a sticker's top-left corner shows
 * whether its controls are on. Saving writes a JPEG the size of the frame into the app's folder
 * and opens ImageSaveFinalActivity.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import ixtatia.photosuit.photosuit2018.photoeditor.editor2018.horizontallistview.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
public class StickerTextTest {
    /**
     * Each test gets its own editor over a 100x80 photo in the EditorTest.PHOTO colour.
     */
    private final ImageEditingActivity editor = EditorTest.openEditor(Ui.solid(100, 80, EditorTest.PHOTO));
    private final FrameLayout frame = editor.findViewById(R.id.f_layout);
    /** The middle of the frame when the last sticker was placed, which is where it went. */
    private float midX;
    private float midY;

    /** The delete handle, red, stands on the sticker's corner while its controls show. */
    private static boolean showsControls(View sticker, float cornerX, float cornerY) {
        return Ui.render(sticker).getPixel((int) cornerX, (int) cornerY) == Color.RED;
    }

    /**
     * Idles first so posted work has run, then takes the frame's middle and the last child, which
     * must be the sticker just added.
     */
    private StickerView placed() {
        Ui.idle();
        midX = frame.getWidth() / 2f;
        midY = frame.getHeight() / 2f;
        return (StickerView) frame.getChildAt(frame.getChildCount() - 1);
    }

    /** Opens the sticker list, a second tap on the tool if it was left open, and taps an item. */
    private StickerView placeSticker(int position) {
        // Each tap on ll_sticker toggles the list, so it is clicked until the list shows.
        HorizontalListView list = editor.findViewById(R.id.hlv_Stickers);
        while (list.getVisibility() != View.VISIBLE) {
            editor.findViewById(R.id.ll_sticker).performClick();
        }
        Ui.idle();
        list.performItemClick(null, position, position);
        // Choosing an item hides the list again.
        assertEquals(View.INVISIBLE, list.getVisibility());
        return placed();
    }

    /** Types the text in TextActivity and hands its result back to the editor. */
    private StickerView addText(String text) {
        editor.findViewById(R.id.ll_text).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // Request code 30 marks the text request.
        assertEquals(30, request.requestCode);
        TextActivity typing = Robolectric.buildActivity(TextActivity.class, request.intent).setup().get();
        typing.findViewById(R.id.btn_done).performClick();
        // An empty text is refused with a toast, and TextActivity stays open.
        assertEquals("Please type a text", ShadowToast.getTextOfLatestToast());
        assertFalse(typing.isFinishing());
        ((EditText) typing.findViewById(R.id.et_text)).setText(text);
        typing.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(typing).getResultCode());
        // The result goes back with null data; the tests read the text picture from
        // TextActivity.textBitmap.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
        return placed();
    }

    @Test
    public void stickersArePlacedSelectedMovedTurnedAndDeleted() {
        StickerView first = placeSticker(0);
        // Half the sticker's side: the delete handle sits 32 left of and 32 above the middle.
        float half = 32;
        // A sticker from the list is placed with its controls hidden.
        assertFalse(showsControls(first, midX - half, midY - half));
        StickerView second = placeSticker(1);
        // Dragging from the middle moves the second sticker 100 to the left.
        Ui.drag(frame, midX, midY, midX - 100, midY);
        assertFalse(showsControls(second, midX - 100 - half, midY - half));

        // A tap on the older sticker shows its own controls.
        Ui.drag(frame, midX, midY);
        assertTrue(showsControls(first, midX - half, midY - half));
        assertFalse(showsControls(second, midX - 100 - half, midY - half));

        // The corner handle, taken from (+32, +32) to (-64, +64), turns it a quarter and doubles it.
        Ui.drag(frame, midX + half, midY + half, midX - 64, midY + 64);
        // Doubled, the handle lies 64 out on each axis, and after the quarter turn it stands at
        // (+64, -64) from the middle.
        assertTrue(showsControls(first, midX + 64, midY - 64));
        Ui.touch(frame, MotionEvent.ACTION_DOWN, midX + 64, midY - 64);
        Ui.touch(frame, MotionEvent.ACTION_UP, midX + 64, midY - 64);
        // Tapping that handle removes the sticker from the frame.
        assertEquals(-1, frame.indexOfChild(first));

        Ui.drag(frame, midX - 100, midY);
        assertTrue(showsControls(second, midX - 100 - half, midY - half));
        // A tap on empty space at (5, 5) clears the selection.
        Ui.drag(frame, 5, 5);
        assertFalse(showsControls(second, midX - 100 - half, midY - half));
    }

    @Test
    public void textComesBackAsAStickerThatIsSelectedDuplicatedAndDeleted() {
        StickerView first = addText("Hi");
        Bitmap text = TextActivity.textBitmap;
        // Text is placed centred and selected, so its handle stands at the text picture's
        // top-left.
        float left = midX - text.getWidth() / 2f;
        float top = midY - text.getHeight() / 2f;
        assertTrue(showsControls(first, left, top));

        StickerView second = addText("Hi");
        // A new text takes the selection away from the first one.
        assertFalse(showsControls(first, left, top));
        Ui.drag(frame, midX, midY, midX, midY - 120);
        assertTrue(showsControls(second, left, top - 120));

        // With the second text moved 120 up, a tap at the middle hits the first.
        Ui.drag(frame, midX, midY);
        assertTrue(showsControls(first, left, top));
        assertFalse(showsControls(second, left, top - 120));

        int count = frame.getChildCount();
        // A tap on the top-right corner duplicates: the copy is appended at index count and takes
        // the selection.
        Ui.touch(frame, MotionEvent.ACTION_DOWN, midX + text.getWidth() / 2f, top);
        Ui.touch(frame, MotionEvent.ACTION_UP, midX + text.getWidth() / 2f, top);
        StickerView copy = (StickerView) frame.getChildAt(count);
        assertTrue(showsControls(copy, left, top));
        assertFalse(showsControls(first, left, top));
        // The copy's delete handle shares the first's top-left spot, and the copy is the one
        // removed.
        Ui.touch(frame, MotionEvent.ACTION_DOWN, left, top);
        Ui.touch(frame, MotionEvent.ACTION_UP, left, top);
        assertEquals(count, frame.getChildCount());
        assertEquals(-1, frame.indexOfChild(copy));
    }

    @Test
    public void saveTakesAFreeNameAndReportsAFailedWrite() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.FOLDER_NAME);
        // A plain file where the folder should be makes the write fail: the editor shows a toast,
        // starts nothing and stays open.
        folder.createNewFile();
        editor.findViewById(R.id.iv_Save).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(Ui.nextStarted());
        assertFalse(editor.isFinishing());

        folder.delete();
        folder.mkdirs();
        // Names Image-0 to Image-9999 are all taken, so the save must find another name rather
        // than overwrite one.
        for (int n = 0; n < 10000; n++) {
            new File(folder, "Image-" + n + ".JPEG").createNewFile();
        }
        editor.findViewById(R.id.iv_Save).performClick();
        assertTrue(new File(Ui.nextStarted().getStringExtra("imageresult")).length() > 0);
        // 10000 empty files plus the new picture.
        assertEquals(10001, folder.list().length);
    }

    /**
     * JPEG is lossy, so colours count as equal when each channel differs by at most 15.
     */
    private static void assertNear(int expected, int actual) {
        assertTrue(Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 16
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16);
    }

    /**
     * Reads one pixel of a drawable resource to compare with the saved file.
     */
    private int colourOf(int drawable, int x, int y) {
        return BitmapFactory.decodeResource(editor.getResources(), drawable).getPixel(x, y);
    }

    @Test
    public void saveWritesTheFramedPictureWithStickersWithoutControls() {
        ((HorizontalListView) editor.findViewById(R.id.background_ll)).performItemClick(null, 9, 9);
        StickerView sticker = placeSticker(0);
        int stickerX = (int) midX;
        int stickerY = (int) midY;
        // The tap selects the sticker, so the save has to hide a handle that is showing.
        Ui.drag(frame, midX, midY);
        assertTrue(showsControls(sticker, midX - 32, midY - 32));
        addText("Hi");
        Bitmap text = TextActivity.textBitmap;
        Ui.drag(frame, midX, midY, midX, midY + 120);

        editor.findViewById(R.id.iv_Save).performClick();
        Intent share = Ui.nextStarted();
        assertEquals(ImageSaveFinalActivity.class.getName(), Ui.componentOf(share));
        File saved = new File(share.getStringExtra("imageresult"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), AppConstants.FOLDER_NAME), saved.getParentFile());
        assertTrue(editor.isFinishing());

        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The saved JPEG has exactly the frame's size.
        assertEquals(frame.getWidth(), picture.getWidth());
        assertEquals(frame.getHeight(), picture.getHeight());
        int background = colourOf(R.drawable.b01, 0, 0);
        // Near the corner the p1 frame lies on top; at (40, 100) the background shows through;
        // left of the middle lies the photo.
        assertNear(colourOf(R.drawable.p1, 2, 2), picture.getPixel(10, 10));
        assertNear(background, picture.getPixel(40, 100));
        assertNear(EditorTest.PHOTO, picture.getPixel(frame.getWidth() / 2 - 45, frame.getHeight() / 2));
        assertNear(colourOf(R.drawable.s1, 32, 32), picture.getPixel(stickerX, stickerY));
        // Where the delete handles stood, what lies beneath shows.
        assertNear(background, picture.getPixel(stickerX - 32, stickerY - 32));
        int textLeft = (int) (midX - text.getWidth() / 2f);
        assertNear(background, picture.getPixel(textLeft, (int) (midY + 120 - text.getHeight() / 2f)));
        // Counts strongly red pixels along the text's middle row; at least one proves the text was
        // drawn into the save.
        int red = 0;
        for (int x = textLeft; x < midX + text.getWidth() / 2f; x++) {
            int pixel = picture.getPixel(x, (int) midY + 120);
            red += Color.red(pixel) > 200 && Color.green(pixel) < 60 ? 1 : 0;
        }
        assertTrue(red > 0);
    }
}
