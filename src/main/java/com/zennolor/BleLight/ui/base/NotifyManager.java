/*
 * Tracks which notices are active and picks one to display. mNotifyList holds NotifyItem entries
 * keyed by type, and the set of NOTIFY_STATE_* values records which conditions (connecting,
 * connected, lock, upload) are currently true. Event methods update the state set first. They then
 * swap plain and combined item types through addNotify, changeNotify or removeNotify, and each of
 * these ends in showNotify unless doShow is false. showNotify walks a fixed priority order and
 * shows the first type present in the list. A message handler hides short notices after 3 s and
 * raises the lock-timeout countdown dialog.
 */
package com.zennolor.BleLight.ui.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.comm.request.entity.FileLockInfo;
import com.zennolor.BleLight.ui.start.StartActivity;
import com.zennolor.BleLight.ui.start.UserLicenseServiceAgreementActivity;
import com.zennolor.BleLight.ui.view.DialogTemplate12;
import com.telink.ble.mesh.foundation.MeshService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.log.AppLog;

/**
 * UI上の通知を制御する
 */
public enum NotifyManager {
    /**
     * Single instance; every list, flag and timer below is shared by all callers through it.
     */
    INSTANCE;

    //通知タイプ
    public static final int NOTIFY_TYPE_NOTHING = 1;
    public static final int NOTIFY_TYPE_UPLOAD = 2;
    public static final int NOTIFY_TYPE_LOCK = 3;
    public static final int NOTIFY_TYPE_BUSY_ERR = 4;
    public static final int NOTIFY_TYPE_READ_ONLY = 5;
    public static final int NOTIFY_TYPE_TIMEOUT = 6;
    public static final int NOTIFY_TYPE_GATT_CONNECTING = 7;
    public static final int NOTIFY_TYPE_GATT_CONNECTED = 8;
    public static final int NOTIFY_BLUETOOTH_TIMEOUT = 9;
    /**
     * Types 10 to 13 merge a GATT connection state with an upload or lock notice, so one view can
     * show both.
     */
    public static final int NOTIFY_TYPE_UPLOAD_WITH_GATT_CONNECTING = 10;
    public static final int NOTIFY_TYPE_LOCK_WITH_GATT_CONNECTING = 11;
    public static final int NOTIFY_TYPE_GATT_CONNECTED_WITH_UPLOAD = 12;
    public static final int NOTIFY_TYPE_GATT_CONNECTED_WITH_LOCK = 13;

    //通知状態
    public static final int NOTIFY_STATE_GATT_CONNECTING = 17;
    public static final int NOTIFY_STATE_GATT_CONNECTED = 18;
    public static final int NOTIFY_STATE_LOCK = 19;
    public static final int NOTIFY_STATE_UPLOAD = 20;
    public static final int NOTIFY_STATE_ERR = 21;
    public static final int NOTIFY_STATE_READ_ONLY = 22;

    private final String TAG = NotifyManager.class.getSimpleName();

    //通知リスト
    private final List<NotifyItem> mNotifyList = new ArrayList<>();

    //状態リスト
    private final Set<Integer> mNotifyStateList = new HashSet<>();

    //GATT状態UI切り替えフラグ
    private boolean mGattShowFlag = false;

    /**
     * Handed to the countdown dialog in showLockTimeOut; both stay null until init is called.
     */
    DialogTemplate12.PositiveButtonListener mPositiveButtonListener;
    DialogTemplate12.CountDownListener mCountDownListener;

    /**
     * mLock guards mNotifyList and mStateLock guards the state set; showNotify itself runs outside
     * both, taking mLock only inside each foundNotify call.
     */
    private final Object mLock = new Object();
    private final Object mStateLock = new Object();

    /**
     * Carries the 3 s short-notice hide message, the lock-timeout message and the delayed
     * read-mode check.
     */
    private final NotifyHandler mHandler = new NotifyHandler(this);

