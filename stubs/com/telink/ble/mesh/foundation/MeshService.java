package com.telink.ble.mesh.foundation;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.telink.ble.mesh.core.ble.GattConnection;
import com.telink.ble.mesh.core.message.MeshMessage;
import com.telink.ble.mesh.core.message.NotificationMessage;
import com.telink.ble.mesh.core.message.StatusMessage;
import com.telink.ble.mesh.core.networking.AccessType;
import com.telink.ble.mesh.entity.AdvertisingDevice;
import com.telink.ble.mesh.entity.BindingDevice;
import com.telink.ble.mesh.entity.DeviceCapability;
import com.telink.ble.mesh.entity.ProvisioningDevice;
import com.telink.ble.mesh.foundation.event.BLESendMessageFailEvent;
import com.telink.ble.mesh.foundation.event.BindingEvent;
import com.telink.ble.mesh.foundation.event.BluetoothEvent;
import com.telink.ble.mesh.foundation.event.GattOtaEvent;
import com.telink.ble.mesh.foundation.event.MeshEvent;
import com.telink.ble.mesh.foundation.event.NetworkInfoUpdateEvent;
import com.telink.ble.mesh.foundation.event.ProvisioningEvent;
import com.telink.ble.mesh.foundation.event.ScanEvent;
import com.telink.ble.mesh.foundation.event.StatusNotificationEvent;
import com.telink.ble.mesh.simulation.SimulatedDevice;
import com.telink.ble.mesh.simulation.SimulatedMesh;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mesh.BindingTask;
import mesh.GattOtaTask;
import mesh.MeshStateCallback;
import mesh.ProvisionTask;
import mesh.ScanTask;

/**
 * Stand-in for the Telink BLE mesh SDK's MeshService, the app's single entry into the mesh: it
 * scans, provisions, binds, keeps the direct link and sends messages. Behind it is a simulated
 * mesh (see SimulatedMesh): the devices found, provisioned and addressed are simulated devices
 * that keep their own state and answer from it. Every event goes to the EventHandler given to
 * init (the application), which delivers it on the main thread; all simulated radio work runs on
 * the main looper too, after short delays like a real link.
 */
public class MeshService implements GattConnection.LinkListener {

    /**
     * Time a device takes to answer a message, in ms.
     */
    private static final long REPLY_DELAY = 40;

    /**
     * Time after which an awaited reply counts as missing, in ms.
     */
    private static final long REPLY_TIMEOUT = 3000;

    private static final long CONNECT_DELAY = 300;

    private static final long PROVISION_DELAY = 600;

    private static final long BIND_DELAY = 400;

    private static final long OTA_STEP_DELAY = 200;

    private static final int OTA_STEPS = 10;

    private static final MeshService INSTANCE = new MeshService();

    private final SecureRandom random = new SecureRandom();

    private Context context;

    private EventHandler eventHandler;

    private Handler handler;

    private MeshConfiguration configuration;

    private MeshController.Mode mode = MeshController.Mode.MODE_IDLE;

    private MeshStateCallback meshStateCallback;

    private GattConnection gattConnection;

    /**
     * Unicast address of the node at the other end of the direct link, 0 when none is logged in.
     */
    private int directAddress = 0;

    /**
     * Replies awaited, as "address:opcode".
     */
    private final Set<String> awaitedReplies = new HashSet<>();

    /**
     * Scan, provisioning, binding and OTA steps still to run; cancelled together by idle.
     */
    private final Object actionToken = new Object();

    private MeshService() {
    }

    public static MeshService getInstance() {
        return INSTANCE;
    }

    /**
     * @param context      the application context
     * @param eventHandler where events go (the application)
     */
    public void init(Context context, EventHandler eventHandler) {
        this.context = context;
        this.eventHandler = eventHandler;
        this.handler = new Handler(Looper.getMainLooper());
        if (this.gattConnection == null) {
            this.gattConnection = new GattConnection(this);
        }
        SimulatedMesh.get().attach(context);
    }

    /**
     * Sets the network to work in: keys, IV index, sequence number and this phone's address.
     */
    public void setupMeshNetwork(MeshConfiguration configuration) {
        this.configuration = configuration;
    }

