/*
 * Binds the store_package_showcase_slide layout, whose RelativeLayout root holds eight required
 * children: four text views, two LinearLayouts, a button and a RemoteImageView. inflate builds the
 * tree and passes its root to bind. bind looks up each child in a fixed order and builds the
 * holder only when all eight are found. The fields are final and set once in the private
 * constructor, so one binding always refers to the views of a single inflated tree.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

/**
 * A view binding holding a reference to a layout resource file.<br>
 * <br>
 * Access the inflated views in the layout by their ID as public fields of this
 * binding.
 **/
public final class StorePackageShowcaseSlideBinding implements ViewBinding {
  /**
   * getRoot returns this with its concrete type. bind casts the root view, so a root that is not a
   * RelativeLayout throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FdctTextView description;

  @NonNull
  public final LinearLayout dotsContainer;

  @NonNull
  public final FdctButton moreInfoButton;

  @NonNull
  public final LinearLayout quoteContainer;

  @NonNull
  public final FdctTextView quoteName;

  @NonNull
  public final FdctTextView quoteText;

  @NonNull
  public final RemoteImageView slideImage;

  @NonNull
  public final FdctTextView title;

  private StorePackageShowcaseSlideBinding(@NonNull RelativeLayout rootView,
      @NonNull FdctTextView description, @NonNull LinearLayout dotsContainer,
      @NonNull FdctButton moreInfoButton, @NonNull LinearLayout quoteContainer,
      @NonNull FdctTextView quoteName, @NonNull FdctTextView quoteText,
      @NonNull RemoteImageView slideImage, @NonNull FdctTextView title) {
    this.rootView = rootView;
    this.description = description;
    this.dotsContainer = dotsContainer;
    this.moreInfoButton = moreInfoButton;
    this.quoteContainer = quoteContainer;
    this.quoteName = quoteName;
    this.quoteText = quoteText;
    this.slideImage = slideImage;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorePackageShowcaseSlideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StorePackageShowcaseSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the parent only supplies layout params. When attachToParent is true the
    // view is added afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.store_package_showcase_slide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StorePackageShowcaseSlideBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id at the first missing view. The
    // checks run description, dots_container, more_info_button, quote_container, quote_name,
    // quote_text, slide_image, title. If several views are missing, only the first in that order
    // is named.
    missingId: {
      id = R.id.description;
      FdctTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dots_container;
      LinearLayout dotsContainer = ViewBindings.findChildViewById(rootView, id);
      if (dotsContainer == null) {
        break missingId;
      }

      id = R.id.more_info_button;
      FdctButton moreInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoButton == null) {
        break missingId;
      }

      id = R.id.quote_container;
      LinearLayout quoteContainer = ViewBindings.findChildViewById(rootView, id);
      if (quoteContainer == null) {
        break missingId;
      }

      id = R.id.quote_name;
      FdctTextView quoteName = ViewBindings.findChildViewById(rootView, id);
      if (quoteName == null) {
        break missingId;
      }

      id = R.id.quote_text;
      FdctTextView quoteText = ViewBindings.findChildViewById(rootView, id);
      if (quoteText == null) {
        break missingId;
      }

      id = R.id.slide_image;
      RemoteImageView slideImage = ViewBindings.findChildViewById(rootView, id);
      if (slideImage == null) {
        break missingId;
      }

      id = R.id.title;
      FdctTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null, which is what lets the fields be
      // declared @NonNull.
      return new StorePackageShowcaseSlideBinding((RelativeLayout) rootView, description,
          dotsContainer, moreInfoButton, quoteContainer, quoteName, quoteText, slideImage, title);
    }
    // getResourceName turns the numeric id into its resource name for the message. The failure is
    // reported as a NullPointerException rather than a lookup-specific exception type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
