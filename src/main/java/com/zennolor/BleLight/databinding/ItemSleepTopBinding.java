/*
 * ViewBinding with a lone LinearLayout root field, returned unchanged by getRoot; it binds and
 * stores no child views.
 */
package com.zennolor.BleLight.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemSleepTopBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
