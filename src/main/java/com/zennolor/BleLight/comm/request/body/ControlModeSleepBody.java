/*
 * Sleep-mode control body. Unlike its siblings, it extends no base class and declares its own
 * ctype, s_id and seq next to a ParamsBean. The ParamsBean carries opc and slpGrp, both ints. All
 * fields start at 0 or null and change only through the setters.
 */
package com.zennolor.BleLight.comm.request.body;

/**
 * S: 休眠模式
 */
public class ControlModeSleepBody {

    private String ctype;
    private String s_id;
    private int seq;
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

        private int opc;
        /**
         * This field is read through getslpGrp and written through setsIpGrp. The two accessor
         * names differ, so code that finds properties by name must use each one exactly as
         * spelled.
         */
        private int slpGrp;

        public int getOpc() {
            return opc;
        }

        public void setOpc(int opc) {
            this.opc = opc;
        }

        public int getslpGrp() {
            return slpGrp;
        }

        public void setsIpGrp(int slpGrp) {
            this.slpGrp = slpGrp;
        }
    }
}
