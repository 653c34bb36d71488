/*
 * Serves as the app's entry screen and has two paths. When a launcher asks to create a shortcut,
 * it returns the shortcut description and closes without showing anything. Otherwise it shows the
 * splash layout and posts a delayed message. When that message arrives, it checks a flag in the
 * activity's own preferences. If the flag is unset, it opens the terms-and-conditions dialog; if
 * set, it starts the scan screen and finishes. onDestroy drops any pending message so the timer
 * cannot fire after the screen is gone.
 */
package com.dordalin.nutritionapp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.Menu;

import com.dordalin.nutritionapp.R;
import com.dordalin.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.nutritionapp.ui.dialog.DialogFactory;

public class SplashActivity extends DordalinSubscriberActivity {
	// time in milliseconds
	private static final long SPLASHTIME = 1500;
	/**
	 * Message code shared by the delayed send, the handler's switch, and removeMessages in
	 * onDestroy.
	 */
	private static final int STOPSPLASH = 0;
	/**
	 * Extra key placed on the shortcut's launch intent, carrying a fixed label.
	 */
	private static final String EXTRA_KEY = "com.dordalin.nutritionapp.ui.activity.SplashActivity";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		Intent intent = getIntent();
		String action = intent.getAction();

		// A launcher sends ACTION_CREATE_SHORTCUT when the user adds a shortcut. In that case the
		// result is set and the activity closes without inflating any layout.
		if (Intent.ACTION_CREATE_SHORTCUT.equals(action)) {
			setupShortcut();
			finish();

		} else

		{
			setContentView(R.layout.main);
			Message msg = new Message();
			msg.what = STOPSPLASH;
			// The splash stays on screen for SPLASHTIME, which is 1500 ms, before the handler
			// decides what to show next.
			splashHandler.sendMessageDelayed(msg, SPLASHTIME);
		}
	}

	// handler for splash screen
	private Handler splashHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case STOPSPLASH:

				// getPreferences uses a preferences file private to this activity, so the flag
				// lives only there.
				SharedPreferences pref = SplashActivity.this
						.getPreferences(Context.MODE_PRIVATE);
				
				// The default is false, so on a first run, or after app data is cleared, the
				// dialog is shown. This branch does not call finish, so the splash screen stays
				// underneath the dialog.
				if (!pref.getBoolean(SplashActivity.this
						.getString(R.string.settingsTC), false)) {
					// display T&C dialog
					showDordalinDialog(DialogFactory.DialogType.eTermsAndConditions,
							getString(R.string.Popup_Disclaimer));
				} else {
					ActivityUtil.startScanProductActivity(SplashActivity.this);
					// Finishing removes the splash from the back stack, so pressing back from the
					// scan screen does not return here.
					finish();
				}

				break;
				
			default:
				break;
			}
		}
	};

	private void setupShortcut() {
		// First, set up the shortcut intent, which brings us directly back
		// to this activity.

		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		// Naming this class explicitly makes the shortcut reopen this activity, which then takes
		// the normal splash path.
		shortcutIntent.setClassName(SplashActivity.this,
				SplashActivity.this.getClass().getName());
		shortcutIntent.putExtra(EXTRA_KEY, "Dordalin shortcut");

		// Then, set up the container intent (the response to the caller)

		Intent intent = new Intent();
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_shortcut));
		// The icon is passed as a resource reference rather than a bitmap, so the launcher loads
		// it from this app's package.
		Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this,
				R.drawable.icon);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

		// Now, return the result to the launcher

		setResult(RESULT_OK, intent);
	}

	@Override
	protected void onDestroy() {
		// Without this, a message still pending when the screen is destroyed could start the scan
		// activity after the user has left.
		splashHandler.removeMessages(STOPSPLASH);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

}
