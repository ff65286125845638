package com.telink.ble.mesh.foundation;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.telink.ble.mesh.foundation.event.BLESendMessageFailEvent;
import com.telink.ble.mesh.foundation.event.MeshEvent;
import com.telink.ble.mesh.foundation.event.NetworkInfoUpdateEvent;
import com.telink.ble.mesh.foundation.event.OnlineStatusEvent;
import com.telink.ble.mesh.foundation.event.StatusNotificationEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Telink BLE mesh SDK's application base: receives every event MeshService raises,
 * passes it on the main thread first to the hook for its kind, then to the listeners added for its
 * type.
 */
public abstract class MeshApplication extends Application implements EventHandler {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Listeners by event type, kept for the process (as MeshService is): the app's one registrant,
     * the BLEManager singleton, adds each type once per process, even when a new application object
     * takes over (as each test of a Robolectric run gives one).
     */
    private static final Map<String, List<EventListener<String>>> eventListeners = new HashMap<>();

    /**
     * Adds a listener for one event type; the same listener is added once per type.
     */
    public void addEventListener(String eventType, EventListener<String> listener) {
        synchronized (eventListeners) {
            List<EventListener<String>> listeners = eventListeners.get(eventType);
            if (listeners == null) {
                listeners = new ArrayList<>();
                eventListeners.put(eventType, listeners);
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Queues the event on the main thread; it is handled after the call that raised it returns.
     */
    @Override
    public void onEventHandle(Event<String> event) {
        mainHandler.post(() -> dispatchEvent(event));
    }

    private void dispatchEvent(Event<String> event) {
        if (event instanceof StatusNotificationEvent) {
            onStatusNotificationEvent((StatusNotificationEvent) event);
        } else if (event instanceof NetworkInfoUpdateEvent) {
            onNetworkInfoUpdate((NetworkInfoUpdateEvent) event);
        } else if (event instanceof OnlineStatusEvent) {
            onOnlineStatusEvent((OnlineStatusEvent) event);
        } else if (event instanceof MeshEvent) {
            onMeshEvent((MeshEvent) event);
        } else if (event instanceof BLESendMessageFailEvent) {
            onSendMessageFail((BLESendMessageFailEvent) event);
        }
        List<EventListener<String>> listeners;
        synchronized (eventListeners) {
            List<EventListener<String>> registered = eventListeners.get(event.getType());
            if (registered == null) {
                return;
            }
            listeners = new ArrayList<>(registered);
        }
        for (EventListener<String> listener : listeners) {
            listener.performed(event);
        }
    }

    /**
     * Nodes reported their online state.
     */
    protected void onOnlineStatusEvent(OnlineStatusEvent event) {
    }

    /**
     * The direct link came up (logged in) or went down.
     */
    protected void onMeshEvent(MeshEvent event) {
    }

    /**
     * The IV index or the sequence number moved on; the app stores them.
     */
    protected void onNetworkInfoUpdate(NetworkInfoUpdateEvent event) {
    }

    /**
     * A sent message got no reply in time.
     */
    protected void onSendMessageFail(BLESendMessageFailEvent event) {
    }

    /**
     * A node sent a message to the app.
     */
    protected void onStatusNotificationEvent(StatusNotificationEvent event) {
    }
}
