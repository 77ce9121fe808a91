package com.brarenia.peppers.roomPersistance;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One cart row; object holds the Gson JSON of the dish's addMenu.Menu.
 */
@Entity(tableName = "menu_item")
public class MenuItem {

    /**
     * Primary key. What happens when a second row with the same id is inserted depends on the
     * DAO's conflict strategy.
     */
    @NonNull
    @PrimaryKey
    private String id;
    // Boxed, as CartAdapter calls toString on it; @NonNull keeps the column INTEGER NOT NULL.
    @NonNull
    private Integer quantity;
    private String price;
    private String object;

    /**
     * Room builds rows through this constructor, since price and object have no setters. Parameter
     * names must match the field names.
     */
    public MenuItem(@NonNull String id, @NonNull Integer quantity, String price, String object) {
        this.id = id;
        this.quantity = quantity;
        this.price = price;
        this.object = object;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    @NonNull
    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(@NonNull Integer quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public String getObject() {
        return object;
    }
}
