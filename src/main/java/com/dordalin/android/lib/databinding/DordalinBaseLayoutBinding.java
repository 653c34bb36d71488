/*
 * Wraps the dordalin_base_layout layout, whose root view is itself a DordalinBaseLayout. The
 * inflate overloads build the view with LayoutInflater and pass it to bind, which checks it for
 * null and casts it. No child lookups happen, because the binding exposes only the root.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.activity.DordalinBaseLayout;

/**
 * The layout root is the bound view itself, so rootView and baseLayout always refer to the same
 * DordalinBaseLayout.
 */
public final class DordalinBaseLayoutBinding implements ViewBinding {
  @NonNull
  private final DordalinBaseLayout rootView;

  @NonNull
  public final DordalinBaseLayout baseLayout;

  private DordalinBaseLayoutBinding(@NonNull DordalinBaseLayout rootView,
      @NonNull DordalinBaseLayout baseLayout) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
  }

  @Override
  @NonNull
  public DordalinBaseLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DordalinBaseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DordalinBaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attaching is done by hand
    // below, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dordalin_base_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DordalinBaseLayoutBinding bind(@NonNull View rootView) {
    // A null view fails here with the message rootView, before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A view of any other type makes this cast throw ClassCastException.
    DordalinBaseLayout baseLayout = (DordalinBaseLayout) rootView;

    return new DordalinBaseLayoutBinding((DordalinBaseLayout) rootView, baseLayout);
  }
}
