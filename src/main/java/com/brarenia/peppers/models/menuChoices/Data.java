/*
 * Holds the choices payload in two parts: variations, each with its own ChoiceGroup list, and
 * menuChoiceGroups, each wrapping a ChoiceGroup__1 under a "choice_group" key.
 */
package com.brarenia.peppers.models.menuChoices;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("variations")
    @Expose
    private List<Variation> variations;
    /**
     * Either list is null when its key is absent, independently of the other.
     */
    @SerializedName("menu_choice_groups")
    @Expose
    private List<MenuChoiceGroup> menuChoiceGroups;

    public List<Variation> getVariations() {
        return variations;
    }

    public void setVariations(List<Variation> variations) {
        this.variations = variations;
    }

    public List<MenuChoiceGroup> getMenuChoiceGroups() {
        return menuChoiceGroups;
    }

    public void setMenuChoiceGroups(List<MenuChoiceGroup> menuChoiceGroups) {
        this.menuChoiceGroups = menuChoiceGroups;
    }
}
