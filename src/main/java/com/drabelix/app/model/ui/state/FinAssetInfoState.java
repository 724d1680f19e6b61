/*
 * Holds one immutable snapshot of a financing form: a pin-position key, a hint flag, and four
 * sub-states for base info, asset amounts, loan terms and monthly installment. It is created
 * through the nested Builder, copied through newBuilder(copy), and moved between Android
 * components as a Parcelable. checkContent reads the base and asset sub-states, checks required
 * fields and amount ceilings, works out the asset total and the loan amount with BigDecimal, and
 * then asks the supplied loan conditions whether that loan fits. It returns the first failure
 * message or a success. getTitle separately maps position keys to localized titles.
 */
package com.drabelix.app.model.ui.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.util.StringHelper;
import com.drabelix.app.model.entity.base.Ignore;
import com.drabelix.app.model.entity.poc.AppFinLoanInfo;
import com.drabelix.app.model.entity.poc.MaxAmountInfo;

import java.math.BigDecimal;
import java.util.Objects;
import java.util.regex.Pattern;

public class FinAssetInfoState implements Parcelable {
    /**
     * Optional: build() does not require it, and equals, hashCode and the parcel code all treat
     * null as an ordinary value.
     */
    private final String pinPosition;

    /**
     * Defaults to false when the Builder never sets it; it is written to the parcel as a single
     * byte.
     */
    private final boolean showNeededDataHint;

    private final FinAssetBaseInfoState finAssetBaseInfoState;

    private final FinAssetAssetInfoState finAssetAssetInfoState;

    private final FinTermInfoState finTermInfoState;

    private final MonthlyInstallmentState monthlyInstallmentState;

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either method
     * without the other shifts every later field. Unlike build(), this path does not check the
     * sub-states for null.
     */
    protected FinAssetInfoState(Parcel in) {
        pinPosition = in.readString();
        showNeededDataHint = in.readByte() != 0;
        finAssetBaseInfoState = in.readParcelable(FinAssetBaseInfoState.class.getClassLoader());
        finAssetAssetInfoState = in.readParcelable(FinAssetAssetInfoState.class.getClassLoader());
        finTermInfoState = in.readParcelable(FinTermInfoState.class.getClassLoader());
        monthlyInstallmentState = in.readParcelable(MonthlyInstallmentState.class.getClassLoader());
    }

