/*
 * Adds a params member to the qtype and s_id fields inherited from GetBaseBody, with accessors for
 * all three. Its ParamsBean holds only a list of integers.
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.GetBaseBody;

import java.util.List;

public class GetSleepBody extends GetBaseBody {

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

    public static class ParamsBean {

        /**
         * Despite the singular name, mId is a List here, while SetSleepBody uses a single int mId.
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
