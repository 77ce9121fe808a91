/*
 * Keeps every scalar as a String, price and quantity included, so any arithmetic on them needs
 * parsing first; choices maps the "choices" array to Choice objects.
 */
package com.brarenia.peppers.models.addMenu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A dish as put in the cart; stored as JSON in the object column of a cart row.
 */
public class Menu {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("menu_name")
    @Expose
    private String menuName;
    /**
     * Text such as "4.50"; parse it before doing sums with it.
     */
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * Also text, so it must be parsed before it can be used as a number.
     */
    @SerializedName("quantity")
    @Expose
    private String quantity;
    @SerializedName("menu_variation_id")
    @Expose
    private String menuVariationId;
    @SerializedName("variation_name")
    @Expose
    private String variationName;
    /**
     * Gson leaves this null, not an empty list, when the key is missing from the JSON.
     */
    @SerializedName("choices")
    @Expose
    private List<Choice> choices;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getMenuVariationId() {
        return menuVariationId;
    }

    public void setMenuVariationId(String menuVariationId) {
        this.menuVariationId = menuVariationId;
    }

    public String getVariationName() {
        return variationName;
    }

    public void setVariationName(String variationName) {
        this.variationName = variationName;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<Choice> getChoices() {
        return choices;
    }

    /**
     * Keeps the given list as is, without copying.
     */
    public void setChoices(List<Choice> choices) {
        this.choices = choices;
    }
}
