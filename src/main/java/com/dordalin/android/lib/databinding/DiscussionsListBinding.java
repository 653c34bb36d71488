/*
 * Binds the discussions_list layout, whose root is a SwipeRefreshLayout that wraps a RecyclerView.
 * inflate creates the layout and delegates to bind. bind finds the RecyclerView by id and exposes
 * the root twice, as the private root and as swipeRefresh. If the list is absent, bind throws an
 * exception naming endless_list.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;

public final class DiscussionsListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView endlessList;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private DiscussionsListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView endlessList, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.endlessList = endlessList;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscussionsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view detached from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscussionsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false lets bind receive the SwipeRefreshLayout root rather than parent.
    View root = inflater.inflate(R.layout.discussions_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscussionsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // endless_list is the only child searched for, so it is the only id that can appear in the
      // error.
      id = R.id.endless_list;
      RecyclerView endlessList = ViewBindings.findChildViewById(rootView, id);
      if (endlessList == null) {
        break missingId;
      }

      // swipeRefresh is the root itself, taken by cast because findChildViewById only searches
      // descendants. It and getRoot() are the same object.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new DiscussionsListBinding((SwipeRefreshLayout) rootView, endlessList, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
