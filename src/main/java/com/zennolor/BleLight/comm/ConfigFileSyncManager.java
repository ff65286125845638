/*
 * Synchronizes the app's configuration with a server copy by sending or fetching it as a zipped,
 * Base64-encoded file cut into numbered segments. Both directions first obtain a file lock through
 * FileLockManager, or fake one with versions 1 and 2 when ModeFlags.enabled is set.
 * fileLockSuccess then compares the stored local version, the lock's current version and the app's
 * changed-config flag to offer the transfer, refuse it, or switch to the other direction. Upload
 * sends segments one at a time with a five-second pause and confirms with a version request, while
 * download fetches segments back to back, stores each in a private file, then joins, decodes,
 * unzips and imports them. setUpdateProgress drives the two progress dialogs, and finishing paths
 * release the lock by posting a message to mainHandler.
 */
package com.zennolor.BleLight.comm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.comm.request.entity.ConfigVerGetEntity;
import com.zennolor.BleLight.comm.request.entity.FileDownloadEntity;
import com.zennolor.BleLight.comm.request.entity.SettingFileLockEntity;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.BaseDialog;
import com.zennolor.BleLight.ui.base.DialogManager;
import com.zennolor.BleLight.ui.base.FileLockManager;
import com.zennolor.BleLight.ui.base.NotifyManager;
import com.zennolor.BleLight.ui.view.DialogTemplate4;

import app.device.request.ConfigVerRequest;
import app.device.request.FileDownloadRequest;
import app.device.request.FileUploadRequest;

import app.device.AppPrefs;
import app.device.FirmwareUtils;
import app.device.ProtocolVersion;
import app.device.ZipUtils;

import app.log.AppLog;

import config.ModeFlags;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Single shared instance that holds the state for one upload and one download at a time, and
 * receives lock results from FileLockManager through onResult.
 */
public enum ConfigFileSyncManager implements FileLockManager.ResultListener {

    /**
     * The instance keeps the Activity passed to init for the life of the process, which is what
     * this lint warning is about.
     */
    @SuppressLint("StaticFieldLeak")
    INSTANCE;

    private final String TAG = ConfigFileSyncManager.class.getSimpleName();
    /**
     * Used for dialog strings, request construction and private file I/O, and cast to BaseActivity
     * in the success steps, so init must receive a BaseActivity before upload or download runs.
     */
    private Activity context;
    /**
     * Appended to both the upload and download directory paths, so each direction has its own zip
     * with the same file name.
     */
    private static final String configName = "/config.zip";
    private File updateFile;
    private DialogTemplate4 uploadDialog;
    private File downloadFile;
    private DialogTemplate4 downloadDialog;
    /**
     * Milliseconds slept on a background thread before the first segment, between segments and
     * before the closing version request of an upload.
     */
    private final int requestDelay = 5000;
    /**
     * Index of the segment last handed to fileUpload; a repeated call for the same index returns
     * at once, so the same segment is never sent twice unless a retry first lowers this value.
     */
    private int inUploadSegIndex = 0;
    /**
     * When true, fileLockSuccess stops right after showing the confirm dialog and skips the
     * version comparison in both directions.
     */
    public boolean jumpFileVersion = false;
    private int uploadRetry = 0;
    private int downloadRetry = 0;
    /**
     * Retries allowed after a first failure, so each segment gets at most three attempts in total.
     */
    private final int RETRY_MAX = 2;

