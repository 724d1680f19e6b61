/*
 * Pairs the front and back IdentityFileState of an identity upload and implements Parcelable so it
 * can be written to and restored from a Parcel. Instances come either from the Builder, which
 * rejects a missing side, or from a Parcel through CREATOR. writeToParcel and the Parcel
 * constructor have to handle the sides in the same order, front then back.
 */
package com.drabelix.app.model.ui.state;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class UploadIdentityState implements Parcelable {

    private final IdentityFileState frontState;
    private final IdentityFileState backState;

    private UploadIdentityState(Builder builder) {
        this.frontState = builder.frontState;
        this.backState = builder.backState;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder newBuilder(UploadIdentityState copy) {
        Builder builder = new Builder();
        builder.frontState = copy.getFrontState();
        builder.backState = copy.getBackState();
        return builder;
    }

    /**
     * Used by CREATOR. It reads front then back to match writeToParcel and skips the Builder's
     * null checks, so a parcel holding a null side restores a state with that side null.
     */
    protected UploadIdentityState(Parcel in) {
        this.frontState = in.readParcelable(IdentityFileState.class.getClassLoader());
        this.backState = in.readParcelable(IdentityFileState.class.getClassLoader());
    }

    public IdentityFileState getBackState() {
        return backState;
    }

    public IdentityFileState getFrontState() {
        return frontState;
    }

    @Override
    public String toString() {
        return "UploadIdentityState{" +
                "frontState=" + frontState +
                ", backState=" + backState +
                '}';
    }

    /**
     * Returns 0, so no special contents flag such as a file descriptor is declared.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order fixes the read order in the Parcel constructor; swapping the two writes would
     * swap front and back on restore.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(frontState,flags);
        dest.writeParcelable(backState,flags);
    }

    /**
     * Android's Parcelable machinery uses this field to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<UploadIdentityState> CREATOR = new Creator<UploadIdentityState>() {
        @Override
        public UploadIdentityState createFromParcel(Parcel source) {
            return new UploadIdentityState(source);
        }

        @Override
        public UploadIdentityState[] newArray(int size) {
            return new UploadIdentityState[size];
        }
    };

    public static final class Builder {
        private IdentityFileState frontState;
        private IdentityFileState backState;

        private Builder() {
        }

        /**
         * Both sides must be set before building, otherwise NullPointerException is thrown with
         * the given message. A builder from newBuilder(copy) starts with both sides already set.
         */
        public UploadIdentityState build() {
            Objects.requireNonNull(frontState, "frontState cannot be null");
            Objects.requireNonNull(backState,"backState cannot be null");
            return new UploadIdentityState(this);
        }

        public Builder setBackState(IdentityFileState backState) {
            this.backState = backState;
            return this;
        }

        public Builder setFrontState(IdentityFileState frontState) {
            this.frontState = frontState;
            return this;
        }
    }
}
