/*
 * Hosts a CaptureContentFragment and acts as its listener. Dialog events and service answers that
 * carry a context are passed to the fragment. When the fragment reports a result, the activity
 * returns it to its caller and closes. A shake requests a random product and shows a progress
 * dialog, and that request's answer also reaches the fragment through handleServiceCallback.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.scanner;

import android.content.Intent;
import android.os.Bundle;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.databinding.ScannerBinding;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinSubscriberActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.ShakableActivity;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory;

/**
 * The scanner screen, opened on its own or for a result (the scanned product under "product").
 * The scanning itself is CaptureContentFragment's; shaking the phone asks for a random product.
 */
public class CaptureActivity extends ShakableActivity implements CaptureContentFragment.ICaptureContentFragmentListener
{
	private CaptureContentFragment mContentFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ScannerBinding binding = ScannerBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		// A new fragment is made on every onCreate; replace puts it in place of any fragment
		// already in the container.
		mContentFragment = new CaptureContentFragment();
		// The "for-result" extra is read here and defaults to false when absent.
		mContentFragment.setForResult(getIntent().getBooleanExtra("for-result", false));
		mContentFragment.setListener(this);
		// commitNow attaches the fragment synchronously, so mContentFragment is in place before
		// shake events or callbacks can reach it.
		getSupportFragmentManager().beginTransaction().replace(binding.fragmentContent.getId(), mContentFragment).commitNow();

		// Shake detection starts only after the fragment exists, since onShake's dialog events are
		// forwarded to it.
		setShakeDetection(true);
	}

	public void restartScanner()
	{
		mContentFragment.restartScanner();
	}

	@Override
	public void onShake()
	{
		DordalinApp.debugLog(TAG, "onShake");
		// The request goes out first and the progress dialog follows; the dialog tag is null.
		DordalinServiceHelper.getInstance().getRandomProduct(this);

		Bundle bundle = new Bundle();
		bundle.putString("title", getString(R.string.scan_random_product));
		showDordalinDialog(DialogFactory.DialogType.eProgress, bundle, null);
	}

	/**
	 * The scanner's top bar has no search box to put the code in.
	 */
	@Override
	public void setSearchText(String text)
	{
	}

	@Override
	public void onResult(int resultCode, Intent data)
	{
		// The fragment's result code and data go to the caller unchanged.
		setResult(resultCode, data);
		finish();
	}

	@Override
	public void onDialogShown(DialogFactory.DialogType type)
	{
		super.onDialogShown(type);
		// The fragment hears every dialog event after the activity's own handling.
		mContentFragment.onDialogShown(type);
	}

	@Override
	public void onDialogDismiss(DialogFactory.DialogType type)
	{
		super.onDialogDismiss(type);
		mContentFragment.onDialogDismiss(type);
	}

	@Override
	protected DordalinSubscriberActivity.ServiceHandlerResult handleServiceCallback(ServiceResponse response, boolean hasContext, Object context)
	{
		// Answers without a context are reported as not handled without asking the fragment.
		return new DordalinSubscriberActivity.ServiceHandlerResult(hasContext && mContentFragment.handleServiceCallback(response, context));
	}
}
