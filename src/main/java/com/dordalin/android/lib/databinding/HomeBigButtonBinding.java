/*
 * Binds the home_big_button layout: a RelativeLayout root holding three text views, an image and
 * the frame around it, each reached through a final field. Both inflate overloads funnel into
 * bind, which finds the five children by ID and either builds the binding or throws, naming the
 * first missing one.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class HomeBigButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FdctTextView body;

  @NonNull
  public final ImageView buttonImage;

  @NonNull
  public final FrameLayout buttonImageContainer;

  @NonNull
  public final FdctTextView subtitle;

  @NonNull
  public final FdctTextView title;

  /**
   * Reachable only from bind, so every field is non-null once constructed.
   */
  private HomeBigButtonBinding(@NonNull RelativeLayout rootView, @NonNull FdctTextView body,
      @NonNull ImageView buttonImage, @NonNull FrameLayout buttonImageContainer,
      @NonNull FdctTextView subtitle, @NonNull FdctTextView title) {
    this.rootView = rootView;
    this.body = body;
    this.buttonImage = buttonImage;
    this.buttonImageContainer = buttonImageContainer;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBigButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at parent.addView.
   */
  @NonNull
  public static HomeBigButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root itself; attaching happens
    // separately, so bind always receives that root.
    View root = inflater.inflate(R.layout.home_big_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks body, button_image, button_image_container, subtitle and title in that order; id holds
   * the ID being looked up, so when subtitle is absent the break leaves id at R.id.subtitle and
   * the message names it, while title is never searched.
   */
  @NonNull
  public static HomeBigButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.body;
      FdctTextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.button_image;
      ImageView buttonImage = ViewBindings.findChildViewById(rootView, id);
      if (buttonImage == null) {
        break missingId;
      }

      id = R.id.button_image_container;
      FrameLayout buttonImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonImageContainer == null) {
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

      // Casting to RelativeLayout fails with ClassCastException if the given root is another view
      // type.
      return new HomeBigButtonBinding((RelativeLayout) rootView, body, buttonImage,
          buttonImageContainer, subtitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
