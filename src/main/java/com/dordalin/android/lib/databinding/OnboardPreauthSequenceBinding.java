/*
 * Wraps the onboard_preauth_sequence layout, whose RelativeLayout root is exposed both through
 * getRoot and as preAuthLayout. Inflating hands the root to bind, which finds the top_bar child
 * and keeps it wrapped in a nested OnboardingPreauthTopBarBinding rather than as a raw view.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;

public final class OnboardPreauthSequenceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, because bind casts the root itself instead of looking up a child;
   * that cast comes before any lookup, so a root that is not a RelativeLayout fails before top_bar
   * is searched.
   */
  @NonNull
  public final RelativeLayout preAuthLayout;

  @NonNull
  public final OnboardingPreauthTopBarBinding topBar;

  private OnboardPreauthSequenceBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout preAuthLayout, @NonNull OnboardingPreauthTopBarBinding topBar) {
    this.rootView = rootView;
    this.preAuthLayout = preAuthLayout;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardPreauthSequenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardPreauthSequenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, and attaching happens below only when asked, which then requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.onboard_preauth_sequence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardPreauthSequenceBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    RelativeLayout preAuthLayout = (RelativeLayout) rootView;

    int id;
    missingId: {
      id = R.id.top_bar;
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // Only the found view is handed to the nested binding's bind, and anything that call throws
      // passes straight out of this method.
      OnboardingPreauthTopBarBinding binding_topBar = OnboardingPreauthTopBarBinding.bind(topBar);

      return new OnboardPreauthSequenceBinding((RelativeLayout) rootView, preAuthLayout,
          binding_topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
