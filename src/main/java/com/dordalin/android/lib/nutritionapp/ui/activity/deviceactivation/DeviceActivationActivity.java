/*
 * Takes an activation code from the user and sends it with DordalinServiceHelper.activateDevice
 * behind a waiting popup. handleServiceCallback closes the popup. On success it marks the device
 * activated in CredentialsStore, sets the eActivated result and finishes. A rejected code is shown
 * as an error on the code field so the user can try again.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.deviceactivation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.util.Util;
import com.dordalin.android.lib.databinding.DeviceActivationBinding;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.RequestType;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.service.helpers.CredentialsStore;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;

/**
 * Activates the device with the code the user was given. The result code is an ordinal of
 * DeviceActivationActivityResultCode: eActivated once the server accepts the code, else eCancel.
 */
public class DeviceActivationActivity extends DordalinSubscriberActivity
{
	/**
	 * eCancel comes first, so its ordinal is RESULT_CANCELED: leaving in any other way than by an
	 * accepted code is never taken for an activation.
	 */
	public enum DeviceActivationActivityResultCode
	{
		eCancel,
		eActivated
	}
	
	private DeviceActivationBinding mBinding = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mBinding = DeviceActivationBinding.inflate(getLayoutInflater());
		setContentView(mBinding.getRoot());
		mBinding.bodyText.setText(R.string.device_activation_body);
		// Set up front, so leaving by back or Cancel returns eCancel.
		setResult(DeviceActivationActivityResultCode.eCancel.ordinal());
		
		mBinding.buttonActivate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String token = mBinding.activationToken.getText().toString().trim();
				// An empty or all-blank code is refused on the spot, and no request is sent.
				if (TextUtils.isEmpty(token))
				{
					mBinding.activationToken.setError(getString(R.string.device_activation_token_missing));
					return;
				}
				Util.showWaitingPopup(DeviceActivationActivity.this);
				DordalinServiceHelper.getInstance().activateDevice(DeviceActivationActivity.this, token);
			}
		});
		mBinding.buttonCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	@Override
	protected ServiceHandlerResult handleServiceCallback(final ServiceResponse response, boolean hasContext, Object context)
	{
		// Only an activation reply to a request made with context is taken, and only if it
		// succeeded or failed with HTTP 200; other failures are reported unhandled and the popup
		// stays.
		if (!hasContext || response.getRequestType() != RequestType.eActivateDevice || (!response.isSuccess() && response.getHttpCode() != 200))
		{
			return new ServiceHandlerResult(false);
		}
		
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				removeAllDialogs();
				if (response.isSuccess())
				{
					// The flag is stored before finish, so it is already in place when the caller
					// receives eActivated.
					CredentialsStore.setDeviceActivated(true);
					setResult(DeviceActivationActivityResultCode.eActivated.ordinal());
					finish();
				}
				else
				{
					// The server's friendly error text is preferred, and without it a generic
					// invalid-code message is shown.
					String text = response.getErrorsFriendlyText();
					mBinding.activationToken.setError(text != null ? text : getString(R.string.device_activation_token_invalid));
				}
			}
		});
		return new ServiceHandlerResult(true);
	}
}
