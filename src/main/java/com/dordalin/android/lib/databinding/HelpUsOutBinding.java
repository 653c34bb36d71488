/*
 * Wraps the help_us_out layout so callers reach its camera surface, buttons, step texts, progress
 * bar and three step indicator images through typed final fields instead of repeated lookups.
 * Callers either inflate the layout through one of the inflate overloads, which both end in bind,
 * or hand an already inflated view straight to bind. bind resolves every child by ID before the
 * private constructor runs, so a built instance never holds a null field. A layout missing any of
 * the thirteen children makes bind throw instead.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class HelpUsOutBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SurfaceView cameraSurface;

  @NonNull
  public final FdctButton cancelButton;

  @NonNull
  public final RelativeLayout helpOutBottomBar;

  @NonNull
  public final RelativeLayout helpOutHeader;

  @NonNull
  public final LinearLayout helpOutIndicators;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final FdctTextView stepCounter;

  @NonNull
  public final ImageView stepIndicateor1;

  @NonNull
  public final ImageView stepIndicateor2;

  @NonNull
  public final ImageView stepIndicateor3;

  @NonNull
  public final FdctTextView stepTitle;

  @NonNull
  public final FdctButton takeButton;

  @NonNull
  public final FdctButton useButton;

  /**
   * Private so that instances come only from bind, which has already found every argument in the
   * layout.
   */
  private HelpUsOutBinding(@NonNull RelativeLayout rootView, @NonNull SurfaceView cameraSurface,
      @NonNull FdctButton cancelButton, @NonNull RelativeLayout helpOutBottomBar,
      @NonNull RelativeLayout helpOutHeader, @NonNull LinearLayout helpOutIndicators,
      @NonNull ProgressBar progress, @NonNull FdctTextView stepCounter,
      @NonNull ImageView stepIndicateor1, @NonNull ImageView stepIndicateor2,
      @NonNull ImageView stepIndicateor3, @NonNull FdctTextView stepTitle,
      @NonNull FdctButton takeButton, @NonNull FdctButton useButton) {
    this.rootView = rootView;
    this.cameraSurface = cameraSurface;
    this.cancelButton = cancelButton;
    this.helpOutBottomBar = helpOutBottomBar;
    this.helpOutHeader = helpOutHeader;
    this.helpOutIndicators = helpOutIndicators;
    this.progress = progress;
    this.stepCounter = stepCounter;
    this.stepIndicateor1 = stepIndicateor1;
    this.stepIndicateor2 = stepIndicateor2;
    this.stepIndicateor3 = stepIndicateor3;
    this.stepTitle = stepTitle;
    this.takeButton = takeButton;
    this.useButton = useButton;
  }

  /**
   * Narrows ViewBinding's return type to RelativeLayout; the object is the same one bind received
   * and cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached until the caller adds it.
   */
  @NonNull
  public static HelpUsOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: attachToParent true needs a non-null parent, since the view is then added with
   * parent.addView.
   */
  @NonNull
  public static HelpUsOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root's layout attributes are resolved against it, but attachToRoot is
    // false so inflate returns the layout's own root rather than the parent; attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.help_us_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order, storing its ID in id before the lookup so that
   * a failed lookup leaves id naming that child. Example: if take_button is absent, the lookups
   * through step_title succeed, id becomes R.id.take_button, the lookup returns null, and the
   * break jumps past the constructor to the exception, whose message ends with take_button's
   * resource name; use_button is never looked up.
   */
  @NonNull
  public static HelpUsOutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.camera_surface;
      SurfaceView cameraSurface = ViewBindings.findChildViewById(rootView, id);
      if (cameraSurface == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      FdctButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.help_out_bottom_bar;
      RelativeLayout helpOutBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (helpOutBottomBar == null) {
        break missingId;
      }

      id = R.id.help_out_header;
      RelativeLayout helpOutHeader = ViewBindings.findChildViewById(rootView, id);
      if (helpOutHeader == null) {
        break missingId;
      }

      id = R.id.help_out_indicators;
      LinearLayout helpOutIndicators = ViewBindings.findChildViewById(rootView, id);
      if (helpOutIndicators == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.step_counter;
      FdctTextView stepCounter = ViewBindings.findChildViewById(rootView, id);
      if (stepCounter == null) {
        break missingId;
      }

      id = R.id.step_indicateor_1;
      ImageView stepIndicateor1 = ViewBindings.findChildViewById(rootView, id);
      if (stepIndicateor1 == null) {
        break missingId;
      }

      id = R.id.step_indicateor_2;
      ImageView stepIndicateor2 = ViewBindings.findChildViewById(rootView, id);
      if (stepIndicateor2 == null) {
        break missingId;
      }

      id = R.id.step_indicateor_3;
      ImageView stepIndicateor3 = ViewBindings.findChildViewById(rootView, id);
      if (stepIndicateor3 == null) {
        break missingId;
      }

      id = R.id.step_title;
      FdctTextView stepTitle = ViewBindings.findChildViewById(rootView, id);
      if (stepTitle == null) {
        break missingId;
      }

      id = R.id.take_button;
      FdctButton takeButton = ViewBindings.findChildViewById(rootView, id);
      if (takeButton == null) {
        break missingId;
      }

      id = R.id.use_button;
      FdctButton useButton = ViewBindings.findChildViewById(rootView, id);
      if (useButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, even when every
      // child was found.
      return new HelpUsOutBinding((RelativeLayout) rootView, cameraSurface, cancelButton,
          helpOutBottomBar, helpOutHeader, helpOutIndicators, progress, stepCounter,
          stepIndicateor1, stepIndicateor2, stepIndicateor3, stepTitle, takeButton, useButton);
    }
    // Reached only by a break; getResourceName turns the stored numeric ID into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
