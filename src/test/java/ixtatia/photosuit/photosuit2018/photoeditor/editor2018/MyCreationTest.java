/*
 * Covers the saved-pictures gallery and its full-screen viewer. MyCreation lists the JPEGs written
 * into AppConstants.FOLDER_NAME under external storage. A tap hands all paths and the tapped index
 * to FullScreenViewActivity, which shows the picture, shares it through a content URI, deletes it
 * after confirmation and goes home in a fresh task. ShareScreenTest reuses sharedPicture.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    /**
     * The app's own save folder; in the first test the empty check runs before any file is written
     * into it.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.FOLDER_NAME);

    @Test
    public void listsTheCreationsOrSaysThereAreNone() throws Exception {
        // With storage mounted and no files yet, the gallery must show noimage and have no items.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyCreation empty = Robolectric.buildActivity(MyCreation.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noimage).getVisibility());
        assertEquals(0, ((GridView) empty.findViewById(R.id.gridSavedGallary)).getAdapter().getCount());

        // Two 30x30 solid JPEGs, named the way the app names its saves.
        Ui.saveJpeg(new File(folder, "Image-1.JPEG"), Ui.solid(30, 30, Color.RED));
        Ui.saveJpeg(new File(folder, "Image-2.JPEG"), Ui.solid(30, 30, Color.GREEN));
        MyCreation creations = Robolectric.buildActivity(MyCreation.class).setup().get();
        assertEquals(View.GONE, creations.findViewById(R.id.noimage).getVisibility());
        GridView grid = creations.findViewById(R.id.gridSavedGallary);
        assertEquals(2, grid.getAdapter().getCount());

        // Position 1 is the second of the two files, and the viewer must get that index together
        // with both paths.
        grid.performItemClick(null, 1, 1);
        Intent viewer = Ui.nextStarted();
        assertEquals(FullScreenViewActivity.class.getName(), Ui.componentOf(viewer));
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals(2, viewer.getStringArrayExtra("filepath").length);
        // A null on the next check shows that the tap started a single viewer.
        assertNull("the viewer opens once", Ui.nextStarted());
    }

    /** The app that a picture is shared with reads it through the content URI and the grant. */
    static Bitmap sharedPicture(Context app, Intent share) throws Exception {
        // A content scheme plus the read grant is what lets another app open the file; decoding
        // goes through the content resolver, as the receiving app would do it.
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return BitmapFactory.decodeStream(app.getContentResolver().openInputStream(stream));
    }

    @Test
    public void viewerShowsSharesDeletesAndGoesHome() throws Exception {
        Ui.forgetSharedRoots();
        String[] paths = {Ui.saveJpeg(new File(folder, "a.JPEG"), Ui.solid(30, 20, Color.RED)).getAbsolutePath(),
                Ui.saveJpeg(new File(folder, "b.JPEG"), Ui.solid(40, 20, Color.GREEN)).getAbsolutePath()};
        // Position 1 selects b.JPEG. The widths tell the pictures apart: 30 for a, 40 for b.
        Intent open = new Intent().putExtra("filepath", paths).putExtra("position", 1);
        FullScreenViewActivity viewer = Robolectric.buildActivity(FullScreenViewActivity.class, open).setup().get();
        assertNotNull(((ImageView) viewer.findViewById(R.id.iv_image)).getDrawable());
        // currentBitmap is a static field on the viewer that holds the picture on show.
        assertEquals(40, FullScreenViewActivity.currentBitmap.getWidth());

        viewer.findViewById(R.id.share).performClick();
        Intent share = Ui.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(40, sharedPicture(viewer, share).getWidth());

        // Cancel must keep both the file and the viewer.
        viewer.findViewById(R.id.btnDelete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Ui.idle();
        assertTrue(new File(paths[1]).exists());
        assertFalse(viewer.isFinishing());
        viewer.findViewById(R.id.btnDelete).performClick();
        // OK deletes only the shown file and finishes the viewer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertFalse(new File(paths[1]).exists());
        assertTrue(new File(paths[0]).exists());
        assertTrue(viewer.isFinishing());

        // putExtra changes open in place and returns it, so the same paths go along with position
        // 0, which points at the a.JPEG that was kept.
        FullScreenViewActivity again = Robolectric.buildActivity(FullScreenViewActivity.class, open.putExtra("position", 0)).setup().get();
        again.findViewById(R.id.home).performClick();
        Intent home = Ui.nextStarted();
        assertEquals(MainActivity.class.getName(), Ui.componentOf(home));
        // Equality rather than a bit test: exactly CLEAR_TASK and NEW_TASK, and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());
        assertTrue(again.isFinishing());
    }
}
