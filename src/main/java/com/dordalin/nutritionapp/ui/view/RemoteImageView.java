package com.dordalin.nutritionapp.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dordalin.common.util.ImageUtil;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;
import com.dordalin.nutritionapp.interfaces.IFreezable;

public class RemoteImageView extends RelativeLayout implements IFreezable {
	private static final String TAG = "RemoteImageView";
	
	private Integer 			mImageUnavailableResource = null;
	private LoadRemoteImageTask mLoadTask = null;
	private boolean 			mImageLoaded = false;
	private String 				mUrl = null;
	private ProgressBar 		mLoader = null;
	private Bitmap 				mBitmap = null;
	private ImageView 			mImage = null;

	public RemoteImageView(Context context) {
		super(context);
		
	}
	
	/**
	 * Only this constructor inflates the layout, and it needs an Activity context. In edit mode,
	 * or through the one-argument constructor, mImage and mLoader stay null.
	 */
	public RemoteImageView(Context context, AttributeSet attr) {
		super(context, attr);

		if(!isInEditMode())
		{
			((Activity)context).getLayoutInflater().inflate(R.layout.remote_image_view, this, true);

			this.mLoader = (ProgressBar) this.findViewById(R.id.loading_img);
			mImage =  (ImageView) this.findViewById(R.id.remote_image);
		}
	}
	
	public void cancelLoad()
	{
		if(this.mLoadTask != null)
		{
			if(this.mLoadTask.getStatus() != AsyncTask.Status.FINISHED)
			{
				// A task cancelled here does not run onPostExecute, so an older request cannot
				// overwrite a newer image in a reused view.
				this.mLoadTask.cancel(true);
			}
			mLoadTask = null;
		}
	}
		
	public void setImageUrl(String url, Integer defaultImageResource)
	{
		// Any pending load is cancelled, even for the same URL. A half-finished load of that URL
		// leaves mImageLoaded false, so it restarts below.
		cancelLoad();
		
		// Don't do anything if we're already displaying this image
		if (url == null || !url.equals(mUrl) || mImageLoaded == false)
		{
			// The load is skipped only when the same non-null URL has already finished loading. A
			// null URL always shows the default image and leaves mUrl unchanged.
			mImageUnavailableResource = defaultImageResource;
			
			if (url == null)
			{
				// No url, display the default image
				mImage.setImageResource(mImageUnavailableResource); 
				mLoader.setVisibility(INVISIBLE);
				mImage.setVisibility(VISIBLE);
				mImageLoaded = true;
			}
			else
			{
				// Theres a url, load it async
				mLoader.setVisibility(VISIBLE);
				mImage.setVisibility(INVISIBLE);
				mImageLoaded = false;
				
				mUrl = url;
				
				mLoadTask = new LoadRemoteImageTask();
				mLoadTask.execute(url);
			}
		}
	}

	public void freeze() {
		mImage.setColorFilter(ImageUtil.getGrayScaleFilter());
	}

	public void unfreeze() {
		mImage.setColorFilter(null);
	}
	
	public class LoadRemoteImageTask extends AsyncTask<String, Integer, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... params) {
			String path = params[0];
			Bitmap b = null;
			
			try
			{
				// The cache is checked first and filled on a miss. Any exception yields null,
				// which onPostExecute shows as the default image.
				b = ImageUtil.getBitmapFromCache(path);
				
				if (b == null)
				{
					b = ImageUtil.getImageBitmap(path);
					ImageUtil.addBitmapToCache(path, b);
				}
			}
			catch (Exception e)
			{
				b = null;
			}
			
			return b;
		}
		
		@Override 
		protected void onPostExecute (Bitmap b) {
			
			if (mImage != null && b != null)
			{
				mBitmap = b;
				
				// The ImageView takes the bitmap's pixel size, replacing its layout params. For
				// example, a 120x90 bitmap gives a 120x90 view.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(b.getWidth(),  b.getHeight());
				mImage.setLayoutParams(params);
				mImage.setImageBitmap(mBitmap);
				DordalinApp.debugLog(TAG, String.format("w:%d;h:%d", b.getWidth(), b.getHeight()) );
			}
			else
			{
				DordalinApp.debugLog(TAG, "Something is null here!");
				// This shows the default resource passed to the most recent setImageUrl.
				mImage.setImageResource(mImageUnavailableResource);
			}

			mLoader.setVisibility(INVISIBLE);
			mImage.setVisibility(VISIBLE);
			mImage.invalidate();
			mImageLoaded = true;
		}
		
	}
	

}
