/*
 * Holds typed references to every view the promo dialog layout must contain, found once so callers
 * read fields instead of searching the tree. inflate builds the layout and hands its root to bind.
 * bind looks up each view in a fixed order and either constructs the binding with all of them or
 * throws, naming the first view it could not find. Once an instance exists, every public field is
 * non-null.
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
 * Binds mm_marketing_promo_dialog_fragment; a missing view fails the bind with its resource name.
 */
public final class MmMarketingPromoDialogFragmentBinding implements ViewBinding {
  /**
   * Reachable only through getRoot, typed as the layout's FrameLayout root.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Every field is set once, in the private constructor, which only bind calls and only after all
   * lookups succeed.
   */
  @NonNull
  public final LinearLayout bottomContentContainer;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout featuresContainer;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextView legalInfoText;

  @NonNull
  public final TextView privacyPolicyText;

  @NonNull
  public final FrameLayout promoButton;

  @NonNull
  public final TextView promoButtonText;

  @NonNull
  public final TextView promoPriceText;

  @NonNull
  public final TextView promoTitleText;

  @NonNull
  public final FrameLayout restoreButton;

  @NonNull
  public final TextView restoreButtonText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView termsAndPrivacyDivider;

  @NonNull
  public final TextView termsOfServiceText;

  @NonNull
  public final TextView titleText;

  /**
   * Takes views that were already found and checked; it does no lookups of its own.
   */
  private MmMarketingPromoDialogFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bottomContentContainer, @NonNull ImageButton closeButton,
      @NonNull LinearLayout contentContainer, @NonNull LinearLayout featuresContainer,
      @NonNull ImageView headerImage, @NonNull TextView legalInfoText,
      @NonNull TextView privacyPolicyText, @NonNull FrameLayout promoButton,
      @NonNull TextView promoButtonText, @NonNull TextView promoPriceText,
      @NonNull TextView promoTitleText, @NonNull FrameLayout restoreButton,
      @NonNull TextView restoreButtonText, @NonNull TextView subtitleText,
      @NonNull TextView termsAndPrivacyDivider, @NonNull TextView termsOfServiceText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bottomContentContainer = bottomContentContainer;
    this.closeButton = closeButton;
    this.contentContainer = contentContainer;
    this.featuresContainer = featuresContainer;
    this.headerImage = headerImage;
    this.legalInfoText = legalInfoText;
    this.privacyPolicyText = privacyPolicyText;
    this.promoButton = promoButton;
    this.promoButtonText = promoButtonText;
    this.promoPriceText = promoPriceText;
    this.promoTitleText = promoTitleText;
    this.restoreButton = restoreButton;
    this.restoreButtonText = restoreButtonText;
    this.subtitleText = subtitleText;
    this.termsAndPrivacyDivider = termsAndPrivacyDivider;
    this.termsOfServiceText = termsOfServiceText;
    this.titleText = titleText;
  }

  /**
   * Returns the view bind was given, which under inflate is the freshly inflated layout root.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container from which to build the root's layout params.
   */
  @NonNull
  public static MmMarketingPromoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MmMarketingPromoDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added by hand afterwards, so bind receives the
    // layout's own root rather than the parent it was added to.
    View root = inflater.inflate(R.layout.mm_marketing_promo_dialog_fragment, parent, false);
    // addView appends the root as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with NullPointerException for a missing view, or with ClassCastException if the root is
   * not a FrameLayout.
   */
  @NonNull
  public static MmMarketingPromoDialogFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break it names the view that was
    // missing.
    int id;
    // Each failed check breaks out of this block to the throw below. The block's last step
    // returns, so the throw is reached only through a break.
    missingId: {
      // Lookups search below rootView and run in this order, so only the first missing view is
      // reported. If close_button is absent, content_container and the views after it are never
      // looked up.
      id = R.id.bottom_content_container;
      LinearLayout bottomContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContentContainer == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.features_container;
      LinearLayout featuresContainer = ViewBindings.findChildViewById(rootView, id);
      if (featuresContainer == null) {
        break missingId;
      }

      id = R.id.header_image;
      ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = R.id.legal_info_text;
      TextView legalInfoText = ViewBindings.findChildViewById(rootView, id);
      if (legalInfoText == null) {
        break missingId;
      }

      id = R.id.privacy_policy_text;
      TextView privacyPolicyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyText == null) {
        break missingId;
      }

      id = R.id.promo_button;
      FrameLayout promoButton = ViewBindings.findChildViewById(rootView, id);
      if (promoButton == null) {
        break missingId;
      }

      id = R.id.promo_button_text;
      TextView promoButtonText = ViewBindings.findChildViewById(rootView, id);
      if (promoButtonText == null) {
        break missingId;
      }

      id = R.id.promo_price_text;
      TextView promoPriceText = ViewBindings.findChildViewById(rootView, id);
      if (promoPriceText == null) {
        break missingId;
      }

      id = R.id.promo_title_text;
      TextView promoTitleText = ViewBindings.findChildViewById(rootView, id);
      if (promoTitleText == null) {
        break missingId;
      }

      id = R.id.restore_button;
      FrameLayout restoreButton = ViewBindings.findChildViewById(rootView, id);
      if (restoreButton == null) {
        break missingId;
      }

      id = R.id.restore_button_text;
      TextView restoreButtonText = ViewBindings.findChildViewById(rootView, id);
      if (restoreButtonText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.terms_and_privacy_divider;
      TextView termsAndPrivacyDivider = ViewBindings.findChildViewById(rootView, id);
      if (termsAndPrivacyDivider == null) {
        break missingId;
      }

      id = R.id.terms_of_service_text;
      TextView termsOfServiceText = ViewBindings.findChildViewById(rootView, id);
      if (termsOfServiceText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found their view. The cast needs the inflated root
      // to be a FrameLayout.
      return new MmMarketingPromoDialogFragmentBinding((FrameLayout) rootView, bottomContentContainer, closeButton, contentContainer, featuresContainer, headerImage, legalInfoText, privacyPolicyText, promoButton, promoButtonText, promoPriceText, promoTitleText, restoreButton, restoreButtonText, subtitleText, termsAndPrivacyDivider, termsOfServiceText, titleText);
    }
    // getResourceName gives the full package:id/entry form, so a missing close_button yields a
    // message ending in id/close_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
