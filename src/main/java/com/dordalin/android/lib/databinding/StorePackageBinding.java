/*
 * Binds a store package page: a ScrollView root holding a LinearLayout purchaseListContainer and a
 * PackageShowcaseView showcase. inflate creates the tree and calls bind. bind finds the two views
 * in order, then either returns a holder or throws with the ID of the first one missing. The
 * fields then give callers direct access without further lookups.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.activity.store.PackageShowcaseView;

/**
 * A view binding class for the {@code store_package} layout.
 */
public final class StorePackageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * bind only requires that this container exists; it does not check whether it holds any
   * children.
   */
  @NonNull
  public final LinearLayout purchaseListContainer;

  @NonNull
  public final PackageShowcaseView showcase;

  private StorePackageBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout purchaseListContainer, @NonNull PackageShowcaseView showcase) {
    this.rootView = rootView;
    this.purchaseListContainer = purchaseListContainer;
    this.showcase = showcase;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static StorePackageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StorePackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned View is the ScrollView root rather than parent.
    View root = inflater.inflate(R.layout.store_package, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StorePackageBinding bind(@NonNull View rootView) {
    // id holds the first missing view's ID when the block is left early.
    int id;
    missingId: {
      // Checked before showcase, so it is named first when both are absent.
      id = R.id.purchase_list_container;
      LinearLayout purchaseListContainer = ViewBindings.findChildViewById(rootView, id);
      if (purchaseListContainer == null) {
        break missingId;
      }

      id = R.id.showcase;
      // The lookup result is cast to PackageShowcaseView here; a view with this ID of another
      // class throws ClassCastException.
      PackageShowcaseView showcase = ViewBindings.findChildViewById(rootView, id);
      if (showcase == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScrollView.
      return new StorePackageBinding((ScrollView) rootView, purchaseListContainer, showcase);
    }
    // Example: if only showcase is missing, id still holds R.id.showcase from the last assignment,
    // and that name is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
