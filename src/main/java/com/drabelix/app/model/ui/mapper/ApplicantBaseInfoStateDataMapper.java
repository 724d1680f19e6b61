/*
 * Builds the base-info part of an applicant form from a CustomerInfo record. Most text fields pass
 * through StringHelper.nullToEmpty, while the ID type code and birth date are passed as they are.
 * Long-term identity is always set to false. Fields such as ID expiry, residence and nationality
 * are not set here.
 */
package com.drabelix.app.model.ui.mapper;

import com.drabelix.app.model.entity.poc.CustomerInfo;
import com.drabelix.app.model.ui.state.ApplicantBaseInfoState;
import com.drabelix.app.util.StringHelper;

public class ApplicantBaseInfoStateDataMapper {

    /**
     * customerInfo must be non-null because its fields are read directly. setIdentityNum receives
     * false as its second argument, the same value ApplicantStateDataMapper passes.
     */
    public ApplicantBaseInfoState transform(CustomerInfo customerInfo) {
        return ApplicantBaseInfoState.newBuilder()
                .setName(StringHelper.nullToEmpty(customerInfo.customerName))
                .setPhone(StringHelper.nullToEmpty(customerInfo.mobileNumber))
                .setIdentityTypeCode(customerInfo.idCardTypeCode)
                .setIdentityTypeName(StringHelper.nullToEmpty(customerInfo.idCardTypeName))
                .setIdentityNum(
                        StringHelper.nullToEmpty(customerInfo.idCardNumber),
                        false
                )
                .setBirthday(customerInfo.birthDate)
                .setGender(StringHelper.nullToEmpty(customerInfo.gender))
                .setMaritalStatusCode(StringHelper.nullToEmpty(customerInfo.maritalStatusCode))
                .setMaritalStatusName(StringHelper.nullToEmpty(customerInfo.maritalStatusName))
                .setEducationCode(StringHelper.nullToEmpty(customerInfo.educationCode))
                .setEducationName(StringHelper.nullToEmpty(customerInfo.educationName))
                .setPropertyTypeCode(StringHelper.nullToEmpty(customerInfo.propertyTypeCode))
                .setPropertyTypeName(StringHelper.nullToEmpty(customerInfo.propertyTypeName))
                .setHouseOwnerCode(StringHelper.nullToEmpty(customerInfo.houseOwnerCode))
                .setHouseOwnerName(StringHelper.nullToEmpty(customerInfo.houseOwnerName))
                .setOccupationCode(StringHelper.nullToEmpty(customerInfo.occupationCode))
                .setOccupationName(StringHelper.nullToEmpty(customerInfo.occupationName))
                .setIsLongTermIdentity(false)
                .build();
    }
}
