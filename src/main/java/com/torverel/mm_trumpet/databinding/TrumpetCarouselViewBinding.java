package com.torverel.mm_trumpet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torverel.mm_trumpet.R;
import com.torverel.trumpet.ui.icon.TrumpetIconView;

/**
 * Binds trumpet_carousel_view, a <merge> inflated into the carousel itself, so the root is
 * that carousel.
 */
public final class TrumpetCarouselViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton buttonCollapseExpand;

  @NonNull
  public final TrumpetIconView icon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleContainer;

  private TrumpetCarouselViewBinding(@NonNull View rootView,
      @NonNull ImageButton buttonCollapseExpand, @NonNull TrumpetIconView icon,
      @NonNull RecyclerView recyclerView, @NonNull TextView title,
      @NonNull LinearLayout titleContainer) {
    this.rootView = rootView;
    this.buttonCollapseExpand = buttonCollapseExpand;
    this.icon = icon;
    this.recyclerView = recyclerView;
    this.title = title;
    this.titleContainer = titleContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TrumpetCarouselViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout is a <merge>: its views are added to parent, which becomes the root.
    inflater.inflate(R.layout.trumpet_carousel_view, parent);
    return bind(parent);
  }

  @NonNull
  public static TrumpetCarouselViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_collapse_expand;
      ImageButton buttonCollapseExpand = ViewBindings.findChildViewById(rootView, id);
      if (buttonCollapseExpand == null) {
        break missingId;
      }

      id = R.id.icon;
      TrumpetIconView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      return new TrumpetCarouselViewBinding(rootView, buttonCollapseExpand, icon, recyclerView, title, titleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
