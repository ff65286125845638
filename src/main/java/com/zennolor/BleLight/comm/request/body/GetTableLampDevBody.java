/*
 * Exposes the qtype and s_id fields inherited from GetBaseBody and adds params. Its nested
 * ParamsBean pairs a dType string with an mIds list, matching GetOtherLightDevBody.
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.GetBaseBody;

import java.util.List;

/**
 * <p>
 * 機器種別単位にまとめて取得する
 */

public class GetTableLampDevBody extends GetBaseBody {

    private ParamsBean params;

    public ParamsBean getParams() {
        return params;
    }

    public String getQtype() {
        return qtype;
    }

    public String getS_id() {
        return s_id;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    /**
     * Each setter assigns its argument directly, so a null dType or mIds stays null, and mIds
     * shares the list that was passed in.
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
