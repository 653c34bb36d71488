package com.dordalin.nutritionapp.ui.activity.scanner;

import static com.dordalin.nutritionapp.DordalinApp.debugLog;
import static com.dordalin.nutritionapp.DordalinApp.getStringResource;
import static com.dordalin.nutritionapp.DordalinApp.verboseLog;
import static com.dordalin.nutritionapp.DordalinApp.warningLog;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordalin.common.data.Product;
import com.dordalin.nutritionapp.DordalinApp;
import com.dordalin.nutritionapp.R;
import com.dordalin.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.nutritionapp.service.RequestType;
import com.dordalin.nutritionapp.service.ServiceResponse;
import com.dordalin.nutritionapp.ui.activity.ShakableActivity;
import com.dordalin.nutritionapp.ui.activity.scanner.camera.CameraManager;
import com.dordalin.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.nutritionapp.ui.activity.util.ActivityUtil.DordalinActivityRequestCode;
import com.dordalin.nutritionapp.ui.activity.util.ActivityUtil.MenuActivityResultCode;
import com.dordalin.nutritionapp.ui.activity.util.ZxingToFdctBarcodeFormatConverter;
import com.dordalin.nutritionapp.ui.dialog.DialogFactory;
import com.dordalin.nutritionapp.ui.dialog.DialogFactory.DialogType;
import com.google.zxing.BarcodeFormat;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class CaptureActivity extends ShakableActivity implements SurfaceHolder.Callback, OnClickListener, OnKeyListener {

    private final static String TAG = "CaptureActivity"; 
    private final static int MESSAGE_NOT_FOUND = 1;
    private final static int MESSAGE_LOGIN_SUCCESS = 2;
    private final static int MESSAGE_SCAN_SUCCESS = 3;
    private final static int MESSAGE_RANDOM_PRODUCT_SUCCESS = 4;
	
    /**
     * Barcode lengths accepted for a manual search, e.g. 12 or 13 digits pass and 11 does not. The
     * same list drives the search button image and the click check.
     */
    private final static List<Integer> mUPCLengths = Arrays.asList( 6, 8, 12, 13, 14 );
	
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	
	// Shake timer
	private Timer shakeTimer = null;
	
	private boolean mScannerMode = true;    // True if in SCANNER mode False if in manual mode
	/**
	 * Whether the next ResumeScanner() call (from onResume or onDismiss) should restart the
	 * camera. Each PauseScanner(false) clears it, so the camera stays off until something sets it
	 * again.
	 */
	private boolean mResumeScanner = true;
	/**
	 * Guards ResumeScanner and PauseScanner so the camera is opened or closed at most once per
	 * cycle.
	 */
	private boolean mIsScannerActive = false;
	/**
	 * Set just before a product activity starts so the dismissal of the searching dialog skips one
	 * resume. onDismiss clears it again.
	 */
	private boolean mDontSpecialResumeScanner = false;
	
	private Product mLastFoundProduct;
	
	/**
	 * Service callbacks post here so that dialogs, mode changes and activity starts run on the
	 * thread that created this handler.
	 */
	private Handler mEventHandler = new Handler(){
		@Override
        public void handleMessage(Message msg) { 
            Integer msgType = (Integer) msg.what; 
            switch (msgType)
            {       
            case MESSAGE_LOGIN_SUCCESS:
            	enableShakeDetection();
            	break;
            case MESSAGE_NOT_FOUND:
            	showDordalinDialog(DialogType.eProductNotFound, getString(R.string.Popup_ProductNotFound));
            	ScanBarcodeMode();
            	// Set after the dialog is shown, because showDordalinDialog pauses the scanner.
            	// Dismissing the not-found dialog then restarts the camera.
            	mResumeScanner = true;
            	break;
            case MESSAGE_SCAN_SUCCESS:
            	debugLog(TAG, "Starting product activity");
            	// mDontSpecialResumeScanner stops onDismiss from reopening the camera under the
            	// product screen. mResumeScanner makes onResume reopen it when the user comes
            	// back.
            	mDontSpecialResumeScanner = true;
            	mResumeScanner = true;
   	            ActivityUtil.startProductActivity(CaptureActivity.this, mLastFoundProduct, getStringResource(R.string.ChefViewReason_Scan));
   	            break;
            case MESSAGE_RANDOM_PRODUCT_SUCCESS:
            {
            	debugLog(TAG, "Starting product activity");
            	mDontSpecialResumeScanner = true;
            	mResumeScanner = true;
   	            ActivityUtil.startProductActivity(CaptureActivity.this, mLastFoundProduct, getStringResource(R.string.ChefViewReason_Random));
            }
            default:
            	break;
            }

            super.handleMessage(msg);
		}
	};
	ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	protected void showDordalinDialog(DialogType type, Bundle bundle, String mAnalyticsName)
	{
		// Every dialog closes the camera first. PauseScanner() keeps the current resume flag, so
		// onDismiss restarts the camera only if it was meant to run.
		PauseScanner();
		super.showDordalinDialog(type, bundle, mAnalyticsName);
	}
	
	// Usual activity lifecycle
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Start logic
	    debugLog(TAG, "onCreate");
	    
	    // Let parent handle Activity creation
		super.onCreate(savedInstanceState);
        
		// Keep the screen on
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 
	    // Set the UI
		setContentView(R.layout.scanner);
		
		// Setup listeners
	    setupUIListeners();
                
	    // Get the view finder
		viewfinderView = (ViewfinderView)findViewById(R.id.viewfinder_view);
		
		// Both stay unset until surfaceCreated. initCamera builds the handler only while it is
		// null.
		handler = null;
		hasSurface = false;	
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// Initialize camera code
		CameraManager.init(getApplication());
		
        // Check if user is logged in
        if(!DordalinApp.isLoggedIn())
        {
        	// If not, log in; shake detection is enabled once the login succeeds
        	DordalinServiceHelper.getInstance().login(this);
        }
        else
        {
    		// If logged in, enable shake detection
	        enableShakeDetection();
        }
    }

	@Override
	public void onStart()
	{
		// Log the scanner screen view
		AnalyticsHelper.logScannerScreenView();
		super.onStart();
	}	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}		
	
	@Override
	protected void onResume() {
		debugLog(TAG, "onResume");
		super.onResume();
		
		// Resume scanner
		ResumeScanner();	
	}

	@Override
	protected void onPause() {
		// Pause scanner
		PauseScanner();
		
	    // The camera and decode handler are released before the superclass pause runs.
	    debugLog(TAG, "onPause");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		debugLog(TAG, "onDestroy");
		if (shakeTimer != null) {
			shakeTimer.cancel();
			shakeTimer = null;
		}
		super.onDestroy();
	}
	
	// Click listeners for various UI elements
	public void onClick(View view)
	{
		switch(view.getId())
		{
			case R.id.menubutt:
				// Stop the camera preview
				CameraManager.get().stopPreview();
				// Only the preview stops here. The driver is closed by PauseScanner when onPause
				// follows.
				ActivityUtil.startMenuActivity(this);
				
				// Log the menu button push
				AnalyticsHelper.logMenuButton();
				break;
			case R.id.scanbutt:
				// Log the scan button push
				AnalyticsHelper.logScanButton();
				// Switch to scanner mode and resume it
				ScanBarcodeMode();
				// Forces a restart even after an earlier PauseScanner(false). ScanBarcodeMode
				// resumes only when it actually leaves manual mode.
				ResumeScanner(true);
				break;
			case R.id.searchbutt:
				// Only search when the barcode has a valid length
				EditText barcodeField = (EditText)findViewById(R.id.enter_barcode);
				String barcode = barcodeField.getText().toString();
				// For any other length the click does nothing and is not logged.
				if( mUPCLengths.contains( barcode.length() ) )
				{
					// Perform a search
					ManualSearchBarcode();
					// Log the manual search
					AnalyticsHelper.logScannerSearch(getString(R.string.ScannerParam_Manual), barcode);
				}

				break;
			case R.id.enter_barcode:
				// Pause the scanner
				PauseScanner(false);
				// Log the edit click
				AnalyticsHelper.logScannerEditClicked();
				ManualBarcodeMode();
				break;
			default:
				break;
		}
	}	
	
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		debugLog(TAG, "onKey");
		// Enter searches without the length check the search button applies. Returning false lets
		// the field handle the key as well.
		if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
		{
			ManualSearchBarcode();
		}
		return false;
	}
	
	private void ManualBarcodeMode()
	{
		debugLog(TAG, "ManualBarcodeMode");
		// No-op when already in manual mode. Otherwise it switches the UI and keeps the camera
		// closed.
		if(mScannerMode)
		{
			// Toggle mode
			mScannerMode = false;
			
			// Pause the scanner
			PauseScanner(false);
			
			// Get the screen
			RelativeLayout mResultView = (RelativeLayout)findViewById(R.id.result_view);
			mResultView.setBackgroundResource(R.drawable.manual_scan_bg);
			
			// Show the buttons
			RelativeLayout manualButtons = (RelativeLayout)findViewById(R.id.manual_mode_buttons);
			manualButtons.setVisibility(View.VISIBLE);

			// Hide the phone img
			ImageView img = (ImageView)findViewById(R.id.scan_img_phone_white);
			img.setVisibility(View.GONE);

			// Hide the shake for a random message
			TextView shakeText = (TextView)findViewById(R.id.scan_text_phone_white);
			shakeText.setVisibility(View.GONE);
	
			// Prepare the text box for input
			EditText textField = (EditText)findViewById(R.id.enter_barcode);
			// Restored by StretchAnimationListener when returning to scanner mode.
			textField.setHint("");
			textField.setFocusableInTouchMode(true);
			textField.requestFocus();
			textField.setOnKeyListener(this);
			textField.addTextChangedListener(new TextWatcher()
			{
				public void afterTextChanged(Editable s)
				{
					ImageButton butt = (ImageButton)findViewById(R.id.searchbutt);
					
					// Switch the search button image according to barcode size
					if( mUPCLengths.contains( s.length() ) )
					{
						// Enabled src
						butt.setImageResource(R.drawable.search_button_1);
					}
					else
					{
						// Disabled src
						butt.setImageResource(R.drawable.search_button_dis);
					}
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after){}
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
			});
	        InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
	        imm.showSoftInput(textField, 0);
			
			// Start the animation
			Animation shortenAnimation = AnimationUtils.loadAnimation(this, R.anim.shorten_text_box);
			shortenAnimation.setAnimationListener(new ShortenAnimationListener());
			textField.startAnimation(shortenAnimation);
			shortenAnimation.setFillAfter(true);
		}
	}
	
	private class ShortenAnimationListener implements Animation.AnimationListener
	{
       /**
        * The search button becomes visible and enabled only after the field has shrunk.
        * bringToFront makes it draw above the field.
        */
       public void onAnimationEnd(Animation animation)
       {
			// Retrieve the text field
			EditText textField = (EditText)findViewById(R.id.enter_barcode);

			// Get its layout
			ViewGroup.LayoutParams params = textField.getLayoutParams();

			// Change its size 
			params.width = textField.getMeasuredWidth();
			textField.setLayoutParams(params);
			
			// Show the search button
			ImageButton searchButt = (ImageButton)findViewById(R.id.searchbutt);
			searchButt.setVisibility(View.VISIBLE);
			searchButt.setEnabled(true);
			searchButt.bringToFront();

       }
       public void onAnimationRepeat(Animation animation){}
       public void onAnimationStart(Animation animation){}
	}
	
	private void ScanBarcodeMode()
	{
		debugLog(TAG, "ScanBarcodeMode");
		// No-op when already in scanner mode, including the camera resume at the end.
		if(!mScannerMode)
		{
			// Toggle mode
			mScannerMode = true;

			// Retrieve the text field
			EditText textField = (EditText)findViewById(R.id.enter_barcode);

			// Hide the keyboard
	        InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(textField.getWindowToken(), 0);
			
			// Hide the search button
			ImageButton searchButt = (ImageButton)findViewById(R.id.searchbutt);
			searchButt.setVisibility(View.INVISIBLE);

			// Hide the buttons
			RelativeLayout manualButtons = (RelativeLayout)findViewById(R.id.manual_mode_buttons);
			manualButtons.setVisibility(View.INVISIBLE);

			// Show the phone img
			ImageView img = (ImageView) findViewById(R.id.scan_img_phone_white);
			img.setVisibility(View.VISIBLE);
			
			// Show shake for a random product message
			TextView shakeText = (TextView) findViewById(R.id.scan_text_phone_white);
			shakeText.setVisibility(View.VISIBLE);
			
			// Reset the screen background
			RelativeLayout mResultView = (RelativeLayout)findViewById(R.id.result_view);
			mResultView.setBackgroundResource(R.drawable.scan_bg);
			
			// Lose focus
			textField.clearFocus();
			textField.setFocusable(false);
			textField.setFocusableInTouchMode(false);

			// Clear the text!
			textField.setText("");
	
			// Start the animation
			Animation stretchAnimation = AnimationUtils.loadAnimation(this, R.anim.stretch_text_box);
			stretchAnimation.setAnimationListener(new StretchAnimationListener());
			stretchAnimation.setFillAfter(true);
			textField.startAnimation(stretchAnimation);
			
			// Resume scanner
			ResumeScanner(true);
		}
	}

	private class StretchAnimationListener implements Animation.AnimationListener
	{
       public void onAnimationEnd(Animation animation)
       {
			// Retrieve the text field
			EditText textField = (EditText)findViewById(R.id.enter_barcode);

			// Get its layout
			ViewGroup.LayoutParams params = textField.getLayoutParams();

			// Reapply the layout params
			textField.setLayoutParams(params);
			
			// Restore the hint
			textField.setHint(getString(R.string.scanner_hint));
       }
       public void onAnimationRepeat(Animation animation){}
       public void onAnimationStart(Animation animation){}
	}	

	private void ManualSearchBarcode()
	{
		debugLog(TAG, "ManualSearchBarcode");
		
		// Get the barcode
		EditText barcodeField = (EditText)findViewById(R.id.enter_barcode);
		String barcode = barcodeField.getText().toString();
		verboseLog(TAG, String.format("Manual Search Barcode: %s", barcode));

		// Perform a search
		DordalinServiceHelper.getInstance().getProductByUPC(this, barcode, null, getString(R.string.chefReasonManual));
		
		// Show the searching for product dialog
		showDordalinDialog(DialogFactory.DialogType.eDialogSearchingProduct, null);
   	}	
	
	private void ResumeScanner()
	{
		// Uses the remembered flag. This is the path for onResume and onDismiss.
		ResumeScanner(mResumeScanner);
	}
	private void ResumeScanner(boolean resumeScanner)
	{
		// The flag is stored even when the scanner is already active, so it governs the next
		// resume.
		mResumeScanner = resumeScanner;
		
		debugLog(TAG, String.format("ResumeScanner %s", mResumeScanner ? "true" : "false"));
		if(!mIsScannerActive && mResumeScanner)
		{
			// Get the preview surface
			SurfaceView surfaceView = (SurfaceView)findViewById(R.id.preview_view);			
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			if (hasSurface) {
				// The activity was paused but not stopped, so the surface still exists. Therefore
				// surfaceCreated() won't be called, so init the camera here.
				initCamera(surfaceHolder);
			} else {
				// Install the callback and wait for surfaceCreated() to init the camera.
				surfaceHolder.addCallback(this);
				// Push buffers are required for a camera preview surface on older Android
				// releases. Newer releases set this type themselves.
				surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			}
			
		    Intent intent = getIntent();
			decodeFormats = DecodeFormatManager.parseDecodeFormats(intent);

			setShakeDetection(true);
			// Shake detection runs only while the camera is active. PauseScanner turns it off
			// again.
			mIsScannerActive = true;
		}
	}

	private void PauseScanner()
	{
		// Keeps the current resume flag and only closes the camera.
		PauseScanner(mResumeScanner);
	}
	private void PauseScanner(boolean resumeScanner)
	{
		mResumeScanner = resumeScanner;
		
		debugLog(TAG, String.format("PauseScanner %s", mResumeScanner ? "true" : "false"));

		// Pause has priority even if mResumeScanner is true
		if(mIsScannerActive)
		{
			setShakeDetection(false);
			if (handler != null) {
				// The decode handler is stopped before the driver closes. Clearing it makes
				// initCamera build a new one on the next resume.
				handler.quitSynchronously();
				handler = null;
			}
			CameraManager.get().closeDriver();
			mIsScannerActive = false;
		}
    }

	/**
	 * A valid barcode has been found, so give an indication of success and look up the product.
	 *
	 * @param rawResult The contents of the barcode.
	 * @param barcode A greyscale bitmap of the camera data which was decoded.
	 */
	public void handleDecode(com.google.zxing.Result rawResult, Bitmap barcode) {
		debugLog(TAG, String.format("handleDecode %s", rawResult.toString()));		
		// Audible feedback that a code was read, before the lookup starts.
		ToneGenerator beeper = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);
		beeper.startTone(ToneGenerator.TONE_PROP_BEEP2);
		
		// Pause scanner
		PauseScanner(false);
		
		// Perform lookup
		DordalinServiceHelper.getInstance().getProductByUPC(this, 
															 rawResult.toString(), 
															 ZxingToFdctBarcodeFormatConverter.Convert(rawResult.getBarcodeFormat()),
															 getString(R.string.chefReasonScan));
		
		// Log the scan
		AnalyticsHelper.logScannerSearch(getString(R.string.ScannerParam_Scan), rawResult.toString());
		
		// Show searching for product dialog
		showDordalinDialog(DialogFactory.DialogType.eDialogSearchingProduct, null);
	}	
	
	/**
	 * Initializes the camera and starts the handler to begin previewing.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		debugLog(TAG, "initCamera");
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			warningLog(TAG, ioe);
			displayFrameworkBugMessageAndExit();
			return;
		} catch (RuntimeException e) {
			warningLog(TAG, "Unexpected error initializating camera", e);
			displayFrameworkBugMessageAndExit();
			return;
		}
		// Keeps an existing handler when the camera is reopened on the same surface.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats, null);
		}
	}

	private void displayFrameworkBugMessageAndExit() {
		debugLog(TAG, "displayFrameworkBugMessageAndExit");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.show();
	}
	
	/**
	 * Sets up the handlers for various buttons
	 */
	private void setupUIListeners(){
		debugLog(TAG, "setupUIListeners");
	    ImageButton searchButt = (ImageButton)findViewById(R.id.searchbutt);
        searchButt.setOnClickListener(this);
        
	    ImageButton scanbutt = (ImageButton)findViewById(R.id.scanbutt);
        scanbutt.setOnClickListener(this);
        
        EditText textarea = (EditText)findViewById(R.id.enter_barcode);
        textarea.setOnClickListener(this);
        
	    ImageButton menuButt = (ImageButton)findViewById(R.id.menubutt);
	    menuButt.setOnClickListener(this);
    }

	public void drawViewfinder() {
		debugLog(TAG, "drawViewfinder");
		viewfinderView.drawViewfinder();

	}

	public void surfaceCreated(SurfaceHolder holder) {
		debugLog(TAG, "surfaceCreated");
        // Only the first surfaceCreated after a destroy initializes the camera.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		debugLog(TAG, "surfaceDestroyed");
        // The next resume must wait for surfaceCreated instead of opening the camera directly.
        hasSurface = false;
	}	
	
	@Override
	protected boolean handleServiceCallback(final ServiceResponse response) {
		
		boolean processed = false;
		
		debugLog(TAG, String.format("handleServiceCallback: %s %d %d", 
									 response.getRequestType().getText(), response.getHttpCode(), response.getResultCode()));
		
		// Dismiss the searching dialog
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				removeAllDialogs();
			}
		});

		Message msg;
		// Only login, lookup and random-product responses are handled here. All others return
		// false.
		if((response.getRequestType() == RequestType.eLogin) ||
		   (response.getRequestType() == RequestType.eGetProductByUPC) ||
		   (response.getRequestType() == RequestType.eGetRandomProduct))
		{
			// If anything but a 200 return
			if(response.getHttpCode() != 200)
			{
				// Returns false with no message sent. The scanner resumes on dismiss if in scanner
				// mode.
				mResumeScanner = mScannerMode;
				return processed;
			}
			
			// Create a message
			msg = new Message();
			msg.setTarget(mEventHandler);
			
			// Verify result code
			switch(response.getResultCode())
			{
				case 200:
					// Set the appropriate message according to request
					if(response.getRequestType() == RequestType.eLogin)
					{
						msg.what = MESSAGE_LOGIN_SUCCESS;
						mEventHandler.sendMessage(msg);						
					}
					else if(response.getRequestType() == RequestType.eGetProductByUPC)
					{
						// Stored before the message is sent, because the handler reads it when
						// starting the product activity.
						mLastFoundProduct = (Product) response.getData();
						msg.what = MESSAGE_SCAN_SUCCESS;
						mEventHandler.sendMessage(msg);						
					}
					else if(response.getRequestType() == RequestType.eGetRandomProduct)
					{
						mLastFoundProduct = (Product) response.getData();
						msg.what = MESSAGE_RANDOM_PRODUCT_SUCCESS;
						mEventHandler.sendMessage(msg);
					}
					processed = true;
					break;
				// HTTP 200 with result code 404 means the barcode is unknown, not a transport
				// failure.
				case 404:
					// Barcode not found
					msg.what = MESSAGE_NOT_FOUND;
					mEventHandler.sendMessage(msg);
					processed = true;
					break;
				default:
					mResumeScanner = mScannerMode;
					break;
			}
		}	
		return processed;
	}
	
	private void enableShakeDetection()
	{
		Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		fadeInAnimation.setFillAfter(true);
        findViewById(R.id.white_shake_container)
        	.setVisibility(View.VISIBLE);
		
		// Start shaking
		setShakeDetection(true);
		
        if (shakeTimer != null) {
        	shakeTimer.cancel();
        }
        shakeTimer = new Timer();
		// The shake hint animation first runs after 50 ms, then every 5000 ms. TimerTask runs on
		// the timer thread, so ShakeTask posts the animation to the UI thread.
		shakeTimer.schedule(new ShakeTask(), 50, 5000);
	}

	private class ShakeTask extends TimerTask {

	    public void run() {
	    	runOnUiThread(new Runnable() {
				public void run() {
					findViewById(R.id.scan_img_phone_white)
						.startAnimation(AnimationUtils.loadAnimation(CaptureActivity.this, R.anim.shake));
				}
			});
	    }
	  };
	
	public void onShake()
	{
		debugLog(TAG, "onShake");
		
		// Pause scanner
		PauseScanner(false);
		
		// Get a random product
		verboseLog(TAG, "Get random product");
		DordalinServiceHelper.getInstance().getRandomProduct(this);
		
		// Show the dialog
		showDordalinDialog(DialogFactory.DialogType.eDialogRandomProduct, null);
		// Log the shake random search
		AnalyticsHelper.logScannerSearch(getString(R.string.ScannerParam_Random), null);
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		debugLog(TAG, "onDismiss");
		
		// A product activity was started, so skip resuming this time
		if(mDontSpecialResumeScanner)
		{
			// Reset the flag
			mDontSpecialResumeScanner = false;
			return;
		}
		
		// Resume the scanner
		ResumeScanner();
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// When the menu returns the scan result code, the superclass is skipped. resultCode is
    	// read as an index into the MenuActivityResultCode values.
    	if((requestCode != DordalinActivityRequestCode.eRequestCodeMenu.ordinal()) || (MenuActivityResultCode.values()[resultCode] != MenuActivityResultCode.eMenuResultCodeScan))
    	{
    		super.onActivityResult(requestCode, resultCode, data);
    	}
    }
    /**
     * Reverts to scanner mode. When already in scanner mode this leaves the camera as it was.
     */
    @Override
	protected void onActivityBroughtToFront()
	{
    	// Start a barcode scan
    	ScanBarcodeMode();
	}
}
