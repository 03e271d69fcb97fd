/*
 * Reads a plugin's service-mapping XML file with a pull parser and reports each service element to
 * the registered listener as a ServiceMapping. Each mapping carries the name and version of the
 * api element in effect, plus the plugin name. A parse or IO error is logged and ends the parse,
 * though mappings reported before it stay reported. The input stream is closed in every case.
 */
package com.elrotec.framework.foundation;

import android.util.Xml;

import com.elrotec.framework.plugable.Logger;
import com.elrotec.framework.utils.FileUtil;
import com.elrotec.framework.utils.StringUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class ServiceMappingFileParser implements MetaFileParser {

    private static final String TAG = "ServiceMappingFileParser";
    private static final String API_START_TAG_NAME = "api";
    private static final String SERVICE_START_TAG_NAME = "service";
    private static final String NAME_ATTR_NAME = "name";
    private static final String VERSION_ATTR_NAME = "version";
    /**
     * Without a listener, parsed mappings are discarded.
     */
    private OnServiceMappingParseListener listener = null;

    void setOnServiceListener(OnServiceMappingParseListener listener) {
        this.listener = listener;
    }

    @Override
    public void parse(String metaFilePath, String pluginName) {

        XmlPullParser parser = Xml.newPullParser();
        InputStream in = null;
        try {
            in = new FileInputStream(metaFilePath);
            parser.setInput(in, "utf-8");
            int eventType = parser.getEventType();

            // These carry the latest api element's attributes to the service elements after it.
            // Only a new api start tag changes them; the api end tag does not.
            String currentApi = null;
            int currentVersion = 0;
            String name, attrName, attrValue;
            ServiceMapping info;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        if (API_START_TAG_NAME.equals(name)) {
                            // currentApi is cleared for each api element, but currentVersion keeps
                            // its previous value when the version attribute is missing or not a
                            // number.
                            currentApi = null;
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                attrName = parser.getAttributeName(i);
                                attrValue = parser.getAttributeValue(i);
                                if (NAME_ATTR_NAME.equals(attrName)) {
                                    currentApi = attrValue;
                                } else if (VERSION_ATTR_NAME.equals(attrName)) {
                                    try {
                                        currentVersion = Integer.valueOf(attrValue);
                                    } catch (Exception e) {
                                        Logger.w(TAG,
                                                "Attribute 'version' is invalid: " + attrValue +
                                                        ", meta file: " + metaFilePath);
                                    }
                                }
                            }
                        } else if (SERVICE_START_TAG_NAME.equals(name)) {
                            // Self-closing service elements, and those with no api name in effect,
                            // are skipped.
                            if (!StringUtil.isEmpty(currentApi) && !parser.isEmptyElementTag()) {
                                info = new ServiceMapping();
                                info.api = currentApi;
                                // The service name is the value of the first attribute, whatever
                                // that attribute is called. With no attributes it is null.
                                info.service = parser.getAttributeCount() > 0 ? parser.getAttributeValue(0) : null;
                                // nextText reads the element's text as the impl class. For
                                // example, <service name="foo">FooImpl</service> inside <api
                                // name="com.elrotec.plugable.api.Foo" version="2"> yields service
                                // foo, impl FooImpl and version 2.
                                info.impl = parser.nextText();
                                info.version = currentVersion;
                                info.pluginName = pluginName;
                                if (!StringUtil.isEmpty(info.impl) && listener != null) {
                                    listener.onParsed(info);
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException xmlPullParserException) {
            Logger.w(TAG, "Parse meta file failed, xml pull exception");
        } catch (IOException e) {
            Logger.w(TAG, "Parse meta file failed, io error");
        } finally {
            FileUtil.safeCloseStream(in);
        }
    }

    @Override
    public String name() {
        return "ServiceMapping";
    }

    class ServiceMapping {
        String api;
        String service;
        String impl;
        int version;
        String pluginName;
    }

    interface OnServiceMappingParseListener {
        void onParsed(ServiceMapping desc);
    }
}
