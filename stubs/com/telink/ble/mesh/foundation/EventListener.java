package com.telink.ble.mesh.foundation;

/**
 * Stand-in for the Telink BLE mesh SDK's EventListener: called on the main thread with each event
 * of the types it was added for.
 */
public interface EventListener<T> {
    void performed(Event<T> event);
}
