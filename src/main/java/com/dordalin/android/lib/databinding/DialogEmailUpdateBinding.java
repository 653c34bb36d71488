/*
 * Binds the dialog_email_update layout, a LinearLayout holding a general error FdctTextView and
 * two Material TextInputLayout wrappers, one for the new email and one for the password. inflate
 * builds the tree and delegates to bind. bind finds the three views by ID in field order. The
 * first missing view ends the search with a NullPointerException carrying its resource name.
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
import com.google.android.material.textfield.TextInputLayout;

public final class DialogEmailUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A text view separate from the two input layouts, so an error not tied to one field can be
   * shown on its own.
   */
  @NonNull
  public final FdctTextView generalError;

  /**
   * The binding holds the TextInputLayout wrappers rather than the inner edit fields, so per-field
   * hints and errors are set on these wrappers.
   */
  @NonNull
  public final TextInputLayout newEmailLayout;

  @NonNull
  public final TextInputLayout passwordLayout;

  private DialogEmailUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull FdctTextView generalError, @NonNull TextInputLayout newEmailLayout,
      @NonNull TextInputLayout passwordLayout) {
    this.rootView = rootView;
    this.generalError = generalError;
    this.newEmailLayout = newEmailLayout;
    this.passwordLayout = passwordLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEmailUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEmailUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_email_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEmailUpdateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order of checks is general_error, new_email_layout, password_layout; with several views
      // missing, only the earliest in this order is named.
      id = R.id.general_error;
      FdctTextView generalError = ViewBindings.findChildViewById(rootView, id);
      if (generalError == null) {
        break missingId;
      }

      id = R.id.new_email_layout;
      TextInputLayout newEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (newEmailLayout == null) {
        break missingId;
      }

      id = R.id.password_layout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the three children are passed in the same order as the
      // constructor's parameters.
      return new DialogEmailUpdateBinding((LinearLayout) rootView, generalError, newEmailLayout,
          passwordLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
