// Stand-in for ML Kit's InputImage (ML Kit's decoder is native code that can't run here). It keeps
// the frame's luminance (the Y plane), turned upright by the given rotation, for the barcode
// scanner stand-in to decode.
package com.google.mlkit.vision.common;

import android.media.Image;

import java.nio.ByteBuffer;

public class InputImage {

	private final byte[] mLuminance;
	private final int mWidth;
	private final int mHeight;

	private InputImage(byte[] luminance, int width, int height) {
		mLuminance = luminance;
		mWidth = width;
		mHeight = height;
	}

	/**
	 * Copies the Y plane of a YUV_420_888 frame, row by row, then rotates it clockwise by
	 * rotationDegrees (0, 90, 180 or 270), as the camera sensor is mounted.
	 */
	public static InputImage fromMediaImage(Image image, int rotationDegrees) {
		int width = image.getWidth();
		int height = image.getHeight();
		Image.Plane plane = image.getPlanes()[0];
		ByteBuffer buffer = plane.getBuffer();
		int rowStride = plane.getRowStride();
		int pixelStride = plane.getPixelStride();
		byte[] luminance = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				luminance[y * width + x] = buffer.get(y * rowStride + x * pixelStride);
			}
		}
		InputImage upright = new InputImage(luminance, width, height);
		// Any rotation is taken: -90 gives 3 turns, 45 gives none; ML Kit throws unless it is 0,
		// 90, 180 or 270.
		for (int turns = ((rotationDegrees / 90) % 4 + 4) % 4; turns > 0; turns--) {
			upright = upright.rotateClockwise();
		}
		return upright;
	}

	private InputImage rotateClockwise() {
		byte[] rotated = new byte[mLuminance.length];
		for (int y = 0; y < mHeight; y++) {
			for (int x = 0; x < mWidth; x++) {
				rotated[x * mHeight + (mHeight - 1 - y)] = mLuminance[y * mWidth + x];
			}
		}
		return new InputImage(rotated, mHeight, mWidth);
	}

	public byte[] getLuminance() {
		return mLuminance;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
