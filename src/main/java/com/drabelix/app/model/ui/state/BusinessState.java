/*
 * Presentation form of a Business entry. The constructor copies its id, type and service type and
 * derives an icon resource, a display name and a service label through static lookups that callers
 * may also use directly. Equality and hashing consider only the id, type, icon and name.
 */
package com.drabelix.app.model.ui.state;

import com.drabelix.app.R;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.model.entity.home.Business;

public class BusinessState {
    public final String id;
    public Business.Type type;
    public Business.ServiceType serviceType;
    public final int iconRes;
    public final String name;
    public final String serviceName;

    /**
     * The derived fields are computed once here from type and serviceType. Reassigning those two
     * public fields later does not refresh the icon, name or service label.
     */
    public BusinessState(Business business) {
        // business must be non-null, and so must its type, because getIconRes and getName switch
        // on it.
        this.id = business.id;
        this.type = business.type;
        this.serviceType = business.serviceType;
        this.iconRes = getIconRes(type);
        this.name = getName(type);
        this.serviceName = getServiceName(serviceType);
    }

    /**
     * Maps each known type to its drawable. A type without a case falls through to a transparent
     * shape, and a null type makes the switch throw NullPointerException.
     */
    public static int getIconRes(Business.Type type) {
        switch (type) {
            case FAST_APPLY:
                return R.drawable.ic_business_fast_apply;
            case FORM_SAVE:
                return R.drawable.ic_business_form_save;
            case FORM_SUBMIT:
                return R.drawable.ic_business_form_submit;
            case CREDIT:
                return R.drawable.ic_business_credit;
            case SEARCH_CREDIT:
                return R.drawable.ic_business_search_credit;
            case PAN_KU:
                return R.drawable.ic_business_pan_ku;
            case CAR_MODEL:
                return R.drawable.ic_business_car_model;
            case LOAN:
                return R.drawable.ic_business_loan;
            case DATA_QUERY:
                return R.drawable.ic_business_data_query;
            case DATA_UPDATE:
                return R.drawable.ic_business_data_update;
            case DATA_STATISTICS:
                return R.drawable.ic_business_data_statistics;
            case TRAIN:
                return R.drawable.ic_business_train;
            case POINT_EXCHANGE:
                return R.drawable.ic_bussiness_point_exchange;
            case LOAN_CALCULATOR:
                return R.drawable.ic_business_loan_calculator;
            case WEATHER:
                return R.drawable.ic_business_weather;
            case MORE:
                return R.drawable.ic_business_more;
            case FEEDBACK:
                return R.drawable.ic_business_feedback;
            default:
                return R.drawable.shape_transparent;
        }
    }

    public static String getName(Business.Type type) {
        // -1 marks that no case matched, so any type without a case yields an empty string and no
        // resource lookup is made.
        int stringRes = -1;
        // As in getIconRes, switching on a null type throws NullPointerException before the
        // sentinel is checked.
        switch (type) {
            case FAST_APPLY:
                stringRes = R.string.business_fast_apply;
                break;
            case FORM_SAVE:
                stringRes = R.string.business_form_save;
                break;
            case FORM_SUBMIT:
                stringRes = R.string.business_form_submit;
                break;
            case CREDIT:
                stringRes = R.string.business_credit;
                break;
            case SEARCH_CREDIT:
                stringRes = R.string.business_search_credit;
                break;
            case PAN_KU:
                stringRes = R.string.business_pan_ku_and_place;
                break;
            case CAR_MODEL:
                stringRes = R.string.business_car_model;
                break;
            case LOAN:
                stringRes = R.string.business_loan;
                break;
            case DATA_QUERY:
                stringRes = R.string.business_data_query;
                break;
            case DATA_UPDATE:
                stringRes = R.string.business_data_update;
                break;
            case DATA_STATISTICS:
                stringRes = R.string.business_data_statistics;
                break;
            case TRAIN:
                stringRes = R.string.business_train;
                break;
            case POINT_EXCHANGE:
                stringRes = R.string.business_point_exchange;
                break;
            case LOAN_CALCULATOR:
                stringRes = R.string.business_loan_calculator;
                break;
            case WEATHER:
                stringRes = R.string.business_weather;
                break;
            case MORE:
                stringRes = R.string.more;
                break;
            case FEEDBACK:
                stringRes = R.string.feedback;
                break;
        }

        return stringRes != -1 ? ResourceUtils.getString(stringRes) : "";
    }

    public static String getServiceName(Business.ServiceType serviceType) {
        // Unlike the type lookups, a null service type is handled explicitly and gives an empty
        // string.
        if (serviceType == null) {
            return "";
        }

        switch (serviceType) {
            case COMPANY:
                return ResourceUtils.getString(R.string.service_company);
            case TOOLS:
                return ResourceUtils.getString(R.string.service_tools);
            case CLIENT:
                return ResourceUtils.getString(R.string.service_client);
        }

        // Reached when a service type has no case above, and the result is an empty string rather
        // than an exception.
        return "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass instance equal a BusinessState. serviceType and serviceName
        // take no part in the comparison, so two states that differ only in service are equal.
        if (!(o instanceof BusinessState)) return false;

        BusinessState that = (BusinessState) o;

        if (iconRes != that.iconRes) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (type != that.type) return false;
        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode() {
        // Hashes exactly the four fields that equals compares, so equal objects have equal hashes.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + iconRes;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "BusinessState{" +
                "id='" + id + '\'' +
                ", type=" + type +
                ", iconRes=" + iconRes +
                ", name='" + name + '\'' +
                '}';
    }
}
