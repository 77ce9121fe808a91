/*
 * Gson fills each line from the id, menu_name, price and quantity keys. All four fields are boxed,
 * so a missing key leaves a field null, and callers must check it before unboxing.
 */
package com.brarenia.peppers.models.orderHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One dish line of a past order.
 */
public class OrderDetail {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("menu_name")
    @Expose
    private String menuName;
    /**
     * Price arrives here as a JSON number, unlike the String price that the place-order
     * OrderDetail sends.
     */
    @SerializedName("price")
    @Expose
    private Double price;
    @SerializedName("quantity")
    @Expose
    private Integer quantity;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
}
