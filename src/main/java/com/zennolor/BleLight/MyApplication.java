/*
 * Extends the mesh application base class to wire the app's startup, foreground tracking and page
 * bookkeeping together. Lifecycle callbacks count started activities to spot entering and leaving
 * the foreground, resuming BLE on the way in and stopping the gateway scan and scheduling a BLE
 * pause on the way out. Pages push and remove their class names on a stack, and the stack top plus
 * the file lock state decide whether a target page is allowed. Config comparison runs on worker
 * threads and stores its result in an atomic flag read later by callers. Mesh events are forwarded
 * to BLEManager.
 */
package com.zennolor.BleLight;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zennolor.BleLight.ble.BLEManager;
import com.zennolor.BleLight.comm.AsyncHttpManager;
import com.zennolor.BleLight.comm.ConfigFileManager;
import com.zennolor.BleLight.comm.FirmwareManager;
import com.zennolor.BleLight.comm.UncaughtExceptionManager;
import com.zennolor.BleLight.comm.gateway_json.DBJsonConvert;
import com.zennolor.BleLight.comm.gateway_json.GatewayJsonBean;
import com.zennolor.BleLight.comm.request.entity.FileLockInfo;
import com.zennolor.BleLight.datebase.DaoManager;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.LabelTable;
import com.zennolor.BleLight.service.GateWayManager;
import com.zennolor.BleLight.ui.base.BaseActivity;
import com.zennolor.BleLight.ui.base.FileLockManager;
import com.zennolor.BleLight.ui.base.NotifyManager;
import com.zennolor.BleLight.ui.common.NameEditActivity;
import com.zennolor.BleLight.ui.device.curtain.CurtainTopActivity;
import com.zennolor.BleLight.ui.device.edit.DeviceInfoEditActivity;
import com.zennolor.BleLight.ui.device.light.other_light.OtherLightTopActivity;
import com.zennolor.BleLight.ui.device.light.table_lamp.TableLampTopActivity;
import com.zennolor.BleLight.ui.device.list.AddDeviceActivity;
import com.zennolor.BleLight.ui.device.relay.relay_switch.RelaySwitchTopActivity;
import com.zennolor.BleLight.ui.device.relay.relay_unit.RelayUnitTopActivity;
import com.zennolor.BleLight.ui.device.sceneswitch.SceneSwitchKeyEditActivity;
import com.zennolor.BleLight.ui.device.sceneswitch.SceneSwitchTopActivity;
import com.zennolor.BleLight.ui.device.smart.SmartPanelControlDeviceEditActivity;
import com.zennolor.BleLight.ui.device.smart.SmartPanelSceneSettingTopActivity;
import com.zennolor.BleLight.ui.device.smart.SmartPanelTimerEditActivity;
import com.zennolor.BleLight.ui.device.smart.SmartPanelTopActivity;
import com.zennolor.BleLight.ui.home.HomeActivity;
import com.zennolor.BleLight.ui.scene.SceneAddActivity;
import com.zennolor.BleLight.ui.setting.LabelListActivity;
import com.zennolor.BleLight.ui.sleep.SleepAddGroupActivity;
import com.zennolor.BleLight.ui.sleep.SleepAddTopActivity;
import com.telink.ble.mesh.foundation.event.BLESendMessageFailEvent;
import com.telink.ble.mesh.foundation.event.MeshEvent;
import com.telink.ble.mesh.foundation.event.NetworkInfoUpdateEvent;
import com.telink.ble.mesh.foundation.event.OnlineStatusEvent;
import com.telink.ble.mesh.foundation.event.StatusNotificationEvent;

import app.device.AppPrefs;
import app.device.request.GatewayTimeRequest;
import app.log.AppLog;
import app.log.LogDispatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 全局应用上下文
 * <p>
 * 负责：
 * 1. BLE网关连接管理（BLEManager）
 * 2. UI页面栈管理（activityStack）—— 用于权限控制
 * 3. 文件锁控制
 * 4. 配置文件变更检测
 */
public class MyApplication extends com.telink.ble.mesh.foundation.MeshApplication {

    // ================================
    // 【常量】
    // ================================
    private static final String TAG = MyApplication.class.getSimpleName();

    // ================================
    // 【单例】
    // ================================
    public static MyApplication instance;

    // ================================
    // 【功能模块】UI页面管理 + 权限控制
    // ================================

    /**
     * 【核心】UI页面栈 —— 控制哪些页面可以跳转
     * 作用：管理页面权限、文件锁逻辑
     */
    private final Stack<String> activityStack = new Stack<>();

