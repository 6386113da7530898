/*
 * An immutable list item of four strings that Android can pass between components inside a Parcel.
 */
package com.mineTro.furniture.expandableRecyclerView.expandableGroup;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Child item of a Space; it also carries the id of its space, so a click can pass both ids.
 */
public class Category implements Parcelable {

    private final String name;
    private final String imgUrl;
    private final String spaceId;
    private final String categoryId;

    public Category(String name, String imgUrl, String spaceId, String categoryId) {
        this.name = name;
        this.imgUrl = imgUrl;
        this.spaceId = spaceId;
        this.categoryId = categoryId;
    }

    protected Category(Parcel in) {
        // Reads the strings in the order writeToParcel writes them: name, image URL, space id,
        // category id. Changing the order on only one side swaps fields without any error.
        this(in.readString(), in.readString(), in.readString(), in.readString());
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(imgUrl);
        dest.writeString(spaceId);
        dest.writeString(categoryId);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android looks up this field by name to rebuild single Category objects and arrays of them
     * from a Parcel.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
