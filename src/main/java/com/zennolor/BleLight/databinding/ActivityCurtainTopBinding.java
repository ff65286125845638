/*
 * Binds an inflated LinearLayout, exposing three TextViews, a Switch, a ThumbValueSeekBar, a
 * SwipeRefreshLayout and a TitleBarView alongside the root. Callers use either inflate overload,
 * which creates the view detached, optionally adds it to the parent, and passes it to bind. bind
 * resolves the seven children in a fixed order. It constructs the binding only when every child is
 * present and otherwise throws with the first missing resource name.
 */
package com.zennolor.BleLight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennolor.BleLight.ui.weight.ThumbValueSeekBar;
import com.zennolor.BleLight.ui.weight.TitleBarView;

public final class ActivityCurtainTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final Switch toggle;

  @NonNull
  public final ThumbValueSeekBar thumbSeekBar;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TitleBarView titleBar;

  @NonNull
  public final TextView thirdText;

  /**
   * Every child is kept as a public final field, so after bind callers reach the switch, seek bar
   * and refresh layout directly.
   */
  private ActivityCurtainTopBinding(@NonNull LinearLayout rootView, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull Switch toggle,
      @NonNull ThumbValueSeekBar thumbSeekBar, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull TitleBarView titleBar, @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.toggle = toggle;
    this.thumbSeekBar = thumbSeekBar;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCurtainTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCurtainTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use the parent's layout params
    // without adding the view; attachment is done explicitly below.
    View root = inflater.inflate(2131492899, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCurtainTopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = 2131296385;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131296544;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131296790;
      // findChildViewById returns a generic type inferred from the local variable, so a view of
      // another class under this id fails with ClassCastException at this assignment rather than
      // at the null check.
      Switch toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = 2131296845;
      ThumbValueSeekBar thumbSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (thumbSeekBar == null) {
        break missingId;
      }

      id = 2131296891;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = 2131296936;
      TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = 2131297032;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityCurtainTopBinding((LinearLayout) rootView, firstText, secondText, toggle,
          thumbSeekBar, refreshLayout, titleBar, thirdText);
    }
    // Reached only through a break, so id is the first lookup that returned null and the message
    // carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