    //Notifyの遅延
    public void onBusyNotifyDelay() {
        // Adds the busy notice at once; as a short notice it disappears 3 s after it is shown.
        addNotify(NOTIFY_TYPE_BUSY_ERR);
    }

    //1.5秒後に閲覧モードの通知を判断する
    public void onReadModeNotifyDelay() {
        // After 1.5 s it checks whichever screen is current by then, not the one current at call
        // time.
        mHandler.postDelayed(this::onReadModeNotify,1500);
    }

    /**
     * 閲覧モード
     */
    public void onReadModeNotify() {
        Context context = BaseActivity.getCurrentContext();
        // The fully qualified class name of the current screen is what isNavigationAllowed decides
        // on.
        String pageName = context.getClass().getName();

        //閲覧モードの場合
        if (MyApplication.getInstance().isNavigationAllowed(pageName)) {
            addNotify(NOTIFY_TYPE_READ_ONLY);
        }
    }


    /**
     * 画面遷移等の処理等をするかの処理
     */
    private boolean notShowNotify() {
        // On these two screens addNotify and changeNotify do nothing, while removeNotify still
        // works.
        Context currentActivity = BaseActivity.getCurrentContext();
        return currentActivity instanceof StartActivity
                || currentActivity instanceof UserLicenseServiceAgreementActivity;
    }


    /**
     * 登録
     */
    public void init(DialogTemplate12.PositiveButtonListener positiveButtonListener,
                     DialogTemplate12.CountDownListener countDownListener) {
        // Stores the dialog listeners, then renders whatever the list already holds into the
        // current screen.
        mPositiveButtonListener = positiveButtonListener;
        mCountDownListener = countDownListener;
        showNotify();
    }

    /**
     * 現在の接続・アップロード・ロック状態に合わせて通知を更新する。
     */
    public void notifyChange() {
        // Only the not-connected case is pushed here; the connected notice comes only through
        // gattConnectedNotify.
        if (!MeshService.getInstance().isGattConnected()) {
            INSTANCE.gattConnectNotify();
        }
        if (MyApplication.getInstance().isConfigChanged()) {
            AppLog.debugToFile(TAG, "更新notify的状态:fileUploadNotify");
            INSTANCE.fileUploadNotify();
        } else {
            AppLog.debugToFile(TAG, "更新notify的状态:closeUploadNotify");
            INSTANCE.closeUploadNotify();
        }
        if (FileLockManager.INSTANCE.getLockState()) {
            AppLog.debugToFile(TAG, "更新notify的状态:onLockNotify");
            INSTANCE.onLockNotify();
        } else {
            AppLog.debugToFile(TAG, "更新notify的状态:closeLockNotify");
            INSTANCE.closeLockNotify();
        }
    }

    /**
     * 優先順位の高い通知を表示する。
     * note:
     * (1)文字を更新する場合。
     * (2)新たな通知を表示する場合。
     * (3)閉じる場合->{@link #closeNotify()}を呼ぶ。
     */
    private void showNotify() {
        //短時間
        if (showNotifyWithTime(NOTIFY_TYPE_BUSY_ERR)) {
            // Returning at the first hit turns this chain into a priority order: the three
            // error-style short notices, the connecting notices, the connected short notices, then
            // upload and lock. For example, a list of {LOCK, GATT_CONNECTED} shows GATT_CONNECTED
            // first.
            return;
        }
        if (showNotifyWithTime(NOTIFY_BLUETOOTH_TIMEOUT)) {
            return;
        }
        if (showNotifyWithTime(NOTIFY_TYPE_READ_ONLY)) {
            return;
        }

        //文字切り替え
        if (showNotify(NOTIFY_TYPE_UPLOAD_WITH_GATT_CONNECTING)) {
            return;
        }
        if (showNotify(NOTIFY_TYPE_LOCK_WITH_GATT_CONNECTING)) {
            return;
        }
        if (showNotify(NOTIFY_TYPE_GATT_CONNECTING)) {
            return;
        }
        // When the 3 s timer for a connected notice fires, the handler drops the connected state
        // and turns WITH_LOCK or WITH_UPLOAD back into plain LOCK or UPLOAD. That re-renders the
        // notice that was hidden underneath.
        if (showNotifyWithTime(NOTIFY_TYPE_GATT_CONNECTED)) {
            return;
        }
        if (showNotifyWithTime(NOTIFY_TYPE_GATT_CONNECTED_WITH_LOCK)) {
            return;
        }
        if (showNotifyWithTime(NOTIFY_TYPE_GATT_CONNECTED_WITH_UPLOAD)) {
            return;
        }

        // Long-lived notices come last, so any short or connection notice covers them until it is
        // removed.
        if (showNotify(NOTIFY_TYPE_UPLOAD)) {
            return;
        }
        if (showNotify(NOTIFY_TYPE_LOCK)) {
            return;
        }
        // Reached when the list is empty or holds only types not named above.
        closeNotify();
    }

