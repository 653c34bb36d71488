/*
 * Inflates the about layout, titles its top bar and wires two buttons: one opens the terms page in
 * the in-app browser, with the URL built from a string resource by ActivityUtil.buildChefUrl, the
 * other opens the privacy policy view of Ivory_Java's consent helper. The screen sends no service
 * requests of its own.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.about;

import android.os.Bundle;
import android.view.View;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.databinding.AboutBinding;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.FdctActionBarActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.torverel.ivorysdk.core.Ivory_Java;

/**
 * About the app: the terms of use and privacy policy (in the in-app browser) and the privacy
 * center.
 */
public class AboutActivity extends FdctActionBarActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AboutBinding binding = AboutBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		
		binding.appTop.setTitle(getString(R.string.menu_item_about));
		// Applies the inherited default menu type, back, to the bar this layout contains.
		updateAppTop();
		
		binding.termsAndPrivacy.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ActivityUtil.startBrowserActivity(AboutActivity.this, ActivityUtil.buildChefUrl(R.string.chef_terms, true, false));
			}
		});
		binding.privacyCenter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Ivory_Java.ConsentHelper.ShowPrivacyPolicyWebView();
			}
		});
	}
	
	@Override
	protected ServiceHandlerResult handleServiceCallback(ServiceResponse response, boolean hasContext, Object context)
	{
		// Every service response is reported as not handled.
		return new ServiceHandlerResult(false);
	}
}
