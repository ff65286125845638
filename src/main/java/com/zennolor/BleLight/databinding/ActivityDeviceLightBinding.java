/*
 * Binds one inflated layout, whose root is a ConstraintLayout, to typed references for a button,
 * two frame layouts, an image, a switch, two text views, a plain view, a swipe-refresh container,
 * a view pager and the title bar. The inflate methods build the tree and pass its root to bind.
 * bind looks up fourteen child views by resource ID in a fixed order and throws on the first one
 * that is absent. The constructor stores nine of those views twice, under a generic name and under
 * a second name, so both fields of each pair point to the same view object; viewPager and titleBar
 * have one field each.
 */
package com.zennolor.BleLight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zennolor.BleLight.ui.weight.TitleBarView;

public final class ActivityDeviceLightBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button button;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final FrameLayout frameLayout2;

    @NonNull
    public final ImageView imageView;

    /**
     * Typed only as View because bind does no cast for this lookup, so a widget of any class with
     * that ID satisfies it.
     */
    @NonNull
    public final View placeholderView;

    /**
     * Declared as android.widget.Switch, so the view in the layout must be that class or a
     * subclass, or the cast in bind throws ClassCastException.
     */
    @NonNull
    public final Switch switchView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TitleBarView titleBar;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final ViewPager2 viewPager;

    // The same views under the names TableLampTopActivity reads.
    @NonNull
    public final Button bottomControlButton;

    @NonNull
    public final ImageView deviceIcon;

    @NonNull
    public final FrameLayout nextArrow;

    /**
     * previousArrow is frameLayout2, the later FrameLayout lookup, while nextArrow above is
     * frameLayout, the earlier one.
     */
    @NonNull
    public final FrameLayout previousArrow;

    @NonNull
    public final Switch onOffSwitch;

    @NonNull
    public final View readModeMask;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final TextView versionText;

    /**
     * Typed as TextView and assigned the same object as textView, so a listener or text set
     * through either field affects the one view.
     */
    @NonNull
    public final TextView versionUpdateButton;

    /**
     * Parameters follow bind's lookup order. The two CardViews and the LinearLayout must be found
     * for bind to succeed, but they appear in no field.
     */
    private ActivityDeviceLightBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardView,
            @NonNull Button button, @NonNull TextView textView, @NonNull ViewPager2 viewPager2,
            @NonNull ImageView imageView, @NonNull LinearLayout linearLayout, @NonNull View placeholderView,
            @NonNull FrameLayout frameLayout, @NonNull CardView cardView2, @NonNull Switch switchView,
            @NonNull FrameLayout frameLayout2, @NonNull SwipeRefreshLayout swipeRefreshLayout,
            @NonNull TitleBarView titleBarView, @NonNull TextView textView2) {
        this.rootView = rootView;
        this.button = button;
        this.textView = textView;
        this.viewPager = viewPager2;
        this.imageView = imageView;
        this.placeholderView = placeholderView;
        this.frameLayout = frameLayout;
        this.switchView = switchView;
        this.frameLayout2 = frameLayout2;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.titleBar = titleBarView;
        this.textView2 = textView2;
        // The second-name assignments copy references, not views, so hiding deviceIcon hides
        // imageView and toggling onOffSwitch toggles switchView.
        this.bottomControlButton = button;
        this.deviceIcon = imageView;
        this.nextArrow = frameLayout;
        this.previousArrow = frameLayout2;
        this.onOffSwitch = switchView;
        this.readModeMask = placeholderView;
        this.swipeRefresh = swipeRefreshLayout;
        this.versionText = textView2;
        this.versionUpdateButton = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityDeviceLightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceLightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates unattached so bind receives the layout root itself; attaching with a null
        // parent throws at addView.
        View view = inflater.inflate(2131492902, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityDeviceLightBinding bind(@NonNull View rootView) {
        // id tracks the current lookup, so the message below names the first absent view. The
        // order runs from the first CardView to the final TextView, and later lookups never run
        // once one fails.
        int id = 2131296411;
        CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
        if (cardView != null) {
            id = 2131296510;
            Button button = (Button) ViewBindings.findChildViewById(rootView, id);
            if (button != null) {
                id = 2131296544;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    id = 2131296628;
                    ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
                    if (viewPager2 != null) {
                        id = 2131296633;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (imageView != null) {
                            id = 2131296637;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (linearLayout != null) {
                                id = 2131296671;
                                // The only lookup here with no cast, so only the view's presence
                                // is checked.
                                View placeholderView = ViewBindings.findChildViewById(rootView, id);
                                if (placeholderView != null) {
                                    id = 2131296723;
                                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (frameLayout != null) {
                                        id = 2131296738;
                                        CardView cardView2 = (CardView) ViewBindings.findChildViewById(rootView, id);
                                        if (cardView2 != null) {
                                            id = 2131296740;
                                            Switch switchView = (Switch) ViewBindings.findChildViewById(rootView, id);
                                            if (switchView != null) {
                                                id = 2131296764;
                                                FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (frameLayout2 != null) {
                                                    id = 2131296891;
                                                    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (swipeRefreshLayout != null) {
                                                        // The title bar, swipe-refresh and final TextView
                                                        // lookups use the same resource ID numbers that
                                                        // ActivityGatewayBinding looks up.
                                                        id = 2131296936;
                                                        TitleBarView titleBarView = (TitleBarView) ViewBindings.findChildViewById(rootView, id);
                                                        if (titleBarView != null) {
                                                            id = 2131297032;
                                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (textView2 != null) {
                                                                // The root cast requires a ConstraintLayout, and the
                                                                // arguments are passed in lookup order.
                                                                return new ActivityDeviceLightBinding((ConstraintLayout) rootView, cardView, button, textView, viewPager2, imageView, linearLayout, placeholderView, frameLayout, cardView2, switchView, frameLayout2, swipeRefreshLayout, titleBarView, textView2);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any of the fourteen lookups returns null; getResourceName converts the
        // saved id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
