/*
 * Binds the views of the discussion layout, a LinearLayout root holding an AppTop, a
 * CoordinatorLayout and a FrameLayout content area. inflate creates the layout and hands its root
 * to bind. bind resolves the three children by id and returns one holder of final references, or
 * throws naming the first id it could not find.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop;

public final class DiscussionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTop appTop;

  @NonNull
  public final CoordinatorLayout coordinatedLayout;

  @NonNull
  public final FrameLayout mainContent;

  private DiscussionBinding(@NonNull LinearLayout rootView, @NonNull AppTop appTop,
      @NonNull CoordinatorLayout coordinatedLayout, @NonNull FrameLayout mainContent) {
    this.rootView = rootView;
    this.appTop = appTop;
    this.coordinatedLayout = coordinatedLayout;
    this.mainContent = mainContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscussionBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload creates the view without placing it in any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscussionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached and is added by hand only if requested. This way bind sees
    // the layout root rather than the parent.
    View root = inflater.inflate(R.layout.discussion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscussionBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a break carries the failed id out of the labeled block.
    // For example, a missing main_content leaves id equal to R.id.main_content.
    missingId: {
      id = R.id.app_top;
      AppTop appTop = ViewBindings.findChildViewById(rootView, id);
      if (appTop == null) {
        break missingId;
      }

      id = R.id.coordinated_layout;
      CoordinatorLayout coordinatedLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatedLayout == null) {
        break missingId;
      }

      id = R.id.main_content;
      FrameLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      // The root is cast, not looked up, because it is not one of the three children searched for.
      // A non-LinearLayout root throws ClassCastException.
      return new DiscussionBinding((LinearLayout) rootView, appTop, coordinatedLayout, mainContent);
    }
    // Only reachable through a break, so id is always the missing view's id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
