/*
 * Holds the engine number, frame number and licence number of a loan's vehicle as an immutable,
 * Parcelable value built through a Builder. getContentByTag turns one of the three TAG_* keys into
 * a non-null display string, and LoanState.getTitle maps the same keys to titles. The Parcel
 * constructor and writeToParcel must keep the same field order for instances to survive a Parcel
 * round trip.
 */
package com.drabelix.app.model.ui.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.drabelix.app.util.StringHelper;

public class LoanCarInfoState implements Parcelable {

    /**
     * Section key; getContentByTag has no branch for it and returns "", while LoanState.getTitle
     * maps it to the section heading.
     */
    public static final String TAG = "loan_car_info_state";

    public static final String TAG_ENGINE_NUM = "loan_car_info_engine_num";

    public static final String TAG_VEHICLE_FRAME_NUM = "loan_car_info_vehicle_frame_num";

    public static final String TAG_LICENSE_NUM = "loan_car_info_license_num";

    /**
     * One key per field, which covers all three fields.
     */
    public static final String[] TAGS = new String[]{TAG_ENGINE_NUM, TAG_VEHICLE_FRAME_NUM, TAG_LICENSE_NUM};

    /**
     * Each field is null unless its builder setter was called.
     */
    private final String engineNum;

    private final String vehicleFrameNum;

    private final String licenseNum;

    public static final Creator<LoanCarInfoState> CREATOR = new Creator<LoanCarInfoState>() {
        @Override
        public LoanCarInfoState createFromParcel(Parcel in) {
            return new LoanCarInfoState(in);
        }

        @Override
        public LoanCarInfoState[] newArray(int size) {
            return new LoanCarInfoState[size];
        }
    };

    private LoanCarInfoState(Builder builder) {
        engineNum = builder.engineNum;
        vehicleFrameNum = builder.vehicleFrameNum;
        licenseNum = builder.licenseNum;
    }

    /**
     * Reads in the order engine, frame, licence, the same order writeToParcel writes.
     */
    protected LoanCarInfoState(Parcel in) {
        engineNum = in.readString();
        vehicleFrameNum = in.readString();
        licenseNum = in.readString();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies all three fields into a fresh builder; a null state throws NullPointerException.
     */
    public static Builder newBuilder(LoanCarInfoState state) {
        return new Builder().setEngineNum(state.getEngineNum()).setVehicleFrameNum(state.getVehicleFrameNum())
                .setLicenseNum(state.getLicenseNum());
    }


    /**
     * Branch order differs from TAGS but does not matter, since each key matches one field. A null
     * or unknown tag returns "", and a matched but null field goes through
     * StringHelper.nullToEmpty.
     */
    public String getContentByTag(String tag) {
        if (TextUtils.equals(TAG_ENGINE_NUM, tag)) {
            return StringHelper.nullToEmpty(engineNum);
        } else if (TextUtils.equals(TAG_LICENSE_NUM, tag)) {
            return StringHelper.nullToEmpty(licenseNum);
        } else if (TextUtils.equals(TAG_VEHICLE_FRAME_NUM, tag)) {
            return StringHelper.nullToEmpty(vehicleFrameNum);
        }
        return "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LoanCarInfoState)) return false;

        LoanCarInfoState that = (LoanCarInfoState) o;

        // Each field is compared null-safely: two nulls are equal, and null against a value is
        // unequal.
        if (getEngineNum() != null ? !getEngineNum().equals(that.getEngineNum()) : that.getEngineNum() != null)
            return false;
        if (getVehicleFrameNum() != null ? !getVehicleFrameNum().equals(that.getVehicleFrameNum()) : that
                .getVehicleFrameNum() != null) return false;
        return getLicenseNum() != null ? getLicenseNum().equals(that.getLicenseNum()) : that.getLicenseNum() == null;

    }

    public String getEngineNum() {
        return engineNum;
    }

    public String getLicenseNum() {
        return licenseNum;
    }

    public String getVehicleFrameNum() {
        return vehicleFrameNum;
    }

    @Override
    public int hashCode() {
        // Folds the three field hashes with the usual 31 multiplier, treating null as 0, over the
        // same fields equals compares.
        int result = getEngineNum() != null ? getEngineNum().hashCode() : 0;
        result = 31 * result + (getVehicleFrameNum() != null ? getVehicleFrameNum().hashCode() : 0);
        result = 31 * result + (getLicenseNum() != null ? getLicenseNum().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LoanCarInfoState{" +
                "engineNum='" + engineNum + '\'' +
                ", vehicleFrameNum='" + vehicleFrameNum + '\'' +
                ", licenseNum='" + licenseNum + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(engineNum);
        dest.writeString(vehicleFrameNum);
        dest.writeString(licenseNum);
    }

    /**
     * <p>
     * 请用 {@link LoanCarInfoState#newBuilder}
     */
    public static final class Builder {

        private String engineNum;

        private String vehicleFrameNum;

        private String licenseNum;

        private Builder() {
        }


        /**
         * Builds without validation, so unset fields stay null.
         */
        public LoanCarInfoState build() {
            LoanCarInfoState loanCarInfoState = new LoanCarInfoState(this);
            return loanCarInfoState;
        }

        public Builder setEngineNum(String engineNum) {
            this.engineNum = engineNum;
            return this;
        }

        public Builder setLicenseNum(String licenseNum) {
            this.licenseNum = licenseNum;
            return this;
        }

        public Builder setVehicleFrameNum(String vehicleFrameNum) {
            this.vehicleFrameNum = vehicleFrameNum;
            return this;
        }
    }
}
