/*
 * Holds the financing details sent when an application is submitted: request id, sub-dealer,
 * consultant phone, salesman and five float amounts. Instances are immutable and are made only
 * through the nested Builder. newBuilder() starts empty, newBuilder(existing) copies every value
 * so a changed copy can be built, and transform fills a builder from UI state objects. The Parcel
 * constructor and writeToParcel share one fixed field order.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabelix.app.model.ui.state.FinAssetAssetInfoState;
import com.drabelix.app.model.ui.state.FinAssetBaseInfoState;
import com.drabelix.app.model.ui.state.FinAssetInfoState;

/**
 * POC 模块
 * 提交申请金融信息实体 <br>
 */
public class SubmitAppFinInfo implements Parcelable {
    /**
     * 请求ID
     */
    private final long reqId;
    /**
     * 金融顾问经销店
     */
    private final int subDlrId;
    /**
     * 金融顾问电话
     */
    private final String finConsultMobile;
    /**
     * 销售顾问
     */
    private final int salesmanId;
    /**
     * 保险金额
     */
    private final float insuranceAmt;
    /**
     * 购置税金额
     */
    private final float purchaseTaxAmt;
    /**
     * 精品金额
     */
    private final float boutiqueAmt;
    /**
     * 保养金额
     */
    private final float maintainAmt;
    /**
     * 延保金额
     */
    private final float extendWarrantyAmt;

