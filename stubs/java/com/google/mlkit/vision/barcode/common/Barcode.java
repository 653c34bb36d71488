// Stand-in for ML Kit's Barcode result (ML Kit is not usable here). The format constants are ML
// Kit's values, which the app maps to its own formats.
package com.google.mlkit.vision.barcode.common;

/**
 * Only format and raw value here, unlike ML Kit's fuller Barcode.
 */
public class Barcode {

	public static final int FORMAT_EAN_13 = 32;
	public static final int FORMAT_EAN_8 = 64;
	public static final int FORMAT_ITF = 128;
	public static final int FORMAT_QR_CODE = 256;
	public static final int FORMAT_UPC_A = 512;
	public static final int FORMAT_UPC_E = 1024;

	private final int mFormat;
	private final String mRawValue;

	public Barcode(int format, String rawValue) {
		mFormat = format;
		mRawValue = rawValue;
	}

	public int getFormat() {
		return mFormat;
	}

	public String getRawValue() {
		return mRawValue;
	}
}
