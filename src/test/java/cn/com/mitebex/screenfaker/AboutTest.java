/*
 * Tests the About screen and the store links that SupporterUtils starts. Each test builds a plain
 * caller activity, calls a helper, and reads the intent Robolectric records instead of launching
 * it. The About tests then build About from that intent and check its version text, the store
 * search link and the mail it composes.
 */
package cn.com.mitebex.screenfaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	private About openAbout() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		SupporterUtils.showAboutPanel(caller);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		// Confirms the helper targets About before its intent is used to build the screen.
		assertEquals(About.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(About.class, intent).setup().get();
	}

	@Test
	public void aboutShowsTheVersion() {
		About about = openAbout();
		assertEquals("Version: 1.0", ((TextView) about.findViewById(R.id.version_text)).getText().toString());
	}

	@Test
	public void linksOpenTheStoreSearchAndAMail() {
		About about = openAbout();
		about.findViewById(R.id.more_app).performClick();
		Intent search = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		assertEquals("market://search?q=pub:\"Sample Studio\"", search.getData().toString());

		TextView email = (TextView) about.findViewById(R.id.email_text);
		email.performClick();
		Intent mail = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { email.getText().toString() }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(about.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body gives the screen size from the display metrics as width x height in pixels. For
		// example, a 320 by 480 screen gives "-320x480" after the model.
		int w = about.getResources().getDisplayMetrics().widthPixels;
		int h = about.getResources().getDisplayMetrics().heightPixels;
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.contains("My phone: " + Build.MODEL + "-" + w + "x" + h));
		assertTrue(body, body.contains("Android: " + Build.VERSION.RELEASE));
		// The app version line must be the last thing in the body.
		assertTrue(body, body.endsWith("App Version: 1.0"));
	}

	@Test
	public void rateAppOpensTheStorePage() {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		SupporterUtils.rateApp(caller);
		Intent intent = shadowOf(caller).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=cn.com.mitebex.screenfaker", intent.getData().toString());
	}
}
