/*
 * Decides whether each app dialog may appear and keeps a single record of the one on screen, using
 * the enum's only constant as a shared instance. Most show methods build a typed dialog with
 * BaseDialog.create(type) and cast the builder to the subtype that type must produce. They then
 * ask showDialog, which checks the silent mode and the priority of the dialog already showing and
 * records the winner in mCurrentDialog. Only after that do they call show() on the current
 * activity. When a dialog is refused or filtered out, callers get a separately built dialog that
 * is not shown, so the return value is not null on any path shown here. showCommonErrorDialog maps
 * a communication status onto these methods, and showPrivacyDialog is the one path that skips the
 * gate entirely.
 */
package com.zennolor.BleLight.ui.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.StringRes;

import bean.DeviceGroupItem;
import bean.GroupBean;
import app.log.AppLog;

import com.zennolor.BleLight.R;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.ui.device.curtain.CurtainTopActivity;
import com.zennolor.BleLight.ui.device.gateway.GateWayActivity;
import com.zennolor.BleLight.ui.device.light.other_light.OtherLightTopActivity;
import com.zennolor.BleLight.ui.device.light.table_lamp.TableLampTopActivity;
import com.zennolor.BleLight.ui.device.relay.relay_switch.RelaySwitchTopActivity;
import com.zennolor.BleLight.ui.device.relay.relay_unit.RelayUnitTopActivity;
import com.zennolor.BleLight.ui.device.sceneswitch.SceneSwitchTopActivity;
import com.zennolor.BleLight.ui.device.smart.SmartPanelTopActivity;
import com.zennolor.BleLight.ui.setting.UserListActivity;
import com.zennolor.BleLight.ui.setting.WifiConfigActivity;
import com.zennolor.BleLight.ui.setting.WifiSettingActivity;
import com.zennolor.BleLight.ui.setting.adapter.DeviceListAdapter;
import com.zennolor.BleLight.ui.start.StartActivity;
import com.zennolor.BleLight.ui.start.UserLicenseServiceAgreementActivity;
import com.zennolor.BleLight.ui.view.DialogTemplate1;
import com.zennolor.BleLight.ui.view.DialogTemplate10;
import com.zennolor.BleLight.ui.view.DialogTemplate12;
import com.zennolor.BleLight.ui.view.DialogTemplate13;
import com.zennolor.BleLight.ui.view.DialogTemplate14;
import com.zennolor.BleLight.ui.view.DialogTemplate15;
import com.zennolor.BleLight.ui.view.DialogTemplate2;
import com.zennolor.BleLight.ui.view.DialogTemplate20;
import com.zennolor.BleLight.ui.view.DialogTemplate21;
import com.zennolor.BleLight.ui.view.DialogTemplate3;
import com.zennolor.BleLight.ui.view.DialogTemplate4;
import com.zennolor.BleLight.ui.view.DialogTemplate5;
import com.zennolor.BleLight.ui.view.DialogTemplate6;
import com.zennolor.BleLight.ui.view.DialogTemplate7;
import com.zennolor.BleLight.ui.view.DialogTemplate8;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 单例模式:枚举实现
 * 全局统一dialog管理
 * 内部还是调用的 BaseDialog
 */
public enum DialogManager {

    // 单例对象
    INSTANCE;

    // 日志打印标记
    private final String TAG = DialogManager.class.getSimpleName();

    // 当前显示dialog
    private BaseDialog mCurrentDialog;

    //是否为静默模式
    private DIALOG_MODE mMode;

    /**
     * Every dialog attaches to whichever activity BaseActivity reports as current at call time,
     * and the instanceof screen filters below read the same value, so a dialog raised from
     * background work lands on the screen that is in front at that moment.
     */
    private Context getContext() {
        return BaseActivity.getCurrentContext();
    }

    /**
     * Used by the timed waiting dialogs so a screen learns when it may accept input again.
     */
    public interface TimeoutCallback {
        void onTimeout();
    }

    /**
     * 模式
     */
    public enum DIALOG_MODE {
        /**
         * Checked only in showDialog, where it makes every gated request fail; showPrivacyDialog
         * never consults it.
         */
        MODE_SILENT,
        /**
         * mMode starts out null until setDialogMode runs, and null behaves like MODE_NORMAL
         * because showDialog tests only for MODE_SILENT.
         */
        MODE_NORMAL
    }

    /**
     * 设置dialog显示模式
     *
     * @param mode dialog显示模式
     */
    public void setDialogMode(DIALOG_MODE mode) {
        // Switching to MODE_SILENT blocks later requests only; a dialog already on screen stays
        // until it is dismissed.
        mMode = mode;
    }


