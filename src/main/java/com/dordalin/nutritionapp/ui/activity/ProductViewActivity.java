/*
 * Shows one product with its headlines, vote buttons and three tabs, and lets the user browse
 * alternative products for it. The product arrives in the launching intent or falls back to the
 * app's last product, and onPostCreate fills the views from it. Requests to the service helper
 * come back through handleServiceCallback, which stores new data and posts a message to
 * mEventHandler so the views are rebuilt there. The alternates strip depends on several fields
 * being set in order: mAlternates by the callback, mAltHeadline in onStart, then mAltIndex and
 * mAltCardFlipper once alternates arrive or an item is picked. The fling, tap and close callbacks
 * then move through the list and keep the product card's frozen state in step with the shown
 * alternate.
 */
package com.dordalin.nutritionapp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordalin.common.data.Alternate;
import com.dordalin.common.data.AlternatesData;
import com.dordalin.common.data.Headline;
import com.dordalin.common.data.Product;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;
import com.dordalin.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.nutritionapp.interfaces.IGestureHandler;
import com.dordalin.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.nutritionapp.service.RequestType;
import com.dordalin.nutritionapp.service.ServiceResponse;
import com.dordalin.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.nutritionapp.ui.activity.util.AlternateImageAdapter;
import com.dordalin.nutritionapp.ui.view.AltCardFlipper;
import com.dordalin.nutritionapp.ui.view.AlternateCardView;
import com.dordalin.nutritionapp.ui.view.ImageRadioButton;
import com.dordalin.nutritionapp.ui.view.ProductCardView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ProductViewActivity extends DordalinSubscriberActivity
implements  View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, IGestureHandler
{
	
	public static final String TAG = "ProductViewActivity";
	
	/**
	 * Each constant's ordinal is the child index of its tab label in R.id.tabs and of its content
	 * in R.id.tabscontainer, and it is also the tab number sent to analytics, so the order must
	 * match the layout.
	 */
	private enum ProductTabs
	{
		eTabProduct,
		eTabAlternatives,
		eTabCompare
	}
	
	/**
	 * Container ids for the headline rows; their count, five, is the most headlines that can ever
	 * be shown, whatever the screen size.
	 */
	private int[] mHeadlineIds =
	{
		R.id.head1,
		R.id.head2,
		R.id.head3,
		R.id.head4,
		R.id.head5
	};

	private Product			mProduct 					= null;
	private String			mReason						= null;
	private	AlternatesData	mAlternates					= null;
	/**
	 * Kept across onStart calls so that returning to the activity reselects the tab the user last
	 * chose.
	 */
	private ProductTabs		mActiveTab					= ProductTabs.eTabProduct;
	private ProgressBar		mFeedbackLoading			= null;	 
	private Gallery			mAlternatesGallery			= null;
	private AltCardFlipper	mAltCardFlipper				= null;
	private View			mAltHeadline				= null;
	/**
	 * Position of the alternate now shown on the flipper; null until an item in the gallery is
	 * clicked, and onResume uses null to mean there is nothing to restore.
	 */
	private Integer			mAltIndex					= null;
	
	/**
	 * Message codes posted to mEventHandler by the service callbacks; MESSAGE_LIKE_ARRIVED is
	 * handled with no action.
	 */
	private static final int MESSAGE_PRODUCT_ARRIVED 			= 1;
	private static final int MESSAGE_LIKE_ARRIVED    			= 2;
	private static final int MESSAGE_ALTERNATES_ARRIVED			= 3;
	private static final int MESSAGE_ALTERNATES_ARRIVED_ERROR	= 4;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{	
      super.onCreate(savedInstanceState);
      
      DordalinApp.debugLog(TAG, "set content view");
      setContentView(R.layout.view_product);
      
      DordalinApp.debugLog(TAG, "get intent");
      Intent intent = getIntent();
      Parcelable product = intent.getParcelableExtra("product");
      mReason = intent.getStringExtra("reason");
      DordalinApp.debugLog( TAG, String.format("Reason: %s", mReason) );
      
      DordalinApp.debugLog( TAG, "populate" );
      // The intent extra comes first; the app-wide last product is a fallback, and with neither
      // there is nothing to show, so the activity finishes before any request is sent.
      if( product != null )
    	  mProduct = (Product)product;
      else
      {
    	  DordalinApp.wtfLog(TAG, "No product fallback");
    	  mProduct = DordalinApp.getLastProduct();
    	  if( mProduct == null )
    	  {
        	  DordalinApp.wtfLog(TAG, "No product!!");
        	  finish();
        	  return;    		  
    	  }
      }
      
      
      // A missing reason is replaced by the refresh reason, and no refresh request or view event
      // is sent for it.
      if( mReason == null )
      {
    	  // warning in any case
    	  DordalinApp.warningLog(TAG, "reason is null");
    	  mReason = getString(R.string.chefReasonRefresh);
      }
      else
      {
    	  
	      // Products reached from history may hold stale data, so a fresh copy is fetched by id;
	      // its response goes through handleProductCallback and repopulates the view.
	      if( mReason.equals(getString(R.string.ChefViewReason_History)) )
	      {
	    	  DordalinApp.debugLog(TAG, String.format("Sending update request for %s", mProduct.getProductId()));
	    	  DordalinServiceHelper.getInstance().getProductByID(this, mProduct.getProductId(), getString(R.string.chefReasonRefresh));
	      }
	
	      // The view event is sent for the alternate and history reasons only; for example, a
	      // product opened by onTap carries the alternate reason and is reported here, but gets no
	      // refresh request.
	      if( mReason.equals(getString(R.string.ChefViewReason_Alternate)) || mReason.equals(getString(R.string.ChefViewReason_History)) )
	      {
	    	  DordalinApp.debugLog(TAG, "Sending product view event");
	    	  DordalinServiceHelper.getInstance().productViewEvent(this, mProduct.getProductId(), mReason);
	      }
      }
      
      // On a new instance mAlternates is still null here, so the alternatives request is always
      // scheduled, after one second, from the Timer's own thread.
      if( mAlternates == null )
      {
    	  DordalinApp.debugLog(TAG, "send alternates");
    	  Timer timer = new Timer();
    	  timer.schedule( new RequestAlternatesTask(), 1000 );
      }
      
      DordalinApp.debugLog(TAG, "done onCreate");
	}
	
	/**
	 * Runs on the Timer thread, not the UI thread, and reads mProduct when it fires, so a product
	 * refreshed in the meantime is the one used.
	 */
	private class RequestAlternatesTask extends TimerTask
	{
		public void run()
		{
			DordalinServiceHelper.getInstance().getProductAlternatives(ProductViewActivity.this, mProduct.getProductId());
		}
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		
		// Skipped when onCreate finished for lack of a product; otherwise the layout set in
		// onCreate is ready to be filled.
		if( mProduct != null )
			populateProductView();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		// The restored instance has lost its alternates, since they are not saved in the bundle,
		// so they are requested again.
		super.onRestoreInstanceState(savedInstanceState);
		// Request the alternatives again after a short delay.
  	  	Timer timer = new Timer();
  	  	timer.schedule( new RequestAlternatesTask(), 1000 );
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onStart()
	{
	      super.onStart();
	      
	      DordalinApp.debugLog(TAG, "select tab");
	      // Runs on every start, so views show the active tab again after the activity returns to
	      // the foreground.
	      selectTab( mActiveTab );
	      
	      DordalinApp.debugLog(TAG, "set up listeners");
	      setupUIListeners();
	      
	      DordalinApp.debugLog(TAG, "done onStart");
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Restore the headline and the frozen card according to the selected alternative
		if( mAlternates != null && mAltIndex != null )
		{
			Alternate alt = mAlternates.getAlternate(mAltIndex);
			populateAltHeadline(alt);
			freezeUnfreeze(alt);
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}

	/**
	 * The product image, grade, calories and headlines all open the extended product screen; they
	 * differ only in the item name logged with the active tab's ordinal.
	 */
	public void onClick(View v) 
	{
		int elementId = v.getId();

		switch(elementId)
		{
			case R.id.menubutt:
				AnalyticsHelper.logMenuButton();
				ActivityUtil.startMenuActivity(this);
				break;
				
			case R.id.scanbutt:
				AnalyticsHelper.logScanButton();
				ActivityUtil.startScanProductActivity(this);
				break;
				
			case R.id.prodimage:
				AnalyticsHelper.logProductItemPress(mActiveTab.ordinal(), getString(R.string.ViewProductParam_Image));
				ActivityUtil.startExtendedProductActivity(this, mProduct);
				break;
				
			case R.id.grade_inc:
				AnalyticsHelper.logProductItemPress(mActiveTab.ordinal(), getString(R.string.ViewProductParam_Grade));
				ActivityUtil.startExtendedProductActivity(this, mProduct);
				break;
				
			case R.id.cal_inc:
				AnalyticsHelper.logProductItemPress(mActiveTab.ordinal(), getString(R.string.ViewProductParam_Portion));
				ActivityUtil.startExtendedProductActivity(this, mProduct);
				break;
			
			case R.id.tab1:
				selectTab( ProductTabs.eTabProduct );
				break;
			
			case R.id.tab2:
				selectTab( ProductTabs.eTabAlternatives );
				break;
				
			case R.id.tab3:
				selectTab( ProductTabs.eTabCompare );
				break;
			
			case R.id.headlines:
				AnalyticsHelper.logProductItemPress(mActiveTab.ordinal(), getString(R.string.ViewProductParam_Headlines));
				ActivityUtil.startExtendedProductActivity(this, mProduct);
				break;
				
			// selectButton is called only when the button is not already selected, but the vote is
			// sent on every press, so pressing like twice sends two votes.
			case R.id.like:
			{
				ImageRadioButton like = (ImageRadioButton)findViewById(R.id.like);
				if( !like.isSelected() )
					like.selectButton();
				sendProductVote( getString(R.string.productVotePositive) );
				AnalyticsHelper.logProductLike( getString(R.string.ViewProductParam_Like) );
				break;
			}
				
			case R.id.dontlike:
			{
				ImageRadioButton dontlike = (ImageRadioButton)findViewById(R.id.dontlike);
				if( !dontlike.isSelected() )
					dontlike.selectButton();
				sendProductVote( getString(R.string.productVoteNegative) );
				AnalyticsHelper.logProductLike( getString(R.string.ViewProductParam_DontLike) );
				break;
			}
			
			case R.id.feedback:
				AnalyticsHelper.logProductItemPress(mActiveTab.ordinal(), getString(R.string.ViewProductParam_Feedback) );
				startSendFeedbackActivity();
				
		}
	}
	
	/**
	 * Always returns true so the touch is consumed; only a left fling while the product tab is
	 * active has an effect, opening the extended product screen.
	 */
	public boolean onTouch(View v, MotionEvent event)
	{
		// return true so that we eat up the events and they don't do anything. if we return false then it
		// will be up to the parent element to handle them.
		ActivityUtil.eGestureType gesture = ActivityUtil.getGesture(event);

		if( gesture == ActivityUtil.eGestureType.eGestureFlingLeft && mActiveTab == ProductTabs.eTabProduct )
		{
			ActivityUtil.startExtendedProductActivity(this, mProduct);
		}
		
		return true;
	}
	
	/**
	 * Must run after setupUIListeners has set mAltHeadline. A better alternate gets the down
	 * background, a worse one the up background, and the equal, impossible and unknown results
	 * share the equal background.
	 */
	private void populateAltHeadline(Alternate alt)
	{
		mAltHeadline.findViewById(R.id.head_image).setBackgroundResource( Headline.getHeadlineDrawable(alt.getTitleType().ordinal()) );
		((TextView)mAltHeadline.findViewById(R.id.head_content)).setText( alt.getTitle() );
		switch( alt.getCompareResult() )
		{
			case eCompareResultBetter:
				mAltHeadline.setBackgroundResource( R.drawable.headlines_down );
				break;
				
			case eCompareResultWorse:
				mAltHeadline.setBackgroundResource( R.drawable.headlines_up );
				break;
				
			case eCompareReultEqual:
			case eCompareResultImpossible:
			case eCompareResultUnknown:
				mAltHeadline.setBackgroundResource( R.drawable.headline_equal );
				break;
		}
		mAltHeadline.setVisibility( View.VISIBLE );
		mAltHeadline.invalidate();
	}
	
	/**
	 * The gallery is disabled while a card is shown and re-enabled only in onClose, so another
	 * item cannot be picked until the card is closed.
	 */
	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
		DordalinApp.debugLog(TAG, "item clicked");
		mAltIndex = position;
		Alternate alt = mAlternates.getAlternate(position);
		mAltCardFlipper.show(alt, position);
		DordalinApp.debugLog(TAG, "got alternate card");
		mAlternatesGallery.setEnabled(false);
		
		freezeUnfreeze(alt);
		populateAltHeadline(alt);
	}
	
	/**
	 * The product card on the alternatives tab is frozen only when the shown alternate compares as
	 * better; any other result unfreezes it, so moving from a better to a worse alternate reverses
	 * the state.
	 */
	private void freezeUnfreeze(Alternate alt)
	{
		ProductCardView prodCard	= (ProductCardView)findViewById(R.id.prodaltcard);
		if( alt.getCompareResult() == Alternate.CompareResult.eCompareResultBetter )
		{
			prodCard.freeze();
			DordalinApp.debugLog(TAG, "prod card frozen");
		}
		else
		{
			prodCard.unfreeze();
			DordalinApp.debugLog(TAG, "prod card unfrozen");
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The base class handles every result except a menu request that returned the product
		// result code, which is dropped so the user stays on this screen.
		if( requestCode != ActivityUtil.DordalinActivityRequestCode.eRequestCodeMenu.ordinal() || 
		    ActivityUtil.MenuActivityResultCode.values()[resultCode] != ActivityUtil.MenuActivityResultCode.eMenuResultCodeProduct  )
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	protected void startSendFeedbackActivity()
	{
		// mFeedbackLoading is the same progress_feedback view that SendFeedbackFromProductTask
		// hides again when the task completes.
		mFeedbackLoading.setVisibility( View.VISIBLE );
		super.startSendFeedbackActivity( new SendFeedbackFromProductTask() );
	}
	public class SendFeedbackFromProductTask extends DordalinActivity.SendFeedbackTask
	{
		@Override
		protected void onPostExecute( final Uri path )
		{
			findViewById(R.id.progress_feedback).setVisibility( View.INVISIBLE );
			super.onPostExecute(path);
		}
	}
	
	/**
	 * The positive or negative string is sent as the vote text; the response is handled in
	 * handleVoteCallback.
	 */
	private void sendProductVote( String voteText )
	{
		DordalinServiceHelper.getInstance().voteForProduct(this, mProduct.getProductId(), voteText);
	}
	

	private void setupUIListeners()
	{
		ImageButton scanButt = (ImageButton)findViewById(R.id.scanbutt);
		scanButt.setOnClickListener(this);
		
		ImageButton menuButt = (ImageButton)findViewById(R.id.menubutt);
		menuButt.setOnClickListener(this);
		
	    // Each vote button is linked to the other before the click listeners are set.
	    ImageRadioButton like 		= (ImageRadioButton)findViewById(R.id.like);
		ImageRadioButton dontlike 	= (ImageRadioButton)findViewById(R.id.dontlike);
		like.setOtherButton(dontlike);
		dontlike.setOtherButton(like);
		like.setOnClickListener(this);
		dontlike.setOnClickListener(this);
		
		TextView tab1 = (TextView)findViewById(R.id.tab1);
		tab1.setOnClickListener(this);

		TextView tab2 = (TextView)findViewById(R.id.tab2);
		tab2.setOnClickListener(this);
		
		TextView tab3 = (TextView)findViewById(R.id.tab3);
		tab3.setOnClickListener(this);
		
		LinearLayout headlines = (LinearLayout)findViewById(R.id.headlines);
		headlines.setOnClickListener(this);
		
		// The alternate headline holds two lines of text and starts invisible; populateAltHeadline
		// shows it and onClose hides it again.
		mAltHeadline = (View)findViewById(R.id.comparison_cont);
		TextView altTitle = (TextView)mAltHeadline.findViewById(R.id.head_content);
		altTitle.setLines(2);
		altTitle.setSingleLine(false);
		mAltHeadline.setVisibility( View.INVISIBLE );
		
		findViewById(R.id.prodimage).setOnClickListener(this);
		
		findViewById(R.id.grade_inc).setOnClickListener(this);
		
		findViewById(R.id.cal_inc).setOnClickListener(this);
		
		findViewById(R.id.feedback).setOnClickListener(this);		
		
		
	}
	
	/**
	 * Called from onPostCreate and again each time a product response arrives, so every step sets
	 * views fully from mProduct rather than adding to them.
	 */
	private void populateProductView()
	{
	      DordalinApp.debugLog(TAG, String.format("Calories: %d", mProduct.getCalories()));
	      DordalinApp.debugLog(TAG, String.format("Grade: %d", mProduct.getScore()));
	      DordalinApp.debugLog(TAG, String.format("Grade image: %d", mProduct.getGradeDrawableId(Product.GradeImageSize.eGradeImageNormal)));

	      
	      mFeedbackLoading 		= (ProgressBar)findViewById(R.id.progress_feedback);
	      ProductCardView card	= (ProductCardView)findViewById(R.id.prodmaincard);
	      card.setProduct(mProduct);
	      
	      ProductCardView altCard	= (ProductCardView)findViewById(R.id.prodaltcard);
	      altCard.setProduct(mProduct);
	      
	      DisplayMetrics dm = new DisplayMetrics();	      
	      getWindowManager().getDefaultDisplay().getMetrics(dm);
	      // Tall screens get more headlines: 800 by 480 pixels gives a ratio of about 1.67, above
	      // 1.6, so up to 5 rows; 480 by 320 gives 1.5, so up to 3.
	      Float screenRatio = (float)dm.heightPixels / dm.widthPixels;
	      Integer headlineMaxNum = screenRatio > 1.6 ? 5 : 3;
	      
	      List<Headline> headlines = mProduct.getHeadlines();
	      // The shown count is the smallest of the screen limit, the product's headline count and
	      // the five row ids; for example 7 headlines on a 1.5 ratio screen show 3, and 2
	      // headlines on a tall screen show 2.
	      Integer displayHeadlineCount = Math.min(headlineMaxNum, Math.min(headlines.size(), mHeadlineIds.length) );	      
	      for( int i = 0; i < displayHeadlineCount; ++i )
	      {
	    	  ((View)findViewById(mHeadlineIds[i])).setVisibility(View.VISIBLE);
	    	  ImageView imageView = (ImageView)findViewById(mHeadlineIds[i]).findViewById(R.id.head_image);
	    	  TextView textView   = (TextView)findViewById(mHeadlineIds[i]).findViewById(R.id.head_content);
	    	  Headline h = headlines.get(i);
	    	  imageView.setImageResource( h.getHeadlineDrawable() );
	    	  textView.setText( h.getTitle() );
	      }
	      
	      ImageRadioButton like = (ImageRadioButton)findViewById(R.id.like);
		  ImageRadioButton notlike = (ImageRadioButton)findViewById(R.id.dontlike);
		  // The stored vote decides which button is selected; any value other than positive or
		  // negative clears both.
		  if( mProduct.getUserVote().compareTo("positive") == 0 )
		  {
			  like.selectButton();
		  }
		  else if( mProduct.getUserVote().compareTo("negative") == 0 )
		  {
			  notlike.selectButton();
		  }
		  else
		  {
			  like.unselectButton();
			  notlike.unselectButton();
		  }

	}
	
	/**
	 * Walks the tab labels by index and pairs each with the content child at the same index,
	 * showing the matching one with the white tab and hiding the rest with the brown tab;
	 * selecting eTabAlternatives, ordinal 1, shows the second content child.
	 */
	private void selectTab( ProductTabs tabId )
	{
		AnalyticsHelper.logProductTabChoice(tabId.ordinal());
		
		mActiveTab = tabId;
		LinearLayout tabs 			    = (LinearLayout)findViewById(R.id.tabs);
		RelativeLayout tabcontainer 	= (RelativeLayout)findViewById(R.id.tabscontainer);
		for( int i = 0; i < tabs.getChildCount(); ++i )
		{
			TextView tab = (TextView)tabs.getChildAt(i);
			ViewGroup tabcontent = (ViewGroup)tabcontainer.getChildAt(i);
			if( i == tabId.ordinal() )
			{
				tabcontent.setVisibility(View.VISIBLE);
				tab.setBackgroundResource(R.drawable.white_tab);
				tab.setSelected(true);
			}
			else
			{
				tabcontent.setVisibility(View.INVISIBLE);
				tab.setBackgroundResource(R.drawable.brown_tab);
				tab.setSelected(false);
			}
		}
	}

	
	/**
	 * A successful vote, result code 200, triggers a refresh of the product by UPC so the view
	 * shows the vote stored by the service; any other code is left unhandled for the caller.
	 */
	protected boolean handleVoteCallback( ServiceResponse response )
	{
		boolean handled = false;
		switch( response.getResultCode() )
		{
			case 200:
				DordalinServiceHelper.getInstance().getProductByUPC(ProductViewActivity.this, mProduct.getProductUpc(), null, getString(R.string.chefReasonRefresh));
				handled = true;
				break;
			
			default:
				handled = false;
				break;
		}
		return handled;
	}
	
	protected boolean handleProductCallback( ServiceResponse response )
	{
		boolean handled = false;
		switch( response.getResultCode() )
		{
		// The new product is stored before the message is posted, so populateProductView reads it
		// on the handler's thread. There is no break, so the 200 case falls through into 404 and
		// both return true.
		case 200:
			mProduct = (Product)response.getData();
			Message msg = new Message();
			msg.setTarget(mEventHandler);
			msg.what = MESSAGE_PRODUCT_ARRIVED;
			mEventHandler.sendMessage(msg);
			
		case 404:
			
			handled = true;
			break;
			
		default:
			handled = false;
			break;
		}
		return handled;
	}
	
	/**
	 * Every alternatives response is reported as handled; a non-200 code only changes the message
	 * to the error one, which replaces the alternatives title.
	 */
	protected boolean handleAlternativesCallback( ServiceResponse response )
	{
		Message msg = new Message();
		msg.setTarget(mEventHandler);
		
		switch( response.getResultCode() )
		{
			case 200:			
				mAlternates = (AlternatesData)response.getData();
				msg.what = MESSAGE_ALTERNATES_ARRIVED;
				break;
				
	        default:
	        	msg.what = MESSAGE_ALTERNATES_ARRIVED_ERROR;
	        	break;
		}
		
		mEventHandler.sendMessage(msg);
		return true;
	}
	
	/**
	 * Routes the response by request type: the three product lookups, the vote, or the
	 * alternatives; any other type returns false.
	 */
	@Override
	protected boolean handleServiceCallback( ServiceResponse response )
	{	
		boolean handled = false;
		
		DordalinApp.verboseLog(TAG, String.format("service response: %s %d %d", response.getRequestType().getText(), response.getHttpCode(), response.getResultCode()));
		
		if( response.getRequestType() == RequestType.eGetProductByUPC || response.getRequestType() == RequestType.eGetProductByID || 
			response.getRequestType() == RequestType.eGetRandomProduct )
		{
			handled = handleProductCallback(response);
		}
		else if( response.getRequestType() == RequestType.eVoteForProduct )
		{
			handled = handleVoteCallback(response);
		}
		else if( response.getRequestType() == RequestType.eGetProductAlternatives )
		{
			handled = handleAlternativesCallback(response);
		}
		
		
		return handled;
	}
	
	
	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper and all
	 * view updates from service responses run there.
	 */
	private Handler mEventHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg)
		{
			Integer msgType = msg.what;
			
			switch(msgType)
			{
				case MESSAGE_PRODUCT_ARRIVED:
					populateProductView();
					break;
					
				case MESSAGE_LIKE_ARRIVED:
					break;
					
				case MESSAGE_ALTERNATES_ARRIVED_ERROR:
					TextView title = (TextView)findViewById(R.id.alternatives_title);
					title.setText( getString(R.string.alternatesUnavailable) );
					break;
					
				case MESSAGE_ALTERNATES_ARRIVED:
					DordalinApp.debugToast(ProductViewActivity.this, "Alternatives message arrived", Toast.LENGTH_SHORT);
					title = (TextView)findViewById(R.id.alternatives_title);
					// The service's title is used when present, but an empty list then replaces it
					// with the unavailable text.
					String titleStr = mAlternates.getTitle();
					if( titleStr != null )
					{
						title.setText(titleStr);
					}
					else
					{
						title.setText( getString(R.string.alternatesDefaultTitle) );						
					}
					
					mAlternatesGallery = (Gallery)findViewById(R.id.alternatives_gallery);
					
					if( mAlternates.getAlternateCount() <= 0 )
					{
						title.setText( getString(R.string.alternatesUnavailable) );	
					}
					else
					{
						mAlternatesGallery.setAdapter(new AlternateImageAdapter(ProductViewActivity.this, mAlternates.getAlternates()));
						mAlternatesGallery.setOnItemClickListener(ProductViewActivity.this);
						// The gallery starts on its second item and unselected items are drawn
						// with the given alpha.
						mAlternatesGallery.setSelection(1);
						mAlternatesGallery.setUnselectedAlpha(100);
						
						// The flipper gets both alternate card views, the alternate count and the
						// activity itself, which implements the fling, tap and close callbacks
						// below.
						mAltCardFlipper = new AltCardFlipper(ProductViewActivity.this, ProductViewActivity.this, (AlternateCardView)findViewById(R.id.altcard), (AlternateCardView)findViewById(R.id.altcard2), mAlternates.getAlternateCount());						
					}
					
					break;				
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Moves to the next alternate only when getAlternate returns one for mAltIndex plus one;
	 * otherwise nothing changes but the fling is still consumed.
	 */
	public boolean onFlingLeft(View v)
	{
		Alternate alt = mAlternates.getAlternate(mAltIndex+1);
		if( alt != null )
		{
			++mAltIndex;
			mAltCardFlipper.flipLeft(alt);
			populateAltHeadline(alt);
			freezeUnfreeze(alt);
			
			// Log strip scroll
			AnalyticsHelper.logProductAlternateStrip(getString(R.string.ViewProductParam_Scroll), getString(R.string.ViewProductParam_ScrollLeft));
		}
		return true;
	}
	
	/**
	 * The mirror of onFlingLeft, stepping to mAltIndex minus one.
	 */
	public boolean onFlingRight(View v)
	{
		Alternate alt = mAlternates.getAlternate(mAltIndex-1);
		if( alt != null )
		{
			--mAltIndex;
			mAltCardFlipper.flipRight(alt);
			populateAltHeadline(alt);
			freezeUnfreeze(alt);
			
			// Log strip scroll
			AnalyticsHelper.logProductAlternateStrip(getString(R.string.ViewProductParam_Scroll), getString(R.string.ViewProductParam_ScrollRight));
		}
		return true;
	}
	
	public boolean onTap(View v)
	{
		// Log strip tap
		AnalyticsHelper.logProductAlternateStrip(getString(R.string.ViewProductParam_Tap));
		
		// Opens the shown alternate as a new product view with the alternate reason, so onCreate
		// of that view sends a product view event for it.
		ActivityUtil.startProductActivity(this, mAlternates.getAlternate(mAltIndex), DordalinApp.getStringResource(R.string.ChefViewReason_Alternate) );
		return true;
	}
	
	/**
	 * Undoes what onItemClick set up: hides the flipper, both card views and the alternate
	 * headline, re-enables the gallery and unfreezes the product card.
	 */
	public boolean onClose(View v)
	{
		// Log strip close
		AnalyticsHelper.logProductAlternateStrip(getString(R.string.ViewProductParam_Close));
		
		mAltCardFlipper.hide();
		findViewById(R.id.altcard).setVisibility(View.GONE);
		findViewById(R.id.altcard2).setVisibility(View.GONE);		
		mAltHeadline.setVisibility( View.INVISIBLE );
		mAlternatesGallery.setEnabled(true);
		ProductCardView prodCard	= (ProductCardView)findViewById(R.id.prodaltcard);
		prodCard.unfreeze();
		DordalinApp.debugLog(TAG, "prod card unfrozen");
		return true;
	}
	
	@Override
	protected String getFeedbackSubjectLine()
	{
	    String feedbackLine = super.getFeedbackSubjectLine();
	    
	    // Adds the UPC when there is one, giving the base subject followed by " - UPC " and the
	    // code.
	    if( mProduct != null && mProduct.getProductUpc() != null )
	    	feedbackLine += " - UPC " + mProduct.getProductUpc();
	    
	    return feedbackLine;
	}
	
}
