/*
 * Binds the dialog_html_popup layout under a RelativeLayout root. Its children are a close
 * ImageView, a ProgressBar, an FdctWebView and a plain background View. inflate hands the tree to
 * bind, which resolves the four children in the order close button, progress, web view,
 * background. If all are found, bind builds the binding. Otherwise it throws a
 * NullPointerException naming the first one not found.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctWebView;

public final class DialogHtmlPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * An ImageView rather than a button, so any click behaviour is attached by the caller.
   */
  @NonNull
  public final ImageView closeButton;

  /**
   * A separate view from the web view, so callers show or hide it themselves, for example while a
   * page loads.
   */
  @NonNull
  public final ProgressBar progressIndication;

  @NonNull
  public final FdctWebView webview;

  /**
   * Typed as a plain View, so the lookup accepts any view class under white_background and the
   * binding offers only the generic View methods for it.
   */
  @NonNull
  public final View whiteBackground;

  private DialogHtmlPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull ProgressBar progressIndication,
      @NonNull FdctWebView webview, @NonNull View whiteBackground) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.progressIndication = progressIndication;
    this.webview = webview;
    this.whiteBackground = whiteBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHtmlPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHtmlPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_html_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHtmlPopupBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching; if webview and white_background are both absent, the
    // message names webview, because it is checked first.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.progress_indication;
      ProgressBar progressIndication = ViewBindings.findChildViewById(rootView, id);
      if (progressIndication == null) {
        break missingId;
      }

      id = R.id.webview;
      FdctWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.white_background;
      View whiteBackground = ViewBindings.findChildViewById(rootView, id);
      if (whiteBackground == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; the four views are passed in the same order as the
      // fields.
      return new DialogHtmlPopupBinding((RelativeLayout) rootView, closeButton, progressIndication,
          webview, whiteBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
