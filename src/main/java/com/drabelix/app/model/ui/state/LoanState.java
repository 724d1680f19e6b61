/*
 * Combines the two section states of a loan with two numeric ids into one immutable, Parcelable
 * value. LoanState.Builder.build requires both sections to be non-null, and equals and hashCode
 * depend on that, since they call the sections' methods without null checks. getTitle maps every
 * section and field key of the two section classes to a string resource, and checkContent
 * validates the vehicle frame number before submission.
 */
package com.drabelix.app.model.ui.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.model.entity.base.Ignore;

import java.util.Objects;

public class LoanState implements Parcelable {

    /**
     * appId and reqId are -1 when the builder's setters were not called.
     */
    private final int appId;

    private final long reqId;

    /**
     * Non-null for any instance made by LoanState.Builder.build; a Parcel round trip of such an
     * instance writes and reads both sections back.
     */
    private final LoanApplyInfoState loanApplyInfoState;

    private final LoanCarInfoState loanCarInfoState;

    public static final Creator<LoanState> CREATOR = new Creator<LoanState>() {
        @Override
        public LoanState createFromParcel(Parcel in) {
            return new LoanState(in);
        }

        @Override
        public LoanState[] newArray(int size) {
            return new LoanState[size];
        }
    };

    private LoanState(Builder builder) {
        this.appId = builder.appId;
        this.reqId = builder.reqId;
        this.loanApplyInfoState = builder.loanApplyInfoState;
        this.loanCarInfoState = builder.loanCarInfoState;
    }

    protected LoanState(Parcel in) {
        appId = in.readInt();
        reqId = in.readLong();
        // Each section is read with its own class's loader so readParcelable can find that class's
        // CREATOR.
        loanApplyInfoState = in.readParcelable(LoanApplyInfoState.class.getClassLoader());
        loanCarInfoState = in.readParcelable(LoanCarInfoState.class.getClassLoader());
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Covers both section keys and all eight field keys, and each resolves to a string resource
     * through ResourceUtils. For example, LoanCarInfoState.TAG_ENGINE_NUM gives
     * R.string.loan_engine_num. A null or unknown tag returns "".
     */
    public static String getTitle(String tag) {
        if (TextUtils.equals(LoanApplyInfoState.TAG, tag)) {
            return ResourceUtils.getString(R.string.loan_apply_info);
        } else if (TextUtils.equals(LoanApplyInfoState.TAG_BR_NUM, tag)) {
            return ResourceUtils.getString(R.string.loan_apply_br_num);
        } else if (TextUtils.equals(LoanApplyInfoState.TAG_APPLICANT_NAME, tag)) {
            return ResourceUtils.getString(R.string.loan_apply_applicant_name);
        } else if (TextUtils.equals(LoanApplyInfoState.TAG_MANUFACTURER, tag)) {
            return ResourceUtils.getString(R.string.loan_apply_manufacturer);
        } else if (TextUtils.equals(LoanApplyInfoState.TAG_BRAND, tag)) {
            return ResourceUtils.getString(R.string.car_brand);
        } else if (TextUtils.equals(LoanApplyInfoState.TAG_MODEL, tag)) {
            return ResourceUtils.getString(R.string.car_model);
        } else if (TextUtils.equals(LoanCarInfoState.TAG, tag)) {
            return ResourceUtils.getString(R.string.car_info);
        } else if (TextUtils.equals(LoanCarInfoState.TAG_ENGINE_NUM, tag)) {
            return ResourceUtils.getString(R.string.loan_engine_num);
        } else if (TextUtils.equals(LoanCarInfoState.TAG_VEHICLE_FRAME_NUM, tag)) {
            return ResourceUtils.getString(R.string.loan_vehicle_frame_num);
        } else if (TextUtils.equals(LoanCarInfoState.TAG_LICENSE_NUM, tag)) {
            return ResourceUtils.getString(R.string.loan_license_num);
        }
        return "";
    }

    /**
     * Copies the ids and reuses the same section instances; both section classes hold only final
     * fields, so sharing them is harmless.
     */
    public static Builder newBuilder(LoanState state) {
        return new Builder().setAppId(state.getAppId()).setReqId(state.getReqId())
                .setLoanApplyInfoState(state.getLoanApplyInfoState())
                .setLoanCarInfoState(state.getLoanCarInfoState());
    }

    /**
     * Only the length is checked: a null or empty frame number passes, and any 17-character string
     * passes. For example, "ABC" has length 3 and fails with the message, while "" succeeds. On
     * success the result carries Ignore.SIGNAL, which stands in for having no payload.
     */
    public CheckResultState<Ignore> checkContent() {
        if (!TextUtils.isEmpty(getLoanCarInfoState().getVehicleFrameNum()) && getLoanCarInfoState()
                .getVehicleFrameNum().length() != 17) {
            return CheckResultState.fail("车架号只允许录入17位的数字和字母的组合");
        }
        return CheckResultState.success(Ignore.SIGNAL);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LoanState)) return false;

