/*
 * A plain data holder for one entry of assets/country.json: its name, ISO code and phone code. It
 * is Serializable, so an instance can be passed in an Intent extra or a Bundle.
 */
package com.nordabex.android.shs.models;

import java.io.Serializable;
import com.google.gson.annotations.SerializedName;

/**
 * A country of assets/country.json, with its ISO code and phone code.
 */
public class Country implements Serializable {

    private String name;
    private String iso;
    /**
     * Gson reads the JSON key "phone_code" into this field, whose Java name differs.
     */
    @SerializedName("phone_code")
    private String phoneCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIso() {
        return iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }
}
