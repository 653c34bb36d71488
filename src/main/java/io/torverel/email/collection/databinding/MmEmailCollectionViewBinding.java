/*
 * Binds the email-collection layout to typed fields so callers can reach its views without their
 * own ID lookups. inflate attaches the layout's views to a given parent and then hands that parent
 * to bind. bind searches the root's descendants for twenty IDs in a fixed order and stops at the
 * first one it cannot find. It then throws a NullPointerException that names that resource. When
 * every lookup succeeds, the private constructor stores all the views once in public final fields,
 * and getRoot returns the same view that bind received.
 */
package io.torverel.email.collection.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.torverel.email.collection.R;

/**
 * A class that holds a reference to a view tree with a root {@link android.view.View} and provides
 * access to the {@link android.view.View views} with {@code android:id} via direct references.
 */
public final class MmEmailCollectionViewBinding implements ViewBinding {
  /**
   * Holds the view passed to bind. After inflate this is the caller's parent container, not a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final AppCompatTextView doNotShowAgainButton;

  /**
   * An auto-complete text field rather than a plain edit text, so callers must use the
   * AppCompatAutoCompleteTextView type.
   */
  @NonNull
  public final AppCompatAutoCompleteTextView emailEditText;

  @NonNull
  public final AppCompatTextView emailError;

  @NonNull
  public final AppCompatImageView feature1Icon;

  @NonNull
  public final AppCompatTextView feature1Title;

  @NonNull
  public final AppCompatImageView feature2Icon;

  @NonNull
  public final AppCompatTextView feature2Title;

  @NonNull
  public final LinearLayout featuresContainer;

  @NonNull
  public final AppCompatImageView headerArch;

  @NonNull
  public final AppCompatImageView mainImage;

  @NonNull
  public final AppCompatCheckBox optInCheckbox;

  @NonNull
  public final AppCompatTextView skipButton;

  /**
   * The spacers are bound like every other view, so a layout without any one of them makes bind
   * throw.
   */
  @NonNull
  public final Space spacerFeatures1And2;

  @NonNull
  public final Space spacerFeaturesEmailContainer;

  @NonNull
  public final Space spacerMainImageTitle;

  @NonNull
  public final Space spacerTitleFeatures;

  @NonNull
  public final AppCompatTextView submitButton;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Only bind calls this constructor, and it does so only after all twenty lookups returned
   * non-null, so every field of an instance refers to a real view.
   */
  private MmEmailCollectionViewBinding(@NonNull View rootView,
      @NonNull AppCompatImageView closeButton, @NonNull FrameLayout contentContainer,
      @NonNull AppCompatTextView doNotShowAgainButton,
      @NonNull AppCompatAutoCompleteTextView emailEditText, @NonNull AppCompatTextView emailError,
      @NonNull AppCompatImageView feature1Icon, @NonNull AppCompatTextView feature1Title,
      @NonNull AppCompatImageView feature2Icon, @NonNull AppCompatTextView feature2Title,
      @NonNull LinearLayout featuresContainer, @NonNull AppCompatImageView headerArch,
      @NonNull AppCompatImageView mainImage, @NonNull AppCompatCheckBox optInCheckbox,
      @NonNull AppCompatTextView skipButton, @NonNull Space spacerFeatures1And2,
      @NonNull Space spacerFeaturesEmailContainer, @NonNull Space spacerMainImageTitle,
      @NonNull Space spacerTitleFeatures, @NonNull AppCompatTextView submitButton,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.contentContainer = contentContainer;
    this.doNotShowAgainButton = doNotShowAgainButton;
    this.emailEditText = emailEditText;
    this.emailError = emailError;
    this.feature1Icon = feature1Icon;
    this.feature1Title = feature1Title;
    this.feature2Icon = feature2Icon;
    this.feature2Title = feature2Title;
    this.featuresContainer = featuresContainer;
    this.headerArch = headerArch;
    this.mainImage = mainImage;
    this.optInCheckbox = optInCheckbox;
    this.skipButton = skipButton;
    this.spacerFeatures1And2 = spacerFeatures1And2;
    this.spacerFeaturesEmailContainer = spacerFeaturesEmailContainer;
    this.spacerMainImageTitle = spacerMainImageTitle;
    this.spacerTitleFeatures = spacerTitleFeatures;
    this.submitButton = submitButton;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns whichever view was given to bind. For an instance made by inflate, that is the
    // parent, which may also hold views that did not come from this layout.
    return rootView;
  }

