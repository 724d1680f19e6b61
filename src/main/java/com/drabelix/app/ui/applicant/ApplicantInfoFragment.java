/*
 * Shows one applicant's loan application form as a RecyclerView list that is rebuilt from scratch
 * each time the observed ApplicantState changes. onNewApplicantState lays out an expandable header
 * for each section and, when that section is expanded, adds field rows whose kind is chosen by
 * each tag's style code. submitItems then diffs the new list against the adapter's current items
 * and applies the result on the main thread. Field edits, picker choices, toggles and OCR results
 * go back into the activity-scoped ApplicantInfoViewModel, keyed by localId. Because of that,
 * onActivityCreated must obtain the view model before any rows are built. The save, submit and
 * review actions call view model operations and report success to the host through
 * ApplicantInfoListener.
 */
package com.drabelix.app.ui.applicant;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.drabelix.app.R;
import com.drabelix.app.binding.FragmentApplicantInfoBinding;
import com.drabelix.app.diff.DialogUtils;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.KeyboardUtils;
import com.drabelix.app.diff.LoadingDialogUtils;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.diff.ToastUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.entity.base.Ignore;
import com.drabelix.app.model.entity.poc.SaveApplicantResult;
import com.drabelix.app.model.ui.binder.poc.ApplicantActionBinder;
import com.drabelix.app.model.ui.binder.poc.DurationBinder;
import com.drabelix.app.model.ui.binder.poc.FormExpandableBinder;
import com.drabelix.app.model.ui.binder.poc.FormInputBinder;
import com.drabelix.app.model.ui.binder.poc.FormPickerBinder;
import com.drabelix.app.model.ui.binder.poc.FormTextBinder;
import com.drabelix.app.model.ui.binder.poc.RadioOptionBinder;
import com.drabelix.app.model.ui.comparator.FinAssetInfoComparator;
import com.drabelix.app.model.ui.live.ApplicantStateLiveData;
import com.drabelix.app.model.ui.state.ApplicantBaseInfoState;
import com.drabelix.app.model.ui.state.ApplicantState;
import com.drabelix.app.model.ui.state.DatePickerState;
import com.drabelix.app.model.ui.state.DepartmentContactState;
import com.drabelix.app.model.ui.state.FamilyContactState;
import com.drabelix.app.model.ui.state.IncomeInfoState;
import com.drabelix.app.model.ui.state.InformationReviewState;
import com.drabelix.app.model.ui.state.JobInfoState;
import com.drabelix.app.model.ui.state.LoanApplyInfoState;
import com.drabelix.app.model.ui.state.OptionState;
import com.drabelix.app.model.ui.state.SinglePickerState;
import com.drabelix.app.model.ui.state.UploadIdentityState;
import com.drabelix.app.model.ui.state.UrgencyContactState;
import com.drabelix.app.ui.activity.UploadIdentityActivity;
import com.drabelix.app.ui.component.poc.ClickComponent;
import com.drabelix.app.ui.component.poc.DurationInputComponent;
import com.drabelix.app.ui.component.poc.ExpandableComponent;
import com.drabelix.app.ui.component.poc.FormPickerComponent;
import com.drabelix.app.ui.component.poc.InputFieldComponent;
import com.drabelix.app.ui.component.poc.OptionComponent;
import com.drabelix.app.ui.component.poc.TagComponent;
import com.drabelix.app.ui.dialog.InformationReviewViewModel;
import com.drabelix.app.util.FormatUtil;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.callback.ViewLifecycleOwner;
import com.drabelix.app.viewmodel.poc.ApplicantInfoViewModel;
import com.drabelix.app.widget.decoration.FormDecoration;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.List;

import me.zalvarix.flexadapter.DiffCalculator;
import me.zalvarix.flexadapter.DiffResultHolder;
import me.zalvarix.flexadapter.FlexAdapter;
import me.zalvarix.mvvm.components.ComponentBinding;
import rx_activity_result2.Result;
import rx_activity_result2.RxActivityResult;

/**
 * The fragment acts as the listener for every component it creates. These include section headers,
 * pickers, the radio option, the OCR icon and the action buttons, so all user interaction comes
 * back to methods of this class.
 */
