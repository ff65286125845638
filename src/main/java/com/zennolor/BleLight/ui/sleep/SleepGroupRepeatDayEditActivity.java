/*
 * Lets the user choose which weekdays a sleep entry repeats on, and returns that choice to the
 * screen that started it. Seven 0/1 day flags and the hour and minute strings arrive as intent
 * extras. bindIntentData uses them to draw the clock, the time text and each day button, and sets
 * each per-day click counter to match. A day button's handler flips its counter's parity, updates
 * that day's flag, background and label, and rebuilds the summary text from all seven labels in
 * Monday-to-Sunday order. Saving writes the flags back into the same intent under the same keys,
 * then finishes.
 */
package com.zennolor.BleLight.ui.sleep;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zennolor.BleLight.databinding.ActivitySleepGroupRepeatDayEditBinding;
import com.zennolor.BleLight.ui.base.BaseActivity;

/**
 * Each day's state lives in its own set of fields, not in a collection. Any change to how one day
 * is handled must be made in its click handler and its bindIntentData block, and mirrored for the
 * other six days.
 */
public class SleepGroupRepeatDayEditActivity extends BaseActivity {

    /**
     * Assigned only in createContentView. Every other method reads it, so nothing here may run
     * before that assignment.
     */
    private ActivitySleepGroupRepeatDayEditBinding viewBinding;
    // Click counters per day; an odd count means the day is selected.
    int mondayToggleCount;
    int tuesdayToggleCount;
    int wednesdayToggleCount;
    int thursdayToggleCount;
    int fridayToggleCount;
    int saturdayToggleCount;
    int sundayToggleCount;
    /**
     * Per-day summary fragments: either empty, or the day's short name followed by a one-character
     * separator. They must never be null, because they are concatenated into selectedDaysText and
     * a null would show up as the text null.
     */
    String mondayLabel;
    String tuesdayLabel;
    String wednesdayLabel;
    String thursdayLabel;
    String fridayLabel;
    String saturdayLabel;
    String sundayLabel;
    /**
     * All seven labels joined in Monday-to-Sunday order. It ends with a separator whenever any day
     * is selected, and is empty when none is.
     */
    String selectedDaysText;
    /**
     * selectedDaysText minus its final character. It is only recomputed when selectedDaysText is
     * non-empty.
     */
    String displayText;
    /**
     * Flags read from the launch intent and written back on save, where 1 means selected and 0
     * means not. bindIntentData treats any value other than 1 as not selected.
     */
    int mondayChecked;
    int tuesdayChecked;
    int wednesdayChecked;
    int thursdayChecked;
    int fridayChecked;
    int saturdayChecked;
    int sundayChecked;
    /**
     * Raw hour and minute extras. They are parsed for the clock and the two-way label choice, but
     * shown as received in timeText, so any zero padding in them is kept.
     */
    String hourText;
    String minuteText;

    @SuppressLint("SetTextI18n")
    @Override
    protected void setupData() {
        // Each listener only forwards to a private handler. The handlers share the label fields,
        // so the summary comes out in weekday order whatever order the buttons are pressed in.
        this.viewBinding.saveButton.setOnClickListener((view) -> {
            this.saveAndFinish(view);
        });
        this.viewBinding.mondayButton.setOnClickListener((view) -> {
            this.onMondayClick(view);
        });
        this.viewBinding.tuesdayButton.setOnClickListener((view) -> {
            this.onTuesdayClick(view);
        });
        this.viewBinding.wednesdayButton.setOnClickListener((view) -> {
            this.onWednesdayClick(view);
        });
        this.viewBinding.thursdayButton.setOnClickListener((view) -> {
            this.onThursdayClick(view);
        });
        this.viewBinding.fridayButton.setOnClickListener((view) -> {
            this.onFridayClick(view);
        });
        this.viewBinding.saturdayButton.setOnClickListener((view) -> {
            this.onSaturdayClick(view);
        });
        this.viewBinding.sundayButton.setOnClickListener((view) -> {
            this.onSundayClick(view);
        });
    }

    @Override
    protected View createContentView() {
        // Stores the binding before returning its root. onCreate and every handler reach views
        // through this field.
        this.viewBinding = ActivitySleepGroupRepeatDayEditBinding.inflate(getLayoutInflater());
        return this.viewBinding.getRoot();
    }

