/*
 * Holder for a qtype string and a RetBean with code, dType and a flat states list of Integers, the
 * same shape field for field as GetCurtainDevEntity. Every value comes back exactly as it was set;
 * states is null and code is 0 until they are assigned.
 */
package com.zennolor.BleLight.comm.request.entity;

import java.util.List;

public class GetRelayUnitDevEntity {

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
        private List<Integer> states;

        public int getCode() {
            return code;
        }

        public String getDType() {
            return dType;
        }

        public List<Integer> getStates() {
            return states;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setDType(String dType) {
            this.dType = dType;
        }

        public void setStates(List<Integer> states) {
            this.states = states;
        }
    }
}
