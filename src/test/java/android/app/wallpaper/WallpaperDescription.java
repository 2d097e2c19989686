package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this Android 16 class in its method signatures, and
 * the Android 15 jar lacks it; this empty stand-in lets WallpaperManager load on SDK 35.
 */
public final class WallpaperDescription {
}
