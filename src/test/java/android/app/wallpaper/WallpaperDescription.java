package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in its methods, so on
 * SDK 35 the shadow cannot load without it. Only its name is needed.
 */
public final class WallpaperDescription {
}
