package com.mineTro.furniture.gsonResp;

import java.util.List;

/**
 * Describes one panorama: its id, image URL, rotation and marker list, as read by Gson.
 */
public class ShowroomPanoObj {

    String objectId;
    String url;
    String panoRotation;
    /**
     * This field is null when the JSON has no markers key, so callers must check it before
     * iterating.
     */
    List<MarkerObj> markers;
    /**
     * The initializer runs when Gson builds the object through its implicit no-argument
     * constructor, so this default stays when the JSON has no pathRule key.
     */
    String pathRule = "/showroom/objectId.jpg";

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPanoRotation() {
        return panoRotation;
    }

    public void setPanoRotation(String panoRotation) {
        this.panoRotation = panoRotation;
    }

    public List<MarkerObj> getMarkers() {
        return markers;
    }

    public void setMarkers(List<MarkerObj> markers) {
        this.markers = markers;
    }

    public String getPathRule() {
        return pathRule;
    }

    public void setPathRule(String pathRule) {
        this.pathRule = pathRule;
    }

}
