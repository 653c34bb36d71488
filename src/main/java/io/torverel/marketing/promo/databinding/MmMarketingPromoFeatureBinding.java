/*
 * Holds the three views that a single feature row layout must contain, built by inflate or bind.
 * bind looks up the image, subtitle and title in that order and throws on the first one missing,
 * so a constructed binding never has a null field.
 */
package io.torverel.marketing.promo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.torverel.marketing.promo.R;

/**
 * Binds mm_marketing_promo_feature; a missing view fails the bind with its resource name.
 */
public final class MmMarketingPromoFeatureBinding implements ViewBinding {
  /**
   * Returned by getRoot as the row's LinearLayout root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private MmMarketingPromoFeatureBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MmMarketingPromoFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MmMarketingPromoFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand only when asked, so bind always gets the row's own
    // root.
    View root = inflater.inflate(R.layout.mm_marketing_promo_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MmMarketingPromoFeatureBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last id tried, which the throw turns into a name such as
    // package:id/subtitle_text.
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Reached only when image_view was found.
      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the row layout's top view to be a LinearLayout.
      return new MmMarketingPromoFeatureBinding((LinearLayout) rootView, imageView, subtitleText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view appears in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
