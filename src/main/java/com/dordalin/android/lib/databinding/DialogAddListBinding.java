/*
 * Binds the dialog_add_list layout, whose root view is itself the FdctEditText used for the list
 * name. bind does no child lookup; it casts the root and stores it twice, as rootView and as
 * listName. A null root is rejected explicitly.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctEditText;

public final class DialogAddListBinding implements ViewBinding {
  @NonNull
  private final FdctEditText rootView;

  @NonNull
  public final FdctEditText listName;

  private DialogAddListBinding(@NonNull FdctEditText rootView, @NonNull FdctEditText listName) {
    this.rootView = rootView;
    this.listName = listName;
  }

  @Override
  @NonNull
  public FdctEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_add_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddListBinding bind(@NonNull View rootView) {
    // No child lookup exists that would fail on a null root, so this check is what turns a null
    // argument into a NullPointerException with a clear label.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // listName and rootView are the same object; the root of this layout is the edit field, so no
    // findChildViewById call is needed.
    FdctEditText listName = (FdctEditText) rootView;

    return new DialogAddListBinding((FdctEditText) rootView, listName);
  }
}
