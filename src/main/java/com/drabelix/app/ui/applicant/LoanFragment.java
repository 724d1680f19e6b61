/*
 * Shows a loan application as a RecyclerView form with read-only rows for the application info,
 * editable rows for the car info, and print and stash buttons. onCreateView gets a LoanViewModel
 * scoped to the host activity and observes its loan state. Each new state rebuilds the whole item
 * list, which submitItems diffs against the adapter's current items before applying the result on
 * the main thread. Field edits flow back to the view model through one LiveData per tag. The stash
 * button starts a save request, and the print button first asks for storage permission, then
 * downloads the contract, registers it with DownloadManager and tries to open it.
 */
package com.drabelix.app.ui.applicant;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import com.drabelix.app.App;
import com.drabelix.app.R;
import com.drabelix.app.binding.FragmentLoanBinding;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.KeyboardUtils;
import com.drabelix.app.diff.LoadingDialogUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.entity.base.CommonResult;
import com.drabelix.app.model.entity.poc.DownloadContractParam;
import com.drabelix.app.model.ui.binder.MaterialButtonCommonBinder;
import com.drabelix.app.model.ui.binder.poc.FormInfoTitleBinder;
import com.drabelix.app.model.ui.binder.poc.FormInputBinder;
import com.drabelix.app.model.ui.binder.poc.FormTextBinder;
import com.drabelix.app.model.ui.comparator.FinAssetInfoComparator;
import com.drabelix.app.model.ui.live.LoanStateLiveData;
import com.drabelix.app.model.ui.state.ApplicantState;
import com.drabelix.app.model.ui.state.LoanApplyInfoState;
import com.drabelix.app.model.ui.state.LoanCarInfoState;
import com.drabelix.app.model.ui.state.LoanState;
import com.drabelix.app.ui.component.common.MaterialButtonComponent;
import com.drabelix.app.ui.component.poc.ExpandableComponent;
import com.drabelix.app.ui.component.poc.InputFieldComponent;
import com.drabelix.app.ui.component.poc.SectionHeader;
import com.drabelix.app.ui.component.poc.TagComponent;
import com.drabelix.app.util.SystemServices;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.viewmodel.poc.LoanViewModel;
import com.drabelix.app.widget.decoration.FormDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.zalvarix.flexadapter.DiffCalculator;
import me.zalvarix.flexadapter.DiffResultHolder;
import me.zalvarix.flexadapter.FlexAdapter;
import me.zalvarix.mvvm.components.ComponentBinding;

/**
 * 编辑贷款申请
 */
