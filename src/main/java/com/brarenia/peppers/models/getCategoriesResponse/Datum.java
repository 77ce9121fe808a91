/*
 * Maps one category entry: its id, its name and a menu list parsed into the same TopDishList type
 * that mobileAppMainData.Data uses for its top dishes, so one dish class serves both replies.
 */
package com.brarenia.peppers.models.getCategoriesResponse;

import com.brarenia.peppers.models.mobileAppMainData.TopDishList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One menu category with its dishes.
 */
public class Datum {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Null when the key is absent; each element is Serializable through TopDishList.
     */
    @SerializedName("menu")
    @Expose
    private List<TopDishList> menu;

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

    public List<TopDishList> getMenu() {
        return menu;
    }

    public void setMenu(List<TopDishList> menu) {
        this.menu = menu;
    }
}
