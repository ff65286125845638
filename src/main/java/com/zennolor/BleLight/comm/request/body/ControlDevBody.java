/*
 * General device control body. ctype, s_id and seq come from ControlBaseBody and are exposed here
 * through accessors. params nests a ParamsBean with the target mId, an onOff flag and a StateBean.
 * The state bean collects the fields that the per-device bodies in this package split among
 * themselves: lighting, curtain, relay-key and type values. A caller fills only the fields its
 * device needs, and the rest keep Java defaults of 0 or null. Nothing here sets defaults or checks
 * ranges, so every value reaches the body exactly as the caller supplied it.
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.ControlBaseBody;

import java.util.List;

public class ControlDevBody extends ControlBaseBody{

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
         * mId is a String here, while the query bodies in this package carry device ids as Integer
         * lists or int arrays.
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
         * This bean joins the lumi, temp and type of the lamp bodies, the curtLevel and curtOpc of
         * the curtain body, and the keyValue list of the relay-switch body, and adds mode. A body
         * built for one device type therefore still carries the other fields at 0 or null.
         */
        public static class StateBean {

            private int mode;
            private int lumi;
            private int temp;
            private int curtLevel;
            private int curtOpc;
            /**
             * The only reference-typed state field, it stays null unless setKeyValue is called.
             * The setter stores the caller's list reference directly.
             */
            private List<Integer> keyValue;
            private int type;

            public int getMode() {
                return mode;
            }

            public void setMode(int mode) {
                this.mode = mode;
            }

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

            public List<Integer> getKeyValue() {
                return keyValue;
            }

            public void setKeyValue(List<Integer> keyValue) {
                this.keyValue = keyValue;
            }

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

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
