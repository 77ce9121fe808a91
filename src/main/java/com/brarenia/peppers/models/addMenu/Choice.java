/*
 * Gson fills one menu choice from a JSON object, mapping snake_case keys such as "choice_name"
 * onto private fields that callers then reach through plain getters and setters.
 */
package com.brarenia.peppers.models.addMenu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Choice {

    @SerializedName("choice_name")
    @Expose
    private String choiceName;
    /**
     * Boxed Double, so a missing or null "price" key leaves it null, and unboxing it to a double
     * would throw NullPointerException; a JSON 12.5 arrives as 12.5.
     */
    @SerializedName("price")
    @Expose
    private Double price;
    @SerializedName("choice_id")
    @Expose
    private Integer choiceId;
    @SerializedName("choice_group_id")
    @Expose
    private Integer choiceGroupId;

    public String getChoiceName() {
        return choiceName;
    }

    public void setChoiceName(String choiceName) {
        this.choiceName = choiceName;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getChoiceId() {
        return choiceId;
    }

    public void setChoiceId(Integer choiceId) {
        this.choiceId = choiceId;
    }

    public Integer getChoiceGroupId() {
        return choiceGroupId;
    }

    public void setChoiceGroupId(Integer choiceGroupId) {
        this.choiceGroupId = choiceGroupId;
    }

}
