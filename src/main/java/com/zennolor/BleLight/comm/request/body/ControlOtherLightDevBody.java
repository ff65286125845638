/*
 * Wall-lamp control body, as its note says. ctype, s_id and seq are inherited from ControlBaseBody
 * and exposed by accessors. params holds a ParamsBean with the target mId, an onOff flag and a
 * lamp StateBean. The structure matches the table-lamp body field for field. Callers build the
 * state, attach it to the ParamsBean and set that through setParams.
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.ControlBaseBody;

/**
 * S: 壁灯
 */
public class ControlOtherLightDevBody extends ControlBaseBody{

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
         * mId is a String in the control bodies, while the query bodies in this package carry ids
         * as Integer lists or int arrays.
         */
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
         * This state holds only lumi, temp and type, a subset of ControlDevBody's StateBean. Any
         * value left unset goes out as 0.
         */
        public static class StateBean {

            private int lumi;
            private int temp;
            private int type;

            public int getLumi() {
                return lumi;
            }

            public void setLumi(int lumi) {
                this.lumi = lumi;
            }

            public int getTemp() {
                return temp;
            }

            public void setTemp(int temp) {
                this.temp = temp;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
