/*
 * Holds a request with its own stype, seq and s_id fields and a nested ParamsBean of two ints, mId
 * and awake. Every value is assigned through plain setters with no checks.
 */
package com.zennolor.BleLight.comm.request.body;

public class SetCurtainAwakeBody {

    private String stype;
    private int seq;
    private String s_id;
    private ParamsBean params;

    public ParamsBean getParams() {
        return params;
    }

    public String getS_id() {
        return s_id;
    }

    public int getSeq() {
        return seq;
    }

    public String getStype() {
        return stype;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public static class ParamsBean {

        private int mId;
        private int awake;

        public int getAwake() {
            return awake;
        }

        /**
         * The accessor here is getmId, with a lowercase m, unlike getMId in SetAwakeBody, so
         * callers must use this exact name.
         */
        public int getmId() {
            return mId;
        }

        public void setAwake(int awake) {
            this.awake = awake;
        }

        public void setmId(int mId) {
            this.mId = mId;
        }
    }
}
