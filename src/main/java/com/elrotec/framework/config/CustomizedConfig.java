/*
 * Keeps one process-wide table of typed settings, with one entry per registered ConfigType, each
 * paired with a rule that validates and merges incoming values. setConfig looks up the entry, lets
 * its rule reject a value of the wrong type, then stores whatever the rule's adaptForSet returns.
 * getConfig passes the stored value through adaptForGet. Scalar rules replace the old value, while
 * list rules append each accepted element to a growing list. The private constructor fills the
 * table once, so every registered type has its rule before any caller can reach the singleton.
 */
package com.elrotec.framework.config;

import com.elrotec.framework.foundation.PluginInfo;
import com.elrotec.framework.plugable.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomizedConfig {
    private static final String TAG = "CustomizedConfig";

    /**
     * Filled only by registerRule during construction; a type absent here is reported as
     * unregistered by both getConfig and setConfig.
     */
    private final Map<ConfigType, ConfigItem> configHolder = new HashMap<ConfigType, ConfigItem>();

    /**
     * Created eagerly when the class is initialised, so the rule table is already filled on the
     * first getInstance call.
     */
    private static final CustomizedConfig instance = new CustomizedConfig();

    public static CustomizedConfig getInstance() {
        return instance;
    }

    private CustomizedConfig() {
        registerConfigItemRules();
    }

    /**
     * Returns null both for an unregistered type and for a registered type that has never been
     * set. List types return the stored list object itself, so changes made to it show up in later
     * reads.
     */
    public Object getConfig(final ConfigType type) {
        ConfigItem configItem = configHolder.get(type);

        Object value;

        if (configItem == null) {
            Logger.w(TAG, "Config rule not registered, config type: " + type);
            value = null;
        } else {
            value = configItem.get();
        }

        return value;
    }

    /**
     * Null is rejected before the lookup, which lets ConfigItem.set call getClass on the value
     * without its own check.
     */
    public void setConfig(final ConfigType type, Object newValue) {
        if (newValue == null) {
            Logger.w(TAG, "Config value is null, config type: " + type);
            return;
        }

        ConfigItem configItem = configHolder.get(type);

        if (configItem == null) {
            Logger.w(TAG, "Config rule not registered, config type: " + type);
            return;
        }

        configItem.set(newValue);
    }

    /**
     * List-typed entries take one element per call: setConfig(InterceptClass, "a.B") followed by
     * setConfig(InterceptClass, "c.D") leaves a list holding both names.
     */
    private void registerConfigItemRules() {
        registerRule(ConfigType.FastLoadPlugin, new PluginInfoListConfigItemRule());
        registerRule(ConfigType.InterceptClass, new StringListConfigItemRule());
        registerRule(ConfigType.CheckBuildInPluginExistence, new BooleanConfigItemRule());
        registerRule(ConfigType.RestartWhenActivityReinitialized, new BooleanConfigItemRule());
        registerRule(ConfigType.PackageNameForRawPlugin, new StringConfigItemRule());
    }

    private void registerRule(ConfigType type, ConfigItemRule configItemRule) {
        configHolder.put(type, new ConfigItem(type, configItemRule));
    }


    private class ConfigItem {
        private ConfigType type;
        private Object value;
        private ConfigItemRule rule;

        ConfigItem(ConfigType type, ConfigItemRule rule) {
            this.type = type;
            this.rule = rule;
        }

        Object getValue() {
            return value;
        }

        /**
         * A value its rule rejects leaves the previous value untouched.
         */
        void set(Object newValue) {
            if (!rule.checkValidation(newValue)) {
                Logger.w(TAG, "Config value's type is not valid: " + newValue.getClass().getName() + ", config type: " + type);
                return;
            }

            // The rule receives the current value so that list rules can append to it instead of
            // replacing it.
            value = rule.adaptForSet(newValue, value);

            Logger.v(TAG, "Set config: " + type + " success, value: " + newValue);
        }

        Object get() {
            return rule.adaptForGet(value);
        }
    }


    /**
     * Subclasses decide only which values are valid; by default set replaces the old value and get
     * returns it unchanged.
     */
    private abstract class ConfigItemRule {
        protected abstract boolean checkValidation(Object newValue);

        /**
         *
         * @param newValue value to be added
         * @param original value in last status; null if there is no such value
         * @return the integrated value that is the latest status
         * @see ConfigItem#set(Object)
         */
        protected Object adaptForSet(Object newValue, Object original) {
            return newValue;
        }

        protected Object adaptForGet(Object original) {
            return original;
        }
    }

    private class BooleanConfigItemRule extends ConfigItemRule {

        @Override
        protected boolean checkValidation(Object newValue) {
            return newValue instanceof Boolean;
        }
    }

    private class StringConfigItemRule extends ConfigItemRule {

        @Override
        protected boolean checkValidation(Object newValue) {
            return newValue instanceof String;
        }
    }

    /**
     * Validates a single String element rather than a list; each accepted element is appended by
     * the base class.
     */
    private class StringListConfigItemRule extends ListConfigItemRuleBase<String> {

        @Override
        protected boolean checkValidation(Object newValue) {
            return newValue instanceof String;
        }
    }

    private class PluginInfoListConfigItemRule extends ListConfigItemRuleBase<PluginInfo> {
        @Override
        protected boolean checkValidation(Object newValue) {
            return newValue instanceof PluginInfo;
        }
    }

    /**
     * Accepts one element per set and appends it. The first accepted element creates the list,
     * later elements are added to that same list, and duplicates are kept.
     */
    private abstract class ListConfigItemRuleBase<T> extends ConfigItemRule {

        @SuppressWarnings("unchecked")
        @Override
        protected Object adaptForSet(Object newValue, Object original) {
            List<T> result = (List<T>) original;

            if (result == null) {
                result = new ArrayList<T>();
            }
            result.add((T) newValue);

            return result;
        }
    }
}
