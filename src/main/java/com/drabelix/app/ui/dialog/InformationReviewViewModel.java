/*
 * Dialog that lists review fields in a RecyclerView. newInstance parcels an InformationReviewState
 * into the arguments, and onActivityCreated reads it back. buildItems makes one ReviewInfoBinder
 * per tag in InformationReviewState.TAGS. updateItems diffs the old and new item lists through
 * DiffCalculator's observable, then sets the items and dispatches the changes on the main thread.
 * The Disposable for a running diff is disposed before each new one and on detach.
 */
package com.drabelix.app.ui.dialog;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dialog.core.BaseDialog;
import com.dialog.core.DialogViewHolder;
import com.drabelix.app.R;
import com.drabelix.app.binding.DialogInformationReviewBinding;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.model.ui.binder.poc.ReviewInfoBinder;
import com.drabelix.app.model.ui.comparator.ReviewInfoComparator;
import com.drabelix.app.model.ui.state.InformationReviewState;
import com.drabelix.app.ui.component.poc.SettingsComponent;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.widget.decoration.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import me.zalvarix.flexadapter.DiffCalculator;
import me.zalvarix.flexadapter.DiffResultHolder;
import me.zalvarix.flexadapter.FlexAdapter;
import me.zalvarix.mvvm.components.ComponentBinding;

/**
 * 信息复核页面
 */
public class InformationReviewViewModel extends BaseDialog {

    /**
     * One adapter serves both bindRecyclerView and updateItems, so items may arrive before or
     * after the RecyclerView is attached. It uses this dialog as lifecycle owner.
     */
    private final FlexAdapter<ComponentBinding> adapter = new FlexAdapter<>(this);
    private final DiffCalculator<ComponentBinding> calculator = new DiffCalculator<>(new ReviewInfoComparator());

    private Disposable disposable;
    private InformationReviewState state;


    // 创建Fragment实例的方法
    public static InformationReviewViewModel newInstance(InformationReviewState state) {
        Bundle args = new Bundle();
        args.putParcelable("key_information_state", state);

        InformationReviewViewModel dialog = new InformationReviewViewModel();
        dialog.setOutsideCancelable(true);
        dialog.setMargin(ResourceUtils.getDimensionPixelOffset(R.dimen.dp_6));

        dialog.setArguments(args);
        return dialog;
    }

    private DialogInformationReviewBinding binding;

    private void updateItems(List<ComponentBinding> items) {
        // Disposing the pending diff first keeps an older result from landing after a newer one.
        DisposableUtils.dispose(disposable);
        disposable = calculator.calculateDiffObservable(false, adapter.getItems(), items)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DiffResultHolder<ComponentBinding>>() {
                    @Override
                    public void accept(DiffResultHolder<ComponentBinding> bindingDiffResultHolder) {
                        // The new list is set before dispatching, so the adapter already holds the
                        // new items when the change notifications run.
                        adapter.setItems(bindingDiffResultHolder.items);
                        bindingDiffResultHolder.dispatchUpdatesTo(adapter);
                    }
                });
    }

    private void buildItems(InformationReviewState state) {
        List<ComponentBinding> items = new ArrayList<>();
        // Rows appear in TAGS order, each with its fixed title and the state's content for that
        // tag.
        for (String tag : InformationReviewState.TAGS) {
            items.add(new ReviewInfoBinder(SettingsComponent.Settings.builder()
                    .setTag(tag)
                    .setTitle(InformationReviewState.getTitle(tag))
                    .setContent(state.getContentByTag(tag))
                    .build()));
        }
        updateItems(items);
    }

    // 事件交互处理
    public void onCloseClick(View view) {
        dismissDialog();
    }

    @Override
    public void onBindView(DialogViewHolder f, BaseDialog baseDialog) {
        // This does not call super.onBindView, and a null binding is tolerated.
        binding = DataBindingUtil.bind(f.getConvertView());
        if (binding != null) {
            binding.setViewModel(this);
            binding.executePendingBindings();
        }
    }

    public void bindRecyclerView(final ViewLifecycleOwner<RecyclerView> viewLifecycleOwner) {
        // Sets a vertical list, turns off the over-scroll effect, adds dividers and attaches the
        // shared adapter.
        viewLifecycleOwner.getView().setLayoutManager(new LinearLayoutManager(getContext()));
        viewLifecycleOwner.getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewLifecycleOwner.getView().addItemDecoration(new ListDividerDecoration(getContext()));
        viewLifecycleOwner.getView().setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_information_review;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // buildItems reads the state for every tag, so it needs a non-null state from the
            // arguments.
            state = bundle.getParcelable("key_information_state");

            buildItems(state);
        }
    }

    @Override
    public void onDetach() {
        // Disposing here stops a diff that finishes late from updating the adapter after the
        // dialog has detached.
        DisposableUtils.dispose(disposable);
        super.onDetach();
    }
}
