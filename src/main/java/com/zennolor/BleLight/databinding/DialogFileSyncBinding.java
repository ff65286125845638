/*
 * Stores a ConstraintLayout root field that getRoot returns, which is all the ViewBinding
 * interface requires.
 */
package com.zennolor.BleLight.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogFileSyncBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
