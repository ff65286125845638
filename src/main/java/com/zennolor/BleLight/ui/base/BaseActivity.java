/*
 * Base for the app's activities. It wraps each subclass's view inside a shared layout, keeps the
 * latest activity in a static weak reference, and turns mesh Bluetooth events into connection
 * notifications and a Bluetooth-off dialog. startActivity and startActivityForResult are
 * intercepted: when app.isClassNameAllowed accepts the target class, the launch goes through
 * requestFileLockForIntent, which proceeds at once if the config file lock is already held and
 * otherwise shows a confirm dialog and asks FileLockManager to lock. The lock reply comes back
 * through onResult, which records the lock state and versions via handleLockResult and starts the
 * pending intent only when that returns true. Subclasses supply createContentView, setupData and
 * setupViews, which run from onCreate in that order.
 */
package com.zennolor.BleLight.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.R;
import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.ble.event.EventSubscriptionBuilder;
import com.zennolor.BleLight.comm.CommStatus;
import com.zennolor.BleLight.comm.ConfigFileManager;
import com.zennolor.BleLight.comm.ConfigFileSyncManager;
import com.zennolor.BleLight.comm.request.entity.SettingFileLockEntity;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.InfoTable;
import com.zennolor.BleLight.service.GateWayManager;
import com.zennolor.BleLight.ui.common.FirmwareUpgradeActivity;
import com.zennolor.BleLight.ui.common.NameEditActivity;
import com.zennolor.BleLight.ui.device.DeviceBaseActivity;
import com.zennolor.BleLight.ui.device.edit.DeviceInfoEditActivity;
import com.zennolor.BleLight.ui.device.list.AddDeviceActivity;
import com.zennolor.BleLight.ui.device.smart.SmartPanelControlDeviceEditActivity;
import com.zennolor.BleLight.ui.device.smart.SmartPanelSceneSettingTopActivity;
import com.zennolor.BleLight.ui.device.smart.SmartPanelTimerEditActivity;
import com.zennolor.BleLight.ui.home.HomeActivity;
import com.zennolor.BleLight.ui.scene.SceneAddActivity;
import com.zennolor.BleLight.ui.setting.LabelListActivity;
import com.zennolor.BleLight.ui.sleep.SleepAddGroupActivity;
import com.zennolor.BleLight.ui.sleep.SleepAddTopActivity;
import com.zennolor.BleLight.ui.start.GateWayScanActivity;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.event.BluetoothEvent;
import com.telink.ble.mesh.foundation.MeshService;

import app.device.AppPrefs;

import java.lang.ref.WeakReference;

