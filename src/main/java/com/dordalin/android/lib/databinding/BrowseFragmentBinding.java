/*
 * Wraps the browse fragment layout, a FrameLayout root with one required BrowseListView under id
 * browse_lists. inflate builds the view tree detached, adds it to parent only when asked, and
 * passes it to bind. bind resolves the child by id; the labelled block sends a failed lookup to
 * code that turns the id into its resource name for the exception message.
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
import com.dordalin.android.lib.nutritionapp.ui.activity.browse.BrowseListView;

public final class BrowseFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BrowseListView browseLists;

  private BrowseFragmentBinding(@NonNull FrameLayout rootView, @NonNull BrowseListView browseLists) {
    this.rootView = rootView;
    this.browseLists = browseLists;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrowseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not turned into layout params, so whoever
    // adds the root later must provide them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrowseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.browse_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrowseFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.browse_lists;
      BrowseListView browseLists = ViewBindings.findChildViewById(rootView, id);
      if (browseLists == null) {
        break missingId;
      }

      return new BrowseFragmentBinding((FrameLayout) rootView, browseLists);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
