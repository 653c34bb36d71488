/*
 * Gives typed access to the community_object_posts_view layout, whose FrameLayout root holds one
 * FdctListView. Both inflate overloads build the view tree and pass it to bind. bind looks the
 * list up by R.id.endless_list and returns a binding holding the root and the list. If the list is
 * absent, bind throws a NullPointerException that names the resource.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctListView;

public final class CommunityObjectPostsViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FdctListView endlessList;

  private CommunityObjectPostsViewBinding(@NonNull FrameLayout rootView,
      @NonNull FdctListView endlessList) {
    this.rootView = rootView;
    this.endlessList = endlessList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommunityObjectPostsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommunityObjectPostsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params here; attaching is done
    // separately so that the inflated root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.community_object_posts_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommunityObjectPostsViewBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before the lookup so that a failed lookup can leave the block and the code
    // after it can name the exact missing resource.
    missingId: {
      id = R.id.endless_list;
      FdctListView endlessList = ViewBindings.findChildViewById(rootView, id);
      if (endlessList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type fails here with
      // a ClassCastException.
      return new CommunityObjectPostsViewBinding((FrameLayout) rootView, endlessList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
