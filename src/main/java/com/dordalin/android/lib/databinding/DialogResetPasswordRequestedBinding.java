/*
 * Binds the views of the dialog_reset_password_requested layout. inflate loads the layout and
 * passes its root to bind, which finds the cancel button, email text and OK button by id and
 * stores them, with the root, in one holder whose fields never change. Callers read the public
 * fields and getRoot, and bind throws if any of the three views is absent.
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
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class DialogResetPasswordRequestedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FdctButton cancelButton;

  @NonNull
  public final FdctTextView email;

  @NonNull
  public final FdctButton okButton;

  private DialogResetPasswordRequestedBinding(@NonNull LinearLayout rootView,
      @NonNull FdctButton cancelButton, @NonNull FdctTextView email,
      @NonNull FdctButton okButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.email = email;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogResetPasswordRequestedBinding inflate(@NonNull LayoutInflater inflater) {
    // The view is created detached. A caller that wants it placed in a container uses the
    // three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogResetPasswordRequestedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater apply the parent's layout parameters. Passing false makes
    // it return the layout root rather than parent, so bind always receives the root and attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.dialog_reset_password_requested, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogResetPasswordRequestedBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first view not
    // found. For example, if cancel_button is found but email is not, id holds R.id.email and the
    // message names that resource.
    missingId: {
      id = R.id.cancel_button;
      FdctButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.email;
      FdctTextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.ok_button;
      FdctButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new DialogResetPasswordRequestedBinding((LinearLayout) rootView, cancelButton, email,
          okButton);
    }
    // getResourceName turns the int id into a readable name for the error, in the
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
