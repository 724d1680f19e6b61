/*
 * Immutable, Parcelable state of a financed vehicle asset: the manufacturer, brand and model ids
 * and names; the net car price and extra amounts; upper limits; and UI flags for expansion and
 * editing. Instances are created through Builder, restored from a Parcel by CREATOR, or derived
 * from an existing state with newBuilder(copy). Display text for the name and price tags comes
 * from getContentByTag. The BigDecimal helpers sum the optional amounts and compare that sum with
 * 1.2 times the net car price. writeToParcel and the Parcel constructor must read and write the
 * fields in exactly the same order and with the same methods.
 */
package com.drabelix.app.model.ui.state;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelix.app.R;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.util.StringHelper;

import java.math.BigDecimal;

public class FinAssetAssetInfoState implements Parcelable {
    public static final String TAG = "fin_asset_asset_info";

    public static final String TAG_MANUFACTURER = "manufacturer";
    public static final String TAG_BRAND = "brand";
    public static final String TAG_MODEL = "model";
    public static final String TAG_NET_CAR_PRICE = "net_car_price";
    public static final String TAG_ADDITION_AMOUNT = "addition_amount";

    public static final String TAG_INSURANCE_AMOUNT = "insurance_amount";
    public static final String TAG_PURCHASE_TAX = "purchase_tax";
    public static final String TAG_ASSET_TOTAL_AMOUNT = "asset_total_amount";

    public static final String TAG_BOUTIQUE_AMOUNT = "boutique_amount";
    public static final String TAG_MAINTAIN_AMOUNT = "maintain_amount";
    public static final String TAG_EXTENDED_WARRANTY_AMOUNT = "extended_warranty_amount";

    /**
     * The Android framework uses this creator to rebuild instances from a Parcel. It passes the
     * Parcel to the protected constructor, which reads the fields in the order writeToParcel wrote
     * them.
     */
    public static final Parcelable.Creator<FinAssetAssetInfoState> CREATOR = new Creator<FinAssetAssetInfoState>() {
        public FinAssetAssetInfoState createFromParcel(Parcel source) {
            return new FinAssetAssetInfoState(source);
        }

        public FinAssetAssetInfoState[] newArray(int size) {
            return new FinAssetAssetInfoState[size];
        }
    };
    private final boolean isExpand;
    private final String manufacturerId;
    private final String manufacturerName;
    private final String brandId;
    private final String brandName;
    private final String modelId;
    private final String modelName;
    /**
     * Amounts entered by the user are nullable Float wrappers, so "not entered" stays distinct
     * from zero. The limit fields are primitive floats that default to 0 in the Builder.
     */
    private final Float netCarPrice;
    private final Float additionAmount;
    private final Float insuranceAmount;
    private final float maxInsuranceAmount;
    private final Float purchaseTax;
    private final float maxPurchaseTax;
    private final Float boutiqueAmount;
    private final Float maintainAmount;
    private final Float extendedWarrantyAmount;
    private final float maxAssetAmount;
    private final boolean enableEdit;

