/*
 * Binds a layout with a LinearLayout root to four TextViews, a swipe-refresh container and the
 * title bar. The inflate methods build the tree and pass its root to bind. bind looks the six
 * children up by resource ID in a fixed order and throws, naming the first absent one. Otherwise
 * it passes all six to the private constructor, which stores each in its own field.
 */
package com.zennolor.BleLight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennolor.BleLight.ui.weight.TitleBarView;

public final class ActivityGatewayBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final TitleBarView titleBar;

    /**
     * Parameter order follows bind's lookup order rather than field order: the swipe-refresh
     * container and title bar arrive between textView and textView2.
     */
    private ActivityGatewayBinding(@NonNull LinearLayout rootView, @NonNull TextView textView,
            @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TitleBarView titleBarView,
            @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4) {
        this.rootView = rootView;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.titleBar = titleBarView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityGatewayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGatewayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates unattached so bind receives the layout root; a true attachToParent with a null
        // parent throws at addView.
        View view = inflater.inflate(2131492905, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityGatewayBinding bind(@NonNull View rootView) {
        // id holds the ID of the lookup just attempted, so if, say, the title bar is missing, the
        // text views after it are never looked up and the message names the title bar.
        int id = 2131296544;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            // This ID, the title bar's and the last TextView's are the same numbers that
            // ActivityDeviceLightBinding looks up.
            id = 2131296891;
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (swipeRefreshLayout != null) {
                id = 2131296936;
                TitleBarView titleBarView = (TitleBarView) ViewBindings.findChildViewById(rootView, id);
                if (titleBarView != null) {
                    id = 2131296966;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (textView2 != null) {
                        id = 2131296967;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (textView3 != null) {
                            id = 2131297032;
                            TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (textView4 != null) {
                                // The root cast requires a LinearLayout, and the arguments are
                                // passed in lookup order.
                                return new ActivityGatewayBinding((LinearLayout) rootView, textView, swipeRefreshLayout, titleBarView, textView2, textView3, textView4);
                            }
                        }
                    }
                }
            }
        }
        // Reached when any of the six lookups returns null; getResourceName converts the saved id
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
