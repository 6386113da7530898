/*
 * Holds one marker as Gson reads it from JSON. Each field is filled from the JSON key with exactly
 * the same name, capital first letter included, so renaming a field breaks the mapping unless a
 * naming policy or annotation covers it. The type only carries data and has no logic: getters and
 * setters read and write the fields directly. Any key missing from the JSON leaves its field null.
 */
package com.mineTro.furniture.gsonResp;

public class MarkerObj {
    String Photo;
    String Title;
    String ObjectID;
    /**
     * The point position and rotation components are kept as strings, so a caller that needs
     * numbers must parse them and handle null or non-numeric text.
     */
    String PointPosX;
    String PointPosY;
    String PointPosZ;
    String PointTitle;
    String NextPathRotationX;
    String NextPathRotationY;
    String NextPathRotationZ;
    String Type;
    String Price;
    String Description;
    /**
     * CurrentId and NextId are stored as they arrive. Nothing in this class checks that they refer
     * to existing markers.
     */
    String CurrentId;
    String NextId;


    public String getObjectID() {
        return ObjectID;
    }

    public void setObjectID(String objectID) {
        ObjectID = objectID;
    }

    public String getPointPosX() {
        return PointPosX;
    }

    public void setPointPosX(String pointPosX) {
        PointPosX = pointPosX;
    }

    public String getPointPosY() {
        return PointPosY;
    }

    public void setPointPosY(String pointPosY) {
        PointPosY = pointPosY;
    }

    public String getPointPosZ() {
        return PointPosZ;
    }

    public void setPointPosZ(String pointPosZ) {
        PointPosZ = pointPosZ;
    }

    public String getPointTitle() {
        return PointTitle;
    }

    public void setPointTitle(String pointTitle) {
        PointTitle = pointTitle;
    }

    public String getNextPathRotationX() {
        return NextPathRotationX;
    }

    public void setNextPathRotationX(String nextPathRotationX) {
        NextPathRotationX = nextPathRotationX;
    }

    public String getNextPathRotationY() {
        return NextPathRotationY;
    }

    public void setNextPathRotationY(String nextPathRotationY) {
        NextPathRotationY = nextPathRotationY;
    }

    public String getNextPathRotationZ() {
        return NextPathRotationZ;
    }

    public void setNextPathRotationZ(String nextPathRotationZ) {
        NextPathRotationZ = nextPathRotationZ;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCurrentId() {
        return CurrentId;
    }

    public void setCurrentId(String currentId) {
        CurrentId = currentId;
    }

    public String getNextId() {
        return NextId;
    }

    public void setNextId(String nextId) {
        NextId = nextId;
    }
}
