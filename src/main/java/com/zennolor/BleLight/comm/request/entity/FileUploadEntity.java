/*
 * Holder for a qtype string and a RetBean with a code and a loss list of Integers. getLoss returns
 * the stored list itself, so changes made through it show up in the RetBean. loss is null until it
 * is set.
 */
package com.zennolor.BleLight.comm.request.entity;

import java.util.List;

public class FileUploadEntity  {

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
        private List<Integer> loss;

        public int getCode() {
            return code;
        }

        public List<Integer> getLoss() {
            return loss;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setLoss(List<Integer> loss) {
            this.loss = loss;
        }
    }
}
