/*
 * Hosts a quick-application flow as a pager of two or three components: upload information first,
 * then either a credit-report upload or an identity-auth text page, then program confirmation when
 * pocViewModel reports that editing is allowed. It gets its view models from the host activity,
 * one of them through a parcelable factory passed in its arguments. It observes FastApplyState to
 * move the pager and raise one of three page flags. Tab clicks write the page back to
 * FastApplyViewModel, which closes the loop. The host activity may serve as the submit-success and
 * verify-cancel listener, which onAttach picks up.
 */
package com.drabelix.app.ui.applicant;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabelix.app.R;
import com.drabelix.app.binding.FragmentFastApplyBinding;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.model.ui.binder.poc.ConfirmProgramBinder;
import com.drabelix.app.model.ui.binder.poc.EpbocUploadFileBinder;
import com.drabelix.app.model.ui.binder.poc.IdentityAuthBinder;
import com.drabelix.app.model.ui.binder.poc.UploadInfoBinder;
import com.drabelix.app.model.ui.state.FastApplyState;
import com.drabelix.app.ui.adapter.ComponentPagerAdapter;
import com.drabelix.app.ui.component.poc.ConfirmProgramComponent;
import com.drabelix.app.ui.component.poc.LiveTextComponent;
import com.drabelix.app.ui.component.poc.PocImageUploadComponent;
import com.drabelix.app.ui.component.poc.PocUploadComponent;
import com.drabelix.app.viewmodel.poc.ConfirmProgramViewModel;
import com.drabelix.app.viewmodel.poc.FastApplyViewModel;
import com.drabelix.app.viewmodel.poc.PocViewModel;
import com.drabelix.app.viewmodel.poc.UploadIdentityViewModel;
import com.drabelix.app.viewmodel.poc.UploadInfoViewModel;

import java.util.ArrayList;
import java.util.List;

import me.zalvarix.mvvm.components.ComponentBinding;

public class FastApplyFragment extends Fragment {

    private PocViewModel pocViewModel;
    private FastApplyViewModel fastApplyViewModel;
    private UploadInfoViewModel uploadInfoViewModel;
    private ConfirmProgramViewModel confirmProgramViewModel;
    private UploadIdentityViewModel uploadIdentityViewModel;

    private FragmentFastApplyBinding binding;
    private ConfirmProgramComponent.OnSubmitSuccessListener pocListener;
    private PocImageUploadComponent.OnVerifyCancelListener uploadListener;

    private final ComponentPagerAdapter pagerAdapter = new ComponentPagerAdapter(this);

    /**
     * After a state for page 0, 1 or 2 exactly one of the three flags is true; any other page
     * clears all three.
     */
    public final ObservableField<Boolean> isPageOneShown = new ObservableField<>(false);
    public final ObservableField<Boolean> isPageZeroShown = new ObservableField<>(false);
    public final ObservableField<Boolean> isPageTwoShown = new ObservableField<>(false);
    /**
     * Taken from pocViewModel.isEditable(); it decides which second page is built and whether the
     * confirm page exists.
     */
    public final ObservableField<Boolean> showEpboc = new ObservableField<>(false);

    private boolean epbocDisabled = false;

    /**
     * Use this instead of the constructor, because without the factory argument initViewModels
     * sets up no view models.
     */
    public static FastApplyFragment newInstance(PocViewModel.Factory factory) {
        Bundle args = new Bundle();
        args.putParcelable("key_view_model_factory", factory);

        FastApplyFragment frag = new FastApplyFragment();
        frag.setArguments(args);
        return frag;
    }

    private void initViewModels() {
        if (getArguments() != null && getActivity() != null) {
            PocViewModel.Factory factory = getArguments().getParcelable("key_view_model_factory");
            if (factory != null) {
                FragmentActivity activity = getActivity();
                // Only PocViewModel needs the factory; the others use the default provider, and
                // all are scoped to the activity.
                pocViewModel = ViewModelProviders.of(activity, factory).get(PocViewModel.class);
                fastApplyViewModel = ViewModelProviders.of(activity).get(FastApplyViewModel.class);
                uploadInfoViewModel = ViewModelProviders.of(activity).get(UploadInfoViewModel.class);
                confirmProgramViewModel = ViewModelProviders.of(activity).get(ConfirmProgramViewModel.class);
                uploadIdentityViewModel = ViewModelProviders.of(activity).get(UploadIdentityViewModel.class);

                showEpboc.set(pocViewModel.isEditable());
                observeFastApplyPage();
            }
        }
    }

    private void observeFastApplyPage() {
        fastApplyViewModel.getState().observe(this, new Observer<FastApplyState>() {
            @Override
            public void onChanged(FastApplyState fastApplyState) {
                handleFastApplyState(fastApplyState);
            }
        });
    }