    /**
     * 通知を閉じるまで表示し続ける場合。
     */
    private boolean showNotify(int showNotifyType) {
        // Shows a long-lived notice with no timer; it stays until a list change makes showNotify
        // pick something else.
        NotifyItem found = foundNotify(showNotifyType);
        if (found != null) {
            AppLog.debugToFile(TAG, "显示长时通知：" + found.getTypeName());
            found.show();
            return true;
        }
        return false;
    }


    /**
     * 通知を一時的に表示する。
     * CAUTION:
     * 3秒したら閉じる。
     */
    private boolean showNotifyWithTime(int showNotifyType) {
        // Shows a short notice and schedules its removal 3 s later.
        NotifyItem notify = foundNotify(showNotifyType);
        if (notify != null) {
            //一時停止で表示
            AppLog.debugToFile(TAG, "显示短时通知：" + notify.getTypeName());
            notify.show();

            Message shortNotifyMsg = Message.obtain();
            shortNotifyMsg.what = NotifyHandler.MSG_HIDE_SHORT_NOTIFY;
            // The type is boxed as an Integer here and unboxed by the handler to know which item
            // to remove.
            shortNotifyMsg.obj = showNotifyType;

            // Only one hide timer exists at a time, and every render restarts it. If busy shows at
            // 0 s and any change re-runs showNotify at 2 s, busy is shown again and now hides at 5
            // s. A short notice whose timer was cancelled stays listed until it is shown again.
            if (mHandler.hasMessages(NotifyHandler.MSG_HIDE_SHORT_NOTIFY)) {
                mHandler.removeMessages(NotifyHandler.MSG_HIDE_SHORT_NOTIFY);
            }
            mHandler.sendMessageDelayed(shortNotifyMsg, 3000);
            return true;
        }
        return false;
    }

    /**
     * 閉じる。
     */
    private void closeNotify() {
        AppLog.debug(TAG, "关闭通知");
        // Rendering NOTHING empties the container through NotifyItem's default case.
        new NotifyItem(NOTIFY_TYPE_NOTHING).show();
    }

    /**
     * 特定の通知を最後に表示する。
     */
    public void addNotify(int addNotifyType) {
        // Adds a type and re-renders immediately.
        addNotify(addNotifyType, true);
    }

    public void addNotify(int addNotifyType, boolean doShow) {
        synchronized (mLock) {
            //1.該当画面の判断
            if (notShowNotify()) return;

            //2.ないの追加
            boolean have = false;
            // A type is listed at most once. If it is already present, the display is refreshed
            // even when doShow is false. That refresh runs while mLock is held, which works
            // because foundNotify re-enters the same monitor.
            for (NotifyItem notify : mNotifyList) {
                if (addNotifyType == notify.type) {
                    have = true;
                    break;
                }
            }
            if (!have) {
                // List order does not affect what is shown, since showNotify uses its fixed
                // priority and not insertion order.
                mNotifyList.add(new NotifyItem(addNotifyType));
            } else {
                //note:あるの場合、表示を更新して終了する。
                showNotify();
                return;
            }
        }
        if (doShow) {
            // Rendering happens outside the lock so the UI post does not hold mLock.
            showNotify();
        }
    }

