/*
 * Binds one group header row of the expandable list. The constructor finds the icon, title and
 * arrow views once, and setSpaceInfo fills in the title and image.
 */
package com.mineTro.furniture.expandableRecyclerView;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mineTro.furniture.R;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class SpaceViewHolder extends GroupViewHolder {

    private ImageView spaceImg;
    private TextView spaceTitle;
    private Context mContext;
    /**
     * The arrow view is looked up here, but no method in this class changes it.
     */
    private ImageView arrow;

    public SpaceViewHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;
        spaceImg = (ImageView) itemView.findViewById(R.id.list_item_space_icon);
        spaceTitle = (TextView) itemView.findViewById(R.id.list_item_space_name);
        arrow = (ImageView) itemView.findViewById(R.id.list_item_space_arrow);
    }

    /**
     * Glide center-crops the image into the space icon and cross-fades it in over whatever that
     * view showed before.
     */
    public void setSpaceInfo(String title, String imgUrl) {

        spaceTitle.setText(title);

        Glide.with(mContext)
                .load(imgUrl)
                .centerCrop()
                .crossFade()
                .into(spaceImg);
    }
}
