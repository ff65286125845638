package com.telink.ble.mesh.core.message;

import com.telink.ble.mesh.core.message.config.CompositionDataStatusMessage;
import com.telink.ble.mesh.core.message.config.ModelPublicationStatusMessage;
import com.telink.ble.mesh.core.message.config.NodeResetStatusMessage;
import com.telink.ble.mesh.core.message.generic.OnOffStatusMessage;
import com.telink.ble.mesh.core.message.generic.ParMsgStatusMessage;
import com.telink.ble.mesh.core.message.generic.RelaySwitchStatusMessage;
import com.telink.ble.mesh.core.message.lighting.CtlStatusMessage;
import com.telink.ble.mesh.core.message.lighting.LightModeStatusMessage;
import com.telink.ble.mesh.core.message.lighting.LightnessStatusMessage;
import com.telink.ble.mesh.core.message.scheduler.SchedulerActionStatusMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Telink BLE mesh SDK's NotificationMessage: a message a node sent to the app,
 * with its addresses, opcode and raw parameters, and the StatusMessage parsed from them when the
 * opcode is a known reply.
 */
public class NotificationMessage {

    /**
     * Only these ten reply opcodes get a parsed StatusMessage in this stub, and any other opcode
     * leaves getStatusMessage null. The Telink SDK registers status classes for many more of its
     * reply opcodes.
     */
    private static final Map<Integer, Class<? extends StatusMessage>> STATUS_CLASSES = new HashMap<>();

    static {
        STATUS_CLASSES.put(Opcode.COMPOSITION_DATA_STATUS.value, CompositionDataStatusMessage.class);
        STATUS_CLASSES.put(Opcode.NODE_RESET_STATUS.value, NodeResetStatusMessage.class);
        STATUS_CLASSES.put(Opcode.CFG_MODEL_PUB_STATUS.value, ModelPublicationStatusMessage.class);
        STATUS_CLASSES.put(Opcode.G_ONOFF_STATUS.value, OnOffStatusMessage.class);
        STATUS_CLASSES.put(Opcode.LIGHTNESS_STATUS.value, LightnessStatusMessage.class);
        STATUS_CLASSES.put(Opcode.LIGHT_CTL_STATUS.value, CtlStatusMessage.class);
        STATUS_CLASSES.put(Opcode.SCHD_ACTION_STATUS.value, SchedulerActionStatusMessage.class);
        STATUS_CLASSES.put(Opcode.G_PAR_MSG_STATUS.value, ParMsgStatusMessage.class);
        STATUS_CLASSES.put(Opcode.RelaySwitch_STATUS.value, RelaySwitchStatusMessage.class);
        STATUS_CLASSES.put(Opcode.LIGHT_MODE_STATUS.value, LightModeStatusMessage.class);
    }

    private final int src;

    private final int dst;

    private final int opcode;

    private final byte[] params;

    private StatusMessage statusMessage;

    public NotificationMessage(int src, int dst, int opcode, byte[] params) {
        this.src = src;
        this.dst = dst;
        this.opcode = opcode;
        this.params = params;
        this.statusMessage = parseStatus(opcode, params);
    }

    private static StatusMessage parseStatus(int opcode, byte[] params) {
        Class<? extends StatusMessage> clazz = STATUS_CLASSES.get(opcode);
        if (clazz == null) {
            return null;
        }
        try {
            StatusMessage message = clazz.getDeclaredConstructor().newInstance();
            message.parse(params == null ? new byte[0] : params);
            return message;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public int getSrc() {
        return src;
    }

    public int getDst() {
        return dst;
    }

    public int getOpcode() {
        return opcode;
    }

    public StatusMessage getStatusMessage() {
        return statusMessage;
    }
}
