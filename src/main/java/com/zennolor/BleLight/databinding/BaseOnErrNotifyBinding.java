/*
 * Keeps a LinearLayout root field and hands it out through getRoot to satisfy the ViewBinding
 * interface.
 */
package com.zennolor.BleLight.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BaseOnErrNotifyBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
