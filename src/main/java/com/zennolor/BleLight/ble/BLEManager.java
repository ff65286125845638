/*
 * Keeps one Telink BLE Mesh link alive for the app and routes mesh traffic through a single enum
 * instance. init loads or creates the MeshInfo, sets up MeshService and starts two loops:
 * checkHandler re-checks the link every 60 s, and mainHandler runs a chain that builds a candidate
 * device list, connects round-robin and retries each second. Login changes arrive through
 * setMeshIsLogin, which stops or restarts these loops and updates per-node connection scores saved
 * as JSON in AppPrefs. Outgoing messages file BleRequestListener callbacks by address and response
 * opcode, which onDeviceResponseEvent, onSendMessageFail or sendFailAllMessage later resolve,
 * while performed fans incoming events out to subscribers registered by class name.
 */
package com.zennolor.BleLight.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennolor.BleLight.MyApplication;
import com.zennolor.BleLight.ble.json.MeshStorage;
import com.zennolor.BleLight.ble.json.MeshStorageService;
import com.zennolor.BleLight.comm.PIDConvert;
import com.zennolor.BleLight.comm.model.MeshInfo;
import com.zennolor.BleLight.comm.model.NodeInfo;
import com.zennolor.BleLight.comm.model.OOBPair;
import com.zennolor.BleLight.datebase.CurtainTable;
import com.zennolor.BleLight.datebase.DaoUtilsStore;
import com.zennolor.BleLight.datebase.GateWayTable;
import com.zennolor.BleLight.datebase.OthreLightTable;
import com.zennolor.BleLight.datebase.RelaySwitchTable;
import com.zennolor.BleLight.datebase.RelayUnitTable;
import com.zennolor.BleLight.datebase.SceneSwitchTable;
import com.zennolor.BleLight.datebase.SmartPanelTable;
import com.zennolor.BleLight.datebase.TableLampTable;
import com.zennolor.security.PSecurity;
import com.telink.ble.mesh.core.access.BindingBearer;
import com.telink.ble.mesh.core.message.NotificationMessage;
import com.telink.ble.mesh.core.message.Opcode;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.message.config.NodeResetStatusMessage;
import com.telink.ble.mesh.core.message.config.CompositionDataGetMessage;
import com.telink.ble.mesh.core.message.config.NodeResetMessage;
import com.telink.ble.mesh.core.message.MeshMessage;
import com.telink.ble.mesh.core.ble.GattConnection;
import com.telink.ble.mesh.core.message.generic.OnOffStatusMessage;
import com.telink.ble.mesh.entity.AdvertisingDevice;
import com.telink.ble.mesh.entity.BindingDevice;
import com.telink.ble.mesh.entity.ProvisioningDevice;
import com.telink.ble.mesh.foundation.Event;
import com.telink.ble.mesh.foundation.MeshController;
import com.telink.ble.mesh.foundation.EventListener;
import com.telink.ble.mesh.foundation.MeshConfiguration;
import com.telink.ble.mesh.foundation.MeshService;
import com.telink.ble.mesh.foundation.event.BLESendMessageFailEvent;
import com.telink.ble.mesh.foundation.event.ProvisioningEvent;
import com.telink.ble.mesh.foundation.event.StatusNotificationEvent;

import mesh.BindingTask;
import mesh.GattOtaTask;
import mesh.MeshStateCallback;
import mesh.ProvisionTask;
import mesh.ScanTask;
import parser.AdvertisingParser;
import ota.OtaParams;
import app.device.AppPrefs;
import app.log.AppLog;
import util.ByteUtils;
import util.FileUtil;
import util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 功能：
 * 管理 Telink BLE Mesh 的连接、扫描、配网、绑定、Mesh 消息收发、连接评分缓存与事件注册等能力。
 *
 * 核心设计：
 * 1. 内置 mainHandler，用于统一调度 BLE 连接相关的任务（构建可连设备列表 / 尝试连接 / 清缓存重连 / 直连检查）。
 * 2. 内置 checkHandler / directlyCheckHandler 等保活与超时检测，用于保证 BLE 连接状态稳定，以及指定 MAC 直连失败后的兜底处理。
 * 3. 维护 meshInfo（Telink Mesh 组网信息）作为当前 Mesh 网络的“真实来源”，包含节点、索引、本地地址等配置。
 * 4. 在应用层提供事件监听体系（BleEventListener），将收到的 Event 按订阅的事件类型分发给各订阅者。
 * 5. sendMeshMessage / sendMeshMessageWithLocalTime 提供对 Telink Mesh 指令发送的上层封装，附带可选的 BleRequestListener 回调。
 */
public enum BLEManager implements EventListener<String> {
    /**
     * 枚举单例：使用 enum 天然保证全局唯一实例。
     * 通过 BLEManager.INSTANCE 访问。
     */
    INSTANCE;

    /**
     * 配网时分配给设备的 mesh 地址范围
     */
    public final static int BLE_BIND_MIN_MESH_ID = 0x0001;


    /**
     * Upper bound of device addresses; startBinding wraps provisionIndex back to 1 once it passes
     * this value, so addresses it hands out stay in 0x0001–0x6FFF.
     */
    public final static int BLE_BIND_MAX_MESH_ID = 0x6fff;

    /**
     * Second address range, beginning right after the device range ends at 0x6FFF.
     */
    public final static int BLE_BIND_MIN_MESH_ID_APP = 0x7000;

    public final static int BLE_BIND_MAX_MESH_ID_APP = 0x7fff;


    /**
     * App 级（应用内）事件类型注册集合：
     * 用于保存已向 mApplication 注册过事件回调的事件类型，避免重复注册。
     *
     * 当前用法：
     * - 在 addRegisters(...) 中，将事件类型在 mApplication 中注册为统一入口 this（即 BLEManager#performed）。
     * - 一旦注册过某个事件类型，后续同类型不再重复向 mApplication 注册。
     */
    private final Set<String> appListeners = new HashSet<>();

    /**
     * 事件订阅关系表：
     * <Key> 订阅者标识（通常使用业务类名 / 上下文类名）
     * <Value> 该订阅者关注的事件类型集合
     *
     * 用于描述“谁订阅了什么事件”，与具体回调实例的对应关系由 mListeners 完成。
     */
    private final Map<String, Set<String>> mRegisters = new HashMap<>();

    /**
     * 事件回调映射表：
     * <Key> 订阅者标识（与 mRegisters 的 Key 对应）
     * <Value> 上层事件回调列表（addListener 每次以单个回调覆盖）
     *
     * 收到 Telink 的 Event 后，BLEManager#performed 会遍历 mRegisters，
     * 通过 mListeners 把 Event 分发给各订阅者对应的回调。
     */
    private final Map<String, List<BleEventListener<String>>> mListeners = new HashMap<>();

    /**
     * Mesh 消息请求回调映射表（用于 request/response 的异步回执）：
     * <Key> 目标节点地址（消息的目标地址）
     * <Value> 二级 Map：
     *        <Key> opcode（用于匹配对应 StatusMessage）
     *        <Value> 对应的 BleRequestListener 回调
     *
     * sendMeshMessage(...) 在发送前登记，收到同 opcode 的 StatusNotificationEvent 后回调并移除。
     */
    private final Map<Integer, Map<Integer, BleRequestListener>> mBLERequestListener = new HashMap<>();

    /**
     * 已用 mesh 地址集合：
     * 用于在配网分配新地址时避免与现网节点地址冲突。
     *
     * initUserMeshId() 会基于 meshInfo 中的节点信息（以及 RELAY_UNIT 的占用策略）填充该集合。
     */
    private final Set<Integer> userMeshId = new HashSet<>();

    /**
     * Default scan length in milliseconds used by the no-argument startScan.
     */
    public static final long BLE_SCAN_TIME_OUT = 10000;
    /**
     * Delay in milliseconds that tryConnectDelay waits before posting HANDLER_BLE_TRY_CONNECT;
     * openBLE uses it right after enabling Bluetooth.
     */
    public static final long BLE_REOPEN_TIME_OUT = 10000;


    /**
     * Set by init; setMeshInfo, idleBLEDeviceInfo, pause and addRegisters use it, so they need
     * init to have run first.
     */
    MyApplication mApplication;

    /**
     * In-memory mesh network; replaced by init, setMeshInfo and importConfigJson, and read for
     * node lookups, connection scoring and address allocation.
     */
    private MeshInfo meshInfo;

    /**
     * OOB bytes decoded from PSecurity in initOOb; copied into each OOBPair made by getOOBPair.
     */
    private byte[] oob;

    public long startTime;

    /**
     * Changed only through setMeshIsLogin or setMeshIsLoginDisconnect; isBLEConnected reports this
     * flag, not the raw GATT state.
     */
    private boolean meshIsLogin = false;

    /**
     * Candidates for tryConnect, rebuilt by idleBLEDeviceInfo as either the single direct target
     * or the scored mesh nodes, and cleared by tryConnectDirectMac.
     */
    private final List<BluetoothDevice> bluetoothDevices = new ArrayList<>();

    /**
     * Period of the checkHandler heartbeat and delay of the follow-up HANDLER_BLE_CLEAR posted by
     * clearBLECacheAndReConnect: 60 000 ms.
     */
    public static final int tryConnectClear = 60 * 1000;

