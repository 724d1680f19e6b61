package me.zalvarix.flexadapter;

/**
 * This is called on the main thread, 250 ms after triggerLoadMore. The implementation must end
 * with setLoadMoreFinished, or loading stays true and nothing more triggers.
 */
public interface OnLoadMoreListener {

    /**
     * Called when more items should be loaded
     */
    void loadMore();
}
