/*
 * Guides the user through photographing up to three missing parts of a product, which are the
 * front, the nutrition table and the ingredients, one camera step per part, and then mails the
 * saved pictures. onCreate builds the step list from intent extras, and setStep drives a
 * take/confirm cycle. In that cycle takePicture starts autofocus, onAutoFocus captures,
 * jpegCallback shrinks and rotates the frame and switches to confirm, and "use" saves it in
 * SaveImageTask and advances. The camera is opened in resumeCamera after a permission check,
 * configured only once a surface exists, and released on pause or stop. When the steps run out or
 * the user cancels, sequenceDone sends the mail and an event, then finishes.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.helpusout;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.MissingInfo;
import com.dordalin.android.lib.common.util.MailComposer;
import com.dordalin.android.lib.common.util.RawDataHelpers;
import com.dordalin.android.lib.common.util.StorageFacility;
import com.dordalin.android.lib.common.util.permission.IPermissionCheckHandler;
import com.dordalin.android.lib.common.util.permission.PermissionManager;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinActivity;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.dialog.HelpUsOutDialog;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

import java.io.File;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class HelpUsOutActivity extends DordalinActivity implements View.OnClickListener, SurfaceHolder.Callback, Camera.ShutterCallback, 
							Camera.PictureCallback, Camera.AutoFocusCallback {
	public static final String TAG = "HelpUsOutActivity";
	
	/**
	 * Entry method and UPC type are only forwarded to MailComposer.upcInfo; mUpc also prefixes
	 * every image file name and fills the mail subject.
	 */
	private String mEnteryMethod = null;
	private String mUpcType = null;
	private String mUpc = null;
	private String mProductId = null;
	
	/**
	 * Parsed from the "help-method" extra; a null value makes onCreate finish before any UI is
	 * built.
	 */
	private HelpUsOutDialog.HelpUsOutType mHelpMethod = null;

	//keeps track of current take & confirm step 
	private Integer mHelp_step = -1;
	/**
	 * True while a captured picture waits for use or retake. mHelp_step starts at -1 so that
	 * setStep(0, false) in onCreate always counts as a change.
	 */
	private Boolean mConfirmStep = false;
	
	private FdctTextView mStepTitle = null;
	private FdctTextView mStepCounter = null;

	// List of step indicator images
	private ArrayList<ImageView> mStepIndicators = new ArrayList<ImageView>(3);
	
	//list of images and step info according to missing info
	private ArrayList<HelpUsOutActivityInfo> mHelpUsOutActivityInfo = new ArrayList<HelpUsOutActivityInfo>();
	
	//buttons
	private Button mCancelButton = null;
	/**
	 * Cancel doubles as "retake" in confirm mode; Use is shown only in confirm mode and Take only
	 * in take mode.
	 */
	private Button mUseButton = null;
	private Button mTakeButton = null;
	
	//camera surface on layout
	private SurfaceView mCameraSurface = null;
	/**
	 * Shown while SaveImageTask writes the picture.
	 */
	private ProgressBar mProgress = null;
	// Camera instance
	private Camera mCamera = null;

	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; the camera is configured only while
	 * it is true.
	 */
	private boolean mHasSurface = false;
	/**
	 * Blocks a second capture and all taps from takePicture until jpegCallback or pauseCamera
	 * clears it.
	 */
	private boolean mTakingPicture = false;
	/**
	 * Blocks taps and the back key while SaveImageTask runs.
	 */
	private boolean mSavingPicture = false;
	/**
	 * Preview parameters are applied once per opened camera; pauseCamera resets this so a reopened
	 * camera is configured again.
	 */
	private boolean mCameraInitialized = false;
	/**
	 * Holds the processed capture between jpegCallback and savePicture; it is dropped on retake
	 * and after a successful save.
	 */
	private Bitmap mCurrentPictureBitmap = null;
	/**
	 * One URI per saved picture, in step order, attached to the mail.
	 */
	private ArrayList<Uri> mUris = new ArrayList<Uri>();
	
	/**
	 * Labels joined by getAllImageParts into the mail subject.
	 */
	private static String PART_IMAGE = "Product Image";
	private static String PART_INGREDIENTS = "Ingredients";
	private static String PART_NUTRIENTS = "Nutrition";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.help_us_out);
		
		Intent intent = getIntent();
		mEnteryMethod = intent.getStringExtra("entry-type");
		mUpcType = intent.getStringExtra("upc-type");
		mUpc = intent.getStringExtra("upc");
		mProductId = intent.getStringExtra("product-id");
		
		// An unknown or missing method ends the activity at once; the return keeps the rest of
		// onCreate from running.
		mHelpMethod = HelpUsOutDialog.HelpUsOutType.fromString(intent.getStringExtra("help-method"));
		if( mHelpMethod == null ){
			finish();
			return;
		}

		// orderArrayList fixes the order, so the steps do too. Missing eIngredients and eImage
		// become step 0 with the front image, file UPC_FRONT.jpg, and step 1 with ingredients,
		// file UPC_ING.jpg. Indicator drawables follow the position i, not the type.
		ArrayList<MissingInfo> missingInfoEnumList = MissingInfo.stringToEnumArrayList(intent.getStringArrayListExtra("missing-info"));
		missingInfoEnumList = orderArrayList(missingInfoEnumList);
		// The cap of three matches the three indicator views; getStepResource and getStepImage
		// handle only positions 0 to 2.
		for( int i=0; i<missingInfoEnumList.size() && i < 3 ; i++ ) {
			 switch(missingInfoEnumList.get(i)){
			 case eImage:
				 mHelpUsOutActivityInfo.add(new HelpUsOutActivityInfo(getString(R.string.help_us_out_image)
						 													,getStepResource(i,false)
						 													,getStepResource(i,true)
						 													,getStepImage(i)
						 													,getImageFileName(missingInfoEnumList.get(i))
						 													,PART_IMAGE));
				 break;
			 case eIngredients:
				 mHelpUsOutActivityInfo.add(new HelpUsOutActivityInfo(getString(R.string.help_us_out_ingredients) 
				 														,getStepResource(i,false)
						 												,getStepResource(i,true)
 														                ,getStepImage(i)
						 												,getImageFileName(missingInfoEnumList.get(i))
						 												,PART_INGREDIENTS));
				 break;
			 case eNutrients:
				 mHelpUsOutActivityInfo.add(new HelpUsOutActivityInfo(getString(R.string.help_us_out_nutrients) 
				 														,getStepResource(i,false)
						 												,getStepResource(i,true)
						 												,getStepImage(i)
						 												,getImageFileName(missingInfoEnumList.get(i))
						 												,PART_NUTRIENTS));
				 break;
			 }
		}
		
		mStepTitle = (FdctTextView) findViewById(R.id.step_title);
		mStepCounter = (FdctTextView) findViewById(R.id.step_counter);

		//set visible indicators according to missing list
		setVisibleIndicators();
		
		//Camera
		mCameraSurface = (SurfaceView) findViewById(R.id.camera_surface);
	    SurfaceHolder surfaceHolder = mCameraSurface.getHolder();
        // Registering this activity makes surfaceCreated open the camera once the surface is
        // ready.
        surfaceHolder.addCallback(this);
        
        mProgress = (ProgressBar) findViewById(R.id.progress);
        
		setupButtonsAndUIListeners();
		
		mHasSurface = false;

		// Shows the first step and opens the camera. With no steps at all, it goes straight to
		// sequenceDone.
		setStep(0, false);
	}


	private void setupButtonsAndUIListeners() {

		mCancelButton = (Button) findViewById(R.id.cancel_button);
		mUseButton = (Button) findViewById(R.id.use_button);
		mTakeButton = (Button) findViewById(R.id.take_button);

		mCancelButton.setOnClickListener(this);
		mUseButton.setOnClickListener(this);
		mTakeButton.setOnClickListener(this);
	}


	private void setStep(int step, boolean confirm) {
		// Repeating the current step and mode does nothing, so the camera is not reopened
		// needlessly.
		if( step != mHelp_step || confirm != mConfirmStep ){
			if( step >= mHelpUsOutActivityInfo.size() ){
				// Setting the index past the last step makes sequenceDone report a full run rather
				// than a partial one.
				mHelp_step = mHelpUsOutActivityInfo.size()+1;
				sequenceDone();
			} else {
				/* Set step title text */
				mStepTitle.setText(mHelpUsOutActivityInfo.get(step).getInfoText());

				setStepIndicatorResource(step);
				// The counter shows the 1-based step and the total, for example 2 and 3 on the
				// second of three steps.
				mStepCounter.setText(String.format(getString(R.string.help_us_out_step_counter), step+1, mHelpUsOutActivityInfo.size()));
				setButtonsVisibility(confirm);

				mHelp_step = step;
				mConfirmStep = confirm;
				
				// Only take mode reopens the camera. In confirm mode the preview was stopped by
				// jpegCallback and stays off.
				if( mConfirmStep == false ){
					resumeCamera();
				} 
			}
		}
	}

	private void sequenceDone(){
		// The event prefers the product id and falls back to the UPC.
		String id = (mProductId == null) ? (mUpc) : (mProductId);
		// Steps advance only after a save, so an index above 0 means at least one picture was
		// saved. With 3 steps, cancelling at step 1 sends "partial", finishing sets the index to 4
		// and sends "full", and leaving at step 0 sends "cancel" without a mail.
		if(mHelp_step>0){
			sendEmail();
			if( mHelp_step < mHelpUsOutActivityInfo.size() ){
				DordalinServiceHelper.getInstance().sendEvent(this, mHelpMethod.getEventName(), "partial", id, null);
			} else {
				DordalinServiceHelper.getInstance().sendEvent(this, mHelpMethod.getEventName(), "full", id, null);
			}
		} else {
			DordalinServiceHelper.getInstance().sendEvent(this, mHelpMethod.getEventName(), "cancel", id, null);
		}
		finish();
	}

	private void setButtonsVisibility(boolean confirm) {

		// onClick reads the Cancel button by mConfirmStep, so its label must match: "retake" in
		// confirm mode, "cancel" otherwise.
		if (confirm) {
			mUseButton.setVisibility(View.VISIBLE);
			mTakeButton.setVisibility(View.GONE);
			mCancelButton.setText(getString(R.string.help_us_out_button_retake));
		} else {
			mUseButton.setVisibility(View.GONE);
			mTakeButton.setVisibility(View.VISIBLE);
			mCancelButton.setText(getString(R.string.help_us_out_button_cancel));
		}
	}

	/* Set step indicator image */
	private void setStepIndicatorResource(int step) {
		// Exactly one indicator, that of the given step, gets its active drawable; all others get
		// the non-active one.
		for( int i=0; i < mHelpUsOutActivityInfo.size() ; i++ ) {
			if( i == step ){
				mHelpUsOutActivityInfo.get(i).changeInfoImageResourceActive();
			} else {
				mHelpUsOutActivityInfo.get(i).changeInfoImageResourceNonActive();
			}
		}		
	}

	private int getStepResource(int step, boolean isActive) {
		// Positions other than 0 to 2 yield 0.
		int imageRes = 0;
		switch(step){
		case 0:
			imageRes = isActive ? R.drawable.step1_white : R.drawable.step1_black;
			break;
		case 1: 
			imageRes = isActive ? R.drawable.step2_white : R.drawable.step2_black;
			break;
		case 2:
			imageRes = isActive ? R.drawable.step3_white : R.drawable.step3_black;
			break;
		}
		return imageRes;
	}


	// Lifecycle method
	@Override
	public void onResume() {
		super.onResume();
		// A picture waiting for confirmation keeps the camera closed after resume; a retake
		// reopens it through setStep.
		if( mConfirmStep == false ){
			resumeCamera();
		}
	}

	// Lifecycle method
	@Override
	public void onPause() {
		// Releases the camera in both onPause and onStop; pauseCamera does nothing once mCamera is
		// null, so the second call is harmless.
		pauseCamera();
		super.onPause();
	} 

	// Lifecycle method
	@Override
	public void onStop() {
		pauseCamera();
		super.onStop();
	} 


	private void sendEmail() {

		// Lists every planned part, not only the saved ones, for example "Product Image,
		// Nutrition".
		String s = getAllImageParts();
		
		String subjectTemp = getSubjectRequest();
		
		String upcInfo = MailComposer.upcInfo("help-us-out", mProductId, mUpc, mEnteryMethod, mUpcType, null);
		String generalMeta = MailComposer.generalMeta("help-us-out", null);
		String emailBodyTemplate = RawDataHelpers.readRawTextFile(HelpUsOutActivity.this, R.raw.help_us_out_new_product);
		// The raw template takes the UPC block and the general metadata as its two format
		// arguments.
		String emailBody = String.format(emailBodyTemplate, upcInfo, generalMeta);
		
		// The subject template receives the UPC and the joined part list, and every saved picture
		// URI is attached.
		ActivityUtil.sendMail(this,String.format(subjectTemp, mUpc ,s)
									,"text/html"
									,emailBody
									,getString(R.string.help_us_out_address)
									,mUris
									);
	}
	
	private String getAllImageParts() {
		String res = "";
		StringBuilder sb = new StringBuilder(res);
		for(int current=0 ;  current < mHelpUsOutActivityInfo.size() ; current++ ){
			if( current != 0 ) {
				sb.append(", ");
			}
			sb.append(mHelpUsOutActivityInfo.get(current).getImagePart());
		}
		return sb.toString();
		
	}

	private String getSubjectRequest() {
		String subject = null;
		// eNew gets the new-product subject, ePrompt and eUpdate share the update subject, and any
		// other type leaves it null.
		switch(mHelpMethod){
		case eNew:
			subject = getString(R.string.help_us_out_subject);
			break;
		case ePrompt:
		case eUpdate:
			subject = getString(R.string.help_us_out_update_subject);
			break;
		}
		
		return subject;
	}
	
	private void setVisibleIndicators() {
		/* Get indicators images elements on layout */
		mStepIndicators.add((ImageView) findViewById(R.id.step_indicateor_1));
		mStepIndicators.add((ImageView) findViewById(R.id.step_indicateor_2));
		mStepIndicators.add((ImageView) findViewById(R.id.step_indicateor_3));

		/* Set visibility of indicators according to how many missing info */
		for(int i = 0; i < mStepIndicators.size(); i++){
			// Indicators beyond the step count are removed from layout; with two steps, the third
			// is GONE.
			if( i < mHelpUsOutActivityInfo.size() ){
				mStepIndicators.get(i).setVisibility(View.VISIBLE);
			} else {
				mStepIndicators.get(i).setVisibility(View.GONE);
			}
		}
	}
	
	private ImageView getStepImage(int indicator_num){
		ImageView resultImage = null;
		// Returns null for positions outside 0 to 2.
		switch(indicator_num){
		case 0:
			resultImage = (ImageView) findViewById(R.id.step_indicateor_1);
			break;
		case 1: 
			resultImage = (ImageView) findViewById(R.id.step_indicateor_2);
			break;
		case 2:
			resultImage = (ImageView) findViewById(R.id.step_indicateor_3);
			break;
		}
		return resultImage;
	}

	//return the list in fixed order: image, nutrients, ingredients
	public ArrayList<MissingInfo> orderArrayList(ArrayList<MissingInfo> list){
		// Each of the three types appears at most once, so duplicates in the input collapse. Other
		// values are dropped, and null or empty input gives an empty list.
		ArrayList<MissingInfo> sortedList = new ArrayList<MissingInfo>();
		if( list != null && list.size() != 0){
			if(list.contains(MissingInfo.eImage)){sortedList.add(MissingInfo.eImage);}
			if(list.contains(MissingInfo.eNutrients)){sortedList.add(MissingInfo.eNutrients);}
			if(list.contains(MissingInfo.eIngredients)){sortedList.add(MissingInfo.eIngredients);}
		}
		return sortedList;
	}
	
	public String getImageFileName(MissingInfo imageType){
		// With UPC 123, nutrients map to 123_NUT.jpg. An unlisted type gives null, which
		// savePicture treats as a failure.
		switch(imageType){
		case eImage:
			return mUpc + "_FRONT.jpg";
		case eIngredients:
			return mUpc + "_ING.jpg";
		case eNutrients:
			return mUpc + "_NUT.jpg";
		default:
			return null;
		}
		
	}


	/* For camera and pictures part */
	public void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// Later calls skip configuration and only restart the preview.
			if( mCameraInitialized == false ){
				mCamera.setPreviewDisplay(surfaceHolder);

				Camera.Parameters parameters = mCamera.getParameters();
				// The surface size is the target that preview sizes are compared against.
				Point defaultSize = new Point(mCameraSurface.getWidth(), mCameraSurface.getHeight());
				// Reads the raw comma-separated size list, falling back to the singular key when
				// the list is absent.
				String previewSizeValueString = parameters.get("preview-size-values");

				if (previewSizeValueString == null) {
					previewSizeValueString = parameters.get("preview-size-value");
				}
				
				Point cameraResolution = null;
		        if (previewSizeValueString != null) {
		            DordalinApp.debugLog(TAG, "preview-size-values parameter: " + previewSizeValueString);
		            cameraResolution = findBestPreviewSizeValue(previewSizeValueString, defaultSize);
		        }
		        if (cameraResolution == null) {
		            // Ensure that the camera resolution is a multiple of 8, as the screen may not be.
		            cameraResolution = new Point(
		                    (defaultSize.x >> 3) << 3,
		                    (defaultSize.y >> 3) << 3);
		        }
		        
		        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
		        
		        // Picks auto focus first, then continuous-picture, then macro; if none is
		        // supported, the camera default stays.
		        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
		        if(supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
		            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		        } else if(supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
		            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		        } else if(supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
		            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
		        }

				mCamera.setParameters(parameters);
				mCameraInitialized = true;
			}
			
			// Runs on every call, including when the camera was already configured.
			mCamera.startPreview();
			
		} catch (IOException exception) {
			// Any setup failure releases the camera before reporting a general error.
			pauseCamera();
			crashAndBurn(getString(R.string.popup_generalError_title), getString(R.string.popup_generalError_body), false);
		} catch (RuntimeException re) {
			pauseCamera();
			crashAndBurn(getString(R.string.popup_generalError_title), getString(R.string.popup_generalError_body), false);
		}
	}
	

	/**
	 * Picks the listed size closest to the surface, scored as |dx|+|dy|; ties keep the earlier
	 * entry. For a 1080x1794 surface and "1920x1080,1280x720", the scores are 1554 and 1274, so
	 * 1280x720 wins. An exact match stops the scan.
	 */
	private static Point findBestPreviewSizeValue(CharSequence previewSizeValueString, Point screenResolution) {

		Point maxResPreviewSize = null;
	    int maxResDiff = Integer.MAX_VALUE;
	    for (String previewSize : Pattern.compile(",").split(previewSizeValueString)) {
	      previewSize = previewSize.trim();
	      int dimPosition = previewSize.indexOf('x');
	      // Entries without an 'x' or with non-numeric parts are logged and skipped.
	      if (dimPosition < 0) {
	          DordalinApp.warningLog(TAG, "Bad preview-size: " + previewSize);
	        continue;
	      }
	      int newX;
	      int newY;
	      try {
	        newX = Integer.parseInt(previewSize.substring(0, dimPosition));
	        newY = Integer.parseInt(previewSize.substring(dimPosition + 1));
	      } catch (NumberFormatException nfe) {
	          DordalinApp.warningLog(TAG, "Bad preview-size: " + previewSize);
	        continue;
	      }
	      
	      int newDiff = Math.abs(newX - screenResolution.x) + Math.abs(newY - screenResolution.y);
	      if (newDiff == 0) {
	        maxResPreviewSize = new Point(newX, newY);
	        break;
	      }
	      if (newDiff < maxResDiff) {
	        maxResDiff = newDiff;
	        maxResPreviewSize = new Point(newX, newY);
	      }
	    }

	    // A missing or non-positive result returns null, so initCamera falls back to the surface
	    // size.
	    if (maxResPreviewSize != null && maxResPreviewSize.x > 0 && maxResPreviewSize.y > 0) {
	      return maxResPreviewSize;
	    }
	    return null;
	}
    
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		DordalinApp.debugLog(TAG, "surfaceCreated");
		// Opens the camera only for the first surface and only in take mode.
		if (!mHasSurface) {
			mHasSurface = true;
			if( mConfirmStep == false ){
				resumeCamera();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		DordalinApp.debugLog(TAG, "surfaceDestroyed");
		// Does not release the camera; that is left to onPause and onStop.
		mHasSurface = false;
	}

	public void resumeCamera() {
		// Returns early while isPaused() is true.
		if( isPaused() ) {
			return;
		}
		
		PermissionManager.getInstance().requestPermission(this, "android.permission.CAMERA", false, false, new IPermissionCheckHandler() {
			
			@Override
			public void onCheckComplete(Result result) {
				switch(result) {
                	case eGranted:
						// Reuses an already open camera. Camera.open returns null on devices
						// without a back camera, and that case is reported as an error.
						if (mCamera == null) {
							try {
								mCamera = Camera.open();
								if( mCamera != null ){
									// Rotates the preview by 90 degrees for portrait display.
									mCamera.setDisplayOrientation(90);
								} else {
									crashAndBurn(getString(R.string.popup_generalError_title), getString(R.string.popup_generalError_body), false);
									return;
								}
							} catch (RuntimeException e){
								crashAndBurn(getString(R.string.popup_generalError_title), getString(R.string.popup_generalError_body), false);
								return;
							}
						}

						// Without a surface yet, configuration waits for surfaceCreated, which
						// calls resumeCamera again.
						if (mHasSurface) {
							initCamera(mCameraSurface.getHolder());
						}

                		break;
                	case ePreauthDenied:
                		// Denial finishes without sequenceDone, so no mail or event is sent.
                		finish();
                		break;
                	case eDenied:
                		finish();
                		break;
                	default:
                		throw new InvalidParameterException(String.format("unknown result: %s", result.toString()));
				}
			}
			
			@Override
			public boolean shouldShowPreauthDialog() {
				return false;
			}
			
			@Override
			public String getPreauthTitle() {
				return null;
			}
			
			@Override
			public String getPreauthBody() {
				return null;
			}
		});
	}


	public void pauseCamera() {
		if (mCamera != null) {
			// Also resets the configuration flag and the capture guard, so the next open
			// reconfigures and taps are not left blocked.
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
			mCameraInitialized = false;
			mTakingPicture = false;
		}
	}

	public void takePicture() {
		// mTakingPicture blocks a second capture, and onClick ignores taps until jpegCallback
		// or pauseCamera clears it.
		if( mCamera != null && mTakingPicture == false){
			mTakingPicture = true;
			// The capture itself happens in onAutoFocus, whether or not focusing succeeded.
			mCamera.autoFocus(this);
		}
	}
	
	// Return true iff saving success
	public boolean savePicture(String imageName){
		// A null name, from an unlisted part type, fails without touching storage.
		if( imageName == null ){
			return false;
		}

		File imageFile = StorageFacility.getPrivateExternalImageFile(this, imageName);
		try {
			StorageFacility.saveBitmap(mCurrentPictureBitmap, imageFile, 80);
		} catch (IOException e) {
			return false;
		}
		// A URI is added only after a successful write, so failed saves are never attached.
		mUris.add(StorageFacility.privateFileToUri(this, imageFile));
		
		return true;
	}
	

	/**
	 * Empty callbacks passed to Camera.takePicture alongside jpegCallback.
	 */
	Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		public void onShutter() { }   
	};
		
	Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) { }
	};

	Camera.PictureCallback jpegCallback = new Camera.PictureCallback()  {

		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				
				// Firstly - peek into the image without actually loading it via subsampling to see the exact dimensions
				BitmapFactory.Options justBoundsOpts = new BitmapFactory.Options();
				justBoundsOpts.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(data, 0, data.length, justBoundsOpts);

				// now - lets decide the sample size we want to do
				int biggestAxis = ((justBoundsOpts.outHeight > justBoundsOpts.outWidth) ? (justBoundsOpts.outHeight) : (justBoundsOpts.outWidth));    // Get the biggest axis of the image
				// The factor is the biggest axis divided by 1024 and rounded. For 3264x2448 that
				// is 3264/1024 = 3.19, giving 3; images up to 1024 pixels are decoded at full
				// size.
				int subsampleFactor = (biggestAxis > 1024) ? ((int) Math.round(((double) biggestAxis) / 1024.)) : 1;
				
				BitmapFactory.Options inSampleOptions = new BitmapFactory.Options();
				inSampleOptions.inSampleSize = subsampleFactor;

				// Now - we have the Bitmap background object
				mCurrentPictureBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, inSampleOptions);

				int maxSize = 1024;
				int width = mCurrentPictureBitmap.getWidth();    // Get the base dimensions
				int height = mCurrentPictureBitmap.getHeight();
				int maxOut = ((height > width) ? (height) : (width));    // Get the biggest axis of the image

				// Setup transformations
				Matrix orientationMatrix = new Matrix();
				// Rotate the image to portrait
				orientationMatrix.postRotate(90);
				// Fits the longer side to 1024 and keeps the aspect ratio. If decoding yields
				// 1632x1224, the width becomes 1024 and the height round(1024/1.333) = 768. After
				// the 90-degree rotation the stored bitmap is 768x1024.
				if(maxOut > maxSize) {
					float wid = width;
					float high = height;
					float ratioBitmap = wid / high;

					wid = Math.round((width <= height) ? (maxSize * ratioBitmap) : (maxSize));
					// Recalc based on that
					high = Math.round(wid / ratioBitmap);

					float scaleWidth = wid / width;
					float scaleHeight = high / height;
					orientationMatrix.postScale(scaleWidth, scaleHeight);
				}

				mCurrentPictureBitmap = Bitmap.createBitmap(mCurrentPictureBitmap, 0, 0, width, height, orientationMatrix, true);

				try {
					// Freezes the preview while the user confirms; confirm mode keeps setStep from
					// restarting it.
					mCamera.stopPreview();
				} catch(Exception e){ /* Sometime nullPointerException */}
				// Switches to confirm mode before clearing the capture guard, so no tap can slip
				// into take mode in between.
				setStep(mHelp_step,true);
				mTakingPicture = false;

			} catch (Exception e) {
				pauseCamera();
				crashAndBurn(getString(R.string.popup_generalError_title), getString(R.string.popup_generalError_body), false);
			} catch (OutOfMemoryError om) {
				pauseCamera();
				crashAndBurn(getString(R.string.popup_outOfMemory_title), getString(R.string.popup_outOfMemory_body), false);
			}
		}
	};
	
	@Override
	public void onClick(View view) {
		// Every tap is ignored during capture or saving.
		if( mSavingPicture || mTakingPicture){
			return;
		}
		
		int currentId = view.getId();
		if (currentId == R.id.cancel_button) {
			// In confirm mode Cancel means retake: the capture is dropped and the same step
			// returns to take mode, which reopens the camera.
			if ( mConfirmStep ) {
				mCurrentPictureBitmap = null;
				setStep(mHelp_step, false);
			} else {
				sequenceDone();
			}
		} else if (currentId == R.id.use_button) {
			if( !mConfirmStep ){
				return;
			}
			
			// The flag stays set until SaveImageTask posts back, blocking taps and the back key.
			mProgress.setVisibility(View.VISIBLE);
			mSavingPicture = true;
			new SaveImageTask().execute(null,null,null);

		} else if (currentId == R.id.take_button) {
			// Take is ignored in confirm mode, where it is hidden anyway.
			if ( mConfirmStep ) {
				return;
			}
			takePicture();
		} 
	}
	
	@Override
	public void onBackPressed() {
		// Ignored while saving; otherwise it ends the sequence even from confirm mode, leaving the
		// pending picture unsaved.
		if( mSavingPicture ){
			return;
		}
		sequenceDone();
	}
	
	public void onAutoFocus(boolean success, Camera camera) {
		try {
			// The JPEG arrives in jpegCallback. A failure here is posted to the UI thread because
			// this callback may run elsewhere.
			mCamera.takePicture(shutterCallback, rawCallback, jpegCallback);
		} catch (Exception e) {
			runOnUiThread( new Runnable(){
				@Override
				public void run() {
					crashAndBurn(getString(R.string.popup_generalError_title), getString(R.string.popup_generalError_body), false);
				}
			});
		}
	}
	
	/**
	 * Not passed to takePicture; captures go through the separate callback fields instead.
	 */
	@Override
	public void onPictureTaken(byte[] data, Camera camera) { }

	@Override
	public void onShutter() { }
	
	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) { }

	/**
	 * Writes the current step's picture off the UI thread and posts all UI changes back with
	 * runOnUiThread. On success it hides the progress bar, clears the save guard, drops the bitmap
	 * and advances. After the last step, that advance calls sequenceDone.
	 */
	private class SaveImageTask extends AsyncTask<Void,Void,Void> {

		@Override
		protected Void doInBackground(Void... params) {
			if( savePicture(mHelpUsOutActivityInfo.get(mHelp_step).getFileName())   == false) {
				runOnUiThread(new Runnable(){
					public void run(){
						crashAndBurn(getString(R.string.popup_generalError_title),getString(R.string.popup_generalError_body),false);
					}
				});
			}
			else
			{
				runOnUiThread(new Runnable(){
					@Override
					public void run(){
						mProgress.setVisibility(View.GONE);
						mSavingPicture = false;
						mCurrentPictureBitmap = null;
						setStep(mHelp_step+1 , false);
					}

				});
			}
			return null;
		}
	}

	
	/**
	 * Holds per-step data: the title text, the two indicator drawables and the view that shows
	 * them, the target file name, and the part label for the mail subject.
	 */
	private class HelpUsOutActivityInfo {
		private String stepInfoText;
		private int nonActiveIndicatorResource;
		private int activeIndicatorResource;
		private ImageView indicatorImage;
		private String fileName;
		private String imagePart;
		
		public HelpUsOutActivityInfo(String stepInfoText, int nonActiveindicatorResource, int activeIndicatorResource, ImageView indicatorImage, String fileName, String imagePart) {
			this.stepInfoText = stepInfoText;
			this.nonActiveIndicatorResource = nonActiveindicatorResource;
			this.activeIndicatorResource = activeIndicatorResource;
			this.indicatorImage = indicatorImage;
			this.fileName = fileName;
			this.imagePart = imagePart;
		}

		public String getInfoText() {
			return stepInfoText;
		}
		
		public void changeInfoImageResourceActive(){
			indicatorImage.setImageResource(activeIndicatorResource);
		}
		
		public void changeInfoImageResourceNonActive(){
			indicatorImage.setImageResource(nonActiveIndicatorResource);
		}

		public String getFileName() {
			return fileName;
		}
		
		public String getImagePart() {
			return imagePart;
		}
	}
	
}
