/*
 * Binds the journal_home layout. Its CoordinatorLayout root holds a list, a summary area with a
 * web view and an overlay, a promotion view, a carousel with its container, and some status views.
 * inflate builds the tree and hands the root to bind. bind searches for ten required children in a
 * fixed order and either builds a holder with all ten or throws a NullPointerException naming the
 * first missing one. Callers then reach each view through its public final field and the root
 * through getRoot.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.StorePromotionPremiumView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctWebView;
import com.torverel.trumpet.ui.carousel.TrumpetCarouselView;

public final class JournalHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView endlessList;

  @NonNull
  public final ImageView hintIcon;

  @NonNull
  public final ProgressBar progressIndication;

  @NonNull
  public final FdctTextView sectionText;

  @NonNull
  public final StorePromotionPremiumView storePromotion;

  @NonNull
  public final RelativeLayout summaryArea;

  @NonNull
  public final View summaryInvisibleOverlay;

  @NonNull
  public final FdctWebView summaryView;

  /**
   * Held separately from trumpetCarouselContainer; both must exist in the layout for bind to
   * succeed.
   */
  @NonNull
  public final TrumpetCarouselView trumpetCarousel;

  @NonNull
  public final FrameLayout trumpetCarouselContainer;

  /**
   * Private because bind is the sole caller, and it passes only views it has already checked for
   * null.
   */
  private JournalHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView endlessList, @NonNull ImageView hintIcon,
      @NonNull ProgressBar progressIndication, @NonNull FdctTextView sectionText,
      @NonNull StorePromotionPremiumView storePromotion, @NonNull RelativeLayout summaryArea,
      @NonNull View summaryInvisibleOverlay, @NonNull FdctWebView summaryView,
      @NonNull TrumpetCarouselView trumpetCarousel,
      @NonNull FrameLayout trumpetCarouselContainer) {
    this.rootView = rootView;
    this.endlessList = endlessList;
    this.hintIcon = hintIcon;
    this.progressIndication = progressIndication;
    this.sectionText = sectionText;
    this.storePromotion = storePromotion;
    this.summaryArea = summaryArea;
    this.summaryInvisibleOverlay = summaryInvisibleOverlay;
    this.summaryView = summaryView;
    this.trumpetCarousel = trumpetCarousel;
    this.trumpetCarouselContainer = trumpetCarouselContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JournalHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JournalHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // LayoutInflater returns the parent instead of the new root when attaching. Attaching is
    // therefore left off here and done by addView below, which keeps root pointing at the
    // CoordinatorLayout that bind casts. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.journal_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JournalHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    missingId: {
      // Ten lookups follow, each assigning id before searching so that a break leaves id on the
      // failing one. For example, if endless_list and hint_icon are present but
      // progress_indication is not, the exception names progress_indication and the remaining
      // seven are skipped.
      id = R.id.endless_list;
      RecyclerView endlessList = ViewBindings.findChildViewById(rootView, id);
      if (endlessList == null) {
        break missingId;
      }

      id = R.id.hint_icon;
      ImageView hintIcon = ViewBindings.findChildViewById(rootView, id);
      if (hintIcon == null) {
        break missingId;
      }

      id = R.id.progress_indication;
      ProgressBar progressIndication = ViewBindings.findChildViewById(rootView, id);
      if (progressIndication == null) {
        break missingId;
      }

      id = R.id.section_text;
      FdctTextView sectionText = ViewBindings.findChildViewById(rootView, id);
      if (sectionText == null) {
        break missingId;
      }

      id = R.id.store_promotion;
      StorePromotionPremiumView storePromotion = ViewBindings.findChildViewById(rootView, id);
      if (storePromotion == null) {
        break missingId;
      }

      id = R.id.summary_area;
      RelativeLayout summaryArea = ViewBindings.findChildViewById(rootView, id);
      if (summaryArea == null) {
        break missingId;
      }

      id = R.id.summary_invisible_overlay;
      // Declared as View, so any element carrying this id satisfies the check.
      View summaryInvisibleOverlay = ViewBindings.findChildViewById(rootView, id);
      if (summaryInvisibleOverlay == null) {
        break missingId;
      }

      id = R.id.summary_view;
      FdctWebView summaryView = ViewBindings.findChildViewById(rootView, id);
      if (summaryView == null) {
        break missingId;
      }

      id = R.id.trumpet_carousel;
      TrumpetCarouselView trumpetCarousel = ViewBindings.findChildViewById(rootView, id);
      if (trumpetCarousel == null) {
        break missingId;
      }

      // Last lookup; passing it is the only way to reach the constructor call below.
      id = R.id.trumpet_carousel_container;
      FrameLayout trumpetCarouselContainer = ViewBindings.findChildViewById(rootView, id);
      if (trumpetCarouselContainer == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a CoordinatorLayout,
      // even when every child was found.
      return new JournalHomeBinding((CoordinatorLayout) rootView, endlessList, hintIcon,
          progressIndication, sectionText, storePromotion, summaryArea, summaryInvisibleOverlay,
          summaryView, trumpetCarousel, trumpetCarouselContainer);
    }
    // Converts the numeric id into its resource name, so the message identifies the missing view
    // by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
