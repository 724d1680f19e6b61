/*
 * Holds the state of one form as a fixed form type, style and input LiveData, plus a single Bundle
 * that stores every field value under its own KEY_ constant. Each field has an update method that
 * writes to the bundle and a getter that reads it back. A getter for a key that was never written
 * returns a default: null for objects, 0 for most numbers, -1 for the date parts and true for the
 * edit flag. Several update methods take boxed numbers or objects and remove the key on null, so
 * the getter falls back to its default afterwards. The dirty flag lives in the same bundle as the
 * field values.
 */
package com.drabelix.app.model.ui.state;

import android.arch.lifecycle.MutableLiveData;
import android.os.Bundle;

import com.drabelix.app.model.entity.poc.AmountInfo;
import com.drabelix.app.model.entity.poc.AssetBrandInfo;
import com.drabelix.app.model.entity.poc.AssetMakeInfo;
import com.drabelix.app.model.entity.poc.AssetModelInfo;
import com.drabelix.app.model.entity.poc.DealerInfo;
import com.drabelix.app.model.entity.poc.DlrPersonInfo;
import com.drabelix.app.model.entity.poc.EnumDetail;
import com.drabelix.app.model.entity.poc.FinGroupInfo;
import com.drabelix.app.model.entity.poc.FinProductInfo;
import com.drabelix.app.model.entity.poc.FinProductInfoDetail;
import com.drabelix.app.model.entity.poc.LicenseTarget;
import com.drabelix.app.model.entity.poc.MortgageDemand;

public class FormState {
    /**
     * Stored in the same bundle as the field values, so this key must differ from every KEY_
     * constant or the dirty flag and a field would overwrite each other.
     */
    public static final String FLAG_DIRTY = "flag_dirty";

    public static final String KEY_BRAND = "key_brand";
    public static final String KEY_MANUFACTURER = "key_manufacturer";
    public static final String KEY_MODEL = "key_model";
    public static final String KEY_FIN_GROUP = "key_fin_group";
    public static final String KEY_FIN_AMOUNT = "key_fin_amount";
    public static final String KEY_ENUM_DETAIL = "key_enum_detail";
    public static final String KEY_ENUM_CODE = "key_enum_code";
    public static final String KEY_YEAR = "key_year";
    public static final String KEY_DAY_OF_MONTH = "key_day_of_month";
    public static final String KEY_MONTH_OF_YEAR = "key_month_of_year";
    public static final String KEY_CAR_PRICE = "key_car_price";
    public static final String KEY_DOWN_PAYMENT_RADIOS = "key_down_payment_radios";
    public static final String KEY_DOWN_PAYMENT_AMOUNT = "key_down_payment_amount";
    public static final String KEY_LOAN_AMOUNT = "key_loan_amount";
    public static final String KEY_LOAN_PERIODS = "key_loan_periods";
    public static final String KEY_ADDITIONAL_AMOUNT = "key_additional_amount";
    public static final String KEY_AMOUNT_DEFAULT_VALUE = "key_amount_default_value";
    public static final String KEY_AMOUNT_PER_MONTH = "key_amount_per_month";
    public static final String KEY_BALLOON_AMOUNT = "key_balloon_amount";
    public static final String KEY_GENDER = "key_gender";
    public static final String KEY_PRODUCT_INFO_DETAIL = "key_product_info_detail";
    public static final String KEY_CAN_EDIT_ADDITION_AMOUNT = "key_can_edit_addition_amount";
    public static final String KEY_DEALER_AMOUNT = "key_dealer_amount";
    public static final String KEY_DEALER_INFO = "key_dealer_info";
    public static final String KEY_DEALER_PERSON = "key_dealer_person";
    public static final String KEY_FIN_PRODUCT = "key_fin_product";
    public static final String KEY_MORTGAGE_DEMAND = "key_mortgage_demand";
    public static final String KEY_LICENSE_TARGET = "key_license_target";

    public final FormInfoState.FormType formType;
    public final FormInfoState.Style style;
    public final MutableLiveData<String> inputLiveData;
    /**
     * The only store for field values. The reference is final but its contents change through
     * every update method, and toString prints it in full.
     */
    public final Bundle extras = new Bundle();

    /**
     * The extras bundle starts empty, so every getter returns its default until the matching
     * update method has run.
     */
    public FormState(FormInfoState.FormType formType, FormInfoState.Style style, MutableLiveData<String> inputLiveData) {
        this.formType = formType;
        this.style = style;
        this.inputLiveData = inputLiveData;
    }

    public boolean isDirty() {
        // Returns false when markDirty has never been called.
        return extras.getBoolean(FLAG_DIRTY, false);
    }

    public void markDirty(boolean dirty) {
        extras.putBoolean(FLAG_DIRTY, dirty);
    }

    public void updateManufacturer(AssetMakeInfo manufacturer) {
        extras.putParcelable(KEY_MANUFACTURER, manufacturer);
    }

