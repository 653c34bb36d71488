/*
 * Runs a wizard with one question per screen over the fixed SEQUENCE of onboarding fields, and
 * refills a single vertical container for each question. An answer goes from a choice button or
 * Continue to commit, which stores it in the OnboardUserData copy and passes it to the host
 * through onPreAuthDetailChange. The host's completion runnable then calls moveOn, which picks the
 * next field or reports the end. For the birthday, the host must show its picker dialog and return
 * the date through bdaySelected. mField and mBdayText are the state that showField sets and that
 * commit, bdaySelected and onBackPress read.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity.onboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.ParcelableDate;
import com.dordalin.android.lib.common.util.DateTimeHelper;
import com.dordalin.android.lib.databinding.OnboardActivityLevelBinding;
import com.dordalin.android.lib.databinding.OnboardActivityLevelItemBinding;
import com.dordalin.android.lib.databinding.OnboardBdayBinding;
import com.dordalin.android.lib.databinding.OnboardCurrentWeightBinding;
import com.dordalin.android.lib.databinding.OnboardGenderBinding;
import com.dordalin.android.lib.databinding.OnboardHeightBinding;
import com.dordalin.android.lib.databinding.OnboardLoseWeightBinding;
import com.dordalin.android.lib.databinding.OnboardPreauthSequenceBinding;
import com.dordalin.android.lib.databinding.OnboardTargetWeightBinding;
import com.dordalin.android.lib.databinding.OnboardingPreauthFooterWithContinueButtonBinding;
import com.dordalin.android.lib.nutritionapp.analytics.AnalyticsHelper;
import com.dordalin.android.lib.nutritionapp.analytics.UiInteraction;
import com.dordalin.android.lib.nutritionapp.ui.activity.onboard.OnboardUserData.ActivityLevel;
import com.dordalin.android.lib.nutritionapp.ui.activity.onboard.OnboardUserData.Gender;
import com.dordalin.android.lib.nutritionapp.ui.activity.onboard.OnboardUserData.OnboardUserDataField;
import com.dordalin.android.lib.nutritionapp.ui.dialog.DialogFactory;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The questions before sign-up, one field at a time: gender, birthday, height, weight, whether to
 * lose weight, the target weight (only when losing) and activity level. Each answer goes to the
 * host, which shows it in the details bar, then the next question follows. In edit mode only the
 * field asked for is shown (and the target weight after choosing to lose weight), then the host
 * hears that the sequence is done.
 */
public class OnboardPreauthSequenceFragment extends OnboardMainFragment
{
	/**
	 * These argument keys are read back in onCreateView. The start field may be absent, and then
	 * the wizard starts at the first entry of SEQUENCE.
	 */
	public static final String PARAM_USER_DATA = "user-data";
	public static final String PARAM_EDIT_MODE = "edit-mode";
	public static final String PARAM_START_FIELD = "start-field";
	
	/**
	 * Sets the question order and the progress numbers: the 1-based step is indexOf plus one, so
	 * eHeight is step 3 of 7. eTargetWeight sits directly after eLoseWeight, so moveOn and
	 * onBackPress skip it with a single extra step when the user is not losing weight.
	 */
	private static final List<OnboardUserDataField> SEQUENCE = Arrays.asList(
			OnboardUserDataField.eGender,
			OnboardUserDataField.eBday,
			OnboardUserDataField.eHeight,
			OnboardUserDataField.eCurrentWeight,
			OnboardUserDataField.eLoseWeight,
			OnboardUserDataField.eTargetWeight,
			OnboardUserDataField.eActivityLevel);
	
	public interface IOnboardPreauthSequenceListener
	{
		/**
		 * The host must run completionRunner to advance the wizard. This fragment always passes
		 * null for pic.
		 */
		public void onPreAuthDetailChange(OnboardUserData userData, OnboardUserDataField field, View pic, Runnable completionRunner);
		/**
		 * Called after the last question is answered, and in edit mode after any single answer or
		 * on Back.
		 */
		public void onPreauthSequenceDone();
	}
	
