/*
 * Binds the settings_item layout, a RelativeLayout holding a CheckBox and two FdctTextViews.
 * inflate reads R.layout.settings_item, optionally attaches the result, and passes it to bind.
 * bind finds the check box, description and title by id in that order and only then builds the
 * holder. A layout lacking any of the three ids throws a NullPointerException that names the first
 * one missing.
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
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class SettingsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final FdctTextView settingItemDescription;

  @NonNull
  public final FdctTextView settingItemTitle;

  /**
   * bind is the only caller of this private constructor, and it passes each of the three child
   * views only after its null check.
   */
  private SettingsItemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkBox,
      @NonNull FdctTextView settingItemDescription, @NonNull FdctTextView settingItemTitle) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.settingItemDescription = settingItemDescription;
    this.settingItemTitle = settingItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the RelativeLayout root comes back for bind, not the
    // parent.
    View root = inflater.inflate(R.layout.settings_item, parent, false);
    // With attachToParent true, a null parent would reach addView, so a parent is required in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id reported in the exception.
    int id;
    // Lookups go check_box, setting_item_description, setting_item_title. If check_box exists but
    // the description does not, id holds R.id.setting_item_description when the block exits, and
    // the title is never searched.
    missingId: {
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.setting_item_description;
      // The description and title are both FdctTextView, so only their ids tell them apart; each
      // field gets the view whose id it was looked up with.
      FdctTextView settingItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (settingItemDescription == null) {
        break missingId;
      }

      id = R.id.setting_item_title;
      FdctTextView settingItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingItemTitle == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and throws ClassCastException for any other type.
      return new SettingsItemBinding((RelativeLayout) rootView, checkBox, settingItemDescription,
          settingItemTitle);
    }
    // The id left from the failed lookup is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
