/*
 * Binds the fragment_daily_tips layout, a ConstraintLayout root whose only required child is a
 * HomeFragmentsAppBar. inflate builds the view and passes it to bind. bind looks the app bar up by
 * id beneath the root and throws a NullPointerException naming the id when it is absent.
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

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.HomeFragmentsAppBar;

public final class FragmentDailyTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HomeFragmentsAppBar appBar;

  private FragmentDailyTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull HomeFragmentsAppBar appBar) {
    this.rootView = rootView;
    this.appBar = appBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDailyTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDailyTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches the view; addView below does. So attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_daily_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDailyTipsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds its resource id.
    int id;
    // With a single lookup, a missing app_bar is the only way to reach the throw.
    missingId: {
      id = R.id.app_bar;
      HomeFragmentsAppBar appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new FragmentDailyTipsBinding((ConstraintLayout) rootView, appBar);
    }
    // getResourceName gives the package:type/entry form of R.id.app_bar for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
