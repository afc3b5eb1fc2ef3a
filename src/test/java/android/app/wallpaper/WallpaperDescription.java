package android.app.wallpaper;

/**
 * A class that Robolectric 4.18.1's WallpaperManager support loads on SDK 35 although that
 * platform does not have it; without it setting a wallpaper fails to load WallpaperManager.
 */
public final class WallpaperDescription {
}
