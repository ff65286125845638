package com.telink.ble.mesh.entity;

/**
 * Stand-in for the Telink BLE mesh SDK's Scheduler: one entry of a node's scheduler register
 * (Bluetooth Mesh model specification, Scheduler Action), 80 bits packed least significant bit
 * first: index 4, year 7, month 12, day 5, hour 5, minute 6, second 6, day of week 7, action 4,
 * transition time 8, scene number 16.
 */
public class Scheduler {

    private static final int[] WIDTHS = {4, 7, 12, 5, 5, 6, 6, 7, 4, 8, 16};

    public final int index;
    public final int year;
    public final int month;
    public final int day;
    public final int hour;
    public final int minute;
    public final int second;
    public final int week;
    public final int action;
    public final int transTime;
    public final int sceneId;

    private Scheduler(int[] v) {
        index = v[0];
        year = v[1];
        month = v[2];
        day = v[3];
        hour = v[4];
        minute = v[5];
        second = v[6];
        week = v[7];
        action = v[8];
        transTime = v[9];
        sceneId = v[10];
    }

    /**
     * @return the 10-byte register entry
     */
    public byte[] toBytes() {
        int[] v = {index, year, month, day, hour, minute, second, week, action, transTime, sceneId};
        byte[] out = new byte[10];
        int bit = 0;
        for (int i = 0; i < v.length; i++) {
            for (int b = 0; b < WIDTHS[i]; b++, bit++) {
                if (((v[i] >> b) & 1) != 0) {
                    out[bit / 8] |= (byte) (1 << (bit % 8));
                }
            }
        }
        return out;
    }

    /**
     * Reads a register entry written by toBytes; null for fewer than 10 bytes.
     */
    public static Scheduler fromBytes(byte[] data) {
        if (data == null || data.length < 10) {
            return null;
        }
        int[] v = new int[WIDTHS.length];
        int bit = 0;
        for (int i = 0; i < v.length; i++) {
            for (int b = 0; b < WIDTHS[i]; b++, bit++) {
                if (((data[bit / 8] >> (bit % 8)) & 1) != 0) {
                    v[i] |= 1 << b;
                }
            }
        }
        return new Scheduler(v);
    }

    /**
     * Collects the fields of one entry; unset fields are 0.
     */
    public static class Builder {
        private final int[] v = new int[WIDTHS.length];

        public Builder setIndex(byte index) {
            v[0] = index & 0x0F;
            return this;
        }

        public Builder setYear(byte year) {
            v[1] = year & 0x7F;
            return this;
        }

        public Builder setMonth(short month) {
            v[2] = month & 0x0FFF;
            return this;
        }

        public Builder setDay(byte day) {
            v[3] = day & 0x1F;
            return this;
        }

        public Builder setHour(byte hour) {
            v[4] = hour & 0x1F;
            return this;
        }

        public Builder setMinute(byte minute) {
            v[5] = minute & 0x3F;
            return this;
        }

        public Builder setSecond(byte second) {
            v[6] = second & 0x3F;
            return this;
        }

        public Builder setWeek(byte week) {
            v[7] = week & 0x7F;
            return this;
        }

        public Builder setAction(byte action) {
            v[8] = action & 0x0F;
            return this;
        }

        public Builder setTransTime(byte transTime) {
            v[9] = transTime & 0xFF;
            return this;
        }

        public Builder setSceneId(short sceneId) {
            v[10] = sceneId & 0xFFFF;
            return this;
        }

        public Scheduler build() {
            return new Scheduler(v.clone());
        }
    }
}
