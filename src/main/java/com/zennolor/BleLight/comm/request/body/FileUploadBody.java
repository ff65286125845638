/*
 * Firmware upload body, as its note says. It declares its own s_id, stype and seq and extends
 * nothing. Its ParamsBean describes one segment: segTotal gives the segment count, segIndex gives
 * this segment's position, and segContent holds the segment data as a String.
 */
package com.zennolor.BleLight.comm.request.body;

/**
 * 固件上传
 */
public class FileUploadBody {

    private String s_id;
    private String stype;
    private int seq;
    private ParamsBean params;

    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    /**
     * For a firmware split into 4 segments, each of the 4 bodies would carry segTotal 4 and its
     * own segIndex. The class checks neither value, nor whether the index is below the total.
     */
    public static class ParamsBean {

        private int segTotal;
        private int segIndex;
        private String segContent;

        public int getSegTotal() {
            return segTotal;
        }

        public void setSegTotal(int segTotal) {
            this.segTotal = segTotal;
        }

        public int getSegIndex() {
            return segIndex;
        }

        public void setSegIndex(int segIndex) {
            this.segIndex = segIndex;
        }

        public String getSegContent() {
            return segContent;
        }

        public void setSegContent(String segContent) {
            this.segContent = segContent;
        }
    }
}