	private IOnboardPreauthSequenceListener mListener = null;
	private OnboardPreauthSequenceBinding mBinding = null;
	private LinearLayout mFieldContainer = null;
	/**
	 * Working copy taken from the arguments. Every answer is written into it, and the same
	 * instance goes to the host each time.
	 */
	private OnboardUserData mUserData = null;
	private boolean mEditMode = false;
	/**
	 * The field now on screen. commit and bdaySelected read it, and it changes only through
	 * showField.
	 */
	private OnboardUserDataField mField = null;
	/**
	 * Non-null only while the birthday question is shown, because every showField clears it first.
	 */
	private TextView mBdayText = null;
	
	public static OnboardPreauthSequenceFragment createInstance(OnboardUserData userData, boolean editMode, OnboardUserDataField startField)
	{
		OnboardPreauthSequenceFragment fragment = new OnboardPreauthSequenceFragment();
		Bundle args = new Bundle();
		args.putParcelable(PARAM_USER_DATA, userData);
		args.putBoolean(PARAM_EDIT_MODE, editMode);
		args.putSerializable(PARAM_START_FIELD, startField);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mListener = (IOnboardPreauthSequenceListener)activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mBinding = OnboardPreauthSequenceBinding.bind(inflateLayout(inflater, container, R.layout.onboard_preauth_sequence));
		
		mUserData = getArguments().getParcelable(PARAM_USER_DATA);
		mEditMode = getArguments().getBoolean(PARAM_EDIT_MODE);
		OnboardUserDataField startField = (OnboardUserDataField)getArguments().getSerializable(PARAM_START_FIELD);
		
		// The questions live in a container added in code below the top bar. showField empties and
		// refills it rather than swapping fragments.
		mFieldContainer = new LinearLayout(inflater.getContext());
		mFieldContainer.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW, R.id.top_bar);
		mBinding.preAuthLayout.addView(mFieldContainer, lp);
		
