/*
 * Carries one selected choice for an order line, mapped by Gson to the keys price, choice_name and
 * choice_id. Every field is boxed, so a value missing from the JSON or never set stays null.
 */
package com.brarenia.peppers.models.setPlaceOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Choice {

    /**
     * Double, so callers must allow for null before doing arithmetic on it.
     */
    @SerializedName("price")
    @Expose
    private Double price;
    @SerializedName("choice_name")
    @Expose
    private String choiceName;
    @SerializedName("choice_id")
    @Expose
    private Integer choiceId;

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

}
