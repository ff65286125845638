/*
 * Binds a layout with a ConstraintLayout root whose one required child is a Guideline; the binding
 * exposes only the root through getRoot.
 */
package com.zennolor.BleLight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityFirstStartBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ActivityFirstStartBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityFirstStartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFirstStartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates unattached so bind receives the layout root; attaching with a null parent
        // throws at addView.
        View view = inflater.inflate(2131492904, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityFirstStartBinding bind(@NonNull View rootView) {
        // The Guideline's presence alone decides whether bind succeeds. Because there is just one
        // lookup, no running id is needed and its ID is repeated for the message.
        Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, 2131296543);
        if (guideline == null) {
            int id = 2131296543;
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root cast requires a ConstraintLayout; any other root type throws
        // ClassCastException.
        return new ActivityFirstStartBinding((ConstraintLayout) rootView, guideline);
    }
}
