/*
 * Fetch-only counterpart of ResourceObservable: when shouldFetch is true it always uses
 * createCall, with no local source, no validation and no network-error mapping. The subscriber
 * gets its disposable, then LOADING, then SUCCESS for the unwrapped body or a single ERROR, and
 * then completion. Errors are never passed on as onError.
 */
package com.drabelix.app.http;

import io.reactivex.Observable;

public abstract class SimpleResourceObservable<T, R> extends Observable<Resource<R>> implements io.reactivex.disposables.Disposable {
    private io.reactivex.disposables.Disposable disposable = null;

    @Override
    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    protected void subscribeActual(final io.reactivex.Observer<? super Resource<R>> observer) {
        // When fetching is off, the subscriber gets an empty disposable and completion, with no
        // loading state.
        if (!shouldFetch()) {
            observer.onSubscribe(io.reactivex.disposables.Disposables.empty());
            observer.onComplete();
        } else {
            io.reactivex.observers.DisposableObserver<R> disposableObserver = new io.reactivex.observers.DisposableObserver<R>() {
                @Override
                public void onError(Throwable t) {
                    // Every failure becomes an ERROR with code -1 and the throwable's own message,
                    // which is null for a 2xx response without a body.
                    observer.onNext(Resource.<R>errorMessage(t.getMessage()));
                    observer.onComplete();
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
            // Stored so dispose and isDisposed act on this subscription; a later subscription
            // overwrites it.
            disposable = disposableObserver;
            observer.onSubscribe(disposableObserver);

            // createCall and the LOADING item run on the subscribing thread; subscribeOn moves
            // only the subscription to the call onto an io thread.
            fetchAndTransform(observer, createCall())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .compose(new io.reactivex.ObservableTransformer<T, R>() {

                        @Override
                        public io.reactivex.ObservableSource<R> apply(Observable<T> observable) {
                            return observable.flatMap(new io.reactivex.functions.Function<T, io.reactivex.ObservableSource<R>>() {
                                @Override
                                public io.reactivex.ObservableSource<R> apply(T t) {
                                    // The default castResult treats R as T, so a subclass whose R
                                    // differs must override it.
                                    return castResult(io.reactivex.Single.just(t)).toObservable();
                                }
                            });
                        }
                    })
                    .subscribe(disposableObserver);
        }
    }

    @Override
    public boolean isDisposed() {
        return disposable == null || disposable.isDisposed();
    }

    protected io.reactivex.Single<R> castResult(io.reactivex.Single<T> queries) {
        //noinspection unchecked
        return (io.reactivex.Single<R>) queries;
    }

    /**
     * Checked synchronously on each subscription.
     */
    protected boolean shouldFetch() {
        return true;
    }


    /**
     * create remote request
     *
     * @return observable source
     */
    protected abstract Observable<retrofit2.Response<T>> createCall();

    private Observable<T> fetchAndTransform(final io.reactivex.Observer<? super Resource<R>> observer, Observable<retrofit2.Response<T>> call) {
        observer.onNext(Resource.<R>loading());
        return call.flatMap(new io.reactivex.functions.Function<retrofit2.Response<T>, io.reactivex.ObservableSource<? extends T>>() {
            @Override
            public io.reactivex.ObservableSource<? extends T> apply(retrofit2.Response<T> response) {
                ApiResult2<T> result = new ApiResult2<T>(response);
                // A 2xx response with a null body also fails, with the null message that
                // ApiResult2 keeps on success.
                if (result.isSuccess() && result.data != null) {
                    return Observable.just(result.data);
                } else {
                    return Observable.error(new Throwable(result.message));
                }
            }
        });
    }
}
