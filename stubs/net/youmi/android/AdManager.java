// Stand-in for the ad service's SDK, which is not rebuilt here: it only takes the app's keys.
package net.youmi.android;

public class AdManager {

	public static void init(String appId, String appSecret, int refreshInterval, boolean testMode) {
	}
}
