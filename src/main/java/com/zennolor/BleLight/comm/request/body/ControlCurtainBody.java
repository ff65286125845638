/*
 * Control body for curtain dimming, as its note says. The getters and setters expose ctype, s_id
 * and seq, which are inherited from ControlBaseBody, next to params. Callers build a
 * ParamsStateBean with curtLevel and curtOpc, place it in a ParamsBean with the target mId and an
 * onOff flag, and attach that through setParams. No constructor sets defaults, so ints stay 0 and
 * objects stay null until a setter runs.
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.ControlBaseBody;

/**
 * S: 窗帘调光
 */
public class ControlCurtainBody extends ControlBaseBody {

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

        /**
         * These fields are package-private. Their accessors are spelled getmId and setmId, while
         * the sibling device bodies use getMId and setMId, so reflective or name-based callers
         * must use each spelling as written.
         */
        String mId;
        int onOff;
        ParamsStateBean state;

        public String getmId() {
            return mId;
        }

        public void setmId(String mId) {
            this.mId = mId;
        }

        public int getOnOff() {
            return onOff;
        }

        public void setOnOff(int onOff) {
            this.onOff = onOff;
        }

        public ParamsStateBean getState() {
            return state;
        }

        public void setState(ParamsStateBean state) {
            this.state = state;
        }

        /**
         * The nested state holds only the two curtain values, both ints that default to 0.
         */
        public static class ParamsStateBean {

            private int curtLevel;
            private int curtOpc;

            public int getCurtLevel() {
                return curtLevel;
            }

            public void setCurtLevel(int curtLevel) {
                this.curtLevel = curtLevel;
            }

            public int getCurtOpc() {
                return curtOpc;
            }

            public void setCurtOpc(int curtOpc) {
                this.curtOpc = curtOpc;
            }
        }
    }
}
