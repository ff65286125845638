/*
 * Holder for a qtype string and a RetBean whose awake_setting list holds AwakeSettingBean entries.
 * Each entry has isCycle, mId and onOff ints, a nested TimeBean with h and m, and a cycle list of
 * Integers. Every accessor is a direct field read or write with no range checks, so h, m and the
 * flag ints keep whatever values were set. The nested classes are static, so each can be built on
 * its own.
 */
package com.zennolor.BleLight.comm.request.entity;

import java.util.List;

public class GetAwakeEntity {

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
        private List<AwakeSettingBean> awake_setting;

        public List<AwakeSettingBean> getAwake_setting() {
            return awake_setting;
        }

        public int getCode() {
            return code;
        }

        public void setAwake_setting(List<AwakeSettingBean> awake_setting) {
            this.awake_setting = awake_setting;
        }

        public void setCode(int code) {
            this.code = code;
        }

        /**
         * The accessors for mId are spelled getmId and setmId, with a lowercase m right after get
         * and set.
         */
        public static class AwakeSettingBean {

            private int isCycle;
            private int mId;
            private int onOff;
            private TimeBean time;
            /**
             * cycle and time stay null until set, so calling getTime().getH() on a fresh entry
             * throws a NullPointerException.
             */
            private List<Integer> cycle;

            public List<Integer> getCycle() {
                return cycle;
            }

            public int getIsCycle() {
                return isCycle;
            }

            public int getOnOff() {
                return onOff;
            }

            public TimeBean getTime() {
                return time;
            }

            public int getmId() {
                return mId;
            }

            public void setCycle(List<Integer> cycle) {
                this.cycle = cycle;
            }

            public void setIsCycle(int isCycle) {
                this.isCycle = isCycle;
            }

            public void setOnOff(int onOff) {
                this.onOff = onOff;
            }

            public void setTime(TimeBean time) {
                this.time = time;
            }

            public void setmId(int mId) {
                this.mId = mId;
            }

            /**
             * h and m default to 0, and nothing limits them to any range.
             */
            public static class TimeBean {

                private int h;
                private int m;

                public int getH() {
                    return h;
                }

                public int getM() {
                    return m;
                }

                public void setH(int h) {
                    this.h = h;
                }

                public void setM(int m) {
                    this.m = m;
                }
            }
        }
    }
}
