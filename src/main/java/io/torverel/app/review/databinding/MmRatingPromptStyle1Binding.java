/*
 * Gives typed access to the four views of the style-1 rating prompt layout. inflate builds the
 * view tree and hands its root to bind. bind finds each view by id and either returns a binding
 * holding all four or throws.
 */
package io.torverel.app.review.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.torverel.app.review.R;
import io.torverel.app.review.util.CustomRatingBar;

/**
 * Binds mm_rating_prompt_style_1; a missing view fails the bind with its resource name.
 */
public final class MmRatingPromptStyle1Binding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so the layout's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonNotNow;

  @NonNull
  public final TextView buttonRate;

  @NonNull
  public final CustomRatingBar ratingBar;

  @NonNull
  public final TextView title;

  private MmRatingPromptStyle1Binding(@NonNull LinearLayout rootView,
      @NonNull TextView buttonNotNow, @NonNull TextView buttonRate,
      @NonNull CustomRatingBar ratingBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonNotNow = buttonNotNow;
    this.buttonRate = buttonRate;
    this.ratingBar = ratingBar;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MmRatingPromptStyle1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout params from the root's XML are not applied and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MmRatingPromptStyle1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and added afterwards, because an attached inflate
    // returns the parent rather than the layout's own root, which bind needs.
    View root = inflater.inflate(R.layout.mm_rating_prompt_style_1, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MmRatingPromptStyle1Binding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the missing view,
    // so the single error path below serves all four lookups.
    missingId: {
      id = R.id.button_not_now;
      TextView buttonNotNow = ViewBindings.findChildViewById(rootView, id);
      if (buttonNotNow == null) {
        break missingId;
      }

      id = R.id.button_rate;
      TextView buttonRate = ViewBindings.findChildViewById(rootView, id);
      if (buttonRate == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      CustomRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MmRatingPromptStyle1Binding((LinearLayout) rootView, buttonNotNow, buttonRate, ratingBar, title);
    }
    // Turns the numeric id into a name of the form package:id/rating_bar for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
