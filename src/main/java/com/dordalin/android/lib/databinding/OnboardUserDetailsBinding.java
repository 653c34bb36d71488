/*
 * Holds typed references to the 24 child views of the onboard_user_details layout: edit texts,
 * buttons, text views, frame containers, a space and the ConstraintLayout barriers and guidelines.
 * Callers either inflate the layout through one of the two inflate methods, which both end in
 * bind, or pass an already inflated root straight to bind. bind looks up each child by id in a
 * fixed order. It either returns a binding with every field set or throws on the first id it
 * cannot find. Fields are final and public, and the root is reached only through getRoot.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctEditText;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctFakeEditText;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

/**
 * Every field is final and set once by the private constructor, so a binding always refers to the
 * exact view instances found under one root; binding a different root needs a new bind call.
 */
public final class OnboardUserDetailsBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout because bind casts the root to that class; callers
   * reach it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three barriers and two guidelines position their siblings rather than show content, but
   * bind still requires each of them, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrierHorizontal1;

  @NonNull
  public final Barrier barrierHorizontal2;

  @NonNull
  public final Barrier barrierVertical;

  @NonNull
  public final FrameLayout birthdateInputContainer;

  /**
   * Typed as FdctFakeEditText rather than FdctEditText like the weight and height inputs, so
   * changing the view class in the layout also means changing this field's type and its lookup in
   * bind.
   */
  @NonNull
  public final FdctFakeEditText birthdateTextView;

  @NonNull
  public final FdctEditText currentWeightEditText;

  @NonNull
  public final FrameLayout currentWeightInputContainer;

  @NonNull
  public final Space genderButtonsDivider;

  @NonNull
  public final FdctButton genderFemaleButton;

  @NonNull
  public final FdctButton genderMaleButton;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  /**
   * Height is held as two separate edit texts, one for feet and one for inches, each paired with
   * its own container and units label; this class does no combining of the two values.
   */
  @NonNull
  public final FdctEditText heightFeetEditText;

  @NonNull
  public final FdctEditText heightInchEditText;

  @NonNull
  public final FrameLayout heightInputFeetContainer;

  @NonNull
  public final FdctTextView heightInputFeetUnits;

  @NonNull
  public final FrameLayout heightInputInchesContainer;

  @NonNull
  public final FdctTextView heightInputInchesUnits;

  @NonNull
  public final FdctTextView title;

  @NonNull
  public final FdctTextView titleBirthdate;

  @NonNull
  public final FdctTextView titleCurrentWeight;

  @NonNull
  public final FdctTextView titleGender;

  @NonNull
  public final FdctTextView titleHeight;

  @NonNull
  public final FdctTextView weightInputUnits;

  /**
   * Private so that only bind creates instances, which means every argument has passed a null
   * check before it is stored; arguments are positional, so their order must match the call in
   * bind exactly.
   */
  private OnboardUserDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierHorizontal1, @NonNull Barrier barrierHorizontal2,
      @NonNull Barrier barrierVertical, @NonNull FrameLayout birthdateInputContainer,
      @NonNull FdctFakeEditText birthdateTextView, @NonNull FdctEditText currentWeightEditText,
      @NonNull FrameLayout currentWeightInputContainer, @NonNull Space genderButtonsDivider,
      @NonNull FdctButton genderFemaleButton, @NonNull FdctButton genderMaleButton,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull FdctEditText heightFeetEditText, @NonNull FdctEditText heightInchEditText,
      @NonNull FrameLayout heightInputFeetContainer, @NonNull FdctTextView heightInputFeetUnits,
      @NonNull FrameLayout heightInputInchesContainer,
      @NonNull FdctTextView heightInputInchesUnits, @NonNull FdctTextView title,
      @NonNull FdctTextView titleBirthdate, @NonNull FdctTextView titleCurrentWeight,
      @NonNull FdctTextView titleGender, @NonNull FdctTextView titleHeight,
      @NonNull FdctTextView weightInputUnits) {
    this.rootView = rootView;
    this.barrierHorizontal1 = barrierHorizontal1;
    this.barrierHorizontal2 = barrierHorizontal2;
    this.barrierVertical = barrierVertical;
    this.birthdateInputContainer = birthdateInputContainer;
    this.birthdateTextView = birthdateTextView;
    this.currentWeightEditText = currentWeightEditText;
    this.currentWeightInputContainer = currentWeightInputContainer;
    this.genderButtonsDivider = genderButtonsDivider;
    this.genderFemaleButton = genderFemaleButton;
    this.genderMaleButton = genderMaleButton;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.heightFeetEditText = heightFeetEditText;
    this.heightInchEditText = heightInchEditText;
    this.heightInputFeetContainer = heightInputFeetContainer;
    this.heightInputFeetUnits = heightInputFeetUnits;
    this.heightInputInchesContainer = heightInputInchesContainer;
    this.heightInputInchesUnits = heightInputInchesUnits;
    this.title = title;
    this.titleBirthdate = titleBirthdate;
    this.titleCurrentWeight = titleCurrentWeight;
    this.titleGender = titleGender;
    this.titleHeight = titleHeight;
    this.weightInputUnits = weightInputUnits;
  }

  /**
   * Returns the same view object that bind received, after its ConstraintLayout cast, so getRoot()
   * is identical to the root that was bound.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * and the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static OnboardUserDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the inflater build the root's layout params from the parent's type even
   * though the inflated view is not attached. When attachToParent is true, parent must be
   * non-null, since addView is called on it directly.
   */
  @NonNull
  public static OnboardUserDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and attaching is done by hand below, so bind always
    // receives the layout's own root rather than the parent that the inflater returns when it
    // attaches.
    View root = inflater.inflate(R.layout.onboard_user_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException if any of the 24 ids is absent and ClassCastException if the root
   * is not a ConstraintLayout; it never returns a partly filled binding.
   */
  @NonNull
  public static OnboardUserDetailsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress and is declared outside the labeled block, so the
    // code after the block can still read which id failed.
    int id;
    // Each failed lookup breaks out of this block and skips the return, so only falling through
    // every check reaches the constructor.
    missingId: {
      // Lookups run in a fixed order and stop at the first null, so only one missing id is ever
      // reported: if both title and weight_input_units were absent, the message would name title
      // because it is looked up first.
      id = R.id.barrier_horizontal_1;
      Barrier barrierHorizontal1 = ViewBindings.findChildViewById(rootView, id);
      if (barrierHorizontal1 == null) {
        break missingId;
      }

      id = R.id.barrier_horizontal_2;
      Barrier barrierHorizontal2 = ViewBindings.findChildViewById(rootView, id);
      if (barrierHorizontal2 == null) {
        break missingId;
      }

      id = R.id.barrierVertical;
      Barrier barrierVertical = ViewBindings.findChildViewById(rootView, id);
      if (barrierVertical == null) {
        break missingId;
      }

      id = R.id.birthdate_input_container;
      FrameLayout birthdateInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (birthdateInputContainer == null) {
        break missingId;
      }

      id = R.id.birthdate_text_view;
      FdctFakeEditText birthdateTextView = ViewBindings.findChildViewById(rootView, id);
      if (birthdateTextView == null) {
        break missingId;
      }

      id = R.id.current_weight_edit_text;
      FdctEditText currentWeightEditText = ViewBindings.findChildViewById(rootView, id);
      if (currentWeightEditText == null) {
        break missingId;
      }

      id = R.id.current_weight_input_container;
      FrameLayout currentWeightInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (currentWeightInputContainer == null) {
        break missingId;
      }

      id = R.id.gender_buttons_divider;
      Space genderButtonsDivider = ViewBindings.findChildViewById(rootView, id);
      if (genderButtonsDivider == null) {
        break missingId;
      }

      id = R.id.gender_female_button;
      FdctButton genderFemaleButton = ViewBindings.findChildViewById(rootView, id);
      if (genderFemaleButton == null) {
        break missingId;
      }

      id = R.id.gender_male_button;
      FdctButton genderMaleButton = ViewBindings.findChildViewById(rootView, id);
      if (genderMaleButton == null) {
        break missingId;
      }

      id = R.id.guideline_left;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.height_feet_edit_text;
      FdctEditText heightFeetEditText = ViewBindings.findChildViewById(rootView, id);
      if (heightFeetEditText == null) {
        break missingId;
      }

      id = R.id.height_inch_edit_text;
      FdctEditText heightInchEditText = ViewBindings.findChildViewById(rootView, id);
      if (heightInchEditText == null) {
        break missingId;
      }

      id = R.id.height_input_feet_container;
      FrameLayout heightInputFeetContainer = ViewBindings.findChildViewById(rootView, id);
      if (heightInputFeetContainer == null) {
        break missingId;
      }

      id = R.id.height_input_feet_units;
      FdctTextView heightInputFeetUnits = ViewBindings.findChildViewById(rootView, id);
      if (heightInputFeetUnits == null) {
        break missingId;
      }

      id = R.id.height_input_inches_container;
      FrameLayout heightInputInchesContainer = ViewBindings.findChildViewById(rootView, id);
      if (heightInputInchesContainer == null) {
        break missingId;
      }

      id = R.id.height_input_inches_units;
      FdctTextView heightInputInchesUnits = ViewBindings.findChildViewById(rootView, id);
      if (heightInputInchesUnits == null) {
        break missingId;
      }

      id = R.id.title;
      FdctTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_birthdate;
      FdctTextView titleBirthdate = ViewBindings.findChildViewById(rootView, id);
      if (titleBirthdate == null) {
        break missingId;
      }

      id = R.id.title_current_weight;
      FdctTextView titleCurrentWeight = ViewBindings.findChildViewById(rootView, id);
      if (titleCurrentWeight == null) {
        break missingId;
      }

      id = R.id.title_gender;
      FdctTextView titleGender = ViewBindings.findChildViewById(rootView, id);
      if (titleGender == null) {
        break missingId;
      }

      id = R.id.title_height;
      FdctTextView titleHeight = ViewBindings.findChildViewById(rootView, id);
      if (titleHeight == null) {
        break missingId;
      }

      id = R.id.weight_input_units;
      FdctTextView weightInputUnits = ViewBindings.findChildViewById(rootView, id);
      if (weightInputUnits == null) {
        break missingId;
      }

      // The cast is the last step, so a root of the wrong class fails only after all 24 children
      // were found.
      return new OnboardUserDetailsBinding((ConstraintLayout) rootView, barrierHorizontal1,
          barrierHorizontal2, barrierVertical, birthdateInputContainer, birthdateTextView,
          currentWeightEditText, currentWeightInputContainer, genderButtonsDivider,
          genderFemaleButton, genderMaleButton, guidelineLeft, guidelineRight, heightFeetEditText,
          heightInchEditText, heightInputFeetContainer, heightInputFeetUnits,
          heightInputInchesContainer, heightInputInchesUnits, title, titleBirthdate,
          titleCurrentWeight, titleGender, titleHeight, weightInputUnits);
    }
    // getResourceName turns the numeric id into its package:type/entry name, ending for example in
    // id/title_gender, so the exception text names the layout id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
