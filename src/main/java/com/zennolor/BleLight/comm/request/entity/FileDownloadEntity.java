/*
 * Holder for a qtype string and a RetBean that describes one segment through code, segContent,
 * segIndex and segTotal. The accessors for the ret field are named getRetBean and setRetBean.
 * Nothing here checks segIndex against segTotal or puts segments in order; each value is stored as
 * given.
 */
package com.zennolor.BleLight.comm.request.entity;

public class FileDownloadEntity {
    private String qtype;
    private RetBean ret;

    public String getQtype() {
        return qtype;
    }

    public RetBean getRetBean() {
        return ret;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public void setRetBean(RetBean ret) {
        this.ret = ret;
    }

    /**
     * segIndex and segTotal are plain ints that default to 0 until set, so an unset segment reads
     * as index 0 of 0.
     */
    public static class RetBean {
        private int code;
        private String segContent;
        private int segIndex;
        private int segTotal;

        public int getCode() {
            return code;
        }

        public String getSegContent() {
            return segContent;
        }

        public int getSegIndex() {
            return segIndex;
        }

        public int getSegTotal() {
            return segTotal;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setSegContent(String segContent) {
            this.segContent = segContent;
        }

        public void setSegIndex(int segIndex) {
            this.segIndex = segIndex;
        }

        public void setSegTotal(int segTotal) {
            this.segTotal = segTotal;
        }
    }
}
