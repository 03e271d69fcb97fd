package com.ixlavik.lib.plugin;

/**
 * Result a plugin hands to its PluginResultHandler: a status and a payload.
 */
public class PluginResult {
    public enum Status {
        OK, ERROR, CANCEL
    }

    private final Status status;
    private final Object message;

    public PluginResult(Status status, Object message) {
        this.status = status;
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    public Object getMessage() {
        return message;
    }
}
