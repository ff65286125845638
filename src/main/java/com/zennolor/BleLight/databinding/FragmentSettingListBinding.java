package com.zennolor.BleLight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennolor.BleLight.R;

/**
 * Binding for the setting list layout, rooted at a ScrollView. The seven rows are, top to bottom:
 * data upload, data download, users, labels, Wi-Fi, app version and data clear.
 */
public final class FragmentSettingListBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final LinearLayout rowFirst;
    @NonNull
    public final LinearLayout rowSecond;
    @NonNull
    public final LinearLayout rowThird;
    @NonNull
    public final LinearLayout rowFourth;
    @NonNull
    public final LinearLayout rowFifth;
    @NonNull
    public final LinearLayout rowSixth;
    @NonNull
    public final LinearLayout rowSeventh;

    private FragmentSettingListBinding(@NonNull ScrollView rootView, @NonNull LinearLayout rowFirst, @NonNull LinearLayout rowSecond, @NonNull LinearLayout rowThird, @NonNull LinearLayout rowFourth, @NonNull LinearLayout rowFifth, @NonNull LinearLayout rowSixth, @NonNull LinearLayout rowSeventh) {
        this.rootView = rootView;
        this.rowFirst = rowFirst;
        this.rowSecond = rowSecond;
        this.rowThird = rowThird;
        this.rowFourth = rowFourth;
        this.rowFifth = rowFifth;
        this.rowSixth = rowSixth;
        this.rowSeventh = rowSeventh;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout attributes on the root in XML are not resolved until the view
        // is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here. Attaching happens below, so bind always gets the inflated
        // root itself.
        View root = inflater.inflate(R.layout.fragment_setting_list, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingListBinding bind(@NonNull View rootView) {
        // Holds the ID of the view being looked up, so it names the missing view when the block is
        // left early.
        int id;
        // Lookups run in a fixed order. The first absent view stops the rest, so only that one is
        // reported even if several are missing.
        missingId: {
            id = R.id.setting_device_data_upload;
            LinearLayout rowFirst = ViewBindings.findChildViewById(rootView, id);
            if (rowFirst == null) {
                break missingId;
            }

            id = R.id.setting_device_data_download;
            LinearLayout rowSecond = ViewBindings.findChildViewById(rootView, id);
            if (rowSecond == null) {
                break missingId;
            }

            id = R.id.setting_auth_user;
            LinearLayout rowThird = ViewBindings.findChildViewById(rootView, id);
            if (rowThird == null) {
                break missingId;
            }

            id = R.id.setting_label;
            LinearLayout rowFourth = ViewBindings.findChildViewById(rootView, id);
            if (rowFourth == null) {
                break missingId;
            }

            id = R.id.setting_wifi;
            LinearLayout rowFifth = ViewBindings.findChildViewById(rootView, id);
            if (rowFifth == null) {
                break missingId;
            }

            id = R.id.setting_app_version;
            LinearLayout rowSixth = ViewBindings.findChildViewById(rootView, id);
            if (rowSixth == null) {
                break missingId;
            }

            id = R.id.setting_data_clear;
            LinearLayout rowSeventh = ViewBindings.findChildViewById(rootView, id);
            if (rowSeventh == null) {
                break missingId;
            }

            // rootView must be a ScrollView, or this cast throws ClassCastException.
            return new FragmentSettingListBinding((ScrollView) rootView, rowFirst, rowSecond, rowThird, rowFourth, rowFifth, rowSixth, rowSeventh);
        }
        // getResourceName turns the numeric ID into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
