/*
 * Binds the settings_prefs layout, an FdctScrollView containing a PreferencesView. inflate reads
 * R.layout.settings_prefs, optionally adds the result to a parent, and calls bind. bind looks up
 * the goals_preferences child and builds the holder, or throws a NullPointerException naming that
 * id when it is absent.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctScrollView;
import com.dordalin.android.lib.nutritionapp.ui.view.preferences.PreferencesView;

public final class SettingsPrefsBinding implements ViewBinding {
  @NonNull
  private final FdctScrollView rootView;

  @NonNull
  public final PreferencesView goalsPreferences;

  /**
   * The constructor is private and only reached from bind, after goalsPreferences has been found
   * non-null.
   */
  private SettingsPrefsBinding(@NonNull FdctScrollView rootView,
      @NonNull PreferencesView goalsPreferences) {
    this.rootView = rootView;
    this.goalsPreferences = goalsPreferences;
  }

  @Override
  @NonNull
  public FdctScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsPrefsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsPrefsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so it returns the FdctScrollView root that bind
    // casts rather than the parent.
    View root = inflater.inflate(R.layout.settings_prefs, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsPrefsBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id reported in the exception.
    int id;
    // There is a single lookup, so on failure id can only be R.id.goals_preferences. The labelled
    // block still keeps the same exit path as the multi-view bindings.
    missingId: {
      id = R.id.goals_preferences;
      PreferencesView goalsPreferences = ViewBindings.findChildViewById(rootView, id);
      if (goalsPreferences == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the bound tree is not an FdctScrollView.
      return new SettingsPrefsBinding((FdctScrollView) rootView, goalsPreferences);
    }
    // getResourceName resolves the id to a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
