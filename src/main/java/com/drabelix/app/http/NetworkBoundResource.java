/*
 * Turns submitted request observables into one result stream. Each item a submitted request emits
 * starts a network call through createNetworkCall, and each result of that call goes to the
 * subscriber. Submitted requests sit in a BehaviorSubject and are merged, so they run concurrently
 * and the latest one is replayed to a new subscriber. The last result is kept and passed to
 * buildRequest, which makes the next request. refresh and request coordinate through a queue of
 * pending signals, so a refresh issued while another is pending is sent only after the next
 * request is built.
 */
package com.drabelix.app.http;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayDeque;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class NetworkBoundResource<RequestType, ResultType> extends RequestSource<RequestType, ResultType> {
    // hasRequest compares by identity with this instance, so buildRequest returns empty() to mean
    // there is nothing to request.
    private static final Observable EMPTY = Observable.never();
    private io.reactivex.disposables.Disposable fetchDisposable = null;
    private io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
    // Holds observables rather than values; merge in subscribeActual flattens them into one
    // stream.
    private io.reactivex.subjects.BehaviorSubject<Observable<RequestType>> resultSubject = io.reactivex.subjects.BehaviorSubject.create();
    private ResultType cachedResult = null;
    private Observable<RequestType> currentRequest = Observable.never();
    // Only the number of entries matters; the strings themselves are never read.
    private final ArrayDeque<String> pendingSignals = new ArrayDeque<>();

    @Override
    public void dispose() {
        if (fetchDisposable != null && !fetchDisposable.isDisposed()) {
            fetchDisposable.dispose();
        }
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    @Override
    public void submitRequest(Observable<RequestType> requestObservable) {
        resultSubject.onNext(requestObservable);
    }

    @Override
    protected void subscribeActual(final io.reactivex.Observer<? super ResultType> observer) {
        // An error from any submitted request observable goes straight to the subscriber and ends
        // the stream.
        io.reactivex.observers.DisposableObserver<RequestType> disposableObserver = new io.reactivex.observers.DisposableObserver<RequestType>() {
            @Override
            public void onError(Throwable t) {
                observer.onError(t);
            }

            @Override
            public void onNext(final RequestType input) {
                // Each request runs as its own observable. Running ones are held so that dispose
                // cancels them together.
                final io.reactivex.observers.DisposableObserver<ResultType> resultObserver = createObserver(observer);
                compositeDisposable.add(resultObserver);
                Observable.create(new ObservableOnSubscribe<ResultType>() {
                    @Override
                    public void subscribe(final ObservableEmitter<ResultType> emitter) {
                        // The cancellable disposes the network call once its result observer is
                        // disposed, as happens when dispose clears compositeDisposable.
                        final io.reactivex.disposables.Disposable networkCall = createNetworkCall(input, emitter);
                        emitter.setCancellable(new io.reactivex.functions.Cancellable() {
                            @Override
                            public void cancel() {
                                if (networkCall != null && !networkCall.isDisposed()) {
                                    networkCall.dispose();
                                }
                            }
                        });
                    }
                }).subscribe(resultObserver);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        };

        // Stored so isDisposed and dispose act on the merged subscription; a later subscription
        // overwrites it.
        fetchDisposable = disposableObserver;
        observer.onSubscribe(disposableObserver);
        Observable.merge((io.reactivex.ObservableSource) resultSubject).subscribe(disposableObserver);
    }

    // Example: after two refresh calls the queue holds two signals, and only the first was
    // drained. request then builds the new currentRequest and removes one signal; because one
    // remains, it sends the new request at once. With one signal or none, nothing is sent here.
    public void request(RequestType requestType) {
        currentRequest = buildRequest(requestType, cachedResult);
        if (hasRequest()) {
            this.pendingSignals.poll();
            if (!this.pendingSignals.isEmpty()) {
                drainRequests();
            }
        }
    }

    @Override
    public boolean isDisposed() {
        return fetchDisposable == null || fetchDisposable.isDisposed();
    }


    private io.reactivex.observers.DisposableObserver<ResultType> createObserver(final io.reactivex.Observer<? super ResultType> observer) {
        return new io.reactivex.observers.DisposableObserver<ResultType>() {
            @Override
            public void onError(Throwable t) {
                observer.onError(t);
            }

            @Override
            public void onNext(ResultType r) {
                // This cached value is what buildRequest receives on the next request call.
                cachedResult = r;
                observer.onNext(r);
            }

            @Override
            public void onComplete() {
                // Removing completed observers keeps the composite from filling with finished
                // calls; errors are forwarded without removal.
                compositeDisposable.delete(this);
            }
        };
    }

    public static <T> Observable<T> empty() {
        return EMPTY;
    }

    private void drainRequests() {
        // Nothing is sent before subscription, after dispose, or when buildRequest last returned
        // empty().
        if (!this.isDisposed() && hasRequest()) {
            resultSubject.onNext(currentRequest);
        }
    }

    @Override
    public void refresh() {
        // The first refresh drains at once; further refreshes only add signals, which later
        // request calls consume.
        boolean hasSignals = hasPendingSignals();
        pendingSignals.push("request_signal");
        if (!hasSignals) {
            drainRequests();
        }
    }

    /**
     * Starts the network call for a request and delivers its results to the emitter.
     *
     * @param networkCall request to run
     * @param emitter     Emitter for the observable
     * @return disposable for the call
     */
    protected abstract io.reactivex.disposables.Disposable createNetworkCall(RequestType networkCall, ObservableEmitter<ResultType> emitter);

    protected abstract Observable<RequestType> buildRequest(RequestType input, ResultType cachedResult);

    public boolean hasRequest() {
        return currentRequest != empty();
    }

    public boolean hasPendingSignals() {
        return !pendingSignals.isEmpty();
    }
}
