/*
 * Binds the store_purchase_bullet layout: a LinearLayout root with one required FdctTextView,
 * bullet_text. inflate builds the tree and hands its root to bind. bind throws
 * NullPointerException naming the id if the text view is missing.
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

/**
 * A view binding holding a reference to a layout resource file.<br>
 * <br>
 * Access the inflated views in the layout by their ID as public fields of this
 * binding.
 **/
public final class StorePurchaseBulletBinding implements ViewBinding {
  /**
   * bind casts the root view to LinearLayout, so a root of another type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FdctTextView bulletText;

  private StorePurchaseBulletBinding(@NonNull LinearLayout rootView,
      @NonNull FdctTextView bulletText) {
    this.rootView = rootView;
    this.bulletText = bulletText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorePurchaseBulletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StorePurchaseBulletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation. The view is added to it afterwards
    // only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.store_purchase_bullet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StorePurchaseBulletBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the failing id can only be bullet_text. After the break,
    // getResourceName supplies its readable name for the message.
    missingId: {
      id = R.id.bullet_text;
      FdctTextView bulletText = ViewBindings.findChildViewById(rootView, id);
      if (bulletText == null) {
        break missingId;
      }

      return new StorePurchaseBulletBinding((LinearLayout) rootView, bulletText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
