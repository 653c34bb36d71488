/*
 * Binds the preference_group layout: a CardView root holding a name, a description and a
 * LinearLayout container. inflate creates the view tree and passes it to bind, which finds the
 * three children by ID. The binding is built only when all three are present; otherwise bind
 * throws with the name of the first one missing.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class PreferenceGroupBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final FdctTextView groupDescription;

  @NonNull
  public final FdctTextView groupName;

  @NonNull
  public final LinearLayout preferencesContainer;

  private PreferenceGroupBinding(@NonNull CardView rootView,
      @NonNull FdctTextView groupDescription, @NonNull FdctTextView groupName,
      @NonNull LinearLayout preferencesContainer) {
    this.rootView = rootView;
    this.groupDescription = groupDescription;
    this.groupName = groupName;
    this.preferencesContainer = preferencesContainer;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preference_group, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceGroupBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // id tracks the last ID tried; lookups run description, name, container, so with both name and
    // container missing the message names group_name.
    missingId: {
      id = R.id.group_description;
      FdctTextView groupDescription = ViewBindings.findChildViewById(rootView, id);
      if (groupDescription == null) {
        break missingId;
      }

      id = R.id.group_name;
      FdctTextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.preferences_container;
      LinearLayout preferencesContainer = ViewBindings.findChildViewById(rootView, id);
      if (preferencesContainer == null) {
        break missingId;
      }

      // The CardView cast runs only after all three children are found, so a wrong root type shows
      // up here as ClassCastException.
      return new PreferenceGroupBinding((CardView) rootView, groupDescription, groupName,
          preferencesContainer);
    }
    // Resolves the numeric ID to its resource name so the message names the element.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
