/*
 * Lazily creates one OkHttpClient.Builder and returns that same builder on every later call; the
 * method is synchronized, so concurrent first calls receive one instance.
 */
package com.zennolor.BleLight.comm;

import okhttp3.OkHttpClient;

public class OkHttpBuilderHolder {
    private static OkHttpClient.Builder builder;

    public static synchronized OkHttpClient.Builder getOkHttpBuilder() {
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }
        return builder;
    }
}
