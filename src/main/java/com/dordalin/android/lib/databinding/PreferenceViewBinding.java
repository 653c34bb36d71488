/*
 * Binds the preference_view layout, a LinearLayout root holding a name, a description, an expand
 * button, an expandable content area and a selection area. inflate builds the tree and calls bind,
 * which looks up five children by ID, stops at the first absent one, and otherwise builds the
 * binding with every reference filled. prefContainer is the root itself rather than a child, so it
 * and getRoot return the same object.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class PreferenceViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView expandButton;

  @NonNull
  public final LinearLayout expandedContent;

  @NonNull
  public final LinearLayout prefContainer;

  @NonNull
  public final FdctTextView prefDescription;

  @NonNull
  public final FdctTextView prefName;

  @NonNull
  public final FrameLayout prefSelectionArea;

  private PreferenceViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView expandButton,
      @NonNull LinearLayout expandedContent, @NonNull LinearLayout prefContainer,
      @NonNull FdctTextView prefDescription, @NonNull FdctTextView prefName,
      @NonNull FrameLayout prefSelectionArea) {
    this.rootView = rootView;
    this.expandButton = expandButton;
    this.expandedContent = expandedContent;
    this.prefContainer = prefContainer;
    this.prefDescription = prefDescription;
    this.prefName = prefName;
    this.prefSelectionArea = prefSelectionArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root; attaching, when asked, happens next and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.preference_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // id keeps the last ID tried so the error names the missing view; the order is expand_button,
    // expanded_content, pref_description, pref_name, pref_selection_area, so with expanded_content
    // and pref_name both gone the message names expanded_content.
    missingId: {
      id = R.id.expand_button;
      ImageView expandButton = ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.expanded_content;
      LinearLayout expandedContent = ViewBindings.findChildViewById(rootView, id);
      if (expandedContent == null) {
        break missingId;
      }

      // No lookup for the root; a root that is not a LinearLayout throws ClassCastException here,
      // after the first two lookups succeed.
      LinearLayout prefContainer = (LinearLayout) rootView;

      id = R.id.pref_description;
      FdctTextView prefDescription = ViewBindings.findChildViewById(rootView, id);
      if (prefDescription == null) {
        break missingId;
      }

      id = R.id.pref_name;
      FdctTextView prefName = ViewBindings.findChildViewById(rootView, id);
      if (prefName == null) {
        break missingId;
      }

      id = R.id.pref_selection_area;
      FrameLayout prefSelectionArea = ViewBindings.findChildViewById(rootView, id);
      if (prefSelectionArea == null) {
        break missingId;
      }

      // Reached only after all five lookups found a view; the root fills both rootView and
      // prefContainer.
      return new PreferenceViewBinding((LinearLayout) rootView, expandButton, expandedContent,
          prefContainer, prefDescription, prefName, prefSelectionArea);
    }
    // Turns the ID into its resource name before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
