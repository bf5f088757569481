/*
 * Stand-in for an Android 16 (API 36) type that Robolectric 4.18.1's ShadowWallpaperManager names
 * in its members: the SDK 35 android-all lacks it, so WallpaperManager cannot load without it. The
 * shadow uses it only on API 36, so the type alone is enough.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