    @Override
    protected void onCreate(@NonNull Bundle bundle) {
        super.onCreate(bundle);
        // viewBinding is read straight after the superclass call, so createContentView must
        // already have run by this point.
        this.viewBinding.titleBar.setBackDefault(this);
        // Labels are reset to empty before bindIntentData, whose first concatenation reads all
        // seven. Left null, they would add the text null to the summary.
        this.mondayLabel = "";
        this.tuesdayLabel = "";
        this.wednesdayLabel = "";
        this.thursdayLabel = "";
        this.fridayLabel = "";
        this.saturdayLabel = "";
        this.sundayLabel = "";
        this.bindIntentData();
    }

    /**
     * Left empty: initial view state comes from bindIntentData, and listeners are attached in
     * setupData.
     */
    @Override
    protected void setupViews() {

    }

    @SuppressLint("SetTextI18n")
    private void bindIntentData() {
        Intent intent = this.getIntent();
        this.mondayChecked = intent.getIntExtra("mon", 0);
        this.tuesdayChecked = intent.getIntExtra("tues", 0);
        this.wednesdayChecked = intent.getIntExtra("wed", 0);
        this.thursdayChecked = intent.getIntExtra("thur", 0);
        this.fridayChecked = intent.getIntExtra("fri", 0);
        this.saturdayChecked = intent.getIntExtra("sat", 0);
        this.sundayChecked = intent.getIntExtra("sun", 0);
        this.hourText = intent.getStringExtra("hour");
        this.minuteText = intent.getStringExtra("minute");
        // The clock gets the parsed numbers, while timeText later gets the raw strings. Seconds
        // are fixed at 0.
        this.viewBinding.clockView.setHour(Integer.parseInt(this.hourText));
        this.viewBinding.clockView.setMunite(Integer.parseInt(this.minuteText));
        this.viewBinding.clockView.setSecond(0);
        // Hours 12 and above take the first string resource and earlier hours take the second. For
        // example, "07" parses to 7 and takes the else branch.
        if (Integer.parseInt(this.hourText) >= 12) {
            this.viewBinding.amPmText.setText(this.getString(2131755456));
        } else {
            this.viewBinding.amPmText.setText(this.getString(2131755439));
        }

        // Raw strings joined with a colon, for example hour "07" and minute "05" give 07:05.
        this.viewBinding.timeText.setText(this.hourText + ":" + this.minuteText);
        // Each day block mirrors its click handler's two branches but is driven by the extra, not
        // by a counter. It then sets the counter to 1 or 0 so the next click flips the state.
        // Blocks run Monday first, so each interim summary holds only the days handled so far; the
        // text left after the Sunday block is the complete one.
        if (this.mondayChecked == 1) {
            this.viewBinding.mondayButton.setBackground(ContextCompat.getDrawable(this, 2131230944));
            this.mondayLabel = "周一、";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            // Drops the trailing separator. With only Monday set, selectedDaysText has 3
            // characters and substring(0, 2) keeps just the two-character day name.
            this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
            // 0 is View.VISIBLE. This is needed because an earlier deselected block may have
            // hidden the text.
            this.viewBinding.repeatDaysText.setVisibility(0);
            this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
            // An odd count, so the first click on Monday makes it 2 and deselects the day.
            this.mondayToggleCount = 1;
        } else {
            this.viewBinding.mondayButton.setBackground(ContextCompat.getDrawable(this, 2131230943));
            this.mondayLabel = "";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            // Guard needed because substring(0, -1) on an empty string would throw
            // StringIndexOutOfBoundsException.
            if (this.selectedDaysText.length() != 0) {
                this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
                this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
            } else {
                // 4 is View.INVISIBLE, so the view keeps its layout space while no day is
                // selected.
                this.viewBinding.repeatDaysText.setVisibility(4);
            }

            // An even count, so the first click on Monday makes it 1 and selects the day.
            this.mondayToggleCount = 0;
        }

        // With Monday already set, selectedDaysText here has 6 characters. The display keeps 5:
        // both day names with one separator between them.
        if (this.tuesdayChecked == 1) {
            this.viewBinding.tuesdayButton.setBackground(ContextCompat.getDrawable(this, 2131230944));
            this.tuesdayLabel = "周二、";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
            this.viewBinding.repeatDaysText.setVisibility(0);
            this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
            this.tuesdayToggleCount = 1;
        } else {
            this.viewBinding.tuesdayButton.setBackground(ContextCompat.getDrawable(this, 2131230943));
            this.tuesdayLabel = "";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            if (this.selectedDaysText.length() != 0) {
                this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
                this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
            } else {
                this.viewBinding.repeatDaysText.setVisibility(4);
            }

            this.tuesdayToggleCount = 0;
        }

        // Same pattern for Wednesday. It reads the Monday and Tuesday labels set by the blocks
        // above, plus empty labels for the days still to come.
        if (this.wednesdayChecked == 1) {
            this.viewBinding.wednesdayButton.setBackground(ContextCompat.getDrawable(this, 2131230944));
            this.wednesdayLabel = "周三、";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
            this.viewBinding.repeatDaysText.setVisibility(0);
            this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
            this.wednesdayToggleCount = 1;
        } else {
            this.viewBinding.wednesdayButton.setBackground(ContextCompat.getDrawable(this, 2131230943));
            this.wednesdayLabel = "";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            if (this.selectedDaysText.length() != 0) {
                this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
                this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
            } else {
                this.viewBinding.repeatDaysText.setVisibility(4);
            }

            this.wednesdayToggleCount = 0;
        }

        // Thursday block. Its counter is seeded to 1 or 0 below so its handler's parity test
        // agrees with the flag.
        if (this.thursdayChecked == 1) {
            this.viewBinding.thursdayButton.setBackground(ContextCompat.getDrawable(this, 2131230944));
            this.thursdayLabel = "周四、";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
            this.viewBinding.repeatDaysText.setVisibility(0);
            this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
            this.thursdayToggleCount = 1;
        } else {
            this.viewBinding.thursdayButton.setBackground(ContextCompat.getDrawable(this, 2131230943));
            this.thursdayLabel = "";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            if (this.selectedDaysText.length() != 0) {
                this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
                this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
            } else {
                this.viewBinding.repeatDaysText.setVisibility(4);
            }

            this.thursdayToggleCount = 0;
        }

        // Friday block. Any of the earlier blocks may already have made the summary visible or
        // invisible; this one overwrites that as needed.
        if (this.fridayChecked == 1) {
            this.viewBinding.fridayButton.setBackground(ContextCompat.getDrawable(this, 2131230944));
            this.fridayLabel = "周五、";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
            this.viewBinding.repeatDaysText.setVisibility(0);
            this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
            this.fridayToggleCount = 1;
        } else {
            this.viewBinding.fridayButton.setBackground(ContextCompat.getDrawable(this, 2131230943));
            this.fridayLabel = "";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            if (this.selectedDaysText.length() != 0) {
                this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
                this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
            } else {
                this.viewBinding.repeatDaysText.setVisibility(4);
            }

            this.fridayToggleCount = 0;
        }

        // Saturday block. The summary it builds includes every selected weekday, but not yet
        // Sunday.
        if (this.saturdayChecked == 1) {
            this.viewBinding.saturdayButton.setBackground(ContextCompat.getDrawable(this, 2131230944));
            this.saturdayLabel = "周六、";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
            this.viewBinding.repeatDaysText.setVisibility(0);
            this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
            this.saturdayToggleCount = 1;
        } else {
            this.viewBinding.saturdayButton.setBackground(ContextCompat.getDrawable(this, 2131230943));
            this.saturdayLabel = "";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            if (this.selectedDaysText.length() != 0) {
                this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
                this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
            } else {
                this.viewBinding.repeatDaysText.setVisibility(4);
            }

            this.saturdayToggleCount = 0;
        }

        // Last block. The summary text and visibility it leaves are what the user first sees.
        if (this.sundayChecked == 1) {
            this.viewBinding.sundayButton.setBackground(ContextCompat.getDrawable(this, 2131230944));
            this.sundayLabel = "周日、";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
            this.viewBinding.repeatDaysText.setVisibility(0);
            this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
            this.sundayToggleCount = 1;
        } else {
            this.viewBinding.sundayButton.setBackground(ContextCompat.getDrawable(this, 2131230943));
            this.sundayLabel = "";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            if (this.selectedDaysText.length() != 0) {
                this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
                this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
            } else {
                this.viewBinding.repeatDaysText.setVisibility(4);
            }

            this.sundayToggleCount = 0;
        }
    }

