/*
 * Holds the eight views of the journal_add_menu_bottom_sheet_fragment layout. closeButton is a
 * Material FloatingActionButton, and the seven other fields, named as buttons, are LinearLayout
 * children. Both inflate methods inflate the layout without attaching, optionally add it to a
 * parent, and finish in bind. bind resolves the ids in field order and throws a
 * NullPointerException naming the first absent one, and the root must be a LinearLayout.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding for {@link com.dordalin.android.lib.R.layout#journal_add_menu_bottom_sheet_fragment}.
 */
public final class JournalAddMenuBottomSheetFragmentBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FloatingActionButton closeButton;

  /**
   * Typed as LinearLayout despite its name, as are the six fields after it. Only the View and
   * LinearLayout API is available on them without a cast.
   */
  public final LinearLayout exerciseButton;

  public final LinearLayout foodButton;

  public final LinearLayout measureButton;

  public final LinearLayout noteButton;

  public final LinearLayout quickCaloriesButton;

  public final LinearLayout waterButton;

  public final LinearLayout weightButton;

  /**
   * Private, so only bind constructs instances, after every view has passed its null check.
   */
  private JournalAddMenuBottomSheetFragmentBinding(LinearLayout rootView,
      FloatingActionButton closeButton, LinearLayout exerciseButton, LinearLayout foodButton,
      LinearLayout measureButton, LinearLayout noteButton, LinearLayout quickCaloriesButton,
      LinearLayout waterButton, LinearLayout weightButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.exerciseButton = exerciseButton;
    this.foodButton = foodButton;
    this.measureButton = measureButton;
    this.noteButton = noteButton;
    this.quickCaloriesButton = quickCaloriesButton;
    this.waterButton = waterButton;
    this.weightButton = weightButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static JournalAddMenuBottomSheetFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent only for layout parameters and never attaches, so bind gets the
   * layout root; attachToParent true with a null parent fails at addView.
   */
  public static JournalAddMenuBottomSheetFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.journal_add_menu_bottom_sheet_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if close_button through note_button are found but quick_calories_button is missing,
   * id is left at R.id.quick_calories_button, and water_button and weight_button are never
   * searched.
   */
  public static JournalAddMenuBottomSheetFragmentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.close_button;
      FloatingActionButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.exercise_button;
      LinearLayout exerciseButton = ViewBindings.findChildViewById(rootView, id);
      if (exerciseButton == null) {
        break missingId;
      }

      id = R.id.food_button;
      LinearLayout foodButton = ViewBindings.findChildViewById(rootView, id);
      if (foodButton == null) {
        break missingId;
      }

      id = R.id.measure_button;
      LinearLayout measureButton = ViewBindings.findChildViewById(rootView, id);
      if (measureButton == null) {
        break missingId;
      }

      id = R.id.note_button;
      LinearLayout noteButton = ViewBindings.findChildViewById(rootView, id);
      if (noteButton == null) {
        break missingId;
      }

      id = R.id.quick_calories_button;
      LinearLayout quickCaloriesButton = ViewBindings.findChildViewById(rootView, id);
      if (quickCaloriesButton == null) {
        break missingId;
      }

      id = R.id.water_button;
      LinearLayout waterButton = ViewBindings.findChildViewById(rootView, id);
      if (waterButton == null) {
        break missingId;
      }

      id = R.id.weight_button;
      LinearLayout weightButton = ViewBindings.findChildViewById(rootView, id);
      if (weightButton == null) {
        break missingId;
      }

      // The root cast runs only after all eight children are found and throws ClassCastException
      // for a non-LinearLayout root.
      return new JournalAddMenuBottomSheetFragmentBinding((LinearLayout) rootView, closeButton,
          exerciseButton, foodButton, measureButton, noteButton, quickCaloriesButton, waterButton,
          weightButton);
    }
    // id is the last id tried before the break, and its resource name becomes part of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
