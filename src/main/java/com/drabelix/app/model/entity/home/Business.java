/*
 * Describes one business entry by a text id and a Type, and derives its ServiceType group from
 * that Type in the constructor through the static getServiceType mapping. Both type and
 * serviceType are public and mutable, so assigning a new type afterwards leaves serviceType
 * unchanged.
 */
package com.drabelix.app.model.entity.home;

/**
 * 业务
 */
public class Business {
    /**
     * 类型
     */
    public Type type;
    /**
     * 文本id
     */
    public String id;
    public ServiceType serviceType;

    public enum ServiceType {
        COMPANY, CLIENT, TOOLS, EMPTY
    }

    /**
     * 类型
     */
    public enum Type {
        FAST_APPLY,
        FORM_SAVE,
        FORM_SUBMIT,
        CREDIT,
        SEARCH_CREDIT,
        PAN_KU,
        CAR_MODEL,
        LOAN,
        DATA_QUERY,
        DATA_UPDATE,
        DATA_STATISTICS,
        TRAIN,
        POINT_EXCHANGE,
        LOAN_CALCULATOR,
        WEATHER,
        MORE,
        FEEDBACK,
        EMPTY
    }

    public Business(String id, Type type) {
        this.type = type;
        this.id = id;
        // The group is computed only here; for example, new Business("x", Type.WEATHER) gets
        // serviceType TOOLS.
        this.serviceType = getServiceType(type);
    }

    public static ServiceType getServiceType(Business.Type type) {
        ServiceType serviceType;
        // A null type throws NullPointerException, as any switch on a null enum does.
        switch (type) {
            case FAST_APPLY:
            case FORM_SAVE:
            case FORM_SUBMIT:
            case CREDIT:
            case SEARCH_CREDIT:
            case CAR_MODEL:
            case PAN_KU:
            case LOAN:
                serviceType = ServiceType.CLIENT;
                break;
            case DATA_QUERY:
            case DATA_UPDATE:
            case DATA_STATISTICS:
            case TRAIN:
            case POINT_EXCHANGE:
                serviceType = ServiceType.COMPANY;
                break;
            case LOAN_CALCULATOR:
            case WEATHER:
            case FEEDBACK:
                serviceType = ServiceType.TOOLS;
                break;
            // MORE, EMPTY and any constant not named above all fall to EMPTY, so a Type added
            // later without its own case here is grouped as EMPTY.
            case MORE:
            case EMPTY:
            default:
                serviceType = ServiceType.EMPTY;
        }

        return serviceType;
    }

    @Override
    public String toString() {
        return "Business{" +
                "type=" + type +
                ", serviceType=" + serviceType +
                ", id='" + id + '\'' +
                '}';
    }
}
