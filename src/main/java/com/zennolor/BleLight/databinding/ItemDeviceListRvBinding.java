/*
 * Binds a device list row whose root is a LinearLayout. bind is the only factory, so the caller
 * supplies an already inflated row, for example from a list adapter. bind looks up nine children
 * by ID in a fixed order and stops at the first absent one, throwing with its resource name. When
 * all are present, the constructor stores eight of them as public fields; the TextView from the
 * eighth lookup is checked but not kept. Views are found only beneath the given root, so IDs
 * shared with other layouts do not clash.
 */
package com.zennolor.BleLight.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemDeviceListRvBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * ImageButton from the first lookup.
     */
    @NonNull
    public final ImageButton menuButton;
    /**
     * ConstraintLayout from the second lookup.
     */
    @NonNull
    public final ConstraintLayout contentLayout;
    /**
     * ImageView from the third lookup.
     */
    @NonNull
    public final ImageView iconImage;
    /**
     * ImageView from the fourth lookup.
     */
    @NonNull
    public final ImageView statusImage;
    /**
     * Plain View from the fifth lookup. It is typed as View, so no cast to a widget subclass is
     * applied.
     */
    @NonNull
    public final View divider;
    /**
     * TextView from the sixth lookup.
     */
    @NonNull
    public final TextView detailText;
    /**
     * TextView from the seventh lookup. The eighth, widgetMinutes, is not stored.
     */
    @NonNull
    public final TextView nameText;
    /**
     * Switch from the ninth and last lookup.
     */
    @NonNull
    public final Switch toggleSwitch;

    /**
     * Parameters follow bind's lookup order. Several share a type (two ImageViews, three
     * TextViews), so swapping arguments in bind would compile yet put views in the wrong fields.
     */
    private ItemDeviceListRvBinding(@NonNull LinearLayout rootView, @NonNull ImageButton widgetTomewaz, @NonNull ConstraintLayout widgetBadge, @NonNull ImageView widgetMhf, @NonNull ImageView widgetPush, @NonNull View widgetActiveDay, @NonNull TextView widgetActiveTime, @NonNull TextView widgetHours, @NonNull TextView widgetMinutes, @NonNull Switch widgetSeconds) {
        this.rootView = rootView;
        this.menuButton = widgetTomewaz;
        this.contentLayout = widgetBadge;
        this.iconImage = widgetMhf;
        this.statusImage = widgetPush;
        this.divider = widgetActiveDay;
        this.detailText = widgetActiveTime;
        this.nameText = widgetHours;
        this.toggleSwitch = widgetSeconds;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be a LinearLayout with all nine children, or this throws.
     */
    @NonNull
    public static ItemDeviceListRvBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id first. If, say, the seventh TextView is missing, id holds the
        // seventh ID when the break runs.
        missingId: {
            id = 2131296466;
            ImageButton widgetTomewaz = ViewBindings.findChildViewById(rootView, 2131296466);
            if (widgetTomewaz == null) {
                break missingId;
            }

            id = 2131296473;
            ConstraintLayout widgetBadge = ViewBindings.findChildViewById(rootView, 2131296473);
            if (widgetBadge == null) {
                break missingId;
            }

            id = 2131296475;
            ImageView widgetMhf = ViewBindings.findChildViewById(rootView, 2131296475);
            if (widgetMhf == null) {
                break missingId;
            }

            id = 2131296511;
            ImageView widgetPush = ViewBindings.findChildViewById(rootView, 2131296511);
            if (widgetPush == null) {
                break missingId;
            }

            id = 2131296512;
            View widgetActiveDay = ViewBindings.findChildViewById(rootView, 2131296512);
            if (widgetActiveDay == null) {
                break missingId;
            }

            id = 2131296627;
            TextView widgetActiveTime = ViewBindings.findChildViewById(rootView, 2131296627);
            if (widgetActiveTime == null) {
                break missingId;
            }

            id = 2131296716;
            TextView widgetHours = ViewBindings.findChildViewById(rootView, 2131296716);
            if (widgetHours == null) {
                break missingId;
            }

            id = 2131296721;
            TextView widgetMinutes = ViewBindings.findChildViewById(rootView, 2131296721);
            if (widgetMinutes == null) {
                break missingId;
            }

            id = 2131296740;
            Switch widgetSeconds = ViewBindings.findChildViewById(rootView, 2131296740);
            if (widgetSeconds == null) {
                break missingId;
            }

            // All nine lookups succeeded. A root that is not a LinearLayout fails this cast.
            return new ItemDeviceListRvBinding((LinearLayout) rootView, widgetTomewaz, widgetBadge,
                    widgetMhf, widgetPush, widgetActiveDay, widgetActiveTime, widgetHours,
                    widgetMinutes, widgetSeconds);
        }
        // Only reached via break. The missing ID's resource name is added to the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