    /**
     * Interval between repeated tryConnect attempts while the GATT link stays disconnected, and
     * delay used by notifyTryConnect.
     */
    public static final int tryConnectDelay = 1000;

    /**
     * Wait after dropping the current link before tryConnectDirectMac rebuilds the list; a third
     * of it (1000 ms) separates that rebuild from the first direct-connect check.
     */
    public static final int tryDisconnect = 3 * 1000;

    /**
     * Round-robin cursor over bluetoothDevices; tryConnect takes it modulo the list size, so it
     * stays in range when the list shrinks, and a forced clearBLECacheAndReConnect resets it to 0.
     */
    private static int connectIndex = 0;

    /**
     * Target MAC of a direct connection; empty or null means normal mode. While set,
     * idleBLEDeviceInfo builds a one-device list and setMeshIsLogin hands logins to
     * directlyConnectCheck.
     */
    private String directlyMac;

    /**
     * Message codes shared by mainHandler, checkHandler and directlyCheckHandler; each handler
     * acts only on the codes it checks for.
     */
    private final int HANDLER_BLE_IDLE_MAC = 1;
    private final int HANDLER_BLE_TRY_CONNECT = HANDLER_BLE_IDLE_MAC + 1;
    private final int HANDLER_BLE_CLEAR = HANDLER_BLE_TRY_CONNECT + 1;
    private final int HANDLER_BLE_TRY_CONNECT_DIRECTLY = HANDLER_BLE_CLEAR + 1;
    private final int HANDLER_Wait_DISCONNECT = HANDLER_BLE_TRY_CONNECT_DIRECTLY + 1;
    private final int HANDLER_Wait_DISCONNECT_CHECK = HANDLER_Wait_DISCONNECT + 1;

    /**
     * Time of the last clearBLECacheAndReConnect attempt, used for its 55 s throttle; starting at
     * 0 means the first call is never throttled.
     */
    private long threadStartTime = 0;

    /**
     * Per mesh address a two-item list: slot 0 is the rank written by saveConnectScore (0 is
     * best), slot 1 is the login score. Filled from AppPrefs by idleConnectScore.
     */
    private Map<Integer, List<Integer>> deviceConnectScore = new HashMap<>();

    /**
     * Time of the last counted login; deviceIsConnect ignores logins within 3 s of it.
     */
    private long connectTime = 0;

    /**
     * Callback of the current direct attempt; set by tryConnectDirect or tryConnectDirectMac and
     * called by directlyConnectCheck and by the 15 s timeout.
     */
    private BleDirectConnectListener bleConnectDirectly;

    /**
     * Number of one-second direct-connect checks made so far; reset whenever a direct attempt
     * starts or ends.
     */
    private int directlyCount = 0;

    private final String TAG = "BLEManager";

    public MeshInfo getMeshInfo() {
        return meshInfo;
    }

    /**
     * Saves the new network at once through saveOrUpdate with mApplication, so this must run after
     * init.
     */
    public void setMeshInfo(MeshInfo meshInfo) {
        this.meshInfo = meshInfo;
        meshInfo.saveOrUpdate(mApplication);
    }

    /**
     * on event callback
     *
     * @param event Event object
     */
    @Override
    public void performed(Event<String> event) {
        // Each subscriber whose registered type set contains the event type gets the event once
        // per listener in its list; subscribers without an addListener entry are skipped.
        for (Map.Entry<String, Set<String>> temp : mRegisters.entrySet()) {
            if (temp.getValue().contains(event.getType())) {
                String className = temp.getKey();
                if (mListeners.containsKey(className)) {
                    for (BleEventListener<String> listener : mListeners.get(className)) {
                        listener.onEvent(event);
                    }
                }
            }
        }
    }

    /** 心跳检查任务绑定的 Handler（用于周期性保活/自动重连检查）。 */
    private final Handler checkHandler;

    /** 直连检查任务绑定的 Handler（用于按 MAC 直连失败时的兜底逻辑）。 */
    private final Handler directlyCheckHandler;

    /**
     * 连接调度 Handler
     */
    private final Handler mainHandler;

    /**
     * 是否进入暂停BLE模式
     * true暂停，false恢复
     */
    private final AtomicBoolean isPause = new AtomicBoolean(false);
    /**
     * Device that was linked when pause ran; after resume, tryConnect connects to it first and
     * then clears it before round-robin over the list continues.
     */
    private BluetoothDevice pauseBluetoothDevice = null;
    /**
     * Handler管理创建：
     * - checkHandler：固定延时检查“BLE 是否仍处于连接状态”，不连接则清缓存重连。(1分钟检测一次)
     * - directlyCheckHandler：直连检查兜底（超过指定时间仍失败则走常规连接流程）。
     * - mainHandler：连接调度中心（构建可连设备列表 / 尝试连接 / 清缓存重连 / 延迟直连检查）。
     */
    BLEManager() {
        // The heartbeat only runs after init posts its first HANDLER_BLE_CLEAR;
        // setMeshIsLogin(true), pause and stopHandler clear this queue, which stops the loop until
        // it is posted again.
        checkHandler = new Handler(new Handler.Callback() {
            /**
             * 处理 checkHandler 消息（心跳保活）：
             * 1) 若收到 HANDLER_BLE_CLEAR 消息，则进行一次“连接状态检查”：
             *    - 通过 isBLEConnected() 判断当前 BLE 是否仍处于登录状态。
             *    - 如果未连接，则调用 clearBLECacheAndReConnect() 清理缓存并触发重连。
             * 2) 无论是否重连，都会在 60s（tryConnectClear）后重新发送下一次 HANDLER_BLE_CLEAR，形成循环。
             *
             * @param msg 当前处理的消息对象，msg.what 用于区分不同的 Handler 任务类型。
             * @return 消息处理是否消费（此处固定返回 false）。
             */
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                if (msg.what == HANDLER_BLE_CLEAR) {
                    // The no-argument isBLEConnected also starts clearBLECacheAndReConnect itself
                    // when not logged in; both calls share the same 55 s throttle.
                    if (!isBLEConnected()) {
                        clearBLECacheAndReConnect();
                    }
                }
                checkHandler.sendEmptyMessageDelayed(HANDLER_BLE_CLEAR, tryConnectClear);
                return false;
            }
        });

