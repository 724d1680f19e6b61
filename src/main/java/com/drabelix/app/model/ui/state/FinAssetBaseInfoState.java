package com.drabelix.app.model.ui.state;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Immutable UI state, with all fields final. It is created only through Builder or restored from a
 * Parcel. Change it by copying with newBuilder(original) and building a new instance.
 */
public class FinAssetBaseInfoState implements Parcelable {

    /**
     * TAG Fin Asset Base info state TAG.
     */
    public static final String TAG = "fin_asset_base_info_state";

    public static final String TAG_SELLER = "fin_asset_base_info_seller";
    public static final String TAG_DEALER_NAME = "fin_asset_info_dealer_name";
    public static final String TAG_SUB_DEALER_NAME = "fin_asset_base_info_sub_dealer_name";
    public static final String TAG_FIN_CONSULT_MOBILE = "fin_asset_base_info_fin_consult_mobile";

    private final int dlrId;
    private final String dlrName;
    private final int subDlrId;
    private final String subDlrName;
    private final String finConsultMobile;
    private final int sellerId;
    private final String sellerName;
    private final boolean isExpand;



    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one order without the
     * other shifts every later read onto the wrong field. No null check is made here, so string
     * fields restored from a Parcel are not held to the rules in Builder.build().
     */
    protected FinAssetBaseInfoState(Parcel in) {
        // Any non-zero byte reads back as true, though writeToParcel only ever writes 1 or 0.
        isExpand = in.readByte() != 0;
        dlrId  = in.readInt();
        dlrName  = in.readString();
        subDlrId  = in.readInt();
        subDlrName  = in.readString();
        finConsultMobile  = in.readString();
        sellerId  = in.readInt();
        sellerName  = in.readString();
    }
    /**
     * Required by Parcelable so Android can rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<FinAssetBaseInfoState> CREATOR = new Creator<FinAssetBaseInfoState>() {
        @Override
        public FinAssetBaseInfoState createFromParcel(Parcel in) {
            return new FinAssetBaseInfoState(in);
        }

        @Override
        public FinAssetBaseInfoState[] newArray(int size) {
            return new FinAssetBaseInfoState[size];
        }
    };

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * Construct a fin asset base info state on the basis of a builder object.
     *
     * @param builder an object have all the info required to construct a FinAssetBaseInfoState.
     * @see Builder
     */
    private FinAssetBaseInfoState(Builder builder) {
        isExpand = builder.isExpand;
        dlrId = builder.dlrId;
        dlrName = builder.dlrName;
        subDlrId = builder.subDlrId;
        subDlrName = builder.subDlrName;
        finConsultMobile = builder.finConsultMobile;
        sellerId = builder.sellerId;
        sellerName = builder.sellerName;
    }

    /**
     * Create a builder.
     *
     * @return a builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Create a builder with all the things in the original one.
     *
     * @param original original used to created a builder.
     * @return a builder.
     */
    public static Builder newBuilder(FinAssetBaseInfoState original) {
        // Copies every field, so calling build() on the result unchanged gives a state equal to
        // original. Change one field by calling its setter before build().
        Builder builder = new Builder();

        builder.isExpand = original.isExpand();
        builder.dlrId = original.getDlrId();
        builder.dlrName = original.getDlrName();
        builder.subDlrId = original.getSubDlrId();
        builder.subDlrName = original.getSubDlrName();
        builder.finConsultMobile = original.getFinConsultMobile();
        builder.sellerId = original.getSellerId();
        builder.sellerName = original.getSellerName();

        return builder;
    }

    /**
     * To check if the given object represents the same value with this instance.
     *
     * @param obj An object should have the same class as this instance.
     * @return true if obj represent the same value with this instance, false otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        // Compares the same eight fields that hashCode uses, so equal states always hash equally.
        // Strings are compared null-safely because the Parcel constructor can leave them null.
        return (this == obj)
                || (obj instanceof  FinAssetBaseInfoState
                && this.isExpand() == ((FinAssetBaseInfoState) obj).isExpand()
                && this.getDlrId() == ((FinAssetBaseInfoState) obj).getDlrId()
                && this.getSubDlrId() == ((FinAssetBaseInfoState) obj).getSubDlrId()
                && this.getSellerId() == ((FinAssetBaseInfoState) obj).getSellerId()
                && (this.getDlrName() != null ? this.getDlrName().equals(((FinAssetBaseInfoState) obj).getDlrName())
                : ((FinAssetBaseInfoState) obj).getDlrName() == null)
                && (this.getSubDlrName() != null ? this.getSubDlrName().equals(((FinAssetBaseInfoState) obj).getSubDlrName())
                : ((FinAssetBaseInfoState) obj).getSubDlrName() == null)
                && (this.getFinConsultMobile() != null ?  this.getFinConsultMobile().equals(((FinAssetBaseInfoState) obj).getFinConsultMobile())
                : ((FinAssetBaseInfoState) obj).getFinConsultMobile() == null)
                && (this.getSellerName() != null ?  this.getSellerName().equals(((FinAssetBaseInfoState) obj).getSellerName())
                : ((FinAssetBaseInfoState) obj).getSellerName() == null));
    }

    /**
     * Hashcode for instance of this type.
     * @return hashcode.
     */
    @Override
    public int hashCode() {
        // Follows the 31-multiplier pattern of String.hashCode, and int overflow simply wraps. For
        // example, isExpand false with dlrId -1 gives 31 * 0 + (-1) = -1 after the second step.
        int result = (isExpand() ? 1 : 0);

        result = 31 * result + getDlrId();
        result = 31 * result + (getDlrName() != null ? getDlrName().hashCode() : 0);
        result = 31 * result + getSubDlrId();
        result = 31 * result + (getSubDlrName() != null ? getSubDlrName().hashCode() : 0);
        result = 31 * result + (getFinConsultMobile() != null ? getFinConsultMobile().hashCode() : 0);
        result = 31 * result + getSellerId();
        result = 31 * result + (getSellerName() != null ? getSellerName().hashCode() : 0);

        return result;
    }

