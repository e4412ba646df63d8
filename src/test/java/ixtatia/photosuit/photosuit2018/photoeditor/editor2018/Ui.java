/*
 * Helpers drive views in a Robolectric test. Touches go through dispatchTouchEvent, and the main
 * looper is idled after each one so that posted work runs before the next step. Views are drawn
 * into bitmaps, solid bitmaps are saved as JPEG files, and permissions and started activities go
 * through the application's shadow.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/** Steps a person takes on the host: touches, waits and looks. */
final class Ui {
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        boolean taken = view.dispatchTouchEvent(event);
        event.recycle();
        // Runs what the view posted in reaction, so each event sees the results of the one before.
        idle();
        return taken;
    }

    /** Down at the first point, a move to each next one, up at the last. */
    static boolean drag(View view, float... xy) {
        // Needs at least one x,y pair; drag(v, 0,0, 10,10, 20,20) sends down (0,0), moves (10,10)
        // and (20,20), then up (20,20). Only the down's result is returned.
        boolean taken = touch(view, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(view, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(view, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
        return taken;
    }

    static Bitmap render(View view) {
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static Bitmap solid(int width, int height, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    static File saveJpeg(File file, Bitmap bitmap) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps pixels close to the source colour; JPEG drops alpha.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** FileProvider keeps the roots that it read once, while each test has its own storage. */
    static void forgetSharedRoots() throws ReflectiveOperationException {
        // The cache is a private static field, so it is read with a null receiver.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String componentOf(Intent intent) {
        // The intent must name an explicit component.
        return intent.getComponent().getClassName();
    }
}