    public void setMeshStateCallback(MeshStateCallback meshStateCallback) {
        this.meshStateCallback = meshStateCallback;
    }

    /**
     * Reports the adapter's present state as a BluetoothEvent.
     */
    public void checkBluetoothState() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        int state = adapter == null ? BluetoothAdapter.STATE_OFF : adapter.getState();
        raise(new BluetoothEvent(this, BluetoothEvent.EVENT_TYPE_BLUETOOTH_STATE_CHANGE, state));
    }

    /**
     * Turns the adapter on and reports it.
     */
    public void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
        raise(new BluetoothEvent(this, BluetoothEvent.EVENT_TYPE_BLUETOOTH_STATE_CHANGE, BluetoothAdapter.STATE_ON));
    }

    public MeshController.Mode getCurrentMode() {
        return mode;
    }

    public void setCurrentMode(MeshController.Mode mode) {
        if (this.mode == MeshController.Mode.MODE_SCAN && mode != MeshController.Mode.MODE_SCAN) {
            cancelActions();
        }
        changeMode(mode);
    }

    private void changeMode(MeshController.Mode mode) {
        this.mode = mode;
        if (meshStateCallback != null) {
            meshStateCallback.onModeChanged(mode.name());
        }
    }

    public GattConnection getGattConnection() {
        return gattConnection;
    }

    /**
     * @return true while the direct link is up and logged in to a node of the network
     */
    public boolean isGattConnected() {
        return gattConnection != null && gattConnection.isConnected() && directAddress != 0;
    }

    /**
     * @return the Bluetooth address at the other end of the direct link, null if none
     */
    public String getCurDeviceMac() {
        return gattConnection == null ? null : gattConnection.getMacAddress();
    }

    /**
     * @return unicast address of the node the phone is linked to, 0 if none
     */
    public int getDirectConnectedNodeAddress() {
        return directAddress;
    }

    /**
     * Stops whatever runs (scan, provisioning, binding, OTA) and, if asked, drops the link.
     */
    public void idle(boolean disconnect) {
        cancelActions();
        changeMode(MeshController.Mode.MODE_IDLE);
        if (disconnect && gattConnection != null) {
            gattConnection.disconnect();
        }
    }

    /**
     * Forgets a node of the network (its device key).
     */
    public void removeDevice(int meshAddress) {
        if (configuration != null) {
            configuration.deviceKeyMap.remove(meshAddress);
        }
    }

    /**
     * Opens the direct link to a node of the network (in MODE_DB_INFO_CONNECT); logged in, it
     * raises EVENT_TYPE_AUTO_CONNECT_LOGIN. A device out of range or outside the network leaves the
     * link disconnected.
     */
    public void connect(BluetoothDevice device) {
        if (handler == null || device == null || gattConnection.getConnectionState() != android.bluetooth.BluetoothProfile.STATE_DISCONNECTED) {
            return;
        }
        final String mac = device.getAddress();
        gattConnection.setConnecting(mac);
        handler.postAtTime(() -> {
            SimulatedDevice target = SimulatedMesh.get().findByMac(mac);
            if (target == null || !inNetwork(target)) {
                gattConnection.setConnectFailed();
                return;
            }
            gattConnection.setConnected(mac);
            login(target);
        }, actionToken, android.os.SystemClock.uptimeMillis() + CONNECT_DELAY);
    }

    /**
     * Returns to MODE_DB_INFO_CONNECT after binding; a link to a bound node logs in.
     */
    public void autoConnect() {
        changeMode(MeshController.Mode.MODE_DB_INFO_CONNECT);
        if (gattConnection != null && gattConnection.isConnected()) {
            SimulatedDevice target = SimulatedMesh.get().findByMac(gattConnection.getMacAddress());
            if (target != null && inNetwork(target)) {
                login(target);
            }
        }
    }

    private void login(SimulatedDevice target) {
        directAddress = target.getUnicastAddress();
        raise(new MeshEvent(this, MeshEvent.EVENT_TYPE_AUTO_CONNECT_LOGIN, "login " + target.mac));
    }

    private boolean inNetwork(SimulatedDevice device) {
        return configuration != null && device.isProvisioned() && device.isAppKeyBound()
                && Arrays.equals(networkKeyOf(device), configuration.networkKey);
    }

    private static byte[] networkKeyOf(SimulatedDevice device) {
        return device.getNetworkKey();
    }

    @Override
    public void onLinkDown(String mac) {
        directAddress = 0;
        raise(new MeshEvent(this, MeshEvent.EVENT_TYPE_DISCONNECTED, "link down " + mac));
    }

    /**
     * Sends a message into the mesh over the direct link.
     *
     * @return false when there is no logged-in link or no network
     */
    public boolean sendMeshMessage(MeshMessage message) {
        if (configuration == null || handler == null || !isGattConnected()) {
            return false;
        }
        final int src = configuration.localAddress;
        final int dst = message.getDestinationAddress();
        final int opcode = message.getOpcode();
        final int responseOpcode = message.getResponseOpcode();
        byte[] built = message.getParams();
        final byte[] params = built == null ? new byte[0] : built.clone();
        if (message.getTidPosition() >= 0 && message.getTidPosition() < params.length) {
            params[message.getTidPosition()] = (byte) message.getTid();
        }
        final boolean deviceKeyAccess = message.getAccessType() == AccessType.DEVICE;

        configuration.sequenceNumber++;
        raise(new NetworkInfoUpdateEvent(this, NetworkInfoUpdateEvent.EVENT_TYPE_NETWORKD_INFO_UPDATE,
                configuration.sequenceNumber, configuration.ivIndex));

        final String awaited = dst + ":" + responseOpcode;
        if (responseOpcode != MeshMessage.OPCODE_INVALID) {
            synchronized (awaitedReplies) {
                awaitedReplies.add(awaited);
            }
            handler.postDelayed(() -> {
                boolean missing;
                synchronized (awaitedReplies) {
                    missing = awaitedReplies.remove(awaited);
                }
                if (missing) {
                    raise(new BLESendMessageFailEvent(this, BLESendMessageFailEvent.EVENT_TYPE_SEND_MESSAGE_FAIL,
                            dst, responseOpcode));
                }
            }, REPLY_TIMEOUT);
        }

        handler.postDelayed(() -> deliver(src, dst, opcode, params, deviceKeyAccess), REPLY_DELAY);
        return true;
    }

    private void deliver(int src, int dst, int opcode, byte[] params, boolean deviceKeyAccess) {
        if (configuration == null) {
            return;
        }
        SimulatedMesh mesh = SimulatedMesh.get();
        List<SimulatedDevice> receivers = mesh.receivers(dst, configuration.networkKey);
        for (SimulatedDevice device : receivers) {
            // application messages need the app key bound; device key messages only the node
            if (!deviceKeyAccess && !device.isAppKeyBound()) {
                continue;
            }
            SimulatedDevice.Reply reply = device.handle(opcode, params, SimulatedMesh.cid());
            // a reply to a unicast message comes from the addressed element
            int replySrc = (dst & 0x8000) == 0 ? dst : device.getUnicastAddress();
            if (reply != null) {
                NotificationMessage notification = new NotificationMessage(replySrc, src, reply.opcode, reply.params);
                synchronized (awaitedReplies) {
                    awaitedReplies.remove(replySrc + ":" + reply.opcode);
                }
                StatusMessage status = notification.getStatusMessage();
                String type = status == null
                        ? StatusNotificationEvent.EVENT_TYPE_NOTIFICATION_MESSAGE_UNKNOWN
                        : status.getClass().getName();
                raise(new StatusNotificationEvent(this, type, notification));
            }
            if (device.isResetPending()) {
                boolean wasDirect = device.mac.equalsIgnoreCase(getCurDeviceMac());
                device.factoryReset();
                if (wasDirect) {
                    gattConnection.disconnect();
                }
            }
        }
        mesh.save();
    }

    /**
     * Scans for unprovisioned devices; each one found raises EVENT_TYPE_DEVICE_FOUND, the end of
     * the scan EVENT_TYPE_SCAN_TIMEOUT.
     */
    public void startScan(final ScanTask scanTask) {
        if (handler == null) {
            return;
        }
        cancelActions();
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            raise(new ScanEvent(this, ScanEvent.EVENT_TYPE_SCAN_FAIL, null));
            return;
        }
        changeMode(MeshController.Mode.MODE_SCAN);
        final int cid = SimulatedMesh.cid();
        long at = android.os.SystemClock.uptimeMillis();
        int rssi = -45;
        for (final SimulatedDevice device : SimulatedMesh.get().getDevices()) {
            if (device.isProvisioned() != scanTask.isProvisioned()) {
                continue;
            }
            at += 150;
            final int deviceRssi = rssi;
            rssi -= 4;
            handler.postAtTime(() -> {
                if (mode != MeshController.Mode.MODE_SCAN) {
                    return;
                }
                BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.mac);
                raise(new ScanEvent(this, ScanEvent.EVENT_TYPE_DEVICE_FOUND,
                        new AdvertisingDevice(bluetoothDevice, deviceRssi, device.getScanRecord(cid))));
                if (scanTask.isSingle()) {
                    stopScan();
                }
            }, actionToken, at);
        }
        handler.postAtTime(() -> {
            if (mode == MeshController.Mode.MODE_SCAN) {
                changeMode(MeshController.Mode.MODE_IDLE);
                raise(new ScanEvent(this, ScanEvent.EVENT_TYPE_SCAN_TIMEOUT, null));
            }
        }, actionToken, android.os.SystemClock.uptimeMillis() + scanTask.getTimeout());
    }

    public void stopScan() {
        if (mode == MeshController.Mode.MODE_SCAN) {
            cancelActions();
            changeMode(MeshController.Mode.MODE_IDLE);
        }
    }

    /**
     * Provisions one device into the network: drops the present link, links to the device and gives
     * it its unicast address and keys. Raises EVENT_TYPE_PROVISION_SUCCESS (with the device key and
     * element count filled in) or EVENT_TYPE_PROVISION_FAIL.
     *
     * @return false while another provisioning runs or without a network
     */
    public boolean startProvisioning(ProvisionTask task) {
        if (handler == null || configuration == null || mode == MeshController.Mode.MODE_PROVISION) {
            return false;
        }
        cancelActions();
        changeMode(MeshController.Mode.MODE_PROVISION);
        if (gattConnection.isConnected()) {
            gattConnection.disconnect();
        }
        final ProvisioningDevice provisioningDevice = task.getProvisioningDevice();
        final String mac = provisioningDevice.getBluetoothDevice().getAddress();
        gattConnection.setConnecting(mac);
        handler.postAtTime(() -> {
            SimulatedDevice device = SimulatedMesh.get().findByMac(mac);
            String failure = null;
            if (device == null) {
                failure = "device not found";
            } else if (device.isProvisioned()) {
                failure = "device already provisioned";
            } else if (!Arrays.equals(device.getUuid(SimulatedMesh.cid()), provisioningDevice.getDeviceUUID())) {
                failure = "device uuid mismatch";
            } else if (SimulatedMesh.oob() != null && provisioningDevice.getAuthValue() != null
                    && !Arrays.equals(SimulatedMesh.oob(), provisioningDevice.getAuthValue())) {
                failure = "confirm check fail";
            } else if (SimulatedMesh.oob() != null && provisioningDevice.getAuthValue() == null
                    && !provisioningDevice.isAutoUseNoOOB()) {
                failure = "static oob required";
            }
            if (failure != null) {
                gattConnection.setConnectFailed();
                changeMode(MeshController.Mode.MODE_IDLE);
                raise(new ProvisioningEvent(this, ProvisioningEvent.EVENT_TYPE_PROVISION_FAIL, provisioningDevice, failure));
                return;
            }
            byte[] deviceKey = new byte[16];
            random.nextBytes(deviceKey);
            int address = provisioningDevice.getUnicastAddress();
            device.provision(address, deviceKey, configuration.networkKey);
            SimulatedMesh.get().save();
            configuration.deviceKeyMap.put(address, deviceKey);
            provisioningDevice.setDeviceKey(deviceKey);
            provisioningDevice.setDeviceCapability(new DeviceCapability(device.eleNum));
            gattConnection.setConnected(mac);
            raise(new ProvisioningEvent(this, ProvisioningEvent.EVENT_TYPE_PROVISION_SUCCESS, provisioningDevice, "success"));
        }, actionToken, android.os.SystemClock.uptimeMillis() + PROVISION_DELAY);
        return true;
    }

    /**
     * Binds the app key to a newly provisioned node over the link left by provisioning. Raises
     * EVENT_TYPE_BIND_SUCCESS, or EVENT_TYPE_BIND_FAIL and drops that link.
     */
    public void startBinding(BindingTask task) {
        if (handler == null) {
            return;
        }
        changeMode(MeshController.Mode.MODE_BIND);
        final BindingDevice bindingDevice = task.getBindingDevice();
        handler.postAtTime(() -> {
            SimulatedDevice device = SimulatedMesh.get().findByAddress(bindingDevice.getMeshAddress());
            boolean linked = device != null && gattConnection.isConnected()
                    && device.mac.equalsIgnoreCase(gattConnection.getMacAddress());
            if (device == null || configuration == null || !linked
                    || !Arrays.equals(networkKeyOf(device), configuration.networkKey)
                    || !configuration.appKeyMap.containsKey(bindingDevice.getAppKeyIndex())) {
                // the link to the node is given up, so the app can connect anew
                gattConnection.setConnectFailed();
                changeMode(MeshController.Mode.MODE_IDLE);
                raise(new BindingEvent(this, BindingEvent.EVENT_TYPE_BIND_FAIL, bindingDevice, "binding fail"));
                return;
            }
            device.bind();
            SimulatedMesh.get().save();
            raise(new BindingEvent(this, BindingEvent.EVENT_TYPE_BIND_SUCCESS, bindingDevice, "binding success"));
        }, actionToken, android.os.SystemClock.uptimeMillis() + BIND_DELAY);
    }

    /**
     * Writes a firmware image to the node at the other end of the direct link: progress events,
     * then success (the node takes the image's version) or failure when the link goes elsewhere.
     */
    public void startGattOta(GattOtaTask task) {
        if (handler == null) {
            return;
        }
        final int target = task.getOtaParams().deviceInfo.meshAddress;
        final byte[] firmware = task.getOtaParams().firmware;
        final SimulatedDevice device = SimulatedMesh.get().findByAddress(target);
        if (device == null || !isGattConnected() || directAddress != target) {
            raise(new GattOtaEvent(this, GattOtaEvent.EVENT_TYPE_OTA_FAIL, 0, "target not connected"));
            return;
        }
        cancelActions();
        changeMode(MeshController.Mode.MODE_OTA);
        long at = android.os.SystemClock.uptimeMillis();
        for (int i = 1; i <= OTA_STEPS; i++) {
            final int progress = i * 100 / OTA_STEPS;
            at += OTA_STEP_DELAY;
            handler.postAtTime(() -> {
                if (!isGattConnected()) {
                    cancelActions();
                    changeMode(MeshController.Mode.MODE_IDLE);
                    raise(new GattOtaEvent(this, GattOtaEvent.EVENT_TYPE_OTA_FAIL, progress, "link lost"));
                    return;
                }
                raise(new GattOtaEvent(this, GattOtaEvent.EVENT_TYPE_OTA_PROGRESS, progress, "progress"));
                if (progress == 100) {
                    device.applyFirmware(firmware);
                    SimulatedMesh.get().save();
                    changeMode(MeshController.Mode.MODE_IDLE);
                    raise(new GattOtaEvent(this, GattOtaEvent.EVENT_TYPE_OTA_SUCCESS, 100, "success"));
                }
            }, actionToken, at);
        }
    }

    public void stopGattOta() {
        if (mode == MeshController.Mode.MODE_OTA) {
            cancelActions();
            changeMode(MeshController.Mode.MODE_IDLE);
        }
    }

    private void cancelActions() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(actionToken);
        }
    }

    private void raise(Event<String> event) {
        if (eventHandler != null) {
            eventHandler.onEventHandle(event);
        }
    }
}
