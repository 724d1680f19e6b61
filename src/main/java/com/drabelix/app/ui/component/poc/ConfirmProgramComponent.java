/*
 * Renders a confirmation list of loan solutions from the view model's state into a RecyclerView
 * adapter, and submits the solution the user picks. Each non-null state from observeViewModel
 * triggers render, which rebuilds the items in this order: a result header, one block of rows per
 * solution from SolutionItemsBuilder, then the give-up button. Each solution block's header gets
 * this component as its ProgramTabComponent.Callback, so a selection comes back through
 * onSelected, then a confirmation dialog, then submit. The factory's create and fromExisting both
 * go through init, so a reused component takes the factory's view model and listener.
 * setupRecyclerView must be called for the adapter to be shown at all.
 */
package com.drabelix.app.ui.component.poc;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drabelix.app.R;
import com.drabelix.app.binding.ProgramConfirmBinding;
import com.drabelix.app.diff.DialogUtils;
import com.drabelix.app.diff.LoadingDialogUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.entity.base.CommonResult;
import com.drabelix.app.model.entity.poc.Solution;
import com.drabelix.app.model.ui.binder.MaterialButtonCommonBinder;
import com.drabelix.app.model.ui.binder.poc.ConfirmHeaderBinder;
import com.drabelix.app.model.ui.binder.poc.ProgramItemBinder;
import com.drabelix.app.model.ui.binder.poc.ProgramItemHeaderBinder;
import com.drabelix.app.model.ui.state.ConfirmProgramState;
import com.drabelix.app.ui.component.common.MaterialButtonComponent;
import com.drabelix.app.util.FormatUtil;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.viewmodel.poc.ConfirmProgramViewModel;

import java.util.ArrayList;
import java.util.List;

