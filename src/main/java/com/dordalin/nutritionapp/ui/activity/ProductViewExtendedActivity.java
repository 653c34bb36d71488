/*
 * Shows the full details of one product, passed in the launching Intent under the "product" extra.
 * The screen shows name, brand, category, image, calories with a marker on a 14-tick scale, grade
 * icon, score scale, range texts and a list of headline cards. onCreate reads the product and
 * closes the screen if it is absent; onPostCreate fills the views from it only when it was found.
 * Headline links open through LinkMovementMethod, and a right fling on the scrolling content
 * closes the screen. The product's UPC is appended to the feedback subject line.
 */
package com.dordalin.nutritionapp.ui.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordalin.common.data.Headline;
import com.dordalin.common.data.Product;
import com.dordalin.common.util.DownloadImageTask;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.graders.ScoreUtil;
import com.dordalin.android.lib.common.util.Util;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;
import com.dordalin.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.nutritionapp.ui.view.ScoreScaleView;

import java.util.List;

public class ProductViewExtendedActivity extends DordalinSubscriberActivity implements View.OnTouchListener, View.OnClickListener {
	private static final String TAG = "ProductViewExtendedActivity";
	
	private Product mProduct;
		
	/**
	 * Layout ids of the 14 calorie ticks, from lowest to highest; showCalorieBlock picks one by
	 * index, so this order must match the scale in the layout.
	 */
	private int[] mCalorieTickers = new int[] {R.id.vpe_cal_ticker1,R.id.vpe_cal_ticker2,R.id.vpe_cal_ticker3,R.id.vpe_cal_ticker4,R.id.vpe_cal_ticker5,
												R.id.vpe_cal_ticker6,R.id.vpe_cal_ticker7,R.id.vpe_cal_ticker8,R.id.vpe_cal_ticker9,R.id.vpe_cal_ticker10,
												R.id.vpe_cal_ticker11,R.id.vpe_cal_ticker12,R.id.vpe_cal_ticker13,R.id.vpe_cal_ticker14}; 
			
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_product_extended);

        setupUIListeners();	
        
        Parcelable temp = getIntent().getParcelableExtra("product");
        // With no product the screen finishes and mProduct stays null; onPostCreate and
        // getFeedbackSubjectLine both check for that.
        if (temp == null) {
        	DordalinApp.wtfLog(TAG, "No product");
        	finish();
        }
        else {
        	mProduct = (Product)temp;
        }
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (mProduct != null) {
        	populateProductView();
        }
        
        // Logged even when no product was found and the screen is already finishing.
        AnalyticsHelper.logProductDetails();
    }
    
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	private void setupUIListeners() {
        findViewById(R.id.menubutt).setOnClickListener(this);
        findViewById(R.id.scanbutt).setOnClickListener(this);
        // Touches on the scrolling content are checked for a right fling, which closes the screen
        // in onTouch.
        findViewById(R.id.vpe_scroll_content).setOnTouchListener(this);
	}

	/**
	 * Marks where the calories fall on the 14-tick scale: the lower seven ticks split the range
	 * from minimum to average, and the upper seven split average to maximum. For example, with min
	 * 0, average 700 and max 1400, each tick covers 100 cal. Then 350 cal gives floor(350/100) = 3
	 * and lights the fourth tick. 1400 cal gives floor(700/100) + 7 = 14, which the clamp below
	 * turns into 13, the last tick.
	 */
	private void showCalorieBlock() {
		Integer blockCount = 14;
		// Nothing is marked unless calories, minimum and maximum are all defined; the ticks then
		// keep the visibility set in the layout.
		if (mProduct.getCalories()!=Product.PRODUCT_INT_NOT_DEFINED && mProduct.getMinCal()!=Product.PRODUCT_INT_NOT_DEFINED && mProduct.getMaxCal()!=Product.PRODUCT_INT_NOT_DEFINED) {
		
			Integer productCalCategory = 0;
			
			if (mProduct.getCalories() < mProduct.getAvgCal()) {
				Double blockCalVal = (mProduct.getAvgCal() - mProduct.getMinCal()) / (blockCount / 2.0);
				productCalCategory = (int)Math.floor((mProduct.getCalories() - mProduct.getMinCal()) / blockCalVal);
			}
			else {
				Double blockCalVal = (mProduct.getMaxCal() - mProduct.getAvgCal()) / (blockCount / 2.0);
				// The offset of 7 places values at or above the average in the upper half of the
				// scale.
				productCalCategory = (Integer)((int)(Math.floor((mProduct.getCalories() - mProduct.getAvgCal()) / blockCalVal) + blockCount / 2));
			}
			
			// keep the ticker index inside the ticker array (e.g. calories equal to the category maximum)
			productCalCategory = Math.max(0, Math.min(productCalCategory, mCalorieTickers.length - 1));
			
			// Each tick id names a container; the marker made visible is its child view with id
			// vpe_cal_ticker.
			findViewById(mCalorieTickers[productCalCategory]).findViewById(R.id.vpe_cal_ticker).setVisibility(View.VISIBLE);
		}		
		
		
	}
	
    private void populateProductView() {
    	
    	// Product name
    	TextView msgTextView = (TextView)findViewById(R.id.vpe_title_name);
    	msgTextView.setText(mProduct.getProductName());
    	
    	// Extended view specific fields
    	msgTextView = (TextView)findViewById(R.id.vpe_title_productbrand);
    	msgTextView.setText(mProduct.getBrand());
    	msgTextView = (TextView)findViewById(R.id.vpe_title_category);
    	msgTextView.setText(mProduct.getCategory());    	
    	
    	// Image
    	ImageView imageView = (ImageView) findViewById(R.id.vpe_productimage);
        if (mProduct.getImageUrl()!=null) {
        	// DownloadImageTask fetches the image in the background into this view; without a URL
        	// the view keeps its layout default.
        	new DownloadImageTask(imageView).execute(mProduct.getImageUrl());
        }
        
    	// Calories
        if (Product.PRODUCT_INT_NOT_DEFINED!=mProduct.getCalories()) {
        	msgTextView = (TextView)findViewById(R.id.calval);
        	msgTextView.setText(mProduct.getCalories().toString());
        }
        
    	// Calorie for category text
    	msgTextView = (TextView)findViewById(R.id.vpe_cal_verbose);
    	msgTextView.setText(mProduct.getRelativeCalorieString());
    	
    	showCalorieBlock();
    	
    	// Calories range text (e.g. "men avg calorie intake") and value
    	// Fill these fields only for caloriable categories
    	if (mProduct.isCategoryCaloriable()) {
	    	msgTextView = (TextView)findViewById(R.id.vpe_cal_range_verbose);
	    	msgTextView.setText(String.format(getString(R.string.calorieRelative), mProduct.getAvgCal()));
	    	
	    	msgTextView = (TextView)findViewById(R.id.vpe_min_cal);
	    	msgTextView.setText(String.format("%dcal", mProduct.getMinCal()));
	    	
	    	msgTextView = (TextView)findViewById(R.id.vpe_max_cal);
	    	msgTextView.setText(mProduct.getMaxCal().toString());
	    	
	    	msgTextView = (TextView)findViewById(R.id.vpe_avg_cal);
	    	msgTextView.setText(String.format("%dcal", mProduct.getAvgCal()));
    	}
		else {
	    	// msgTextView still holds the vpe_cal_verbose view from above, so for non-caloriable
	    	// categories this text replaces the relative calorie string.
	    	msgTextView.setText(getString(R.string.calorieNonGradable));	
		}

    	// Grade image
        ImageView imageViewGradeIcon = (ImageView) findViewById(R.id.vpe_grade_icon);
        imageViewGradeIcon.setImageResource(mProduct.getGradeDrawableId(Product.GradeImageSize.eGradeImageNormal));

        // score scale
        ScoreScaleView gs = (ScoreScaleView)findViewById(R.id.grade_scale_control);
        // The scale is set up only if the layout contains grade_scale_control. It receives the
        // coloured and gray scale bitmaps, the arrow, the category's min and max scores and the
        // product's score.
        if (gs!=null) {
        	gs.setScaleBitmap(BitmapFactory.decodeResource(DordalinApp.getApp().getResources(), R.drawable.grade_scale_big), BitmapFactory.decodeResource(DordalinApp.getApp().getResources(), R.drawable.gray_grade_scale_big));
        	gs.setArrowBitmap(BitmapFactory.decodeResource(DordalinApp.getApp().getResources(), R.drawable.arrow));
        	gs.setCategoryRange(mProduct.getMinScore(), mProduct.getMaxScore(), mProduct.getScore());
        }
        
    	// Grade range text
    	// Fill these fields only for gradable categories
    	if (mProduct.isCategoryGradable()) {
	    	msgTextView = (TextView)findViewById(R.id.vpe_grade_range_verbose);
	    	// The scoreRelative format takes the letters for the category's minimum and maximum
	    	// scores, in that order.
	    	msgTextView.setText(String.format(getString(R.string.scoreRelative), ScoreUtil.getScoreLetter(mProduct.getMinScore()), ScoreUtil.getScoreLetter(mProduct.getMaxScore())));
    	}    	
		else {
	    	msgTextView = (TextView)findViewById(R.id.vpe_grade_range_verbose);
	    	msgTextView.setText(getString(R.string.scoreNonGradable));
		}
    	
    	msgTextView = (TextView)findViewById(R.id.vpe_grade_verbose);
    	msgTextView.setText(mProduct.getRelativeScoreString());
    	

    	// Headlines

    	LinearLayout headlineLayout = (LinearLayout)findViewById(R.id.vpe_headlines);
        // getHeadlines must not return null; an empty list simply adds no cards.
        List<Headline> headlines = mProduct.getHeadlines();

		for (int i = 0; i < headlines.size(); i++) {
            Headline h = headlines.get(i);

            // Each headline gets its own freshly inflated card, which populateHeadline fills and
            // which is then appended in list order.
            View fi= View.inflate(this, R.layout.vpe_headline, null);
            View r = populateHeadline(fi, h);
            headlineLayout.addView(r);
       }

	}
    
    /**
     * Fills one inflated headline card from h and returns the same view. Title and content are
     * hidden when null. Each link is shown only when it is non-null and non-empty, so an empty
     * string hides it too. Link views use LinkMovementMethod so the anchor built by createHtmlLink
     * can be clicked. The external link also reports clicks to onClick for analytics. The image is
     * set from the headline's drawable in every case.
     */
    private View populateHeadline(View r, Headline h) {
    	if (h.getTitle()!=null) {
    		((TextView)r.findViewById(R.id.head_title)).setText(h.getTitle());
    	} 
    	else {
    		((TextView)r.findViewById(R.id.head_title)).setVisibility(View.GONE);
    	}

    	if (h.getContent()!=null) {
    		// Logs the raw content at debug level before it is shown.
    		DordalinApp.debugLog(TAG, h.getContent());
    		((TextView)r.findViewById(R.id.head_content)).setText(h.getContent());
    	} else {
    		((TextView)r.findViewById(R.id.head_content)).setVisibility(View.GONE);
    	}
    	if (h.getLink()!=null && h.getLink().length() != 0) {
    		TextView tv = (TextView)r.findViewById(R.id.head_link);
    		tv.setText(createHtmlLink("More info from Dordalin", Util.formatUri(h.getLink())));
            tv.setMovementMethod(LinkMovementMethod.getInstance());            
    	} else {
    		((TextView)r.findViewById(R.id.head_link)).setVisibility(View.GONE);
    	}

    	if (h.getExternalLink()!=null  && h.getExternalLink().length() != 0) {
    		TextView tv = (TextView)r.findViewById(R.id.head_external_link);
    		tv.setText(createHtmlLink("More info", Util.formatUri(h.getExternalLink())));
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setOnClickListener(this);
    	} else {
    		((TextView)r.findViewById(R.id.head_external_link)).setVisibility(View.GONE);
    	}
    	((ImageView)r.findViewById(R.id.head_image)).setImageResource(h.getHeadlineDrawable());

    	return r;

    }

    // create an html string containing a link
    private Spanned createHtmlLink(String content, String link) {
        // Html.fromHtml turns the anchor into a Spanned carrying a URL span for link, with content
        // as the visible text.
        return Html.fromHtml(String.format("<a href=\"%s\">%s</a>", link,  content));
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean bRet = false;
		
		// ActivityUtil derives the gesture from this single motion event.
		ActivityUtil.eGestureType gesture = ActivityUtil.getGesture(event);
		
		// A right fling logs a swipe and closes the screen, returning true to consume the event;
		// any other touch returns false so the scroll view handles it normally.
		if (gesture == ActivityUtil.eGestureType.eGestureFlingRight) {
    		    AnalyticsHelper.logProductDetailsAction(getString(R.string.ViewProductDetailsParam_Swipe), null, null);
  
    			finish();
         	bRet = true;
		} 
		
		return bRet;
	}

	
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.menubutt:
            AnalyticsHelper.logMenuButton();
            ActivityUtil.startMenuActivity(this);
            break;

        case R.id.scanbutt:
            AnalyticsHelper.logScanButton();
            ActivityUtil.startScanProductActivity(this);
            break;

        case R.id.head_link:
        	// Link clicks are logged with the Click action and the kind of link; following the
        	// link itself is left to LinkMovementMethod.
        	AnalyticsHelper.logProductDetailsAction(getString(R.string.ViewProductDetailsParam_Click), getString(R.string.ViewProductDetailsParam_Link), null);
        	break;
        	
       	case R.id.head_external_link:
       		AnalyticsHelper.logProductDetailsAction(getString(R.string.ViewProductDetailsParam_Click), getString(R.string.ViewProductDetailsParam_ExternalLink), null);
       		break;
       		
        }
	}

	@Override
	protected String getFeedbackSubjectLine() {

		String feedbackLine = super.getFeedbackSubjectLine();

		// Appends " - UPC " and the code when a product with a UPC is present; otherwise the base
		// subject is returned unchanged.
		if (mProduct!= null && mProduct.getProductUpc() != null) {
			feedbackLine += " - UPC " + mProduct.getProductUpc();
		}

		return feedbackLine;
	}
}
