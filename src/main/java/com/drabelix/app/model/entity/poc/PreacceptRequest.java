/*
 * Holds the applicant, vehicle and financing figures for one pre-approval request and moves them
 * between Android components as a Parcel. writeToParcel emits the fields in a fixed sequence, and
 * the protected Parcel constructor reads them back in that same sequence; CREATOR is the entry
 * point the platform calls to rebuild an instance. Boxed numbers go through writeValue and
 * readValue so that a null survives the trip, and strings go through writeString and readString.
 * equals and hashCode compare the same fields one by one, treating null as a value of its own.
 */
package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

public class PreacceptRequest implements Parcelable {

    /**
     * Status codes are zero-padded two-character strings, and this class compares preStatusCode
     * with String.equals, so "1" and "01" count as different values.
     */
    public static final String STATUS_DRAFT = "01";//草稿
    public static final String STATUS_FILL = "02";//已填单
    public static final String STATUS_COMPLETE = "03";//完成预核准
    public static final String STATUS_ERROR = "04";//预核准拒绝

    /**
     * epbocId is a boxed Long so it can stay null until known; the Parcel code moves it with
     * writeValue and readValue because passing a null Long to writeLong would fail when it is
     * unboxed.
     */
    public Long epbocId;//人行查询编号
    public String customerName;//客户名称
    public String idCardTypeCode;//证件类型
    public String idCardNumber;//证件号码
    public String mobileNumber;//手机号码
    public String maritalStatusCode;//婚姻状况
    public String occupationCode;//职业
    public String houseOwnerCode;//住房状况
    public String propertyTypeCode;
    /**
     * Money amounts are Float and percentages are Double; each keeps its wrapper type through the
     * Parcel because readValue returns the wrapper class that writeValue recorded, and the casts
     * in the Parcel constructor depend on that.
     */
    public Float mthAftTaxIncomeAmt;//月收入
    public String assetMakeCode;//车型品牌
    public String assetBrandCode;//车型系列
    public String assetModelCode;//车型型号
    public Float assetPriceAmt;//车辆市场价格
    /**
     * downPaymentPct and downPaymentAmt are stored side by side, but nothing in this class derives
     * one from the other, so whoever sets them must keep the pair consistent; the same holds for
     * the balloon and financed-amount pairs below.
     */
    public Double downPaymentPct;//首付比例
    public Float downPaymentAmt;//首付款金额
    public Integer finTerm;//贷款期限/期数
    public Integer finGroupId;//贷款团队代码
    public Integer finProductId;//贷款方案代码
    public String educationCode;//学历
    public String gender;//性别
    public Integer age;//年龄
    public Integer dlrId;//经销商Id
    public Integer dstId;//经销商辖区
    public Float additionalAmt;//加装配件金额
    public Integer finConsultId;//理财顾问Id
    public Integer salesmanId;//从业人员id
    public String salesmanName;//从业人员名称
    public Double balloonAmtPct;//尾款
    public Float balloonAmt;
    public Float monthlyInstallment;//月供额
    public Double finAmtPct;//贷款占比
    public Float finAmt;//贷款金额
    /**
     * birthDateStr and birthDate are two independent strings that are parceled, compared and
     * hashed separately, so setting one leaves the other unchanged.
     */
    public String birthDateStr;//生日
    public String birthDate;
    public String reqId;//申请号
    public String preStatusCode;//状态码
    public String isIndexLoan;//指标贷款
    public String mortgageFreeInd;//免抵押
    /**
     * additionalSubsidyAmount is the last value in the Parcel, after mortgageFreeInd, so both
     * writeToParcel and the Parcel constructor must keep it at the end.
     */
    public Float additionalSubsidyAmount;


    /**
     * Leaves every instance field null, since all of them are reference types; callers fill the
     * public fields directly.
     */
    public PreacceptRequest() {
    }

