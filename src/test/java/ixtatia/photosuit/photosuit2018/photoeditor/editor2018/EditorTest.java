/*
 * Exercises the photo editor screen through its controls: the frame strip, the background, effect
 * and brightness panels and which of them shows after a run of taps, flipping, dragging and
 * pinching the photo, the tools' behaviour with no photo, and the back button. openEditor seeds
 * the static ImageStore.image and SelectFrameActivity.selectedFrame before each build, and results
 * are checked by comparing decoded drawables or by rendering the photo view and reading its centre
 * pixel.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import ixtatia.photosuit.photosuit2018.photoeditor.editor2018.horizontallistview.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * A solid colour whose centre pixel the effect and brightness tests read back.
     */
    static final int PHOTO = Color.rgb(100, 150, 200);

    static ImageEditingActivity openEditor(Bitmap photo) {
        ImageStore.image = photo;
        SelectFrameActivity.selectedFrame = R.drawable.p1;
        ImageEditingActivity editor = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        Ui.idle();
        return editor;
    }

    static boolean shows(ImageView view, int drawable) {
        // sameAs compares dimensions, config and every pixel against the resource decoded the same
        // way.
        Bitmap expected = BitmapFactory.decodeResource(view.getResources(), drawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(expected);
    }

    private static int photoPixel(ImageEditingActivity editor) {
        Bitmap shown = Ui.render(editor.findViewById(R.id.img1));
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    private static void tapItem(HorizontalListView list, int position) {
        // Tapping at the item's horizontal centre goes through HorizontalListView's gesture
        // handling and hit test rather than calling performItemClick directly.
        View item = list.getChildAt(position);
        Ui.drag(list, (item.getLeft() + item.getRight()) / 2f, list.getHeight() / 2f);
    }

    @Test
    public void frameStripPutsTheTappedFrameOverThePhotoAndMarksIt() {
        ImageEditingActivity editor = openEditor(Ui.solid(100, 80, PHOTO));
        RecyclerView strip = editor.findViewById(R.id.rv_Background);
        editor.findViewById(R.id.frames).performClick();
        Ui.idle();
        assertEquals(View.VISIBLE, strip.getVisibility());

        // The fourth thumbnail shows p35 over the photo and gets the custom_main highlight, and
        // the first keeps a transparent background.
        strip.getChildAt(3).performClick();
        Ui.idle();
        assertTrue(shows(editor.findViewById(R.id.Img_Frm), R.drawable.p35));
        assertEquals(ContextCompat.getColor(editor, R.color.custom_main), ((ColorDrawable) strip.getChildAt(3).getBackground()).getColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) strip.getChildAt(0).getBackground()).getColor());

        editor.findViewById(R.id.frames).performClick();
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void backgroundListSetsOrClearsTheBackground() {
        ImageEditingActivity editor = openEditor(Ui.solid(100, 80, PHOTO));
        HorizontalListView backgrounds = editor.findViewById(R.id.background_ll);
        ImageView back = editor.findViewById(R.id.back_frame);
        editor.findViewById(R.id.iv_Mirror).performClick();
        Ui.idle();
        assertEquals(View.VISIBLE, backgrounds.getVisibility());

        // Item 2 sets b15 behind the photo; item 0 clears the background drawable.
        tapItem(backgrounds, 2);
        assertTrue(shows(back, R.drawable.b15));
        tapItem(backgrounds, 0);
        assertNull(back.getDrawable());
    }

    @Test
    public void effectListPutsEachEffectOnThePhoto() {
        ImageEditingActivity editor = openEditor(Ui.solid(100, 80, PHOTO));
        HorizontalListView effects = editor.findViewById(R.id.effectlist);
        editor.findViewById(R.id.ll_effect).performClick();
        Ui.idle();
        assertEquals(View.VISIBLE, effects.getVisibility());

        // Effect 0 leaves red equal to blue at the centre, a grey.
        tapItem(effects, 0);
        int grey = photoPixel(editor);
        assertEquals(Color.red(grey), Color.blue(grey));
        Set<Integer> looks = new HashSet<>();
        for (int position = 0; position < 19; position++) {
            // Positions 8 and 9 are left out; the other 17 each give a different centre colour.
            if (position != 8 && position != 9) {
                effects.performItemClick(null, position, position);
                looks.add(photoPixel(editor));
            }
        }
        assertEquals(17, looks.size());

        // Seventeen items overflow the row, which scrolls sideways no further than its last item.
        Ui.drag(effects, 300, 30, 100, 30);
        assertEquals(-200, effects.getChildAt(0).getLeft());
        // An overshooting drag is clamped, leaving the seventeenth item's right edge on the row's
        // right edge.
        Ui.drag(effects, 300, 30, -3000, 30);
        assertEquals(effects.getWidth(), effects.getChildAt(16).getRight());
    }

    @Test
    public void brightnessBarDarkensOrBrightensThePhoto() {
        ImageEditingActivity editor = openEditor(Ui.solid(100, 80, PHOTO));
        SeekBar bar = editor.findViewById(R.id.seek_brightness);
        editor.findViewById(R.id.ll_brightne).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());

        // From PHOTO (100, 150, 200), progress 55 subtracts 100 from each channel with red clamped
        // at 0, progress 255 adds 100 with blue clamped at 255, and 155 leaves it unchanged.
        bar.setProgress(55);
        assertEquals(Color.rgb(0, 50, 100), photoPixel(editor));
        bar.setProgress(255);
        assertEquals(Color.rgb(200, 250, 255), photoPixel(editor));
        bar.setProgress(155);
        assertEquals(PHOTO, photoPixel(editor));
    }

    @Test
    public void aPanelOpensOnTheFirstTapAfterAnotherOpensOrCloses() {
        int background = R.id.iv_Mirror, effect = R.id.ll_effect, brightness = R.id.ll_brightne;
        // Each row lists three taps and the panel that must be visible after them: a panel tapped
        // twice then another, or two different panels then the first again.
        int[][] tapsThenShownPanel = {
                {background, background, effect, R.id.effectlist},
                {effect, effect, brightness, R.id.seek_brightness},
                {brightness, brightness, effect, R.id.effectlist},
                {background, effect, background, R.id.background_ll},
                {background, brightness, background, R.id.background_ll}};
        for (int[] sequence : tapsThenShownPanel) {
            ImageEditingActivity editor = openEditor(Ui.solid(100, 80, PHOTO));
            for (int tap = 0; tap < 3; tap++) {
                editor.findViewById(sequence[tap]).performClick();
            }
            assertEquals(View.VISIBLE, editor.findViewById(sequence[3]).getVisibility());
        }
    }

    @Test
    public void flipMirrorsThePhotoAndTurnsItBack() {
        ImageEditingActivity editor = openEditor(Ui.solid(100, 80, PHOTO));
        View photo = editor.findViewById(R.id.img1);
        editor.findViewById(R.id.ll_flip).performClick();
        // The first flip sets rotationY to 180; after the second it is a whole multiple of 360.
        assertEquals(180, photo.getRotationY(), 0);
        editor.findViewById(R.id.ll_flip).performClick();
        assertEquals(0, photo.getRotationY() % 360, 0);
    }

    private static void pointers(View view, int action, float... xs) {
        // Builds one event with a pointer per x, pointer ids equal to their indices and every y at
        // 20, and dispatches it.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 20;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void touchMovesAndZoomsThePhoto() {
        ImageEditingActivity editor = openEditor(Ui.solid(100, 80, PHOTO));
        View photo = editor.findViewById(R.id.img1);
        // A drag by (30, 20) moves the photo by the same amount.
        Ui.drag(photo, 10, 10, 40, 30);
        assertEquals(30, photo.getTranslationX(), 0.01);
        assertEquals(20, photo.getTranslationY(), 0.01);

        pointers(photo, MotionEvent.ACTION_DOWN, 10);
        // The second finger, at index 1, goes down 50 pixels from the first; the move to 100 apart
        // doubles the scale.
        pointers(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 60);
        pointers(photo, MotionEvent.ACTION_MOVE, 10, 110);
        pointers(photo, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 110);
        // After the second finger lifts, a one-finger move changes neither scale nor position, so
        // the translation stays at 30.
        pointers(photo, MotionEvent.ACTION_MOVE, 50);
        pointers(photo, MotionEvent.ACTION_UP, 50);
        assertEquals(2, photo.getScaleX(), 0.01);
        assertEquals(30, photo.getTranslationX(), 0.01);
    }

    @Test
    public void withoutAPhotoEachToolOnlyAsksForOne() {
        ImageEditingActivity editor = openEditor(null);
        // Every tool, flip included, only toasts while no photo is loaded; afterwards each panel
        // is still gone and rotationY is 0.
        int[] tools = {R.id.ll_text, R.id.ll_sticker, R.id.ll_flip, R.id.ll_effect, R.id.iv_Mirror, R.id.ll_brightne};
        for (int tool : tools) {
            ShadowToast.reset();
            editor.findViewById(tool).performClick();
            assertEquals("Please Select Image", ShadowToast.getTextOfLatestToast());
        }
        // Save asks for a gallery image instead and opens nothing.
        editor.findViewById(R.id.iv_Save).performClick();
        assertEquals("Please Select Image from Gallery", ShadowToast.getTextOfLatestToast());
        assertNull(Ui.nextStarted());
        for (int panel : new int[]{R.id.hlv_Stickers, R.id.background_ll, R.id.effectlist, R.id.seek_brightness}) {
            assertEquals(View.GONE, editor.findViewById(panel).getVisibility());
        }
        assertEquals(0, editor.findViewById(R.id.img1).getRotationY(), 0);
    }

    @Test
    public void backGoesToTheFrameGrid() {
        ImageEditingActivity editor = openEditor(Ui.solid(100, 80, PHOTO));
        // Back starts SelectFrameActivity and finishes the editor.
        editor.findViewById(R.id.iv_back).performClick();
        assertEquals(SelectFrameActivity.class.getName(), Ui.componentOf(Ui.nextStarted()));
        assertTrue(editor.isFinishing());
    }
}
