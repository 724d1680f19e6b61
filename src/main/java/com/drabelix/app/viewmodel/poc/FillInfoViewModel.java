/*
 * Drives a form that collects a name, an identity number, a phone number and an optional bank
 * card. FillInfoLiveData holds the editable values. The constructor can fill them from a stored
 * record fetched by id, and refresh copies them into four LiveData objects, one per field.
 * verifyIdentity and submitAuth first validate the input with checkInput and then send the phone
 * number, plus the bank card for submitAuth, to the repository. They report progress through a
 * shared resultData, and the shared loading flag makes a second call return the request already
 * running instead of starting a new one. checkEpboc looks up the record by identity number and
 * reports an existing authorization that is close to expiry.
 */
package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.text.TextUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import com.drabelix.app.R;
import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.diff.IdCardParser;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.entity.base.ApiResult;
import com.drabelix.app.model.entity.base.Ignore;
import com.drabelix.app.model.entity.epboc.EpbocDetailResult;
import com.drabelix.app.model.entity.epboc.EpbocEntity;
import com.drabelix.app.model.ui.live.FillInfoLiveData;
import com.drabelix.app.model.ui.state.CheckResultState;
import com.drabelix.app.model.ui.state.CommonResultState;
import com.drabelix.app.repository.EpbocRepository;
import com.drabelix.app.repository.RepositoryHolder;
import com.drabelix.app.data.remote.ServiceFactory;
import com.drabelix.app.util.StringHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public class FillInfoViewModel extends ViewModel {
    /**
     * Holds the current form values. The setters update only this object; the four per-field
     * LiveData below change only when refresh runs.
     */
    private final FillInfoLiveData liveData;
    private final MutableLiveData<String> nameData = new MutableLiveData<>();
    private final MutableLiveData<String> identityNumData = new MutableLiveData<>();
    private final MutableLiveData<String> phoneData = new MutableLiveData<>();
    private final MutableLiveData<String> bankCardData = new MutableLiveData<>();
    /**
     * Used only by checkInput, where it decides whether an empty bank card is rejected.
     */
    private final boolean bankCardRequired;
    private final RepositoryHolder repositoryHolder = RepositoryHolder.of(ServiceFactory.create());
    private final EpbocRepository epbocRepository = EpbocRepository.getInstance();
    private Disposable applyDisposable = null;
    private Disposable bindDisposable = null;
    private Disposable detailDisposable = null;
    private Disposable expiredDisposable = null;
    private MutableLiveData<Resource<Boolean>> applyResult = null;
    /**
     * Result channel shared by verifyIdentity and submitAuth. It is replaced on each new call
     * unless a request is still loading.
     */
    private MutableLiveData<Resource<String>> resultData = null;
    /**
     * Set to true when a request is sent. It is cleared when a final result arrives or an input
     * check fails, and while it is true both submit methods return the existing resultData.
     */
    private boolean loading = false;

    public FillInfoViewModel(String name,
                             String identity,
                             boolean bankCardRequired,
                             long epbocId) {
        this.liveData = new FillInfoLiveData(name, identity);
        this.bankCardRequired = bankCardRequired;
        // loadDetail runs asynchronously, so refresh first publishes the values passed to the
        // constructor; loadDetail refreshes again when its data arrives.
        loadDetail(epbocId);
        refresh();
    }

    private void loadDetail(long epbocId) {
        // An id of -1 means there is no stored record, and the form keeps the constructor values.
        if (epbocId != -1) {
            DisposableUtils.dispose(detailDisposable);
            detailDisposable = epbocRepository.getEpbocDetailById(epbocId)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Resource<EpbocDetailResult>>() {
                        @Override
                        public void accept(Resource<EpbocDetailResult> result) {
                            // Fields are overwritten only when the request succeeds and the
                            // payload also reports success; loading and error values leave the
                            // form unchanged.
                            if (result.status == RequestState.SUCCESS && result.data.isSuccess()) {
                                EpbocEntity epboc = result.data.epboc;
                                setName(StringHelper.nullToEmpty(epboc.getFullName()));
                                setIdentityNum(StringHelper.nullToEmpty(epboc.getIdcardNumber()));
                                setPhone(StringHelper.nullToEmpty(epboc.getMobileNumber()));
                                setBankCard(StringHelper.nullToEmpty(epboc.getBankCardNumber()));
                                // Needed because the setters above update only liveData, not the
                                // per-field LiveData that observers watch.
                                refresh();
                            }
                        }
                    });
        }
    }

    /**
     * Turns three known server error codes into user messages asking the user to correct the
     * identity number, the name or the phone number. Any other message, including null, is
     * returned unchanged.
     */
    private String translateError(String errorMsg) {
        if (TextUtils.equals(errorMsg, "bad identity")) {
            errorMsg = "身份证号码校验失败，请修改";
        } else if (TextUtils.equals(errorMsg, "bad name")) {
            errorMsg = "姓名校验失败，请修改";
        } else if (TextUtils.equals(errorMsg, "bad mobile")) {
            errorMsg = "手机号校验失败，请修改";
        }
        return errorMsg;
    }

    /**
     * Runs the checks in a fixed order and returns only the first failure. For example, an empty
     * name together with a bad phone number yields only the name message. Each failure resets
     * loading so that a later call is not blocked.
     */
    private CheckResultState<Ignore> checkInput() {
        String name = liveData.getState().getName();
        String identity = liveData.getState().getIdentityNum();
        String phone = liveData.getState().getPhone();
        if (TextUtils.isEmpty(name)) {
            loading = false;
            return CheckResultState.fail("请输入姓名");
        } else if (TextUtils.isEmpty(identity)) {
            loading = false;
            return CheckResultState.fail("请输入身份证号码");
        } else if (!IdCardParser.parse(identity).valid) {
            loading = false;
            return CheckResultState.fail("请输入正确的身份证号码");
        } else if (TextUtils.isEmpty(phone)) {
            loading = false;
            return CheckResultState.fail("请输入手机号码");
        } else if (!PHONE_PATTERN.matcher(phone).matches()) {
            loading = false;
            return CheckResultState.fail("请输入正确的手机号码");
        } else if (bankCardRequired && TextUtils.isEmpty(liveData.getState().getBankCard())) {
            loading = false;
            return CheckResultState.fail("请输入银行卡号");
        }
        return CheckResultState.success(Ignore.SIGNAL);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposes all four subscriptions so that no callback writes to LiveData after the
        // ViewModel is cleared.
        DisposableUtils.dispose(applyDisposable, bindDisposable, detailDisposable, expiredDisposable);
    }

    public void setName(String name) {
        liveData.updateName(name);
    }

    public void setIdentityNum(String identity) {
        this.liveData.updateIdentityNum(identity);
    }

    public void setPhone(String phone) {
        liveData.updatePhone(phone);
    }

    public FillInfoLiveData getState() {
        return liveData;
    }

    public void setBankCard(String bankCard) {
        liveData.updateBankCard(bankCard);
    }

    /**
     * Anchored at both ends, so extra spaces or characters make the whole number fail.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[0-9]{10}$");

    /**
     * Validates the form and then sends only the phone number for the given record. The returned
     * LiveData emits loading and then a success or error message.
     */
    public LiveData<Resource<String>> verifyIdentity(LifecycleOwner owner, long epbocId) {
        if (resultData != null) {
            // A request is still running, so the same LiveData is returned for the caller to
            // observe again and no second request is sent.
            if (loading) {
                return resultData;
            }
            // Removes the owner's observers from the finished result before a new LiveData
            // replaces it.
            resultData.removeObservers(owner);
        }
        resultData = new MutableLiveData<>();
        CheckResultState<Ignore> ret = checkInput();
        if (!ret.isSuccess) {
            // The validation error is set before returning, so an observer attached afterwards
            // still receives it as the current value.
            resultData.setValue(Resource.errorMessage(ret.message));
            resultData.removeObservers(owner);
            return resultData;
        }
        String phone = liveData.getState().getPhone();
        loading = true;
        // Disposes any earlier update so that its callbacks cannot write into the new resultData.
        DisposableUtils.dispose(applyDisposable);
        applyDisposable = epbocRepository.updateEpbocField(epbocId, phone).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Resource<ApiResult>>() {
            @Override
            public void accept(Resource<ApiResult> resource) {
                if (resource != null) {
                    switch (resource.status) {
                        case LOADING:
                            resultData.setValue(Resource.loading());
                            break;
                        case SUCCESS:
                            // A response that arrives but is refused by the server becomes an
                            // error that carries the server's own message.
                            if (resource.data.isSuccess()) {
                                resultData.setValue(Resource.success(resource.data.message));
                                resultData.removeObservers(owner);
                            } else {
                                resultData.setValue(Resource.errorMessage(resource.data.message));
                                resultData.removeObservers(owner);
                            }
                            loading = false;
                            break;
                        case ERROR:
                            // Request failures go through translateError so that known codes reach
                            // the user as readable messages.
                            resultData.setValue(Resource.errorMessage(translateError(resource.message)));
                            resultData.removeObservers(owner);
                            loading = false;
                            break;
                    }
                }
            }
        });
        return resultData;
    }

    /**
     * Works like verifyIdentity but also sends the bank card. Because it shares resultData,
     * loading and applyDisposable with verifyIdentity, a verify call still in progress makes this
     * call return that call's LiveData.
     */
    public LiveData<Resource<String>> submitAuth(LifecycleOwner owner, long epbocId) {
        if (resultData != null) {
            if (loading) {
                return resultData;
            }
            resultData.removeObservers(owner);
        }
        resultData = new MutableLiveData<>();
        CheckResultState<Ignore> ret = checkInput();
        if (!ret.isSuccess) {
            resultData.setValue(Resource.errorMessage(ret.message));
            resultData.removeObservers(owner);
            return resultData;
        }
        String phone = liveData.getState().getPhone();
        String bank = liveData.getState().getBankCard();
        loading = true;
        DisposableUtils.dispose(applyDisposable);
        // The same status handling as in verifyIdentity, applied to the combined bank card and
        // phone update.
        applyDisposable = epbocRepository.updateEpbocFields(epbocId, bank, phone).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Resource<ApiResult>>() {
            @Override
            public void accept(Resource<ApiResult> resource) {
                if (resource != null) {
                    switch (resource.status) {
                        case LOADING:
                            resultData.setValue(Resource.loading());
                            break;
                        case SUCCESS:
                            if (resource.data.isSuccess()) {
                                resultData.setValue(Resource.success(resource.data.message));
                                resultData.removeObservers(owner);
                            } else {
                                resultData.setValue(Resource.errorMessage(resource.data.message));
                                resultData.removeObservers(owner);
                            }
                            loading = false;
                            break;
                        case ERROR:
                            resultData.setValue(Resource.errorMessage(translateError(resource.message)));
                            resultData.removeObservers(owner);
                            loading = false;
                            break;
                    }
                }
            }
        });
        return resultData;
    }

    /**
     * Copies every field from liveData into its own LiveData. Callers must run it after the
     * setters for observers of those fields to see the change.
     */
    public void refresh() {
        nameData.setValue(liveData.getState().getName());
        identityNumData.setValue(liveData.getState().getIdentityNum());
        phoneData.setValue(liveData.getState().getPhone());
        bankCardData.setValue(liveData.getState().getBankCard());
    }

    /**
     * Looks up the record by identityNumData, which is the value from the last refresh and not
     * necessarily the latest typed value. The result is success when there is no usable record, or
     * when the authorization or the identity card has already expired. It is a failure when the
     * request fails. Loading values emit nothing.
     */
    public LiveData<CommonResultState> checkEpboc() {
        final MutableLiveData<CommonResultState> result = new MutableLiveData<>();
        DisposableUtils.dispose(expiredDisposable);
        // Disposing the previous check means that only the LiveData from the latest call receives
        // a value.
        expiredDisposable = epbocRepository.getEpbocDetail(identityNumData.getValue())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<EpbocDetailResult>>() {
                    @Override
                    public void accept(Resource<EpbocDetailResult> epbocDetailResultResource) throws ParseException {
                        if (epbocDetailResultResource.status == RequestState.SUCCESS) {
                            if (!epbocDetailResultResource.data.isSuccess() || epbocDetailResultResource.data.epboc == null) {
                                result.setValue(CommonResultState.success());
                                return;
                            }
                            boolean idCardAvailable = true;
                            // When the never-expires flag is 1, the variable becomes false, and
                            // the next check then treats the identity card as valid without
                            // reading its expiry date.
                            if (epbocDetailResultResource.data.epboc.getIdCardNeverExpired() != null &&
                                    epbocDetailResultResource.data.epboc.getIdCardNeverExpired() == 1) {
                                idCardAvailable = false;
                            }
                            String epbocExpiredDate = epbocDetailResultResource.data.epboc.getEpbocExpiredDate();
                            String idExpiredDate = epbocDetailResultResource.data.epboc.getExpiredDate();
                            // A time of 23:59:59 is appended to each date, so a date equal to
                            // today still counts as valid until the end of the day. A null date
                            // counts as expired. A date that cannot be parsed throws out of
                            // accept, and result receives no value.
                            boolean epbocAvailable = epbocExpiredDate != null && new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(epbocExpiredDate + " 23:59:59").getTime() > System.currentTimeMillis();
                            boolean identityCardAvailable = !idCardAvailable || idExpiredDate != null && new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(idExpiredDate + " 23:59:59").getTime() > System.currentTimeMillis();
                            // A record that is already unusable is not reported as close to
                            // expiry, so the caller may go on and create a new one.
                            if (!epbocAvailable || !identityCardAvailable) {
                                result.setValue(CommonResultState.success());
                                return;
                            }
                            // A still valid authorization that expires within 90 days is reported as a failure
                            if (epbocDetailResultResource.data.epboc.getEpbocExpiredRemain() != null && epbocDetailResultResource.data.epboc.getEpbocExpiredRemain() <= 90) {
                                // Clears loading so that a later verifyIdentity or submitAuth is
                                // not blocked after this check fails.
                                loading = false;
                                result.setValue(CommonResultState.fail(ResourceUtils.getString2(R.string.has_complete_epboc_near_three_months, epbocDetailResultResource.data.epboc.getEpbocExpiredDate())));
                            } else {
                                result.setValue(CommonResultState.success());
                            }
                        } else if (epbocDetailResultResource.status == RequestState.ERROR) {
                            loading = false;
                            result.setValue(CommonResultState.fail(epbocDetailResultResource.message));
                        }
                    }
                }, RxJavaPlugins.getErrorHandler());
        return result;
    }

    public MutableLiveData<String> getNameData() {
        return nameData;
    }

    public MutableLiveData<String> getIdentityNumData() {
        return identityNumData;
    }

    public MutableLiveData<String> getPhoneData() {
        return phoneData;
    }

    public MutableLiveData<String> getBankCardData() {
        return bankCardData;
    }

    /**
     * Updates only the displayed LiveData, not liveData, so checkInput and submitAuth do not see
     * this value.
     */
    public void setBankCardData(String string) {
        bankCardData.setValue(string);
    }

    /**
     * Needed because the ViewModel takes constructor arguments. create ignores modelClass and
     * returns a FillInfoViewModel with the stored arguments.
     */
    public static class FillInfoFactory extends ViewModelProvider.NewInstanceFactory {
        private final String name;
        private final String identityNum;
        private final boolean bankCardRequired;
        private final long epbocId;

        public FillInfoFactory(String name,
                               String identity,
                               boolean bankCardRequired, long epbocId) {
            this.name = name;
            this.identityNum = identity;
            this.bankCardRequired = bankCardRequired;
            this.epbocId = epbocId;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            return (T) new FillInfoViewModel(name, identityNum, bankCardRequired, epbocId);
        }
    }

}