    /**
     * Copies the builder's current values. A value never set on the builder arrives as 0, 0.0F or
     * null.
     */
    private SubmitAppFinInfo(Builder builder) {
        reqId = builder.reqId;
        subDlrId = builder.subDlrId;
        finConsultMobile = builder.finConsultMobile;
        salesmanId = builder.salesmanId;
        insuranceAmt = builder.insuranceAmt;
        purchaseTaxAmt = builder.purchaseTaxAmt;
        boutiqueAmt = builder.boutiqueAmt;
        maintainAmt = builder.maintainAmt;
        extendWarrantyAmt = builder.extendWarrantyAmt;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Since the class has no setters, changing one value means copying all nine here, overriding
     * the value and calling build again.
     */
    public static Builder newBuilder(SubmitAppFinInfo finInfo) {
        return new Builder()
                .setReqId(finInfo.getReqId())
                .setSubDlrId(finInfo.getSubDlrId())
                .setFinConsultMobile(finInfo.getFinConsultMobile())
                .setSalesmanId(finInfo.getSalesmanId())
                .setInsuranceAmt(finInfo.getInsuranceAmt())
                .setPurchaseTaxAmt(finInfo.getPurchaseTaxAmt())
                .setBoutiqueAmt(finInfo.getBoutiqueAmt())
                .setMaintainAmt(finInfo.getMaintainAmt())
                .setExtendWarrantyAmt(finInfo.getExtendWarrantyAmt());
    }

    /**
     * Takes the sub-dealer, phone and seller id (stored as salesmanId) from the base-info state,
     * and the five amounts from the asset-info state. Each amount is converted with floatValue,
     * and a null amount becomes 0.0F. The method dereferences assetInfo and both sub-states it
     * returns without checking them, so all three must be non-null.
     */
    public static SubmitAppFinInfo transform(long reqId, FinAssetInfoState assetInfo) {
        FinAssetBaseInfoState baseInfoState = assetInfo.getFinAssetBaseInfoState();
        FinAssetAssetInfoState assetAssetInfoState = assetInfo.getFinAssetAssetInfoState();
        return SubmitAppFinInfo.newBuilder()
                .setReqId(reqId)
                .setSubDlrId(baseInfoState.getSubDlrId())
                .setFinConsultMobile(baseInfoState.getFinConsultMobile())
                .setSalesmanId(baseInfoState.getSellerId())
                .setInsuranceAmt(assetAssetInfoState.getInsuranceAmount() != null ?
                        assetAssetInfoState.getInsuranceAmount().floatValue() : 0.0F)
                .setPurchaseTaxAmt(assetAssetInfoState.getPurchaseTax() != null ?
                        assetAssetInfoState.getPurchaseTax().floatValue() : 0.0F)
                .setBoutiqueAmt(assetAssetInfoState.getBoutiqueAmount() != null ?
                        assetAssetInfoState.getBoutiqueAmount().floatValue() : 0.0F)
                .setMaintainAmt(assetAssetInfoState.getMaintainAmount() != null ?
                        assetAssetInfoState.getMaintainAmount().floatValue() : 0.0F)
                .setExtendWarrantyAmt(assetAssetInfoState.getExtendedWarrantyAmount() != null ?
                        assetAssetInfoState.getExtendedWarrantyAmount().floatValue() : 0.0F)
                .build();
    }

    /**
     * Reads a long, an int, a string, an int and then five floats, in exactly the order
     * writeToParcel writes them.
     */
    protected SubmitAppFinInfo(Parcel in) {
        reqId = in.readLong();
        subDlrId = in.readInt();
        finConsultMobile = in.readString();
        salesmanId = in.readInt();
        insuranceAmt = in.readFloat();
        purchaseTaxAmt = in.readFloat();
        boutiqueAmt = in.readFloat();
        maintainAmt = in.readFloat();
        extendWarrantyAmt = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to the class must be written at the position where the Parcel
        // constructor reads it.
        dest.writeLong(reqId);
        dest.writeInt(subDlrId);
        dest.writeString(finConsultMobile);
        dest.writeInt(salesmanId);
        dest.writeFloat(insuranceAmt);
        dest.writeFloat(purchaseTaxAmt);
        dest.writeFloat(boutiqueAmt);
        dest.writeFloat(maintainAmt);
        dest.writeFloat(extendWarrantyAmt);
    }

    /**
     * Android creates instances from a parcel through this creator, which calls the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<SubmitAppFinInfo> CREATOR =
            new Parcelable.Creator<SubmitAppFinInfo>() {
        @Override
        public SubmitAppFinInfo createFromParcel(Parcel in) {
            return new SubmitAppFinInfo(in);
        }

        @Override
        public SubmitAppFinInfo[] newArray(int size) {
            return new SubmitAppFinInfo[size];
        }
    };

    public float getBoutiqueAmt() {
        return boutiqueAmt;
    }

    public float getExtendWarrantyAmt() {
        return extendWarrantyAmt;
    }

    public String getFinConsultMobile() {
        return finConsultMobile;
    }

    public float getInsuranceAmt() {
        return insuranceAmt;
    }

    public float getMaintainAmt() {
        return maintainAmt;
    }

    public float getPurchaseTaxAmt() {
        return purchaseTaxAmt;
    }

    public long getReqId() {
        return reqId;
    }

    public int getSalesmanId() {
        return salesmanId;
    }

    public int getSubDlrId() {
        return subDlrId;
    }

    @Override
    public String toString() {
        return "SubmitAppFinInfo{"
                + "reqId=" + reqId
                + ", subDlrId=" + subDlrId
                + ", finConsultMobile='" + finConsultMobile + '\''
                + ", salesmanId=" + salesmanId
                + ", insuranceAmt=" + insuranceAmt
                + ", purchaseTaxAmt=" + purchaseTaxAmt
                + ", boutiqueAmt=" + boutiqueAmt
                + ", maintainAmt=" + maintainAmt
                + ", extendWarrantyAmt=" + extendWarrantyAmt
                + '}';
    }

    /**
     * 建造者
     */
    public static final class Builder {
        /**
         * Builder fields start at Java defaults, which build passes through unchanged.
         */
        private long reqId;
        private int subDlrId;
        private String finConsultMobile;
        private int salesmanId;
        private float insuranceAmt;
        private float purchaseTaxAmt;
        private float boutiqueAmt;
        private float maintainAmt;
        private float extendWarrantyAmt;

        /**
         * The private constructor means builders come only from the two newBuilder methods.
         */
        private Builder() {
        }

        /**
         * Each call makes a new instance from the current values, so one builder can produce
         * several variants.
         */
        public SubmitAppFinInfo build() {
            return new SubmitAppFinInfo(this);
        }

        /**
         * Each setter returns the same builder, which lets calls be chained, as
         * newBuilder(existing) and transform do.
         */
        public Builder setBoutiqueAmt(float boutiqueAmt) {
            this.boutiqueAmt = boutiqueAmt;
            return this;
        }

        public Builder setExtendWarrantyAmt(float extendWarrantyAmt) {
            this.extendWarrantyAmt = extendWarrantyAmt;
            return this;
        }

        public Builder setFinConsultMobile(String finConsultMobile) {
            this.finConsultMobile = finConsultMobile;
            return this;
        }

        public Builder setInsuranceAmt(float insuranceAmt) {
            this.insuranceAmt = insuranceAmt;
            return this;
        }

        public Builder setMaintainAmt(float maintainAmt) {
            this.maintainAmt = maintainAmt;
            return this;
        }

        public Builder setPurchaseTaxAmt(float purchaseTaxAmt) {
            this.purchaseTaxAmt = purchaseTaxAmt;
            return this;
        }

        public Builder setReqId(long reqId) {
            this.reqId = reqId;
            return this;
        }

        public Builder setSalesmanId(int salesmanId) {
            this.salesmanId = salesmanId;
            return this;
        }

        public Builder setSubDlrId(int subDlrId) {
            this.subDlrId = subDlrId;
            return this;
        }
    }
}
