/*
 * Shows the details of one request as a single RecyclerView list. onCreate reads the request id
 * from the intent, builds a FormDetailViewModel through a factory, and observes its detail state
 * and request status. detailObserver flattens each detail state into an ordered list of
 * ComponentBinding rows: section headers, image rows, label rows, sheet titles and sheet rows.
 * submitBindings diffs that list against the adapter's current items and applies the result on the
 * main thread. A click on a sheet title's arrow asks the view model to toggle that sheet, and a
 * state with a pin position scrolls the matching title into view.
 */
package com.drabelix.app.ui.activity;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.drabelix.app.R;
import com.drabelix.app.binding.ActivityFormDetailsBinding;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.model.ui.binder.DividerBinder;
import com.drabelix.app.model.ui.binder.SwipeRefreshBinder;
import com.drabelix.app.model.ui.binder.poc.FormExpandableBinder;
import com.drabelix.app.model.ui.binder.poc.FormSheetContentBinder;
import com.drabelix.app.model.ui.binder.poc.FormSheetHintBinder;
import com.drabelix.app.model.ui.binder.poc.FormSheetTitleBinder;
import com.drabelix.app.model.ui.binder.poc.FormTitleBinder;
import com.drabelix.app.model.ui.binder.poc.MarqueeTextBinder;
import com.drabelix.app.model.ui.binder.poc.PocImageBinder;
import com.drabelix.app.model.ui.comparator.FormDetailComparator;
import com.drabelix.app.model.ui.state.CommonResultState;
import com.drabelix.app.model.ui.state.ExpandableInfoState;
import com.drabelix.app.model.ui.state.FormDetailState;
import com.drabelix.app.model.ui.state.FormInfoState;
import com.drabelix.app.model.ui.state.FormSheetContentState;
import com.drabelix.app.model.ui.state.FormSheetState;
import com.drabelix.app.model.ui.state.FormState;
import com.drabelix.app.model.ui.state.POCImageInfoState;
import com.drabelix.app.model.ui.state.POCImageState;
import com.drabelix.app.ui.component.common.ImageComponent;
import com.drabelix.app.ui.component.common.SwipeRefreshComponent;
import com.drabelix.app.ui.component.poc.ArrowComponent;
import com.drabelix.app.ui.component.poc.ColoredTextComponent;
import com.drabelix.app.ui.component.poc.ExpandableComponent;
import com.drabelix.app.ui.component.poc.LabelComponent;
import com.drabelix.app.ui.component.poc.PhotoUploadComponent;
import com.drabelix.app.util.CollectionUtils;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.viewmodel.poc.FormDetailViewModel;
import com.drabelix.app.widget.decoration.FormDecoration;

import java.util.ArrayList;
import java.util.List;

import me.zalvarix.flexadapter.DiffCalculator;
import me.zalvarix.flexadapter.DiffResultHolder;
import me.zalvarix.flexadapter.FlexAdapter;
import me.zalvarix.mvvm.components.ComponentBinding;

public class FormDetailsActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        ArrowComponent.OnArrowClickListener {
    /**
     * Key for the request id extra. newIntent stores it and onCreate reads it with getLongExtra
     * defaulting to 0, so a missing extra or a null requestId reads back as 0.
     */
    private static final String EXTRA_REQUEST_ID = "extra_request_id";

    public static Intent newIntent(Context context, Long requestId) {
        final Intent intent = new Intent(context, FormDetailsActivity.class);
        intent.putExtra(EXTRA_REQUEST_ID, requestId);
        return intent;
    }

