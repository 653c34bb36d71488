/*
 * Wraps the search_posts_fragment layout, whose root is a RecyclerView. inflate reads the layout,
 * optionally attaches it, and hands the root to bind. bind checks the root for null, then casts it
 * and stores that single object both as the root and as the public endlessList field.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dordalin.android.lib.R;

public final class SearchPostsFragmentBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView endlessList;

  private SearchPostsFragmentBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView endlessList) {
    this.rootView = rootView;
    this.endlessList = endlessList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchPostsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchPostsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because the inflater is told not to attach, the call returns the RecyclerView root that bind
    // casts, not the parent.
    View root = inflater.inflate(R.layout.search_posts_fragment, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchPostsFragmentBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass through the casts unnoticed, so it fails here with
    // the name rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // endlessList and getRoot() refer to the same RecyclerView. A root of another type throws
    // ClassCastException.
    RecyclerView endlessList = (RecyclerView) rootView;

    return new SearchPostsFragmentBinding((RecyclerView) rootView, endlessList);
  }
}
