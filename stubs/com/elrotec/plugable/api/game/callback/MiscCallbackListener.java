/*
 * Stand-in for the game plugin API shipped inside plugin APKs (com.elrotec.plugable.api):
 * the real type comes with the plugin that the elrotec framework loads. Interface only.
 */
package com.elrotec.plugable.api.game.callback;

public class MiscCallbackListener {
    public interface OnPayProcessListener {
        void finishPayProcess(int result);
    }
}
