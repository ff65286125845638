/*
 * Edits one sleep schedule row, either a device or a group schedule, picked by the dao_id extra
 * from the sleep table. The screen keeps two copies of the time. displayHour/displayMinute are
 * shown and picked by the user. hour/minute are the stored form, converted through TimeUtils. The
 * weekday flags are shifted by a day offset between the two times. Saving runs in a fixed order:
 * the schedule is first sent with DeviceSleepSender or GroupSleepSender, a success then asks the
 * user to confirm, and only that confirm writes the row back and returns to HomeActivity. While
 * FileLockManager reports a lock, nothing is sent and the row is reloaded instead.
 */
package com.zennolor.BleLight.ui.sleep;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.databinding.ActivitySleepGroupEditBinding;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.SleepTable;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.FileLockManager;
import com.zennolor.BleLight.ui.home.HomeActivity;
import com.zennolor.BleLight.ui.view.DialogTemplate8;

import app.device.request.DeviceSleepSender;
import app.device.request.GroupSleepSender;

import app.dialog.TimePickerDialog;

import app.device.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * All edit state lives in fields shared by the listeners. refreshSleepViews and loadTimeFromTable
 * seed them from the row; the picker, switch and repeat editor change them; sendSleepToDevice and
 * saveSleepTable read them.
 */
public class SleepGroupEditActivity extends BaseActivity {

    private ActivitySleepGroupEditBinding binding;

    /**
     * Each day flag is 1 when that weekday is selected in the shown time's week and 0 otherwise.
     * onOff is 1 for on and 0 for off, repeatFlag is 1 when any day is set, and pickerMode is 3
     * for device rows and 4 for group rows.
     */
    int monFlag, tuesFlag, wedFlag, thurFlag, friFlag, satFlag, sunFlag, onOff, repeatFlag, pickerMode;

    /**
     * Row id from the dao_id extra, 0 when the extra is missing; every query re-reads the row by
     * this id.
     */
    long daoId;

    /**
     * hour and minute hold the stored-form time as text and are what gets parsed for sending and
     * saving. displayHour and displayMinute hold the shown time as two-digit text.
     */
    String hour, minute, displayHour, displayMinute, groupName;
    /**
     * Per-day pieces of the repeat label, rebuilt on every refreshRepeatLabel call.
     */
    String monLabel, tuesLabel, wedLabel, thurLabel, friLabel, satLabel, sunLabel;

    /**
     * Two-digit hour strings "00" to "23" handed to the time picker.
     */
    ArrayList<String> hourList;

    /**
     * Last row read. refreshSleepViews replaces it, while saveSleepTable reads its own fresh copy.
     */
    SleepTable sleepTable;

    @SuppressLint("SetTextI18n")
    @Override
    protected void setupData() {
        // Toggling the switch only changes onOff and the hint views; nothing is sent or saved
        // until the button is pressed.
        binding.switchControl.setOnCheckedChangeListener(this::onSwitchChanged);

        binding.secondLayout.setOnClickListener(view -> showTimePicker(view));

        binding.firstLayout.setOnClickListener(view -> openRepeatDayEditor(view));

        binding.button.setOnClickListener(view -> onSendClick(view));
    }

    private void onSendClick(View view) {

        // When the lock is held, nothing is sent, and the dialog's callback drops unsaved edits by
        // reloading the row.
        if (!FileLockManager.INSTANCE.getLockState()) {

            DialogTemplate8 dialogSending = DialogManager.INSTANCE.showWaitingDialog(R.string.dialog_sending);
            // The waiting dialog is passed along so that whichever result path runs can dismiss
            // it.
            sendSleepToDevice(dialogSending);

        } else {

            DialogManager.INSTANCE.showControlDisableDialog(() -> reloadData());
        }
    }

    private void reloadData() {
        // This must run first, because refreshSleepViews shows displayHour:displayMinute and
        // derives the day offset from it. It reads the sleepTable already held, before
        // refreshSleepViews queries the row again.
        loadTimeFromTable();
        refreshSleepViews();
    }

