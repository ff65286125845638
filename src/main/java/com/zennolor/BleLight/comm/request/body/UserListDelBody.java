/*
 * Holds a request made of stype, seq and params, with a nested ParamsBean of sessionId and
 * smartPhoneName. Unlike UserDeleteBody, it has no s_id field and names its member params.
 */
package com.zennolor.BleLight.comm.request.body;

public class UserListDelBody {

    private String stype;
    private int seq;
    private ParamsBean params;

    public ParamsBean getParams() {
        return params;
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

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    /**
     * Both strings start as null, and the setters store any value, including null or empty,
     * without checks.
     */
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
