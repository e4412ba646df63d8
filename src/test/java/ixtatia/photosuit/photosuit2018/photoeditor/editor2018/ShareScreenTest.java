/*
 * Checks ImageSaveFinalActivity, the screen shown after a save. Given the saved path in the
 * "imageresult" extra, it previews the picture, shares it through a content URI, opens more apps
 * and sets it as the system wallpaper. On back it returns to MainActivity with ToHome set and
 * finishes.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareScreenTest {
    @Test
    public void previewSharesSetsWallpaperAndGoesHome() throws Exception {
        Ui.forgetSharedRoots();
        // A 60x40 blue JPEG whose width of 60 identifies it in every later check.
        File saved = Ui.saveJpeg(new File(Environment.getExternalStorageDirectory(), AppConstants.FOLDER_NAME + "/saved.jpg"), Ui.solid(60, 40, Color.BLUE));
        ImageSaveFinalActivity screen = Robolectric.buildActivity(ImageSaveFinalActivity.class,
                new Intent().putExtra("imageresult", saved.getAbsolutePath())).setup().get();
        ImageView preview = screen.findViewById(R.id.iv_Show_Image);
        assertEquals(60, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());

        screen.findViewById(R.id.share).performClick();
        Intent share = Ui.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is decoded the way a receiving app would, through
        // MyCreationTest.sharedPicture.
        assertEquals(60, MyCreationTest.sharedPicture(screen, share).getWidth());
        screen.findViewById(R.id.more).performClick();
        assertEquals(AppConstants.MORE_APPS_URL, Ui.nextStarted().getDataString());

        screen.findViewById(R.id.wallpaper).performClick();
        // Checks the bitmap set on the system wallpaper slot.
        assertEquals(60, shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        screen.onBackPressed();
        Intent home = Ui.nextStarted();
        assertEquals(MainActivity.class.getName(), Ui.componentOf(home));
        // MainActivity is opened with ToHome set to true.
        assertTrue(home.getBooleanExtra("ToHome", false));
        assertTrue(screen.isFinishing());
    }
}
