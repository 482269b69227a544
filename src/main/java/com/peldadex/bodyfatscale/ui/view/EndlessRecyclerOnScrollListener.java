package com.peldadex.bodyfatscale.ui.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Horizontal list: when scrolling stops at the first or last item, onLoadMore gets the direction
 * of the last scroll (true = sliding left, toward the last item).
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private boolean isSlidingToLeft = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int count = manager.getItemCount();
        if (count == 0) return;
        if (isSlidingToLeft ? manager.findLastCompletelyVisibleItemPosition() == count - 1
                : manager.findFirstCompletelyVisibleItemPosition() == 0) {
            onLoadMore(isSlidingToLeft);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        isSlidingToLeft = dx > 0;
    }

    public abstract void onLoadMore(boolean isSlidingToLeft);
}
