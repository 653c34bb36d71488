/*
 * Binds the R.layout.dialog_password_update layout: an FdctTextView and three TextInputLayouts
 * under a LinearLayout root. inflate loads the layout and calls bind. bind searches for the error
 * text first and then the three input layouts, and throws at the first one it cannot find.
 * Instances are created only by bind, so every field of an instance refers to a view that was
 * found.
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

public final class DialogPasswordUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only FdctTextView in the binding; the other three children are TextInputLayout views from
   * the Material components library.
   */
  @NonNull
  public final FdctTextView generalError;

  /**
   * The field holds the TextInputLayout container; the edit field inside it is not bound, and
   * callers reach it through TextInputLayout methods.
   */
  @NonNull
  public final TextInputLayout passwordAgainLayout;

  @NonNull
  public final TextInputLayout passwordCurrentLayout;

  @NonNull
  public final TextInputLayout passwordNewLayout;

  private DialogPasswordUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull FdctTextView generalError, @NonNull TextInputLayout passwordAgainLayout,
      @NonNull TextInputLayout passwordCurrentLayout, @NonNull TextInputLayout passwordNewLayout) {
    this.rootView = rootView;
    this.generalError = generalError;
    this.passwordAgainLayout = passwordAgainLayout;
    this.passwordCurrentLayout = passwordCurrentLayout;
    this.passwordNewLayout = passwordNewLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPasswordUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPasswordUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root even when a parent is given, and the
    // parent is still used for layout parameters.
    View root = inflater.inflate(R.layout.dialog_password_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPasswordUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is general_error, password_again_layout, password_current_layout,
    // password_new_layout, so a message about a later ID implies that every earlier ID was found.
    missingId: {
      id = R.id.general_error;
      FdctTextView generalError = ViewBindings.findChildViewById(rootView, id);
      if (generalError == null) {
        break missingId;
      }

      id = R.id.password_again_layout;
      TextInputLayout passwordAgainLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordAgainLayout == null) {
        break missingId;
      }

      id = R.id.password_current_layout;
      TextInputLayout passwordCurrentLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordCurrentLayout == null) {
        break missingId;
      }

      id = R.id.password_new_layout;
      TextInputLayout passwordNewLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordNewLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, or it throws ClassCastException.
      return new DialogPasswordUpdateBinding((LinearLayout) rootView, generalError,
          passwordAgainLayout, passwordCurrentLayout, passwordNewLayout);
    }
    // Because each lookup sets id before it runs, id here matches the failed lookup, and its
    // resource name becomes part of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
