/*
 * Holds a settings request that is built field by field. Unlike the GetBaseBody subclasses, it
 * extends nothing and declares its own stype, seq and s_id, plus params. The nested ParamsBean
 * carries mId, onOff, isCycle, a cycle list and a TimeBean, and has the same fields and accessors
 * as the ParamsBean in SetSleepBody.
 */
package com.zennolor.BleLight.comm.request.body;

import java.util.List;

public class SetAwakeBody {

    private String stype;
    /**
     * seq is a primitive int, so it reads as 0 until setSeq is called.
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
     * The int fields default to 0, and cycle and time default to null. Nothing links isCycle to
     * whether cycle is set or empty.
     */
    public static class ParamsBean {

        private int mId;
        private int onOff;
        /**
         * setCycle keeps the caller's list, not a copy.
         */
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
         * TimeBean stores two ints with no range check, and any unset one reads as 0.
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
