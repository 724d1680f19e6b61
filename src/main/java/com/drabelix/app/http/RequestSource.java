package com.drabelix.app.http;

import c.a.j_2;

/**
 * Observable that runs submitted requests and can be asked to refresh.
 */
public abstract class RequestSource<RequestType, ResultType> extends j_2<ResultType> implements c.a.b.b_2 {

    public abstract void submitRequest(j_2<RequestType> requestObservable);

    public abstract void refresh();
}
