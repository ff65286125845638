/*
 * Binds a layout rooted at a LinearLayout that holds a button, a seek bar, three channel rows with
 * labels and dividers, a swipe refresh layout and a title bar. bind looks up twenty ids in a fixed
 * order and throws on the first one absent, so the layout must contain every one of them even
 * though only some end up in public fields. The constructor then maps bind's locals onto fields by
 * position. Its parameter names do not line up with those locals, so each field has to be traced
 * through both argument lists.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import com.zennolor.BleLight.R;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennolor.BleLight.ui.weight.ThumbValueSeekBar;
import com.zennolor.BleLight.ui.weight.TitleBarView;

/** View binding for the relay switch top activity layout. */
public final class ActivityRelaySwitchTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  /**
   * Holds the view bind finds under the last id in its sequence (its local textWarup), not the one
   * bind's local footerText found.
   */
  @NonNull
  public final TextView footerText;

  @NonNull
  public final ThumbValueSeekBar seekBar;

  @NonNull
  public final ConstraintLayout firstLayout;

  @NonNull
  public final ConstraintLayout secondLayout;

  @NonNull
  public final ConstraintLayout thirdLayout;

  /** The version upgrade link beside the version text. */
  @NonNull
  public final TextView textView;

  /** The on/off labels of the three channels. */
  @NonNull
  public final TextView firstLabel;

  /**
   * firstLabel, secondLabel and thirdLabel receive bind's locals textView2, textView3 and
   * textView4, so the labels follow the three ids looked up right after the row layouts.
   */
  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  /**
   * The three dividers are typed plain View, so any widget class with these ids satisfies bind.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TitleBarView titleBar;

  /**
   * Arguments arrive in bind's lookup order, but several parameter names differ from the locals
   * passed in. footerKey receives bind's footerValue, footerValue receives bind's textView, and
   * textView through textView3 receive textView2 through textView4. footerLayout, footerText,
   * footerKey, iconView and title are accepted but not stored.
   */
  private ActivityRelaySwitchTopBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout footerLayout, @NonNull TextView footerText,
      @NonNull TextView footerKey, @NonNull Button button, @NonNull TextView footerValue,
      @NonNull ImageView iconView, @NonNull ThumbValueSeekBar seekBar,
      @NonNull ConstraintLayout firstLayout, @NonNull ConstraintLayout secondLayout,
      @NonNull ConstraintLayout thirdLayout, @NonNull TextView textView,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull View view,
      @NonNull View view2, @NonNull View view3, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TextView title, @NonNull TitleBarView titleBar, @NonNull TextView textWarup) {
    this.rootView = rootView;
    this.button = button;
    this.footerText = textWarup;
    this.seekBar = seekBar;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    // The field textView therefore holds bind's local textView, found under the fifth id, because
    // that local is passed in the constructor's footerValue slot.
    this.textView = footerValue;
    this.firstLabel = textView;
    this.secondLabel = textView2;
    this.thirdLabel = textView3;
    // The dividers are assigned in lookup order, so divider1 to divider3 follow the three
    // consecutive ids checked after the labels.
    this.divider1 = view;
    this.divider2 = view2;
    this.divider3 = view3;
    this.swipeRefresh = swipeRefresh;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRelaySwitchTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRelaySwitchTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the LinearLayout root that bind casts.
    // Attachment, when asked for, is done with addView and needs a non-null parent.
    View root = inflater.inflate(2131492911, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRelaySwitchTopBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The first two lookups, the footer layout and its footer text, only gate construction:
      // neither ends up in a field, yet a layout missing either makes bind throw.
      id = 2131296366;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131296453;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131296454;
      TextView footerValue = ViewBindings.findChildViewById(rootView, id);
      if (footerValue == null) {
        break missingId;
      }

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

      id = 2131296779;
      // The view under this id must be a ThumbValueSeekBar or a subclass, or the typed assignment
      // throws ClassCastException.
      ThumbValueSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = 2131296780;
      ConstraintLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = 2131296781;
      ConstraintLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = 2131296782;
      ConstraintLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = 2131296784;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131296785;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131296786;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131296787;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = 2131296788;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = 2131296789;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = 2131296891;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // This id comes from the R class rather than a number. A view with it must
      // still exist, or bind fails like any other lookup.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131296936;
      TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = 2131297032;
      TextView textWarup = ViewBindings.findChildViewById(rootView, id);
      if (textWarup == null) {
        break missingId;
      }

      // Argument order here is what fixes each field, since the constructor reads by position.
      // Reordering either this list or the parameter list moves views between fields with no
      // compile error whenever the types match, as the many TextView slots do.
      return new ActivityRelaySwitchTopBinding((LinearLayout) rootView, footerLayout, footerText,
          footerValue, button, textView, iconView, seekBar, firstLayout, secondLayout, thirdLayout,
          textView2, textView3, textView4, view, view2, view3, swipeRefresh, title, titleBar,
          textWarup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
