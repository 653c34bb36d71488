/*
 * Binds the R.layout.dialog_no_avatar layout, whose root is itself the only bound view, a
 * RemoteImageView. Since the root is that view, rootView and avatar are always the same object,
 * and bind checks only for a null root before casting it.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;

public final class DialogNoAvatarBinding implements ViewBinding {
  @NonNull
  private final RemoteImageView rootView;

  @NonNull
  public final RemoteImageView avatar;

  private DialogNoAvatarBinding(@NonNull RemoteImageView rootView,
      @NonNull RemoteImageView avatar) {
    this.rootView = rootView;
    this.avatar = avatar;
  }

  @Override
  @NonNull
  public RemoteImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root produced here is the RemoteImageView that bind casts.
    View root = inflater.inflate(R.layout.dialog_no_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoAvatarBinding bind(@NonNull View rootView) {
    // A one-view layout has no children to search, so a null root is the only case rejected with a
    // message; that message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type makes this cast throw ClassCastException.
    RemoteImageView avatar = (RemoteImageView) rootView;

    return new DialogNoAvatarBinding((RemoteImageView) rootView, avatar);
  }
}
