/*
 * Binds the activity_sleep_group_repeat_day_edit layout. Its views are a title bar, a ClockView,
 * three text views for AM/PM, time and repeat days, one button per weekday and a save button.
 * inflate creates the view tree and passes it to bind. bind resolves all thirteen child views by
 * id in declaration order and builds the binding only if each is found. Otherwise it throws a
 * NullPointerException naming the first absent id. Screen code shows getRoot() and reads or
 * updates each view through the public fields.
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

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ui.weight.ClockView;
import com.zennolor.BleLight.ui.weight.TitleBarView;

/** View binding for the repeat day edit screen: clock, time texts, seven day buttons and save. */
public final class ActivitySleepGroupRepeatDayEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBarView titleBar;

  @NonNull
  public final ClockView clockView;

  @NonNull
  public final TextView amPmText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView repeatDaysText;

  /**
   * The seven weekday buttons are separate fields, Monday through Sunday, in the same order bind
   * looks them up.
   */
  @NonNull
  public final Button mondayButton;

  @NonNull
  public final Button tuesdayButton;

  @NonNull
  public final Button wednesdayButton;

  @NonNull
  public final Button thursdayButton;

  @NonNull
  public final Button fridayButton;

  @NonNull
  public final Button saturdayButton;

  @NonNull
  public final Button sundayButton;

  @NonNull
  public final Button saveButton;

  /**
   * Private, so instances exist only after bind has found all thirteen views.
   */
  private ActivitySleepGroupRepeatDayEditBinding(@NonNull LinearLayout rootView, @NonNull TitleBarView titleBar, @NonNull ClockView clockView, @NonNull TextView amPmText, @NonNull TextView timeText, @NonNull TextView repeatDaysText, @NonNull Button mondayButton, @NonNull Button tuesdayButton, @NonNull Button wednesdayButton, @NonNull Button thursdayButton, @NonNull Button fridayButton, @NonNull Button saturdayButton, @NonNull Button sundayButton, @NonNull Button saveButton) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.clockView = clockView;
    this.amPmText = amPmText;
    this.timeText = timeText;
    this.repeatDaysText = repeatDaysText;
    this.mondayButton = mondayButton;
    this.tuesdayButton = tuesdayButton;
    this.wednesdayButton = wednesdayButton;
    this.thursdayButton = thursdayButton;
    this.fridayButton = fridayButton;
    this.saturdayButton = saturdayButton;
    this.sundayButton = sundayButton;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySleepGroupRepeatDayEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySleepGroupRepeatDayEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives only layout params; attaching happens below on request.
    View root = inflater.inflate(R.layout.activity_sleep_group_repeat_day_edit, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true; parent must then be non-null, since addView is
      // called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySleepGroupRepeatDayEditBinding bind(@NonNull View rootView) {
    // id keeps the value of the lookup that failed, so the missing view can be named.
    int id;
    // Suppose the layout lacks wednesday_button. The lookups from title_bar through tuesday_button
    // succeed. id is set to R.id.wednesday_button, the null result breaks out, and thursday_button
    // onward are never searched.
    missingId: {
      id = R.id.title_bar;
      TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.clock_view;
      // ClockView comes from the app's own view package. The element with this id must be of that
      // class, or the assignment fails with ClassCastException.
      ClockView clockView = ViewBindings.findChildViewById(rootView, id);
      if (clockView == null) {
        break missingId;
      }

      id = R.id.am_pm_text;
      TextView amPmText = ViewBindings.findChildViewById(rootView, id);
      if (amPmText == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.repeat_days_text;
      TextView repeatDaysText = ViewBindings.findChildViewById(rootView, id);
      if (repeatDaysText == null) {
        break missingId;
      }

      id = R.id.monday_button;
      Button mondayButton = ViewBindings.findChildViewById(rootView, id);
      if (mondayButton == null) {
        break missingId;
      }

      id = R.id.tuesday_button;
      Button tuesdayButton = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayButton == null) {
        break missingId;
      }

      id = R.id.wednesday_button;
      Button wednesdayButton = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayButton == null) {
        break missingId;
      }

      id = R.id.thursday_button;
      Button thursdayButton = ViewBindings.findChildViewById(rootView, id);
      if (thursdayButton == null) {
        break missingId;
      }

      id = R.id.friday_button;
      Button fridayButton = ViewBindings.findChildViewById(rootView, id);
      if (fridayButton == null) {
        break missingId;
      }

      id = R.id.saturday_button;
      Button saturdayButton = ViewBindings.findChildViewById(rootView, id);
      if (saturdayButton == null) {
        break missingId;
      }

      id = R.id.sunday_button;
      Button sundayButton = ViewBindings.findChildViewById(rootView, id);
      if (sundayButton == null) {
        break missingId;
      }

      id = R.id.save_button;
      // save_button is the last lookup, so it is reported only when every other view is present.
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed. The cast requires the layout's root
      // element to be a LinearLayout.
      return new ActivitySleepGroupRepeatDayEditBinding((LinearLayout) rootView, titleBar, clockView, amPmText, timeText, repeatDaysText, mondayButton, tuesdayButton, wednesdayButton, thursdayButton, fridayButton, saturdayButton, sundayButton, saveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the id's package:type/name form for the message, instead of a bare
    // number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
