/*
 * Gives typed access to the seven child views of the journal_add_exercise layout, a Spinner among
 * them. Either inflate method creates the layout detached, optionally adds it to a parent, and
 * then resolves it through bind. bind checks the ids in the order the fields are declared and
 * stops at the first absent one with a NullPointerException naming it. Only a RelativeLayout root
 * is accepted, because bind casts the root to that type.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctEditText;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctFakeEditText;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctWebView;

/**
 * Binding for {@link com.dordalin.android.lib.R.layout#journal_add_exercise}.
 */
public final class JournalAddExerciseBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final FdctButton doneButton;

  public final FdctFakeEditText exerciseDuration;

  public final RemoteImageView exerciseImage;

  public final Spinner exerciseSelect;

  public final LinearLayout formContainer;

  public final FdctWebView scriptContainer;

  public final FdctEditText totalCalories;

  /**
   * Reachable only from bind, so each argument has already been checked for null.
   */
  private JournalAddExerciseBinding(RelativeLayout rootView, FdctButton doneButton,
      FdctFakeEditText exerciseDuration, RemoteImageView exerciseImage, Spinner exerciseSelect,
      LinearLayout formContainer, FdctWebView scriptContainer, FdctEditText totalCalories) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.exerciseDuration = exerciseDuration;
    this.exerciseImage = exerciseImage;
    this.exerciseSelect = exerciseSelect;
    this.formContainer = formContainer;
    this.scriptContainer = scriptContainer;
    this.totalCalories = totalCalories;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static JournalAddExerciseBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent lets the inflater build layout parameters for the root. Attaching is left
   * to addView so that bind receives the layout root; attachToParent true with a null parent fails
   * at addView.
   */
  public static JournalAddExerciseBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.journal_add_exercise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if done_button and exercise_duration exist but exercise_image does not, the message
   * names exercise_image, and exercise_select and the later views are never checked.
   */
  public static JournalAddExerciseBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.done_button;
      FdctButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.exercise_duration;
      FdctFakeEditText exerciseDuration = ViewBindings.findChildViewById(rootView, id);
      if (exerciseDuration == null) {
        break missingId;
      }

      id = R.id.exercise_image;
      RemoteImageView exerciseImage = ViewBindings.findChildViewById(rootView, id);
      if (exerciseImage == null) {
        break missingId;
      }

      id = R.id.exercise_select;
      Spinner exerciseSelect = ViewBindings.findChildViewById(rootView, id);
      if (exerciseSelect == null) {
        break missingId;
      }

      id = R.id.form_container;
      LinearLayout formContainer = ViewBindings.findChildViewById(rootView, id);
      if (formContainer == null) {
        break missingId;
      }

      id = R.id.script_container;
      FdctWebView scriptContainer = ViewBindings.findChildViewById(rootView, id);
      if (scriptContainer == null) {
        break missingId;
      }

      id = R.id.total_calories;
      FdctEditText totalCalories = ViewBindings.findChildViewById(rootView, id);
      if (totalCalories == null) {
        break missingId;
      }

      // Cast of the root happens last, so a root of the wrong type is reported as a
      // ClassCastException only after all seven children were found.
      return new JournalAddExerciseBinding((RelativeLayout) rootView, doneButton, exerciseDuration,
          exerciseImage, exerciseSelect, formContainer, scriptContainer, totalCalories);
    }
    // id still holds the value assigned just before the failed lookup; getResourceName converts it
    // to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
