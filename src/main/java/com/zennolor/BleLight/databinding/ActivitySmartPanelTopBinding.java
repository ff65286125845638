/*
 * Binds the children of the activity_smart_panel_top layout to typed fields so callers reach them
 * without their own lookups. Callers use one of the inflate overloads, which build the view tree
 * and hand its root to bind. bind resolves each required child by a literal id in a fixed order
 * and passes the results to the private constructor, which fills the public fields. A child that
 * cannot be found stops the search at once and raises a NullPointerException naming that id's
 * resource, so an instance exists only when all twenty-six children were present. The root must be
 * a LinearLayout, since bind casts it.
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

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.weight.TitleBarView;

/**
 * Immutable once built: every field is final and set only by the private constructor, which only
 * bind calls.
 */
public final class ActivitySmartPanelTopBinding implements ViewBinding {
  /**
   * Top of the inflated tree, the same view bind received, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final LinearLayout firstPanel;

  @NonNull
  public final LinearLayout secondPanel;

  @NonNull
  public final LinearLayout thirdPanel;

  @NonNull
  public final LinearLayout fourthPanel;

  @NonNull
  public final LinearLayout fifthPanel;

  @NonNull
  public final LinearLayout sixthPanel;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TitleBarView titleBar;

  @NonNull
  public final TextView temperatureText;

  @NonNull
  public final TextView modeText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView versionText;

  /**
   * Several parameters share a type, so the argument order in bind's call must match this list
   * exactly; a swap would still compile and bind the wrong view.
   */
  private ActivitySmartPanelTopBinding(@NonNull LinearLayout rootView, @NonNull TextView headerText,
      @NonNull ImageView icon1, @NonNull ImageView icon2, @NonNull ImageView icon3,
      @NonNull ImageView icon4, @NonNull ImageView icon5, @NonNull ImageView icon6,
      @NonNull ImageView icon7, @NonNull ImageView icon8, @NonNull ImageView icon9,
      @NonNull ImageView icon10, @NonNull LinearLayout firstPanel, @NonNull LinearLayout secondPanel,
      @NonNull LinearLayout thirdPanel, @NonNull LinearLayout fourthPanel,
      @NonNull LinearLayout fifthPanel, @NonNull LinearLayout sixthPanel,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TitleBarView titleBar,
      @NonNull TextView temperatureText, @NonNull TextView humidityText,
      @NonNull TextView statusText, @NonNull TextView nameText, @NonNull TextView spareText1,
      @NonNull TextView spareText2, @NonNull TextView modeText) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.firstPanel = firstPanel;
    this.secondPanel = secondPanel;
    this.thirdPanel = thirdPanel;
    this.fourthPanel = fourthPanel;
    this.fifthPanel = fifthPanel;
    this.sixthPanel = sixthPanel;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
    this.temperatureText = temperatureText;
    this.modeText = humidityText;
    this.statusText = statusText;
    this.nameText = nameText;
    this.versionText = modeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attach; the root then gets no layout params from
   * a parent.
   */
  @NonNull
  public static ActivitySmartPanelTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmartPanelTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so inflate returns the layout's own root instead of the parent.
    // When attachToParent is true the root is added afterwards with addView, and a non-null parent
    // still lets the inflater build layout params for it.
    View root = inflater.inflate(R.layout.activity_smart_panel_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks children in a fixed order and reports only the first missing one, so fixing that view
   * can reveal the next one on the following run.
   */
  @NonNull
  public static ActivitySmartPanelTopBinding bind(@NonNull View rootView) {

    // Declared outside the labelled block so the code after it can still read the id whose lookup
    // failed.
    int id;
    // A break from any check skips the return and lands on the exception code with id still
    // holding the failed lookup. For example, if headerText is found but the first icon is not, id
    // is 2131296600 when the block exits.
    missingId: {
      id = 2131296544;
      // findChildViewById returns null when no child carries the id; a view that has the id but
      // another class fails here with a ClassCastException instead of the missing-view error.
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = 2131296600;
      ImageView icon01 = ViewBindings.findChildViewById(rootView, id);
      if (icon01 == null) {
        break missingId;
      }

      id = 2131296601;
      ImageView icon02 = ViewBindings.findChildViewById(rootView, id);
      if (icon02 == null) {
        break missingId;
      }

      id = 2131296602;
      ImageView icon03 = ViewBindings.findChildViewById(rootView, id);
      if (icon03 == null) {
        break missingId;
      }

      id = 2131296603;
      ImageView icon04 = ViewBindings.findChildViewById(rootView, id);
      if (icon04 == null) {
        break missingId;
      }

      id = 2131296604;
      ImageView icon05 = ViewBindings.findChildViewById(rootView, id);
      if (icon05 == null) {
        break missingId;
      }

      id = 2131296605;
      ImageView icon06 = ViewBindings.findChildViewById(rootView, id);
      if (icon06 == null) {
        break missingId;
      }

      id = 2131296606;
      ImageView icon07 = ViewBindings.findChildViewById(rootView, id);
      if (icon07 == null) {
        break missingId;
      }

      id = 2131296607;
      ImageView icon08 = ViewBindings.findChildViewById(rootView, id);
      if (icon08 == null) {
        break missingId;
      }

      id = 2131296616;
      ImageView icon09 = ViewBindings.findChildViewById(rootView, id);
      if (icon09 == null) {
        break missingId;
      }

      id = 2131296617;
      ImageView icon10 = ViewBindings.findChildViewById(rootView, id);
      if (icon10 == null) {
        break missingId;
      }

      id = 2131296660;
      LinearLayout linearLayout01 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout01 == null) {
        break missingId;
      }

      id = 2131296661;
      LinearLayout linearLayout02 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout02 == null) {
        break missingId;
      }

      id = 2131296662;
      LinearLayout linearLayout03 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout03 == null) {
        break missingId;
      }

