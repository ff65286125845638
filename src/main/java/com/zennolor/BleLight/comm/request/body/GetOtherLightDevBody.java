/*
 * Holds the data of a query. qtype and s_id are fields inherited from GetBaseBody, which this
 * class reads and writes through its own accessors. params carries a nested ParamsBean with one
 * dType string and a list of mIds integers.
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.GetBaseBody;

import java.util.List;

/**
 * <p>
 * 機器種別単位にまとめて取得する
 */

public class GetOtherLightDevBody extends GetBaseBody {

    private GetOtherLightDevBody.ParamsBean params;

    public GetOtherLightDevBody.ParamsBean getParams() {
        return params;
    }

    public String getQtype() {
        return qtype;
    }

    public String getS_id() {
        return s_id;
    }

    public void setParams(GetOtherLightDevBody.ParamsBean params) {
        this.params = params;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    /**
     * The setters neither check nor copy their arguments. Each field stays null until it is set,
     * and setMIds keeps the caller's list itself, so later edits to that list show through
     * getMIds.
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
