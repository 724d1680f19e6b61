/*
 * Hosts a loan application screen made of a pager of two or three form components and a horizontal
 * strip of applicant tags. It reads a request ID and an edit flag from its arguments, gets five
 * view models from the activity, and observes the apply state to move the pager and the applicant
 * screen state to rebuild the tag strip. Tag lists are diffed off the main thread and then applied
 * to the adapter on it. Tab clicks, tag selection and removal, and the add-applicant picker all
 * write back to the view models, whose observed state then drives the screen. The fragment is set
 * as the layout's binding model, so the layout sees its public setup methods and observable
 * fields.
 */
package com.drabelix.app.ui.applicant;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.drabelix.app.R;
import com.drabelix.app.binding.FragmentApplyBinding;
import com.drabelix.app.diff.DialogUtils;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.model.ui.binder.poc.ApplicantInfoBinder;
import com.drabelix.app.model.ui.binder.poc.ApplicantTagBinder;
import com.drabelix.app.model.ui.binder.poc.FinAssetInfoBinder;
import com.drabelix.app.model.ui.binder.poc.SubmitInformationBinder;
import com.drabelix.app.model.ui.comparator.ApplicantTagComparator;
import com.drabelix.app.model.ui.live.ApplicantStateLiveData;
import com.drabelix.app.model.ui.state.ApplicantScreenState;
import com.drabelix.app.model.ui.state.ApplicantState;
import com.drabelix.app.model.ui.state.ApplyState;
import com.drabelix.app.model.ui.state.InitApplicantState;
import com.drabelix.app.ui.adapter.ComponentPagerAdapter;
import com.drabelix.app.ui.component.poc.ApplicantComponent;
import com.drabelix.app.ui.component.poc.ApplicantTagComponent;
import com.drabelix.app.ui.component.poc.FinAssetInfoComponent;
import com.drabelix.app.ui.component.poc.SubmitInformationComponent;
import com.drabelix.app.viewmodel.poc.ApplicantInfoViewModel;
import com.drabelix.app.viewmodel.poc.ApplyViewModel;
import com.drabelix.app.viewmodel.poc.FinAssetInfoViewModel;
import com.drabelix.app.viewmodel.poc.LoanViewModel;
import com.drabelix.app.viewmodel.poc.SubmitInformationViewModel;
import com.drabelix.app.widget.decoration.ShadowDecoration;

import java.util.ArrayList;
import java.util.List;

import me.zalvarix.flexadapter.DiffCalculator;
import me.zalvarix.flexadapter.DiffResultHolder;
import me.zalvarix.flexadapter.FlexAdapter;
import me.zalvarix.mvvm.components.ComponentBinding;

import picker.view.dialog.OnPickListener;
import picker.view.dialog.PickerColumn;
import picker.view.dialog.PickerDialog;

/**
 * Serves as the listener for every applicant tag and as the callback for the financial asset
 * component, so selections, removals and saves from those components arrive here.
 */
