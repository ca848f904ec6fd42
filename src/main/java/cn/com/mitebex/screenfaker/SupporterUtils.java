/*
 * Opens outside screens for feedback and promotion: store pages through market: URIs, an email
 * draft, and the About activity. mailTo builds its text with createBody, which adds the device
 * model, screen size in pixels, Android release and app version below some blank lines.
 */
package cn.com.mitebex.screenfaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

public class SupporterUtils {

	public static final void rateApp(final Context ctx) {
		// Store details page for this app's own package name.
		final String path = "market://details?id=" + ctx.getPackageName();
		final Uri uri = Uri.parse(path);
		final Intent i = new Intent(Intent.ACTION_VIEW, uri);
		ctx.startActivity(i);
	}

	public static final void moreApp(final Context ctx) {

		final String developer = "\"Sample Studio\"";
		// Store search by publisher; the name is quoted so the several words match as one name.
		final Uri uri = Uri.parse("market://search?q=pub:" + developer);
		final Intent i = new Intent(Intent.ACTION_VIEW, uri);
		ctx.startActivity(i);
	}

	public static final void mailTo(final Activity ctx) {

		final String appName = ctx.getResources().getString(R.string.app_name);

		final String body = createBody(ctx);

		final Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
		sendIntent.putExtra(Intent.EXTRA_TEXT, body);
		sendIntent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { "feedback@mail.example" });
		// The message/rfc822 type makes the chooser offer email apps.
		sendIntent.setType("message/rfc822");
		ctx.startActivity(sendIntent);
	}

	public static void showAboutPanel(Context ctx) {
		Intent intent = new Intent(ctx, About.class);
		ctx.startActivity(intent);
	}

	/**
	 * The tail reads like "My phone: MODEL-1080x1920", then the Android release and the app
	 * version on their own lines.
	 */
	private static final String createBody(final Activity ctx) {

		// Stays the literal text "null" if the lookup throws NameNotFoundException, which is
		// swallowed.
		String currentVersion = "null";
		try {
			final String packageName = ctx.getApplication().getPackageName();

			final PackageInfo pi = ctx.getApplication().getPackageManager()
					.getPackageInfo(packageName, 0);
			currentVersion = pi.versionName;
		} catch (final PackageManager.NameNotFoundException e) {
		}

		final DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		// These reflect the current orientation, so width and height swap when the device is
		// rotated.
		final int w = metrics.widthPixels;
		final int h = metrics.heightPixels;

		final StringBuilder buf = new StringBuilder();
		// Four leading newlines leave room above the separator for the user's own message.
		buf.append("\n\n\n\n").append("----------\nMy phone: ")
				.append(Build.MODEL).append("-").append(w).append("x")
				.append(h).append("  \n").append("Android: ")
				.append(Build.VERSION.RELEASE).append("  \n")
				.append("App Version: ").append(currentVersion);
		return buf.toString();
	}

}