    /**
     * 通知一覧に存在する場合。
     */
    private NotifyItem foundNotify(int needFoundNotifyType) {
        synchronized (mLock) {
            // First matching item wins; with the de-duplication in add and change there is at most
            // one per type.
            for (NotifyItem notify : mNotifyList) {
                if (notify == null) continue;
                if (notify.type == needFoundNotifyType) {
                    return notify;
                }
            }
        }
        return null;
    }

    /**
     * 通知を一文字だけ更新する。
     */
    public void changeNotify(int deleteNotifyType, int addNotifyType) {
        // Swaps one type for another and re-renders.
        changeNotify(deleteNotifyType, addNotifyType, true);
    }

    /**
     * 通知を一文字だけ更新する。
     */
    public void changeNotify(int deleteNotifyType, int addNotifyType, boolean doShow) {
        //1.該当画面の判断
        if (notShowNotify()) return;

        // Logged before taking the lock, and only after the screen check has let the change
        // through.
        AppLog.debugToFile(TAG, String.format("changeNotify:%s->%s", notifyString(deleteNotifyType), notifyString(addNotifyType)));

        synchronized (mLock) {
            //2.削除する
            Iterator<NotifyItem> itr = mNotifyList.iterator();
            // Removes every item of the old type. If none exists the new type is still added, so
            // changeNotify(UPLOAD, UPLOAD_WITH_GATT_CONNECTING) on a list without UPLOAD behaves
            // like addNotify.
            while (itr.hasNext()) {
                NotifyItem curr = itr.next();
                if (deleteNotifyType == curr.type) {
                    itr.remove();
                }
            }

            //3.なけれは追加する
            boolean have = false;
            // The replacement is added only if it is not already listed.
            for (NotifyItem notify : mNotifyList) {
                if (notify.type == addNotifyType) {
                    have = true;
                    break;
                }
            }
            if (!have) {
                mNotifyList.add(new NotifyItem(addNotifyType));
            }

        }
        if (doShow) {
            showNotify();
        }
    }

    /**
     * 削除
     */
    public void removeNotify(int removeNotifyType) {
        // Removes a type and re-renders.
        removeNotify(removeNotifyType, true);
    }

    public void removeNotify(boolean doShow, int... removeNotifyTypes) {
        // Each type goes through the single-type removal, so with doShow true the display
        // re-renders once per type.
        for (int removeNotifyType : removeNotifyTypes) {
            removeNotify(removeNotifyType, doShow);
        }
    }

    /**
     * 削除
     */
    public void removeNotify(int removeNotifyType, boolean doShow) {
        // Unlike add and change there is no screen check, so removal works on every screen.
        synchronized (mLock) {
            Iterator<NotifyItem> itr = mNotifyList.iterator();
            while (itr.hasNext()) {
                NotifyItem curr = itr.next();
                if (removeNotifyType == curr.type) {
                    itr.remove();
                }
            }
        }
        if (doShow) {
            showNotify();
        }
    }


    /**
     * Marks the connecting state and shows the matching connecting notice.
     */
    public void gattConnectNotify() {
        addNotifyState(NOTIFY_STATE_GATT_CONNECTING);
        // Without mesh nodes no connecting notice is shown; the state just added is removed again
        // and any connecting items are dropped.
        if (BLEManager.INSTANCE.getMeshInfo().nodes == null || BLEManager.INSTANCE.getMeshInfo().nodes.size() <= 0) {
            //組網データがない場合、通知を表示しない。
            removeNotify(false, NOTIFY_TYPE_UPLOAD_WITH_GATT_CONNECTING, NOTIFY_TYPE_LOCK_WITH_GATT_CONNECTING, NOTIFY_TYPE_GATT_CONNECTING);
            removeNotifyState(NOTIFY_STATE_GATT_CONNECTING);
            AppLog.debug(TAG, "当前没有组网信息,蓝牙连接中不显示。");
        } else {
            //UI状態と通状態を同時に更新
            if (foundNotifyState(NOTIFY_STATE_UPLOAD)) {
                changeNotify(NOTIFY_TYPE_UPLOAD, NOTIFY_TYPE_UPLOAD_WITH_GATT_CONNECTING, false);
            } else if (foundNotifyState(NOTIFY_STATE_LOCK)) {
                changeNotify(NOTIFY_TYPE_LOCK, NOTIFY_TYPE_LOCK_WITH_GATT_CONNECTING, false);
            } else {
                addNotify(NOTIFY_TYPE_GATT_CONNECTING, false);
            }
            // Clearing the flag lets the next gattConnectedNotify run its full update.
            mGattShowFlag = false;
        }
        showNotify();
    }

