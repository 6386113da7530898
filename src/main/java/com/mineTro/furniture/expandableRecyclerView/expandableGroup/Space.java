/*
 * Holds one expandable group of categories. The title and child list go to ExpandableGroup, and
 * this class keeps only the image URL for the header row.
 */
package com.mineTro.furniture.expandableRecyclerView.expandableGroup;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class Space extends ExpandableGroup<Category> {

    private String title;
    private String imgUrl;

    public Space(String title, List<Category> items, String imgUrl) {
        // The title passed to super is what the library reports as the group title.
        super(title, items);
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
