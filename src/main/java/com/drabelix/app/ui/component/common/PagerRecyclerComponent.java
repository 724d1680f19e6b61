/*
 * Runs a horizontal, page-snapping RecyclerView carousel that can loop without end and can advance
 * itself every three seconds. applySettings builds or refills the adapter from PagerSettings,
 * attachView wires the RecyclerView once, and bindAutoScroll ties a timer to the visibleState
 * LiveData. visibleState is the shared switch: touch events, lifecycle pause and resume,
 * applySettings and detach post true or false to it, and its observer starts or disposes the
 * interval subscription that calls scrollToNext. applySettings must run before attachView, as the
 * constructor guarantees, because attachView installs the adapter it creates.
 */
package com.drabelix.app.ui.component.common;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.view.MotionEvent;
import android.view.View;

import io.reactivex.Observable;

import com.drabelix.app.binding.ViewPagerRecyclerBinding;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.ui.adapter.InfiniteScrollAdapter;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.widget.SmoothLinearLayoutManager;
import com.drabelix.app.widget.decoration.PageIndicatorDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.zalvarix.flexadapter.FlexAdapter;
import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class PagerRecyclerComponent
        extends ViewComponent<ViewContext<BindingComponent<ViewPagerRecyclerBinding>>> implements LifecycleObserver {

    private SmoothLinearLayoutManager layoutManager;
    private FlexAdapter<ComponentBinding> adapter;
    private RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Set from the settings; in infinite mode the scroll code uses positions far beyond the item
     * count.
     */
    private boolean infiniteScroll;

    /**
     * Set by the first attachView so the layout manager, adapter, snap helper and listeners are
     * installed only once; later calls only rebind auto-scroll.
     */
    private boolean initialized = false;

    private Disposable scrollSubscription;

    private PageIndicatorDecoration pageScrollListener = new PageIndicatorDecoration();
    private PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();

    /**
     * True while the pager should auto-scroll and false while it is touched, paused or detached;
     * the observer in bindAutoScroll acts on each change.
     */
    private MutableLiveData<Boolean> visibleState = new MutableLiveData<>();
    private MutableLiveData<Boolean> autoScrollEnabled = new MutableLiveData<>();
    /**
     * Updated on every scroll with the snapped adapter position, or -1 when no page is snapped.
     */
    private MutableLiveData<Integer> currentPosition = new MutableLiveData<>();

    private void scrollToNext(RecyclerView view) {
        // When no page is snapped, current is -1, so the next position becomes 0.
        int current = findCurrentPosition(view);
        if (adapter != null && adapter.getItems().size() > 1) {
            int n = current + 1;
            if (infiniteScroll) {
                // Wraps before the int overflows: Integer.MAX_VALUE/2 is 1073741823, and with 4
                // items that gives 1073741823 - 3 = 1073741820, a multiple of the item count and
                // the same start attachView uses.
                if (n == Integer.MAX_VALUE) {
                    n = Integer.MAX_VALUE/2
                            - (Integer.MAX_VALUE/2) % adapter.getItems().size();
                }
            } else {
                // In finite mode the last page wraps to the first; with 5 items, position 4 leads
                // to 5, which becomes 0.
                if (n == adapter.getItems().size()) {
                    n = 0;
                }
            }
            scrollToPosition(view, n);
        }
    }

    private void bindAutoScroll(final RecyclerView view) {
        // Clears earlier observers owned by this component, so repeated attachView calls leave
        // only one observer.
        visibleState.removeObservers(this);

        // A null autoScrollEnabled value counts as off.
        boolean autoScroll = autoScrollEnabled.getValue() != null ? autoScrollEnabled.getValue() : false;

        if (autoScroll) {
            visibleState.observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean value) {
                    if (value == null) { return; }

                    // Disposes only a running subscription and starts one only when none is
                    // running, so repeated true or false posts have no extra effect.
                    if (!value && !DisposableUtils.isDisposed(scrollSubscription)) {
                        DisposableUtils.dispose(scrollSubscription);
                    }
                    if (value && DisposableUtils.isDisposed(scrollSubscription)) {
                        // Emits every 3 seconds after a first 3-second delay, up to
                        // Integer.MAX_VALUE times, and delivers on the main thread where scrolling
                        // must happen; errors go to the global RxJava error handler.
                        scrollSubscription = Observable.intervalRange(0, Integer.MAX_VALUE, 3, 3, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        if (view != null) {
                                            scrollToNext(view);
                                        }
                                    }
                                }, io.reactivex.plugins.RxJavaPlugins.getErrorHandler());
                    }
                }
            });
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void attachTouchListener(RecyclerView view) {
        // Pause auto scroll while the pager is touched
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch or drag posts false, which stops the timer; lifting or cancelling posts
                // true, which restarts it with a fresh 3-second delay. Returning false leaves the
                // event to the RecyclerView, so dragging still works.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        visibleState.postValue(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        visibleState.postValue(true);
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        visibleState.postValue(false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        visibleState.postValue(true);
                        break;
                    default:
                        break;
                }

                return false;
            }
        });
    }

    private int findCurrentPosition(RecyclerView view) {
        int result = -1;
        // Takes the adapter position of the snap helper's current page; findSnapView returns null
        // when nothing is laid out.
        View snapView = pagerSnapHelper.findSnapView(layoutManager);
        if (snapView != null) {
            result = view.getChildAdapterPosition(snapView);
        }
        return result;
    }

    public void scrollToPosition(RecyclerView view, int position) {
        scrollToPositionAnimated(view, position, true);
    }
    public void scrollToPositionAnimated(final RecyclerView view,
                                         final int position, final boolean animated) {
        // Posted so the scroll runs from the view's message queue after any pending layout;
        // animated scrolls glide, others jump through the layout manager.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    if (animated) {
                        view.smoothScrollToPosition(position);
                    } else {
                        layoutManager.scrollToPosition(position);
                    }
                }
            }
        });
    }

    public void attachView(ViewLifecycleOwner<RecyclerView> view) {
        final RecyclerView holder = view.getView();

        if (!initialized) {
            if (layoutManager == null) {
                layoutManager = new SmoothLinearLayoutManager(view.getView().getContext(),
                        SmoothLinearLayoutManager.HORIZONTAL, false);
            }
            // Use shared pool
            if (recycledViewPool != null) { holder.setRecycledViewPool(recycledViewPool); }

            holder.setHasFixedSize(true);

            holder.setLayoutManager(layoutManager);
            holder.addItemDecoration(pageScrollListener);

            // Installs the adapter made in applySettings; false keeps existing views instead of
            // removing and recycling them.
            holder.swapAdapter(adapter, false);

            // attachToRecyclerView throws if a different fling listener is already set, so the
            // snap helper is attached only when none exists.
            if (holder.getOnFlingListener() == null) {
                pagerSnapHelper.attachToRecyclerView(holder);
            }

            attachTouchListener(holder);

            holder.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // setValue needs the main thread, which is where scroll callbacks run.
                    currentPosition.setValue(findCurrentPosition(recyclerView));
                }
            });

            // Start with large number for infinite scroll mode
            if (infiniteScroll && adapter.getItems().size() > 0) {
                // Starts in the middle of the range at a multiple of the item count, for example
                // exactly 1073741823 for 3 items, so the user can swipe far in both directions.
                holder.scrollToPosition(Integer.MAX_VALUE/2
                        - (Integer.MAX_VALUE/2) % adapter.getItems().size());
            }

            initialized = true;
        }

        bindAutoScroll(holder);
    }

    public void applySettings(PagerSettings settings) {
        recycledViewPool = settings.viewPool;
        autoScrollEnabled.setValue(settings.enableAutoScroll);
        infiniteScroll = settings.infiniteScroll;

        // The adapter type is fixed by the first settings; later calls only replace its items,
        // copied so later changes to the caller's list do not reach the adapter.
        if (adapter == null) {
            if (infiniteScroll) {
                adapter = new InfiniteScrollAdapter(this);
            } else {
                adapter = new FlexAdapter<>(this);
            }
            adapter.setHasStableIds(true);
        }

        adapter.setItems(new ArrayList<>(settings.binders));
        getLifecycle().addObserver(this);

        // Posts true so auto-scroll can start once an observer is bound.
        visibleState.postValue(true);
    }

    private PagerRecyclerComponent(@NonNull PagerSettings settings) {
        applySettings(settings);
    }

    @Override
    public void onBind(ViewContext<BindingComponent<ViewPagerRecyclerBinding>> viewContext) {
    }

    @Override
    public void detach(ViewContext<BindingComponent<ViewPagerRecyclerBinding>> viewContext) {
        super.detach(viewContext);

        // Stops the timer right away, then posts false so the observer also sees the pager as
        // hidden.
        DisposableUtils.dispose(scrollSubscription);

        visibleState.postValue(false);
    }


    /**
     * Lifecycle callbacks pause auto-scroll when the owner pauses and resume it when it resumes.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected void onPause() {
        visibleState.postValue(false);
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onResume() {
        visibleState.postValue(true);
    }

    public static class PagerRecyclerComponentFactory extends ComponentFactories.DefaultFactory<PagerRecyclerComponent> {
        private final PagerSettings settings;

        public PagerRecyclerComponentFactory(@NonNull PagerSettings settings) {
            this.settings = settings;
        }

        @NonNull
        @Override
        public PagerRecyclerComponent create(@NonNull Class<PagerRecyclerComponent> type) {
            return new PagerRecyclerComponent(settings);
        }

        @NonNull
        @Override
        public PagerRecyclerComponent fromExisting(@NonNull PagerRecyclerComponent instance) {
            // Reapplies settings to a reused component; its adapter type and its once-only attach
            // setup stay as they were.
            instance.applySettings(settings);
            return instance;
        }
    }

    public static class PagerSettings {

        public final boolean enableAutoScroll;
        public final boolean infiniteScroll;
        public final List<ComponentBinding> binders;
        public final RecyclerView.RecycledViewPool viewPool;

        public PagerSettings(boolean enableAutoScroll, boolean infiniteScroll, List<ComponentBinding> binders, RecyclerView.RecycledViewPool viewPool) {
            this.enableAutoScroll = enableAutoScroll;
            this.infiniteScroll = infiniteScroll;
            this.binders = binders;
            this.viewPool = viewPool;
        }

        /**
         * Equality ignores viewPool and compares only the two flags and the binder list; hashCode
         * uses the same three values to stay consistent with it.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o instanceof PagerSettings) {
                PagerSettings that = (PagerSettings) o;
                return this.enableAutoScroll == that.enableAutoScroll
                        && this.infiniteScroll == that.infiniteScroll
                        && this.binders.equals(that.binders);
            }
            return false;
        }

        @Override
        public int hashCode() {
            int result = 0;
            result = result * 31 + (enableAutoScroll ? 1 : 0);
            result = result * 31 + (infiniteScroll ? 1 : 0);
            result = result * 31 + binders.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "PagerSettings{"
                    + "enableAutoScroll=" + enableAutoScroll + ", "
                    + "isInfiniteScroll=" + infiniteScroll + ", "
                    + "binders=" + binders + ", "
                    + "viewPool=" + viewPool
                    + "}";
        }
    }
}
