/*
 * Stand-in for the game plugin API shipped inside plugin APKs (com.elrotec.plugable.api):
 * the real type comes with the plugin that the elrotec framework loads. Interface only.
 */
package com.elrotec.plugable.api.game.callback;

/**
 * Result of an asynchronous game plugin call: a result code and its data.
 */
public interface GamePluginCallback<T> {
    void onResult(int result, T data);
}