    private void addNotifyState(int addState) {
        synchronized (mStateLock) {
            // A Set, so marking a state twice leaves a single entry.
            mNotifyStateList.add(addState);
        }
    }

    private void removeNotifyState(int removeState) {
        synchronized (mStateLock) {
            Iterator<Integer> stateItr = mNotifyStateList.iterator();
            while (stateItr.hasNext()) {
                // The Integer from the set is unboxed and compared by value.
                if (stateItr.next() == removeState) {
                    stateItr.remove();
                }
            }
        }
    }

    private boolean foundNotifyState(int state) {
        synchronized (mStateLock) {
            // Plain membership test over the set under mStateLock.
            for (int s : mNotifyStateList) {
                if (s == state) return true;
            }
        }
        return false;
    }

    public void gattConnectedNotify() {
        // Only the first connected event after a connecting one acts; further calls are ignored
        // until gattConnectNotify clears the flag. The flag starts false, so the very first call
        // acts.
        if (!mGattShowFlag) {
            mGattShowFlag = true;
            removeNotifyState(NOTIFY_STATE_GATT_CONNECTING);
            // Connecting items are removed without rendering, so the screen is redrawn only once
            // by the change or add below.
            removeNotify(false, NOTIFY_TYPE_GATT_CONNECTING, NOTIFY_TYPE_LOCK_WITH_GATT_CONNECTING, NOTIFY_TYPE_UPLOAD_WITH_GATT_CONNECTING);

            addNotifyState(NOTIFY_STATE_GATT_CONNECTED);
            // The plain UPLOAD or LOCK item may be absent here; changeNotify still adds the
            // combined connected type. For example, a list with only UPLOAD_WITH_GATT_CONNECTING
            // ends as {GATT_CONNECTED_WITH_UPLOAD}.
            if (foundNotifyState(NOTIFY_STATE_UPLOAD)) {
                changeNotify(NOTIFY_TYPE_UPLOAD, NOTIFY_TYPE_GATT_CONNECTED_WITH_UPLOAD);
            } else if (foundNotifyState(NOTIFY_STATE_LOCK)) {
                changeNotify(NOTIFY_TYPE_LOCK, NOTIFY_TYPE_GATT_CONNECTED_WITH_LOCK);
            } else {
                addNotify(NOTIFY_TYPE_GATT_CONNECTED);
            }
        }
    }

    public void onBleCommTimeout() {
        // Adds the Bluetooth timeout notice, which shows as a short 3 s notice.
        addNotify(NOTIFY_BLUETOOTH_TIMEOUT);
    }

    public void onLockNotify() {
        // The lock state is set before choosing the item, so later connect and upload events see
        // it.
        addNotifyState(NOTIFY_STATE_LOCK);//lockのマーク
        //文字を更新
        if (foundNotifyState(NOTIFY_STATE_GATT_CONNECTING)) {
            changeNotify(NOTIFY_TYPE_GATT_CONNECTING, NOTIFY_TYPE_LOCK_WITH_GATT_CONNECTING);
        } else if (foundNotifyState(NOTIFY_STATE_GATT_CONNECTED)) {
            changeNotify(NOTIFY_TYPE_GATT_CONNECTED, NOTIFY_TYPE_GATT_CONNECTED_WITH_LOCK);
        } else {
            addNotify(NOTIFY_TYPE_LOCK);
        }
        // Every lock event re-arms the countdown from the stored lock timestamp.
        setLockTimeout();
    }