public class ApplicantInfoFragment extends Fragment implements
        ApplicantStateLiveData.ApplicantStateObserver,
        ClickComponent.ClickListener, OptionComponent.Callback,
        ExpandableComponent.OnExpandClickListener, InputFieldComponent.OcrListener,
        FormPickerComponent.PickerClickListener {

    /**
     * These are the keys of the arguments bundle written by newInstance. onActivityCreated reads
     * the local id and the edit flag back from it.
     */
    private static final String KEY_APPLICANT_TYPE = "key_applicant_type";
    private static final String KEY_LOCAL_ID = "key_local_id";
    private static final String KEY_CAN_EDIT = "key_can_edit";

    /**
     * This id identifies the applicant inside the shared view model. Each getInputContentLiveData
     * lookup and each update call below passes it.
     */
    private String localId;
    /**
     * When this is false, every input, picker, duration and radio row is built disabled, and the
     * bottom action row is left out.
     */
    private boolean canEdit;
    private ApplicantInfoViewModel viewModel;
    private ApplicantStateLiveData applicantState;
    private FragmentApplicantInfoBinding binding;
    /**
     * The adapter's current items serve as the old list for each diff in submitItems.
     */
    private final FlexAdapter<ComponentBinding> adapter = new FlexAdapter<>(this);
    /**
     * Computes list diffs, using FinAssetInfoComparator to decide which old and new rows match.
     */
    private final DiffCalculator<ComponentBinding> sortedItems =
            new DiffCalculator<>(new FinAssetInfoComparator());
    /**
     * Holds the pending diff subscription. It is disposed before each new diff and in
     * onDestroyView, so an older or late result cannot overwrite a newer list or touch a destroyed
     * view.
     */
    private io.reactivex.disposables.Disposable disposable;
    /**
     * Set in onAttach only when the host context implements ApplicantInfoListener, and set to null
     * in onDestroyView. Every callback checks it for null.
     */
    private ApplicantInfoListener listener;
    /**
     * Created lazily by getFocusListener, then shared by every input row.
     */
    private InputFieldComponent.ActionListener focusListener;

    /**
     * Shows a one-column number picker and sends the chosen index back to the view model along
     * with prefix and tag. Out-of-range input is logged and ignored. For example, with three
     * options, an initialPosition of 3 or -1 shows nothing.
     */
    private void showPickerDialog(@NonNull final String prefix, @NonNull final String tag,
            @NonNull String title, int initialPosition, @NonNull List<String> options) {
        if (options.isEmpty() || initialPosition < 0 || initialPosition >= options.size()) {
            //invalid data
            timber.log.Timber.e("cannot show picker dialog, IllegalPickerSate occur");
            return;
        }
        picker.dialog.NumberPickerDialog.Column pickerEntity =
                new picker.dialog.NumberPickerDialog.Column(initialPosition, new ArrayList<>(options));
        // The nationality picker uses a 14pt text size and every other picker uses 18pt. The
        // visible row count comes from the view model for each tag.
        picker.dialog.NumberPickerDialog.Builder builder =
                new picker.dialog.NumberPickerDialog.Builder(getContext()).setTitle(title)
                        .setColumns(new picker.dialog.NumberPickerDialog.Column[]{pickerEntity})
                        .setTextSize(TextUtils.equals(tag, "nationality") ? 14.0F : 18.0F)
                        .setRowCount(viewModel.getPickerLimit(tag)).setOnPickListener(new picker.dialog.NumberPickerDialog.OnPickListener() {
                            @Override
                            public void onPicked(int[] positions, int option) {
                                // The dialog has exactly one column, so the first entry of
                                // positions is the picked index.
                                int selected = positions[0];
                                viewModel.onPickerIndexChanged(localId, prefix, tag, selected);
                            }
                        });

        DialogUtils.showPicker(builder);
    }

    /**
     * Builds a read-only row. The title is looked up by applicant type and tag, and the content
     * comes from the section's provider.
     */
    private FormTextBinder createTextBinder(final int applicantType, @NonNull String tag,
            @NonNull final TagContentProvider provider) {
        TagComponent.TagInfo tagInfo = TagComponent.TagInfo.builder().setTag(tag)
                .setTitle(ApplicantState.getTitle(applicantType, tag))
                .setContent(provider.getContentByTag(tag)).build();
        return FormTextBinder.textStyle(tagInfo);
    }

    /**
     * Builds an editable text row. The LiveData key is prefix plus tag, so the two urgency
     * contacts can share tag names and still get separate LiveData. Base and family rows pass an
     * empty prefix, which makes the key the bare tag.
     */
    private FormInputBinder createInputBinderFull(final int applicantType, @NonNull String prefix,
            @NonNull String tag, String content, boolean optional) {
        final String action = prefix + tag;
        MutableLiveData<String> data = viewModel.getInputContentLiveData(localId, action);
        // Pushes the text from the latest state into the field on every rebuild. While the
        // observer is active, this value also reaches onInputChanged.
        data.setValue(content);
        // Attaches at most one observer. When a rebuild gets the same LiveData instance back, this
        // keeps observers from stacking up and reporting each keystroke several times.
        if (!data.hasObservers()) {
            data.observe(this, createTextFieldObserver(prefix, tag));
        }

        InputFieldComponent.InputFieldSettings settings =
                new InputFieldComponent.InputFieldSettings(
                        ApplicantState.getTitle(applicantType, tag), data, canEdit)
                        .setHint(optional ? ResourceUtils.getString(R.string.title_hint_optional)
                                : "").setActionListener(getFocusListener())
                        .setImeOptions(EditorInfo.IME_ACTION_DONE)
                        .setInputType(ApplicantState.getInputStyle(tag))
                        .setFiltersEnabled(false);

        // Identity number rows get an OCR icon with this fragment as its listener, which leads to
        // onClickOCR.
        if (TextUtils.equals(tag, "identity_num")) {
            settings.setOcrListener(this).setIconRes(R.drawable.ic_applicant_ocr);
        }
        return new FormInputBinder(prefix, tag, settings);
    }

    /**
     * A shortcut for required rows that have no prefix.
     */
    private FormInputBinder createInputBinder(int applicantType, @NonNull String tag,
            String content) {
        return createInputBinderFull(applicantType, "", tag, content, false);
    }

    /**
     * Builds a numeric row for income values. Its LiveData is keyed by the bare tag, and its text
     * is reconciled against the float value from the state instead of being overwritten on every
     * rebuild.
     */
    private FormInputBinder createFloatInputBinder(final int applicantType, @NonNull String tag,
            Float contentFloat) {
        MutableLiveData<String> data = viewModel.getInputContentLiveData(localId, tag);
        float dataFloat;
        // Reads the current text as a float, treating empty or unparsable text as 0. For example,
        // "12a" becomes 0, so a state value of 0 counts as unchanged.
        try {
            dataFloat = TextUtils.isEmpty(data.getValue()) ? 0 : Float.valueOf(data.getValue());
        } catch (NumberFormatException e) {
            dataFloat = 0;
        }
        // Three cases: a null value clears the field; a non-zero value equal to the parsed text
        // leaves the text as typed; anything else is rewritten with FormatUtil. For example, while
        // the user types "1200.50" the state holds 1200.5f, which equals the parsed text, so the
        // trailing zero is kept. A zero value is rewritten only when the field is empty.
        if (contentFloat == null) {
            data.setValue("");
        } else if ((contentFloat != 0 || !TextUtils.isEmpty(data.getValue()))
                && contentFloat == dataFloat) {
            //input过程中，值未改变,无需刷新
        } else {
            data.setValue(FormatUtil.format(contentFloat));
        }

        // Uses the same single-observer guard as the text rows. The empty prefix sent to
        // onInputChanged matches the bare-tag key.
        if (!data.hasObservers()) {
            data.observe(this, createTextFieldObserver("", tag));
        }

        // Unlike createInputBinderFull, this row sets no hint and leaves input filters at their
        // default.
        InputFieldComponent.InputFieldSettings settings =
                new InputFieldComponent.InputFieldSettings(
                        ApplicantState.getTitle(applicantType, tag), data,
                        canEdit).setActionListener(getFocusListener())
                        .setImeOptions(EditorInfo.IME_ACTION_DONE)
                        .setInputType(ApplicantState.getInputStyle(tag));

        if (TextUtils.equals(tag, "identity_num")) {
            settings.setOcrListener(this).setIconRes(R.drawable.ic_applicant_ocr);
        }
        return new FormInputBinder("", tag, settings);
    }

    /**
     * Relays every text change to the view model with its prefix and tag, so the value lands in
     * the correct section and contact.
     */
    private Observer<String> createTextFieldObserver(
            final String prefix, final String tag) {
        return new Observer<String>() {
            @Override
            public void onChanged(String s) {
                viewModel.onInputChanged(localId, prefix, tag, s);
            }
        };
    }

    /**
     * Builds a picker row with no prefix. The action argument is passed as the first key of the
     * LiveData lookup, and callers here pass localId.
     */
    private FormPickerBinder createPickerBinder(String action, int applicantType, @NonNull String tag,
            String content, FieldEnabledChecker checker) {
        return createPickerBinderWithValue(action, applicantType, "", tag, content, checker);
    }

    /**
     * Builds the default-address radio row with two fixed choices: family address, coded "H", and
     * corporation address, coded "O". The current code from the state is preselected, and a new
     * selection arrives in onSelected.
     */
    private RadioOptionBinder createRadioBinder(@NonNull String tag, @NonNull FamilyContactState state) {
        OptionState familyOption =
                OptionState.newBuilder().setDes(ResourceUtils.getString(R.string.family_address))
                        .setCode("H").build();

        OptionState corporationOption =
                OptionState.newBuilder()
                        .setDes(ResourceUtils.getString(R.string.corporation_address))
                        .setCode("O").build();
        OptionComponent.OptionItem optionItem =
                OptionComponent.OptionItem.builder().setListener(this)
                        .setFirstState(familyOption).setSecondState(corporationOption)
                        .setSelectedValue(state.getDefaultAddressCode())
                        .setTag("family_default_address_code")
                        .setTitle(ResourceUtils.getString(R.string.default_send_address))
                        .setEnabled(canEdit).build();
        return new RadioOptionBinder(optionItem);
    }

    /**
     * Builds a picker row. The row is enabled only when canEdit is true and either no checker is
     * given or the checker approves the tag. Tapping it calls onPick with the row's prefix and
     * tag. The displayed text is kept in LiveData keyed by action and prefix plus tag.
     */
    private FormPickerBinder createPickerBinderWithValue(String action, int applicantType, String prefix,
            @NonNull String tag, String content, FieldEnabledChecker checker) {
        MutableLiveData<String> data = viewModel.getInputContentLiveData(action, prefix + tag);
        data.setValue(content);
        boolean enabled = checker == null || checker.isFieldEnabled(tag);
        enabled = enabled && canEdit;
        FormPickerComponent.FormPickerSettings settings =
                new FormPickerComponent.FormPickerSettings(prefix, tag,
                        ApplicantState.getTitle(applicantType, tag), enabled, data, this);
        return new FormPickerBinder(settings);
    }

    /**
     * Builds a combined year-and-month row from two separate LiveData values. Each value has its
     * own tag, so a change to one part reaches onInputChanged under that part's tag alone.
     */
    private DurationBinder createDurationBinder(final int applicantType, @NonNull String tag,
            @NonNull String tagYear, @NonNull String tagMonth, final TagContentProvider
            provider) {
        MutableLiveData<String> yearData = viewModel.getInputContentLiveData(localId, tagYear);
        MutableLiveData<String> monthData = viewModel.getInputContentLiveData(localId, tagMonth);

        yearData.setValue(provider.getContentByTag(tagYear));
        monthData.setValue(provider.getContentByTag(tagMonth));
        if (!yearData.hasObservers()) {
            yearData.observe(this, createTextFieldObserver("", tagYear));
        }

        if (!monthData.hasObservers()) {
            monthData.observe(this, createTextFieldObserver("", tagMonth));
        }

        DurationInputComponent.DurationInputSettings settings =
                DurationInputComponent.DurationInputSettings.builder().setTag(tag)
                        .setTitle(ApplicantState.getTitle(applicantType, tag))
                        .setYearLiveData(yearData).setMonthLiveData(monthData)
                        .setEnabled(canEdit).build();
        return new DurationBinder(settings);
    }

    /**
     * Each provider adapts one section state to TagContentProvider, so createTextBinder and
     * createDurationBinder can read any section the same way.
     */
    private TagContentProvider createBaseInfoTagProvider(@NonNull final ApplicantBaseInfoState data) {
        return new TagContentProvider() {
            @Override
            public String getContentByTag(@NonNull String tag) {
                return data.getContentByTag(tag);
            }
        };
    }

    private TagContentProvider createJobTagProvider(@NonNull final JobInfoState data) {
        return new TagContentProvider() {
            @Override
            public String getContentByTag(@NonNull String tag) {
                return data.getContentByTag(tag);
            }
        };
    }

    /**
     * Income lookups also depend on applicant type, so this provider captures that type as well.
     */
    private TagContentProvider createIncomeTagProvider(final int applicantType,
            @NonNull final IncomeInfoState data) {
        return new TagContentProvider() {
            @Override
            public String getContentByTag(@NonNull String tag) {
                return data.getContentByTag(applicantType, tag);
            }
        };
    }

    private TagContentProvider createFamilyTagProvider(@NonNull final FamilyContactState data) {
        return new TagContentProvider() {
            @Override
            public String getContentByTag(@NonNull String tag) {
                return data.getContentByTag(tag);
            }
        };
    }

    /**
     * Returns a row's display content for a tag within one section.
     */
    private interface TagContentProvider {
        String getContentByTag(@NonNull String tag);
    }

    /**
     * Decides per tag whether a picker can be used. A null checker means every picker is enabled,
     * subject only to canEdit.
     */
    private interface FieldEnabledChecker {
        boolean isFieldEnabled(@NonNull String tag);
    }


    /**
     * The caller's codeId becomes the applicant's local id. The applicant type and edit flag are
     * stored next to it in the arguments.
     */
    public static ApplicantInfoFragment newInstance(int applicantType, String codeId,
            boolean canEdit) {
        Bundle args = new Bundle();
        args.putInt(KEY_APPLICANT_TYPE, applicantType);
        args.putString(KEY_LOCAL_ID, codeId);
        args.putBoolean(KEY_CAN_EDIT, canEdit);
        ApplicantInfoFragment fragment = new ApplicantInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The view model is scoped to the activity, so it is shared with anything else in that
     * activity. Without arguments nothing is observed, and the list stays empty.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //get viewModel for query current state
        if (getActivity() != null) {
            viewModel = ViewModelProviders.of(getActivity()).get(ApplicantInfoViewModel.class);
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing id defaults to the empty string.
            localId = arguments.getString(KEY_LOCAL_ID, "");
            canEdit = arguments.getBoolean(KEY_CAN_EDIT);
            //observe the current state of this applicant
            observeApplicantState(localId);
        }
    }

    /**
     * Registers this fragment with the applicant's state holder, which delivers each state to
     * onNewApplicantState. If no holder exists for the id, nothing is observed, and the toggle,
     * pin-clearing and radio callbacks have no state to update.
     */
    private void observeApplicantState(String localId) {
        if (viewModel != null) {
            applicantState = viewModel.findApplicantLiveData(localId);
            if (applicantState != null) {
                applicantState.observe(this, this);
            }
        }
    }

    /**
     * Replaces the list by diffing the adapter's current items against the new ones, then applies
     * the result on the main thread.
     */
    private void submitItems(List<ComponentBinding> newItems, final int pinPosition) {
        // Cancels any unfinished diff first, so the results of two rebuilds cannot be applied out
        // of order.
        DisposableUtils.dispose(disposable);
        //diff against the current items, then refresh the adapter and scroll to the pinned header
        disposable =
                sortedItems.calculateDiffObservable(false, adapter.getItems(), newItems)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<DiffResultHolder<ComponentBinding>>() {
                    @Override
                    public void accept(DiffResultHolder<ComponentBinding> items) {
                        // Sets the new items before dispatching the updates, so the adapter's data
                        // already matches when the change notifications reach the RecyclerView.
                        adapter.setItems(items.items);
                        items.dispatchUpdatesTo(adapter);
                        // Scrolling runs after the updates so that the pinned index exists in the
                        // adapter.
                        scrollToPinPosition(pinPosition);
                    }
                });
    }

    /**
     * Picks the borrower tag list for applicant type 1 and the other-applicant list for any other
     * type. Style 0 becomes a text row, styles 1 and 2 become input rows and style 3 becomes a
     * picker. Any other style adds nothing.
     */
    @SuppressWarnings("ConstantConditions")
    @NonNull
    private List<ComponentBinding> buildBaseInfoItems(final int applicantType,
            @NonNull final ApplicantBaseInfoState baseInfoState) {
        List<ComponentBinding> items = new ArrayList<>();
        String[] tags;
        if (applicantType == 1) {
            tags = ApplicantBaseInfoState.BORROWER_TAGS;
        } else {
            tags = ApplicantBaseInfoState.OTHER_APPLICANT_TAGS;
        }

        final TagContentProvider provider = createBaseInfoTagProvider(baseInfoState);
        for (String tag : tags) {
            if (TextUtils.equals(tag, "long_term_identity") && !baseInfoState
                    .isShowLongTermIdentity()) {
                //不显示长期证件选项时跳过此项目
                continue;
            }
            switch (ApplicantBaseInfoState.getStyle(applicantType, tag)) {
                case 0: {
                    items.add(createTextBinder(applicantType, tag, provider));
                    break;
                }

                case 1:
                case 2: {
                    items.add(
                            createInputBinder(applicantType, tag, baseInfoState.getContentByTag(tag)));
                    break;
                }

                // This checker adds rules that depend on the base info state: which identity
                // pickers can change, and whether birthday and gender are locked.
                case 3: {
                    items.add(
                            createPickerBinder(localId, applicantType, tag, baseInfoState.getContentByTag(tag),
                                    new FieldEnabledChecker() {
                                        @Override
                                        public boolean isFieldEnabled(@NonNull String tag) {
                                            boolean enable;
                                            // Rules in order: the borrower's expiry date picker is
                                            // always disabled, and the long-term identity toggle
                                            // follows canToggleLongTermIdentity. For other
                                            // applicants, the expiry date is disabled only when
                                            // the long-term flag is TRUE; a null or FALSE flag
                                            // leaves it enabled. Birthday and gender share one
                                            // flag, and every other tag is enabled.
                                            if (applicantType == 1
                                                    && TextUtils.equals(tag, "expired_date")) {
                                                enable = false;
                                            } else if (TextUtils.equals(tag, "long_term_identity")) {
                                                enable = baseInfoState.canToggleLongTermIdentity();
                                            } else if (TextUtils.equals(tag, "expired_date")) {
                                                enable = baseInfoState.getLongTermIdentity() == null
                                                        || !baseInfoState.getLongTermIdentity();
                                            } else if (TextUtils.equals(tag, "birthday")
                                                    || TextUtils.equals(tag, "gender")) {
                                                enable = baseInfoState.enableBirthdayAndSex();
                                            } else {
                                                enable = true;
                                            }
                                            return enable;
                                        }
                                    }));
                    break;
                }
            }
        }

        return items;
    }

    /**
     * Style 2 becomes an input row, style 3 a picker, and style 4 a duration row backed by the job
     * year and month tags.
     */
    @SuppressWarnings("ConstantConditions")
    @NonNull
    private List<ComponentBinding> buildJobInfoItems(final int applicantType,
            @NonNull ApplicantBaseInfoState baseInfoState, @NonNull final JobInfoState
            jobInfoState) {
        List<ComponentBinding> items = new ArrayList<>();
        String[] tags = JobInfoState.JOB_TAGS;

        final TagContentProvider provider = createJobTagProvider(jobInfoState);
        for (String tag : tags) {
            switch (JobInfoState.getStyle(tag)) {
                case 2: {
                    items.add(
                            createInputBinder(applicantType, tag, jobInfoState.getContentByTag(tag)));
                    break;
                }

                case 3: {
                    items.add(
                            createPickerBinder(localId, applicantType, tag, jobInfoState.getContentByTag(tag), null));
                    break;
                }

                case 4: {
                    items.add(
                            createDurationBinder(applicantType, tag, "job_year_duration",
                                    "job_month_duration", provider));
                    break;
                }
            }
        }

        return items;
    }

    /**
     * Uses the borrower list for type 1 and the other list otherwise. Style 0 becomes a text row
     * and style 2 a numeric row, while other styles are skipped.
     */
    @NonNull
    private List<ComponentBinding> buildIncomeItems(final int applicantType,
            @NonNull IncomeInfoState incomeInfoState) {
        List<ComponentBinding> items = new ArrayList<>();
        String[] tags;
        if (applicantType == 1) {
            tags = IncomeInfoState.BORROWER_TAGS;
        } else {
            tags = IncomeInfoState.OTHER_APPLICANT_TAGS;
        }
        final TagContentProvider provider = createIncomeTagProvider(applicantType, incomeInfoState);
        for (String tag : tags) {
            switch (IncomeInfoState.getStyle(applicantType, tag)) {
                case 0: {
                    items.add(createTextBinder(applicantType, tag, provider));
                    break;
                }

                case 2: {
                    items.add(createFloatInputBinder(applicantType, tag,
                            incomeInfoState.getFloatValueByTag(tag)));
                    break;
                }
            }
        }

        return items;
    }

    /**
     * Style 2 becomes an input row and style 3 a picker.
     */
    @NonNull
    private List<ComponentBinding> buildDepartmentItems(final int applicantType,
            @NonNull DepartmentContactState departmentContactState) {
        List<ComponentBinding> items = new ArrayList<>();
        String[] tags = DepartmentContactState.TAGS;

        for (String tag : tags) {
            switch (DepartmentContactState.getStyle(tag)) {
                case 2: {
                    items.add(createInputBinder(applicantType, tag,
                            departmentContactState.getContentByTag(tag)));
                    break;
                }

                case 3: {
                    items.add(
                            createPickerBinder(localId, applicantType, tag, departmentContactState.getContentByTag(tag), null));
                    break;
                }
            }
        }

        return items;
    }

    /**
     * Style 2 becomes an input row whose hint marks optional tags, style 3 a picker, style 4 a
     * duration row backed by the family year and month tags, and style 5 the default-address radio
     * row.
     */
    @NonNull
    private List<ComponentBinding> buildFamilyContactItems(final int applicantType,
            @NonNull final ApplicantBaseInfoState baseInfoState,
            @NonNull FamilyContactState familyContactState) {
        List<ComponentBinding> items = new ArrayList<>();
        String[] tags = FamilyContactState.TAGS;

        final TagContentProvider provider = createFamilyTagProvider(familyContactState);
        for (String tag : tags) {
            switch (FamilyContactState.getStyle(tag)) {
                case 2: {
                    items.add(
                            createInputBinderFull(applicantType, "", tag, familyContactState.getContentByTag(tag),
                                    FamilyContactState.isOptional(tag)));
                    break;
                }

                case 3: {
                    items.add(
                            createPickerBinder(localId, applicantType, tag, familyContactState.getContentByTag(tag), null));
                    break;
                }

                case 4: {
                    items.add(
                            createDurationBinder(applicantType, tag, "family_year_duration",
                                    "family_month_duration", provider));
                    break;
                }

                case 5: {
                    items.add(createRadioBinder(tag, familyContactState));
                    break;
                }
            }
        }

        return items;
    }

    /**
     * The tagPrefix keeps the first and second contacts apart. It prefixes the input LiveData
     * keys, and pickers carry it so that onPick and onPickerIndexChanged receive it.
     */
    @NonNull
    private List<ComponentBinding> buildUrgencyItems(final int applicantType,
            String tagPrefix,
            @NonNull final UrgencyContactState contactState) {
        List<ComponentBinding> items = new ArrayList<>();
        String[] tags = UrgencyContactState.TAGS;
        for (String tag : tags) {
            switch (UrgencyContactState.getStyle(tag)) {
                case 2: {
                    items.add(createInputBinderFull(applicantType, tagPrefix, tag,
                            contactState.getContentByTag(tag), false));
                    break;
                }

                case 3: {
                    items.add(
                            createPickerBinderWithValue(localId, applicantType, tagPrefix, tag,
                                    contactState.getContentByTag(tag), null));
                    break;
                }
            }
        }

        return items;
    }

    /**
     * A negative position means no header is pinned. The list jumps to the header and then
     * smooth-scrolls, and the pin is cleared in the state so later rebuilds do not scroll again.
     * With a missing binding, missing state or a layout manager that is not linear, nothing
     * happens and the pin stays set.
     */
    private void scrollToPinPosition(int position) {
        if (position < 0 || binding == null || applicantState == null) {
            return;
        }

        RecyclerView recyclerView = binding.recyclerView;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
            recyclerView.smoothScrollToPosition(position);
            applicantState.clearPinPosition();
        }
    }

    /**
     * The layout is inflated only when there is a container. Without one, binding stays null and
     * scrollToPinPosition does nothing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup,
            @Nullable Bundle bundle) {
        if (viewGroup != null) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_applicant_info, viewGroup,
                    false);
            // Exposes this fragment to the layout as its model.
            binding.setModel(this);
            return binding.getRoot();
        }
        return super.onCreateView(inflater, null, bundle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null && context instanceof ApplicantInfoListener) {
            listener = (ApplicantInfoListener) context;
        }
    }

    /**
     * Disposing here keeps a diff that finishes after the view is gone from updating the adapter
     * or scrolling.
     */
    @Override
    public void onDestroyView() {
        DisposableUtils.dispose(disposable);
        listener = null;
        super.onDestroyView();
    }

    /**
     * Rebuilds the whole list from the state in a fixed order: base info, job, income, department,
     * family, then two urgency contacts for type 1 only, then the action row. pinPosition becomes
     * the index of the header whose tag equals the state's pin tag. For example, if base info is
     * expanded with 12 rows and job is pinned, the job header lands at index 13.
     */
    @MainThread
    @Override
    public void onNewApplicantState(@NonNull ApplicantState state) {
        List<ComponentBinding> newItems = new ArrayList<>();
        final int applicantType = state.getType();
        int pinPosition = -1;
        //BaseInfo
        ApplicantBaseInfoState baseInfoState = state.getApplicantBaseInfoState();
        newItems.add(createExpandableBinder(applicantType, "applicant_base_info_sate",
                baseInfoState.isExpand()));

        // The header has just been added, so its index is size minus one. With nothing pinned,
        // pinPosition stays -1 and no scroll happens.
        if (TextUtils.equals(state.getPinPosition(), "applicant_base_info_sate")) {
            pinPosition = newItems.size() - 1;
        }

        if (baseInfoState.isExpand()) {
            newItems.addAll(buildBaseInfoItems(applicantType, baseInfoState));
        }

        JobInfoState jobState = state.getJobInfoState();
        newItems.add(createExpandableBinder(applicantType, "job_info_state",
                jobState.isExpand()));
        if (TextUtils.equals(state.getPinPosition(), "job_info_state")) {
            pinPosition = newItems.size() - 1;
        }
        if (jobState.isExpand()) {
            newItems.addAll(
                    buildJobInfoItems(applicantType, state.getApplicantBaseInfoState(), jobState));
        }

        IncomeInfoState incomeState = state.getIncomeInfoState();
        newItems.add(createExpandableBinder(applicantType, "income_info_state",
                incomeState.isExpand()));
        if (TextUtils.equals(state.getPinPosition(), "income_info_state")) {
            pinPosition = newItems.size() - 1;
        }
        if (incomeState.isExpand()) {
            newItems.addAll(buildIncomeItems(applicantType, incomeState));
        }

        DepartmentContactState departmentState = state.getDepartmentContactState();
        newItems.add(createExpandableBinder(applicantType,
                "department_contact_state", departmentState.isExpand()));
        if (TextUtils.equals(state.getPinPosition(), "department_contact_state")) {
            pinPosition = newItems.size() - 1;
        }
        if (departmentState.isExpand()) {
            newItems.addAll(buildDepartmentItems(applicantType, departmentState));
        }

        FamilyContactState familyState = state.getFamilyContactState();
        newItems.add(createExpandableBinder(applicantType, "family_contact_state",
                familyState.isExpand()));
        if (TextUtils.equals(state.getPinPosition(), "family_contact_state")) {
            pinPosition = newItems.size() - 1;
        }
        if (familyState.isExpand()) {
            newItems.addAll(
                    buildFamilyContactItems(applicantType, state.getApplicantBaseInfoState(),
                            familyState));
        }

        // Only applicant type 1 gets the two urgency contact sections. Their prefixes equal their
        // header tags.
        if (applicantType == 1) {
            //build the first Urgency Contact
            UrgencyContactState firstContact = state.getFirstUrgencyContactState();
            newItems.add(
                    createExpandableBinder(applicantType, "urgency_contact_state_first",
                            firstContact.isExpand()));
            if (TextUtils.equals(state.getPinPosition(), "urgency_contact_state_first")) {
                pinPosition = newItems.size() - 1;
            }
            if (firstContact.isExpand()) {
                newItems.addAll(
                        buildUrgencyItems(applicantType, "urgency_contact_state_first",
                                firstContact));
            }

            //build second Urgency Contact
            UrgencyContactState secondContact = state.getSecondUrgencyContactState();
            newItems.add(
                    createExpandableBinder(applicantType, "urgency_contact_state_second",
                            secondContact.isExpand()));
            if (TextUtils.equals(state.getPinPosition(), "urgency_contact_state_second")) {
                pinPosition = newItems.size() - 1;
            }
            if (secondContact.isExpand()) {
                newItems.addAll(
                        buildUrgencyItems(applicantType, "urgency_contact_state_second",
                                secondContact));
            }
        }

        //add button in bottom
        if (canEdit) {
            newItems.add(new ApplicantActionBinder(this));
        }
        submitItems(newItems, pinPosition);
    }


    /**
     * The tag labels the header, selects its title and is what onToggle and pin matching compare
     * against. The two flags after expand are always true and, except for the base info header,
     * true.
     */
    private ComponentBinding createExpandableBinder(int applicantType, String tag, boolean expand) {
        ExpandableComponent.ExpandableSettings settings =
                new ExpandableComponent.ExpandableSettings(ApplicantState.getTitle(applicantType, tag),
                        expand, true, !TextUtils.equals("applicant_base_info_sate", tag), tag, this);
        return new FormExpandableBinder(settings);
    }

    /**
     * Hides the keyboard before the section collapses or expands, so a focused field that is about
     * to be removed does not keep it open. Empty tags are ignored, and so is any toggle when no
     * state holder is being observed.
     */
    @Override
    public void onToggle(View view, String tag, boolean expand) {
        if (!TextUtils.isEmpty(tag) && applicantState != null) {
            KeyboardUtils.hideKeyboard(this);
            applicantState.toggleExpand(tag);
        }
    }

    /**
     * Birthday and expiry date keys open date pickers. Every other key waits for the picker data
     * requested here and then opens a number picker. loadPicker runs for every key, but its result
     * is observed only in that last case.
     */
    @MainThread
    @Override
    public void onPick(View view, String tag, String prefix, @NonNull String key) {
        LiveData<Resource<SinglePickerState>> pickerResource =
                viewModel.loadPicker(this, localId, prefix, key);
        if (TextUtils.equals(key, "birthday")) {
            showBirthdayPicker();
        } else if (TextUtils.equals(key, "expired_date")) {
            showExpiredDatePicker();
        } else {
            // The row's tag is passed as the dialog title and the key as the tag, matching the
            // parameter order of createPickerObserver.
            pickerResource.observe(this, createPickerObserver(prefix, key, tag, pickerResource));
        }
    }

    /**
     * A one-shot observer. Success with data opens the picker and an error shows a toast. Any
     * status other than LOADING removes every observer this fragment registered on that LiveData.
     */
    private Observer<Resource<SinglePickerState>> createPickerObserver(final String prefix, final String tag,
            final String title,
            final LiveData<Resource<SinglePickerState>> pickerResource) {
        return new Observer<Resource<SinglePickerState>>() {
            @Override
            public void onChanged(Resource<SinglePickerState> resource) {
                if (resource != null && resource.status == RequestState.SUCCESS) {
                    if (resource.data != null) {
                        SinglePickerState state = resource.data;
                        showPickerDialog(prefix, tag, title, state.getInitialPosition(),
                                state.getOptions());
                    }
                }

                if (resource != null && resource.status == RequestState.ERROR) {
                    ToastUtils.showToast(resource.message);
                }

                if (resource != null && resource.status != RequestState.LOADING) {
                    pickerResource.removeObservers(ApplicantInfoFragment.this);
                }
            }
        };
    }

    /**
     * The view model supplies the allowed range and the initial date. When it returns null, no
     * dialog opens. The chosen date goes to updateBirthday unchanged.
     */
    private void showBirthdayPicker() {
        Context context = getContext();
        if (context != null) {
            DatePickerState dateState = viewModel.buildBirthdayPicker(localId);
            if (dateState != null) {
                DialogUtils.showDatePicker(context, dateState.getMaxDate(), dateState.getMinDate(),
                        dateState.getYear(), dateState.getMonth(), dateState.getDay(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog datePicker, int year, int month,
                                    int day) {
                                viewModel.updateBirthday(localId, year, month, day);
                            }
                        });
            }
        }
    }

    /**
     * Works like the birthday picker, except that the range comes from buildExpiredDatePicker and
     * the result goes to updateExpiredDate.
     */
    private void showExpiredDatePicker() {
        Context context = getContext();
        if (context != null) {
            DatePickerState dateState = viewModel.buildExpiredDatePicker(localId);
            if (dateState != null) {
                DialogUtils.showDatePicker(context, dateState.getMaxDate(), dateState.getMinDate(),
                        dateState.getYear(), dateState.getMonth(), dateState.getDay(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog datePicker, int year, int month,
                                    int day) {
                                viewModel.updateExpiredDate(localId, year, month, day);
                            }
                        });
            }
        }
    }

    /**
     * The only option row built here is the family default address, so the selected code is always
     * "H" or "O".
     */
    @Override
    public void onSelected(View view, String tag, @NonNull OptionState data) {
        //only family contact needs handle default send address
        applicantState.updateDefaultAddressCode(data.getCode());
    }

    /**
     * Opens the identity upload screen and waits for its result. Only RESULT_OK with an
     * UploadIdentityState under "extra_data" is passed to applyIdentityOcr. Cancelled or empty
     * results are ignored.
     */
    @Override
    public void onClickOCR(View view) {
        RxActivityResult.on(this).startIntent(
                UploadIdentityActivity.createIntent(view.getContext(), 1, -1L, null))
                .subscribe(new io.reactivex.functions.Consumer<Result<ApplicantInfoFragment>>() {
            @Override
            public void accept(Result<ApplicantInfoFragment> result) {
                if (result != null && result.resultCode() == Activity.RESULT_OK && result.data() != null) {
                    Intent data = result.data();
                    UploadIdentityState uploadState =
                            data.getParcelableExtra("extra_data");
                    if (uploadState != null) {
                        timber.log.Timber.d("uploadIdentityState: %s", uploadState);
                        viewModel.applyIdentityOcr(localId, uploadState);
                    }
                }
            }
        });
    }

    /**
     * Submitting first runs the ID card expiry check. Success starts submitApplication, while an
     * error shows a blocking message dialog. The observer removes itself after either result and
     * ignores LOADING.
     */
    @Override
    public void onFirstClick(View view) {
        final LiveData<Resource<Ignore>> submitBefore = viewModel.checkIdCardExpiry();
        submitBefore.observe(this, new Observer<Resource<Ignore>>() {
            @Override
            public void onChanged(@Nullable Resource<Ignore> resource) {
                if (resource != null) {
                    if (resource.status == RequestState.SUCCESS) {
                        submitApplication();
                        submitBefore.removeObserver(this);
                    }
                    if (resource.status == RequestState.ERROR) {
                        showErrorDialog(resource.message);
                        submitBefore.removeObserver(this);
                    }
                }
            }
        });

    }

    /**
     * Saving shows a loading dialog while the status is LOADING and dismisses it on ERROR or
     * SUCCESS. A success still shows the server's result text even when isSuccess is false. Only a
     * successful save calls onSaved. The observer removes itself after ERROR or SUCCESS.
     */
    @Override
    public void onSecondClick(View view) {
        final LiveData<Resource<SaveApplicantResult>> saveResult = viewModel.saveApplicant(this);
        saveResult.observe(this, new Observer<Resource<SaveApplicantResult>>() {
            @Override
            public void onChanged(@Nullable Resource<SaveApplicantResult> resource) {
                if (resource != null) {
                    switch (resource.status) {
                        case ERROR: {
                            LoadingDialogUtils.dismissLoading();
                            ToastUtils.showToast(resource.message);
                            saveResult.removeObserver(this);
                            break;
                        }

                        case SUCCESS: {
                            LoadingDialogUtils.dismissLoading();
                            if (resource.data != null) {
                                SaveApplicantResult data = resource.data;
                                ToastUtils.showToast(data.result);
                                if (data.isSuccess()) {
                                    if (listener != null) {
                                        listener.onSaved();
                                    }
                                }
                            }
                            saveResult.removeObserver(this);
                            break;
                        }

                        case LOADING: {
                            if (getContext() != null) {
                                LoadingDialogUtils.showLoading(getContext(),
                                        ResourceUtils.getString(R.string.saving));
                            }
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Works like the save flow, with a different loading text. On a successful submit, it builds
     * the loan info from the returned application number, with null becoming empty, and passes it
     * to onSubmitted together with the view model's app and request ids. If the loan info is null,
     * the host is not told.
     */
    private void submitApplication() {
        final LiveData<Resource<SaveApplicantResult>> submitResult = viewModel.submitApplicant(this);
        submitResult.observe(this, new Observer<Resource<SaveApplicantResult>>() {
            @Override
            public void onChanged(@Nullable Resource<SaveApplicantResult> resource) {
                if (resource != null) {
                    switch (resource.status) {
                        case ERROR: {
                            LoadingDialogUtils.dismissLoading();
                            ToastUtils.showToast(resource.message);
                            submitResult.removeObserver(this);
                            break;
                        }

                        case SUCCESS: {
                            LoadingDialogUtils.dismissLoading();
                            if (resource.data != null) {
                                SaveApplicantResult data = resource.data;
                                ToastUtils.showToast(data.result);
                                if (data.isSuccess()) {
                                    if (listener != null) {
                                        int appId = viewModel.getAppId();
                                        long reqId = viewModel.getReqId();
                                        LoanApplyInfoState loanInfo =
                                                viewModel.buildLoanApplyInfo(
                                                        StringHelper.nullToEmpty(data.appNumber));
                                        if (loanInfo != null) {
                                            listener.onSubmitted(appId, reqId, loanInfo);
                                        }
                                    }
                                }
                            }
                            submitResult.removeObserver(this);
                            break;
                        }

                        case LOADING: {
                            if (getContext() != null) {
                                LoadingDialogUtils.showLoading(getContext(),
                                        ResourceUtils.getString(R.string.submitting));
                            }
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * A message dialog that cannot be dismissed by tapping outside it or pressing back. The
     * negative button text is set to empty, and the positive button only closes the dialog.
     */
    private void showErrorDialog(String msg) {
        DialogUtils.createMessageDialog(getContext(), msg)
                .negativeText("")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                            @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).cancelable(false).show();
    }

    /**
     * Opens the review dialog as a child of this fragment. When the view model returns no review
     * state, nothing is shown.
     */
    @Override
    public void onThirdClick(View view) {
        InformationReviewState reviewState = viewModel.buildInformationReview();
        if (reviewState != null) {
            InformationReviewViewModel.newInstance(reviewState)
                    .show(getChildFragmentManager());
        }
    }

    /**
     * Returns one shared listener. On the keyboard's done action, it hides the keyboard and moves
     * focus to the field's parent, so the field loses focus.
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
     * Attaches this fragment's adapter with a linear layout manager that has predictive item
     * animations turned off, the form's row decoration and a 16-row view cache.
     */
    public void setupRecyclerView(ViewLifecycleOwner<RecyclerView> lifecycleOwner) {
        lifecycleOwner.getView()
                .setLayoutManager(new LinearLayoutManager(lifecycleOwner.getView().getContext()) {
                    @Override
                    public boolean supportsPredictiveItemAnimations() {
                        return false;
                    }
                });
        lifecycleOwner.getView().addItemDecoration(new FormDecoration(lifecycleOwner.getView().getContext(), adapter));
        lifecycleOwner.getView().setItemViewCacheSize(16);
        lifecycleOwner.getView().swapAdapter(adapter, false);
        // When the user starts dragging the list, the keyboard is hidden and any focused field is
        // cleared, so a field that scrolls off screen does not keep focus.
        lifecycleOwner.getView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (recyclerView.getContext() instanceof Activity) {
                        KeyboardUtils.hideKeyboard((Activity) recyclerView.getContext());
                    }
                    View view = recyclerView.findFocus();
                    if (view != null) {
                        view.clearFocus();
                    }
                }
            }
        });
    }

    /**
     * Implemented by the host activity and picked up in onAttach. onSaved fires after a successful
     * save, and onSubmitted after a successful submit for which the view model could build the
     * loan info.
     */
    public interface ApplicantInfoListener {
        void onSaved();

        void onSubmitted(int appId, long reqId, LoanApplyInfoState loanInfo);
    }

}
