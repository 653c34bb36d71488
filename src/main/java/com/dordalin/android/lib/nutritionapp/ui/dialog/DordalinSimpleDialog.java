/*
 * Base dialog whose init finds the title, the message and two buttons in dialog_simple, inflates
 * any inner layout that a subclass names, and then applies the parameter bundle. Subclasses call
 * super.init first. They then reach their own views through getContentView and replace or hide
 * buttons with setOkButton, setCancelButton or hideButtons. Each button runs the Runnable it was
 * given, and answers go out through sendResult.
 */
package com.dordalin.android.lib.nutritionapp.ui.dialog;

import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordalin.android.lib.R;

/**
 * A title, an HTML body, optional inner content and up to two buttons (layout dialog_simple).
 * Without code of its own it is driven by its parameters:
 * "title", "body", "title-center", "ok-label" / "show-ok", "cancel-label" / "show-cancel",
 * "auto-dismiss-ms" and "cancelable". With no button asked for and no auto-dismiss, an OK button
 * is shown so the dialog can always be closed.
 */
public class DordalinSimpleDialog extends DordalinDialog
{
	public static final String PARAM_TITLE = "title";
	public static final String PARAM_BODY = "body";
	public static final String PARAM_TITLE_CENTER = "title-center";
	public static final String PARAM_OK_LABEL = "ok-label";
	public static final String PARAM_SHOW_OK = "show-ok";
	public static final String PARAM_CANCEL_LABEL = "cancel-label";
	public static final String PARAM_SHOW_CANCEL = "show-cancel";
	public static final String PARAM_AUTO_DISMISS_MS = "auto-dismiss-ms";
	
	private TextView mTitle;
	private TextView mMessage;
	private Button mOkButton;
	private Button mCancelButton;
	
	@Override
	protected int getLayoutResource()
	{
		return R.layout.dialog_simple;
	}
	
	/**
	 * A layout to inflate between the body and the buttons, or null for none.
	 */
	protected Integer getInnerContentLayoutResource()
	{
		return null;
	}
	
	@Override
	public void init()
	{
		super.init();
		
		// All lookups below need getView to return the inflated layout already.
		View root = getView();
		mTitle = root.findViewById(R.id.dialog_title);
		mMessage = root.findViewById(R.id.dialog_message);
		mOkButton = root.findViewById(R.id.ok_button);
		mCancelButton = root.findViewById(R.id.cancel_button);
		
		Integer innerLayout = getInnerContentLayoutResource();
		if (innerLayout != null)
		{
			// The inner content goes below the body, which sits in the same container.
			ViewGroup innerContent = root.findViewById(R.id.inner_content);
			// Inflated with the container as its parent but not attached, so its layout params are
			// the container's type and can take a BELOW rule before addView.
			View inner = LayoutInflater.from(innerContent.getContext()).inflate(innerLayout, innerContent, false);
			// When the params are of another type, the rule is skipped and the view is simply
			// appended.
			if (inner.getLayoutParams() instanceof RelativeLayout.LayoutParams)
			{
				((RelativeLayout.LayoutParams)inner.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.dialog_message);
			}
			innerContent.addView(inner);
		}
		
		setSimpleTitle(mParameters.getString(PARAM_TITLE));
		// getBoolean defaults to false, so a missing key keeps the layout's own gravity.
		if (mParameters.getBoolean(PARAM_TITLE_CENTER))
		{
			mTitle.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		setSimpleBody(mParameters.getString(PARAM_BODY));
		
		// Both buttons start hidden; only the rules below show them.
		mOkButton.setVisibility(View.GONE);
		mCancelButton.setVisibility(View.GONE);
		
		// A label alone is enough to show its button, even without the show flag.
		boolean showOk = mParameters.getBoolean(PARAM_SHOW_OK) || mParameters.containsKey(PARAM_OK_LABEL);
		boolean showCancel = mParameters.getBoolean(PARAM_SHOW_CANCEL) || mParameters.containsKey(PARAM_CANCEL_LABEL);
		int autoDismissMs = mParameters.getInt(PARAM_AUTO_DISMISS_MS, 0);
		
		// Example: a bundle with only a title gets OK. With show-cancel alone, it gets only
		// Cancel. With auto-dismiss-ms 3000 alone, it gets no button at all.
		if (showOk || (!showCancel && autoDismissMs <= 0))
		{
			setOkButton(mParameters.getString(PARAM_OK_LABEL), new Runnable()
			{
				@Override
				public void run()
				{
					sendResult(true);
				}
			});
		}
		
		if (showCancel)
		{
			setCancelButton(mParameters.getString(PARAM_CANCEL_LABEL), new Runnable()
			{
				@Override
				public void run()
				{
					sendResult(false);
				}
			});
		}
		
		if (autoDismissMs > 0)
		{
			// Posted on the main looper. If the fragment is no longer added when the delay ends,
			// no result is sent.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					if (isAdded())
					{
						sendResult(true);
					}
				}
			}, autoDismissMs);
		}
	}
	
	/**
	 * Subclasses look up their views here. The inner layout is added inside this root, so its
	 * views are found here too.
	 */
	protected View getContentView()
	{
		return getView();
	}
	
	/**
	 * An empty title hides the title line.
	 */
	public void setSimpleTitle(String title)
	{
		mTitle.setText(title);
		// The text is set even when the title is hidden, so a null title also clears any earlier
		// text.
		mTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * The body is HTML with clickable links; an empty body hides it.
	 */
	public void setSimpleBody(String body)
	{
		if (TextUtils.isEmpty(body))
		{
			mMessage.setVisibility(View.GONE);
			return;
		}
		
		// Legacy mode puts two newlines between block elements such as paragraphs.
		mMessage.setText(Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY));
		// Lets the links in the HTML respond to taps.
		mMessage.setMovementMethod(LinkMovementMethod.getInstance());
		mMessage.setVisibility(View.VISIBLE);
	}
	
	/**
	 * A null label keeps the default OK text.
	 */
	protected void setOkButton(String label, final Runnable action)
	{
		// Calling this again replaces the label and the listener, so subclasses can override what
		// super.init set.
		mOkButton.setText(label != null ? label : getString(R.string.Popup_OK));
		mOkButton.setVisibility(View.VISIBLE);
		mOkButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				action.run();
			}
		});
	}
	
	/**
	 * A cancel button that answers negatively.
	 */
	protected void setCancelButton()
	{
		setCancelButton(null, new Runnable()
		{
			@Override
			public void run()
			{
				sendResult(false);
			}
		});
	}
	
	/**
	 * A null label keeps the default Cancel text.
	 */
	protected void setCancelButton(String label, final Runnable action)
	{
		mCancelButton.setText(label != null ? label : getString(R.string.Popup_Cancel));
		mCancelButton.setVisibility(View.VISIBLE);
		mCancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				action.run();
			}
		});
	}
	
	protected void hideButtons()
	{
		// Listeners stay attached; a later setOkButton or setCancelButton shows its button again.
		mOkButton.setVisibility(View.GONE);
		mCancelButton.setVisibility(View.GONE);
	}
}
