package com.dordalin.android.lib.nutritionapp.ui.dialog;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.MissingInfo;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;

/**
 * Asks the user to photograph what a product lacks. The parameters are the ones
 * ActivityUtil.showHelpUsOut puts in; OK hands them on to the help-us-out screen.
 */
public class HelpUsOutDialog extends DordalinSimpleDialog {

	/**
	 * How the help was asked for: a new product, a prompt, or an update of a known one.
	 */
	public enum HelpUsOutType {
		eNew("new"),
		ePrompt("prompt"),
		eUpdate("update");
		
		private final String mText;
		
		HelpUsOutType(String text) {
			mText = text;
		}
		
		public String getText() {
			return mText;
		}
		
		/**
		 * The name of the events sent while the user helps, for example "help-us-out-new".
		 */
		public String getEventName() {
			return "help-us-out-" + mText;
		}
		
		/**
		 * Null, or a text that matches no type, gives null.
		 */
		public static HelpUsOutType fromString(String text) {
			for (HelpUsOutType type : values()) {
				if (type.mText.equalsIgnoreCase(text)) {
					return type;
				}
			}
			return null;
		}
	}

	@Override
	public void init() {
		super.init();
		
		setSimpleTitle(getString(R.string.dialogHelpUsOutTitle));
		// The server's help text is used when there is one, the built-in text otherwise.
		if (mParameters.getString(PARAM_BODY) == null) {
			setSimpleBody(getString(R.string.dialogHelpUsOutText));
		}
		
		setCancelButton();
		setOkButton(getString(R.string.Popup_OK), new Runnable() {
			public void run() {
				DordalinActivity activity = getListener().getDordalinActivity();
				sendResult(true);
				
				ActivityUtil.startHelpUsOut(activity,
						mParameters.getString("entry-type"),
						mParameters.getString("upc-type"),
						mParameters.getString("upc"),
						MissingInfo.stringToEnumArrayList(mParameters.getStringArrayList("missing-info")),
						HelpUsOutType.fromString(mParameters.getString("help-method")),
						mParameters.getString("product-id"));
			}
		});
	}
}