    /**
     * ロックタイムアウトを設定
     */
    private void setLockTimeout() {
        FileLockInfo fileLockInfo = MyApplication.getInstance().getFileLockInfo();
        // Nothing is scheduled unless lock info exists and reports locked.
        if (fileLockInfo != null && fileLockInfo.lock) {
            Message message = Message.obtain();
            message.what = NotifyHandler.MSG_LOCK_TIMEOUT;
            // Any earlier countdown is cancelled so only one is pending.
            if (mHandler.hasMessages(NotifyHandler.MSG_LOCK_TIMEOUT)) {
                mHandler.removeMessages(NotifyHandler.MSG_LOCK_TIMEOUT);
            }
            // Time left until 30 minutes after locking. Locked 25 minutes ago gives 1,800,000 −
            // 1,500,000 = 300,000 ms, so the dialog appears in 5 minutes with a 60,000 ms
            // countdown.
            long delta = 30 * 60 * 1000L - (System.currentTimeMillis() - fileLockInfo.timestamp);

            if (delta > 0) {
                AppLog.debug(TAG, String.format("%s 秒之后将提示锁定文件超时倒计时。", delta / 1000));
                //CAUTION: 1分の倒計時を表示するに設定
                message.obj = 60 * 1000;
                mHandler.sendMessageDelayed(message, delta);
            } else {
                // Between 30 and 31 minutes the dialog appears at once with the time left until 31
                // minutes; at 30.5 minutes elapsed that is 30,000 ms.
                delta = TimeUnit.MINUTES.toMillis(31) - (System.currentTimeMillis() - fileLockInfo.timestamp);
                if (delta > 0) {
                    message.obj = (int) delta;
                    mHandler.sendMessage(message);
                } else {
                    // Past 31 minutes the dialog gets −1 as its time, then the lock is released
                    // both remotely and locally, but only if the local state still says locked.
                    AppLog.error(TAG, "距离上次锁定后，已经超时！");
                    FileLockManager fileLockManager = FileLockManager.INSTANCE;
                    if (fileLockManager.getLockState()) {
                        message.obj = -1;
                        mHandler.sendMessage(message);

                        fileLockManager.fileUnlock(null);

                        fileLockManager.updateLockState(false);//ローカルのロックデータを更新

                    }
                }
            }
        }
    }

    private void showLockTimeOut(int leftTime) {
        AppLog.debug(TAG, "编辑模式即将超时.");
        // leftTime is passed to the dialog unchanged, including the −1 case.
        DialogManager.INSTANCE.showCountDownDialog(mPositiveButtonListener, mCountDownListener, leftTime);
    }

    public void closeLockNotify() {
        // Clears the lock state, then falls back to the upload or plain connection notice.
        removeNotifyState(NOTIFY_STATE_LOCK);
        //文字を更新
        if (foundNotifyState(NOTIFY_STATE_UPLOAD)) {
            if (foundNotifyState(NOTIFY_STATE_GATT_CONNECTING)) {
                // Lock was shown combined with connecting; with upload pending it becomes the
                // upload plus connecting notice instead.
                changeNotify(NOTIFY_TYPE_LOCK_WITH_GATT_CONNECTING, NOTIFY_TYPE_UPLOAD_WITH_GATT_CONNECTING);
            } else if (foundNotifyState(NOTIFY_STATE_GATT_CONNECTED)) {
                changeNotify(NOTIFY_TYPE_GATT_CONNECTED_WITH_LOCK, NOTIFY_TYPE_GATT_CONNECTED_WITH_UPLOAD);
            } else {
                // With no connection state only the plain LOCK item is removed; a combined lock
                // item is left as it is.
                removeNotify(NOTIFY_TYPE_LOCK);
            }
        } else {
            if (foundNotifyState(NOTIFY_STATE_GATT_CONNECTING)) {
                changeNotify(NOTIFY_TYPE_LOCK_WITH_GATT_CONNECTING, NOTIFY_TYPE_GATT_CONNECTING);
            } else if (foundNotifyState(NOTIFY_STATE_GATT_CONNECTED)) {
                changeNotify(NOTIFY_TYPE_GATT_CONNECTED_WITH_LOCK, NOTIFY_TYPE_GATT_CONNECTED);
            } else {
                removeNotify(NOTIFY_TYPE_LOCK);
            }
        }
    }

