/*
 * Binds the activity_sleep_group_edit_top layout to typed references to its title bar and two row
 * layouts. inflate builds the view tree and calls bind. bind fetches the three views by id and
 * returns the binding, or throws naming the first id it could not find beneath the root.
 */
package com.zennolor.BleLight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.weight.TitleBarView;

/** View binding for the sleep group edit top screen: title bar and two rows. */
public final class ActivitySleepGroupEditTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBarView titleBar;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  /**
   * Private: instances come only from bind, with all three views already resolved.
   */
  private ActivitySleepGroupEditTopBinding(@NonNull LinearLayout rootView, @NonNull TitleBarView titleBar, @NonNull LinearLayout firstLayout, @NonNull LinearLayout secondLayout) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySleepGroupEditTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySleepGroupEditTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives only layout params; attaching happens below on request.
    View root = inflater.inflate(R.layout.activity_sleep_group_edit_top, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySleepGroupEditTopBinding bind(@NonNull View rootView) {
    // id keeps the value of the lookup that failed, so the missing view can be named.
    int id;
    // If first_layout is absent, the second lookup breaks out with id holding R.id.first_layout,
    // and second_layout is never looked up.
    missingId: {
      id = R.id.title_bar;
      TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.first_layout;
      // findChildViewById searches rootView's children and their descendants, not rootView itself,
      // so an id placed on the root element would not be found.
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.second_layout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      // The layout's root element must be a LinearLayout for this cast to succeed.
      return new ActivitySleepGroupEditTopBinding((LinearLayout) rootView, titleBar, firstLayout, secondLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
