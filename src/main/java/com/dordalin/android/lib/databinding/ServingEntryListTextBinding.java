/*
 * Wraps the serving_entry_list_text layout, which is a single FdctTextView. There are no child
 * fields, so callers reach the view only through getRoot(). inflate reads the layout, optionally
 * attaches it, and passes it to bind, which checks for null and casts.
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

public final class ServingEntryListTextBinding implements ViewBinding {
  @NonNull
  private final FdctTextView rootView;

  private ServingEntryListTextBinding(@NonNull FdctTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FdctTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ServingEntryListTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServingEntryListTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false for attaching, the returned view is the FdctTextView itself, which bind can cast.
    View root = inflater.inflate(R.layout.serving_entry_list_text, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServingEntryListTextBinding bind(@NonNull View rootView) {
    // A null root would survive the cast below, so it is rejected here with a NullPointerException
    // naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an FdctTextView makes this cast throw ClassCastException.
    return new ServingEntryListTextBinding((FdctTextView) rootView);
  }
}
