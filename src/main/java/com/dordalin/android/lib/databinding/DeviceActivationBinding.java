/*
 * Gives typed access to the views of the device_activation layout under a RelativeLayout root.
 * These are an FdctEditText for the activation token, a body FdctTextView, two corner brand
 * images, activate and cancel FdctButtons and a hello image. inflate produces the tree and
 * delegates to bind. bind finds all seven children by ID and constructs the binding only when
 * every one is present; otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctEditText;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class DeviceActivationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Text entry for the activation token; callers read the typed value from this view, because the
   * binding stores only the view.
   */
  @NonNull
  public final FdctEditText activationToken;

  @NonNull
  public final FdctTextView bodyText;

  @NonNull
  public final ImageView bottomLeftBrand;

  @NonNull
  public final ImageView bottomRightBrand;

  /**
   * The two buttons are separate fields, so callers attach their own click handling to each; the
   * binding sets no listeners.
   */
  @NonNull
  public final FdctButton buttonActivate;

  @NonNull
  public final FdctButton buttonCancel;

  @NonNull
  public final ImageView helloImage;

  private DeviceActivationBinding(@NonNull RelativeLayout rootView,
      @NonNull FdctEditText activationToken, @NonNull FdctTextView bodyText,
      @NonNull ImageView bottomLeftBrand, @NonNull ImageView bottomRightBrand,
      @NonNull FdctButton buttonActivate, @NonNull FdctButton buttonCancel,
      @NonNull ImageView helloImage) {
    this.rootView = rootView;
    this.activationToken = activationToken;
    this.bodyText = bodyText;
    this.bottomLeftBrand = bottomLeftBrand;
    this.bottomRightBrand = bottomRightBrand;
    this.buttonActivate = buttonActivate;
    this.buttonCancel = buttonCancel;
    this.helloImage = helloImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceActivationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, so getRoot returns the activation screen itself; the
    // optional addView below is the only place parent gains the view.
    View root = inflater.inflate(R.layout.device_activation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceActivationBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id, looks the view up and breaks out on null, so after the block id always
    // holds the resource that failed; for example, a layout lacking button_cancel but not
    // hello_image reports button_cancel.
    missingId: {
      id = R.id.activation_token;
      FdctEditText activationToken = ViewBindings.findChildViewById(rootView, id);
      if (activationToken == null) {
        break missingId;
      }

      id = R.id.body_text;
      FdctTextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.bottom_left_brand;
      ImageView bottomLeftBrand = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeftBrand == null) {
        break missingId;
      }

      id = R.id.bottom_right_brand;
      ImageView bottomRightBrand = ViewBindings.findChildViewById(rootView, id);
      if (bottomRightBrand == null) {
        break missingId;
      }

      id = R.id.button_activate;
      FdctButton buttonActivate = ViewBindings.findChildViewById(rootView, id);
      if (buttonActivate == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      FdctButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.hello_image;
      ImageView helloImage = ViewBindings.findChildViewById(rootView, id);
      if (helloImage == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; all seven children are known to be non-null by this
      // point, which the @NonNull fields rely on.
      return new DeviceActivationBinding((RelativeLayout) rootView, activationToken, bodyText,
          bottomLeftBrand, bottomRightBrand, buttonActivate, buttonCancel, helloImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
