/*
 * Binds the seven children of the onboard_welcome_solid layout (two FdctButton instances, a
 * LinearLayout container, a logo image, title and subtitle text views and a vertical guideline) to
 * final fields of a binding rooted at a ConstraintLayout. Both inflate methods inflate the layout
 * unattached and end in bind, which looks up every id and either returns a complete binding or
 * throws naming the first id it could not find.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class OnboardWelcomeSolidBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final FdctButton existingUserButton;

  @NonNull
  public final Guideline guidelineVerticalCenter;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FdctButton newUserButton;

  @NonNull
  public final FdctTextView subtitle;

  @NonNull
  public final FdctTextView title;

  /**
   * Private; bind is its only caller and passes the arguments positionally in this order.
   */
  private OnboardWelcomeSolidBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonsContainer, @NonNull FdctButton existingUserButton,
      @NonNull Guideline guidelineVerticalCenter, @NonNull ImageView logo,
      @NonNull FdctButton newUserButton, @NonNull FdctTextView subtitle,
      @NonNull FdctTextView title) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.existingUserButton = existingUserButton;
    this.guidelineVerticalCenter = guidelineVerticalCenter;
    this.logo = logo;
    this.newUserButton = newUserButton;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardWelcomeSolidBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at addView; with a non-null parent the inflater
   * uses it only to build the root's layout params.
   */
  @NonNull
  public static OnboardWelcomeSolidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboard_welcome_solid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardWelcomeSolidBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any of the seven null checks jump straight to the error path below
    // while id still holds the lookup that failed.
    missingId: {
      id = R.id.buttons_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.existing_user_button;
      FdctButton existingUserButton = ViewBindings.findChildViewById(rootView, id);
      if (existingUserButton == null) {
        break missingId;
      }

      // The guideline is required like any visible child, so a layout variant that drops it makes
      // bind throw even though the guideline shows nothing.
      id = R.id.guideline_vertical_center;
      Guideline guidelineVerticalCenter = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVerticalCenter == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.new_user_button;
      FdctButton newUserButton = ViewBindings.findChildViewById(rootView, id);
      if (newUserButton == null) {
        break missingId;
      }

      id = R.id.subtitle;
      FdctTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      FdctTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all seven lookups succeed; a root of
      // another class throws ClassCastException instead of the missing-id error.
      return new OnboardWelcomeSolidBinding((ConstraintLayout) rootView, buttonsContainer,
          existingUserButton, guidelineVerticalCenter, logo, newUserButton, subtitle, title);
    }
    // Reached only through a break; id then names the first child in lookup order that was not
    // found, for example new_user_button when both it and subtitle are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
