/*
 * Binds a layout rooted at a LinearLayout with a button, two text views, two image views, a swipe
 * refresh layout and a title bar. bind finds all seven ids under the root in a fixed order and
 * throws naming the first missing one. The constructor then assigns fields by argument position.
 * Six of the seven found views are kept in public fields, and parameter names differ from the
 * fields they feed, so following a field means tracing the argument list.
 */
package com.zennolor.BleLight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennolor.BleLight.ui.weight.TitleBarView;

/** View binding for the relay unit top activity layout. */
public final class ActivityRelayUnitTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TitleBarView titleBar;

  @NonNull
  public final TextView textView;

  /**
   * Parameters receive bind's locals in order: footerText gets the text view under the second id,
   * iconView the image under the third, imageView the image under the fourth, and textWarup the
   * text view under the last id.
   */
  private ActivityRelayUnitTopBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull TextView footerText, @NonNull ImageView iconView, @NonNull ImageView imageView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TitleBarView titleBar,
      @NonNull TextView textWarup) {
    this.rootView = rootView;
    this.button = button;
    // The public footerText therefore holds the text view under the last id, while textView below
    // holds the one under the second id.
    this.footerText = textWarup;
    // The public iconView holds the second image view bind found (its imageView2); the first one,
    // passed as iconView, is checked for presence but not stored.
    this.iconView = imageView;
    this.swipeRefresh = swipeRefresh;
    this.titleBar = titleBar;
    this.textView = footerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRelayUnitTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRelayUnitTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492912, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRelayUnitTopBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131296510;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131296544;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131296562;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131296739;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = 2131296891;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = 2131296936;
      TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = 2131297032;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Since iconView and imageView2 share a type, swapping them here would still compile and
      // would exchange which image the public iconView field holds.
      return new ActivityRelayUnitTopBinding((LinearLayout) rootView, button, textView, iconView,
          imageView2, swipeRefresh, titleBar, textView2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
