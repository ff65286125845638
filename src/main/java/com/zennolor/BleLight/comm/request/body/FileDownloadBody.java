/*
 * Firmware download body, as its note says. It declares its own s_id and qtype, with no base
 * class, next to a ParamsBean. The ParamsBean names a firmware version string and selects one
 * segment by segIndex.
 */
package com.zennolor.BleLight.comm.request.body;

/**
 * 固件下载
 */
public class FileDownloadBody {

    private String s_id;
    private String qtype;
    private ParamsBean params;

    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public String getQtype() {
        return qtype;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public static class ParamsBean {

        private String version;
        /**
         * segIndex is an int that defaults to 0, so a body whose index was never set names segment
         * 0.
         */
        private int segIndex;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public int getSegIndex() {
            return segIndex;
        }

        public void setSegIndex(int segIndex) {
            this.segIndex = segIndex;
        }
    }
}
