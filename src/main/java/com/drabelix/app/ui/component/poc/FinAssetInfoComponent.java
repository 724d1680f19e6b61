/*
 * Renders a financing form as a RecyclerView list driven by a view model's state stream, covering
 * dealer base info, asset amounts, financing terms and a repayment schedule. Each new state is
 * turned into a fresh list of binders, which is diffed against the adapter's current items and
 * applied on the main thread, then optionally scrolled to a pinned section header. User actions go
 * back to the view model: section toggles, picker taps, amount edits, and the next-step and stash
 * buttons. Save and submit results are reported through ApplicantCallback. Instances come from the
 * nested factory, which binds a ComponentConfig, and setupRecyclerView must be called before
 * anything shows.
 */
package com.drabelix.app.ui.component.poc;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.MutableLiveData;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.drabelix.app.R;
import com.drabelix.app.binding.FinAssetInfoBinding;
import com.drabelix.app.diff.DialogUtils;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.KeyboardUtils;
import com.drabelix.app.diff.LoadingDialogUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.entity.poc.AppFinInfoResult;
import com.drabelix.app.model.ui.binder.MaterialButtonCommonBinder;
import com.drabelix.app.model.ui.binder.poc.FormExpandableBinder;
import com.drabelix.app.model.ui.binder.poc.FormInputBinder;
import com.drabelix.app.model.ui.binder.poc.FormPickerBinder;
import com.drabelix.app.model.ui.binder.poc.FormSheetContentBinder;
import com.drabelix.app.model.ui.binder.poc.FormSheetHintBinder;
import com.drabelix.app.model.ui.binder.poc.FormSheetTitleBinder;
import com.drabelix.app.model.ui.binder.poc.FormTextBinder;
import com.drabelix.app.model.ui.binder.poc.NeedDataHintBinder;
import com.drabelix.app.model.ui.comparator.FinAssetInfoComparator;
import com.drabelix.app.model.ui.live.FinAssetInfoStateLiveData;
import com.drabelix.app.model.ui.state.FinAssetAssetInfoState;
import com.drabelix.app.model.ui.state.FinAssetBaseInfoState;
import com.drabelix.app.model.ui.state.FinAssetInfoState;
import com.drabelix.app.model.ui.state.FinTermInfoState;
import com.drabelix.app.model.ui.state.InitApplicantState;
import com.drabelix.app.model.ui.state.MonthlyInstallmentState;
import com.drabelix.app.model.ui.state.PaymentPlanState;
import com.drabelix.app.model.ui.state.SinglePickerState;
import com.drabelix.app.ui.component.common.MaterialButtonComponent;
import com.drabelix.app.util.FormatUtil;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.viewmodel.poc.FinAssetInfoViewModel;
import com.drabelix.app.widget.decoration.FormDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.zalvarix.flexadapter.DiffCalculator;
import me.zalvarix.flexadapter.DiffResultHolder;
import me.zalvarix.flexadapter.FlexAdapter;
import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

/**
 * Acts as the state observer, the button click listener, the hint item's listener and the section
 * toggle listener, so every callback from the list's rows lands in this one class.
 */
