/*
 * Binds the dialog_base layout, a RelativeLayout holding a button bar, a progress container and an
 * included content section. bind resolves dialog_buttons, then dialog_contnent, then prog_cont.
 * The included section is found as a plain View and passed to DialogBaseContentBinding.bind, so
 * dialogContnent exposes that section's own typed fields. A missing direct child is reported by
 * name; a problem inside the included section surfaces from the nested bind instead.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dordalin.android.lib.R;

public final class DialogBaseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout dialogButtons;

  /**
   * The included content section is exposed as its own binding, so callers reach its title,
   * message and container through this field rather than through direct fields of this class.
   */
  @NonNull
  public final DialogBaseContentBinding dialogContnent;

  @NonNull
  public final LinearLayout progCont;

  private DialogBaseBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dialogButtons, @NonNull DialogBaseContentBinding dialogContnent,
      @NonNull LinearLayout progCont) {
    this.rootView = rootView;
    this.dialogButtons = dialogButtons;
    this.dialogContnent = dialogContnent;
    this.progCont = progCont;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_buttons;
      RelativeLayout dialogButtons = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtons == null) {
        break missingId;
      }

      id = R.id.dialog_contnent;
      // The include is looked up as a plain View because DialogBaseContentBinding.bind does its
      // own casting and child checks.
      View dialogContnent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContnent == null) {
        break missingId;
      }
      // The nested bind throws its own NullPointerException if dialog_message or dialog_title is
      // missing, and that happens before prog_cont is even checked.
      DialogBaseContentBinding binding_dialogContnent = DialogBaseContentBinding.bind(dialogContnent);

      id = R.id.prog_cont;
      LinearLayout progCont = ViewBindings.findChildViewById(rootView, id);
      if (progCont == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; the nested binding is stored rather than the raw
      // included view.
      return new DialogBaseBinding((RelativeLayout) rootView, dialogButtons,
          binding_dialogContnent, progCont);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
