/*
 * Binds the dialog_external_picture layout, a LinearLayout with two FdctButtons, button_exist and
 * button_new. inflate builds the tree and bind finds both buttons by ID. bind returns the binding
 * only when both buttons are present; otherwise it names the missing one in a
 * NullPointerException.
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
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;

public final class DialogExternalPictureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FdctButton buttonExist;

  @NonNull
  public final FdctButton buttonNew;

  private DialogExternalPictureBinding(@NonNull LinearLayout rootView,
      @NonNull FdctButton buttonExist, @NonNull FdctButton buttonNew) {
    this.rootView = rootView;
    this.buttonExist = buttonExist;
    this.buttonNew = buttonNew;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExternalPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExternalPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the LinearLayout as the returned root while parent still provides
    // its layout params; attachment, if asked for, is a separate addView.
    View root = inflater.inflate(R.layout.dialog_external_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExternalPictureBinding bind(@NonNull View rootView) {
    int id;
    // button_exist is checked first, so a layout lacking both buttons reports button_exist.
    missingId: {
      id = R.id.button_exist;
      FdctButton buttonExist = ViewBindings.findChildViewById(rootView, id);
      if (buttonExist == null) {
        break missingId;
      }

      id = R.id.button_new;
      FdctButton buttonNew = ViewBindings.findChildViewById(rootView, id);
      if (buttonNew == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws a ClassCastException here even
      // after both lookups succeed.
      return new DialogExternalPictureBinding((LinearLayout) rootView, buttonExist, buttonNew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
