package com.dordalin.android.lib.nutritionapp.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ContentMode;
import com.dordalin.android.lib.common.util.ImageUtil;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.interfaces.IFreezable;

public class RemoteImageView extends RelativeLayout implements IFreezable {
	private static final String TAG = "RemoteImageView";
	
	/**
	 * Told once per setImageUrl that has a url: onSuccess when the picture shows, onFail when the
	 * default image is shown instead.
	 */
	public interface IRemoteImageViewCallback {
		void onSuccess();
		void onFail();
	}
	
	private IRemoteImageViewCallback mCallback = null;
	private int mRoundCornerPct = 0;
	
	private Integer 			mImageUnavailableResource = null;
	private LoadRemoteImageTask mLoadTask = null;
	private boolean 			mImageLoaded = false;
	private String 				mUrl = null;
	private ProgressBar 		mLoader = null;
	private Bitmap 				mBitmap = null;
	private ImageView 			mImage = null;

	public RemoteImageView(Context context) {
		super(context);
		inflate(context);
	}
	
	/**
	 * In edit mode nothing is inflated, so mImage and mLoader stay null.
	 */
	public RemoteImageView(Context context, AttributeSet attr) {
		super(context, attr);
		inflate(context);
	}
	
	private void inflate(Context context) {
		if(!isInEditMode())
		{
			LayoutInflater.from(context).inflate(R.layout.remote_image_view, this, true);

			this.mLoader = (ProgressBar) this.findViewById(R.id.loading_img);
			mImage =  (ImageView) this.findViewById(R.id.remote_image);
			setContentMode(ContentMode.eAspectFit);
		}
	}
	
	public void setImageUrl(String url)
	{
		setImageUrl(url, null, null);
	}
	
	public void setImageUrl(String url, Integer defaultImageResource, IRemoteImageViewCallback callback)
	{
		mCallback = callback;
		setImageUrl(url, defaultImageResource);
	}
	
	/**
	 * Shows a local picture; a pending load is dropped so it cannot replace it.
	 */
	public void setImageResource(int resId)
	{
		cancelLoad();
		mUrl = null;
		mBitmap = null;
		mImage.setImageResource(resId);
		mLoader.setVisibility(INVISIBLE);
		mImage.setVisibility(VISIBLE);
		mImageLoaded = true;
	}
	
	/**
	 * Rounds the picture's corners by this percent of its shorter side; 50 makes a circle.
	 */
	public void setRoundCornerPct(int pct)
	{
		mRoundCornerPct = pct;
		if (mBitmap != null) {
			showBitmap(mBitmap);
		}
	}
	
	public void setContentMode(ContentMode contentMode)
	{
		ImageView.ScaleType scaleType;
		switch (contentMode) {
			case eAspectFill:
				scaleType = ImageView.ScaleType.CENTER_CROP;
				break;
			case eScale:
				scaleType = ImageView.ScaleType.FIT_XY;
				break;
			case eTop:
			case eTopLeft:
			case eTopRight:
			case eLeft:
				scaleType = ImageView.ScaleType.FIT_START;
				break;
			case eBottom:
			case eBottomLeft:
			case eBottomRight:
			case eRight:
				scaleType = ImageView.ScaleType.FIT_END;
				break;
			case eCenter:
				scaleType = ImageView.ScaleType.CENTER;
				break;
			default:
				scaleType = ImageView.ScaleType.FIT_CENTER;
				break;
		}
		mImage.setScaleType(scaleType);
	}
	
	/**
	 * The picture last loaded from the url, or null while loading or when the load failed.
	 */
	public Bitmap getImageBitmap()
	{
		return mBitmap;
	}
	
	private void showBitmap(Bitmap b)
	{
		if (mRoundCornerPct > 0) {
			RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(getResources(), b);
			rounded.setCornerRadius(Math.min(b.getWidth(), b.getHeight()) * mRoundCornerPct / 100.0f);
			mImage.setImageDrawable(rounded);
		} else {
			mImage.setImageBitmap(b);
		}
	}
	
	private void showDefaultImage()
	{
		if (mImageUnavailableResource != null) {
			mImage.setImageResource(mImageUnavailableResource);
		} else {
			mImage.setImageDrawable(null);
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
				mBitmap = null;
				showDefaultImage();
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
				mBitmap = null;
				
				mUrl = url;
				
				mLoadTask = new LoadRemoteImageTask();
				mLoadTask.execute(url);
			}
		}
		else if (mCallback != null)
		{
			// Already showing this url; report how that load ended.
			if (mBitmap != null) {
				mCallback.onSuccess();
			} else {
				mCallback.onFail();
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
				
				// The ImageView keeps its layout size and the content mode scales the bitmap
				// into it.
				showBitmap(mBitmap);
				DordalinApp.debugLog(TAG, String.format("w:%d;h:%d", b.getWidth(), b.getHeight()) );
			}
			else
			{
				DordalinApp.debugLog(TAG, "Something is null here!");
				// This shows the default resource passed to the most recent setImageUrl.
				showDefaultImage();
			}

			mLoader.setVisibility(INVISIBLE);
			mImage.setVisibility(VISIBLE);
			mImage.invalidate();
			mImageLoaded = true;
			
			if (mCallback != null) {
				if (b != null) {
					mCallback.onSuccess();
				} else {
					mCallback.onFail();
				}
			}
		}
		
	}
	

}
