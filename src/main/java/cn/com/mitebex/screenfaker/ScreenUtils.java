/*
 * Returns the system wallpaper as a drawable. It decodes the wallpaper file when one is set, and
 * falls back to WallpaperManager's own drawable when getWallpaperFile gives null.
 */
package cn.com.mitebex.screenfaker;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;

public class ScreenUtils {

	/**
	 * The current wallpaper: the file the device has set, or the built-in one when none is set.
	 */
	public static Drawable takeAShot(Context ctx) {
		WallpaperManager wm = WallpaperManager.getInstance(ctx);
		ParcelFileDescriptor pfd = wm.getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
		if (pfd == null)
			return wm.getDrawable();
		InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(pfd);
		try {
			// The stream is closed in finally whether or not decoding throws, and closing it also
			// closes the descriptor.
			return new BitmapDrawable(ctx.getResources(), BitmapFactory.decodeStream(in));
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
