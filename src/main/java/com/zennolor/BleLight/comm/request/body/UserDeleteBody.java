/*
 * Holds a request with its own stype, seq and s_id fields and a nested ParamsBean carrying a
 * sessionId and a smartPhoneName. All of these are set through plain setters.
 */
package com.zennolor.BleLight.comm.request.body;

public class UserDeleteBody {

    private String stype;
    private int seq;
    private String s_id;
    /**
     * This member is named paramsBean, not params as in the other bodies, and is reached through
     * getParamsBean and setParamsBean. It stays null until it is set.
     */
    private ParamsBean paramsBean;

    public ParamsBean getParamsBean() {
        return paramsBean;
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

    public void setParamsBean(ParamsBean params) {
        this.paramsBean = params;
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

    public static class ParamsBean {

        private String sessionId;
        private String smartPhoneName;

        public String getSessionId() {
            return sessionId;
        }

        public String getSmartPhoneName() {
            return smartPhoneName;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setSmartPhoneName(String smartPhoneName) {
            this.smartPhoneName = smartPhoneName;
        }
    }
}
