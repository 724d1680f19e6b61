package com.drabelix.app.http;

import c.a.j_2;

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
public abstract class ResourceObservable<T, R> extends j_2<Resource<R>> implements c.a.b.b_2 {
    private c.a.b.b_2 disposable = null;

    @Override
    public void a() {
        if (disposable != null && !disposable.b()) {
            disposable.a();
        }
    }

    // Emits loading, then success for each validated item, or a single error Resource followed by
    // completion. Failures arrive as Resource values and never through onError.
    @Override
    protected void a(final c.a.o<? super Resource<R>> observer) {

        c.a.h.a_2<R> disposableObserver = new c.a.h.a_2<R>() {

            @Override
            public void a(Throwable t) {
                // Validation failures keep their own code; all other errors get code -1 through
                // errorMessage.
                if (t instanceof ValidationException) {
                    ValidationException exception = (ValidationException) t;
                    observer.a_(Resource.<R>errorWithCode(exception.getResult().code, t.getMessage()));
                    observer.b_();
                } else {
                    // Connection-level failures and the two listed 5xx messages get one fixed user
                    // message instead of the raw text.
                    if (isNetworkError(t))
                        observer.a_(Resource.<R>errorMessage("网络不稳定，请稍后再试"));
                    else observer.a_(Resource.<R>errorMessage(t.getMessage()));
                    observer.b_();
                }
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

        shouldFetch()
                .f()
                .a(new c.a.e.g_2<Boolean, c.a.m<? extends T>>() {
                    @Override
                    public c.a.m<? extends T> apply(Boolean shouldFetch) {
                        // The subscriber receives the disposable only after shouldFetch has
                        // emitted.
                        observer.a(disposableObserver);
                        // Both branches emit loading before their source starts.
                        return shouldFetch ? fetchAndTransform(observer, createCall()) : emitCached(observer, loadLocal());
                    }
                })
                .b(c.a.k.a_2.b())
                .a(new c.a.e.g_2<T, c.a.m<R>>() {

                    @Override
                    public c.a.m<R> apply(T t) {
                        ValidateResult result = validate(t);
                        // Every item is validated; the first invalid one ends the stream with a
                        // ValidationException.
                        if (result.isValid) {
                            return castResult(c.a.q.b(t)).f();
                        } else {
                            return j_2.b(new ValidationException(result));
                        }
                    }
                })
                .c(disposableObserver);
    }

    @Override
    public boolean b() {
        return disposable == null || disposable.b();
    }

    // The default is an unchecked cast, correct only when T and R are the same type. Subclasses
    // with different types must override it.
    protected c.a.q<R> castResult(c.a.q<T> queries) {
        //noinspection unchecked
        return (c.a.q<R>) queries;
    }


    // Any IOException counts here. The two 5xx checks match the exact message text.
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

    protected ValidateResult validate(T body) {
        return ValidateResult.valid();
    }

    /**
     * Local source, used when {@link #shouldFetch()} emits false.
     *
     * @return Observable source
     */
    protected j_2<T> loadLocal() {
        // Subclasses override this when shouldFetch can emit false.
        return j_2.h();
    }

    // By default the remote call is always made.
    protected c.a.q<Boolean> shouldFetch() {
        return c.a.q.b(true);
    }

    /**
     * create remote request
     *
     * @return observable source
     */
    protected abstract j_2<f.m<T>> createCall();


    private j_2<T> emitCached(c.a.o<? super Resource<R>> observer, j_2<T> mRemote) {
        observer.a_(Resource.<R>loading());
        return mRemote;
    }


    public static class ValidateResult {

        /**
         * Shared instance for every valid result, with code 0 and no message.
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

    // Carries the ValidateResult so that its code reaches the emitted Resource.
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

    private j_2<T> fetchAndTransform(final c.a.o<? super Resource<R>> observer, j_2<f.m<T>> call) {
        observer.a_(Resource.<R>loading());

        return call.a(new c.a.e.g_2<f.m<T>, c.a.m<? extends T>>() {
            @Override
            public c.a.m<? extends T> apply(f.m<T> response) {
                ApiResult2<T> result = new ApiResult2<T>(response);
                // A 2xx reply with a null body is treated as an error with a null message.
                if (result.isSuccess() && result.data != null) {
                    return j_2.b(result.data);
                } else {
                    return j_2.b(new Throwable(result.message));
                }
            }
        });
    }
}
