/*
 * Binds the product_main layout, a LinearLayout root containing one CommunityObjectView. inflate
 * inflates the layout unattached, adds it to the parent only when asked, and hands it to bind.
 * bind looks up object_view and either builds the binding or throws a NullPointerException naming
 * the missing ID.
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
import com.dordalin.android.lib.nutritionapp.ui.view.community.CommunityObjectView;

public final class ProductMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommunityObjectView objectView;

  private ProductMainBinding(@NonNull LinearLayout rootView,
      @NonNull CommunityObjectView objectView) {
    this.rootView = rootView;
    this.objectView = objectView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.product_main, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.object_view;
      CommunityObjectView objectView = ViewBindings.findChildViewById(rootView, id);
      if (objectView == null) {
        break missingId;
      }

      // The cast runs after the child lookup, so a root of the wrong type throws
      // ClassCastException only once object_view has been found.
      return new ProductMainBinding((LinearLayout) rootView, objectView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
