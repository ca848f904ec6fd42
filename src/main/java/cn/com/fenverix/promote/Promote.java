/*
 * Shows a list of entries that is loaded off the UI thread. onCreate attaches a PromoteAdapter to
 * the list view and creates a Handler, then loading shows a progress dialog while a worker thread
 * calls PromoteUtils.getList with the app name. The result is posted back through the handler: a
 * null result shows a toast and closes the screen, and anything else goes to the adapter.
 */
package cn.com.fenverix.promote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.mitebex.screenfaker.R;

import java.util.ArrayList;

public class Promote extends Activity {
	private Handler handler;
	private PromoteAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.promote);

		init();
		loading();
	}

	private void init() {
		ListView list = (ListView) findViewById(R.id.promote_list);
		adapter = new PromoteAdapter(this);
		list.setAdapter(adapter);

		// The handler is created here on the UI thread, so the worker's posts run there; init must
		// run before loading or handler would still be null.
		this.handler = new Handler();
	}

	private void loading() {
		final ProgressDialog progressDialog = ProgressDialog.show(this, null,
				"检查中...", true);

		new Thread() {
			@Override
			public void run() {
				String name = getResources().getString(R.string.app_name);
				final ArrayList<String[]> data = PromoteUtils.getList(name);
				progressDialog.dismiss();
				if (data == null) {
					// Toasts need a looper, so show it on the UI thread
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(Promote.this, "网络貌似未连接", Toast.LENGTH_SHORT).show();
							finish();
						}
					});
				} else {
					handler.post(new Runnable() {

						@Override
						public void run() {
							adapter.updateUI(data);
						}
					});
				}
			}
		}.start();
	}
}
