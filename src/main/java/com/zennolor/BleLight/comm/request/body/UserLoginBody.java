/*
 * Carries a client_uuid that Gson reads and writes under the key "c-uuid".
 */
package com.zennolor.BleLight.comm.request.body;

import com.google.gson.annotations.SerializedName;

public class UserLoginBody {

    @SerializedName("c-uuid")
    public String client_uuid;

    public UserLoginBody() {
    }
}
