/*
 * Query body for wake-lamp state parameters, as its note says. qtype and s_id are inherited from
 * GetBaseBody and exposed through accessors, and params holds an Integer list of mId values. No
 * constructor sets qtype, so the caller must set it with setQtype.
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.GetBaseBody;

import java.util.List;

/**
 * 获取唤醒灯状态参数的实体类
 */
public class GetAwakeBody extends GetBaseBody {

    private ParamsBean params;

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

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public static class ParamsBean {
        /**
         * An Integer list, not an int array as in GetDevBody, and null until setMId runs.
         */
        private List<Integer> mId;

        public List<Integer> getMId() {
            return mId;
        }

        public void setMId(List<Integer> mId) {
            this.mId = mId;
        }
    }
}
