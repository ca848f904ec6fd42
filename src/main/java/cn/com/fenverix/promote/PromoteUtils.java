package cn.com.fenverix.promote;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Asks the promote server for the apps it promotes to an app. The answer is plain UTF-8 text, one
 * entry a line, its fields (title, details) split by tabs.
 */
public class PromoteUtils {
	/** The server's address; the system property promote.server points it elsewhere. */
	private static final String SERVER = "http://localhost:8765";

	/**
	 * Null when the server can't be reached or fails.
	 */
	public static ArrayList<String[]> getList(String name) {
		try {
			String server = System.getProperty("promote.server", SERVER);
			URL url = new URL(server + "/list?name=" + URLEncoder.encode(name, "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
				ArrayList<String[]> list = new ArrayList<String[]>();
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.length() > 0)
						list.add(line.split("\t", 2));
				}
				return list;
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
