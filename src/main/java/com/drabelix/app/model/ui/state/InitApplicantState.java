/*
 * Carries a request id, an app id, a monthly repayment and a nested FinAssetInfoState between
 * screens as a read-only Parcelable. Values are set once, either through the Builder or from a
 * Parcel through CREATOR. writeToParcel and the Parcel constructor must keep the same order: long,
 * int, float, then the nested parcelable.
 */
package com.drabelix.app.model.ui.state;

import android.os.Parcel;
import android.os.Parcelable;

public class InitApplicantState implements Parcelable {
    public static final Creator<InitApplicantState> CREATOR = new Creator<InitApplicantState>() {
        @Override
        public InitApplicantState createFromParcel(Parcel in) {
            return new InitApplicantState(in);
        }

        @Override
        public InitApplicantState[] newArray(int size) {
            return new InitApplicantState[size];
        }
    };

    private final long reqId;
    private final int appId;
    private final float monthlyRepayment;
    private final FinAssetInfoState finAssetInfoState;

    /**
     * The nested state is read with FinAssetInfoState's own class loader so that the Parcel can
     * instantiate that class when it restores it.
     */
    protected InitApplicantState(Parcel in) {
        reqId = in.readLong();
        appId = in.readInt();
        monthlyRepayment = in.readFloat();
        finAssetInfoState = in.readParcelable(FinAssetInfoState.class.getClassLoader());
    }

    private InitApplicantState(Builder builder) {
        reqId = builder.reqId;
        appId = builder.appId;
        monthlyRepayment = builder.monthlyRepayment;
        finAssetInfoState = builder.finAssetInfoState;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies the scalar fields and the same FinAssetInfoState reference, so the new builder and
     * the original state share that nested object.
     */
    public static Builder newBuilder(InitApplicantState copy) {
        Builder builder = new Builder();
        builder.reqId = copy.getReqId();
        builder.appId = copy.getAppId();
        builder.monthlyRepayment = copy.getMonthlyRepayment();
        builder.finAssetInfoState = copy.getFinAssetInfoState();
        return builder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAppId() {
        return appId;
    }

    public FinAssetInfoState getFinAssetInfoState() {
        return finAssetInfoState;
    }

    public float getMonthlyRepayment() {
        return monthlyRepayment;
    }

    public long getReqId() {
        return reqId;
    }

    @Override
    public String toString() {
        return "InitApplicantState{" +
                "reqId=" + reqId +
                ", appId=" + appId +
                ", monthlyRepayment=" + monthlyRepayment +
                ", finAssetInfoState=" + finAssetInfoState +
                '}';
    }

    /**
     * flags is passed through to the nested writeParcelable call so that the write context also
     * reaches FinAssetInfoState.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(reqId);
        dest.writeInt(appId);
        dest.writeFloat(monthlyRepayment);
        dest.writeParcelable(finAssetInfoState, flags);
    }

    /**
     * Fields that are never set stay at their Java defaults (0 for the numbers, null for
     * finAssetInfoState) in the built state.
     */
    public static final class Builder {
        private long reqId;
        private int appId;
        private float monthlyRepayment;
        private FinAssetInfoState finAssetInfoState;

        private Builder() {
            // Empty
        }

        public InitApplicantState build() {
            return new InitApplicantState(this);
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setFinAssetInfoState(FinAssetInfoState finAssetInfoState) {
            this.finAssetInfoState = finAssetInfoState;
            return this;
        }

        public Builder setMonthlyRepayment(float monthlyRepayment) {
            this.monthlyRepayment = monthlyRepayment;
            return this;
        }

        public Builder setReqId(long reqId) {
            this.reqId = reqId;
            return this;
        }
    }
}
