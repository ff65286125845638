/*
 * Singleton that keeps the file lock flag and sends lock and unlock requests. The flag is an
 * AtomicBoolean that stays null until getLockState reads the persisted value from AppPrefs or
 * updateLockState sets it. updateLockState also writes the flag back to AppPrefs while the context
 * is alive. Lock requests stop the gateway scan on success and unlock requests restart it in their
 * callback, while both unlock paths clear the flag and reset the NotifyManager lock timeout as
 * soon as the request is sent. init or getLockState must run first so mContext is not null when
 * the lock and unlock methods dereference it.
 */
package com.zennolor.BleLight.ui.base;

import android.content.Context;
import android.content.Intent;

import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.request.entity.SettingFileLockEntity;
import com.zennolor.BleLight.service.GateWayManager;
import com.zennolor.BleLight.ui.view.DialogTemplate8;

import request.FileLockRequest;
import request.FileUnlockRequest;

import app.device.AppPrefs;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import app.log.AppLog;

/**
 * 文件锁定状态管理器
 */
public enum  FileLockManager{
    INSTANCE;

    private final String TAG = name();
    /**
     * Held weakly so this long-lived singleton does not keep an Activity context alive;
     * getLockState refills it from the application context.
     */
    private WeakReference<Context> mContext;
    private AtomicBoolean mFileLockAction = null;//未初始化确定锁状态之前 监控动作为空

    /**
     * 锁定文件
     * @param showWaitingDialog 是否显示等待对话框
     * @param a_ 文件锁定结果回调
     */
    public void fileLock(boolean showWaitingDialog,final ResultListener a_, final Intent intent, int requestCode) {
        // The waiting dialog is shown before the context check, so it is dismissed again on the
        // early return.
        final DialogTemplate8 waitingDialog = showWaitingDialog ? DialogManager.INSTANCE.showWaitingDialog(R.string.in_file_locking) : null;
        if(mContext.get() == null){
             if (null != waitingDialog) waitingDialog.dismiss();
             return;
        }
        FileLockRequest fileLockRequest = new FileLockRequest(mContext.get());
        fileLockRequest.prepare();

        fileLockRequest.setCallback((status, result) -> {
            if (status == CommStatus.SUCCESS) {
                AppLog.debugToFile(TAG, "文件锁定，停止扫描");
                GateWayManager.INSTANCE.stopScan();
            }
            if (null != waitingDialog) waitingDialog.dismiss();
            // true marks a lock result; the caller's intent and request code are handed back
            // unchanged with the result.
            if (null != a_) a_.onResult(true, status, (SettingFileLockEntity) result, intent,requestCode);
        });
        fileLockRequest.execute();
    }

    /**
     * 文件解锁
     */
    public void fileUnlock(final ResultListener a_) {
        if(mContext.get() == null){ return;}
        FileUnlockRequest fileUnlockRequest = new FileUnlockRequest(mContext.get());
        fileUnlockRequest.prepare();
        fileUnlockRequest.setCallback((status, result) -> {
            // The listener and the scan restart run on any status, not only on success.
            if (null != a_) a_.onResult(false, status, null, null,-1);
            GateWayManager.INSTANCE.startScan();
        });
        // The flag is cleared before the request is sent, so getLockState reports unlocked
        // whatever the request's outcome.
        updateLockState(false);
        NotifyManager.INSTANCE.resetLockTimeout();
        fileUnlockRequest.execute();
    }


    /**
     * 获取锁定状态
     */
    public boolean getLockState(){
        if(mContext == null || mContext.get() == null){
            mContext = new WeakReference<>(MyApplication.getInstance().getApplicationContext());
        }
        if (mFileLockAction == null) {
            // The first read after start comes from persisted preferences; later reads use the
            // in-memory flag.
            boolean locked = AppPrefs.isLocked();
            mFileLockAction = new AtomicBoolean(locked);
        }
        AppLog.error(TAG, "取得锁状态：" + mFileLockAction.get());
        return mFileLockAction.get();
    }

    public void init(Context context){
        mContext = new WeakReference<>(context);
    }

    /**
     * 仅在APP无配置文件改动时解锁文件
     */
    public void tryToUnlockFile(){
        // Unlocks only when currently locked and MyApplication reports no configuration change;
        // otherwise nothing is sent.
        if(getLockState() && !MyApplication.getInstance().isConfigChanged()) {
            FileUnlockRequest f = new FileUnlockRequest(MyApplication.getInstance().getApplicationContext());
            f.prepare();
            f.setCallback((status,result)->{
                if(CommStatus.SUCCESS.equals(status)){
                    AppLog.debug(TAG, "配置文件解锁成功");
                }else{
                    AppLog.debug(TAG, "配置文件解锁失败");
                    // The error dialog is skipped when the held context has been cleared.
                    if(mContext.get() != null){
                        DialogManager.INSTANCE.showCommonErrorDialog(status,null);
                    }
                }

            });
            f.execute();
            updateLockState(false);
            NotifyManager.INSTANCE.resetLockTimeout();
        }
    }

    /**
     * 更新锁定状态
     */
    public void updateLockState(boolean lockState) {
        AppLog.error(TAG, "更新锁状态:" + lockState);
        if (mFileLockAction != null) {
            mFileLockAction.set(lockState);
        } else {
            mFileLockAction = new AtomicBoolean(lockState);
        }
        // Without a live context the new state stays in memory only and is not persisted.
        if (mContext.get() == null) {
            return;
        }
        AppPrefs.setLockState(lockState);
    }

    public interface ResultListener {
        /**
         * 文件锁定或解锁结果回调
         */
        void onResult(boolean isFileLockProc, CommStatus commStatus, SettingFileLockEntity entity, Intent localIntent, int requestCode);
    }
    public void fileLock(boolean showWaitingDialog,final ResultListener a_) {
        final DialogTemplate8 waitingDialog = showWaitingDialog ? DialogManager.INSTANCE.showWaitingDialog(R.string.in_file_locking) : null;
        if(mContext.get() == null){
            if (null != waitingDialog) waitingDialog.dismiss();
            return;
        }
        FileLockRequest fileLockRequest = new FileLockRequest(mContext.get());
        fileLockRequest.prepare();

        fileLockRequest.setCallback((status, result) -> {
            if (status == CommStatus.SUCCESS) {
                AppLog.debugToFile(TAG, "文件锁定，停止扫描");
                GateWayManager.INSTANCE.stopScan();
            }
            if (null != waitingDialog) waitingDialog.dismiss();
            // Same as the four-argument fileLock, but no intent is carried and the request code is
            // -1.
            if (null != a_) a_.onResult(true, status, (SettingFileLockEntity) result, null,-1);
        });
        fileLockRequest.execute();
    }
}
