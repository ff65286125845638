/*
 * Builds a login request entirely in its constructor, with public fields and no setters.
 */
package com.zennolor.BleLight.comm.request.body;

import com.zennolor.BleLight.comm.request.body.base.SetBaseBody;

public class UserBaseLoginBody extends SetBaseBody {

    public ParamsBean params;

    /**
     * sessionId is used twice, as the inherited s_id and inside params, and stype is fixed to
     * "user_add".
     */
    public UserBaseLoginBody(String sessionId, String smartPhoneName) {
        stype = "user_add";
        s_id = sessionId;
        params = new ParamsBean(sessionId, smartPhoneName);
    }

    public static class ParamsBean {
        public ParamsBean(String session, String phoneName){
            this.sessionId = session;
            this.smartPhoneName = phoneName;
        }

        public String sessionId;
        public String smartPhoneName;
    }
}
