/*
 * Plain holder pairing a heading with a list of ProductsModel items; setProducts stores the
 * caller's list reference itself, not a copy.
 */
package com.evvania.ecommerce.Models;

import java.util.List;

public class HomeProductsModel {
    String heading;
    List<ProductsModel> Products;

    public String getHeading() {
        return heading;
    }

    public List<ProductsModel> getProducts() {
        return Products;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setProducts(List<ProductsModel> products) {
        Products = products;
    }
}
