/*
 * Satisfies the ViewBinding contract by returning its single ConstraintLayout field from getRoot;
 * it holds no other view references.
 */
package com.zennolor.BleLight.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class DialogGateWayBusyBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
