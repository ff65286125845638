/*
 * Has the same shape as GetOtherLightDevBody. The qtype and s_id fields inherited from GetBaseBody
 * get public accessors here, and params points to a nested ParamsBean holding a dType string and a
 * list of mIds.
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.GetBaseBody;

import java.util.List;

public class GetRelaySwitchDevBody extends GetBaseBody {

    private GetRelaySwitchDevBody.ParamsBean params;

    public GetRelaySwitchDevBody.ParamsBean getParams() {
        return params;
    }

    public String getQtype() {
        return qtype;
    }

    public String getS_id() {
        return s_id;
    }

    public void setParams(GetRelaySwitchDevBody.ParamsBean params) {
        this.params = params;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    /**
     * params, dType and mIds are null until their setters run, and setMIds stores the given list
     * reference as it is, without copying.
     */
    public static class ParamsBean {

        private String dType;

        private List<Integer> mIds;

        public String getDType() {
            return dType;
        }

        public List<Integer> getMIds() {
            return mIds;
        }

        public void setDType(String dType) {
            this.dType = dType;
        }

        public void setMIds(List<Integer> mIds) {
            this.mIds = mIds;
        }

    }
}
