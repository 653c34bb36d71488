/*
 * Binds the journal_add_quick_calories layout to typed references. The inflate methods build the
 * view tree from that layout and hand its root to bind. bind looks up seven required children by
 * id and builds a holder whose fields are all final. A caller either inflates through this class
 * or passes an already inflated root to bind. In both cases a missing child aborts with an
 * exception naming its resource, so a holder never carries a null view, and getRoot returns the
 * RelativeLayout at the top of the tree.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctEditText;

public final class JournalAddQuickCaloriesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FdctButton doneButton;

  @NonNull
  public final FdctEditText foodName;

  @NonNull
  public final ImageView imageRemoveButton;

  @NonNull
  public final Spinner mealSelection;

  @NonNull
  public final ImageView postPic;

  @NonNull
  public final LinearLayout takePicHint;

  @NonNull
  public final FdctEditText totalCalories;

  /**
   * Only bind calls this, and only after every view has been found, which is what keeps each
   * public field non-null.
   */
  private JournalAddQuickCaloriesBinding(@NonNull RelativeLayout rootView,
      @NonNull FdctButton doneButton, @NonNull FdctEditText foodName,
      @NonNull ImageView imageRemoveButton, @NonNull Spinner mealSelection,
      @NonNull ImageView postPic, @NonNull LinearLayout takePicHint,
      @NonNull FdctEditText totalCalories) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.foodName = foodName;
    this.imageRemoveButton = imageRemoveButton;
    this.mealSelection = mealSelection;
    this.postPic = postPic;
    this.takePicHint = takePicHint;
    this.totalCalories = totalCalories;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JournalAddQuickCaloriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout's root gets no parent-derived layout params and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JournalAddQuickCaloriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes LayoutInflater return the inflated root rather than the parent. The
    // parent is still given so the root's layout params are built for it. Attaching is then done
    // by hand, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.journal_add_quick_calories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JournalAddQuickCaloriesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. For example, if done_button
      // exists but food_name does not, id still holds R.id.food_name when the block is left. The
      // message then names food_name, and the later five views are never searched.
      id = R.id.done_button;
      FdctButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.food_name;
      FdctEditText foodName = ViewBindings.findChildViewById(rootView, id);
      if (foodName == null) {
        break missingId;
      }

      id = R.id.image_remove_button;
      ImageView imageRemoveButton = ViewBindings.findChildViewById(rootView, id);
      if (imageRemoveButton == null) {
        break missingId;
      }

      id = R.id.meal_selection;
      Spinner mealSelection = ViewBindings.findChildViewById(rootView, id);
      if (mealSelection == null) {
        break missingId;
      }

      id = R.id.post_pic;
      ImageView postPic = ViewBindings.findChildViewById(rootView, id);
      if (postPic == null) {
        break missingId;
      }

      id = R.id.take_pic_hint;
      LinearLayout takePicHint = ViewBindings.findChildViewById(rootView, id);
      if (takePicHint == null) {
        break missingId;
      }

      id = R.id.total_calories;
      FdctEditText totalCalories = ViewBindings.findChildViewById(rootView, id);
      if (totalCalories == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new JournalAddQuickCaloriesBinding((RelativeLayout) rootView, doneButton, foodName,
          imageRemoveButton, mealSelection, postPic, takePicHint, totalCalories);
    }
    // getResourceName turns the int id into its full package:type/entry name, so the message reads
    // as a resource rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
