/*
 * Holds typed references to the views of the fragment_discussions layout, whose root is a
 * ConstraintLayout with an app bar and a ViewPager beneath it. Both inflate overloads build the
 * view tree and pass it to bind. bind looks up each required child by ID and throws if any is
 * absent, and it can also be called directly on a view that is already inflated.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.HomeFragmentsAppBar;

public final class FragmentDiscussionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HomeFragmentsAppBar appBar;

  @NonNull
  public final ViewPager viewPager;

  private FragmentDiscussionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull HomeFragmentsAppBar appBar, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiscussionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiscussionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root, while
    // attaching is done by hand so attachToParent decides it; with attachToParent true, a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_discussions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscussionsBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID being tried, so breaking out leaves it naming the first missing view,
    // and the app bar is checked before the view pager.
    missingId: {
      id = R.id.app_bar;
      HomeFragmentsAppBar appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout.
      return new FragmentDiscussionsBinding((ConstraintLayout) rootView, appBar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
