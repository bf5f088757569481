/*
 * Test-only stand-in: Robolectric 4.18.1's ShadowWallpaperManager declares members of this API 36
 * type, which the SDK 35 android-all lacks, so WallpaperManager cannot load without it. The
 * shadow touches it only on API 36, so the type alone is enough.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
