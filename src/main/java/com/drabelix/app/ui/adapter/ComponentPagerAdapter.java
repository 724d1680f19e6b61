/*
 * Pager adapter that builds each page from a ComponentBinding. Each page's ViewComponent is cached
 * in a SparseArray keyed by position and bound with a weakly held lifecycle owner. On the first
 * visit to a position the layout is inflated and bound. On later visits a cached component that is
 * still attached is reused, and a detached one is rebound to a freshly inflated view. destroyItem
 * removes the view and destroys the component but leaves it cached. notifyDataSetChanged makes
 * getItemPosition return POSITION_NONE for as many calls as there are pages, so ViewPager rebuilds
 * them.
 */
package com.drabelix.app.ui.adapter;

import android.arch.lifecycle.LifecycleOwner;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.ViewComponent;

public class ComponentPagerAdapter extends PagerAdapter {

    public interface TitleProvider {
        String getTitle();
    }

    /**
     * setComponents only swaps this reference. It neither clears viewComponents nor notifies, so
     * callers follow it with notifyDataSetChanged.
     */
    private List<? extends ComponentBinding> components = new ArrayList<>();
    private SparseArray<ViewComponent> viewComponents = new SparseArray<>();

    /**
     * Held weakly so the adapter does not keep the owner alive. If the owner has been collected,
     * onBind and onReBind receive null.
     */
    private final WeakReference<LifecycleOwner> lifecycleOwnerRef;

    public ComponentPagerAdapter(LifecycleOwner owner) {
        this.lifecycleOwnerRef = new WeakReference<>(owner);
    }

    public void setComponents(List<? extends ComponentBinding> components) {
        this.components = components;
    }

    public SparseArray<? extends ViewComponent> getViewComponents() {
        return viewComponents;
    }

    private View instantiateView(ViewGroup container, int position) {
        ComponentBinding<? extends ViewComponent> binding = components.get(position);
        View view;
        ViewComponent component;

        // First-visit branch: taken when there is no entry for the position, or the entry is null.
        if (viewComponents.indexOfKey(position) < 0 || viewComponents.get(position) == null) {
            // A layout id of -1 skips inflation, and the method falls through to return null.
            if (binding.getLayoutId() != -1) {
                view = LayoutInflater.from(container.getContext()).inflate(binding.getLayoutId(), null);

                component = binding.onBind(view, lifecycleOwnerRef.get());

                container.addView(view);
                viewComponents.put(position, component);

                return view;
            }
        } else {
            component = viewComponents.get(position);
            // An attached component's existing view is returned without adding it to the container
            // again.
            if (component.isAttached()) {
                return component.getView().getView();
            }

            if (binding.getLayoutId() != -1) {
                view = LayoutInflater.from(container.getContext()).inflate(binding.getLayoutId(), null);

                // onReBind gets the cached component and the new view. Whatever it returns
                // replaces the cache entry.
                component = binding.onReBind(component, view, lifecycleOwnerRef.get());

                container.addView(view);
                viewComponents.put(position, component);

                return view;
            }
        }

        return null;
    }

    @Override
    public int getCount() {
        return components.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateView(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The destroyed component stays in viewComponents, so the next instantiateView for this
        // position takes the rebind branch.
        if (viewComponents.indexOfKey(position) >= 0 && viewComponents.get(position) != null) {
            viewComponents.get(position).destroy();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as its key, so identity is the match.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Example: with 3 pages, notifyDataSetChanged sets pendingRefresh to 3, the next three
        // calls return POSITION_NONE, and later calls fall back to the default. If ViewPager asks
        // about fewer items than getCount(), the leftover count carries into later calls.
        if (pendingRefresh > 0) {
            pendingRefresh--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A title exists only once the page's component is cached and implements TitleProvider;
        // otherwise the result is null.
        Object component = viewComponents.get(position);
        return component != null && component instanceof TitleProvider ? ((TitleProvider) component).getTitle() : null;
    }

    // 刷新后剩余需要重建的页面数
    private int pendingRefresh = 0;

    @Override
    public void notifyDataSetChanged() {
        pendingRefresh = getCount();
        super.notifyDataSetChanged();
    }
}
