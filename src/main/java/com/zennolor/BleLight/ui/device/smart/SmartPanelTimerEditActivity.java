/*
 * Lets the user edit two daily times for a smart panel mesh node and writes them to the node as
 * scheduler entries. Row 0 is loaded from timer_1 and row 1 from timer_3 of the stored
 * SmartPanelTable: the stored minutes are split into hour and minute, and the hour goes through
 * convertHourToLocal. Saving an edited screen asks for confirmation, then getStatusFromSmartPanel
 * polls the node on a background thread. TimerStatusCallback queues three scheduler actions per
 * changed row, and the handler sends them one at a time, 1280 ms apart, through buildScheduler.
 * processNextMessage counts down pendingCount, stores or reverts rows, and shows the final dialog
 * once the count drops below 1.
 */
package com.zennolor.BleLight.ui.device.smart;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BleError;
import com.zennolor.BleLight.databinding.ActivitySmartPanelTimeEditBinding;
import com.zennolor.BleLight.datebase.DaoManager;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.SmartPanelTable;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.device.smart.adapter.SmartPanelTimeEditAdapter;
import com.zennolor.BleLight.ui.view.DialogTemplate8;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.message.generic.OnOffGetMessage;
import com.telink.ble.mesh.core.message.scheduler.SchedulerActionSetMessage;
import com.telink.ble.mesh.entity.Scheduler;

