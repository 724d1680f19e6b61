/*
 * Runs a one-shot ID card recognition on an image file once a bound recognition service connects,
 * and reports progress and the parsed fields through a Callback. onServiceConnected stores the
 * binder and starts an Rx chain: onStart fires as the chain is subscribed, recognize runs off the
 * main thread, and the resulting OCRResultState is handed to onResult on the main thread.
 * recognize reads parallel label and value arrays from the service result and routes known labels
 * to OCRResultState.Builder setters. onServiceDisconnected clears the binder and disposes the
 * chain, and recognize returns an empty state when it finds no binder.
 */
package com.drabelix.app.widget;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import com.drabelix.app.model.ui.state.OCRResultState;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.util.ValidityDates;

import java.io.File;
import java.util.concurrent.TimeUnit;

import kernal.idcard.android.RecogService;
import kernal.idcard.android.e_2;

public class IdCardRecognizer implements ServiceConnection {
    /**
     * The absolute path of this file is what the recognition request carries.
     */
    public final File imageFile;
    private Callback callback;
    /**
     * Written on connect and cleared on disconnect. It is read from the worker thread inside
     * recognize.
     */
    private RecogService.a_2 service;
    /**
     * Kept so onServiceDisconnected can cancel a recognition that is still pending.
     */
    private io.reactivex.disposables.Disposable subscription;

    public IdCardRecognizer(File imageFile, Callback callback) {
        this.imageFile = imageFile;
        this.callback = callback;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast throws ClassCastException if the bound service returns any other binder type.
        service = (RecogService.a_2) iBinder;
        // The zero-delay timer emits one Long. It only triggers the chain and moves the work onto
        // Rx schedulers, and recognize ignores the value.
        subscription = Observable.timer(0L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                    @Override
                    public void accept(io.reactivex.disposables.Disposable disposable) {
                        // The subscribeOn(mainThread) placed after this stage decides where it is
                        // subscribed, so onStart runs on the main thread before any recognition
                        // work.
                        callback.onStart();
                    }
                })
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new Function() {

            // Builds a request, calls the service synchronously on the worker thread, and copies
            // recognised fields into the builder. An exception from the call or from reading the
            // arrays is printed and swallowed, and whatever fields were set by then are still
            // returned.
            public OCRResultState recognize(Long aLong) {

                OCRResultState.Builder builder = new OCRResultState.Builder();
                if (null == service) {
                    return builder.build();
                }
                // Only g depends on the input (the image path). The other fields are set to fixed
                // values on every call.
                e_2 params = new e_2();
                params.r = com.kernal.passport.sdk.utils.e_2.a;
                params.I = 1;
                params.g = imageFile.getAbsolutePath();
                params.w = true;
                params.C = true;
                try {
                    // Blocking call through the binder, which is why it must stay off the main
                    // thread.
                    kernal.idcard.android.f_2 res = service.a(params);
                    // Fields are copied only when h, f and e are all zero and g is positive.
                    // Otherwise an empty state is returned.
                    if ((res.h == 0) && res.f == 0 && res.e == 0) {
                        if (res.g > 0) {
                            String[] keys = res.a;
                            String[] vals = res.b;
                            // keys and vals are read at the same index. The loop starts at 1, so
                            // index 0 is never read. If vals is shorter than keys, the index
                            // exception lands in the outer catch and stops parsing.
                            for (int i = 1; i < keys.length; i++) {
                                // Entries with an empty value or an empty label are skipped.
                                if (!StringHelper.isNotEmpty(vals[i])) continue;
                                if (!StringHelper.isNotEmpty(keys[i])) continue;
                                // Exact string matching; labels not listed here are ignored.
                                switch (keys[i]) {
                                    case "姓名":
                                        builder.name(vals[i]);
                                        break;
                                    case "性别":
                                        builder.sex(vals[i]);
                                        break;
                                    // Both labels share the same year-month-day parsing below.
                                    case "出生":
                                    case "出生日期":
                                        String birthday = vals[i];
                                        try {
                                            // Expects year-month-day split by hyphens, e.g.
                                            // "1990-05-12" gives 1990, 5, 12. With fewer than two
                                            // hyphens substring throws an index exception, which
                                            // is caught here, so only the birth date is skipped
                                            // and later fields are still read.
                                            int year = Integer.parseInt(birthday.substring(0, birthday.indexOf("-")));
                                            int month = Integer.parseInt(birthday.substring(birthday.indexOf("-") + 1, birthday.lastIndexOf("-")));
                                            int day = Integer.parseInt(birthday.substring(birthday.lastIndexOf("-") + 1));
                                            builder.birthdayResult(new OCRResultState.BirthdayResult(year, month, day));
                                        } catch (NumberFormatException | IndexOutOfBoundsException e) {
                                            // ignored
                                        }
                                        break;
                                    case "有效期限":
                                        // The raw value goes through ValidityDates.formatDateRange
                                        // before it is stored.
                                        builder.expiredDate(ValidityDates.formatDateRange(vals[i]));
                                        break;
                                    // Both labels fill the same ID number field.
                                    case "编号":
                                    case "公民身份号码":
                                        builder.idCardNum(vals[i]);
                                        break;
                                    case "签发机关":
                                        builder.issuingAuthority(vals[i]);
                                        break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on the worker thread on success, on failure, and on the early path is
                    // skipped only when service was null. It therefore reaches the callback before
                    // onResult, which is posted to the main thread afterwards.
                    callback.onFinish(IdCardRecognizer.this);
                }

                return builder.build();
            }

            @Override
            public Object apply(Object o) {
                // A raw Function is used, so the timer value is cast back to Long here.
                return recognize((Long) o);
            }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OCRResultState>() {
                    @Override
                    public void accept(OCRResultState state) {
                        callback.onResult(state, IdCardRecognizer.this);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // Only errors that escape recognize arrive here. In that case the caller
                        // gets onFinish without onResult.
                        callback.onFinish(IdCardRecognizer.this);
                    }
                });
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Disposing stops a recognition that has not started yet and drops any result that has not
        // been delivered.
        service = null;
        if (null != subscription && !subscription.isDisposed()) subscription.dispose();
    }

    /**
     * On a normal run the calls come as onStart, then onFinish, then onResult. onFinish and
     * onResult receive this recognizer as the ServiceConnection.
     */
    public interface Callback {
        void onStart();
        void onFinish(ServiceConnection conn);
        void onResult(OCRResultState ocrState, ServiceConnection conn);
    }
}
