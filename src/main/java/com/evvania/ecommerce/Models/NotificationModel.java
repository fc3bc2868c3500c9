/*
 * Holds one notification's title, message, date and time. All four are plain strings, and the
 * class has getters only.
 */
package com.evvania.ecommerce.Models;

public class NotificationModel {
    String title;
    String message;
    String date;
    String time;

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }
}
