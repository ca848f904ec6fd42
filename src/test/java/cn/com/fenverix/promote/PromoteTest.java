/*
 * Tests the promote list screen end to end. Each test points the fetch at a local port through the
 * promote.server property, opens the screen from Main's menu, and waits for the answer. One test
 * serves a list file from a local PromoteServer and checks the rows. The other uses a port with no
 * listener and expects a toast and the screen closing.
 */
package cn.com.fenverix.promote;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.mitebex.screenfaker.Host;
import cn.com.mitebex.screenfaker.Main;
import cn.com.mitebex.screenfaker.R;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import promoteserver.PromoteServer;

@RunWith(RobolectricTestRunner.class)
public class PromoteTest {

	@After
	public void tearDown() {
		// Cleared after each test, so a later fetch falls back to the built-in server address.
		System.clearProperty("promote.server");
	}

	/** Opens the promote list from Main's menu, and waits until its fetch has answered. */
	private Promote open(int port) throws Exception {
		System.setProperty("promote.server", "http://localhost:" + port);
		Host.prepare();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		shadowOf(main).clickMenuItem(R.id.menu_promote);
		Intent intent = shadowOf(main).getNextStartedActivity();
		Promote promote = Robolectric.buildActivity(Promote.class, intent).setup().get();
		ListView list = (ListView) promote.findViewById(R.id.promote_list);
		// Polls up to 500 times, 20 ms apart (about 10 s at most), running main-looper tasks on
		// each pass so the fetch's result can reach the list. It stops early once rows appear or
		// the screen starts finishing.
		for (int i = 0; i < 500 && list.getChildCount() == 0 && !promote.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return promote;
	}

	@Test
	public void listShowsTheServersEntriesButNotThisApp() throws Exception {
		HttpServer server = PromoteServer.start(0, "stubs/promoteserver/promote.txt");
		try {
			Promote promote = open(server.getAddress().getPort());
			ListView list = (ListView) promote.findViewById(R.id.promote_list);
			List<String> titles = new ArrayList<>();
			for (int i = 0; i < list.getChildCount(); i++)
				titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
			assertTrue(titles.size() >= 2);
			assertTrue(titles.contains("手电筒"));
			// PromoteServer leaves out the entry whose title equals the name in the query, so this
			// checks that the app asks with its own name.
			assertFalse(titles.contains(promote.getString(R.string.app_name)));
			TextView details = (TextView) list.getChildAt(titles.indexOf("手电筒")).findViewById(R.id.details);
			assertEquals("一键点亮闪光灯", details.getText().toString());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void withoutAServerItToastsAndCloses() throws Exception {
		int port;
		// Binding port 0 gives a free port, and closing the socket right away leaves that port
		// with no listener for the fetch.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Activity promote = open(port);
		assertTrue(promote.isFinishing());
		assertEquals("网络貌似未连接", ShadowToast.getTextOfLatestToast());
	}
}
