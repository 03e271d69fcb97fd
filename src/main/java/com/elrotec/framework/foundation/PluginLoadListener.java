package com.elrotec.framework.foundation;

/**
 * Told by {@link PluginCenter#load} once every plugin has been installed, settled and activated.
 */
interface PluginLoadListener {
    void onLoadFinished();
}