public class FinAssetInfoComponent extends ViewComponent<ViewContext<BindingComponent<FinAssetInfoBinding>>>
        implements FinAssetInfoStateLiveData.FinAssetInfoStateObserver,
        MaterialButtonComponent.TaggedClickListener, ActionItemComponent.ClickListener,
        ExpandableComponent.OnExpandClickListener {

    /**
     * Holds the list currently shown; its items are the "old" side of every diff in updateList and
     * are replaced only when a diff result arrives.
     */
    private final FlexAdapter<ComponentBinding> adapter = new FlexAdapter<>(this);
    /**
     * Computes the difference between the adapter's items and each newly built list, configured
     * with FinAssetInfoComparator to match rows between the two.
     */
    private final DiffCalculator<ComponentBinding> sortedList
            = new DiffCalculator<>(new FinAssetInfoComparator());

    /**
     * These three fields are copied from the config by bindConfig, which runs before any state
     * arrives.
     */
    private ApplicantCallback callback;
    private FinAssetInfoViewModel viewModel;
    private boolean editable;

    /**
     * The pending diff subscription; it is disposed before each new diff starts and on detach, so
     * a stale result cannot overwrite a newer list or reach a detached view.
     */
    private io.reactivex.disposables.Disposable disposable;
    private ComponentConfig config;
    /**
     * Each observer is created once and reused on every rebuild, because LiveData ignores a repeat
     * observe call with the same observer and owner; a new instance per rebuild would stack
     * duplicate callbacks.
     */
    private Observer<String> consultMobileObserver;
    private Observer<String> insuranceAmountObserver;
    private Observer<String> purchaseTaxObserver;
    private Observer<String> boutiqueAmountObserver;
    private Observer<String> maintainAmountObserver;
    private Observer<String> extendedWarrantyObserver;

    /**
     * Private so that instances come only from FinAssetInfoComponentFactory, which always supplies
     * a config.
     */
    private FinAssetInfoComponent(ComponentConfig config) {
        bindConfig(config);
    }

    @Override
    public void onBind(ViewContext<BindingComponent<FinAssetInfoBinding>> context) {
    }

    /**
     * Rebuilds the whole list in display order: optional hint, then four sections each made of a
     * header plus rows when expanded, then the buttons when editable. pinPosition becomes the
     * index of the header whose tag equals the state's pin, or stays -1 so no scroll happens.
     * Example: hint shown, base info collapsed, pin "fin_asset_asset_info" gives hint 0, base
     * header 1, asset header 2, so pinPosition is 2; with base info expanded its four rows push
     * the asset header to 6.
     */
    @Override
    public void onNewFinAssetInfoState(FinAssetInfoState finAssetInfoState) {
        List<ComponentBinding> toCompare = new ArrayList<>();
        int pinPosition = -1;
        // The hint is offered only in editable mode, since its actions pin, hide and save.
        if (finAssetInfoState.isShowNeededDataHint() && editable) {
            toCompare.add(
                    new NeedDataHintBinder(ActionItemComponent.Config.builder()
                            .setListener(this).build()));
        }

        FinAssetBaseInfoState baseInfoState = finAssetInfoState.getFinAssetBaseInfoState();

        toCompare.add(createBaseInfoSection(baseInfoState));
        // Checked right after the header is added, so size minus one is the header's own index
        // rather than that of a row below it.
        if (TextUtils.equals(finAssetInfoState.getPinPosition(), "fin_asset_base_info_state")) {
            pinPosition = toCompare.size() - 1;
        }

        if (baseInfoState.isExpand()) {
            toCompare.add(createDealerNameInput(baseInfoState));
            toCompare.add(createSubDealerPicker(baseInfoState));
            toCompare.add(createConsultMobileInput(baseInfoState));
            toCompare.add(createSellerPicker(baseInfoState));
        }

        FinAssetAssetInfoState finAssetAssetInfoState =
                finAssetInfoState.getFinAssetAssetInfoState();
        toCompare.add(createAssetSection(finAssetAssetInfoState));
        if (TextUtils.equals(finAssetInfoState.getPinPosition(),
                "fin_asset_asset_info")) {
            pinPosition = toCompare.size() - 1;
        }

        if (finAssetAssetInfoState.isExpand()) {
            // Each text row below reads its content from the asset state by the same tag that
            // picks its title.
            ContentResolver2 resolver = createAssetContentResolver(finAssetAssetInfoState);
            toCompare.add(createTextBinder("manufacturer", resolver));
            toCompare.add(createTextBinder("brand", resolver));
            toCompare.add(createTextBinder("model", resolver));
            toCompare.add(createTextBinder("net_car_price", resolver));
            // The extra amount inputs and the running total appear only when the state allows
            // editing the asset amounts.
            if (finAssetAssetInfoState.isEnableEdit()) {
                toCompare.add(
                        createTextBinder("addition_amount", resolver));
                toCompare.add(createInsuranceAmountInput(finAssetAssetInfoState));
                toCompare.add(createPurchaseTaxInput(finAssetAssetInfoState));
                toCompare.add(createBoutiqueAmountInput(finAssetAssetInfoState));
                toCompare.add(createMaintainAmountInput(finAssetAssetInfoState));
                toCompare.add(createExtendedWarrantyInput(finAssetAssetInfoState));
                toCompare.add(createTotalAssetHint(finAssetAssetInfoState));
            }
        }

        FinTermInfoState termInfoState = finAssetInfoState.getFinTermInfoState();
        toCompare.add(createTermSection(termInfoState));
        if (TextUtils.equals(finAssetInfoState.getPinPosition(),
                "fin_term_info")) {
            pinPosition = toCompare.size() - 1;
        }
        if (termInfoState.isExpand()) {
            ContentResolver2 resolver = createTermContentResolver(termInfoState);
            toCompare.add(createTextBinder("fin_group", resolver));
            toCompare.add(createTextBinder("fin_product", resolver));
            toCompare.add(createTextBinder("down_payment_pct", resolver));
            toCompare.add(createTextBinder("down_payment_amount", resolver));
            // The balloon rows are added only when both the percentage and the amount are present;
            // one alone adds neither.
            if (termInfoState.getBalloonPct() != null && termInfoState.getBalloonAmt() != null) {
                toCompare.add(createTextBinder("balloon_pct", resolver));
                toCompare.add(createTextBinder("balloon_amt", resolver));
            }
            toCompare.add(createTextBinder("loan_pct", resolver));
            toCompare.add(createTextBinder("loan_amount", resolver));
            toCompare.add(createTextBinder("term", resolver));
            toCompare.add(createTextBinder("customer_interest", resolver));
            toCompare.add(createTextBinder("subsidy_amt", resolver));
            toCompare.add(createTextBinder("dealer_subsidy_amt", resolver));
            toCompare.add(createTextBinder("maker_subsidy_amt", resolver));
            toCompare.add(createTextBinder("monthly_installment", resolver));
        }

        MonthlyInstallmentState monthlyInstallmentState =
                finAssetInfoState.getMonthlyInstallmentState();
        toCompare.add(createMonthlyInstallmentSection(monthlyInstallmentState));
        if (TextUtils.equals(finAssetInfoState.getPinPosition(),
                "monthly_installment_state")) {
            pinPosition = toCompare.size() - 1;
        }

        // The sheet needs at least one plan; with none, only the section header shows even when
        // expanded.
        if (monthlyInstallmentState.isExpand()
                && !monthlyInstallmentState.getPaymentPlanStates().isEmpty()) {
            toCompare.add(new FormSheetTitleBinder("monthly_installment_state"));
            // The counter gives each sheet row its own id and, through id % 2, an alternating 0,
            // 1, 0, 1 value for its style.
            int id = 0;
            for (PaymentPlanState planState :
                    monthlyInstallmentState.getPaymentPlanStates()) {
                toCompare.add(
                        new FormSheetContentBinder(id, "monthly_installment_state",
                                new ColoredTextComponent.Style(
                                        id % 2,
                                        String.valueOf(planState.getId()),
                                        planState.getDate(),
                                        planState.getBenxiStr(),
                                        planState.getPrincipalStr(),
                                        planState.getInterestStr(),
                                        planState.getBalanceStr())
                        ));
                id++;
            }
            toCompare.add(new FormSheetHintBinder(
                    ResourceUtils.getString2(R.string.repayment_plan_sheet_hint)));
        }

        // These tags are the ones matched in onTaggedClick.
        if (editable) {
            toCompare.add(new MaterialButtonCommonBinder(
                    new MaterialButtonComponent.MaterialButtonComponentBuilder()
                            .setTag("tag_next_step")
                            .setClickListener(this)
                            .setText(ResourceUtils.getString2(R.string.next_step))
                            .setMarginTop(
                                    ResourceUtils.getDimensionPixelOffset2(R.dimen.dp_45))
                            .setStyle(MaterialButtonComponent.ButtonStyle.FILL)));
            toCompare.add(new MaterialButtonCommonBinder(
                    new MaterialButtonComponent.MaterialButtonComponentBuilder()
                            .setTag("tag_stash")
                            .setClickListener(this)
                            .setMarginBottom(
                                    ResourceUtils.getDimensionPixelOffset2(R.dimen.dp_15))
                            .setText(ResourceUtils.getString2(R.string.stash_to_handle_future))
                            .setStyle(MaterialButtonComponent.ButtonStyle.OUTLINE)));
        }
        // The pin index is passed along so the scroll happens only after the new items are in the
        // adapter.
        updateList(toCompare, pinPosition);
    }

    /**
     * The tag given here comes back in onToggle to pick which section the view model expands or
     * collapses.
     */
    private FormExpandableBinder createBaseInfoSection(FinAssetBaseInfoState baseInfoState) {
        return new FormExpandableBinder(
                new ExpandableComponent.ExpandableSettings(
                        FinAssetInfoState.getTitle("fin_asset_base_info_state"),
                        baseInfoState.isExpand(),
                        true,
                        true,
                        "fin_asset_base_info_state",
                        this));
    }

    private FormExpandableBinder createMonthlyInstallmentSection(
            MonthlyInstallmentState monthlyInstallmentState) {
        return new FormExpandableBinder(
                new ExpandableComponent.ExpandableSettings(
                        FinAssetInfoState.getTitle("monthly_installment_state"),
                        monthlyInstallmentState.isExpand(),
                        true,
                        true,
                        "monthly_installment_state",
                        this));
    }

    /**
     * Builds a read-only row whose title comes from FinAssetInfoState.getTitle and whose content
     * comes from the resolver, both keyed by the same tag.
     */
    private FormTextBinder createTextBinder(String tag, ContentResolver2 resolver) {
        return FormTextBinder.textStyle(
                TagComponent.TagInfo.builder()
                .setTag(tag)
                .setTitle(FinAssetInfoState.getTitle(tag))
                .setContent(resolver.getContent(tag))
                .build());
    }

    /**
     * Bound to this one state object, so the rows read values from the state the list is being
     * built from.
     */
    private ContentResolver2 createAssetContentResolver(final FinAssetAssetInfoState state) {
        return state::getContentByTag;
    }

    private ContentResolver2 createTermContentResolver(final FinTermInfoState state) {
        return state::getContentByTag;
    }

    /**
     * Created lazily and shared by both pickers; the stateTag passed on each click tells them
     * apart.
     */
    private FormPickerComponent.PickerClickListener pickerListener = null;
    private FormPickerComponent.PickerClickListener getPickerListener() {
        if (pickerListener == null) {
            // Each tap asks the view model for picker data for that stateTag; a null result means
            // there is nothing to show and the tap does nothing.
            pickerListener = (v, title, tag, stateTag)
                    -> {
                LiveData<Resource<SinglePickerState>> liveData =
                        viewModel.getPickerData(stateTag, this);
                if (liveData != null) {
                    liveData.observe(this,
                            createPickerObserver(liveData, tag, stateTag, title));
                }
            };
        }
        return pickerListener;
    }

    /**
     * Shows the picker on success and toasts the message on error, and it ignores loading. It
     * stays registered until a pick is made, when showSinglePicker removes every observer this
     * component holds on that LiveData.
     */
    private Observer<Resource<SinglePickerState>> createPickerObserver(
            LiveData<Resource<SinglePickerState>> liveData, String tag,
            String stateTag, String title) {
        return new Observer<Resource<SinglePickerState>>() {
            @Override
            public void onChanged(Resource<SinglePickerState> resource) {
                if (resource != null && resource.status == RequestState.SUCCESS) {
                    SinglePickerState pickerState = resource.data;
                    showSinglePicker(liveData, tag, stateTag, title,
                            pickerState.getInitialPosition(), pickerState.getOptions());
                }

                if (resource != null && resource.status == RequestState.ERROR) {
                    ToastUtils.showToast(resource.message);
                }
            }
        };
    }

    /**
     * A negative index means no pin; the view must be attached and use a LinearLayoutManager.
     * After scrolling, the pin is cleared in the view model so that later rebuilds do not scroll
     * again.
     */
    private void scrollToSection(int pinPosition) {
        if (pinPosition >= 0 && isAttached()) {
            RecyclerView recyclerView = getView().getComponent().getBinding().recyclerView;
            final RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm != null && lm instanceof LinearLayoutManager) {
                ((LinearLayoutManager) lm).scrollToPositionWithOffset(pinPosition, 0);
                recyclerView.smoothScrollToPosition(pinPosition);
                viewModel.clearPinPosition();
            }
        }
    }

    /**
     * Routes the two button tags set in onNewFinAssetInfoState; any other tag is ignored.
     */
    @Override
    public void onTaggedClick(View view, String tag) {
        if (TextUtils.equals(tag, "tag_next_step")) {
            submitApplication();
        } else if (TextUtils.equals(tag, "tag_stash")) {
            saveDraft();
        }
    }

    @Override
    public void onFirstClick(View view) {
        // hide tip
        viewModel.hideNeedDataHint();
    }

    @Override
    public void onSecondClick(View view) {
        // pin base info
        viewModel.pinPosition("fin_asset_base_info_state");
    }

    /**
     * Saves a draft, the same action as the stash button.
     */
    @Override
    public void onThirdClick(View view) {
        saveDraft();
    }

    /**
     * The tag is the one each section header was built with; unknown tags are ignored.
     */
    @Override
    public void onToggle(View view, String tag, boolean isExpand) {
        if (TextUtils.equals(tag, "fin_asset_base_info_state")) {
            // toggle base info
            viewModel.toggleBaseInfoExpand();
        } else if (TextUtils.equals(tag, "fin_asset_asset_info")) {
            // toggle asset info
            viewModel.toggleAssetInfoExpand();
        } else if (TextUtils.equals(tag, "fin_term_info")) {
            // toggle fin term info
            viewModel.toggleFinTermInfoExpand();
        } else if (TextUtils.equals(tag, "monthly_installment_state")) {
            // toggle monthly installment
            viewModel.toggleMonthlyInstallmentExpand();
        }
    }

    /**
     * Refuses to open when detached, when there are no options, or when the initial index is out
     * of range; for example, three options with an initial index of 3 only log. The option list is
     * copied into the column.
     */
    private void showSinglePicker(LiveData<Resource<SinglePickerState>> liveData, String tag,
            String stateTag, String title, int secondPos, List<String> options) {
        if (!isAttached() || options.isEmpty() || secondPos >= options.size() || secondPos < 0) {
            timber.log.Timber.e("cannot show picker dialog, " + "IllegalPickerSate occur");
            return;
        }
        picker.dialog.NumberPickerDialog.Column secondPicker = new picker.dialog.NumberPickerDialog.Column(secondPos,
                new ArrayList<>(options));
        DialogUtils.showPicker(
                new picker.dialog.NumberPickerDialog.Builder(getView().getContext())
                        .setTitle(title)
                        .setColumns(secondPicker)
                        .setOnPickListener(new picker.dialog.NumberPickerDialog.OnPickListener() {
                            @Override
                            public void onPicked(int[] second, int pos) {
                                // Only one column is set up, so the first entry of the picked
                                // array is the chosen option's index.
                                int which = second[0];
                                viewModel.selectPickerItem(stateTag, which);
                                // Removing this component's observers stops later emissions of the
                                // same LiveData from reopening the dialog.
                                liveData.removeObservers(FinAssetInfoComponent.this);
                            }
                        })
        );
    }

    /**
     * Observes a one-shot save request. Loading shows a dialog only while attached; any other
     * status dismisses it, reports the result and unregisters the observer. On success with data,
     * the server message is toasted and the callback gets the new application id.
     */
    private void saveDraft() {
        LiveData<Resource<AppFinInfoResult>> liveData = viewModel.saveFinInfo(this);
        Observer<Resource<AppFinInfoResult>> observer = new Observer<Resource<AppFinInfoResult>>() {
            @Override
            public void onChanged(Resource<AppFinInfoResult> resource) {
                if (resource != null) {
                    if (resource.status == RequestState.LOADING) {
                        if (isAttached()) {
                            LoadingDialogUtils.showLoading(getView().getContext(),
                                    ResourceUtils.getString2(R.string.saving));
                        }
                    } else {
                        LoadingDialogUtils.dismissLoading();

                        if (resource.status == RequestState.SUCCESS && resource.data != null) {
                            ToastUtils.showToast(resource.data.message);
                            if (callback != null) {
                                callback.onApplicationSaved(resource.data.appId);
                            }
                        }

                        if (resource.status == RequestState.ERROR) {
                            ToastUtils.showToast(resource.message);
                        }
                        // Removing itself keeps the finished request from leaving observers behind
                        // across repeated saves.
                        liveData.removeObserver(this);
                    }
                }
            }
        };
        liveData.observe(this, observer);
    }

    /**
     * Works like saveDraft, but success with data also needs data.isSuccess(). The toast, hint
     * marking and callback run only when a callback is set. A response that is not a success
     * toasts the server's message.
     */
    private void submitApplication() {
        final LiveData<Resource<AppFinInfoResult>> liveData = viewModel.submitFinInfo(this);
        Observer<Resource<AppFinInfoResult>> observer = new Observer<Resource<AppFinInfoResult>>() {
            @Override
            public void onChanged(Resource<AppFinInfoResult> resource) {
                if (resource != null) {
                    if (resource.status == RequestState.LOADING) {
                        if (isAttached()) {
                            LoadingDialogUtils.showLoading(getView().getContext(),
                                    ResourceUtils.getString2(R.string.submitting));
                        }
                    } else {
                        LoadingDialogUtils.dismissLoading();

                        if (resource.status == RequestState.SUCCESS && resource.data != null) {
                            if (resource.data.isSuccess()) {
                                if (callback != null) {
                                    ToastUtils.showToast(
                                            ResourceUtils.getString2(R.string.enter_to_applicant));
                                    // Marked before the callback so the view model records the
                                    // hint as shown before control leaves this screen.
                                    viewModel.markDataHintShown();
                                    callback.onApplicantInitialized(
                                            viewModel.buildInitApplicantState(resource.data.appId));
                                }
                            } else {
                                ToastUtils.showToast(resource.data.message);
                            }
                        }

                        if (resource.status == RequestState.ERROR) {
                            ToastUtils.showToast(resource.message);
                        }
                        liveData.removeObserver(this);
                    }
                }
            }
        };
        liveData.observe(this, observer);
    }

    /**
     * Disposes any pending diff before detaching so its result cannot touch the adapter or view
     * afterwards.
     */
    @Override
    public void detach(ViewContext<BindingComponent<FinAssetInfoBinding>> context) {
        DisposableUtils.dispose(disposable);
        super.detach(context);
    }

    private FormExpandableBinder createAssetSection(FinAssetAssetInfoState finAssetAssetInfoState) {
        return new FormExpandableBinder(
                new ExpandableComponent.ExpandableSettings(
                        FinAssetInfoState.getTitle("fin_asset_asset_info"),
                        finAssetAssetInfoState.isExpand(),
                        true,
                        true,
                        "fin_asset_asset_info",
                        this));
    }

    private FormExpandableBinder createTermSection(FinTermInfoState termInfoState) {
        return new FormExpandableBinder(
                new ExpandableComponent.ExpandableSettings(
                        FinAssetInfoState.getTitle("fin_term_info"),
                        termInfoState.isExpand(),
                        true,
                        true,
                        "fin_term_info",
                        this));
    }

    /**
     * The view model's LiveData for this tag carries the field's text and is overwritten with the
     * dealer name on every rebuild. false sits in the slot where the other inputs pass their edit
     * flag.
     */
    private FormInputBinder createDealerNameInput(FinAssetBaseInfoState baseInfoState) {
        final MutableLiveData<String> name = viewModel.getErrorMessage("fin_asset_info_dealer_name");
        name.setValue(baseInfoState.getDlrName());
        return new FormInputBinder(
                "fin_asset_info_dealer_name",
                new InputFieldComponent.InputFieldSettings(
                        FinAssetInfoState.getTitle("fin_asset_info_dealer_name"),
                        name,
                        false));
    }

    /**
     * Text comes from the state on each rebuild. The picker follows the component's editable flag,
     * and taps go to the shared picker listener.
     */
    private FormPickerBinder createSubDealerPicker(FinAssetBaseInfoState baseInfoState) {
        final MutableLiveData<String> name =
                viewModel.getErrorMessage("fin_asset_base_info_sub_dealer_name");
        name.setValue(baseInfoState.getSubDlrName());
        return new FormPickerBinder(
                new FormPickerComponent.FormPickerSettings(
                        "",
                        "fin_asset_base_info_sub_dealer_name",
                        FinAssetInfoState.getTitle("fin_asset_base_info_sub_dealer_name"),
                        editable,
                        name,
                        getPickerListener()));
    }

    /**
     * Shared by the inputs: on the keyboard action it hides the keyboard and moves focus to the
     * field's parent view, so the field loses focus.
     */
    private InputFieldComponent.ActionListener errorFocusListener = new InputFieldComponent.ActionListener() {
        @Override
        public void onAction(TextView v) {
            KeyboardUtils.hideKeyboard(v, false);
            ViewParent parent = v.getParent();
            if (parent != null && parent instanceof View) {
                ((View) parent).requestFocus();
            }
        }
    };

    /**
     * The field's text is replaced only when the state value is null or differs from the number
     * parsed from the current text. Example: text "1000" parses to 1000.0 and equals a state value
     * of 1000, so what was typed stays; a state value of 1200 replaces it with
     * FormatUtil.format(1200). Writing the text notifies the registered observer while the owner
     * is active, which sends it back to the view model.
     */
    private FormInputBinder createInsuranceAmountInput(FinAssetAssetInfoState state) {
        final MutableLiveData<String> name = viewModel.getErrorMessage("insurance_amount");

        Float value = state.getInsuranceAmount();
        Float inputValue = TextUtils.isEmpty(name.getValue()) ?
                null : Float.valueOf(name.getValue());
        if (value == null || !Objects.equals(value, inputValue)) {
            name.setValue(value == null ? "" : FormatUtil.format(value));
        }

        if (insuranceAmountObserver == null) {
            insuranceAmountObserver = new Observer<String>() {
                @Override
                public void onChanged(String amount) {
                    // Every text change goes to the view model, and the message in its result is
                    // toasted.
                    ToastUtils.showToast(viewModel.updateInsuranceAmount(amount).message);
                }
            };
        }
        name.observe(this, insuranceAmountObserver);
        return new FormInputBinder(
                "insurance_amount",
                new InputFieldComponent.InputFieldSettings(
                        FinAssetInfoState.getTitle("insurance_amount"),
                        name,
                        state.isEnableEdit() && editable)
                .setHint(ResourceUtils.getString2(R.string.max_amount, state.getMaxInsuranceAmount()))
                .setActionListener(errorFocusListener)
                .setImeOptions(EditorInfo.IME_ACTION_DONE)
                .setInputType(InputFieldComponent.InputType.NUMBER_DECIMAL));
    }

    /**
     * Uses the same sync, observer and hint steps as the insurance amount, applied to the purchase
     * tax.
     */
    private FormInputBinder createPurchaseTaxInput(FinAssetAssetInfoState state) {
        final MutableLiveData<String> name = viewModel.getErrorMessage("purchase_tax");

        Float value = state.getPurchaseTax();
        Float inputValue = TextUtils.isEmpty(name.getValue()) ?
                null : Float.valueOf(name.getValue());
        if (value == null || !Objects.equals(value, inputValue)) {
            name.setValue(value == null ? "" : FormatUtil.format(value));
        }

        if (purchaseTaxObserver == null) {
            purchaseTaxObserver = new Observer<String>() {
                @Override
                public void onChanged(String amount) {
                    ToastUtils.showToast(viewModel.updatePurchaseTax(amount).message);
                }
            };
        }
        name.observe(this, purchaseTaxObserver);
        return new FormInputBinder(
                "purchase_tax",
                new InputFieldComponent.InputFieldSettings(
                        FinAssetInfoState.getTitle("purchase_tax"),
                        name,
                        state.isEnableEdit() && editable)
                .setHint(ResourceUtils.getString2(R.string.max_amount, state.getMaxPurchaseTax()))
                .setActionListener(errorFocusListener)
                .setImeOptions(EditorInfo.IME_ACTION_DONE)
                .setInputType(InputFieldComponent.InputType.NUMBER_DECIMAL));
    }

    /**
     * Unlike the amount fields, the text is always overwritten with the state's value. Changes go
     * to updateCommissionerPhone with no toast, and the field follows only the component's
     * editable flag.
     */
    private FormInputBinder createConsultMobileInput(FinAssetBaseInfoState baseInfoState) {
        final MutableLiveData<String> name = viewModel.getErrorMessage(
                "fin_asset_base_info_fin_consult_mobile");
        name.setValue(baseInfoState.getFinConsultMobile());
        if (consultMobileObserver == null) {
            consultMobileObserver = new Observer<String>() {
                @Override
                public void onChanged(String mobile) {
                    viewModel.updateCommissionerPhone(mobile);
                }
            };
        }
        name.observe(this, consultMobileObserver);
        return new FormInputBinder(
                "fin_asset_base_info_fin_consult_mobile",
                new InputFieldComponent.InputFieldSettings(
                        FinAssetInfoState.getTitle("fin_asset_base_info_fin_consult_mobile"),
                        name,
                        editable)
                .setActionListener(errorFocusListener)
                .setImeOptions(EditorInfo.IME_ACTION_DONE)
                .setInputType(InputFieldComponent.InputType.PHONE));
    }

    /**
     * Uses the same sync and observer steps as the insurance amount, but without a maximum hint.
     */
    private FormInputBinder createBoutiqueAmountInput(FinAssetAssetInfoState state) {
        final MutableLiveData<String> name = viewModel.getErrorMessage("boutique_amount");

        Float value = state.getBoutiqueAmount();
        Float inputValue = TextUtils.isEmpty(name.getValue()) ?
                null : Float.valueOf(name.getValue());
        if (value == null || !Objects.equals(value, inputValue)) {
            name.setValue(value == null ? "" : FormatUtil.format(value));
        }
        if (boutiqueAmountObserver == null) {
            boutiqueAmountObserver = new Observer<String>() {
                @Override
                public void onChanged(String amount) {
                    ToastUtils.showToast(viewModel.updateBoutiqueAmount(amount).message);
                }
            };
        }
        name.observe(this, boutiqueAmountObserver);
        return new FormInputBinder(
                "boutique_amount",
                new InputFieldComponent.InputFieldSettings(
                        FinAssetInfoState.getTitle("boutique_amount"),
                        name,
                        state.isEnableEdit() && editable)
                .setActionListener(errorFocusListener)
                .setImeOptions(EditorInfo.IME_ACTION_DONE)
                .setInputType(InputFieldComponent.InputType.NUMBER_DECIMAL));
    }


    /**
     * Mirrors the sub-dealer picker for the seller, using the same shared listener.
     */
    private FormPickerBinder createSellerPicker(FinAssetBaseInfoState state) {
        final MutableLiveData<String> name = viewModel.getErrorMessage("fin_asset_base_info_seller");
        name.setValue(state.getSellerName());
        return new FormPickerBinder(
                new FormPickerComponent.FormPickerSettings(
                        "",
                        "fin_asset_base_info_seller",
                        FinAssetInfoState.getTitle("fin_asset_base_info_seller"),
                        editable,
                        name,
                        getPickerListener()));
    }

    /**
     * Uses the same sync and observer steps as the boutique amount, applied to the maintenance
     * amount.
     */
    private FormInputBinder createMaintainAmountInput(FinAssetAssetInfoState state) {
        final MutableLiveData<String> name = viewModel.getErrorMessage("maintain_amount");

        Float value = state.getMaintainAmount();
        Float inputValue = TextUtils.isEmpty(name.getValue()) ?
                null : Float.valueOf(name.getValue());
        if (value == null || !Objects.equals(value, inputValue)) {
            name.setValue(value == null ? "" : FormatUtil.format(value));
        }
        if (maintainAmountObserver == null) {
            maintainAmountObserver = new Observer<String>() {
                @Override
                public void onChanged(String amount) {
                    ToastUtils.showToast(viewModel.updateMaintainAmount(amount).message);
                }
            };
        }
        name.observe(this, maintainAmountObserver);
        return new FormInputBinder(
                "maintain_amount",
                new InputFieldComponent.InputFieldSettings(
                        FinAssetInfoState.getTitle("maintain_amount"),
                        name,
                        state.isEnableEdit() && editable)
                .setActionListener(errorFocusListener)
                .setImeOptions(EditorInfo.IME_ACTION_DONE)
                .setInputType(InputFieldComponent.InputType.NUMBER_DECIMAL));
    }

    /**
     * Uses the same sync and observer steps as the boutique amount, applied to the extended
     * warranty amount.
     */
    private FormInputBinder createExtendedWarrantyInput(FinAssetAssetInfoState state) {
        final MutableLiveData<String> name = viewModel.getErrorMessage(
                "extended_warranty_amount");

        Float value = state.getExtendedWarrantyAmount();
        Float inputValue = TextUtils.isEmpty(name.getValue()) ?
                null : Float.valueOf(name.getValue());
        if (value == null || !Objects.equals(value, inputValue)) {
            name.setValue(value == null ? "" : FormatUtil.format(value));
        }

        if (extendedWarrantyObserver == null) {
            extendedWarrantyObserver = new Observer<String>() {
                @Override
                public void onChanged(String amount) {
                    ToastUtils.showToast(viewModel.updateExtendedWarrantyAmount(amount).message);
                }
            };
        }
        name.observe(this, extendedWarrantyObserver);
        return new FormInputBinder(
                "extended_warranty_amount",
                new InputFieldComponent.InputFieldSettings(
                        FinAssetInfoState.getTitle("extended_warranty_amount"),
                        name,
                        state.isEnableEdit() && editable)
                .setActionListener(errorFocusListener)
                .setImeOptions(EditorInfo.IME_ACTION_DONE)
                .setInputType(InputFieldComponent.InputType.NUMBER_DECIMAL));
    }

    /**
     * A hint row whose title carries the state's maximum asset amount and whose content carries
     * the current total, each formatted into a string resource.
     */
    private FormTextBinder createTotalAssetHint(FinAssetAssetInfoState state) {
        return FormTextBinder.hintStyle(
                TagComponent.TagInfo.builder()
                .setTag("asset_total_amount")
                .setTitle(ResourceUtils.getString2(R.string.car_asset_total_amount,
                        state.getMaxAssetAmount()))
                .setContent(ResourceUtils.getString2(R.string.current_total_amount,
                        state.getTotalAssetAmount()))
                .build()
        );
    }

    /**
     * Any earlier diff is cancelled first so only the latest list can land. The new list is diffed
     * against the adapter's current items, then the result is applied on the main thread. Items
     * are set before updates are dispatched, and the scroll comes last so the pinned index already
     * exists in the adapter.
     */
    private void updateList(List<ComponentBinding> toCompare, final int scrollPosition) {
        DisposableUtils.dispose(disposable);
        disposable = sortedList.calculateDiffObservable(false,
                adapter.getItems(), toCompare)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<DiffResultHolder<ComponentBinding>>() {
                    @Override
                    public void accept(DiffResultHolder<ComponentBinding> result) {
                        adapter.setItems(result.items);
                        result.dispatchUpdatesTo(adapter);
                        scrollToSection(scrollPosition);
                    }
                });
    }

    /**
     * Implemented by the host. onApplicationSaved gets the id from a saved draft, and
     * onApplicantInitialized gets the state built from a successful submission.
     */
    public interface ApplicantCallback {

        void onApplicationSaved(int appId);

        void onApplicantInitialized(InitApplicantState state);
    }

    /**
     * Immutable settings read by bindConfig; editable defaults to false when the builder never
     * sets it.
     */
    public static class ComponentConfig {

        private final FinAssetInfoViewModel viewModel;
        private final ApplicantCallback callback;
        private final boolean editable;

        private ComponentConfig(Builder builder) {
            viewModel = builder.viewModel;
            callback = builder.callback;
            editable = builder.editable;
        }

        public static Builder builder() {
            return new Builder();
        }

        public ApplicantCallback getCallback() {
            return callback;
        }

        public boolean isEditable() {
            return editable;
        }

        public static final class Builder {
            private FinAssetInfoViewModel viewModel;
            private ApplicantCallback callback;
            private boolean editable;

            private Builder() {
            }

            public Builder setCallback(ApplicantCallback val) {
                callback = val;
                return this;
            }

            public Builder setViewModel(FinAssetInfoViewModel val) {
                viewModel = val;
                return this;
            }

            public Builder setEditable(boolean val) {
                editable = val;
                return this;
            }

            /**
             * Throws NullPointerException when the view model or callback was not set, so a built
             * config always has both.
             */
            public ComponentConfig build() {
                Objects.requireNonNull(viewModel, "finAssetInfoViewModel cannot be null");
                Objects.requireNonNull(callback, "finAssetInfoActionCallback cannot be null");
                return new ComponentConfig(this);
            }
        }
    }

    /**
     * Maps a row tag to the text shown for that row.
     */
    private interface ContentResolver2 {
        String getContent(String tag);
    }

    /**
     * Runs from the constructor and again when the factory reuses an instance, so the fields
     * always reflect the latest config. Subscribing last ensures the view model, callback and
     * editable flag are set before any state is handled.
     */
    private void bindConfig(ComponentConfig config) {
        this.config = config;
        this.callback = this.config.getCallback();
        this.viewModel = this.config.viewModel;
        this.editable = this.config.isEditable();

        viewModel.getStateLiveData().observer(this, this);
    }

    /**
     * Must be called with the screen's RecyclerView before states can be seen. Predictive item
     * animations are off. The pool keeps up to 12 sheet rows, passing the layout id as the view
     * type. swapAdapter with false keeps existing views rather than removing and recycling them.
     */
    public void setupRecyclerView(ViewLifecycleOwner<RecyclerView> owner) {
        owner.getView().setLayoutManager(new LinearLayoutManager(
                owner.getView().getContext()) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        });
        owner.getView().addItemDecoration(new FormDecoration(owner.getView().getContext(),
                adapter));

        owner.getView().getRecycledViewPool()
                .setMaxRecycledViews(R.layout.view_form_sheet_content, 12);

        owner.getView().setItemViewCacheSize(16);
        owner.getView().swapAdapter(adapter, false);
        owner.getView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When a drag starts, the keyboard is hidden and the focused view is cleared, so
                // any in-progress input loses focus before the list scrolls.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {

                    if (recyclerView.getContext() instanceof Activity) {
                        KeyboardUtils.hideKeyboard(
                                ((Activity) recyclerView.getContext()));
                    }

                    View focus = recyclerView.findFocus();
                    if (focus != null) {
                        focus.clearFocus();
                    }
                }
            }
        });
    }

    /**
     * create builds a new component from the stored config, and fromExisting rebinds that config
     * onto a reused instance instead of constructing one.
     */
    public static class FinAssetInfoComponentFactory
            extends ComponentFactories.DefaultFactory<FinAssetInfoComponent> {
        private final ComponentConfig config;

        public FinAssetInfoComponentFactory(ComponentConfig config) {
            super();
            this.config = config;
        }

        @Override
        public FinAssetInfoComponent fromExisting(FinAssetInfoComponent component) {
            component.bindConfig(this.config);
            return component;
        }

        @Override
        public FinAssetInfoComponent create(Class<FinAssetInfoComponent> componentClass) {
            return new FinAssetInfoComponent(this.config);
        }
    }
}