    /**
     * Holds the rows now on screen; each diff in submitBindings uses adapter.getItems() as the old
     * list.
     */
    private final FlexAdapter<ComponentBinding> adapter = new FlexAdapter<>(this);
    /**
     * Handed to SwipeRefreshBinder in onCreate; observeRefresh calls resetRefresh on it to stop
     * the spinner.
     */
    private final SwipeRefreshComponent.SwipeRefreshHolder refreshBinding
            = new SwipeRefreshComponent.SwipeRefreshHolder(this);
    /**
     * Subscription for the diff in flight. It is disposed before each new submission and in
     * onDestroy, so an older diff result cannot overwrite a newer one.
     */
    private Disposable disposable;
    // region field
    private FormDetailViewModel viewModel;
    private ActivityFormDetailsBinding binding;
    /**
     * Created once in bindRecyclerView and kept so that submitBindings can call
     * scrollToPositionWithOffset on the manager the list actually uses; it is null until
     * bindRecyclerView runs.
     */
    private LinearLayoutManager layoutManager;
    /**
     * FormDetailComparator decides which old and new rows count as the same item during the diff.
     */
    private DiffCalculator<ComponentBinding> differ = new DiffCalculator<>(new FormDetailComparator());
    /**
     * True until a non-null detail state arrives, and set back to true whenever a null state is
     * delivered.
     */
    public ObservableField<Boolean> loading = new ObservableField<>(true);
    /**
     * Rebuilds the whole row list from each state, in fixed order: upload images, client info, car
     * info, loan info. The repayment plan, the interest detail and the bottom divider are added
     * only inside the loan block.
     */
    private Observer<FormDetailState> detailObserver = new Observer<FormDetailState>() {
        @Override
        public void onChanged(final FormDetailState state) {
            // A null state only flips loading on and returns, so the rows already shown stay as
            // they are.
            FormDetailsActivity.this.loading.set(state == null);

            if (state == null) {
                return;
            }
            final List<ComponentBinding> bindings = new ArrayList<>();
            final POCImageInfoState imageInfoState = state.pocImageInfoState;
            final FormInfoState clientInfoState = state.clientInfoState;
            final FormInfoState carInfoState = state.carInfoState;
            final FormInfoState loanInfoState = state.loanInfoState;
            final FormSheetState repaymentPlanState = state.repaymentPlanState;
            final FormSheetState interestDetailState = state.interestDetailState;
            final FormDetailState.PinPosition pinPosition = state.pinPosition;
            // Stays null unless the state's pin position names a sheet whose title row is actually
            // added; it then holds that title's index in bindings.
            Integer pinIndex = null;
            // Upload File block
            if (imageInfoState != null && CollectionUtils.isNotEmpty(imageInfoState.imageStates)) {
                // The upload header is added only when at least one image exists; the type name
                // passed here serves as the header's key.
                bindings.add(new FormExpandableBinder(new ExpandableComponent.ExpandableSettings(
                        ResourceUtils.getString(R.string.upload_file),
                        true,
                        false,
                        false,
                        ExpandableInfoState.Type.UPLOAD.name(),
                        null
                )));
                int currentIndex = 0;
                for (POCImageState image : imageInfoState.imageStates) {
                    // Only the last image row gets an explicit height from R.dimen.dp_20. For
                    // example, with three images, rows 0 and 1 use the default and row 2 gets the
                    // height.
                    if (currentIndex == imageInfoState.imageStates.size() - 1) {
                        bindings.add(new PocImageBinder(new PhotoUploadComponent.Params()
                                .setType(image.type)
                                .setUrl(image.url)
                                .setHeight(ResourceUtils.getDimensionPixelOffset(R.dimen.dp_20))));
                    } else {
                        bindings.add(new PocImageBinder(new PhotoUploadComponent.Params()
                                .setType(image.type)
                                .setUrl(image.url)));
                    }
                    currentIndex++;
                }
            }

            // Client Info block
            if (clientInfoState != null && CollectionUtils.isNotEmpty(clientInfoState.formStates)) {
                // The client header requires a non-empty formStates, whereas the car and loan
                // headers below appear whenever their state is non-null, even with no rows.
                bindings.add(new FormExpandableBinder(new ExpandableComponent.ExpandableSettings(
                        ResourceUtils.getString(R.string.client_info),
                        true,
                        false,
                        false,
                        ExpandableInfoState.Type.CLIENT.name(),
                        null
                )));

                if (CollectionUtils.isNotEmpty(clientInfoState.formStates)) {
                    for (FormState formState : clientInfoState.formStates) {
                        // Each label row is keyed by formType's string and shows the input
                        // LiveData's value at build time. A later input change is not picked up
                        // until a new state arrives.
                        bindings.add(new MarqueeTextBinder(LabelComponent.LabelInfo
                                .builder()
                                .id(formState.formType.toString())
                                .title(formState.getTitle())
                                .content(formState.inputLiveData.getValue())
                                .build()));
                    }
                }
            }

            // Car Info block
            if (carInfoState != null) {
                bindings.add(new FormExpandableBinder(new ExpandableComponent.ExpandableSettings(
                        ResourceUtils.getString(R.string.car_info),
                        true,
                        false,
                        false,
                        ExpandableInfoState.Type.CAR.name(),
                        null
                )));

                if (CollectionUtils.isNotEmpty(carInfoState.formStates)) {
                    for (FormState formState : carInfoState.formStates) {
                        bindings.add(new MarqueeTextBinder(LabelComponent.LabelInfo
                                .builder()
                                .id(formState.formType.toString())
                                .title(formState.getTitle())
                                .content(formState.inputLiveData.getValue())
                                .build()));
                    }
                }
            }

            // Loan Info block
            if (loanInfoState != null) {
                bindings.add(new FormExpandableBinder(new ExpandableComponent.ExpandableSettings(
                        ResourceUtils.getString(R.string.loan_info),
                        true,
                        false,
                        false,
                        ExpandableInfoState.Type.LOAN.name(),
                        null
                )));

                // The two sheets and the bottom divider sit inside this check, so they appear only
                // when the loan info has at least one form row.
                if (CollectionUtils.isNotEmpty(loanInfoState.formStates)) {
                    for (FormState formState : loanInfoState.formStates) {
                        bindings.add(new MarqueeTextBinder(LabelComponent.LabelInfo
                                .builder()
                                .id(formState.formType.toString())
                                .title(formState.getTitle())
                                .content(formState.inputLiveData.getValue())
                                .build()));
                    }

                    // Title for repayment plan
                    if (repaymentPlanState != null) {
                        // The sheet type name passed here is the string onArrowClick later parses
                        // with SheetType.valueOf, so it has to be a SheetType constant name.
                        bindings.add(new FormTitleBinder(new ArrowComponent.ArrowSettings(
                                repaymentPlanState.type.name(),
                                ResourceUtils.getString(R.string.repayment_plan),
                                repaymentPlanState.isExpanded,
                                FormDetailsActivity.this
                        )));
                        if (pinPosition != null && pinPosition == FormDetailState.PinPosition.REPAYMENT_PLAN) {
                            // Index of the title just added. With 12 rows before it, the title is
                            // row 12, and size() - 1 gives 12.
                            pinIndex = bindings.size() - 1;
                        }
                        // A collapsed sheet contributes only its title row.
                        if (repaymentPlanState.isExpanded) {
                            // sheet header and content block
                            if (CollectionUtils.isNotEmpty(repaymentPlanState.contentStates)) {
                                bindings.add(new FormSheetTitleBinder(repaymentPlanState.type.name()));
                                for (int i = 0; i < repaymentPlanState.contentStates.size(); i++) {
                                    FormSheetContentState contentState = repaymentPlanState.contentStates.get(i);
                                    // i % 2 alternates 0 and 1 by row parity: rows 0, 1, 2 get 0,
                                    // 1, 0.
                                    ColoredTextComponent.Style style = new ColoredTextComponent.Style(
                                            i % 2,
                                            contentState.rowContent1,
                                            contentState.rowContent2,
                                            contentState.rowContent3,
                                            contentState.rowContent4,
                                            contentState.rowContent5,
                                            contentState.rowContent6
                                    );
                                    // Each row is keyed by both its index and its sheet type, so
                                    // row 3 of the repayment plan and row 3 of the interest detail
                                    // remain distinct items.
                                    bindings.add(new FormSheetContentBinder(i, repaymentPlanState.type.name(), style));
                                }
                                // Only the repayment plan ends with a hint row; the interest
                                // detail ends with a divider instead.
                                bindings.add(new FormSheetHintBinder(ResourceUtils.getString(R.string.repayment_plan_sheet_hint)));
                            }
                        }
                    }

                    // Title for interest detail
                    if (interestDetailState != null) {
                        bindings.add(new FormTitleBinder(new ArrowComponent.ArrowSettings(
                                interestDetailState.type.name(),
                                ResourceUtils.getString(R.string.interest_detail),
                                interestDetailState.isExpanded,
                                FormDetailsActivity.this
                        )));
                        // pinPosition holds a single value, so at most one of the two titles sets
                        // pinIndex.
                        if (pinPosition != null && pinPosition == FormDetailState.PinPosition.INTEREST_DETAIL) {
                            pinIndex = bindings.size() - 1;
                        }
                        if (interestDetailState.isExpanded) {
                            // sheet header and content block
                            if (CollectionUtils.isNotEmpty(interestDetailState.contentStates)) {
                                bindings.add(new FormSheetTitleBinder(interestDetailState.type.name()));
                                for (int i = 0; i < interestDetailState.contentStates.size(); i++) {
                                    FormSheetContentState contentState = interestDetailState.contentStates.get(i);
                                    ColoredTextComponent.Style style = new ColoredTextComponent.Style(
                                            i % 2,
                                            contentState.rowContent1,
                                            contentState.rowContent2,
                                            contentState.rowContent3,
                                            contentState.rowContent4,
                                            contentState.rowContent5,
                                            contentState.rowContent6
                                    );
                                    bindings.add(new FormSheetContentBinder(i, interestDetailState.type.name(), style));
                                }
                                // The divider's unique key keeps it distinct from the
                                // bottom_offset divider in the diff.
                                bindings.add(new DividerBinder(new ImageComponent.ImageComponentBuilder()
                                        .setUniqueKey("interest_bottom_divider")
                                        .setImageResId(-1)
                                        .setCircleRef("h,0.04")));
                            }
                        }
                    }

                    // bottom offset divider
                    bindings.add(new DividerBinder(new ImageComponent.ImageComponentBuilder()
                            .setUniqueKey("bottom_offset")
                            .setCircleRef("h,0.06666")));
                }
            }
            // The list is submitted even when empty, and an empty list clears every row.
            submitBindings(bindings, pinIndex);
        }
    };

