/*
 * Binds the views of the dialog_simple layout. inflate creates the layout and delegates to bind,
 * which finds six required children by id: the button row, the cancel button, the message and
 * title texts, the inner content area and the OK button. bind packs them, with the LinearLayout
 * root, into a holder of public final fields. If any lookup fails, bind throws and names the
 * missing id, so a partly bound holder never exists.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class DialogSimpleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final FdctButton cancelButton;

  @NonNull
  public final FdctTextView dialogMessage;

  @NonNull
  public final FdctTextView dialogTitle;

  @NonNull
  public final RelativeLayout innerContent;

  @NonNull
  public final FdctButton okButton;

  private DialogSimpleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout buttons,
      @NonNull FdctButton cancelButton, @NonNull FdctTextView dialogMessage,
      @NonNull FdctTextView dialogTitle, @NonNull RelativeLayout innerContent,
      @NonNull FdctButton okButton) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.cancelButton = cancelButton;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
    this.innerContent = innerContent;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root, not parent, which bind depends on. The
    // parent still supplies layout parameters when it is non-null.
    View root = inflater.inflate(R.layout.dialog_simple, parent, false);
    if (attachToParent) {
      // attachToParent set with a null parent fails here, before any lookup happens.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSimpleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order: buttons, cancel_button, dialog_message, dialog_title,
    // inner_content, then ok_button. When several views are missing, only the first in this order
    // is reported. For instance, if both dialog_title and ok_button are absent, the exception
    // names dialog_title.
    missingId: {
      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      FdctButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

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

      id = R.id.inner_content;
      RelativeLayout innerContent = ViewBindings.findChildViewById(rootView, id);
      if (innerContent == null) {
        break missingId;
      }

      id = R.id.ok_button;
      FdctButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null views. The root must be a LinearLayout
      // or the cast fails.
      return new DialogSimpleBinding((LinearLayout) rootView, buttons, cancelButton, dialogMessage,
          dialogTitle, innerContent, okButton);
    }
    // Reaching this line means a break left id set to the missing view's id, which becomes the
    // message suffix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
