/*
 * Binds the onboard_gender layout, a LinearLayout root with two Buttons, genderFemale and
 * genderMale, exposed as final fields. inflate passes the detached view to bind, which looks up
 * the female button before the male one, so a layout missing both reports gender_female. The
 * binding only stores references and adds no listeners or behaviour of its own.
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

public final class OnboardGenderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button genderFemale;

  @NonNull
  public final Button genderMale;

  private OnboardGenderBinding(@NonNull LinearLayout rootView, @NonNull Button genderFemale,
      @NonNull Button genderMale) {
    this.rootView = rootView;
    this.genderFemale = genderFemale;
    this.genderMale = genderMale;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardGenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.onboard_gender, parent, false);
    // parent must be non-null here; the single-argument inflate passes false, so it never reaches
    // this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardGenderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gender_female;
      Button genderFemale = ViewBindings.findChildViewById(rootView, id);
      if (genderFemale == null) {
        break missingId;
      }

      id = R.id.gender_male;
      Button genderMale = ViewBindings.findChildViewById(rootView, id);
      if (genderMale == null) {
        break missingId;
      }

      return new OnboardGenderBinding((LinearLayout) rootView, genderFemale, genderMale);
    }
    // id still holds the last ID tried, which is the missing one, because every lookup assigns id
    // before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
