/*
 * Holds a RelativeLayout root field and returns it from getRoot, the one method the ViewBinding
 * interface requires.
 */
package com.zennolor.BleLight.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BackTitlebarBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