    public void resetLockTimeout() {
        // Cancels a pending countdown without touching the lock notice.
        if (mHandler.hasMessages(NotifyHandler.MSG_LOCK_TIMEOUT)) {
            mHandler.removeMessages(NotifyHandler.MSG_LOCK_TIMEOUT);
        }
    }

    public void fileUploadNotify() {
        // Mirrors onLockNotify for upload, without any timer.
        addNotifyState(NOTIFY_STATE_UPLOAD);
        if (foundNotifyState(NOTIFY_STATE_GATT_CONNECTING)) {
            changeNotify(NOTIFY_TYPE_GATT_CONNECTING, NOTIFY_TYPE_UPLOAD_WITH_GATT_CONNECTING);
        } else if (foundNotifyState(NOTIFY_STATE_GATT_CONNECTED)) {
            changeNotify(NOTIFY_TYPE_GATT_CONNECTED, NOTIFY_TYPE_GATT_CONNECTED_WITH_UPLOAD);
        } else {
            addNotify(NOTIFY_TYPE_UPLOAD);
        }
    }

    public void closeUploadNotify() {
        // Mirrors closeLockNotify, ignoring lock since upload combines only with connection
        // states.
        removeNotifyState(NOTIFY_STATE_UPLOAD);
        if (foundNotifyState(NOTIFY_STATE_GATT_CONNECTING)) {
            changeNotify(NOTIFY_TYPE_UPLOAD_WITH_GATT_CONNECTING, NOTIFY_TYPE_GATT_CONNECTING);
        } else if (foundNotifyState(NOTIFY_STATE_GATT_CONNECTED)) {
            changeNotify(NOTIFY_TYPE_GATT_CONNECTED_WITH_UPLOAD, NOTIFY_TYPE_GATT_CONNECTED);
        } else {
            removeNotify(NOTIFY_TYPE_UPLOAD);
        }
    }


