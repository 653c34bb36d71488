/*
 * Binds the dialog_base_content layout, a LinearLayout holding a title and a message FdctTextView.
 * bind uses the root itself as dialogContent and finds the two text views by ID. It can be used on
 * its own or through DialogBaseBinding, which passes its included dialog_contnent view here.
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
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class DialogBaseContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * dialogContent is the same object as rootView, because the container this field names is the
   * layout root.
   */
  @NonNull
  public final LinearLayout dialogContent;

  @NonNull
  public final FdctTextView dialogMessage;

  @NonNull
  public final FdctTextView dialogTitle;

  private DialogBaseContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogContent, @NonNull FdctTextView dialogMessage,
      @NonNull FdctTextView dialogTitle) {
    this.rootView = rootView;
    this.dialogContent = dialogContent;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_base_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before id is ever assigned, so a root that is not a LinearLayout fails with
      // a ClassCastException rather than reaching the missing-ID path, which would read an unset
      // id.
      LinearLayout dialogContent = (LinearLayout) rootView;

      // The message is checked before the title, so a root lacking both reports dialog_message.
      id = R.id.dialog_message;
      FdctTextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      FdctTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      return new DialogBaseContentBinding((LinearLayout) rootView, dialogContent, dialogMessage,
          dialogTitle);
    }
    // Reached only after a break, which always follows an assignment to id, so the name printed is
    // the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
