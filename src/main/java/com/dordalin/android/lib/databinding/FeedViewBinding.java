/*
 * Binds the feed_view layout, whose root is an FdctListView exposed as endlessList. inflate builds
 * the view and bind casts it, so rootView and endlessList are the same object.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctListView;

public final class FeedViewBinding implements ViewBinding {
  @NonNull
  private final FdctListView rootView;

  @NonNull
  public final FdctListView endlessList;

  private FeedViewBinding(@NonNull FdctListView rootView, @NonNull FdctListView endlessList) {
    this.rootView = rootView;
    this.endlessList = endlessList;
  }

  @Override
  @NonNull
  public FdctListView getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the view, so bind always receives the layout's own root. The
    // parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.feed_view, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type makes this cast throw ClassCastException.
    FdctListView endlessList = (FdctListView) rootView;

    return new FeedViewBinding((FdctListView) rootView, endlessList);
  }
}
