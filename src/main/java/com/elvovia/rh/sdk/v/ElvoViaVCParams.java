/*
 * Wraps the loaded settings map and reads keys as text or numbers, turning every absent or
 * malformed value into a default instead of an exception. getInt and getLong build on getString,
 * so an absent key becomes "" and then fails to parse into 0.
 */
package com.elvovia.rh.sdk.v;

import java.util.Map;

/**
 * The settings (assets/developer_configs_elvovia.properties) as ElvoViaVSDK loaded them.
 */
public class ElvoViaVCParams {
    private Map<String, String> configs;

    public ElvoViaVCParams(Map<String, String> configs) {
        this.configs = configs;
    }

    /**
     * @return the value, or "" when the key is absent
     */
    public String getString(String key) {
        String value = configs.get(key);
        return value == null ? "" : value;
    }

    /**
     * @return the value as a number, or 0 when the key is absent or not a number
     */
    public int getInt(String key) {
        try {
            // trim lets " 12 " parse as 12, while "" or "abc" throw and give 0. A value past int
            // range, such as "3000000000", also gives 0 here, though getLong reads it.
            return Integer.parseInt(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * @return the value as a number, or 0 when the key is absent or not a number
     */
    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