    /**
     * Names both type and state codes for log lines, with "UNKNOWN" for any other value.
     */
    private String notifyString(int showNotifyType) {
        switch (showNotifyType) {
            case NOTIFY_TYPE_BUSY_ERR:
                return "NOTIFY_TYPE_BUSY_ERR";
            case NOTIFY_BLUETOOTH_TIMEOUT:
                return "NOTIFY_BLUETOOTH_TIMEOUT";
            case NOTIFY_TYPE_READ_ONLY:
                return "NOTIFY_TYPE_READ_ONLY";
            case NOTIFY_TYPE_TIMEOUT:
                return "NOTIFY_TYPE_TIMEOUT ";
            case NOTIFY_TYPE_UPLOAD_WITH_GATT_CONNECTING:
                return "NOTIFY_TYPE_UPLOAD_WITH_GATT_CONNECTING";
            case NOTIFY_TYPE_LOCK_WITH_GATT_CONNECTING:
                return "NOTIFY_TYPE_LOCK_WITH_GATT_CONNECTING";
            case NOTIFY_TYPE_GATT_CONNECTING:
                return "NOTIFY_TYPE_GATT_CONNECTING";
            case NOTIFY_TYPE_GATT_CONNECTED:
                return "NOTIFY_TYPE_GATT_CONNECTED";
            case NOTIFY_TYPE_GATT_CONNECTED_WITH_UPLOAD:
                return "NOTIFY_TYPE_GATT_CONNECTED_WITH_UPLOAD";
            case NOTIFY_TYPE_GATT_CONNECTED_WITH_LOCK:
                return "NOTIFY_TYPE_GATT_CONNECTED_WITH_LOCK";
            case NOTIFY_TYPE_UPLOAD:
                return "NOTIFY_TYPE_UPLOAD ";
            case NOTIFY_TYPE_LOCK:
                return "NOTIFY_TYPE_LOCK ";
            case NOTIFY_TYPE_NOTHING:
                return "NOTIFY_TYPE_NOTHING ";
            case NOTIFY_STATE_UPLOAD:
                return "NOTIFY_STATE_UPLOAD";
            case NOTIFY_STATE_LOCK:
                return "NOTIFY_STATE_LOCK";
            case NOTIFY_STATE_READ_ONLY:
                return "NOTIFY_STATE_READ_ONLY ";
            case NOTIFY_STATE_GATT_CONNECTING:
                return "NOTIFY_STATE_GATT_CONNECTING ";
            case NOTIFY_STATE_GATT_CONNECTED:
                return "NOTIFY_STATE_GATT_CONNECTED";
            case NOTIFY_STATE_ERR:
                return "NOTIFY_STATE_ERR";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * 描画タイマー
     */
    private static class NotifyHandler extends Handler {
        /**
         * The message codes this handler acts on; any other code is ignored.
         */
        final static int MSG_LOCK_TIMEOUT = 0x21;
        final static int MSG_HIDE_SHORT_NOTIFY = 0x22;

        /**
         * Held weakly; every handler branch dereferences it directly.
         */
        private final WeakReference<NotifyManager> notifyManagerRef;
        private final String tag = NotifyHandler.class.getSimpleName();

        public NotifyHandler(NotifyManager notifyManager) {
            this.notifyManagerRef = new WeakReference<>(notifyManager);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_LOCK_TIMEOUT:
                    // obj is an Integer set by setLockTimeout: 60,000, the remaining milliseconds,
                    // or −1.
                    int leftTime = (int) msg.obj;
                    notifyManagerRef.get().showLockTimeOut(leftTime);
                    break;
                case MSG_HIDE_SHORT_NOTIFY:
                    int notifyType = (int) msg.obj;
                    // Expiry of a connected notice also ends the connected state, so later lock
                    // and upload events use their plain types.
                    if (notifyType == NOTIFY_TYPE_GATT_CONNECTED || notifyType == NOTIFY_TYPE_GATT_CONNECTED_WITH_LOCK || notifyType == NOTIFY_TYPE_GATT_CONNECTED_WITH_UPLOAD) {
                        notifyManagerRef.get().removeNotifyState(NOTIFY_STATE_GATT_CONNECTED);
                        if (notifyType == NOTIFY_TYPE_GATT_CONNECTED) {
                            AppLog.debugToFile(tag, "短时通知结束[移除-1-]：" + notifyManagerRef.get().notifyString(notifyType));
                            notifyManagerRef.get().removeNotify(notifyType);
                        } else{
                            if(notifyType == NOTIFY_TYPE_GATT_CONNECTED_WITH_LOCK){
                                AppLog.debugToFile(tag, "短时通知结束[变更]：" + notifyManagerRef.get().notifyString(notifyType));
                                // Connected plus lock reverts to the plain lock notice, which then
                                // shows as a long-lived notice.
                                notifyManagerRef.get().changeNotify(notifyType, NOTIFY_TYPE_LOCK);
                            }else {
                                AppLog.debugToFile(tag, "短时通知结束[变更]：" + notifyManagerRef.get().notifyString(notifyType));
                                notifyManagerRef.get().changeNotify(notifyType, NOTIFY_TYPE_UPLOAD);
                            }
                        }
                    } else {
                        AppLog.debugToFile(tag, "短时通知结束[移除-2-]：" + notifyManagerRef.get().notifyString(notifyType));
                        // Other short notices are simply removed, letting the next-priority notice
                        // show.
                        notifyManagerRef.get().removeNotify(notifyType);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
