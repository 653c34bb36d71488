// Stand-in for ML Kit's BarcodeScanning (ML Kit's decoder is native code that can't run here).
// The scanner decodes the frame with ZXing (served) and reports ML Kit's format values.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class BarcodeScanning {

	private BarcodeScanning() {
	}

	public static BarcodeScanner getClient() {
		final MultiFormatReader reader = new MultiFormatReader();
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		// Six formats only; ML Kit's getClient() without options reads every supported format.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
				BarcodeFormat.ITF, BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E));
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		reader.setHints(hints);

		return new BarcodeScanner() {
			@Override
			public Task<List<Barcode>> process(InputImage image) {
				// Decodes on the calling thread into a finished task; ML Kit detects in the
				// background.
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.getLuminance(),
						image.getWidth(), image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
				try {
					Result result;
					synchronized (reader) {
						result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
					}
					int format = toVisionFormat(result.getBarcodeFormat());
					// At most one barcode per frame; ML Kit returns all it finds.
					return Tasks.forResult(format == 0 ? Collections.<Barcode>emptyList()
							: Collections.singletonList(new Barcode(format, result.getText())));
				} catch (ReaderException e) {
					// Nothing readable in this frame.
					return Tasks.forResult(Collections.<Barcode>emptyList());
				} finally {
					synchronized (reader) {
						reader.reset();
					}
				}
			}
		};
	}

	private static int toVisionFormat(BarcodeFormat format) {
		switch (format) {
			case EAN_13: return Barcode.FORMAT_EAN_13;
			case EAN_8: return Barcode.FORMAT_EAN_8;
			case ITF: return Barcode.FORMAT_ITF;
			case QR_CODE: return Barcode.FORMAT_QR_CODE;
			case UPC_A: return Barcode.FORMAT_UPC_A;
			case UPC_E: return Barcode.FORMAT_UPC_E;
			default: return 0;
		}
	}
}
