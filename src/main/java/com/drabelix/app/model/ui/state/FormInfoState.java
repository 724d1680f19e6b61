/*
 * Describes the fields of a form section and supplies their titles and picker groups. A
 * FormInfoState holds an ordered list of FormState entries, each typed by a constant of one of the
 * three enums that implement FormType. findFormTypeByEnumTypeId links an EnumDetail group id to
 * the form type that shows it. parseTitle turns a form type into its display title, using string
 * resources or fixed text.
 */
package com.drabelix.app.model.ui.state;

import com.drabelix.app.R;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.model.entity.poc.EnumDetail;

import java.util.List;

/**
 * One section of the pre-acceptance form (client, car or loan info): the form fields in display
 * order. The enum constants below are listed in that order, and the form lists are built from
 * values().
 */
public class FormInfoState {

    /**
     * The constructor stores the list as passed, with no copy or check, so it may be null and
     * changes made by the caller show here.
     */
    public final List<FormState> formStates;

    public FormInfoState(List<FormState> formStates) {
        this.formStates = formStates;
    }

    /**
     * The form type whose picker options come from the enum group with this id, or null when no
     * form uses the group.
     */
    public static Enum<?> findFormTypeByEnumTypeId(int enumTypeId) {
        // Seven group ids are mapped: six to client fields, and ENUM_LICENSE_TARGET_CITY to the
        // car field LICENSE_TARGET. The return type is Enum<?> because the result may belong to
        // either enum. For example, ENUM_EDUCATION gives ClientFormType.EDUCATION, and any
        // unlisted id gives null.
        switch (enumTypeId) {
            case EnumDetail.ENUM_IDENTITY:
                return ClientFormType.IDENTITY_TYPE;
            case EnumDetail.ENUM_MARITAL_STATUS:
                return ClientFormType.MARITAL_STATUS;
            case EnumDetail.ENUM_EDUCATION:
                return ClientFormType.EDUCATION;
            case EnumDetail.ENUM_HOUSE_PROPERTY:
                return ClientFormType.HOUSE_PROPERTY;
            case EnumDetail.ENUM_HOUSE_TYPE:
                return ClientFormType.HOUSE_TYPE;
            case EnumDetail.ENUM_POSITION_TYPE:
                return ClientFormType.POSITION_TYPE;
            case EnumDetail.ENUM_LICENSE_TARGET_CITY:
                return CarFormType.LICENSE_TARGET;
            default:
                return null;
        }
    }

