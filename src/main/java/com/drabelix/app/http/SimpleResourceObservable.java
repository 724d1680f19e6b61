package com.drabelix.app.http;

import c.a.j_2;

public abstract class SimpleResourceObservable<T, R> extends j_2<Resource<R>> implements c.a.b.b_2 {
    private c.a.b.b_2 disposable = null;

    @Override
    public void a() {
        if (disposable != null && !disposable.b()) {
            disposable.a();
        }
    }

    /**
     * Like ResourceObservable but without validation or a local source: loading, then success
     * items, or an error Resource followed by completion.
     */
    @Override
    protected void a(final c.a.o<? super Resource<R>> observer) {
        // When fetching is off, the subscriber gets only completion, with no disposable and no
        // loading state.
        if (!shouldFetch()) {
            observer.b_();
        } else {
            c.a.h.a_2<R> disposableObserver = new c.a.h.a_2<R>() {
                @Override
                public void a(Throwable t) {
                    // Every error becomes code -1 with the raw throwable message.
                    observer.a_(Resource.<R>errorMessage(t.getMessage()));
                    observer.b_();
                }

                @Override
                public void a_(R r) {
                    observer.a_(Resource.success(r));
                }

                @Override
                public void b_() {
                    observer.b_();
                }
            };
            disposable = disposableObserver;
            // The subscriber gets the disposable before loading is emitted.
            observer.a(disposableObserver);

            fetchAndTransform(observer, createCall())
                    .b(c.a.k.a_2.b())
                    .a(new c.a.n<T, R>() {

                        @Override
                        public c.a.m<R> a(j_2<T> observable) {
                            return observable.a(new c.a.e.g_2<T, c.a.m<R>>() {
                                @Override
                                public c.a.m<R> apply(T t) {
                                    return castResult(c.a.q.b(t)).f();
                                }
                            });
                        }
                    })
                    .c(disposableObserver);
        }
    }

    @Override
    public boolean b() {
        return disposable == null || disposable.b();
    }

    protected c.a.q<R> castResult(c.a.q<T> queries) {
        //noinspection unchecked
        return (c.a.q<R>) queries;
    }

    protected boolean shouldFetch() {
        return true;
    }


    /**
     * create remote request
     *
     * @return observable source
     */
    protected abstract j_2<f.m<T>> createCall();

    private j_2<T> fetchAndTransform(final c.a.o<? super Resource<R>> observer, j_2<f.m<T>> call) {
        observer.a_(Resource.<R>loading());
        return call.a(new c.a.e.g_2<f.m<T>, c.a.m<? extends T>>() {
            @Override
            public c.a.m<? extends T> apply(f.m<T> response) {
                ApiResult2<T> result = new ApiResult2<T>(response);
                // A 2xx reply with a null body is an error with a null message.
                if (result.isSuccess() && result.data != null) {
                    return j_2.b(result.data);
                } else {
                    return j_2.b(new Throwable(result.message));
                }
            }
        });
    }
}
