/*
 * Mutable holder for one product record, used as the element type of HomeProductsModel's list. It
 * has eighteen package-private fields, each with a getter and a setter that return or store the
 * value as given. No field is validated, and no value is derived from another. Getters are written
 * before most of the field declarations they read.
 */
package com.evvania.ecommerce.Models;

public class ProductsModel {
    int id;
    String name;
    String images;
    /**
     * mrp and price are int here, so both read 0 when unset; OrdersModel keeps fields of the same
     * names as text.
     */
    int mrp;
    int price;

    /**
     * This getter reads a field declared further down, which compiles because instance fields are
     * in scope throughout the class body whatever their order.
     */
    public String getAdded() {
        return added;
    }

    public String getBox() {
        return box;
    }

    public String getBrand() {
        return brand;
    }

    public String getBrandname() {
        return brandname;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public int getMrp() {
        return mrp;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public String getPriority() {
        return priority;
    }

    public String getReviews() {
        return reviews;
    }

    public String getSpecifications() {
        return specifications;
    }

    public float getStars() {
        return stars;
    }

    public String getStatus() {
        return status;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public String getSubcategoryname() {
        return subcategoryname;
    }

    public String getTag() {
        return tag;
    }

    String description;
    String tag;
    String added;
    String box;
    /**
     * brand and brandname are separate values, as are subcategory and subcategoryname; setting one
     * never updates its partner, so callers must set both.
     */
    String brand;
    String specifications;
    String status;
    String priority;
    String subcategoryname;
    String subcategory;
    String brandname;
    String reviews;
    /**
     * stars is the only float field and the only one that can hold a fraction; getStars returns
     * 0.0 until setStars is called.
     */
    float stars;


    public void setAdded(String added) {
        this.added = added;
    }

    public void setBox(String box) {
        this.box = box;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setMrp(int mrp) {
        this.mrp = mrp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setReviews(String reviews) {
        this.reviews = reviews;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    public void setStars(float stars) {
        this.stars = stars;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public void setSubcategoryname(String subcategoryname) {
        this.subcategoryname = subcategoryname;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