    /**
     * Reuses the launching intent, so the hour and minute extras it came with are returned
     * unchanged alongside the seven current flags. The flags are returned whether or not any
     * button was clicked.
     */
    private void saveAndFinish(View view) {
        Intent intent = this.getIntent();
        intent.putExtra("mon", this.mondayChecked);
        intent.putExtra("tues", this.tuesdayChecked);
        intent.putExtra("wed", this.wednesdayChecked);
        intent.putExtra("thur", this.thursdayChecked);
        intent.putExtra("fri", this.fridayChecked);
        intent.putExtra("sat", this.saturdayChecked);
        intent.putExtra("sun", this.sundayChecked);
        // 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK (-1), so the caller must check for
        // this code to read the flags.
        this.setResult(1, intent);
        finish();
    }

    /**
     * Increments the counter and branches on its parity. Starting at 0 (Monday absent from the
     * extras), the first click gives 1 and selects Monday; the second gives 2 and clears it.
     */
    private void onMondayClick(View view) {
        ++this.mondayToggleCount;
        if (this.mondayToggleCount % 2 == 1) {
            this.mondayChecked = 1;
            this.viewBinding.mondayButton.setBackground(ContextCompat.getDrawable(this, 2131230944));
            this.mondayLabel = "周一、";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            // No empty check is needed here, because Monday's label was just set. selectedDaysText
            // therefore has at least 3 characters.
            this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
            this.viewBinding.repeatDaysText.setVisibility(0);
            this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
        } else {
            // The flag follows the counter's parity, so saveAndFinish returns whatever state the
            // last click left.
            this.mondayChecked = 0;
            this.viewBinding.mondayButton.setBackground(ContextCompat.getDrawable(this, 2131230943));
            this.mondayLabel = "";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            // After clearing Monday, the summary is hidden only when no other day's label remains.
            if (this.selectedDaysText.length() != 0) {
                this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
                this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
            } else {
                this.viewBinding.repeatDaysText.setVisibility(4);
            }
        }

    }

