package com.zennolor.BleLight.ble.event;

import com.zennolor.BleLight.ble.BLEManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Subscribes a screen to mesh events: the event types and the listener are registered on
 * BLEManager under the tag (BLEManager.addRegisters / addListener); BLEManager.removeAllRegister
 * removes them again by the screen's simple class name.
 */
public class EventSubscriptionBuilder {

    private String tag;

    private final Set<String> eventTypes = new HashSet<>();

    private BLEManager.BleEventListener<String> listener;

    public EventSubscriptionBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public EventSubscriptionBuilder addEventType(String eventType) {
        eventTypes.add(eventType);
        return this;
    }

    public EventSubscriptionBuilder setListener(BLEManager.BleEventListener<String> listener) {
        this.listener = listener;
        return this;
    }

    public void register() {
        BLEManager.INSTANCE.addRegisters(eventTypes, tag);
        if (listener != null) {
            BLEManager.INSTANCE.addListener(listener, tag);
        }
    }
}