  @NonNull
  public static MmEmailCollectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checks at runtime because @NonNull is not enforced. It fails with the name "parent" before
    // anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches the new hierarchy to a non-null parent, so
    // its return value is not needed and the views can be found from parent.
    inflater.inflate(R.layout.mm_email_collection_view, parent);
    // Lookups start at parent because the inflated views are now its descendants.
    return bind(parent);
  }

  @NonNull
  public static MmEmailCollectionViewBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so that after a break the code below the block knows
    // which view was missing.
    int id;
    // Any lookup that returns null breaks out of this labelled block to the error path. Control
    // reaches the return inside the block only when all twenty views are found.
    missingId: {
      id = R.id.close_button;
      // findChildViewById searches rootView's descendants. Its generic result is cast to the
      // declared type, so a view with this ID but a different class fails with a
      // ClassCastException, not a null.
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.do_not_show_again_button;
      AppCompatTextView doNotShowAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (doNotShowAgainButton == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      // Same pattern as above. Each ID is assigned to id before its lookup, so a failure reports
      // the view that was being searched for when it failed.
      AppCompatAutoCompleteTextView emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.email_error;
      AppCompatTextView emailError = ViewBindings.findChildViewById(rootView, id);
      if (emailError == null) {
        break missingId;
      }

      id = R.id.feature_1_icon;
      AppCompatImageView feature1Icon = ViewBindings.findChildViewById(rootView, id);
      if (feature1Icon == null) {
        break missingId;
      }

      id = R.id.feature_1_title;
      AppCompatTextView feature1Title = ViewBindings.findChildViewById(rootView, id);
      if (feature1Title == null) {
        break missingId;
      }

      id = R.id.feature_2_icon;
      AppCompatImageView feature2Icon = ViewBindings.findChildViewById(rootView, id);
      if (feature2Icon == null) {
        break missingId;
      }

      id = R.id.feature_2_title;
      AppCompatTextView feature2Title = ViewBindings.findChildViewById(rootView, id);
      if (feature2Title == null) {
        break missingId;
      }

      id = R.id.features_container;
      LinearLayout featuresContainer = ViewBindings.findChildViewById(rootView, id);
      if (featuresContainer == null) {
        break missingId;
      }

      id = R.id.header_arch;
      AppCompatImageView headerArch = ViewBindings.findChildViewById(rootView, id);
      if (headerArch == null) {
        break missingId;
      }

      id = R.id.main_image;
      AppCompatImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.opt_in_checkbox;
      AppCompatCheckBox optInCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (optInCheckbox == null) {
        break missingId;
      }

      id = R.id.skip_button;
      AppCompatTextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.spacer_features_1_and_2;
      Space spacerFeatures1And2 = ViewBindings.findChildViewById(rootView, id);
      if (spacerFeatures1And2 == null) {
        break missingId;
      }

      id = R.id.spacer_features_email_container;
      Space spacerFeaturesEmailContainer = ViewBindings.findChildViewById(rootView, id);
      if (spacerFeaturesEmailContainer == null) {
        break missingId;
      }

      id = R.id.spacer_main_image_title;
      Space spacerMainImageTitle = ViewBindings.findChildViewById(rootView, id);
      if (spacerMainImageTitle == null) {
        break missingId;
      }

      id = R.id.spacer_title_features;
      Space spacerTitleFeatures = ViewBindings.findChildViewById(rootView, id);
      if (spacerTitleFeatures == null) {
        break missingId;
      }

      id = R.id.submit_button;
      AppCompatTextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The last required lookup. Once it passes, id is no longer needed.
      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, and several of them share a type.
      // Swapping two views of the same type would still compile but would bind the wrong fields.
      return new MmEmailCollectionViewBinding(rootView, closeButton, contentContainer,
          doNotShowAgainButton, emailEditText, emailError, feature1Icon, feature1Title, feature2Icon,
          feature2Title, featuresContainer, headerArch, mainImage, optInCheckbox, skipButton,
          spacerFeatures1And2, spacerFeaturesEmailContainer, spacerMainImageTitle,
          spacerTitleFeatures, submitButton, title);
    }
    // Turns the numeric ID into its full resource name. For example, if the email_error lookup
    // fails, id still holds R.id.email_error, and that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, not a custom exception, so callers
    // that catch it see that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
