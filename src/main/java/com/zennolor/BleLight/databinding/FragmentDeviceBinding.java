/*
 * Binds a LinearLayout-rooted layout to its button, ViewPager2, MyTabLayout and label text view,
 * which it exposes as final public fields. Either inflate overload inflates the fragment_device
 * layout and hands the result to bind. bind looks up each child by resource id and throws
 * NullPointerException naming the first one that is absent. The constructor is private, so bind is
 * the only way an instance is made, and every field is non-null once it returns.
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
import androidx.viewpager2.widget.ViewPager2;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.weight.MyTabLayout;

public final class FragmentDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final MyTabLayout tabLayout;

  @NonNull
  public final TextView label;

  private FragmentDeviceBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull ViewPager2 pager, @NonNull MyTabLayout tabLayout, @NonNull TextView label) {
    this.rootView = rootView;
    this.button = button;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the layout's own root rather than
    // parent; attaching is done afterwards by addView, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block, skipping the constructor and falling through to
    // the exception below; lookups run in field order, so with both button and label absent only
    // the button's id is reported.
    missingId: {
      id = 2131296329;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131296489;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = 2131296623;
      MyTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131296931;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast assumes the bound root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new FragmentDeviceBinding((LinearLayout) rootView, button, pager, tabLayout, label);
    }
    // getResourceName turns the numeric id of the failed lookup into its resource name, so the
    // message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
