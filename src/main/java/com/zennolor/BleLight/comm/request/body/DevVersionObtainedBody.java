/*
 * Standalone query body for a device version. It declares its own qtype and s_id instead of
 * extending GetBaseBody. Its parameters sit in a field named paramsBean with accessors
 * getParamsBean and setParamsBean, and that ParamsBean has no fields.
 */
package com.zennolor.BleLight.comm.request.body;

public class DevVersionObtainedBody {

    private String qtype;
    private String s_id;
    private ParamsBean paramsBean;

    public String getQtype() {
        return qtype;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public ParamsBean getParamsBean() {
        return paramsBean;
    }

    public void setParamsBean(ParamsBean paramsBean) {
        this.paramsBean = paramsBean;
    }

    public static class ParamsBean {
    }
}
