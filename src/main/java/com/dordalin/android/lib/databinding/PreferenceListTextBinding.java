/*
 * Wraps preference_list_text, a single FdctTextView root with no bound children. inflate builds it
 * and defers to bind, which rejects null and casts.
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

public final class PreferenceListTextBinding implements ViewBinding {
  @NonNull
  private final FdctTextView rootView;

  private PreferenceListTextBinding(@NonNull FdctTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FdctTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceListTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceListTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of this call so the returned view is the layout root; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.preference_list_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceListTextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if rootView is not an FdctTextView.
    return new PreferenceListTextBinding((FdctTextView) rootView);
  }
}
