/*
 * Drives Main under Robolectric with native graphics, so drawn pixels can be read back. Each test
 * starts from Host.prepare, which sets a known wallpaper colour and 150 ms sounds. A listener
 * added to every new media player counts the sounds that finish. Tests click, touch and send keys
 * to the screen, then check visibility, pixels, vibration, stored preferences and the play count.
 */
package cn.com.mitebex.screenfaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest {
	private static final int EFFECT_01 = Color.rgb(230, 40, 40);
	private static final int EFFECT_03 = Color.rgb(40, 200, 80);

	/** Glass sounds played to their end. */
	private int plays;

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		// Each MediaPlayer created after this gets a completion listener, so plays counts only
		// sounds that ran to their end, not sounds that were merely started.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> player.setOnCompletionListener(mp -> plays++));
	}

	private Main main;

	private void start() {
		main = Robolectric.buildActivity(Main.class).setup().get();
	}

	private View view(int id) {
		return main.findViewById(id);
	}

	private ShadowVibrator vibrator() {
		return shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE));
	}

	/** Lets a second pass, long enough for a sound and a vibration to end. */
	private void settle() {
		// Moves the main looper's clock on by one second and runs what falls due, which covers the
		// 150 ms sound.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The effect as it is drawn, at a point given in parts of its width and height. */
	private int effectPixel(float x, float y) {
		View effect = view(R.id.effect);
		// The bitmap matches the view's size, so the fractions map straight to pixels. On a
		// 320-wide view, x 0.95 reads column 304.
		Bitmap bitmap = Bitmap.createBitmap(effect.getWidth(), effect.getHeight(), Bitmap.Config.ARGB_8888);
		effect.draw(new Canvas(bitmap));
		return bitmap.getPixel((int) (x * effect.getWidth()), (int) (y * effect.getHeight()));
	}

	private void touch(int action, float x, float y) {
		view(R.id.effect).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	private boolean shown() {
		return view(R.id.tool_bar).getVisibility() == View.VISIBLE;
	}

	@Test
	public void startShowsWallpaperEffectToolBarAndAd() {
		start();

		BitmapDrawable bg = (BitmapDrawable) view(R.id.panel).getBackground();
		assertEquals(Host.WALLPAPER, bg.getBitmap().getPixel(5, 5));
		assertEquals(EFFECT_01, effectPixel(0.5f, 0.5f));
		// Starting vibrates with a pattern of a 10 ms wait, then 300 ms on.
		assertArrayEquals(new long[] { 10, 300 }, vibrator().getPattern());
		settle();
		// The startup sound counts only after settle has let it finish.
		assertEquals(1, plays);
		assertTrue(shown());
		assertEquals(View.GONE, view(R.id.effect_bar).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.adView).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.ad_holder).getVisibility());
	}

	@Test
	public void storedNoAdStartsWithoutTheAd() {
		PreferenceManager.getDefaultSharedPreferences(Host.context()).edit().putBoolean("no_ad", true).commit();
		start();

		assertEquals(View.GONE, view(R.id.ad_holder).getVisibility());
	}

	@Test
	public void effectBarOpensClosesAndActsAsRadioGroup() {
		start();
		settle();
		view(R.id.add_effect).performClick();
		assertEquals(View.VISIBLE, view(R.id.effect_bar).getVisibility());

		view(R.id.effect_btn_03).performClick();
		assertTrue(((ToggleButton) view(R.id.effect_btn_03)).isChecked());
		assertFalse(((ToggleButton) view(R.id.effect_btn_01)).isChecked());
		// Vibration is checked before settle, while it is still running. This switch gives the
		// second play; startup gave the first.
		assertTrue(vibrator().isVibrating());
		settle();
		assertEquals(2, plays);
		assertEquals(EFFECT_03, effectPixel(0.5f, 0.5f));
		// The checked one can't be unchecked by a touch.
		assertFalse(view(R.id.effect_btn_03).isClickable());

		view(R.id.add_effect).performClick();
		assertEquals(View.GONE, view(R.id.effect_bar).getVisibility());
	}

	@Test
	public void firstEffectFollowsADrag() {
		start();
		View effect = view(R.id.effect);
		float w = effect.getWidth();
		// Before the drag, the first effect does not reach 95% of the width, so that pixel is
		// still transparent.
		assertEquals(Color.TRANSPARENT, effectPixel(0.95f, 0.5f));

		touch(MotionEvent.ACTION_DOWN, w / 2, 100);
		// Drags right by 30% of the width, from w/2 to 0.8w, after which the effect is expected to
		// reach the point at 0.95.
		touch(MotionEvent.ACTION_MOVE, w / 2 + 0.3f * w, 100);
		touch(MotionEvent.ACTION_UP, w / 2 + 0.3f * w, 100);

		assertEquals(EFFECT_01, effectPixel(0.95f, 0.5f));
	}

	@Test
	public void otherEffectsAreFullScreenAndTwoQuickTouchesHideAndShow() {
		start();
		view(R.id.add_effect).performClick();
		view(R.id.effect_btn_02).performClick();

		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_MOVE, 200, 10);
		assertFalse(shown());
		assertEquals(View.GONE, view(R.id.effect_bar).getVisibility());
		assertEquals(View.GONE, view(R.id.adView).getVisibility());
		touch(MotionEvent.ACTION_UP, 200, 10);
		// A down right after the previous up counts as the second quick touch and brings
		// everything back.
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		assertTrue(shown());
		assertEquals(View.VISIBLE, view(R.id.effect_bar).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.adView).getVisibility());
	}

	@Test
	public void hideButtonMenuAndBackShowAndHide() {
		start();
		view(R.id.hide).performClick();
		assertFalse(shown());

		main.openOptionsMenu();
		Menu menu = shadowOf(main).getOptionsMenu();
		// The host shows no panel: tell the screen, as the window does when it opens.
		main.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, menu);
		assertEquals("显示", menu.findItem(R.id.menu_show).getTitle());
		shadowOf(main).clickMenuItem(R.id.menu_show);
		assertTrue(shown());

		view(R.id.hide).performClick();
		back();
		// With the bars hidden, the first back shows them instead of closing; the second back
		// closes the screen.
		assertTrue(shown());
		assertFalse(main.isFinishing());
		back();
		assertTrue(main.isFinishing());
	}

	private void back() {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backgroundDialogSwitchesBetweenBlackAndWallpaper() {
		start();
		view(R.id.bg_switch).performClick();
		// Item 1 of the background list is black, and item 0 is the wallpaper.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(Color.BLACK, ((ColorDrawable) view(R.id.panel).getBackground()).getColor());

		view(R.id.bg_switch).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog marks the current choice, so after black was picked it opens with item 1
		// checked.
		assertEquals(1, dialog.getListView().getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(0);
		assertFalse(dialog.isShowing());
		BitmapDrawable bg = (BitmapDrawable) view(R.id.panel).getBackground();
		assertEquals(Host.WALLPAPER, bg.getBitmap().getPixel(5, 5));
	}

	@Test
	public void settingsTicksAreStoredAndRuleTheNextEffect() {
		start();
		view(R.id.add_effect).performClick();
		settle();
		view(R.id.settings).performClick();
		// Lays the dialog's list out, so its ticks can be touched.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 toggles sound and item 1 toggles vibration, and each click is written to
		// preferences at once.
		shadowOf(dialog).clickOnItem(0);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("sound", true));

		view(R.id.effect_btn_02).performClick();
		assertTrue(vibrator().isVibrating());
		settle();
		// With sound off, effect 02 vibrates but adds no play, so the single play is the startup
		// sound.
		assertEquals(1, plays);

		shadowOf(dialog).clickOnItem(1);
		// Turns vibration off and sound back on, so effect 03 plays without vibrating and the
		// count reaches 2.
		shadowOf(dialog).clickOnItem(0);
		view(R.id.effect_btn_03).performClick();
		assertFalse(vibrator().isVibrating());
		settle();
		assertEquals(2, plays);
	}
}
