/*
 * Wraps the side menu header's inflated view tree: a LinearLayout root holding a RemoteImageView
 * avatar and an FdctTextView nick. Both inflate overloads build the tree and pass it to bind. bind
 * looks up each child by ID once and stores it in a public final field, so callers read the fields
 * instead of searching the tree again.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

/**
 * A view binding class for the {@code side_menu_header_layout} layout.
 */
public final class SideMenuHeaderLayoutBinding implements ViewBinding {
  /**
   * Kept private so callers reach the root only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RemoteImageView avatar;

  @NonNull
  public final FdctTextView nick;

  private SideMenuHeaderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull RemoteImageView avatar, @NonNull FdctTextView nick) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.nick = nick;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideMenuHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater can take layout params from parent but still return the
    // inflated root; the root is attached by hand below.
    View root = inflater.inflate(R.layout.side_menu_header_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuHeaderLayoutBinding bind(@NonNull View rootView) {
    // id holds the first missing view's ID when the block is left early.
    int id;
    missingId: {
      id = R.id.avatar;
      RemoteImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.nick;
      FdctTextView nick = ViewBindings.findChildViewById(rootView, id);
      if (nick == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new SideMenuHeaderLayoutBinding((LinearLayout) rootView, avatar, nick);
    }
    // Lookups run avatar first, then nick. If both are missing only avatar is named, giving a
    // message like "Missing required view with ID: <package>:id/avatar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
