/*
 * Base contract for a disposable observable result stream that is fed by submitted request
 * observables and can be refreshed.
 */
package com.drabelix.app.http;

import io.reactivex.Observable;

public abstract class RequestSource<RequestType, ResultType> extends Observable<ResultType> implements io.reactivex.disposables.Disposable {

    public abstract void submitRequest(Observable<RequestType> requestObservable);

    public abstract void refresh();
}
