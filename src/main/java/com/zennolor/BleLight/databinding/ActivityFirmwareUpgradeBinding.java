/*
 * Binds a layout with a LinearLayout root to one Button, three TextViews and an ImageView. The
 * inflate methods build the tree and pass the root to bind. bind checks the five IDs in order and
 * throws on the first one absent; only then does the private constructor store the views.
 */
package com.zennolor.BleLight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zennolor.BleLight.R;
import androidx.viewbinding.ViewBindings;

public final class ActivityFirmwareUpgradeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    /**
     * Parameter order follows bind's lookups, which differs from the field order: the ImageView is
     * found last but declared second.
     */
    private ActivityFirmwareUpgradeBinding(@NonNull LinearLayout rootView, @NonNull Button button,
            @NonNull TextView textView, @NonNull TextView textView2, @NonNull TextView textView3,
            @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.button = button;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFirmwareUpgradeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates unattached so bind gets the layout root; a true attachToParent with a null
        // parent throws at addView.
        View view = inflater.inflate(2131492903, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityFirmwareUpgradeBinding bind(@NonNull View rootView) {
        // The first ID comes from the R class constant instead of a numeric literal, and bind
        // treats it like any other lookup.
        int id = R.id.button;
        Button button = (Button) ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = 2131296768;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                id = 2131297021;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView2 != null) {
                    id = 2131297022;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (textView3 != null) {
                        id = 2131297024;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (imageView != null) {
                            // Casting the root requires a LinearLayout; any other root type throws
                            // ClassCastException.
                            return new ActivityFirmwareUpgradeBinding((LinearLayout) rootView, button, textView, textView2, textView3, imageView);
                        }
                    }
                }
            }
        }
        // Reached when any of the five lookups returns null. id still holds that lookup's ID, so
        // the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
