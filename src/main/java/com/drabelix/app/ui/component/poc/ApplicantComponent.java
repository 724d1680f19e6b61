/*
 * Keeps a child fragment container in step with an applicant view model: each emitted screen state
 * shows the fragment for the current applicant, and each emitted id removes that applicant's
 * fragment. Fragments are tagged with the applicant's local id, and every later lookup goes
 * through that tag, so an applicant that is already added is shown again rather than created
 * twice. bind stores the params and subscribes both observers with this component as lifecycle
 * owner. The observer objects are made once and reused when the factory rebinds an existing
 * component. Params come from a builder that rejects a missing fragment manager or view model.
 */
package com.drabelix.app.ui.component.poc;

import android.arch.lifecycle.Observer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.drabelix.app.R;
import com.drabelix.app.binding.ViewApplicantInfoBinding;
import com.drabelix.app.model.ui.live.ApplicantStateLiveData;
import com.drabelix.app.model.ui.state.ApplicantScreenState;
import com.drabelix.app.ui.applicant.ApplicantInfoFragment;
import com.drabelix.app.viewmodel.poc.ApplicantInfoViewModel;

import java.util.Objects;

import me.zalvarix.mvvm.components.Component;
import me.zalvarix.mvvm.components.ComponentFactories.DefaultFactory;
import me.zalvarix.mvvm.components.ViewComponent;
import me.zalvarix.mvvm.components.context.BindingComponent;
import me.zalvarix.mvvm.components.context.ViewContext;

