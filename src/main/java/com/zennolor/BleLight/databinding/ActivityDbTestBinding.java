/*
 * Implements ViewBinding for a ConstraintLayout-rooted layout; getRoot, its only method, returns
 * the value held in the rootView field.
 */
package com.zennolor.BleLight.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityDbTestBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
