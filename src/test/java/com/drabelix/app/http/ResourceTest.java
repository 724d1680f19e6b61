/*
 * Drives ResourceObservable, SimpleResourceObservable and NetworkBoundResource with scripted
 * Retrofit answers and records what subscribers receive. The Resource tests collect every emission
 * through a TestObserver. They expect LOADING first and then one final Resource, which is either a
 * success or an ERROR whose message comes from the error body, the status line or a fixed network
 * text. The NetworkBoundResource test records which cached result each buildRequest call sees. It
 * then checks which built requests actually reach createNetworkCall.
 */
package com.drabelix.app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

/** How server answers become Resources: success, server errors, network errors, empty bodies. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTest {

    /**
     * Wraps a fixed observable as the call, so each test decides exactly what the network
     * "returns".
     */
    private static ResourceObservable<String, String> resource(final Observable<Response<String>> call) {
        return new ResourceObservable<String, String>() {
            @Override
            protected Observable<Response<String>> createCall() {
                return call;
            }
        };
    }

    /**
     * Waits up to 5 seconds for a terminal event and requires completion, so an error or hang
     * fails the test; it returns every emitted value in order.
     */
    private static List<Resource<String>> values(Observable<Resource<String>> observable) {
        TestObserver<Resource<String>> observer = observable.test();
        observer.awaitTerminalEvent(5, TimeUnit.SECONDS);
        observer.assertComplete();
        return observer.values();
    }

    /**
     * Retrofit's Response.error gives the raw response the message "Response.error()", which the
     * empty-body case below expects.
     */
    private static Response<String> error(int code, String body) {
        return Response.error(code, ResponseBody.create(MediaType.parse("text/plain"), body));
    }

    @Test
    public void successComesAfterLoading() {
        List<Resource<String>> values = values(resource(Observable.just(Response.success("ok"))));
        // Exactly two emissions: LOADING, then the success that wraps the body "ok".
        assertEquals(2, values.size());
        assertEquals(RequestState.LOADING, values.get(0).status);
        assertEquals(Resource.success("ok"), values.get(1));
    }

    @Test
    public void errorsCarryTheServerTextOrAFixedNetworkMessage() {
        // get(1) skips the LOADING emission; the code is -1 rather than 400, and the message is
        // the plain-text error body.
        Resource<String> serverError = values(resource(Observable.just(error(400, "账号或密码错误")))).get(1);
        assertEquals(RequestState.ERROR, serverError.status);
        assertEquals(-1, serverError.code);
        assertEquals("账号或密码错误", serverError.message);

        // An empty error body falls back to the status line's message.
        Resource<String> emptyBody = values(resource(Observable.just(error(404, "")))).get(1);
        assertEquals("Response.error()", emptyBody.message);

        // A SocketTimeoutException becomes a fixed user-facing message rather than the exception's
        // own text "timeout".
        Resource<String> timeout = values(resource(Observable.<Response<String>>error(new SocketTimeoutException("timeout")))).get(1);
        assertEquals("网络不稳定，请稍后再试", timeout.message);
    }

    @Test
    public void simpleResourceTreatsAnEmptySuccessAsError() {
        // A successful response with a null body still ends as ERROR, with no message.
        SimpleResourceObservable<String, String> empty = new SimpleResourceObservable<String, String>() {
            @Override
            protected Observable<Response<String>> createCall() {
                return Observable.just(Response.<String>success(null));
            }
        };
        Resource<String> result = values(empty).get(1);
        assertEquals(RequestState.ERROR, result.status);
        assertNull(result.message);
    }

    @Test
    public void networkBoundResourceSendsOnlyBuiltRequestsAndKeepsTheLastResult() {
        final StringBuilder seenCache = new StringBuilder();
        // createNetworkCall emits "page"+n synchronously, so any request that is sent shows up in
        // the observer at once. buildRequest logs the cached result it is given and turns negative
        // input into an empty request.
        NetworkBoundResource<Integer, String> pages = new NetworkBoundResource<Integer, String>() {
            @Override
            protected io.reactivex.disposables.Disposable createNetworkCall(Integer page, io.reactivex.ObservableEmitter<String> emitter) {
                emitter.onNext("page" + page);
                return null;
            }

            @Override
            protected Observable<Integer> buildRequest(Integer input, String cachedResult) {
                seenCache.append(cachedResult).append(';');
                return input < 0 ? NetworkBoundResource.<Integer>empty() : Observable.just(input);
            }
        };
        TestObserver<String> observer = new TestObserver<>();
        pages.subscribe(observer);

        // request(-1) builds an empty request, and refresh() then has nothing to resend, so
        // nothing is emitted.
        pages.request(-1);
        pages.refresh();
        observer.assertNoValues();

        // After request(2), submitRequest(3) and request(4), only "page3" is emitted. The log
        // "null;null;page3;" shows that buildRequest ran for -1, 2 and 4 only and that the cached
        // result changed once page3 arrived.
        pages.request(2);
        pages.submitRequest(Observable.just(3));
        pages.request(4);
        observer.assertValues("page3");
        assertEquals("null;null;page3;", seenCache.toString());

        // refresh() sends the last built request, 4, which adds "page4".
        pages.refresh();
        observer.assertValues("page3", "page4");
    }
}
