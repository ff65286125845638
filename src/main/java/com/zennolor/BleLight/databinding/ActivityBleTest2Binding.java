/*
 * Binds an inflated LinearLayout after checking that seven Buttons, a TitleBarView and a TextView
 * are all present. Only the root is kept and reached through getRoot; the child views are required
 * by bind and passed to the constructor. The inflate overloads create the view detached, attach it
 * when asked, and route through bind. bind throws an exception naming the first id it cannot find.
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

public final class ActivityBleTest2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Takes every looked-up child, so an instance exists only after each one was found, but it
   * stores only the root.
   */
  private ActivityBleTest2Binding(@NonNull LinearLayout rootView,
      @NonNull Button testButton, @NonNull Button enableGpsButton,
      @NonNull Button readButton, @NonNull Button writeButton,
      @NonNull Button statusButton, @NonNull Button readAll,
      @NonNull Button bright2Button, @NonNull TitleBarView titleBar,
      @NonNull TextView textView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBleTest2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBleTest2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false applies the parent's layout params without adding the
    // view; a null parent with attachToParent true would fail on addView.
    View root = inflater.inflate(2131492897, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBleTest2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run top to bottom and stop at the first null. For example, with both the title bar
      // and the final TextView absent, the exception names only the title bar's id.
      id = 2131296369;
      Button testButton = ViewBindings.findChildViewById(rootView, id);
      if (testButton == null) {
        break missingId;
      }

      id = 2131296374;
      Button enableGpsButton = ViewBindings.findChildViewById(rootView, id);
      if (enableGpsButton == null) {
        break missingId;
      }

      id = 2131296375;
      Button readButton = ViewBindings.findChildViewById(rootView, id);
      if (readButton == null) {
        break missingId;
      }

      id = 2131296376;
      Button writeButton = ViewBindings.findChildViewById(rootView, id);
      if (writeButton == null) {
        break missingId;
      }

      id = 2131296377;
      Button statusButton = ViewBindings.findChildViewById(rootView, id);
      if (statusButton == null) {
        break missingId;
      }

      id = 2131296378;
      Button readAll = ViewBindings.findChildViewById(rootView, id);
      if (readAll == null) {
        break missingId;
      }

      id = 2131296379;
      Button bright2Button = ViewBindings.findChildViewById(rootView, id);
      if (bright2Button == null) {
        break missingId;
      }

      id = 2131296936;
      TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = 2131296959;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityBleTest2Binding((LinearLayout) rootView, testButton, enableGpsButton,
          readButton, writeButton, statusButton, readAll, bright2Button, titleBar, textView);
    }
    // Reached only through a break, so id is the failed lookup and getResourceName gives a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
