/*
 * Holder for a qtype string and a RetBean with code, dType and states as a list of Integer lists.
 * Unlike GetOtherLightDevEntity, neither class here implements Serializable, so instances cannot
 * go through Java object serialization. getStates returns the stored nested lists themselves, not
 * copies.
 */
package com.zennolor.BleLight.comm.request.entity;

import java.util.List;

public class GetRelaySwitchDevEntity {

    private String qtype;
    private RetBean ret;

    public String getQtype() {
        return qtype;
    }

    public RetBean getRet() {
        return ret;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public void setRet(RetBean ret) {
        this.ret = ret;
    }

    public static class RetBean {

        private int code;
        private String dType;
        private List<List<Integer>> states;

        public int getCode() {
            return code;
        }

        public String getDType() {
            return dType;
        }

        public List<List<Integer>> getStates() {
            return states;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setDType(String dType) {
            this.dType = dType;
        }

        public void setStates(List<List<Integer>> states) {
            this.states = states;
        }
    }
}
