/*
 * Gives an inflated layout typed access to its LinearLayout root, a Button and a TitleBarView.
 * inflate creates the view detached, optionally attaches it, and passes it to bind. bind requires
 * a TextView, the Button and the title bar to be present, checked in that order, before it calls
 * the private constructor. If any is absent, bind throws with that view's resource name.
 */
package com.zennolor.BleLight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennolor.BleLight.ui.weight.TitleBarView;

import com.zennolor.BleLight.R;

public final class ActivityAppDataClearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TitleBarView titleBar;

  private ActivityAppDataClearBinding(@NonNull LinearLayout rootView,
      @NonNull TextView needClearTest, @NonNull Button relayoutButton,
      @NonNull TitleBarView titleBar) {
    this.rootView = rootView;
    // The public field named button receives the view found under R.id.button, the only id in this
    // lookup written symbolically.
    this.button = relayoutButton;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppDataClearBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppDataClearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the parent's layout params available while leaving attachment to
    // the explicit addView below.
    View root = inflater.inflate(2131492893, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppDataClearBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131296338;
      TextView needClearTest = ViewBindings.findChildViewById(rootView, id);
      if (needClearTest == null) {
        break missingId;
      }

      id = R.id.button;
      Button relayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (relayoutButton == null) {
        break missingId;
      }

      id = 2131296936;
      TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityAppDataClearBinding((LinearLayout) rootView, needClearTest, relayoutButton,
          titleBar);
    }
    // Only reached by a break, with id left at the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
