/*
 * Holder for a qtype string and a RetBean with a code and an actions list of ActionsBean entries.
 * Each entry carries three ints, awake, mId and sleep, read and written through plain accessors
 * with no validation. The actions list and the ret field are null until they are set.
 */
package com.zennolor.BleLight.comm.request.entity;

import java.util.List;

public class GetCurtainSleepEntity {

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
        private List<ActionsBean> actions;

        public List<ActionsBean> getActions() {
            return actions;
        }

        public int getCode() {
            return code;
        }

        public void setActions(List<ActionsBean> actions) {
            this.actions = actions;
        }

        public void setCode(int code) {
            this.code = code;
        }

        /**
         * The mId accessors here are getMId and setMId, while GetAwakeEntity and GetSleepEntity
         * use getmId and setmId for the same field name.
         */
        public static class ActionsBean {

            private int awake;
            private int mId;
            private int sleep;

            public int getAwake() {
                return awake;
            }

            public int getMId() {
                return mId;
            }

            public int getSleep() {
                return sleep;
            }

            public void setAwake(int awake) {
                this.awake = awake;
            }

            public void setMId(int mId) {
                this.mId = mId;
            }

            public void setSleep(int sleep) {
                this.sleep = sleep;
            }
        }
    }
}
