/*
 * Bare ViewBinding keeping only a ConstraintLayout root field, which getRoot passes back directly
 * without any child view lookups.
 */
package com.zennolor.BleLight.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemDeviceListBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
