/*
 * Wraps an inflated layout so callers get its ConstraintLayout root, a LinearLayout, a
 * RecyclerView and a TitleBarView as typed fields instead of repeated findViewById calls. Both
 * inflate overloads lead into bind. bind looks up every required child by id and then either
 * builds the binding through the private constructor or throws an exception naming the first
 * missing view. The binding only holds references set once at construction.
 */
package com.zennolor.BleLight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennolor.BleLight.ui.weight.TitleBarView;

public final class ActivityAddDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBarView titleBar;

  private ActivityAddDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull Button researchButton,
      @NonNull RecyclerView recyclerView, @NonNull TitleBarView titleBar) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // without adding the view; attaching happens separately below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(2131492892, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddDeviceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131296725;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = 2131296791;
      Button researchButton = ViewBindings.findChildViewById(rootView, id);
      if (researchButton == null) {
        break missingId;
      }

      id = 2131296841;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131296936;
      TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a root of any other type throws
      // ClassCastException here.
      return new ActivityAddDeviceBinding((ConstraintLayout) rootView, linearLayout, researchButton,
          recyclerView, titleBar);
    }
    // Reached only through a break, so id still holds the lookup that returned null; for example,
    // if the Button lookup fails, the message names the Button's resource rather than the
    // RecyclerView's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
