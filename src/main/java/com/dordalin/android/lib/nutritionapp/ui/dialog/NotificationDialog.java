/*
 * Extends the simple dialog with a text, an image and an optional sound, all read from the
 * parameters in init. OK and Cancel are swapped in only when a follow action is passed; otherwise
 * the buttons are whatever the simple parameters chose.
 */
package com.dordalin.android.lib.nutritionapp.ui.dialog;

import android.app.PendingIntent;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.util.SoundPlayer;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;

/**
 * A push or an in-app notice shown while the app is open: "alert-text", an optional "image-url"
 * and "sound", and an optional "follow-action" (a PendingIntent) that OK opens.
 */
public class NotificationDialog extends DordalinSimpleDialog
{
	public static final String PARAM_ALERT_TEXT = "alert-text";
	public static final String PARAM_IMAGE_URL = "image-url";
	public static final String PARAM_SOUND = "sound";
	public static final String PARAM_FOLLOW_ACTION = "follow-action";
	
	@Override
	protected Integer getInnerContentLayoutResource()
	{
		return R.layout.dialog_notification;
	}
	
	@Override
	public void init()
	{
		super.init();
		
		((TextView)getContentView().findViewById(R.id.notif_text)).setText(mParameters.getString(PARAM_ALERT_TEXT));
		
		RemoteImageView image = getContentView().findViewById(R.id.notif_image);
		String imageUrl = mParameters.getString(PARAM_IMAGE_URL);
		// Without a URL, the image view is hidden and takes no space.
		if (imageUrl != null)
		{
			image.setImageUrl(imageUrl);
		}
		else
		{
			image.setVisibility(android.view.View.GONE);
		}
		
		String sound = mParameters.getString(PARAM_SOUND);
		if (sound != null)
		{
			// The sound starts during setup, looked up by name through SoundPlayer.
			SoundPlayer.getInstance().playByName(getActivity(), sound);
		}
		
		final PendingIntent followAction = mParameters.getParcelable(PARAM_FOLLOW_ACTION);
		if (followAction != null)
		{
			setCancelButton();
			setOkButton(null, new Runnable()
			{
				@Override
				public void run()
				{
					// The result is sent before the intent fires, so the dialog answers even when
					// send throws CanceledException.
					sendResult(true);
					try
					{
						followAction.send();
					}
					catch (PendingIntent.CanceledException e)
					{
						// The target is gone; there is nothing left to open.
					}
				}
			});
		}
	}
}
