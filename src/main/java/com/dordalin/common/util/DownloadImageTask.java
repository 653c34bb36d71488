/*
 * Downloads one image on a background thread with ImageUtil.getImageBitmap, then shows it in the
 * target view on the main thread. A failed download leaves the view unchanged.
 */
package com.dordalin.common.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dordalin.android.lib.common.util.ImageUtil;

public class DownloadImageTask extends AsyncTask<String, Integer, Bitmap> {

	private ImageView	mTarget 	= null;
	
	public DownloadImageTask(ImageView target) {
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
