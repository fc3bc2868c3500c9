/*
 * Mutable holder for one order record, made of eleven package-private fields. Each field has one
 * getter and one setter that return or store the value unchanged. Nothing is validated, derived or
 * checked against the other fields.
 */
package com.evvania.ecommerce.Models;

public class OrdersModel {
    String id;
    /**
     * price and mrp are Strings here, while ProductsModel holds fields of the same names as int,
     * so values passed between the two classes need converting.
     */
    String price;
    String added;
    String mrp;
    String method;
    String status;
    /**
     * amount is the only numeric field; it reads 0 until setAmount is called, while every String
     * field starts as null.
     */
    int amount;
    String upiapp;
    String upiid;
    /**
     * orstatus is kept apart from status; each is set and returned independently and the class
     * never keeps the two in step.
     */
    String orstatus;
    String information;

    public String getAdded() {
        return added;
    }

    public int getAmount() {
        return amount;
    }

    public String getId() {
        return id;
    }

    public String getInformation() {
        return information;
    }

    public String getMethod() {
        return method;
    }

    public String getMrp() {
        return mrp;
    }

    public String getOrstatus() {
        return orstatus;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
    }

    public String getUpiapp() {
        return upiapp;
    }

    public String getUpiid() {
        return upiid;
    }

    public void setAdded(String added) {
        this.added = added;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setOrstatus(String orstatus) {
        this.orstatus = orstatus;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpiapp(String upiapp) {
        this.upiapp = upiapp;
    }

    public void setUpiid(String upiid) {
        this.upiid = upiid;
    }
}
