/*
 * Binds the vpe_headline layout: a LinearLayout root holding a click overlay, expand button,
 * expanded content area, head image, title, content, link and external link texts, two containers
 * and a web view. Both inflate overloads funnel into bind. Bind resolves eleven children by id and
 * stops at the first absent one, throwing with its resource name. Otherwise it builds an instance
 * with every field non-null. The root is exposed twice, through getRoot() and through the headline
 * field, so both references reach the same LinearLayout.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctWebView;

public final class VpeHeadlineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so callers get only View methods here unless they cast.
   */
  @NonNull
  public final View clickOverlay;

  @NonNull
  public final ImageView expandButton;

  @NonNull
  public final LinearLayout expandedContent;

  @NonNull
  public final FdctTextView headContent;

  @NonNull
  public final FdctTextView headExternalLink;

  @NonNull
  public final RemoteImageView headImage;

  @NonNull
  public final FdctTextView headLink;

  @NonNull
  public final FdctTextView headTitle;

  /**
   * Same object as rootView, assigned by casting the root in bind rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout headline;

  @NonNull
  public final FrameLayout headlineContainer;

  @NonNull
  public final RelativeLayout headlineLineContainer;

  @NonNull
  public final FdctWebView webview;

  private VpeHeadlineBinding(@NonNull LinearLayout rootView, @NonNull View clickOverlay,
      @NonNull ImageView expandButton, @NonNull LinearLayout expandedContent,
      @NonNull FdctTextView headContent, @NonNull FdctTextView headExternalLink,
      @NonNull RemoteImageView headImage, @NonNull FdctTextView headLink,
      @NonNull FdctTextView headTitle, @NonNull LinearLayout headline,
      @NonNull FrameLayout headlineContainer, @NonNull RelativeLayout headlineLineContainer,
      @NonNull FdctWebView webview) {
    this.rootView = rootView;
    this.clickOverlay = clickOverlay;
    this.expandButton = expandButton;
    this.expandedContent = expandedContent;
    this.headContent = headContent;
    this.headExternalLink = headExternalLink;
    this.headImage = headImage;
    this.headLink = headLink;
    this.headTitle = headTitle;
    this.headline = headline;
    this.headlineContainer = headlineContainer;
    this.headlineLineContainer = headlineLineContainer;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VpeHeadlineBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached binding with no parent layout params; the caller decides where getRoot()
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VpeHeadlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to create layout params. Attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.vpe_headline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VpeHeadlineBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, reported below.
    int id;
    missingId: {
      id = R.id.click_overlay;
      // ViewBindings.findChildViewById looks only below the root. Each id here must belong to a
      // descendant, and the first one missing ends the block.
      View clickOverlay = ViewBindings.findChildViewById(rootView, id);
      if (clickOverlay == null) {
        break missingId;
      }

      id = R.id.expand_button;
      ImageView expandButton = ViewBindings.findChildViewById(rootView, id);
      if (expandButton == null) {
        break missingId;
      }

      id = R.id.expanded_content;
      LinearLayout expandedContent = ViewBindings.findChildViewById(rootView, id);
      if (expandedContent == null) {
        break missingId;
      }

      id = R.id.head_content;
      FdctTextView headContent = ViewBindings.findChildViewById(rootView, id);
      if (headContent == null) {
        break missingId;
      }

      id = R.id.head_external_link;
      FdctTextView headExternalLink = ViewBindings.findChildViewById(rootView, id);
      if (headExternalLink == null) {
        break missingId;
      }

      id = R.id.head_image;
      RemoteImageView headImage = ViewBindings.findChildViewById(rootView, id);
      if (headImage == null) {
        break missingId;
      }

      id = R.id.head_link;
      FdctTextView headLink = ViewBindings.findChildViewById(rootView, id);
      if (headLink == null) {
        break missingId;
      }

      id = R.id.head_title;
      FdctTextView headTitle = ViewBindings.findChildViewById(rootView, id);
      if (headTitle == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById does not search the root itself, so the root is taken by
      // casting. No id is set before this cast, so a root of another type throws
      // ClassCastException here, before the remaining three lookups run.
      LinearLayout headline = (LinearLayout) rootView;

      id = R.id.headline_container;
      FrameLayout headlineContainer = ViewBindings.findChildViewById(rootView, id);
      if (headlineContainer == null) {
        break missingId;
      }

      id = R.id.headline_line_container;
      RelativeLayout headlineLineContainer = ViewBindings.findChildViewById(rootView, id);
      if (headlineLineContainer == null) {
        break missingId;
      }

      id = R.id.webview;
      FdctWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as headline, so both fields hold the
      // same LinearLayout.
      return new VpeHeadlineBinding((LinearLayout) rootView, clickOverlay, expandButton,
          expandedContent, headContent, headExternalLink, headImage, headLink, headTitle, headline,
          headlineContainer, headlineLineContainer, webview);
    }
    // Example: with every view present except webview, id still holds R.id.webview from the last
    // assignment, so that name goes into the message. A failed cast never reaches this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
