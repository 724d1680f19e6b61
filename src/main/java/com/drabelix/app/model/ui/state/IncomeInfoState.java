/*
 * Immutable income and expense figures for a loan applicant, each a nullable Float. Values are
 * looked up and formatted by string tag. The tag arrays give the field order for a borrower and
 * for other applicants. getStyle and getContentByTag both branch on the same tags, and mode 1
 * changes only the after-tax-income and monthly-payment entries.
 */
package com.drabelix.app.model.ui.state;

import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.diff.ResourceUtils;

public class IncomeInfoState {
    public static final String TAG = "income_info_state";
    public static final String TAG_AFTER_TAX_INCOME = "after_tax_income";
    public static final String TAG_MONTHLY_PAYMENT = "income_info_monthly_payment";
    public static final String TAG_OTHER_INCOME = "other_income";
    public static final String TAG_NON_DEPT_EXPENSE = "non_dept_expense";
    public static final String TAG_RENT_EXPENSE = "rent_expense";
    public static final String TAG_TOTAL_MONTHLY_PAYMENT = "total_monthly_payment";

    /**
     * Borrower fields in order, six tags.
     */
    public static final String[] BORROWER_TAGS = {
            TAG_AFTER_TAX_INCOME, TAG_MONTHLY_PAYMENT,
            TAG_OTHER_INCOME, TAG_NON_DEPT_EXPENSE,
            TAG_RENT_EXPENSE, TAG_TOTAL_MONTHLY_PAYMENT
    };

    /**
     * Same as BORROWER_TAGS but without TAG_MONTHLY_PAYMENT, five tags.
     */
    public static final String[] OTHER_APPLICANT_TAGS = {
            TAG_AFTER_TAX_INCOME, TAG_OTHER_INCOME,
            TAG_NON_DEPT_EXPENSE, TAG_RENT_EXPENSE,
            TAG_TOTAL_MONTHLY_PAYMENT
    };

    /**
     * Picks a style code from the tag and mode. For example, getStyle(1, TAG_AFTER_TAX_INCOME)
     * gives 0 and getStyle(2, TAG_AFTER_TAX_INCOME) gives 2. Monthly payment always gives 0, and
     * any other tag, including null, gives 2.
     */
    public static int getStyle(int mode, String tag) {
        int style = 0;
        if (TextUtils.equals(tag, TAG_AFTER_TAX_INCOME)) { // 税后收入
            if (mode == 1) {
                style = 0;
            } else {
                style = 2;
            }
        } else if (TextUtils.equals(tag, TAG_MONTHLY_PAYMENT)) { // 借款人月供
            style = 0;
        } else { // 其他
            style = 2;
        }

        return style;
    }

    private final boolean isExpand;
    /**
     * All amount fields are boxed so that null can mean "not entered", which getContentByTag turns
     * into an empty string or 0.
     */
    private final Float afterTaxIncomes;
    private final Float monthlyPayment;
    private final Float otherIncome;
    private final Float nonDebtExpense;
    private final Float rentExpense;
    private final Float totalMonthlyPayment;

