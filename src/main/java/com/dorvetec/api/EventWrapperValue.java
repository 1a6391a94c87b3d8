/*
 * Immutable wrapper around one required Models.Event, stored as data and returned by getEvent,
 * with equality and hashing delegated to that event.
 */
package com.dorvetec.api;

abstract class EventWrapperValue extends Models.EventWrapper {
    EventWrapperValue(Models.Event data) {
        // The null check lets equals and hashCode call data directly.
        if (data == null) {
            throw new NullPointerException("Null data");
        }
        this.data = data;
    }

    private final Models.Event data;
    @Override
    Models.Event getEvent() {
        return data;
    }

    @Override
    public String toString() {
        // The wrapped event's own toString is nested inside the braces.
        return "EventWrapper{data=" + data + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Models.EventWrapper) {
            Models.EventWrapper that = (Models.EventWrapper) o;
            return data.equals(that.getEvent());
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= data.hashCode();
        return h;
    }
}
