/*
 * Binds a store package list screen: a LinearLayout root holding an FdctTextView errorText, a
 * LinearLayout packageListContainer and an FdctButton restorePurchasesButton. inflate builds the
 * tree and delegates to bind. bind resolves the three IDs in order, and the first one it fails to
 * find ends the lookup with an exception naming it. On success, each field holds the view found at
 * bind time.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

/**
 * A view binding class for the {@code store_package_list} layout.
 */
public final class StorePackageListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Required even though it only shows errors; bind throws if the layout omits it.
   */
  @NonNull
  public final FdctTextView errorText;

  /**
   * bind checks that this container exists, but not how many children it has.
   */
  @NonNull
  public final LinearLayout packageListContainer;

  @NonNull
  public final FdctButton restorePurchasesButton;

  private StorePackageListBinding(@NonNull LinearLayout rootView, @NonNull FdctTextView errorText,
      @NonNull LinearLayout packageListContainer, @NonNull FdctButton restorePurchasesButton) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.packageListContainer = packageListContainer;
    this.restorePurchasesButton = restorePurchasesButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorePackageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StorePackageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached to parent by hand below, so this call returns the inflated root rather
    // than parent.
    View root = inflater.inflate(R.layout.store_package_list, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StorePackageListBinding bind(@NonNull View rootView) {
    // id holds the first missing view's ID when the block is left early.
    int id;
    missingId: {
      // Checked first; a layout missing every child reports error_text.
      id = R.id.error_text;
      FdctTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.package_list_container;
      LinearLayout packageListContainer = ViewBindings.findChildViewById(rootView, id);
      if (packageListContainer == null) {
        break missingId;
      }

      id = R.id.restore_purchases_button;
      // The result is cast to FdctButton at this assignment, so a view of another class with this
      // ID throws ClassCastException.
      FdctButton restorePurchasesButton = ViewBindings.findChildViewById(rootView, id);
      if (restorePurchasesButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new StorePackageListBinding((LinearLayout) rootView, errorText, packageListContainer,
          restorePurchasesButton);
    }
    // Example: if error_text is found but package_list_container and restore_purchases_button are
    // both missing, id holds R.id.package_list_container and only that name appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