public class LoanFragment extends Fragment implements LoanStateLiveData.LoanStateObserver,
    MaterialButtonComponent.TaggedClickListener, ExpandableComponent.OnExpandClickListener {

  private FragmentLoanBinding binding;
  /**
   * Created once with the fragment and shared by submitItems, FormDecoration and
   * setupRecyclerView; it reaches the screen only when setupRecyclerView attaches it.
   */
  private final FlexAdapter<ComponentBinding> adapter = new FlexAdapter<>(this);
  /**
   * Computes the change set between the adapter's current list and each rebuilt list, with
   * FinAssetInfoComparator deciding how items compare.
   */
  private final DiffCalculator<ComponentBinding> sortedItems =
      new DiffCalculator<>(new FinAssetInfoComparator());
  private LoanViewModel viewModel;
  /**
   * The pending diff subscription; it is disposed before each new diff and in onDestroyView, so a
   * stale diff result is never applied.
   */
  private io.reactivex.disposables.Disposable disposable;
  /**
   * Created lazily once and shared by every input field.
   */
  private InputFieldComponent.ActionListener focusListener;
  /**
   * Both flags default to true and are overwritten from the arguments in onCreateView; a key
   * missing from a non-null Bundle reads as false there.
   */
  private boolean canPrint = true;
  private boolean canEdit = true;

  /**
   * Returns null when the fragment has no context. On API levels above 23 it wraps the file in a
   * FileProvider content URI with the authority "<package>.fileProvider", because newer platforms
   * reject file URIs passed to other apps. The read-grant flag lets the viewer open that URI.
   */
  private Intent openPdfIntent(File file) {
    final Context context = getContext();
    if (context == null) return null;
    Intent openFileIntent = new Intent(Intent.ACTION_VIEW);
    openFileIntent.addCategory(Intent.CATEGORY_DEFAULT);
    openFileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加读取uri权限
    if (Build.VERSION.SDK_INT > 23) {
      Uri contentUri = FileProvider.getUriForFile(context,
          App.a().getPackageName() + ".fileProvider", file);
      openFileIntent.setDataAndType(contentUri, "application/pdf");
    } else {
      openFileIntent.setDataAndType(Uri.fromFile(file), "application/pdf");
    }
    return openFileIntent;
  }

  /**
   * Seeds the tag's LiveData from the view model with the current value. The observer is attached
   * only once, because every state rebuild calls this again for the same tag, and each repeat
   * would otherwise add another observer pushing the same edit.
   */
  private FormInputBinder createInputBinder(String tag, String input) {
    MutableLiveData<String> itemState = viewModel.getInputState(tag);
    // When an active observer is already attached, this setValue also sends the value back through
    // updateInputContent.
    itemState.setValue(input);
    if (!itemState.hasObservers()) {
      itemState.observe(this, createTagObserver(tag));
    }
    final InputFieldComponent.InputFieldSettings settings =
        new InputFieldComponent.InputFieldSettings(LoanState.getTitle(tag), itemState, true)
            .setActionListener(getFocusListener())
            .setImeOptions(EditorInfo.IME_ACTION_DONE)
            .setInputType(ApplicantState.getInputStyle(tag))
            // engine and plate numbers carry digits, which the name filter of their style refuses
            .setFiltersEnabled(false);
    return new FormInputBinder("", tag, settings);
  }

  /**
   * Builds a read-only row whose text comes from the provider for the given tag.
   */
  private FormTextBinder createTextBinder(String tag, TagContentProvider provider) {
    final TagComponent.TagInfo tagInfo = TagComponent.TagInfo.builder()
        .setTag(tag).setTitle(LoanState.getTitle(tag))
        .setContent(provider.contentFor(tag))
        .build();
    return FormTextBinder.textStyle(tagInfo);
  }

  /**
   * Adds one text row per entry of LoanApplyInfoState.TAGS, in that order, and reads the text for
   * each row from applyInfo.
   */
  private List<ComponentBinding> applyInfoBinders(LoanApplyInfoState applyInfo) {
    List<ComponentBinding> bindings = new ArrayList<>();
    TagContentProvider provider = new TagContentProvider() {
      @Override public String contentFor(String tag) {
        return applyInfo.getContentByTag(tag);
      }
    };
    for (String tag : LoanApplyInfoState.TAGS) {
      bindings.add(createTextBinder(tag, provider));
    }
    return bindings;
  }

  /**
   * Adds one editable row per entry of LoanCarInfoState.TAGS, seeded with the state's current
   * value for that tag.
   */
  private List<ComponentBinding> carInfoBinders(LoanCarInfoState carInfo) {
    List<ComponentBinding> bindings = new ArrayList<>();
    for (String tag : LoanCarInfoState.TAGS) {
      bindings.add(createInputBinder(tag, carInfo.getContentByTag(tag)));
    }
    return bindings;
  }

  /**
   * Top spacing is turned off only for the application-info header, which is the first item in the
   * list, so the car-info header is the only one set apart from the rows above it.
   */
  private ComponentBinding createTitleBinder(String tag) {
    return new FormInfoTitleBinder(
        SectionHeader.SectionHeaderSettings.builder().tag(tag).showTopSpace(!TextUtils.equals(tag,
            "loan_apply_info_state"))
            .title(LoanState.getTitle(tag)).build());
  }

  /**
   * Scoping the view model to the activity shares one instance with the activity's other users. If
   * the activity is missing or finishing, viewModel stays unset and nothing is observed.
   */
  private void loadViewModel() {
    if (getActivity() == null || getActivity().isFinishing()) return;
    viewModel = ViewModelProviders.of(getActivity()).get(LoanViewModel.class);
    observeViewModel();
  }

  /**
   * Old and new lists are diffed by an observable, and the result is delivered on the main thread.
   * The items are set before the updates are dispatched, so the adapter's notifications match the
   * contents it reports.
   */
  private void submitItems(List<ComponentBinding> newList) {
    DisposableUtils.dispose(disposable);
    disposable = sortedItems.calculateDiffObservable(false, adapter.getItems(), newList)
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Consumer<DiffResultHolder<ComponentBinding>>() {
          @Override public void accept(DiffResultHolder<ComponentBinding> resultHolder) {
            adapter.setItems(resultHolder.items);
            resultHolder.dispatchUpdatesTo(adapter);
          }
        });
  }

  /**
   * Forwards each change of one field's LiveData to the view model under that field's tag.
   */
  private Observer<String> createTagObserver(final String tag) {
    return new Observer<String>() {
      @Override public void onChanged(String inputContent) {
        viewModel.updateInputContent(tag, inputContent);
      }
    };
  }

  private void observeViewModel() {
    // The fragment is both the lifecycle owner and the LoanStateObserver, so state updates arrive
    // in onNewLoanState only while the fragment is active.
    viewModel.getState().observe(this, this);
  }

  /**
   * The list order is the application header and its rows, then the car header and its rows, then
   * print and stash. For example, with three application tags and two car tags, the list holds
   * 1+3+1+2+2 = 9 items.
   */
  @Override
  public void onNewLoanState(LoanState loanState) {
    List<ComponentBinding> newItems = new ArrayList<>();
    final LoanApplyInfoState applyInfo = loanState.getLoanApplyInfoState();
    newItems.add(createTitleBinder("loan_apply_info_state"));
    newItems.addAll(applyInfoBinders(applyInfo));

    final LoanCarInfoState carFinInfo = loanState.getLoanCarInfoState();
    newItems.add(createTitleBinder("loan_car_info_state"));
    newItems.addAll(carInfoBinders(carFinInfo));

    // When canPrint is false the print button only gets the disabled style; onTaggedClick checks
    // canPrint again, so a click does nothing.
    MaterialButtonComponent.MaterialButtonComponentBuilder printButtonBuilder =
        new MaterialButtonComponent.MaterialButtonComponentBuilder()
            .setTag("print_contract").setClickListener(this)
            .setText(ResourceUtils.getString2(R.string.print_contract)).setMarginTop(
                ResourceUtils.getDimensionPixelOffset2(R.dimen.dp_45))
            .setStyle(canPrint ?
                MaterialButtonComponent.ButtonStyle.FILL
                : MaterialButtonComponent.ButtonStyle.DISABLED);
    MaterialButtonCommonBinder printBinder = new MaterialButtonCommonBinder(printButtonBuilder);
    newItems.add(printBinder);

    // The stash button is always outlined and always clickable.
    MaterialButtonComponent.MaterialButtonComponentBuilder builder =
        new MaterialButtonComponent.MaterialButtonComponentBuilder()
            .setTag("stash")
            .setClickListener(this)
            .setMarginBottom(
                ResourceUtils.getDimensionPixelOffset2(R.dimen.dp_15))
            .setText(ResourceUtils.getString2(R.string.stash_to_handle_future))
            .setStyle(MaterialButtonComponent.ButtonStyle.OUTLINE);

    MaterialButtonCommonBinder saveButtonBinder = new MaterialButtonCommonBinder(builder);

    newItems.add(saveButtonBinder);
    submitItems(newItems);
  }

  /**
   * On the IME done action it hides the keyboard and moves focus to the field's parent view, so
   * the edit text loses focus.
   */
  private InputFieldComponent.ActionListener getFocusListener() {
    if (focusListener == null) {
      focusListener = new InputFieldComponent.ActionListener() {
        @Override
        public void onAction(TextView view) {
          KeyboardUtils.hideKeyboard(view, false);
          ViewParent parent = view.getParent();
          if (parent != null && parent instanceof View) {
            ((View) parent).requestFocus();
          }
        }
      };
    }
    return focusListener;
  }

  /**
   * Each tap calls submitApplication again and attaches a fresh observer. LOADING shows a dialog
   * if a context exists. SUCCESS and ERROR close the dialog, show a toast and detach the observer,
   * so later emissions from this LiveData are ignored. A null resource is skipped.
   */
  private void observeSaveState() {
    final LiveData<Resource<CommonResult>> submitResult =
        viewModel.submitApplication(LoanFragment.this);
    submitResult.observe(this, new Observer<Resource<CommonResult>>() {
      @Override public void onChanged(Resource<CommonResult> commonResultResource) {
        if (commonResultResource == null) {
          return;
        }
        switch (commonResultResource.status) {
          case LOADING:
            Context context = getContext();
            if (context != null) {
              LoadingDialogUtils.showLoading(context,
                  ResourceUtils.getString2(R.string.saving));
            }
            break;
          case SUCCESS:
            LoadingDialogUtils.dismissLoading();
            if (commonResultResource.data != null) {
              // The server's result text is shown only when a response body is present.
              ToastUtils.showToast(commonResultResource.data.result);
            }
            submitResult.removeObserver(this);
            break;
          case ERROR:
            LoadingDialogUtils.dismissLoading();
            ToastUtils.showToast(commonResultResource.message);
            submitResult.removeObserver(this);
            break;
        }
      }
    });
  }

  /**
   * Follows the same loading, success and error pattern as the save flow, with a contract download
   * in place of the save.
   */
  private void observeDownloadContract() {
    final LiveData<Resource<DownloadContractParam>> submitResult =
        viewModel.downloadContract(this);
    submitResult.observe(this, new Observer<Resource<DownloadContractParam>>() {
      @Override public void onChanged(Resource<DownloadContractParam> contractResource) {
        if (contractResource == null) {
          return;
        }
        switch (contractResource.status) {
          case LOADING:
            Context context = getContext();
            if (context != null) {
              LoadingDialogUtils.showLoading(context,
                  ResourceUtils.getString2(R.string.fetching_contract));
            }
            break;
          case SUCCESS:
            LoadingDialogUtils.dismissLoading();
            if (contractResource.data != null) {
              ToastUtils.showToast("打印合同成功!合同保存于目录"
                  + contractResource.data.getDestinationUri().getPath());
              // Without a DownloadManager, the file is neither registered nor opened, but the
              // observer is still removed below.
              DownloadManager dm =
                  (DownloadManager) SystemServices.getSystemService(Context.DOWNLOAD_SERVICE);
              if (dm != null) {
                File file = new File(contractResource.data.getDestinationUri().getPath());
                // Registers the finished PDF with its current file length so it shows in the
                // system downloads; the final true asks for a completion notification.
                dm.addCompletedDownload(contractResource.data.getFileName(),
                    getString(R.string.loan_contract_description),
                    true, "application/pdf", contractResource.data.getDestinationUri()
                        .getPath(),
                    file.length(), true);
                // Any exception from opening the file, such as no app being able to show PDFs, is
                // caught and only printed.
                try {
                  Intent intent = openPdfIntent(file);
                  startActivity(intent);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
            submitResult.removeObserver(this);
            break;
          case ERROR:
            LoadingDialogUtils.dismissLoading();
            ToastUtils.showToast(contractResource.message);
            submitResult.removeObserver(this);
            break;
        }
      }
    });
  }

  /**
   * Configures the list, attaches the shared adapter, and adds a scroll listener. Starting a drag
   * hides the keyboard and clears whichever view has focus, so an open field does not stay in edit
   * mode while the list scrolls.
   */
  public void setupRecyclerView(ViewLifecycleOwner<RecyclerView> viewLifecycleOwner) {
    viewLifecycleOwner.getView().setLayoutManager(
        new LinearLayoutManager(viewLifecycleOwner.getView().getContext()) {
          @Override public boolean supportsPredictiveItemAnimations() {
            // Returning false means the layout manager runs no predictive layout pass for item
            // animations.
            return false;
          }
        });
    viewLifecycleOwner.getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    viewLifecycleOwner.getView()
        .addItemDecoration(new FormDecoration(viewLifecycleOwner.getView().getContext(), adapter));
    // With false as the second argument, the existing item views are kept instead of being removed
    // and recycled.
    viewLifecycleOwner.getView().swapAdapter(adapter, false);
    viewLifecycleOwner.getView().addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
          if (recyclerView.getContext() instanceof Activity) {
            KeyboardUtils.hideKeyboard(((Activity) recyclerView.getContext()));
          }
          final View focused = recyclerView.findFocus();
          if (focused != null) {
            focused.clearFocus();
          }
        }
      }
    });
  }

  /**
   * Tags other than "stash" and "print_contract" are ignored. Print also needs an attached
   * activity and canPrint. It asks for WRITE_EXTERNAL_STORAGE first: if granted it starts the
   * download, and if denied it only shows a toast.
   */
  @Override
  public void onTaggedClick(View view, String tag) {
    if (TextUtils.equals(tag, "stash")) {
      observeSaveState();
    } else if (TextUtils.equals(tag, "print_contract") &&
        getActivity() != null && canPrint) {
      new com.tbruyelle.rxpermissions2.RxPermissions(getActivity())
          .request(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
          .subscribe(new Consumer<Boolean>() {
            @Override public void accept(Boolean aBoolean) {
              if (aBoolean) {
                observeDownloadContract();
              } else {
                ToastUtils.showToast("获取文件权限失败，请授予权限后重试");
              }
            }
          });
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The view model is loaded before the arguments are read, so observation begins before the
    // view exists.
    loadViewModel();
    final Bundle args = getArguments();
    if (args != null) {
      canPrint = args.getBoolean("key_can_print");
      canEdit = args.getBoolean("key_can_edit");
    }
    // Without a container no binding is inflated, binding stays null, and the base Fragment
    // implementation supplies the view, which by default is null.
    if (container != null) {
      binding =
          DataBindingUtil.inflate(inflater, R.layout.fragment_loan, container, false);
      // The layout's viewModel variable is this fragment, so layout expressions refer to its
      // public methods.
      binding.setViewModel(this);
      return binding.getRoot();
    } else {
      return super.onCreateView(inflater, null, savedInstanceState);
    }
  }

  @Override
  public void onDestroyView() {
    // Disposes the pending diff so it cannot update the adapter after the view is gone.
    DisposableUtils.dispose(disposable);
    super.onDestroyView();
  }

  @Override public void onToggle(View view, String tag, boolean isExpand) {

  }

  /**
   * Supplies a row's text for a tag, which keeps createTextBinder independent of any particular
   * state type.
   */
  private interface TagContentProvider {
    String contentFor(String tag);
  }
}
