/*
 * Names the byte codes used as parameter types and maps a received code back to its constant.
 */
package com.telink.ble.mesh.core.message.generic;

import androidx.annotation.Nullable;

public enum ParMsgType {
    VDGROUP_DELETE((byte) 0),
    VDGROUP_ADD((byte) 1),
    ONOFF((byte) 2),
    LIGHTNESS((byte) 3),
    LIGHT_CTL_TEMP((byte) 4),
    LIGHT_CTL((byte) 5),
    SCENESTORE((byte) 6),
    SCENEDELETE((byte) 7),
    SCENERECALL((byte) 8),
    SchedulerAction((byte) 9),
    MODE((byte) 10),
    LEVEL((byte) 11),
    LIGHTNESS_DELTA((byte) 12),
    LIGHTTEMP_DELTA((byte) 13),
    Control_PANEL_SENCE((byte) 14),
    CONTROL_PANEL_RANGE((byte) 15),
    ACTION_SPECIAL((byte) 16),
    DEVICE_ONLINE((byte) 17),
    LIGHT_FLASHES((byte) 19),
    EMPTY_SCENE((byte) 20),
    WINDOWS_CONTROL((byte) 21),
    WINDOWS_PROCESS((byte) 22),
    DEVICE_2B_2C((byte) 23),
    RELAY_CONTROL((byte) 24)
    ;

    /**
     * Every constant above is declared with a single argument, so each goes through the int
     * constructor and info is always the empty string.
     */
    public final byte value;
    public final String info;

    ParMsgType(byte opcodeCode, @Nullable String info) {
        this.value = opcodeCode;
        this.info = info;
    }

    ParMsgType(int opcodeCode) {
        this.value = (byte) opcodeCode;
        this.info = "";
    }

    /**
     * @return the type with the given value, or null if none matches
     */
    public static ParMsgType valueOf(byte value) {
        // Does a linear search over all constants. A code with no constant, such as 18 or any
        // value above 24, returns null, so callers must check for null.
        for (ParMsgType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