    private IncomeInfoState(Builder builder) {
        isExpand = builder.isExpand;
        afterTaxIncomes = builder.afterTaxIncomes;
        monthlyPayment = builder.monthlyPayment;
        otherIncome = builder.otherIncome;
        nonDebtExpense = builder.nonDebtExpense;
        rentExpense = builder.rentExpense;
        totalMonthlyPayment = builder.totalMonthlyPayment;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder newBuilder(IncomeInfoState copy) {
        Builder builder = new Builder();
        builder.isExpand = copy.isExpand();
        builder.afterTaxIncomes = copy.getAfterTaxIncomes();
        builder.monthlyPayment = copy.getMonthlyPayment();
        builder.otherIncome = copy.getOtherIncome();
        builder.nonDebtExpense = copy.getNonDebtExpense();
        builder.rentExpense = copy.getRentExpense();
        builder.totalMonthlyPayment = copy.getTotalMonthlyPayment();
        return builder;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public Float getAfterTaxIncomes() {
        return afterTaxIncomes;
    }

    public Float getMonthlyPayment() {
        return monthlyPayment;
    }

    public Float getOtherIncome() {
        return otherIncome;
    }

    public Float getNonDebtExpense() {
        return nonDebtExpense;
    }

    public Float getRentExpense() {
        return rentExpense;
    }

    public Float getTotalMonthlyPayment() {
        return totalMonthlyPayment;
    }

    /**
     * Returns null both for an unknown tag and for a known tag whose value was never set.
     */
    public Float getFloatValueByTag(String tag) {
        if (TextUtils.equals(tag, TAG_AFTER_TAX_INCOME)) { // 税后收入
            return afterTaxIncomes;
        } else if (TextUtils.equals(tag, TAG_MONTHLY_PAYMENT)) { // 借款人月供
            return monthlyPayment;
        } else if (TextUtils.equals(tag, TAG_OTHER_INCOME)) { // 其他收入
            return otherIncome;
        } else if (TextUtils.equals(tag, TAG_NON_DEPT_EXPENSE)) { // 非债务性支出
            return nonDebtExpense;
        } else if (TextUtils.equals(tag, TAG_RENT_EXPENSE)) { // 租金
            return rentExpense;
        } else if (TextUtils.equals(tag, TAG_TOTAL_MONTHLY_PAYMENT)) { // 合计月供（元）
            return totalMonthlyPayment;
        } else {
            return null;
        }
    }

    /**
     * In mode 1, after-tax income and monthly payment use the cny format with null shown as 0.
     * Every other case uses repayment_value and gives an empty string for null. For example, a
     * null otherIncome gives "" in any mode, and an unknown tag also gives "".
     */
    public String getContentByTag(int mode, String tag) {
        String content;
        if (TextUtils.equals(tag, TAG_AFTER_TAX_INCOME)) { // 税后收入
            if (mode == 1) {
                content = ResourceUtils.getString(R.string.cny, afterTaxIncomes == null ? 0 : afterTaxIncomes);
            } else {
                content = afterTaxIncomes == null ? "" : ResourceUtils.getString(R.string.repayment_value, afterTaxIncomes);
            }
        } else if (TextUtils.equals(tag, TAG_MONTHLY_PAYMENT)) { // 借款人月供
            if (mode == 1) {
                content = ResourceUtils.getString(R.string.cny, monthlyPayment == null ? 0 : monthlyPayment);
            } else {
                content = monthlyPayment == null ? "" : ResourceUtils.getString(R.string.repayment_value, monthlyPayment);
            }
        } else if (TextUtils.equals(tag, TAG_OTHER_INCOME)) { // 其他收入
            content = otherIncome == null ? "" : ResourceUtils.getString(R.string.repayment_value, otherIncome);
        } else if (TextUtils.equals(tag, TAG_NON_DEPT_EXPENSE)) { // 非债务性支出
            content = nonDebtExpense == null ? "" : ResourceUtils.getString(R.string.repayment_value, nonDebtExpense);
        } else if (TextUtils.equals(tag, TAG_RENT_EXPENSE)) { // 租金
            content = rentExpense == null ? "" : ResourceUtils.getString(R.string.repayment_value, rentExpense);
        } else if (TextUtils.equals(tag, TAG_TOTAL_MONTHLY_PAYMENT)) { // 合计月供（元）
            content = totalMonthlyPayment == null ? "" : ResourceUtils.getString(R.string.repayment_value, totalMonthlyPayment);
        } else {
            content = "";
        }

        return content;
    }

    @Override
    public String toString() {
        return "IncomeInfoState{" +
                "isExpand=" + isExpand +
                ", afterTaxIncomes=" + afterTaxIncomes +
                ", monthlyPayment=" + monthlyPayment +
                ", otherIncome=" + otherIncome +
                ", nonDebtExpense=" + nonDebtExpense +
                ", rentExpense=" + rentExpense +
                ", totalMonthlyPayment=" + totalMonthlyPayment +
                '}';
    }

    public static final class Builder {
        /**
         * New states start expanded unless setExpand(false) is called.
         */
        private boolean isExpand = true;
        private Float afterTaxIncomes;
        private Float monthlyPayment;
        private Float otherIncome;
        private Float nonDebtExpense;
        private Float rentExpense;
        private Float totalMonthlyPayment;

        public Builder setExpand(boolean expand) {
            isExpand = expand;
            return this;
        }

        public Builder setAfterTaxIncomes(Float afterTaxIncomes) {
            this.afterTaxIncomes = afterTaxIncomes;
            return this;
        }

        public Builder setMonthlyPayment(Float monthlyPayment) {
            this.monthlyPayment = monthlyPayment;
            return this;
        }

        public Builder setOtherIncome(Float otherIncome) {
            this.otherIncome = otherIncome;
            return this;
        }

        public Builder setNonDebtExpense(Float nonDebtExpense) {
            this.nonDebtExpense = nonDebtExpense;
            return this;
        }

        public Builder setRentExpense(Float rentExpense) {
            this.rentExpense = rentExpense;
            return this;
        }

        public Builder setTotalMonthlyPayment(Float totalMonthlyPayment) {
            this.totalMonthlyPayment = totalMonthlyPayment;
            return this;
        }

        private Builder() {
        }

        public IncomeInfoState build() {
            return new IncomeInfoState(this);
        }
    }
}
