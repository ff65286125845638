/*
 * Holder for a qtype string and a RetBean with segIndex, segTotal and two string lists, devices
 * and names. Nothing here ties the two lists together or checks that their sizes match, so a
 * caller pairing devices.get(i) with names.get(i) must check both sizes itself. This RetBean has
 * no code field, unlike the other RetBean classes here.
 */
package com.zennolor.BleLight.comm.request.entity;

import java.util.List;

public class UserListEntity {

    private String qtype;
    private RetBean ret;

    public String getQtype() {
        return qtype;
    }

    public RetBean getRet() {
        return ret;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public void setRet(RetBean ret) {
        this.ret = ret;
    }

    public static class RetBean {

        private int segIndex;
        private int segTotal;
        private List<String> devices;
        private List<String> names;

        public List<String> getDevices() {
            return devices;
        }

        public List<String> getNames() {
            return names;
        }

        public int getSegIndex() {
            return segIndex;
        }

        public int getSegTotal() {
            return segTotal;
        }

        public void setDevices(List<String> devices) {
            this.devices = devices;
        }

        public void setNames(List<String> names) {
            this.names = names;
        }

        public void setSegIndex(int segIndex) {
            this.segIndex = segIndex;
        }

        public void setSegTotal(int segTotal) {
            this.segTotal = segTotal;
        }
    }
}
