/*
 * Captures a caller-supplied view as a bitmap, saves it to storage and hands the saved file's Uri
 * back to the caller. The background step runs the drawing on the main thread, waits for the
 * bitmap, then writes it through StorageFacility; onPostExecute later passes the result to the
 * listener stored during doInBackground.
 */
package com.dordalin.android.lib.common.util;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class ScreenshotTakerTask extends AsyncTask<ScreenshotTakerTask.IScreenshotTaker, Object, Uri>
{
    private IScreenshotTaker mListener = null;
    
    protected String getFileName()
    {
    	return "feedback";
    }
    
    protected Uri doInBackground(IScreenshotTaker... args)
    {
    	// Stays Uri.EMPTY when storage cannot save or saveBitmap returns null.
    	Uri ourUri = Uri.EMPTY;
    	
    	// Only the first argument is read, so at least one must be passed.
    	mListener = args[0];
    	
    	if (StorageFacility.canSave())
    	{
    		View view = mListener.getView();
    		// The view is drawn on the UI thread; only the file is written here.
    		FutureTask<Bitmap> capture = new FutureTask<>(() -> {
        		view.setDrawingCacheEnabled(true);
        		view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        		Bitmap cache = view.getDrawingCache();
        		return Bitmap.createBitmap(cache);
    		});
    		AppExecutors.INSTANCE.getMainThreadExecutor().execute(capture);
        	Bitmap bmp;
        	try
        	{
        		// Blocks this background thread until the main thread has run the capture;
        		// failures there come back as ExecutionException.
        		bmp = capture.get();
        	}
        	catch (InterruptedException | ExecutionException ex)
        	{
        		throw new RuntimeException(ex);
        	}
        	File fileBmp = StorageFacility.saveBitmap(bmp, getFileName(), 60);
        	
        	if (fileBmp != null)
        	{
        		ourUri = Uri.fromFile(fileBmp);
        	}
    	}
    	
    	return ourUri;
    }
    
    @Override
     protected void onPostExecute(Uri result) 
    {
    	// Relies on mListener having been set in doInBackground.
    	mListener.afterScreenshotTaken(result);
    }

	public interface IScreenshotTaker
	{
		View getView();
		void afterScreenshotTaken(Uri result);
	}
}
