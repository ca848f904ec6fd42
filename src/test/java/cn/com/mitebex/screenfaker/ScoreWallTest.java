/*
 * Tests Main's points menu items against AppOffersManager, whose balance each test sets by hand.
 * setUp prepares the device, zeroes the balance and starts Main. The helpers click a menu item,
 * pick an option of the hide-the-ad list and press the positive button, running the main looper
 * after each step so the next dialog or toast appears. Tests check messages, toasts, the balance
 * after spends and the ad holder's visibility, including after a restart.
 */
package cn.com.mitebex.screenfaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import net.youmi.android.appoffers.AppOffersManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScoreWallTest {
	private static final String HIDDEN = "您的广告已经隐藏了，无需消费积分";

	private Main main;

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		// The balance is a static field that outlives a test, so it is zeroed before each start.
		AppOffersManager.setPoints(0);
		start();
	}

	private void start() {
		main = Robolectric.buildActivity(Main.class).setup().get();
	}

	private AlertDialog menu(int item) {
		shadowOf(main).clickMenuItem(item);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Chooses an option of the hide-the-ad menu item, and answers what it asks with yes. */
	private AlertDialog hideAd(int option) {
		shadowOf(menu(R.id.menu_consume_score)).clickOnItem(option);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void yes(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int adHolder() {
		return main.findViewById(R.id.ad_holder).getVisibility();
	}

	@Test
	public void getPointsOpensTheWall() {
		shadowOf(main).clickMenuItem(R.id.menu_add_score);
		assertEquals("积分墙", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void viewPointsShowsTheBalance() {
		AppOffersManager.setPoints(12);
		assertEquals("您的积分是：12", shadowOf(menu(R.id.menu_view_score)).getMessage());
	}

	@Test
	public void withTooFewPointsTheDialogOpensTheWall() {
		AppOffersManager.setPoints(4);
		AlertDialog dialog = hideAd(0);
		// Option 0 costs 5, so a balance of 4 is short, and answering yes opens the wall instead
		// of spending.
		assertEquals("您的积分为4，隐藏广告一次只需消费5积分, 请获取更多积分", shadowOf(dialog).getMessage());
		yes(dialog);
		assertEquals("积分墙", ShadowToast.getTextOfLatestToast());
		assertEquals(4, AppOffersManager.getPoints(main));
		assertEquals(View.VISIBLE, adHolder());
	}

	@Test
	public void hidingOnceSpendsFiveForThisRunOnly() {
		AppOffersManager.setPoints(7);
		yes(hideAd(0));
		assertEquals("成功，消费愉快：）", ShadowToast.getTextOfLatestToast());
		// 7 - 5 leaves 2 after hiding once.
		assertEquals(2, AppOffersManager.getPoints(main));
		assertEquals(View.GONE, adHolder());
		// Showing the bars again leaves the ad hidden.
		main.findViewById(R.id.hide).performClick();
		main.findViewById(R.id.hide).performClick();
		assertEquals(View.GONE, adHolder());

		// A new Main shows the ad again, because hiding once lasts only while that Main runs.
		start();
		assertEquals(View.VISIBLE, adHolder());
	}

	@Test
	public void hidingForGoodSpends888AndLasts() {
		AppOffersManager.setPoints(900);
		AlertDialog dialog = hideAd(1);
		assertEquals("亲，您当前有900积分哦，永久隐藏广告只需消费888个积分，确定吗？", shadowOf(dialog).getMessage());
		yes(dialog);
		// 900 - 888 leaves 12, and no_ad is saved so later starts keep the ad hidden.
		assertEquals(12, AppOffersManager.getPoints(main));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("no_ad", false));

		start();
		assertEquals(View.GONE, adHolder());
		hideAd(0);
		assertEquals(HIDDEN, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		hideAd(1);
		assertEquals(HIDDEN, ShadowToast.getTextOfLatestToast());
		// Once no_ad is set, neither option spends; each only shows a toast.
		assertEquals(12, AppOffersManager.getPoints(main));
	}

	@Test
	public void aRefusedSpendLeavesTheAd() {
		AppOffersManager.setPoints(5);
		AlertDialog dialog = hideAd(0);
		// The balance falls while the question is open.
		AppOffersManager.setPoints(3);
		yes(dialog);
		// The spend of 5 fails against a balance of 3, because spendPoints refuses any amount
		// above the balance. The ad therefore stays and the balance is unchanged.
		assertEquals("消费失败，估计网络不给力，请重试", ShadowToast.getTextOfLatestToast());
		assertEquals(3, AppOffersManager.getPoints(main));
		assertEquals(View.VISIBLE, adHolder());
	}
}
