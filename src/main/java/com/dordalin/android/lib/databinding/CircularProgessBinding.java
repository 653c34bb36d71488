/*
 * Binds the circular progress layout, a ConstraintLayout root holding a main text, a ProgressBar
 * and a subtitle text. inflate creates the views detached, adds them to parent if asked, and
 * passes the root to bind. bind resolves main_text, progress_bar and subtitle_text in that order
 * and builds the binding only when all three are found.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;

public final class CircularProgessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView subtitleText;

  private CircularProgessBinding(@NonNull ConstraintLayout rootView, @NonNull TextView mainText,
      @NonNull ProgressBar progressBar, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.mainText = mainText;
    this.progressBar = progressBar;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircularProgessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircularProgessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.circular_progess, parent, false);
    // parent is dereferenced only on this branch, so a null parent is accepted when attachToParent
    // is false, as in the one-argument inflate.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircularProgessBinding bind(@NonNull View rootView) {
    // On a failed lookup, control breaks out of the labelled block with id still set to that
    // view's id; for example, if only subtitle_text is absent, the first two lookups succeed and
    // the exception names subtitle_text.
    int id;
    missingId: {
      id = R.id.main_text;
      TextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new CircularProgessBinding((ConstraintLayout) rootView, mainText, progressBar,
          subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
