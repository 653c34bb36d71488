/*
 * Binds the onboarding_preauth_top_bar layout: bind finds an ImageView, a ProgressBar and an
 * FdctTextView under the LinearLayout root. The root is exposed twice, through getRoot and through
 * the public topBar field, because topBar is the root itself rather than a looked-up child.
 * inflate and bind follow the same path as the other bindings: inflate unattached, then look up
 * each id or throw.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class OnboardingPreauthTopBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView navigateBackButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FdctTextView progressText;

  /**
   * Same object as the private root, so changes made through topBar, such as visibility or
   * padding, apply to the whole inflated layout.
   */
  @NonNull
  public final LinearLayout topBar;

  private OnboardingPreauthTopBarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView navigateBackButton, @NonNull ProgressBar progressBar,
      @NonNull FdctTextView progressText, @NonNull LinearLayout topBar) {
    this.rootView = rootView;
    this.navigateBackButton = navigateBackButton;
    this.progressBar = progressBar;
    this.progressText = progressText;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingPreauthTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingPreauthTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboarding_preauth_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingPreauthTopBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.navigate_back_button;
      ImageView navigateBackButton = ViewBindings.findChildViewById(rootView, id);
      if (navigateBackButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_text;
      FdctTextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      // No id lookup or null check here: topBar is taken from the root, so it can fail only with
      // ClassCastException, never with the missing-id error.
      LinearLayout topBar = (LinearLayout) rootView;

      // rootView is cast twice to the same LinearLayout, giving getRoot() and topBar one identical
      // instance.
      return new OnboardingPreauthTopBarBinding((LinearLayout) rootView, navigateBackButton,
          progressBar, progressText, topBar);
    }
    // Only the three looked-up ids, navigate_back_button, progress_bar and progress_text, can be
    // named here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
