/*
 * Binds the fragment_sleep_list layout, whose root is a LinearLayout. inflate builds the view tree
 * and passes it to bind. bind looks up five children by ID: a button, an image, a text view, a
 * RelativeLayout and a RecyclerView, in that order. When all five are present, the constructor
 * keeps four of them as public fields; the ImageView is checked but not stored. The first absent
 * child ends the lookups and raises an exception naming its resource.
 */
package com.zennolor.BleLight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennolor.BleLight.R;

public final class FragmentSleepListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * Button from the first lookup in bind.
     */
    @NonNull
    public final Button actionButton;
    /**
     * TextView from the third lookup; the second lookup, an ImageView, is skipped by the
     * constructor.
     */
    @NonNull
    public final TextView titleText;
    /**
     * RelativeLayout from the fourth lookup.
     */
    @NonNull
    public final RelativeLayout contentLayout;
    /**
     * RecyclerView from the fifth and last lookup.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Parameters mirror bind's lookup order. widgetBadge is accepted but assigned to no field.
     */
    private FragmentSleepListBinding(@NonNull LinearLayout rootView, @NonNull Button widgetTomewaz, @NonNull ImageView widgetBadge, @NonNull TextView widgetMhf, @NonNull RelativeLayout widgetPush, @NonNull RecyclerView containerRecyclerView) {
        this.rootView = rootView;
        this.actionButton = widgetTomewaz;
        this.titleText = widgetMhf;
        this.contentLayout = widgetPush;
        this.recyclerView = containerRecyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSleepListBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so no layout params come from a container and the root stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSleepListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is this layout's root, which bind expects,
        // rather than the parent.
        View root = inflater.inflate(R.layout.fragment_sleep_list, parent, false);
        if (attachToParent) {
            // Manual attach when requested. This requires a non-null parent or it throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSleepListBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup records its ID in id before searching, so a break always leaves the ID of
        // the missing view.
        missingId: {
            id = 2131296404;
            Button widgetTomewaz = ViewBindings.findChildViewById(rootView, 2131296404);
            if (widgetTomewaz == null) {
                break missingId;
            }

            id = 2131296565;
            ImageView widgetBadge = ViewBindings.findChildViewById(rootView, 2131296565);
            if (widgetBadge == null) {
                break missingId;
            }

            id = 2131296644;
            TextView widgetMhf = ViewBindings.findChildViewById(rootView, 2131296644);
            if (widgetMhf == null) {
                break missingId;
            }

            id = 2131296777;
            RelativeLayout widgetPush = ViewBindings.findChildViewById(rootView, 2131296777);
            if (widgetPush == null) {
                break missingId;
            }

            id = 2131296857;
            RecyclerView containerRecyclerView = ViewBindings.findChildViewById(rootView, 2131296857);
            if (containerRecyclerView == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new FragmentSleepListBinding((LinearLayout) rootView, widgetTomewaz, widgetBadge,
                    widgetMhf, widgetPush, containerRecyclerView);
        }
        // The numeric ID is converted to its resource name so the message identifies the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
