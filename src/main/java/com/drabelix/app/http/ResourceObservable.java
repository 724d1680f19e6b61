/*
 * Runs one load as a stream of Resource values: LOADING, then SUCCESS for each valid item or a
 * single ERROR, then completion. shouldFetch chooses the source: createCall for remote data, whose
 * responses are unwrapped through ApiResult2, or loadLocal. Each item is checked by validate and
 * converted with castResult. Errors never reach the subscriber as onError; they become an ERROR
 * resource followed by onComplete. Subclasses override the protected hooks, and only createCall
 * must be provided.
 */
package com.drabelix.app.http;

import io.reactivex.Observable;

import java.io.IOException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Objects;

import javax.net.ssl.SSLHandshakeException;

/**
 * An observable source that either fetches remote data or loads local data, validates it and
 * transforms it to a Resource of R.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class ResourceObservable<T, R> extends Observable<Resource<R>> implements io.reactivex.disposables.Disposable {
    private io.reactivex.disposables.Disposable disposable = null;

    @Override
    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    protected void subscribeActual(final io.reactivex.Observer<? super Resource<R>> observer) {

        io.reactivex.observers.DisposableObserver<R> disposableObserver = new io.reactivex.observers.DisposableObserver<R>() {

            @Override
            public void onError(Throwable t) {
                // Validation failures keep the code from their ValidateResult; all other failures
                // get code -1 from errorMessage.
                if (t instanceof ValidationException) {
                    ValidationException exception = (ValidationException) t;
                    observer.onNext(Resource.<R>errorWithCode(exception.getResult().code, t.getMessage()));
                    observer.onComplete();
                } else {
                    // Any IOException, and any throwable whose message exactly equals one of the
                    // two HTTP lines below, is reported with the fixed network message instead of
                    // its own text.
                    if (isNetworkError(t))
                        observer.onNext(Resource.<R>errorMessage("网络不稳定，请稍后再试"));
                    else observer.onNext(Resource.<R>errorMessage(t.getMessage()));
                    observer.onComplete();
                }
            }

            @Override
            public void onNext(R r) {
                observer.onNext(Resource.success(r));
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        };


        // Stored before the chain starts, so dispose can cancel it while it runs.
        disposable = disposableObserver;

        // subscribeOn applies to the whole upstream, so shouldFetch, the first flatMap,
        // createCall, onSubscribe and the LOADING item all run on an io thread.
        shouldFetch()
                .toObservable()
                .flatMap(new io.reactivex.functions.Function<Boolean, io.reactivex.ObservableSource<? extends T>>() {
                    @Override
                    public io.reactivex.ObservableSource<? extends T> apply(Boolean shouldFetch) {
                        // The subscriber gets its disposable only once shouldFetch has emitted,
                        // just before the LOADING item.
                        observer.onSubscribe(disposableObserver);
                        // Both branches emit LOADING before their source is returned.
                        return shouldFetch ? fetchAndTransform(observer, createCall()) : emitCached(observer, loadLocal());
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new io.reactivex.functions.Function<T, io.reactivex.ObservableSource<R>>() {

                    @Override
                    public io.reactivex.ObservableSource<R> apply(T t) {
                        // An invalid result becomes a ValidationException, which onError turns
                        // into ERROR with that result's code and message.
                        ValidateResult result = validate(t);
                        if (result.isValid) {
                            return castResult(io.reactivex.Single.just(t)).toObservable();
                        } else {
                            return Observable.error(new ValidationException(result));
                        }
                    }
                })
                .subscribe(disposableObserver);
    }

    @Override
    public boolean isDisposed() {
        return disposable == null || disposable.isDisposed();
    }

    // The default treats R as T; a subclass whose R differs must override this to convert.
    protected io.reactivex.Single<R> castResult(io.reactivex.Single<T> queries) {
        //noinspection unchecked
        return (io.reactivex.Single<R>) queries;
    }


    public static boolean isNetworkError(Throwable throwable) {
        return throwable instanceof UnknownHostException
                || throwable instanceof SocketTimeoutException
                || throwable instanceof SocketException
                || throwable instanceof ProtocolException
                || throwable instanceof SSLHandshakeException
                || throwable instanceof IOException
                || Objects.equals(throwable.getMessage(), "HTTP 502 Bad Gateway")
                || Objects.equals(throwable.getMessage(), "HTTP 500 Internal Server Error");
    }

    // The default accepts every item; override it to reject items.
    protected ValidateResult validate(T body) {
        return ValidateResult.valid();
    }

    /**
     * Local source, used when {@link #shouldFetch()} emits false.
     *
     * @return Observable source
     */
    protected Observable<T> loadLocal() {
        return Observable.empty();
    }

    // The default always fetches remotely, so loadLocal is used only when this is overridden.
    protected io.reactivex.Single<Boolean> shouldFetch() {
        return io.reactivex.Single.just(true);
    }

    /**
     * create remote request
     *
     * @return observable source
     */
    protected abstract Observable<retrofit2.Response<T>> createCall();


    // Emits LOADING and returns the given source unchanged.
    private Observable<T> emitCached(io.reactivex.Observer<? super Resource<R>> observer, Observable<T> mRemote) {
        observer.onNext(Resource.<R>loading());
        return mRemote;
    }


    public static class ValidateResult {

        /**
         * Shared instance returned by valid().
         */
        private static final ValidateResult VALID = new ValidateResult(0, null, true);

        public final String message;
        public final boolean isValid;
        public final int code;

        public static ValidateResult valid() {
            return VALID;
        }

        private ValidateResult(int code, String message, boolean isValid) {
            this.message = message;
            this.isValid = isValid;
            this.code = code;
        }

        @Override
        public String toString() {
            return "ValidateResult{" +
                    "message='" + message + '\'' +
                    ", isValid=" + isValid +
                    ", code=" + code +
                    '}';
        }
    }

    // Carries the ValidateResult through the error channel so onError can recover its code.
    private static class ValidationException extends Exception {
        private final ValidateResult result;

        public ValidationException(ValidateResult result) {
            super(result.message);
            this.result = result;
        }

        public ValidateResult getResult() {
            return result;
        }
    }

    // Called inside the first flatMap, so LOADING goes out before the call is subscribed.
    private Observable<T> fetchAndTransform(final io.reactivex.Observer<? super Resource<R>> observer, Observable<retrofit2.Response<T>> call) {
        observer.onNext(Resource.<R>loading());

        return call.flatMap(new io.reactivex.functions.Function<retrofit2.Response<T>, io.reactivex.ObservableSource<? extends T>>() {
            @Override
            public io.reactivex.ObservableSource<? extends T> apply(retrofit2.Response<T> response) {
                ApiResult2<T> result = new ApiResult2<T>(response);
                // A 2xx response with a null body also fails here. ApiResult2 sets no message on
                // success, so the subscriber gets an ERROR resource with a null message.
                if (result.isSuccess() && result.data != null) {
                    return Observable.just(result.data);
                } else {
                    return Observable.error(new Throwable(result.message));
                }
            }
        });
    }
}
