/*
 * Turns the settings_account layout into a holder of typed references to eleven views under an
 * FdctScrollView root. These are two containers, a PreferencesView, a RemoteImageView, a
 * SettingsItem, two Buttons and four TextInputLayouts. Both inflate overloads read the layout and
 * end in bind, which looks up every child by id in a fixed order. bind builds the holder only
 * after all eleven are found. The first id that is absent stops the lookups and is named in a
 * thrown NullPointerException, so a layout variant lacking any one of these views cannot be bound.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.activity.settings.SettingsItem;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctScrollView;
import com.dordalin.android.lib.nutritionapp.ui.view.preferences.PreferencesView;
import com.google.android.material.textfield.TextInputLayout;

public final class SettingsAccountBinding implements ViewBinding {
  @NonNull
  private final FdctScrollView rootView;

  /**
   * Each public field is final and set once from bind's lookups, so a field keeps pointing at the
   * same view for the life of the binding.
   */
  @NonNull
  public final LinearLayout accountContainer;

  @NonNull
  public final PreferencesView accountPreferences;

  @NonNull
  public final RemoteImageView avatar;

  @NonNull
  public final SettingsItem geographicalService;

  @NonNull
  public final Button logInOutButton;

  @NonNull
  public final LinearLayout manageSubscription;

  @NonNull
  public final TextInputLayout settingsBioLayout;

  @NonNull
  public final TextInputLayout settingsEmailLayout;

  @NonNull
  public final TextInputLayout settingsNickLayout;

  @NonNull
  public final TextInputLayout settingsPasswordLayout;

  @NonNull
  public final Button uploadImageButton;

  /**
   * The constructor is private; bind calls it only after checking all eleven views for null, so no
   * public field is ever null.
   */
  private SettingsAccountBinding(@NonNull FdctScrollView rootView,
      @NonNull LinearLayout accountContainer, @NonNull PreferencesView accountPreferences,
      @NonNull RemoteImageView avatar, @NonNull SettingsItem geographicalService,
      @NonNull Button logInOutButton, @NonNull LinearLayout manageSubscription,
      @NonNull TextInputLayout settingsBioLayout, @NonNull TextInputLayout settingsEmailLayout,
      @NonNull TextInputLayout settingsNickLayout, @NonNull TextInputLayout settingsPasswordLayout,
      @NonNull Button uploadImageButton) {
    this.rootView = rootView;
    this.accountContainer = accountContainer;
    this.accountPreferences = accountPreferences;
    this.avatar = avatar;
    this.geographicalService = geographicalService;
    this.logInOutButton = logInOutButton;
    this.manageSubscription = manageSubscription;
    this.settingsBioLayout = settingsBioLayout;
    this.settingsEmailLayout = settingsEmailLayout;
    this.settingsNickLayout = settingsNickLayout;
    this.settingsPasswordLayout = settingsPasswordLayout;
    this.uploadImageButton = uploadImageButton;
  }

  @Override
  @NonNull
  public FdctScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater attaches nothing here; the parent only supplies layout parameters, and the call
    // returns the FdctScrollView root that bind needs.
    View root = inflater.inflate(R.layout.settings_account, parent, false);
    // attachToParent true with a null parent reaches addView on null, so callers asking to attach
    // must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsAccountBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id reported in the exception.
    int id;
    // The ids are checked in declaration order, from account_container through
    // upload_image_button, and the block exits at the first miss. If avatar and
    // upload_image_button were both absent, id would hold R.id.avatar at the break, the later
    // lookups would not run, and only avatar would appear in the message.
    missingId: {
      id = R.id.account_container;
      LinearLayout accountContainer = ViewBindings.findChildViewById(rootView, id);
      if (accountContainer == null) {
        break missingId;
      }

      id = R.id.account_preferences;
      PreferencesView accountPreferences = ViewBindings.findChildViewById(rootView, id);
      if (accountPreferences == null) {
        break missingId;
      }

      id = R.id.avatar;
      RemoteImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.geographical_service;
      SettingsItem geographicalService = ViewBindings.findChildViewById(rootView, id);
      if (geographicalService == null) {
        break missingId;
      }

      id = R.id.log_in_out_button;
      // Two fields share the Button type and four share TextInputLayout, so each lookup depends on
      // its own id to find the right view; swapping ids would still compile.
      Button logInOutButton = ViewBindings.findChildViewById(rootView, id);
      if (logInOutButton == null) {
        break missingId;
      }

      id = R.id.manage_subscription;
      LinearLayout manageSubscription = ViewBindings.findChildViewById(rootView, id);
      if (manageSubscription == null) {
        break missingId;
      }

      id = R.id.settings_bio_layout;
      TextInputLayout settingsBioLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsBioLayout == null) {
        break missingId;
      }

      id = R.id.settings_email_layout;
      TextInputLayout settingsEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsEmailLayout == null) {
        break missingId;
      }

      id = R.id.settings_nick_layout;
      TextInputLayout settingsNickLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsNickLayout == null) {
        break missingId;
      }

      id = R.id.settings_password_layout;
      TextInputLayout settingsPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsPasswordLayout == null) {
        break missingId;
      }

      id = R.id.upload_image_button;
      Button uploadImageButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadImageButton == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast throws ClassCastException if the
      // bound root is not an FdctScrollView.
      return new SettingsAccountBinding((FdctScrollView) rootView, accountContainer,
          accountPreferences, avatar, geographicalService, logInOutButton, manageSubscription,
          settingsBioLayout, settingsEmailLayout, settingsNickLayout, settingsPasswordLayout,
          uploadImageButton);
    }
    // The id from the failed lookup is resolved to its package:type/name string for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