    /**
     * Anchored at both ends, it accepts exactly eleven digits whose first digit is 1, so the
     * pattern alone already fixes the length.
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[0-9]{10}$");

    /**
     * Validation stops at the first failing check, so the caller gets one message at a time, in
     * field order: base info, then asset amounts, then the loan range. The loan range itself comes
     * from requestCondition, and maxAmtInfo supplies the per-item ceilings.
     */
    public CheckResultState<Ignore> checkContent(AppFinLoanInfo requestCondition, MaxAmountInfo maxAmtInfo) {
        final FinAssetBaseInfoState baseInfo = getFinAssetBaseInfoState();
        // A showroom id of zero or less counts as not chosen.
        if (baseInfo.getSubDlrId() <= 0){
            return CheckResultState.fail("请选择展厅");
        }
        // TextUtils.isEmpty also returns true for null, which keeps the length and regex calls
        // below from seeing a null number.
        if (TextUtils.isEmpty(baseInfo.getFinConsultMobile())) {
            return CheckResultState.fail("金融专员手机不能为空");
        }

        if (baseInfo.getFinConsultMobile().length() < 11 || !MOBILE_PATTERN.matcher(baseInfo.getFinConsultMobile()).matches()) {
            return CheckResultState.fail("手机号码格式不正确");
        }

        // Only negative seller ids fail here, so a seller id of 0 passes, unlike the showroom id
        // above.
        if (baseInfo.getSellerId() < 0) {
            return CheckResultState.fail("请选择销售人员");
        }

        final FinAssetAssetInfoState assetInfo = getFinAssetAssetInfoState();
        final Float netCarPrice = assetInfo.getNetCarPrice();
        final Float insuranceAmount = assetInfo.getInsuranceAmount();
        final Float purchaseTax = assetInfo.getPurchaseTax();
        final Float boutiqueAmount = assetInfo.getBoutiqueAmount();
        final Float maintainAmount = assetInfo.getMaintainAmount();
        final Float extendedWarrantyAmount = assetInfo.getExtendedWarrantyAmount();

        // These null checks must come before the conversions below: String.valueOf on a null Float
        // yields "null", which BigDecimal rejects, and the unboxing comparisons further down would
        // throw.
        if (netCarPrice == null) {
            return CheckResultState.fail("净车价不能为空");
        }

        if (insuranceAmount == null) {
            return CheckResultState.fail("车辆保险金额不能为空");
        }

        if (purchaseTax == null) {
            return CheckResultState.fail("车辆购置税不能为空");
        }

        if (boutiqueAmount == null) {
            return CheckResultState.fail("精品金额不能为空");
        }

        if (maintainAmount == null) {
            return CheckResultState.fail("保养金额不能为空");
        }

        if (extendedWarrantyAmount == null) {
            return CheckResultState.fail("车辆延保金额不能为空");
        }

        // Going through String.valueOf uses the float's shortest decimal text, so 0.1f becomes
        // exactly 0.1 rather than the long binary expansion that a float-to-double conversion
        // would carry into the sum.
        final BigDecimal netCarPriceDec = new BigDecimal(String.valueOf(netCarPrice));
        final BigDecimal insuranceAmountDec = new BigDecimal(String.valueOf(insuranceAmount));
        final BigDecimal purchaseTaxDec = new BigDecimal(String.valueOf(purchaseTax));
        final BigDecimal boutiqueAmountDec = new BigDecimal(String.valueOf(boutiqueAmount));
        final BigDecimal maintainAmountDec = new BigDecimal(String.valueOf(maintainAmount));
        final BigDecimal extendedWarrantyAmountDec = new BigDecimal(String.valueOf(extendedWarrantyAmount));

        // Example: boutique 3000, maintenance 2000 and extended warranty 1000 give a combined sum
        // of 6000, which is checked as one figure against maxBtMtEwAmt.
        final BigDecimal bmeSum = boutiqueAmountDec.add(maintainAmountDec).add(extendedWarrantyAmountDec);
        // the asset total may not exceed 120% of the net car price
        final BigDecimal netCar120 = netCarPriceDec.multiply(new BigDecimal("1.2"));
        // Continuing the example with net price 100000, insurance 5000 and tax 8000: 100000 + 6000
        // + 5000 + 8000 = 119000.
        final BigDecimal assetTotalAmt = netCarPriceDec.add(bmeSum).add(insuranceAmountDec).add(purchaseTaxDec);

        // Compared as unboxed floats, not BigDecimal, and with a strict greater-than, so an amount
        // equal to the ceiling passes.
        if (insuranceAmount > maxAmtInfo.maxInsuranceAmt) {
            return CheckResultState.fail(ResourceUtils.getString(R.string.insurance_amt_larger_than_max, maxAmtInfo.maxInsuranceAmt));
        }

        if (purchaseTax > maxAmtInfo.maxPurchaseTax) {
            return CheckResultState.fail(ResourceUtils.getString(R.string.purchase_tax_larger_than_max, maxAmtInfo.maxPurchaseTax));
        }

        if (bmeSum.floatValue() > maxAmtInfo.maxBtMtEwAmt) {
            return CheckResultState.fail(ResourceUtils.getString(R.string.boutique_maintain_extended_warranty_larger_than_max, maxAmtInfo.maxBtMtEwAmt));
        }

        // The total always contains the net price, so this is the same as requiring the three
        // extras plus insurance and tax to stay at or under 20% of the net price. In the example,
        // 119000 is not above 120000, so the check passes; at 121000 it would fail, and the
        // message would show the net price and the 120000 limit.
        if (assetTotalAmt.floatValue() > netCar120.floatValue()) {
            return CheckResultState.fail(ResourceUtils.getString(R.string.exceed_max_total_amount, netCarPrice, netCar120.floatValue()));
        }

        FinTermInfoState finTermInfoState = getFinTermInfoState();
        // The down payment is a primitive float here, so it needs no null check before conversion.
        final float downPamentAmt = finTermInfoState.getDownPaymentAmt();
        // Loan amount is the asset total minus the down payment; with a down payment of 30000 the
        // example yields 89000.
        final BigDecimal finLoanAmt = assetTotalAmt.subtract(new BigDecimal(String.valueOf(downPamentAmt)));

        // Both range checks are computed before branching, and the maximum branch is tested first,
        // so if both are true the over-maximum message wins.
        boolean largerThanMaxFinAmt = requestCondition.isLargerThanMaxFinAmt(assetTotalAmt.floatValue(), finLoanAmt.floatValue());
        boolean lessThanMinFinAmt = requestCondition.isLessThanMinFinAmt(finLoanAmt.floatValue());

        if (largerThanMaxFinAmt) {
            return CheckResultState.fail(ResourceUtils.getString(R.string.fin_loan_amt_cannot_larger_than_max, requestCondition.getMaxFinAmt(assetTotalAmt.floatValue()), finLoanAmt.floatValue()));
        } else if (lessThanMinFinAmt) {
            return CheckResultState.fail(ResourceUtils.getString(R.string.fin_loan_amt_cannot_less_than_max, requestCondition.finProductMinFinAmt, finLoanAmt.floatValue()));
        } else {
            // Success carries Ignore.SIGNAL only as a marker, since the check produces no data of
            // its own.
            return CheckResultState.success(Ignore.SIGNAL);
        }
    }

