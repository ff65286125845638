/*
 * Table-lamp control body, as its note says. ctype, s_id and seq come from ControlBaseBody through
 * accessors, and params holds a ParamsBean with mId, onOff and a lamp StateBean. Its structure
 * matches the wall-lamp body field for field. Callers fill the state and the ParamsBean, then
 * attach the result through setParams.
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.ControlBaseBody;

/**
 * S: 台灯
 */
public class ControlTableLampDevBody extends ControlBaseBody{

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
         * mId is a String here, unlike the Integer lists and int arrays used for ids in the query
         * bodies.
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
         * Lamp state limited to lumi, temp and type, which are the same three fields as the
         * wall-lamp body's StateBean. Each value left unset goes out as 0.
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