import me.zalvarix.flexadapter.FlexAdapter;
import me.zalvarix.mvvm.components.ComponentBinding;
import me.zalvarix.mvvm.components.ComponentFactories;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class ConfirmProgramComponent extends ViewComponent<ViewContext<BindingComponent<ProgramConfirmBinding>>>
    implements ProgramTabComponent.Callback {

    /**
     * Single adapter shared by render, clearItems, addSubmitButton and setupRecyclerView; it holds
     * every row of the screen.
     */
    private final FlexAdapter<ComponentBinding> adapter;

    private ConfirmProgramViewModel viewModel = null;
    private OnSubmitSuccessListener listener = null;

    private ConfirmProgramComponent(ConfirmProgramViewModel viewModel, OnSubmitSuccessListener listener) {
        adapter = new FlexAdapter<>(this);
        init(viewModel, listener);
    }

    /**
     * Observes with this component as lifecycle owner, so state delivery follows the component's
     * lifecycle; null states are skipped rather than clearing the list.
     */
    private void observeViewModel() {
        viewModel.getState().observe(this, new Observer<ConfirmProgramState>() {
            @Override
            public void onChanged(ConfirmProgramState state) {
                if (state == null) return;
                ConfirmProgramComponent.this.render(state);
            }

        });
    }

    private void addHeader(int code, String message) {
        adapter.getItems().add(new ConfirmHeaderBinder(code, message));
    }

    /**
     * Rebuilds the whole list from scratch on every state, so rows never accumulate across
     * updates. This includes the button onBind added, because clearItems drops it before a new one
     * is appended.
     */
    private void render(ConfirmProgramState state) {
        clearItems();
        addHeader(state.getCode(), state.getSuggestion());
        List<Solution> solutions = state.getSolutions();
        if (solutions.size() != 0) {
            int size = solutions.size();
            for (int i = 0; i < size; i++) {
                // The insert position is the current item count, so each block is appended after
                // the previous one. For example, the header sits at 0, a first solution of 7 rows
                // takes 1 to 7, and the second starts at 8.
                int location = adapter.getItemCount();
                // A new builder is made per solution, but the request-level values (reqId, product
                // name, user term, down payment, loan amount and monthly payment) are the same for
                // every solution in the state.
                List<ComponentBinding> items = new SolutionItemsBuilder(getView().getContext(), state.getReqId(), state.getFinProductName(),
                        state.getSolutions().get(i), state.getFinTerm(), state.getDownPaymentPct(),
                        state.getLoanAmt(), state.getMonthlyPaymentAmt(), this).buildItems();
                adapter.getItems().addAll(location, items);
            }
        }
        // The button is added after all solution blocks so it is always the last row.
        addSubmitButton();
        adapter.notifyDataSetChanged();
    }

    /**
     * The count is read before clearing because it is needed for the removal range and the list is
     * empty afterwards.
     */
    private void clearItems() {
        int size = adapter.getItemCount();
        adapter.getItems().clear();
        adapter.notifyItemRangeRemoved(0, size);
    }

    @Override
    public void onSelected(final View view, final long solutionId, final long seq, final String mortgageFreeInd) {
        DialogUtils.showConfirmDialog(view.getContext(), ResourceUtils.getString2(R.string.confirm_select_solution), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                submit(view, solutionId, seq, mortgageFreeInd);
            }
        });
    }

    /**
     * Each call starts a new request and observes the LiveData that selectSolution returns. The
     * loading dialog shown on LOADING is dismissed on both SUCCESS and ERROR.
     */
    private void submit(final View view, final long solutionId, long seq, String mortgageFreeInd) {
        viewModel.selectSolution(this, solutionId, seq, mortgageFreeInd).observe(this, new Observer<Resource<CommonResult>>() {
            @Override
            public void onChanged(Resource<CommonResult> data) {
                if (data == null) return;
                switch (data.status) {
                    case LOADING:
                        LoadingDialogUtils.showLoading(view.getContext(), ResourceUtils.getString2(R.string.submitting));
                        break;
                    case SUCCESS:
                        LoadingDialogUtils.dismissLoading();
                        // The listener runs only when the result reports success and a listener is
                        // set. A result that reports failure shows its message.
                        if (data.data.isSuccess() && listener != null) {
                            ToastUtils.showToast(StringHelper.nullToEmpty(data.data.result));
                            listener.onSubmitted(solutionId);
                        } else if (!data.data.isSuccess()) {
                            ToastUtils.showToast(StringHelper.nullToEmpty(data.data.result));
                        }
                        break;
                    case ERROR:
                        LoadingDialogUtils.dismissLoading();
                        // On ERROR the resource's message is shown as it is, not the result body.
                        ToastUtils.showToast(data.message);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Uses a vertical, non-reversed LinearLayoutManager with the owner's view context, and
     * attaches the shared adapter.
     */
    public void setupRecyclerView(ViewLifecycleOwner<RecyclerView> owner) {
        RecyclerView recyclerView = owner.getView();
        recyclerView.setLayoutManager(new LinearLayoutManager(owner.getView().getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the view model and listener, then subscribes to the state again. Called once from
     * the constructor and again each time the factory reuses an existing instance.
     */
    public void init(ConfirmProgramViewModel viewModel, OnSubmitSuccessListener listener) {
        this.viewModel = viewModel;
        this.listener = listener;
        observeViewModel();
    }

    @Override
    public void onBind(ViewContext<BindingComponent<ProgramConfirmBinding>> context) {
        addSubmitButton();
    }

    /**
     * Clicking the button finishes the hosting screen. The click view's context must be an
     * Activity, or the cast throws ClassCastException.
     */
    private void addSubmitButton() {
        adapter.getItems().add(new MaterialButtonCommonBinder(new MaterialButtonComponent.MaterialButtonComponentBuilder()
            .setTag("give_up")
            .setStyle(MaterialButtonComponent.ButtonStyle.FILL)
            .setText(ResourceUtils.getString2(R.string.give_up_apply))
            .setClickListener(new MaterialButtonComponent.TaggedClickListener() {
                @Override
                public void onTaggedClick(View view, String tag) {
                    ((Activity)view.getContext()).finish();
                }
            })
        ));
    }

    /**
     * Keeps the view model and listener so that new and reused components are configured the same
     * way.
     */
    public static class ConfirmProgramComponentFactory extends ComponentFactories.DefaultFactory<ConfirmProgramComponent> {
        private final OnSubmitSuccessListener listener;
        private final ConfirmProgramViewModel viewModel;

        public ConfirmProgramComponentFactory(ConfirmProgramViewModel viewModel, OnSubmitSuccessListener listener) {
            this.viewModel = viewModel;
            this.listener = listener;
        }

        @Override
        public ConfirmProgramComponent create(Class<ConfirmProgramComponent> componentClass) {
            return new ConfirmProgramComponent(viewModel, listener);
        }

        @Override
        public ConfirmProgramComponent fromExisting(ConfirmProgramComponent component) {
            component.init(viewModel, listener);
            return component;
        }
    }

    public interface OnSubmitSuccessListener {
        void onSubmitted(long solutionId);
    }

    /**
     * Turns one Solution plus the request-level values into one header binder and six or seven row
     * binders. The constructor computes all display strings, and buildItems only assembles them.
     */
    private static class SolutionItemsBuilder {
        private Boolean isMyChoice = false;

        private String productTypeText  = null;
        private String productName      = null;

        private String firstPaymentText = null;
        private String downPaymentText  = null;

        private String termText         = null;
        private String termValue        = null;

        private String amountText       = null;
        private String amountValue      = null;

        private String monthlyText      = null;
        private String monthlyValue     = null;

        private String docText          = null;
        private String otherText        = null;
        private String docDescription   = null;
        private String otherContents    = null;
        private String loanTypeText     = null;

        /**
         * This is the ConfirmProgramComponent that created the builder, passed on to the block
         * header.
         */
        private ProgramTabComponent.Callback listener;

        /**
         * The -1 and empty defaults are always overwritten in the constructor.
         */
        private long reqId              = -1;
        private long seq                = -1;
        private String mortgageFreeInd  = "";

        public SolutionItemsBuilder(Context context, long reqId, String productName, Solution solution,
                 int userTerm, float userDownPaymentPct, float userLoanAmt, float userMonthlyPayment, ProgramTabComponent.Callback listener) {

            this.listener           = listener;
            this.reqId              = reqId;
            this.seq                = solution.seq;
            this.mortgageFreeInd    = solution.mortgageFreeInd;

            productTypeText         = context.getString(R.string.no_marking_product_type);
            firstPaymentText        = context.getString(R.string.no_marking_first_payment);
            termText                = context.getString(R.string.no_marking_term);
            amountText              = context.getString(R.string.no_marking_amt);
            monthlyText             = context.getString(R.string.no_marking_monthly_payment);
            docText                 = context.getString(R.string.no_marking_doc);
            otherText               = context.getString(R.string.other);

            // Decides whether the values come from the user's request or from the solution. The
            // header also receives this flag through setMine.
            this.isMyChoice         = solution.getIsMyChoice();
            this.productName        = productName;

            // The user's own choice shows the values entered in the request instead of the solution's
            downPaymentText         = FormatUtil.format(isMyChoice ? userDownPaymentPct : solution.downPaymentPct.doubleValue());
            // Both ternary branches are promoted to long, so a user term of 36 or a solution
            // finTerm of 24 prints as "36" or "24", with no decimal part.
            termValue               = String.valueOf(isMyChoice ? userTerm : solution.finTerm.longValue());
            amountValue             = FormatUtil.format(isMyChoice ? userLoanAmt : solution.finAmt.doubleValue());
            monthlyValue            = FormatUtil.format(isMyChoice ? userMonthlyPayment : solution.monthlyPayment.doubleValue());
            docDescription          = solution.getDocDesString();
            otherContents           = solution.getOtherContents();

            // Set only when the solution's loanType is non-null and equals "T-Box". A null value
            // here means no extra row and makes the document row the checked one.
            loanTypeText            = StringHelper.equalsNonNull(solution.loanType, "T-Box") ?
                    "T-BOX车型" : null;
        }

        /**
         * Builds the rows in a fixed order: header, product type, first payment, term, amount,
         * monthly payment, document, then the optional loan-type row. All rows are freshly
         * allocated on each call.
         */
        public List<ComponentBinding> buildItems() {
            List<ComponentBinding> items = new ArrayList<>();

            // The header carries this solution's identifiers and the callback; what it does with
            // them is decided in ProgramTabComponent.
            ProgramTabComponent.Params header = new ProgramTabComponent.Params()
                    .setMine(isMyChoice)
                    .setCallback(listener)
                    .setName(mortgageFreeInd)
                    .setId(reqId)
                    .setType(seq);

            items.add(new ProgramItemHeaderBinder(header));

            TextItemComponent.Params type = new TextItemComponent.Params()
                    .setTitle(productTypeText)
                    .setSubtitle(productName)
                    .setChecked(false);

            items.add(new ProgramItemBinder(type));

            TextItemComponent.Params firstPayment = new TextItemComponent.Params()
                    .setTitle(firstPaymentText)
                    .setSubtitle(downPaymentText)
                    .setChecked(false);

            items.add(new ProgramItemBinder(firstPayment));

            TextItemComponent.Params term = new TextItemComponent.Params()
                    .setTitle(termText)
                    .setSubtitle(termValue)
                    .setChecked(false);

            items.add(new ProgramItemBinder(term));

            TextItemComponent.Params amount = new TextItemComponent.Params()
                    .setTitle(amountText)
                    .setSubtitle(amountValue)
                    .setChecked(false);

            items.add(new ProgramItemBinder(amount));

            TextItemComponent.Params monthly = new TextItemComponent.Params()
                    .setTitle(monthlyText)
                    .setSubtitle(monthlyValue)
                    .setChecked(false);

            items.add(new ProgramItemBinder(monthly));


            // The checked flag goes only to the last row of the block. With loanType "T-Box" the
            // document row is unchecked and the extra row below it is checked; otherwise the
            // document row is checked.
            TextItemComponent.Params doc = new TextItemComponent.Params()
                    .setTitle(docText)
                    .setSubtitle(docDescription)
                    .setChecked(loanTypeText == null);

            items.add(new ProgramItemBinder(doc));

            if (loanTypeText != null) {
                TextItemComponent.Params loanType = new TextItemComponent.Params()
                        .setTitle(otherText)
                        .setSubtitle(loanTypeText)
                        .setChecked(true);

                items.add(new ProgramItemBinder(loanType));
            }

            return items;
        }
    }
}
