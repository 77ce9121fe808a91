/*
 * Maps a named group of Choice options with a minimum and maximum selection count; Variation holds
 * a list of these.
 */
package com.brarenia.peppers.models.menuChoices;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChoiceGroup {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The bounds are nullable Integers, and nothing here checks that minChoices is at most
     * maxChoices or that the choices list holds enough options to reach the minimum.
     */
    @SerializedName("min_choices")
    @Expose
    private Integer minChoices;
    @SerializedName("max_choices")
    @Expose
    private Integer maxChoices;
    @SerializedName("choices")
    @Expose
    private List<Choice> choices;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getMinChoices() {
        return minChoices;
    }

    public void setMinChoices(Integer minChoices) {
        this.minChoices = minChoices;
    }

    public Integer getMaxChoices() {
        return maxChoices;
    }

    public void setMaxChoices(Integer maxChoices) {
        this.maxChoices = maxChoices;
    }

    public List<Choice> getChoices() {
        return choices;
    }

    public void setChoices(List<Choice> choices) {
        this.choices = choices;
    }
}
