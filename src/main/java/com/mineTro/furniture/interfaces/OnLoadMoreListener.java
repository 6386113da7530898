/*
 * Single no-argument callback for reacting to a load-more request.
 */
package com.mineTro.furniture.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
