/*
 * Hosts the main screen: a four-page ViewPager with a tab group linked to it. The layout calls
 * bindPager, which builds the page binders from view models scoped to this activity, hands them to
 * the pager adapter and connects a TabGroupBinder to the pager. The third and fourth pages depend
 * on UserViewModel.isAgreed(). When it is true they are the message and user pages. Otherwise they
 * are two sign-in prompts that open LoginActivity. onCreate must run before bindPager, because it
 * sets binding and tabGroupViewModel. A later intent carrying "extra_tab" rebuilds the binders and
 * selects that tab.
 */
package com.drabelix.app.ui.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drabelix.app.R;
import com.drabelix.app.binding.ActivityMainBinding;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.model.ui.binder.HomePageBinder;
import com.drabelix.app.model.ui.binder.MessagePageBinder;
import com.drabelix.app.model.ui.binder.ServicePageBinder;
import com.drabelix.app.model.ui.binder.SignInTipsBinder;
import com.drabelix.app.model.ui.binder.TabGroupBinder;
import com.drabelix.app.model.ui.binder.UserPageBinder;
import com.drabelix.app.ui.adapter.ComponentPagerAdapter;
import com.drabelix.app.ui.component.common.BottomTabComponent;
import com.drabelix.app.ui.component.common.ClickableTextComponent;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.viewmodel.home.HomePageViewModel;
import com.drabelix.app.viewmodel.home.MessagePageViewModel;
import com.drabelix.app.viewmodel.home.ServicePageViewModel;
import com.drabelix.app.viewmodel.home.TabGroupViewModel;
import com.drabelix.app.viewmodel.home.UserViewModel;

import java.util.ArrayList;
import java.util.List;

import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.ViewComponent;

public class MainActivity extends BaseUserActivity implements BottomTabComponent.TabGuard {
    /**
     * This adapter is shared by bindPager and onNewIntent, so the same adapter instance stays on
     * the pager while its component list is replaced.
     */
    private final ComponentPagerAdapter pagerAdapter = new ComponentPagerAdapter(this);

    /**
     * setupBinders rebuilds this same list object and passes it to the adapter. It is cleared
     * first, so repeated builds never grow past four entries.
     */
    private List<ComponentBinding<? extends ViewComponent>> binders = new ArrayList<>();

    public static Intent createIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    /**
     * A null tabName leaves out the extra, so onNewIntent returns early and keeps the current
     * pages and tab.
     */
    public static Intent createIntentWithTab(Context context, String tabName) {
        Intent intent = new Intent(context, MainActivity.class);
        if (tabName != null) {
            intent.putExtra("extra_tab", tabName);
        }
        return intent;
    }

    /**
     * This always yields four binders in page order: home, service, then either message and user
     * pages, or two sign-in tips. ViewModelProviders.of(this) returns the instances already held
     * for this activity, so a rebuild reuses their state instead of starting fresh.
     */
    private void setupBinders() {
        binders.clear();
        HomePageViewModel homeViewModel = ViewModelProviders.of(this).get(HomePageViewModel.class);
        ServicePageViewModel serviceViewModel = ViewModelProviders.of(this).get(ServicePageViewModel.class);
        UserViewModel userViewModel = getUserViewModel();
        final MessagePageViewModel messageViewModel = ViewModelProviders.of(this).get(MessagePageViewModel.class);

        TabGroupViewModel tabGroupViewModel = ViewModelProviders.of(this).get(TabGroupViewModel.class);
        binders.add(new HomePageBinder(homeViewModel, tabGroupViewModel, userViewModel));

        binders.add(new ServicePageBinder(serviceViewModel, userViewModel));
        // Agreement is read only when binders are built, so a change in it shows up only after a
        // rebuild, such as the one in onNewIntent.
        if (userViewModel.isAgreed()) {
            binders.add(new MessagePageBinder(messageViewModel));
            binders.add(new UserPageBinder(userViewModel));
        } else {
            binders.add(new SignInTipsBinder(new ClickableTextComponent.ClickableTextComponentBuilder()
                    .setText(ResourceUtils.getString(R.string.message))
                    .setOnClickListener(createLoginClickListener("MESSAGE")))

            );
            binders.add(new SignInTipsBinder(new ClickableTextComponent.ClickableTextComponentBuilder()
                    .setText(ResourceUtils.getString(R.string.user_center))
                    .setOnClickListener(createLoginClickListener("USER")))
            );
        }
    }

    /**
     * The name ("MESSAGE" or "USER") tells LoginActivity which page asked for sign-in. SINGLE_TOP
     * with CLEAR_TOP brings an existing LoginActivity forward and drops the activities above it,
     * instead of stacking a new copy.
     */
    private View.OnClickListener createLoginClickListener(final String name) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = LoginActivity.createIntent(MainActivity.this, name);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        };
    }

    /**
     * This empties the adapter's current component list in place, before a rebuilt list is set.
     */
    private void clearPagerAdapter() {
        pagerAdapter.getViewComponents().clear();
    }

    /**
     * This reads tabGroupViewModel and binding, so it only works after onCreate has assigned them.
     */
    public void bindPager(ViewLifecycleOwner<ViewPager> pager) {
        setupBinders();

        pagerAdapter.setComponents(binders);
        // A limit of 3 keeps all four pages alive, because from any page the other three are at
        // most three positions away.
        pager.getView().setOffscreenPageLimit(3);
        pager.getView().setAdapter(pagerAdapter);

        // The tab group is bound to the layout's viewTagGroup and attached to the same pager.
        new TabGroupBinder(tabGroupViewModel, this).onBind(binding.viewTagGroup.getRoot(), this)
                .attachViewPager(pager.getView());
    }

    @Override
    public boolean canSelectTab(String tag) {
        // Every tab may be selected, because no tag is ever refused.
        return true;
    }

    private TabGroupViewModel tabGroupViewModel;
    private ActivityMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        binding.setActivity(this);

        tabGroupViewModel = ViewModelProviders.of(this).get(TabGroupViewModel.class);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only an intent with a non-null extras bundle that contains "extra_tab" triggers a
        // rebuild and tab change.
        if (intent == null || intent.getExtras() == null
                || !intent.getExtras().containsKey("extra_tab"))
            return;

        String tab = intent.getStringExtra("extra_tab");
        // The rebuild is skipped while tabGroupViewModel is unset, because tab selection goes
        // through it.
        if (tabGroupViewModel != null) {
            clearPagerAdapter();
            setupBinders();
            pagerAdapter.setComponents(binders);
            // The pager is told its data changed so it redraws pages from the rebuilt binders,
            // which may now reflect a new agreement state.
            pagerAdapter.notifyDataSetChanged();
            tabGroupViewModel.selectTabByTag(tab);
        }
        // The handled intent is dropped, so getIntent no longer returns this tab request.
        setIntent(null);
    }

}
