/*
 * Looks up this app's package info through the package manager, keeps it in a static field and
 * reads the version name and code from it. If the lookup fails the field stays null, so every
 * later call tries again.
 */
package com.dordalin.android.lib.common.util;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dordalin.android.lib.nutritionapp.DordalinApp;

public class PackageInfoUtil {

	public static final String TAG = "PackageInfoUtil";
	private static PackageInfo mPackageInfo = null;
	
	private static PackageInfo getPackageInfo()
	{
		Application app = DordalinApp.getApp().getApplication();
		if (mPackageInfo == null)
		{

			try 
			{
				mPackageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
			}
			catch (PackageManager.NameNotFoundException e) 
			{
				e.printStackTrace();
				mPackageInfo = null;
			}
		}
		
		
		return mPackageInfo;
	}
	
	
	
	public static String getPackageVersionName()
	{
		String versionName  = null;
		
		// getPackageInfo() both fills and checks the cache, so mPackageInfo is set by the time it
		// is read below.
		if (getPackageInfo() != null)
		{
			versionName = mPackageInfo.versionName;
		}
		else
		{
			// report a WTF event - we should not get here. 
			DordalinApp.errorLog(TAG, "No version!!");
		}
		
		return versionName;
	}

	/**
	 * The version code, as text; null when package info could not be read.
	 */
	public static String getBuildNumber()
	{
		return (getPackageInfo() != null) ? String.valueOf(mPackageInfo.versionCode) : null;
	}

	public static String getPackageName()
	{
		return DordalinApp.getApp().getApplication().getPackageName();
	}
}
