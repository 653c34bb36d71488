/*
 * Wraps the list_header_simple_title layout, which consists of one FdctTextView with no children
 * to look up. The inflate overloads lead to bind, which rejects a null root and casts it. getRoot
 * hands back that same text view.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class ListHeaderSimpleTitleBinding implements ViewBinding {
  /**
   * The only view held; getRoot returns it typed as FdctTextView so callers can use it without
   * casting.
   */
  @NonNull
  private final FdctTextView rootView;

  private ListHeaderSimpleTitleBinding(@NonNull FdctTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FdctTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListHeaderSimpleTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListHeaderSimpleTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters here. Attaching is done by addView below, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_header_simple_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListHeaderSimpleTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not an FdctTextView.
    return new ListHeaderSimpleTitleBinding((FdctTextView) rootView);
  }
}
