package ixtatia.photosuit.photosuit2018.photoeditor.editor2018.AdsCode;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Stands in for the ad network's banner and native ads; the ad network is not in this build, so
 * no ad is shown and the containers are hidden.
 */
public final class BannerAds {
    public static void loadBanner(Activity activity, ViewGroup container) {
        container.setVisibility(View.GONE);
    }

    /**
     * The placeholder image stays where the native ad would have been.
     */
    public static void loadNativeAd(Activity activity, ViewGroup container, ImageView placeholder) {
        container.setVisibility(View.GONE);
    }
}
