/*
 * Keeps a ConstraintLayout root field and returns it from getRoot, the single method the
 * ViewBinding interface asks for.
 */
package com.zennolor.BleLight.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DeviceBluetoothCommErrBinding implements ViewBinding {
    @NonNull
    private ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
