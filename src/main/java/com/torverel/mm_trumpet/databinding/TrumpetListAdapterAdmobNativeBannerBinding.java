/*
 * Binds a layout whose FrameLayout root holds one MessageAdMobCellView with the ID cell. Both
 * inflate overloads inflate the layout without attaching it, optionally add it to parent, and call
 * bind. bind finds the cell by ID or throws a NullPointerException naming the missing ID.
 */
package com.torverel.mm_trumpet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torverel.mm_trumpet.R;
import com.torverel.trumpet.ui.cell.MessageAdMobCellView;

public final class TrumpetListAdapterAdmobNativeBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MessageAdMobCellView cell;

  private TrumpetListAdapterAdmobNativeBannerBinding(@NonNull FrameLayout rootView,
      @NonNull MessageAdMobCellView cell) {
    this.rootView = rootView;
    this.cell = cell;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrumpetListAdapterAdmobNativeBannerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the root is returned detached and without
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrumpetListAdapterAdmobNativeBannerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added afterwards, so bind always gets the inflated
    // FrameLayout. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.trumpet_list_adapter_admob_native_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrumpetListAdapterAdmobNativeBannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only one ID is checked. On a miss, id still holds R.id.cell, which the message below names.
    missingId: {
      id = R.id.cell;
      MessageAdMobCellView cell = ViewBindings.findChildViewById(rootView, id);
      if (cell == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; the cell sits beneath that root
      // rather than being the root itself.
      return new TrumpetListAdapterAdmobNativeBannerBinding((FrameLayout) rootView, cell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
