package com.telink.ble.mesh.core.message.scheduler;

import com.telink.ble.mesh.core.message.AccessMessage;
import com.telink.ble.mesh.core.message.Opcode;
import com.telink.ble.mesh.entity.Scheduler;

/**
 * Stand-in for the Telink BLE mesh SDK's SchedulerActionSetMessage: Scheduler Action Set
 * (acknowledged or not) carrying one register entry.
 */
public class SchedulerActionSetMessage extends AccessMessage {

    private Scheduler scheduler;

    private boolean ack;

    public SchedulerActionSetMessage(int destinationAddress, int appKeyIndex) {
        this.destinationAddress = destinationAddress;
        this.appKeyIndex = appKeyIndex;
    }

    /**
     * In this stub, rspMax is ignored, unlike the Telink SDK, which keeps it as the number of
     * replies to await.
     */
    public static SchedulerActionSetMessage getSimple(int destinationAddress, int appKeyIndex, Scheduler scheduler, boolean ack, int rspMax) {
        SchedulerActionSetMessage message = new SchedulerActionSetMessage(destinationAddress, appKeyIndex);
        message.scheduler = scheduler;
        message.ack = ack;
        return message;
    }

    @Override
    public int getOpcode() {
        return ack ? Opcode.SCHD_ACTION_SET.value : Opcode.SCHD_ACTION_SET_NOACK.value;
    }

    @Override
    public byte[] getParams() {
        return scheduler.toBytes();
    }

    @Override
    public int getResponseOpcode() {
        return ack ? Opcode.SCHD_ACTION_STATUS.value : super.getResponseOpcode();
    }
}
