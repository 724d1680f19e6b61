/*
 * Drives a four-tab bottom bar and keeps a ViewPager and a TabGroupViewModel on the same tab.
 * onBind registers the tabs in the view model and binds one toggle per tab. Toggle taps arrive in
 * onSelected and page swipes arrive in the page listener, and both end in the view model's select
 * methods, which a TabGuard can veto. The view model's current index is observed and pushed back
 * to the pager. init must run before attachViewPager or onBind, because both read the view model.
 */
package com.drabelix.app.ui.component.common;

import android.arch.lifecycle.Observer;
import android.support.v4.view.ViewPager;

import com.drabelix.app.App;
import com.drabelix.app.R;
import com.drabelix.app.binding.ItemPairBinding;
import com.drabelix.app.model.ui.binder.BottomTabBinder;
import com.drabelix.app.ui.component.home.ToggleComponent;
import com.drabelix.app.viewmodel.home.TabGroupViewModel;

import me.zalvarix.mvvm.components.ComponentFactories.DefaultFactory;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class BottomTabComponent extends ViewComponent<ViewContext<BindingComponent<ItemPairBinding>>>
                                implements ToggleComponent.ToggleListener{
    /**
     * Optional veto on tab changes; returning false leaves the view model's selection as it was.
     */
    public interface TabGuard {
        boolean canSelectTab(String tag);
    }

    private ViewPager viewPager;
    private TabGroupViewModel viewModel;
    private TabGuard guard;

    private BottomTabComponent(TabGroupViewModel viewModel, TabGuard guard) {
        init(viewModel, guard);
    }

    /**
     * create builds a fresh component, and fromExisting rebinds a reused one to this factory's
     * view model and guard through init, overwriting both references.
     */
    public static class Factory extends DefaultFactory<BottomTabComponent> {
        private final TabGroupViewModel viewModel;
        private final TabGuard guard;

        public Factory(TabGroupViewModel viewModel, TabGuard guard) {
            this.viewModel = viewModel;
            this.guard = guard;
        }

        @Override
        public BottomTabComponent fromExisting(BottomTabComponent instance) {
            instance.init(viewModel, guard);
            return instance;
        }

        @Override
        public BottomTabComponent create(Class<BottomTabComponent> componentClass) {
            return new BottomTabComponent(viewModel, guard);
        }
    }

    /**
     * Moves the pager to the view model's current index without animation. It skips a null index,
     * the page already shown, a missing adapter, and any index past the adapter's count: with 4
     * pages, an index of 4 is ignored rather than passed to setCurrentItem.
     */
    private Observer<Integer> currentTabObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer index) {
            if (index != null
                    && viewPager.getCurrentItem() != index
                    && viewPager.getAdapter() != null
                    && viewPager.getAdapter().getCount() > index) {
                viewPager.setCurrentItem(index, false);
            }
        }
    };

    /**
     * Forwards a page the user selected to selectTab. When the observer above moves the pager, the
     * model already holds that index, so the inequality check stops the same change from being
     * selected again. Positions at or beyond getTabCount and a null current index are ignored.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            final Integer currentTab = viewModel.getCurrentIndex().getValue();
            if (position < viewModel.getTabCount()
                    && currentTab != null
                    && currentTab != position) {
                selectTab(position);
            }
        }
    };

    /**
     * Selects the tab at the given index; when a guard is set, the tab is selected by its tag
     * only if the guard allows it.
     */
    public void selectTab(int index) {
        // With a guard, selection goes by tag so the guard can judge it; an index with no tag, or
        // a refused tag, changes nothing.
        if (guard != null) {
            final String tag = viewModel.getTagAt(index);
            if (tag != null) {
                if (guard.canSelectTab(tag)) {
                    viewModel.selectTabByTag(tag);
                }
            }
        } else {
            viewModel.selectTabByIndex(index);
        }
    }

    /**
     * Must follow init, because it observes the view model's current index with this component as
     * lifecycle owner.
     */
    public void attachViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;

        // Removing before adding keeps repeated calls from registering the same listener or
        // observer twice.
        this.viewPager.removeOnPageChangeListener(pageChangeListener);
        this.viewPager.addOnPageChangeListener(pageChangeListener);

        viewModel.getCurrentIndex().removeObserver(currentTabObserver);
        viewModel.getCurrentIndex().observe(this, currentTabObserver);
    }

    @Override
    public void onSelected(ToggleComponent toggle) {
        if (guard != null) {
            if (guard.canSelectTab(toggle.key)) {
                viewModel.selectTabByTag(toggle.key);
            }
        } else {
            viewModel.selectTabByTag(toggle.key);
        }
    }

    /**
     * Overwrites both fields; called by the constructor and by Factory.fromExisting.
     */
    public void init(TabGroupViewModel viewModel, TabGuard guard) {
        this.viewModel = viewModel;
        this.guard = guard;
    }

    @Override
    public void onBind(ViewContext<BindingComponent<ItemPairBinding>> context) {
        // Each tab is added to the view model before its toggle is built, because the builder
        // reads the tab's state through getTab. HOME is the only tab added with true.
        final ItemPairBinding binding = context.getComponent().getBinding();
        viewModel.addTab("HOME", true);
        final BottomTabBinder homeBinder = new BottomTabBinder(new ToggleComponent.Builder()
                .setKey("HOME")
                .setListener(this)
                .setState(viewModel.getTab("HOME"))
                .setIcon(R.drawable.ic_home_enable)
                .setUnselectedIcon(R.drawable.ic_home_disable)
                .setLabel(App.getInstance().getString(R.string.home_page))
                .setTextColor(R.color.dark_blue_68)
                .setUnselectedTextColor(R.color.grey_99)
                );
        // The slot setters do not follow tab order: HOME goes to the fourth item, SERVICE to the
        // second, MESSAGE to the third and USER to the first, each bound to its own mboundView.
        binding.setFourthItem(homeBinder.onBind(binding.mboundView1, this));

        viewModel.addTab("SERVICE", false);
        final BottomTabBinder myServiceBinder = new BottomTabBinder(new ToggleComponent.Builder()
                .setKey("SERVICE")
                .setListener(this)
                .setState(viewModel.getTab("SERVICE"))
                .setIcon(R.drawable.ic_service_enable)
                .setUnselectedIcon(R.drawable.ic_service_disable)
                .setLabel(App.getInstance().getString(R.string.service))
                .setTextColor(R.color.dark_blue_68)
                .setUnselectedTextColor(R.color.grey_99)
                );
        binding.setSecondItem(myServiceBinder.onBind(binding.mboundView3, this));

        viewModel.addTab("MESSAGE", false);
        final BottomTabBinder messageBinder = new BottomTabBinder(new ToggleComponent.Builder()
                .setKey("MESSAGE")
                .setListener(this)
                .setState(viewModel.getTab("MESSAGE"))
                .setIcon(R.drawable.ic_message_enable)
                .setUnselectedIcon(R.drawable.ic_message_disable)
                .setLabel(App.getInstance().getString(R.string.message))
                .setTextColor(R.color.dark_blue_68)
                .setUnselectedTextColor(R.color.grey_99)
                );
        binding.setThirdItem(messageBinder.onBind(binding.mboundView2, this));

        viewModel.addTab("USER", false);
        final BottomTabBinder userBinder = new BottomTabBinder(new ToggleComponent.Builder()
                .setKey("USER")
                .setListener(this)
                .setState(viewModel.getTab("USER"))
                .setIcon(R.drawable.ic_user_center_enable)
                .setUnselectedIcon(R.drawable.ic_user_center_disable)
                .setLabel(App.getInstance().getString(R.string.user_center))
                .setTextColor(R.color.dark_blue_68)
                .setUnselectedTextColor(R.color.grey_99)

                );
        binding.setFirstItem(userBinder.onBind(binding.mboundView4, this));
    }
}
