/*
 * Binds the messages layout, a RelativeLayout holding an AppTop, a bottom bar RelativeLayout,
 * cancel and delete buttons, a coordinator layout and an FdctListView. bind finds these six
 * children by ID in order, stops at the first one missing and reports it, and takes messages from
 * the root itself. Only a complete set reaches the private constructor. getRoot and messages name
 * the same RelativeLayout.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctListView;

public final class MessagesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppTop appTop;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final FdctButton cancelButton;

  @NonNull
  public final CoordinatorLayout coordinatedLayout;

  @NonNull
  public final FdctButton deleteButton;

  @NonNull
  public final FdctListView endlessList;

  /**
   * Same object as rootView, obtained by casting the root rather than by lookup.
   */
  @NonNull
  public final RelativeLayout messages;

  /**
   * Called only from bind after all six lookups succeeded.
   */
  private MessagesBinding(@NonNull RelativeLayout rootView, @NonNull AppTop appTop,
      @NonNull RelativeLayout bottomBar, @NonNull FdctButton cancelButton,
      @NonNull CoordinatorLayout coordinatedLayout, @NonNull FdctButton deleteButton,
      @NonNull FdctListView endlessList, @NonNull RelativeLayout messages) {
    this.rootView = rootView;
    this.appTop = appTop;
    this.bottomBar = bottomBar;
    this.cancelButton = cancelButton;
    this.coordinatedLayout = coordinatedLayout;
    this.deleteButton = deleteButton;
    this.endlessList = endlessList;
    this.messages = messages;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters. When attachToParent is true, parent must be non-null,
    // because addView is then called on it.
    View root = inflater.inflate(R.layout.messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagesBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource ID.
    int id;
    // The block exits at the first null lookup with id still set to that view's ID. If app_top and
    // bottom_bar are found but cancel_button is not, the message names cancel_button and nothing
    // after it is searched.
    missingId: {
      id = R.id.app_top;
      AppTop appTop = ViewBindings.findChildViewById(rootView, id);
      if (appTop == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      FdctButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.coordinated_layout;
      CoordinatorLayout coordinatedLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatedLayout == null) {
        break missingId;
      }

      id = R.id.delete_button;
      FdctButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.endless_list;
      FdctListView endlessList = ViewBindings.findChildViewById(rootView, id);
      if (endlessList == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a wrong root type throws ClassCastException only when
      // every child was present.
      RelativeLayout messages = (RelativeLayout) rootView;

      return new MessagesBinding((RelativeLayout) rootView, appTop, bottomBar, cancelButton,
          coordinatedLayout, deleteButton, endlessList, messages);
    }
    // Turns the ID of the missing view into its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
