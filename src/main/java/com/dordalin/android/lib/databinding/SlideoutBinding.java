/*
 * Binds the slideout layout: an AbsoluteLayout root that must contain an ImageView slidedoutCover
 * and a FrameLayout slideoutPlaceholder. inflate creates the tree and calls bind. bind checks the
 * two IDs in order and returns a holder or throws naming the first missing one. Each field keeps
 * the view found at bind time.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;

/**
 * A view binding class for the {@code slideout} layout.
 */
public final class SlideoutBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as AbsoluteLayout, so callers need no cast.
   */
  @NonNull
  private final AbsoluteLayout rootView;

  @NonNull
  public final ImageView slidedoutCover;

  /**
   * bind only requires that this view exists; it does not look at its contents.
   */
  @NonNull
  public final FrameLayout slideoutPlaceholder;

  private SlideoutBinding(@NonNull AbsoluteLayout rootView, @NonNull ImageView slidedoutCover,
      @NonNull FrameLayout slideoutPlaceholder) {
    this.rootView = rootView;
    this.slidedoutCover = slidedoutCover;
    this.slideoutPlaceholder = slideoutPlaceholder;
  }

  @Override
  @NonNull
  public AbsoluteLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SlideoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlideoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is not attached during inflation, so the returned View is the AbsoluteLayout
    // itself.
    View root = inflater.inflate(R.layout.slideout, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlideoutBinding bind(@NonNull View rootView) {
    // id holds the first missing view's ID when the block is left early.
    int id;
    missingId: {
      // Looked up first; if both views are missing, the message names slidedout_cover.
      id = R.id.slidedout_cover;
      ImageView slidedoutCover = ViewBindings.findChildViewById(rootView, id);
      if (slidedoutCover == null) {
        break missingId;
      }

      id = R.id.slideout_placeholder;
      FrameLayout slideoutPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (slideoutPlaceholder == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not an AbsoluteLayout.
      return new SlideoutBinding((AbsoluteLayout) rootView, slidedoutCover, slideoutPlaceholder);
    }
    // Example: if only slideout_placeholder is absent, id holds R.id.slideout_placeholder and that
    // name appears after "Missing required view with ID: ".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
