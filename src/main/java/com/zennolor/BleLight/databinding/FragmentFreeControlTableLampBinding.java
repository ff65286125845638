/*
 * Binds the fragment_free_control_table_lamp layout, rooted in a ConstraintLayout, and keeps five
 * of its child views as public fields: two ThumbValueSeekBar controls, a ConstraintLayout and two
 * text views. bind looks up sixteen children by id in a fixed order and passes all of them to the
 * private constructor, which stores only the ones it exposes. Any single missing child makes bind
 * throw NullPointerException with that child's resource name, so the layout must contain all
 * sixteen. The inflate overloads feed their inflated view to bind.
 */
package com.zennolor.BleLight.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.weight.ThumbValueSeekBar;

public final class FragmentFreeControlTableLampBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThumbValueSeekBar secondSeekBar;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ThumbValueSeekBar seekBar;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView unitText;

  /**
   * Fields take their values from differently named parameters: secondSeekBar from
   * colorTemperatureView, layout from first, seekBar from hueSeekBar2, valueText from text08 and
   * unitText from unit.
   */
  private FragmentFreeControlTableLampBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout anim, @NonNull ThumbValueSeekBar colorTemperatureView,
      @NonNull TextView customTitle, @NonNull ConstraintLayout first,
      @NonNull ThumbValueSeekBar hueSeekBar2, @NonNull TextView lightText,
      @NonNull ImageView lightbulb, @NonNull TextView min, @NonNull TextView max,
      @NonNull TextView nowLight, @NonNull ImageView redPoint, @NonNull LinearLayout second,
      @NonNull TextView text07, @NonNull TextView text08, @NonNull ConstraintLayout third,
      @NonNull TextView unit) {
    this.rootView = rootView;
    this.secondSeekBar = colorTemperatureView;
    this.layout = first;
    this.seekBar = hueSeekBar2;
    this.valueText = text08;
    this.unitText = unit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreeControlTableLampBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFreeControlTableLampBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the value returned is the layout root that bind expects; when
    // attachToParent is true the root is added afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_free_control_table_lamp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFreeControlTableLampBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing view can be named in the exception.
    int id;
    // Lookups run in the order the constructor arguments are listed and the first null breaks out,
    // so only the earliest missing view reaches the exception; for example, with first and unit
    // both absent, id still holds the id set before the first lookup.
    missingId: {
      id = 2131296366;
      ConstraintLayout anim = ViewBindings.findChildViewById(rootView, id);
      if (anim == null) {
        break missingId;
      }

      id = 2131296368;
      ThumbValueSeekBar colorTemperatureView = ViewBindings.findChildViewById(rootView, id);
      if (colorTemperatureView == null) {
        break missingId;
      }

      id = 2131296436;
      TextView customTitle = ViewBindings.findChildViewById(rootView, id);
      if (customTitle == null) {
        break missingId;
      }

      id = 2131296438;
      ConstraintLayout first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      id = 2131296439;
      ThumbValueSeekBar hueSeekBar2 = ViewBindings.findChildViewById(rootView, id);
      if (hueSeekBar2 == null) {
        break missingId;
      }

      id = 2131296440;
      TextView lightText = ViewBindings.findChildViewById(rootView, id);
      if (lightText == null) {
        break missingId;
      }

      id = 2131296450;
      ImageView lightbulb = ViewBindings.findChildViewById(rootView, id);
      if (lightbulb == null) {
        break missingId;
      }

      id = 2131296453;
      TextView min = ViewBindings.findChildViewById(rootView, id);
      if (min == null) {
        break missingId;
      }

      id = 2131296454;
      TextView max = ViewBindings.findChildViewById(rootView, id);
      if (max == null) {
        break missingId;
      }

      id = 2131296552;
      android.widget.TextView nowLight = ViewBindings.findChildViewById(rootView, id);
      if (nowLight == null) {
        break missingId;
      }

      id = 2131296561;
      ImageView redPoint = ViewBindings.findChildViewById(rootView, id);
      if (redPoint == null) {
        break missingId;
      }

      id = 2131296638;
      LinearLayout second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      id = 2131296897;
      TextView text07 = ViewBindings.findChildViewById(rootView, id);
      if (text07 == null) {
        break missingId;
      }

      id = 2131296898;
      android.widget.TextView text08 = ViewBindings.findChildViewById(rootView, id);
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

      // The cast requires the bound root to be a ConstraintLayout; otherwise ClassCastException is
      // thrown even though every child was found.
      return new FragmentFreeControlTableLampBinding((ConstraintLayout) rootView, anim,
          colorTemperatureView, customTitle, first, hueSeekBar2, lightText, lightbulb, min, max,
          nowLight, redPoint, second, text07, text08, third, unit);
    }
    // Resolves the id of the failed lookup back to its resource name so the exception identifies
    // which of the sixteen views the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
