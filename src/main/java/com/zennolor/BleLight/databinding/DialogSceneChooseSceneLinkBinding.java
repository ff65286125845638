/*
 * Satisfies the ViewBinding contract by returning its single LinearLayout field from getRoot; it
 * holds no other view references.
 */
package com.zennolor.BleLight.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogSceneChooseSceneLinkBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
