package android.app.wallpaper;

/**
 * Test-only stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this Android 36 class in
 * its method signatures, so WallpaperManager cannot load on the SDK 35 the tests run on without it.
 * Nothing on SDK 35 calls it.
 */
public final class WallpaperDescription {
}
