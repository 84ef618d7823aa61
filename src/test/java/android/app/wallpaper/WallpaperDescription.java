package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class
 * in its method signatures, and SDK 35 lacks it, so WallpaperManager could not load on this host.
 * This empty class lets the shadow load; nothing uses it on SDK 35.
 */
public final class WallpaperDescription {
}
