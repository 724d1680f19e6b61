/*
 * Immutable value holding a request status, a message, a change flag and a list of EpbocState
 * entries, created through the nested Builder. Only the change flag is required, and every other
 * field may be null. equals and hashCode handle null on each object field, so two states missing
 * the same fields compare equal.
 */
package com.drabelix.app.model.ui.state;

import com.drabelix.app.http.RequestState;

import java.util.List;

final class AutoValue_FindAuthorizationState extends FindAuthorizationState {

    private final RequestState status;
    private final String message;
    private final boolean isChange;
    private final List<EpbocState> epbocStateList;

    private AutoValue_FindAuthorizationState(
            RequestState status,
            String message,
            boolean isChange,
            List<EpbocState> epbocStateList) {
        this.status = status;
        this.message = message;
        this.isChange = isChange;
        // The list is stored as passed, not copied, so later changes the caller makes to it show
        // through epbocStateList() and alter equals and hashCode.
        this.epbocStateList = epbocStateList;
    }

    @Override
    public RequestState status() {
        return status;
    }

    @Override
    public String message() {
        return message;
    }

    @Override
    public boolean isChange() {
        return isChange;
    }

    @Override
    public List<EpbocState> epbocStateList() {
        return epbocStateList;
    }

    @Override
    public String toString() {
        return "FindAuthorizationState{"
                + "status=" + status + ", "
                + "message=" + message + ", "
                + "isChange=" + isChange + ", "
                + "epbocStateList=" + epbocStateList
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof FindAuthorizationState) {
            FindAuthorizationState that = (FindAuthorizationState) o;
            // Equality accepts any FindAuthorizationState, reading the other side through its
            // accessors, and compares lists by List.equals, which means the same elements in the
            // same order.
            return ((this.status == null) ? (that.status() == null) : this.status.equals(that.status()))
                    && ((this.message == null) ? (that.message() == null) : this.message.equals(that.message()))
                    && (this.isChange == that.isChange())
                    && ((this.epbocStateList == null) ? (that.epbocStateList() == null) : this.epbocStateList.equals(that.epbocStateList()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= (status == null) ? 0 : this.status.hashCode();
        h *= 1000003;
        h ^= (message == null) ? 0 : this.message.hashCode();
        h *= 1000003;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so the primitive
        // flag hashes like its boxed form.
        h ^= this.isChange ? 1231 : 1237;
        h *= 1000003;
        h ^= (epbocStateList == null) ? 0 : this.epbocStateList.hashCode();
        return h;
    }

    static final class Builder extends FindAuthorizationState.Builder {
        private RequestState status;
        private String message;
        /**
         * Held as a boxed Boolean so that null can mean the setter was never called, which build()
         * checks.
         */
        private Boolean isChange;
        private List<EpbocState> epbocStateList;
        Builder() {
        }
        @Override
        public FindAuthorizationState.Builder status(RequestState status) {
            // Unlike the required flag, a null status is accepted and stored.
            this.status = status;
            return this;
        }
        @Override
        public FindAuthorizationState.Builder message(String message) {
            this.message = message;
            return this;
        }
        @Override
        public FindAuthorizationState.Builder isChange(boolean isChange) {
            this.isChange = isChange;
            return this;
        }
        @Override
        public FindAuthorizationState.Builder epbocStateList(List<EpbocState> epbocStateList) {
            this.epbocStateList = epbocStateList;
            return this;
        }
        @Override
        public FindAuthorizationState build() {
            // If isChange was never set, the build fails with "Missing required properties:
            // isChange". Otherwise the Boolean is unboxed into the constructor's primitive
            // parameter.
            String missing = "";
            if (this.isChange == null) {
                missing += " isChange";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_FindAuthorizationState(
                    this.status,
                    this.message,
                    this.isChange,
                    this.epbocStateList);
        }
    }

}
