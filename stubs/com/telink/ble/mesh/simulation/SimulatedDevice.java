package com.telink.ble.mesh.simulation;

import com.telink.ble.mesh.core.message.Opcode;
import com.telink.ble.mesh.core.message.generic.ParMsgType;
import com.telink.ble.mesh.entity.CompositionData;
import com.telink.ble.mesh.entity.Scheduler;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One simulated mesh device behind the SDK stand-in: its identity (address, type code), its place
 * in a network (provisioned, unicast address, keys) and its own state, changed by the messages it
 * receives and reported in its replies.
 */
public class SimulatedDevice implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * One reply of the device: opcode and parameters.
     */
    public static class Reply {
        public final int opcode;
        public final byte[] params;

        Reply(int opcode, byte[] params) {
            this.opcode = opcode;
            this.params = params;
        }
    }

    public final String name;

    public final String mac;

    /**
     * uuid byte 15
     */
    public final int typeCode;

    /**
     * uuid byte 14
     */
    public final int subType;

    /**
     * Number of elements; each takes one unicast address.
     */
    public final int eleNum;

    /**
     * A device of another vendor: its cid differs from the configured one.
     */
    public final boolean foreign;

    // place in the network
    boolean provisioned = false;
    int unicastAddress = 0;
    byte[] deviceKey;
    byte[] networkKey;
    boolean appKeyBound = false;

    // state
    int onOff = 0;
    int lightness = 0xFFFF;
    int lastLightness = 0xFFFF;
    int temperature = 4000;
    int mode = 0;
    int[] channels = new int[3];
    int level = 0;
    int vid = 0x0100;
    Set<Integer> vendorGroups = new HashSet<>();
    Map<Integer, Integer> panelKeys = new HashMap<>();
    Map<Integer, byte[]> panelKeyValues = new HashMap<>();
    Map<Integer, byte[]> schedulers = new HashMap<>();
    Map<Integer, int[]> scenes = new HashMap<>();
    Map<Integer, byte[]> parValues = new HashMap<>();

    /**
     * Out of reach (powered off): it takes no message and answers none, keeping its state.
     */
    transient boolean silent = false;

    /**
     * Set by Config Node Reset; the device leaves the network once its reply is out.
     */
    boolean resetPending = false;

    SimulatedDevice(String name, String mac, int typeCode, int subType, int eleNum, boolean foreign) {
        this.name = name;
        this.mac = mac;
        this.typeCode = typeCode;
        this.subType = subType;
        this.eleNum = eleNum;
        this.foreign = foreign;
    }

    public boolean isProvisioned() {
        return provisioned;
    }

    public int getUnicastAddress() {
        return unicastAddress;
    }

    public byte[] getNetworkKey() {
        return networkKey;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isResetPending() {
        return resetPending;
    }

    /**
     * The app key is bound to the device's models.
     */
    public void bind() {
        appKeyBound = true;
    }

    public boolean isAppKeyBound() {
        return appKeyBound;
    }

    public int getOnOff() {
        return onOff;
    }

    public int getLightness() {
        return lightness;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getMode() {
        return mode;
    }

    public int[] getChannels() {
        return channels.clone();
    }

    public int getLevel() {
        return level;
    }

    public int getVid() {
        return vid;
    }

    public Set<Integer> getVendorGroups() {
        return new HashSet<>(vendorGroups);
    }

    public Map<Integer, Integer> getPanelKeys() {
        return new HashMap<>(panelKeys);
    }

    /**
     * The whole value last set on each panel key (key id, group, scene number, flags).
     */
    public Map<Integer, byte[]> getPanelKeyValues() {
        return new HashMap<>(panelKeyValues);
    }

    public Map<Integer, byte[]> getSchedulers() {
        return new HashMap<>(schedulers);
    }

    public Set<Integer> getScenes() {
        return new HashSet<>(scenes.keySet());
    }

    /**
     * The 16-byte device UUID: bytes 0-5 the Bluetooth address, 6-11 a fixed pattern, 12-13 the
     * company id (low byte first), 14 the sub-type and 15 the type code.
     */
    public byte[] getUuid(int cid) {
        byte[] uuid = new byte[16];
        String[] parts = mac.split(":");
        for (int i = 0; i < 6; i++) {
            uuid[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        for (int i = 6; i < 12; i++) {
            uuid[i] = (byte) (0x50 + i);
        }
        int deviceCid = foreign ? (cid + 1) & 0xFFFF : cid;
        uuid[12] = (byte) deviceCid;
        uuid[13] = (byte) (deviceCid >> 8);
        uuid[14] = (byte) subType;
        uuid[15] = (byte) typeCode;
        return uuid;
    }

    /**
     * Advertising record of an unprovisioned device: flags, the 16-bit service uuid list and the
     * Mesh Provisioning Service data (device UUID and 2 bytes of OOB information).
     */
    public byte[] getScanRecord(int cid) {
        byte[] uuid = getUuid(cid);
        byte[] record = new byte[3 + 4 + 22];
        int i = 0;
        record[i++] = 0x02;
        record[i++] = 0x01;
        record[i++] = 0x06;
        record[i++] = 0x03;
        record[i++] = 0x03;
        record[i++] = 0x27;
        record[i++] = 0x18;
        record[i++] = 21;
        record[i++] = 0x16;
        record[i++] = 0x27;
        record[i++] = 0x18;
        System.arraycopy(uuid, 0, record, i, 16);
        i += 16;
        record[i++] = 0x00;
        record[i] = 0x00;
        return record;
    }

    /**
     * True when this device takes a message sent to dst: one of its element addresses, all nodes,
     * or a vendor group (0xC000 + id) it belongs to.
     */
    boolean isAddressedBy(int dst) {
        // Group addresses from Config Model Subscription messages are not matched, and handle has
        // no case for those messages. Only unicast, 0xFFFF and vendor groups are accepted, unlike
        // a mesh node, which also takes messages to each group its models subscribe to.
        if (!provisioned || silent) {
            return false;
        }
        if (dst == 0xFFFF) {
            return true;
        }
        if (dst >= unicastAddress && dst < unicastAddress + eleNum) {
            return true;
        }
        return (dst & 0xFF00) == 0xC000 && vendorGroups.contains(dst & 0xFF);
    }

    public void provision(int address, byte[] deviceKey, byte[] networkKey) {
        this.provisioned = true;
        this.unicastAddress = address;
        this.deviceKey = deviceKey;
        this.networkKey = networkKey;
        this.appKeyBound = false;
    }

    /**
     * Back to the unprovisioned state with factory settings.
     */
    public void factoryReset() {
        provisioned = false;
        unicastAddress = 0;
        deviceKey = null;
        networkKey = null;
        appKeyBound = false;
        resetPending = false;
        onOff = 0;
        lightness = 0xFFFF;
        lastLightness = 0xFFFF;
        temperature = 4000;
        mode = 0;
        channels = new int[3];
        level = 0;
        vendorGroups.clear();
        panelKeys.clear();
        panelKeyValues.clear();
        schedulers.clear();
        scenes.clear();
        parValues.clear();
    }

    private boolean isLight() {
        // lamps and the other lights: type codes 0x81..0x86
        return typeCode >= 0x81 && typeCode <= 0x86;
    }

    private boolean isRelaySwitch() {
        return typeCode == 0x05;
    }

    private boolean isCurtain() {
        return typeCode == 0x71;
    }

    private void setOnOff(int value) {
        int on = value != 0 ? 1 : 0;
        if (isRelaySwitch()) {
            Arrays.fill(channels, on);
        } else if (isCurtain()) {
            level = on == 1 ? (level == 0 ? 0xFFFF : level) : 0;
        } else if (isLight() && on == 1 && lightness == 0) {
            lightness = lastLightness == 0 ? 0xFFFF : lastLightness;
        }
        onOff = on;
    }

    private void setLightness(int value) {
        if (isLight()) {
            if (value == 0) {
                onOff = 0;
            } else {
                onOff = 1;
                lastLightness = value;
            }
        }
        lightness = value;
    }

    private int reportedLightness() {
        return isLight() && onOff == 0 ? 0 : lightness;
    }

    private static byte[] u16(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    private byte[] onOffStatus() {
        return new byte[]{(byte) onOff, (byte) onOff, 0};
    }

    private byte[] lightnessStatus() {
        int l = reportedLightness();
        return new byte[]{(byte) l, (byte) (l >> 8), (byte) l, (byte) (l >> 8), 0};
    }

    private byte[] ctlStatus() {
        int l = reportedLightness();
        return new byte[]{(byte) l, (byte) (l >> 8), (byte) temperature, (byte) (temperature >> 8),
                (byte) l, (byte) (l >> 8), (byte) temperature, (byte) (temperature >> 8), 0};
    }

    /**
     * Handles one received message.
     *
     * @param cid configured company id, reported in the composition data
     * @return the reply, or null when the message asks none or is unknown to the device
     */
    public Reply handle(int opcode, byte[] params, int cid) {
        if (params == null) {
            params = new byte[0];
        }
        Opcode op = Opcode.valueOf(opcode);
        if (op == null) {
            return null;
        }
        switch (op) {
            case COMPOSITION_DATA_GET: {
                CompositionData cd = new CompositionData();
                cd.cid = foreign ? (cid + 1) & 0xFFFF : cid;
                cd.pid = (typeCode << 8) | subType;
                cd.vid = vid;
                cd.crpl = 0x20;
                cd.features = 0x0003;
                byte[] data = cd.toBytes();
                byte[] out = new byte[data.length + 1];
                System.arraycopy(data, 0, out, 1, data.length);
                return new Reply(Opcode.COMPOSITION_DATA_STATUS.value, out);
            }
            case NODE_RESET:
                resetPending = true;
                return new Reply(Opcode.NODE_RESET_STATUS.value, new byte[0]);
            case G_ONOFF_GET:
                return new Reply(Opcode.G_ONOFF_STATUS.value, onOffStatus());
            case G_ONOFF_SET:
            case G_ONOFF_SET_NOACK:
                // Only byte 0 is read, unlike a mesh node. The TID that follows is ignored, so a
                // repeated Set is applied again, where a node drops a message with the same TID
                // from the same source within six seconds. Transition time and delay are ignored
                // too, so the change is immediate and the status always reports a remaining time
                // of 0.
                if (params.length >= 1) {
                    setOnOff(params[0]);
                }
                return op == Opcode.G_ONOFF_SET ? new Reply(Opcode.G_ONOFF_STATUS.value, onOffStatus()) : null;
            case LIGHTNESS_GET:
                return new Reply(Opcode.LIGHTNESS_STATUS.value, lightnessStatus());
            case LIGHTNESS_SET:
            case LIGHTNESS_SET_NOACK:
                // As with OnOff, the TID, transition time and delay after the two lightness bytes
                // are ignored. A repeated Set is applied again and the change is immediate, where
                // a mesh node drops repeats by TID and moves to the target over the transition
                // time.
                if (params.length >= 2) {
                    setLightness((params[0] & 0xFF) | ((params[1] & 0xFF) << 8));
                }
                return op == Opcode.LIGHTNESS_SET ? new Reply(Opcode.LIGHTNESS_STATUS.value, lightnessStatus()) : null;
            case LIGHT_CTL_GET:
                return new Reply(Opcode.LIGHT_CTL_STATUS.value, ctlStatus());
            case LIGHT_CTL_SET:
            case LIGHT_CTL_SET_NOACK:
                // Lightness and temperature take effect at once. The Delta UV, TID, transition
                // time and delay that a Light CTL Set carries after these four bytes are ignored,
                // unlike a mesh node, which reaches the target over the transition time.
                if (params.length >= 4) {
                    setLightness((params[0] & 0xFF) | ((params[1] & 0xFF) << 8));
                    temperature = (params[2] & 0xFF) | ((params[3] & 0xFF) << 8);
                }
                return op == Opcode.LIGHT_CTL_SET ? new Reply(Opcode.LIGHT_CTL_STATUS.value, ctlStatus()) : null;
            case LIGHT_MODE_GET:
                return new Reply(Opcode.LIGHT_MODE_STATUS.value, new byte[]{(byte) mode});
            case LIGHT_MODE_SET:
            case LIGHT_MODE_SET_NOACK:
                if (params.length >= 1) {
                    mode = params[0] & 0xFF;
                }
                return op == Opcode.LIGHT_MODE_SET ? new Reply(Opcode.LIGHT_MODE_STATUS.value, new byte[]{(byte) mode}) : null;
            case SCHD_ACTION_SET:
            case SCHD_ACTION_SET_NOACK: {
                Scheduler scheduler = Scheduler.fromBytes(params);
                if (scheduler == null) {
                    return null;
                }
                schedulers.put(scheduler.index, params.clone());
                return op == Opcode.SCHD_ACTION_SET ? new Reply(Opcode.SCHD_ACTION_STATUS.value, params.clone()) : null;
            }
            case RelaySwitch_GET:
                return new Reply(Opcode.RelaySwitch_STATUS.value,
                        new byte[]{(byte) channels[0], (byte) channels[1], (byte) channels[2]});
            case G_PAR_MSG_GET: {
                if (params.length == 0) {
                    return null;
                }
                // ParMsgGetMessage sends {parType, parIndex}: the type names the parameter.
                int type = params[0] & 0xFF;
                return new Reply(Opcode.G_PAR_MSG_STATUS.value, parStatus(type, null));
            }
            case G_PAR_MSG_SET:
            case G_PAR_MSG_SET_NOACK: {
                // {delay, transition time, type, value...}
                if (params.length < 3) {
                    return null;
                }
                int type = params[2] & 0xFF;
                byte[] value = Arrays.copyOfRange(params, 3, params.length);
                applyPar(type, value);
                return op == Opcode.G_PAR_MSG_SET ? new Reply(Opcode.G_PAR_MSG_STATUS.value, parStatus(type, value)) : null;
            }
            default:
                return null;
        }
    }

    private void applyPar(int type, byte[] value) {
        ParMsgType parType = ParMsgType.valueOf((byte) type);
        if (parType == null) {
            parValues.put(type, value);
            return;
        }
        switch (parType) {
            case VDGROUP_ADD:
                if (value.length >= 2) {
                    vendorGroups.add(value[1] & 0xFF);
                }
                break;
            case VDGROUP_DELETE:
                if (value.length >= 2) {
                    vendorGroups.remove(value[1] & 0xFF);
                }
                break;
            case ONOFF:
                if (value.length >= 1) {
                    setOnOff(value[0]);
                }
                break;
            case LIGHTNESS:
                if (value.length >= 2) {
                    setLightness((value[0] & 0xFF) | ((value[1] & 0xFF) << 8));
                }
                break;
            case LIGHT_CTL_TEMP:
                if (value.length >= 2) {
                    temperature = (value[0] & 0xFF) | ((value[1] & 0xFF) << 8);
                }
                break;
            case MODE:
                if (value.length >= 1) {
                    mode = value[0] & 0xFF;
                }
                break;
            case RELAY_CONTROL:
                for (int i = 0; i < 3 && i < value.length; i++) {
                    channels[i] = value[i] != 0 ? 1 : 0;
                }
                onOff = (channels[0] | channels[1] | channels[2]) != 0 ? 1 : 0;
                break;
            case WINDOWS_PROCESS:
                if (value.length >= 2) {
                    level = (value[0] & 0xFF) | ((value[1] & 0xFF) << 8);
                    onOff = level > 0 ? 1 : 0;
                }
                break;
            case Control_PANEL_SENCE:
                if (value.length >= 2) {
                    panelKeys.put(value[0] & 0xFF, value[1] & 0xFF);
                    panelKeyValues.put(value[0] & 0xFF, value.clone());
                }
                break;
            case SCENESTORE:
                if (value.length >= 2) {
                    scenes.put(sceneId(value), new int[]{onOff, lightness, temperature, mode, level,
                            channels[0], channels[1], channels[2]});
                }
                break;
            case SCENEDELETE:
                if (value.length >= 2) {
                    scenes.remove(sceneId(value));
                }
                break;
            case SCENERECALL:
                if (value.length >= 2 && scenes.containsKey(sceneId(value))) {
                    int[] s = scenes.get(sceneId(value));
                    onOff = s[0];
                    lightness = s[1];
                    temperature = s[2];
                    mode = s[3];
                    level = s[4];
                    channels = new int[]{s[5], s[6], s[7]};
                }
                break;
            case SchedulerAction: {
                Scheduler scheduler = Scheduler.fromBytes(value);
                if (scheduler != null) {
                    schedulers.put(scheduler.index, value.clone());
                }
                break;
            }
            default:
                parValues.put(type, value);
                break;
        }
    }

    private static int sceneId(byte[] value) {
        return (value[0] & 0xFF) | ((value[1] & 0xFF) << 8);
    }

    /**
     * Status parameters for one parameter type: the type byte, then its present value. For the
     * types without a state of their own the last value set (or the one just set) is echoed.
     */
    private byte[] parStatus(int type, byte[] lastSet) {
        byte[] value;
        ParMsgType parType = ParMsgType.valueOf((byte) type);
        if (parType == ParMsgType.ONOFF) {
            value = new byte[]{(byte) onOff};
        } else if (parType == ParMsgType.LIGHTNESS) {
            value = u16(reportedLightness());
        } else if (parType == ParMsgType.LIGHT_CTL_TEMP) {
            value = u16(temperature);
        } else if (parType == ParMsgType.MODE) {
            value = new byte[]{(byte) mode};
        } else if (parType == ParMsgType.RELAY_CONTROL) {
            value = new byte[]{(byte) channels[0], (byte) channels[1], (byte) channels[2], 0};
        } else if (parType == ParMsgType.WINDOWS_PROCESS) {
            value = new byte[]{(byte) level, (byte) (level >> 8), 0};
        } else if (lastSet != null) {
            value = lastSet;
        } else if (parValues.containsKey(type)) {
            value = parValues.get(type);
        } else {
            value = new byte[0];
        }
        byte[] out = new byte[value.length + 1];
        out[0] = (byte) type;
        System.arraycopy(value, 0, out, 1, value.length);
        return out;
    }

    /**
     * A firmware image was written: the version is taken from its header (bytes 4-5, low byte
     * first), the layout FirmwareUtils reads.
     */
    public void applyFirmware(byte[] firmware) {
        if (firmware != null && firmware.length >= 6) {
            vid = (firmware[4] & 0xFF) | ((firmware[5] & 0xFF) << 8);
        }
    }
}
