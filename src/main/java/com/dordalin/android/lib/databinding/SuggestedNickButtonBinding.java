package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordalin.android.lib.R;

/**
 * A view binding holding a reference to a layout resource file.<br>
 * <br>
 * Access the inflated views in the layout by their ID as public fields of this
 * binding.
 **/
public final class SuggestedNickButtonBinding implements ViewBinding {
  /**
   * The layout is a single Button, so the binding has no child fields.
   */
  @NonNull
  private final Button rootView;

  private SuggestedNickButtonBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestedNickButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuggestedNickButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind() gets the Button itself; addView needs a non-null parent.
    View root = inflater.inflate(R.layout.suggested_nick_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuggestedNickButtonBinding bind(@NonNull View rootView) {
    // No child lookups happen, so this is the only null check. The cast below throws if the root
    // is not a Button.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SuggestedNickButtonBinding((Button) rootView);
  }
}
