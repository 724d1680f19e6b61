/*
 * Immutable list-screen state made through its Builder. build copies the builder's rows into a new
 * unmodifiable list, so the state and the builder never share rows. newBuilder(copy) starts a
 * builder from an existing state, so a caller can change a few flags or rows and build the next
 * state.
 */
package com.drabelix.app.model.ui.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * State of a paged form list: the rows loaded so far, the paging flags and the last load result.
 */
public class FormScreenState {

    private final boolean firstPage;
    private final boolean lastPage;
    private final boolean loading;
    private final boolean success;
    private final String message;
    private final List<FormItemState> formItems;

    private FormScreenState(Builder builder) {
        firstPage = builder.firstPage;
        lastPage = builder.lastPage;
        loading = builder.loading;
        success = builder.success;
        message = builder.message;
        // The ArrayList copy detaches the state from the builder: clearing or adding rows on the
        // builder after build leaves this list as it was. unmodifiableList makes add or remove on
        // it throw UnsupportedOperationException.
        formItems = Collections.unmodifiableList(new ArrayList<>(builder.formItems));
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Starts from every value of copy. The rows are copied, so clearing or adding on the builder
     * does not change copy.
     */
    public static Builder newBuilder(FormScreenState copy) {
        Builder builder = new Builder();
        builder.firstPage = copy.isFirstPage();
        builder.lastPage = copy.isLastPage();
        builder.loading = copy.isLoading();
        builder.success = copy.isSuccess();
        builder.message = copy.getMessage();
        // For example, copying a state with 20 rows here and then calling addAllFormItems with the
        // next 20 builds a state with 40 rows. Calling clearFormItems first gives only the new 20.
        builder.formItems.addAll(copy.getFormItems());
        return builder;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Never null and read-only.
     */
    public List<FormItemState> getFormItems() {
        return formItems;
    }

    @Override
    public String toString() {
        // Shows only the row count, not the rows themselves.
        return "FormScreenState{" +
                "firstPage=" + firstPage +
                ", lastPage=" + lastPage +
                ", loading=" + loading +
                ", success=" + success +
                ", message='" + message + '\'' +
                ", formItems=" + formItems.size() +
                '}';
    }

    public static final class Builder {
        /**
         * On a new builder all flags start false and message starts null.
         */
        private boolean firstPage;
        private boolean lastPage;
        private boolean loading;
        private boolean success;
        private String message;
        /**
         * Final and created with the builder, so it is never null; it changes only through
         * clearFormItems and addAllFormItems.
         */
        private final List<FormItemState> formItems = new ArrayList<>();

        private Builder() {
        }

        public Builder setFirstPage(boolean firstPage) {
            this.firstPage = firstPage;
            return this;
        }

        public Builder setLastPage(boolean lastPage) {
            this.lastPage = lastPage;
            return this;
        }

        public Builder setLoading(boolean loading) {
            this.loading = loading;
            return this;
        }

        public Builder setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder clearFormItems() {
            formItems.clear();
            return this;
        }

        /**
         * Appends in list order. A null list adds nothing.
         */
        public Builder addAllFormItems(List<FormItemState> items) {
            if (items != null) {
                formItems.addAll(items);
            }
            return this;
        }

        /**
         * Can be called more than once; each call makes its own copy of the rows.
         */
        public FormScreenState build() {
            return new FormScreenState(this);
        }
    }
}
