package com.dordalin.common.util;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dordalin.nutritionapp.DordalinApp;

public class PackageInfoUtil {

	public static final String TAG = "PackageInfoUtil";
	private static PackageInfo mPackageInfo = null;
	
	/**
	 * Cached after the first success; a failed lookup leaves it null, so the next call tries
	 * again.
	 */
	private static PackageInfo getPackageInfo()
	{
		Application app = DordalinApp.getApp();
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
		
		if (getPackageInfo() != null)
		{
			// Reads the field that getPackageInfo() has just filled.
			versionName = mPackageInfo.versionName;
		}
		else
		{
			// report a WTF event - we should not get here. 
			DordalinApp.wtfLog(TAG, "No version!!");
		}
		
		// Null when package info could not be read.
		return versionName;
	}
}
