/*
 * Binds the fragment_setting_list layout, whose root is a ScrollView. inflate creates the view
 * tree and hands it to bind. bind looks up nineteen children by ID in a fixed order and stops at
 * the first one that is absent, throwing with that view's resource name. When every lookup
 * succeeds, the constructor receives all nineteen views but keeps only seven LinearLayouts,
 * exposed as rowFirst through rowSeventh in lookup order. The buttons, edit text, switch and the
 * remaining row are checked for presence only.
 */
package com.zennolor.BleLight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennolor.BleLight.R;

public final class FragmentSettingListBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;
    /**
     * Row from the first lookup in bind, passed to the constructor as rowTime.
     */
    @NonNull
    public final LinearLayout rowFirst;
    /**
     * Row from the twelfth lookup, passed as rowTimePicker.
     */
    @NonNull
    public final LinearLayout rowSecond;
    /**
     * Row from the thirteenth lookup, passed as rowTimeVerify.
     */
    @NonNull
    public final LinearLayout rowThird;
    /**
     * Row from the fourteenth lookup, passed as rowInfo.
     */
    @NonNull
    public final LinearLayout rowFourth;
    /**
     * Row from the seventeenth lookup, passed as rowWifiSetting.
     */
    @NonNull
    public final LinearLayout rowFifth;
    /**
     * Row from the eighteenth lookup, passed as rowWifiPush.
     */
    @NonNull
    public final LinearLayout rowSixth;
    /**
     * Row from the nineteenth and last lookup, passed as rowDisplayImagePush.
     */
    @NonNull
    public final LinearLayout rowSeventh;

    /**
     * Parameters follow bind's lookup order exactly. Only the seven rows assigned below reach
     * fields, and the other twelve arguments are not stored. Reordering the parameters without
     * reordering the call in bind would silently shift which view lands in which field, because
     * many arguments share a type.
     */
    private FragmentSettingListBinding(@NonNull ScrollView rootView, @NonNull LinearLayout rowTime, @NonNull Button widgetTomewaz, @NonNull Button widgetBadge, @NonNull Button widgetMhf, @NonNull Button widgetPush, @NonNull Button widgetActiveDay, @NonNull Button widgetActiveTime, @NonNull Button widgetHours, @NonNull Button widgetMinutes, @NonNull Button widgetSeconds, @NonNull EditText id, @NonNull LinearLayout rowTimePicker, @NonNull LinearLayout rowTimeVerify, @NonNull LinearLayout rowInfo, @NonNull LinearLayout rowSwitch, @NonNull Switch widgetSwitch, @NonNull LinearLayout rowWifiSetting, @NonNull LinearLayout rowWifiPush, @NonNull LinearLayout rowDisplayImagePush) {
        this.rootView = rootView;
        this.rowFirst = rowTime;
        this.rowSecond = rowTimePicker;
        this.rowThird = rowTimeVerify;
        this.rowFourth = rowInfo;
        this.rowFifth = rowWifiSetting;
        this.rowSixth = rowWifiPush;
        this.rowSeventh = rowDisplayImagePush;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingListBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the ScrollView root gets no container layout params and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the ScrollView itself. The parent, when
        // given, only supplies layout params until the explicit addView below.
        View root = inflater.inflate(R.layout.fragment_setting_list, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true. A null parent here throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingListBinding bind(@NonNull View rootView) {
        // id is declared outside the labeled block so that the error path after the block can read
        // the ID of the failed lookup.
        int id;
        missingId: {
            // Trace: if the first row is found but the next button is not, id already holds the
            // second ID when the break runs, so the message names that button rather than the row.
            id = 2131296339;
            // findChildViewById returns a generic type that is cast to the declared local type. A
            // view of another class under this ID therefore throws ClassCastException rather than
            // taking the break.
            LinearLayout rowTime = ViewBindings.findChildViewById(rootView, 2131296339);
            if (rowTime == null) {
                break missingId;
            }

            id = 2131296390;
            Button widgetTomewaz = ViewBindings.findChildViewById(rootView, 2131296390);
            if (widgetTomewaz == null) {
                break missingId;
            }

            id = 2131296394;
            Button widgetBadge = ViewBindings.findChildViewById(rootView, 2131296394);
            if (widgetBadge == null) {
                break missingId;
            }

            id = 2131296395;
            Button widgetMhf = ViewBindings.findChildViewById(rootView, 2131296395);
            if (widgetMhf == null) {
                break missingId;
            }

            id = 2131296396;
            Button widgetPush = ViewBindings.findChildViewById(rootView, 2131296396);
            if (widgetPush == null) {
                break missingId;
            }

            id = 2131296397;
            Button widgetActiveDay = ViewBindings.findChildViewById(rootView, 2131296397);
            if (widgetActiveDay == null) {
                break missingId;
            }

            id = 2131296398;
            Button widgetActiveTime = ViewBindings.findChildViewById(rootView, 2131296398);
            if (widgetActiveTime == null) {
                break missingId;
            }

            id = 2131296399;
            Button widgetHours = ViewBindings.findChildViewById(rootView, 2131296399);
            if (widgetHours == null) {
                break missingId;
            }

            id = 2131296400;
            Button widgetMinutes = ViewBindings.findChildViewById(rootView, 2131296400);
            if (widgetMinutes == null) {
                break missingId;
            }

            id = 2131296401;
            Button widgetSeconds = ViewBindings.findChildViewById(rootView, 2131296401);
            if (widgetSeconds == null) {
                break missingId;
            }

            id = 2131296518;
            EditText idEditText = ViewBindings.findChildViewById(rootView, 2131296518);
            if (idEditText == null) {
                break missingId;
            }

            id = 2131296523;
            LinearLayout rowTimePicker = ViewBindings.findChildViewById(rootView, 2131296523);
            if (rowTimePicker == null) {
                break missingId;
            }

            id = 2131296524;
            LinearLayout rowTimeVerify = ViewBindings.findChildViewById(rootView, 2131296524);
            if (rowTimeVerify == null) {
                break missingId;
            }

            id = 2131296626;
            LinearLayout rowInfo = ViewBindings.findChildViewById(rootView, 2131296626);
            if (rowInfo == null) {
                break missingId;
            }

            id = 2131296658;
            LinearLayout rowSwitch = ViewBindings.findChildViewById(rootView, 2131296658);
            if (rowSwitch == null) {
                break missingId;
            }

            id = 2131296889;
            Switch widgetSwitch = ViewBindings.findChildViewById(rootView, 2131296889);
            if (widgetSwitch == null) {
                break missingId;
            }

            id = 2131297030;
            LinearLayout rowWifiSetting = ViewBindings.findChildViewById(rootView, 2131297030);
            if (rowWifiSetting == null) {
                break missingId;
            }

            id = 2131297031;
            LinearLayout rowWifiPush = ViewBindings.findChildViewById(rootView, 2131297031);
            if (rowWifiPush == null) {
                break missingId;
            }

            id = 2131297039;
            LinearLayout rowDisplayImagePush = ViewBindings.findChildViewById(rootView, 2131297039);
            if (rowDisplayImagePush == null) {
                break missingId;
            }

            // All nineteen lookups succeeded. The cast requires the layout root to be a
            // ScrollView, or it throws ClassCastException.
            return new FragmentSettingListBinding((ScrollView) rootView, rowTime, widgetTomewaz,
                    widgetBadge, widgetMhf, widgetPush, widgetActiveDay, widgetActiveTime,
                    widgetHours, widgetMinutes, widgetSeconds, idEditText, rowTimePicker, rowTimeVerify,
                    rowInfo, rowSwitch, widgetSwitch, rowWifiSetting, rowWifiPush,
                    rowDisplayImagePush);
        }
        // This point is reached only through a break, with id set to the first ID whose lookup
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