        LoanState loanState = (LoanState) o;

        if (getAppId() != loanState.getAppId()) return false;
        if (getReqId() != loanState.getReqId()) return false;
        // The sections are dereferenced directly, which depends on the builder's non-null
        // guarantee.
        if (!getLoanApplyInfoState().equals(loanState.getLoanApplyInfoState())) return false;
        return getLoanCarInfoState().equals(loanState.getLoanCarInfoState());

    }

    public int getAppId() {
        return appId;
    }

    public LoanApplyInfoState getLoanApplyInfoState() {
        return loanApplyInfoState;
    }

    public LoanCarInfoState getLoanCarInfoState() {
        return loanCarInfoState;
    }

    public long getReqId() {
        return reqId;
    }

    @Override
    public int hashCode() {
        // The long reqId is folded into an int by XOR-ing its high and low 32 bits before it is
        // combined with the 31 multiplier.
        int result = getAppId();
        result = 31 * result + (int) (getReqId() ^ (getReqId() >>> 32));
        result = 31 * result + getLoanApplyInfoState().hashCode();
        result = 31 * result + getLoanCarInfoState().hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "LoanState{" +
                "appId=" + appId +
                ", reqId=" + reqId +
                ", loanApplyInfoState=" + loanApplyInfoState +
                ", loanCarInfoState=" + loanCarInfoState +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, long, apply section, car section, and it must match the Parcel
        // constructor.
        dest.writeInt(appId);
        dest.writeLong(reqId);
        dest.writeParcelable(loanApplyInfoState, flags);
        dest.writeParcelable(loanCarInfoState, flags);
    }

    /**
     * <p>
     * 请用 {@link LoanState#newBuilder}
     */
    public static final class Builder {

        private int appId = -1;

        private long reqId = -1;

        private LoanApplyInfoState loanApplyInfoState;

        private LoanCarInfoState loanCarInfoState;

        private Builder() {
        }

        /**
         * Throws NullPointerException with the given message if either section was never set; ids
         * are not checked and may stay -1.
         */
        public LoanState build() {
            Objects.requireNonNull(loanApplyInfoState, "loanApplyInfoState cannot be null");
            Objects.requireNonNull(loanCarInfoState, "loanCarInfoState cannot be null");
            LoanState loanState = new LoanState(this);
            return loanState;
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setLoanApplyInfoState(LoanApplyInfoState loanApplyInfoState) {
            this.loanApplyInfoState = loanApplyInfoState;
            return this;
        }

        public Builder setLoanCarInfoState(LoanCarInfoState loanCarInfoState) {
            this.loanCarInfoState = loanCarInfoState;
            return this;
        }

        public Builder setReqId(long reqId) {
            this.reqId = reqId;
            return this;
        }
    }
}
