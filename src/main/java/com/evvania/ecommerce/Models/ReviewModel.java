/*
 * Holds one review: the writer's userid and username, the review text, when it was added, and its
 * stars. All are kept as strings, and the class has getters only.
 */
package com.evvania.ecommerce.Models;

public class ReviewModel {
    String userid;
    String username;
    String review;
    String added;
    String stars;

    public String getAdded() {
        return added;
    }

    public String getReview() {
        return review;
    }

    public String getStars() {
        return stars;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }
}
