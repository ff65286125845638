/*
 * Binds a LinearLayout root to a Button, two EditListItem views, a RecyclerView, a TitleBarView
 * and two TextViews. inflate builds the view tree, optionally attaches it to a parent, and passes
 * the root to bind. bind resolves the seven children in a fixed order and calls the private
 * constructor, or throws with the resource name of the first ID not found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennolor.BleLight.ui.weight.EditListItem;
import com.zennolor.BleLight.ui.weight.TitleBarView;

public final class ActivitySleepAddGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  /**
   * The views at the IDs used for itemFirst and itemSecond must be EditListItem instances; another
   * class makes bind throw ClassCastException.
   */
  @NonNull
  public final EditListItem itemFirst;

  @NonNull
  public final EditListItem itemSecond;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBarView titleBar;

  /**
   * Constructor parameters map by position: tvBluetooth fills firstText and tvBluetoothGroup fills
   * secondText.
   */
  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  private ActivitySleepAddGroupBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull EditListItem itemFirst, @NonNull EditListItem itemSecond,
      @NonNull RecyclerView recyclerView, @NonNull TitleBarView titleBar,
      @NonNull TextView tvBluetooth, @NonNull TextView tvBluetoothGroup) {
    this.rootView = rootView;
    this.button = button;
    this.itemFirst = itemFirst;
    this.itemSecond = itemSecond;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.firstText = tvBluetooth;
    this.secondText = tvBluetoothGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySleepAddGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySleepAddGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is done by hand below so that it
    // happens only when attachToParent is true.
    View root = inflater.inflate(2131492916, parent, false);
    // parent must be non-null in this branch, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySleepAddGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that the first missing view can be reported.
    int id;
    // A failed lookup breaks out with id holding that lookup's ID. For example, if the Button and
    // both EditListItem views are found but the RecyclerView is not, id is 2131296855 and the
    // message names that resource.
    missingId: {
      id = 2131296406;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131296591;
      EditListItem itemFirst = ViewBindings.findChildViewById(rootView, id);
      if (itemFirst == null) {
        break missingId;
      }

      id = 2131296592;
      EditListItem itemSecond = ViewBindings.findChildViewById(rootView, id);
      if (itemSecond == null) {
        break missingId;
      }

      id = 2131296855;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131296936;
      TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = 2131296960;
      TextView tvBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (tvBluetooth == null) {
        break missingId;
      }

      id = 2131297009;
      TextView tvBluetoothGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvBluetoothGroup == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast also requires the root itself to be
      // a LinearLayout.
      return new ActivitySleepAddGroupBinding((LinearLayout) rootView, button, itemFirst, itemSecond,
          recyclerView, titleBar, tvBluetooth, tvBluetoothGroup);
    }
    // getResourceName throws Resources.NotFoundException if the failed ID is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
