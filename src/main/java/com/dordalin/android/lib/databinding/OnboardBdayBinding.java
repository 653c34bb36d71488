/*
 * Binds the onboard_bday layout, whose LinearLayout root holds a single FdctFakeEditText. With
 * only one required child, bind does a single lookup and throws directly when it is missing,
 * without the labelled block used where several lookups are chained. Otherwise inflate and bind
 * behave as for the other layouts, with attaching to a parent done by addView after inflation.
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
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctFakeEditText;

public final class OnboardBdayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FdctFakeEditText editBday;

  private OnboardBdayBinding(@NonNull LinearLayout rootView, @NonNull FdctFakeEditText editBday) {
    this.rootView = rootView;
    this.editBday = editBday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardBdayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardBdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboard_bday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardBdayBinding bind(@NonNull View rootView) {
    int id = R.id.edit_bday;
    FdctFakeEditText editBday = ViewBindings.findChildViewById(rootView, id);
    if (editBday == null) {
      // Reached only when edit_bday is not found under the root; the resource name of that ID goes
      // into the exception message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new OnboardBdayBinding((LinearLayout) rootView, editBday);
  }
}
