/*
 * Shows the installed version and an underlined email line. Taps on the more-apps view and on the
 * email text go through one shared listener, which picks the SupporterUtils call by view id.
 */
package cn.com.mitebex.screenfaker;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

public class About extends Activity {
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.more_app) {
				SupporterUtils.moreApp(About.this);
			} else if (id == R.id.email_text) {
				SupporterUtils.mailTo(About.this);
			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about);

		init();
	}

	private void init() {
		findViewById(R.id.more_app).setOnClickListener(onClickListener);

		String packageName = getApplication().getPackageName();

		// This fallback stays on screen if the package lookup throws NameNotFoundException, which
		// is silently ignored.
		String versionName = "Version: ?.?.?";

		try {
			PackageInfo pi = getPackageManager().getPackageInfo(packageName, 0);
			versionName = "Version: " + pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		((TextView) findViewById(R.id.version_text)).setText(versionName);

		TextView emailText = (TextView) findViewById(R.id.email_text);

		// Wraps the layout's own email text in u tags so it renders underlined; the words are
		// unchanged.
		Spanned email = Html.fromHtml("<u>" + emailText.getText() + "</u>");
		emailText.setText(email);
		emailText.setOnClickListener(onClickListener);
	}
}
