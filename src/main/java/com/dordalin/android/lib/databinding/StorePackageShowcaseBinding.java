/*
 * Binds the store_package_showcase layout to a holder that exposes its root FrameLayout and the
 * ViewPager inside it. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up the pager and throws NullPointerException if it is absent.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dordalin.android.lib.R;

/**
 * A view binding holding a reference to a layout resource file.<br>
 * <br>
 * Access the inflated views in the layout by their ID as public fields of this
 * binding.
 **/
public final class StorePackageShowcaseBinding implements ViewBinding {
  /**
   * bind casts the root view to FrameLayout, so a root of any other type throws
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager pager;

  private StorePackageShowcaseBinding(@NonNull FrameLayout rootView, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorePackageShowcaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StorePackageShowcaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view is added below only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.store_package_showcase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StorePackageShowcaseBinding bind(@NonNull View rootView) {
    int id;
    // id is declared outside the labeled block so that after a break it still holds the id that
    // was not found. The message turns that id into its resource name.
    missingId: {
      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new StorePackageShowcaseBinding((FrameLayout) rootView, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
