/*
 * Binds the home layout, a ConstraintLayout holding a bottom navigation bar with its divider, a
 * floating action button and a fragment container. bind looks up four children by ID and takes the
 * fifth field, homeRoot, from the root itself, so homeRoot and getRoot() return the same object.
 * Any absent child makes bind throw with that child's resource name.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class HomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  @NonNull
  public final View bottomNavigationViewDivider;

  @NonNull
  public final ConstraintLayout homeRoot;

  @NonNull
  public final FloatingActionButton journalAdd;

  @NonNull
  public final FragmentContainerView navHostFragmentHome;

  private HomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigationView,
      @NonNull View bottomNavigationViewDivider, @NonNull ConstraintLayout homeRoot,
      @NonNull FloatingActionButton journalAdd,
      @NonNull FragmentContainerView navHostFragmentHome) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.bottomNavigationViewDivider = bottomNavigationViewDivider;
    this.homeRoot = homeRoot;
    this.journalAdd = journalAdd;
    this.navHostFragmentHome = navHostFragmentHome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent when attachToParent is true, because the root is added with
   * parent.addView.
   */
  @NonNull
  public static HomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // inflate is given parent for layout params but not told to attach, so it returns the layout
    // root that bind expects.
    View root = inflater.inflate(R.layout.home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, when a lookup returns null and breaks out, it still names
    // the view that was missing.
    int id;
    missingId: {
      id = R.id.bottom_navigation_view;
      BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.bottom_navigation_view_divider;
      View bottomNavigationViewDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationViewDivider == null) {
        break missingId;
      }

      // homeRoot is the root view itself rather than a child, so no ID is checked for it. This
      // cast throws ClassCastException before journal_add or the fragment container are searched
      // when the root is not a ConstraintLayout.
      ConstraintLayout homeRoot = (ConstraintLayout) rootView;

      id = R.id.journal_add;
      FloatingActionButton journalAdd = ViewBindings.findChildViewById(rootView, id);
      if (journalAdd == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment_home;
      FragmentContainerView navHostFragmentHome = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentHome == null) {
        break missingId;
      }

      return new HomeBinding((ConstraintLayout) rootView, bottomNavigationView,
          bottomNavigationViewDivider, homeRoot, journalAdd, navHostFragmentHome);
    }
    // Example: with journal_add absent, id holds R.id.journal_add here and the exception message
    // ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
