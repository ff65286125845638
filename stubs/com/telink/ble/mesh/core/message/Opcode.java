package com.telink.ble.mesh.core.message;

/**
 * Stand-in for the Telink BLE mesh SDK's Opcode table: the opcodes of the messages the app sends
 * and of the replies it reads. SIG opcodes carry the values of the Bluetooth Mesh model
 * specification; the vendor opcodes (parameter messages, relay switch, light mode) are 3-octet
 * opcodes shared by this stand-in and its simulated devices.
 */
public enum Opcode {

    // config
    COMPOSITION_DATA_GET(0x8008),
    COMPOSITION_DATA_STATUS(0x02),
    NODE_RESET(0x8049),
    NODE_RESET_STATUS(0x804A),
    CFG_MODEL_PUB_STATUS(0x8019),

    // generic on/off
    G_ONOFF_GET(0x8201),
    G_ONOFF_SET(0x8202),
    G_ONOFF_SET_NOACK(0x8203),
    G_ONOFF_STATUS(0x8204),

    // light lightness
    LIGHTNESS_GET(0x824B),
    LIGHTNESS_SET(0x824C),
    LIGHTNESS_SET_NOACK(0x824D),
    LIGHTNESS_STATUS(0x824E),

    // light CTL
    LIGHT_CTL_GET(0x825D),
    LIGHT_CTL_SET(0x825E),
    LIGHT_CTL_SET_NOACK(0x825F),
    LIGHT_CTL_STATUS(0x8260),

    // scheduler
    SCHD_ACTION_STATUS(0x5F),
    SCHD_ACTION_SET(0x60),
    SCHD_ACTION_SET_NOACK(0x61),

    // vendor
    G_PAR_MSG_GET(0xE10000),
    G_PAR_MSG_SET(0xE20000),
    G_PAR_MSG_SET_NOACK(0xE30000),
    G_PAR_MSG_STATUS(0xE40000),
    RelaySwitch_GET(0xE50000),
    RelaySwitch_STATUS(0xE60000),
    LIGHT_MODE_GET(0xE70000),
    LIGHT_MODE_SET(0xE80000),
    LIGHT_MODE_SET_NOACK(0xE90000),
    LIGHT_MODE_STATUS(0xEA0000);

    public final int value;

    Opcode(int value) {
        this.value = value;
    }

    /**
     * @return the opcode with the given value, or null if none matches
     */
    public static Opcode valueOf(int value) {
        for (Opcode opcode : values()) {
            if (opcode.value == value) {
                return opcode;
            }
        }
        return null;
    }
}
