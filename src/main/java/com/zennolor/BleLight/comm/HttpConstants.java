/*
 * JSON media type with a UTF-8 charset, used for BaseHttpRequest's request bodies.
 */
package com.zennolor.BleLight.comm;

import okhttp3.MediaType;

public class HttpConstants {
    public static final MediaType jsonMediaType = MediaType.get("application/json; charset=utf-8");
}
