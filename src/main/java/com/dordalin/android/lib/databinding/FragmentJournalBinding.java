/*
 * Gives typed access to the views of the fragment_journal layout: an app bar, a bottom bar holding
 * cancel and delete buttons, and main and secondary content containers, all under a
 * ConstraintLayout root. The inflate overloads create the view tree and hand it to bind. bind
 * resolves all eight children in a fixed order and stops at the first one it cannot find,
 * reporting that view's resource name in a NullPointerException. The private constructor is
 * reached only from bind, so every public field is non-null in any instance a caller gets.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.HomeFragmentsAppBar;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;

public final class FragmentJournalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HomeFragmentsAppBar appBar;

  @NonNull
  public final FdctButton bbCancelButton;

  @NonNull
  public final FdctButton bbDeleteButton;

  @NonNull
  public final FrameLayout bottomBar;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final CardView secondaryContent;

  @NonNull
  public final FrameLayout secondaryContentContainer;

  private FragmentJournalBinding(@NonNull ConstraintLayout rootView,
      @NonNull HomeFragmentsAppBar appBar, @NonNull FdctButton bbCancelButton,
      @NonNull FdctButton bbDeleteButton, @NonNull FrameLayout bottomBar,
      @NonNull FrameLayout contentArea, @NonNull FrameLayout mainContent,
      @NonNull CardView secondaryContent, @NonNull FrameLayout secondaryContentContainer) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bbCancelButton = bbCancelButton;
    this.bbDeleteButton = bbDeleteButton;
    this.bottomBar = bottomBar;
    this.contentArea = contentArea;
    this.mainContent = mainContent;
    this.secondaryContent = secondaryContent;
    this.secondaryContentContainer = secondaryContentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJournalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJournalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps the parent's layout
    // parameters while letting attachToParent decide attachment; with attachToParent true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.fragment_journal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJournalBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups run in sequence, each overwriting id first, so a layout missing both
    // bottom_bar and main_content reports bottom_bar, the earlier one.
    missingId: {
      id = R.id.app_bar;
      HomeFragmentsAppBar appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bb_cancel_button;
      FdctButton bbCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (bbCancelButton == null) {
        break missingId;
      }

      id = R.id.bb_delete_button;
      FdctButton bbDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (bbDeleteButton == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.content_area;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.main_content;
      FrameLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.secondary_content;
      CardView secondaryContent = ViewBindings.findChildViewById(rootView, id);
      if (secondaryContent == null) {
        break missingId;
      }

      id = R.id.secondary_content_container;
      FrameLayout secondaryContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondaryContentContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when bind is given a view that is not a
      // ConstraintLayout, even if all eight children were found.
      return new FragmentJournalBinding((ConstraintLayout) rootView, appBar, bbCancelButton,
          bbDeleteButton, bottomBar, contentArea, mainContent, secondaryContent,
          secondaryContentContainer);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // names the missing view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
