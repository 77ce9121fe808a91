/*
 * Maps one address type entry, pairing a numeric id with a display name; GetAddressTypesResponse
 * holds a list of these.
 */
package com.brarenia.peppers.models.getAddressesType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One address type, such as Home, Flat or Office.
 */
public class Datum {

    /**
     * Boxed, so it is null when the JSON omits the id.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
