/*
 * Holds one gateway record: row id, mesh id, MAC address, firmware and module versions, device
 * type, UUID, key and online state. GateWayTableDao fills and stores it through the constructor
 * and setters. As a Parcelable it can also be passed between Android components: writeToParcel and
 * the Parcel constructor must handle the fields in the same order, and CREATOR connects the two.
 */
package com.zennolor.BleLight.datebase;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.zennolor.BleLight.R;

public class GateWayTable extends DeviceBean implements Parcelable {
    /**
     * Null until the record is inserted; GateWayTableDao then copies the SQLite row id into it.
     */
    Long id;

    // 网关所属的mesh id
    String mesh_id;
    //网关mac地址
    String mac_addr;
    //固件的版本号
    String version;
    /**
     * Must be non-null before saving: its column is NOT NULL and the DAO binds it without a null
     * check.
     */
    String devType;
    // 网关的UUID
    String UUID;

    String deviceKey;//网关的密钥
    //在线状态
    int online ;
    //wifi版本号

    String wifi_version;
    //gw版本号
    String gw_version;

    public String getDevType() {
        return this.devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }


    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getGw_version() {
        return gw_version;
    }

    public void setGw_version(String gw_version) {
        this.gw_version = gw_version;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMac_addr() {
        return mac_addr;
    }

    public void setMac_addr(String mac_addr) {
        this.mac_addr = mac_addr;
    }

    public String getMesh_id() {
        return mesh_id;
    }

    public void setMesh_id(String mesh_id) {
        this.mesh_id = mesh_id;
    }

    /**
     * Does not use any field; it returns the same localized resource string for every gateway.
     */
    public String getName(Context context) {
        return context.getString(R.string.name_gw);
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }




    public String getWifi_version() {
        return wifi_version;
    }

    public void setWifi_version(String wifi_version) {
        this.wifi_version = wifi_version;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel long cannot hold null, so a presence byte goes first: 0 means a null id, and 1
        // is followed by the long value.
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        // The write order from here on must match the reads in the Parcel constructor exactly. Any
        // swap would put each value into the wrong field on the receiving side.
        dest.writeString(this.mesh_id);
        dest.writeString(this.mac_addr);
        dest.writeString(this.version);
        dest.writeString(this.devType);
        dest.writeString(this.UUID);
        dest.writeString(this.deviceKey);
        dest.writeInt(this.online);
        dest.writeString(this.wifi_version);
        dest.writeString(this.gw_version);
    }

    protected GateWayTable(Parcel in) {
        // Mirrors writeToParcel. A null id was written as the single byte 0, so no long is read
        // and the next read is mesh_id. Otherwise byte 1 is followed by the id.
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        this.mesh_id = in.readString();
        this.mac_addr = in.readString();
        this.version = in.readString();
        this.devType = in.readString();
        this.UUID = in.readString();
        this.deviceKey = in.readString();
        this.online = in.readInt();
        this.wifi_version = in.readString();
        this.gw_version = in.readString();
    }

    /**
     * Android uses this static field to rebuild GateWayTable objects, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<GateWayTable> CREATOR = new Creator<GateWayTable>() {
        @Override
        public GateWayTable createFromParcel(Parcel source) {
            return new GateWayTable(source);
        }

        @Override
        public GateWayTable[] newArray(int size) {
            return new GateWayTable[size];
        }
    };

    /**
     * Argument order matches the table's column order, which lets GateWayTableDao.readEntity pass
     * cursor columns 0 to 9 straight through.
     */
    public GateWayTable(Long id, String mesh_id, String mac_addr, String version,
            String devType, String UUID, String deviceKey, int online,
            String wifi_version, String gw_version) {
        this.id = id;
        this.mesh_id = mesh_id;
        this.mac_addr = mac_addr;
        this.version = version;
        this.devType = devType;
        this.UUID = UUID;
        this.deviceKey = deviceKey;
        this.online = online;
        this.wifi_version = wifi_version;
        this.gw_version = gw_version;
    }

    /**
     * Leaves id null and online 0; devType must be set before the object is stored.
     */
    public GateWayTable() {
    }

}
