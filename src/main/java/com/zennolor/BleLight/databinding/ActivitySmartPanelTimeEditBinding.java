/*
 * Binds the views of layout activity_smart_panel_time_edit to typed fields. inflate builds the
 * view tree, optionally adds it to a parent, and hands the root to bind. bind finds the title bar,
 * list and text view by id and returns a binding only if every one exists. Otherwise it throws
 * with the resource name of the first id not found.
 */
package com.zennolor.BleLight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.weight.TitleBarView;

/** View binding for the smart panel timer screen: title bar, list and an action text. */
public final class ActivitySmartPanelTimeEditBinding implements ViewBinding {
  /**
   * getRoot returns this view, and bind casts the root it is given to LinearLayout, so the
   * layout's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBarView titleBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView;

  private ActivitySmartPanelTimeEditBinding(@NonNull LinearLayout rootView, @NonNull TitleBarView titleBar, @NonNull RecyclerView recyclerView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmartPanelTimeEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a root with no parent that is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmartPanelTimeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives only layout params; attaching happens below on request.
    View root = inflater.inflate(R.layout.activity_smart_panel_time_edit, parent, false);
    // Passing true with a null parent fails on addView, so a parent is required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmartPanelTimeEditBinding bind(@NonNull View rootView) {
    // id keeps the value of the lookup that failed, so the missing view can be named.
    int id;
    // The checks stop at the first missing view, and the views after it are not looked up. With
    // title_bar present and recycler_view absent, text_view is never searched.
    missingId: {
      id = R.id.title_bar;
      TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when all three lookups returned a view.
      return new ActivitySmartPanelTimeEditBinding((LinearLayout) rootView, titleBar, recyclerView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
