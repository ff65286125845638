/*
 * Serializable holder for a qtype string and a RetBean with a code and a vers string. In RetBean,
 * code has no access modifier, so classes in the same package can read or set it directly as well
 * as through getCode and setCode.
 */
package com.zennolor.BleLight.comm.request.entity;

import java.io.Serializable;

public class GetGateWayEntity implements Serializable {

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

        int code;
        private String vers;

        public int getCode() {
            return code;
        }

        public String getVers() {
            return vers;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setVers(String vers) {
            this.vers = vers;
        }
    }
}
