/*
 * Mirrors SetCurtainAwakeBody with sleep in place of awake. It has its own stype, seq and s_id
 * fields plus a ParamsBean of two ints, mId and sleep, set through unchecked setters.
 */
package com.zennolor.BleLight.comm.request.body;

public class SetCurtainSleepBody {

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

    /**
     * Both ints default to 0 when unset, so an unset mId or sleep cannot be told apart from one
     * that was set to 0.
     */
    public static class ParamsBean {

        private int mId;
        private int sleep;

        public int getSleep() {
            return sleep;
        }

        public int getmId() {
            return mId;
        }

        public void setSleep(int sleep) {
            this.sleep = sleep;
        }

        public void setmId(int mId) {
            this.mId = mId;
        }
    }
}