    /**
     * only for TYPE_LOCK_COUNT_DOWN_DIALOG
     */
    public DialogTemplate12 showCountDownDialog(DialogTemplate12.PositiveButtonListener positiveButtonListener
            , DialogTemplate12.CountDownListener countDownListener, int time) {
        // The builder returned by create for this type is cast to DialogTemplate12Builder, so the
        // type and the cast must stay paired or a ClassCastException is thrown.
        BaseDialog.DialogType type = BaseDialog.DialogType.TYPE_LOCK_COUNT_DOWN_DIALOG;
        DialogTemplate12 dialog = ((DialogTemplate12.DialogTemplate12Builder) BaseDialog.create(type))
                .setPositiveButtonListener(positiveButtonListener).setCountDownListener(countDownListener)
                .setCountDownTime(time).build();
        if (showDialog(dialog)) {
            dialog.show(getContext());
            return dialog;
        } else {
            // The refusal result is built and returned but never shown, so a caller can keep a
            // reference without checking whether it was displayed.
            return new DialogTemplate12.DialogTemplate12Variant().build();
        }
    }

    /**
     * 请求超时 控制时禁止所有的控制请求
     *
     */
    public void showControlDisableDialog(TimeoutCallback callback) {
        // Shows a waiting dialog with message WORD_108 and reports back to the caller after the
        // one-second timer in showWaitingDialogTimeout fires.
        showWaitingDialogTimeout(R.string.WORD_108, callback);
    }

    /**
     * 请求超时 刷新时禁止所有的用户操作
     */
    public void showRefreshDisableDialog(TimeoutCallback callback) {
        // Shares the same timed waiting flow as showControlDisableDialog, differing only in the
        // message resource, WORD_157.
        showWaitingDialogTimeout(R.string.WORD_157, callback);
    }

