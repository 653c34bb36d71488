package com.torverel.mm_trumpet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torverel.mm_trumpet.R;
import com.torverel.trumpet.ui.cell.MessageSmallCellView;

/**
 * The layout's root is itself the MessageSmallCellView, so rootView and cell are the same object.
 */
public final class TrumpetCarouselAdapterTemplate1Binding implements ViewBinding {
  @NonNull
  private final MessageSmallCellView rootView;

  @NonNull
  public final MessageSmallCellView cell;

  private TrumpetCarouselAdapterTemplate1Binding(@NonNull MessageSmallCellView rootView,
      @NonNull MessageSmallCellView cell) {
    this.rootView = rootView;
    this.cell = cell;
  }

  @Override
  @NonNull
  public MessageSmallCellView getRoot() {
    return rootView;
  }

  @NonNull
  public static TrumpetCarouselAdapterTemplate1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrumpetCarouselAdapterTemplate1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.trumpet_carousel_adapter_template1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrumpetCarouselAdapterTemplate1Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    MessageSmallCellView cell = (MessageSmallCellView) rootView;

    return new TrumpetCarouselAdapterTemplate1Binding((MessageSmallCellView) rootView, cell);
  }
}
