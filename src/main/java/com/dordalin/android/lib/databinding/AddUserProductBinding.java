/*
 * Exposes the seventeen named views of the add_user_product layout, under a LinearLayout root, as
 * public typed fields. The fields mix custom text and edit widgets with platform widgets such as a
 * Spinner, a Gallery, a ProgressBar, an ImageView and plain layouts. Callers inflate through
 * either inflate overload, both of which end in bind, or call bind on a tree they already hold.
 * bind resolves the ids one after another, in alphabetical order of field name. It aborts at the
 * first gap with a NullPointerException carrying the resource name, so a constructed instance has
 * every field set from a successful lookup.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctButton;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctEditText;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class AddUserProductBinding implements ViewBinding {
  /**
   * Private. getRoot returns it as a LinearLayout, narrowing the View type declared by
   * ViewBinding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FdctTextView addMoreNutrientsLink;

  @NonNull
  public final FdctEditText brand;

  @NonNull
  public final LinearLayout brandContainer;

  @NonNull
  public final FdctButton doneButton;

  @NonNull
  public final Spinner foodType;

  @NonNull
  public final FdctTextView gradeExplainedLink;

  /**
   * Bound to the id grade_galary and typed as the platform Gallery widget. bind requires this view
   * to be present like every other field.
   */
  @NonNull
  public final Gallery gradeGalary;

  @NonNull
  public final FdctEditText ingredients;

  @NonNull
  public final FdctTextView ingredientsLabel;

  @NonNull
  public final ProgressBar loadingNutrientsProgress;

  @NonNull
  public final FdctTextView loadingNutrientsText;

  @NonNull
  public final LinearLayout nutrientsContainer;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final FdctEditText productName;

  @NonNull
  public final FdctEditText servingSize;

  @NonNull
  public final FdctTextView showIngredientsLink;

  /**
   * Typed as a FrameLayout rather than a button class. bind still requires it under the id
   * take_a_pic_button.
   */
  @NonNull
  public final FrameLayout takeAPicButton;

  /**
   * Private, so instances come only from bind, after all seventeen lookups have succeeded. The
   * parameters follow the same alphabetical order as the fields.
   */
  private AddUserProductBinding(@NonNull LinearLayout rootView,
      @NonNull FdctTextView addMoreNutrientsLink, @NonNull FdctEditText brand,
      @NonNull LinearLayout brandContainer, @NonNull FdctButton doneButton,
      @NonNull Spinner foodType, @NonNull FdctTextView gradeExplainedLink,
      @NonNull Gallery gradeGalary, @NonNull FdctEditText ingredients,
      @NonNull FdctTextView ingredientsLabel, @NonNull ProgressBar loadingNutrientsProgress,
      @NonNull FdctTextView loadingNutrientsText, @NonNull LinearLayout nutrientsContainer,
      @NonNull ImageView productImage, @NonNull FdctEditText productName,
      @NonNull FdctEditText servingSize, @NonNull FdctTextView showIngredientsLink,
      @NonNull FrameLayout takeAPicButton) {
    this.rootView = rootView;
    this.addMoreNutrientsLink = addMoreNutrientsLink;
    this.brand = brand;
    this.brandContainer = brandContainer;
    this.doneButton = doneButton;
    this.foodType = foodType;
    this.gradeExplainedLink = gradeExplainedLink;
    this.gradeGalary = gradeGalary;
    this.ingredients = ingredients;
    this.ingredientsLabel = ingredientsLabel;
    this.loadingNutrientsProgress = loadingNutrientsProgress;
    this.loadingNutrientsText = loadingNutrientsText;
    this.nutrientsContainer = nutrientsContainer;
    this.productImage = productImage;
    this.productName = productName;
    this.servingSize = servingSize;
    this.showIngredientsLink = showIngredientsLink;
    this.takeAPicButton = takeAPicButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddUserProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to take layout parameters from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddUserProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. A non-null parent only provides layout parameters, and
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.add_user_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddUserProductBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // id is set before each lookup, so on a break it holds the failing id. With this order, a
    // layout lacking both food_type and serving_size reports food_type, because food_type is
    // checked fifth and serving_size fifteenth.
    missingId: {
      id = R.id.add_more_nutrients_link;
      FdctTextView addMoreNutrientsLink = ViewBindings.findChildViewById(rootView, id);
      if (addMoreNutrientsLink == null) {
        break missingId;
      }

      id = R.id.brand;
      FdctEditText brand = ViewBindings.findChildViewById(rootView, id);
      if (brand == null) {
        break missingId;
      }

      id = R.id.brand_container;
      LinearLayout brandContainer = ViewBindings.findChildViewById(rootView, id);
      if (brandContainer == null) {
        break missingId;
      }

      id = R.id.done_button;
      FdctButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.food_type;
      // findChildViewById returns its result as the expected type. If the view under food_type is
      // not a Spinner, this assignment throws ClassCastException instead of reaching the
      // missing-view path.
      Spinner foodType = ViewBindings.findChildViewById(rootView, id);
      if (foodType == null) {
        break missingId;
      }

      id = R.id.grade_explained_link;
      FdctTextView gradeExplainedLink = ViewBindings.findChildViewById(rootView, id);
      if (gradeExplainedLink == null) {
        break missingId;
      }

      id = R.id.grade_galary;
      Gallery gradeGalary = ViewBindings.findChildViewById(rootView, id);
      if (gradeGalary == null) {
        break missingId;
      }

      id = R.id.ingredients;
      FdctEditText ingredients = ViewBindings.findChildViewById(rootView, id);
      if (ingredients == null) {
        break missingId;
      }

      id = R.id.ingredients_label;
      FdctTextView ingredientsLabel = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsLabel == null) {
        break missingId;
      }

      id = R.id.loading_nutrients_progress;
      ProgressBar loadingNutrientsProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingNutrientsProgress == null) {
        break missingId;
      }

      id = R.id.loading_nutrients_text;
      FdctTextView loadingNutrientsText = ViewBindings.findChildViewById(rootView, id);
      if (loadingNutrientsText == null) {
        break missingId;
      }

      id = R.id.nutrients_container;
      LinearLayout nutrientsContainer = ViewBindings.findChildViewById(rootView, id);
      if (nutrientsContainer == null) {
        break missingId;
      }

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_name;
      FdctEditText productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.serving_size;
      FdctEditText servingSize = ViewBindings.findChildViewById(rootView, id);
      if (servingSize == null) {
        break missingId;
      }

      id = R.id.show_ingredients_link;
      FdctTextView showIngredientsLink = ViewBindings.findChildViewById(rootView, id);
      if (showIngredientsLink == null) {
        break missingId;
      }

      id = R.id.take_a_pic_button;
      FrameLayout takeAPicButton = ViewBindings.findChildViewById(rootView, id);
      if (takeAPicButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all lookups
      // have passed.
      return new AddUserProductBinding((LinearLayout) rootView, addMoreNutrientsLink, brand,
          brandContainer, doneButton, foodType, gradeExplainedLink, gradeGalary, ingredients,
          ingredientsLabel, loadingNutrientsProgress, loadingNutrientsText, nutrientsContainer,
          productImage, productName, servingSize, showIngredientsLink, takeAPicButton);
    }
    // Reached only through a break. The message carries the full resource name of the last id
    // assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