import app.dialog.TimePickerDialog;
import app.device.TimeUtils;
import app.log.AppLog;
import model.TimerItem;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public class SmartPanelTimerEditActivity extends BaseActivity {

    // Scheduler entries written to the panel for the two timers
    static final int ACTION_OFF = 0;
    /**
     * ASSA_15, AFTER_ASSA and AM are timed from row 0; PRE_SLEEP, YURAGI and OFF are timed from
     * row 1. Each constant equals the action byte that buildScheduler writes for it.
     */
    static final int ACTION_ASSA_15 = 3;
    static final int ACTION_PRE_SLEEP = 7;
    static final int ACTION_YURAGI = 8;
    static final int ACTION_AFTER_ASSA = 10;
    static final int ACTION_AM = 11;

    /**
     * Holds the activity weakly, so delayed send messages still in the queue do not keep a closed
     * screen alive. Being created with the activity, it runs sendNextMessage on that thread's
     * looper.
     */
    final WeakActivityHandler handler = new WeakActivityHandler(this);
    SmartPanelTimeEditAdapter adapter;
    LinearLayoutManager layoutManager;
    private ActivitySmartPanelTimeEditBinding binding;
    /**
     * Index 0 is the timer_1 row and index 1 is the timer_3 row. buildScheduler,
     * processNextMessage and TimerStatusCallback all address the rows by these indexes.
     */
    public final List<TimerItem> timers = new ArrayList<>();
    Long id;
    SmartPanelTable smartPanelTable;
    /**
     * Set only when a picker really changes a row's time. It decides whether save and back go
     * through confirmation or simply finish.
     */
    boolean isOperation = false;
    /**
     * Reset to true whenever the confirmation dialog opens. One failed scheduler send clears it
     * for the rest of the batch.
     */
    boolean isSuccess = true;
    int appKeyIndex;
    int meshId;
    /**
     * Monitor shared by the polling thread, which waits on it, and TimerStatusCallback, which
     * notifies it after each reply or error.
     */
    Object lock = new Object();
    DialogTemplate8 dialogTemplate8;
    /**
     * Scheduler sends still awaiting an outcome. TimerStatusCallback adds 3 per changed row and
     * processNextMessage subtracts 1 per response or error.
     */
    int pendingCount;
    /**
     * Consumed from the front by sendNextMessage, which uses only each entry's value, the action
     * code. TimerStatusCallback replaces it for each batch.
     */
    Queue<Map.Entry<Integer, Integer>> notifySequenceUpdates = new ArrayDeque<>();
    @NonNull
    public Map<Integer, Integer> sequenceUpdates = new HashMap<>();
    /**
     * All seven day bits set, giving 127. It is written as the scheduler week field.
     */
    int weekMask =0;
    /**
     * All twelve month bits set, giving 4095.
     */
    int monthMask =0;
    /**
     * Scratch values shared by buildScheduler and processNextMessage. Each call overwrites them,
     * so they hold meaning only during that call.
     */
    int minutes;
    String timerValue;
    String[] split;
    Scheduler scheduler;
    Pattern formattedTime;

    @Override
    protected void switchToReadOnlyMode() {
        // Rows are cleared first because initRv appends two new rows to the list.
        timers.clear();
        initRv(true);
        binding.textView.setClickable(false);
        binding.textView.setVisibility(View.GONE);
    }


    /**
     * Message code 1 is the only one handled. It is ignored once the activity has been collected.
     */
    static final class WeakActivityHandler extends Handler {
        private final WeakReference<Activity> activityRef;

        public WeakActivityHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1 && (activityRef.get() != null)) {
                ((SmartPanelTimerEditActivity) activityRef.get()).sendNextMessage();
            }
        }
    }

    /**
     * Runs up to three attempts on a new thread, each sending an OnOffGet to meshId with its own
     * TimerStatusCallback. Each attempt blocks until that callback notifies the lock. It stops
     * early once the callback marks a reply addressed to this phone.
     */
    public void getStatusFromSmartPanel() {
        AppLog.debugToFile("SmartPanelTimer","getStatus");
        appKeyIndex = BLEManager.INSTANCE.getMeshInfo().getDefaultAppKeyIndex();
        AtomicBoolean timeResponse = new AtomicBoolean(false);

        new Thread(() -> {
            OnOffGetMessage message = OnOffGetMessage.getSimple(meshId, appKeyIndex, 1);
            // Query the panel up to three times until a response arrives.
            for (int i = 0; i < 3; i++) {
                AppLog.debugToFile("SmartPanelTimer","SmartSetGetTimes: " + i);
                // Sending while holding the monitor means a callback on another thread cannot
                // notify until wait has released it, so the wake-up is not lost.
                synchronized (lock) {
                    // When the send is not accepted there is no wait, and the next attempt starts
                    // at once.
                    if (BLEManager.INSTANCE.sendMeshMessageWithLocalTime(message, new TimerStatusCallback(this, timeResponse, i))) {
                        try {
                            // The wait has no timeout. Only a notify from TimerStatusCallback
                            // resumes the loop.
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (timeResponse.get()) {
                    break;
                }
            }
        }).start();
    }

    @Override
   protected void setupViews() {
        // initRv reads smartPanelTable, which setupData loads, so setupData must already have run.
        initRv(false);
        weekMask = buildWeekMask();
        monthMask = buildMonthMask();
        // The save button finishes straight away unless a row was edited.
        binding.textView.setOnClickListener(this::onSaveClick);
    }

    @Override
    protected View createContentView() {
        binding = ActivitySmartPanelTimeEditBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void setupData() {
        binding.titleBar.setBackListener(this::onBackClick);

        weekMask = buildWeekMask();
        monthMask = buildMonthMask();
        id = getIntent().getLongExtra("id", -1);
        smartPanelTable = DaoUtilsStore.getInstance().getSmartPanelDaoUtils().queryById(id);
        appKeyIndex = BLEManager.INSTANCE.getMeshInfo().getDefaultAppKeyIndex();
        // The long extra goes through a string into Integer.parseInt, so a value outside the int
        // range throws NumberFormatException.
        meshId = Integer.parseInt("" + getIntent().getLongExtra("mesh_id", -1));
    }

    private void onSaveClick(View v) {
        if (isOperation) {
            showConfirmTilDialog();
        } else {
            finish();
        }
    }

    private void onBackClick(View v) {
        if (isOperation) {
            finishWithConfirm(true);
        } else {
            finish();
        }
    }

    String timeText;

    /**
     * Returns the shared scheduler field. It is filled from the current row times through a common
     * pipeline: the time text goes through parseTimeToDate and formatTime, is split on ":", and
     * each part is parsed with Byte.parseByte, so non-numeric parts throw NumberFormatException.
     * Every entry uses year 100, day 0, transition 0 and the all-days and all-months masks.
     */
    @NonNull
    public Scheduler buildScheduler(int number) {
        // Build the scheduler entry for the given action slot
        switch (number) {
            case ACTION_OFF:
                // Fifteen minutes after row 1's time.
                minutes = TimeUtils.toMinutes(timers.get(1).getHour(), timers.get(1).getMinute()) + 15;
                timeText = TimeUtils.minutesToHours(minutes) + ":" + TimeUtils.remainderMinutes(minutes);
                timerValue = TimeUtils.formatTime(TimeUtils.parseTimeToDate(timeText));
                formattedTime = Pattern.compile(":");
                split = formattedTime.split(timerValue);
                AppLog.debugToFile("SmartPanelTimer","ACTION_OFF:UTC setHour" + Byte.parseByte(split[0]) + "setMinute" + Byte.parseByte(split[1]));
                // Scheduler index 6 with action 0. The default branch writes the same entry.
                scheduler = new Scheduler.Builder().setIndex((byte) 6).setAction((byte) 0).setYear((byte) 100).setWeek((byte) weekMask).setMonth((short) monthMask).setDay((byte) 0).setTransTime((byte) 0).setHour(Byte.parseByte(split[0])).setMinute(Byte.parseByte(split[1])).build();

                break;

            case ACTION_PRE_SLEEP:
                // Before 00:30, subtracting would leave the day, so the time is rebuilt on hour
                // 23. For example, 00:10 passes hour 23 and minute 40 to toMinutes.
                if (timers.get(1).getHour() == 0 && (timers.get(1).getMinute()) < 30) {
                    minutes = TimeUtils.toMinutes(23, timers.get(1).getMinute() + 30);
                } else {
                    // Otherwise, thirty minutes before row 1's time.
                    minutes = TimeUtils.toMinutes(timers.get(1).getHour(), timers.get(1).getMinute()) - 30;
                }
                timeText = TimeUtils.minutesToHours(minutes) + ":" + TimeUtils.remainderMinutes(minutes);
                timerValue = TimeUtils.formatTime(TimeUtils.parseTimeToDate(timeText));
                formattedTime = Pattern.compile(":");
                split = formattedTime.split(timerValue);
                AppLog.debugToFile("SmartPanelTimer","ACTION_PRE_SLEEP:UTC setHour" + Byte.parseByte(split[0]) + "setMinute" + Byte.parseByte(split[1]));
                scheduler = new Scheduler.Builder().setIndex((byte) 4).setAction((byte) 7).setYear((byte) 100).setWeek((byte) weekMask).setMonth((short) monthMask).setDay((byte) 0).setTransTime((byte) 0).setHour(Byte.parseByte(split[0])).setMinute(Byte.parseByte(split[1])).build();


                break;

            case ACTION_ASSA_15:
                // Fifteen minutes before row 0's time, written at scheduler index 0.
                minutes = TimeUtils.toMinutes(timers.get(0).getHour(), timers.get(0).getMinute()) - 15;
                timeText = TimeUtils.minutesToHours(minutes) + ":" + TimeUtils.remainderMinutes(minutes);
                timerValue = TimeUtils.formatTime(TimeUtils.parseTimeToDate(timeText));
                formattedTime = Pattern.compile(":");
                split = formattedTime.split(timerValue);
                AppLog.debugToFile("SmartPanelTimer","ACTION_ASSA_15:UTC setHour" + Byte.parseByte(split[0]) + "setMinute" + Byte.parseByte(split[1]));
                scheduler = new Scheduler.Builder().setIndex((byte) 0).setAction((byte) number).setYear((byte) 100).setWeek((byte) weekMask).setMonth((short) monthMask).setDay((byte) 0).setTransTime((byte) 0).setHour(Byte.parseByte(split[0])).setMinute(Byte.parseByte(split[1])).build();


                break;

            case ACTION_AFTER_ASSA:
                // Row 0's exact time with no arithmetic, at index 1. Unlike the other entries it
                // also sets seconds to 0.
                timeText = timers.get(0).getHour() + ":" + timers.get(0).getMinute();
                timerValue = TimeUtils.formatTime(TimeUtils.parseTimeToDate(timeText));
                formattedTime = Pattern.compile(":");
                split = formattedTime.split(timerValue);
                AppLog.debugToFile("SmartPanelTimer","ACTION_AFTER_ASSA:UTC setHour" + Byte.parseByte(split[0]) + "setMinute" + Byte.parseByte(split[1]));
                scheduler = new Scheduler.Builder().setIndex((byte) 1).setYear((byte) 100).setMonth((short) monthMask).setDay((byte) 0).setHour(Byte.parseByte(split[0])).setMinute(Byte.parseByte(split[1])).setSecond((byte) 0).setWeek((byte) weekMask).setAction((byte) 10).setTransTime((byte) 0).build();

                break;


            case ACTION_AM:
                // The hour is added as an int before concatenation, so 6:30 becomes the text
                // "7:30". The entry goes to index 2.
                timeText = timers.get(0).getHour() + 1 + ":" + timers.get(0).getMinute();
                timerValue = TimeUtils.formatTime(TimeUtils.parseTimeToDate(timeText));
                formattedTime = Pattern.compile(":");
                split = formattedTime.split(timerValue);
                AppLog.debugToFile("SmartPanelTimer","ACTION_AM:UTC setHour" + Byte.parseByte(split[0]) + "setMinute" + Byte.parseByte(split[1]));
                scheduler = new Scheduler.Builder().setIndex((byte) 2).setAction((byte) 11).setYear((byte) 100).setWeek((byte) weekMask).setMonth((short) monthMask).setDay((byte) 0).setTransTime((byte) 0).setHour(Byte.parseByte(split[0])).setMinute(Byte.parseByte(split[1])).build();

                break;
            case ACTION_YURAGI:
                // Row 1's exact time, written at scheduler index 5.
                timeText = timers.get(1).getHour() + ":" + timers.get(1).getMinute();
                timerValue = TimeUtils.formatTime(TimeUtils.parseTimeToDate(timeText));
                formattedTime = Pattern.compile(":");
                split = formattedTime.split(timerValue);
                AppLog.debugToFile("SmartPanelTimer","ACTION_YURAGI:UTC setHour" + Byte.parseByte(split[0]) + "setMinute" + Byte.parseByte(split[1]));
                scheduler = new Scheduler.Builder().setIndex((byte) 5).setAction((byte)8).setHour(Byte.parseByte(split[0])).setYear((byte) 100).setWeek((byte) weekMask).setMonth((short) monthMask).setDay((byte) 0).setTransTime((byte) 0).setMinute(Byte.parseByte(split[1])).build();
                break;

            // Reached only for a code other than the six constants. It logs and builds the same
            // entry as ACTION_OFF.
            default:
                AppLog.debugToFile("SmartPanelTimer","default");
                minutes = TimeUtils.toMinutes(timers.get(1).getHour(), timers.get(1).getMinute()) + 15;
                timeText = TimeUtils.minutesToHours(minutes) + ":" + TimeUtils.remainderMinutes(minutes);
                timerValue = TimeUtils.formatTime(TimeUtils.parseTimeToDate(timeText));
                formattedTime = Pattern.compile(":");
                split = formattedTime.split(timerValue);
                scheduler = new Scheduler.Builder().setIndex((byte) 6).setAction((byte) 0).setYear((byte) 100).setWeek((byte) weekMask).setMonth((short) monthMask).setDay((byte) 0).setTransTime((byte) 0).setHour(Byte.parseByte(split[0])).setMinute(Byte.parseByte(split[1])).build();


                break;
        }
        return scheduler;
    }




    /**
     * Builds row 0 from timer_1 and row 1 from timer_3, each with a comma-joined list of
     * selectable hours and a label. It then binds a fresh adapter, read-only when isRead is true,
     * whose row clicks open the time picker.
     */
    public void initRv(boolean isRead) {
        DaoManager.getInstance().init(getApplication());
        TimerItem on = new TimerItem();
        on.setMinute(TimeUtils.remainderMinutes(smartPanelTable.getTimer_1()));
        // Only the hour is shifted to local time; the minute is taken as stored.
        on.setHour(TimeUtils.convertHourToLocal(TimeUtils.minutesToHours(smartPanelTable.getTimer_1())));
        on.setTime(TimeUtils.formatHourMinute(TimeUtils.convertHourToLocal(TimeUtils.minutesToHours(smartPanelTable.getTimer_1())), TimeUtils.remainderMinutes(smartPanelTable.getTimer_1())));
        List<String> hours1 = new ArrayList<String>();
        // Gives "03" through "13", zero-padding single digits.
        for (int k = 3; k < 14; k++) {
            if (k < 10) {
                hours1.add("0" + k);
            } else {
                hours1.add(k + "");
            }
        }
        // String.join needs API 26. Below it, the hour choices are an empty string.
        on.setItems(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? String.join(",", hours1) : "");
        on.setLabel(getResources().getString(R.string.smart_id_1));

        TimerItem off = new TimerItem();
        off.setMinute(TimeUtils.remainderMinutes(smartPanelTable.getTimer_3()));
        off.setHour(TimeUtils.convertHourToLocal(TimeUtils.minutesToHours(smartPanelTable.getTimer_3())));
        off.setTime(TimeUtils.formatHourMinute(TimeUtils.convertHourToLocal(TimeUtils.minutesToHours(smartPanelTable.getTimer_3())), TimeUtils.remainderMinutes(smartPanelTable.getTimer_3())));
        List<String> hours2 = new ArrayList<String>();
        // The off row's choices cross midnight: 21 to 23, then 00 to 02.
        hours2.add("21");
        hours2.add("22");
        hours2.add("23");
        hours2.add("00");
        hours2.add("01");
        hours2.add("02");
        off.setItems(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? String.join(",", hours2) : "");
        off.setLabel(getResources().getString(R.string.smart_id_3));

        // Adding on before off is what fixes the index 0 and index 1 meaning everywhere else.
        timers.add(on);
        timers.add(off);
        // The adapter passes the row index as type, and the picker callback uses it to pick the
        // row.
        adapter = new SmartPanelTimeEditAdapter(this, timers, isRead, (title, type, hours, minutes, list) -> showTimePicker(title, type, hours, minutes, list));
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
    }

    private void showTimePicker(String title,
                                int type,
                                int hours,
                                int minutes,
                                List<String> items) {
        // The picker result updates the row in place and refreshes only that row before closing
        // the dialog.
        new TimePickerDialog(SmartPanelTimerEditActivity.this, title, type, hours, minutes, items, (dialog, hour, minute) -> {
            TimerItem timerItem = timers.get(type);
            // Both parts are zero-padded, so 7 and 5 become "07:05".
            String time = TimeUtils.twoDigits(hour) + ":" + TimeUtils.twoDigits(minute);
            // Puts the same object back, so the list is unchanged.
            timers.set(type,timerItem);
            // Picking the time already shown does not count as an edit, so save keeps finishing
            // without a device round trip.
            if (hour != timerItem.getHour() || minute != timerItem.getMinute()) {
                isOperation = true;
            }
            timerItem.setHour(hour);
            timerItem.setMinute(minute);
            timerItem.setTime(time);
            adapter.notifyItemChanged(type);
            dialog.cancel();
        });
    }

    /**
     * On confirmation, shows the waiting dialog and starts the status poll. The batch result is
     * tracked from a fresh isSuccess.
     */
    public void showConfirmTilDialog() {
            isSuccess = true;
            DialogManager.INSTANCE.showUndefineDialog(getResources().getString(R.string.discard_hint),
                    BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO,
                    () -> {
                        dialogTemplate8 = DialogManager.INSTANCE.showWaitingDialog(R.string.connecting);
                        getStatusFromSmartPanel();
                    });
    }


    /**
     * Sends one queued action. Each response or error schedules the next call 1280 ms later, so
     * the chain ends when the queue is empty.
     */
    private void sendNextMessage() {
        if (notifySequenceUpdates.size() != 0) {
            Queue<Map.Entry<Integer, Integer>> processQueue = notifySequenceUpdates;
            Map.Entry<Integer, Integer> entry = processQueue.poll();
            if (entry != null) {
                Integer leftSequence = entry.getValue();
                // buildScheduler runs at send time, so it uses the rows as they are then.
                BLEManager.INSTANCE.sendMeshMessageWithLocalTime(
                        SchedulerActionSetMessage.getSimple(meshId, BLEManager.INSTANCE.getMeshInfo().getDefaultAppKeyIndex(), buildScheduler(leftSequence), true, 1),
                        new BLEManager.BleRequestListener() {
                            @Override
                            public void onResponse(StatusMessage statusMessage) {
                                SmartPanelTimerEditActivity.this.processNextMessage(leftSequence, true);
                                // 128 * 10 = 1280 ms gap. The chain continues after a failure too.
                                SmartPanelTimerEditActivity.this.handler.sendEmptyMessageDelayed(1, 128 * 10);
                            }

                            @Override
                            public void onError(BleError error) {
                                SmartPanelTimerEditActivity.this.processNextMessage(leftSequence, false);
                                SmartPanelTimerEditActivity.this.handler.sendEmptyMessageDelayed(1, 128 * 10);
                            }
                        });
            }
        }
    }

    /**
     * Records one outcome of a scheduler send. When the last pending send reports, it dismisses
     * the waiting dialog and shows success, which finishes the screen, or a failure dialog.
     */
    public void processNextMessage(int number, boolean success) {
        pendingCount--;
        if (!success) {
            isSuccess = false;
        }
        // Only AFTER_ASSA and YURAGI write back, one per row. The other four actions only count
        // down.
        switch (number) {
            case ACTION_AFTER_ASSA:
                if (success) {
                    // The local row time goes through localToUtcTime and then toMinutes before it
                    // is stored. This matches initRv, which converts the hour back to local on
                    // reading.
                    String utcTime =TimeUtils.localToUtcTime(timers.get(0).getHour() + ":" + timers.get(0).getMinute());
                    formattedTime = Pattern.compile(":");
                    split = formattedTime.split(utcTime);
                    smartPanelTable.setTimer_1(TimeUtils.toMinutes(Byte.parseByte(split[0]), Byte.parseByte(split[1])));
                    DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(smartPanelTable);
                } else {
                    // On failure, row 0 is restored from the stored timer_1 on the UI thread,
                    // because this runs from the mesh callback.
                    runOnUiThread(() -> {
                        timers.get(0).setMinute(TimeUtils.remainderMinutes(smartPanelTable.getTimer_1()));
                        timers.get(0).setHour(TimeUtils.convertHourToLocal(TimeUtils.minutesToHours(smartPanelTable.getTimer_1())));
                        timers.get(0).setTime(TimeUtils.formatHourMinute(TimeUtils.convertHourToLocal(TimeUtils.minutesToHours(smartPanelTable.getTimer_1())), TimeUtils.remainderMinutes(smartPanelTable.getTimer_1())));
                        adapter.notifyItemChanged(0);
                    });
                }
                break;

            case ACTION_YURAGI:
                if (success) {
                    String utcTime = TimeUtils.localToUtcTime(timers.get(1).getHour() + ":" + timers.get(1).getMinute());
                    formattedTime = Pattern.compile(":");
                    split = formattedTime.split(utcTime);
                    smartPanelTable.setTimer_3(TimeUtils.toMinutes(Byte.parseByte(split[0]), Byte.parseByte(split[1])));
                    DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(smartPanelTable);

                } else {
                    // Same restore for row 1 from timer_3.
                    runOnUiThread(() -> {
                        timers.get(1).setMinute(TimeUtils.remainderMinutes(smartPanelTable.getTimer_3()));
                        timers.get(1).setHour(TimeUtils.convertHourToLocal(TimeUtils.minutesToHours(smartPanelTable.getTimer_3())));
                        timers.get(1).setTime(TimeUtils.formatHourMinute(TimeUtils.convertHourToLocal(TimeUtils.minutesToHours(smartPanelTable.getTimer_3())), TimeUtils.remainderMinutes(smartPanelTable.getTimer_3())));
                        adapter.notifyItemChanged(1);
                    });
                }
                break;

        }
        // Persists the table on every outcome, including failures where nothing was changed.
        DaoUtilsStore.getInstance().getSmartPanelDaoUtils().update(smartPanelTable);
        // A single failed send anywhere in the batch turns the final dialog into failure.
        if (pendingCount < 1) {
            dismissWaitingDialog();
            if (isSuccess) {
                MyApplication.getInstance().checkConfigOnStart(this);
                DialogManager.INSTANCE.showUndefineDialog(getResources().getString(R.string.save_setting_success),
                        BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO,
                        SmartPanelTimerEditActivity.this::finish);
            } else {
                DialogManager.INSTANCE.showUndefineDialog(getResources().getString(R.string.operation_failed),
                        BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
            }
        }
    }

    public void dismissWaitingDialog() {
        if (dialogTemplate8 != null && dialogTemplate8.isShowing()) {
            dialogTemplate8.dismiss();
        }
    }

    /**
     * Bits 0 to 6, so the result is 127.
     */
    public int buildWeekMask() {
        int mask = 0;
        //every day of the week
        for (int j = 0; j < 7; j++) {
            mask |= 1 << j;
        }
        return mask;
    }

    /**
     * Bits 0 to 11, so the result is 4095.
     */
    public int buildMonthMask() {
        int mask = 0;
        for (int j = 0; j < 12; j++){
            mask |= (1 << j);
        }
        return  mask;
    }
}
