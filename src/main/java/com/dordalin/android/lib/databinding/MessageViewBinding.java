/*
 * Binds the message_view layout, a LinearLayout containing an AppTop, a coordinator layout, an
 * icon, a header RelativeLayout, sender, time and subject text views, and a web view. bind looks
 * up these eight children by ID in a fixed order and takes message from the root itself. It calls
 * the private constructor only when every lookup succeeded; the inflate overloads merely create
 * the tree first. getRoot and the message field return the same LinearLayout.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.AppTop;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctWebView;

public final class MessageViewBinding implements ViewBinding {
  /**
   * Top view; the public message field refers to this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTop appTop;

  @NonNull
  public final CoordinatorLayout coordinatedLayout;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final LinearLayout message;

  @NonNull
  public final FdctTextView messageFrom;

  @NonNull
  public final RelativeLayout messageHead;

  @NonNull
  public final FdctTextView messageTime;

  @NonNull
  public final FdctTextView subject;

  @NonNull
  public final FdctWebView webview;

  /**
   * Reached only from bind, with every argument found or cast there.
   */
  private MessageViewBinding(@NonNull LinearLayout rootView, @NonNull AppTop appTop,
      @NonNull CoordinatorLayout coordinatedLayout, @NonNull ImageView itemIcon,
      @NonNull LinearLayout message, @NonNull FdctTextView messageFrom,
      @NonNull RelativeLayout messageHead, @NonNull FdctTextView messageTime,
      @NonNull FdctTextView subject, @NonNull FdctWebView webview) {
    this.rootView = rootView;
    this.appTop = appTop;
    this.coordinatedLayout = coordinatedLayout;
    this.itemIcon = itemIcon;
    this.message = message;
    this.messageFrom = messageFrom;
    this.messageHead = messageHead;
    this.messageTime = messageTime;
    this.subject = subject;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only supplies layout parameters. When attachToParent is true,
    // parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.message_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageViewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource ID.
    int id;
    // The first absent child ends the block with id holding its ID. For example, a layout lacking
    // only webview passes the seven earlier lookups and then reports webview.
    missingId: {
      id = R.id.app_top;
      AppTop appTop = ViewBindings.findChildViewById(rootView, id);
      if (appTop == null) {
        break missingId;
      }

      id = R.id.coordinated_layout;
      CoordinatorLayout coordinatedLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatedLayout == null) {
        break missingId;
      }

      id = R.id.item_icon;
      ImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      // No lookup for this one: it is the root cast to LinearLayout. The cast throws
      // ClassCastException if the root has another type, after the first three children were
      // found.
      LinearLayout message = (LinearLayout) rootView;

      id = R.id.message_from;
      FdctTextView messageFrom = ViewBindings.findChildViewById(rootView, id);
      if (messageFrom == null) {
        break missingId;
      }

      id = R.id.message_head;
      RelativeLayout messageHead = ViewBindings.findChildViewById(rootView, id);
      if (messageHead == null) {
        break missingId;
      }

      id = R.id.message_time;
      FdctTextView messageTime = ViewBindings.findChildViewById(rootView, id);
      if (messageTime == null) {
        break missingId;
      }

      id = R.id.subject;
      FdctTextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      id = R.id.webview;
      FdctWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new MessageViewBinding((LinearLayout) rootView, appTop, coordinatedLayout, itemIcon,
          message, messageFrom, messageHead, messageTime, subject, webview);
    }
    // Resolves the numeric ID left in id into a resource name, so the exception identifies the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
