package com.dordalin.nutritionapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dordalin.nutritionapp.R;
import com.dordalin.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.nutritionapp.ui.dialog.DialogFactory.DialogType;

/**
 * Base for the app's dialogs: full width, centred horizontally, and logged to analytics as a popup
 * when created.
 */
public class DordalinDialog extends Dialog {

	private DialogType mType;
	protected String mAnalyticsName;
	
	public static final String PARAM_KILLER = "killer";
	/**
	 * Bundle keys read by the text and upgrade dialogs.
	 */
	public static final String PARAM_SIMEPLE_MESSAGE = "message";
	public static final String PARAM_SIMPLE_TITLE = "title";
	public static final String PARAM_SIMPLE_URL = "url";
	
	protected DordalinDialog(Context context, DialogType type, String analyticsName) {
		this(context, R.layout.dialog_base, type, analyticsName);
	}
	
	/**
	 * The layout needs dialog_title and dialog_message views if setTitle or setMessage is called.
	 */
	protected DordalinDialog(Context context, Integer layout, DialogType type, String analyticsName) {
		super(context, R.style.CustomDialogTheme);
		
		setContentView(layout);
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		
		params.width = ViewGroup.LayoutParams.FILL_PARENT;
		
		getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
		
		// The back key and outside taps do not close it; only the dialog's own buttons do.
		setCancelable(false);
		
		// Writes the changed attributes back so the width takes effect.
		getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
		
		mType = type;
		mAnalyticsName = analyticsName;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if (mAnalyticsName != null){
			AnalyticsHelper.logPopup(mAnalyticsName);
		}
	}
	
	/**
	 * The message is rendered as HTML with clickable links. A null message leaves the layout's
	 * text as it is.
	 */
	protected void setMessage(String msg) 
	{		
		if (msg != null){
			TextView text = (TextView) findViewById(R.id.dialog_message);
			text.setText(Html.fromHtml(msg));
			text.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
	
	protected void setTitle(String title)
	{
		if (title != null){
			TextView text = (TextView) findViewById(R.id.dialog_title);
			text.setText(title);
		}
	}
	
	public DialogType getType()
	{
		return mType;
	}
}
