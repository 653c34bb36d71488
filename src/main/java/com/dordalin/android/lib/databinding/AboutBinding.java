/*
 * Holds typed references to the views of the about layout, whose root is a CoordinatorLayout.
 * Callers either inflate the layout through one of the two inflate methods, both of which end in
 * bind, or pass an already inflated tree to bind directly. bind looks up six child views by id and
 * builds the holder only when every one is found, so each public field comes from a successful
 * lookup. The first absent view instead raises an exception that names its resource.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop;

public final class AboutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the View return type declared by
   * ViewBinding to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppTop appTop;

  @NonNull
  public final ScrollView contentArea;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final TextView privacyCenter;

  @NonNull
  public final TextView termsAndPrivacy;

  private AboutBinding(@NonNull CoordinatorLayout rootView, @NonNull AppTop appTop,
      @NonNull ScrollView contentArea, @NonNull ImageView icon,
      @NonNull LinearLayout mainContent, @NonNull TextView privacyCenter,
      @NonNull TextView termsAndPrivacy) {
    this.rootView = rootView;
    this.appTop = appTop;
    this.contentArea = contentArea;
    this.icon = icon;
    this.mainContent = mainContent;
    this.privacyCenter = privacyCenter;
    this.termsAndPrivacy = termsAndPrivacy;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root takes no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, and a non-null parent only supplies layout
    // parameters for the root. Attaching is done in the next step instead, so passing
    // attachToParent true with a null parent fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each step stores the id before its lookup, so after a break the variable still holds the id
    // of the missing view. Because the lookups run in this order, a layout lacking both icon and
    // main_content reports icon.
    missingId: {
      id = R.id.app_top;
      AppTop appTop = ViewBindings.findChildViewById(rootView, id);
      if (appTop == null) {
        break missingId;
      }

      id = R.id.content_area;
      ScrollView contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.main_content;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.privacy_center;
      TextView privacyCenter = ViewBindings.findChildViewById(rootView, id);
      if (privacyCenter == null) {
        break missingId;
      }

      id = R.id.terms_and_privacy;
      TextView termsAndPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (termsAndPrivacy == null) {
        break missingId;
      }

      // If the layout's root is not a CoordinatorLayout, this cast throws ClassCastException
      // rather than taking the missing-view path.
      return new AboutBinding((CoordinatorLayout) rootView, appTop, contentArea, icon, mainContent,
          privacyCenter, termsAndPrivacy);
    }
    // getResourceName gives the full package:type/entry name, which is appended to the message of
    // the thrown NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
