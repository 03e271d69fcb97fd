package com.elrotec.framework.foundation;

/**
 * Parses the odin*.xml meta files extracted from a plugin. PluginSettler hands every meta file of a
 * plugin to every registered parser.
 */
interface MetaFileParser {
    /**
     * @param metaFilePath absolute path of the extracted meta file
     * @param pluginName   name of the plugin the file came from
     */
    void parse(String metaFilePath, String pluginName);

    /**
     * Parser name, for logs.
     */
    String name();
}
