/*
 * Holds a subcategory's id, name and priority. Its parent category is also stored as a string
 * field, and the class has getters only.
 */
package com.evvania.ecommerce.Models;

public class SubCategoryModel {
    String id;
    String name;
    String category;
    String priority;

    public String getCategory() {
        return category;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPriority() {
        return priority;
    }
}
