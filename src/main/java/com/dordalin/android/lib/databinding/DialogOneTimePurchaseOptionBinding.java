/*
 * Binds the R.layout.dialog_one_time_purchase_option layout, whose LinearLayout root holds an
 * ImageView, a Button and three TextViews. inflate loads the layout and passes its root on to
 * bind. bind finds the five children by ID in alphabetical field order and creates the binding
 * only when all of them are present. When a child is absent, it throws with the name of the first
 * absent ID.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;

public final class DialogOneTimePurchaseOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as an ImageView; a click listener, if any, is set on this view by the caller.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final Button purchaseButton;

  /**
   * Typed as a TextView, unlike purchaseButton, which is a Button, so the two fields expose
   * different view types.
   */
  @NonNull
  public final TextView restorePurchasesButton;

  @NonNull
  public final TextView termsOfService;

  private DialogOneTimePurchaseOptionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeButton, @NonNull TextView privacyPolicy,
      @NonNull Button purchaseButton, @NonNull TextView restorePurchasesButton,
      @NonNull TextView termsOfService) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.privacyPolicy = privacyPolicy;
    this.purchaseButton = purchaseButton;
    this.restorePurchasesButton = restorePurchasesButton;
    this.termsOfService = termsOfService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOneTimePurchaseOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOneTimePurchaseOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; addView below attaches when asked, and bind always receives
    // the root of this layout.
    View root = inflater.inflate(R.layout.dialog_one_time_purchase_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOneTimePurchaseOptionBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching, so a break leaves id naming the lookup that failed;
    // for example, if restore_purchases_button is absent after three successful lookups, id equals
    // R.id.restore_purchases_button.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.privacy_policy;
      TextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      id = R.id.purchase_button;
      Button purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.restore_purchases_button;
      TextView restorePurchasesButton = ViewBindings.findChildViewById(rootView, id);
      if (restorePurchasesButton == null) {
        break missingId;
      }

      id = R.id.terms_of_service;
      TextView termsOfService = ViewBindings.findChildViewById(rootView, id);
      if (termsOfService == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root must also be a LinearLayout for the
      // cast to pass.
      return new DialogOneTimePurchaseOptionBinding((LinearLayout) rootView, closeButton, privacyPolicy,
          purchaseButton, restorePurchasesButton, termsOfService);
    }
    // getResourceName expands the numeric id into its resource name so that the exception shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
