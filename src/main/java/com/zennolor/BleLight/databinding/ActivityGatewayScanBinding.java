/*
 * Binds a layout with a LinearLayout root to its two TextViews. The inflate methods build the
 * tree, and bind looks both views up by ID, throwing with the name of whichever is absent first.
 */
package com.zennolor.BleLight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityGatewayScanBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView2;

    private ActivityGatewayScanBinding(@NonNull LinearLayout rootView, @NonNull TextView textView,
            @NonNull TextView textView2) {
        this.rootView = rootView;
        this.textView = textView;
        this.textView2 = textView2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityGatewayScanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGatewayScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates unattached so bind receives the layout root; a true attachToParent with a null
        // parent throws at addView.
        View view = inflater.inflate(2131492906, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityGatewayScanBinding bind(@NonNull View rootView) {
        // If the first TextView is missing, the second is never looked up and id still holds the
        // first ID. If only the second is missing, id has moved on to it, and the message names
        // that view.
        int id = 2131296420;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            id = 2131296421;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView2 != null) {
                // The root cast requires a LinearLayout; a root of any other type throws
                // ClassCastException.
                return new ActivityGatewayScanBinding((LinearLayout) rootView, textView, textView2);
            }
        }
        // Reached only when one of the two lookups returns null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
