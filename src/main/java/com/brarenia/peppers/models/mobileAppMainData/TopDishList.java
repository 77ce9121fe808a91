/*
 * Maps one dish's id, name, price, image string and Rating; the same class is filled from both the
 * home data and the category replies.
 */
package com.brarenia.peppers.models.mobileAppMainData;

import com.brarenia.peppers.models.orderHistory.Rating;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A dish as the home screen and the category lists show it; Serializable so it can go in an Intent.
 */
public class TopDishList implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Boxed, so unboxing a missing price throws NullPointerException.
     */
    @SerializedName("price")
    @Expose
    private Double price;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Java serialization of a dish also writes this Rating, so a non-null rating must itself be
     * Serializable or writing throws NotSerializableException; with no serialVersionUID declared,
     * the JVM derives one from the class shape, so changing the fields changes it.
     */
    @SerializedName("rating")
    @Expose
    private Rating rating;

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

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Rating getRating() {
        return rating;
    }

    public void setRating(Rating rating) {
        this.rating = rating;
    }
}
