/*
 * Binds the Wi-Fi setting layout, exposing an icon, a save button, the title bar, an EditText and
 * a Spinner. inflate creates the tree and calls bind, which looks up the five children by literal
 * id in order and passes them to the private constructor. The first child not found ends the
 * search with a NullPointerException carrying its resource name. Each field is set from a lookup
 * that passed its null check, so no field of a returned binding is null.
 */
package com.zennolor.BleLight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.weight.TitleBarView;

public final class ActivityWifiSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TitleBarView titleBar;

  @NonNull
  public final EditText ssidInput;

  /**
   * bind sets no adapter, so the spinner's entries come from the layout or from callers.
   */
  @NonNull
  public final Spinner securitySpinner;

  private ActivityWifiSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconImage, @NonNull Button saveButton,
      @NonNull TitleBarView titleBar,
      @NonNull EditText ssidInput, @NonNull Spinner securitySpinner) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.saveButton = saveButton;
    this.titleBar = titleBar;
    this.ssidInput = ssidInput;
    this.securitySpinner = securitySpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWifiSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWifiSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the layout root is returned; addView attaches it when asked.
    View root = inflater.inflate(R.layout.activity_wifi_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWifiSettingBinding bind(@NonNull View rootView) {

    int id;
    missingId: {
      // If the icon is present but the save button is not, the break leaves id at 2131296722 and
      // the message names that resource.
      id = 2131296614;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131296722;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = 2131296936;
      TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = 2131297040;
      EditText ssidInput = ViewBindings.findChildViewById(rootView, id);
      if (ssidInput == null) {
        break missingId;
      }

      id = 2131297041;
      Spinner securitySpinner = ViewBindings.findChildViewById(rootView, id);
      if (securitySpinner == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root element; argument order matches the constructor's
      // parameter list.
      return new ActivityWifiSettingBinding((LinearLayout) rootView, iconImage, saveButton, titleBar, ssidInput, securitySpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
