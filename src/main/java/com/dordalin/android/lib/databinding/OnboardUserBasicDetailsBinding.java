/*
 * Wraps the onboard_user_basic_details layout, a FrameLayout root that holds, for activity,
 * birthday, gender, height, current weight and target weight, a FrameLayout container paired with
 * a label or image. Beside these pairs it binds a weight arrow, a weight container and the
 * onboard_details_view LinearLayout. The inflate overloads build the tree and pass its root to
 * bind. bind looks up fifteen children by id in declaration order and stores them in public final
 * fields.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;

public final class OnboardUserBasicDetailsBinding implements ViewBinding {
  /**
   * The inflated FrameLayout root is exposed only through getRoot, and bind casts to it after
   * every child is found.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout activityContainer;

  @NonNull
  public final ImageView activityImage;

  @NonNull
  public final FrameLayout bdayContainer;

  @NonNull
  public final TextView bdayLabel;

  @NonNull
  public final FrameLayout currentWeightContainer;

  /**
   * Paired with currentWeightContainer but looked up by its own id, currnet_weight_label, and both
   * must exist for bind to succeed.
   */
  @NonNull
  public final TextView currnetWeightLabel;

  @NonNull
  public final FrameLayout genderContainer;

  @NonNull
  public final ImageView genderImage;

  @NonNull
  public final FrameLayout heightContainer;

  @NonNull
  public final TextView heightLabel;

  /**
   * A LinearLayout child distinct from the FrameLayout root, which getRoot never returns.
   */
  @NonNull
  public final LinearLayout onboardDetailsView;

  @NonNull
  public final FrameLayout targetWeightContainer;

  @NonNull
  public final TextView targetWeightLabel;

  /**
   * Required like the rest, so a layout without weight_arrow fails bind.
   */
  @NonNull
  public final ImageView weightArrow;

  @NonNull
  public final LinearLayout weightContainer;

  /**
   * Receives every view bind found; bind is its only caller and passes only views it has checked,
   * so each argument is non-null.
   */
  private OnboardUserBasicDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout activityContainer, @NonNull ImageView activityImage,
      @NonNull FrameLayout bdayContainer, @NonNull TextView bdayLabel,
      @NonNull FrameLayout currentWeightContainer, @NonNull TextView currnetWeightLabel,
      @NonNull FrameLayout genderContainer, @NonNull ImageView genderImage,
      @NonNull FrameLayout heightContainer, @NonNull TextView heightLabel,
      @NonNull LinearLayout onboardDetailsView, @NonNull FrameLayout targetWeightContainer,
      @NonNull TextView targetWeightLabel, @NonNull ImageView weightArrow,
      @NonNull LinearLayout weightContainer) {
    this.rootView = rootView;
    this.activityContainer = activityContainer;
    this.activityImage = activityImage;
    this.bdayContainer = bdayContainer;
    this.bdayLabel = bdayLabel;
    this.currentWeightContainer = currentWeightContainer;
    this.currnetWeightLabel = currnetWeightLabel;
    this.genderContainer = genderContainer;
    this.genderImage = genderImage;
    this.heightContainer = heightContainer;
    this.heightLabel = heightLabel;
    this.onboardDetailsView = onboardDetailsView;
    this.targetWeightContainer = targetWeightContainer;
    this.targetWeightLabel = targetWeightLabel;
    this.weightArrow = weightArrow;
    this.weightContainer = weightContainer;
  }

  /**
   * Returns the FrameLayout bind received, typed so callers can add it to a container without a
   * cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the caller adds getRoot to a container itself.
   */
  @NonNull
  public static OnboardUserBasicDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardUserBasicDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params, and attaching happens below when asked, so
    // parent must then not be null.
    View root = inflater.inflate(R.layout.onboard_user_basic_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also binds a tree inflated elsewhere, provided it carries all fifteen ids under a FrameLayout
   * root.
   */
  @NonNull
  public static OnboardUserBasicDetailsBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // Lookups follow declaration order, so if both activity_image and gender_image are missing
      // the message names activity_image and no later id is tried.
      id = R.id.activity_container;
      FrameLayout activityContainer = ViewBindings.findChildViewById(rootView, id);
      if (activityContainer == null) {
        break missingId;
      }

      id = R.id.activity_image;
      ImageView activityImage = ViewBindings.findChildViewById(rootView, id);
      if (activityImage == null) {
        break missingId;
      }

      id = R.id.bday_container;
      FrameLayout bdayContainer = ViewBindings.findChildViewById(rootView, id);
      if (bdayContainer == null) {
        break missingId;
      }

      id = R.id.bday_label;
      TextView bdayLabel = ViewBindings.findChildViewById(rootView, id);
      if (bdayLabel == null) {
        break missingId;
      }

      id = R.id.current_weight_container;
      FrameLayout currentWeightContainer = ViewBindings.findChildViewById(rootView, id);
      if (currentWeightContainer == null) {
        break missingId;
      }

      id = R.id.currnet_weight_label;
      TextView currnetWeightLabel = ViewBindings.findChildViewById(rootView, id);
      if (currnetWeightLabel == null) {
        break missingId;
      }

      id = R.id.gender_container;
      FrameLayout genderContainer = ViewBindings.findChildViewById(rootView, id);
      if (genderContainer == null) {
        break missingId;
      }

      id = R.id.gender_image;
      ImageView genderImage = ViewBindings.findChildViewById(rootView, id);
      if (genderImage == null) {
        break missingId;
      }

      id = R.id.height_container;
      FrameLayout heightContainer = ViewBindings.findChildViewById(rootView, id);
      if (heightContainer == null) {
        break missingId;
      }

      id = R.id.height_label;
      TextView heightLabel = ViewBindings.findChildViewById(rootView, id);
      if (heightLabel == null) {
        break missingId;
      }

      id = R.id.onboard_details_view;
      LinearLayout onboardDetailsView = ViewBindings.findChildViewById(rootView, id);
      if (onboardDetailsView == null) {
        break missingId;
      }

      // The target weight pair is checked after onboard_details_view, so its absence is reported
      // only when every earlier id was found.
      id = R.id.target_weight_container;
      FrameLayout targetWeightContainer = ViewBindings.findChildViewById(rootView, id);
      if (targetWeightContainer == null) {
        break missingId;
      }

      id = R.id.target_weight_label;
      TextView targetWeightLabel = ViewBindings.findChildViewById(rootView, id);
      if (targetWeightLabel == null) {
        break missingId;
      }

      id = R.id.weight_arrow;
      ImageView weightArrow = ViewBindings.findChildViewById(rootView, id);
      if (weightArrow == null) {
        break missingId;
      }

      id = R.id.weight_container;
      LinearLayout weightContainer = ViewBindings.findChildViewById(rootView, id);
      if (weightContainer == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all fifteen lookups and throws ClassCastException for
      // any other root type.
      return new OnboardUserBasicDetailsBinding((FrameLayout) rootView, activityContainer,
          activityImage, bdayContainer, bdayLabel, currentWeightContainer, currnetWeightLabel,
          genderContainer, genderImage, heightContainer, heightLabel, onboardDetailsView,
          targetWeightContainer, targetWeightLabel, weightArrow, weightContainer);
    }
    // id still holds the id whose lookup returned null, so the expanded resource name points at
    // the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