    private void sendSleepToDevice(DialogTemplate8 dialogSending) {

        // hour and minute are the stored-form time, and both must be numeric text here for
        // parseInt.
        int mHour = Integer.parseInt(hour);
        int mMinute = Integer.parseInt(minute);

        /*先设星期参数，计算偏移量*/

        ArrayList<Integer> week = new ArrayList<>();
        // The offset is derived from the shown hour against the stored hour. It shifts each day
        // number so that the days go out in the stored time's week.
        int offset = TimeUtils.compareWithOffset(Integer.parseInt(displayHour), mHour);

        //将存在的闹钟日期对应的数存储到week列表中
        if (monFlag == 1) {
            // Days are numbered Monday 1 to Sunday 7.
            week.add(1);
        }
        if (tuesFlag == 1) {
            week.add(2);
        }
        if (wedFlag == 1) {
            week.add(3);
        }
        if (thurFlag == 1) {
            week.add(4);
        }
        if (friFlag == 1) {
            week.add(5);
        }
        if (satFlag == 1) {
            week.add(6);
        }
        if (sunFlag == 1) {
            week.add(7);
        }
        //重新计算闹钟的日期
        for (int i = 0; i < week.size(); i++) {
            int d = week.get(i);
            // Shifts the day and wraps it into 1..7. With offset 1, Saturday 6 gives 0, which the
            // next line turns into 7 (Sunday), and Sunday 7 gives 1 (Monday). With offset -1,
            // Monday 1 gives 0 and so becomes Sunday.
            d = (d + offset) % 7;
            if (d == 0) {
                d = 7;
            }
            week.set(i, d);
        }

        // An empty week goes out with repeatFlag 0; any selected day makes it 1.
        if (monFlag == 0 && tuesFlag == 0 && wedFlag == 0 && thurFlag == 0 && friFlag == 0 && satFlag == 0 && sunFlag == 0) {
            repeatFlag = 0;
        } else {
            repeatFlag = 1;
        }

        // Type 0 rows go through the device sender and any other type through the group sender.
        // Both get the same on/off value, repeat flag, shifted week and stored time.
        if (sleepTable.getType() == 0 /*device sleep*/) {

            DeviceSleepSender deviceSleepSender = new DeviceSleepSender(this);
            deviceSleepSender.setSchedule(sleepTable.getMid(), onOff, repeatFlag, week, mHour, mMinute);
            // The callback receives the waiting dialog so it can close it on failure or pass it on
            // to the save.
            deviceSleepSender.setCallback((commStatus, o) -> onDeviceSendResult(dialogSending, commStatus, o));
            deviceSleepSender.send();

        } else {

            GroupSleepSender groupSleepSender = new GroupSleepSender(this);
            // mid is turned into an int by way of its string form, so it must print as a decimal
            // integer.
            groupSleepSender.setSchedule(Integer.parseInt(sleepTable.getMid() + ""), onOff, repeatFlag, week, mHour, mMinute);
            groupSleepSender.setCallback((commStatus, o) -> onGroupSendResult(dialogSending, commStatus, o));
            groupSleepSender.send();
        }
    }

