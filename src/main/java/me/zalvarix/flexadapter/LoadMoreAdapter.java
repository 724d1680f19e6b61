/*
 * Extends FlexAdapter with a trailing load-more row for pagination. The row's presence and the
 * loading flag both live in LoadMoreScrollListener. Until setLoadMoreListener creates that
 * listener, every show, hide and loading query has no effect and the count equals the item count.
 * While the row is enabled it adds one to the count and takes the last position, with
 * loadMoreLayoutId as its view type. Callers report each finished page through
 * setLoadMoreFinished, which clears loading and notifies the row's insertion or removal.
 */
package me.zalvarix.flexadapter;

import android.arch.lifecycle.LifecycleOwner;
import android.support.v7.widget.RecyclerView;

import me.zalvarix.mvvm.components.ComponentBinding;

public class LoadMoreAdapter<T extends ComponentBinding> extends FlexAdapter<T> {

    private LoadMoreScrollListener scrollListener;
    private int loadMoreLayoutId = ResourceIds.LayoutIds.view_list_load_more;
    private RecyclerView recyclerView;

    public LoadMoreAdapter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    public void setLoadMoreLayoutId(int loadMoreLayoutId) {
        this.loadMoreLayoutId = loadMoreLayoutId;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener, RecyclerView recyclerView) {
        // The scroll listener is created only once, so later calls keep the first
        // OnLoadMoreListener and only attach or detach it on the given RecyclerView.
        if (scrollListener == null) {
            scrollListener = new LoadMoreScrollListener(loadMoreListener);
        }
        if(recyclerView != null) {
            if (loadMoreListener != null) {
                recyclerView.addOnScrollListener(scrollListener);
            } else {
                recyclerView.removeOnScrollListener(scrollListener);
            }
        }
    }

    /**
     * This method should be called whenever data list finishes loading more
     *
     */
    public void setLoadMoreFinished(boolean isFinished) {
        if (scrollListener != null) {
            scrollListener.setLoading(false);
        }
        if(isFinished) {
            //if we were showing load more before, we need to remove it first
            if (scrollListener != null && scrollListener.isLoadMoreEnabled()) {
                // Notified before hideLoadMore, while the row is still counted, so the index is
                // the row's. Example: 20 items plus the row give count 21 and remove position 20.
                this.notifyItemRemoved(getItemCount() - 1);
            }
            hideLoadMore();
        }else{
            boolean wasShowing = scrollListener != null && scrollListener.isLoadMoreEnabled();
            showLoadMore();
            //if data have more, make sure we are showing load more layout again
            if (!wasShowing && scrollListener != null) {
                // After showLoadMore the count includes the row, so the last index is the row's
                // position.
                this.notifyItemInserted(getItemCount() - 1);
            }
        }
    }

    public void showLoadMore() {
        if (scrollListener != null) {
            scrollListener.setLoadMoreEnabled(true);
        }
    }

    public void hideLoadMore() {
        if (scrollListener != null) {
            scrollListener.setLoadMoreEnabled(false);
            scrollListener.setLoading(false);
        }
    }

    public boolean isLoading() {
        if (scrollListener != null) {
            return scrollListener.isLoading();
        }
        return false;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        /**
         * the load more layout is only added as the last item while load more is enabled
         */
        if (scrollListener != null && scrollListener.isLoadMoreEnabled()) {
            count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            if (scrollListener != null && scrollListener.isLoadMoreEnabled()) {
                return loadMoreLayoutId;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for AdapterListUpdater and the bind-time load check; it stays null until the
        // adapter is attached.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == loadMoreLayoutId) {
            /**
             * load more is also triggered here when the load more layout gets bound,
             * not only from the scroll listener.
             */
            if(recyclerView != null && scrollListener != null && scrollListener.isLoadMoreEnabled() &&
                    scrollListener.shouldLoadMore(recyclerView)) {
                timber.log.Timber.d("show on bind view holder", new Object[0]);
                scrollListener.triggerLoadMore();
            }
            // Returning here keeps the row away from FlexAdapter's binding, whose items list has
            // no entry at this position.
            return;
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on lifecycle destroy; recyclerView is set again only by a later attach, and the
        // scroll listener only by setLoadMoreListener.
        this.recyclerView = null;
        this.scrollListener = null;
    }
}
