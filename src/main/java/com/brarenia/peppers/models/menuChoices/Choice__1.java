/*
 * Maps one option of a group reached through ChoiceGroup__1, with the same fields and keys as
 * Choice.
 */
package com.brarenia.peppers.models.menuChoices;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Choice__1 {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Kept as a String; Double.parseDouble throws NumberFormatException on non-numeric text and
     * NullPointerException on null.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("choice_group_id")
    @Expose
    private Integer choiceGroupId;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Integer getChoiceGroupId() {
        return choiceGroupId;
    }

    public void setChoiceGroupId(Integer choiceGroupId) {
        this.choiceGroupId = choiceGroupId;
    }
}