    /**
     * 【辅助】所有Activity的弱引用
     * 作用：用于退出APP时统一 finish 所有页面
     */
    private final List<WeakReference<Activity>> activityRefs = new ArrayList<>();

    /**
     * 【辅助】后台60s后暂停BLE
     */
    private final PauseHandler pauseHandler = new PauseHandler();

    // ================================
    // 【功能模块】配置文件监听
    // ================================

    // 配置文件检测结果
    private final AtomicBoolean configChanged = new AtomicBoolean(false);
    // 配置文件变化监听
    private StateCallback stateCallback = null;

    // ================================
    // 【功能模块】APP前后台 + BLE连接
    // ================================

    // 已启动（Started状态）的Activity个数
    private int startedCount = 0;

    /**
     * 主界面是否已创建
     */
    private boolean homeVisible = false;

    // ================================
    // 【功能模块】离线检测线程
    // ================================

    private Handler backgroundHandler;

    // ================================
    // 【功能模块】生命周期回调（控制BLE + 记录页面）
    // ================================

    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Lifecycle callbacks arrive on the main thread, so homeVisible and startedCount are only
        // touched there.
        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            // homeVisible is only ever set to true in this class, so once home is created it stays
            // true for the process.
            if (activity instanceof HomeActivity) {
                homeVisible = true;
            }
        }

        // Drops the first weak reference pointing at the destroyed activity; if none matches,
        // index ends equal to size and nothing is removed.
        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            // 【UI管理】Activity销毁时，从弱引用列表移除（退出时统一finish用）
            int index = 0;
            for (; index < activityRefs.size(); index++) {
                if (activity != null && activity.equals(activityRefs.get(index).get())) {
                    break;
                }
            }
            if (index != activityRefs.size()) {
                activityRefs.remove(index);
            }
        }

        // Each started activity is tracked once; the identity scan skips adding a second reference
        // when an activity is restarted.
        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            // 【UI管理】Activity启动时，添加到弱引用列表
            boolean tracked = false;
            for (WeakReference<Activity> ref : activityRefs) {
                if (ref.get() == activity) {
                    tracked = true;
                    break;
                }
            }
            if (!tracked) {
                activityRefs.add(new WeakReference<>(activity));
            }

            // ===================== 【功能】APP进入前台 → 启动BLE扫描 =====================
            startedCount++;
            // The count going from 0 to 1 means the first visible activity of the app, i.e. the
            // app came to the foreground.
            if (startedCount == 1) {
                AppLog.debugToFile(TAG, "app 进入前台");

                // Short-circuit order matters: the cast to BaseActivity only runs once home has
                // been created, and then requires that activity to be a BaseActivity.
                if (homeVisible && ((BaseActivity) activity).isAutoLockEnabled()) {
                    GateWayManager.INSTANCE.startScan();
                }

                // Cancels the pending 60 s pause scheduled on the last stop, so a quick return to
                // the foreground keeps BLE running.
                pauseHandler.removeMessages(1);
                BLEManager.INSTANCE.resume();
            }
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        // Pairs with onActivityStarted; moving between two activities starts the new one before
        // stopping the old, so the count does not touch 0.
        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            // ===================== 【功能】APP进入后台 → 停止BLE扫描 =====================
            startedCount--;
            // Count back at 0 means no activity is visible, i.e. the app went to the background.
            if (startedCount == 0) {
                AppLog.debugToFile(TAG, "app 进入后台");
                AppLog.debugToFile(TAG, "app进入后台，停止扫描");

                GateWayManager.INSTANCE.stopScan();
                AsyncHttpManager.INSTANCE.toBackground();

                // Message what=1 is the only one PauseHandler receives; after 60000 ms it pauses
                // BLE unless the foreground path removes it first.
                pauseHandler.sendEmptyMessageDelayed(1, 60000);

                // Runs on every move to the background, passing the stored device id to
                // GatewayTimeRequest.allow.
                GatewayTimeRequest.allow(AppPrefs.getDeviceId());
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }
    };

    /**
     * Fills in a generated UUID and a device name only when none is stored yet, so later launches
     * keep their values.
     */
    private void initDefaultSettings() {
        // The UUID string loses its hyphens, leaving 32 hex characters.
        if (TextUtils.isEmpty(AppPrefs.getUuid())) {
            AppPrefs.setUuid(UUID.randomUUID().toString().replace("-", ""));
        }
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // The name is read from the Bluetooth adapter, skipped on devices without one; a
        // 12-character name is cut to its first 9 characters, while one of 10 or fewer is kept
        // whole.
        if (TextUtils.isEmpty(AppPrefs.getDeviceName()) && defaultAdapter != null) {
            String defaultDeviceName = defaultAdapter.getName();
            AppPrefs.setDeviceName(defaultDeviceName.length() > 10 ? defaultDeviceName.substring(0, 9) : defaultDeviceName);
        }
    }

    /**
     * 加载离线检测线程，初始化BLE
     */
    private void initBleManager() {
        // The thread's looper backs backgroundHandler, which stays null until this runs in
        // onCreate.
        HandlerThread offlineThread = new HandlerThread("offline check thread");
        offlineThread.start();
        backgroundHandler = new Handler(offlineThread.getLooper());

        // getInstance must already return this, which onCreate ensures by assigning instance
        // before calling here.
        BLEManager.INSTANCE.init(getInstance());
    }

    /**
     * 配置文件变更检测
     */
    private void checkConfigChanged(CheckCallback callback) {
        // A null bean from the device database skips the comparison and records the flag as false.
        GatewayJsonBean gwBean = new DBJsonConvert().saveToGWJsonFormDevDB();
        if (gwBean == null) {
            configChanged.set(false);
            callback.onCheckComplete(configChanged.get());
            return;
        }

        // The boolean returned by ConfigFileManager.isEquals is stored as the changed flag and
        // handed to the callback on the calling worker thread.
        boolean changed = ConfigFileManager.INSTANCE.isEquals(this, gwBean);
        AppLog.error(TAG, "配置文件是否修改：" + changed);
        configChanged.set(changed);
        callback.onCheckComplete(configChanged.get());
    }

    /**
     * 文件锁解锁
     */
    private static void unlockFileOnLaunch(boolean changed) {
        FileLockManager.INSTANCE.tryToUnlockFile();
    }

    /**
     * 通知配置状态并刷新
     */
    private void notifyStateAndRefresh() {
        // Reports the current flag to the registered listener, if any, then asks NotifyManager to
        // refresh.
        if (stateCallback != null) {
            stateCallback.onStateChanged(configChanged.get());
        }
        NotifyManager.INSTANCE.notifyChange();
    }

    private void notifyStateAndRefreshUi() {
        if (stateCallback != null) {
            stateCallback.onStateChanged(configChanged.get());
        }
        NotifyManager.INSTANCE.notifyChange();
    }

    /**
     * 检测配置文件，并在UI线程通知结果
     */
    private void checkConfigChangedAsync(BaseActivity context) {
        // Runs on the worker thread started by checkConfigOnStart; the database read and
        // comparison stay off the UI thread.
        GatewayJsonBean gwBean = new DBJsonConvert().saveToGWJsonFormDevDB();
        if (gwBean == null) {
            configChanged.set(false);
            // Results are posted through the activity so the listener and NotifyManager run on the
            // UI thread, in both the null and the compared case.
            context.runOnUiThread(this::notifyStateAndRefresh);
            return;
        }

        boolean changed = ConfigFileManager.INSTANCE.isEquals(this, gwBean);
        AppLog.error(TAG, "配置文件是否修改：" + changed);
        configChanged.set(changed);
        context.runOnUiThread(this::notifyStateAndRefreshUi);
    }

    /**
     * 初始化标签
     */
    private void seedLabels() {
        // Label ids and sort order are both the 1-based array position: the third string becomes
        // id 3, order 3.
        String[] names = getResources().getStringArray(R.array.label_array);
        List<LabelTable> list = new ArrayList<>();

        for (int i = 0; i < names.length; i++) {
            LabelTable item = new LabelTable((long) (i + 1), names[i], i + 1);
            // A label is queued when its row is missing or its stored name differs; with three
            // names and only row 2 renamed, just item 2 is queued.
            if (DaoUtilsStore.getInstance().getLabelDaoUtils().queryById((long) (i + 1)) == null ||
                    !DaoUtilsStore.getInstance().getLabelDaoUtils().queryById((long) (i + 1)).getName().equals(item.getName())) {
                list.add(item);
            }
        }

        // Called with the queued items even when the list is empty.
        DaoUtilsStore.getInstance().getLabelDaoUtils().insertMultiple(list);
    }

    /**
     * 获取栈顶页面
     */
    private String peekTopActivity() {
        // Returns the most recently pushed name, or null when empty, avoiding the
        // EmptyStackException that Stack.peek throws.
        if (activityStack.size() > 0) {
            return activityStack.get(activityStack.size() - 1);
        }
        return null;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * 在后台线程检测配置文件
     */
    private void checkConfigAsync(CheckCallback callback) {
        // Each call starts a new thread; the callback runs on that thread, not on the UI thread.
        new Thread(() -> checkConfigChanged(callback)).start();
    }

    // ================================
    // 【对外功能】
    // ================================

    /**
     * 获取文件修改状态
     */
    public boolean isConfigChanged() {
        // Reflects the last finished check; before any check completes it reads false.
        return configChanged.get();
    }

    public Handler getBackgroundHandler() {
        return backgroundHandler;
    }

    /**
     * 判断页面是否允许操作（文件锁 + 页面跳转规则）
     */
    public boolean isClassNameAllowed(String className) {
        // A null name is refused; otherwise both an unlocked file state and the navigation rule
        // must allow the page.
        if (className == null) {
            return false;
        }

        return !FileLockManager.INSTANCE.getLockState() && isNavigationAllowed(className);
    }

    public boolean isActivityAllowed(Activity activity) {
        return isClassNameAllowed(activity.getClass().getName());
    }

    /**
     * 页面跳转规则（权限控制）
     */
    public boolean isNavigationAllowed(String targetClassName) {
        // With no page on the stack, every target is refused, including the always-allowed ones
        // below.
        String topClassName = peekTopActivity();
        if (TextUtils.isEmpty(topClassName)) {
            return false;
        }

        // These add and edit pages are allowed from any page once the stack is non-empty.
        if (targetClassName.equals(AddDeviceActivity.class.getName())
                || targetClassName.equals(SceneAddActivity.class.getName())
                || targetClassName.equals(SleepAddTopActivity.class.getName())
                || targetClassName.equals(DeviceInfoEditActivity.class.getName())
                || targetClassName.equals(SleepAddGroupActivity.class.getName())
                || targetClassName.equals(SceneSwitchKeyEditActivity.class.getName())
                || targetClassName.equals(SmartPanelControlDeviceEditActivity.class.getName())
                || targetClassName.equals(SmartPanelTimerEditActivity.class.getName())
                || targetClassName.equals(SmartPanelSceneSettingTopActivity.class.getName())) {
            return true;
        }

        // Device top pages are allowed from SceneAddActivity and refused from HomeActivity; from
        // other pages they fall through to the later rules, which end in false.
        if ((targetClassName.equals(CurtainTopActivity.class.getName())
                || targetClassName.equals(OtherLightTopActivity.class.getName())
                || targetClassName.equals(SceneSwitchTopActivity.class.getName())
                || targetClassName.equals(RelaySwitchTopActivity.class.getName())
                || targetClassName.equals(TableLampTopActivity.class.getName())
                || targetClassName.equals(RelayUnitTopActivity.class.getName())
                || targetClassName.equals(SmartPanelTopActivity.class.getName()))
                && !TextUtils.isEmpty(topClassName)) {

            if (topClassName.equals(SceneAddActivity.class.getName())) {
                return true;
            }

            if (topClassName.equals(HomeActivity.class.getName())) {
                return false;
            }
        }

        // From these three edit pages, only the name and label pages are opened; for example top
        // DeviceInfoEditActivity with target LabelListActivity returns true.
        if ((topClassName.equals(DeviceInfoEditActivity.class.getName())
                || topClassName.equals(SceneAddActivity.class.getName())
                || topClassName.equals(SleepAddGroupActivity.class.getName()))
                && (targetClassName.equals(NameEditActivity.class.getName())
                || targetClassName.equals(LabelListActivity.class.getName()))) {
            return true;
        }

        // From the label list or home, only NameEditActivity is allowed; for example top
        // HomeActivity with target LabelListActivity returns false.
        if (topClassName.equals(LabelListActivity.class.getName())
                || topClassName.equals(HomeActivity.class.getName())) {
            return targetClassName.equals(NameEditActivity.class.getName());
        }

        return false;
    }

    // ================================
    // 【UI核心功能】压入页面栈
    // ================================
    public void pushActivity(String activityName) {
        // Removes every earlier HomeActivity entry before pushing, so home appears at most once
        // and on top: [Home, A] becomes [A, Home].
        if (HomeActivity.class.getName().equals(activityName)) {
            while (activityStack.remove(activityName)) {
            }
        }
        activityStack.push(activityName);
        AppLog.debug("FILE_LOCK_TAG", "pushActivity:" + activityName + ",size:" + activityStack.size());
    }

    // ================================
    // 【UI核心功能】移除页面栈
    // ================================
    public void removeActivity(String activityName) {
        // Stack.remove(Object) drops only the first, i.e. oldest, matching entry; a name pushed
        // twice needs two calls to disappear.
        if (activityStack.size() > 0) {
            boolean remove = activityStack.remove(activityName);
            AppLog.debug("FILE_LOCK_TAG", "removeActivity:" + remove + "," + activityName + ",size:" + activityStack.size());
        }
    }

    // ================================
    // 【配置监听回调】
    // ================================
    public interface CheckCallback {
        void onCheckComplete(boolean isChanged);
    }

    /**
     * 回调接口
     */
    public interface StateCallback {

        void onStateChanged(boolean changed);

    }

    /**
     * Holds one listener; a new call replaces the previous one and null clears it.
     */
    public void setStateCallback(StateCallback callback) {
        this.stateCallback = callback;
    }

    // ================================
    // 【配置检测】
    // ================================
    public void checkConfigOnStart(BaseActivity context) {
        // Pass an Activity that is still alive, since the result is posted back through its
        // runOnUiThread.
        new Thread(() -> checkConfigChangedAsync(context)).start();
    }

    // ================================
    // 【系统回调】
    // ================================

    @Override
    protected void onOnlineStatusEvent(OnlineStatusEvent event) {
    }

    @Override
    protected void onMeshEvent(MeshEvent event) {
        // On a disconnect event, reconnection is requested only while the Bluetooth adapter exists
        // and is switched on.
        if ("com.telink.ble.mesh.EVENT_TYPE_DISCONNECTED".equals(event.getType())) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled()) {
                BLEManager.INSTANCE.notifyTryConnect();
            }
        }
    }

    @Override
    protected void onNetworkInfoUpdate(NetworkInfoUpdateEvent event) {
        AppLog.debugToFile("[GATT_DEBUG]", "onNetworkInfoUpdate: " + event.getSequenceNumber());
        // Copies the new IV index and sequence number into the shared mesh info and persists it,
        // so the values survive a restart.
        BLEManager.INSTANCE.getMeshInfo().ivIndex = event.getIvIndex();
        BLEManager.INSTANCE.getMeshInfo().sequenceNumber = event.getSequenceNumber();
        BLEManager.INSTANCE.getMeshInfo().saveOrUpdate(MyApplication.this);
    }

    @Override
    protected void onSendMessageFail(BLESendMessageFailEvent event) {
        // Failures and device status notifications are passed unchanged to BLEManager.
        BLEManager.INSTANCE.onSendMessageFail(event);
    }

    @Override
    protected void onStatusNotificationEvent(StatusNotificationEvent event) {
        BLEManager.INSTANCE.onDeviceResponseEvent(event);
    }

    // ================================
    // 【APP启动初始化】
    // ================================
    @Override
    public void onCreate() {
        super.onCreate();
        // Keeps the first assigned instance if onCreate runs again.
        if (instance == null) {
            instance = this;
        }

        // 未捕获异常处理初始化
        UncaughtExceptionManager.INSTANCE.init();

        // 数据库初始化
        DaoManager.getInstance().init(this);
        // Needs the database initialised by DaoManager just above.
        seedLabels();

        // BLE初始化
        initBleManager();

        // 默认设置初始化
        initDefaultSettings();

        // 网关init
        GateWayManager.INSTANCE.init(this);

        // 配置初始化
        ConfigFileManager.INSTANCE.checkSnapshotFile(this, false);

        NotifyManager.INSTANCE.resetLockTimeout();
        // Starts the config comparison on a worker thread; when it finishes,
        // FileLockManager.tryToUnlockFile is called.
        checkConfigAsync(MyApplication::unlockFileOnLaunch);
        // Registered after the above setup, so foreground tracking begins only once BLE and
        // gateway managers are initialised.
        registerActivityLifecycleCallbacks(lifecycleCallbacks);

        // 固件管理初始化
        FirmwareManager.INSTANCE.init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Stops the log dispatcher when the platform reports termination.
        LogDispatcher.stop();
    }

    /**
     * 退出APP：统一销毁所有Activity
     */
    public void exitApp() {
        synchronized (this) {
            // Finishes each activity whose reference is still live, then clears BLE state and
            // kills the process.
            for (WeakReference<Activity> ref : activityRefs) {
                if (ref.get() != null) {
                    ref.get().finish();
                }
            }
            BLEManager.INSTANCE.clear(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            BLEManager.INSTANCE.pause();
        }
    }

    public FileLockInfo getFileLockInfo() {
        return AppPrefs.getLockInfo();
    }

    // ================================
    // 【工具类】暂停BLE
    // ================================
    private static final class PauseHandler extends Handler {
        /**
         * Any message pauses BLE; only what=1 is ever sent, after 60 s in the background.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            BLEManager.INSTANCE.pause();
        }
    }
}
