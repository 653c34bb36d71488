/*
 * Binds the store_promotion_premium layout into a caller-supplied parent. It has the same six
 * field names, types and ids as StorePromotionBinding, but inflates its own layout resource.
 * inflate attaches the layout's views to parent and binds parent itself. bind finds body, buy,
 * caption, image, not_now and title and throws NullPointerException on the first one missing.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;

/**
 * A view binding holding a reference to a layout resource file.<br>
 * <br>
 * Access the inflated views in the layout by their ID as public fields of this
 * binding.
 **/
public final class StorePromotionPremiumBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or any view given to bind. It is stored uncast, so the
   * root's type is never checked.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final Button buy;

  @NonNull
  public final TextView caption;

  @NonNull
  public final RemoteImageView image;

  @NonNull
  public final Button notNow;

  @NonNull
  public final TextView title;

  private StorePromotionPremiumBinding(@NonNull View rootView, @NonNull TextView body,
      @NonNull Button buy, @NonNull TextView caption, @NonNull RemoteImageView image,
      @NonNull Button notNow, @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.buy = buy;
    this.caption = caption;
    this.image = image;
    this.notNow = notNow;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StorePromotionPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation, so a null parent is caught here explicitly with the argument
    // name as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null root and no attach flag adds the views to parent. The returned
    // view is ignored because bind searches from parent.
    inflater.inflate(R.layout.store_promotion_premium, parent);
    return bind(parent);
  }

  @NonNull
  public static StorePromotionPremiumBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup updates id first, so after a break id names the first missing child in the
    // order body, buy, caption, image, not_now, title.
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.buy;
      Button buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.image;
      RemoteImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.not_now;
      Button notNow = ViewBindings.findChildViewById(rootView, id);
      if (notNow == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. rootView is passed through unchanged as the
      // root.
      return new StorePromotionPremiumBinding(rootView, body, buy, caption, image, notNow, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
