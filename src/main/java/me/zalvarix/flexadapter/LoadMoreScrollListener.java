/*
 * Decides when the next page should be requested. On every scroll and on explicit checks,
 * shouldLoadMore requires the row to be enabled, no load in progress, and the total item count
 * within preloadThreshold of the last visible position. triggerLoadMore marks loading at once and
 * posts the listener call to the main thread after delayMillis. Loading is cleared only through
 * setLoading.
 */
package me.zalvarix.flexadapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private OnLoadMoreListener loadMoreListener;

    private int preloadThreshold = 3;
    private long delayMillis = 250;
    private boolean loadMoreEnabled = false;
    public boolean loading = false;

    public LoadMoreScrollListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        if(shouldLoadMore(view)) {
            triggerLoadMore();
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return this.loadMoreEnabled;
    }

    public boolean shouldLoadMore(RecyclerView recyclerView) {
        if (loadMoreEnabled) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int totalItemCount = layoutManager != null ? layoutManager.getItemCount() : 0;
            int visibleItemCount;
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                visibleItemCount = linearLayoutManager.findLastVisibleItemPosition();
            } else {
                visibleItemCount = 0;
            }
            // Example: 21 items with last visible position 18 gives 21 <= 18 + 3, so a load
            // starts. Without a LinearLayoutManager the visible position counts as 0, so only
            // lists of at most 3 items qualify.
            return this.loadMoreEnabled && !loading && totalItemCount <= visibleItemCount + preloadThreshold;
        }
        return false;
    }

    public void triggerLoadMore() {
        // Set before posting so that scroll events during the delay do not post a second request.
        loading = true;
        if (loadMoreListener != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadMoreListener != null) {
                        loadMoreListener.loadMore();
                    }
                }
            }, delayMillis);
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return this.loading;
    }
}
