/*
 * Binds one child row of the expandable list. The constructor finds the category icon and name
 * views once, and each call to setCategoryInfo sets the name and loads the image from a URL.
 */
package com.mineTro.furniture.expandableRecyclerView;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mineTro.furniture.R;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

public class CategoryViewHolder extends ChildViewHolder {

    private ImageView categoryImg;
    private TextView categoryTitle;
    /**
     * Glide needs this context to load images, so it must stay valid while the row is shown.
     */
    private Context mContext;

    public CategoryViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        categoryImg = (ImageView) itemView.findViewById(R.id.list_item_category_icon);
        categoryTitle = (TextView) itemView.findViewById(R.id.list_item_category_name);
    }

    /**
     * When a recycled row is rebound, the new text replaces the old one, and the new Glide request
     * replaces any earlier load into the same ImageView.
     */
    public void setCategoryInfo(String name, String imgUrl) {

        categoryTitle.setText(name);

        Glide.with(mContext)
                .load(imgUrl)
                .centerCrop()
                .crossFade()
                .into(categoryImg);
    }
}
