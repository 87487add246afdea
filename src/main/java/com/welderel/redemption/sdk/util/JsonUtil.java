package com.welderel.redemption.sdk.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class JsonUtil {

    /**
     * Returns null only when the key is absent; a present key is converted with getAsString.
     */
    public static String getString(String key, JsonObject jsonObject) {
        if (jsonObject.has(key)) {
            return jsonObject.get(key).getAsString();
        }
        return null;
    }

    /**
     * Null when the key is absent or StringUtil.isNumber rejects its text.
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