    @SuppressLint("SetTextI18n")
    private void refreshSleepViews() {

        // Re-reads the row, so the switch, time and days reflect saved data and any unsaved flag
        // edits are replaced.
        sleepTable = DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(daoId);

        // onOff values 0 and 1 keep the stored time. Any other value is treated as never set: it
        // gets a default time and is forced to 0.
        onOff = sleepTable.getOnOff();
        if (onOff == 0) {

            binding.switchControl.setChecked(false);

            binding.textView2.setVisibility(View.VISIBLE);
            binding.textView5.setVisibility(View.GONE);

            // displayHour/displayMinute come from loadTimeFromTable, which has to run before this
            // method.
            binding.textView4.setText(displayHour + ":" + displayMinute);

            // hour/minute take the stored values unpadded, e.g. 7 and 5 become "7" and "5".
            minute = sleepTable.getMinute() + "";
            hour = sleepTable.getHour() + "";

        } else {

            if (onOff == 1) {

                binding.switchControl.setChecked(true);

                binding.textView2.setVisibility(View.GONE);
                binding.textView5.setVisibility(View.VISIBLE);

                binding.textView4.setText(displayHour + ":" + displayMinute);

                minute = sleepTable.getMinute() + "";
                hour = sleepTable.getHour() + "";

            } else {

                binding.switchControl.setChecked(false);

                binding.textView2.setVisibility(View.VISIBLE);
                binding.textView5.setVisibility(View.GONE);

                onOff = 0;
                // The default time is 22:30 for device rows and 07:00 for group rows.
                if (sleepTable.getType() == 0) {
                    binding.textView4.setText("22:30");
                    displayHour = "22";
                    displayMinute = "30";
                } else {
                    binding.textView4.setText("07:00");
                    displayHour = "07";
                    displayMinute = "00";
                }

                // The default shown time is converted the same way onTimePicked converts a picked
                // time, which yields the stored-form hour and minute.
                String date = formatTime(TimeUtils.parseTimeToDate(displayHour + ":" + displayMinute));
                String[] timeData = Pattern.compile(":").split(date);

                hour = timeData[0];
                minute = timeData[1];
            }
        }

        // Same offset rule as in sending, but below it is subtracted, turning stored days back
        // into shown days.
        int offset = TimeUtils.compareWithOffset(Integer.parseInt(displayHour), Integer.parseInt(hour));

        // All flags are cleared up front and set again from the shifted days, so the else branches
        // below leave them at 0.
        monFlag = tuesFlag = wedFlag = thurFlag = friFlag = satFlag = sunFlag = 0;
        List<Integer> arrayList = new ArrayList<>();

        //将存在的闹钟日期对应的数存储到arrayList中
        if (sleepTable.getMon_valid() == 1) {
            arrayList.add(1);
        } else {
            monFlag = 0;
        }
        if (sleepTable.getTues_valid() == 1) {
            arrayList.add(2);
        } else {
            tuesFlag = 0;
        }
        if (sleepTable.getWed_valid() == 1) {
            arrayList.add(3);
        } else {
            wedFlag = 0;
        }
        if (sleepTable.getThur_valid() == 1) {
            arrayList.add(4);
        } else {
            thurFlag = 0;
        }
        if (sleepTable.getFri_valid() == 1) {
            arrayList.add(5);
        } else {
            friFlag = 0;
        }
        if (sleepTable.getSat_valid() == 1) {
            arrayList.add(6);
        } else {
            satFlag = 0;
        }
        if (sleepTable.getSun_valid() == 1) {
            // With offset -1, the stored Sunday becomes the shown Monday, so it is put first to
            // keep the label starting with Monday.
            if (offset == 0 - 1) {
                arrayList.add(0, 7);
            } else {
                arrayList.add(7);
            }
        } else {
            sunFlag = 0;
        }

        //重新计算闹钟的日期，将其与上面UI对应
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < arrayList.size(); i++) {
            int d = arrayList.get(i);
            // Inverse of the send shift. With offset 1, stored Monday 1 gives 0, mapped to 7
            // (shown Sunday). With offset -1, stored Sunday 7 gives 8 % 7 = 1 (shown Monday).
            d = (d - offset) % 7;
            if (d == 0) {
                d = 7;
            }
            arrayList.set(i, d);
            // Each shifted day sets its flag and appends its label followed by a full-width comma.
            switch (d) {
                case 1:
                    stringBuilder.append("一，");
                    monFlag = 1;
                    break;
                case 2:
                    stringBuilder.append("二，");
                    tuesFlag = 1;
                    break;
                case 3:
                    stringBuilder.append("三，");
                    wedFlag = 1;
                    break;
                case 4:
                    stringBuilder.append("四，");
                    thurFlag = 1;
                    break;
                case 5:
                    stringBuilder.append("五，");
                    friFlag = 1;
                    break;
                case 6:
                    stringBuilder.append("六，");
                    satFlag = 1;
                    break;
                case 7:
                    stringBuilder.append("日，");
                    sunFlag = 1;
                    break;
                default:
                    break;
            }
        }

