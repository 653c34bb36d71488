/*
 * Static helpers that open the app's screens and read raw touch input. Each start method logs the
 * caller, builds an explicit intent (or an ACTION_VIEW one for external URLs) with any extras and
 * flags, and starts it from the given activity; some then set a transition animation. The menu is
 * started for a result, and its result codes map to analytics labels through string resources.
 * getGesture turns a down/up pair into a tap or a horizontal fling using static state.
 * handleImagePressColor tints an ImageView while it is pressed.
 */
package com.dordalin.nutritionapp.ui.activity.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.dordalin.common.data.Product;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;
import com.dordalin.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.nutritionapp.ui.activity.BrowserActivity;
import com.dordalin.nutritionapp.ui.activity.HealthyMeActivity;
import com.dordalin.nutritionapp.ui.activity.HistoryActivity;
import com.dordalin.nutritionapp.ui.activity.ProductViewActivity;
import com.dordalin.nutritionapp.ui.activity.ProductViewExtendedActivity;
import com.dordalin.nutritionapp.ui.activity.SlideMenuActivity;
import com.dordalin.nutritionapp.ui.activity.scanner.CaptureActivity;

public class ActivityUtil {

	//////////////////////////////////////////////////////////////
	// Common activity utilities
	//////////////////////////////////////////////////////////////
	private static final String TAG="ActivityUtil";
	
	// Codes used for starting activities
	public enum DordalinActivityRequestCode {
		/**
		 * Only the ordinal of this constant is sent as the request code, so adding a constant
		 * before it would change the value, which is 0 now.
		 */
		eRequestCodeMenu, 	
	};

	// Codes returned by activities
	public enum MenuActivityResultCode 	
	{
		/**
		 * Close carries -1, the same value as Activity.RESULT_OK; the others use 1 to 9.
		 */
		eMunuResultCodeClose(-1),		
		eMenuResultCodeProduct(1),
		eMenuResultCodeDailyTip(2),		
		eMenuResultCodeScan(3),
		eMenuResultCodeHistory(4),
		eMenuResultCodeHealthyMe(5),
		eMenuResultCodeMyLists(6),
		eMenuResultCodeAbout(7),
		eMenuResultCodeHelp(8),		
		eMenuResultCodeSettings(9);		
		
		private final int id;
	    MenuActivityResultCode(int id) { this.id = id; }
	    /**
	     * Returns the assigned number, not the ordinal: eMunuResultCodeClose has ordinal 0 but
	     * value -1.
	     */
	    public int getValue() { return id; }
	    /**
	     * Maps a code to a label read from the app's string resources; "Unknown" stays only if no
	     * case matches, and a null argument throws NullPointerException at the switch.
	     */
	    public static String getAnalyticsName(MenuActivityResultCode res) {
	    	String analytic_name = "Unknown";
	    		    	
	    	Application app = DordalinApp.getApp();
	    	switch (res)
	    	{
	    		case eMunuResultCodeClose: analytic_name = app.getString(R.string.Menu_Close); break;
	    		case eMenuResultCodeProduct: analytic_name = app.getString(R.string.Menu_Product); break;
	    		case eMenuResultCodeDailyTip: analytic_name = app.getString(R.string.Menu_DailyTip); break;
	    		case eMenuResultCodeScan: analytic_name = app.getString(R.string.Menu_Scan); break;
	    		case eMenuResultCodeHistory: analytic_name = app.getString(R.string.Menu_History); break;
	    		case eMenuResultCodeHealthyMe: analytic_name = app.getString(R.string.Menu_HealthyMe); break;
	    		case eMenuResultCodeMyLists: analytic_name = app.getString(R.string.Menu_MyLists); break;
	    		case eMenuResultCodeAbout: analytic_name = app.getString(R.string.Menu_About); break;
	    		case eMenuResultCodeHelp: analytic_name = app.getString(R.string.Menu_Help); break;
	    		case eMenuResultCodeSettings: analytic_name = app.getString(R.string.Menu_Settings); break;
	    	}
	    	
	    	return analytic_name;
	    }
	};
	
