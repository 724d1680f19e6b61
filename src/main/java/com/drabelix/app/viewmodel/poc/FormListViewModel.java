/*
 * Abstract base that pages a list of forms of one type from UserRepository into LiveData, along
 * with a load status, a loading flag and an empty flag. The constructor seeds page 1 and an empty
 * list, asks the subclass for the form type, and starts the first load. nextPage and resetPage
 * move pageNumber, and loadForms reads it both to pick the page and to decide whether to clear the
 * list or append to it. loadPreRequest fetches the details of one form through LoanApiRepository
 * and swaps that form in the list, and hasCompletedForm reads the status label it writes. Both
 * request kinds observe on the main thread, where their callbacks write the LiveData.
 */
package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import io.reactivex.schedulers.Schedulers;

import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.entity.poc.Form;
import com.drabelix.app.model.entity.poc.FormResult;
import com.drabelix.app.model.entity.poc.PreRequestData;
import com.drabelix.app.repository.LoanApiRepository;
import com.drabelix.app.repository.UserRepository;
import com.drabelix.app.data.remote.PocApiProvider;
import com.drabelix.app.util.StringHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/*
 * 表单列表基类
 */
public abstract class FormListViewModel extends ViewModel {
    private static final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /* Request statuses */
    private MutableLiveData<RequestState> loadStatus = new MutableLiveData<>();
    /**
     * loadForms clears and appends to the List held here in place, so an observer that keeps the
     * reference sees those changes even without a new notification.
     */
    private MutableLiveData<List<Form>> forms = new MutableLiveData<>();

    /* List loading and pagination */
    private MutableLiveData<Integer> pageNumber = new MutableLiveData<>(); // Starting at 1
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private MutableLiveData<Boolean> empty = new MutableLiveData<>();

    /**
     * Holds only the latest loadPreRequest call, and each new call disposes the previous one, so
     * only the most recent pre-request can update the list.
     */
    private Disposable subscription;
    /**
     * Every loadForms subscription is added here rather than replacing an earlier one, so
     * overlapping page requests can all deliver; onCleared disposes them together.
     */
    private final CompositeDisposable formsDisposables = new CompositeDisposable();
    private UserRepository repository = null;
    private LoanApiRepository formRepository = new LoanApiRepository(PocApiProvider.getInstance());

    private int pageSize = 20;
    // 已加载的表单数不小于总数时为true
    private boolean lastPage = true;

    private Form.Type formType = null;

    /**
     * The LiveData values are seeded before loadForms runs because its callback reads pageNumber
     * and mutates the forms list. getFormType runs from this base constructor, before any subclass
     * field initialisers have run.
     */
    public FormListViewModel() {
        pageNumber.setValue(1);
        forms.setValue(new ArrayList<>());
        loading.setValue(true);
        empty.setValue(false);

        formType = getFormType();
        repository = UserRepository.getInstance();
        loadForms();
    }

    @Override protected void onCleared() {
        super.onCleared();
        // Disposing both stops pending callbacks from writing LiveData after the ViewModel is
        // cleared.
        DisposableUtils.dispose(subscription);
        formsDisposables.dispose();
    }

    public abstract Form.Type getFormType();