    /**
     * Copies the builder's values into final fields; any field left unset keeps the builder's
     * default.
     */
    private FinAssetAssetInfoState(Builder builder) {
        isExpand = builder.isExpand;
        manufacturerId = builder.manufacturerId;
        manufacturerName = builder.manufacturerName;
        brandId = builder.brandId;
        brandName = builder.brandName;
        modelId = builder.modelId;
        modelName = builder.modelName;
        netCarPrice = builder.netCarPrice;
        additionAmount = builder.additionAmount;
        insuranceAmount = builder.insuranceAmount;
        maxInsuranceAmount = builder.maxInsuranceAmount;
        purchaseTax = builder.purchaseTax;
        maxPurchaseTax = builder.maxPurchaseTax;
        boutiqueAmount = builder.boutiqueAmount;
        maintainAmount = builder.maintainAmount;
        extendedWarrantyAmount = builder.extendedWarrantyAmount;
        maxAssetAmount = builder.maxAssetAmount;
        enableEdit = builder.enableEdit;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field on only one side shifts every later read and corrupts the restored state.
     */
    protected FinAssetAssetInfoState(Parcel in) {
        // Booleans travel as one byte, 1 for true and 0 for false, so any non-zero byte reads back
        // as true.
        this.isExpand = in.readByte() != 0;
        this.manufacturerId = in.readString();
        this.manufacturerName = in.readString();
        this.brandId = in.readString();
        this.brandName = in.readString();
        this.modelId = in.readString();
        this.modelName = in.readString();
        // readValue matches writeValue and keeps a null Float as null. A primitive read here would
        // lose that distinction.
        this.netCarPrice = (Float) in.readValue(Float.class.getClassLoader());
        this.additionAmount = (Float) in.readValue(Float.class.getClassLoader());
        this.insuranceAmount = (Float) in.readValue(Float.class.getClassLoader());
        // The limits are primitives, so they are read with readFloat to match the writeFloat calls
        // in writeToParcel.
        this.maxInsuranceAmount = in.readFloat();
        this.purchaseTax = (Float) in.readValue(Float.class.getClassLoader());
        this.maxPurchaseTax = in.readFloat();
        this.boutiqueAmount = (Float) in.readValue(Float.class.getClassLoader());
        this.maintainAmount = (Float) in.readValue(Float.class.getClassLoader());
        this.extendedWarrantyAmount = (Float) in.readValue(Float.class.getClassLoader());
        this.maxAssetAmount = in.readFloat();
        this.enableEdit = in.readByte() != 0;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Pre-fills a builder with all eighteen fields of the given state, including the limits and
     * both flags. Calling one setter and then build() yields a modified copy. The argument must
     * not be null.
     */
    public static Builder newBuilder(FinAssetAssetInfoState copy) {
        Builder builder = new Builder();
        builder.isExpand = copy.isExpand();
        builder.manufacturerId = copy.getManufacturerId();
        builder.manufacturerName = copy.getManufacturerName();
        builder.brandId = copy.getBrandId();
        builder.brandName = copy.getBrandName();
        builder.modelId = copy.getModelId();
        builder.modelName = copy.getModelName();
        builder.netCarPrice = copy.getNetCarPrice();
        builder.additionAmount = copy.getAdditionAmount();
        builder.insuranceAmount = copy.getInsuranceAmount();
        builder.maxInsuranceAmount = copy.getMaxInsuranceAmount();
        builder.purchaseTax = copy.getPurchaseTax();
        builder.maxPurchaseTax = copy.getMaxPurchaseTax();
        builder.boutiqueAmount = copy.getBoutiqueAmount();
        builder.maintainAmount = copy.getMaintainAmount();
        builder.extendedWarrantyAmount = copy.getExtendedWarrantyAmount();
        builder.maxAssetAmount = copy.getMaxAssetAmount();
        builder.enableEdit = copy.isEnableEdit();
        return builder;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Two states are equal when both flags and all three limits match, and every nullable id, name
     * and amount matches with null equal only to null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // This uses instanceof rather than an exact class check, so an instance of a subclass can
        // be equal to a base instance.
        if (!(o instanceof FinAssetAssetInfoState)) return false;

        FinAssetAssetInfoState that = (FinAssetAssetInfoState) o;

        if (isExpand() != that.isExpand()) return false;
        // Float.compare treats NaN as equal to NaN and treats 0.0f and -0.0f as different, unlike
        // the == operator.
        if (Float.compare(that.getMaxInsuranceAmount(), getMaxInsuranceAmount()) != 0) return false;
        if (Float.compare(that.getMaxPurchaseTax(), getMaxPurchaseTax()) != 0) return false;
        if (Float.compare(that.getMaxAssetAmount(), getMaxAssetAmount()) != 0) return false;
        if (isEnableEdit() != that.isEnableEdit()) return false;
        if (getManufacturerId() != null ? !getManufacturerId().equals(that.getManufacturerId()) : that.getManufacturerId() != null)
            return false;
        if (getManufacturerName() != null ? !getManufacturerName().equals(that.getManufacturerName()) : that.getManufacturerName() != null)
            return false;
        if (getBrandId() != null ? !getBrandId().equals(that.getBrandId()) : that.getBrandId() != null)
            return false;
        if (getBrandName() != null ? !getBrandName().equals(that.getBrandName()) : that.getBrandName() != null)
            return false;
        if (getModelId() != null ? !getModelId().equals(that.getModelId()) : that.getModelId() != null)
            return false;
        if (getModelName() != null ? !getModelName().equals(that.getModelName()) : that.getModelName() != null)
            return false;
        // Float.equals compares bit patterns, so a price of 0.0f and an unset (null) price are
        // never equal.
        if (getNetCarPrice() != null ? !getNetCarPrice().equals(that.getNetCarPrice()) : that.getNetCarPrice() != null)
            return false;
        if (getAdditionAmount() != null ? !getAdditionAmount().equals(that.getAdditionAmount()) : that.getAdditionAmount() != null)
            return false;
        if (getInsuranceAmount() != null ? !getInsuranceAmount().equals(that.getInsuranceAmount()) : that.getInsuranceAmount() != null)
            return false;
        if (getPurchaseTax() != null ? !getPurchaseTax().equals(that.getPurchaseTax()) : that.getPurchaseTax() != null)
            return false;
        if (getBoutiqueAmount() != null ? !getBoutiqueAmount().equals(that.getBoutiqueAmount()) : that.getBoutiqueAmount() != null)
            return false;
        if (getMaintainAmount() != null ? !getMaintainAmount().equals(that.getMaintainAmount()) : that.getMaintainAmount() != null)
            return false;
        return getExtendedWarrantyAmount() != null ? getExtendedWarrantyAmount().equals(that.getExtendedWarrantyAmount()) : that.getExtendedWarrantyAmount() == null;

    }

    public Float getAdditionAmount() {
        return additionAmount;
    }

    public Float getBoutiqueAmount() {
        return boutiqueAmount;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    /**
     * Maps a tag to display text. Manufacturer, brand and model return their names passed through
     * StringHelper.nullToEmpty. Net car price and addition amount are formatted with the cny
     * string resource through ResourceUtils.getString2 when they are set, and give "" when null.
     * Every other tag, including the insurance, purchase tax and total tags, gives "".
     */
    public String getContentByTag(String tag) {
        return StringHelper.equalsNonNull(tag, TAG_MANUFACTURER) ? StringHelper.nullToEmpty(manufacturerName) :
                (StringHelper.equalsNonNull(tag, TAG_BRAND) ? StringHelper.nullToEmpty(brandName) :
                        (StringHelper.equalsNonNull(tag, TAG_MODEL) ? StringHelper.nullToEmpty(modelName) :
                                (StringHelper.equalsNonNull(tag, TAG_NET_CAR_PRICE) ? (netCarPrice != null ? ResourceUtils.getString2(R.string
                                        .cny, netCarPrice) : "") :
                                        (StringHelper.equalsNonNull(tag, TAG_ADDITION_AMOUNT) ? (additionAmount != null ? ResourceUtils.getString2(R
                                                .string.cny, additionAmount) : "") : ""))));
    }

    public Float getExtendedWarrantyAmount() {
        return extendedWarrantyAmount;
    }

    public Float getInsuranceAmount() {
        return insuranceAmount;
    }

    public Float getMaintainAmount() {
        return maintainAmount;
    }

    public String getManufacturerId() {
        return manufacturerId;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public float getMaxAssetAmount() {
        return maxAssetAmount;
    }

    public float getMaxInsuranceAmount() {
        return maxInsuranceAmount;
    }

    public float getMaxPurchaseTax() {
        return maxPurchaseTax;
    }

    // The total may be at most 1.2 times the net car price.
    public float getMaxTotalAmount() {
        // The Float is turned into its decimal string before building the BigDecimal, which keeps
        // the decimal digits as shown rather than the full binary expansion of the float. A null
        // price falls back to "0", so the limit becomes 0.
        final BigDecimal netCarPriceB = new BigDecimal(String.valueOf(getNetCarPrice() != null ? getNetCarPrice() : "0"));
        final BigDecimal maxRate = new BigDecimal(String.valueOf("1.2"));
        // Example: a net car price of 100000.0 times 1.2 gives a BigDecimal of 120000.00, which is
        // returned as the float 120000.0.
        return netCarPriceB.multiply(maxRate).floatValue();
    }

    public String getModelId() {
        return modelId;
    }

    public String getModelName() {
        return modelName;
    }

    public Float getNetCarPrice() {
        return netCarPrice;
    }

    public Float getPurchaseTax() {
        return purchaseTax;
    }

    /**
     * Adds the insurance amount, purchase tax, boutique, maintenance and extended warranty amounts
     * in BigDecimal, counting any null as 0.00, and converts the sum to float only at the end. The
     * net car price and addition amount are not included. Example: insurance 5000.0 plus tax
     * 8000.0, with the rest null, gives 13000.0.
     */
    public float getTotalAmount() {
        final BigDecimal insuranceAmountB = new BigDecimal(String.valueOf(getInsuranceAmount() != null ? getInsuranceAmount() : "0.00"));
        final BigDecimal purchaseTaxB = new BigDecimal(String.valueOf(getPurchaseTax() != null ? getPurchaseTax() : "0.00"));
        final BigDecimal boutiqueAmountB = new BigDecimal(String.valueOf(getBoutiqueAmount() != null ? getBoutiqueAmount() : "0.00"));
        final BigDecimal maintainAmountB = new BigDecimal(String.valueOf(getMaintainAmount() != null ? getMaintainAmount() : "0.00"));
        final BigDecimal extendedWarrantyAmountB = new BigDecimal(String.valueOf(getExtendedWarrantyAmount() != null ? getExtendedWarrantyAmount() :
                "0.00"));

        return insuranceAmountB.add(purchaseTaxB).add(boutiqueAmountB).add(maintainAmountB).add(extendedWarrantyAmountB).floatValue();
    }

    /**
     * Sums only the boutique, maintenance and extended warranty amounts, counting null as 0.00, so
     * it is always a subset of getTotalAmount. Example: 2000.0 plus 1500.5 with warranty null
     * gives 3500.5.
     */
    public float getTotalAssetAmount() {
        final BigDecimal boutiqueAmountB = new BigDecimal(String.valueOf(getBoutiqueAmount() != null ? getBoutiqueAmount() : "0.00"));
        final BigDecimal maintainAmountB = new BigDecimal(String.valueOf(getMaintainAmount() != null ? getMaintainAmount() : "0.00"));
        final BigDecimal extendedWarrantyAmountB = new BigDecimal(String.valueOf(getExtendedWarrantyAmount() != null ? getExtendedWarrantyAmount() :
                "0.00"));

        return boutiqueAmountB.add(maintainAmountB).add(extendedWarrantyAmountB).floatValue();
    }

    /**
     * Follows the same fields as equals and combines them with the multiply-by-31 scheme. Null
     * wrappers and false flags contribute 0.
     */
    @Override
    public int hashCode() {
        int result = (isExpand() ? 1 : 0);
        result = 31 * result + (getManufacturerId() != null ? getManufacturerId().hashCode() : 0);
        result = 31 * result + (getManufacturerName() != null ? getManufacturerName().hashCode() : 0);
        result = 31 * result + (getBrandId() != null ? getBrandId().hashCode() : 0);
        result = 31 * result + (getBrandName() != null ? getBrandName().hashCode() : 0);
        result = 31 * result + (getModelId() != null ? getModelId().hashCode() : 0);
        result = 31 * result + (getModelName() != null ? getModelName().hashCode() : 0);
        result = 31 * result + (getNetCarPrice() != null ? getNetCarPrice().hashCode() : 0);
        result = 31 * result + (getAdditionAmount() != null ? getAdditionAmount().hashCode() : 0);
        result = 31 * result + (getInsuranceAmount() != null ? getInsuranceAmount().hashCode() : 0);
        // Limits equal to +0.0f contribute 0; other values contribute their raw bit pattern.
        // Because -0.0f == +0.0f, -0.0f also contributes 0.
        result = 31 * result + (getMaxInsuranceAmount() != +0.0f ? Float.floatToIntBits(getMaxInsuranceAmount()) : 0);
        result = 31 * result + (getPurchaseTax() != null ? getPurchaseTax().hashCode() : 0);
        result = 31 * result + (getMaxPurchaseTax() != +0.0f ? Float.floatToIntBits(getMaxPurchaseTax()) : 0);
        result = 31 * result + (getBoutiqueAmount() != null ? getBoutiqueAmount().hashCode() : 0);
        result = 31 * result + (getMaintainAmount() != null ? getMaintainAmount().hashCode() : 0);
        result = 31 * result + (getExtendedWarrantyAmount() != null ? getExtendedWarrantyAmount().hashCode() : 0);
        result = 31 * result + (getMaxAssetAmount() != +0.0f ? Float.floatToIntBits(getMaxAssetAmount()) : 0);
        result = 31 * result + (isEnableEdit() ? 1 : 0);
        return result;
    }

    public boolean isEnableEdit() {
        return enableEdit;
    }

    /**
     * Compares the sum from getTotalAmount with 1.2 times the net car price. Example: net price
     * 100000.0 gives a limit of 120000.0, and amounts summing to 13000.0 return false. With a null
     * net price the limit is 0, so any positive amount returns true.
     */
    public boolean isExceedMaxTotalAmount() {
        return getTotalAmount() > getMaxTotalAmount();
    }

    public boolean isExpand() {
        return isExpand;
    }

    @Override
    public String toString() {
        return "FinAssetAssetInfoState{" +
                "isExpand=" + isExpand +
                ", manufacturerId='" + manufacturerId + '\'' +
                ", manufacturerName='" + manufacturerName + '\'' +
                ", brandId='" + brandId + '\'' +
                ", brandName='" + brandName + '\'' +
                ", modelId='" + modelId + '\'' +
                ", modelName='" + modelName + '\'' +
                ", netCarPrice=" + netCarPrice +
                ", additionAmount=" + additionAmount +
                ", insuranceAmount=" + insuranceAmount +
                ", maxInsuranceAmount=" + maxInsuranceAmount +
                ", purchaseTax=" + purchaseTax +
                ", maxPurchaseTax=" + maxPurchaseTax +
                ", boutiqueAmount=" + boutiqueAmount +
                ", maintainAmount=" + maintainAmount +
                ", extendedWarrantyAmount=" + extendedWarrantyAmount +
                ", maxAssetAmount=" + maxAssetAmount +
                ", enableEdit=" + enableEdit +
                '}';
    }

    /**
     * The write order here is the wire format read by the Parcel constructor, and both sides must
     * change together. The flags argument is not used.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isExpand ? (byte) 1 : (byte) 0);
        dest.writeString(this.manufacturerId);
        dest.writeString(this.manufacturerName);
        dest.writeString(this.brandId);
        dest.writeString(this.brandName);
        dest.writeString(this.modelId);
        dest.writeString(this.modelName);
        // writeValue records the type along with the value, so a null Float can be written and
        // read back as null.
        dest.writeValue(this.netCarPrice);
        dest.writeValue(this.additionAmount);
        dest.writeValue(this.insuranceAmount);
        // Limits are written with writeFloat and take no type marker. They must be read back with
        // readFloat at the same position.
        dest.writeFloat(this.maxInsuranceAmount);
        dest.writeValue(this.purchaseTax);
        dest.writeFloat(this.maxPurchaseTax);
        dest.writeValue(this.boutiqueAmount);
        dest.writeValue(this.maintainAmount);
        dest.writeValue(this.extendedWarrantyAmount);
        dest.writeFloat(this.maxAssetAmount);
        dest.writeByte(this.enableEdit ? (byte) 1 : (byte) 0);
    }

    /**
     * A mutable builder with defaults: expanded, editing disabled, all three limits 0, and every
     * id, name and amount null.
     */
    public static final class Builder {
        /**
         * New states start expanded unless setIsExpand(false) is called.
         */
        private boolean isExpand = true;
        private String manufacturerId;
        private String manufacturerName;
        private String brandId;
        private String brandName;
        private String modelId;
        private String modelName;
        private Float netCarPrice;
        private Float additionAmount;
        private Float insuranceAmount;
        /**
         * A limit of 0 is the value used when no limit has been set.
         */
        private float maxInsuranceAmount = 0;
        private Float purchaseTax;
        private float maxPurchaseTax = 0;
        private Float boutiqueAmount;
        private Float maintainAmount;
        private Float extendedWarrantyAmount;
        private float maxAssetAmount = 0;
        private boolean enableEdit;

        private Builder() {
        }

        /**
         * Each call creates a new immutable state from the current builder values. The builder can
         * be reused and changed afterwards.
         */
        public FinAssetAssetInfoState build() {
            return new FinAssetAssetInfoState(this);
        }

        public Builder setAdditionAmount(Float additionAmount) {
            this.additionAmount = additionAmount;
            return this;
        }

        public Builder setBoutiqueAmount(Float boutiqueAmount) {
            this.boutiqueAmount = boutiqueAmount;
            return this;
        }

        public Builder setBrandId(String brandId) {
            this.brandId = brandId;
            return this;
        }

        public Builder setBrandName(String brandName) {
            this.brandName = brandName;
            return this;
        }

        public Builder setEnableEdit(boolean enableEdit) {
            this.enableEdit = enableEdit;
            return this;
        }

        public Builder setExtendedWarrantyAmount(Float extendedWarrantyAmount) {
            this.extendedWarrantyAmount = extendedWarrantyAmount;
            return this;
        }

        public Builder setInsuranceAmount(Float insuranceAmount) {
            this.insuranceAmount = insuranceAmount;
            return this;
        }

        public Builder setIsExpand(boolean isExpand) {
            this.isExpand = isExpand;
            return this;
        }

        public Builder setMaintainAmount(Float maintainAmount) {
            this.maintainAmount = maintainAmount;
            return this;
        }

        public Builder setManufacturerId(String manufacturerId) {
            this.manufacturerId = manufacturerId;
            return this;
        }

        public Builder setManufacturerName(String manufacturerName) {
            this.manufacturerName = manufacturerName;
            return this;
        }

        public Builder setMaxAssetAmount(float maxAssetAmount) {
            this.maxAssetAmount = maxAssetAmount;
            return this;
        }

        public Builder setMaxInsuranceAmount(float maxInsuranceAmount) {
            this.maxInsuranceAmount = maxInsuranceAmount;
            return this;
        }

        public Builder setMaxPurchaseTax(float maxPurchaseTax) {
            this.maxPurchaseTax = maxPurchaseTax;
            return this;
        }

        public Builder setModelId(String modelId) {
            this.modelId = modelId;
            return this;
        }

        public Builder setModelName(String modelName) {
            this.modelName = modelName;
            return this;
        }

        public Builder setNetCarPrice(Float netCarPrice) {
            this.netCarPrice = netCarPrice;
            return this;
        }

        public Builder setPurchaseTax(Float purchaseTax) {
            this.purchaseTax = purchaseTax;
            return this;
        }
    }
}
