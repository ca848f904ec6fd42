package cn.com.mitebex.screenfaker;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;

/** The device that the app runs on here: a wallpaper set, and media that plays. */
public class Host {
	static final int WALLPAPER = Color.rgb(40, 90, 150);

	public static void prepare() throws IOException {
		// The sound manager outlives a screen that is not destroyed: start each test without it.
		SoundsManager.getInstance(context()).clear();
		// The glass sound lasts 150 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
		Bitmap wallpaper = Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888);
		wallpaper.eraseColor(WALLPAPER);
		WallpaperManager.getInstance(context()).setBitmap(wallpaper);
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}
}
