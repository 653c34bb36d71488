/*
 * Binds the app_top layout, whose root is a CollapsingToolbarLayout containing a Toolbar with id
 * action_bar. bind checks only that toolbar. The second field, apptopCollapseLayout, is the root
 * itself, so getRoot and that field return the same object.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class AppTopBinding implements ViewBinding {
  @NonNull
  private final CollapsingToolbarLayout rootView;

  @NonNull
  public final Toolbar actionBar;

  @NonNull
  public final CollapsingToolbarLayout apptopCollapseLayout;

  private AppTopBinding(@NonNull CollapsingToolbarLayout rootView, @NonNull Toolbar actionBar,
      @NonNull CollapsingToolbarLayout apptopCollapseLayout) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.apptopCollapseLayout = apptopCollapseLayout;
  }

  @Override
  @NonNull
  public CollapsingToolbarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is deferred to the next step, and a given parent only provides layout parameters.
    // attachToParent true requires that parent to be non-null.
    View root = inflater.inflate(R.layout.app_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppTopBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // With a single lookup, action_bar is the only id that can reach the error path.
    missingId: {
      id = R.id.action_bar;
      Toolbar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      // No lookup is needed for the root, so this line cannot take the missing-view path. A root
      // of another type throws ClassCastException instead.
      CollapsingToolbarLayout apptopCollapseLayout = (CollapsingToolbarLayout) rootView;

      return new AppTopBinding((CollapsingToolbarLayout) rootView, actionBar, apptopCollapseLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
