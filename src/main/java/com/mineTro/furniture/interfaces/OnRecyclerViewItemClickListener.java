/*
 * Implementers must handle both overloads, one for a clicked Category and one for a clicked
 * ProductObj, each with its view.
 */
package com.mineTro.furniture.interfaces;

import android.view.View;

import com.mineTro.furniture.expandableRecyclerView.expandableGroup.Category;
import com.mineTro.furniture.gsonResp.ProductObj;

/**
 * Identifies events that occur from RecyclerViewHolders
 */
public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, Category category);

    void onItemClick(View view, ProductObj productObj);
}