    /**
     * showWaitingDialog returns a placeholder when refused, so the timer is scheduled with a
     * dialog reference that is not null on either path.
     */
    private void showWaitingDialogTimeout(@StringRes int message, TimeoutCallback callback) {
        //TYPE_WAITING_DIALOG
        BaseDialog dialog = showWaitingDialog(message);

        //定时器
        Timer timer = new Timer();
        // A new Timer, and with it a new background thread, is created on each call, so
        // overlapping requests each get their own one-shot timer.
        TimerTask task = new TimerTask() {
            // This runs once on the Timer thread, 1000 ms after scheduling. The callback is posted
            // to the main thread when the timer fires. The
            // callback runs even if showDialog refused the waiting dialog.
            @Override
            public void run() {
                //关闭之前的dialog
                if (dialog != null && dialog.isShowing()) {
                    // The isShowing check skips a dialog that has already been replaced by a later
                    // one, or a placeholder that was never shown.
                    dialog.dismiss();
                }
                //通知页面变为可用状态
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The callback may be null, in which case the timer only closes the dialog.
                    if (callback != null)
                        callback.onTimeout();
                });
                // Cancelling after the single run lets the Timer's thread end instead of lingering
                // with an empty queue.
                timer.cancel();
            }
        };
        //意思是1000毫秒也就是1秒后开始执行一次run内容
        timer.schedule(task, (long) 1000);
    }

    /**
     * only for TYPE_CURTAIN_SET_DIALOG
     */
    public DialogTemplate10 showCurtainDialog(int level, BaseDialog.ResultListener resultListener) {
        BaseDialog.DialogType type = BaseDialog.DialogType.TYPE_CURTAIN_SET_DIALOG;
        // The level is handed to the curtain dialog before it is gated, and the result listener is
        // attached in the same builder chain.
        DialogTemplate10 dialog = (DialogTemplate10) ((DialogTemplate10.DialogTemplate10Builder) BaseDialog.create(type))
                .setLevel(level).setResultListener(resultListener).build();
        if (showDialog(dialog)) {
            dialog.show(getContext());
            return dialog;
        } else {
            return new DialogTemplate10.DialogTemplate10Variant().build();
        }
    }

    /**
     * only for TYPE_WIFI_CONNECT_GROUP_DIALOG
     */
    public DialogTemplate5 showWifiConnectDialog(BaseDialog.RightClickListener centerClickListener
            , BaseDialog.LeftClickListener leftClickListener) {
        BaseDialog.DialogType type = BaseDialog.DialogType.TYPE_WIFI_CONNECT_GROUP_DIALOG;
        // The right-button listener is passed under the name centerClickListener; it is the right
        // listener in the builder, and the cast to DialogTemplate5Builder comes after the button
        // listeners are set on the generic builder.
        DialogTemplate5 dialog = ((DialogTemplate5.DialogTemplate5Builder) BaseDialog.create(type)
                .setRightButtonListener(centerClickListener)
                .setLeftButtonListener(leftClickListener)).build();
        if (showDialog(dialog)) {
            dialog.show(getContext());
            return dialog;
        } else {
            return new DialogTemplate5.DialogTemplate5Variant().build();
        }
    }

    /**
     * only for TYPE_DEL_DEVICE_SCENCE_SLEEP
     * 删除场景睡眠效果使用
     */
    public DialogTemplate14 showDeviceDelDialog(String scenceTitle, String sleepTitle, boolean isShowSleep
            , ArrayList<String> scenceNames, List<GroupBean> sleepNames, BaseDialog.RightClickListener centerClickListener) {
        BaseDialog.DialogType type = BaseDialog.DialogType.TYPE_DEL_DEVICE_SCENCE_SLEEP;
        // setData receives the scene and sleep lists as given; isShowSleep is passed alongside
        // them to the builder.
        DialogTemplate14.DialogTemplate14Builder builder = (DialogTemplate14.DialogTemplate14Builder) BaseDialog.create(type);
        builder.setData(scenceTitle, sleepTitle, isShowSleep, scenceNames, sleepNames);
        DialogTemplate14 dialog = builder.setRightButtonListener(centerClickListener).build();
        if (showDialog(dialog)) {
            dialog.show(getContext());
            return dialog;
        } else {
            return new DialogTemplate14.Builder().build();
        }
    }

    /**
     * only for TYPE_DEL_DEVICE_SMART_PANEL
     */
    public DialogTemplate15 showDeviceDeleSmartDialog(String title, boolean isShowWord, List<DeviceGroupItem> smartItems
            , BaseDialog.RightClickListener centerClickListener) {
        BaseDialog.DialogType type = BaseDialog.DialogType.TYPE_DEL_DEVICE_SMART_PANEL;
        // The smart-panel items and the isShowWord flag go to setData before the right-button
        // listener is added.
        DialogTemplate15.DialogTemplate15Builder builder = (DialogTemplate15.DialogTemplate15Builder) BaseDialog.create(type);
        builder.setData(title, isShowWord, smartItems);
        DialogTemplate15 dialog = builder.setRightButtonListener(centerClickListener).build();
        if (showDialog(dialog)) {
            dialog.show(getContext());
            return dialog;
        } else {
            return new DialogTemplate15.Builder().build();
        }
    }

    /**
     * only for TYPE_UPLOAD_GROUP_DIALOG | TYPE_DOWNLOAD_GROUP_DIALOG
     */
    public DialogTemplate4 showProgressDialog(BaseDialog.DialogType type
            , DialogTemplate4.DialogTemplate4FinishListener finishListener, DialogTemplate4.DialogTemplate4ChoiceListener choiceListener) {
        // Only the upload and download types are accepted; any other type is logged and answered
        // with an unshown placeholder without touching mCurrentDialog.
        if (type != BaseDialog.DialogType.TYPE_UPLOAD_GROUP_DIALOG && type != BaseDialog.DialogType.TYPE_DOWNLOAD_GROUP_DIALOG) {
            AppLog.error(TAG, "不支持此类型的dialog." + type.name());
            return new DialogTemplate4.DialogTemplate4Variant().build();
        }
        // The finish and choice listeners are attached before gating, so they are in place
        // whichever type passes the check above.
        DialogTemplate4 dialog = ((DialogTemplate4.DialogTemplate4Builder) BaseDialog.create(type))
                .setFinishListener(finishListener).setChoiceListener(choiceListener).build();
        if (showDialog(dialog)) {
            dialog.show(getContext());
            return dialog;
        } else {
            return new DialogTemplate4.DialogTemplate4Variant().build();
        }
    }

    /**
     * only for TYPE_DELETE_ALL_DATA_GROUP_DIALOG
     */
    public DialogTemplate6 showDeleteAllDialog(DialogTemplate6.DialogTemplate6CheckListener delCheckListener
            , DialogTemplate6.DialogTemplate6ConfirmListener delConfirmListener, DialogTemplate6.DialogTemplate6CancelListener cancelListener) {
        BaseDialog.DialogType type = BaseDialog.DialogType.TYPE_DELETE_ALL_DATA_GROUP_DIALOG;
        // All three listeners (check, confirm, cancel) are set on the builder before the dialog is
        // gated.
        DialogTemplate6 dialog = ((DialogTemplate6.DialogTemplate6Builder) BaseDialog.create(type))
                .setCheckListener(delCheckListener).setConfirmListener(delConfirmListener)
                .setCancelListener(cancelListener).build();
        if (showDialog(dialog)) {
            dialog.show(getContext());
            return dialog;
        } else {
            return new DialogTemplate6.DialogTemplate6Variant().build();
        }
    }

    /**
     * only for TYPE_LABEL_DELETE_DIALOG | TYPE_USER_DELETE_DIALOG
     */
    public DialogTemplate2 showDeleteDialog(BaseDialog.DialogType type, String name, BaseDialog.RightClickListener rightClickListener, BaseDialog.LeftClickListener leftClickListener) {
        // These two types are also refused by showCommonDialog, so this method is the route by
        // which they are shown.
        if (type != BaseDialog.DialogType.TYPE_LABEL_DELETE_DIALOG && type != BaseDialog.DialogType.TYPE_USER_DELETE_DIALOG) {
            AppLog.error(TAG, "不支持此类型的dialog." + type.name());
            return new DialogTemplate2.Builder().build();
        }
        // The cast to DialogTemplate2 relies on create producing that class for both accepted
        // types.
        DialogTemplate2 dialog = (DialogTemplate2) BaseDialog.create(type).setRightButtonListener(rightClickListener)
                .setLeftButtonListener(leftClickListener).build();
        // The name is set before showDialog and show(Context), so it is already in place when the dialog
        // appears.
        dialog.setPlaceholder(name);
        if (showDialog(dialog)) {
            dialog.show(getContext());
            return dialog;
        } else {
            return new DialogTemplate2.Builder().build();
        }
    }

    /**
     * only for TYPE_SLEEP_ADD_DEVICE_FAIL_DIALOG | TYPE_AWAKE_ADD_DEVICE_FAIL_DIALOG
     * | TYPE_SLEEP_REMOVE_DEVICE_FAIL_DIALOG | TYPE_AWAKE_REMOVE_DEVICE_FAIL_DIALOG
     * | TYPE_DEVICE_BLUE_COMM_ERROR_DIALOG
     */
    public BaseDialog showErrorListDialog(BaseDialog.DialogType type, List<DeviceListAdapter.DeviceItem> deviceItems
            , BaseDialog.RightClickListener centerClickListener) {
        // The five accepted types are exactly the list-type errors that showCommonDialog refuses,
        // apart from the Bluetooth one handled by showBleErrorListDialog.
        if (type == BaseDialog.DialogType.TYPE_SLEEP_ADD_DEVICE_FAIL_DIALOG || type == BaseDialog.DialogType.TYPE_AWAKE_ADD_DEVICE_FAIL_DIALOG
                || type == BaseDialog.DialogType.TYPE_SLEEP_REMOVE_DEVICE_FAIL_DIALOG || type == BaseDialog.DialogType.TYPE_AWAKE_REMOVE_DEVICE_FAIL_DIALOG
                || type == BaseDialog.DialogType.TYPE_DEVICE_BLUE_COMM_ERROR_DIALOG) {
            // A null or empty device list yields a silent dialog without calling showDialog, so
            // nothing that is currently showing gets displaced.
            if (deviceItems == null || deviceItems.size() == 0) {
                return new BaseDialog.SilentDialogBuilder().build();
            }
            // The left-button listener is explicitly cleared, and the device items are set after
            // the cast to DeviceListBuilder.
            BaseDialog dialog = ((DialogTemplate7.DeviceListBuilder) BaseDialog.create(type).setRightButtonListener(centerClickListener).setLeftButtonListener(null))
                    .setDeviceItems(deviceItems).build();
            if (showDialog(dialog)) {
                dialog.show(getContext());
                return dialog;
            } else {
                // A refused request gets a default DialogTemplate7 rather than the silent dialog
                // returned for bad input.
                return new DialogTemplate7.DefaultBuilder().build();
            }
        } else {
            AppLog.error(TAG, "不支持此类型的dialog." + type.name());
            return new BaseDialog.SilentDialogBuilder().build();
        }
    }

    /**
     * only for TYPE_DEVICE_BLUETOOTH_COMM_ERR_DIALOG
     * 蓝牙错误 列表显示
     */
    public BaseDialog showBleErrorListDialog(BaseDialog.DialogType type, List<String> bleErrorString
            , BaseDialog.RightClickListener centerClickListener) {
        // The empty-list check returns before gating, as in showErrorListDialog, so an empty error
        // list never replaces a dialog already on screen.
        if (type == BaseDialog.DialogType.TYPE_DEVICE_BLUETOOTH_COMM_ERR_DIALOG) {
            if (bleErrorString == null || bleErrorString.size() == 0) {
                return new BaseDialog.SilentDialogBuilder().build();
            }
            if (BaseDialog.DialogType.TYPE_DEVICE_BLUETOOTH_COMM_ERR_DIALOG == type) {
                // The string list becomes the dialog's error list via setErrorList, and only a
                // right-button listener is kept.
                BaseDialog dialog = ((DialogTemplate13.DialogTemplate13Builder) BaseDialog.create(type).setRightButtonListener(centerClickListener).setLeftButtonListener(null))
                        .setErrorList(bleErrorString).build();
                if (showDialog(dialog)) {
                    dialog.show(getContext());
                    return dialog;
                } else {
                    return new BaseDialog.SilentDialogBuilder().build();
                }
            }
        }
        // Reached for any type other than TYPE_DEVICE_BLUETOOTH_COMM_ERR_DIALOG; it logs and
        // returns an unshown silent dialog.
        AppLog.error(TAG, "不支持此类型的dialog." + type.name());
        return new BaseDialog.SilentDialogBuilder().build();
    }

    /**
     * only for TYPE_GATE_WAY_NOT_FOUND_DIALOG
     */
    public DialogTemplate3 showGateNotFound(BaseDialog.RightClickListener centerClickListener) {
        // On the start and Wi-Fi setup screens this dialog is suppressed before it is built, and
        // mCurrentDialog keeps whatever it held before.
        if (getContext() instanceof StartActivity
                || getContext() instanceof WifiConfigActivity
                || getContext() instanceof WifiSettingActivity) {
            return new DialogTemplate3.DialogTemplate3Variant().build();
        }
        BaseDialog.DialogType type = BaseDialog.DialogType.TYPE_GATE_WAY_NOT_FOUND_DIALOG;
        // The right button text comes from WORD_23 and the centre listener is wired to the right
        // button.
        DialogTemplate3 dialog = (DialogTemplate3) BaseDialog.create(type)
                .setRightButtonText(R.string.WORD_23).setLeftButtonText(0).setRightButtonListener(centerClickListener).build();
        if (showDialog(dialog)) {
            dialog.show(getContext());
            return dialog;
        } else {
            return new DialogTemplate3.DialogTemplate3Variant().build();
        }
    }

    /**
     * 显示隐私协议dialog
     */
    public DialogTemplate21 showPrivacyDialog(DialogTemplate21.DialogCallback listener) {
        // This dialog is neither gated nor recorded, so silent mode does not block it and it does
        // not replace or count as the current dialog.
        DialogTemplate21 dialog = new DialogTemplate21();
        dialog.setCallback(listener);
        // Requires the current context to be a BaseActivity, since it is shown through that
        // activity's support FragmentManager with no tag.
        dialog.show(((BaseActivity) getContext()).getSupportFragmentManager(), null);
        return dialog;
    }

    /**
     * only for TYPE_WAITING_DIALOG
     */
    public DialogTemplate8 showWaitingDialog(@StringRes int message) {
        // Waiting dialogs are built with DialogTemplate8.Builder, which showDialog checks for, so
        // any later request replaces a waiting dialog regardless of priority.
        BaseDialog.DialogType type = BaseDialog.DialogType.TYPE_WAITING_DIALOG;
        DialogTemplate8.Builder builder = ((DialogTemplate8.Builder) BaseDialog.create(type));
        // The message resource id is used as the title.
        builder.setTitle(message);
        DialogTemplate8 dialog = builder.build();
        if (showDialog(dialog)) {
            dialog.show(getContext());
            return dialog;
        } else {
            return new DialogTemplate8.DefaultBuilder().build();
        }
    }

    /**
     * only for TYPE_GW_DEVICE_CHANGE
     */
    public BaseDialog showGWDeviceChange(BaseDialog.RightClickListener centerClickListener, BaseDialog.LeftClickListener leftClickListener) {
        BaseDialog dialog = ((DialogTemplate20.DialogTemplate20Builder) BaseDialog.create(BaseDialog.DialogType.TYPE_GW_DEVICE_CHANGE).setRightButtonListener(centerClickListener)
                .setLeftButtonListener(leftClickListener)).build();
        if (showDialog(dialog)) {
            dialog.show(getContext());
            return dialog;
        } else {
            return new DialogTemplate20.Builder().build();
        }
    }

    /**
     * 显示指定消息的对话框
     *
     * @param msgId      文本消息资源
     * @param dialogType 对话框类型
     * @return dialog
     */
    public BaseDialog showUndefineDialog(int msgId, BaseDialog.DialogType dialogType) {
        // Both listeners are set to null and the resource id becomes the title, unlike the String
        // overloads, which set a message.
        BaseDialog dialog = ((DialogTemplate1.DialogTemplate1Builder) BaseDialog.create(dialogType).setRightButtonListener(null)
                .setLeftButtonListener(null)).setTitle(msgId).build();
        if (showDialog(dialog)) {
            dialog.show(getContext());
            return dialog;
        } else {
            return new DialogTemplate1.DialogTemplate1Variant().build();
        }
    }

    /**
     * 显示指定消息的对话框
     *
     * @param msg        文本消息
     * @param dialogType 对话框类型
     * @return dialog
     */
    public BaseDialog showUndefineDialog(String msg, BaseDialog.DialogType dialogType) {
        // Delegates with both listeners null, so it also writes the undefined-dialog warning to
        // the log.
        return showUndefineDialog(msg, dialogType, null, null);
    }

    /**
     * 显示指定消息的对话框
     *
     * @param msg        文本消息
     * @param dialogType 对话框类型
     * @param listener   监听器
     * @return dialog
     */
    public BaseDialog showUndefineDialog(String msg, BaseDialog.DialogType dialogType
            , BaseDialog.RightClickListener listener) {
        // Sets only the right listener and, unlike the four-argument form, logs no warning.
        BaseDialog dialog = ((DialogTemplate1.DialogTemplate1Builder) BaseDialog.create(dialogType).setRightButtonListener(listener)).setMessage(msg).build();
        if (showDialog(dialog)) {
            dialog.show(getContext());
            return dialog;
        } else {
            return new DialogTemplate1.DialogTemplate1Variant().build();
        }
    }

    /**
     * 显示指定消息的对话框
     *
     * @param msg           文本消息
     * @param dialogType    对话框类型
     * @param rightListener 右按钮监听器
     * @param leftListener  左按钮监听器
     * @return dialog
     */
    public BaseDialog showUndefineDialog(String msg, BaseDialog.DialogType dialogType
            , BaseDialog.RightClickListener rightListener, BaseDialog.LeftClickListener leftListener) {
        // The warning is logged on every call, before gating, whether or not the dialog ends up
        // shown.
        AppLog.warn(TAG, "这是一个未定义的dialog。。。。");
        BaseDialog dialog = ((DialogTemplate1.DialogTemplate1Builder) BaseDialog.create(dialogType).setRightButtonListener(rightListener)
                .setLeftButtonListener(leftListener)).setMessage(msg).build();
        if (showDialog(dialog)) {
            dialog.show(getContext());
            return dialog;
        } else {
            return new DialogTemplate1.DialogTemplate1Variant().build();
        }
    }

    public void showUndefineDialog(int msgId) {
        // Uses TYPE_UNDEFINE_DIALOG_NO and discards the returned dialog.
        INSTANCE.showUndefineDialog(msgId, BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
    }

    public void showUndefineDialog(String msg) {
        // The String form uses TYPE_UNDEFINE_DIALOG, a different type from the int form above, and
        // also discards the result.
        INSTANCE.showUndefineDialog(msg, BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG);
    }

    /**
     * 显示固定场景的dialog，不处理按钮事件
     */
    public BaseDialog showCommonDialog(BaseDialog.DialogType type) {
        // Passes an empty lambda rather than null as the right-button listener, so the click
        // reaches a listener that does nothing.
        return showCommonDialog(type, () -> {
        });
    }

    /**
     * 不需要赋值 显示固定场景的 dialog
     *
     * @param type     dialog类型
     * @param listener 监听器
     * @return dialog
     */
    public BaseDialog showCommonDialog(BaseDialog.DialogType type, BaseDialog.RightClickListener listener) {
        // The left listener is null here.
        return showCommonDialog(type, listener, null);
    }

    public BaseDialog showCommonDialog(BaseDialog.DialogType type, BaseDialog.RightClickListener listener, BaseDialog.LeftClickListener listener1) {
        // Types that need extra data or a dedicated method are turned away here, each with an
        // error log and an unshown silent dialog, before anything is built.
        if (BaseDialog.DialogType.TYPE_LABEL_DELETE_DIALOG == type || (BaseDialog.DialogType.TYPE_USER_DELETE_DIALOG == type)) {
            AppLog.error(TAG, "请调用showDeleteDialog 方法进行显示");
            return new BaseDialog.SilentDialogBuilder().build();
        }

        // List errors need device items or error strings, which this method cannot supply, so they
        // are refused.
        if (type == BaseDialog.DialogType.TYPE_SLEEP_ADD_DEVICE_FAIL_DIALOG || type == BaseDialog.DialogType.TYPE_AWAKE_ADD_DEVICE_FAIL_DIALOG
                || type == BaseDialog.DialogType.TYPE_SLEEP_REMOVE_DEVICE_FAIL_DIALOG || type == BaseDialog.DialogType.TYPE_AWAKE_REMOVE_DEVICE_FAIL_DIALOG
                || type == BaseDialog.DialogType.TYPE_DEVICE_BLUE_COMM_ERROR_DIALOG
                || type == BaseDialog.DialogType.TYPE_DEVICE_BLUETOOTH_COMM_ERR_DIALOG) {
            AppLog.error(TAG, "showErrorListDialog 方法进行显示");
            return new BaseDialog.SilentDialogBuilder().build();
        }

        // Routing this type elsewhere keeps the start and Wi-Fi screen filter of showGateNotFound
        // from being bypassed.
        if (type == BaseDialog.DialogType.TYPE_GATE_WAY_NOT_FOUND_DIALOG) {
            AppLog.error(TAG, "showGateNotFound 方法进行显示");
            return new BaseDialog.SilentDialogBuilder().build();
        }
        if (type == BaseDialog.DialogType.TYPE_UPLOAD_GROUP_DIALOG || type == BaseDialog.DialogType.TYPE_DOWNLOAD_GROUP_DIALOG) {
            AppLog.error(TAG, "showProgressDialog 方法进行显示");
            return new BaseDialog.SilentDialogBuilder().build();
        }
        if (type == BaseDialog.DialogType.TYPE_WIFI_CONNECT_GROUP_DIALOG) {
            AppLog.error(TAG, "showWifiConnectDialog 方法进行显示");
            return new BaseDialog.SilentDialogBuilder().build();
        }
        if (type == BaseDialog.DialogType.TYPE_DELETE_ALL_DATA_GROUP_DIALOG) {
            AppLog.error(TAG, "showDeleteAllDialog 方法进行显示");
            return new BaseDialog.SilentDialogBuilder().build();
        }
        if (type == BaseDialog.DialogType.TYPE_WAITING_DIALOG) {
            AppLog.error(TAG, "showWaitingDialog 方法进行显示");
            return new BaseDialog.SilentDialogBuilder().build();
        }
        // TYPE_ON_SAVE_DIALOG is likewise refused by this method.
        if (type == BaseDialog.DialogType.TYPE_ON_SAVE_DIALOG) {
            AppLog.error(TAG, "showOnSaveDialog 方法进行显示");
            return new BaseDialog.SilentDialogBuilder().build();
        }

        // The dialog is built before the screen filters below, so a suppressed dialog is still
        // constructed and simply dropped.
        BaseDialog dialog = BaseDialog.create(type).setRightButtonListener(listener)
                .setLeftButtonListener(listener1).build();
        Context ctx = getContext();
        //Wi-Fi设置相关页面不显示
        if (type == BaseDialog.DialogType.TYPE_GATE_WAY_TOO_MANY_DIALOG
                && (ctx instanceof WifiConfigActivity || ctx instanceof WifiSettingActivity)) {
            // The gateway-too-many dialog is dropped on the Wi-Fi setup screens without consulting
            // showDialog.
            return new BaseDialog.SilentDialogBuilder().build();
        }
        if (type == BaseDialog.DialogType.TYPE_FIRM_UPDATE_DIALOG) {
            // The firmware update dialog shows only while a device detail screen from this list is
            // current; on any other screen it is logged and dropped.
            if (!(ctx instanceof TableLampTopActivity)
                    && !(ctx instanceof OtherLightTopActivity)
                    && !(ctx instanceof CurtainTopActivity)
                    && !(ctx instanceof RelaySwitchTopActivity)
                    && !(ctx instanceof RelayUnitTopActivity)
                    && !(ctx instanceof GateWayActivity)
                    && !(ctx instanceof SceneSwitchTopActivity)
                    && !(ctx instanceof SmartPanelTopActivity)) {
                AppLog.error(TAG, "已离开设备详情页面，固件升级dialog不再显示");
                return new BaseDialog.SilentDialogBuilder().build();
            }
        }
        // Uses the context captured above, so the screen that was filtered is the same one that
        // receives the dialog.
        if (showDialog(dialog)) {
            dialog.show(ctx);
            return dialog;
        } else {
            // A refused request returns an unshown DialogTemplate1 rather than a silent dialog.
            return new DialogTemplate1.DialogTemplate1Variant().build();
        }
    }

    /**
     * Translates a failed communication status into at most one dialog, or none, for the current
     * screen.
     */
    public void showCommonErrorDialog(CommStatus commStatus, BaseDialog.RightClickListener listener) {
        NotifyManager util = NotifyManager.INSTANCE;
        Context context = getContext();
        // With no current activity there is nowhere to show anything, so even the busy
        // notification below is skipped.
        if (context == null) {
            return;
        }
        // Busy and no-response are handled before the lock and screen checks, so they trigger the
        // delayed notification even on start or Wi-Fi screens and while the configuration is
        // locked.
        if ((CommStatus.FAILURE_BUSY == commStatus) || (CommStatus.FAILURE_NO_RESPONSE == commStatus)) {
            //设备忙或无响应时延迟通知
            util.onBusyNotifyDelay();
            // The value -1 is passed to the current BaseActivity's onFileVersionReady when the
            // device is busy or does not respond.
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).onFileVersionReady(-1);
            }
            return;
        }
        //配置文件锁定状态下不提示
        if (FileLockManager.INSTANCE.getLockState() && !(context instanceof UserListActivity)) {
            // While FileLockManager reports the lock, errors are silenced on every screen except
            // UserListActivity.
            AppLog.error(TAG, "当前处于配置文件锁定状态，http错误信息不提示。");
            return;
        }
        //启动、协议及Wi-Fi设置页面不显示
        if ((context instanceof StartActivity) || (context instanceof UserLicenseServiceAgreementActivity)
                || (context instanceof WifiConfigActivity) || context instanceof WifiSettingActivity) {
            // Start, license and Wi-Fi setup screens never receive these error dialogs.
            return;
        }

        // WORD_109 is the fallback message and is used only by the final else branch, for statuses
        // not matched earlier; for example, an unmatched status shows WORD_109 through
        // showUndefineDialog with the caller's listener.
        int msg = R.string.WORD_109;
        if (CommStatus.FAILURE_JSON_FORMAT == commStatus) {
            INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_JSON_FORMAT_ERR_DIALOG, listener);
        } else if (CommStatus.FAILURE_SESSION_EXPIRES == commStatus) {
            //不提示
        } else if (CommStatus.FAILURE_USER_LIMIT == commStatus) {
            // Session-expiry statuses fall through without a dialog, and over-limit uses its fixed
            // dialog type with the caller's listener.
            INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_USER_OVER_LIMIT_DIALOG, listener);
        } else if (CommStatus.FAILURE_INTERNAL == commStatus) {
            // Internal failure shows word_2051040 as a message, resolved to a String first so the
            // listener-taking overload can be used.
            msg = R.string.word_2051040;
            INSTANCE.showUndefineDialog(context.getString(msg), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, listener);
        } else if (CommStatus.FAILURE_SETTING_LOCK == commStatus) {
            // This overload installs its own no-op listener, so the caller's listener is not
            // attached for the setting-lock case.
            INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_GATE_BUSY_DIALOG);
        } else if (CommStatus.FAILURE_PARAMETERS_ERR == commStatus) {
            // Parameter errors show word_2050900, passing the caller's listener.
            msg = R.string.word_2050900;
            INSTANCE.showUndefineDialog(context.getString(msg), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, listener);
        } else if (CommStatus.FAILURE_FILE_PERMISSION == commStatus) {
            //不提示
        } else if (CommStatus.FAILURE_FILE_UPLOAD == commStatus) {
            // File-permission failures show nothing; upload failures show word_2051005, passing
            // the caller's listener.
            msg = R.string.word_2051005;
            INSTANCE.showUndefineDialog(context.getString(msg), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, listener);
        } else if (CommStatus.FAILURE_TIMEOUT == commStatus) {
            // Timeouts use the fixed timeout dialog type with the caller's listener; cancelled
            // requests are only logged.
            INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_COMM_TIMEOUT_DIALOG, listener);
        } else if (CommStatus.FAILURE_CANCELED == commStatus) {
            //请求被取消的不提示
            AppLog.debug(TAG, "请求被取消");
        } else if (CommStatus.FAILURE_GW_UPDATE == commStatus) {
            //GW处于固件更新中
            INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_COMM_FW_UPDATE, null);
        } else if (CommStatus.FAILURE_LOGIN_FREQUENTLY == commStatus) {
            //登录过于频繁
            INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_COMM_LOGIN_FREQUENTLY, null);
        } else if (CommStatus.FAILURE_JSON_BIN_ERR == commStatus) {
            // This case uses the int overload, so WORD_207 becomes the title of a
            // TYPE_UNDEFINE_DIALOG_NO dialog and the caller's listener is not attached.
            msg = R.string.WORD_207;
            INSTANCE.showUndefineDialog(msg, BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO);
        } else {
            INSTANCE.showUndefineDialog(context.getString(msg), BaseDialog.DialogType.TYPE_UNDEFINE_DIALOG_NO, listener);
        }

    }

    /**
     * 判断待显示的dialog能否显示，能显示时记录为当前dialog
     *
     * @param dialog 待显示的dialog
     * @return 显示结果
     */
    private synchronized boolean showDialog(BaseDialog dialog) {
        // Synchronized on the single instance so the test and update of mCurrentDialog happen
        // together when callers on different threads request dialogs; show() itself runs outside
        // this lock.
        if (mMode == DIALOG_MODE.MODE_SILENT) {
            AppLog.debugToFile(TAG, "当前处于静默模式，任何dialog都无法显示");
            return false;
        }
        //如果有dialog正在显示，对dialog的优先级进行比较
        if ((mCurrentDialog != null) && mCurrentDialog.isShowing()) {
            // A showing waiting dialog yields to any request before priorities are compared, so
            // even a PRIORITY_LOW dialog replaces it.
            if (mCurrentDialog.builder instanceof DialogTemplate8.Builder) {
                AppLog.debugToFile(TAG, "dialog替换，关闭当前正在显示的waiting dialog");
                mCurrentDialog.dismiss();
                mCurrentDialog = dialog;
                return true;
            }
            // If the showing dialog's priority compares lower than the new one's, the showing
            // dialog is treated as more important and the request is refused, leaving
            // mCurrentDialog unchanged.
            if ((mCurrentDialog.builder.priority).compareTo(dialog.builder.priority) < 0) {
                AppLog.debugToFile(TAG, "当前有更高优先级的dialog正在显示，该dialog无法覆盖。"
                        + mCurrentDialog.builder.priority + "," + dialog.builder.priority);
                return false;
            }
            // Equal priorities replace each other unless both are PRIORITY_LOW; two low-priority
            // errors never stack, and the first one stays.
            if ((mCurrentDialog.builder.priority).compareTo(dialog.builder.priority) == 0) {
                if (dialog.builder.priority.equals(BaseDialog.Priority.PRIORITY_LOW)) {
                    AppLog.debugToFile(TAG, "当前有其他错误dialog正在显示，同级别的错误dialog无法覆盖。"
                            + mCurrentDialog.builder.priority + "," + dialog.builder.priority);
                    return false;
                }
            }
            // Reached when the new dialog compares lower or ties above PRIORITY_LOW; the old
            // dialog is dismissed before the new one is recorded.
            AppLog.debugToFile(TAG, "dialog替换，关闭当前正在显示的dialog");
            mCurrentDialog.dismiss();
        }
        // Also reached when nothing is showing, including after forceCloseCurrentDialog, because a
        // stale reference that is no longer showing is ignored above.
        mCurrentDialog = dialog;
        return true;
    }

    /**
     * 关闭当前dialog
     */
    public void forceCloseCurrentDialog() {
        // The reference is kept after dismissing, but showDialog checks isShowing, so the closed
        // dialog does not block later requests.
        if (mCurrentDialog != null) {
            mCurrentDialog.dismiss();
        }
    }

}
