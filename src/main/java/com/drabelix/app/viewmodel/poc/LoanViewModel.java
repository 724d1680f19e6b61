/*
 * Holds the state of one loan application screen and drives two network flows from it: submitting
 * the application and producing a contract PDF. setLoanInfo and updateInputContent write into the
 * shared LoanStateLiveData. Both flows read the app id, request id and car info from it, so
 * setLoanInfo must have set non-negative ids before either flow passes isRequestValid. Each flow
 * returns a fresh LiveData per call and keeps one Disposable, so a new call cancels the previous
 * request; the caller's observers are removed after most final results. onCleared disposes both
 * pending requests.
 */
package com.drabelix.app.viewmodel.poc;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import com.drabelix.app.diff.DisposableUtils;
import com.drabelix.app.http.RequestState;
import com.drabelix.app.http.Resource;
import com.drabelix.app.model.entity.base.CommonResult;
import com.drabelix.app.model.entity.poc.AppFinInfoData;
import com.drabelix.app.model.entity.poc.DownloadContractParam;
import com.drabelix.app.model.ui.live.LoanStateLiveData;
import com.drabelix.app.model.ui.state.CheckResultState;
import com.drabelix.app.model.ui.state.LoanApplyInfoState;
import com.drabelix.app.model.ui.state.LoanCarInfoState;
import com.drabelix.app.model.ui.state.LoanState;
import com.drabelix.app.repository.LoanApiRepository;
import com.drabelix.app.data.remote.PocApiProvider;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class LoanViewModel extends ViewModel {
    /**
     * submitDisposable and downloadDisposable each hold only the latest request of their flow;
     * starting a new one disposes the old one.
     */
    private Disposable submitDisposable;
    private Disposable downloadDisposable;

    private final LoanStateLiveData loanState;
    /**
     * Per-tag LiveData created lazily by getInputState; it is kept apart from loanState, which
     * updateInputContent writes to instead.
     */
    private final HashMap<String, MutableLiveData<String>> inputTagLiveData;
    private final LoanApiRepository repository;

    /**
     * Replaced by a new instance on each submitApplication call; the consumer reads this field
     * when a value arrives, so results go to the instance of the latest call.
     */
    private MutableLiveData<Resource<CommonResult>> appResult;
    private MutableLiveData<Resource<DownloadContractParam>> contractResult;

    public LoanViewModel() {
        this.loanState = new LoanStateLiveData();
        this.inputTagLiveData = new HashMap<>();
        repository = new LoanApiRepository(PocApiProvider.getInstance());
    }

    /**
     * Sends the app id with the engine number, frame number and licence number from the car info,
     * and relays every non-null Resource to the returned LiveData. A value set before the caller
     * observes is still delivered to it as the latest value.
     */
    public LiveData<Resource<CommonResult>> submitApplication(final LifecycleOwner owner) {
        // Detaches the owner from the previous call's LiveData so it does not keep listening to a
        // result that will no longer be updated.
        if (appResult != null) {
            appResult.removeObservers(owner);
        }
        appResult = new MutableLiveData<>();
        // With appId or reqId at -1 or below nothing is sent; the error is stored before
        // returning, so an observer added afterwards still receives it.
        if (!isRequestValid()) {
            appResult.setValue(Resource.<CommonResult>errorMessage("保存失败，申请信息无效"));
            appResult.removeObservers(owner);
            return appResult;
        }
        final LoanCarInfoState state = loanState.getState().getLoanCarInfoState();

        // Cancels any submit still in flight so two responses cannot interleave on appResult.
        DisposableUtils.dispose(submitDisposable);
        submitDisposable = repository.getCommonResultByType(loanState.getState().getAppId(),
                state.getEngineNum(), state.getVehicleFrameNum(),
                state.getLicenseNum())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Resource<CommonResult>>() {
                    @Override
                    public void accept(Resource<CommonResult> o) {
                        if (o != null) {
                            appResult.setValue(o);
                            // LOADING is intermediate; on the first SUCCESS or ERROR the owner's
                            // observers are removed after the value is delivered, so each call
                            // ends with one final result.
                            if (o.status != RequestState.LOADING) {
                                appResult.removeObservers(owner);
                            }
                        }
                    }
                });
        return appResult;
    }

    /**
     * Returns one LiveData per tag, created on first request and seeded with an empty string;
     * later calls with the same tag return that same instance, so all observers of a tag share its
     * value.
     */
    public MutableLiveData<String> getInputState(String inputTag) {
        MutableLiveData<String> liveData;
        if (!inputTagLiveData.containsKey(inputTag)) {
            liveData = new MutableLiveData<>();
            liveData.setValue("");
            inputTagLiveData.put(inputTag, liveData);
        } else {
            liveData = inputTagLiveData.get(inputTag);
        }
        return liveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops both the submit and download streams so their consumers no longer write to
        // LiveData once the ViewModel is cleared.
        DisposableUtils.disposeAll(submitDisposable, downloadDisposable);
    }

    /**
     * Copies the current LoanState through its builder and overrides only the ids and apply info,
     * so car info and other fields entered earlier are kept.
     */
    public void setLoanInfo(int appId, long reqId, LoanApplyInfoState loanApplyInfoState) {
        loanState.setValue(LoanState.newBuilder(loanState.getState())
                .setAppId(appId).setReqId(reqId)
                .setLoanApplyInfoState(loanApplyInfoState)
                .build());
    }

    public void updateInputContent(String inputTag, String content) {
        loanState.updateInputContentByTag(inputTag, content);
    }

    /**
     * Validates the ids, checks the entered content, then fetches the finance info by reqId. Only
     * when that info reports approval passed does it download the preview body and write it into
     * the public Downloads directory. The returned LiveData shows loading, then either a
     * DownloadContractParam with the file's Uri and name or an error message.
     */
    public LiveData<Resource<DownloadContractParam>> downloadContract(final LifecycleOwner owner) {
        if (contractResult != null) {
            contractResult.removeObservers(owner);
        }
        contractResult = new MutableLiveData<>();
        if (!isRequestValid()) {
            contractResult.setValue(Resource.<DownloadContractParam>errorMessage("打印合同失败，申请信息无效"));
            contractResult.removeObservers(owner);
            return contractResult;
        }
        // checkContent runs before any request; on failure its message is shown as is and no
        // request is made.
        CheckResultState checkResultState = loanState.getState().checkContent();
        if (!checkResultState.isSuccess) {
            contractResult.setValue(Resource.<DownloadContractParam>errorMessage(checkResultState.message));
            return contractResult;
        } else {
            contractResult.setValue(Resource.<DownloadContractParam>loading());
        }
        // The file is named after the apply info's br number, e.g. a br number of A12 gives
        // A12.pdf, so a later download for the same number overwrites the same file.
        final String fileName = loanState.getState().getLoanApplyInfoState().getBrNum() + ".pdf";
        final Uri uri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName));
        final LoanCarInfoState carInfo = loanState.getState().getLoanCarInfoState();

        DisposableUtils.dispose(downloadDisposable);
        downloadDisposable = repository.getAppFinInfoData(loanState.getState().getReqId())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Resource<AppFinInfoData>, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(Resource<AppFinInfoData> appFinInfoDataResource) {
                        // Only a SUCCESS with data or an ERROR decides the outcome; LOADING falls
                        // through to Observable.empty() and emits nothing, leaving the earlier
                        // loading value in place.
                        if (appFinInfoDataResource.status == RequestState.SUCCESS && appFinInfoDataResource.data != null) {
                            // When approval has not passed, appStatusCode selects which fixed
                            // message is shown and the flow ends with an empty source; codes not
                            // listed fall to the final else.
                            if (appFinInfoDataResource.data.isApprovalPass()) {
                                // The preview request is subscribed on the io scheduler, so its
                                // body reaches doOnNext off the main thread and the file write
                                // below runs there.
                                return repository.getPreviewResult(loanState.getState().getAppId(), carInfo.getEngineNum(),
                                        carInfo.getVehicleFrameNum(), carInfo.getLicenseNum()).toObservable()
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io());
                            } else if (TextUtils.equals(appFinInfoDataResource.data.appStatusCode, "10")) {
                                contractResult.setValue(Resource.<DownloadContractParam>errorMessage("当前申请单审批已拒绝，无法打印合同"));
                                contractResult.removeObservers(owner);
                            } else if (TextUtils.equals(appFinInfoDataResource.data.appStatusCode, "11")) {
                                contractResult.setValue(Resource.<DownloadContractParam>errorMessage("当前申请单审批已取消，无法打印合同"));
                                contractResult.removeObservers(owner);
                            } else if (TextUtils.equals(appFinInfoDataResource.data.appStatusCode, "12")) {
                                contractResult.setValue(Resource.<DownloadContractParam>errorMessage("当前申请单审批错误，无法打印合同"));
                                contractResult.removeObservers(owner);
                            } else if (TextUtils.equals(appFinInfoDataResource.data.appStatusCode, "14")) {
                                contractResult.setValue(Resource.<DownloadContractParam>errorMessage("当前申请单审批失效，无法打印合同"));
                                contractResult.removeObservers(owner);
                            } else if (TextUtils.equals(appFinInfoDataResource.data.appStatusCode, "15")) {
                                contractResult.setValue(Resource.<DownloadContractParam>errorMessage("当前申请单审批已取消(撤单)，无法打印合同"));
                                contractResult.removeObservers(owner);
                            } else {
                                contractResult.setValue(Resource.<DownloadContractParam>errorMessage("当前申请单未经过审批，无法打印合同"));
                                contractResult.removeObservers(owner);
                            }
                        } else if (appFinInfoDataResource.status == RequestState.ERROR) {
                            contractResult.setValue(Resource.<DownloadContractParam>errorMessage(appFinInfoDataResource.message));
                            contractResult.removeObservers(owner);
                        }
                        return Observable.empty();
                    }
                })
                .doOnNext(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody arg0) {
                        // Any earlier file with the same name is deleted first, then the body is
                        // copied in 4096-byte chunks until read returns -1; both streams are
                        // closed in finally even when a read or write throws.
                        File futureStudioIconFile = new File(uri.getPath());
                        try {
                            if (futureStudioIconFile.exists()) {
                                futureStudioIconFile.delete();
                            }
                            InputStream inputStream = null;
                            FileOutputStream outputStream = null;
                            try {
                                byte[] fileReader = new byte[4096];

                                long fileSize = arg0.contentLength();
                                long fileSizeDownloaded = 0;

                                inputStream = arg0.byteStream();
                                outputStream = new FileOutputStream(futureStudioIconFile);

                                while (true) {
                                    int read = inputStream.read(fileReader);

                                    if (read == -1) {
                                        break;
                                    }

                                    outputStream.write(fileReader, 0, read);

                                    fileSizeDownloaded += read;
                                }

                                outputStream.flush();
                            } catch (IOException e) {
                                throw e;
                            } finally {
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                                if (outputStream != null) {
                                    outputStream.close();
                                }
                            }
                        } catch (IOException e) {
                            // This accept override declares no checked exceptions, so the
                            // IOException is wrapped; the stream then fails and the error consumer
                            // shows its message.
                            throw new RuntimeException(e.getMessage(), e);
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ResponseBody, DownloadContractParam>() {
                    @Override
                    public DownloadContractParam apply(ResponseBody arg0) {
                        // The body itself is not read here; the map only turns a finished write
                        // into the Uri and file name carried by the success value.
                        return DownloadContractParam.newBuilder()
                                .setDestinationUri(uri)
                                .setFileName(fileName)
                                .build();
                    }
                })
                .subscribe(new Consumer<DownloadContractParam>() {
                    @Override
                    public void accept(DownloadContractParam param) {
                        contractResult.setValue(Resource.success(param));
                        contractResult.removeObservers(owner);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Network, parse and file errors all end here, and the throwable's message
                        // becomes the error text.
                        contractResult.setValue(Resource.<DownloadContractParam>errorMessage(throwable.getMessage()));
                        contractResult.removeObservers(owner);
                    }
                });

        return contractResult;
    }

    /**
     * Passes for any pair of ids of 0 or more, e.g. appId 0 with reqId 5 passes, while -1 in
     * either id fails.
     */
    public boolean isRequestValid() {
        return loanState.getState().getAppId() > -1 && loanState.getState().getReqId() > -1;
    }

    public LoanStateLiveData getState() {
        return loanState;
    }
}
