/*
 * Binds the views of the trumpet_debug_menu layout to typed fields. inflate builds the view tree
 * and passes its root to bind. bind looks up each required child by ID and builds the binding
 * through the private constructor only once every lookup has succeeded. Callers read the public
 * fields, and getRoot gives the LinearLayout to place on screen.
 */
package com.torverel.mm_trumpet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torverel.mm_trumpet.R;

public final class TrumpetDebugMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkForceNewContent;

  @NonNull
  public final Button doNotEnforceEnv;

  @NonNull
  public final RadioGroup radioGroupEnv;

  @NonNull
  public final RadioButton radioProd;

  @NonNull
  public final RadioButton radioStaging;

  @NonNull
  public final RadioButton radioTest;

  @NonNull
  public final TextView restartApp;

  private TrumpetDebugMenuBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkForceNewContent, @NonNull Button doNotEnforceEnv,
      @NonNull RadioGroup radioGroupEnv, @NonNull RadioButton radioProd,
      @NonNull RadioButton radioStaging, @NonNull RadioButton radioTest,
      @NonNull TextView restartApp) {
    this.rootView = rootView;
    this.checkForceNewContent = checkForceNewContent;
    this.doNotEnforceEnv = doNotEnforceEnv;
    this.radioGroupEnv = radioGroupEnv;
    this.radioProd = radioProd;
    this.radioStaging = radioStaging;
    this.radioTest = radioTest;
    this.restartApp = restartApp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrumpetDebugMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied and the root is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrumpetDebugMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the layout root itself comes back, not the
    // parent. Attaching it afterwards with addView keeps the view passed to bind the root that
    // holds the looked-up children.
    View root = inflater.inflate(R.layout.trumpet_debug_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrumpetDebugMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the first
    // missing view for the error below. Lookups run in a fixed order. For example, if radioProd is
    // absent, radioStaging, radioTest and restartApp are never checked.
    missingId: {
      id = R.id.checkForceNewContent;
      CheckBox checkForceNewContent = ViewBindings.findChildViewById(rootView, id);
      if (checkForceNewContent == null) {
        break missingId;
      }

      id = R.id.doNotEnforceEnv;
      Button doNotEnforceEnv = ViewBindings.findChildViewById(rootView, id);
      if (doNotEnforceEnv == null) {
        break missingId;
      }

      id = R.id.radioGroupEnv;
      RadioGroup radioGroupEnv = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupEnv == null) {
        break missingId;
      }

      id = R.id.radioProd;
      RadioButton radioProd = ViewBindings.findChildViewById(rootView, id);
      if (radioProd == null) {
        break missingId;
      }

      id = R.id.radioStaging;
      RadioButton radioStaging = ViewBindings.findChildViewById(rootView, id);
      if (radioStaging == null) {
        break missingId;
      }

      id = R.id.radioTest;
      RadioButton radioTest = ViewBindings.findChildViewById(rootView, id);
      if (radioTest == null) {
        break missingId;
      }

      id = R.id.restartApp;
      TextView restartApp = ViewBindings.findChildViewById(rootView, id);
      if (restartApp == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view. The root is cast to LinearLayout because
      // getRoot returns that type.
      return new TrumpetDebugMenuBinding((LinearLayout) rootView, checkForceNewContent,
          doNotEnforceEnv, radioGroupEnv, radioProd, radioStaging, radioTest, restartApp);
    }
    // Converts the numeric ID to its resource name so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
