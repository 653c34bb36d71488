/*
 * Binds the R.layout.dialog_progress layout, whose root is itself the single ProgressBar. rootView
 * and progress are therefore the same object, and bind only checks that the root is not null
 * before casting it.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordalin.android.lib.R;

public final class DialogProgressBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  @NonNull
  public final ProgressBar progress;

  private DialogProgressBinding(@NonNull ProgressBar rootView, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root returned here is the ProgressBar itself; no child view exists to search for.
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressBinding bind(@NonNull View rootView) {
    // The only failure reported by message is a null root, which names the parameter rather than a
    // resource ID.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A direct cast: a root of another type throws ClassCastException instead of a missing-view
    // error.
    ProgressBar progress = (ProgressBar) rootView;

    return new DialogProgressBinding((ProgressBar) rootView, progress);
  }
}
