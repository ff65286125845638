/*
 * Relay-unit control body, as its note says. It mirrors the other device bodies: inherited ctype,
 * s_id and seq, plus a ParamsBean with mId, onOff and a StateBean. It also marks the outer class
 * and both nested classes Serializable.
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.ControlBaseBody;

import java.io.Serializable;

/**
 * S: 中继单元
 */
public class ControlRelayUnitDevBody extends ControlBaseBody implements Serializable {

    private ParamsBean params;

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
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

    public static class ParamsBean implements Serializable {

        private String mId;
        private int onOff;
        private StateBean state;

        public String getMId() {
            return mId;
        }

        public void setMId(String mId) {
            this.mId = mId;
        }

        public int getOnOff() {
            return onOff;
        }

        public void setOnOff(int onOff) {
            this.onOff = onOff;
        }

        public StateBean getState() {
            return state;
        }

        public void setState(StateBean state) {
            this.state = state;
        }

        /**
         * This state class declares no fields, so a relay-unit command carries only mId and onOff.
         * Like ParamsBean and the outer class, it implements Serializable.
         */
        public static class StateBean implements Serializable {
        }
    }
}
