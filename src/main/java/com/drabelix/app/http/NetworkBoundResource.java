package com.drabelix.app.http;

import c.a.j_2;
import c.a.k_2;
import c.a.l_2;

import java.util.ArrayDeque;

@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class NetworkBoundResource<RequestType, ResultType> extends RequestSource<RequestType, ResultType> {
    // hasRequest compares currentRequest to this exact instance, so buildRequest must return
    // empty() to signal that there is no request.
    private static final j_2 EMPTY = j_2.i();
    private c.a.b.b_2 fetchDisposable = null;
    private c.a.b.a_2 compositeDisposable = new c.a.b.a_2();
    private c.a.l.a_2<j_2<RequestType>> resultSubject = c.a.l.a_2.a();
    private ResultType cachedResult = null;
    private j_2<RequestType> currentRequest = j_2.i();
    private final ArrayDeque<String> pendingSignals = new ArrayDeque<>();

    @Override
    public void a() {
        if (fetchDisposable != null && !fetchDisposable.b()) {
            fetchDisposable.a();
        }
        if (!compositeDisposable.b()) {
            compositeDisposable.a();
        }
    }

    @Override
    public void submitRequest(j_2<RequestType> requestObservable) {
        resultSubject.a_(requestObservable);
    }

    @Override
    protected void a(final c.a.o<? super ResultType> observer) {
        c.a.h.a_2<RequestType> disposableObserver = new c.a.h.a_2<RequestType>() {
            @Override
            public void a(Throwable t) {
                observer.a(t);
            }

            @Override
            public void a_(final RequestType input) {
                // Each request runs as its own observable. All of them are held so that dispose
                // cancels them together.
                compositeDisposable.a(j_2.a(new l_2<ResultType>() {
                    @Override
                    public void a(final k_2<ResultType> emitter) {
                        final c.a.b.b_2 networkCall = createNetworkCall(input, emitter);
                        // Disposing the inner subscription also disposes the network call if it is
                        // still running.
                        emitter.a(new c.a.e.e_2() {
                            @Override
                            public void a() {
                                if (networkCall != null && !networkCall.b()) {
                                    networkCall.a();
                                }
                            }
                        });
                    }
                }).c(createObserver(observer)));
            }

            @Override
            public void b_() {
                observer.b_();
            }
        };

        fetchDisposable = disposableObserver;
        observer.a(disposableObserver);
        j_2.b((c.a.m) resultSubject).c(disposableObserver);
    }

    // Builds the next request from the last result. When a request exists, one pending refresh
    // signal is consumed and the rest are drained.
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
    public boolean b() {
        return fetchDisposable == null || fetchDisposable.b();
    }


    private c.a.h.a_2<ResultType> createObserver(final c.a.o<? super ResultType> observer) {
        return new c.a.h.a_2<ResultType>() {
            @Override
            public void a(Throwable t) {
                observer.a(t);
            }

            @Override
            public void a_(ResultType r) {
                // The last result is kept and passed to buildRequest on the next request.
                cachedResult = r;
                observer.a_(r);
            }

            // Completion of one call is not forwarded, so the outer stream stays open for later
            // requests.
            @Override
            public void b_() {
            }
        };
    }

    public static <T> j_2<T> empty() {
        return EMPTY;
    }

    private void drainRequests() {
        // Nothing is sent before subscription, after disposal, or when buildRequest returned
        // empty().
        if (!this.b() && hasRequest()) {
            resultSubject.a_(currentRequest);
        }
    }

    @Override
    public void refresh() {
        // Only the first signal triggers a send; later ones queue until request() consumes them.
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
    protected abstract c.a.b.b_2 createNetworkCall(RequestType networkCall, k_2<ResultType> emitter);

    protected abstract j_2<RequestType> buildRequest(RequestType input, ResultType cachedResult);

    public boolean hasRequest() {
        return currentRequest != empty();
    }

    public boolean hasPendingSignals() {
        return !pendingSignals.isEmpty();
    }
}
