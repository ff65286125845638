/*
 * Holds a settings request with its own stype, seq and s_id fields rather than a base class, plus
 * params. Its nested ParamsBean and TimeBean have the same fields and accessors as those in
 * SetAwakeBody but are kept as separate types.
 */
package com.zennolor.BleLight.comm.request.body;

import java.util.List;

public class SetSleepBody {

    private String stype;
    /**
     * seq is an int and defaults to 0, and no code here increments or checks it.
     */
    private int seq;
    private String s_id;
    private ParamsBean params;

    public ParamsBean getParams() {
        return params;
    }

    public String getS_id() {
        return s_id;
    }

    public int getSeq() {
        return seq;
    }

    public String getStype() {
        return stype;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    /**
     * mId, onOff and isCycle are plain ints with no range checks. cycle and time stay null until
     * their setters run.
     */
    public static class ParamsBean {

        private int mId;
        private int onOff;
        private List<Integer> cycle;
        private TimeBean time;
        private int isCycle;

        public List<Integer> getCycle() {
            return cycle;
        }

        public int getIsCycle() {
            return isCycle;
        }

        public int getMId() {
            return mId;
        }

        public int getOnOff() {
            return onOff;
        }

        public TimeBean getTime() {
            return time;
        }

        /**
         * setCycle stores the given list reference, so later changes the caller makes to that list
         * show through getCycle.
         */
        public void setCycle(List<Integer> cycle) {
            this.cycle = cycle;
        }

        public void setIsCycle(int isCycle) {
            this.isCycle = isCycle;
        }

        public void setMId(int mId) {
            this.mId = mId;
        }

        public void setOnOff(int onOff) {
            this.onOff = onOff;
        }

        public void setTime(TimeBean time) {
            this.time = time;
        }

        /**
         * Holds two unchecked ints that are 0 when unset, and setH and setM accept any int value.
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
