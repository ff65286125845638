/*
 * Binds the fragment_light_comfortable_control layout under a ConstraintLayout root and exposes a
 * ThumbValueSeekBar, a TableView and a title text view. bind requires six children to be found by
 * id before it calls the private constructor, which maps colorTemperatureView to seekBar and
 * text07 to titleText. The inflate overloads inflate the layout and route it through bind. A
 * layout missing any of the six therefore fails with NullPointerException naming the first absent
 * id in lookup order.
 */
package com.zennolor.BleLight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.view.TableView;
import com.zennolor.BleLight.ui.weight.ThumbValueSeekBar;

public final class FragmentLightComfortableControlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThumbValueSeekBar seekBar;

  @NonNull
  public final TableView tableView;

  @NonNull
  public final TextView titleText;

  private FragmentLightComfortableControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThumbValueSeekBar colorTemperatureView, @NonNull TableView tableView,
      @NonNull TextView text07, @NonNull TextView text08, @NonNull ConstraintLayout third,
      @NonNull TextView unit) {
    this.rootView = rootView;
    this.seekBar = colorTemperatureView;
    this.tableView = tableView;
    this.titleText = text07;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLightComfortableControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLightComfortableControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind always receives the layout's own root; attachment is done
    // by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_light_comfortable_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLightComfortableControlBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing view can be named in the exception.
    int id;
    // Lookups stop at the first null; for example, if the table view and unit are both missing, id
    // still holds the table view's id when the block is left, and that is the one reported.
    missingId: {
      id = 2131296367;
      ThumbValueSeekBar colorTemperatureView = ViewBindings.findChildViewById(rootView, id);
      if (colorTemperatureView == null) {
        break missingId;
      }

      id = 2131296418;
      TableView tableView = ViewBindings.findChildViewById(rootView, id);
      if (tableView == null) {
        break missingId;
      }

      id = 2131296897;
      TextView text07 = ViewBindings.findChildViewById(rootView, id);
      if (text07 == null) {
        break missingId;
      }

      id = 2131296898;
      TextView text08 = ViewBindings.findChildViewById(rootView, id);
      if (text08 == null) {
        break missingId;
      }

      id = 2131296903;
      ConstraintLayout third = ViewBindings.findChildViewById(rootView, id);
      if (third == null) {
        break missingId;
      }

      id = 2131296906;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout assumes the layout's top element is one; another type
      // fails with ClassCastException.
      return new FragmentLightComfortableControlBinding((ConstraintLayout) rootView,
          colorTemperatureView, tableView, text07, text08, third, unit);
    }
    // getResourceName maps the failed id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
