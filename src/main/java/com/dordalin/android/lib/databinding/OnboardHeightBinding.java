/*
 * Binds the onboard_height layout: a LinearLayout root with two text fields, editHeightFeet typed
 * as a plain EditText and editHeightInch typed as FdctEditText. Both inflate overloads end in
 * bind, which searches for edit_height_feet and then edit_height_inch and constructs the binding
 * only when both exist. The two fields carry different declared types, so code reading them must
 * use the matching type for each.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctEditText;

public final class OnboardHeightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as EditText, unlike editHeightInch; if the layout holds a view of an incompatible
   * type at this ID, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText editHeightFeet;

  @NonNull
  public final FdctEditText editHeightInch;

  private OnboardHeightBinding(@NonNull LinearLayout rootView, @NonNull EditText editHeightFeet,
      @NonNull FdctEditText editHeightInch) {
    this.rootView = rootView;
    this.editHeightFeet = editHeightFeet;
    this.editHeightInch = editHeightInch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardHeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardHeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboard_height, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardHeightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.edit_height_feet;
      EditText editHeightFeet = ViewBindings.findChildViewById(rootView, id);
      if (editHeightFeet == null) {
        break missingId;
      }

      id = R.id.edit_height_inch;
      FdctEditText editHeightInch = ViewBindings.findChildViewById(rootView, id);
      if (editHeightInch == null) {
        break missingId;
      }

      // Reached only with both fields found; the root cast requires the layout's top element to be
      // a LinearLayout.
      return new OnboardHeightBinding((LinearLayout) rootView, editHeightFeet, editHeightInch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
