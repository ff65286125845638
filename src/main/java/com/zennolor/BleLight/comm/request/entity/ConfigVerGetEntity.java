package com.zennolor.BleLight.comm.request.entity;

/**
 * Reply to a config file version query: the result code and the gateway's config version, a
 * decimal number in text form.
 */
public class ConfigVerGetEntity {
    public String qtype;
    public Ret ret;

    public static class Ret {
        public int code;
        private String version;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
