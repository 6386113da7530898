/*
 * Shows a paged list of products with endless scrolling. A null entry in the product list stands
 * for a loading row, which getItemViewType maps to a progress bar instead of a product card. A
 * scroll listener attached in the constructor asks the OnLoadMoreListener for more data once the
 * user nears the end. It then makes no further requests until the caller invokes setLoaded.
 * Tapping a product row hands its ProductObj, kept in the row's tag, to the item click listener.
 */
package com.mineTro.furniture.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mineTro.furniture.Globals;
import com.mineTro.furniture.R;
import com.mineTro.furniture.gsonResp.ProductObj;
import com.mineTro.furniture.interfaces.OnLoadMoreListener;
import com.mineTro.furniture.interfaces.OnRecyclerViewItemClickListener;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * How many rows from the end the last visible row may be before another page is requested;
     * taken from Globals.FETCH_DATA_LIMIT.
     */
    private int visibleThreshold = Integer.valueOf(Globals.FETCH_DATA_LIMIT);
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load is requested until setLoaded is called; it stops each scroll
     * event from requesting the same page again.
     */
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context context;
    private List<ProductObj> productObjs;

    public GridAdapter(Context context, List<ProductObj> productObjs, RecyclerView mRecyclerView) {
        this.context = context;
        this.productObjs = productObjs;

        // The RecyclerView must use a LinearLayoutManager or a subclass such as GridLayoutManager,
        // since this cast fails otherwise.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                Log.d("GridAdapter", "isLoading = " + isLoading + ", totalItemCount = " + totalItemCount +
                        ", lastVisibleItem" + lastVisibleItem);
                // Example: with a threshold of 10, 30 items and the last visible row at position
                // 20, 30 <= 20 + 10 so a load starts; at position 19 it does not.
                if (!isLoading && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {

                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so nothing more is requested until
                    // setLoaded runs.
                    isLoading = true;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == VIEW_TYPE_ITEM) {
            // With a null parent, the layout parameters declared on the layout's root are not
            // applied to the inflated view.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item, null);
            viewHolder = new BodyViewHolder(view);
            view.setOnClickListener(this);
        } else if (viewType == VIEW_TYPE_LOADING) {
            Log.d("gridAdapter", "viewType = VIEW_TYPE_LOADING");
            View loadingView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_loading_item, null);
            viewHolder = new LoadingViewHolder(loadingView);
        }
        return viewHolder;
    }

    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (ProductObj) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof BodyViewHolder) {
            ((BodyViewHolder) viewHolder).getTextView().setText(productObjs.get(position).getTitle());
            // The ProductObj stored here is what onClick passes to the item click listener.
            viewHolder.itemView.setTag(productObjs.get(position));

            // The first image of the product is used as the thumbnail; a product without images
            // shows none.
            List<String> images = productObjs.get(position).getImages();
            Glide.with(context).load(images.isEmpty() ? null : images.get(0)).centerCrop().crossFade().into(((BodyViewHolder) viewHolder).getImageView());
        } else if (viewHolder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (productObjs == null) ? 0 : productObjs.size();
    }

    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks a loading row; any non-null entry is shown as a product.
        return productObjs.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    public void updateData(List<ProductObj> productObjList) {
        // Only replaces the list reference and does not itself notify the RecyclerView of the
        // change.
        productObjs = productObjList;
    }

    public List<ProductObj> getData() {
        return productObjs;
    }

    public Boolean isLoading(int position) {
        // The loading item will regard as null
        return productObjs.get(position) == null;
    }

    public class BodyViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView imageView;
        private ProgressBar progressBar;

        public BodyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.item_title);
            imageView = (ImageView) itemView.findViewById(R.id.item_imageView);
        }

        public TextView getTextView() {
            return textView;
        }
        public ImageView getImageView() {
            return imageView;
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.item_progressBar);
        }
    }
}
