/*
 * Immutable value holding a request status, an optional error message and an optional ID, produced
 * only through the nested Builder, whose build() insists on a status. Equality and hashing cover
 * all three fields and accept any EpbocUploadIdCardState implementation, reading the other side
 * through its accessors.
 */
package com.drabelix.app.model.ui.state;

import com.drabelix.app.http.RequestState;

final class AutoValue_EpbocUploadIdCardState extends EpbocUploadIdCardState {

    private final RequestState status;
    private final String errorMsg;
    private final Long epbocId;

    private AutoValue_EpbocUploadIdCardState(
            RequestState status,
            String errorMsg,
            Long epbocId) {
        this.status = status;
        this.errorMsg = errorMsg;
        this.epbocId = epbocId;
    }

    @Override
    public RequestState status() {
        return status;
    }

    @Override
    public String errorMsg() {
        return errorMsg;
    }

    @Override
    public Long epbocId() {
        return epbocId;
    }

    @Override
    public String toString() {
        return "EpbocUploadIdCardState{"
                + "status=" + status + ", "
                + "errorMsg=" + errorMsg + ", "
                + "epbocId=" + epbocId
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EpbocUploadIdCardState) {
            EpbocUploadIdCardState that = (EpbocUploadIdCardState) o;
            // status is dereferenced without a null check because the private constructor is
            // reached only from build(), which rejects a missing status.
            return (this.status.equals(that.status()))
                    && (this.errorMsg == null ? that.errorMsg() == null : this.errorMsg.equals(that.errorMsg()))
                    && (this.epbocId == null ? that.epbocId() == null : this.epbocId.equals(that.epbocId()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running value by the prime 1000003 and XORs in the next field's
        // hash, with null fields counting as 0, so field order affects the result.
        int h = 1;
        h *= 1000003;
        h ^= this.status.hashCode();
        h *= 1000003;
        h ^= (errorMsg == null) ? 0 : this.errorMsg.hashCode();
        h *= 1000003;
        h ^= (epbocId == null) ? 0 : this.epbocId.hashCode();
        return h;
    }

    static final class Builder extends EpbocUploadIdCardState.Builder {
        private RequestState status;
        private String errorMsg;
        private Long epbocId;
        Builder() {
        }
        @Override
        public EpbocUploadIdCardState.Builder status(RequestState status) {
            // Rejecting null here raises the error at the call that supplied it rather than later
            // in build().
            if (status == null) {
                throw new NullPointerException("Null status");
            }
            this.status = status;
            return this;
        }
        @Override
        public EpbocUploadIdCardState.Builder errorMsg(String errorMsg) {
            // errorMsg and epbocId may stay null, and equals and hashCode treat null as an
            // ordinary value.
            this.errorMsg = errorMsg;
            return this;
        }
        @Override
        public EpbocUploadIdCardState.Builder epbocId(Long epbocId) {
            this.epbocId = epbocId;
            return this;
        }
        @Override
        public EpbocUploadIdCardState build() {
            // Names of unset required properties are appended to this string, so with status unset
            // the thrown message reads "Missing required properties: status".
            String missing = "";
            if (this.status == null) {
                missing += " status";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new AutoValue_EpbocUploadIdCardState(
                    this.status,
                    this.errorMsg,
                    this.epbocId);
        }
    }

}
