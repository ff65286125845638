/*
 * Query body for curtain devices, as its note says. qtype and s_id come from GetBaseBody through
 * accessors. The ParamsBean pairs a dType string with an Integer list of mIds. Neither the
 * constructor nor any field initializer sets a value, so the caller supplies the qtype and the
 * params.
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.GetBaseBody;

import java.util.List;

/**
 * WEB查询所有窗帘信息
 */
public class GetCurtainDevBody extends GetBaseBody{

    private ParamsBean params;

    /**
     * This constructor sets nothing, so params stays null until setParams is called.
     */
    public GetCurtainDevBody(){
    }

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
    /**
     * dType and mIds are independent fields. Either can be left null, and this class applies no
     * rule that links them.
     */
    public static class ParamsBean {
        private String dType;

        public String getDType() {
            return dType;
        }

        public void setDType(String dType) {
            this.dType = dType;
        }

        private List<Integer> mIds;

        public List<Integer> getMIds() {
            return mIds;
        }

        public void setMIds(List<Integer> mIds) {
            this.mIds = mIds;
        }
    }
}
