// API 36 type named by Robolectric 4.18.1's ShadowWallpaperManager; absent from android-all 35.
package android.app.wallpaper;

public final class WallpaperDescription {
}