      id = 2131296663;
      LinearLayout linearLayout04 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout04 == null) {
        break missingId;
      }

      id = 2131296668;
      LinearLayout linearLayout05 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout05 == null) {
        break missingId;
      }

      id = 2131296669;
      LinearLayout linearLayout06 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout06 == null) {
        break missingId;
      }

      id = 2131296891;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = 2131296936;
      TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = 2131296969;
      TextView temperatureText = ViewBindings.findChildViewById(rootView, id);
      if (temperatureText == null) {
        break missingId;
      }

      id = 2131296970;
      TextView humidityText = ViewBindings.findChildViewById(rootView, id);
      if (humidityText == null) {
        break missingId;
      }

      id = 2131296971;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131296972;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131297003;
      TextView spareText1 = ViewBindings.findChildViewById(rootView, id);
      if (spareText1 == null) {
        break missingId;
      }

      id = 2131297004;
      TextView spareText2 = ViewBindings.findChildViewById(rootView, id);
      if (spareText2 == null) {
        break missingId;
      }

      id = 2131297032;
      TextView modeText = ViewBindings.findChildViewById(rootView, id);
      if (modeText == null) {
        break missingId;
      }

      // Reached only when all twenty-six lookups succeeded; the cast fails with a
      // ClassCastException if the layout's root element is not a LinearLayout.
      return new ActivitySmartPanelTopBinding((LinearLayout) rootView, headerText, icon01, icon02,
          icon03, icon04, icon05, icon06, icon07, icon08, icon09, icon10, linearLayout01,
          linearLayout02, linearLayout03, linearLayout04, linearLayout05, linearLayout06,
          refreshLayout, titleBar, temperatureText, humidityText, statusText, nameText, spareText1,
          spareText2, modeText);
    }
    // Runs only after a break. getResourceName turns the id into its package:type/name form for
    // the message, and itself throws Resources.NotFoundException if the id is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
