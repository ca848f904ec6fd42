// Stand-in for the ad service's points wall, which is not rebuilt here. Nobody earns points from
// it: the balance is 0 until a test's own call sets it, and a spend takes points only while the
// balance covers them.
package net.youmi.android.appoffers;

import android.content.Context;
import android.widget.Toast;

public class AppOffersManager {
	private static int points = 0;

	public static void init(Context ctx, String appId, String appSecret, boolean testMode) {
	}

	public static void showAppOffers(Context ctx) {
		Toast.makeText(ctx, "积分墙", Toast.LENGTH_SHORT).show();
	}

	public static int getPoints(Context ctx) {
		return points;
	}

	public static boolean spendPoints(Context ctx, int amount) {
		if (amount > points)
			return false;
		points -= amount;
		return true;
	}

	/** For tests only. */
	public static void setPoints(int balance) {
		points = balance;
	}
}