public class ApplicantComponent
    extends ViewComponent<ViewContext<BindingComponent<ViewApplicantInfoBinding>>> {

  /**
   * Read by every fragment and view-model access, so it must be set before either observer can
   * fire; the constructor guarantees this by calling bind.
   */
  private ApplicantComponentParams params;
  /**
   * Created lazily and then kept, so a later bind passes the same observer instance to LiveData
   * instead of a new one.
   */
  private Observer<ApplicantScreenState> screenStateObserver;
  private Observer<String> removeFragmentObserver;

  private ApplicantComponent(ApplicantComponentParams params) {
    bind(params);
  }

  /**
   * The tag lookup uses the applicant id, matching the tag showFragment adds with. A newly created
   * fragment is not yet attached, and params.isEnabled() only affects fragments created here, not
   * ones found by tag.
   */
  private ApplicantInfoFragment findOrCreateFragment(int applicantType, String applicantId) {
    Fragment fragment = params.getFragmentManager().findFragmentByTag(applicantId);
    return fragment == null
        ? ApplicantInfoFragment.newInstance(applicantType, applicantId, params.isEnabled())
        : (ApplicantInfoFragment) fragment;
  }

  private void observeScreenState() {
    if (screenStateObserver == null) {
      screenStateObserver = new Observer<ApplicantScreenState>() {
        @Override
        public void onChanged(ApplicantScreenState applicantScreenState) {
          // A null state or a state with no current applicant leaves the container unchanged.
          if (applicantScreenState != null) {
            ApplicantStateLiveData applicantState = applicantScreenState.getCurrentApplicantStateLiveData();
            if (applicantState != null) {
              int applicantType = applicantState.getState().getType();
              String applicantId = applicantState.getState().getLocalId();
              ApplicantInfoFragment fragment = findOrCreateFragment(applicantType, applicantId);
              // The id passed here becomes the fragment tag if the fragment is added now.
              showFragment(fragment, applicantId);
            }
          }
        }
      };
    }
    params.getViewModel().getApplicantScreen().observe(this, screenStateObserver);
  }

  /**
   * Does nothing when the fragment is already added and visible, so repeated emissions for the
   * same applicant commit no transaction.
   */
  private void showFragment(Fragment fragment, String applicantId) {
    if (!fragment.isAdded() || !fragment.isVisible()) {
      FragmentManager fragmentManager = params.getFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();

      // Hide every currently visible fragment before showing the requested one.
      if (!fragmentManager.getFragments().isEmpty()) {
        // Hides are queued in the same transaction as the show or add, so the switch happens in
        // one step with only the requested fragment left visible.
        for (Fragment f : fragmentManager.getFragments()) {
          if (f.isVisible()) {
            transaction.hide(f);
          }
        }
      }
      // An added but hidden fragment is only shown again; a new one is added into
      // child_fragment_container under the applicant id, which is the tag findOrCreateFragment and
      // removeFragment look up.
      if (fragment.isAdded()) {
        transaction.show(fragment);
      } else {
        transaction.add(R.id.child_fragment_container, fragment, applicantId);
      }
      // commit schedules the transaction on the main thread rather than running it immediately.
      transaction.commit();
    }
  }

  /**
   * An id with no fragment under that tag is ignored.
   */
  private void removeFragment(String applicantId) {
    FragmentManager fragmentManager = params.getFragmentManager();
    Fragment fragment = fragmentManager.findFragmentByTag(applicantId);
    if (fragment != null) {
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.remove(fragment).commit();
    }
  }

  private void observeRemoveRequest() {
    if (removeFragmentObserver == null) {
      removeFragmentObserver = new Observer<String>() {
        @Override
        public void onChanged(String applicantId) {
          // A null emission removes nothing.
          if (applicantId != null) {
            removeFragment(applicantId);
          }
        }
      };
    }

    params.getViewModel().getRemovedApplicantId().observe(this, removeFragmentObserver);
  }

  /**
   * params must be stored before observing, because LiveData may deliver its current value right
   * away to an active owner, and both observers read params.
   */
  public void bind(ApplicantComponentParams params) {
    this.params = params;
    observeScreenState();
    observeRemoveRequest();
  }

  /**
   * Left empty; this component reacts only to view-model emissions.
   */
  @Override
  public void onBind(
      ViewContext<BindingComponent<ViewApplicantInfoBinding>> context) {

  }

  /**
   * create builds a new component from the held params; fromExisting rebinds a reused component
   * with them, and casts it, so passing another component type throws ClassCastException.
   */
  public static class ApplicantComponentFactory extends DefaultFactory {
    private final ApplicantComponentParams params;

    public ApplicantComponentFactory(ApplicantComponentParams params) {
      this.params = params;
    }

    public ApplicantComponent injectParams(ApplicantComponent instance) {
      instance.bind(params);
      return instance;
    }

    public ApplicantComponent createComponent(Class<ApplicantComponent> cls) {
      return new ApplicantComponent(this.params);
    }

    @Override
    public Component fromExisting(Component existing) {
      return injectParams((ApplicantComponent) existing);
    }

    @Override
    public Component create(Class cls) {
      return createComponent(cls);
    }
  }

  /**
   * Immutable once built; isEnabled defaults to false when the builder never sets it.
   */
  public static class ApplicantComponentParams {

    private final FragmentManager fragmentManager;
    private final ApplicantInfoViewModel viewModel;
    private final boolean isEnabled;

    private ApplicantComponentParams(ApplicantComponentParamsBuilder builder) {
      viewModel = builder.viewModel;
      fragmentManager = builder.fragmentManager;
      isEnabled = builder.isEnabled;
    }

    public static ApplicantComponentParamsBuilder builder() {
      return new ApplicantComponentParamsBuilder();
    }

    public FragmentManager getFragmentManager() {
      return fragmentManager;
    }

    public ApplicantInfoViewModel getViewModel() {
      return viewModel;
    }

    public boolean isEnabled() {
      return isEnabled;
    }

    public static final class ApplicantComponentParamsBuilder {
      private FragmentManager fragmentManager;
      private ApplicantInfoViewModel viewModel;
      private boolean isEnabled;

      private ApplicantComponentParamsBuilder() {
      }

      public ApplicantComponentParamsBuilder setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
      }

      public ApplicantComponentParamsBuilder setViewModel(ApplicantInfoViewModel viewModel) {
        this.viewModel = viewModel;
        return this;
      }

      public ApplicantComponentParamsBuilder setEnabled(boolean enabled) {
        isEnabled = enabled;
        return this;
      }

      /**
       * Only the fragment manager and view model are checked; isEnabled is a primitive and always
       * has a value.
       */
      public ApplicantComponentParams build() {
        Objects.requireNonNull(fragmentManager, "fragmentManager cannot be null");
        Objects.requireNonNull(viewModel, "applicantViewModel cannot be null");
        return new ApplicantComponentParams(this);
      }
    }
  }

}
