/*
 * Implements ViewBinding for a DrawerLayout-rooted layout, with getRoot as its only method,
 * returning the rootView field.
 */
package com.zennolor.BleLight.databinding;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  private DrawerLayout rootView;

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }
}
