/*
 * Pairs a product id with a quantity. Both are ints and stay 0 until they are set.
 */
package com.evvania.ecommerce.Models;

public class CartModel {
    int id;
    int qty;

    public int getId() {
        return id;
    }

    public int getQty() {
        return qty;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }
}
