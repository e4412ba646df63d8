package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.content.Context;

/**
 * Stands in for the ad network's tracker; the ad network is not in this build, so nothing is
 * tracked.
 */
public final class AdTracker {
    public static void initialize(Context context) {
    }

    public static void track(AdType type, int count) {
    }
}