    /**
     * 表单标题. An unknown type gives an empty title.
     */
    public static String parseTitle(FormType formType) {
        // Dispatches on the enum class first, since each of the three enums is its own type. A
        // null formType fails every instanceof check and falls through to the empty string, so the
        // enum switches never see null.
        if (formType instanceof ClientFormType) {
            switch ((ClientFormType) formType) {
                case NAME:
                    return ResourceUtils.getString(R.string.client_name);
                case MOBILE_PHONE:
                    return ResourceUtils.getString(R.string.client_mobile_phone);
                case IDENTITY_TYPE:
                    return ResourceUtils.getString(R.string.client_identity_type);
                case IDENTITY_NUM:
                    return ResourceUtils.getString(R.string.client_identity_num);
                case GENDER:
                    return ResourceUtils.getString(R.string.client_gender);
                case BIRTHDAY:
                    return ResourceUtils.getString(R.string.client_birthday);
                case MARITAL_STATUS:
                    return ResourceUtils.getString(R.string.client_marital_status);
                case EDUCATION:
                    return ResourceUtils.getString(R.string.client_education);
                case HOUSE_PROPERTY:
                    return ResourceUtils.getString(R.string.client_house_property);
                case HOUSE_TYPE:
                    return ResourceUtils.getString(R.string.client_house_type);
                case POSITION_TYPE:
                    return ResourceUtils.getString(R.string.client_position_type);
                case DISPOSABLE_INCOME:
                    // A few titles are fixed Chinese text rather than string resources, so they do
                    // not change with the resource locale.
                    return "可支配收入";
                // Every current ClientFormType constant has a case, so default is reached only by
                // a constant added later without a title.
                default:
                    return "";
            }
        } else if (formType instanceof CarFormType) {
            switch ((CarFormType) formType) {
                case DEALER:
                    return ResourceUtils.getString(R.string.car_dealer);
                case MANUFACTURER:
                    return ResourceUtils.getString(R.string.car_manufacturer);
                case BRAND:
                    return ResourceUtils.getString(R.string.car_brand);
                case MODEL:
                    return ResourceUtils.getString(R.string.car_model);
                case PRICE:
                    // For example, parseTitle(CarFormType.PRICE) takes the CarFormType branch and
                    // returns "车辆价格" without a resource lookup.
                    return "车辆价格";
                case LICENSE_TARGET:
                    return "上牌对象";
                case MORTGAGE_DEMAND:
                    return "抵押需求";
                default:
                    return "";
            }
        } else if (formType instanceof LoanFormType) {
            switch ((LoanFormType) formType) {
                case SALES_NAME:
                    return ResourceUtils.getString(R.string.loan_sales_name);
                case FINANCIAL_GROUP:
                    return ResourceUtils.getString(R.string.loan_financial_group);
                case FINANCIAL_TYPE:
                    return ResourceUtils.getString(R.string.loan_financial_type);
                case DOWN_PAYMENT_RADIOS:
                    return ResourceUtils.getString(R.string.loan_down_payment_ratios);
                case DOWN_PAYMENT_AMOUNT:
                    return ResourceUtils.getString(R.string.loan_down_payment_amount);
                case LOAN_AMOUNT:
                    return ResourceUtils.getString(R.string.loan_loan_amount);
                case ADDITION_AMOUNT:
                    return ResourceUtils.getString(R.string.car_purchase_addition_amount);
                case DEALER_ADDITION:
                    return "经销商附加金额";
                case LOAN_PERIODS:
                    return "贷款期数";
                case AMOUNT_PER_MONTH:
                    return ResourceUtils.getString(R.string.loan_amount_per_month);
                case BALLOON_PCT:
                    return ResourceUtils.getString(R.string.loan_balloon_pct);
                case BALLOON_AMOUNT:
                    return ResourceUtils.getString(R.string.loan_balloon_amount);
                default:
                    return "";
            }
        }
        // Reached when formType is null or is a FormType implementation that is none of the three
        // enums.
        return "";
    }

    /**
     * Implemented by the three form-type enums, so one FormState can hold any of them.
     */
    public interface FormType {
    }

    /** 客户信息 */
    public enum ClientFormType implements FormType {
        /**
         * Declaration order is the field order in the client section, so moving a constant moves
         * its field on the form.
         */
        NAME,
        MOBILE_PHONE,
        IDENTITY_TYPE,
        IDENTITY_NUM,
        GENDER,
        BIRTHDAY,
        MARITAL_STATUS,
        EDUCATION,
        HOUSE_PROPERTY,
        HOUSE_TYPE,
        POSITION_TYPE,
        DISPOSABLE_INCOME
    }

    /** 车辆信息 */
    public enum CarFormType implements FormType {
        /**
         * Each car constant has a case in parseTitle; LICENSE_TARGET is also a result of
         * findFormTypeByEnumTypeId.
         */
        DEALER,
        MANUFACTURER,
        BRAND,
        MODEL,
        PRICE,
        LICENSE_TARGET,
        MORTGAGE_DEMAND
    }

    /** 贷款信息 */
    public enum LoanFormType implements FormType {
        /**
         * Each loan constant has its own case in parseTitle, so a new constant needs one there too
         * or its title is empty.
         */
        SALES_NAME,
        FINANCIAL_GROUP,
        FINANCIAL_TYPE,
        DOWN_PAYMENT_RADIOS,
        DOWN_PAYMENT_AMOUNT,
        LOAN_AMOUNT,
        ADDITION_AMOUNT,
        DEALER_ADDITION,
        LOAN_PERIODS,
        AMOUNT_PER_MONTH,
        BALLOON_PCT,
        BALLOON_AMOUNT
    }

    /** 表单项的显示方式 */
    public enum Style {
        /**
         * Three ways a field can appear. parseTitle does not depend on the style, so a field's
         * title is the same whichever style it uses.
         */
        INPUT,
        PICKER,
        TEXT
    }
}
