/*
 * Binds the Wi-Fi config layout to a CheckBox, two buttons and a title bar, all required. inflate
 * builds the tree without attaching, adds it to the parent if asked, then calls bind. bind finds
 * each child by literal id in order, returns a new instance once all four are present and
 * otherwise throws a NullPointerException naming the first one missing.
 */
package com.zennolor.BleLight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.weight.TitleBarView;

public final class ActivityWifiConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox agreeCheckBox;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TitleBarView titleBar;

  /**
   * Parameter order differs from field order and must match bind's call: cancel, confirm, title
   * bar, then check box.
   */
  private ActivityWifiConfigBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull Button confirmButton,
      @NonNull TitleBarView titleBar,
      @NonNull CheckBox agreeCheckBox) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.titleBar = titleBar;
    this.agreeCheckBox = agreeCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_wifi_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiConfigBinding bind(@NonNull View rootView) {

    int id;
    missingId: {
      // Lookups do not run in ascending id order: this id is checked before the lower
      // confirmButton id, so with both views missing the message names the cancel button's
      // resource.
      id = 2131296848;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // Same literal id as saveButton in the Wi-Fi setting binding.
      id = 2131296722;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131296936;
      TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = 2131297038;
      CheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      // Reached only when all four were found; the root must be a LinearLayout.
      return new ActivityWifiConfigBinding((LinearLayout) rootView, cancelButton, confirmButton, titleBar, agreeCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
