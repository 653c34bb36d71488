/*
 * Wraps the exercise_list_dropdown layout, whose root is a single FdctTextView with no bound
 * children. inflate creates it, and bind checks it for null and casts it. The result is a holder
 * whose only content is that root.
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

public final class ExerciseListDropdownBinding implements ViewBinding {
    @NonNull
    private final FdctTextView rootView;

    private ExerciseListDropdownBinding(@NonNull FdctTextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FdctTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ExerciseListDropdownBinding inflate(@NonNull LayoutInflater inflater) {
        // The view is created with no parent, so a caller must add it to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExerciseListDropdownBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attach is false so the returned view is the FdctTextView root rather than parent.
        View root = inflater.inflate(R.layout.exercise_list_dropdown, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExerciseListDropdownBinding bind(@NonNull View rootView) {
        // Rejects a null root up front, because bind performs no lookup that would otherwise fail.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root must be an FdctTextView, or the cast throws ClassCastException.
        return new ExerciseListDropdownBinding((FdctTextView) rootView);
    }
}
