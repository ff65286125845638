/*
 * Query body for details of SIG MESH sub-devices, as its note says. qtype and s_id come from
 * GetBaseBody through accessors. Its ParamsBean carries a dType string and an int array of mIds in
 * package-private fields. The accessors are spelled getdType, setdType, getmIds and setmIds,
 * unlike the getMIds style used in GetCurtainDevBody.
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.GetBaseBody;

/**
 * WEB 查询 SIG MESH 子设备 详细信息
 */
public class GetDevBody extends GetBaseBody {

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
