/*
 * Shows the onboarding welcome screen in one of several layout and colour variants, picked from a
 * remotely configured experiment value, and ends with RESULT_OK when the user taps Next. onCreate
 * builds the layout before looking up next_button, because the view comes from whichever layout
 * was set. That layout must contain a next_button view, or setupUIListeners fails on a null
 * reference.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.onboard;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsCategory;
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.android.lib.nutritionapp.analytics.UiInteraction;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity;

public class OnboardWelcomeActivity extends DordalinActivity
{
	/**
	 * Variant keys, matched case-insensitively against the experiment value; the fruit bowl key
	 * also serves as the fallback when no value is assigned.
	 */
	private static final String LAYOUT_FRUITBOWL 		= "fruitbowl"; 
	private static final String LAYOUT_DRAW_DOCTOR 		= "draw-doctor";
	private static final String LAYOUT_DRAW_STUFF 		= "draw-stuff";
	private static final String LAYOUT_SOLID_BEIGE 		= "solid-beige";
	private static final String LAYOUT_SOLID_ORANGE 	= "solid-orange";
	private static final String LAYOUT_BACKGROUND_MARKET= "background-market";
	private static final String LAYOUT_PIC_WOMAN_FIELDS = "pic-woman-fields";
	
	/**
	 * Held as a plain View because only its click listener is needed, whatever widget the variant
	 * uses.
	 */
	private View mNextbutton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		buildLayout();
		
		mNextbutton = findViewById(R.id.next_button);
		
		setupUIListeners();
	}
	
	private void buildLayout()
	{
		// A null value means no variant was assigned: the screen uses the fruit bowl layout and
		// logs no A/B event, so only assigned users are reported.
		String layoutOption = DordalinApp.getApp().getGoogleTags().getExperimentValue("onboard.welcome_layout", null);
		if (layoutOption == null)
			layoutOption = LAYOUT_FRUITBOWL;
		else
		{
			AnalyticsHelper.logEvent(AnalyticsCategory.eAbTest, "welcome-layout", layoutOption);
		}
		
		// compareToIgnoreCase == 0 is a case-insensitive equality test; for example, "Solid-Beige"
		// also selects this branch.
		if (layoutOption.compareToIgnoreCase(LAYOUT_SOLID_BEIGE) == 0) {
			setContentView(R.layout.onboard_welcome_solid);
			Button nextButton = (Button)findViewById(R.id.next_button);
			nextButton.setBackgroundResource(R.drawable.simple_button_green);
			nextButton.setTextColor(getResources().getColor(R.color.white));
		}
		else if (layoutOption.compareToIgnoreCase(LAYOUT_SOLID_ORANGE) == 0) {
			setContentView(R.layout.onboard_welcome_solid);
			View backView = findViewById(R.id.full_screen);			
			backView.setBackgroundColor(getResources().getColor(R.color.StoreButton));
			
			Button nextButton = (Button)findViewById(R.id.next_button);
			nextButton.setBackgroundResource(R.drawable.simple_button_standard);
			nextButton.setTextColor(getResources().getColor(R.color.TextColorLink));
			
			TextView mainTitle = (TextView)findViewById(R.id.title);
			mainTitle.setTextColor(getResources().getColor(R.color.StandardBackground));
			
			TextView subTitle = (TextView)findViewById(R.id.sub_title);
			subTitle.setTextColor(getResources().getColor(R.color.StandardBackground));
		}
		else if (layoutOption.compareToIgnoreCase(LAYOUT_DRAW_DOCTOR) == 0) {
			setContentView(R.layout.onboard_welcome_doctor);
			Button nextButton = (Button)findViewById(R.id.next_button);
			nextButton.setBackgroundResource(R.drawable.simple_button_store);
			nextButton.setTextColor(getResources().getColor(R.color.white));
		}
		else if (layoutOption.compareToIgnoreCase(LAYOUT_DRAW_STUFF) == 0) {
			setContentView(R.layout.onboard_welcome_stuff);
			Button nextButton = (Button)findViewById(R.id.next_button);
			nextButton.setBackgroundResource(R.drawable.simple_button_standard);
			nextButton.setTextColor(getResources().getColor(R.color.Welcome_StuffOrange));
			
			TextView mainTitle = (TextView)findViewById(R.id.title);
			mainTitle.setTextColor(getResources().getColor(R.color.StandardBackground));
			
			TextView subTitle = (TextView)findViewById(R.id.sub_title);
			subTitle.setTextColor(getResources().getColor(R.color.StandardBackground));
		}
		else if (layoutOption.compareToIgnoreCase(LAYOUT_BACKGROUND_MARKET) == 0) {
			setContentView(R.layout.onboard_welcome_solid);
			ImageView backImage = (ImageView)findViewById(R.id.full_background_image);
			backImage.setImageResource(R.drawable.welcome_background_market);
			
			Button nextButton = (Button)findViewById(R.id.next_button);
			nextButton.setBackgroundResource(R.drawable.simple_button_standard);
			nextButton.setTextColor(getResources().getColor(R.color.TextColorDark));
			
			TextView mainTitle = (TextView)findViewById(R.id.title);
			mainTitle.setTextColor(getResources().getColor(R.color.white));
			
			TextView subTitle = (TextView)findViewById(R.id.sub_title);
			subTitle.setTextColor(getResources().getColor(R.color.white));
		}
		else if (layoutOption.compareToIgnoreCase(LAYOUT_PIC_WOMAN_FIELDS) == 0) {
			setContentView(R.layout.onboard_welcome_top_pic);
			
			Button nextButton = (Button)findViewById(R.id.next_button);
			nextButton.setBackgroundResource(R.drawable.simple_button_standard);
			nextButton.setTextColor(getResources().getColor(R.color.StoreButton));
			
			TextView mainTitle = (TextView)findViewById(R.id.title);
			mainTitle.setTextColor(getResources().getColor(R.color.StandardBackground));
			
			TextView subTitle = (TextView)findViewById(R.id.sub_title);
			subTitle.setTextColor(getResources().getColor(R.color.StandardBackground));
		}
		else {
			setContentView(R.layout.onboard_welcome_fruitbowl);
		}
	}
	
	private void setupUIListeners()
	{
		mNextbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// The tap is logged before finish, because finishing ends the screen.
				AnalyticsHelper.logUiEvent("na", "button", "next", UiInteraction.eTap);
				finish();
			}
		});
	}
	
	@Override
	public void finish()
	{
		// Any call to finish reports RESULT_OK, not only the one from the Next button.
		setResult(RESULT_OK);
		super.finish();
	}
		
	@Override
	protected boolean isActivityFitToBeLastWhileNavigatingBack()
	{
		return true;
	}
}