    public AssetMakeInfo getManufacturer() {
        // Returns null both when the key is absent and when it holds null. The cast assumes
        // updateManufacturer wrote the key, so any other type stored under KEY_MANUFACTURER would
        // fail the cast.
        return extras.containsKey(KEY_MANUFACTURER) ? (AssetMakeInfo) extras.get(KEY_MANUFACTURER) : null;
    }

    public void updateBrand(AssetBrandInfo brand) {
        extras.putParcelable(KEY_BRAND, brand);
    }

    public AssetBrandInfo getBrand() {
        return extras.containsKey(KEY_BRAND) ? (AssetBrandInfo) extras.get(KEY_BRAND) : null;
    }

    public void updateModel(AssetModelInfo model) {
        extras.putParcelable(KEY_MODEL, model);
    }

    public AssetModelInfo getModel() {
        return extras.containsKey(KEY_MODEL) ? (AssetModelInfo) extras.get(KEY_MODEL) : null;
    }

    public void updateEnumCode(String code) {
        extras.putString(KEY_ENUM_CODE, code);
    }

    public String getEnumCode() {
        // Bundle.getString returns null when updateEnumCode has not been called.
        return extras.getString(KEY_ENUM_CODE);
    }

    public void updateEnumDetail(EnumDetail enumDetail) {
        extras.putParcelable(KEY_ENUM_DETAIL, enumDetail);
    }

    public EnumDetail getEnumDetail() {
        return extras.containsKey(KEY_ENUM_DETAIL) ? (EnumDetail) extras.get(KEY_ENUM_DETAIL) : null;
    }

    public void updateFinGroup(FinGroupInfo finGroupInfo) {
        extras.putParcelable(KEY_FIN_GROUP, finGroupInfo);
    }

    public FinGroupInfo getFinGroup() {
        // Unlike getManufacturer, this uses getParcelable, which returns null when the key is
        // absent.
        return extras.getParcelable(KEY_FIN_GROUP);
    }

    /**
     * A null argument removes the key instead of storing a value. For example,
     * updateFinAmount(null) followed by getFinAmount() returns 0, which cannot be told apart from
     * a stored 0.
     */
    public void updateFinAmount(Float finAmount) {
        if (finAmount != null) {
            extras.putFloat(KEY_FIN_AMOUNT, finAmount);
        } else {
            extras.remove(KEY_FIN_AMOUNT);
        }
    }

    public float getFinAmount() {
        return extras.getFloat(KEY_FIN_AMOUNT, 0);
    }

    public float getCarPrice() {
        // getFloat without a default returns 0 when updateCarPrice was never called.
        return extras.getFloat(KEY_CAR_PRICE);
    }

    public void updateCarPrice(float price) {
        extras.putFloat(KEY_CAR_PRICE, price);
    }

    /**
     * This value is stored as a double while the other amounts are floats. Reads and writes under
     * this key must both use the double methods.
     */
    public double getDownPaymentRadios() {
        return extras.getDouble(KEY_DOWN_PAYMENT_RADIOS, 0);
    }

    /**
     * Null clears the key, and getDownPaymentRadios then returns 0.
     */
    public void updateDownPaymentRadios(Double downPaymentRadios) {
        if (downPaymentRadios != null) {
            extras.putDouble(KEY_DOWN_PAYMENT_RADIOS, downPaymentRadios);
        } else {
            extras.remove(KEY_DOWN_PAYMENT_RADIOS);
        }
    }

    public float getDownPaymentAmount() {
        return extras.getFloat(KEY_DOWN_PAYMENT_AMOUNT, 0);
    }

    public void updateDownPaymentAmount(Float amount) {
        if (amount != null) {
            extras.putFloat(KEY_DOWN_PAYMENT_AMOUNT, amount);
        } else {
            extras.remove(KEY_DOWN_PAYMENT_AMOUNT);
        }
    }

    public float getLoanAmount() {
        return extras.getFloat(KEY_LOAN_AMOUNT, 0);
    }

    public void updateLoanAmount(Float loanAmount) {
        if (loanAmount != null) {
            extras.putFloat(KEY_LOAN_AMOUNT, loanAmount);
        } else {
            extras.remove(KEY_LOAN_AMOUNT);
        }
    }

    /**
     * Returns 0 when no loan periods have been stored.
     */
    public int getLoanPeriods() {
        return extras.getInt(KEY_LOAN_PERIODS);
    }

    public void updateLoanPeriods(int loanPeriods) {
        extras.putInt(KEY_LOAN_PERIODS, loanPeriods);
    }

    /**
     * Takes a primitive, so unlike the boxed update methods it cannot clear the key once it has
     * been set.
     */
    public void updateAdditionalAmount(float additionalAmount) {
        extras.putFloat(KEY_ADDITIONAL_AMOUNT, additionalAmount);
    }

    public float getAdditionalAmount() {
        return extras.getFloat(KEY_ADDITIONAL_AMOUNT);
    }

    /**
     * Null removes the key, and getAmountPerMonth then returns getFloat's default of 0.
     */
    public void updateAmountPerMonth(Float amountPerMonth) {
        if (amountPerMonth != null) {
            extras.putFloat(KEY_AMOUNT_PER_MONTH, amountPerMonth);
        } else {
            extras.remove(KEY_AMOUNT_PER_MONTH);
        }
    }

