/*
 * Holds device_id and session strings with plain accessors.
 */
package com.zennolor.BleLight.comm.request.entity;

import com.google.gson.annotations.SerializedName;

public class UserLoginEntity {
    /**
     * Gson reads and writes this field under the JSON key device-id, because a hyphen cannot
     * appear in a Java field name.
     */
    @SerializedName("device-id")
    public String device_id;
    public String session;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
