/*
 * Receives list updates, such as those DiffUtil dispatches, and turns them into notify calls on a
 * LoadMoreAdapter. When the adapter reports no load in progress, positions go through unchanged.
 * While loading, and only with a LinearLayoutManager, each call reads the last visible position
 * and shifts the target by headerOffset: 0 before that position and 1 at or after it. Both fields
 * are overwritten on every such call, so they hold only the values of the latest update.
 * Insertions at the top may also scroll the list back to position 0.
 */
package me.zalvarix.flexadapter;

import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * This class is for pagination. While load more is running, positions are shifted by an offset
 * depending on the last visible position.
 *
 */
public class AdapterListUpdater implements ListUpdateCallback {

    /**
     * Set once in the constructor; every callback does nothing when it is null.
     */
    private LoadMoreAdapter adapter;
    private int lastVisiblePosition;
    private int headerOffset = 0;

    public AdapterListUpdater(LoadMoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInserted(int position, int count) {
        if (adapter != null) {
            if (adapter.isLoading()) {
                if (adapter.getRecyclerView().getLayoutManager() != null) {
                    if (adapter.getRecyclerView().getLayoutManager() instanceof LinearLayoutManager) {
                        lastVisiblePosition = ((LinearLayoutManager) adapter.getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();
                        // Example: with last visible position 10, an insert at 4 gives offset 0
                        // and notifies at 4, while an insert at 12 gives offset 1 and notifies at
                        // 13. When nothing is visible the layout manager returns -1, so every
                        // position gets offset 1.
                        headerOffset = position < lastVisiblePosition ? 0 : 1;
                        adapter.notifyItemRangeInserted(position + headerOffset, count);
                        RecyclerView recyclerView = adapter.getRecyclerView();
                        if(position == 0 && recyclerView != null) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            // If the first item was fully visible, the list is scrolled back to 0
                            // so that items inserted above it come into view instead of staying
                            // off screen.
                            if(linearLayoutManager != null && linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                                linearLayoutManager.scrollToPosition(0);
                            }
                        }
                    }
                }
            } else {
                adapter.notifyItemRangeInserted(position, count);
                RecyclerView recyclerView = adapter.getRecyclerView();
                if(position == 0 && recyclerView != null) {
                    // This branch casts without an instanceof check, so it relies on the
                    // RecyclerView using a LinearLayoutManager.
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if(linearLayoutManager != null && linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        linearLayoutManager.scrollToPosition(0);
                    }
                }
            }
        }
    }

    @Override
    public void onRemoved(int position, int count) {
        if (adapter != null) {
            if (adapter.isLoading()) {
                if (adapter.getRecyclerView().getLayoutManager() != null) {
                    if (adapter.getRecyclerView().getLayoutManager() instanceof LinearLayoutManager) {
                        lastVisiblePosition = ((LinearLayoutManager) adapter.getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();
                        headerOffset = position < lastVisiblePosition ? 0 : 1;
                        adapter.notifyItemRangeRemoved(position + headerOffset, count);
                    }
                }
            } else {
                adapter.notifyItemRangeRemoved(position, count);
            }
        }
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        if (adapter != null) {
            if (adapter.isLoading()) {
                if (adapter.getRecyclerView().getLayoutManager() != null) {
                    if (adapter.getRecyclerView().getLayoutManager() instanceof LinearLayoutManager) {
                        lastVisiblePosition = ((LinearLayoutManager) adapter.getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();
                        headerOffset = fromPosition < lastVisiblePosition ? 0 : 1;
                        // The removal range starts at fromPosition plus headerOffset and spans
                        // toPosition plus count items. Example: with last visible 5, a move from 2
                        // to 7 gives offset 0 and count 1, so 8 items are removed starting at 2.
                        int count = toPosition >= lastVisiblePosition ? 1 : 0;
                        adapter.notifyItemRangeRemoved(fromPosition + headerOffset, count + toPosition);
                    }
                }
            } else {
                adapter.notifyItemMoved(fromPosition, toPosition);
            }
        }
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        if (adapter != null) {
            if (adapter.isLoading()) {
                if (adapter.getRecyclerView().getLayoutManager() != null) {
                    if (adapter.getRecyclerView().getLayoutManager() instanceof LinearLayoutManager) {
                        lastVisiblePosition = ((LinearLayoutManager) adapter.getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();
                        // Uses the same offset rule as insertions; the payload is passed through
                        // unchanged for partial rebinding.
                        headerOffset = position < lastVisiblePosition ? 0 : 1;
                        adapter.notifyItemRangeChanged(position + headerOffset, count, payload);
                    }
                }
            } else {
                adapter.notifyItemRangeChanged(position, count, payload);
            }
        }
    }
}