    /**
     * Base64 text of the upload zip split into chunks, where segment n is element n-1.
     */
    private List<String> configUploadBase64StringList = new ArrayList<>();
    /**
     * One-based number of the next segment to send; one less than this value is the count of
     * segments the server has accepted.
     */
    private int configUploadBase64StringNum = 1;
    /**
     * Accumulates the Base64 text of every downloaded segment, in order, once the last segment has
     * arrived.
     */
    private String downloadFileText;
    /**
     * Segment total reported by the latest download response, used as the divisor for download
     * progress.
     */
    private int configDownloadBase64StringListSize = 0;
    private boolean inUpload = false;
    private boolean inDownload = false;
    /**
     * Set when download(false) is used; makes fileLockSuccess skip the version checks so the
     * download goes ahead whatever the versions are.
     */
    private boolean forcedDownload = false;
    private final int HANDLER_FILE_UN_LOCK = 1;
    /**
     * Handler(Callback) is bound to the looper of the thread that first touches INSTANCE, so the
     * unlock runs there and not on the network or sleep threads.
     */
    private final Handler mainHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == HANDLER_FILE_UN_LOCK) {
                AppLog.debug("okhttp", "HANDLER_FILE_UN_LOCK");
                // Releases the lock only while FileLockManager still reports it held; the result
                // is delivered to onResult with this instance as the listener.
                if (FileLockManager.INSTANCE.getLockState()) {
                    FileLockManager.INSTANCE.fileUnlock(ConfigFileSyncManager.this);
                } else {
                    AppLog.debug(TAG, "文件上传成功，当前画面不需要解锁：" + context.getClass().getSimpleName());
                }
            }
            // Returning false leaves the message to the Handler's own handleMessage as well.
            return false;
        }
    });

    /**
     * Drops only queued unlock messages. It is called before a new lock request or transfer so
     * that an unlock posted by an earlier run cannot release the lock the new run needs.
     */
    private void cancelAllRequest() {
        AppLog.debug("okhttp", "cancelAllRequest");
        mainHandler.removeMessages(HANDLER_FILE_UN_LOCK);
    }

    /**
     * Steps passed to setUpdateProgress; the Progress steps carry a segment number and the Set
     * steps carry a percentage.
     */
    enum SyncStep {
        StartUpload,
        ProgressUpload,
        SuccessUpload,
        FailUpload,
        ProgressUploadSet,
        ErrorNoPermission,
        StartDownload,
        ProgressDownload,
        SuccessDownload,
        FailDownload,
        ErrorVersionEqualDownload,
        ErrorVersionLowDownload,
        ErrorImportFile,
        ProgressDownloadSet,
    }

    /**
     * Must run before upload or download: it stores the Activity and builds the two zip paths from
     * the ConfigFileManager directories.
     */
    public void init(Activity context) {
        this.context = context;
        updateFile = new File(ConfigFileManager.INSTANCE.getFileUploadDir(context).getPath() + configName);
        downloadFile = new File(ConfigFileManager.INSTANCE.getFileDownloadDir(context).getPath() + configName);
    }

    /**
     * Marks an upload as active and opens its dialog before the lock check, because
     * fileLockSuccess reads inUpload and works on uploadDialog.
     */
    public void upload() {
        AppLog.debugToFile("FileSync", "点击文件上传");
        inUpload = true;
        setUpdateProgress(SyncStep.StartUpload, 0);

        toCheckUploadPermission();
    }

    public void download() {
        AppLog.debugToFile("FileSync", "点击文件下载");
        download(true);
    }

    /**
     * Passing false sets forcedDownload, so after the lock is confirmed the version comparison is
     * skipped and the confirm dialog is left for the user.
     */
    public void download(boolean showVersionEqualDialog) {
        inDownload = true;
        forcedDownload = !showVersionEqualDialog;
        setUpdateProgress(SyncStep.StartDownload, 0);

        toCheckDownloadPermission();
    }

    /**
     * Maps each step to a dialog update. Most steps act only while their dialog is showing, so
     * updates that arrive after the user has closed it are dropped.
     */
    private void setUpdateProgress(SyncStep step, int index) {
        switch (step) {
            case StartUpload:
                // The first callback runs when the user confirms the upload: it sets the bar to 10
                // percent and starts the export. The second handles leaving the dialog and decides
                // in useCanCancelUpload whether to cancel or confirm.
                uploadDialog = DialogManager.INSTANCE.showProgressDialog(
                        BaseDialog.DialogType.TYPE_UPLOAD_GROUP_DIALOG,
                        () -> {
                            //点击に可进行上传文件
                            inUpload = true;
                            AppLog.debugToFile("FileSync", "开始文件上传");

                            setUpdateProgress(SyncStep.ProgressUploadSet, 10);
                            toStartFileUpload();
                        },
                        watch -> {
                            uploadDialog.resetAfterProgress();
                            useCanCancelUpload();
                        }
                );
                break;

            case ErrorNoPermission:
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.showFailureWithType(false, BaseDialog.DialogType.TYPE_SETTING_CONFIG_DOWNLOAD_FAIL_NO_PERMISSION_DIALOG);
                    uploadDialog.setFinishListener(() -> {
                        unLockFile();
                    });
                }
                break;
            case ProgressUploadSet:
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.updateProgress(index);
                }
                break;
            // Maps the segments already sent onto 10–100 percent. Example: with 4 chunks and index
            // 3, f=2, ff=50, 50/10*9=45, so the bar shows 55. The last segment then leads to the
            // 99 percent step in intoNextUpload.
            case ProgressUpload:
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    float f = (float) (index - 1);
                    float ff = f / (configUploadBase64StringList.size()) * 100.0f;
                    int progress = (int) (ff / 10 * 9) + 10;
                    uploadDialog.updateProgress(progress);
                }
                break;
            case SuccessUpload:
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    // Records the mesh local address that was current when this device uploaded;
                    // the download finish listener compares the imported mesh against it.
                    AppPrefs.setMeshLocalAddress(BLEManager.INSTANCE.getMeshInfo().localAddress);
                    uploadDialog.showFailure(true);
                    ConfigFileManager.INSTANCE.saveConfigSnapshotFile(context, true);
                    MyApplication.getInstance().checkConfigOnStart((BaseActivity) context);
                    // Cleanup runs only when the user closes the success dialog: the lock is
                    // released and the app returns to the home screen.
                    uploadDialog.setFinishListener(() -> {
                        inUpload = false;
                        unLockFile(true);
                        BaseActivity.returnToHome();
                    });
                }
                break;
            case FailUpload:
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.showFailure(false);
                    uploadDialog.setFinishListener(() -> {
                        unLockFile();
                    });
                }
                break;
            case StartDownload:
                downloadDialog = DialogManager.INSTANCE.showProgressDialog(BaseDialog.DialogType.TYPE_DOWNLOAD_GROUP_DIALOG,
                        () -> {
                            AppLog.debugToFile("FileSync", "开始文件下载");
                            setUpdateProgress(SyncStep.ProgressDownloadSet, 10);
                            toStartFileDownLoad();
                        },
                        watch -> {
                            if (downloadDialog.isShowing()) {
                                downloadDialog.dismiss();
                            }
                            stopFileDownload(true);
                        });

                break;
            case ProgressDownloadSet:
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    downloadDialog.updateProgress(index);
                }
                break;
            case ProgressDownload:
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    // Returns instead of dividing by zero when no segment total is known yet, so
                    // the bar stays at its last value.
                    if (configDownloadBase64StringListSize == 0) {
                        return;
                    }
                    float f = (float) (index - 1);
                    float ff = f / (configDownloadBase64StringListSize) * 100.0f;
                    int progress = (int) (ff / 10 * 9) + 10;
                    downloadDialog.updateProgress(progress);
                }
                break;
            // The low-version step joins the equal-version handling only while the dialog is
            // showing. The equal case itself dereferences downloadDialog without a check; its
            // caller in fileLockSuccess has already returned if the dialog is absent or hidden.
            case ErrorVersionLowDownload:
                if (downloadDialog == null || !downloadDialog.isShowing()) {
                    break;
                }
                // falls through
            case ErrorVersionEqualDownload:
                downloadDialog.showFailureWithType(false, BaseDialog.DialogType.TYPE_DOWNLOAD_NOT_NEEDED_DIALOG);
                downloadDialog.setFinishListener(() -> {
                    unLockFile();
                });
                break;
            case SuccessDownload:
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    downloadDialog.showFailure(true);
                    ConfigFileManager.INSTANCE.saveConfigSnapshotFile(context, false);
                    MyApplication.getInstance().checkConfigOnStart((BaseActivity) context);
                    // BLEManager is initialized again before the finish listener reads its mesh
                    // local address.
                    BLEManager.INSTANCE.init(MyApplication.getInstance());
                    downloadDialog.setFinishListener(() -> {
                        // If the imported mesh's local address differs from the one saved at the
                        // last upload, the lock is kept and the user is offered an immediate
                        // upload; otherwise the lock is released and the app goes home. Both
                        // branches call configDownload, so setConfigDownload must have been called
                        // first.
                        if (BLEManager.INSTANCE.getMeshInfo().localAddress != AppPrefs.getMeshLocalAddress()) {
                            configDownload.cancelDownload();
                            downloadDialog.dismiss();
                            inDownload = false;
                            DialogManager.INSTANCE.showUndefineDialog(context.getString(R.string.download_file_complete), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, () -> {
                                upload();
                            });
                        } else {
                            unLockFile(true);
                            configDownload.cancelDownload();
                            inDownload = false;
                            BaseActivity.returnToHome();
                        }

                    });
                }
                break;
            case ErrorImportFile:
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    downloadDialog.showFailureWithType(false,
                            BaseDialog.DialogType.TYPE_SETTING_CONFIG_SYNC_FAIL_DIALOG);
                    downloadDialog.setFinishListener(() -> {
                        unLockFile();
                    });
                }
                break;
            case FailDownload:
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    downloadDialog.showFailureWithType(false, BaseDialog.DialogType.TYPE_SETTING_CONFIG_DOWNLOAD_FAIL_DIALOG);
                    downloadDialog.setFinishListener(() -> {
                        unLockFile();
                    });
                }
                break;
        }
    }

    /**
     * Resolves upload permission in one of three ways, and every way ends in fileLockSuccess,
     * directly or through onResult.
     */
    private void toCheckUploadPermission() {
        AppLog.debugToFile("FileSync", "检查上传文件权限");
        // With ModeFlags.enabled no lock request is made; fixed versions 1 and 2 are passed on as
        // a successful result.
        if (ModeFlags.enabled) {
            SettingFileLockEntity entity = new SettingFileLockEntity();
            entity.ret = new SettingFileLockEntity.Ret();
            entity.ret.curVersion = 1;
            entity.ret.nextVersion = 2;
            fileLockSuccess(CommStatus.SUCCESS, entity);
        } else {
            // When the lock is already held, the versions saved by the last onResult are reused
            // instead of asking again.
            if (FileLockManager.INSTANCE.getLockState()) {
                AppLog.debugToFile("FileSync", "当前已有文件权限");
                SettingFileLockEntity entity = new SettingFileLockEntity();
                entity.ret = new SettingFileLockEntity.Ret();
                entity.ret.curVersion = AppPrefs.getGatewayVersion();
                entity.ret.nextVersion = AppPrefs.getNextVersion();

                fileLockSuccess(CommStatus.SUCCESS, entity);
            } else {
                AppLog.debugToFile("FileSync", "当前未有文件权限, 尝试取得文件锁定");

                // Clears a pending unlock first, so it cannot release the lock that is about to be
                // taken.
                cancelAllRequest();
                FileLockManager.INSTANCE.fileLock(false, this);
            }

        }
    }

    /**
     * Same three-way permission check as the upload path; fileLockSuccess tells the two apart by
     * the inUpload and inDownload flags.
     */
    private void toCheckDownloadPermission() {
        AppLog.debugToFile("FileSync", "检查下载文件权限");
        if (ModeFlags.enabled) {
            SettingFileLockEntity entity = new SettingFileLockEntity();
            entity.ret = new SettingFileLockEntity.Ret();
            entity.ret.curVersion = 1;
            entity.ret.nextVersion = 2;
            fileLockSuccess(CommStatus.SUCCESS, entity);
        } else {
            if (FileLockManager.INSTANCE.getLockState()) {
                AppLog.debugToFile("FileSync", "当前已有文件权限");
                SettingFileLockEntity entity = new SettingFileLockEntity();
                entity.ret = new SettingFileLockEntity.Ret();
                entity.ret.curVersion = AppPrefs.getGatewayVersion();
                entity.ret.nextVersion = AppPrefs.getNextVersion();

                fileLockSuccess(CommStatus.SUCCESS, entity);
            } else {
                AppLog.debugToFile("FileSync", "当前未有文件权限, 尝试取得文件锁定");

                cancelAllRequest();
                FileLockManager.INSTANCE.fileLock(false, this);
            }
        }
    }

    /**
     * Receives lock and unlock results. A successful lock stores the server's current and next
     * versions so that later checks with the lock already held can reuse them; an unlock result
     * sends the app home.
     */
    @Override
    public void onResult(boolean lock, CommStatus status, SettingFileLockEntity settingFileLockEntity, Intent intent, int type) {

        AppLog.debug(TAG, "lock: " + lock);
        if (lock) {
            if (CommStatus.SUCCESS.equals(status)) {
                AppLog.debug(TAG, "设定配置文件版本：" + settingFileLockEntity.ret.nextVersion);
                AppPrefs.setGatewayVersion(settingFileLockEntity.ret.curVersion);
                AppPrefs.setNextVersion(settingFileLockEntity.ret.nextVersion);

                fileLockSuccess(status, settingFileLockEntity);

            } else if (CommStatus.FAILURE_SESSION_EXPIRES.equals(status)) {
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.showFailure(false);
                }

                if (downloadDialog != null && downloadDialog.isShowing()) {
                    downloadDialog.showFailure(false);
                }

            } else {
                if (uploadDialog != null) {
                    uploadDialog.dismiss();
                }

                if (downloadDialog != null) {
                    downloadDialog.dismiss();
                }
                DialogManager.INSTANCE.showCommonErrorDialog(status, null);
            }

        } else {
            BaseActivity.returnToHome();
        }

        // Notifies the change whatever the result was, as long as the context is a BaseActivity.
        if (context instanceof BaseActivity) {
            NotifyManager.INSTANCE.notifyChange();
        }
    }

    /**
     * Decides what to do once the lock is confirmed. Upload takes precedence when both flags are
     * set, and an unsuccessful status does nothing here.
     */
    public void fileLockSuccess(CommStatus status, SettingFileLockEntity settingFileLockEntity) {

        AppLog.debug(TAG, "fileLockSuccess: " + status);
        AppLog.debug(TAG, "inUpload: " + inUpload);
        AppLog.debug(TAG, "inDownload: " + inDownload);

        if (status.equals(CommStatus.SUCCESS)) {
            FileLockManager.INSTANCE.updateLockState(true);
            if (inUpload) {
                // The confirm view is shown before the version checks; the branches below either
                // leave it open for the user or dismiss it and show another dialog.
                uploadDialog.showConfirmDialog();

                int mLocalVersion = AppPrefs.getLocalVersion();
                int mCurrentVersion = settingFileLockEntity.ret.curVersion;

                // Reset so that fileUpload(1) is accepted by the duplicate-segment guard when the
                // transfer starts.
                inUploadSegIndex = 0;

                if (jumpFileVersion == true) {
                    return;
                }
                // Equal versions plus local edits is the only case where the upload confirm stays
                // open. Equal versions without edits means there is nothing to send, so the user
                // is told and the lock is released.
                if (mLocalVersion == mCurrentVersion) {
                    if (MyApplication.getInstance().isConfigChanged()) {
                        // 已更新
                        AppLog.debug(TAG, "MyApplication.getInstance().getModifyFlag(): " + MyApplication.getInstance().isConfigChanged());
                    } else {
                        uploadDialog.dismiss();
                        DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_UPLOAD_NOT_NEEDED_DIALOG, () -> {
                            stopFileUpload(true);
                        });
                    }
                } else {
                    // The server copy has moved on. With local edits the upload is refused and the
                    // lock released; without edits the lock is kept and the user is offered a
                    // forced download instead.
                    if (MyApplication.getInstance().isConfigChanged()) {
                        // 需要下载
                        uploadDialog.dismiss();
                        DialogManager.INSTANCE.showUndefineDialog(context.getString(R.string.config_later_than_file), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, () -> {
                            stopFileUpload(true);
                        });
                    } else {
                        // 此时只能下载
                        stopFileUpload(false);
                        uploadDialog.dismiss();
                        DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_CONFIG_FILE_DOWNLOAD_CONFIRM_DIALOG, () -> {
                            // 强制下载
                            download(false);
                        });
                    }
                }
            } else if (inDownload) {
                // A download whose dialog is already closed has been abandoned, so nothing is
                // shown.
                if (downloadDialog == null || !downloadDialog.isShowing()) {
                    return;
                }
                downloadDialog.showConfirmDialog();
                int mLocalVersion = AppPrefs.getLocalVersion();
                int mCurrentVersion = settingFileLockEntity.ret.curVersion;

                if (jumpFileVersion == true || forcedDownload) {
                    return;
                }

                // Equal versions with local edits means an upload is wanted instead; equal
                // versions without edits goes to the "download not needed" step. Differing
                // versions without edits falls through with the confirm view open, so the download
                // can go ahead.
                if (mLocalVersion == mCurrentVersion) {
                    if (MyApplication.getInstance().isConfigChanged()) {
                        // 已更新
                        downloadDialog.dismiss();
                        DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_UPLOAD_NEEDED_DIALOG, () -> {
                            stopFileDownload(true);
                        });
                    } else {
                        setUpdateProgress(SyncStep.ErrorVersionEqualDownload, 0);
                    }
                } else {
                    // Differing versions with local edits warns that those edits would be lost.
                    // Confirming restarts the download as a forced one while still holding the
                    // lock; declining stops the download and releases the lock.
                    if (MyApplication.getInstance().isConfigChanged()) {
                        // 需要上传
                        if (downloadDialog != null) {
                            downloadDialog.dismiss();
                        }
                        stopFileDownload(false);
                        DialogManager.INSTANCE.showUndefineDialog(context.getString(R.string.config_not_uploaded), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG, () -> {
                            //下载
                            inDownload = true;
                            forcedDownload = true;

                            setUpdateProgress(SyncStep.StartDownload, 0);

                            toCheckDownloadPermission();
                        }, () -> {
                            stopFileDownload(true);
                            unLockFile();
                        });
                    }
                }
            }
        }
    }

    /**
     * Builds the upload payload on the calling thread and then starts sending it after the delay
     * on a new thread. An export failure shows a failure type chosen by the exception class and
     * sends nothing.
     */
    private void toStartFileUpload() {
        cancelAllRequest();

        try {
            inUpload = true;

            // Exports the configuration to a directory, zips it into updateFile, then
            // Base64-encodes the zip without line breaks and splits it into chunks sized for the
            // current protocol version.
            String path = ConfigFileManager.INSTANCE.exportConfig(context, true).getAbsolutePath();

            ZipUtils.compressDirectory(path, updateFile.getAbsolutePath());
            configUploadBase64StringList = FirmwareUtils.splitIntoChunks((Base64.encodeToString(FirmwareUtils.readFileBytes(updateFile), Base64.NO_WRAP)), ProtocolVersion.getVersion());
            // The count restarts at the first segment for every new upload.
            configUploadBase64StringNum = 1;

            new Thread(() -> {
                try {
                    Thread.sleep(requestDelay);
                    uploadRetry = 0;
                    fileUpload(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }).start();
        } catch (SecurityException e) {
            uploadDialog.showFailureWithType(false, BaseDialog.DialogType.TYPE_UPLOAD_EXPORT_MESH_ERROR);
            AppLog.debug(TAG, "e" + e.getMessage());
        } catch (Exception e) {
            uploadDialog.showFailureWithType(false, BaseDialog.DialogType.TYPE_UPLOAD_EXPORT_DB_ERROR);
            e.printStackTrace();
        }
    }

    /**
     * Sends one segment, where segIndex is 1-based. Success moves the count on, and failure
     * retries the same segment; both continue through intoNextUpload, which adds the delay.
     */
    public void fileUpload(int segIndex) {
        // Blocks a second send of the segment already in progress and any send once the upload has
        // been stopped or has failed.
        if (inUploadSegIndex == segIndex || inUpload == false) {
            return;
        }

        inUploadSegIndex = segIndex;
        if (segIndex > configUploadBase64StringList.size()) {
            return;
        }

        FileUploadRequest fileUploadRequest = new FileUploadRequest(context);
        // The server receives the 1-based index, the total count and the chunk at position
        // segIndex-1.
        fileUploadRequest.uploadSegment(segIndex, configUploadBase64StringList.size(), configUploadBase64StringList.get(segIndex - 1));
        fileUploadRequest.setCallback((status, object)->{
            if (status.equals(CommStatus.SUCCESS)) {
                uploadRetry = 0;
                configUploadBase64StringNum++;
                intoNextUpload();
            } else {
                // Retries run 0, 1, 2; a third failure marks the upload failed, and only once,
                // because inUpload is cleared here.
                if (uploadRetry >= RETRY_MAX) {


                    if (inUpload) {
                        inUpload = false;
                        setUpdateProgress(SyncStep.FailUpload, 0);
                    }
                } else {
                    // Lowering the guard lets the same segment through again: the count was not
                    // advanced, so intoNextUpload calls fileUpload with the same index.
                    inUploadSegIndex--;
                    AppLog.debugToFile(TAG, String.format("文件上传Retry：%d,%d", ++uploadRetry, segIndex));
                    intoNextUpload();
                }
            }
        });
        fileUploadRequest.send();
    }

    /**
     * While segments remain, updates the bar and sends the next one after the delay. After the
     * last one it shows 99 percent and asks the server for the configuration version to confirm
     * the upload.
     */
    private void intoNextUpload() {
        if (inUpload == false) {
            return;
        }

        if (configUploadBase64StringNum <= configUploadBase64StringList.size()) {
            setUpdateProgress(SyncStep.ProgressUpload, configUploadBase64StringNum);
            new Thread(() -> {
                try {
                    Thread.sleep(requestDelay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                fileUpload(configUploadBase64StringNum);
            }).start();
        } else {
            setUpdateProgress(SyncStep.ProgressUploadSet, 99);
            new Thread(() -> {
                try {
                    Thread.sleep(requestDelay);

                    ConfigVerRequest configVerRequest = new ConfigVerRequest(this.context);
                    configVerRequest.buildParams();
                    configVerRequest.setCallback((status, object)->{
                        if (status.equals(CommStatus.SUCCESS)) {
                            ConfigVerGetEntity responseBody = (ConfigVerGetEntity) object;
                            AppLog.debug(TAG, "response:" + new Gson().toJson(responseBody));


                            setUpdateProgress(SyncStep.SuccessUpload, 0);
                            // The next version stored at lock time becomes the local version,
                            // which the next lock check compares with the server's current
                            // version.
                            AppPrefs.setLocalVersion(AppPrefs.getNextVersion());
                            NotifyManager.INSTANCE.closeUploadNotify();

                        } else {
                            // A file-permission failure gets its own dialog type; any other
                            // failure is shown as a plain upload failure.
                            if (status.equals(CommStatus.FAILURE_FILE_PERMISSION)) {
                                setUpdateProgress(SyncStep.ErrorNoPermission, 0);
                            } else {
                                setUpdateProgress(SyncStep.FailUpload, 0);
                            }
                        }
                    });
                    configVerRequest.send();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }).start();
        }

    }

    /**
     * Passing false keeps the lock, which the version-mismatch path uses before offering a forced
     * download.
     */
    private void stopFileUpload(boolean isUnlock) {
        inUpload = false;

        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
        if (isUnlock) {
            unLockFile();
        }
    }

    private void unLockFile() {
        unLockFile(false);
    }

    /**
     * The immediate flag is only logged. Any queued unlock is replaced by a single new message, so
     * repeated calls still lead to one unlock.
     */
    private void unLockFile(boolean immediate) {
        cancelAllRequest();
        AppLog.debug("okhttp", "ready unLockFile: immediate " + immediate);
        mainHandler.sendEmptyMessage(HANDLER_FILE_UN_LOCK);
    }

    /**
     * Clearing inDownload makes in-flight download callbacks ignore their results.
     */
    private void stopFileDownload(boolean isUnlock) {
        inDownload = false;
        if (isUnlock) {
            unLockFile();
        }
    }

    /**
     * Runs when the upload dialog is closed during progress. With fewer segments accepted than the
     * chunk count minus one, the upload is cancelled and the lock released. Otherwise the sending
     * stops and a version request decides between success and cancel. Example: with 3 chunks and 2
     * accepted, the count is 3, so the version request is sent.
     */
    private void useCanCancelUpload() {
        if (configUploadBase64StringNum < configUploadBase64StringList.size()) {
            // 取消上传
            stopFileUpload(true);
            if (uploadDialog != null && uploadDialog.isShowing()) {
                uploadDialog.dismiss();
            }
        } else {
            // 确定返回
            inUpload = false;

            ConfigVerRequest configVerRequest = new ConfigVerRequest(this.context);
            configVerRequest.buildParams();
            configVerRequest.setCallback((status, object)->{
                if (status.equals(CommStatus.SUCCESS)) {
                    ConfigVerGetEntity responseBody = (ConfigVerGetEntity) object;
                    AppLog.debug(TAG, "response:" + new Gson().toJson(responseBody));


                    setUpdateProgress(SyncStep.SuccessUpload, 0);
                    AppPrefs.setLocalVersion(AppPrefs.getNextVersion());
                    NotifyManager.INSTANCE.closeUploadNotify();

                } else {
                    if (uploadDialog != null && uploadDialog.isShowing()) {
                        uploadDialog.dismiss();
                    }
                    stopFileUpload(true);
                }
            });
            configVerRequest.send();

        }
    }

    /**
     * Starts a download from segment 1 with empty text and a fresh retry count.
     */
    private void toStartFileDownLoad() {
        downloadFileText = "";
        cancelAllRequest();
        downloadRetry = 0;
        fileDownload(1);
    }


    /**
     * Requests one segment of the latest file. Each successful response chains the next request
     * straight from its callback with no delay, until the reported total has been reached.
     */
    private void fileDownload(int segIndex) {
        if (inDownload == false) {
            return;
        }
        setUpdateProgress(SyncStep.ProgressDownload, segIndex);
        FileDownloadRequest fileDownloadRequest = new FileDownloadRequest(context);
        fileDownloadRequest.sendFileDownload(segIndex, "latest");
        fileDownloadRequest.setCallback((status, object)->{
            // Responses that arrive after the download was stopped, or that report cancellation,
            // are dropped.
            if (inDownload && !CommStatus.FAILURE_CANCELED.equals(status)) {
                if (status.equals(CommStatus.SUCCESS)) {
                    downloadRetry = 0;
                    AppLog.debug(TAG, status + "," + new Gson().toJson(object));
                    FileDownloadEntity responseBody = (FileDownloadEntity) object;
                    configDownloadBase64StringListSize = responseBody.getRetBean().getSegTotal();
                    FileOutputStream fout = null;
                    BufferedWriter bw = null;
                    try {
                        // Each segment is written to its own private app file named from the
                        // response's segment index, replacing any earlier file with that name.
                        fout = context.openFileOutput(ConfigFileManager.INSTANCE.getDownTxtName(((FileDownloadEntity) object).getRetBean().getSegIndex()), Context.MODE_PRIVATE);
                        bw = new BufferedWriter(new OutputStreamWriter(fout));
                        bw.write(((FileDownloadEntity) object).getRetBean().getSegContent());
                        bw.flush();
                        AppLog.debug(TAG, ((FileDownloadEntity) object).getRetBean().getSegContent());
                    } catch (IOException e) {
                        e.printStackTrace();
                        setUpdateProgress(SyncStep.FailDownload, 0);
                        stopFileDownload(true);
                        return;
                    } finally {
                        if (bw != null) {
                            try {
                                bw.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (fout != null) {
                            try {
                                fout.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The next request uses the index from the response, not the local argument.
                    // Example: with a total of 3 and index 1 returned, segment 2 is requested
                    // next.
                    if (responseBody.getRetBean().getSegTotal() > responseBody.getRetBean().getSegIndex()) {
                        fileDownload(responseBody.getRetBean().getSegIndex() + 1);
                    } else {
                        // Joins the segments in order 1..total by reading the first line of each
                        // file, so a segment must not contain line breaks. A read failure is only
                        // logged.
                        for (int i = 1; i <= responseBody.getRetBean().getSegTotal(); i++) {
                            FileInputStream fin = null;
                            BufferedReader bufferedReader = null;
                            try {
                                fin = context.openFileInput(ConfigFileManager.INSTANCE.getDownTxtName(i));
                                bufferedReader = new BufferedReader(new InputStreamReader(fin));
                                downloadFileText = String.format("%s%s", downloadFileText, bufferedReader.readLine());
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                if (bufferedReader != null) {
                                    try {
                                        bufferedReader.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (fin != null) {
                                    try {
                                        fin.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        // The joined text is decoded without line wrapping and written to
                        // downloadFile, then unzipped into the download directory and imported.
                        FirmwareUtils.writeBytesToFile(Base64.decode(downloadFileText, Base64.NO_WRAP), downloadFile.getAbsolutePath());

                        try {
                            ZipUtils.unzipFile(downloadFile, ConfigFileManager.INSTANCE.getFileDownloadDir(context).getPath());
                            ConfigFileManager.INSTANCE.importConfig(context);
                            setUpdateProgress(SyncStep.SuccessDownload, 0);
                            BLEManager.INSTANCE.clearBLECacheAndReConnect(true);
                        } catch (SecurityException e) {
                            AppLog.debugToFile("文件同步:", "导入配置文件异常(SecurityException): " + e.getMessage());
                            AppLog.debugToFile("文件同步:", "导入配置文件异常(SecurityException): " + e.getLocalizedMessage());

                            downloadDialog.showFailureWithType(false, BaseDialog.DialogType.TYPE_DOWNLOAD_EXPORT_MESH_ERROR);
                        } catch (Exception e) {
                            setUpdateProgress(SyncStep.ErrorImportFile, 0);

                            AppLog.debugToFile("文件同步:", "导入配置文件异常(Exception): " + e.getMessage());
                            AppLog.debugToFile("文件同步:", "导入配置文件异常(Exception): " + e.getLocalizedMessage());
                            e.printStackTrace();
                        }

                    }
                } else {
                    // Same limit as upload: three attempts per segment, after which the download
                    // fails, the lock is released and the retry count is cleared.
                    if (downloadRetry >= RETRY_MAX) {
                        downloadRetry = 0;
                        setUpdateProgress(SyncStep.FailDownload, 0);
                        stopFileDownload(true);
                    } else {
                        AppLog.debugToFile(TAG, String.format("文件下载Retry：%d,%d", ++downloadRetry, segIndex));
                        fileDownload(segIndex);
                    }
                }
            }
        });
        fileDownloadRequest.send();

    }

    /**
     * Receives cancelDownload when the download success dialog is closed; set through
     * setConfigDownload before a download finishes.
     */
    ConfigDownloader configDownload;

    public void setConfigDownload(ConfigDownloader configDownload) {
        this.configDownload = configDownload;
    }

    public interface ConfigDownloader {
        void cancelDownload();
    }

}
