/*
 * Binds the discussion_fragment layout: a FrameLayout root that holds one CommunityObjectView.
 * inflate creates the layout and delegates to bind, which finds that single child by id and wraps
 * it with the root. If the child is absent, bind throws an exception that names its id.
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
import com.dordalin.android.lib.nutritionapp.ui.view.community.CommunityObjectView;

public final class DiscussionFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CommunityObjectView objectView;

  private DiscussionFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull CommunityObjectView objectView) {
    this.rootView = rootView;
    this.objectView = objectView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscussionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscussionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root, not parent, which is what bind must receive.
    // Attaching then happens only on request.
    View root = inflater.inflate(R.layout.discussion_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscussionFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // object_view is the only required child, so a break here is the one failure path and the
      // message always names object_view.
      id = R.id.object_view;
      CommunityObjectView objectView = ViewBindings.findChildViewById(rootView, id);
      if (objectView == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new DiscussionFragmentBinding((FrameLayout) rootView, objectView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