    /**
     * Same parity toggle for Tuesday. The summary is rebuilt from all seven labels, so Tuesday
     * still follows Monday even if Tuesday was clicked first.
     */
    private void onTuesdayClick(View view) {
        ++this.tuesdayToggleCount;
        if (this.tuesdayToggleCount % 2 == 1) {
            this.tuesdayChecked = 1;
            this.viewBinding.tuesdayButton.setBackground(ContextCompat.getDrawable(this, 2131230944));
            this.tuesdayLabel = "周二、";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            // Cannot be empty, because tuesdayLabel was just assigned on the line above.
            this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
            this.viewBinding.repeatDaysText.setVisibility(0);
            this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
        } else {
            this.tuesdayChecked = 0;
            this.viewBinding.tuesdayButton.setBackground(ContextCompat.getDrawable(this, 2131230943));
            this.tuesdayLabel = "";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            // For example, with Tuesday and Friday selected, clearing Tuesday leaves Friday's 3
            // characters, and the display keeps its two-character name.
            if (this.selectedDaysText.length() != 0) {
                this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
                this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
            } else {
                this.viewBinding.repeatDaysText.setVisibility(4);
            }
        }

    }

    /**
     * Wednesday toggle. A counter seeded to 1 by bindIntentData turns even on the first click,
     * which deselects.
     */
    private void onWednesdayClick(View view) {
        ++this.wednesdayToggleCount;
        if (this.wednesdayToggleCount % 2 == 1) {
            this.wednesdayChecked = 1;
            this.viewBinding.wednesdayButton.setBackground(ContextCompat.getDrawable(this, 2131230944));
            this.wednesdayLabel = "周三、";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            // Trims the trailing separator, so the summary never ends with one.
            this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
            this.viewBinding.repeatDaysText.setVisibility(0);
            this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
        } else {
            this.wednesdayChecked = 0;
            this.viewBinding.wednesdayButton.setBackground(ContextCompat.getDrawable(this, 2131230943));
            this.wednesdayLabel = "";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            // Hiding uses invisible rather than gone, so the layout does not shift when the last
            // day is cleared.
            if (this.selectedDaysText.length() != 0) {
                this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
                this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
            } else {
                this.viewBinding.repeatDaysText.setVisibility(4);
            }
        }

    }

