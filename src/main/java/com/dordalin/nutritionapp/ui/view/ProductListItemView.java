/*
 * A history list row that fills its name, brand, grade and image from a Product and opens that
 * product's screen when the name, brand or image is tapped. Constructors inflate the layout into
 * this view, then setProduct or populate fill it. clearContents blanks the row and resets
 * mInProductState, so the next populate shows the parts again and reattaches the click listeners.
 * The context must be an Activity, because inflation and clicks cast it.
 */
package com.dordalin.nutritionapp.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordalin.common.data.Product;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;
import com.dordalin.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.nutritionapp.ui.activity.util.ActivityUtil;

/*
 * A history list item that shows a product's name, brand, grade and image,
 * and opens the product when clicked.
 */

public class ProductListItemView extends RelativeLayout implements View.OnClickListener {
	private static String TAG = "ProductListItemView";
	
	protected Product mProduct;
	private TextView mProductName;
	private TextView mProductBrand;
	private ImageView mProductGrade;
	private RemoteImageView mRemoteImage;
	private ProgressBar mLoadingItem;
	/**
	 * True once populate has shown the row's parts and attached listeners; cleared by
	 * clearContents.
	 */
	private boolean mInProductState = false;
	protected Context mContext;
	protected ViewGroup mRoot;
	
	public ProductListItemView(Context context)
	{
		super(context);
		mContext = context;
		inflateLayout();

	}
	
	public ProductListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		inflateLayout();
	}
	
	public ProductListItemView(Context context, Product product)
	{
		super(context);
		mContext = context;
		mProduct = product;
		inflateLayout();
		// The views must be inflated before populate, which writes into them.
		populate();
	}
	
	protected void inflateLayout()
	{
		// Inflating with attachToRoot true returns the given root, so mRoot is this view.
		mRoot = (ViewGroup)((Activity)mContext).getLayoutInflater().inflate(R.layout.history_item, this, true);
        
        mProductName = (TextView)mRoot.findViewById(R.id.history_item_text);
        mProductBrand = ((TextView)mRoot.findViewById(R.id.history_item_brand));
        mLoadingItem = (ProgressBar)mRoot.findViewById(R.id.loading_item);
        mProductGrade = ((ImageView)mRoot.findViewById(R.id.item_grade));
        mRemoteImage = (RemoteImageView)mRoot.findViewById(R.id.item_image);

        // Click listeners go on the name, brand and image children in populate, not on this view.
        setClickable(true);

	}
	
	public void setProduct(Product product)
	{
		mProduct = product;
		populate();
	}
	
	public void clearContents()
	{
		mProduct = null;
		mProductBrand.setVisibility(INVISIBLE);
        mProductName.setVisibility(INVISIBLE);
        mRoot.findViewById(R.id.item_image_grade).setVisibility(INVISIBLE);
        // Cancelling stops a pending image load from finishing later on a row that is being
        // cleared.
        mRemoteImage.cancelLoad();
        this.mRemoteImage.setVisibility(INVISIBLE);
		this.setHeader(false, null);
		this.setFooter(false);
		mInProductState = false;
	}
	
	public void showProgressBar()
	{
		mLoadingItem.setVisibility(VISIBLE);
	}
	
	// populate data into the layout
	public void populate()
	{
		// mProduct must be set first, since its getters are called without a null check.
		setHeader(false, null);
		setFooter(false);
		this.mProductBrand.setText(mProduct.getBrand());
		mProductName.setText(mProduct.getProductName());
        mProductGrade.setImageResource(mProduct.getGradeDrawableId(Product.GradeImageSize.eGradeImageSmall));
        // A null url shows the product_pic_ua placeholder; the same url that is already loaded is
        // kept without a reload.
        mRemoteImage.setImageUrl(mProduct.getImageUrl(), R.drawable.product_pic_ua);
		// Visibility and listeners are only set once per clear, so repeated populate calls just
		// refresh the text and images.
		if(!mInProductState)
		{
			mLoadingItem.setVisibility(View.GONE);
			mProductBrand.setOnClickListener(this);
			mProductBrand.setVisibility(VISIBLE);
			mProductName.setOnClickListener(this);
			mProductName.setVisibility(VISIBLE);
		    mRoot.findViewById(R.id.item_image_grade).setVisibility(VISIBLE);
		    mRemoteImage.setVisibility(VISIBLE);
		    this.mRemoteImage.setOnClickListener(this);
			mInProductState = true;
		}
		DordalinApp.debugLog(TAG, mProduct.getImageUrl());
	}

	public void onClick(View v) {
		
		DordalinApp.debugLog(TAG, "Got on click message");
		// Opens the screen for whatever product the row holds at the time of the click.
		ActivityUtil.startProductActivity((Activity)mContext, mProduct, DordalinApp.getStringResource(R.string.ChefViewReason_History),
				R.anim.slide_right_in, 
				R.anim.slide_right_out);		
		AnalyticsHelper.logHistoryAction(((Activity)mContext).getString(R.string.History_ItemSelected), null);
	}
	
	public void setHeader(boolean isHeader, String title)
	{
		TextView v = (TextView)mRoot.findViewById(R.id.history_item_header);
		ImageView sep = (ImageView)mRoot.findViewById(R.id.history_separator);
	
		// A header row hides the separator line and a plain row shows it; a null title keeps the
		// header's previous text.
		if(isHeader)
		{
			v.setVisibility(VISIBLE);
			sep.setVisibility(GONE);
			if (title != null)
				v.setText(title);
		}
		else
		{
			v.setVisibility(GONE);
			sep.setVisibility(VISIBLE);
		}
	}
	
	public void setFooter(boolean isFooter)
	{
		if(isFooter)
		{
			mRoot.findViewById(R.id.history_item_footer).setVisibility(VISIBLE);
		}
		else
		{
			mRoot.findViewById(R.id.history_item_footer).setVisibility(GONE);
		}
	}

	public void setNoHistoryView() {
		this.mRemoteImage.setVisibility(GONE);
		this.mLoadingItem.setVisibility(GONE);
		// The message goes into the brand field; the name field keeps whatever visibility and text
		// it had.
		this.mProductBrand.setText("No history available");		
	}

}
