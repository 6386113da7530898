/*
 * A read-only product record filled by Gson, with a nested unityModelObj for the model
 * description.
 */
package com.mineTro.furniture.gsonResp;

import java.util.List;

/**
 * One product of the product lists; Gson fills the fields from the keys of the same names.
 */
public class ProductObj {

    String objectId;
    String title;
    /**
     * The first image is the grid thumbnail.
     */
    List<String> images;
    /**
     * The asset bundle that Unity opens; an empty URL makes the product not downloadable.
     */
    String android_unityFile_url;
    /**
     * Width and height are kept as strings, so any parsing into numbers is left to the caller.
     */
    String width;
    String height;
    /**
     * A nested object that stays null when the response has no key of this name.
     */
    UnityModelObj unityModelObj;

    public String getObjectId() {
        return objectId;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getImages() {
        return images;
    }

    public String getAndroid_unityFile_url() {
        return android_unityFile_url;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public UnityModelObj getUnityModelObj() {
        return unityModelObj;
    }
}
