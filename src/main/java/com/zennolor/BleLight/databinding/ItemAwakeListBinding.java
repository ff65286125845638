/*
 * Minimal ViewBinding holding a RelativeLayout root field, handed back unchanged by getRoot with
 * no child view references.
 */
package com.zennolor.BleLight.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemAwakeListBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
