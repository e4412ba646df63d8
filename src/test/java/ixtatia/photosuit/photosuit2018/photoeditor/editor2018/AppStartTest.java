/*
 * Checks that starting the application stores the remote config ad flag in the MyPref preferences,
 * that a second start within the hour keeps the cached value, that one two hours later picks up
 * the new server value, and that the home screen then opens with its toolbar title and the
 * adaptive banner gone.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Polls for up to about two seconds while idling the main looper, then clears the preferences
     * so the next start must write the flag again.
     */
    private static boolean awaitAdFlag() throws InterruptedException {
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
        for (int i = 0; i < 200 && !preferences.contains("krishna_ad_status"); i++) {
            Thread.sleep(10);
            Ui.idle();
        }
        assertTrue(preferences.contains("krishna_ad_status"));
        boolean flag = preferences.getBoolean("krishna_ad_status", false);
        preferences.edit().clear().commit();
        return flag;
    }

    @Test
    public void startCachesTheRemoteAdFlagAndOpensHome() throws Exception {
        MainApplication application = (MainApplication) RuntimeEnvironment.getApplication();
        // The start performed by the test runner stores false.
        assertFalse(awaitAdFlag());

        FirebaseRemoteConfig.putServerValue("krishna_ad_status", "true");
        application.onCreate();
        assertFalse("a fetch within the hour is served from the cache", awaitAdFlag());
        ShadowSystemClock.advanceBy(Duration.ofHours(2));
        application.onCreate();
        assertTrue(awaitAdFlag());

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Krishna Photo Suit", ((Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        assertEquals(View.GONE, home.findViewById(R.id.adaptive_banner).getVisibility());
    }
}