    /**
     * A brief info represented in String format for a FinAssetBaseInfoState state instance.
     * @return a String brief info representing a FinAssetBaseInfoState state
     */
    @Override
    public String toString() {
        return "FinAssetBaseInfoState{" +
                "isExpand=" + isExpand +
                ", manufacturerId=" + dlrId +
                ", manufacturerName='" + dlrName + '\'' +
                ", subDlrId=" + subDlrId +
                ", subDlrName='" + subDlrName + '\'' +
                ", finConsultMobile='" + finConsultMobile + '\'' +
                ", sellerId='" + sellerId + '\'' +
                ", sellerName='" + sellerName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order identical to the Parcel constructor. Add new fields at the same position
        // in both places.
        dest.writeByte(this.isExpand ? (byte) 1 : 0);
        dest.writeInt(dlrId);
        dest.writeString(dlrName);
        dest.writeInt(subDlrId);
        dest.writeString(subDlrName);
        dest.writeString(finConsultMobile);
        dest.writeInt(sellerId);
        dest.writeString(sellerName);
    }

    public int getDlrId() {
        return dlrId;
    }

    public String getDlrName() {
        return dlrName;
    }

    public int getSubDlrId() {
        return subDlrId;
    }

    public String getSubDlrName(){
        return subDlrName;
    }

    public String getFinConsultMobile() {
        return finConsultMobile;
    }

    public int getSellerId() {
        return sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    static final public class Builder {
        private boolean isExpand;
        /**
         * -1 is the value an id keeps when its setter is never called. It is not validated
         * anywhere.
         */
        private int dlrId = -1;
        private String dlrName;
        private int subDlrId = -1;
        private String subDlrName;
        private String finConsultMobile;
        private int sellerId = -1;
        private String sellerName;

        /**
         * Private so that instances come only from newBuilder().
         */
        private Builder() {

        }

        /**
         * Set expand.
         *
         * @param isExpand is expand.
         * @return itself.
         */
        public Builder setIsExpand(boolean isExpand) {
            this.isExpand = isExpand;
            return this;
        }

        /**
         * Set dealer id.
         *
         * @param dlrId Dealer ID to save.
         * @return itself.
         */
        public Builder setDlrId(int dlrId) {
            this.dlrId = dlrId;
            return this;
        }

        /**
         * Dlr Name.
         *
         * @param dlrName dlrName.
         * @return itself.
         */
        public Builder setDlrName(String dlrName) {
            // Rejects null here with a NullPointerException, at the call site rather than later in
            // build().
            Objects.requireNonNull(dlrName);
            this.dlrName = dlrName;
            return this;
        }

        /**
         * Sub Dealer ID.
         *
         * @param subDlrId Sub dealer ID to save.
         * @return itself.
         */
        public Builder setSubDlrId(int subDlrId) {
            this.subDlrId = subDlrId;
            return this;
        }

        /**
         * Sub Dealer Name.
         *
         * @param subDlrName subDlrName.
         * @return itself.
         */
        public Builder setSubDlrName(String subDlrName) {
            Objects.requireNonNull(subDlrName);
            this.subDlrName = subDlrName;
            return this;
        }

        /**
         * Fin Consult Mobile Phone No.
         *
         * @param finConsultMobile Fin Consult mobile phone No to save.
         * @return itself.
         */
        public Builder setFinConsultMobile(String finConsultMobile) {
            Objects.requireNonNull(finConsultMobile);
            this.finConsultMobile = finConsultMobile;
            return this;
        }

        /**
         * Seller ID.
         *
         * @param sellerId SellerID
         * @return itself.
         */
        public Builder setSellerId(int sellerId) {
            this.sellerId = sellerId;
            return this;
        }

        /**
         * Seller Name.
         *
         * @param sellerName Seller Name to save.
         * @return itself.
         */
        public Builder setSellerName(String sellerName) {
            Objects.requireNonNull(sellerName);
            this.sellerName = sellerName;
            return this;
        }

        /**
         * Build FinAssetBaseInfoState.
         *
         * @return The built FinAssetBaseInfoState
         */
        public FinAssetBaseInfoState build() {
            // Only the four strings are required. The ids are never checked, so an id left unset
            // is built as -1.
            Objects.requireNonNull(this.dlrName, "dlrName cannot be null");
            Objects.requireNonNull(this.subDlrName, "subDlrName cannot be null");
            Objects.requireNonNull(this.finConsultMobile, "finConsultMobile cannot be null");
            Objects.requireNonNull(this.sellerName, "sellName cannot be null");

            return new FinAssetBaseInfoState(this);
        }
    }
}
