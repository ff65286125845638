package com.telink.ble.mesh.foundation;

/**
 * Stand-in for the Telink BLE mesh SDK's Event: something that happened in the mesh, named by its
 * type (a string such as "com.telink.ble.mesh.EVENT_TYPE_DISCONNECTED", or a status message's
 * class name).
 *
 * @param <T> the type of the event's name
 */
public class Event<T> {

    protected Object sender;

    protected T type;

    public Event(Object sender, T type) {
        this.sender = sender;
        this.type = type;
    }

    public Object getSender() {
        return sender;
    }

    public T getType() {
        return type;
    }
}
