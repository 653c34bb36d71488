/*
 * A summary panel for onboarding that inflates a fixed layout, shows the user's weight, height,
 * gender, age and activity level from an OnboardUserData, and reports taps on each row to a
 * listener. setUserData refreshes every group at once, while userDataUpdated stores new data and
 * refreshes only the group for one field after a delay, returning that group's current bounds.
 * Each update method fills its views and returns whether its group has data, and
 * updateContainerVisibility turns that into hiding the group or sliding it in. The update methods
 * read mPreauthUserData without a null check, so data must be set before any of them runs.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.onboard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.util.AnimUtil;
import com.dordalin.android.lib.common.util.DateTimeHelper;
import com.dordalin.android.lib.common.util.NumberHelper;
import com.dordalin.android.lib.nutritionapp.ui.activity.onboard.OnboardUserData.ActivityLevel;
import com.dordalin.android.lib.nutritionapp.ui.activity.onboard.OnboardUserData.Gender;
import com.dordalin.android.lib.nutritionapp.ui.activity.onboard.OnboardUserData.OnboardUserDataField;

import java.text.NumberFormat;
import java.util.Date;

public class OnboardUserBasicDetailsView extends FrameLayout {
	private IUserBasicDetailsViewListener mListener = null;
	private OnboardUserData mPreauthUserData =  null;
	private ViewGroup mContainerWeight;
	private ViewGroup mContainerTargetWeight;
	private ViewGroup mContainerCurrentWeight;
	private TextView mTargetWeight;
	private TextView mCurrentWeight;
	private ImageView mWeightArrow;
	
	private ViewGroup mContainerHeight;
	private TextView mHeight;
	
	private ViewGroup mContainerGender;
	private ImageView mGender;
	
	private ViewGroup mContainerAge;
	private TextView mAge;
	
	private ViewGroup mContainerActivity;
	private ImageView mActivity;

	/**
	 * One formatter shared by the target and current weight labels.
	 */
	private NumberFormat mFormater = NumberHelper.getFormatter(1, 0, 0);
	
	public interface IUserBasicDetailsViewListener {
		public void onUserBasicFieldClick(OnboardUserDataField field);
	}
	
	public OnboardUserBasicDetailsView(Context context) {
		super(context);
		buildView(context);
	}
	
	public OnboardUserBasicDetailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildView(context);
	}

	public OnboardUserBasicDetailsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		buildView(context);
	}
	
	public OnboardUserBasicDetailsView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		buildView(context);
	}
	
	/**
	 * Every constructor ends here. The layout is attached to this view, and the views are looked
	 * up through its onboard_details_view container. Click wiring comes last because it needs the
	 * looked-up fields.
	 */
	private void buildView(Context context) {
		View root = LayoutInflater.from(context).inflate(R.layout.onboard_user_basic_details, this, true);
		
		ViewGroup container = (ViewGroup) root.findViewById(R.id.onboard_details_view);

		mContainerWeight = (ViewGroup) container.findViewById(R.id.weight_container);
		mContainerTargetWeight = (ViewGroup) container.findViewById(R.id.target_weight_container);
		mContainerCurrentWeight = (ViewGroup) container.findViewById(R.id.current_weight_container);
		mTargetWeight = (TextView) container.findViewById(R.id.target_weight_label);
		mCurrentWeight = (TextView) container.findViewById(R.id.currnet_weight_label);
		mWeightArrow = (ImageView) container.findViewById(R.id.weight_arrow);
		
		mContainerHeight = (ViewGroup) container.findViewById(R.id.height_container);
		mHeight = (TextView) container.findViewById(R.id.height_label);

		mContainerGender = (ViewGroup) container.findViewById(R.id.gender_container);
		mGender = (ImageView) container.findViewById(R.id.gender_image);

		mContainerAge = (ViewGroup) container.findViewById(R.id.bday_container);
		mAge = (TextView) container.findViewById(R.id.bday_label);
		
		mContainerActivity = (ViewGroup) container.findViewById(R.id.activity_container);
		mActivity = (ImageView) container.findViewById(R.id.activity_image);
		
		setupUIListeners();
	}
	
	/**
	 * Each tappable row forwards its own field to mListener, and taps made while no listener is
	 * set are dropped. The outer weight group has no listener of its own, and no row reports
	 * eLoseWeight.
	 */
	private void setupUIListeners() {
		mContainerTargetWeight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.onUserBasicFieldClick(OnboardUserDataField.eTargetWeight);
				}
			}
		});
		
		mContainerCurrentWeight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.onUserBasicFieldClick(OnboardUserDataField.eCurrentWeight);
				}
			}
		});
		
		mContainerHeight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.onUserBasicFieldClick(OnboardUserDataField.eHeight);
				}
			}
		});
		
		mContainerGender.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.onUserBasicFieldClick(OnboardUserDataField.eGender);
				}
			}
		});
		
		mContainerAge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.onUserBasicFieldClick(OnboardUserDataField.eBday);
				}
			}
		});
		
		mContainerActivity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.onUserBasicFieldClick(OnboardUserDataField.eActivityLevel);
				}
			}
		});
	}
	
	/**
	 * Only clickability changes. The listeners stay attached, so passing true again restores taps.
	 * The outer weight group is not touched.
	 */
	public void setInteractive(boolean enabled) {
		mContainerTargetWeight.setClickable(enabled);
		mContainerCurrentWeight.setClickable(enabled);
		mContainerHeight.setClickable(enabled);
		mContainerGender.setClickable(enabled);
		mContainerAge.setClickable(enabled);
		mContainerActivity.setClickable(enabled);
	}
	
	public void setUserData(OnboardUserData preauthUserData) {
		mPreauthUserData = preauthUserData;
		populate();
	}
	
	public void setListener(IUserBasicDetailsViewListener listener) {
		mListener = listener;
	}
	
	/**
	 * Each update method runs first, as an argument, so labels and images are filled before their
	 * group is shown or hidden.
	 */
	private void populate() {
		updateContainerVisibility(mContainerWeight, updateWeight());
		updateContainerVisibility(mContainerHeight, updateHeight());
		updateContainerVisibility(mContainerGender, updateGender());
		updateContainerVisibility(mContainerAge, updateAge());
		updateContainerVisibility(mContainerActivity, updateActivityLevel());
	}
			
	/**
	 * Does nothing when the current visibility already matches hasData. Hiding is immediate.
	 * Showing animates the left margin from minus the measured width to zero over 500 ms with a
	 * mild overshoot, and the Runnable that sets VISIBLE is handed to AnimUtil's start.
	 */
	private void updateContainerVisibility(final View container, final boolean hasData) {
		if(((container.getVisibility() == VISIBLE) == hasData)) {
			return;
		}
		
		if(!hasData) {
			container.setVisibility(GONE);
		} else {
			new AnimUtil().marginLeft(container, -AnimUtil.measureViewWidth(container), 0).start(500, new Runnable() {
				@Override
				public void run() {
					container.setVisibility(VISIBLE);
				}
			}, null, new OvershootInterpolator(1.1f));
		}
	}
	
	/**
	 * The eLoseWeight value is unboxed to boolean, so it must be non-null here. The target row
	 * needs a target and losing set to true, and the arrow needs both weights plus losing set to
	 * true. For example, target null and current 80 shows only the current row, hides the arrow
	 * and returns true.
	 */
	private boolean updateWeight() {
		Float target = (Float) mPreauthUserData.getValue(OnboardUserDataField.eTargetWeight);
		Float current = (Float) mPreauthUserData.getValue(OnboardUserDataField.eCurrentWeight);
		boolean losing = (Boolean) mPreauthUserData.getValue(OnboardUserDataField.eLoseWeight);
		

		mTargetWeight.setText(target != null ? mFormater.format(target) : "");
		// These sub-rows are shown or hidden directly here, separately from the outer weight group
		// that the caller toggles.
		updateContainerVisibility(mContainerTargetWeight, target != null && losing == true);
		mCurrentWeight.setText(current != null ? mFormater.format(current) : "");
		updateContainerVisibility(mContainerCurrentWeight, current != null);
		
		if(target != null && current != null && losing == true) {
			mWeightArrow.setVisibility(VISIBLE);
			return true;
		}
		mWeightArrow.setVisibility(GONE);
			
		// The group counts as having data when either weight is set, even if losing is false.
		return (target != null || current != null);
	}
	
	/**
	 * The stored value is a total in inches, shown as feet and inches. For example, 70 gives
	 * floor(70 / 12.0) = 5 and 70 % 12 = 10, shown as 5'10".
	 */
	private boolean updateHeight() {
		Integer totalInches = (Integer) mPreauthUserData.getValue(OnboardUserDataField.eHeight);
		
		if(totalInches == null) {
			mHeight.setText("");
			// The label is cleared so no stale height stays behind the hidden row.
			return false;
		} else {
			int feet = (int) Math.round(Math.floor(totalInches / 12.0));
			int inches = totalInches % 12;
			mHeight.setText(String.format("%d'%d\"", feet, inches));
			return true;
		}
	}
	
	/**
	 * A null gender or any value other than the two handled leaves the image unchanged and returns
	 * false, so the caller hides the row.
	 */
	private boolean updateGender() {
		Gender gender = (Gender) mPreauthUserData.getValue(OnboardUserDataField.eGender);
		
		if(gender != null) {
			switch(gender) {
			case eFemale:
				mGender.setImageResource(R.drawable.onboard_user_details_gender_female);
				return true;
			
			case eMale:
				mGender.setImageResource(R.drawable.onboard_user_details_gender_male);
				return true;

			default:
				break;
				
			}
		}
		
		return false;		
	}
	
	/**
	 * Age comes from DateTimeHelper.calculateAge. When no birthday is set, the old label text is
	 * kept but the row is hidden.
	 */
	private boolean updateAge() {
		Date bday = (Date) mPreauthUserData.getValue(OnboardUserDataField.eBday);
		
		if(bday != null) {
			int age = DateTimeHelper.calculateAge(bday);
			mAge.setText(String.format("%d", age));
			return true;
		}

		return false;		
	}
	
	/**
	 * Each of the four known levels picks a drawable. A null level or any other value leaves resID
	 * null, so the image is not changed and the row is hidden.
	 */
	private boolean updateActivityLevel() {
		ActivityLevel level = (ActivityLevel) mPreauthUserData.getValue(OnboardUserDataField.eActivityLevel);
		Integer resID = null;
		
		if(level != null) {
			switch(level) {
			case eSedentry:
				resID = R.drawable.onboard_user_details_activity_sedentry;
				break;
				
			case eSomewhatActive:
				resID = R.drawable.onboard_user_details_activity_somewhat;
				break;
				
			case eActive:
				resID = R.drawable.onboard_user_details_activity_active;
				break;

			case eVeryActive:
				resID = R.drawable.onboard_user_details_activity_very_active;
				break;

			default:
				break;
				
			}
		}
		
		if(resID != null) {
			mActivity.setImageResource(resID);
			return true;
		}

		return false;		
	}

	/**
	 * The new data is stored at once, but the views are only refreshed when the posted Runnable
	 * runs after delay milliseconds. The three weight fields share the weight group, and any other
	 * field maps to no container.
	 */
	public Rect userDataUpdated(OnboardUserData updatedPreauthUserData, final OnboardUserDataField updatedField, long delay) {
		mPreauthUserData = updatedPreauthUserData;	
		
		ViewGroup containter = null;
		switch (updatedField){
		case eTargetWeight:
		case eCurrentWeight:
		case eLoseWeight:
			containter = mContainerWeight; 
			break;

		case eHeight:
			containter = mContainerHeight; 
			break;

		case eGender:
			containter = mContainerGender; 
			break;

		case eBday:
			containter = mContainerAge; 
			break;

		case eActivityLevel:
			containter = mContainerActivity; 
			break;
			
		default: 
			containter = null;
			break;
		}
		
		// A final copy is needed because the anonymous Runnable captures it.
		final ViewGroup finalContainter = containter;
		postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// Starts as true so that fields without an update case would show the group.
				boolean hasData = true;
				switch (updatedField){
				case eTargetWeight:
				case eCurrentWeight:
				case eLoseWeight:
					hasData = updateWeight();
					break;
					
				case eHeight:
					hasData = updateHeight();
					break;
					
				case eGender:
					hasData = updateGender();
					break;
					
				case eBday:
					hasData = updateAge();
					break;
					
				case eActivityLevel:
					hasData = updateActivityLevel();
					break;
				}

				updateContainerVisibility(finalContainter, hasData);
			}
		}, delay);
		
		// Bounds are read now, before the delayed refresh, in the parent's coordinates. For
		// example, left 10, top 100, width 300 and height 40 give Rect(10, 100, 310, 140). With no
		// container, a 50-pixel strip at the left edge spanning this view's full height is
		// returned.
		return containter == null ? new Rect(0, 0, 50, getHeight()) : new Rect(containter.getLeft(), containter.getTop(), containter.getLeft() + containter.getWidth(), containter.getHeight() + containter.getTop());
	}
}
