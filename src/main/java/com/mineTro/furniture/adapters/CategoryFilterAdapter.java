/*
 * Feeds a two-level expandable list where each group is a Space and its children are that Space's
 * Category items. Child rows are bound with their Category stored as the view tag, and the adapter
 * itself is each child row's click listener. A tap therefore reads that tag back and hands the
 * Category to the listener set through setOnItemClickListener.
 */
package com.mineTro.furniture.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mineTro.furniture.R;
import com.mineTro.furniture.expandableRecyclerView.CategoryViewHolder;
import com.mineTro.furniture.expandableRecyclerView.SpaceViewHolder;
import com.mineTro.furniture.expandableRecyclerView.expandableGroup.Category;
import com.mineTro.furniture.expandableRecyclerView.expandableGroup.Space;
import com.mineTro.furniture.interfaces.OnRecyclerViewItemClickListener;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class CategoryFilterAdapter extends ExpandableRecyclerViewAdapter<SpaceViewHolder, CategoryViewHolder> implements View.OnClickListener {
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    Context mContext;

    public CategoryFilterAdapter(Context context, List<? extends ExpandableGroup> groups) {
        super(groups);
        mContext = context;
    }

    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is set in onBindChildViewHolder, so the views reaching here are child rows
            // carrying a Category.
            mOnItemClickListener.onItemClick(v, (Category) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public SpaceViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_space, parent, false);
        return new SpaceViewHolder(view, mContext);
    }

    @Override
    public CategoryViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_category, parent, false);
        CategoryViewHolder vh = new CategoryViewHolder(view, mContext);
        // Only child rows are given this adapter as their click listener; group rows are created
        // without it.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindChildViewHolder(CategoryViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // Every group passed to the constructor must be a Space, or these casts fail.
        final Category category = ((Space) group).getItems().get(childIndex);
        holder.setCategoryInfo(category.getName(), category.getImgUrl());
        holder.itemView.setTag(category);
    }

    @Override
    public void onBindGroupViewHolder(SpaceViewHolder holder, int flatPosition, ExpandableGroup group) {
        holder.setSpaceInfo(((Space) group).getTitle(), ((Space) group).getImgUrl());
    }
}
