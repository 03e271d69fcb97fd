package com.elrotec.framework.config;

/**
 * Keys accepted by {@link CustomizedConfig}; each one has a rule registered there.
 */
public enum ConfigType {
    /** PluginInfo of a plugin that is loaded without extracting or parsing its files; one per set call. */
    FastLoadPlugin,
    /** Name of a class to be served from plugins first; one per set call. */
    InterceptClass,
    /** Boolean: list a built-in raw/assets plugin only when its file really exists. */
    CheckBuildInPluginExistence,
    /** Boolean: relaunch the app when a proxy activity is re-created before the framework is ready. */
    RestartWhenActivityReinitialized,
    /** String: package whose R$raw lists the raw plugins, the application's own by default. */
    PackageNameForRawPlugin
}
