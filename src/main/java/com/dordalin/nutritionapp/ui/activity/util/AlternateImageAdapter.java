/*
 * Supplies gallery items for a list of alternates and fills in their images as a background task
 * loads them. The constructor starts AddImageTask, which walks the alternates in order, appends
 * one bitmap per alternate (the fetched image or a default) and publishes progress after each.
 * onProgressUpdate then calls notifyDataSetChanged on the UI thread, so getView rebuilds the items
 * with the bitmaps loaded so far.
 */
package com.dordalin.nutritionapp.ui.activity.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dordalin.common.data.Alternate;
import com.dordalin.android.lib.common.util.ImageUtil;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.ui.view.AltGalleryItemView;

import java.util.ArrayList;
import java.util.List;

public class AlternateImageAdapter extends BaseAdapter {


	Context mContext = null;
	ArrayList<Alternate> mAlternates = null;
	ArrayList<Bitmap> mBitmaps = new ArrayList<Bitmap>();
	List<ImageView> mImageViews;

	public AlternateImageAdapter(Context context, ArrayList<Alternate> alternates) {
		mContext = context;
		mAlternates = alternates;
		mImageViews = new ArrayList<ImageView>(getCount());		
		new AddImageTask().execute();
	}

	@Override
	public int getCount() {
		return mAlternates.size();
	}

	public void addItem(Bitmap bitmap) {
		mBitmaps.add(bitmap);
	}

	public Object getItem(int position) {
		return mBitmaps.get(position);
	}

	public long getItemId(int position) {
		return position;
	}



	public View getView(int position, View convertView, ViewGroup parent) {

		AltGalleryItemView itemView;		
		// The count comes from the alternates, so the gallery can ask for a position the task has
		// not reached yet; such items are built without a bitmap.
		if (position < mBitmaps.size() && mBitmaps.get(position)!=null) {
			itemView = new AltGalleryItemView(mContext, null, mAlternates.get(position), mBitmaps.get(position));			
		} else {
			itemView = new AltGalleryItemView(mContext, null, mAlternates.get(position), null);		
		}	

		return itemView;

	}


	public class AddImageTask extends AsyncTask<String, Integer, Bitmap>{


		@Override
		protected Bitmap doInBackground(String... urls) {

			for (Alternate a : mAlternates) {
				String url = a.getImageUrl();
				Bitmap bitmap = null;

				if (url == null)
				{
					bitmap = DordalinApp.getDefaultProductBitmap();
				}
				else
				{
					bitmap = ImageUtil.getImageBitmap(url);	
					if (bitmap == null)
					{
						bitmap = DordalinApp.getDefaultProductBitmap();
					}
					else
					{ 			
						ImageUtil.addBitmapToCache(url, bitmap);

					}
				}

				// Exactly one bitmap is added per alternate, even on a null URL or a failed fetch,
				// so bitmap index i always matches alternate i.
				addItem(bitmap);				
				publishProgress();				
			}

			return null;
		}		
		@Override
		protected void onProgressUpdate(Integer... progress) {
			notifyDataSetChanged();
		}
	}
}