    /**
     * 查询预请求数据，并更新列表中对应的表单
     */
    public void loadPreRequest(final Long reqId) {
        DisposableUtils.dispose(subscription);
        subscription = this.formRepository
                .getPreRequestData(reqId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<PreRequestData>>() {
                    @Override public void accept(Resource<PreRequestData> resource) {
                        // Only a SUCCESS resource carrying data changes anything; LOADING, ERROR
                        // and null resources leave the list as it is.
                        if (resource != null && resource.status == RequestState.SUCCESS) {
                            PreRequestData preRequestData = resource.data;

                            if (preRequestData != null) {

                                List<Form> list = forms.getValue();

                                if (list != null) {
                                    String finProductName = "";
                                    String customerName = "";
                                    String downPaymentPct = "";
                                    String finAmt = "";
                                    String finTerm = "";
                                    String returnStatus = "";

                                    // The status code is turned into a display label: "03" gives
                                    // 已完成, "02" gives 未完成, and any other code or null leaves an
                                    // empty label. hasCompletedForm later matches on this label,
                                    // not on the code.
                                    if (StringHelper.equalsNonNull(
                                            preRequestData.preStatusCode, "03")) {
                                        returnStatus = "已完成";
                                    } else if (StringHelper.equalsNonNull(
                                            preRequestData.preStatusCode, "02")) {
                                        returnStatus = "未完成";
                                    }

                                    // Missing customer or loan info leaves the related fields as
                                    // empty strings rather than null, and numeric loan values
                                    // become text through String.valueOf.
                                    if (preRequestData.customerInfo != null) {
                                        customerName = StringHelper.nullToEmpty(
                                                preRequestData.customerInfo.customerName);
                                    }

                                    if (preRequestData.loanInfo != null) {
                                        finProductName = StringHelper.nullToEmpty(
                                                preRequestData.loanInfo.finProductName);

                                        if (preRequestData.loanInfo.downPaymentPct != null) {
                                            downPaymentPct = String.valueOf(preRequestData.loanInfo.downPaymentPct);
                                        }

                                        if (preRequestData.loanInfo.finTerm != null) {
                                            finTerm = String.valueOf(
                                                    preRequestData.loanInfo.finTerm);
                                        }

                                        if (preRequestData.loanInfo.loanPaymentAmt != null) {
                                            finAmt = String.valueOf(
                                                    preRequestData.loanInfo.loanPaymentAmt);
                                        }
                                    }

                                    // A new list and new Form objects are built so observers
                                    // receive a different list instance. Any Form field not
                                    // assigned below keeps whatever new Form() gives it. This
                                    // chain observes on the main thread, so setValue at the end
                                    // runs there.
                                    List<Form> newList = new ArrayList<>();

                                    for (Form form : list) {
                                        // Every form whose reqId equals the requested one is
                                        // replaced; all other forms keep their original instance.
                                        if (Objects.equals(form.reqId, reqId)) {
                                            // lastUpdateDateFormat and the app fields are copied
                                            // from the old form, while the customer, product, loan
                                            // and status fields come from the response.
                                            Form newForm = new Form();
                                            newForm.reqId = reqId;
                                            newForm.customerName = customerName;
                                            newForm.finProductName = finProductName;
                                            newForm.lastUpdateDateFormat = form.lastUpdateDateFormat;
                                            newForm.downPaymentPct = downPaymentPct;
                                            newForm.finTerm = finTerm;
                                            newForm.finAmt = finAmt;
                                            newForm.preStatusCode = returnStatus;
                                            newForm.appId = form.appId;
                                            newForm.appDate = form.appDate;
                                            newForm.appLastUpdateDate = form.appLastUpdateDate;
                                            newForm.appNumber = form.appNumber;
                                            newForm.createName = form.createName;
                                            newForm.dlrName = form.dlrName;

                                            // 替换为更新后的表单
                                            newList.add(newForm);
                                        } else {
                                            newList.add(form);
                                        }
                                    }

                                    // 通知
                                    forms.setValue(newList);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 是否包含指定ID的表单&&是否为已完成
     * @param reqId 表单ID
     * @return 存在并且已完成
     */
    public boolean hasCompletedForm(long reqId) {
        // Scans the current list and returns false when it is null or empty. A match needs both
        // the id and the label 已完成, which loadPreRequest writes for status code "03".
        List<Form> list = forms.getValue();

        if (list != null) {
            for (Form form : list) {
                if (form.reqId == reqId && StringHelper.equalsNonNull(form.preStatusCode, "已完成")) {
                    return true;
                }
            }
        }

        return false;
    }

    public void loadForms() {
        timber.log.Timber.d("page:" + String.valueOf(pageNumber.getValue()), new Object[0]);

        // The page is read from pageNumber when this call is made, so callers move the page with
        // nextPage or resetPage before calling.
        formsDisposables.add(repository
                .getForm(pageNumber.getValue(), pageSize, formType.getCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<FormResult>>() {
                    @Override
                    public void accept(Resource<FormResult> result) {

                        // Every status, LOADING included, is published to loadStatus; only SUCCESS
                        // and ERROR change the list and the flags.
                        loadStatus.setValue(result.status);

                        if (result.status == RequestState.SUCCESS) {

                            // A successful page 1 clears the existing list in place before
                            // appending, so a reload after resetPage replaces the rows instead of
                            // duplicating them.
                            if (pageNumber.getValue() == 1) {
                                forms.getValue().clear();
                            }

                            // Only the inner rows of the first entry of appTablePageDTO.rows are
                            // appended. A missing or empty page skips this block, but the loading
                            // and empty flags below still update.
                            if (result.data != null &&
                                    result.data.appTablePageDTO != null &&
                                    result.data.appTablePageDTO.rows != null &&
                                    result.data.appTablePageDTO.rows.size() > 0) {

                                // 解析表单列表数据
                                forms.getValue().addAll(result.data.appTablePageDTO.rows.get(0).rows);

                                // Example: with totalElements 45 and pageSize 20, the list holds
                                // 20, 40 and 45 forms after pages 1 to 3, so lastPage is false,
                                // false and then true.
                                lastPage = result.data.appTablePageDTO.totalElements <= forms.getValue().size();
                                // Dispatch
                                forms.setValue(forms.getValue());
                            }

                            loading.setValue(false);

                            if (forms.getValue().size() == 0) {
                                empty.setValue(true);
                            } else {
                                empty.setValue(false);
                            }

                        } else if (result.status == RequestState.ERROR) {

                            loading.setValue(false);

                            List<Form> list = forms.getValue();

                            empty.setValue(list == null || list.size() == 0);

                            // Undoes the increment made by nextPage, so the next nextPage asks for
                            // the failed page again; page 1 stays at 1.
                            if (pageNumber.getValue() > 1) {
                                pageNumber.setValue(pageNumber.getValue() - 1);
                            }
                        }
                    }
                }));
    }

    /**
     * Returns true until a successful page with rows sets lastPage, because the field starts as
     * true.
     */
    public boolean isLastPage() {
        return lastPage;
    }

    /**
     * pageNumber is advanced before the load and is stepped back if that load fails.
     */
    public void nextPage() {
        pageNumber.setValue(pageNumber.getValue() + 1);
        loadForms();
    }

    public LiveData<RequestState> getLoadStatus() {
        return loadStatus;
    }

    public LiveData<List<Form>> getForms() {
        return forms;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<Boolean> getEmpty() {
        return empty;
    }

    /**
     * Only resets the counter and sends no request. loadForms must be called afterwards, and its
     * page-1 success clears the old list.
     */
    public void resetPage() {
        pageNumber.setValue(1);
    }

}
