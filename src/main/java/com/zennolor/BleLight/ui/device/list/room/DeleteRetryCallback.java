/*
 * Reports the result of one on/off status query sent by DeviceRoomFragment.waitForDeleteResult,
 * which makes a new instance for each attempt. A response starts the group deletion and sets the
 * shared done flag so the loop stops retrying. An error starts it only on the last attempt. Both
 * paths then notify fragment.lock so that the loop's wait returns.
 */
package com.zennolor.BleLight.ui.device.list.room;

import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.BleError;
import com.telink.ble.mesh.core.message.StatusMessage;

import java.util.concurrent.atomic.AtomicBoolean;

import app.log.AppLog;

/**
 * DeviceRoomFragment 查询智能面板状态时的 BLE 回调。
 * 收到响应，或最后一次查询失败时，开始删除面板的分组；
 * 回调不在等待线程上时唤醒等待线程。
 */
class DeleteRetryCallback implements BLEManager.BleRequestListener {
    final DeviceRoomFragment fragment;
    final int panelId, itemPos;
    final AtomicBoolean done;
    /**
     * Id of the thread running the waiting loop, compared with the calling thread before
     * notifying.
     */
    final long threadId;
    final int attempt;

    DeleteRetryCallback(DeviceRoomFragment fragment, int panelId, int itemPos, AtomicBoolean done, long threadId, int attempt) {
        this.fragment = fragment;
        this.panelId = panelId;
        this.itemPos = itemPos;
        this.done = done;
        this.threadId = threadId;
        this.attempt = attempt;
    }

    @Override
    public void onError(BleError error) {
        AppLog.debugToFile("delDevOver_pos1", "onFail: StatusMessageError" + error.getErrorCode());
        // The waiting loop numbers its attempts 0, 1 and 2, so 2 is the third and last. An error
        // on 0 or 1 leaves done false, and the loop sends the query again.
        if (attempt == 2) {
            fragment.deleteSmartPanelGroups(panelId, itemPos);
        }
        long currThreadId = Thread.currentThread().getId();
        if (threadId != currThreadId) {
            synchronized (fragment.lock) {
                fragment.lock.notify();
            }
        }
    }

    @Override
    public void onResponse(StatusMessage response) {
        AppLog.debugToFile("delDevOver_pos1", "onSuccess: offGetMessage");
        fragment.deleteSmartPanelGroups(panelId, itemPos);
        done.set(true);
        long currThreadId = Thread.currentThread().getId();
        if (threadId != currThreadId) {
            synchronized (fragment.lock) {
                fragment.lock.notify();
            }
        }
    }
}
