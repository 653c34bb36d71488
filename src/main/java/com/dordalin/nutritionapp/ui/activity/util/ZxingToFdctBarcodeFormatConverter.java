/*
 * Maps a zxing barcode format to the string the app's resources give for it; only EAN-8, EAN-13,
 * UPC-A and UPC-E are mapped.
 */
package com.dordalin.nutritionapp.ui.activity.util;

import android.content.res.Resources;

import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;
import com.google.zxing.BarcodeFormat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ZxingToFdctBarcodeFormatConverter {
	
	private static final Map<String, String> mFdctTypes;

	/**
	 * Runs when the class is first used and reads strings from DordalinApp's resources, so the app
	 * object must already be set up.
	 */
	static 
	{
		Resources res = DordalinApp.getApp().getResources();
		
	    Map<String, String> aMap = new HashMap<String, String>();
	    aMap.put(BarcodeFormat.EAN_8.getName(), res.getString(R.string.chefBarcodeEan8));
	    aMap.put(BarcodeFormat.EAN_13.getName(), res.getString(R.string.chefBarcodeEan13));
	    aMap.put(BarcodeFormat.UPC_A.getName(), res.getString(R.string.chefBarcodeUpcA));
	    aMap.put(BarcodeFormat.UPC_E.getName(), res.getString(R.string.chefBarcodeUpcE));
	    mFdctTypes = Collections.unmodifiableMap(aMap);
	}
	
	public static String Convert(BarcodeFormat barcode) {
		
		String format = barcode.getName();
	    
		// Any format outside the four gives null.
		String chefFormat = mFdctTypes.get(format);
	    
	    return chefFormat;
	}
}