        String days = stringBuilder.toString();
        // No days gives the never text. Otherwise the final comma is cut: Monday and Wednesday
        // give "一，三，" and then "一，三".
        if (days.equals("")) {
            binding.textView3.setText(getString(R.string.sleep_repeat_never));
        } else {
            days = days.substring(0, days.length() - 1);
            binding.textView3.setText(days);
        }
    }

    private void loadTimeFromTable() {
        /* 从表格里面读时间 */
        String date = formatTime(TimeUtils.parseUtcTime(sleepTable.getHour() + ":" + sleepTable.getMinute()));
        String[] timeData = Pattern.compile(":").split(date);

        displayHour = timeData[0];
        displayMinute = timeData[1];
    }

    @Override
    protected View createContentView() {
        // binding is created here and is used by every other method.
        binding = ActivitySleepGroupEditBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 and result code 1 belong to openRepeatDayEditor. A missing extra counts
        // as 0, meaning not selected. The day label is redrawn from these flags here and again in
        // onRestart.
        if (requestCode == 1 && resultCode == 1 && data != null) {
            monFlag = data.getIntExtra("mon", 0);
            tuesFlag = data.getIntExtra("tues", 0);
            wedFlag = data.getIntExtra("wed", 0);
            thurFlag = data.getIntExtra("thur", 0);
            friFlag = data.getIntExtra("fri", 0);
            satFlag = data.getIntExtra("sat", 0);
            sunFlag = data.getIntExtra("sun", 0);
            refreshRepeatLabel();
        }
    }

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding is read right after super.onCreate, so the base class must already have called
        // createContentView by then.
        binding.titleBar.setBackDefault(this);

        daoId = getIntent().getLongExtra("dao_id", 0);

        sleepTable = DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(daoId);

        // The title and pickerMode both follow the row type.
        if (sleepTable.getType() == 0 /*sleep device*/) {
            groupName = getString(R.string.sleep_device);
            pickerMode = 3;
            binding.textView1.setText(groupName);
        } else {
            groupName = getString(R.string.sleep_group);
            pickerMode = 4;
            binding.textView1.setText(groupName);
        }

        // Order matters: displayHour/displayMinute must exist before refreshSleepViews uses them.
        loadTimeFromTable();

        refreshSleepViews();

        hourList = new ArrayList<String>();
        // Builds two-digit hour labels, e.g. 5 gives "05" and 13 gives "13".
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourList.add("0" + i);
            } else {
                hourList.add(i + "");
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws the label from the flags held in fields, so edits not yet saved to the row stay
        // visible after returning to this screen.
        refreshRepeatLabel();
    }

    /**
     * Builds the label from the flags in Monday-to-Sunday order, whereas refreshSleepViews follows
     * the order of the shifted list.
     */
    private void refreshRepeatLabel() {

        String none = getString(R.string.sleep_repeat_never);

        if (monFlag == 1) {
            monLabel = "一，";
        } else {
            monLabel = "";
        }

        if (tuesFlag == 1) {
            tuesLabel = "二，";
        } else {
            tuesLabel = "";
        }

        if (wedFlag == 1) {
            wedLabel = "三，";
        } else {
            wedLabel = "";
        }

        if (thurFlag == 1) {
            thurLabel = "四，";
        } else {
            thurLabel = "";
        }

        if (friFlag == 1) {
            friLabel = "五，";
        } else {
            friLabel = "";
        }
        if (satFlag == 1) {
            satLabel = "六，";
        } else {
            satLabel = "";
        }

        if (sunFlag == 1) {
            sunLabel = "日，";
        } else {
            sunLabel = "";
        }

        // Example: Tuesday and Sunday set gives "二，日，", which is cut to "二，日" below.
        String string = monLabel + tuesLabel + wedLabel + thurLabel + friLabel + satLabel + sunLabel;

        if (string.equals("")) {
            binding.textView3.setText(none);
        } else {
            string = string.substring(0, string.length() - 1);
            binding.textView3.setText(string);
        }
    }

    private void openRepeatDayEditor(View v) {
        Intent intent = new Intent(this, SleepGroupRepeatDayEditActivity.class);
        // The repeat editor gets the row id, the current flags and the shown time. Its result
        // comes back to onActivityResult under request code 1.
        intent.putExtra("dao_id", daoId);

        intent.putExtra("mon", monFlag);
        intent.putExtra("tues", tuesFlag);
        intent.putExtra("wed", wedFlag);
        intent.putExtra("thur", thurFlag);
        intent.putExtra("fri", friFlag);
        intent.putExtra("sat", satFlag);
        intent.putExtra("sun", sunFlag);
        // A "--" hour or minute is replaced with "00" here, though the extras sent are the shown
        // time.
        if (hour.equals("--")) {
            hour = "00";
        }
        if (minute.equals("--")) {
            minute = "00";
        }
        intent.putExtra("hour", displayHour);
        intent.putExtra("minute", displayMinute);
        startActivityForResult(intent, 1);
    }


    private void showTimePicker(View view) {

        // Opens the picker at the shown time, using the pickerMode and hourList set up in
        // onCreate.
        new TimePickerDialog(this, groupName, pickerMode, Integer.parseInt(displayHour),
                Integer.parseInt(displayMinute), hourList, (dialog, hourOfDay, minute) -> onTimePicked(dialog, hourOfDay, minute));
    }

    private void onTimePicked(AlertDialog dialog, int hourOfDay, int minute) {
        // Pads to two digits, e.g. 7 becomes "07".
        if (hourOfDay < 10) {
            displayHour = "0" + hourOfDay;
        } else {
            displayHour = String.valueOf(hourOfDay);
        }
        if (minute < 10) {
            displayMinute = "0" + minute;
        } else {
            displayMinute = String.valueOf(minute);
        }
        binding.textView4.setText(displayHour + ":" + displayMinute);

        // The picked shown time is converted through TimeUtils.parseTimeToDate and reformatted.
        // Its parts become the stored-form hour and minute that are sent and saved.
        String date = formatTime(TimeUtils.parseTimeToDate(displayHour + ":" + displayMinute));
        String[] timeData = Pattern.compile(":").split(date);

        hour = timeData[0];
        // this. is needed because the minute parameter shadows the field.
        this.minute = timeData[1];
    }

    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {

        // Only local state and the two hint views change; the row keeps its old onOff until
        // saveSleepTable runs.
        if (isChecked) {
            onOff = 1;
            binding.textView2.setVisibility(View.GONE);
            binding.textView5.setVisibility(View.VISIBLE);
        } else {
            onOff = 0;
            binding.textView2.setVisibility(View.VISIBLE);
            binding.textView5.setVisibility(View.GONE);
        }
    }

    private void saveSleepTable(DialogTemplate8 dialogSending) {

        // A fresh copy of the row is read here, shadowing the field, and only the values set below
        // are written back.
        SleepTable sleepTable = DaoUtilsStore.getInstance().getSleepDaoUtils().queryById(daoId);
        sleepTable.setOnOff(onOff);
        // When onOff is -1, only the on/off value is written, and the time and days keep their
        // stored values.
        if (onOff != -1) {
            if (hour.equals("--")) {
                hour = "00";
            }
            sleepTable.setHour(Integer.parseInt(hour));
            if (minute.equals("--")) {
                minute = "00";
            }
            sleepTable.setMinute(Integer.parseInt(minute));

            // Repetition code: 2 for exactly Monday to Friday, 1 for no days, 4 for exactly
            // Saturday and Sunday, and 3 for any other mix of days.
            if (monFlag == 1 & tuesFlag == 1 & wedFlag == 1 & thurFlag == 1 && friFlag == 1 && satFlag == 0 && sunFlag == 0) {
                sleepTable.setRepetition(2);
            } else if (monFlag == 0 & tuesFlag == 0 & wedFlag == 0 & thurFlag == 0 && friFlag == 0 && satFlag == 0 && sunFlag == 0) {
                sleepTable.setRepetition(1);
            } else if (monFlag == 0 & tuesFlag == 0 & wedFlag == 0 & thurFlag == 0 && friFlag == 0 && satFlag == 1 && sunFlag == 1) {
                sleepTable.setRepetition(4);
            } else {
                sleepTable.setRepetition(3);
            }

            int mHour = Integer.parseInt(hour);
            /*先设星期参数，计算偏移量*/

            ArrayList<Integer> week = new ArrayList<>();
            // Same offset as in sendSleepToDevice, so the saved days match what was sent.
            int offset = TimeUtils.compareWithOffset(Integer.parseInt(displayHour), mHour);
            // The stored days are the shifted ones, so every stored day is cleared first and only
            // the shifted days are set below.
            sleepTable.setMon_valid(0);
            sleepTable.setTues_valid(0);
            sleepTable.setWed_valid(0);
            sleepTable.setThur_valid(0);
            sleepTable.setFri_valid(0);
            sleepTable.setSat_valid(0);
            sleepTable.setSun_valid(0);

            //将存在的闹钟日期对应的数存储到week列表中
            if (monFlag == 1) {
                week.add(1);
            } else {
                sleepTable.setMon_valid(monFlag);
            }
            if (tuesFlag == 1) {
                week.add(2);
            } else {
                sleepTable.setTues_valid(tuesFlag);
            }
            if (wedFlag == 1) {
                week.add(3);
            } else {
                sleepTable.setWed_valid(wedFlag);
            }
            if (thurFlag == 1) {
                week.add(4);
            } else {
                sleepTable.setThur_valid(thurFlag);
            }
            if (friFlag == 1) {
                week.add(5);
            } else {
                sleepTable.setFri_valid(friFlag);
            }
            if (satFlag == 1) {
                week.add(6);
            } else {
                sleepTable.setSat_valid(satFlag);
            }
            if (sunFlag == 1) {
                week.add(7);
            } else {
                sleepTable.setSun_valid(sunFlag);
            }

            //重新计算闹钟的日期
            for (int i = 0; i < week.size(); i++) {
                int d = week.get(i);
                // Each shown day is shifted the same way as when sending, and its stored flag is
                // set. For example, with offset 1, a shown Sunday is stored as Monday.
                d = (d + offset) % 7;
                if (d == 0) {
                    d = 7;
                }
                week.set(i, d);
                switch (d) {
                    case 1:
                        sleepTable.setMon_valid(1);
                        break;
                    case 2:
                        sleepTable.setTues_valid(1);
                        break;
                    case 3:
                        sleepTable.setWed_valid(1);
                        break;
                    case 4:
                        sleepTable.setThur_valid(1);
                        break;
                    case 5:
                        sleepTable.setFri_valid(1);
                        break;
                    case 6:
                        sleepTable.setSat_valid(1);
                        break;
                    case 7:
                        sleepTable.setSun_valid(1);
                        break;
                    default:
                        break;
                }
            }
        }

        // The waiting dialog is closed before the database update and the navigation.
        if (dialogSending != null) {
            dialogSending.dismiss();
        }

        // The row is written only here, after the device reported success and the user confirmed.
        DaoUtilsStore.getInstance().getSleepDaoUtils().update(sleepTable);

        //return to the home screen
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP returns to a HomeActivity already on the back stack and drops the screens
        // above it; finish then ends this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private String formatTime(Date date) {
        // HH gives 24-hour two-digit hours, so 7:05 in the evening formats as "19:05". The
        // formatter uses the default time zone and locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(date);
    }

    private void saveAfterDeviceConfirm(DialogTemplate8 dialogSending) {
        // Runs from the confirm dialog after a successful device send.
        saveSleepTable(dialogSending);
    }

    private void onDeviceSendResult(DialogTemplate8 dialogSending, CommStatus paramCommStatus, Object o) {
        // Success asks the user to confirm the device setting, and only that confirm saves.
        // Failure closes the waiting dialog and shows the error without saving, so the edits stay
        // on screen.
        if (paramCommStatus.equals(CommStatus.SUCCESS)) {
            DialogManager.INSTANCE.showUndefineDialog(getResources().getString(R.string.confirm_device_setting), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, () -> saveAfterDeviceConfirm(dialogSending));

        } else {

            if (dialogSending != null) {
                dialogSending.dismiss();
            }

            showLockError(paramCommStatus, null);
        }
    }

    private void saveAfterGroupConfirm(DialogTemplate8 dialogSending) {
        saveSleepTable(dialogSending);
    }

    private void onGroupSendResult(DialogTemplate8 dialogSending, CommStatus paramCommStatus, Object o) {
        // Same flow for group rows, saving through saveAfterGroupConfirm.
        if (paramCommStatus.equals(CommStatus.SUCCESS)) {
            DialogManager.INSTANCE.showUndefineDialog(getResources().getString(R.string.confirm_device_setting), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, () -> saveAfterGroupConfirm(dialogSending));

        } else {

            if (dialogSending != null) {
                dialogSending.dismiss();
            }

            showLockError(paramCommStatus, null);
        }
    }
}