    /**
     * A Parcel carries no field names, so this constructor must read in exactly the order
     * writeToParcel writes. Inserting, removing or reordering one line on only one side shifts
     * every later value: swapping the reads of customerName and idCardTypeCode would silently
     * exchange those two strings, and a shift that lands a Float where an Integer is expected
     * throws ClassCastException.
     */
    protected PreacceptRequest(Parcel in) {
        // readValue returns null when the writer stored null and otherwise a Long; the cast
        // assumes writeValue put a Long at this position.
        this.epbocId = (Long) in.readValue(Long.class.getClassLoader());
        this.customerName = in.readString();
        this.idCardTypeCode = in.readString();
        this.idCardNumber = in.readString();
        this.mobileNumber = in.readString();
        this.maritalStatusCode = in.readString();
        this.occupationCode = in.readString();
        this.houseOwnerCode = in.readString();
        this.propertyTypeCode = in.readString();
        // Each boxed field is read with readValue and cast to the same wrapper type that
        // writeToParcel passed to writeValue at that position; using readFloat here instead would
        // misread the type tag written ahead of the value.
        this.mthAftTaxIncomeAmt = (Float) in.readValue(Float.class.getClassLoader());
        this.assetMakeCode = in.readString();
        this.assetBrandCode = in.readString();
        this.assetModelCode = in.readString();
        this.assetPriceAmt = (Float) in.readValue(Float.class.getClassLoader());
        this.downPaymentPct = (Double) in.readValue(Double.class.getClassLoader());
        this.downPaymentAmt = (Float) in.readValue(Float.class.getClassLoader());
        this.finTerm = (Integer) in.readValue(Integer.class.getClassLoader());
        this.finGroupId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.finProductId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.educationCode = in.readString();
        this.gender = in.readString();
        this.age = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dlrId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.dstId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.additionalAmt = (Float) in.readValue(Float.class.getClassLoader());
        this.finConsultId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.salesmanId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.salesmanName = in.readString();
        this.balloonAmtPct = (Double) in.readValue(Double.class.getClassLoader());
        this.balloonAmt = (Float) in.readValue(Float.class.getClassLoader());
        this.monthlyInstallment = (Float) in.readValue(Float.class.getClassLoader());
        this.finAmtPct = (Double) in.readValue(Double.class.getClassLoader());
        this.finAmt = (Float) in.readValue(Float.class.getClassLoader());
        this.birthDateStr = in.readString();
        this.birthDate = in.readString();
        this.reqId = in.readString();
        this.preStatusCode = in.readString();
        this.isIndexLoan = in.readString();
        this.mortgageFreeInd = in.readString();
        this.additionalSubsidyAmount = (Float) in.readValue(Float.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue prefixes each value with a type tag, so boxed fields take more bytes than
        // writeLong or writeFloat would, but they can carry null.
        dest.writeValue(this.epbocId);
        dest.writeString(this.customerName);
        dest.writeString(this.idCardTypeCode);
        dest.writeString(this.idCardNumber);
        dest.writeString(this.mobileNumber);
        dest.writeString(this.maritalStatusCode);
        dest.writeString(this.occupationCode);
        dest.writeString(this.houseOwnerCode);
        dest.writeString(this.propertyTypeCode);
        dest.writeValue(this.mthAftTaxIncomeAmt);
        dest.writeString(this.assetMakeCode);
        dest.writeString(this.assetBrandCode);
        dest.writeString(this.assetModelCode);
        dest.writeValue(this.assetPriceAmt);
        dest.writeValue(this.downPaymentPct);
        dest.writeValue(this.downPaymentAmt);
        dest.writeValue(this.finTerm);
        dest.writeValue(this.finGroupId);
        dest.writeValue(this.finProductId);
        dest.writeString(this.educationCode);
        dest.writeString(this.gender);
        dest.writeValue(this.age);
        dest.writeValue(this.dlrId);
        dest.writeValue(this.dstId);
        dest.writeValue(this.additionalAmt);
        dest.writeValue(this.finConsultId);
        dest.writeValue(this.salesmanId);
        dest.writeString(this.salesmanName);
        dest.writeValue(this.balloonAmtPct);
        dest.writeValue(this.balloonAmt);
        dest.writeValue(this.monthlyInstallment);
        dest.writeValue(this.finAmtPct);
        dest.writeValue(this.finAmt);
        dest.writeString(this.birthDateStr);
        dest.writeString(this.birthDate);
        dest.writeString(this.reqId);
        dest.writeString(this.preStatusCode);
        dest.writeString(this.isIndexLoan);
        dest.writeString(this.mortgageFreeInd);
        dest.writeValue(this.additionalSubsidyAmount);
    }

    /**
     * The platform finds this object by reflection when unmarshalling, so it has to stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<PreacceptRequest> CREATOR = new Parcelable.Creator<PreacceptRequest>() {
        @Override
        public PreacceptRequest createFromParcel(Parcel source) {
            return new PreacceptRequest(source);
        }

        @Override
        public PreacceptRequest[] newArray(int size) {
            // Returns an array of nulls of the requested length, which Parcel uses when reading
            // typed arrays of this class.
            return new PreacceptRequest[size];
        }
    };

    @Override
    public String toString() {
        // Builds a one-line dump of the fields in declaration order, quoting strings and printing
        // a null field as the word null.
        return "PreacceptRequest{" +
                "epbocId=" + epbocId +
                ", customerName='" + customerName + '\'' +
                ", idCardTypeCode='" + idCardTypeCode + '\'' +
                ", idCardNumber='" + idCardNumber + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", maritalStatusCode='" + maritalStatusCode + '\'' +
                ", occupationCode='" + occupationCode + '\'' +
                ", houseOwnerCode='" + houseOwnerCode + '\'' +
                ", propertyTypeCode='" + propertyTypeCode + '\'' +
                ", mthAftTaxIncomeAmt=" + mthAftTaxIncomeAmt +
                ", assetMakeCode='" + assetMakeCode + '\'' +
                ", assetBrandCode='" + assetBrandCode + '\'' +
                ", assetModelCode='" + assetModelCode + '\'' +
                ", assetPriceAmt=" + assetPriceAmt +
                ", downPaymentPct=" + downPaymentPct +
                ", downPaymentAmt=" + downPaymentAmt +
                ", finTerm=" + finTerm +
                ", finGroupId=" + finGroupId +
                ", finProductId=" + finProductId +
                ", educationCode='" + educationCode + '\'' +
                ", gender='" + gender + '\'' +
                ", age=" + age +
                ", dlrId=" + dlrId +
                ", dstId=" + dstId +
                ", additionalAmt=" + additionalAmt +
                ", finConsultId=" + finConsultId +
                ", salesmanId=" + salesmanId +
                ", salesmanName='" + salesmanName + '\'' +
                ", balloonAmtPct=" + balloonAmtPct +
                ", balloonAmt=" + balloonAmt +
                ", monthlyInstallment=" + monthlyInstallment +
                ", finAmtPct=" + finAmtPct +
                ", finAmt=" + finAmt +
                ", birthDateStr='" + birthDateStr + '\'' +
                ", birthDate='" + birthDate + '\'' +
                ", reqId='" + reqId + '\'' +
                ", preStatusCode='" + preStatusCode + '\'' +
                ", isIndexLoan='" + isIndexLoan + '\'' +
                ", mortgageFreeInd='" + mortgageFreeInd + '\'' +
                ", additionalSubsidyAmount='" + additionalSubsidyAmount + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PreacceptRequest that = (PreacceptRequest) o;

        // Each check uses the same null pattern: when this side is null the fields match only if
        // the other side is also null; otherwise the wrapper's equals decides.
        if (epbocId != null ? !epbocId.equals(that.epbocId) : that.epbocId != null)
            return false;
        if (customerName != null ? !customerName.equals(that.customerName) : that.customerName != null)
            return false;
        if (idCardTypeCode != null ? !idCardTypeCode.equals(that.idCardTypeCode) : that.idCardTypeCode != null)
            return false;
        if (idCardNumber != null ? !idCardNumber.equals(that.idCardNumber) : that.idCardNumber != null)
            return false;
        if (mobileNumber != null ? !mobileNumber.equals(that.mobileNumber) : that.mobileNumber != null)
            return false;
        if (maritalStatusCode != null ? !maritalStatusCode.equals(that.maritalStatusCode) : that.maritalStatusCode != null)
            return false;
        if (occupationCode != null ? !occupationCode.equals(that.occupationCode) : that.occupationCode != null)
            return false;
        if (houseOwnerCode != null ? !houseOwnerCode.equals(that.houseOwnerCode) : that.houseOwnerCode != null)
            return false;
        if (propertyTypeCode != null ? !propertyTypeCode.equals(that.propertyTypeCode) : that.propertyTypeCode != null)
            return false;
        // Float.equals compares bit patterns, so 0.0f and -0.0f are unequal while two NaN values
        // are equal; the Double fields behave the same way.
        if (mthAftTaxIncomeAmt != null ? !mthAftTaxIncomeAmt.equals(that.mthAftTaxIncomeAmt) : that.mthAftTaxIncomeAmt != null)
            return false;
        if (assetMakeCode != null ? !assetMakeCode.equals(that.assetMakeCode) : that.assetMakeCode != null)
            return false;
        if (assetBrandCode != null ? !assetBrandCode.equals(that.assetBrandCode) : that.assetBrandCode != null)
            return false;
        if (assetModelCode != null ? !assetModelCode.equals(that.assetModelCode) : that.assetModelCode != null)
            return false;
        if (assetPriceAmt != null ? !assetPriceAmt.equals(that.assetPriceAmt) : that.assetPriceAmt != null)
            return false;
        if (downPaymentPct != null ? !downPaymentPct.equals(that.downPaymentPct) : that.downPaymentPct != null)
            return false;
        if (downPaymentAmt != null ? !downPaymentAmt.equals(that.downPaymentAmt) : that.downPaymentAmt != null)
            return false;
        if (finTerm != null ? !finTerm.equals(that.finTerm) : that.finTerm != null) return false;
        if (finGroupId != null ? !finGroupId.equals(that.finGroupId) : that.finGroupId != null)
            return false;
        if (finProductId != null ? !finProductId.equals(that.finProductId) : that.finProductId != null)
            return false;
        if (educationCode != null ? !educationCode.equals(that.educationCode) : that.educationCode != null)
            return false;
        if (gender != null ? !gender.equals(that.gender) : that.gender != null) return false;
        if (age != null ? !age.equals(that.age) : that.age != null) return false;
        if (dlrId != null ? !dlrId.equals(that.dlrId) : that.dlrId != null) return false;
        if (dstId != null ? !dstId.equals(that.dstId) : that.dstId != null) return false;
        if (additionalAmt != null ? !additionalAmt.equals(that.additionalAmt) : that.additionalAmt != null)
            return false;
        if (finConsultId != null ? !finConsultId.equals(that.finConsultId) : that.finConsultId != null)
            return false;
        if (salesmanId != null ? !salesmanId.equals(that.salesmanId) : that.salesmanId != null)
            return false;
        if (salesmanName != null ? !salesmanName.equals(that.salesmanName) : that.salesmanName != null)
            return false;
        if (balloonAmtPct != null ? !balloonAmtPct.equals(that.balloonAmtPct) : that.balloonAmtPct != null)
            return false;
        if (balloonAmt != null ? !balloonAmt.equals(that.balloonAmt) : that.balloonAmt != null)
            return false;
        if (monthlyInstallment != null ? !monthlyInstallment.equals(that.monthlyInstallment) : that.monthlyInstallment != null)
            return false;
        if (finAmtPct != null ? !finAmtPct.equals(that.finAmtPct) : that.finAmtPct != null)
            return false;
        if (finAmt != null ? !finAmt.equals(that.finAmt) : that.finAmt != null) return false;
        if (birthDateStr != null ? !birthDateStr.equals(that.birthDateStr) : that.birthDateStr != null)
            return false;
        if (birthDate != null ? !birthDate.equals(that.birthDate) : that.birthDate != null)
            return false;
        if (reqId != null ? !reqId.equals(that.reqId) : that.reqId != null) return false;
        if (preStatusCode != null ? !preStatusCode.equals(that.preStatusCode) : that.preStatusCode != null)
            return false;
        if (isIndexLoan != null ? !isIndexLoan.equals(that.isIndexLoan) : that.isIndexLoan != null)
            return false;
        // The final field's comparison is returned directly rather than tested in another if.
        return mortgageFreeInd != null ? mortgageFreeInd.equals(that.mortgageFreeInd) : that.mortgageFreeInd == null;

    }

    @Override
    public int hashCode() {
        // Folds each field into result as 31 * result + fieldHash, with null contributing 0. For
        // example, epbocId 2 and customerName null give 31 * 2 + 0 = 62 after two steps. Overflow
        // simply wraps in int arithmetic, and because the same fields as equals are read, equal
        // objects get equal hashes.
        int result = epbocId != null ? epbocId.hashCode() : 0;
        result = 31 * result + (customerName != null ? customerName.hashCode() : 0);
        result = 31 * result + (idCardTypeCode != null ? idCardTypeCode.hashCode() : 0);
        result = 31 * result + (idCardNumber != null ? idCardNumber.hashCode() : 0);
        result = 31 * result + (mobileNumber != null ? mobileNumber.hashCode() : 0);
        result = 31 * result + (maritalStatusCode != null ? maritalStatusCode.hashCode() : 0);
        result = 31 * result + (occupationCode != null ? occupationCode.hashCode() : 0);
        result = 31 * result + (houseOwnerCode != null ? houseOwnerCode.hashCode() : 0);
        result = 31 * result + (propertyTypeCode != null ? propertyTypeCode.hashCode() : 0);
        // Float.hashCode is derived from the same bit pattern that Float.equals compares, so the
        // two stay consistent for the float and double fields.
        result = 31 * result + (mthAftTaxIncomeAmt != null ? mthAftTaxIncomeAmt.hashCode() : 0);
        result = 31 * result + (assetMakeCode != null ? assetMakeCode.hashCode() : 0);
        result = 31 * result + (assetBrandCode != null ? assetBrandCode.hashCode() : 0);
        result = 31 * result + (assetModelCode != null ? assetModelCode.hashCode() : 0);
        result = 31 * result + (assetPriceAmt != null ? assetPriceAmt.hashCode() : 0);
        result = 31 * result + (downPaymentPct != null ? downPaymentPct.hashCode() : 0);
        result = 31 * result + (downPaymentAmt != null ? downPaymentAmt.hashCode() : 0);
        result = 31 * result + (finTerm != null ? finTerm.hashCode() : 0);
        result = 31 * result + (finGroupId != null ? finGroupId.hashCode() : 0);
        result = 31 * result + (finProductId != null ? finProductId.hashCode() : 0);
        result = 31 * result + (educationCode != null ? educationCode.hashCode() : 0);
        result = 31 * result + (gender != null ? gender.hashCode() : 0);
        result = 31 * result + (age != null ? age.hashCode() : 0);
        result = 31 * result + (dlrId != null ? dlrId.hashCode() : 0);
        result = 31 * result + (dstId != null ? dstId.hashCode() : 0);
        result = 31 * result + (additionalAmt != null ? additionalAmt.hashCode() : 0);
        result = 31 * result + (finConsultId != null ? finConsultId.hashCode() : 0);
        result = 31 * result + (salesmanId != null ? salesmanId.hashCode() : 0);
        result = 31 * result + (salesmanName != null ? salesmanName.hashCode() : 0);
        result = 31 * result + (balloonAmtPct != null ? balloonAmtPct.hashCode() : 0);
        result = 31 * result + (balloonAmt != null ? balloonAmt.hashCode() : 0);
        result = 31 * result + (monthlyInstallment != null ? monthlyInstallment.hashCode() : 0);
        result = 31 * result + (finAmtPct != null ? finAmtPct.hashCode() : 0);
        result = 31 * result + (finAmt != null ? finAmt.hashCode() : 0);
        result = 31 * result + (birthDateStr != null ? birthDateStr.hashCode() : 0);
        result = 31 * result + (birthDate != null ? birthDate.hashCode() : 0);
        result = 31 * result + (reqId != null ? reqId.hashCode() : 0);
        result = 31 * result + (preStatusCode != null ? preStatusCode.hashCode() : 0);
        result = 31 * result + (isIndexLoan != null ? isIndexLoan.hashCode() : 0);
        result = 31 * result + (mortgageFreeInd != null ? mortgageFreeInd.hashCode() : 0);
        return result;
    }
}
