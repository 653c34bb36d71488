/*
 * Helpers that get bitmaps from a URL or a file and reshape them. Downloads log IOExceptions and
 * return null instead of throwing. File decoding first reads only the size, picks a power-of-two
 * sample size, then decodes and may rotate. The URL-keyed cache holds soft references, so entries
 * can vanish under memory pressure. The screenshot task wraps the download for use from the main
 * thread.
 */
package com.dordalin.android.lib.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dordalin.android.lib.nutritionapp.DordalinApp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

public class ImageUtil {

	private final static String 	TAG 			= "ImageUtil";
	/**
	 * Created on the first getGrayScaleFilter call and shared after that; saturation 0 turns every
	 * colour to gray.
	 */
	private static ColorMatrixColorFilter	mColorFilter	= null;
	private final static int		MAX_LOADED_IMAGE_SIDE = 1024;
	/**
	 * Hashtable methods are synchronized. Once the collector clears a soft reference,
	 * getBitmapFromCache returns null for that URL.
	 */
	private static Hashtable<String, SoftReference<Bitmap>> mBitmapCache = new Hashtable<String, SoftReference<Bitmap>>();
	
	public static Bitmap getImageBitmap(String url) {
    	
        Bitmap bm = null;
        // A malformed URL is an IOException subclass, so it is logged and gives null like a
        // network failure.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                InputStream instream = new BufferedInputStream(connection.getInputStream());
                // decodeStream returns null when the data is not an image.
                bm = BitmapFactory.decodeStream(instream);
            } finally {
                connection.disconnect();
            }

        } catch (IOException e) {
            DordalinApp.errorLog(TAG, e.getMessage());
            e.printStackTrace();
        }
        
        return bm;
    }

	public static ColorMatrixColorFilter getGrayScaleFilter () {
		if (mColorFilter == null) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
			mColorFilter = new ColorMatrixColorFilter(cm);
		}
		return mColorFilter;
	}
	
	/**
	 * The largest centred square of the bitmap; a square bitmap comes back as it is.
	 */
	public static Bitmap cropImageToSquare(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width == height) {
			return bitmap;
		}
		int side = Math.min(width, height);
		// For example, 400x300 gives side 300 and a crop starting at x 50, y 0.
		return Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side);
	}
	
	/**
	 * Decodes a picture file at no more than MAX_LOADED_IMAGE_SIDE pixels a side. With
	 * applyExifRotation, a camera picture is turned upright as its EXIF orientation says. Null when
	 * the file can't be decoded.
	 */
	public static Bitmap loadImageFromFile(File file, boolean applyExifRotation) {
		if (file == null || !file.exists()) {
			return null;
		}
		
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// With inJustDecodeBounds no pixels are allocated; only outWidth and outHeight are filled
		// in.
		BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		// Doubles the sample size until the longer side fits. For example, 3000x2000 goes 3000 to
		// 1500 to 750, so inSampleSize ends at 4 and the bitmap is about 750x500.
		while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_LOADED_IMAGE_SIDE) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		if (bitmap == null || !applyExifRotation) {
			return bitmap;
		}
		
		int degrees = 0;
		try {
			// A missing tag reads as normal. Mirrored and other orientations leave degrees at 0,
			// and a read failure is logged and also means 0, so the decoded bitmap is returned
			// unrotated.
			int orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				degrees = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				degrees = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				degrees = 270;
			}
		} catch (IOException e) {
			DordalinApp.errorLog(TAG, e.getMessage());
		}
		
		if (degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Produces a new bitmap through the matrix, with width and height swapped for 90 and 270;
		// filter true smooths the rotated pixels.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
	
	public static void addBitmapToCache(String url, Bitmap bitmap) {
		mBitmapCache.put(url, new SoftReference<Bitmap> (bitmap));
	}
	
	public static Bitmap getBitmapFromCache(String url) {
		Bitmap bitmap = null;
		SoftReference<Bitmap> bitmapRef =  mBitmapCache.get(url);
		
		if (bitmapRef != null) {
			bitmap = bitmapRef.get();
		}
		return bitmap;
	}
	
	/**
	 * An inner, non-static class, so it can only be created through an ImageUtil instance.
	 */
	public class TakeScreenshotTask extends AsyncTask<String, Integer, Bitmap> {

		private ImageView	mTarget 	= null;
		
		public TakeScreenshotTask(ImageView target) {
			mTarget = target;
		}
		@Override
		protected Bitmap doInBackground(String... urls) {
			// Runs on a background thread and uses only the first URL.
			return ImageUtil.getImageBitmap(urls[0]);
		}
		
	    /**
	     * Runs on the main thread; a failed download leaves the view's image unchanged.
	     */
	    protected void onPostExecute(Bitmap result) {
	    	if ((mTarget != null) && (result != null)) {
	    		mTarget.setImageBitmap(result);
	    	}
	    }

	}
}
