/*
 * Holds typed references to a LinearLayout root with a title text, four nested layouts, a
 * ThumbValueSeekBar, eight label TextViews, four ImageViews, a SwipeRefreshLayout, a TitleBarView
 * and two footer TextViews. inflate builds the tree from a layout resource, attaches it to a
 * parent when asked to, and passes the root to bind. bind resolves all twenty-two children in a
 * fixed order and calls the private constructor, or throws naming the first missing ID. All fields
 * are final, so an instance reflects one view tree and a fresh inflate needs a fresh binding.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zennolor.BleLight.ui.weight.ThumbValueSeekBar;
import com.zennolor.BleLight.ui.weight.TitleBarView;

public final class ActivitySceneSwitchTopBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the view bound as bottomText, which is the first lookup in bind.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout layoutFirst;

  @NonNull
  public final LinearLayout layoutSecond;

  @NonNull
  public final LinearLayout layoutThird;

  @NonNull
  public final LinearLayout layoutFourth;

  /**
   * The view at this ID must be a ThumbValueSeekBar or a subclass of it; anything else makes bind
   * throw ClassCastException.
   */
  @NonNull
  public final ThumbValueSeekBar seekBar;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView labelFive;

  @NonNull
  public final TextView labelSix;

  @NonNull
  public final TextView labelSeven;

  @NonNull
  public final TextView labelEight;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final ImageView imageThird;

  @NonNull
  public final ImageView imageFourth;

  /**
   * Found by a search below the root like the other children, so it is not the root itself.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TitleBarView titleBar;

  /**
   * footerFirst and footerSecond are filled from the views bound as tvLableSwitch and tvNote.
   */
  @NonNull
  public final TextView footerFirst;

  @NonNull
  public final TextView footerSecond;

  private ActivitySceneSwitchTopBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomText, @NonNull LinearLayout layout1, @NonNull LinearLayout layout2,
      @NonNull LinearLayout layout3, @NonNull LinearLayout layout4,
      @NonNull ThumbValueSeekBar seekBar, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tv5, @NonNull TextView tv6,
      @NonNull TextView tv7, @NonNull TextView tv8, @NonNull ImageView viewImg1,
      @NonNull ImageView viewImg2, @NonNull ImageView viewImg3, @NonNull ImageView viewImg4,
      @NonNull SwipeRefreshLayout srRefresh, @NonNull TitleBarView titleBar,
      @NonNull TextView tvLableSwitch, @NonNull TextView tvNote) {
    // Assignment is purely positional: bottomText goes to titleText, layout1 to layout4 to
    // layoutFirst to layoutFourth, tv1 to tv8 to labelOne to labelEight, viewImg1 to viewImg4 to
    // imageFirst to imageFourth, and srRefresh to swipeRefresh. Same-typed arguments swapped in
    // bind would compile and silently bind the wrong views.
    this.rootView = rootView;
    this.titleText = bottomText;
    this.layoutFirst = layout1;
    this.layoutSecond = layout2;
    this.layoutThird = layout3;
    this.layoutFourth = layout4;
    this.seekBar = seekBar;
    this.labelOne = tv1;
    this.labelTwo = tv2;
    this.labelThree = tv3;
    this.labelFour = tv4;
    this.labelFive = tv5;
    this.labelSix = tv6;
    this.labelSeven = tv7;
    this.labelEight = tv8;
    this.imageFirst = viewImg1;
    this.imageSecond = viewImg2;
    this.imageThird = viewImg3;
    this.imageFourth = viewImg4;
    this.swipeRefresh = srRefresh;
    this.titleBar = titleBar;
    this.footerFirst = tvLableSwitch;
    this.footerSecond = tvNote;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates standalone: no parent supplies layout parameters and nothing is attached.
   */
  @NonNull
  public static ActivitySceneSwitchTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySceneSwitchTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; the attach below is done by hand so that it
    // happens only on request.
    View root = inflater.inflate(2131492915, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the attach, so a missing child throws while the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySceneSwitchTopBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that the first missing view can be reported.
    int id;
    // Any failed lookup breaks out with id still set to that lookup's ID. For example, if tv1 to
    // tv4 are found but tv5 is not, id is 2131296818 when the break happens and the message
    // carries that resource's name.
    missingId: {
      id = 2131296544;
      TextView bottomText = ViewBindings.findChildViewById(rootView, id);
      if (bottomText == null) {
        break missingId;
      }

      id = 2131296664;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = 2131296665;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = 2131296666;
      LinearLayout layout3 = ViewBindings.findChildViewById(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      id = 2131296667;
      LinearLayout layout4 = ViewBindings.findChildViewById(rootView, id);
      if (layout4 == null) {
        break missingId;
      }

      id = 2131296783;
      // The result is cast to ThumbValueSeekBar on assignment, so a view of another class throws
      // ClassCastException here rather than reaching the null check.
      ThumbValueSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = 2131296814;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = 2131296815;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = 2131296816;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = 2131296817;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = 2131296818;
      TextView tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      id = 2131296819;
      TextView tv6 = ViewBindings.findChildViewById(rootView, id);
      if (tv6 == null) {
        break missingId;
      }

      id = 2131296820;
      TextView tv7 = ViewBindings.findChildViewById(rootView, id);
      if (tv7 == null) {
        break missingId;
      }

      id = 2131296821;
      TextView tv8 = ViewBindings.findChildViewById(rootView, id);
      if (tv8 == null) {
        break missingId;
      }

      id = 2131296823;
      ImageView viewImg1 = ViewBindings.findChildViewById(rootView, id);
      if (viewImg1 == null) {
        break missingId;
      }

      id = 2131296824;
      ImageView viewImg2 = ViewBindings.findChildViewById(rootView, id);
      if (viewImg2 == null) {
        break missingId;
      }

      id = 2131296825;
      ImageView viewImg3 = ViewBindings.findChildViewById(rootView, id);
      if (viewImg3 == null) {
        break missingId;
      }

      id = 2131296826;
      ImageView viewImg4 = ViewBindings.findChildViewById(rootView, id);
      if (viewImg4 == null) {
        break missingId;
      }

      id = 2131296891;
      SwipeRefreshLayout srRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srRefresh == null) {
        break missingId;
      }

      id = 2131296936;
      TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = 2131296992;
      TextView tvLableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvLableSwitch == null) {
        break missingId;
      }

      id = 2131297032;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeed; the root itself must also be a
      // LinearLayout or this cast throws.
      return new ActivitySceneSwitchTopBinding((LinearLayout) rootView, bottomText, layout1,
          layout2, layout3, layout4, seekBar, tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, viewImg1,
          viewImg2, viewImg3, viewImg4, srRefresh, titleBar, tvLableSwitch, tvNote);
    }
    // Resolves the failed ID to its resource name for the message; an ID unknown to these
    // resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
