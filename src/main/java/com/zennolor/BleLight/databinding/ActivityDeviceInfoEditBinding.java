/*
 * Binds one inflated layout, whose root is a ConstraintLayout, to typed references for its
 * buttons, cards, linear layouts, text views, image and title bar, so callers don't have to look
 * views up themselves. Either inflate method builds the view tree from a single layout resource
 * and passes its root to bind. bind looks up twenty-one child views by resource ID in a fixed
 * order and stops at the first one that is absent. Only when every lookup succeeds does it call
 * the private constructor, which keeps the root and thirteen of the found views in public final
 * fields; getRoot hands that root back for display or attachment.
 */
package com.zennolor.BleLight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennolor.BleLight.ui.weight.TitleBarView;

public final class ActivityDeviceInfoEditBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button button1;

    @NonNull
    public final Button button2;

    @NonNull
    public final Button button3;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final CardView firstCard;

    @NonNull
    public final LinearLayout firstLayout;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LinearLayout secondLayout;

    @NonNull
    public final CardView secondCard;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TitleBarView titleBar;

    /**
     * Parameters arrive in exactly the order bind looks views up, from the first Button through
     * the TitleBarView. Fields are filled by position in that order, not by matching names, so a
     * field's name says little about which lookup supplied it.
     */
    private ActivityDeviceInfoEditBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
            @NonNull Button button2, @NonNull CardView cardView, @NonNull LinearLayout linearLayout,
            @NonNull TextView textView, @NonNull CardView cardView2, @NonNull ImageView imageView,
            @NonNull CardView cardView3, @NonNull LinearLayout linearLayout2, @NonNull TextView textView2,
            @NonNull CardView cardView4, @NonNull LinearLayout linearLayout3, @NonNull TextView textView3,
            @NonNull CardView cardView5, @NonNull LinearLayout linearLayout4, @NonNull TextView textView4,
            @NonNull Button button3, @NonNull Button button4, @NonNull Button button5,
            @NonNull ScrollView scrollView, @NonNull TitleBarView titleBarView) {
        this.rootView = rootView;
        // button1 takes the Button found eighteenth (the button4 argument), button3 the one found
        // seventeenth and firstButton the one found nineteenth; only button2 matches its own
        // argument name.
        this.button1 = button4;
        this.button2 = button2;
        this.button3 = button3;
        this.firstButton = button5;
        // firstCard is the first CardView bind finds, while secondCard is the third one
        // (cardView3). firstLayout and firstText come from the second LinearLayout and TextView
        // found, and secondLayout and secondText come from the third of each.
        this.firstCard = cardView;
        this.firstLayout = linearLayout2;
        this.firstText = textView2;
        this.imageView = imageView;
        this.secondLayout = linearLayout3;
        this.secondCard = cardView3;
        this.secondText = textView3;
        // thirdText is the first TextView bind finds, looked up before any of the numbered text
        // views.
        this.thirdText = textView;
        this.titleBar = titleBarView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the top-level view that ViewBinding requires; every public field refers to a
        // view that bind found beneath this root.
        return this.rootView;
    }

    @NonNull
    public static ActivityDeviceInfoEditBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root's own layout params from the XML are not applied and
        // the view is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceInfoEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToParent false so that the returned view is the layout root
        // itself and not the parent; a non-null parent only supplies layout params here.
        View view = inflater.inflate(2131492901, parent, false);
        // Attaches by hand after inflating so bind still receives the layout root. Passing true
        // with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ActivityDeviceInfoEditBinding bind(@NonNull View rootView) {
        // id always holds the ID of the lookup just attempted, and each lookup runs only if all
        // earlier ones succeeded. For example, if the first two buttons exist but the CardView
        // checked third is missing, control drops out of the nesting with id still holding that
        // third ID, and the message below names that view. All twenty-one views must exist for
        // bind to succeed.
        int id = 2131296384;
        // Each cast assumes the view under that ID has the expected class; a different widget type
        // throws ClassCastException rather than reaching the missing-view message.
        Button button = (Button) ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = 2131296435;
            Button button2 = (Button) ViewBindings.findChildViewById(rootView, id);
            if (button2 != null) {
                id = 2131296451;
                CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
                if (cardView != null) {
                    id = 2131296452;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (linearLayout != null) {
                        id = 2131296455;
                        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (textView != null) {
                            id = 2131296474;
                            CardView cardView2 = (CardView) ViewBindings.findChildViewById(rootView, id);
                            if (cardView2 != null) {
                                id = 2131296475;
                                ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (imageView != null) {
                                    id = 2131296476;
                                    CardView cardView3 = (CardView) ViewBindings.findChildViewById(rootView, id);
                                    if (cardView3 != null) {
                                        id = 2131296477;
                                        LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (linearLayout2 != null) {
                                            id = 2131296478;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (textView2 != null) {
                                                id = 2131296482;
                                                CardView cardView4 = (CardView) ViewBindings.findChildViewById(rootView, id);
                                                if (cardView4 != null) {
                                                    id = 2131296483;
                                                    LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (linearLayout3 != null) {
                                                        id = 2131296484;
                                                        TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (textView3 != null) {
                                                            id = 2131296485;
                                                            CardView cardView5 = (CardView) ViewBindings.findChildViewById(rootView, id);
                                                            if (cardView5 != null) {
                                                                id = 2131296486;
                                                                LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (linearLayout4 != null) {
                                                                    id = 2131296487;
                                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (textView4 != null) {
                                                                        id = 2131296741;
                                                                        Button button3 = (Button) ViewBindings.findChildViewById(rootView, id);
                                                                        if (button3 != null) {
                                                                            id = 2131296792;
                                                                            Button button4 = (Button) ViewBindings.findChildViewById(rootView, id);
                                                                            if (button4 != null) {
                                                                                id = 2131296802;
                                                                                Button button5 = (Button) ViewBindings.findChildViewById(rootView, id);
                                                                                if (button5 != null) {
                                                                                    id = 2131296828;
                                                                                    ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (scrollView != null) {
                                                                                        id = 2131296936;
                                                                                        TitleBarView titleBarView = (TitleBarView) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (titleBarView != null) {
                                                                                            // The root itself is cast to ConstraintLayout, so
                                                                                            // bind accepts only a root of that type. Arguments
                                                                                            // are passed in lookup order to match the
                                                                                            // constructor's parameters.
                                                                                            return new ActivityDeviceInfoEditBinding((ConstraintLayout) rootView, button, button2, cardView, linearLayout, textView, cardView2, imageView, cardView3, linearLayout2, textView2, cardView4, linearLayout3, textView3, cardView5, linearLayout4, textView4, button3, button4, button5, scrollView, titleBarView);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the saved id into its
        // readable package:type/name form for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