    public float getAmountPerMonth() {
        return extras.getFloat(KEY_AMOUNT_PER_MONTH);
    }

    public void updateBalloonAmount(Float balloonAmount) {
        if (balloonAmount != null) {
            extras.putFloat(KEY_BALLOON_AMOUNT, balloonAmount);
        } else {
            extras.remove(KEY_BALLOON_AMOUNT);
        }
    }

    public float getBalloonAmount() {
        return extras.getFloat(KEY_BALLOON_AMOUNT, 0);
    }

    public AmountInfo getAmountInfo() {
        // Returns null unless an AmountInfo has been put into extras under
        // KEY_AMOUNT_DEFAULT_VALUE.
        return extras.getParcelable(KEY_AMOUNT_DEFAULT_VALUE);
    }

    public void updateGender(String gender) {
        extras.putString(KEY_GENDER, gender);
    }

    public String getGender() {
        return extras.getString(KEY_GENDER);
    }

    public void updateFinProduct(FinProductInfo finProduct) {
        extras.putParcelable(KEY_FIN_PRODUCT, finProduct);
    }

    public FinProductInfo getFinProduct() {
        return extras.getParcelable(KEY_FIN_PRODUCT);
    }

    public FinProductInfoDetail getFinProductDetail() {
        // Reads KEY_PRODUCT_INFO_DETAIL, which no update method here writes, so it returns null
        // unless extras was filled directly.
        return extras.getParcelable(KEY_PRODUCT_INFO_DETAIL);
    }

    public void updateCanEditAdditionAmount(boolean canEditAdditionAmount) {
        extras.putBoolean(KEY_CAN_EDIT_ADDITION_AMOUNT, canEditAdditionAmount);
    }

    public boolean getCanEditAdditionAmount() {
        // Defaults to true, so editing is allowed until updateCanEditAdditionAmount(false) is
        // called.
        return extras.getBoolean(KEY_CAN_EDIT_ADDITION_AMOUNT, true);
    }

    /**
     * Stores under KEY_DEALER_AMOUNT. Null removes the key, and the getter then returns 0.
     */
    public void updateDealerAdditionAmount(Float dealerAdditionAmount) {
        if (dealerAdditionAmount != null) {
            extras.putFloat(KEY_DEALER_AMOUNT, dealerAdditionAmount);
        } else {
            extras.remove(KEY_DEALER_AMOUNT);
        }
    }

    public float getDealerAdditionAmount() {
        return extras.getFloat(KEY_DEALER_AMOUNT, 0);
    }

    public void updateDealerInfo(DealerInfo dealerInfo) {
        extras.putParcelable(KEY_DEALER_INFO, dealerInfo);
    }

    public DealerInfo getDealerInfo() {
        return extras.containsKey(KEY_DEALER_INFO) ? (DealerInfo) extras.get(KEY_DEALER_INFO) : null;
    }

    public void updateDlrPerson(DlrPersonInfo dlrPerson) {
        extras.putParcelable(KEY_DEALER_PERSON, dlrPerson);
    }

    /**
     * Reads the same KEY_DEALER_PERSON key that updateDlrPerson writes, even though the two method
     * names differ.
     */
    public DlrPersonInfo getDealerPersonInfo() {
        return extras.getParcelable(KEY_DEALER_PERSON);
    }

    public void updateMortgageDemand(MortgageDemand mortgageDemand) {
        // Null removes the key rather than storing null, so getMortgageDemand returns null in
        // either case.
        if (mortgageDemand == null) {
            extras.remove(KEY_MORTGAGE_DEMAND);
        } else {
            extras.putParcelable(KEY_MORTGAGE_DEMAND, mortgageDemand);
        }
    }

    public MortgageDemand getMortgageDemand() {
        return extras.getParcelable(KEY_MORTGAGE_DEMAND);
    }

    public void updateLicenseTarget(LicenseTarget licenseTarget) {
        if (licenseTarget == null) {
            extras.remove(KEY_LICENSE_TARGET);
        } else {
            extras.putParcelable(KEY_LICENSE_TARGET, licenseTarget);
        }
    }

    public LicenseTarget getLicenseTarget() {
        return extras.getParcelable(KEY_LICENSE_TARGET);
    }

    public String getTitle() {
        // The title depends only on formType and never on the values in extras.
        return FormInfoState.parseTitle(formType);
    }

    public int getYear() {
        // Returns -1 when no year is stored, so callers can tell an unset year from a stored one.
        // getMonth and getDay use the same -1 default.
        return extras.getInt(KEY_YEAR, -1);
    }

    public int getMonth() {
        return extras.getInt(KEY_MONTH_OF_YEAR, -1);
    }

    public int getDay() {
        return extras.getInt(KEY_DAY_OF_MONTH, -1);
    }

    @Override
    public String toString() {
        return "FormState{" +
                "formType=" + formType +
                ", style=" + style +
                ", inputLiveData=" + inputLiveData +
                ", extras=" + extras +
                '}';
    }
}
