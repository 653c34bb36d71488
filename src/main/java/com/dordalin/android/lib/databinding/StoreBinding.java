/*
 * Binds the store screen: a CoordinatorLayout root with an AppTop, two FrameLayouts
 * fragmentsWrapper and mainContent, and the root again as coordinatedLayout. bind searches for the
 * three child IDs in order, and takes coordinatedLayout from the root without searching. It
 * returns a holder only when all three lookups succeed; otherwise it throws with the ID being
 * looked up when the first one failed.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop;

/**
 * A view binding class for the {@code store} layout.
 */
public final class StoreBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppTop appTop;

  /**
   * Same object as rootView, exposed a second time under this name.
   */
  @NonNull
  public final CoordinatorLayout coordinatedLayout;

  @NonNull
  public final FrameLayout fragmentsWrapper;

  @NonNull
  public final FrameLayout mainContent;

  private StoreBinding(@NonNull CoordinatorLayout rootView, @NonNull AppTop appTop,
      @NonNull CoordinatorLayout coordinatedLayout, @NonNull FrameLayout fragmentsWrapper,
      @NonNull FrameLayout mainContent) {
    this.rootView = rootView;
    this.appTop = appTop;
    this.coordinatedLayout = coordinatedLayout;
    this.fragmentsWrapper = fragmentsWrapper;
    this.mainContent = mainContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Not attaching here keeps root as the CoordinatorLayout that bind casts twice.
    View root = inflater.inflate(R.layout.store, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreBinding bind(@NonNull View rootView) {
    // id holds the first missing view's ID when the block is left early.
    int id;
    missingId: {
      // First lookup; a tree missing every child reports app_top.
      id = R.id.app_top;
      AppTop appTop = ViewBindings.findChildViewById(rootView, id);
      if (appTop == null) {
        break missingId;
      }

      // Taken from the root with no lookup and no null check, so it can never take the missing-ID
      // path. It throws ClassCastException if the root is of another type.
      CoordinatorLayout coordinatedLayout = (CoordinatorLayout) rootView;

      id = R.id.fragments_wrapper;
      // Looked up after coordinatedLayout is set, but id is only updated here, so a miss reports
      // fragments_wrapper.
      FrameLayout fragmentsWrapper = ViewBindings.findChildViewById(rootView, id);
      if (fragmentsWrapper == null) {
        break missingId;
      }

      id = R.id.main_content;
      FrameLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      return new StoreBinding((CoordinatorLayout) rootView, appTop, coordinatedLayout,
          fragmentsWrapper, mainContent);
    }
    // Example: with app_top and fragments_wrapper found but main_content absent, id holds
    // R.id.main_content and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