		mBinding.topBar.navigateBackButton.setImageResource(R.drawable.abc_ic_ab_back_material);
		mBinding.topBar.navigateBackButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getActivity().onBackPressed();
			}
		});
		// Max is the length of SEQUENCE (7), so the last question fills the bar.
		mBinding.topBar.progressBar.setMax(SEQUENCE.size());
		
		// With no start field in the arguments, the wizard starts at gender.
		showField(startField != null ? startField : SEQUENCE.get(0), null);
		
		return mBinding.getRoot();
	}
	
	/**
	 * Shows the question of the field; onShown, when given, runs once it is on screen.
	 */
	public void showField(OnboardUserDataField field, Runnable onShown)
	{
		// mField must be set before the views are built, because addWeightInput reads it to choose
		// between current and target weight.
		mField = field;
		mBdayText = null;
		mFieldContainer.removeAllViews();
		
		int index = SEQUENCE.indexOf(field);
		// Progress is 1-based: target weight has index 5 and shows 6 of 7.
		mBinding.topBar.progressBar.setProgress(index + 1);
		mBinding.topBar.progressText.setText(getString(R.string.onboard_preauth_progress_fmt, index + 1, SEQUENCE.size()));
		
		LayoutInflater inflater = LayoutInflater.from(mFieldContainer.getContext());
		switch (field)
		{
			case eGender:
			{
				addQuestion(inflater, R.string.onboard_preauth_question_gender);
				OnboardGenderBinding b = OnboardGenderBinding.inflate(inflater, mFieldContainer, true);
				b.genderFemale.setOnClickListener(choice(Gender.eFemale));
				b.genderMale.setOnClickListener(choice(Gender.eMale));
				break;
			}
			case eBday:
			{
				addQuestion(inflater, R.string.onboard_preauth_question_bday);
				OnboardBdayBinding b = OnboardBdayBinding.inflate(inflater, mFieldContainer, true);
				mBdayText = b.editBday;
				// Fills in the stored birthday, if there is one, so a question reached by Back or
				// in edit mode shows the earlier answer.
				Date bday = (Date)mUserData.getValue(OnboardUserDataField.eBday);
				mBdayText.setText(bday != null ? DateTimeHelper.formatDate(bday) : "");
				mBdayText.setHint(R.string.onboard_preauth_bday_hint);
				// Tapping the field opens the host's picker, and the chosen date comes back
				// through bdaySelected.
				b.editBday.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						showBdayPicker();
					}
				});
				addContinue(inflater, new Runnable()
				{
					@Override
					public void run()
					{
						// With no birthday yet, Continue opens the picker instead of committing,
						// so a null birthday is never committed from here.
						if (mUserData.getValue(OnboardUserDataField.eBday) != null) commit(mUserData.getValue(OnboardUserDataField.eBday));
						else showBdayPicker();
					}
				});
				break;
			}
			case eHeight:
			{
				addQuestion(inflater, R.string.onboard_preauth_question_height);
				final OnboardHeightBinding b = OnboardHeightBinding.inflate(inflater, mFieldContainer, true);
				// Height is stored in whole inches and split for display: 70 shows as 5 feet 10
				// inches.
				Integer inches = (Integer)mUserData.getValue(OnboardUserDataField.eHeight);
				if (inches != null)
				{
					b.editHeightFeet.setText(String.valueOf(inches / 12));
					b.editHeightInch.setText(String.valueOf(inches % 12));
				}
				addContinue(inflater, new Runnable()
				{
					@Override
					public void run()
					{
						Float feet = readNumber(b.editHeightFeet);
						// An empty inch box counts as 0, so 6 feet alone gives 72. The feet box
						// must parse.
						Float inch = b.editHeightInch.getText().toString().trim().isEmpty() ? Float.valueOf(0) : readNumber(b.editHeightInch);
						// Rejects input that does not parse and any total of zero or less, and
						// puts the error on the feet box.
						if (feet == null || inch == null || feet * 12 + inch <= 0)
						{
							b.editHeightFeet.setError(getString(R.string.onboard_preauth_invalid_value));
							return;
						}
						// The total is rounded to whole inches: 5 feet and 10.6 inches is 70.6,
						// stored as 71.
						commit(Math.round(feet * 12 + inch));
					}
				});
				break;
			}
			case eCurrentWeight:
			{
				addQuestion(inflater, R.string.onboard_preauth_question_current_weight);
				OnboardCurrentWeightBinding b = OnboardCurrentWeightBinding.inflate(inflater, mFieldContainer, true);
				// addWeightInput reads mField, so this helper serves both current and target
				// weight.
				addWeightInput(inflater, b.editCurrentWeight);
				break;
			}
			case eTargetWeight:
			{
				// Unlike the other questions, this layout has its own title and subtitle, so no
				// addQuestion view is added.
				OnboardTargetWeightBinding b = OnboardTargetWeightBinding.inflate(inflater, mFieldContainer, true);
				b.title.setText(R.string.onboard_preauth_question_target_weight);
				b.subtitle.setText(R.string.onboard_preauth_target_weight_subtitle);
				addWeightInput(inflater, b.editTargetWeight);
				break;
			}
			case eLoseWeight:
			{
				OnboardLoseWeightBinding b = OnboardLoseWeightBinding.inflate(inflater, mFieldContainer, true);
				b.title.setText(R.string.onboard_preauth_question_lose_weight);
				b.subtitle.setText(R.string.onboard_preauth_lose_weight_subtitle);
				// The Boolean answers the lose-weight question, and moveOn uses it to show or skip
				// the target weight.
				b.loseWeightYes.setOnClickListener(choice(Boolean.TRUE));
				b.loseWeightNo.setOnClickListener(choice(Boolean.FALSE));
				break;
			}
			case eActivityLevel:
			{
				OnboardActivityLevelBinding b = OnboardActivityLevelBinding.inflate(inflater, mFieldContainer, true);
				b.title.setText(R.string.onboard_preauth_question_activity_level);
				addActivityLevel(inflater, b, ActivityLevel.eSedentry, R.drawable.onboard_user_details_activity_sedentry, R.string.onboard_activity_sedentry_title, R.string.onboard_activity_sedentry_subtitle);
				addActivityLevel(inflater, b, ActivityLevel.eSomewhatActive, R.drawable.onboard_user_details_activity_somewhat, R.string.onboard_activity_somewhat_active_title, R.string.onboard_activity_somewhat_active_subtitle);
				addActivityLevel(inflater, b, ActivityLevel.eActive, R.drawable.onboard_user_details_activity_active, R.string.onboard_activity_active_title, R.string.onboard_activity_active_subtitle);
				addActivityLevel(inflater, b, ActivityLevel.eVeryActive, R.drawable.onboard_user_details_activity_very_active, R.string.onboard_activity_very_active_title, R.string.onboard_activity_very_active_subtitle);
				break;
			}
		}
		
		if (onShown != null)
		{
			// post queues onShown on the UI thread, so it runs after this method returns and the
			// new views are in the container.
			mFieldContainer.post(onShown);
		}
	}
	
	private void addQuestion(LayoutInflater inflater, int textRes)
	{
		TextView question = new TextView(inflater.getContext());
		question.setText(textRes);
		// setPadding takes raw pixels, not density-scaled units.
		question.setPadding(48, 24, 48, 0);
		mFieldContainer.addView(question);
	}
	
	private void addContinue(LayoutInflater inflater, final Runnable action)
	{
		// The footer is added after the question's own views, so it comes last in the container.
		OnboardingPreauthFooterWithContinueButtonBinding footer = OnboardingPreauthFooterWithContinueButtonBinding.inflate(inflater, mFieldContainer, true);
		footer.continueButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Every Continue tap logs the same label, whatever the field.
				AnalyticsHelper.logUiEvent("onboard-preauth", "button", "continue", UiInteraction.eTap);
				action.run();
			}
		});
	}
	
	private void addWeightInput(LayoutInflater inflater, final EditText edit)
	{
		// mField is either eCurrentWeight or eTargetWeight here, and both hold a Float or null.
		Float weight = (Float)mUserData.getValue(mField);
		if (weight != null)
		{
			// String.valueOf prints a whole weight with a decimal, for example 150.0.
			edit.setText(String.valueOf(weight));
		}
		addContinue(inflater, new Runnable()
		{
			@Override
			public void run()
			{
				Float value = readNumber(edit);
				// Rejects a value that does not parse, and zero or negative weights.
				if (value == null || value <= 0)
				{
					edit.setError(getString(R.string.onboard_preauth_invalid_value));
					return;
				}
				commit(value);
			}
		});
	}
	
	private void addActivityLevel(LayoutInflater inflater, OnboardActivityLevelBinding parent, ActivityLevel level, int imageRes, int titleRes, int subtitleRes)
	{
		// Items are added to activityList in call order, so the four calls in showField set their
		// order on screen.
		OnboardActivityLevelItemBinding item = OnboardActivityLevelItemBinding.inflate(inflater, parent.activityList, true);
		item.image.setImageResource(imageRes);
		item.title.setText(titleRes);
		item.subtitle.setText(subtitleRes);
		item.getRoot().setOnClickListener(choice(level));
	}
	
	/**
	 * The listener logs the value's string form (the enum name, or true or false) and commits it
	 * to whichever field is current when tapped.
	 */
	private View.OnClickListener choice(final Object value)
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AnalyticsHelper.logUiEvent("onboard-preauth", "button", String.valueOf(value), UiInteraction.eTap);
				commit(value);
			}
		};
	}
	
	/**
	 * Returns null when the text is not a number, and empty text counts as not a number.
	 */
	private static Float readNumber(TextView edit)
	{
		return OnboardUserData.parseFloat(edit.getText().toString().trim());
	}
	
	private void showBdayPicker()
	{
		Bundle params = new Bundle();
		// The picker receives the current birthday, which may be unset, under the key "bday".
		params.putParcelable("bday", new ParcelableDate((Date)mUserData.getValue(OnboardUserDataField.eBday)));
		getHostingActivity().showDordalinDialog(DialogFactory.DialogType.eBdayPicker, params);
	}
	
	/**
	 * The birthday chosen in the picker answers the birthday question.
	 */
	public void bdaySelected(Date bday)
	{
		// A picker result that arrives after the screen has moved on is dropped, so it cannot
		// become another field's answer. A null date is dropped too.
		if (mField != OnboardUserDataField.eBday || bday == null)
		{
			return;
		}
		// mBdayText is set here, because mField being eBday means showField built the birthday
		// views.
		mBdayText.setText(DateTimeHelper.formatDate(bday));
		commit(bday);
	}
	
	/**
	 * Stores the answer, lets the host show it, then moves on.
	 */
	private void commit(Object value)
	{
		// Captured before the host call, because mField may change before the completion runs.
		final OnboardUserDataField field = mField;
		mUserData.setValue(field, value);
		mListener.onPreAuthDetailChange(mUserData, field, null, new Runnable()
		{
			@Override
			public void run()
			{
				// The host may run the completion later. Once the fragment is no longer added, it
				// neither moves on nor touches its views.
				if (isAdded())
				{
					moveOn(field);
				}
			}
		});
	}
	
	private void moveOn(OnboardUserDataField answered)
	{
		// Read after commit stored the answer, so a lose-weight choice just made already counts.
		boolean losing = Boolean.TRUE.equals(mUserData.getValue(OnboardUserDataField.eLoseWeight));
		// Choosing to lose weight always leads to the target weight, even in edit mode, so an edit
		// of that choice ends only after the target is given.
		if (answered == OnboardUserDataField.eLoseWeight && losing)
		{
			showField(OnboardUserDataField.eTargetWeight, null);
			return;
		}
		
		int next = SEQUENCE.indexOf(answered) + 1;
		// When not losing, the target weight is skipped: answering false at eLoseWeight (index 4)
		// moves next from 5 to 6, which is activity level.
		if (!losing && next < SEQUENCE.size() && SEQUENCE.get(next) == OnboardUserDataField.eTargetWeight)
		{
			next++;
		}
		
		// Edit mode ends after one answer. Otherwise the sequence ends once activity level, the
		// last index, has been answered.
		if (mEditMode || next >= SEQUENCE.size())
		{
			mListener.onPreauthSequenceDone();
		}
		else
		{
			showField(SEQUENCE.get(next), null);
		}
	}
	
	/**
	 * Back goes to the previous question; on the first one the host goes back. In edit mode it
	 * ends the edit.
	 */
	@Override
	public boolean onBackPress()
	{
		if (mEditMode)
		{
			mListener.onPreauthSequenceDone();
			return true;
		}
		
		// From activity level (index 6) with lose-weight false, prev goes from 5 to 4, past the
		// skipped target weight. On gender prev is -1, and returning false leaves Back to the
		// host.
		int prev = SEQUENCE.indexOf(mField) - 1;
		if (prev >= 0 && SEQUENCE.get(prev) == OnboardUserDataField.eTargetWeight && !Boolean.TRUE.equals(mUserData.getValue(OnboardUserDataField.eLoseWeight)))
		{
			prev--;
		}
		if (prev < 0)
		{
			return false;
		}
		showField(SEQUENCE.get(prev), null);
		return true;
	}
	
	@Override
	protected String getOnboardStepName()
	{
		return "preauth";
	}
	
	/**
	 * These overrides tell the host to hide the app bar, make the details bar tappable and use a
	 * fixed-size scroll.
	 */
	@Override
	public boolean isShowAppbar()
	{
		return false;
	}
	
	@Override
	public boolean isInteractiveUserBasicDetails()
	{
		return true;
	}
	
	@Override
	public boolean isFixedSizeScroll()
	{
		return true;
	}
}
