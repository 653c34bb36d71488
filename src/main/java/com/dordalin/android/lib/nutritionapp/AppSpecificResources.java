/*
 * Immutable set of per-app resources: the constructor keeps five of its arguments, and each getter
 * returns one of them unchanged.
 */
package com.dordalin.android.lib.nutritionapp;

/**
 * Art and names that differ between the apps built on the library. Arguments the library reads
 * no getter for are accepted and not kept.
 */
public class AppSpecificResources
{
	private final int mSplashDrawable;
	private final String mAppShortName;
	/**
	 * Boxed so that a null logo passes through to getLogoDrawable.
	 */
	private final Integer mLogoDrawable;
	private final int mPremiumLogoDrawable;
	private final int mMenuAboutDrawable;
	
	/**
	 * Only splash, short name, logo, premium logo and menu-about values are stored.
	 */
	public AppSpecificResources(int splashDrawable, String appShortName, Integer logoDrawable, Integer logoDarkDrawable,
			Integer logoLightDrawable, int trimmedIconDrawable, int premiumLogoDrawable, Integer premiumBannerDrawable,
			int menuAboutDrawable)
	{
		mSplashDrawable = splashDrawable;
		mAppShortName = appShortName;
		mLogoDrawable = logoDrawable;
		mPremiumLogoDrawable = premiumLogoDrawable;
		mMenuAboutDrawable = menuAboutDrawable;
	}
	
	public int getSplashDrawable()
	{
		return mSplashDrawable;
	}
	
	public String getAppShortName()
	{
		return mAppShortName;
	}
	
	/**
	 * May be null when the app has no logo of its own.
	 */
	public Integer getLogoDrawable()
	{
		return mLogoDrawable;
	}
	
	public int getPremiumLogoDrawable()
	{
		return mPremiumLogoDrawable;
	}
	
	/**
	 * Returns the menuAboutDrawable argument.
	 */
	public int getMenuAbourDrawable()
	{
		return mMenuAboutDrawable;
	}
}
