/*
 * Maps one variation of a dish: an id, a name, a price String and the ChoiceGroup list that
 * applies to it.
 */
package com.brarenia.peppers.models.menuChoices;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Variation {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A String while the TopDishList price is a Double, so comparing or summing them needs a
     * parse; Double.parseDouble("450.50") gives 450.5.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("choice_groups")
    @Expose
    private List<ChoiceGroup> choiceGroups;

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

    public List<ChoiceGroup> getChoiceGroups() {
        return choiceGroups;
    }

    public void setChoiceGroups(List<ChoiceGroup> choiceGroups) {
        this.choiceGroups = choiceGroups;
    }
}
