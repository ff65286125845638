package com.zennolor.BleLight.ble;

import com.telink.ble.mesh.core.message.MeshMessage;
import com.telink.ble.mesh.core.message.StatusMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends a queue of mesh messages one after another: each message goes out once the one before has
 * been answered or has failed, so their replies are not mixed up in BLEManager's per-address
 * listener table.
 */
public enum BLESendHelper {
    INSTANCE;

    /**
     * One queued message and the listener told of its outcome.
     */
    public static class SendItem {
        public final MeshMessage message;
        public final BLEManager.BleRequestListener listener;

        public SendItem(MeshMessage message, BLEManager.BleRequestListener listener) {
            this.message = message;
            this.listener = listener;
        }
    }

    /**
     * Starts sending the queue; the list is copied, so the caller may reuse it.
     */
    public void sendBLEMessageQueue(List<SendItem> queue) {
        sendNext(new ArrayList<>(queue), 0);
    }

    private void sendNext(List<SendItem> items, int index) {
        if (index >= items.size()) {
            return;
        }
        SendItem item = items.get(index);
        BLEManager.INSTANCE.sendMeshMessageWithLocalTime(item.message, new BLEManager.BleRequestListener() {
            @Override
            public void onResponse(StatusMessage statusMessage) {
                if (item.listener != null) {
                    item.listener.onResponse(statusMessage);
                }
                sendNext(items, index + 1);
            }

            @Override
            public void onError(BleError error) {
                if (item.listener != null) {
                    item.listener.onError(error);
                }
                sendNext(items, index + 1);
            }
        });
    }
}
