/*
 * Gives public accessors to the qtype and s_id fields inherited from GetBaseBody. It adds params,
 * a nested ParamsBean whose dType string and mIds list are set one by one.
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.GetBaseBody;

import java.util.List;

public class GetRelayUnitDevBody extends GetBaseBody {

    private GetRelayUnitDevBody.ParamsBean params;

    public GetRelayUnitDevBody.ParamsBean getParams() {
        return params;
    }

    public String getQtype() {
        return qtype;
    }

    public String getS_id() {
        return s_id;
    }

    public void setParams(GetRelayUnitDevBody.ParamsBean params) {
        this.params = params;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    /**
     * Nothing is validated here. A null or empty mIds list is stored as passed, and the stored
     * list is the caller's own object.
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
