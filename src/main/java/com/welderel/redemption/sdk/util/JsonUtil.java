package com.welderel.redemption.sdk.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class JsonUtil {

    /**
     * Returns null when the key is absent or its value is a JSON null; any other value is
     * converted with getAsString.
     */
    public static String getString(String key, JsonObject jsonObject) {
        if (jsonObject.has(key) && !jsonObject.get(key).isJsonNull()) {
            return jsonObject.get(key).getAsString();
        }
        return null;
    }

    /**
     * Null when the key is absent, its value is a JSON null, or StringUtil.isNumber rejects its
     * text.
     */
    public static Integer getInteger(String key, JsonObject jsonObject) {
        String string = getString(key, jsonObject);
        if (string != null && StringUtil.isNumber(string)) {
            return Integer.parseInt(string);
        }
        return null;
    }

    public static JsonElement getElement(String key, JsonObject jsonObject) {
        return jsonObject.get(key);
    }
}
