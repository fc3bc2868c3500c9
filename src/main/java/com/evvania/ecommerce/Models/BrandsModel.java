/*
 * Holds a brand's id, name and priority, all as strings. The class has getters only and no
 * setters.
 */
package com.evvania.ecommerce.Models;

public class BrandsModel {
    String id;
    String name;
    String priority;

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
