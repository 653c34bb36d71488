/*
 * An `Application` subclass that stores itself in a static field on creation, so static helpers
 * across the app can reach resources without a `Context`. It keeps process-wide static state: the
 * last product and its UPC, a login flag, cached `Resources` and a lazily decoded default product
 * bitmap. Its log and toast wrappers are gated by debug flags. Static helpers that touch `mApp`
 * work only after `onCreate` has run, and none of this state is synchronized.
 */
package com.dordalin.nutritionapp;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.dordalin.common.data.Product;

public class DordalinApp extends Application
{
	/**
	 * Both flags start false and nothing in this class sets them, so every log wrapper and
	 * `debugToast` does nothing, and `getStringOrDebugString` looks up only the plain name.
	 */
	private static boolean DEBUG = false;
	private static boolean DEBUG_LOGS = false;
	
	/**
	 * Null until `onCreate`, so `getStringResource` or `getDefaultProductBitmap` called earlier
	 * throws `NullPointerException`.
	 */
	private static DordalinApp mApp;
	
	/**
	 * Set together with `mLastProductUpc` by `setLastProduct`.
	 */
	private static Product mLastProduct = null;
	private static String mLastProductUpc = null;
	private static boolean mIsLoggedIn = false;
	
	/**
	 * Filled lazily, from whichever of `getStringResource` or `getDefaultProductBitmap` runs
	 * first.
	 */
	private static Resources mResources = null;
	
	private static Bitmap mDefaultProductBitmap = null;
	
	@Override
	public void onCreate()
	{
		mApp = this;
	}
	
	public static Application getApp()
	{
		return mApp;
	}
	
	public static void verboseLog(String tag, String msg)
	{
		if (DEBUG_LOGS)
		{
			Log.v(tag, msg);
		}
	}
	
	public static void debugLog(String tag, String msg)
	{
		if (DEBUG_LOGS)
		{
			Log.d(tag, msg);
		}
	}
	
	public static void warningLog(String tag, String msg)
	{
		if (DEBUG_LOGS)
		{
			Log.w(tag, msg);
		}
	}
	
	public static void warningLog(String tag, Throwable t)
	{
		if (DEBUG_LOGS)
		{
			Log.w(tag, t);
		}
	}
	
	public static void warningLog(String tag, String msg, Throwable t)
	{
		if (DEBUG_LOGS)
		{
			Log.w(tag, msg, t);
		}
	}
	
	public static void errorLog(String tag, String msg)
	{
		if (DEBUG_LOGS)
		{
			Log.e(tag, msg);
		}
	}

	public static void wtfLog(String tag, String msg)
	{
		if (DEBUG_LOGS)
		{
			Log.wtf(tag, msg);
		}
	}
	
	/**
	 * Caches the application's `Resources` on first use and then resolves `resId` against it.
	 */
	public static String getStringResource(int resId)
	{
		if (mResources == null)
		{
			mResources = mApp.getResources();
		}
		
		return mResources.getString(resId);
	}

	public static String getLastProductUpc()
	{
		return mLastProductUpc;
	}
	
	public static Product getLastProduct()
	{
		return mLastProduct;
	}
	
	/**
	 * `product` must be non-null. Its UPC is read once here, so `getLastProductUpc` keeps that
	 * value even if the product's UPC changes later.
	 */
	public static void setLastProduct(Product product)
	{
		mLastProductUpc = product.getProductUpc();
		mLastProduct = product;
	}
	
	public static void debugToast(Context owner, String text, int duration)
	{
		if (DEBUG)
		{
			if ((owner != null) && (text != null))
			{
				Toast toast = Toast.makeText(owner, text, duration);
				toast.show();
			}
		}
	}
	
	/**
	 * With `DEBUG`, a name "Title" and a debug prefix P, it first looks up a string resource named
	 * "PTitle". `getIdentifier` returns 0 when that is missing, which falls back to "Title". Null
	 * is returned only when neither resource exists.
	 */
	public String getStringOrDebugString(String strName)
	{
		Integer resId = null;
		
		if (DEBUG)
		{
			int tempResId = getResources().getIdentifier(getString(R.string.DEBUG_prefix) + strName, "string", getPackageName());
			resId = tempResId;
		}

		if ((resId == null) || (resId == 0))
		{
			int tempResId = getResources().getIdentifier(strName, "string", getPackageName());
			resId = tempResId;
		}

		return (((resId != null) && (resId != 0)) ? getString(resId) : null);
	}

	public static boolean isLoggedIn()
	{
		return mIsLoggedIn;
	}
	
	public static void setLoggedIn(boolean isLoggedIn)
	{
		mIsLoggedIn = isLoggedIn;
	}

	/**
	 * Decodes the bitmap once and returns the same instance afterwards; the null check and
	 * assignment are not synchronized.
	 */
	public static Bitmap getDefaultProductBitmap()
	{
		if (mDefaultProductBitmap == null)
        {
            if (mResources == null)
            {
                mResources = mApp.getResources();
            }
            
			mDefaultProductBitmap = BitmapFactory.decodeResource(mResources, R.drawable.product_pic_ua);
        }
		
		return mDefaultProductBitmap;
	}
}
