/*
 * Listens for connectivity-change broadcasts, reads the current network state through NetworkUtils
 * and forwards that integer to the registered listener. Broadcasts with other actions are ignored,
 * and a missing listener means the state is read but dropped.
 */
package com.zennolor.BleLight.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import device.NetworkUtils;

import app.log.AppLog;

public class NetBroadcastReceiver extends BroadcastReceiver {
    private NetworkStateListener listener;

    public void setListener(NetworkStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The constant is compared against the action, so this assumes the intent carries a
        // non-null action.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            int netState = NetworkUtils.getNetworkState(context);
            AppLog.debug("WifiConfigActivity","onReceive: ");
            if (listener != null) {
                listener.onNetworkStateChanged(netState);
            }
        }

    }

    public interface NetworkStateListener {
        /**
         * netMobile receives the value returned by NetworkUtils.getNetworkState.
         */
        void onNetworkStateChanged(int netMobile);
    }
}
