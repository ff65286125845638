/*
 * Serializable holder for a qtype string and a RetBean with code, dType and an int array of
 * states. Both classes implement Serializable, so the RetBean can travel inside a serialized
 * GetDevEntity.
 */
package com.zennolor.BleLight.comm.request.entity;

import java.io.Serializable;

public class GetDevEntity implements Serializable {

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
        /**
         * getStates returns the array itself, so writes to its elements change this RetBean.
         */
        private int[] states;

        public int getCode() {
            return code;
        }

        public String getDType() {
            return dType;
        }

        public int[] getStates() {
            return states;
        }

        /**
         * getdType and setdType read and write the same dType field as getDType and setDType.
         */
        public String getdType() {
            return dType;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setDType(String dType) {
            this.dType = dType;
        }

        public void setStates(int[] states) {
            this.states = states;
        }

        public void setdType(String dType) {
            this.dType = dType;
        }
    }
}
