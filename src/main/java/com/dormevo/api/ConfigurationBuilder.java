/*
 * Gathers session options into a map under DormeVo's keys, and each setter returns the builder so
 * calls can be chained.
 */
package com.dormevo.api;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Collects the options DormeVo.startSession reads, under DormeVo's keys.
 */
public class ConfigurationBuilder {
    private final Map<String, Object> config = new HashMap<String, Object>();

    public ConfigurationBuilder setNewUser(boolean isNewUser) {
        config.put(DormeVo.NEW_USER_FLAG, isNewUser);
        return this;
    }

    public ConfigurationBuilder setUiLocale(Locale uiLocale) {
        config.put(DormeVo.UI_LOCALE, uiLocale);
        return this;
    }

    public Map<String, Object> build() {
        // Returns a copy, so setters called later leave maps that were already built unchanged.
        return new HashMap<String, Object>(config);
    }
}
