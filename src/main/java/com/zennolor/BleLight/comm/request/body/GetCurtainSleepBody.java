/*
 * Query body for the sleep module, as its note says. qtype and s_id come from GetBaseBody through
 * accessors, and params holds an Integer list of mId values. It is laid out the same as
 * GetAwakeBody, and callers set qtype themselves.
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.GetBaseBody;

import java.util.List;

/**
 * WEB请求休眠模块
 */
public class GetCurtainSleepBody extends GetBaseBody{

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
        private List<Integer> mId;

        public List<Integer> getMId() {
            return mId;
        }

        public void setMId(List<Integer> mId) {
            this.mId = mId;
        }
    }
}
