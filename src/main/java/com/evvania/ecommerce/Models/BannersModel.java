/*
 * Holds one banner's image, text and onclick strings. The id can be set, but there is no getter
 * for it, so only the other three are ever read back.
 */
package com.evvania.ecommerce.Models;

public class BannersModel {
    String id;
    String image;
    String text;
    String onclick;

    public String getImage() {
        return image;
    }

    public String getOnclick() {
        return onclick;
    }

    public String getText() {
        return text;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOnclick(String onclick) {
        this.onclick = onclick;
    }

    public void setText(String text) {
        this.text = text;
    }
}
