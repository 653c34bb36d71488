/*
 * Gives typed access to the views of the product_sections layout. Control enters through either
 * inflate overload, which inflates R.layout.product_sections and passes the new root to bind, or
 * directly through bind with a tree that is already inflated. bind looks up every required child
 * by ID in a fixed order. It then either builds the object through the private constructor or
 * throws an exception naming the first ID it could not find. The object keeps no state beyond
 * final references to those views, so callers read its fields instead of calling findViewById
 * themselves.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.activity.product.GradeScaleView;
import com.dordalin.android.lib.nutritionapp.ui.activity.product.ProductHeadlinesView;
import com.dordalin.android.lib.nutritionapp.ui.activity.product.ProductNutrientsTable;
import com.dordalin.android.lib.nutritionapp.ui.view.CircularProgress;
import com.dordalin.android.lib.nutritionapp.ui.view.LabelsView;
import com.dordalin.android.lib.nutritionapp.ui.view.ProductImageView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;
import com.dordalin.android.lib.nutritionapp.ui.view.community.CommunityObjectStatsStrip;

public final class ProductSectionsBinding implements ViewBinding {
  /**
   * Root of the bound tree: the same object bind received, cast to LinearLayout, and what getRoot
   * returns.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and set once by the constructor. Each is non-null because bind
   * creates an instance only after every lookup has succeeded.
   */
  @NonNull
  public final CardView alternates;

  @NonNull
  public final TextView calories;

  @NonNull
  public final TextView caloriesSubtitle;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final View colorOverlay;

  @NonNull
  public final CommunityObjectStatsStrip communityStrip;

  @NonNull
  public final ImageView expandExplanationsArrow;

  @NonNull
  public final ImageView expandNutrientsArrow;

  @NonNull
  public final LinearLayout explanationsContainer;

  @NonNull
  public final ImageView gradeImage;

  @NonNull
  public final TextView gradeRelative;

  @NonNull
  public final GradeScaleView gradeScale;

  @NonNull
  public final ProductHeadlinesView headlines;

  @NonNull
  public final ImageButton imageNotFound;

  @NonNull
  public final FdctTextView imageNotFoundCaption;

  @NonNull
  public final TextView ingredients;

  @NonNull
  public final FdctTextView ingredientsIncorrect;

  @NonNull
  public final LabelsView labels;

  @NonNull
  public final View mainCardExpandClickArea;

  @NonNull
  public final LinearLayout nutrientsContainer;

  @NonNull
  public final FdctTextView nutrientsIncorrect;

  @NonNull
  public final ProductNutrientsTable nutrientsTable;

  @NonNull
  public final View nutritionCardExpandClickArea;

  @NonNull
  public final ProductImageView prodimage;

  @NonNull
  public final TextView productName;

  @NonNull
  public final CircularProgress progressCarbs;

  @NonNull
  public final CircularProgress progressFat;

  @NonNull
  public final CircularProgress progressProtein;

  @NonNull
  public final TextView servingSizeText;

  /**
   * Private, so an instance can only come from bind, directly or through inflate. It just stores
   * arguments that bind has already checked for null.
   */
  private ProductSectionsBinding(@NonNull LinearLayout rootView, @NonNull CardView alternates,
      @NonNull TextView calories, @NonNull TextView caloriesSubtitle,
      @NonNull TextView categoryName, @NonNull View colorOverlay,
      @NonNull CommunityObjectStatsStrip communityStrip,
      @NonNull ImageView expandExplanationsArrow, @NonNull ImageView expandNutrientsArrow,
      @NonNull LinearLayout explanationsContainer, @NonNull ImageView gradeImage,
      @NonNull TextView gradeRelative, @NonNull GradeScaleView gradeScale,
      @NonNull ProductHeadlinesView headlines, @NonNull ImageButton imageNotFound,
      @NonNull FdctTextView imageNotFoundCaption, @NonNull TextView ingredients,
      @NonNull FdctTextView ingredientsIncorrect, @NonNull LabelsView labels,
      @NonNull View mainCardExpandClickArea, @NonNull LinearLayout nutrientsContainer,
      @NonNull FdctTextView nutrientsIncorrect, @NonNull ProductNutrientsTable nutrientsTable,
      @NonNull View nutritionCardExpandClickArea, @NonNull ProductImageView prodimage,
      @NonNull TextView productName, @NonNull CircularProgress progressCarbs,
      @NonNull CircularProgress progressFat, @NonNull CircularProgress progressProtein,
      @NonNull TextView servingSizeText) {
    this.rootView = rootView;
    this.alternates = alternates;
    this.calories = calories;
    this.caloriesSubtitle = caloriesSubtitle;
    this.categoryName = categoryName;
    this.colorOverlay = colorOverlay;
    this.communityStrip = communityStrip;
    this.expandExplanationsArrow = expandExplanationsArrow;
    this.expandNutrientsArrow = expandNutrientsArrow;
    this.explanationsContainer = explanationsContainer;
    this.gradeImage = gradeImage;
    this.gradeRelative = gradeRelative;
    this.gradeScale = gradeScale;
    this.headlines = headlines;
    this.imageNotFound = imageNotFound;
    this.imageNotFoundCaption = imageNotFoundCaption;
    this.ingredients = ingredients;
    this.ingredientsIncorrect = ingredientsIncorrect;
    this.labels = labels;
    this.mainCardExpandClickArea = mainCardExpandClickArea;
    this.nutrientsContainer = nutrientsContainer;
    this.nutrientsIncorrect = nutrientsIncorrect;
    this.nutrientsTable = nutrientsTable;
    this.nutritionCardExpandClickArea = nutritionCardExpandClickArea;
    this.prodimage = prodimage;
    this.productName = productName;
    this.progressCarbs = progressCarbs;
    this.progressFat = progressFat;
    this.progressProtein = progressProtein;
    this.servingSizeText = servingSizeText;
  }

  /**
   * Returns the root typed as LinearLayout instead of plain View, which satisfies the ViewBinding
   * contract.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attaching. With a null root, LayoutInflater creates no
   * parent LayoutParams from the layout's root attributes, so callers that need those should use
   * the three-argument overload with a parent.
   */
  @NonNull
  public static ProductSectionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null because parent.addView is
   * called on it. When it is false, parent may be null and only affects the LayoutParams given to
   * the root.
   */
  @NonNull
  public static ProductSectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so LayoutInflater returns the layout's own root rather than
    // parent, and bind needs that root as its search root. Attaching is done separately below.
    View root = inflater.inflate(R.layout.product_sections, parent, false);
    if (attachToParent) {
      // addView with no index places the root after the parent's existing children and uses the
      // LayoutParams the inflater assigned.
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view throws only once the root is already in
    // parent.
    return bind(root);
  }

  /**
   * Works on any tree that contains the required IDs, not only one made by inflate. The root
   * itself must be a LinearLayout, or the cast before the return throws ClassCastException.
   */
  @NonNull
  public static ProductSectionsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. It is assigned before each lookup so that, after a
    // break, it still names the view that was not found.
    int id;
    // Labeled block that serves as the single exit for every failed lookup. Any break skips the
    // return and lands on the error path after the block; success always leaves through the return
    // inside.
    missingId: {
      // ViewBindings.findChildViewById searches below rootView and returns null if rootView is not
      // a ViewGroup, so an ID carried by the root itself is not matched. Lookups follow field
      // order: if both calories and labels were absent, the sequence stops at calories and the
      // message names calories.
      id = R.id.alternates;
      CardView alternates = ViewBindings.findChildViewById(rootView, id);
      if (alternates == null) {
        break missingId;
      }

      id = R.id.calories;
      TextView calories = ViewBindings.findChildViewById(rootView, id);
      if (calories == null) {
        break missingId;
      }

      id = R.id.calories_subtitle;
      TextView caloriesSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (caloriesSubtitle == null) {
        break missingId;
      }

      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.color_overlay;
      View colorOverlay = ViewBindings.findChildViewById(rootView, id);
      if (colorOverlay == null) {
        break missingId;
      }

      id = R.id.community_strip;
      CommunityObjectStatsStrip communityStrip = ViewBindings.findChildViewById(rootView, id);
      if (communityStrip == null) {
        break missingId;
      }

      id = R.id.expand_explanations_arrow;
      ImageView expandExplanationsArrow = ViewBindings.findChildViewById(rootView, id);
      if (expandExplanationsArrow == null) {
        break missingId;
      }

      id = R.id.expand_nutrients_arrow;
      ImageView expandNutrientsArrow = ViewBindings.findChildViewById(rootView, id);
      if (expandNutrientsArrow == null) {
        break missingId;
      }

      id = R.id.explanations_container;
      LinearLayout explanationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (explanationsContainer == null) {
        break missingId;
      }

      id = R.id.grade_image;
      ImageView gradeImage = ViewBindings.findChildViewById(rootView, id);
      if (gradeImage == null) {
        break missingId;
      }

      id = R.id.grade_relative;
      TextView gradeRelative = ViewBindings.findChildViewById(rootView, id);
      if (gradeRelative == null) {
        break missingId;
      }

      id = R.id.grade_scale;
      GradeScaleView gradeScale = ViewBindings.findChildViewById(rootView, id);
      if (gradeScale == null) {
        break missingId;
      }

      id = R.id.headlines;
      ProductHeadlinesView headlines = ViewBindings.findChildViewById(rootView, id);
      if (headlines == null) {
        break missingId;
      }

      id = R.id.image_not_found;
      ImageButton imageNotFound = ViewBindings.findChildViewById(rootView, id);
      if (imageNotFound == null) {
        break missingId;
      }

      id = R.id.image_not_found_caption;
      FdctTextView imageNotFoundCaption = ViewBindings.findChildViewById(rootView, id);
      if (imageNotFoundCaption == null) {
        break missingId;
      }

      id = R.id.ingredients;
      TextView ingredients = ViewBindings.findChildViewById(rootView, id);
      if (ingredients == null) {
        break missingId;
      }

      id = R.id.ingredients_incorrect;
      FdctTextView ingredientsIncorrect = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsIncorrect == null) {
        break missingId;
      }

      id = R.id.labels;
      LabelsView labels = ViewBindings.findChildViewById(rootView, id);
      if (labels == null) {
        break missingId;
      }

      id = R.id.main_card_expand_click_area;
      View mainCardExpandClickArea = ViewBindings.findChildViewById(rootView, id);
      if (mainCardExpandClickArea == null) {
        break missingId;
      }

      id = R.id.nutrients_container;
      LinearLayout nutrientsContainer = ViewBindings.findChildViewById(rootView, id);
      if (nutrientsContainer == null) {
        break missingId;
      }

      id = R.id.nutrients_incorrect;
      FdctTextView nutrientsIncorrect = ViewBindings.findChildViewById(rootView, id);
      if (nutrientsIncorrect == null) {
        break missingId;
      }

      id = R.id.nutrients_table;
      ProductNutrientsTable nutrientsTable = ViewBindings.findChildViewById(rootView, id);
      if (nutrientsTable == null) {
        break missingId;
      }

      id = R.id.nutrition_card_expand_click_area;
      View nutritionCardExpandClickArea = ViewBindings.findChildViewById(rootView, id);
      if (nutritionCardExpandClickArea == null) {
        break missingId;
      }

      id = R.id.prodimage;
      ProductImageView prodimage = ViewBindings.findChildViewById(rootView, id);
      if (prodimage == null) {
        break missingId;
      }

      id = R.id.product_name;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.progress_carbs;
      CircularProgress progressCarbs = ViewBindings.findChildViewById(rootView, id);
      if (progressCarbs == null) {
        break missingId;
      }

      id = R.id.progress_fat;
      CircularProgress progressFat = ViewBindings.findChildViewById(rootView, id);
      if (progressFat == null) {
        break missingId;
      }

      id = R.id.progress_protein;
      CircularProgress progressProtein = ViewBindings.findChildViewById(rootView, id);
      if (progressProtein == null) {
        break missingId;
      }

      // Last required view. Reaching the return below means every lookup returned non-null.
      id = R.id.serving_size_text;
      TextView servingSizeText = ViewBindings.findChildViewById(rootView, id);
      if (servingSizeText == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, matching the declared type of rootView
      // and getRoot.
      return new ProductSectionsBinding((LinearLayout) rootView, alternates, calories,
          caloriesSubtitle, categoryName, colorOverlay, communityStrip, expandExplanationsArrow,
          expandNutrientsArrow, explanationsContainer, gradeImage, gradeRelative, gradeScale,
          headlines, imageNotFound, imageNotFoundCaption, ingredients, ingredientsIncorrect, labels,
          mainCardExpandClickArea, nutrientsContainer, nutrientsIncorrect, nutrientsTable,
          nutritionCardExpandClickArea, prodimage, productName, progressCarbs, progressFat,
          progressProtein, servingSizeText);
    }
    // getResourceName turns the numeric ID into its full resource name, with package, type and
    // entry, so the exception text shows a readable ID instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing instead of returning a partial binding. Code that
    // binds trees where a view may be absent must catch this or supply a matching tree.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
