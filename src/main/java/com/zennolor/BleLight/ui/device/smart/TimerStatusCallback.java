/*
 * Handles the node's replies to the status query from getStatusFromSmartPanel, one instance per
 * attempt. A reply addressed to this phone decides which rows changed. It then queues their
 * scheduler actions on the activity and starts the send chain, or reports success at once when
 * nothing changed. Every outcome notifies the activity's lock to wake the polling thread, but only
 * the matching reply sets done, so other replies and errors let the next attempt run. On the third
 * attempt an error resets both rows and shows a failure dialog.
 */
package com.zennolor.BleLight.ui.device.smart;

import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BleError;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.telink.ble.mesh.core.message.StatusMessage;

import app.device.TimeUtils;
import app.log.AppLog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

class TimerStatusCallback implements BLEManager.BleRequestListener {
  final SmartPanelTimerEditActivity owner;
  final AtomicBoolean done;
  /**
   * Zero-based attempt index; 2 is the last of three.
   */
  final int attempt;

  TimerStatusCallback(SmartPanelTimerEditActivity activity, AtomicBoolean ab, int i) {
    this.owner = activity;
    this.done = ab;
    this.attempt = i;
  }

  @Override
  public void onResponse(StatusMessage statusMessage) {
    if (BLEManager.INSTANCE.getMeshInfo().localAddress == statusMessage.getDstAddress()) {
      AppLog.debugToFile("SmartPanelTimer","onSuccess: " + statusMessage.getMeshAddress());

      List<Integer> sequence = new ArrayList<>();
      // Compares the stored timer_1 with row 0's current time. Each differing row adds three
      // actions and 3 to pendingCount, so changing both rows gives six sends.
      if (owner.smartPanelTable.getTimer_1() != TimeUtils.toMinutes(owner.timers.get(0).getHour(),
                                                                    owner.timers.get(0).getMinute()))
      {
        owner.pendingCount += 3;
        sequence.add(SmartPanelTimerEditActivity.ACTION_ASSA_15);
        sequence.add(SmartPanelTimerEditActivity.ACTION_AFTER_ASSA);
        sequence.add(SmartPanelTimerEditActivity.ACTION_AM);
      }

      if (owner.smartPanelTable.getTimer_3() != TimeUtils.toMinutes(owner.timers.get(1).getHour(),
                                                                    owner.timers.get(1).getMinute()))
      {
        owner.pendingCount += 3;
        sequence.add(SmartPanelTimerEditActivity.ACTION_PRE_SLEEP);
        sequence.add(SmartPanelTimerEditActivity.ACTION_YURAGI);
        sequence.add(SmartPanelTimerEditActivity.ACTION_OFF);
      }

      // With no differences, nothing is sent and success is shown at once.
      if (owner.pendingCount < 1) {
        owner.dismissWaitingDialog();
        MyApplication.getInstance().checkConfigOnStart(owner);
        DialogManager.INSTANCE.showUndefineDialog(
            owner.getResources().getString(R.string.save_setting_success),
            BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO,
            this::finishActivity);
      } else {
        // Positions 0 onward map to action codes. The new queue replaces the previous one before
        // the first send is triggered.
        owner.sequenceUpdates.clear();
        for (int i = 0; i < sequence.size(); i++) {
          owner.sequenceUpdates.put(i, sequence.get(i));
        }
        owner.notifySequenceUpdates.clear();
        owner.notifySequenceUpdates = new ArrayDeque<>(owner.sequenceUpdates.entrySet());
        // Code 1 makes the handler send the first queued action.
        owner.handler.sendEmptyMessage(1);
      }
      // Only a reply addressed to this phone ends the retry loop.
      done.set(true);
    }
    // Notified even when the reply was for another address, so the polling loop moves on to its
    // next attempt.
    synchronized (owner.lock) {
      owner.lock.notify();
    }
  }

  @Override
  public void onError(BleError error) {
    AppLog.debugToFile("SmartPanelTimer",
                       "onFail: StatusMessageError"
                       + error.getErrorCode()
                       + ","
                       + BLEManager.INSTANCE.getMeshInfo().localAddress
                       + ","
                       + error.getMessage());
    // Error code 4 before the last attempt only wakes the waiting loop so the next attempt runs.
    // No dialog is shown and the rows are not reset.
    if (error.getErrorCode() == 4 && attempt != 2) {
      synchronized (owner.lock) {
        owner.lock.notify();
      }
      return;
    }

    // On the third attempt the flow ends here, for any error code.
    if (attempt == 2) {
      owner.dismissWaitingDialog();
      // Row objects back the adapter, so they are reset on the UI thread.
      owner.runOnUiThread(this::refreshTimerItems);
      DialogManager.INSTANCE.showUndefineDialog(
          R.string.setting_failed, BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
    }
    synchronized (owner.lock) {
      owner.lock.notify();
    }
  }

  /**
   * Restores both rows from the stored timer_1 and timer_3, shifting hours to local, then redraws
   * the whole list.
   */
  private void refreshTimerItems() {
    owner.timers.get(0).setMinute(TimeUtils.remainderMinutes(owner.smartPanelTable.getTimer_1()));
    owner.timers.get(0).setHour(
        TimeUtils.convertHourToLocal(TimeUtils.minutesToHours(owner.smartPanelTable.getTimer_1())));
    owner.timers.get(0).setTime(
        TimeUtils.formatHourMinute(
            TimeUtils.convertHourToLocal(TimeUtils.minutesToHours(owner.smartPanelTable.getTimer_1())),
            TimeUtils.remainderMinutes(owner.smartPanelTable.getTimer_1())));
    owner.timers.get(1).setMinute(TimeUtils.remainderMinutes(owner.smartPanelTable.getTimer_3()));
    owner.timers.get(1).setHour(
        TimeUtils.convertHourToLocal(TimeUtils.minutesToHours(owner.smartPanelTable.getTimer_3())));
    owner.timers.get(1).setTime(
        TimeUtils.formatHourMinute(
            TimeUtils.convertHourToLocal(TimeUtils.minutesToHours(owner.smartPanelTable.getTimer_3())),
            TimeUtils.remainderMinutes(owner.smartPanelTable.getTimer_3())));
    owner.adapter.notifyDataSetChanged();
  }

  /**
   * Passed as the success dialog's callback so the screen closes after it.
   */
  private void finishActivity() {
    owner.finish();
  }
}
