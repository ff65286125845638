/*
 * Holds a fixed qtype of "user_list" that has no setter, so callers change only params, whose
 * segIndex picks the segment wanted; params stays null until setParams is called.
 */
package com.zennolor.BleLight.comm.request.body;

/**
 * Asks for one segment of the gateway's user list.
 */
public class UserListBody {
    private String qtype = "user_list";
    private ParamsBean params;

    public ParamsBean getParams() {
        return params;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public static class ParamsBean {
        private int segIndex;

        public int getSegIndex() {
            return segIndex;
        }

        public void setSegIndex(int segIndex) {
            this.segIndex = segIndex;
        }
    }
}
