/*
 * Binds the R.layout.dialog_notification layout: a RemoteImageView and an FdctTextView under a
 * LinearLayout root. inflate loads the layout and calls bind with its root. bind searches the root
 * for the image first and then the text, stops at the first that is absent, and otherwise returns
 * a binding with both. The views are held in final fields set only by the private constructor.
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
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class DialogNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both public fields are non-null for any instance, since bind constructs only after both
   * lookups succeed.
   */
  @NonNull
  public final RemoteImageView notifImage;

  @NonNull
  public final FdctTextView notifText;

  private DialogNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull RemoteImageView notifImage, @NonNull FdctTextView notifText) {
    this.rootView = rootView;
    this.notifImage = notifImage;
    this.notifText = notifText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied after inflation with addView rather than by the inflater, so the
    // value bind receives is always the layout root.
    View root = inflater.inflate(R.layout.dialog_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Search order is notif_image then notif_text; if both are missing, the error names
    // notif_image because the first break stops further lookups.
    missingId: {
      id = R.id.notif_image;
      RemoteImageView notifImage = ViewBindings.findChildViewById(rootView, id);
      if (notifImage == null) {
        break missingId;
      }

      id = R.id.notif_text;
      FdctTextView notifText = ViewBindings.findChildViewById(rootView, id);
      if (notifText == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout, or the cast throws ClassCastException.
      return new DialogNotificationBinding((LinearLayout) rootView, notifImage, notifText);
    }
    // id here is whichever of the two IDs failed, and getResourceName converts it into the
    // resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
