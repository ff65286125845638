/*
 * Relay-switch control body, as its note says. ctype, s_id and seq come from ControlBaseBody
 * through accessors, and params nests a ParamsBean with mId, onOff and a StateBean. For this
 * device, the state is reduced to a single list of key values.
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.ControlBaseBody;

import java.util.List;

/**
 * S: 中继开关
 */
public class ControlRelaySwitchDevBody extends ControlBaseBody {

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

    public static class ParamsBean {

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
         * The state holds only keyValue, an Integer list that stays null until setKeyValue is
         * called. The setter keeps the caller's list reference as given.
         */
        public static class StateBean {
            private List<Integer> keyValue;

            public List<Integer> getKeyValue() {
                return keyValue;
            }

            public void setKeyValue(List<Integer> keyValue) {
                this.keyValue = keyValue;
            }
        }
    }
}