    // endregion
    private void observeCommonResult(final LiveData<CommonResultState> liveData) {
        // A one-shot observer. After the first non-null result it unregisters itself; a failure
        // with a non-empty message also shows a toast. A null state is ignored, and the observer
        // stays registered.
        liveData.observe(this, new Observer<CommonResultState>() {
            @Override
            public void onChanged(CommonResultState state) {
                if (state != null && !state.isSuccess) {
                    if (state.message != null && !TextUtils.isEmpty(state.message)) {
                        ToastUtils.showToast(state.message);
                    }
                    liveData.removeObserver(this);
                }
                if (state != null && state.isSuccess) {
                    liveData.removeObserver(this);
                }
            }
        });
    }

    private void submitBindings(final List<ComponentBinding> bindings, Integer pinIndex) {
        // Cancels the previous diff so that only the latest list reaches the adapter.
        DisposableUtils.dispose(disposable);
        // Final copy of pinIndex for use inside the anonymous consumer.
        final Integer index = pinIndex;
        disposable = differ.calculateDiffObservable(false, adapter.getItems(), bindings)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DiffResultHolder<ComponentBinding>>() {
                    @Override
                    public void accept(DiffResultHolder<ComponentBinding> diffResult) {
                        // The new items are set before the updates are dispatched, so the adapter
                        // already matches the new list when the change notifications fire.
                        FormDetailsActivity.this.adapter.setItems(diffResult.items);
                        diffResult.dispatchUpdatesTo(FormDetailsActivity.this.adapter);
                        // The scroll runs only after the updates are applied, so index refers to
                        // the new list.
                        if (index != null) {
                            // move the pinned sheet title into view
                            FormDetailsActivity.this.layoutManager.scrollToPositionWithOffset(index, 0);
                            // Follows the instant jump. layoutManager is assigned only in
                            // bindRecyclerView, so this step relies on that having run first.
                            FormDetailsActivity.this.binding.recyclerView.smoothScrollToPosition(index);
                        }
                    }
                });
    }

    private void observeDetail() {
        // Tied to this activity's lifecycle, so states are delivered only while the activity is
        // started and stop when it is destroyed.
        viewModel.getDetailState().observe(this, detailObserver);
    }

    private void observeRefresh() {
        viewModel.getStatus().observe(this, new Observer<RequestState>() {
            @Override
            public void onChanged(RequestState status) {
                // Null, SUCCESS and ERROR stop the refresh spinner; any other status leaves it
                // running.
                if (status == null || status == RequestState.SUCCESS || status == RequestState.ERROR) {
                    FormDetailsActivity.this.refreshBinding.resetRefresh();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        viewModel.refresh();
    }

    @Override
    public void onArrowClick(View view, String sheetType) {
        // An empty or null sheet type is ignored. A non-empty name that is not a SheetType
        // constant makes valueOf throw IllegalArgumentException.
        if (TextUtils.isEmpty(sheetType)) {
            return;
        }
        FormSheetState.SheetType type = FormSheetState.SheetType.valueOf(sheetType);
        // Any other SheetType constant falls through the switch and does nothing.
        switch (type) {
            case REPAYMENT_PLAN:
                // The toggle returns a LiveData of the outcome; observeCommonResult shows a
                // failure message and then stops listening.
                observeCommonResult(viewModel.toggleRepaymentPlan());
                break;
            case INTEREST_DETAIL:
                observeCommonResult(viewModel.toggleInterestDetail());
                break;
        }
    }

    public void bindRecyclerView(ViewLifecycleOwner<RecyclerView> view) {
        // Reuses the existing manager on later calls, so the instance that submitBindings scrolls
        // stays the one attached to the view.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(view.getView().getContext(), LinearLayoutManager.VERTICAL, false);
        }

        view.getView().setLayoutManager(layoutManager);
        // Passing false to swapAdapter means the existing views are not removed and recycled
        // during the swap.
        view.getView().swapAdapter(adapter, false);
        view.getView().addItemDecoration(new FormDecoration(view.getView().getContext(), adapter));
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing request id becomes 0 and is passed on to the factory.
        final long reqId = getIntent().getLongExtra(EXTRA_REQUEST_ID, 0);
        // ViewModelProviders returns the existing view model across configuration changes, so the
        // factory and reqId are used only when the view model is first created.
        viewModel = ViewModelProviders.of(this, new FormDetailViewModel.DetailViewModelFactory(reqId)).get
                (FormDetailViewModel.class);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_form_details);
        // Exposes this activity to the layout binding.
        binding.setActivity(this);
        SwipeRefreshComponent refreshComponent = new SwipeRefreshBinder(refreshBinding)
                .onBind(binding.refreshLayout, this);
        binding.setModel(refreshComponent);
        // Observers are registered after binding is set, because the scroll path in submitBindings
        // dereferences binding.
        observeDetail();
        observeRefresh();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending diff so that its consumer does not touch the adapter after
        // destruction.
        DisposableUtils.dispose(disposable);
        super.onDestroy();
    }
}