    /**
     * Thursday toggle. Only thursdayChecked reaches the result; the counter, label and background
     * just drive the screen.
     */
    private void onThursdayClick(View view) {
        ++this.thursdayToggleCount;
        if (this.thursdayToggleCount % 2 == 1) {
            this.thursdayChecked = 1;
            this.viewBinding.thursdayButton.setBackground(ContextCompat.getDrawable(this, 2131230944));
            this.thursdayLabel = "周四、";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            // The prefix string resource is fetched again on each update rather than cached.
            this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
            this.viewBinding.repeatDaysText.setVisibility(0);
            this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
        } else {
            this.thursdayChecked = 0;
            this.viewBinding.thursdayButton.setBackground(ContextCompat.getDrawable(this, 2131230943));
            this.thursdayLabel = "";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            // Skipping substring when nothing is left avoids an index of -1.
            if (this.selectedDaysText.length() != 0) {
                this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
                this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
            } else {
                this.viewBinding.repeatDaysText.setVisibility(4);
            }
        }

    }

    /**
     * Friday toggle. It changes only Friday's fields; the other six labels are read but not
     * written.
     */
    private void onFridayClick(View view) {
        ++this.fridayToggleCount;
        if (this.fridayToggleCount % 2 == 1) {
            this.fridayChecked = 1;
            this.viewBinding.fridayButton.setBackground(ContextCompat.getDrawable(this, 2131230944));
            this.fridayLabel = "周五、";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            // For example, with all seven days selected, selectedDaysText holds 21 characters and
            // the display keeps 20.
            this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
            this.viewBinding.repeatDaysText.setVisibility(0);
            this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
        } else {
            this.fridayChecked = 0;
            this.viewBinding.fridayButton.setBackground(ContextCompat.getDrawable(this, 2131230943));
            this.fridayLabel = "";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            // If other days remain selected, the summary is refreshed but its visibility is left
            // as it was.
            if (this.selectedDaysText.length() != 0) {
                this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
                this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
            } else {
                this.viewBinding.repeatDaysText.setVisibility(4);
            }
        }

    }

    /**
     * Saturday toggle. Each click handles exactly one day, so at most one label changes per
     * rebuild.
     */
    private void onSaturdayClick(View view) {
        ++this.saturdayToggleCount;
        if (this.saturdayToggleCount % 2 == 1) {
            this.saturdayChecked = 1;
            this.viewBinding.saturdayButton.setBackground(ContextCompat.getDrawable(this, 2131230944));
            this.saturdayLabel = "周六、";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            // Safe from an empty string, because saturdayLabel was just given its three-character
            // value.
            this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
            this.viewBinding.repeatDaysText.setVisibility(0);
            this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
        } else {
            this.saturdayChecked = 0;
            this.viewBinding.saturdayButton.setBackground(ContextCompat.getDrawable(this, 2131230943));
            this.saturdayLabel = "";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            // Rebuilt from the remaining labels after Saturday's has been emptied.
            if (this.selectedDaysText.length() != 0) {
                this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
                this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
            } else {
                this.viewBinding.repeatDaysText.setVisibility(4);
            }
        }

    }

    /**
     * Sunday toggle. Sunday's label comes last in the concatenation, so Sunday always ends the
     * summary.
     */
    private void onSundayClick(View view) {
        ++this.sundayToggleCount;
        if (this.sundayToggleCount % 2 == 1) {
            this.sundayChecked = 1;
            this.viewBinding.sundayButton.setBackground(ContextCompat.getDrawable(this, 2131230944));
            this.sundayLabel = "周日、";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            // With only Sunday selected, this keeps just its two-character name.
            this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
            this.viewBinding.repeatDaysText.setVisibility(0);
            this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
        } else {
            this.sundayChecked = 0;
            this.viewBinding.sundayButton.setBackground(ContextCompat.getDrawable(this, 2131230943));
            this.sundayLabel = "";
            this.selectedDaysText = this.mondayLabel + this.tuesdayLabel + this.wednesdayLabel + this.thursdayLabel + this.fridayLabel + this.saturdayLabel + this.sundayLabel;
            // Clearing Sunday when it was the only selected day leaves selectedDaysText empty, and
            // the else branch hides the summary.
            if (this.selectedDaysText.length() != 0) {
                this.displayText = this.selectedDaysText.substring(0, this.selectedDaysText.length() - 1);
                this.viewBinding.repeatDaysText.setText(this.getString(2131755463) + this.displayText);
            } else {
                this.viewBinding.repeatDaysText.setVisibility(4);
            }
        }

    }
}
