/*
 * Wraps an inflated activity_sleep_group_edit layout in typed fields for the title bar, two row
 * layouts, five text views, a switch and a button. inflate creates the view tree and hands it to
 * bind. bind resolves all ten child views by id in a fixed order and builds the binding only when
 * every one is found. Otherwise it throws a NullPointerException naming the first one absent.
 * Screen code reads and updates the views through these final fields.
 */
package com.zennolor.BleLight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.weight.TitleBarView;

/** View binding for the sleep group edit screen: time and repeat rows, switch and delete button. */
public final class ActivitySleepGroupEditBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind means the layout's root element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBarView titleBar;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final Switch switchControl;

  @NonNull
  public final Button button;

  /**
   * Only bind calls this, after each argument has been checked for null.
   */
  private ActivitySleepGroupEditBinding(@NonNull LinearLayout rootView, @NonNull TitleBarView titleBar, @NonNull LinearLayout firstLayout, @NonNull TextView textView1, @NonNull TextView textView2, @NonNull LinearLayout secondLayout, @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5, @NonNull Switch switchControl, @NonNull Button button) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.firstLayout = firstLayout;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.secondLayout = secondLayout;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.switchControl = switchControl;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySleepGroupEditBinding inflate(@NonNull LayoutInflater inflater) {
    // The short form passes a null parent and false, so the root is neither attached nor given
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySleepGroupEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives only layout params; attaching happens below on request.
    View root = inflater.inflate(R.layout.activity_sleep_group_edit, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null, because addView is
      // called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySleepGroupEditBinding bind(@NonNull View rootView) {
    // id keeps the value of the lookup that failed, so the missing view can be named.
    int id;
    // Each step sets id before its lookup, so a break leaves id on the view that was not found.
    // With ten lookups, a layout lacking both text_view_3 and button reports text_view_3, the
    // earlier of the two.
    missingId: {
      id = R.id.title_bar;
      TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.first_layout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.text_view_1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.text_view_2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.second_layout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.text_view_3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.text_view_4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.text_view_5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.switch_control;
      // The lookup is generic and its result is checked against the declared variable type, so a
      // view with this id but of another class fails here with ClassCastException.
      Switch switchControl = ViewBindings.findChildViewById(rootView, id);
      if (switchControl == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed.
      return new ActivitySleepGroupEditBinding((LinearLayout) rootView, titleBar, firstLayout, textView1, textView2, secondLayout, textView3, textView4, textView5, switchControl, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric id into its package:type/name form, so the exception
    // message shows a readable view name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
