/*
 * Serializable holder for a qtype string and a RetBean with code, dType and states as a list of
 * Integer lists. For the whole object to serialize, the List implementations and Integer elements
 * stored in states must themselves be Serializable, which Integer and the standard ArrayList are.
 */
package com.zennolor.BleLight.comm.request.entity;

import java.io.Serializable;
import java.util.List;

public class GetOtherLightDevEntity implements Serializable {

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

    public static class RetBean implements Serializable {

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