public class ApplyFragment extends Fragment
        implements ApplicantTagComponent.ApplicantTagListener, FinAssetInfoComponent.ApplicantCallback {

    /**
     * Set only when onCreateView gets a non-null container, and handleApplyState dereferences it.
     */
    private FragmentApplyBinding binding;
    private ApplyViewModel applyViewModel;
    private FinAssetInfoViewModel finAssetViewModel;
    private ApplicantInfoViewModel applicantViewModel;
    private SubmitInformationViewModel submitViewModel;
    private LoanViewModel loanViewModel;

    private final ComponentPagerAdapter pagerAdapter = new ComponentPagerAdapter(this);
    private final FlexAdapter<ComponentBinding> tagAdapter = new FlexAdapter<>(this);
    /**
     * Orders and diffs tag lists with ApplicantTagComparator before they reach tagAdapter.
     */
    private final DiffCalculator<ComponentBinding> tagSorter = new DiffCalculator<>(new ApplicantTagComparator());

    /**
     * Holds the pending diff subscription so a newer tag list can cancel an older one and
     * onDestroy can release it.
     */
    private Disposable tagDisposable;

    /**
     * Mirrors the page from the last ApplyState as it is, including -1 or a page the pager does
     * not hold; isSecondPage is true only for page 1.
     */
    public final ObservableInt currentPage = new ObservableInt(0);
    public final ObservableBoolean isSecondPage = new ObservableBoolean(false);
    /**
     * Read from the arguments before any view is built; it decides the page count, the required
     * flag on tags and whether tab clicks are checked.
     */
    public final ObservableBoolean canEdit = new ObservableBoolean(false);

    private void initViewModels() {
        // -1 stands for no request when the argument is missing, and it is passed to initRequest
        // as is.
        long reqId = -1L;
        Bundle args = getArguments();
        if (args != null) {
            reqId = args.getLong("key_req_id", -1L);
            canEdit.set(args.getBoolean("key_can_edit"));
        }
        if (getActivity() != null) {
            // Every view model comes from the activity's provider, so each is the same instance
            // that anything else using that activity obtains.
            applyViewModel = ViewModelProviders.of(getActivity()).get(ApplyViewModel.class);
            finAssetViewModel = ViewModelProviders.of(getActivity()).get(FinAssetInfoViewModel.class);
            applicantViewModel = ViewModelProviders.of(getActivity()).get(ApplicantInfoViewModel.class);
            submitViewModel = ViewModelProviders.of(getActivity()).get(SubmitInformationViewModel.class);
            loanViewModel = ViewModelProviders.of(getActivity()).get(LoanViewModel.class);

            // Both observers are tied to the fragment lifecycle, so LiveData delivers values only
            // while the fragment is started.
            observePage();
            observeApplicants();

            finAssetViewModel.initRequest(reqId);
        }
    }

    private void bindTags(List<ComponentBinding> items) {
        // Dropping the previous diff first means only the newest list reaches the adapter; an
        // older, slower calculation cannot overwrite it.
        DisposableUtils.dispose(tagDisposable);
        // The diff is computed against the items the adapter currently shows, so each new list is
        // compared with what is on screen.
        tagDisposable = tagSorter.calculateDiffObservable(false, tagAdapter.getItems(), items)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DiffResultHolder<ComponentBinding>>() {
                    @Override
                    public void accept(DiffResultHolder<ComponentBinding> holder) {
                        // The items are replaced before the updates are dispatched, so the
                        // adapter's contents already match the positions the diff reports.
                        tagAdapter.setItems(holder.items);
                        holder.dispatchUpdatesTo(tagAdapter);
                    }
                });
    }

    private void showAddApplicantDialog() {
        // Only applicant types not yet present are offered; a null or empty list shows a toast
        // instead of an empty picker.
        final ArrayList<Integer> applicantTypes = applicantViewModel.getMissingApplicantTypes();
        if (applicantTypes != null && !applicantTypes.isEmpty()) {
            DialogUtils.show(new PickerDialog(getContext())
                    .setTitle(ResourceUtils.getString2(R.string.add_applicant))
                    .setColumns(buildPickers(applicantTypes))
                    .setOnPickListener(new OnPickListener() {
                        @Override
                        public void onPick(int[] selectedIndices, int val) {
                            // The first selected index picks the type and is bounds-checked
                            // against the list the dialog was built from; for example, index 2
                            // with two types is ignored.
                            if (selectedIndices != null && selectedIndices.length != 0) {
                                int selectItem = selectedIndices[0];
                                if (selectItem < applicantTypes.size()) {
                                    applicantViewModel.addApplicantType(applicantTypes.get(selectItem));
                                }
                            }
                        }
                    }));
        } else {
            ToastUtils.showToast(R.string.no_available_applicant);
        }
    }

    private PickerColumn[] buildPickers(ArrayList<Integer> applicantTypes) {
        // The formatter treats each column value as an index into applicantTypes, so each row
        // shows the type's label rather than its number.
        PickerColumn picker = new PickerColumn(0, applicantTypes);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                int appType = applicantTypes.get(value);
                return ApplicantState.getTypeStr(appType);
            }
        });

        return new PickerColumn[]{picker};
    }

    private void observePage() {
        applyViewModel.getState().observe(this, new Observer<ApplyState>() {
            @Override
            public void onChanged(ApplyState applyState) {
                handleApplyState(applyState);
            }
        });
    }

    private void handleApplyState(ApplyState state) {
        if (state != null) {
            // The pager is moved only to a page it holds. With canEdit false there are two pages,
            // so page 2 leaves the pager where it is but still updates currentPage.
            int page = state.getPage();
            if (page != -1 && page < pagerAdapter.getCount()) {
                binding.viewPager.setCurrentItem(page);
            }
            currentPage.set(state.getPage());
            isSecondPage.set(state.getPage() == 1);
        }
    }

    private void observeApplicants() {
        applicantViewModel.getApplicantScreen().observe(this, new Observer<ApplicantScreenState>() {
            @Override
            public void onChanged(ApplicantScreenState applicantScreenState) {
                handleScreenState(applicantScreenState);
            }
        });
    }

    private void handleScreenState(ApplicantScreenState state) {
        if (state != null) {
            List<ApplicantStateLiveData> applicantStates = state.getApplicantStates();
            List<ComponentBinding> bindings = new ArrayList<>();
            // A tag is selected only when both its type and its local ID match the current ones,
            // which tells two applicants of the same type apart.
            int currentTab = state.getCurrentType();
            String currentLocalId = state.getCurrentLocalId();
            for (ApplicantStateLiveData liveData : applicantStates) {
                ApplicantState appState = liveData.getState();
                // When editing is off, every tag is marked required, whatever the applicant's own
                // flag says.
                ApplicantTagComponent.ApplicantTagSettings settings = ApplicantTagComponent.ApplicantTagSettings.builder()
                        .setSelected(currentTab == appState.getType() && TextUtils.equals(currentLocalId, appState.getLocalId()))
                        .setRequired(appState.isRequired() || !canEdit.get())
                        .setName(appState.getTypeStr())
                        .setType(appState.getType())
                        .setListener(ApplyFragment.this)
                        .setLocalId(appState.getLocalId())
                        .build();
                bindings.add(new ApplicantTagBinder(settings));
            }

            // The whole list is rebuilt on each change, and bindTags works out which rows actually
            // moved or changed.
            bindTags(bindings);
        }
    }

    public void setupRecyclerView(ViewLifecycleOwner<RecyclerView> viewOwner) {
        // Lays the tags out in one horizontal row and gives the view the tagAdapter that bindTags
        // updates.
        viewOwner.getView().setLayoutManager(new LinearLayoutManager(viewOwner.getView().getContext(), LinearLayoutManager.HORIZONTAL, false));
        viewOwner.getView().addItemDecoration(new ShadowDecoration(viewOwner.getView().getContext()));
        viewOwner.getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewOwner.getView().setAdapter(tagAdapter);
    }

    public void onTabClicked(View view, int position) {
        // Page changes are only restricted while the application can be edited.
        if (canEdit.get()) {
            // For a new applicant, pages 1 and 2 stay closed until a valid applicant ID exists and
            // the data hint has been shown.
            if (applicantViewModel.isNewApplicant() && (position == 1 || position == 2)) {
                if (!applicantViewModel.hasValidAppId() || !finAssetViewModel.isDataHintShown()) {
                    return;
                }
            }
            if (position == 2 && TextUtils.isEmpty(submitViewModel.getInformation().getValue())) {
                return;
            }
            if (!TextUtils.isEmpty(submitViewModel.getInformation().getValue())) {
                return;
            }
        }
        // Only the view model's page is changed here; the pager follows through the observed
        // ApplyState.
        applyViewModel.setPage2(position);
    }

    @Override
    public void onSelect(View view, int applicantType, String localId) {
        // Selecting a tag only updates the view model, and the tag strip is redrawn from the next
        // ApplicantScreenState.
        applicantViewModel.setCurrentApplicant(applicantType, localId);
    }

    @Override
    public void onRemove(View itemView, int applicantType, String localId) {
        applicantViewModel.removeApplicant(applicantType, localId);
    }

    public void onAddApplicantClicked(View view) {
        showAddApplicantDialog();
    }

    public void setupViewPager(ViewLifecycleOwner<ViewPager> viewOwner) {
        List<ComponentBinding> components = new ArrayList<>();
        // The pages are, in order, financial assets, applicants, then submit information. The last
        // page exists only when editing is allowed, so the count is three or two.
        components.add(new FinAssetInfoBinder(
                FinAssetInfoComponent.ComponentConfig.builder()
                        .setViewModel(finAssetViewModel)
                        .setCallback(this)
                        .setEditable(canEdit.get())
                        .build())
        );
        components.add(new ApplicantInfoBinder(
                ApplicantComponent.ApplicantComponentParams.builder()
                        .setFragmentManager(getChildFragmentManager())
                        .setViewModel(applicantViewModel)
                        .setEnabled(canEdit.get())
                        .build())
        );
        if (canEdit.get()) {
            components.add(new SubmitInformationBinder(
                    SubmitInformationComponent.Config.builder()
                            .setViewModel(submitViewModel)
                            .build())
            );
        }
        pagerAdapter.setComponents(components);
        // The limit is never below the page count minus one, so no page is destroyed while the
        // user swipes between them.
        viewOwner.getView().setOffscreenPageLimit(canEdit.get() ? 3 : 2);
        viewOwner.getView().setAdapter(pagerAdapter);

        // Restores the page already held in the view model, with the same bounds check that
        // handleApplyState uses.
        int page = applyViewModel.getPage();
        if (page != -1 && page < pagerAdapter.getCount()) {
            viewOwner.getView().setCurrentItem(page);
        }
    }

    @Override
    public void onApplicantInitialized(InitApplicantState state) {
        // Once the asset step has initialised an applicant, the flow moves on to page 1, the
        // applicant page.
        applicantViewModel.initApplicant(state);
        applyViewModel.setPage2(1);
    }

    @Override
    public void onApplicationSaved(int reqId) {
        Activity activity = getActivity();
        if (activity != null) {
            // Saving ends the whole activity, not just this fragment.
            activity.finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // View models are obtained first because setupViewPager and setupRecyclerView read them
        // along with canEdit.
        initViewModels();
        // Without a container, no binding is created and binding stays null.
        if (container != null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_apply, container, false);
            binding.setModel(this);
            return binding.getRoot();
        }
        return super.onCreateView(inflater, null, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Cancels any unfinished tag diff so its result is not applied after the fragment is gone.
        DisposableUtils.dispose(tagDisposable);
        super.onDestroy();
    }
}