        directlyCheckHandler = new Handler(new Handler.Callback() {
            /**
             * 处理 directlyCheckHandler（按 MAC 直连兜底）：
             * - 当按 MAC 直连在 15s 内未达成“连接 + 登录成功”时，会执行：
             *   1) 清空 mainHandler / directlyCheckHandler 队列，避免继续调度直连流程。
             *   2) 触发一次常规连接逻辑（mainHandler 发送 HANDLER_BLE_IDLE_MAC）。
             *   3) 通过 bleConnectDirectly 回调通知上层“直连失败”。
             *
             * @param msg 当前处理的消息对象，msg.what 用于区分不同的 Handler 任务类型。
             * @return 消息处理是否消费（此处固定返回 false）。
             */
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                // Fires 15 s after tryConnectDirectMac unless directlyConnectCheck has already
                // ended the attempt and cleared this handler's queue.
                if (msg.what == HANDLER_Wait_DISCONNECT_CHECK) {
                    // 直连超时，未连接上
                    directlyMac = "";
                    directlyCount = 0;
                    // Dropping queued direct checks and connect attempts before posting
                    // HANDLER_BLE_IDLE_MAC means the list is rebuilt from scored nodes, since
                    // directlyMac is now empty.
                    mainHandler.removeCallbacksAndMessages(null);
                    directlyCheckHandler.removeCallbacksAndMessages(null);
                    mainHandler.sendEmptyMessage(HANDLER_BLE_IDLE_MAC);

                    bleConnectDirectly.onConnectFail();
                }
                return false;
            }
        });

        mainHandler = new Handler(new Handler.Callback() {
            /**
             * 处理 mainHandler（连接调度中心）消息：
             * - HANDLER_BLE_IDLE_MAC：
             *   构建 bluetoothDevices 列表：directlyMac 非空时只放入直连设备，否则放入 meshInfo 中连接评分表内的节点，
             *   随后发送 HANDLER_BLE_TRY_CONNECT 进入尝试连接。
             *
             * - HANDLER_BLE_TRY_CONNECT：
             *   真正发起 BLE 连接：暂停、已连接、无可连设备、处于扫描模式或蓝牙关闭时放弃；处于 FAST_PROVISION/PROVISION 模式下也不发起连接；
             *   否则从 bluetoothDevices 列表按 connectIndex 轮询选取设备发起连接。
             *
             * - HANDLER_BLE_CLEAR：
             *   清空 mainHandler 任务队列，然后调用 clearBLECacheAndReConnect() 清理缓存并触发重连。
             *
             * - HANDLER_BLE_TRY_CONNECT_DIRECTLY：
             *   直连结果检测：若当前已连接，则触发 onConnectSuccess 回调并清空直连状态；
             *   若未连接，每 1000ms 再检查一次，超过 10 次则 onConnectFail 回调并回退到常规连接流程。
             *
             * - HANDLER_Wait_DISCONNECT：
             *   重新构建可连设备列表，并在 1000ms 后开始直连结果检测。
             *
             * @param msg 当前处理的消息对象，msg.what 用于区分不同的 Handler 任务类型。
             * @return 消息处理是否消费（此处固定返回 false）。
             */
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    case HANDLER_BLE_IDLE_MAC:
                        idleBLEDeviceInfo();
                        break;
                    case HANDLER_BLE_TRY_CONNECT:
                        // 直接尝试连接
                        tryConnect();
                        break;
                    case HANDLER_BLE_CLEAR:
                        // Pending retries are dropped before the call; if
                        // clearBLECacheAndReConnect then returns early at its throttle or because
                        // the link is up, nothing new is queued by this case.
                        mainHandler.removeCallbacksAndMessages(null);
                        clearBLECacheAndReConnect();
                        break;
                    case HANDLER_BLE_TRY_CONNECT_DIRECTLY:
                        directlyConnectCheck();
                        break;
                    case HANDLER_Wait_DISCONNECT:
                        // 重新构建可连设备列表
                        mainHandler.sendEmptyMessage(HANDLER_BLE_IDLE_MAC);
                        // 稍后检查直连结果
                        mainHandler.sendEmptyMessageDelayed(HANDLER_BLE_TRY_CONNECT_DIRECTLY,
                                tryDisconnect / 3);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Element count is inferred from the product id parsed out of the UUID rather than from the
     * node's elementCnt; initUserMeshId uses it to reserve addresses.
     */
    private int getNodeEle(NodeInfo nodeInfo) {
        // 如果是中继单元，则ele=1，如果是其他设备，默认ele=2
        return PIDConvert.PID.RELAY_UNIT == PIDConvert.parsePidByUuid(nodeInfo.deviceUUID) ? 1 : 2;
    }

    /**
     * 按照meshAddress查找
     *
     * @param meshAddress 设备地址（自定义设备地址）
     * @return Mac address
     */
    private String getNodeMac(int meshAddress) {
        // Returns the MAC of the first node with that address, or an empty string when none
        // matches; tryConnectDirect treats empty as no MAC.
        String mac = "";

        List<NodeInfo> nodeInfos = meshInfo.nodes;

        for (NodeInfo nodeInfo : nodeInfos) {
            if (nodeInfo.meshAddress == meshAddress) {
                mac = nodeInfo.macAddress;
                return mac;
            }
        }
        return mac;
    }

    /**
     * 按连接评分表返回已保存的 mesh 节点（评分表中没有对应节点的条目会被跳过）。
     *
     * @return 评分表中存在的 mesh 节点
     */
    private List<NodeInfo> getNodesWithScore() {
        // Loads or refreshes deviceConnectScore first, then keeps only keys that still match a
        // node in meshInfo.
        idleConnectScore();
        Map<Integer, NodeInfo> maps = new HashMap<>();
        for (NodeInfo nodeInfo : meshInfo.nodes) {
            maps.put(nodeInfo.meshAddress, nodeInfo);
        }

        List<NodeInfo> nodeInfos = new ArrayList<>();

        // Iteration follows the HashMap, not the rank in slot 0, so the returned order is the
        // map's order.
        for (Map.Entry<Integer, List<Integer>> entry : deviceConnectScore.entrySet()) {
            NodeInfo nodeInfo = maps.get(entry.getKey());
            if (nodeInfo == null) {
                continue;
            }
            nodeInfos.add(nodeInfo);
        }

        return nodeInfos;
    }


    /**
     * Runs on mainHandler 1 s after HANDLER_Wait_DISCONNECT and then once a second, or at once
     * when setMeshIsLogin(true) sees a direct target. Counting from 0, it gives up when
     * directlyCount passes 10, on the twelfth check, about 15 s after tryConnectDirectMac (3 s
     * wait, 1 s, then 11 one-second retries), matching the 15 s timeout of directlyCheckHandler;
     * whichever runs first clears the other's queue.
     */
    private void directlyConnectCheck() {
        // When not logged in this call may also run clearBLECacheAndReConnect, which resets
        // mainHandler's queue; the retry posted in the else branch is queued after that, so it
        // survives.
        if (isBLEConnected()) {
            bleConnectDirectly.onConnectSuccess();

            directlyMac = "";
            directlyCount = 0;
            mainHandler.removeCallbacksAndMessages(null);
            directlyCheckHandler.removeCallbacksAndMessages(null);
        } else {
            if (directlyCount > 10) {
                directlyCheckHandler.removeCallbacksAndMessages(null);
                directlyMac = "";
                directlyCount = 0;
                bleConnectDirectly.onConnectFail();
                mainHandler.removeCallbacksAndMessages(null);
                mainHandler.sendEmptyMessage(HANDLER_BLE_IDLE_MAC);
            } else {
                directlyCount++;
                mainHandler.sendEmptyMessageDelayed(HANDLER_BLE_TRY_CONNECT_DIRECTLY, 1000);
            }
        }
    }

    /**
     * 构建待连接的设备列表：directlyMac 非空时只放入直连设备，
     * 否则放入连接评分表中有 MAC 地址的 mesh 节点，然后触发尝试连接。
     */
    private void idleBLEDeviceInfo() {
        app.log.AppLog.debug("BLETest", "idleBLEDeviceInfo");
        // Get Bluetooth adapter
        BluetoothAdapter bluetoothAdapter =  ((BluetoothManager) mApplication.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (bluetoothAdapter == null) return;
        bluetoothDevices.clear();
        List<NodeInfo> nodeInfos = getNodesWithScore();
        // Direct mode puts only the target MAC into the list, so tryConnect's round-robin has no
        // other device to choose.
        if (TextUtils.isEmpty(directlyMac)) {
            if (nodeInfos.size() != 0) {
                app.log.AppLog.debug("BLETest", "getMeshInfo info is null");
                for (NodeInfo nodeInfo : nodeInfos) {
                    if (!TextUtils.isEmpty(nodeInfo.macAddress)) {
                        // getRemoteDevice builds a handle from the address and throws
                        // IllegalArgumentException for a malformed one; nodes without a MAC are
                        // left out of the list.
                        bluetoothDevices.add(bluetoothAdapter.getRemoteDevice(nodeInfo.macAddress));
                    } else {
                        app.log.AppLog.debugToFile("[GATT_DEBUG]", nodeInfo.meshAddress + " 相关mac地址为空");
                    }

                    if (bluetoothDevices.size() == 0) {
                        app.log.AppLog.debugToFile("[GATT_DEBUG]", "本地nodeInfos不为空, 构建bluetoothDevices信息为空");
                    }
                }
            } else {
                app.log.AppLog.debugToFile("[GATT_DEBUG]", "nodeInfos.size() 为0");
            }

        } else {
            bluetoothDevices.add(bluetoothAdapter.getRemoteDevice(directlyMac));
        }
        // Posted even when the list stays empty; tryConnect then logs and returns without
        // rescheduling, so the chain waits for another trigger.
        mainHandler.sendEmptyMessage(HANDLER_BLE_TRY_CONNECT);
    }

    /**
     * Without a saved JSON, node order gives the initial ranks: nodes A, B, C get [0,0], [1,0],
     * [2,0]. Entries are put into the existing map, so keys already there from earlier calls stay.
     */
    private void idleConnectScore() {
        String connectScore = AppPrefs.getBleConnectScore();
        if (TextUtils.isEmpty(connectScore)) {
            if (meshInfo != null && meshInfo.nodes != null && meshInfo.nodes.size() != 0) {
                for (int index = 0; index < meshInfo.nodes.size(); index++) {
                    NodeInfo nodeInfo = meshInfo.nodes.get(index);
                    List<Integer> scores = new ArrayList<>();
                    scores.add(index);
                    scores.add(0);
                    deviceConnectScore.put(nodeInfo.meshAddress, scores);
                }
            } else {
                deviceConnectScore = new HashMap<>();
            }
        } else {
            // The TypeToken keeps the generic type, so Gson turns the JSON object's string keys
            // into Integer keys and its arrays into Integer lists.
            Type type = new TypeToken<Map<Integer, List<Integer>>>() {
            }.getType();
            deviceConnectScore = new Gson().fromJson(connectScore, type);

            Map<Integer, NodeInfo> maps = new HashMap<>();
            for (NodeInfo nodeInfo : meshInfo.nodes) {
                maps.put(nodeInfo.meshAddress, nodeInfo);
            }

            // Entries whose address no longer belongs to a node in meshInfo are dropped, for
            // example after a node is removed.
            Iterator<Map.Entry<Integer, List<Integer>>> iterator = deviceConnectScore.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, List<Integer>> entry = iterator.next();
                if (!maps.containsKey(entry.getKey())) {
                    iterator.remove();
                }
            }

            // New nodes start with rank 14335 and score 0; saveConnectScore overwrites the rank
            // the next time it runs.
            for (NodeInfo nodeInfo : meshInfo.nodes) {
                if (!deviceConnectScore.containsKey(nodeInfo.meshAddress)) {
                    List<Integer> scores = new ArrayList<>();
                    scores.add(14335);
                    scores.add(0);
                    deviceConnectScore.put(nodeInfo.meshAddress, scores);
                }
            }
        }
    }

    /**
     * Runs on each login. Example with 5:[0,2], 9:[1,5], 12:[3,2] and a link to 12: 12 rises to
     * score 3, 5 and 9 (ranks 0 and 1) drop to 1 and 4, while ranks above 2 are never lowered;
     * saveConnectScore then ranks 9:0, 12:1, 5:2.
     */
    private void deviceIsConnect() {
        int connectAddress = MeshService.getInstance().getDirectConnectedNodeAddress();
        // A zero from getDirectConnectedNodeAddress() leaves the scores unchanged.
        if (connectAddress == 0) {
            return;
        }

        // Logins within 3 s of the previous counted one are ignored, so a quick reconnect is
        // scored only once.
        if ((System.currentTimeMillis() - connectTime) < 3 * 1000) {
            return;
        }
        connectTime = System.currentTimeMillis();


        for (Map.Entry<Integer, List<Integer>> entry : deviceConnectScore.entrySet()) {
            List<Integer> scores = entry.getValue();
            if (connectAddress == entry.getKey()) {
                scores.set(1, scores.get(1) + 1);
            } else {
                if (scores.get(0) == 0 || scores.get(0) == 1 || scores.get(0) == 2) {
                    scores.set(1, scores.get(1) - 1);
                }
            }

            deviceConnectScore.put(entry.getKey(), scores);
        }

        saveConnectScore();
    }

    /**
     * 按连接评分降序重排，重写每个设备的排名，负分归零后保存到本地。
     */
    public void saveConnectScore() {
        //  将 Map 转换为 List<Map.Entry>
        List<Map.Entry<Integer, List<Integer>>> entryList = new ArrayList<>(deviceConnectScore.entrySet());

        // 按 Entry 中 List 的第二个元素降序排序
        Collections.sort(entryList, (entry1, entry2) -> {
            // Comparing entry2's score with entry1's gives descending order; equal scores keep
            // their previous relative order because Collections.sort is stable.
            int value1 = entry2.getValue().get(1);
            int value2 = entry1.getValue().get(1);
            return Integer.compare(value1, value2);
        });

        deviceConnectScore.clear();

        // 重新设置 Entry 的第一个值并放回 Map
        for (int i = 0; i < entryList.size(); i++) {
            Map.Entry<Integer, List<Integer>> currentEntry = entryList.get(i);
            // Rank becomes the sorted position and a negative score is raised to 0, so [4,-1] in
            // third place becomes [2,0].
            currentEntry.getValue().set(0, i);
            if (currentEntry.getValue().get(1) < 0) {
                currentEntry.getValue().set(1, 0);
            }
            deviceConnectScore.put(currentEntry.getKey(), currentEntry.getValue());
        }
        // Stored as JSON with string keys, which idleConnectScore parses back.
        AppPrefs.setBleConnectScore(new Gson().toJson(deviceConnectScore));
    }

    /**
     * 进入 BLE 暂停模式：记录当前已连接的设备，停止连接调度并断开连接。
     */
    public void pause() {
        app.log.AppLog.debugToFile("[GATT_DEBUG]", "进入BLE暂停模式");
        // With the flag set, setMeshIsLogin and tryConnect return early, so the disconnect below
        // does not start a reconnect.
        isPause.set(true);
        pauseBluetoothDevice = null;
        if (isBLEConnected()) {
            BluetoothAdapter bluetoothAdapter =  ((BluetoothManager) mApplication.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            // Captured only when logged in; otherwise pauseBluetoothDevice stays null and
            // tryConnect uses the normal list after resume.
            pauseBluetoothDevice = bluetoothAdapter.getRemoteDevice(MeshService.getInstance().getCurDeviceMac());
        }
        directlyMac = "";
        directlyCount = 0;
        checkHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        disconnect();
    }

    /**
     * 恢复BLE连接
     * 立即尝试一次连接
     * 重新设置连接状态，扫描连接中
     */
    public void resume() {
        if (isPause.get()) {
            app.log.AppLog.debugToFile("[GATT_DEBUG]", "恢复BLE连接");
            isPause.set(false);
            // Runs after the flag is cleared so it is not ignored; in MODE_DB_INFO_CONNECT without
            // a direct target it queues an immediate tryConnect and restarts the heartbeat.
            setMeshIsLogin(false);
            // An empty list, for example right after tryConnectDirectMac, is rebuilt first;
            // otherwise the existing list is reused.
            if (bluetoothDevices.size() == 0) {
                mainHandler.sendEmptyMessage(HANDLER_BLE_IDLE_MAC);
            }
        } else {
            app.log.AppLog.debugToFile("[GATT_DEBUG]", "当前BLE连接已恢复, 无需再次恢复");
        }
    }

    /**
     * 按设备 mesh 地址尝试直连。
     * 通过 meshInfo 查找对应 MAC：为空则回调 onNoMacAddress()，否则调用 tryConnectDirectMac()。
     *
     * @param address 设备 mesh 地址（十进制字符串）。
     * @param listener 直连回调。
     */
    public void tryConnectDirect(String address, BleDirectConnectListener listener) {
        bleConnectDirectly = listener;
        // Integer.parseInt throws NumberFormatException for a non-decimal string; the listener has
        // already been stored by then.
        String mac = getNodeMac(Integer.parseInt(address));
        if (TextUtils.isEmpty(mac)) {
            listener.onNoMacAddress();
        } else {
            tryConnectDirectMac(mac, listener);
        }
    }

    /**
     * 按MAC 地址尝试直连（不走 mesh 节点列表的轮询连接流程）。
     * 流程说明：
     * 1) 清空 mainHandler / directlyCheckHandler 队列，避免旧任务干扰。
     * 2) 通过 directlyCheckHandler 延迟 15s 发送 HANDLER_Wait_DISCONNECT_CHECK，作为直连超时兜底。
     * 3) 保存 listener 与目标 directlyMac。
     * 4) 若当前 BLE 已处于连接状态，则断开当前连接。
     * 5) 延迟 3s 发送 HANDLER_Wait_DISCONNECT，按直连 MAC 重新连接并开始结果检查。
     *
     * @param mac 目标设备 BLE MAC 地址。
     * @param listener 直连回调。
     */
    public void tryConnectDirectMac(String mac, BleDirectConnectListener listener) {
        app.log.AppLog.debug("BLEManager", "tryConnectDirectMac");
        app.log.AppLog.debug("BLEManager", "tryConnectDirectMac: " + mac);

        mainHandler.removeCallbacksAndMessages(null);
        directlyCheckHandler.removeCallbacksAndMessages(null);
        // Overall deadline: if neither a login nor the retry limit in directlyConnectCheck ends
        // the attempt first, this message runs directlyCheckHandler's fallback.
        directlyCheckHandler.sendEmptyMessageDelayed(HANDLER_Wait_DISCONNECT_CHECK, 15000);
        bleConnectDirectly = listener;
        directlyMac = mac;
        directlyCount = 0;
        // Until the rebuild below, a tryConnect (the disconnect's event asks for one) finds no candidate;
        // the old list (e.g. an earlier direct target) would link elsewhere and directlyConnectCheck take it.
        bluetoothDevices.clear();
        try {
            // setMeshIsLoginDisconnect clears the flag without the reconnect logic of
            // setMeshIsLogin(false).
            if (isBLEConnected()) {
                app.log.AppLog.debugToFile("BLE_CHECK", "disconnect from: tryConnectDirectMac");
                MeshService.getInstance().getGattConnection().disconnect();
                setMeshIsLoginDisconnect();
            }
            // Posted even when no link existed, so the rebuild always waits the full 3 s.
            mainHandler.sendEmptyMessageDelayed(HANDLER_Wait_DISCONNECT,
                    tryDisconnect);
        } catch (Exception e) {
        }
    }

    /**
     * Restarts the retry chain, which ends whenever tryConnect returns early or finds the GATT
     * link not in STATE_DISCONNECTED.
     */
    public void notifyTryConnect() {
        mainHandler.sendEmptyMessageDelayed(HANDLER_BLE_TRY_CONNECT, tryConnectDelay);
    }

    /**
     * 尝试自动连接设备
     */
    private void tryConnect() {
        if (isPause.get()) {
            app.log.AppLog.debugToFile("[GATT_DEBUG]", "当前为BLE连接暂停模式(tryConnect)");
            return;
        }
        app.log.AppLog.debug("BLETest", "tryConnect");
        if (isBLEConnected()) {
            app.log.AppLog.debugToFile("[GATT_DEBUG]", "tryConnect: 已连接，无需再连。");
            return;
        }
        // 无可连设备时不尝试连接
        if (bluetoothDevices.size() == 0 || meshInfo.nodes == null || meshInfo.nodes.size() == 0) {
            app.log.AppLog.debugToFile("[GATT_DEBUG]", "tryConnect: 当前可连设备为0, 不尝试连接");
            return;
        }

        // 如果当前是扫描的时候，及时退出
        if (MeshService.getInstance().getCurrentMode() == MeshController.Mode.MODE_SCAN) {
            app.log.AppLog.debugToFile("[GATT_DEBUG]", "tryConnect: 当前处于MODE_SCAN模式, 不尝试连接");
            return;
        }

        // getDefaultAdapter returns null on a device without Bluetooth; in that case the enabled
        // check is skipped.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            if (!adapter.isEnabled()) {
                app.log.AppLog.debugToFile("[GATT_DEBUG]", "tryConnect: 当前设备不支持蓝牙或蓝牙关闭, 不尝试连接");
                return;
            }
        }

        // Example: with 3 candidates and connectIndex 7, 7 % 3 = 1 selects the second device;
        // connectIndex advances only when a list device is actually connected to.
        BluetoothDevice bluetoothDevice = bluetoothDevices.get(connectIndex % bluetoothDevices.size());
        app.log.AppLog.debug("BLETest", bluetoothDevice.getAddress());

        // Only a fully disconnected GATT link outside provisioning starts a connect and queues the
        // next attempt; while connecting or provisioning no retry is queued and the chain stops
        // here.
        if (MeshService.getInstance().getGattConnection().getConnectionState() == BluetoothProfile.STATE_DISCONNECTED
                && MeshService.getInstance().getCurrentMode() != MeshController.Mode.MODE_FAST_PROVISION
                && MeshService.getInstance().getCurrentMode() != MeshController.Mode.MODE_PROVISION
        ) {
            // Setting MODE_DB_INFO_CONNECT is what lets clear(false) and setMeshIsLogin(false) act
            // on this link later.
            MeshService.getInstance().setCurrentMode(MeshController.Mode.MODE_DB_INFO_CONNECT);
            if (pauseBluetoothDevice != null) {
                app.log.AppLog.debugToFile("[GATT_DEBUG]", "BLE暂停恢复后尝试连接暂停前设备: " + pauseBluetoothDevice.getAddress());
                MeshService.getInstance().connect(pauseBluetoothDevice);
                pauseBluetoothDevice = null;
            } else {
                MeshService.getInstance().connect(bluetoothDevice);
                connectIndex += 1;
            }

            mainHandler.sendEmptyMessageDelayed(HANDLER_BLE_TRY_CONNECT, tryConnectDelay);
        }
    }

    /**
     * BLE local connection status
     *
     * @return connect state
     */
    public boolean isBLEConnected(boolean isHand, boolean isConnect) {
        // isHand only adds logging; the result is always meshIsLogin, never the raw GATT state.
        if (isHand) {
            app.log.AppLog.debug("BLEManager", "MeshService.getInstance().isGattConnected(): "
                    + MeshService.getInstance().isGattConnected());
            app.log.AppLog.debug("BLEManager", "isMeshIsLogin(): " + isMeshIsLogin());
        }
        boolean isMeshLogin = isMeshIsLogin();
        if (!isMeshLogin) {
            // With isConnect true a negative answer also starts clearBLECacheAndReConnect,
            // throttled to once per 55 s, so the no-argument form can trigger a reconnect as a
            // side effect.
            if (isConnect) {
                clearBLECacheAndReConnect();
            }
        }
        return isMeshLogin;
    }

    /**
     * BLE local connection status, operation requires connection priority
     *
     * @return connect state
     */
    public boolean isBLEConnected() {
        return isBLEConnected(false, true);
    }

    /**
     * BLE local connection status, operation requires connection priority
     *
     * @return connect state
     */
    public boolean isBLEConnected(boolean isConnect) {
        return isBLEConnected(false, isConnect);
    }

    public boolean isMeshIsLogin() {
        return meshIsLogin;
    }

    public void disconnect() {
        app.log.AppLog.debugToFile("BLE_CHECK", "disconnect from: BLEManager disconnect");
        MeshService.getInstance().getGattConnection().disconnect();
    }

    /**
     * 断开当前 GATT 连接，并通过反射调用 BluetoothGatt#refresh 清除 GATT 缓存。
     * 非 MODE_DB_INFO_CONNECT 模式下，仅在 force 为 true 时执行。
     */
    public void clear(boolean force) {
        // Outside MODE_DB_INFO_CONNECT, such as while scanning or provisioning, only a forced call
        // disconnects, so an unforced reconnect leaves that link untouched.
        if (MeshService.getInstance().getCurrentMode() != MeshController.Mode.MODE_DB_INFO_CONNECT) {
            if (!force) {
                return;
            }
        }
        try {
            mainHandler.removeCallbacksAndMessages(null);
            GattConnection g = MeshService.getInstance().getGattConnection();
            if (g == null) {
                return;
            }
            app.log.AppLog.debugToFile("BLE_CHECK", "disconnect from: BLEManager clear");
            g.disconnect();
            //重置，清除缓存
            try {
                BluetoothGatt gatt = MeshService.getInstance().getGattConnection().getGatt();
                // refresh is not public API, so it is looked up by reflection; a failure is only
                // printed and the disconnect above still stands.
                Method refresh = Class.forName("android.bluetooth.BluetoothGatt").getMethod("refresh");
                refresh.invoke(gatt);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 清理 BLE 相关缓存（通过 clear() 触发底层资源清理）并尝试重新进入连接流程。
     *
     * 触发条件：
     * 1) 非强制调用时，距上次执行不足 55s 则只更新时间并返回。
     * 2) 若当前已经连接，则直接返回，避免中断已建立的 Mesh 通信。
     * 3) 否则调用 clear() 清理底层 BLE 缓存，并清理 mainHandler 的任务队列。
     * 4) 然后重新发送 HANDLER_BLE_IDLE_MAC，并延迟 HANDLER_BLE_CLEAR 以进行后续的状态检查与重连。
     */
    public void clearBLECacheAndReConnect() {
        clearBLECacheAndReConnect(false);
    }

    public void clearBLECacheAndReConnect(boolean isForce) {
        // An unforced call within 55 s of the previous one also moves threadStartTime forward, so
        // frequent calls keep postponing the clear: calls at 0 s (runs), 30 s and 70 s (both
        // skipped, since 70 − 30 < 55).
        if ((System.currentTimeMillis() - threadStartTime) < 55 * 1000 && (!isForce)) {
            threadStartTime = System.currentTimeMillis();
            return;
        }

        // Passing false avoids re-entering this method; an active login is left alone even when
        // forced.
        if (isBLEConnected(false)) {
            app.log.AppLog.debug("BLETest", "" + MeshService.getInstance().getDirectConnectedNodeAddress());

            return;
        }

        if (isForce) {
            connectIndex = 0;
        }

        app.log.AppLog.debug("BLETest", "clearBLECache");
        threadStartTime = System.currentTimeMillis();
        // clear checks the mode and isForce itself, so an unforced call outside
        // MODE_DB_INFO_CONNECT keeps the link but still rebuilds the list and queues messages
        // below.
        clear(isForce);
        if (isForce) {
            directlyMac = "";
            directlyCount = 0;
        }
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.sendEmptyMessage(HANDLER_BLE_IDLE_MAC);
        // After the queue reset, exactly one HANDLER_BLE_IDLE_MAC and one delayed
        // HANDLER_BLE_CLEAR are pending; the latter reruns this method through mainHandler 60 s
        // later.
        mainHandler.sendEmptyMessageDelayed(HANDLER_BLE_CLEAR, tryConnectClear);
    }

    public void openBLE() {
        MeshService.getInstance().enableBluetooth();
        tryConnectDelay();
    }

    public void tryConnectDelay() {
        // The Timer only waits; tryConnect is then run on mainHandler and the Timer is cancelled.
        // Each call creates a new Timer.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 延迟尝试连接
                timer.cancel();
                mainHandler.sendEmptyMessage(HANDLER_BLE_TRY_CONNECT);
            }
        }, BLE_REOPEN_TIME_OUT);
    }


    /**
     * Outcome of a direct attempt: onNoMacAddress comes only from tryConnectDirect,
     * onConnectSuccess from directlyConnectCheck, onConnectFail from its retry limit or the 15 s
     * timeout.
     */
    public interface BleDirectConnectListener {
        void onNoMacAddress();

        void onConnectSuccess();

        void onConnectFail();
    }

    /**
     * Receives events dispatched by performed for the types its subscriber registered through
     * addRegisters.
     */
    public interface BleEventListener<String> {
        void onEvent(Event<String> event);
    }

    /**
     * Each request resolves through onResponse from onDeviceResponseEvent, or through onError with
     * code 2 (send refused), 3 (onSendMessageFail) or 4 (sendFailAllMessage).
     */
    public interface BleRequestListener {
        void onResponse(StatusMessage statusMessage);

        void onError(BleError error);
    }

    /**
     * 初始化 BLE 管理：断开旧连接，载入或新建组网信息，初始化 Mesh 服务，
     * 然后强制清缓存重连并开始保活检查。
     */
    public void init(MyApplication app) {
        //清理
        checkHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        directlyMac = "";
        // 尝试断开连接
        if (MeshService.getInstance().getGattConnection() != null) {
            // Any previous GATT link is closed before the network is reloaded, and the login flag
            // is reset without triggering reconnect logic.
            MeshService.getInstance().getGattConnection().disconnect();
            MeshService.getInstance().getGattConnection().close();
        }
        setMeshIsLoginDisconnect();
        mApplication = app;

        // The stored network is read from a file under this name; when the read returns null a new
        // network is created, its local address saved to AppPrefs and the network written out.
        Object object = FileUtil.readObject(app, "com.zennolor.BleLight.STORAGE");
        if (object == null) {
            //组网信息丢失，重新创建组网
            AppLog.debugToFile("[GATT_DEBUG]", "配置中组网信息为空, 需要重写构建组网信息(init)");
            meshInfo = MeshInfo.createNewMesh();
            AppPrefs.setMeshLocalAddress(meshInfo.localAddress);
            meshInfo.saveOrUpdate(app);
        } else {
            //载入组网信息
            meshInfo = (MeshInfo) object;
        }

        AppLog.debugToFile("[GATT_DEBUG]", "当前使用接组网信息情况: " + getMeshInfo().toString());
        // Addresses are reserved before any provisioning, since startBinding consults userMeshId
        // when choosing the next address.
        initUserMeshId();
        initMeshService();
        MeshService.getInstance().setMeshStateCallback(new MeshStateCallback());
        startTime = System.currentTimeMillis();
        AppLog.debug("BLETest", "Login Start Time: " + startTime);
        // Forced, so it ignores the 55 s throttle and resets connectIndex and the direct target.
        clearBLECacheAndReConnect(true);
        initOOb();
        // Starts the 60 s heartbeat, which keeps running until a login or pause clears
        // checkHandler.
        checkHandler.sendEmptyMessageDelayed(HANDLER_BLE_CLEAR, tryConnectClear);
    }


    private void initUserMeshId() {
        // 记录全部节点已用的 mesh 地址。
        for (NodeInfo deviceInfo : meshInfo.nodes) {
            userMeshId.add(deviceInfo.meshAddress);

            // 两个元素的设备同时占用前一个地址
            if (getNodeEle(deviceInfo) == 2) {
                // Example: a two-element node at 0x0012 reserves 0x0011 and 0x0012, while a relay
                // unit at 0x0012 reserves only 0x0012.
                userMeshId.add(deviceInfo.meshAddress - 1);
            }
        }
    }


    /**
     * initialize mesh service
     */
    private void initMeshService() {
        app.log.AppLog.debug("BLETest", "MeshService initMeshService");
        // Runs after meshInfo is set because the configuration below is built from it.
        MeshService.getInstance().init(mApplication, MyApplication.getInstance());
        MeshConfiguration config = meshInfo.convertToConfiguration();
        MeshService.getInstance().setupMeshNetwork(config);
        MeshService.getInstance().checkBluetoothState();
    }

    public void addRegisters(Set<String> eventsType, String className) {
        for (String typeName : eventsType) {
            // Each event type is registered with the application only once and always points to
            // this enum, so performed is the single entry point.
            if (!appListeners.contains(typeName)) {
                mApplication.addEventListener(typeName, this);
                appListeners.add(typeName);
            }
        }

        // The given set object is kept as is and a second call for the same className replaces it;
        // removeRegister later edits this same set.
        mRegisters.put(className, eventsType);
    }

    public void addListener(BleEventListener<String> listener, String context) {
        // A new one-item list replaces any earlier listener for this key, so each subscriber key
        // holds exactly one callback.
        List<BleEventListener<String>> currentList = new ArrayList<>();
        currentList.add(listener);
        mListeners.put(context, currentList);
    }

    public void removeRegister(String className, String eventType) {
        if (mRegisters.containsKey(className)) {
            mRegisters.get(className).remove(eventType);
        }
    }

    /**
     * Keys come from getSimpleName, so this only matches subscribers registered under their simple
     * class name.
     */
    public void removeAllRegister(Context context) {
        app.log.AppLog.debug("BLEManager", "context.getClass().getSimpleName():" + context.getClass().getSimpleName());
        mRegisters.remove(context.getClass().getSimpleName());
        mListeners.remove(context.getClass().getSimpleName());
    }

    public MyApplication getApplication() {
        return mApplication;
    }

    /**
     * Send notification to a designated device. The event will be handled by onDeviceResponseEvent
     *
     * @param message Built Telink 线上指令
     * @return send status
     */
    public boolean sendMeshMessageWithLocalTime(MeshMessage message) {
        // This one-argument form sends straight through sendMeshMessage with no listener; only the
        // three-argument form with isUseLocalTime true goes through BLETimeHelper.
        return sendMeshMessage(message, null);
    }

    public boolean sendMeshMessageWithLocalTime(MeshMessage message, BleRequestListener requestListener) {
        return sendMeshMessageWithLocalTime(message, requestListener, true);
    }

    public boolean sendMeshMessageWithLocalTime(MeshMessage message, BleRequestListener requestListener, boolean isUseLocalTime) {
        if (isUseLocalTime) {
            // BLETimeHelper receives the listener as well and handles the send.
            return BLETimeHelper.INSTANCE.sendMeshMessageWithLocalTime(message, requestListener);
        } else {
            return sendMeshMessage(message, requestListener);
        }
    }

    public boolean sendMeshMessage(MeshMessage message, BleRequestListener requestListener) {
        List<Integer> addresses = new ArrayList<>();
        addresses.add(message.getDestinationAddress());
        return sendMeshMessage(message, addresses, requestListener);
    }

    public boolean sendMeshMessage(MeshMessage message, List<Integer> messagAddresses, BleRequestListener requestListener) {
        try {
            // Params are logged as hex bytes, so {1, -1} becomes "0x01, 0xFF, "; any formatting
            // error is swallowed so logging never blocks the send.
            StringBuilder builder = new StringBuilder();
            if(message.getParams() != null) {
                for (byte i : message.getParams()) {
                    builder.append(String.format("0x%02X, ",  i));
                }
            }

            app.log.AppLog.debugToFile("BLE_SEND", "===========================\n" +
                    "发送蓝牙通信: " + message.getClass().getSimpleName() + "\n" +
                    "OpCode: " + String.format("0x%04X", message.getOpcode()) + "\n" +
                    "设备地址: " + String.format("0x%04X", message.getDestinationAddress()) + "\n" +
                    "请求参数: " + builder + "\n" +
                    "===========================");
        } catch (Exception e) {
        }


        if (requestListener != null) {
            // The listener is filed under every given address and the expected response opcode; a
            // later request to the same address with the same response opcode replaces the earlier
            // listener.
            for (Integer key : messagAddresses) {
                Map<Integer, BleRequestListener> listenerMap = new HashMap<>();
                if (mBLERequestListener.containsKey(key)) {
                    listenerMap = mBLERequestListener.get(key);
                }
                listenerMap.put(message.getResponseOpcode(), requestListener);
                mBLERequestListener.put(key, listenerMap);
            }
        }
        
        // Listeners are registered before sending, so a reply arriving quickly still finds them.
        boolean success = MeshService.getInstance().sendMeshMessage(message);

        if (!success && requestListener != null) {
            // On refusal the listener gets error code 2 but stays in the table until a matching
            // reply, a failure event or removeAllSendMessageListener.
            requestListener.onError(new BleError(2, "mesh message send fail: busy", message.getDestinationAddress()));
        }
        return success;
    }

    public void getDeviceCompositionData(int address) {
        CompositionDataGetMessage configCompositionDataGet = new CompositionDataGetMessage(address);
        sendMeshMessageWithLocalTime(configCompositionDataGet);
    }

    public void getDeviceCompositionData(int address, BleRequestListener requestListener) {
        CompositionDataGetMessage configCompositionDataGet = new CompositionDataGetMessage(address);
        sendMeshMessageWithLocalTime(configCompositionDataGet, requestListener);
    }

    public boolean kickOut(int address, BleRequestListener requestListener) {
        // When the NodeResetStatusMessage reply is passed to onDeviceResponseEvent, the node is
        // also removed from meshInfo.
        NodeResetMessage nodeResetMessage = new NodeResetMessage(address);
        return sendMeshMessageWithLocalTime(nodeResetMessage, requestListener);
    }

    public void stopGattOta() {
        MeshService.getInstance().stopGattOta();
    }

    public void stopScan() {
        app.log.AppLog.debugToFile("[GATT_DEBUG]", "停止扫描");
        MeshService.getInstance().stopScan();
    }

    /**
     * 处理设备状态通知：更新开关状态，设备重置时自动移除节点，并回调对应的请求监听。
     *
     * @param logVisible 状态通知事件
     */
    public void onDeviceResponseEvent(StatusNotificationEvent logVisible) {
        NotificationMessage notificationMessage = logVisible.getNotificationMessage();
        StatusMessage statusMessage = notificationMessage.getStatusMessage();
        // The code allows a null opcode; in that case no listener is matched below.
        Opcode opcode = Opcode.valueOf(notificationMessage.getOpcode());
        if(statusMessage != null) {
            if (notificationMessage.getStatusMessage() instanceof OnOffStatusMessage) {
                OnOffStatusMessage onOffStatusMessage = (OnOffStatusMessage) statusMessage;
                // When isComplete is true the target state is stored, otherwise the present one;
                // every node with the source address is updated.
                byte ononoffStatus = onOffStatusMessage.isComplete() ? onOffStatusMessage.getTargetOnOff() : onOffStatusMessage.getPresentOnOff();
                for (NodeInfo nodeItem : meshInfo.nodes) {
                    if (nodeItem.meshAddress == notificationMessage.getSrc()) {
                        nodeItem.setOnOff(ononoffStatus);
                    }
                }
            }

            //save mesh address
            statusMessage.setMeshAddress(notificationMessage.getSrc());
            statusMessage.setDstAddress(notificationMessage.getDst());

            // The device has been deleted.
            if (logVisible.getType().equals(NodeResetStatusMessage.class.getName())) {
                removeDeviceAuto(statusMessage.getMeshAddress());
            }

            // Listeners are looked up by the replying node's address, so a reply matches only if
            // its source equals an address the request was filed under.
            if (mBLERequestListener.containsKey(notificationMessage.getSrc())) {
                Map<Integer, BleRequestListener> listenerMap = mBLERequestListener.get(notificationMessage.getSrc());
                if (opcode != null && listenerMap.containsKey(opcode.value)) {
                    BleRequestListener requestMessageListener = listenerMap.get(opcode.value);
                    // Removed before onResponse runs, so each listener resolves once, and a new
                    // request with the same opcode made inside the callback is not removed by this
                    // line.
                    listenerMap.remove(opcode.value);
                    mBLERequestListener.put(notificationMessage.getSrc(), listenerMap);
                    requestMessageListener.onResponse(statusMessage);
                }
            }
        }
    }

    public void onSendMessageFail(BLESendMessageFailEvent event) {
        if(mBLERequestListener.containsKey(event.getAddress())) {
            Map<Integer, BleRequestListener> listenerMap = mBLERequestListener.get(event.getAddress());
            // A match gets error code 3 and is removed from the table; other listeners of that
            // address stay.
            if (listenerMap.containsKey(event.getOpCode())) {
                BleRequestListener requestMessageListener = listenerMap.get(event.getOpCode());
                listenerMap.remove(event.getOpCode());
                mBLERequestListener.put(event.getAddress(), listenerMap);

                requestMessageListener.onError(new BleError(3, "当前请求超时", event.getAddress()));
            }
        } else {
            // Absent entries are logged except for address 65535.
            if(event.getAddress() != 65535) {
                app.log.AppLog.debugToFile("BLEManager", "mBLERequestListener: 中无[ " + event.getAddress() + " ]相关信息");
            }
        }
    }

    /**
     * Remove devices from the current mesh network
     *
     * @param address User mesh device address
     */
    private void removeDeviceAuto(int address) {
        // Removes from MeshService first, then from meshInfo and its saved copy; a failure at any
        // step is only logged, and earlier steps stay done.
        try {
            // 删除本地内存信息
            MeshService.getInstance().removeDevice(address);
            // 删除 DB
            BLEManager.INSTANCE.getMeshInfo().removeDeviceByMeshAddress(address);
            BLEManager.INSTANCE.getMeshInfo().saveOrUpdate(BLEManager.INSTANCE.getApplication());
            app.log.AppLog.debugToFile("BLE_KICKOUT", address + " AUTO解绑成功");
        } catch (Exception e) {
            app.log.AppLog.debugToFile("BLE_KICKOUT", address + " AUTO解绑异常" + e.getMessage());
        }
    }


    /**
     * Same steps as removeDeviceAuto; only the log text differs.
     */
    public void removeDevice(int address) {
        try {
            // 删除本地内存信息
            MeshService.getInstance().removeDevice(address);
            // 删除 DB
            BLEManager.INSTANCE.getMeshInfo().removeDeviceByMeshAddress(address);
            BLEManager.INSTANCE.getMeshInfo().saveOrUpdate(BLEManager.INSTANCE.getApplication());
            app.log.AppLog.debugToFile("BLE_KICKOUT", address + " 解绑成功");
        } catch (Exception e) {
            app.log.AppLog.debugToFile("BLE_KICKOUT", address + " 解绑异常" + e.getMessage());
        }
    }

    public void onAutoConnectSuccessInBind() {
        MeshService.getInstance().autoConnect();
    }

    /**
     * Execute binding action for new devices on the network.
     *
     * @param provisionEvent provisionEvent object for newly added devices
     */
    public void startBinding(Context context, ProvisioningEvent provisionEvent, NodeInfo nodeInfo) {
        ProvisioningDevice remoteDevice = provisionEvent.getProvisioningDevice();

        // 元素个数
        int ele = remoteDevice.getDeviceCapability().eleNum;
        // The element count from the provisioning capability is stored on the node and used as the
        // step for the next address.
        nodeInfo.elementCnt = ele;
        byte eleCount = (byte) ele;
        nodeInfo.deviceKey = remoteDevice.getDeviceKey();
        // The node is inserted before provisionIndex moves, so it keeps the address it was
        // provisioned with.
        BLEManager.INSTANCE.getMeshInfo().insertDevice(nodeInfo);

        // Advances provisionIndex by the element count until a free address is found, wrapping
        // past 0x6FFF to 1. Example with eleCount 2: 0x6FFE becomes 0x7000, too high, so 1; if 1
        // is in userMeshId the next pass gives 3.
        while (true) {
            BLEManager.INSTANCE.getMeshInfo().provisionIndex += eleCount;
            if (BLEManager.INSTANCE.getMeshInfo().provisionIndex > BLE_BIND_MAX_MESH_ID) {
                BLEManager.INSTANCE.getMeshInfo().provisionIndex = 1;
            }

            if (!userMeshId.contains(BLEManager.INSTANCE.getMeshInfo().provisionIndex)) {
                break;
            }
        }

        // Saves both the new node and the advanced provisionIndex.
        BLEManager.INSTANCE.getMeshInfo().saveOrUpdate(context);
        nodeInfo.setDefaultBind(false);

        int appKeyIndex = BLEManager.INSTANCE.getMeshInfo().getDefaultAppKeyIndex();
        BindingDevice bindingDevice = new BindingDevice(nodeInfo.meshAddress, nodeInfo.deviceUUID, appKeyIndex);
        bindingDevice.setDefaultBound(false);
        // Binding runs over the GATT link only, using the network's default app key index.
        bindingDevice.setBearer(BindingBearer.GattOnly);
        MeshService.getInstance().startBinding(new BindingTask(bindingDevice)); // 执行绑定
    }

    public void startGattOta(OtaParams otaParams) {
        MeshService.getInstance().startGattOta(new GattOtaTask(otaParams));
    }

    /**
     * Start scanning and acquire AdvertisementDevice information.
     *
     * @param timeout scan timeout in milliseconds
     */
    public void startScan(long timeout) {
        ScanTask scanTask = ScanTask.create(false, false);
        scanTask.setTimeout(timeout);
        MeshService.getInstance().startScan(scanTask);
    }

    public void startScan() {
        // Pending connect attempts are dropped before scanning; tryConnect also returns early
        // while MODE_SCAN is active.
        mainHandler.removeCallbacksAndMessages(null);
        startScan(BLE_SCAN_TIME_OUT);
    }

    /**
     * New devices connect and execute configuration application methods in the network.
     *
     * @param advertisementDevice Scanned device information for connection
     * @param nodeInfo            nodeInfo to be created
     */
    public boolean startProvisioning(Context context, AdvertisingDevice advertisementDevice, NodeInfo nodeInfo) {
        // The node's meshAddress, which getNodeInfoWithAdvertising takes from provisionIndex,
        // becomes the address the device is provisioned with.
        ProvisioningDevice provisionDevice = new ProvisioningDevice(
                advertisementDevice.device, nodeInfo.deviceUUID, nodeInfo.meshAddress);

        // With OOB enabled, a fresh OOBPair is recorded for this UUID first, so the lookup below
        // can find it.
        if (!AppPrefs.isNoOob()) {
            updateDeviceOOB(nodeInfo.deviceUUID);
        }

        byte[] deviceOob = meshInfo.getOOBByDeviceUUID(nodeInfo.deviceUUID);
        if (deviceOob != null) {
            provisionDevice.setAuthValue(deviceOob);
        } else {
            // With no stored OOB for the UUID, the device falls back to no-OOB only when AppPrefs
            // says so.
            provisionDevice.setAutoUseNoOOB(AppPrefs.isNoOob());
        }

        ProvisionTask provisionTask = new ProvisionTask(provisionDevice);
        return MeshService.getInstance().startProvisioning(provisionTask);
    }

    /**
     * 为设备 UUID 生成 OOB 配对信息
     *
     * @param uuid device uuid
     * @return OOB info
     */
    public OOBPair getOOBPair(byte[] uuid) {
        OOBPair oobPair = new OOBPair();
        oobPair.timestamp = System.currentTimeMillis();
        oobPair.oob = getOob();
        oobPair.deviceUUID = uuid;
        return oobPair;
    }

    // OOB
    public byte[] getOob() {
        return oob;
    }

    public void updateDeviceOOB(byte[] uuid) {
        OOBPair oobPair = getOOBPair(uuid);
        // Each call appends a new pair, even for a UUID that already has one, and saves the list
        // at once.
        getMeshInfo().oobPairs.add(oobPair);
        getMeshInfo().saveOrUpdate(mApplication);
    }

    public void stopHandler() {
        // directlyCheckHandler is not cleared here, so a pending 15 s direct-connect timeout can
        // still fire.
        mainHandler.removeCallbacksAndMessages(null);
        checkHandler.removeCallbacksAndMessages(null);
    }

    public MeshStorage exportBLEConfigJMeshStorage() {
        return MeshStorageService.meshToJson(getMeshInfo(), AppPrefs.getDeviceName());
    }

    public MeshStorage updateExportBLEConfigNodesMeshStorage(MeshStorage meshStorage) {
        List<MeshStorage.Node> newNodes = meshStorage.nodes;
        DaoUtilsStore daoUtils = DaoUtilsStore.getInstance();
        // Appends one node per supported device row to the list already in meshStorage; rows of
        // other types are skipped and nothing is matched against nodes already present.
        for (Object o : daoUtils.getAllDevice()) {
            if (o instanceof CurtainTable) {//窗帘
                CurtainTable mData = (CurtainTable) o;
                // The mesh id is written as four uppercase hex digits, so 18 becomes "0012".
                newNodes.add(new MeshStorage.Node(mData.getMac_addr(), mData.getUUID(), String.format("%04X", mData.getMesh_id()), mData.getDeviceKey()));
            } else if (o instanceof TableLampTable) { // 桌灯
                TableLampTable mData = (TableLampTable) o;
                newNodes.add(new MeshStorage.Node(mData.getMac_addr(), mData.getUUID(), String.format("%04X", mData.getMesh_id()), mData.getDeviceKey()));
            } else if (o instanceof OthreLightTable) { //其他灯全部
                OthreLightTable mData = (OthreLightTable) o;
                newNodes.add(new MeshStorage.Node(mData.getMac_addr(), mData.getUUID(), String.format("%04X", mData.getMesh_id()), mData.getDeviceKey()));
            } else if (o instanceof RelaySwitchTable) { //中继开关
                RelaySwitchTable mData = (RelaySwitchTable) o;
                newNodes.add(new MeshStorage.Node(mData.getMac_addr(), mData.getUUID(), String.format("%04X", mData.getMesh_id()), mData.getDeviceKey()));
            } else if (o instanceof RelayUnitTable) { //中继单元
                RelayUnitTable mData = (RelayUnitTable) o;
                newNodes.add(new MeshStorage.Node(mData.getMac_addr(), mData.getUUID(), String.format("%04X", mData.getMesh_id()), mData.getDeviceKey()));
            } else if (o instanceof SmartPanelTable) { // 智能面板
                SmartPanelTable mData = (SmartPanelTable) o;
                newNodes.add(new MeshStorage.Node(mData.getMac_addr(), mData.getUUID(), String.format("%04X", mData.getMesh_id()), mData.getDeviceKey()));
            } else if (o instanceof SceneSwitchTable) { // 情景开关
                SceneSwitchTable mData = (SceneSwitchTable) o;
                newNodes.add(new MeshStorage.Node(mData.getMac_addr(), mData.getUUID(), String.format("%04X", mData.getMesh_id()), mData.getDeviceKey()));
            } else if (o instanceof GateWayTable) { // 网关
                GateWayTable mData = (GateWayTable) o;
                // The gateway keeps its mesh id as a decimal string, so it is parsed first; a
                // non-numeric value throws NumberFormatException.
                newNodes.add(new MeshStorage.Node(mData.getMac_addr(), mData.getUUID(), String.format("%04X", Integer.parseInt(mData.getMesh_id())), mData.getDeviceKey()));
            }
        }
        meshStorage.nodes = newNodes;
        return meshStorage;
    }

    /**
     * 导入外部组网配置 JSON；导入失败时新建组网信息。
     */
    public void importConfigJson(String content) {
        MeshInfo root = getMeshInfo();
        MeshInfo newMeshInfo = null;
        try {
            // importExternal receives the current network as a base; an exception is printed and
            // treated like a null result.
            newMeshInfo = MeshStorageService.getInstance().importExternal(content, root);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (newMeshInfo == null) {
            app.log.AppLog.debugToFile("[GATT_DEBUG]", "配置中组网信息为空, 需要重写构建组网信息(importConfigJson)");
            newMeshInfo = MeshInfo.createNewMesh();
        }

        newMeshInfo.saveOrUpdate(getApplication());
        // MeshService is idled before the network is swapped and set up again with the new
        // configuration.
        MeshService.getInstance().idle(true);
        meshInfo = newMeshInfo;
        MeshConfiguration config = meshInfo.convertToConfiguration();
        MeshService.getInstance().setupMeshNetwork(config);
    }

    public NodeInfo getNodeByUUID(byte[] uuid) {
        for (NodeInfo nodeInfo : getMeshInfo().nodes) {
            // UUIDs are compared by content; the first match is returned, or null when none
            // matches.
            if (ByteUtils.bytesEqual(uuid, nodeInfo.deviceUUID)) {
                return nodeInfo;
            }
        }
        return null;
    }

    public NodeInfo getNodeInfoWithAdvertising(AdvertisingDevice advertisingDevice) {
        NodeInfo nodeInfo = new NodeInfo();
        byte[] serviceData = AdvertisingParser.getServiceData(advertisingDevice.scanRecord, true);
        // Absent or short service data yields an empty NodeInfo rather than null, so callers must
        // check its fields.
        if (serviceData == null || serviceData.length < 16) {
            LogUtil.log("serviceData error", 4);
            return nodeInfo;
        } else {
            byte[] uuid = new byte[16];
            // The first 16 bytes of the service data are taken as the device UUID.
            System.arraycopy(serviceData, 0, uuid, 0, 16);
            int meshAddress = BLEManager.INSTANCE.getMeshInfo().provisionIndex;
            // A provisionIndex of -1 also yields an incomplete node, here without UUID or MAC.
            if (meshAddress == -1) {
                return nodeInfo;
            }

            nodeInfo.meshAddress = meshAddress;
            nodeInfo.deviceUUID = uuid;
            nodeInfo.macAddress = advertisingDevice.device.getAddress();

            if (nodeInfo.deviceUUID != null && nodeInfo.deviceUUID.length > 0) {
                // %04X formats a byte as unsigned (-1 becomes 00FF), so each parse gives 0–255;
                // cid is bytes 13 and 12 read little-endian, so 0x11 at 12 and 0x02 at 13 give
                // 0x0211 = 529.
                int highByteInt = Integer.parseInt(String.format("%04X", nodeInfo.deviceUUID[13]), 16);
                int lowByteInt = Integer.parseInt(String.format("%04X", nodeInfo.deviceUUID[12]), 16);
                int result = highByteInt * 256 + lowByteInt;
                nodeInfo.cid = result;
            }

            return nodeInfo;
        }
    }

    /**
     * 设置Mesh网络当前的登陆状态
     */
    public void setMeshIsLogin(boolean isLogin) {
        // While paused every login change is ignored, including the stored flag itself.
        if (isPause.get()) {
            app.log.AppLog.debugToFile("[GATT_DEBUG]", "当前为BLE连接暂停模式(setMeshIsLogin)");
            return;
        }
        app.log.AppLog.debugToFile("[GATT_DEBUG]", "meshIsLogin: " + isLogin);
        app.log.AppLog.debugToFile("[GATT_DEBUG]", "getCurrentMode(): " + getCurrentMode());
        meshIsLogin = isLogin;
        if (isLogin) {
            // 如果已登陆，不再进行检测
            checkHandler.removeCallbacksAndMessages(null);
            // In direct mode the queue is kept and a check is queued at once so
            // directlyConnectCheck reports the result; otherwise pending connect attempts are
            // dropped.
            if (TextUtils.isEmpty(directlyMac)) {
                mainHandler.removeCallbacksAndMessages(null);
            } else {
                mainHandler.sendEmptyMessage(HANDLER_BLE_TRY_CONNECT_DIRECTLY);
            }
            // Scores the newly linked node and saves the new ranking.
            deviceIsConnect();
        } else {
            if (getCurrentMode() != MeshController.Mode.MODE_DB_INFO_CONNECT) { // 只有在正常连接状态下才去重连
                return;
            }

            // With a direct target, a disconnect leaves the direct retry chain running instead of
            // restarting normal reconnects.
            if (TextUtils.isEmpty(directlyMac)) {
                // 如果断开连接，马上重新连接
                checkHandler.removeCallbacksAndMessages(null);
                mainHandler.removeCallbacksAndMessages(null);
                directlyCount = 0;
                // Retries with the existing candidate list right away and restarts the 60 s
                // heartbeat that the login stopped.
                mainHandler.sendEmptyMessage(HANDLER_BLE_TRY_CONNECT);
                checkHandler.sendEmptyMessageDelayed(HANDLER_BLE_CLEAR, tryConnectClear);
            }
        }
    }

    /**
     * 设置Mesh网络当前的登陆状态， 强制重置为没有登陆。
     */
    public void setMeshIsLoginDisconnect() {
        // Clears the flag directly, skipping the pause check and reconnect logic of
        // setMeshIsLogin.
        meshIsLogin = false;
    }

    /**
     * 以“GATT未连接”错误回调所有等待中的请求。
     */
    public void sendFailAllMessage() {
        for (Map.Entry<Integer, Map<Integer, BleRequestListener>> entry : mBLERequestListener.entrySet()) {
            for (Map.Entry<Integer, BleRequestListener> entryint : entry.getValue().entrySet()) {
                // Each pending listener gets error code 4 with its address; the entries stay
                // registered until removeAllSendMessageListener clears them.
                entryint.getValue().onError(new BleError(4, "GATT未连接", entry.getKey()));
            }
        }
    }

    public MeshController.Mode getCurrentMode() {
        return MeshService.getInstance().getCurrentMode();
    }

    /**
     * 清空所有通过 sendMeshMessage 登记的请求回调
     */
    public void removeAllSendMessageListener() {
        app.log.AppLog.debugToFile("BLEManager", "removeAllSendMessageListener -> 清空所有通过sendMessage发送的信息的listener");
        mBLERequestListener.clear();
    }

    private void initOOb() {
        // The hex string from PSecurity is converted to raw bytes and kept in oob for getOOBPair.
        String oobInfo = PSecurity.INSTANCE.getOobInfo();

        oob = ByteUtils.hexStringToBytes(oobInfo);
    }
}
