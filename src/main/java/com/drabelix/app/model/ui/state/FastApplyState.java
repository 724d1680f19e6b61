/*
 * Immutable, parcelable record of which page of a multi-page flow is showing, stored as a single
 * int that is meant to take a value from the @Page constants. New instances come from the public
 * constructor or from the Builder, where newBuilder(copy) starts from an existing state's page.
 * writeToParcel and the Parcel constructor move that one int. equals and hashCode both depend on
 * the page alone.
 */
package com.drabelix.app.model.ui.state;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FastApplyState implements Parcelable {

    public static final Creator<FastApplyState> CREATOR = new Creator<FastApplyState>() {
        @Override
        public FastApplyState createFromParcel(Parcel in) {
            return new FastApplyState(in);
        }

        @Override
        public FastApplyState[] newArray(int size) {
            return new FastApplyState[size];
        }
    };
    private final int currentPage;

    public FastApplyState(@Page int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Reads the single int that writeToParcel writes.
     */
    protected FastApplyState(Parcel in) {
        currentPage = in.readInt();
    }

    private FastApplyState(Builder builder) {
        currentPage = builder.currentPage;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder newBuilder(FastApplyState copy) {
        Builder builder = new Builder();
        builder.currentPage = copy.getCurrentPage();
        return builder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(currentPage);
    }

    @Override
    public String toString() {
        return "FastApplyState{" +
                "currentPage=" + currentPage +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FastApplyState)) {
            return false;
        }

        FastApplyState that = (FastApplyState) o;

        // Two states are equal exactly when their page numbers match.
        return getCurrentPage() == that.getCurrentPage();

    }

    @Override
    public int hashCode() {
        // The page number is the hash, so the PBOC page hashes to 1, which agrees with equals.
        return getCurrentPage();
    }

    /**
     * Getter of current Page.
     *
     * @return Int of current page.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * SOURCE retention removes the annotation after compilation; the constants run from UNKNOWN
     * (-1) through CONFIRM_PROGRAM (2).
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Page {
        int UNKNOWN = -1;
        int UPLOAD_INFO = 0;
        int PBOC = 1;
        int CONFIRM_PROGRAM = 2;
    }

    public static final class Builder {
        private int currentPage;

        private Builder() {
        }

        public Builder setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
            return this;
        }

        public FastApplyState build() {
            return new FastApplyState(this);
        }
    }
}
