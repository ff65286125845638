/*
 * Query body for the list of SIG MESH sub-devices, as its note says. It matches GetDevBody member
 * for member: inherited qtype and s_id, plus a ParamsBean with a dType string and an int array of
 * mIds. Callers fill these through the lower-case getdType-style accessors.
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.GetBaseBody;

/**
 * WEB 查询所有的SIG MESH 子设备列表
 */

public class GetDevListBody extends GetBaseBody {

    private ParamsBean params;

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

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

    public static class ParamsBean {

        String dType;
        int[] mIds;

        public String getdType() {
            return dType;
        }

        public void setdType(String dType) {
            this.dType = dType;
        }

        public int[] getmIds() {
            return mIds;
        }

        public void setmIds(int[] mIds) {
            this.mIds = mIds;
        }
    }
}
