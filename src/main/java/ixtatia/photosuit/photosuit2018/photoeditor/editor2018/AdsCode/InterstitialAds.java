package ixtatia.photosuit.photosuit2018.photoeditor.editor2018.AdsCode;

import android.app.Activity;
import android.content.Intent;

/**
 * Stands in for the ad network's interstitials; the ad network is not in this build, so the given
 * screen starts at once.
 */
public final class InterstitialAds {
    public static void showInterstitialAndStart(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * finish says whether the calling screen closes after starting the next one.
     */
    public static void showInterstitialAndStartThenFinish(Activity activity, Intent intent, boolean finish) {
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }
}
