package com.dordalin.android.lib.nutritionapp.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.dordalin.android.lib.nutritionapp.analytics.screens.PopupAnalytics;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory.DialogType;

/**
 * Base for the app's dialogs: full width, built from its type and parameters, and logged to
 * analytics as a popup when shown. The hosting DordalinActivity is its listener: it hears when the
 * dialog is shown and dismissed and gets the dialog's one result.
 */
public abstract class DordalinDialog extends DialogFragment
{
	public interface IDialogListener
	{
		DordalinActivity getDordalinActivity();
		void onDialogResult(DialogType type, boolean ok, Bundle result);
		void onDialogShown(DialogType type);
		void onDialogDismiss(DialogType type);
	}
	
	/**
	 * Parameter key whose value travels back in every result, so a caller can tell which flow the
	 * dialog belonged to.
	 */
	public static final String PARAM_ANALYTICS_SOURCE = "analytics-source";
	public static final String PARAM_CANCELABLE = "cancelable";
	
	private static final String ARG_TYPE = "dialog-type";
	private static final String ARG_PARAMETERS = "dialog-parameters";
	private static final String ARG_ANALYTICS_NAME = "dialog-analytics-name";
	private static final String ARG_SKIP_ANALYTICS = "dialog-skip-analytics";
	
	protected DialogType mType;
	protected Bundle mParameters;
	protected String mAnalyticsName;
	private boolean mSkipAnalytics;
	private boolean mResultSent = false;
	
	/**
	 * The layout the dialog shows; init() runs once it is inflated.
	 */
	protected abstract int getLayoutResource();
	
	/**
	 * Called by DialogFactory before the dialog is shown. Kept as fragment arguments, so a dialog
	 * recreated by the system is built the same way.
	 */
	void setup(DialogType type, Bundle parameters, String analyticsName, boolean skipAnalytics, String analyticsSource)
	{
		Bundle params = (parameters != null) ? new Bundle(parameters) : new Bundle();
		if (analyticsSource != null)
		{
			params.putString(PARAM_ANALYTICS_SOURCE, analyticsSource);
		}
		
		Bundle args = new Bundle();
		args.putString(ARG_TYPE, type.name());
		args.putBundle(ARG_PARAMETERS, params);
		args.putString(ARG_ANALYTICS_NAME, analyticsName);
		args.putBoolean(ARG_SKIP_ANALYTICS, skipAnalytics);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		mType = args.getString(ARG_TYPE) != null ? DialogType.valueOf(args.getString(ARG_TYPE)) : null;
		mParameters = args.getBundle(ARG_PARAMETERS) != null ? args.getBundle(ARG_PARAMETERS) : new Bundle();
		mAnalyticsName = args.getString(ARG_ANALYTICS_NAME);
		mSkipAnalytics = args.getBoolean(ARG_SKIP_ANALYTICS);
		
		setStyle(STYLE_NO_TITLE, getTheme());
		setCancelable(mParameters.getBoolean(PARAM_CANCELABLE, true));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(getLayoutResource(), container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		init();
		
		if ((mAnalyticsName != null) && !mSkipAnalytics)
		{
			PopupAnalytics.logPopup(mAnalyticsName);
		}
		
		IDialogListener listener = getListener();
		if (listener != null)
		{
			listener.onDialogShown(mType);
		}
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		Window window = (getDialog() != null) ? getDialog().getWindow() : null;
		if (window != null)
		{
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		}
	}
	
	/**
	 * Fills the inflated layout. Subclasses call super first.
	 */
	public void init()
	{
	}
	
	public DialogType getType()
	{
		return mType;
	}
	
	public IDialogListener getListener()
	{
		return (getActivity() instanceof IDialogListener) ? (IDialogListener)getActivity() : null;
	}
	
	/**
	 * The result carries the dialog's parameters, so values the caller handed in (an item, an id)
	 * come back with it.
	 */
	protected void sendResult(boolean ok)
	{
		sendResult(ok, new Bundle(mParameters));
	}
	
	/**
	 * Only the first result of a dialog is delivered; the dialog closes with it.
	 */
	protected void sendResult(boolean ok, Bundle result)
	{
		if (mResultSent)
		{
			return;
		}
		mResultSent = true;
		
		if (result == null)
		{
			result = new Bundle();
		}
		if (!result.containsKey(PARAM_ANALYTICS_SOURCE) && mParameters.containsKey(PARAM_ANALYTICS_SOURCE))
		{
			result.putString(PARAM_ANALYTICS_SOURCE, mParameters.getString(PARAM_ANALYTICS_SOURCE));
		}
		
		if ((mAnalyticsName != null) && !mSkipAnalytics)
		{
			PopupAnalytics.logPopupAction(mAnalyticsName, ok ? PopupAnalytics.Popup_OK : PopupAnalytics.Popup_Cancel);
		}
		
		IDialogListener listener = getListener();
		if (listener != null)
		{
			listener.onDialogResult(mType, ok, result);
		}
		
		dismissAllowingStateLoss();
	}
	
	/**
	 * Back or a tap outside: by default the same as a negative answer.
	 */
	protected void dialogCanceled()
	{
		sendResult(false);
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		super.onCancel(dialog);
		dialogCanceled();
	}
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);
		
		IDialogListener listener = getListener();
		if (listener != null)
		{
			listener.onDialogDismiss(mType);
		}
	}
}
