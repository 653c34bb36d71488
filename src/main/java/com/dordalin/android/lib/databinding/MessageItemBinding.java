/*
 * Binds the message_item layout, a RelativeLayout holding a checkbox, a RemoteImageView and three
 * text views for date, summary and subject. The inflate overloads produce the tree and pass it to
 * bind. bind finds each child by ID, stops at the first missing one, and otherwise builds the
 * binding. listItem is the root itself rather than a looked-up child.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class MessageItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox actionIndication;

  @NonNull
  public final RemoteImageView itemImage;

  /**
   * Same object as rootView, taken from the root by cast rather than by ID lookup.
   */
  @NonNull
  public final RelativeLayout listItem;

  @NonNull
  public final FdctTextView messageDate;

  @NonNull
  public final FdctTextView messageSummary;

  @NonNull
  public final FdctTextView subject;

  /**
   * Called only from bind once all five lookups succeed, so none of the arguments is null.
   */
  private MessageItemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox actionIndication,
      @NonNull RemoteImageView itemImage, @NonNull RelativeLayout listItem,
      @NonNull FdctTextView messageDate, @NonNull FdctTextView messageSummary,
      @NonNull FdctTextView subject) {
    this.rootView = rootView;
    this.actionIndication = actionIndication;
    this.itemImage = itemImage;
    this.listItem = listItem;
    this.messageDate = messageDate;
    this.messageSummary = messageSummary;
    this.subject = subject;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives only layout parameters here; when attachToParent is true, addView needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.message_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to report its resource ID.
    int id;
    // Lookups follow a fixed order. If action_indication and item_image exist but message_date
    // does not, id holds message_date when the block is left, and the exception names it.
    missingId: {
      id = R.id.action_indication;
      CheckBox actionIndication = ViewBindings.findChildViewById(rootView, id);
      if (actionIndication == null) {
        break missingId;
      }

      id = R.id.item_image;
      RemoteImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a root that is not a RelativeLayout throws
      // ClassCastException only after the first two children were found.
      RelativeLayout listItem = (RelativeLayout) rootView;

      id = R.id.message_date;
      FdctTextView messageDate = ViewBindings.findChildViewById(rootView, id);
      if (messageDate == null) {
        break missingId;
      }

      id = R.id.message_summary;
      FdctTextView messageSummary = ViewBindings.findChildViewById(rootView, id);
      if (messageSummary == null) {
        break missingId;
      }

      id = R.id.subject;
      FdctTextView subject = ViewBindings.findChildViewById(rootView, id);
      if (subject == null) {
        break missingId;
      }

      return new MessageItemBinding((RelativeLayout) rootView, actionIndication, itemImage,
          listItem, messageDate, messageSummary, subject);
    }
    // Converts the ID of the first missing view to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