import app.log.AppLog;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, FileLockManager.ResultListener {
    protected MyApplication app = null;
    private final static String TAG = BaseActivity.class.getSimpleName();

    private BaseDialog bleStateDialog;
    /**
     * The first BLUETOOTH_STATE_CHANGE event this instance receives is dropped without showing or
     * dismissing any dialog; only later ones are acted on.
     */
    private boolean ignoreFirstBluetoothState = true;
    /**
     * Static, so it is shared by every activity. onResume redraws the connection notification from
     * the last connect or disconnect event that any instance received.
     */
    private static boolean gattConnected;
    /**
     * Weak, so a finished activity can still be collected. It is re-pointed in onCreate, onResume
     * and onActivityResult, and getCurrentContext returns null once the referent is gone.
     */
    private static WeakReference<Activity> currentActivity;
    /**
     * Launch key and uptime of the last call to isDuplicateIntent, which uses them to drop a
     * repeat of the same launch within 500 ms.
     */
    private String _prevIntentClassName;
    private long _prevIntentTime;
    /**
     * When false, startActivity and startActivityForResult skip the lock check and launch
     * directly. It starts true and nothing in this class changes it.
     */
    private static boolean fileLockCheckEnabled=true;


    @Override
    public void onClick(View v) {
        // The lock banner's finish-editing button and the upload banner's link (NotifyItem).
        switch (v.getId()) {
            // The activity itself is passed as the unlock listener, so the server reply is handled
            // by onResult. The banner is closed and read-only mode entered before Home is started.
            case R.id.btn_yellow_finish_editing:
                FileLockManager.INSTANCE.fileUnlock(this);
                NotifyManager.INSTANCE.closeLockNotify();
                switchToReadOnlyMode();
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_notify_blue:
                // Read-only mode is entered only when Home is the current context; the upload runs
                // either way.
                enterReadOnlyIfHomeNow();
                uploadConfigFile();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so that code running during creation, including setupData and
        // setupViews, sees this activity through getCurrentContext.
        currentActivity = new WeakReference<>(this);
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        app = MyApplication.getInstance();
        // The subclass view is built here. The overridden setContentView then wraps it and calls
        // setupData and setupViews, so both run before any subclass code that follows
        // super.onCreate.
        View contentView = createContentView();
        setContentView(contentView);
        AppLog.debugToFile(TAG, "startActivity:" + this.getClass().getSimpleName());
        // KEY_READ_MODE is put by startActivityReadMode when the user declines the lock. The
        // launched activity then calls switchToReadOnlyMode, which subclasses override.
        boolean isReadMode = getIntent().getBooleanExtra("KEY_READ_MODE", false);
        if (isReadMode) {
            // The delayed read-mode notification is scheduled only when the app permits this
            // activity; read-only mode is entered regardless.
            if (MyApplication.getInstance().isActivityAllowed(this)) {
                NotifyManager.INSTANCE.onReadModeNotifyDelay();
            }
            switchToReadOnlyMode();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 订阅蓝牙相关事件
        new EventSubscriptionBuilder()
                .setTag(BaseActivity.class.getSimpleName())
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_BLUETOOTH_STATE_CHANGE")
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_AUTO_CONNECT_LOGIN")
                .addEventType("com.telink.ble.mesh.EVENT_TYPE_DISCONNECTED")
                .setListener(this::onBluetoothEvent)
                .register();
        // Both managers are re-initialised on every resume. Their callbacks, handleNotifyAction
        // and releaseFileLock, therefore act through the activity now in front.
        FileLockManager.INSTANCE.init(this);
        currentActivity = new WeakReference<>(this);
        NotifyManager.INSTANCE.init(this::handleNotifyAction,this::releaseFileLock);
        // Redraws the banner from the shared static flag, because this instance may have missed
        // the event while it was in the background.
        notifyGattConnection(gattConnected);
        NotifyManager.INSTANCE.notifyChange();
        boolean isConnected = BLEManager.INSTANCE.isBLEConnected();
        String name = getClass().getName();
        // 当前Activity打开是否符合规范
        boolean isActivityAllowed = MyApplication.getInstance().isNavigationAllowed(name);
        // 是否是需要检查排除的Activity
        boolean isNeedCheckExcludeActivity = !AddDeviceActivity.class.getName().equals(name)
                && !LabelListActivity.class.getName().equals(name)
                && !DeviceInfoEditActivity.class.getName().equals(name);
        // 文件锁定状态
        boolean isFileLocked = FileLockManager.INSTANCE.getLockState();
        // The dialog needs all four conditions: BLE disconnected, the activity not one of the
        // three excluded, navigation allowed, and the lock held. For example, resuming
        // DeviceInfoEditActivity while disconnected and locked shows nothing.
        if (!isConnected
                && isNeedCheckExcludeActivity
                && isActivityAllowed
                && isFileLocked) {
            DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_PHONE_TOO_MANY_DIALOG, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // FirmwareUpgradeActivity keeps its BLE registrations while paused; every other activity
        // drops the ones tied to itself. The comparison uses simple names.
        if (!this.getClass().getSimpleName().equals(FirmwareUpgradeActivity.class.getSimpleName())) {
            BLEManager.INSTANCE.removeAllRegister(this);
        }
    }

    /**
     * Hook called by WifiStatusReceiver; it does nothing unless a subclass overrides it.
     */
    protected void onWifiStatusChanged(com.zennolor.BleLight.comm.model.WifiInfo.WIFI_STATUS status, CommStatus commStatus) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called without an activity argument, unlike removeAllRegister(this) in onPause.
        BLEManager.INSTANCE.removeAllSendMessageListener();
    }

    public boolean isAutoLockEnabled() {
        return true;
    }


    protected void onBluetoothEvent(Event<String> event) {
        switch (event.getType()) {
            case "com.telink.ble.mesh.EVENT_TYPE_BLUETOOTH_STATE_CHANGE":
                if (ignoreFirstBluetoothState) {
                    ignoreFirstBluetoothState = false;
                    break;
                }
                // Only this event type is cast to BluetoothEvent to read the adapter state.
                int state = ((BluetoothEvent) event).getState();
                if (BluetoothAdapter.STATE_OFF == state) {
                    // The dialog is kept so that a later STATE_ON can dismiss it; its action calls
                    // openBLE. Other states, such as turning on or turning off, are ignored.
                    bleStateDialog = DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_BLUE_TOOTH_NOT_OPEN_DIALOG, BLEManager.INSTANCE::openBLE);
                } else if (BluetoothAdapter.STATE_ON == state) {
                    if (bleStateDialog != null) {
                        bleStateDialog.dismiss();
                    }
                }
                break;
            case "com.telink.ble.mesh.EVENT_TYPE_DISCONNECTED":
                // Pending messages are failed first, then the banner and the shared flag are
                // updated, and the mesh login flag is cleared.
                BLEManager.INSTANCE.sendFailAllMessage();
                notifyGattConnection(false);
                gattConnected = false;
                AppLog.debugToFile("[GATT_DEBUG]", "gatt 连接断开.");
                BLEManager.INSTANCE.setMeshIsLogin(false);
                break;
            case "com.telink.ble.mesh.EVENT_TYPE_AUTO_CONNECT_LOGIN":
                notifyGattConnection(true);
                gattConnected = true;
                // Logs the time since BLEManager.startTime, then resets it, so the next connection
                // is timed from this login. For example, a start at 1000 and a login at 3500 logs
                // 2500.
                long endTime = System.currentTimeMillis();
                AppLog.debugToFile("[GATT_DEBUG]", "gatt 连接成功. 连接用时: " + (endTime - BLEManager.INSTANCE.startTime));
                AppLog.debug("BLETest", "Login Success: " + System.currentTimeMillis());
                AppLog.debug("BLETest", "Login Use Time: " + (System.currentTimeMillis() - BLEManager.INSTANCE.startTime));
                AppLog.debug("BLETest", "device connect mesh address: " + MeshService.getInstance().getDirectConnectedNodeAddress());
                AppLog.debug("BLETest", "Login Start Time reset");
                BLEManager.INSTANCE.startTime = System.currentTimeMillis();
                BLEManager.INSTANCE.setMeshIsLogin(true);
                break;
        }
    }

    /**
     * true shows the connected notification; false shows the other NotifyManager notification.
     */
    private void notifyGattConnection(boolean isConnected) {
        AppLog.debug(TAG, "onGattConnected:" + isConnected + "," + this.getClass().getSimpleName());
        if (isConnected) {
            NotifyManager.INSTANCE.gattConnectedNotify();
        } else {
            NotifyManager.INSTANCE.gattConnectNotify();
        }
    }

    /**
     * 切换到只读模式
     */
    protected void switchToReadOnlyMode() {
        // The base version only logs. Subclasses override it to restrict their screens, and it is
        // reached from onCreate, the notification actions and the lock-decline path.
        AppLog.debug(TAG, "######切换到只读模式######");
    }

    /**
     * Returns true when the launch should go ahead. Null intents, and implicit intents without an
     * action, always pass. The key is the component class name, or otherwise the action. It
     * returns false only for the same key within 500 ms of the previous call. Because every call
     * refreshes the time, taps at uptime 10000, 10300 and 10600 on the same target let only the
     * first through.
     */
    protected boolean isDuplicateIntent(Intent intent) {
        if (intent == null) {
            return true;
        }
        String intentAction;
        if (intent.getComponent() == null) {
            if (intent.getAction() == null) {
                return true;
            }
            intentAction = intent.getAction();
        } else {
            intentAction = intent.getComponent().getClassName();
        }
        boolean ret = !(intentAction.equals(_prevIntentClassName) && _prevIntentTime >= SystemClock.uptimeMillis() - 500L);
        _prevIntentClassName = intentAction;
        _prevIntentTime = SystemClock.uptimeMillis();
        return ret;
    }

    /**
     * Returns null before any activity is created or after the referent is collected, so callers
     * must check the result.
     */
    public static Context getCurrentContext() {
        if (currentActivity != null) {
            return currentActivity.get();
        }
        return null;
    }

    /**
     * Inner, non-static receiver. It reads the serialized WifiInfo from the broadcast extras and
     * forwards its status and commStatus to the enclosing activity's onWifiStatusChanged.
     */
    public class WifiStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            com.zennolor.BleLight.comm.model.WifiInfo wifiInfo = (com.zennolor.BleLight.comm.model.WifiInfo) bundle.getSerializable("broadcast_service_wifi_info");
            AppLog.debug("WifiBroadcast", "WifiBroadcast: " + wifiInfo.status);
            AppLog.debug("WifiBroadcast", "WifiBroadcast: " + wifiInfo.commStatus);
            com.zennolor.BleLight.comm.model.WifiInfo.WIFI_STATUS wifiStatus = wifiInfo.status;
            onWifiStatusChanged(wifiStatus, wifiInfo.commStatus);
        }
    }

    private void setFileLock(boolean isLock, FileLockManager.ResultListener listener) {
        FileLockManager.INSTANCE.fileLock(isLock, listener);
    }

    private void unlockFileLock() {
        setFileLock(false, this);
    }

    /**
     * The intent and requestCode travel with the lock request, so the reply carries them back and
     * onResult can start the pending activity.
     */
    private void lockWithIntent(FileLockManager.ResultListener listener, Intent intent, int requestCode) {
        FileLockManager.INSTANCE.fileLock(true, listener, intent, requestCode);
    }

    /**
     * Registered with NotifyManager in onResume as its release callback.
     */
    private void releaseFileLock() {
        FileLockManager.INSTANCE.fileUnlock(this);
    }

    // 2: return to the home screen, 1: release the file lock
    private void handleNotifyAction(int action) {
        // Any other action value is ignored.
        if (action == 2) {
            returnToHome();
        } else if (action == 1) {
            unlockFileLock();
        }
    }

    private void lockForCallback(FileLockManager.ResultListener listener) {
        setFileLock(true, listener);
    }

    private void lockForResult(FileLockManager.ResultListener listener) {
        setFileLock(true, listener);
    }

    private void lockAndStart(FileLockManager.ResultListener listener, Intent intent, int requestCode) {
        lockWithIntent(listener, intent, requestCode);
    }

    private void lockWithIntentDirect(FileLockManager.ResultListener listener, Intent intent, int requestCode) {
        lockWithIntent(listener, intent, requestCode);
    }

    /**
     * Used when the user declines the lock. The target opens with KEY_READ_MODE, and calling the
     * superclass method skips this class's two-argument lock check and the pushActivity record.
     */
    private void startActivityReadMode(Intent intent, int requestCode) {
        intent.putExtra("KEY_READ_MODE", true);
        super.startActivityForResult(intent, requestCode);
    }

    private void enterReadOnlyMode() {
        switchToReadOnlyMode();
    }

    /**
     * When the lock is already held, the listener is answered at once with success, the stored
     * versions, no intent and requestCode -1. Otherwise a DeviceBaseActivity gets dialog 2, whose
     * decline does nothing, and any other activity gets dialog 1, whose decline enters read-only
     * mode. Both confirm buttons request the lock.
     */
    private void acquireFileLock(FileLockManager.ResultListener listener) {
        boolean lockState = FileLockManager.INSTANCE.getLockState();
        if (lockState) {
            SettingFileLockEntity entity = new SettingFileLockEntity();
            entity.ret = new SettingFileLockEntity.Ret();
            entity.ret.curVersion = AppPrefs.getGatewayVersion();
            entity.ret.nextVersion = AppPrefs.getNextVersion();
            listener.onResult(true, CommStatus.SUCCESS, entity, null, -1);
            return;
        }
        if (!(this instanceof DeviceBaseActivity)) {
            DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_ENTER_FILE_LOCK_CONFIRM_DIALOG_1,
                    () -> lockForCallback(listener),
                    () -> enterReadOnlyMode());
        } else {
            DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_ENTER_FILE_LOCK_CONFIRM_DIALOG_2,
                    () -> lockForResult(listener),
                    () -> doNothingOnDeviceCancel());
        }
    }

    /**
     * Same short-circuit as acquireFileLock, but the pending intent and requestCode are passed on,
     * so onResult launches the target at once when the lock is already held.
     */
    private void requestFileLockForIntent(FileLockManager.ResultListener listener, Intent intent, int requestCode) {
        boolean lockState = FileLockManager.INSTANCE.getLockState();
        if (lockState) {
            SettingFileLockEntity entity = new SettingFileLockEntity();
            entity.ret = new SettingFileLockEntity.Ret();
            entity.ret.curVersion = AppPrefs.getGatewayVersion();
            entity.ret.nextVersion = AppPrefs.getNextVersion();
            listener.onResult(true, CommStatus.SUCCESS, entity, intent, requestCode);
            return;
        }
        // With dialog 1, declining still opens the target in read mode. With dialog 2, declining
        // cancels the launch.
        if (needsFileLock(intent)) {
            DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_ENTER_FILE_LOCK_CONFIRM_DIALOG_1,
                    () -> lockAndStart(listener, intent, requestCode),
                    () -> startActivityReadMode(intent, requestCode));
        } else {
            DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_ENTER_FILE_LOCK_CONFIRM_DIALOG_2,
                    () -> lockWithIntentDirect(listener, intent, requestCode),
                    () -> doNothingOnCancel());
        }
    }

    private static void doNothingOnCancel() {
    }

    private static void doNothingOnDeviceCancel() {
    }

    /**
     * The class name comes from the intent's component; with no intent it is this activity's own
     * class.
     */
    private boolean needsFileLock(Intent intent) {
        String className = this.getClass().getName();
        if (intent != null) {
            ComponentName componentName = intent.getComponent();
            className = componentName.getClassName();
        }
        //Scene
        if (SceneAddActivity.class.getName().equals(className)) {
            Object extra = intent.getSerializableExtra("scene_info");
            return extra != null;
        }
        //Sleep
        if (SleepAddGroupActivity.class.getName().equals(className)) {
            int extraSize = intent.getExtras().size();
            return extraSize != 3;
        }
        return isFileLockRequired(className);
    }

    /**
     * True for any class outside the seven listed; those seven get dialog 2 unless the special
     * cases above apply.
     */
    private boolean isFileLockRequired(String className) {
        return !AddDeviceActivity.class.getName().equals(className)
                && !NameEditActivity.class.getName().equals(className)
                && !SmartPanelSceneSettingTopActivity.class.getName().equals(className)
                && !SmartPanelControlDeviceEditActivity.class.getName().equals(className)
                && !SmartPanelTimerEditActivity.class.getName().equals(className)
                && !SceneAddActivity.class.getName().equals(className)
                && !SleepAddTopActivity.class.getName().equals(className);
    }

    /**
     * Does nothing when the current context is null, is not a BaseActivity, or is already Home.
     * The launch goes through the overridden startActivity, so it is still subject to the lock
     * check.
     */
    public static void returnToHome() {
        Context context = BaseActivity.getCurrentContext();
        if (context instanceof BaseActivity && !(context instanceof HomeActivity)) {
            HomeActivity.resetToHome = true;
            ((BaseActivity) context).startActivity(new Intent(context, HomeActivity.class));
        }
    }

    public void uploadConfigFile() {
        ConfigFileSyncManager.INSTANCE.upload();
    }

    @Override
    public void finish() {
        // While the lock is held, the notification is refreshed as the activity leaves.
        // removeActivity undoes the pushActivity done when the class was launched.
        if (FileLockManager.INSTANCE.getLockState()) {
            NotifyManager.INSTANCE.notifyChange();
        }
        if (app != null) app.removeActivity(this.getClass().getName());
        super.finish();
    }

    @Override
    public void setContentView(View view) {
        //设置为window后就可以将activity_base布局作为整个Activity界面的布局
        View root = LayoutInflater.from(this).inflate(R.layout.activity_base, null);
        // Runs on every call with this activity, before the layout is attached.
        ConfigFileSyncManager.INSTANCE.init(this);
        // The subclass view is placed inside fl_base_content of the shared activity_base layout.
        FrameLayout child = root.findViewById(R.id.fl_base_content);
        //具体的子类布局
        child.addView(view);
        // setupData and setupViews run only after the root is attached, so findViewById works
        // inside them.
        super.setContentView(root);
        FrameLayout flState = findViewById(R.id.fl_state);
        //初始化数据
        setupData();
        //初始化整体控件
        setupViews();
    }

    /**
     * Called once from onCreate; its view is wrapped by setContentView rather than shown directly.
     */
    protected abstract View createContentView();

    protected abstract void setupData();

    protected abstract void setupViews();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from a child makes this activity current again.
        currentActivity = new WeakReference<>(this);
    }


    /**
     * Finishes at once when nothing changed. Otherwise it asks first, and only the dialog's
     * confirm action finishes.
     */
    protected void finishWithConfirm(boolean isChanged) {
        if (!isChanged) {
            finish();
            return;
        }
        DialogManager.INSTANCE.showCommonDialog(BaseDialog.DialogType.TYPE_USER_DROP_MODIFY_DIALOG,
                () -> finish());
    }

    public String getFormattedString(int resId, String... args) {
        String result = getString(resId);
        return formatPlaceholders(result, args);
    }

    /**
     * Replaces each #n with args[n-1], and placeholders absent from the text are skipped. For
     * example, "Light #1 of #2" with ("A", "B") gives "Light A of B". A null text gives an empty
     * string.
     */
    public String formatPlaceholders(String text, String... args) {
        if (text == null) {
            return "";
        }
        for (int i = 0; i < args.length; i++) {
            String placeholder = "#" + (i + 1);
            if (text.contains(placeholder)) {
                text = text.replace(placeholder, args[i]);
            }
        }
        return text;
    }

    /**
     * Returns null when Wi-Fi is disabled or there is no connection info. Quotes around the SSID
     * are removed, so "Home" in quotes becomes Home.
     */
    public String getWifiSsid() {
        String wifiSsid = null;
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        if (wifiManager.isWifiEnabled() && info != null) {
            wifiSsid = info.getSSID();
            wifiSsid = wifiSsid.replace("\"", "");
        }
        return wifiSsid;
    }

    public boolean isGateWayScan() {
        return this instanceof GateWayScanActivity;
    }

    /**
     * Returns whether the caller should continue. A successful lock records the lock state and
     * versions and returns compareVersion's answer, or true when there is no entity. A successful
     * unlock clears the state and resets the timeout. A failed unlock still marks the lock
     * released locally. A failed lock shows the error dialog and returns true, though onResult
     * launches nothing on failure.
     */
    protected boolean handleLockResult(boolean isLocking,CommStatus status, Object object) {
        boolean useConfig = true;
        if (CommStatus.SUCCESS.equals(status)) {
            if (isLocking) {
                FileLockManager.INSTANCE.updateLockState(true);
                AppLog.debug("FILE_LOCK_TAG", "配置文件锁定成功");
                SettingFileLockEntity entity = (SettingFileLockEntity) object;
                if (entity == null) {
                    return useConfig;
                }
                AppLog.debug(TAG, "设定配置文件版本：" + entity.ret.nextVersion);
                AppPrefs.setNextVersion(entity.ret.nextVersion);
                AppPrefs.setGatewayVersion(entity.ret.curVersion);
                useConfig = ConfigFileManager.INSTANCE.compareVersion(BaseActivity.this, entity.ret.curVersion);
            } else {
                AppLog.debug("FILE_LOCK_TAG", "配置文件解锁成功");
                FileLockManager.INSTANCE.updateLockState(false);
                NotifyManager.INSTANCE.resetLockTimeout();
            }
        } else {
            if (!isLocking) {
                AppLog.debug("FILE_LOCK_TAG", "配置文件解锁失败");
                FileLockManager.INSTANCE.updateLockState(false);
            } else {
                AppLog.debug("FILE_LOCK_TAG", "配置文件锁定失败");
                showLockError(status,null);
            }
        }
        return useConfig;
    }

    /**
     * Shows the waiting dialog while a config file download gets ready; the download's progress
     * dialog replaces it.
     */
    public void showLoading() {
        DialogManager.INSTANCE.showWaitingDialog(2131755209);
    }

    protected void showLockError(CommStatus status, BaseDialog.RightClickListener listener) {
        DialogManager.INSTANCE.showCommonErrorDialog(status, listener);
    }


    @Override
    public void onResult(boolean isLocking,CommStatus status, SettingFileLockEntity object,Intent intent,int requestCode) {
        boolean useConfigFileFlag = handleLockResult(isLocking,status,object);
        if (status != CommStatus.FAILURE_SESSION_EXPIRES) {
            NotifyManager.INSTANCE.notifyChange();
        }
        if (isLocking && CommStatus.SUCCESS.equals(status) && intent != null){
            if (useConfigFileFlag) {
                super.startActivityForResult(intent,requestCode);
                ComponentName componentName = intent.getComponent();
                if (componentName != null && componentName.getClassName() != null) {
                    app.pushActivity(componentName.getClassName());
                }
            }
        }
    }

    /**
     * On the gateway scan screen, it starts the gateway scan, stores the start time, opens Home
     * with the version and finishes. Elsewhere the version is compared only when it is not -1.
     */
    public void onFileVersionReady(int fileVersion) {
        if (isGateWayScan()) {
            GateWayManager.INSTANCE.startScan();
            recordToHomeStart();
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("KEY_FILE_VERSION", fileVersion);
            startActivity(intent);
            finish();
        } else {
            if (fileVersion != -1) {
                ConfigFileManager.INSTANCE.compareVersion(this, fileVersion);
            }
        }
    }

    /**
     * Keeps one row with fixed id 66 named TOHOME_START: it is inserted the first time and
     * overwritten with the current millis afterwards.
     */
    private void recordToHomeStart() {
        InfoTable table = new InfoTable();
        table.setId(66L);
        table.setName("TOHOME_START");
        table.setInfo("" + System.currentTimeMillis());
        InfoTable info = DaoUtilsStore.getInstance().getInfoDaoUtils().queryById(66L);
        if (info == null) {
            DaoUtilsStore.getInstance().getInfoDaoUtils().insert(table);
        } else {
            DaoUtilsStore.getInstance().getInfoDaoUtils().update(table);
        }

    }

    public void enterReadOnlyIfHome() {
        if (getCurrentContext() instanceof HomeActivity) {
            switchToReadOnlyMode();
        }
    }

    /**
     * Same check and action as enterReadOnlyIfHome.
     */
    public void enterReadOnlyIfHomeNow() {
        if (getCurrentContext() instanceof HomeActivity) {
            switchToReadOnlyMode();
        }
    }

    /**
     * Implicit intents pass straight through. For explicit ones allowed by the app, the launch is
     * deferred until onResult sees a granted lock; the rest start at once and are recorded with
     * pushActivity.
     */
    @Override
    public void startActivity(Intent intent) {
        ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            super.startActivity(intent);
        } else {
            String className = componentName.getClassName();
            if (fileLockCheckEnabled && app.isClassNameAllowed(className)) {
                requestFileLockForIntent(this, intent, -1);
            } else {
                super.startActivity(intent);
                app.pushActivity(componentName.getClassName());
            }
        }
    }

    /**
     * Wraps the listener so handleLockResult runs first and the listener is called only when it
     * returns true. The short-circuit path goes through it too, so stored versions are compared
     * again.
     */
    public void acquireFileLockWithDispatch(FileLockManager.ResultListener listener) {
        acquireFileLock((isLocking, status, entity, intent, requestCode) -> dispatchResult(listener, isLocking, status, entity, intent, requestCode));
    }

    private void dispatchResult(FileLockManager.ResultListener listener, boolean isLocking, CommStatus status, SettingFileLockEntity entity, Intent intent, int requestCode) {
        if (listener != null) {
            boolean useConfigFileFlag = handleLockResult(isLocking,status,entity);
            if (useConfigFileFlag) {
                listener.onResult(isLocking, status, entity, intent, requestCode);
            }
        }
    }

    /**
     * Always asks for the lock, whatever isClassNameAllowed says about the target.
     */
    public void startActivityWithFileLock(Intent intent, int requestCode) {
        requestFileLockForIntent(this, intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            super.startActivityForResult(intent, requestCode);
        } else {
            String className = componentName.getClassName();
            if (fileLockCheckEnabled && app.isClassNameAllowed(className)) {
                requestFileLockForIntent(this, intent, requestCode);
            } else {
                super.startActivityForResult(intent, requestCode);
                app.pushActivity(componentName.getClassName());
            }
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Every result-style launch that reaches this overload is filtered here, which drops rapid
        // repeats of the same target.
        if (isDuplicateIntent(intent)) {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * These three entry points pass the listener through unwrapped, so handleLockResult is not run
     * for it unless the listener does that itself.
     */
    public void acquireFileLockForCallback(FileLockManager.ResultListener listener) {
        acquireFileLock(listener);
    }

    public void acquireFileLockNow(FileLockManager.ResultListener listener) {
        acquireFileLock(listener);
    }

    public void acquireFileLockDirect(FileLockManager.ResultListener listener) {
        acquireFileLock(listener);
    }

}
