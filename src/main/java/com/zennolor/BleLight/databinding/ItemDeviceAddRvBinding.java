/*
 * Binds a device-add item whose root is a CardView. bind is the only factory here, so the caller
 * must already hold an inflated view, for example a row from a list adapter. bind looks up six
 * children by ID in a fixed order and keeps every one of them as a public field. It throws at the
 * first child that is absent, naming its resource. The same numeric ID may also appear in another
 * layout's binding, because findChildViewById searches only beneath the root it is given.
 */
package com.zennolor.BleLight.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennolor.BleLight.ui.view.AnimatorProgressView;

public final class ItemDeviceAddRvBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;
    /**
     * Button from the first lookup in bind.
     */
    @NonNull
    public final Button actionButton;
    /**
     * Custom AnimatorProgressView from the second lookup.
     */
    @NonNull
    public final AnimatorProgressView progressView;
    /**
     * TextView from the third lookup.
     */
    @NonNull
    public final TextView subtitleText;
    /**
     * LinearLayout from the fourth lookup.
     */
    @NonNull
    public final LinearLayout contentLayout;
    /**
     * ImageView from the fifth lookup.
     */
    @NonNull
    public final ImageView iconImage;
    /**
     * TextView from the sixth and last lookup.
     */
    @NonNull
    public final TextView titleText;

    /**
     * Parameters mirror bind's lookup order, and each one is stored in the matching field below.
     */
    private ItemDeviceAddRvBinding(@NonNull CardView rootView, @NonNull Button widgetTomewaz, @NonNull AnimatorProgressView widgetBadge, @NonNull TextView widgetMhf, @NonNull LinearLayout widgetPush, @NonNull ImageView widgetActiveDay, @NonNull TextView widgetActiveTime) {
        this.rootView = rootView;
        this.actionButton = widgetTomewaz;
        this.progressView = widgetBadge;
        this.subtitleText = widgetMhf;
        this.contentLayout = widgetPush;
        this.iconImage = widgetActiveDay;
        this.titleText = widgetActiveTime;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Takes a view inflated elsewhere. rootView must be a CardView containing all six children, or
     * this method throws.
     */
    @NonNull
    public static ItemDeviceAddRvBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: any failed lookup breaks out with id set to that lookup's ID.
        missingId: {
            id = 2131296356;
            Button widgetTomewaz = ViewBindings.findChildViewById(rootView, 2131296356);
            if (widgetTomewaz == null) {
                break missingId;
            }

            id = 2131296357;
            AnimatorProgressView widgetBadge = ViewBindings.findChildViewById(rootView, 2131296357);
            if (widgetBadge == null) {
                break missingId;
            }

            id = 2131296358;
            TextView widgetMhf = ViewBindings.findChildViewById(rootView, 2131296358);
            if (widgetMhf == null) {
                break missingId;
            }

            id = 2131296359;
            LinearLayout widgetPush = ViewBindings.findChildViewById(rootView, 2131296359);
            if (widgetPush == null) {
                break missingId;
            }

            // The ID also appears in ItemDeviceListRvBinding. The lookup is scoped to this
            // rootView, so the match is found within this item only.
            id = 2131296475;
            ImageView widgetActiveDay = ViewBindings.findChildViewById(rootView, 2131296475);
            if (widgetActiveDay == null) {
                break missingId;
            }

            id = 2131296716;
            TextView widgetActiveTime = ViewBindings.findChildViewById(rootView, 2131296716);
            if (widgetActiveTime == null) {
                break missingId;
            }

            // Every child was found. The cast fails with ClassCastException if the root is not a
            // CardView.
            return new ItemDeviceAddRvBinding((CardView) rootView, widgetTomewaz, widgetBadge,
                    widgetMhf, widgetPush, widgetActiveDay, widgetActiveTime);
        }
        // Only reachable via break. The resource name of the missing ID becomes part of the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
