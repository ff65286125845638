/*
 * Holds one LinearLayout root field, which getRoot returns unchanged as required by the
 * ViewBinding interface it implements.
 */
package com.zennolor.BleLight.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BaseUploadNotifyWithGattConnectingBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
