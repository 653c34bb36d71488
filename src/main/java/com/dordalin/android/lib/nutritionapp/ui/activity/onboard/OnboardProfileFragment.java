/*
 * Onboarding screen where the user sets a nickname and bio and can change the avatar picture; the
 * user comes from the fragment arguments and is loaded in onActivityCreated, after onCreateView
 * has found the views and registered the listeners. Typing a nick schedules an availability check
 * 500 ms later through DordalinServiceHelper. The id of that request is kept so that
 * handleServiceCallback can match its eCheckNick reply: 200 hides the hints, 400 shows the field
 * error, and 409 shows up to two suggestion buttons. Pressing Done, or tapping a suggestion, sends
 * updateUser with only the changed field. The reply updates the logged user and this fragment's
 * copy, and all view changes from callbacks are posted with runOnUiThread.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.onboard;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ErrorData;
import com.dordalin.android.lib.common.data.KeyValuePair;
import com.dordalin.android.lib.common.data.UserData;
import com.dordalin.android.lib.common.data.ValueList;
import com.dordalin.android.lib.common.util.Util;
import com.dordalin.android.lib.nutritionapp.DordalinApp;
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsCategory;
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.android.lib.nutritionapp.analytics.UiInteraction;
import com.dordalin.android.lib.nutritionapp.service.DordalinServiceHelper;
import com.dordalin.android.lib.nutritionapp.service.ServiceResponse;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.ActivityUtil;
import com.dordalin.android.lib.nutritionapp.ui.util.KeyboardHelper;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctEditText;

import java.util.ArrayList;

public class OnboardProfileFragment extends OnboardMainFragment 
{
	/**
	 * Bundle key that createInstance writes the user under and onActivityCreated reads it back
	 * from.
	 */
	public static final String PARAM_USER = "user";

	private RemoteImageView mAvatarImage = null;
	private View mTakePicButton = null;
	private FdctEditText mInputTextNick = null;
	private TextView mInputTextNickError = null;
	private FdctEditText mInputTextBio = null;
	private TextView mInputTextBioError = null;
	/**
	 * Id of the pending nick check, or null when none is pending. It is set when the delayed
	 * runnable fires and cleared when the matching reply arrives, when the text becomes empty or
	 * matches the stored nick, or on back press. eCheckNick replies carrying any other id are
	 * ignored.
	 */
	private Integer mLastCheckNickRequestId = null;
	private View mNextButton = null;
	private ProgressBar mSuggestedNickProgress = null;
	private ViewGroup mSuggestedNickContainer = null;

	private UserData mUser = null;
	/**
	 * Values sent in the latest updateUser call, where null means that field was not part of the
	 * request; handleUserUpdateResponse applies only the non-null one to the logged user.
	 */
	private String mNewNick = null;
	private String mNewBio = null;
	
	private IOnboardProfileListener mListener = null;
	
	/**
	 * Nick captured by fetchSuggestedNicks for the delayed runnable to send, so the runnable
	 * checks the text as it was when it was scheduled.
	 */
	private String	mSuggestedNickToCheck = null;
	
	public interface IOnboardProfileListener 
	{
		public void onProfileNext(boolean showRating);
		public void scrollParentTo(int top, int threshold);
	}

	/**
	 * A null user is rejected here, so the failure shows up when the fragment is created rather
	 * than later in onActivityCreated.
	 */
	public static OnboardProfileFragment createInstance(UserData user)
	{
		if(user == null)
			throw new RuntimeException("missing user object, should not happen");
		
		OnboardProfileFragment fragment = new OnboardProfileFragment();
		
		Bundle args = new Bundle();
		args.putParcelable(PARAM_USER, user);		
		fragment.setArguments(args);
		
		return fragment;		
	}
	
	/**
	 * The host activity must implement IOnboardProfileListener; a failed cast is rethrown with a
	 * message naming the activity.
	 */
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		
        try 
        {
        	mListener = (IOnboardProfileListener) activity;
        } 
        catch (ClassCastException e) 
        {
            throw new ClassCastException(activity.toString()
                    + " must implement IOnboardProfileListener");
        }
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) 
    {
		View view = inflateLayout(inflater, container, R.layout.onboard_profile);
        
        // Find views and controls
        mAvatarImage = (RemoteImageView)view.findViewById(R.id.avatar);
        mTakePicButton = view.findViewById(R.id.take_pic_button);
        mInputTextNick = (FdctEditText)view.findViewById(R.id.username_edit_text);
        mInputTextNickError = (TextView)view.findViewById(R.id.username_input_error);
        mSuggestedNickProgress = (ProgressBar)view.findViewById(R.id.suggested_nick_progress);
        mSuggestedNickContainer = (ViewGroup)view.findViewById(R.id.suggested_nick_container);
        mInputTextBio = (FdctEditText)view.findViewById(R.id.user_bio_edit_text);
        mInputTextBioError = (TextView)view.findViewById(R.id.user_bio_input_error);

        // Lets the bio text wrap onto several lines instead of scrolling sideways.
        mInputTextBio.setHorizontallyScrolling(false);
                
        mNextButton = view.findViewById(R.id.continue_button);
        mNextButton.setEnabled(true);
        
        // Registered only after every view field is assigned, because the listeners reference
        // them.
        setupUIListeners();
        
        return view;
    }
	
	private void setupUIListeners()
	{
		mNextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				AnalyticsHelper.logUiEvent("onboard-profile", "button", "next", UiInteraction.eTap);

				mListener.onProfileNext(true);
			}
		});

		mAvatarImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				AnalyticsHelper.logUiEvent("ob-profile", "image", "avatar", UiInteraction.eTap);

				takePic();
			}
		});

		mTakePicButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0) 
			{
				AnalyticsHelper.logUiEvent("ob-profile", "button", "take-pic", UiInteraction.eTap);

				takePic();
			}
		});
		
		mInputTextBio.setOnEditorActionListener(new TextView.OnEditorActionListener() 
		{
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) 
			{
		        if (KeyboardHelper.isDoneAction(actionId, event)) 
		        {
		        	AnalyticsHelper.logUiEvent("ob-profile", "edit", "bio", UiInteraction.eUpdate);

		        	// A null bio counts as empty, and the new text is trimmed, so "  hi " against
		        	// a stored "hi" sends no request and shows no dialog.
		        	String oldValue = mUser.getBio() == null ? "" : mUser.getBio();
		        	String newValue = view.getText().toString().trim();
		        	
		        	// The nick is passed as null so that only the bio is sent and applied.
		        	if(newValue.compareTo(oldValue) != 0)		// value changed?
		        		updateDetails(null, newValue);

		        	mInputTextBioError.setText("");
		        	mInputTextBioError.setVisibility(View.GONE);
		        	
					KeyboardHelper.hideSoftKeyboard(view.getContext(), view);					

					view.clearFocus();
					
		            return true;
		        }

		        return false;
		    }
		});
		
		mInputTextNick.setOnEditorActionListener(new TextView.OnEditorActionListener() 
		{
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) 
			{
		        if (KeyboardHelper.isDoneAction(actionId, event))
		        {
		        	// While a check is pending, Done is consumed but does nothing: the keyboard
		        	// stays open and no update is sent until the reply clears the id.
		        	if(mLastCheckNickRequestId != null)		// we are current checking a nick? don't do this
		        		return true;		// consume event

		        	AnalyticsHelper.logUiEvent("ob-profile", "edit", "nick", UiInteraction.eUpdate);

		        	String oldValue = mUser.getNick() == null ? "" : mUser.getNick();
		        	String newValue = view.getText().toString().trim();
		        	
		        	// This comparison is case-sensitive while afterTextChanged ignores case, so
		        	// changing "Sam" to "sam" sends an update without any availability check.
		        	if(newValue.compareTo(oldValue) != 0)	// value changed?
		        		updateDetails(newValue, null);

		        	mInputTextNickError.setText("");
		        	mInputTextNickError.setVisibility(View.GONE);
		        	
					KeyboardHelper.hideSoftKeyboard(view.getContext(), view);
					
					view.clearFocus();
		        	
					return true;
		        }

		        return false;
		    }
		});
		
		mInputTextNick.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s) 
			{
				// Compares the untrimmed text to the stored nick ignoring case. With a stored nick
				// "Sam", typing "sam" or only spaces hides the hints, while "sam1" schedules a
				// check.
				String oldValue = mUser.getNick() == null ? "" : mUser.getNick();
	        	String newValue = s.toString();

	        	// should we check if the nick is available (if changed from the original) ?
	        	if(!newValue.trim().isEmpty() && !newValue.equalsIgnoreCase(oldValue))
	        	{	
	        		fetchSuggestedNicks(newValue);
	        	}
	        	else		// not a valid nick anymore, hidde suggestions
	        	{
		        	// Clearing the id makes any reply still in flight be dropped when it arrives.
		        	mLastCheckNickRequestId = null;
		        	hideSuggestedNicks();
	        	}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
					
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
		
		mInputTextBio.setOnBackPressListener(new FdctEditText.OnBackPressListener()
		{
			@Override
			public void onBackPressed() 
			{
				// Back press discards the edit by restoring the stored value.
				mInputTextBio.setText(mUser.getBio());
				mInputTextBioError.setText("");
				mInputTextBioError.setVisibility(View.GONE);
			}
		});
		
		mInputTextNick.setOnBackPressListener(new FdctEditText.OnBackPressListener()
		{
			@Override
			public void onBackPressed() 
			{
				// setText fires afterTextChanged, which sees the stored nick (or empty text) and
				// hides the suggestions.
				mInputTextNick.setText(mUser.getNick());
				mInputTextNickError.setText("");
				mInputTextNickError.setVisibility(View.GONE);
				mLastCheckNickRequestId = null;
			}
		});
	}
    
    /**
     * Debounces the check: any pending runnable is removed and a new one is posted, so typing
     * "abc" quickly sends a single check, for "abc", 500 ms after the last key. The progress bar
     * is shown until the reply arrives.
     */
    private void fetchSuggestedNicks(String nickToCheck)
    {
    	mSuggestedNickProgress.setVisibility(View.VISIBLE);
    	mSuggestedNickContainer.setVisibility(View.GONE);
    	
    	mInputTextNickError.setText("");
    	mInputTextNickError.setVisibility(View.GONE);
    	
    	mInputTextNick.removeCallbacks(mSuggestedCheckNickRunnable);
    	
    	mSuggestedNickToCheck = nickToCheck;
    	mInputTextNick.postDelayed(mSuggestedCheckNickRunnable, 500);		// add half a second delay to reduce # of calls to server
    }
    
    /**
     * Also cancels any scheduled check, so hidden hints cannot reappear from a check that had not
     * started yet.
     */
    private void hideSuggestedNicks()
    {
    	mInputTextNick.removeCallbacks(mSuggestedCheckNickRunnable);

    	mSuggestedNickProgress.setVisibility(View.GONE);
    	mSuggestedNickContainer.setVisibility(View.GONE);
    
    	mInputTextNickError.setText("");
    	mInputTextNickError.setVisibility(View.GONE);
    }
    
    /**
     * The errors go through showFormError, which places each message under the nick or bio field
     * named by its extra.
     */
    private void showSuggestedNickError(ServiceResponse response)
    {
    	mSuggestedNickContainer.setVisibility(View.GONE);
    	mSuggestedNickProgress.setVisibility(View.GONE);
    	
		showFormError(response.getResultCode(), response.getErrors().getErrorList());
    }
    
    /**
     * Reads the "suggestions" compound pair and uses the nick error text view as a title above one
     * inflated button per suggestion. If no suggestions are found it returns early, leaving
     * everything hidden.
     */
    private void showSuggestedNicks(ValueList nickSuggestions)
    {
    	mSuggestedNickProgress.setVisibility(View.GONE);
    	mSuggestedNickContainer.setVisibility(View.GONE);
    	
    	mInputTextNickError.setText("");
    	mInputTextNickError.setVisibility(View.GONE);

    	if(nickSuggestions == null)		// safty check
    		return;
    	
    	KeyValuePair suggestionsPair = nickSuggestions.getCompoundValue("suggestions");
    	
    	if(suggestionsPair == null)		// again safty check - shouldn't happen..
    		return;
    	
    	if(suggestionsPair.getCompoundValueCount() <= 0)		// shouldn't happen
    		return;

    	mInputTextNickError.setText(DordalinApp.getApp().getStringResource(R.string.onboard_my_profile_nick_suggestions_title));
    	mInputTextNickError.setVisibility(View.VISIBLE);
    	
    	mSuggestedNickContainer.removeAllViews();
    	mSuggestedNickContainer.setVisibility(View.VISIBLE);
    	
    	for(KeyValuePair suggestedPair : suggestionsPair.getCompoundValues())
    	{
    		Button b = (Button)getActivity().getLayoutInflater().inflate(R.layout.suggested_nick_button, mSuggestedNickContainer, false);
    		
    		b.setText(suggestedPair.getValue());
    		
    		b.setOnClickListener(new View.OnClickListener() 
    		{
				@Override
				public void onClick(View view) 
				{
					// The field text changes only once the update succeeds, in
					// handleUserUpdateResponse.
					updateDetails(((Button)view).getText().toString(), null);		// send update
					
					hideSuggestedNicks();		// hide button panel and error
					
					KeyboardHelper.hideSoftKeyboard(view.getContext(), mInputTextNick);

					mInputTextNick.clearFocus();					
				}
			});
    		
    		mSuggestedNickContainer.addView(b);
    		
    		// The count is checked after adding, so the loop stops at exactly two buttons.
    		if(mSuggestedNickContainer.getChildCount() >= 2)	// only show first 2 suggestions
    			break;
    	}
    }
    
    private Runnable mSuggestedCheckNickRunnable = new Runnable()
    {
		@Override
		public void run() 
		{
			// Runs on the UI thread through postDelayed; the returned id is what
			// handleServiceCallback matches replies against.
			mLastCheckNickRequestId = DordalinServiceHelper.getInstance().checkUserNick(getHostingActivity(), mSuggestedNickToCheck, null);
		}        	
    };
    
    /**
     * Shows a blocking dialog; handleUserUpdateResponse removes it whether the update succeeds or
     * fails.
     */
    private void updateDetails(String nick, String bio)
    {
    	mNewNick = nick;
    	mNewBio = bio;

		Util.showUpdatingDialog(getHostingActivity());
    	
		DordalinServiceHelper.getInstance().updateUser(getHostingActivity(), mNewNick, null, mNewBio);
    }
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) 
    {
        super.onActivityCreated(savedInstanceState);
        
		// Read here rather than in onCreateView; the views already exist because onCreateView runs
		// before onActivityCreated.
		mUser = (UserData)getArguments().getParcelable(PARAM_USER);
	
		if(mUser == null)
			throw new RuntimeException("missing user object, should not happen");
		
		// Set user details
		String avatarURL = mUser.getAvatar();
		
		if(avatarURL != null)
			mAvatarImage.setImageUrl(avatarURL);
		else
			mAvatarImage.setImageUrl(null);		// clear avatar image
		
		mInputTextBio.setText(mUser.getBio() != null ? mUser.getBio() : "");
		// This setText fires afterTextChanged, but the text equals the stored nick, so no check is
		// scheduled.
		mInputTextNick.setText(mUser.getNick());
    }
    
    public void takePic()
    {
    	ActivityUtil.startGetExternalPicture(getHostingActivity());
    }
    
	/**
	 * Returns true when the reply is handled here. A failed image upload returns false directly,
	 * while a successful one breaks out and still reaches the superclass call, as do request types
	 * not listed.
	 */
	@Override
	public boolean handleServiceCallback(final ServiceResponse result, Object closure) 
	{
		switch(result.getRequestType())
		{
			case eUserUpdate:
			{
				return handleUserUpdateResponse(result);
			}

			case eUploadUserImage:
			{
				if(result.isSuccess())
				{
					// The avatar URL is read on the callback's thread, and only the view change is
					// posted to the UI thread.
					final String newAvatar = result.getUser().getAvatar();
					
					getActivity().runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							getHostingActivity().removeAllDialogs();
							
							mAvatarImage.setImageUrl(newAvatar);
						}
					});
				}
				else
					return false;

				break;
			}
			
			case eCheckNick:
			{
				// A null id means the check was cancelled or already answered, so the reply is
				// dropped but reported as handled.
				if(mLastCheckNickRequestId == null)
					return true;
				
				// this is not the request we want
				if(mLastCheckNickRequestId.compareTo(result.getRequestId()) != 0)
					return true;
				
				mLastCheckNickRequestId = null;		// clear please
				
				// Result codes other than these three change nothing on screen, yet the id is
				// already cleared and true is returned.
				switch(result.getResultCode())
				{
					case 200:	// name is available
					{
						getActivity().runOnUiThread(new Runnable() 
						{
							@Override
							public void run() 
							{
								hideSuggestedNicks();
							}
						});
						
						break;
					}
					
					case 400:	// invalid name
					{
						getActivity().runOnUiThread(new Runnable() 
						{
							@Override
							public void run() 
							{
								showSuggestedNickError(result);
							}
						});
						
						break;
					}
					
					case 409:	// name already exist
					{
						// For 409 the response data carries the suggestion list that
						// showSuggestedNicks parses.
						final ValueList suggestions = (ValueList)result.getData();
						
						getActivity().runOnUiThread(new Runnable() 
						{
							@Override
							public void run() 
							{
								showSuggestedNicks(suggestions);
							}
						});
						
						break;
					}
				}
				
				return true;
			}
		}
		
		return super.handleServiceCallback(result, closure);
	}

	/**
	 * Removal of the updating dialog is posted first, so it happens on success and on failure. On
	 * success the changed fields are copied into the logged user, and mUser is replaced by it so
	 * that later old-versus-new comparisons use the saved values. On failure only an HTTP 200
	 * reply is inspected for field errors, and anything else returns false.
	 */
	private boolean handleUserUpdateResponse(ServiceResponse result)
	{
		getHostingActivity().runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				getHostingActivity().removeAllDialogs();		// remove the updating dialog
			}
		});

		if(result.isSuccess())
		{
        	if(mNewBio != null)		// is this what we changed in the server?
        	{
        		DordalinApp.getApp().getLoggedUser().setBio(mNewBio);
        		mNewBio = null;
        	}
        	
        	// Copied into a final local for the runnable, because mNewNick is cleared before the
        	// posted runnable runs.
        	final String uiNick = mNewNick;
        	if(mNewNick != null)		// name changed? make the update
        	{
        		getActivity().runOnUiThread(new Runnable() 
				{
					@Override
					public void run() 
					{
						mInputTextNick.setText(uiNick);
					}
				});
        		
        		DordalinApp.getApp().getLoggedUser().setNick(mNewNick);        		
        		mNewNick = null;
        	}
        	
        	// on success, modify our local user data to reflect latest updates
        	mUser = DordalinApp.getApp().getLoggedUser();
        			
			return true;
		}
		else
		{
			// Only the bio is cleared here; the pending nick stays until the next updateDetails
			// overwrites it.
			mNewBio = null;		// clear values
           	
			switch(result.getHttpCode())
			{
				case 200:		// most likely a data validation error
				{
					return showFormError(result.getResultCode(), result.getErrors().getErrorList());
					
				}
			}
		}
        
        return false;
	}
	
	/**
	 * Shows each error whose code equals the response's result code under the field named by its
	 * extra, "bio" or "nick", and logs an analytics event for it. An empty message leaves the
	 * field unchanged but still counts as presented. Returns true if at least one bio or nick
	 * error matched, and false for an empty list.
	 */
	private boolean showFormError(final int code, final ArrayList<ErrorData.Error> errors)
	{
    	boolean errorPresented = false;
        	
    	for(int i = 0; i < errors.size(); i++)
		{
			final ErrorData.Error error = errors.get(i);
			
			if(error.getCode() == code)		// yep is for our call
			{
				if(error.getExtra().equals("bio"))
				{
					getActivity().runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							String errorMsg = error.getMessage();
							if(!TextUtils.isEmpty(errorMsg))
							{
								mInputTextBioError.setText(errorMsg);
								mInputTextBioError.setVisibility(View.VISIBLE);
							}
						}
					});
					
					AnalyticsHelper.logEvent(AnalyticsCategory.eGeneral, "update-fail-bio");
				}
				else if(error.getExtra().equals("nick"))
				{
					getActivity().runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							String errorMsg = error.getMessage();
							if(!TextUtils.isEmpty(errorMsg))
							{
								mInputTextNickError.setText(errorMsg);
								mInputTextNickError.setVisibility(View.VISIBLE);
							}
						}
					});
					
					AnalyticsHelper.logEvent(AnalyticsCategory.eGeneral, "update-fail-nick");
				}
				else
					continue;		// not a field we present
				
				errorPresented = true;
			}
		}
			
		return errorPresented;
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();
		
		// The page view is logged here directly, while shouldTrackPageView returns false.
		AnalyticsHelper.logVirtualPageView(this);
	}
	
	@Override
	public String getAppBarTitle()
	{

		return DordalinApp.getApp().getStringResource(R.string.onboard_title_profile);
	}
	
	@Override
	protected String getOnboardStepName()
	{
		return "profile";
	}
	
	@Override
	public int getSoftInputFlags()
	{
		// Adjust-resize shrinks the window for the keyboard, and state-hidden keeps the keyboard
		// closed when the screen opens.
		return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
	}
	
	@Override
	public boolean shouldTrackPageView()
	{
		return false;
	}
	
	@Override
	public boolean isFixedSizeScroll()
	{
		return true;
	}
	
	@Override
	public boolean isShowAppbar()
	{
		return false;
	}
	
	@Override
	public boolean isShowUserBasicDetails()
	{
		return false;
	}
	
	@Override
	public boolean isShowBackButton()
	{
		return false;
	}
}
