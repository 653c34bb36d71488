/*
 * Wraps the exercise_list_text layout, whose root is a single FdctTextView and which has no bound
 * children. inflate creates the view, and bind checks it for null, casts it and stores it.
 */
package com.dordalin.android.lib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.view.basic.FdctTextView;

public final class ExerciseListTextBinding implements ViewBinding {
    @NonNull
    private final FdctTextView rootView;

    private ExerciseListTextBinding(@NonNull FdctTextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FdctTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ExerciseListTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the text view with no parent, so no container is involved.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExerciseListTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater returns the FdctTextView root itself, since attach is false, and that root
        // is what bind casts.
        View root = inflater.inflate(R.layout.exercise_list_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExerciseListTextBinding bind(@NonNull View rootView) {
        // A null root is rejected here, as no child lookup exists that would catch it.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type than FdctTextView throws ClassCastException.
        return new ExerciseListTextBinding((FdctTextView) rootView);
    }
}
