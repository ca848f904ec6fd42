/*
 * Shows an effect image over a background from ScreenUtils.takeAShot, with a sliding tool bar, an
 * effect bar of six toggle buttons and an ad view. The six effect buttons act as a radio group:
 * checking one unchecks and re-enables the others, locks itself, loads its drawable into the
 * EffectView and gives sound or vibration feedback by the saved settings. showOrHide toggles the
 * bars and ad together and is reached from the hide button, the menu, the back key and a double
 * tap in EffectView. Spending score through ScoreWallUtils hides the ad for the session or, via
 * the no_ad preference, for good.
 */
package cn.com.mitebex.screenfaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.com.fenverix.promote.Promote;

import net.youmi.android.AdManager;
import net.youmi.android.AdView;

public class Main extends Activity {
	private View panel;
	private View toolBar;
	private View effectBar;
	private ToggleButton addEffectBtn;
	private EffectView effectPanel;
	private ToggleButton effectBtn1;
	private ToggleButton effectBtn2;
	private ToggleButton effectBtn3;
	private ToggleButton effectBtn4;
	private ToggleButton effectBtn5;
	private ToggleButton effectBtn6;
	private Animation slideShowAnim;
	private Animation slideHideAnim;
	private AdView ad;

	static {
		// Runs once when the class loads, so AdManager.init is called before setContentView
		// inflates the AdView.
		AdManager.init("YOUR_APP_ID", "YOUR_APP_SECRET", 30, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		init();
		initId();
	}

	private void initId() {
		ScoreWallUtils.init(this);
		// noAd starts false and is read here from the saved no_ad flag; only the permanent option
		// writes that flag, so a one-time hide ends when the activity is recreated.
		noAd = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("no_ad", false);
		if (noAd)
			findViewById(R.id.ad_holder).setVisibility(View.GONE);
	}

	private void init() {
		ad = (AdView) findViewById(R.id.adView);
		panel = findViewById(R.id.panel);
		effectPanel = (EffectView) findViewById(R.id.effect);
		toolBar = findViewById(R.id.tool_bar);

		effectBar = findViewById(R.id.effect_bar);
		effectBtn1 = (ToggleButton) findViewById(R.id.effect_btn_01);
		effectBtn2 = (ToggleButton) findViewById(R.id.effect_btn_02);
		effectBtn3 = (ToggleButton) findViewById(R.id.effect_btn_03);
		effectBtn4 = (ToggleButton) findViewById(R.id.effect_btn_04);
		effectBtn5 = (ToggleButton) findViewById(R.id.effect_btn_05);
		effectBtn6 = (ToggleButton) findViewById(R.id.effect_btn_06);
		addEffectBtn = (ToggleButton) findViewById(R.id.add_effect);

		slideShowAnim = AnimationUtils.loadAnimation(this, R.anim.slide_show);
		slideHideAnim = AnimationUtils.loadAnimation(this, R.anim.slide_hide);

		addEffectBtn.setOnCheckedChangeListener(onCheckedChangeListener);
		effectBtn1.setOnCheckedChangeListener(onCheckedChangeListener);
		effectBtn2.setOnCheckedChangeListener(onCheckedChangeListener);
		effectBtn3.setOnCheckedChangeListener(onCheckedChangeListener);
		effectBtn4.setOnCheckedChangeListener(onCheckedChangeListener);
		effectBtn5.setOnCheckedChangeListener(onCheckedChangeListener);
		effectBtn6.setOnCheckedChangeListener(onCheckedChangeListener);

		findViewById(R.id.hide).setOnClickListener(onClickListner);
		findViewById(R.id.bg_switch).setOnClickListener(onClickListner);
		findViewById(R.id.settings).setOnClickListener(onClickListner);

		loadBg(panel, this);

		// The listener is already attached, so this check runs it: effect 1 is applied and
		// feedback plays as the screen opens.
		effectBtn1.setChecked(true);
		toolBar.startAnimation(slideShowAnim);
	}

	/**
	 * Only a button turning on does work. Unchecking the others re-enters this listener with
	 * isChecked false, which does nothing. The chosen button is made unclickable so tapping it
	 * again cannot uncheck it and leave no effect selected.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int id = buttonView.getId();
			if (id == R.id.add_effect) {
				if (isChecked) {
					// Visibility is set before the animation starts, so the bar appears at once
					// and the slide plays on top.
					effectBar.setVisibility(View.VISIBLE);
					effectBar.startAnimation(slideShowAnim);
				} else {
					effectBar.setVisibility(View.GONE);
					effectBar.startAnimation(slideHideAnim);
				}
			} else if (id == R.id.effect_btn_01) {
				if (isChecked) {
					effectBtn1.setClickable(false);
					effectBtn2.setClickable(true);
					effectBtn3.setClickable(true);
					effectBtn4.setClickable(true);
					effectBtn5.setClickable(true);
					effectBtn6.setClickable(true);
					effectBtn2.setChecked(false);
					effectBtn3.setChecked(false);
					effectBtn4.setChecked(false);
					effectBtn5.setChecked(false);
					effectBtn6.setChecked(false);
					addEffect(effectPanel, R.drawable.effect_01);
					makeSoundAndVibrator();
				}
			} else if (id == R.id.effect_btn_02) {

				if (isChecked) {
					effectBtn1.setClickable(true);
					effectBtn2.setClickable(false);
					effectBtn3.setClickable(true);
					effectBtn4.setClickable(true);
					effectBtn5.setClickable(true);
					effectBtn6.setClickable(true);
					effectBtn1.setChecked(false);
					effectBtn3.setChecked(false);
					effectBtn4.setChecked(false);
					effectBtn5.setChecked(false);
					effectBtn6.setChecked(false);
					addEffect(effectPanel, R.drawable.effect_02);
					makeSoundAndVibrator();
				}
			} else if (id == R.id.effect_btn_03) {
				if (isChecked) {
					effectBtn1.setClickable(true);
					effectBtn2.setClickable(true);
					effectBtn3.setClickable(false);
					effectBtn4.setClickable(true);
					effectBtn5.setClickable(true);
					effectBtn6.setClickable(true);
					effectBtn1.setChecked(false);
					effectBtn2.setChecked(false);
					effectBtn4.setChecked(false);
					effectBtn5.setChecked(false);
					effectBtn6.setChecked(false);
					addEffect(effectPanel, R.drawable.effect_03);
					makeSoundAndVibrator();
				}
			} else if (id == R.id.effect_btn_04) {
				if (isChecked) {
					effectBtn1.setClickable(true);
					effectBtn2.setClickable(true);
					effectBtn3.setClickable(true);
					effectBtn4.setClickable(false);
					effectBtn5.setClickable(true);
					effectBtn6.setClickable(true);
					effectBtn1.setChecked(false);
					effectBtn2.setChecked(false);
					effectBtn3.setChecked(false);
					effectBtn5.setChecked(false);
					effectBtn6.setChecked(false);
					addEffect(effectPanel, R.drawable.effect_04);
					makeSoundAndVibrator();
				}
			} else if (id == R.id.effect_btn_05) {
				if (isChecked) {
					effectBtn1.setClickable(true);
					effectBtn2.setClickable(true);
					effectBtn3.setClickable(true);
					effectBtn4.setClickable(true);
					effectBtn5.setClickable(false);
					effectBtn6.setClickable(true);
					effectBtn1.setChecked(false);
					effectBtn2.setChecked(false);
					effectBtn3.setChecked(false);
					effectBtn4.setChecked(false);
					effectBtn6.setChecked(false);
					addEffect(effectPanel, R.drawable.effect_05);
					makeSoundAndVibrator();
				}
			} else if (id == R.id.effect_btn_06) {
				if (isChecked) {
					effectBtn1.setClickable(true);
					effectBtn2.setClickable(true);
					effectBtn3.setClickable(true);
					effectBtn4.setClickable(true);
					effectBtn5.setClickable(true);
					effectBtn6.setClickable(false);
					effectBtn1.setChecked(false);
					effectBtn2.setChecked(false);
					effectBtn3.setChecked(false);
					effectBtn4.setChecked(false);
					effectBtn5.setChecked(false);
					addEffect(effectPanel, R.drawable.effect_06);
					makeSoundAndVibrator();
				}
			}
		}
	};

	/**
	 * Effect 1 is the only drag-mode image; every other drawable puts the view into full-screen
	 * mode. The mode is set on effectPanel while position and image go to imageView; every shown
	 * caller passes effectPanel.
	 */
	private final void addEffect(EffectView imageView, int resourceId) {
		if (resourceId == R.drawable.effect_01) {
			effectPanel.setFullScreenEffect(false);
		} else {
			effectPanel.setFullScreenEffect(true);
		}
		// The offset is cleared so a new image starts unshifted rather than where the last one was
		// dragged.
		imageView.resetPosition();
		imageView.setImageResource(resourceId);
	}

	/**
	 * Android vibration pattern: 10 ms off, then 300 ms on.
	 */
	private static final long[] VIBRATOR_PATTERN = new long[] { 10, 300 };
	private Vibrator vibrator;
	private SoundsManager soundsManager;

	private void makeSoundAndVibrator() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		boolean sound = pref.getBoolean("sound", true);
		boolean vibration = pref.getBoolean("vibration", true);

		if (vibration) {
			// The Vibrator and SoundsManager are fetched lazily on first use and kept for later
			// calls.
			if (vibrator == null)
				vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			// A repeat index of -1 plays the pattern once.
			int noRepeat = -1;
			vibrator.vibrate(VIBRATOR_PATTERN, noRepeat);
		}
		if (sound) {
			if (soundsManager == null)
				soundsManager = SoundsManager.getInstance(this);
			soundsManager.start(SoundsManager.GLASS);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// soundsManager is null if no sound ever played, so clear is only called when it exists.
		if (soundsManager != null)
			soundsManager.clear();
	}

	private final static void loadBg(View panel, Context ctx) {
		Drawable bg = ScreenUtils.takeAShot(ctx);
		panel.setBackgroundDrawable(bg);
	}

	private View.OnClickListener onClickListner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.hide) {
				showOrHide();
			} else if (id == R.id.bg_switch) {
				showSwitchBgDialog();
			} else if (id == R.id.settings) {
				showSettingsDialog();
			}
		}

	};

	/**
	 * Index 0 maps to the sound key and 1 to vibration in the dialog's listener, so order must
	 * match.
	 */
	private static final CharSequence[] ITEMS = { "声音", "震动" };

	private void showSettingsDialog() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		boolean sound = pref.getBoolean("sound", true);
		boolean vibration = pref.getBoolean("vibration", true);
		final SharedPreferences.Editor editor = pref.edit();

		// The boxes start from the saved values, which default to true as in makeSoundAndVibrator.
		final boolean[] checks = { sound, vibration };

		new AlertDialog.Builder(this).setMultiChoiceItems(ITEMS, checks, new DialogInterface.OnMultiChoiceClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				if (which == 0) {
					// Each tick is committed at once; the dialog has no confirm button.
					editor.putBoolean("sound", isChecked).commit();
				} else if (which == 1) {
					editor.putBoolean("vibration", isChecked).commit();
				}
			}
		}).create().show();
	}

	private static final CharSequence[] BGS = { "Current Wallpaper", "Black Background" };

	/**
	 * Defaults to 0, so the background dialog first marks the wallpaper entry; the choice lives
	 * only in memory.
	 */
	private int bgIndex;

	private void showSwitchBgDialog() {
		new AlertDialog.Builder(this).setSingleChoiceItems(BGS, bgIndex, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				bgIndex = which;
				if (which == 0) {
					// Choosing 0 calls loadBg again rather than reusing an earlier drawable.
					loadBg(panel, Main.this);
				} else if (which == 1) {
					panel.setBackgroundColor(getResources().getColor(android.R.color.black));
				}

				dialog.dismiss();
			}
		}).create().show();
	}

	protected void showOrHide() {
		// True when the tool bar is hidden, so each call flips the current state.
		boolean isShow = toolBar.getVisibility() != View.VISIBLE;

		if (isShow) {
			// The effect bar is only shown or hidden when its toggle is on, so a bar closed by the
			// user stays closed across hide and show.
			if (addEffectBtn.isChecked()) {
				effectBar.setVisibility(View.VISIBLE);
				effectBar.startAnimation(slideShowAnim);
			}
			toolBar.setVisibility(View.VISIBLE);
			// With ads hidden the ad view is never made visible again.
			if (!noAd) {
				ad.setVisibility(View.VISIBLE);
				ad.startAnimation(slideShowAnim);
			}
			toolBar.startAnimation(slideShowAnim);
		} else {
			if (addEffectBtn.isChecked()) {
				effectBar.setVisibility(View.GONE);
				effectBar.startAnimation(slideHideAnim);
			}
			toolBar.setVisibility(View.GONE);
			if (!noAd) {
				ad.setVisibility(View.GONE);
				ad.startAnimation(slideHideAnim);
			}
			toolBar.startAnimation(slideHideAnim);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			boolean hided = toolBar.getVisibility() != View.VISIBLE;

			if (hided) {
				showOrHide();
				// Back while the bars are hidden brings them back and returns false instead of
				// passing the key on, so it does not go to the default back handling; when they
				// are visible the default handling runs.
				return false;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		super.onMenuOpened(featureId, menu);

		if (menu != null) {
			MenuItem showOrHide = menu.findItem(R.id.menu_show);

			// Same test as showOrHide, so the item's title names what pressing it would do.
			boolean isShow = toolBar.getVisibility() != View.VISIBLE;
			if (isShow) {
				showOrHide.setTitle("显示");
				showOrHide.setIcon(R.drawable.menu_show);
			} else {
				showOrHide.setTitle("隐藏");
				showOrHide.setIcon(R.drawable.menu_hide);

			}
		}

		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_show:
			showOrHide();
			break;
		case R.id.menu_promote:
			Intent i = new Intent(this, Promote.class);
			startActivity(i);
			break;
		case R.id.menu_add_score:
			ScoreWallUtils.getScore(this);
			break;
		case R.id.menu_view_score:
			ScoreWallUtils.viewScore(this);
			break;
		case R.id.menu_consume_score:
			consumeScore();
			break;
		}
		// The default handling runs after every item, handled or not.
		return super.onMenuItemSelected(featureId, item);
	}

	private boolean noAd = false;

	/**
	 * Offers two ways to spend score. Both refuse with a toast when ads are already hidden. The ok
	 * callbacks do the hiding: the first option sets only the noAd field, while the second also
	 * commits no_ad so initId hides the ad on later launches.
	 */
	private void consumeScore() {
		new AlertDialog.Builder(this).setItems(new String[] { "隐藏广告一次", "永久隐藏广告" }, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (which == 0) {
					if (noAd) {
						Toast.makeText(Main.this, "您的广告已经隐藏了，无需消费积分", Toast.LENGTH_SHORT).show();
					} else {
						ScoreWallUtils.consumeScore1(Main.this, new ScoreWallUtils.CallBack() {

							@Override
							public void ok() {
								findViewById(R.id.ad_holder).setVisibility(View.GONE);
								noAd = true;
							}
						});
					}
				} else if (which == 1) {
					if (noAd) {
						Toast.makeText(Main.this, "您的广告已经隐藏了，无需消费积分", Toast.LENGTH_SHORT).show();
					} else {
						ScoreWallUtils.consumeScore2(Main.this, new ScoreWallUtils.CallBack() {

							@Override
							public void ok() {
								PreferenceManager.getDefaultSharedPreferences(Main.this).edit().putBoolean("no_ad", true).commit();
								findViewById(R.id.ad_holder).setVisibility(View.GONE);
								noAd = true;
							}
						});
					}
				}
			}
		}).create().show();
	}

}
