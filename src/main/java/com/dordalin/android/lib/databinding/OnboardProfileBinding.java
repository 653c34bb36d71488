/*
 * Wraps the onboard_profile layout, a ConstraintLayout holding an avatar, two guidelines,
 * headings, a suggested-nick container with a progress bar, and username and bio inputs, each with
 * a container and an error text. The inflate overloads build the tree and pass its root to bind.
 * bind looks up sixteen children by id in the order the fields are declared, stores them in public
 * final fields and returns the finished binding. The first id that is not found ends the search,
 * and the remaining lookups are skipped.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.RemoteImageView;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctEditText;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class OnboardProfileBinding implements ViewBinding {
  /**
   * The inflated root is exposed only through getRoot, and bind casts it to ConstraintLayout only
   * after all sixteen lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RemoteImageView avatar;

  /**
   * The guidelines are required like every other child, so a layout without guideline_left or
   * guideline_right fails bind.
   */
  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final FdctTextView subtitle;

  @NonNull
  public final LinearLayout suggestedNickContainer;

  @NonNull
  public final ProgressBar suggestedNickProgress;

  @NonNull
  public final ImageView takePicButton;

  @NonNull
  public final FdctTextView title;

  @NonNull
  public final FdctTextView titleUserBio;

  @NonNull
  public final FdctTextView titleUsername;

  /**
   * Each input is bound as a trio of edit text, FrameLayout container and error text, and all
   * three must exist for bind to succeed.
   */
  @NonNull
  public final FdctEditText userBioEditText;

  @NonNull
  public final FrameLayout userBioInputContainer;

  @NonNull
  public final FdctTextView userBioInputError;

  @NonNull
  public final FdctEditText usernameEditText;

  @NonNull
  public final FrameLayout usernameInputContainer;

  @NonNull
  public final FdctTextView usernameInputError;

  /**
   * Takes every view already looked up; bind is its only caller and passes only views it has
   * checked, so no argument is null here.
   */
  private OnboardProfileBinding(@NonNull ConstraintLayout rootView, @NonNull RemoteImageView avatar,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull FdctTextView subtitle, @NonNull LinearLayout suggestedNickContainer,
      @NonNull ProgressBar suggestedNickProgress, @NonNull ImageView takePicButton,
      @NonNull FdctTextView title, @NonNull FdctTextView titleUserBio,
      @NonNull FdctTextView titleUsername, @NonNull FdctEditText userBioEditText,
      @NonNull FrameLayout userBioInputContainer, @NonNull FdctTextView userBioInputError,
      @NonNull FdctEditText usernameEditText, @NonNull FrameLayout usernameInputContainer,
      @NonNull FdctTextView usernameInputError) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.subtitle = subtitle;
    this.suggestedNickContainer = suggestedNickContainer;
    this.suggestedNickProgress = suggestedNickProgress;
    this.takePicButton = takePicButton;
    this.title = title;
    this.titleUserBio = titleUserBio;
    this.titleUsername = titleUsername;
    this.userBioEditText = userBioEditText;
    this.userBioInputContainer = userBioInputContainer;
    this.userBioInputError = userBioInputError;
    this.usernameEditText = usernameEditText;
    this.usernameInputContainer = usernameInputContainer;
    this.usernameInputError = usernameInputError;
  }

  /**
   * Returns the same ConstraintLayout that bind received, already cast, so callers can add it to a
   * container without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so root layout attributes that depend on a parent's layout params are
   * not applied, and the caller adds getRoot to a container itself.
   */
  @NonNull
  public static OnboardProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and attaching is done by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.onboard_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also binds a tree inflated elsewhere, as long as it carries all sixteen ids under a
   * ConstraintLayout root.
   */
  @NonNull
  public static OnboardProfileBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // Lookups run in declaration order; for example, if avatar and title are both missing, the
      // exception names avatar because it is checked first and the later lookups never run.
      id = R.id.avatar;
      RemoteImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.guideline_left;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.subtitle;
      FdctTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.suggested_nick_container;
      LinearLayout suggestedNickContainer = ViewBindings.findChildViewById(rootView, id);
      if (suggestedNickContainer == null) {
        break missingId;
      }

      id = R.id.suggested_nick_progress;
      ProgressBar suggestedNickProgress = ViewBindings.findChildViewById(rootView, id);
      if (suggestedNickProgress == null) {
        break missingId;
      }

      id = R.id.take_pic_button;
      ImageView takePicButton = ViewBindings.findChildViewById(rootView, id);
      if (takePicButton == null) {
        break missingId;
      }

      id = R.id.title;
      FdctTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_user_bio;
      FdctTextView titleUserBio = ViewBindings.findChildViewById(rootView, id);
      if (titleUserBio == null) {
        break missingId;
      }

      id = R.id.title_username;
      FdctTextView titleUsername = ViewBindings.findChildViewById(rootView, id);
      if (titleUsername == null) {
        break missingId;
      }

      // The bio fields are looked up before the username fields, so a layout missing parts of both
      // reports a bio id first.
      id = R.id.user_bio_edit_text;
      FdctEditText userBioEditText = ViewBindings.findChildViewById(rootView, id);
      if (userBioEditText == null) {
        break missingId;
      }

      id = R.id.user_bio_input_container;
      FrameLayout userBioInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (userBioInputContainer == null) {
        break missingId;
      }

      id = R.id.user_bio_input_error;
      FdctTextView userBioInputError = ViewBindings.findChildViewById(rootView, id);
      if (userBioInputError == null) {
        break missingId;
      }

      id = R.id.username_edit_text;
      FdctEditText usernameEditText = ViewBindings.findChildViewById(rootView, id);
      if (usernameEditText == null) {
        break missingId;
      }

      id = R.id.username_input_container;
      FrameLayout usernameInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (usernameInputContainer == null) {
        break missingId;
      }

      id = R.id.username_input_error;
      FdctTextView usernameInputError = ViewBindings.findChildViewById(rootView, id);
      if (usernameInputError == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only here, after every child is found, and throws
      // ClassCastException for any other root type.
      return new OnboardProfileBinding((ConstraintLayout) rootView, avatar, guidelineLeft,
          guidelineRight, subtitle, suggestedNickContainer, suggestedNickProgress, takePicButton,
          title, titleUserBio, titleUsername, userBioEditText, userBioInputContainer,
          userBioInputError, usernameEditText, usernameInputContainer, usernameInputError);
    }
    // getResourceName expands the failed id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
