/*
 * Holds typed references to the views of the small native-ad cell layout. inflate requires a
 * parent and inflates the layout straight into it, so the parent itself is the binding's root.
 * bind finds the app icon, call-to-action, headline, media view, NativeAdView, bottom bar and
 * ConstraintLayout by ID, and throws a NullPointerException naming the first missing one.
 */
package com.torverel.mm_trumpet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.torverel.mm_trumpet.R;

public final class TrumpetAdmobNativeSmallCellViewBinding implements ViewBinding {
  /**
   * Holds the parent given to inflate, or the view given to bind, rather than a view created from
   * the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView adAppIcon;

  @NonNull
  public final TextView adCallToAction;

  @NonNull
  public final TextView adHeadline;

  @NonNull
  public final MediaView adMedia;

  @NonNull
  public final NativeAdView adView;

  @NonNull
  public final View bottomBar;

  @NonNull
  public final ConstraintLayout constraintLayout;

  private TrumpetAdmobNativeSmallCellViewBinding(@NonNull View rootView,
      @NonNull ImageView adAppIcon, @NonNull TextView adCallToAction,
      @NonNull TextView adHeadline, @NonNull MediaView adMedia, @NonNull NativeAdView adView,
      @NonNull View bottomBar, @NonNull ConstraintLayout constraintLayout) {
    this.rootView = rootView;
    this.adAppIcon = adAppIcon;
    this.adCallToAction = adCallToAction;
    this.adHeadline = adHeadline;
    this.adMedia = adMedia;
    this.adView = adView;
    this.bottomBar = bottomBar;
    this.constraintLayout = constraintLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TrumpetAdmobNativeSmallCellViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checks the parent requirement explicitly, since the layout goes into parent and parent then
    // serves as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing parent as the root attaches the inflated content to it, so repeated calls on one
    // parent each add another copy.
    inflater.inflate(R.layout.trumpet_admob_native_small_cell_view, parent);
    // Binding to parent works because the inflated views now sit underneath it.
    return bind(parent);
  }

  @NonNull
  public static TrumpetAdmobNativeSmallCellViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a miss leaves it naming the absent view for the message
    // below. The first five IDs here use underscores while bottomBar and constraintLayout are
    // camelCase; each must match the layout as written.
    missingId: {
      id = R.id.ad_app_icon;
      ImageView adAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (adAppIcon == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      TextView adCallToAction = ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_media;
      MediaView adMedia = ViewBindings.findChildViewById(rootView, id);
      if (adMedia == null) {
        break missingId;
      }

      id = R.id.ad_view;
      NativeAdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed, so no public field is null.
      return new TrumpetAdmobNativeSmallCellViewBinding(rootView, adAppIcon, adCallToAction,
          adHeadline, adMedia, adView, bottomBar, constraintLayout);
    }
    // The numeric ID is turned back into its resource name so the exception says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
