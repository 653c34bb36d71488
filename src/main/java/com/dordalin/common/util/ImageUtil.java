package com.dordalin.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dordalin.nutritionapp.DordalinApp;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageUtil {

	private final static String 	TAG 			= "ImageUtil";
	private static ColorMatrixColorFilter	mColorFilter	= null;
	/**
	 * Soft references let the VM drop bitmaps under memory pressure, so a cached URL may still
	 * return null.
	 */
	private static Hashtable<String, SoftReference<Bitmap>> mBitmapCache = new Hashtable<String, SoftReference<Bitmap>>();
	
	/**
	 * Blocking network call, so keep it off the UI thread as the tasks here do. Returns null on
	 * IOException or undecodable data.
	 */
	public static Bitmap getImageBitmap(String url) {
    	
        Bitmap bm = null;
        try {
            HttpGet httpRequest = new HttpGet(url);

            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = (HttpResponse) httpclient.execute(httpRequest);

            HttpEntity entity = response.getEntity();
            // The whole entity is buffered in memory before decoding.
            BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
            InputStream instream = bufHttpEntity.getContent();
            bm = BitmapFactory.decodeStream(instream);

        } catch (IOException e) {
            DordalinApp.errorLog(TAG, e.getMessage());
            e.printStackTrace();
        }
        
        return bm;
    }

	public static ColorMatrixColorFilter getGrayScaleFilter () {
		if (mColorFilter == null) {
            ColorMatrix cm = new ColorMatrix();
            // Saturation 0 removes all color; the filter is built once and shared.
            cm.setSaturation(0);
			mColorFilter = new ColorMatrixColorFilter(cm);
		}
		return mColorFilter;
	}
	
	public static void addBitmapToCache(String url, Bitmap bitmap) {
		mBitmapCache.put(url, new SoftReference<Bitmap> (bitmap));
	}
	
	public static Bitmap getBitmapFromCache(String url) {
		Bitmap bitmap = null;
		SoftReference<Bitmap> bitmapRef =  mBitmapCache.get(url);
		
		if (bitmapRef != null) {
			// Null once the garbage collector has cleared the reference.
			bitmap = bitmapRef.get();
		}
		return bitmap;
	}
	
	/**
	 * Non-static inner class, so creating one needs an ImageUtil instance.
	 */
	public class TakeScreenshotTask extends AsyncTask<String, Integer, Bitmap> {

		private ImageView	mTarget 	= null;
		
		public TakeScreenshotTask(ImageView target) {
			mTarget = target;
		}
		@Override
		protected Bitmap doInBackground(String... urls) {
			return ImageUtil.getImageBitmap(urls[0]);
		}
		
	    protected void onPostExecute(Bitmap result) {
	    	if ((mTarget != null) && (result != null)) {
	    		mTarget.setImageBitmap(result);
	    	}
	    }

	}
}
