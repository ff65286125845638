/*
 * Collects the edit text, title bar and text view of one inflated layout into final fields; the
 * outer LinearLayout is kept privately and exposed through getRoot. Callers either inflate through
 * one of the two inflate methods or hand an existing view to bind, and both routes end in the same
 * lookups. The lookups run in the order edit text, title bar, text view, and the first that fails
 * decides which resource name appears in the exception.
 */
package com.zennolor.BleLight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennolor.BleLight.ui.weight.TitleBarView;

/** View binding for the name edit activity layout. */
public final class ActivityNameeditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TitleBarView titleBar;

  @NonNull
  public final TextView textView;

  private ActivityNameeditBinding(@NonNull LinearLayout rootView, @NonNull EditText editText,
      @NonNull TitleBarView titleBar, @NonNull TextView textView) {
    this.rootView = rootView;
    this.editText = editText;
    this.titleBar = titleBar;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNameeditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's own
    // layout attributes are not turned into params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNameeditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492909, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNameeditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131296714;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = 2131296936;
      TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = 2131296977;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ActivityNameeditBinding((LinearLayout) rootView, editText, titleBar, textView);
    }
    // Reached only through a break, so id still holds the lookup that failed. getResourceName
    // turns it into a readable name and throws its own exception if the resources do not know the
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
