/*
 * Page-aware copy of a Resource. Status, data and message come from the given Resource, and the
 * caller supplies the page number and the first and last page flags. The Resource's code is not
 * carried over.
 */
package com.drabelix.app.http;

/**
 * A data struct that represents data in a list from the server and holds page information.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class PageResource<T> {

    public final RequestState status;
    public final int page;
    public final T data;
    // Boxed, so null is allowed here and for lastPage, and toString prints it as null.
    public final Boolean firstPage;
    public final Boolean lastPage;
    // Unlike the other fields, it is not final and can be changed after creation.
    public String message;

    private PageResource(RequestState status, T data, String message, int page, Boolean lastPage, Boolean firstPage) {
        this.status = status;
        this.data = data;
        this.message = message;
        this.page = page;
        this.lastPage = lastPage;
        this.firstPage = firstPage;
    }

    public static <T> PageResource<T> of(int page, Boolean lastPage, Boolean firstPage, Resource<T> entity) {
        return new PageResource<>(entity.status, entity.data, entity.message, page, lastPage, firstPage);
    }

    @Override
    public String toString() {
        return "PageResource{" +
                "status=" + status +
                ", data=" + data +
                ", message='" + message + '\'' +
                ", page=" + page +
                ", isLastPage=" + lastPage +
                ", isFirstPage=" + firstPage +
                '}';
    }
}
