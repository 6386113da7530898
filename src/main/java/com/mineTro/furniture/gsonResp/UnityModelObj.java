/*
 * Has setters and no getters, so its values leave the object only by serializing its fields to
 * JSON.
 */
package com.mineTro.furniture.gsonResp;

/**
 * The model description that Unity gets as JSON with "OpenUnityARMode".
 */
public class UnityModelObj {

    String width;
    String height;
    /**
     * A primitive, so it serializes as false when it was never set.
     */
    boolean kits;
    /**
     * Path of the downloaded asset bundle relative to the app's files folder, e.g. "/AR/42.assetbundle".
     */
    String filePath;

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setKits(boolean kits) {
        this.kits = kits;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