    private void handleFastApplyState(FastApplyState state) {
        // States that arrive while there is no binding are dropped entirely, flags included.
        if (state != null && binding != null) {
            int page = state.getCurrentPage();
            if (page != -1 && page < pagerAdapter.getCount()) {
                binding.scrollPager.setCurrentItem(state.getCurrentPage());
            }
            // All flags are cleared first so only the current page's flag stays true; for example,
            // moving from 1 to 2 turns isPageOneShown off.
            isPageOneShown.set(false);
            isPageZeroShown.set(false);
            isPageTwoShown.set(false);
            switch (page) {
                case 1:
                    isPageOneShown.set(true);
                    break;
                case 0:
                    isPageZeroShown.set(true);
                    break;
                case 2:
                    isPageTwoShown.set(true);
                    break;
            }
        }
    }

    public void onTabClicked(View view, int page) {
        // Clicking the page already shown does nothing.
        if (page == fastApplyViewModel.getCurrentPage()) {
            return;
        }
        if (page == 2) {
            // Page 2 needs an existing confirm-program state and unchanged pre-acceptance data.
            if (confirmProgramViewModel.getState().getValue() == null) {
                return;
            }
            Long epbocId = uploadInfoViewModel.epbocIdLiveData.getValue();
            // A request ID of -1 means no request and is passed on as a null ID.
            String reqId = pocViewModel.getReqId() != -1L ? String.valueOf(pocViewModel.getReqId()) : null;
            if (uploadInfoViewModel.isPreacceptChanged(reqId, epbocId)) {
                return;
            }
        }
        // The pager follows through the observed FastApplyState rather than being set directly.
        fastApplyViewModel.setCurrentPage2(page);
    }

    public void setupViewPager(ViewLifecycleOwner<ViewPager> ownerView) {
        List<ComponentBinding> components = new ArrayList<>();
        // The upload-info page is always first.
        components.add(new UploadInfoBinder(uploadInfoViewModel, fastApplyViewModel, confirmProgramViewModel, pocViewModel));
        if (!epbocDisabled && showEpboc.get()) {
            PocUploadComponent.Config settings = PocUploadComponent.Config.builder()
                    .setPreviewEnabled(showEpboc)
                    .setAmountId(uploadInfoViewModel.epbocIdLiveData)
                    .setCreditText(uploadInfoViewModel.epbocExpiredDateLiveData)
                    .setReadyFlag(uploadInfoViewModel.buttonEnabled)
                    .setPocViewModel(pocViewModel)
                    .setUploadIdentityViewModel(uploadIdentityViewModel)
                    .setPocType(pocViewModel.getPocState().getValue().getPocType())
                    .setConfirmProgramViewModel(confirmProgramViewModel)
                    .setFastApplyViewModel(fastApplyViewModel)
                    .setUploadInfoViewModel(uploadInfoViewModel)
                    .build();
            components.add(new EpbocUploadFileBinder(settings));
        } else {
            // Without the credit-report upload, the second page shows the expired-date text
            // instead.
            LiveTextComponent.LiveSettings settings = LiveTextComponent.LiveSettings.builder()
                    .setLiveText(uploadInfoViewModel.epbocExpiredDateLiveData)
                    .build();
            components.add(new IdentityAuthBinder(settings));
        }
        if (showEpboc.get()) {
            // pocListener stays null if the host activity does not implement the submit listener.
            components.add(new ConfirmProgramBinder(confirmProgramViewModel, pocListener));
        }
        pagerAdapter.setComponents(components);
        // The limit is never below the page count minus one, so none of the two or three pages is
        // destroyed while paging.
        ownerView.getView().setOffscreenPageLimit(showEpboc.get() ? 3 : 2);
        ownerView.getView().setAdapter(pagerAdapter);

        // Restores the page already held in the view model, with the same bounds check that
        // handleFastApplyState uses.
        int page = fastApplyViewModel.getCurrentPage();
        if (page != -1 && page < pagerAdapter.getCount()) {
            ownerView.getView().setCurrentItem(page);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept as a listener only when it implements the interface; otherwise the
        // field stays null.
        if (context != null && context instanceof ConfirmProgramComponent.OnSubmitSuccessListener) {
            pocListener = (ConfirmProgramComponent.OnSubmitSuccessListener) context;
        }
        if (context != null && context instanceof PocImageUploadComponent.OnVerifyCancelListener) {
            uploadListener = (PocImageUploadComponent.OnVerifyCancelListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // View models must exist before the layout's binding reaches setupViewPager, which reads
        // them.
        initViewModels();
        if (container != null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_fast_apply, container, false);
            binding.setViewModel(this);
            return binding.getRoot();
        }
        return super.onCreateView(inflater, null, savedInstanceState);
    }

}
