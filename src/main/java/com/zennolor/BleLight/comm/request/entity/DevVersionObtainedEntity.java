/*
 * Plain getter and setter holder for a qtype string and a nested RetBean with code, devs and vers.
 * Getters return exactly what the setters stored, so retBean and each string are null, and code is
 * 0, until they are set.
 */
package com.zennolor.BleLight.comm.request.entity;

public class DevVersionObtainedEntity {

    private String qtype;
    private RetBean retBean;

    public String getQtype() {
        return qtype;
    }

    public RetBean getRetBean() {
        return retBean;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public void setRetBean(RetBean retBean) {
        this.retBean = retBean;
    }

    /**
     * Nested static class, so it can be created without an outer instance.
     */
    public static class RetBean {

        private int code;
        private String devs;
        private String vers;

        public int getCode() {
            return code;
        }

        public String getDevs() {
            return devs;
        }

        public String getVers() {
            return vers;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setDevs(String devs) {
            this.devs = devs;
        }

        public void setVers(String vers) {
            this.vers = vers;
        }
    }
}
