// Host stand-in: an empty class of an SDK 36 name. Robolectric 4.18.1's wallpaper shadow names it,
// and the SDK 35 runtime lacks it, so WallpaperManager could not load without it. Not app code.
package android.app.wallpaper;

public final class WallpaperDescription {
}
