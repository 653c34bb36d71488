/*
 * Wraps the dropdwon_layout layout, whose root is a Spinner with no bound children. bind only
 * checks for null and casts, so inflate returns a holder around the inflated Spinner.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordalin.android.lib.R;

public final class DropdwonLayoutBinding implements ViewBinding {
    @NonNull
    private final Spinner rootView;

    private DropdwonLayoutBinding(@NonNull Spinner rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public Spinner getRoot() {
        return rootView;
    }

    @NonNull
    public static DropdwonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DropdwonLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflated view is the Spinner root itself, not parent, since attach is false.
        View root = inflater.inflate(R.layout.dropdwon_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DropdwonLayoutBinding bind(@NonNull View rootView) {
        // Explicit null check: with no child lookups, nothing else would reject a null root before
        // the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the view is not a Spinner.
        return new DropdwonLayoutBinding((Spinner) rootView);
    }
}
