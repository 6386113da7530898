/*
 * A Gson record for one space. Its category list holds CategoryObj items and is null, not empty,
 * when the key is absent.
 */
package com.mineTro.furniture.gsonResp;

import java.util.List;

/**
 * One space of the system list, with its categories.
 */
public class SpaceObj {

    String objectId;
    String title;
    String image;
    List<CategoryObj> category;

    public String getObjectId() {
        return objectId;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public List<CategoryObj> getCategory() {
        return category;
    }
}
