/*
 * Gson fills the three package-private fields from response keys of the same names; only getters
 * are exposed.
 */
package com.mineTro.furniture.gsonResp;

/**
 * One category of a space in the system list.
 */
public class CategoryObj {

    String objectId;
    String title;
    String image;

    public String getObjectId() {
        return objectId;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
