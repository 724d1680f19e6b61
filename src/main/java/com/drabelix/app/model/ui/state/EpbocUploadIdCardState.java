/*
 * Immutable result of an ID card upload request, produced by AutoValue from the abstract accessors
 * below. It holds a RequestState status plus an epbocId or an error message. loading, fail and
 * success each set the status and, for the last two, one payload field.
 */
package com.drabelix.app.model.ui.state;

import com.google.auto.value.AutoValue;
import com.drabelix.app.http.RequestState;

@AutoValue
public abstract class EpbocUploadIdCardState {

    /**
     * AutoValue generates this Builder subclass at compile time, and the generated value class
     * implements the abstract accessors.
     */
    public static Builder builder() {
        return new AutoValue_EpbocUploadIdCardState.Builder();
    }

    public static EpbocUploadIdCardState loading() {
        return builder().status(RequestState.LOADING).build();
    }

    public static EpbocUploadIdCardState fail(String errorMsg) {
        return builder().status(RequestState.ERROR).errorMsg(errorMsg).build();
    }

    public static EpbocUploadIdCardState success(Long epbocId) {
        return builder().status(RequestState.SUCCESS).epbocId(epbocId).build();
    }

    public abstract RequestState status();

    public abstract Long epbocId();

    public abstract String errorMsg();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder status(RequestState state);

        public abstract Builder epbocId(Long infoId);

        public abstract Builder errorMsg(String errorMsg);

        public abstract EpbocUploadIdCardState build();
    }
}
