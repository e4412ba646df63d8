/*
 * Drives MainActivity's home screen: the start button, which needs the storage grant first, the
 * creations and more-apps buttons, the answers to a refused permission, the overflow menu, and the
 * back dialog that leads to ExitActivity. Each test asserts on the intents and dialogs that follow
 * each click.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * JUnit makes a new test object for each test, so every test gets its own freshly set-up
     * MainActivity.
     */
    private final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void startOpensTheFrameGridOnceStorageIsGranted() {
        home.findViewById(R.id.ivstart).performClick();
        // Without the grant the click asks for storage; the null on the next check shows it did
        // not also open the grid.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Ui.nextStarted().getAction());
        assertNull(Ui.nextStarted());

        // With the grant in place, the same click goes straight to SelectFrameActivity.
        Ui.grant(STORAGE);
        home.findViewById(R.id.ivstart).performClick();
        assertEquals(SelectFrameActivity.class.getName(), Ui.componentOf(Ui.nextStarted()));
        home.findViewById(R.id.ivMyCreation).performClick();
        assertEquals(MyCreation.class.getName(), Ui.componentOf(Ui.nextStarted()));
        home.findViewById(R.id.ivMore).performClick();
        assertEquals(AppConstants.MORE_APPS_URL, Ui.nextStarted().getDataString());
    }

    /**
     * Asserts the message of the newest dialog, presses its positive button, and idles so that
     * whatever the button posts has run before the caller checks intents.
     */
    private static AlertDialog clickOk(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        return dialog;
    }

    @Test
    public void aDenialAsksAgainOrSendsToTheSettings() {
        PackageManager packageManager = home.getPackageManager();
        // While a rationale is due, OK on the denial dialog asks for the permission again.
        shadowOf(packageManager).setShouldShowRequestPermissionRationale(STORAGE, true);
        // 121 is the request code passed to the activity.
        home.onRequestPermissionsResult(121, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        clickOk("You need to allow access to all the permissions");
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", Ui.nextStarted().getAction());

        // Once no rationale is due, OK leads to the app's details page in the settings instead,
        // addressed by its package: URI.
        shadowOf(packageManager).setShouldShowRequestPermissionRationale(STORAGE, false);
        home.onRequestPermissionsResult(121, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        clickOk("You need to allow access Storage permission from Permission Option.");
        Intent settings = Ui.nextStarted();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());

        // An interrupted request is no denial.
        int shown = ShadowDialog.getShownDialogs().size();
        // Comparing the count of shown dialogs before and after proves that an empty result array
        // opens none.
        home.onRequestPermissionsResult(121, new String[]{STORAGE}, new int[0]);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void menuSharesRatesAndLinks() {
        shadowOf(home).clickMenuItem(R.id.action_share_app);
        // The started intent carries the share in EXTRA_INTENT, as a chooser does, and its text
        // must end with the app link.
        Intent share = Ui.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(AppConstants.APP_LINK));

        shadowOf(home).clickMenuItem(R.id.action_rate_app);
        // The first choice is the store app's market: address.
        assertEquals("market://details?id=" + home.getPackageName(), Ui.nextStarted().getDataString());
        // Without a store app, the store's web page opens instead.
        String web = "http://play.google.com/store/apps/details?id=" + home.getPackageName();
        // Only the web page gets a fake browser as its handler. With checkActivities on,
        // Robolectric throws ActivityNotFoundException for the market: intent, which has no
        // handler, and the test expects the web address to be started after that.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(home).clickMenuItem(R.id.action_rate_app);
        assertEquals(web, Ui.nextStarted().getDataString());
        // Turned off again so the later menu clicks need no registered handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        shadowOf(home).clickMenuItem(R.id.more);
        assertEquals(AppConstants.MORE_APPS_URL, Ui.nextStarted().getDataString());
        shadowOf(home).clickMenuItem(R.id.privacy);
        assertEquals(AppConstants.PRIVACY_POLICY_URL, Ui.nextStarted().getDataString());
    }

    @Test
    public void backAsksToRateOrOpensTheExitScreen() {
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The back dialog hides native_container and shows img.
        assertEquals(View.GONE, dialog.findViewById(R.id.native_container).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.img).getVisibility());
        dialog.findViewById(R.id.txt_rate).performClick();
        // Rate opens the store page over https and closes the dialog without finishing the home
        // screen.
        assertEquals("https://play.google.com/store/apps/details?id=" + home.getPackageName(), Ui.nextStarted().getDataString());
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // Later, by contrast, opens ExitActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_later).performClick();
        Intent exit = Ui.nextStarted();
        assertEquals(ExitActivity.class.getName(), Ui.componentOf(exit));

        ActivityController<ExitActivity> controller = Robolectric.buildActivity(ExitActivity.class, exit).setup();
        // ExitActivity ignores back; only txt_exit finishes it.
        controller.get().onBackPressed();
        assertFalse(controller.get().isFinishing());
        controller.get().findViewById(R.id.txt_exit).performClick();
        assertTrue(controller.get().isFinishing());
    }
}