	public static void startMenuActivity(Activity activity) {
		
		DordalinApp.debugLog(TAG, String.format("Starting menu activity from %s", activity.toString()));
		
		Intent intent = new Intent(activity, SlideMenuActivity.class);
		// Started for a result so the caller's onActivityResult receives the menu's choice under
		// request code 0, the ordinal of eRequestCodeMenu.
		activity.startActivityForResult(intent, DordalinActivityRequestCode.eRequestCodeMenu.ordinal());
		// The transition override has to come after the start call to apply to it; the menu slides
		// in from the top while the current screen stays put.
		activity.overridePendingTransition(R.anim.slide_top_in, R.anim.stay);		
	}
	
	public static void startScanProductActivity(Activity activity){
		
		DordalinApp.debugLog(TAG, String.format("Starting scan activity from %s", activity.toString()));
		
		Intent intent = new Intent(activity, CaptureActivity.class);
		// With these flags an existing scanner instance in the task is moved to the front instead
		// of a new one being created.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	 
	public static void startProductActivity(Activity  activity, Product product, String source){
		startProductActivity(activity, product, source, R.anim.fade_in, R.anim.fade_out);
	}
		
	public static void startProductActivity(Activity  activity, Product product, String source, int inAnim, int outAnim){
		DordalinApp.debugLog(TAG, String.format("Starting product activity from %s", activity.toString()));

		// Setup the intent
		Intent intent = new Intent(activity, ProductViewActivity.class);				
		// ProductViewActivity reads these under the keys "product" and "reason"; source is passed
		// through unchanged.
		intent.putExtra("product", product);
		intent.putExtra("reason", source);
		
		activity.startActivity(intent);        
		activity.overridePendingTransition(inAnim, outAnim);
	}

	public static void bringProductToFront(Activity  activity){
		DordalinApp.debugLog(TAG, String.format("Bring product activity to front %s", activity.toString()));		
		Intent intent = new Intent(activity, ProductViewActivity.class);				
		// Reorders an existing ProductViewActivity to the front; no product extra is sent, so if
		// none exists the new instance starts without one.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);		
		activity.startActivity(intent);        
	}
	 
	public static void startBrowserActivity(Activity activity, String htmlUri, AnalyticsHelper.HtmlScreenType htmlType){
		
		DordalinApp.debugLog(TAG, String.format("Starting browser activity from %s", activity.toString()));

		// Setup the intent
		Intent intent = new Intent(activity, BrowserActivity.class);
		// The extra keys are themselves string resources, so the browser must read them with the
		// same resource strings; the screen type goes as its ordinal, so reordering HtmlScreenType
		// changes what a sent number means.
		intent.putExtra(activity.getString(R.string.website_Uri), htmlUri);
		intent.putExtra(activity.getString(R.string.website_Type), htmlType.ordinal());
		
		activity.startActivity(intent);        		
	} 
	
	public static void startExternalBrowserActivity(Activity activity, String url){
		
		DordalinApp.debugLog(TAG, String.format("Starting external browser activity from %s", activity.toString()));

		// Implicit view intent: the system picks an app for the URL, and startActivity throws
		// ActivityNotFoundException if none can handle it.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		activity.startActivity(intent);				        		
	} 
	
	public static void startExtendedProductActivity(Activity activity, Product product){
		
		DordalinApp.debugLog(TAG, String.format("Starting exteded product activity from %s", activity.toString()));
		
		Intent intent = new Intent(activity, ProductViewExtendedActivity.class);
		
		intent.putExtra("product", product);
		
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	
	public static void startHealthyMeActivity(Activity  activity){
		
		DordalinApp.debugLog(TAG, String.format("Starting healthy me activity from %s", activity.toString()));

		// Setup the intent
		Intent intent = new Intent (activity, HealthyMeActivity.class);		
		// Same flags as the scanner, so repeated starts reuse one instance in the task rather than
		// stacking copies.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);		
		
		activity.startActivity(intent);        
	}
	 
	public static void startHistoryActivity(Activity  activity){

		DordalinApp.debugLog(TAG, String.format("Starting hisotry activity from %s", activity.toString()));

		// Setup the intent
		Intent intent = new Intent (activity, HistoryActivity.class);		
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);		
		
		activity.startActivity(intent);
	}
	
	public static void startMyLikesActivity(Activity activity){
	}
	
	///////////////////////////////////////////////////////////
	// Gestures
	///////////////////////////////////////////////////////////
	
	public enum eGestureType
	{
		eGestureNone,
		eGestureTap,
		eGestureFlingLeft,
		eGestureFlingRight,
		eGestureFlingUp,
		eGestureFlingDown,
	}	
	/**
	 * Distances are in pixels from getX/getY and times in milliseconds from getEventTime.
	 */
	private static final Integer TAP_DIST_THRESHOLD = 10;		
	private static final Integer TAP_MAX_TIME = 300;			
	private static final Integer FLING_DIST_THRESHOLD = 50;		
	private static final Integer FLING_MAX_TIME = 300;
	/**
	 * Down position and time are static and shared by every caller, so touch streams from two
	 * views overwrite each other's start point.
	 */
	private static float mDownX = 0.f, mDownY = 0.f;
	private static long mDownTime = 0l;
	
	public static eGestureType getGesture(MotionEvent ev)
	{
		eGestureType ret = eGestureType.eGestureNone;
	    // Actions not listed, such as pointer down or up in multi-touch, reach the default branch
	    // and are classified as if the finger had lifted.
	    switch (ev.getAction()) 
	    {
	        case MotionEvent.ACTION_DOWN: 
	        	mDownX = ev.getX();
	        	mDownY = ev.getY();
	        	mDownTime = ev.getEventTime();
	        	break;
	        case MotionEvent.ACTION_MOVE:
	        	break;
	        case MotionEvent.ACTION_CANCEL:
	        	break;
	        case MotionEvent.ACTION_UP:	        	
	        default:
	        	{
	        		// Example: down at (100,100) at 1000 ms and up at (105,103) at 1200 ms gives
	        		// 200 < 300 and offsets 5 and 3 under 10, a tap; up at (30,110) at 1250 ms
	        		// instead gives dx -70, beyond 50 and larger than dy 10, so a left fling.
	        		// Vertical flings are never returned here.
	        		if ((ev.getEventTime() - mDownTime < TAP_MAX_TIME)
	        			&& (Math.abs(ev.getX() - mDownX) < TAP_DIST_THRESHOLD)
	        			&& (Math.abs(ev.getY() - mDownY) < TAP_DIST_THRESHOLD))
	        		{	        			
	        			ret = eGestureType.eGestureTap;	        			
	        		}
	        		else if ((ev.getEventTime() - mDownTime < FLING_MAX_TIME)
		        			&& (Math.abs(ev.getX() - mDownX) > FLING_DIST_THRESHOLD)
		        			&& (Math.abs(ev.getY() - mDownY) < Math.abs(ev.getX() - mDownX)))
	        		{
	        			if (ev.getX() - mDownX < 0)
	        				ret = eGestureType.eGestureFlingLeft;	        			
	        			else
	        				ret = eGestureType.eGestureFlingRight;
	        		}	        		
	        		else
	        			ret = eGestureType.eGestureNone;

	        		break;
	        	}
	    };
	    
	    return ret;
	}
	
	/**
	 * The overlay colour is loaded from resources on first use and then reused by every call.
	 */
	static Integer mButtonFilterColor = null;
	public static void handleImagePressColor(View view, MotionEvent event) {
		DordalinApp.debugLog(TAG,"handleImagePressColor");
		int motionEvent = event.getAction();

		ImageView imageView;

		// A view that is not an ImageView throws ClassCastException here, and the method returns
		// without changing anything.
		try {
			imageView = (ImageView)view;			
		}
		catch (Exception e) {
			return;
		}
		
		DordalinApp.debugLog(TAG,"cast successful");

		
		if (mButtonFilterColor == null) {
			mButtonFilterColor = DordalinApp.getApp().getResources().getColor(R.color.buttonOverlayColor);    	
		}


		switch (motionEvent) {
		case MotionEvent.ACTION_DOWN:
			// MULTIPLY tints the image with the overlay colour while pressed; up or cancel removes
			// it, and a move leaves it as is.
			imageView.setColorFilter(mButtonFilterColor, PorterDuff.Mode.MULTIPLY);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			imageView.clearColorFilter();
			break;
		}		
	}
}