    /**
     * Copies the builder's fields by reference; the null checks run afterwards in build(), not
     * here.
     */
    private FinAssetInfoState(Builder builder) {
        pinPosition = builder.pinPosition;
        showNeededDataHint = builder.showNeededDataHint;
        finAssetBaseInfoState = builder.finAssetBaseInfoState;
        finAssetAssetInfoState = builder.finAssetAssetInfoState;
        finTermInfoState = builder.finTermInfoState;
        monthlyInstallmentState = builder.monthlyInstallmentState;
    }

    /**
     * Compares the key against each known position string in turn and returns the first matching
     * localized resource.
     */
    public static String getTitle(String pinPosition) {
        if (StringHelper.equalsNonNull(pinPosition, "fin_asset_base_info_state")) {
            return ResourceUtils.getString(R.string.base_info);
        } else if (StringHelper.equalsNonNull(pinPosition, "fin_asset_info_dealer_name")) {
            return ResourceUtils.getString(R.string.car_dealer);
        } else if (StringHelper.equalsNonNull(pinPosition, "fin_asset_base_info_sub_dealer_name")) {
            return ResourceUtils.getString(R.string.gallery_name);
        } else if (StringHelper.equalsNonNull(pinPosition, "fin_asset_base_info_fin_consult_mobile")) {
            return ResourceUtils.getString(R.string.commissioner_phone);
        } else if (StringHelper.equalsNonNull(pinPosition, "fin_asset_base_info_seller")) {
            return ResourceUtils.getString(R.string.loan_sales_name);
        } else if (StringHelper.equalsNonNull(pinPosition, "fin_asset_asset_info")) {
            return ResourceUtils.getString(R.string.asset_info_title);
        } else if (StringHelper.equalsNonNull(pinPosition, "manufacturer")) {
            return ResourceUtils.getString(R.string.car_manufacturer);
        } else if (StringHelper.equalsNonNull(pinPosition, "brand")) {
            return ResourceUtils.getString(R.string.car_brand);
        } else if (StringHelper.equalsNonNull(pinPosition, "model")) {
            return ResourceUtils.getString(R.string.car_model);
        } else if (StringHelper.equalsNonNull(pinPosition, "net_car_price")) {
            return ResourceUtils.getString(R.string.net_car_price);
        } else if (StringHelper.equalsNonNull(pinPosition, "addition_amount")) {
            return ResourceUtils.getString(R.string.car_purchase_addition_amount);
        } else if (StringHelper.equalsNonNull(pinPosition, "insurance_amount")) {
            return ResourceUtils.getString(R.string.car_insurance_amount);
        } else if (StringHelper.equalsNonNull(pinPosition, "purchase_tax")) {
            return ResourceUtils.getString(R.string.car_purchase_tax);
        } else if (StringHelper.equalsNonNull(pinPosition, "boutique_amount")) {
            return ResourceUtils.getString(R.string.car_boutique_amount);
        } else if (StringHelper.equalsNonNull(pinPosition, "maintain_amount")) {
            return ResourceUtils.getString(R.string.car_maintain_amount);
        } else if (StringHelper.equalsNonNull(pinPosition, "extended_warranty_amount")) {
            return ResourceUtils.getString(R.string.extended_warranty_amount);
        } else if (StringHelper.equalsNonNull(pinPosition, "asset_total_amount")) {
            return ResourceUtils.getString(R.string.car_asset_total_amount);
        } else if (StringHelper.equalsNonNull(pinPosition, "fin_term_info")) {
            return ResourceUtils.getString(R.string.fin_term);
        } else if (StringHelper.equalsNonNull(pinPosition, "fin_group")) {
            return ResourceUtils.getString(R.string.loan_financial_group);
        } else if (StringHelper.equalsNonNull(pinPosition, "fin_product")) {
            return ResourceUtils.getString(R.string.loan_financial_type);
        } else if (StringHelper.equalsNonNull(pinPosition, "down_payment_pct")) {
            return ResourceUtils.getString(R.string.loan_down_payment_ratios);
        } else if (StringHelper.equalsNonNull(pinPosition, "down_payment_amount")) {
            return ResourceUtils.getString(R.string.loan_down_payment_amount);
        } else if (StringHelper.equalsNonNull(pinPosition, "loan_pct")) {
            return ResourceUtils.getString(R.string.loan_pct);
        } else if (StringHelper.equalsNonNull(pinPosition, "loan_amount")) {
            return ResourceUtils.getString(R.string.loan_loan_amount);
        } else if (StringHelper.equalsNonNull(pinPosition, "balloon_pct")) {
            return ResourceUtils.getString(R.string.loan_balloon_pct);
        } else if (StringHelper.equalsNonNull(pinPosition, "balloon_amt")) {
            return ResourceUtils.getString(R.string.loan_balloon_amount);
        } else if (StringHelper.equalsNonNull(pinPosition, "term")) {
            return ResourceUtils.getString(R.string.term_by_monthly);
        } else if (StringHelper.equalsNonNull(pinPosition, "customer_interest")) {
            return ResourceUtils.getString(R.string.client_interest);
        } else if (StringHelper.equalsNonNull(pinPosition, "subsidy_amt")) {
            return ResourceUtils.getString(R.string.subsidy_interest);
        } else if (StringHelper.equalsNonNull(pinPosition, "dealer_subsidy_amt")) {
            return ResourceUtils.getString(R.string.total_dealer_subsidy_amt);
        } else if (StringHelper.equalsNonNull(pinPosition, "maker_subsidy_amt")) {
            return ResourceUtils.getString(R.string.maker_subsidy_amt);
        } else if (StringHelper.equalsNonNull(pinPosition, "monthly_installment")) {
            return ResourceUtils.getString(R.string.loan_amount_per_month);
        } else if (StringHelper.equalsNonNull(pinPosition, "monthly_installment_state")) {
            return ResourceUtils.getString(R.string.repayment_plan);
        }
        // Any key that matches none of the branches above yields an empty title instead of an
        // exception.
        return "";
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The copy is shallow: the new builder points at the same sub-state objects as the source, so
     * only fields replaced through setters differ.
     */
    public static Builder newBuilder(FinAssetInfoState copy) {
        Builder builder = new Builder();
        builder.pinPosition = copy.getPinPosition();
        builder.showNeededDataHint = copy.isShowNeededDataHint();
        builder.finAssetBaseInfoState = copy.getFinAssetBaseInfoState();
        builder.finAssetAssetInfoState = copy.getFinAssetAssetInfoState();
        builder.finTermInfoState = copy.getFinTermInfoState();
        builder.monthlyInstallmentState = copy.getMonthlyInstallmentState();
        return builder;
    }

    /**
     * Required by Parcelable; it rebuilds instances through the protected parcel constructor,
     * which bypasses build()'s non-null checks.
     */
    public static final Creator<FinAssetInfoState> CREATOR = new Creator<FinAssetInfoState>() {
        @Override
        public FinAssetInfoState createFromParcel(Parcel in) {
            return new FinAssetInfoState(in);
        }

        @Override
        public FinAssetInfoState[] newArray(int size) {
            return new FinAssetInfoState[size];
        }
    };

    public FinAssetAssetInfoState getFinAssetAssetInfoState() {
        return finAssetAssetInfoState;
    }

    public FinAssetBaseInfoState getFinAssetBaseInfoState() {
        return finAssetBaseInfoState;
    }

    public FinTermInfoState getFinTermInfoState() {
        return finTermInfoState;
    }

    public MonthlyInstallmentState getMonthlyInstallmentState() {
        return monthlyInstallmentState;
    }

    public String getPinPosition() {
        return pinPosition;
    }

    public boolean isShowNeededDataHint() {
        return showNeededDataHint;
    }

    /**
     * Returns 0 because none of the fields written below is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format that the parcel constructor depends on; the boolean is
     * stored as byte 1 or 0 and read back as non-zero meaning true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pinPosition);
        dest.writeByte(showNeededDataHint ? (byte) 1 : (byte) 0);
        dest.writeParcelable(finAssetBaseInfoState, flags);
        dest.writeParcelable(finAssetAssetInfoState, flags);
        dest.writeParcelable(finTermInfoState, flags);
        dest.writeParcelable(monthlyInstallmentState, flags);
    }

    /**
     * Compares the flag first, then each reference field null-safely, treating two nulls as equal,
     * so instances built from equal parts compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof FinAssetInfoState) {
            FinAssetInfoState that = (FinAssetInfoState) o;
            return isShowNeededDataHint() == that.isShowNeededDataHint()
                    && (getPinPosition() != null ? getPinPosition().equals(that.getPinPosition()) : that.getPinPosition() == null)
                    && (getFinAssetBaseInfoState() != null ? getFinAssetBaseInfoState().equals(that.getFinAssetBaseInfoState()) : that.getFinAssetBaseInfoState() == null)
                    && (getFinAssetAssetInfoState() != null ? getFinAssetAssetInfoState().equals(that.getFinAssetAssetInfoState()) : that.getFinAssetAssetInfoState() == null)
                    && (getFinTermInfoState() != null ? getFinTermInfoState().equals(that.getFinTermInfoState()) : that.getFinTermInfoState() == null)
                    && (getMonthlyInstallmentState() != null ? getMonthlyInstallmentState().equals(that.getMonthlyInstallmentState()) : that.getMonthlyInstallmentState() == null);
        } else {
            return false;
        }
    }

    /**
     * Combines the same six fields used by equals with the usual multiply-by-31 chaining and uses
     * 0 for nulls, which keeps it consistent with equals.
     */
    @Override
    public int hashCode() {
        int result = getPinPosition() != null ? getPinPosition().hashCode() : 0;
        result = 31 * result + (isShowNeededDataHint() ? 1 : 0);
        result = 31 * result + (getFinAssetBaseInfoState() != null ? getFinAssetBaseInfoState().hashCode() : 0);
        result = 31 * result + (getFinAssetAssetInfoState() != null ? getFinAssetAssetInfoState().hashCode() : 0);
        result = 31 * result + (getFinTermInfoState() != null ? getFinTermInfoState().hashCode() : 0);
        result = 31 * result + (getMonthlyInstallmentState() != null ? getMonthlyInstallmentState().hashCode() : 0);
        return result;
    }

    /**
     * Nested sub-states appear through their own toString output.
     */
    @Override
    public String toString() {
        return "FinAssetInfoState{" +
                "pinPosition='" + pinPosition + '\'' +
                ", showNeededDataHint=" + showNeededDataHint +
                ", finAssetBaseInfoState=" + finAssetBaseInfoState +
                ", finAssetAssetInfoState=" + finAssetAssetInfoState +
                ", finTermInfoState=" + finTermInfoState +
                ", monthlyInstallmentState=" + monthlyInstallmentState +
                '}';
    }

    /**
     * Mutable, single-use collector for the six fields; its private constructor makes newBuilder
     * the only way in.
     */
    public static final class Builder {
        private String pinPosition;
        private boolean showNeededDataHint;
        private FinAssetBaseInfoState finAssetBaseInfoState;
        private FinAssetAssetInfoState finAssetAssetInfoState;
        private FinTermInfoState finTermInfoState;
        private MonthlyInstallmentState monthlyInstallmentState;

        private Builder() {
        }

        /**
         * Constructs first, then requires the four sub-states to be non-null, throwing
         * NullPointerException with the field name. pinPosition and the flag may be left unset.
         */
        public FinAssetInfoState build() {
            final FinAssetInfoState finAssetInfoState = new FinAssetInfoState(this);
            Objects.requireNonNull(finAssetInfoState.getFinAssetBaseInfoState(), "finAssetBaseInfoState cannot be null");
            Objects.requireNonNull(finAssetInfoState.getFinAssetAssetInfoState(), "finAssetAssetInfoState cannot be null");
            Objects.requireNonNull(finAssetInfoState.getFinTermInfoState(), "finTermInfoState cannot be null");
            Objects.requireNonNull(finAssetInfoState.getMonthlyInstallmentState(), "monthlyInstallmentState cannot be null");
            return finAssetInfoState;
        }

        /**
         * Setters accept null without complaint; a missing sub-state only surfaces when build() is
         * called.
         */
        public Builder setFinAssetAssetInfoState(FinAssetAssetInfoState v) {
            this.finAssetAssetInfoState = v;
            return this;
        }

        public Builder setFinAssetBaseInfoState(FinAssetBaseInfoState v) {
            this.finAssetBaseInfoState = v;
            return this;
        }

        public Builder setFinTermInfoState(FinTermInfoState v) {
            this.finTermInfoState = v;
            return this;
        }

        public Builder setMonthlyInstallmentState(MonthlyInstallmentState v) {
            this.monthlyInstallmentState = v;
            return this;
        }

        public Builder setPinPosition(String v) {
            this.pinPosition = v;
            return this;
        }

        /**
         * Returns the builder itself, so calls can be chained before build().
         */
        public Builder setShowNeededDataHint(boolean v) {
            this.showNeededDataHint = v;
            return this;
        }
    }
}
