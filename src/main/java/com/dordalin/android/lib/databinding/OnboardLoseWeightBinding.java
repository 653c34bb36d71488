/*
 * Binds the onboard_lose_weight layout, a LinearLayout root with two FdctButtons for yes and no
 * and two FdctTextViews for title and subtitle. inflate creates the tree detached and hands it to
 * bind, which finds the buttons and texts by ID in the order no, yes, subtitle, title.
 * loseWeightContainer is not found by ID but is the root itself. It therefore refers to the same
 * LinearLayout that getRoot returns, and any change made through one shows in the other.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class OnboardLoseWeightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, assigned from the root in bind; it needs no ID lookup and can never
   * be reported missing.
   */
  @NonNull
  public final LinearLayout loseWeightContainer;

  @NonNull
  public final FdctButton loseWeightNo;

  @NonNull
  public final FdctButton loseWeightYes;

  @NonNull
  public final FdctTextView subtitle;

  @NonNull
  public final FdctTextView title;

  private OnboardLoseWeightBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout loseWeightContainer, @NonNull FdctButton loseWeightNo,
      @NonNull FdctButton loseWeightYes, @NonNull FdctTextView subtitle,
      @NonNull FdctTextView title) {
    this.rootView = rootView;
    this.loseWeightContainer = loseWeightContainer;
    this.loseWeightNo = loseWeightNo;
    this.loseWeightYes = loseWeightYes;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardLoseWeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardLoseWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboard_lose_weight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardLoseWeightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast happens before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any ID is checked. id is still unassigned at this point, which
      // compiles because no break precedes the first lookup.
      LinearLayout loseWeightContainer = (LinearLayout) rootView;

      id = R.id.lose_weight_no;
      FdctButton loseWeightNo = ViewBindings.findChildViewById(rootView, id);
      if (loseWeightNo == null) {
        break missingId;
      }

      id = R.id.lose_weight_yes;
      FdctButton loseWeightYes = ViewBindings.findChildViewById(rootView, id);
      if (loseWeightYes == null) {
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

      return new OnboardLoseWeightBinding((LinearLayout) rootView, loseWeightContainer,
          loseWeightNo, loseWeightYes, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
