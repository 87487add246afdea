package com.welderel.redemption.sdk.bean;

import java.io.Serializable;

/**
 * One language the app offers, read from the "locale" entry of nc.properties as id:code:name.
 */
public class Locale implements Serializable {
    public Integer id;
    public String code;
    public String name;

    public Locale(Integer id, String code, String name) {
        this.id = id;
        this.code = code;
        this.name = name;
    }
}
