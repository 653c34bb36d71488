/*
 * Maps ZXing barcode formats to the format labels kept as string constants here. The static block
 * builds the map once, keyed by each enum constant's name, and Convert looks a format up by that
 * name. Any format without an entry, such as CODE_128, makes Convert return null.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.scanner;

import com.google.zxing.BarcodeFormat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ZxingToFdctBarcodeFormatConverter {
	private static final Map<String, String> mFdctTypes;
	public static final String chefBarcodeGtin = "GTIN";
	public static final String chefBarcodeQrCode = "QR-CODE";
	public static final String chefBarcodeUpcA = "UPC-A";
	public static final String chefBarcodeUpcE = "UPC-E";
	public static final String chefBarcodeEan13 = "EAN-13";
	public static final String chefBarcodeEan8 = "EAN-8";

	static {
		Map<String, String> aMap = new HashMap<String, String>();
		aMap.put(BarcodeFormat.EAN_8.name(), chefBarcodeEan8);
		aMap.put(BarcodeFormat.EAN_13.name(), chefBarcodeEan13);
		aMap.put(BarcodeFormat.UPC_A.name(), chefBarcodeUpcA);
		aMap.put(BarcodeFormat.UPC_E.name(), chefBarcodeUpcE);

		// ITF and RSS_14 both map to the generic GTIN label rather than a label of their own.
		aMap.put(BarcodeFormat.ITF.name(), chefBarcodeGtin);
		aMap.put(BarcodeFormat.RSS_14.name(), chefBarcodeGtin);
		aMap.put(BarcodeFormat.QR_CODE.name(), chefBarcodeQrCode);

		// The shared static map is wrapped as read-only, so callers of Convert cannot change it.
		mFdctTypes = Collections.unmodifiableMap(aMap);

	}

	public static String Convert(BarcodeFormat barcode) {
		// A null barcode throws a NullPointerException here.
		String format = barcode.name();
		String chefFormat = mFdctTypes.get(format);
		return chefFormat;

	}
}
