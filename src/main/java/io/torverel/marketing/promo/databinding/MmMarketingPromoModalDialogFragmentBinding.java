/*
 * Holds typed references to the views of the modal promo layout: the header image and title, the
 * title and subtitle, a close button, and a container with left and right buttons and their
 * labels. inflate builds the layout and passes its root to bind. bind finds all ten views in a
 * fixed order and either constructs the binding or throws, naming the first view missing.
 */
package io.torverel.marketing.promo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.torverel.marketing.promo.R;

/**
 * Binds mm_marketing_promo_modal_dialog_fragment; a missing view fails the bind with its resource name.
 */
public final class MmMarketingPromoModalDialogFragmentBinding implements ViewBinding {
  /**
   * The layout's top view. The constructor runs only after every lookup in bind has succeeded, so
   * this field and all public fields are non-null.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextView headerTitleText;

  /**
   * Each button is a FrameLayout; its text is held in the matching ButtonText field.
   */
  @NonNull
  public final FrameLayout leftButton;

  @NonNull
  public final TextView leftButtonText;

  @NonNull
  public final FrameLayout rightButton;

  @NonNull
  public final TextView rightButtonText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private MmMarketingPromoModalDialogFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonsContainer, @NonNull ImageButton closeButton,
      @NonNull ImageView headerImage, @NonNull TextView headerTitleText,
      @NonNull FrameLayout leftButton, @NonNull TextView leftButtonText,
      @NonNull FrameLayout rightButton, @NonNull TextView rightButtonText,
      @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.closeButton = closeButton;
    this.headerImage = headerImage;
    this.headerTitleText = headerTitleText;
    this.leftButton = leftButton;
    this.leftButtonText = leftButtonText;
    this.rightButton = rightButton;
    this.rightButtonText = rightButtonText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MmMarketingPromoModalDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MmMarketingPromoModalDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached. An attaching call adds the root itself afterwards, so bind
    // receives the modal's own root.
    View root = inflater.inflate(R.layout.mm_marketing_promo_modal_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MmMarketingPromoModalDialogFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the throw names exactly the view whose check failed.
    int id;
    missingId: {
      // buttons_container is tried first; if it is missing, none of the nine later lookups run.
      id = R.id.buttons_container;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.header_title_text;
      TextView headerTitleText = ViewBindings.findChildViewById(rootView, id);
      if (headerTitleText == null) {
        break missingId;
      }

      // Buttons are checked before their labels, so a layout missing both left_button and
      // left_button_text reports left_button.
      id = R.id.left_button;
      FrameLayout leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.left_button_text;
      TextView leftButtonText = ViewBindings.findChildViewById(rootView, id);
      if (leftButtonText == null) {
        break missingId;
      }

      id = R.id.right_button;
      FrameLayout rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.right_button_text;
      TextView rightButtonText = ViewBindings.findChildViewById(rootView, id);
      if (rightButtonText == null) {
        break missingId;
      }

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

      // The cast requires the inflated root to be a LinearLayout; otherwise it throws
      // ClassCastException, not the missing-view error.
      return new MmMarketingPromoModalDialogFragmentBinding((LinearLayout) rootView, buttonsContainer, closeButton, headerImage, headerTitleText, leftButton, leftButtonText, rightButton, rightButtonText, subtitleText, titleText);
    }
    // The full resource name, for example one ending in id/header_title_text, becomes part of the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
