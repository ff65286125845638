/*
 * Serializable holder for a group's address, name and a selected flag, which the constructor sets
 * to false.
 */
package com.zennolor.BleLight.comm.model;

import java.io.Serializable;

public class GroupInfo implements Serializable {
    public int address;
    public String name;
    public boolean selected;

    public GroupInfo() {
        selected = false;
    }
}
