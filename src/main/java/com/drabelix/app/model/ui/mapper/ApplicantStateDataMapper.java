/*
 * Rebuilds an applicant's editable UI state from the PersonInfo and ContactInfo records. Each
 * private parse method reads one group of PersonInfo fields into its own sub-state. transform then
 * combines these with up to two urgency contacts into an ApplicantState.Builder. Values are copied
 * raw, so nulls in PersonInfo stay null in the state, while ApplicantBaseInfoStateDataMapper
 * empties null strings. AppPersonDTODataMapper maps the same fields back into the request format.
 */
package com.drabelix.app.model.ui.mapper;

import android.text.TextUtils;

import com.drabelix.app.model.entity.poc.ContactInfo;
import com.drabelix.app.model.entity.poc.PersonInfo;
import com.drabelix.app.model.ui.state.ApplicantBaseInfoState;
import com.drabelix.app.model.ui.state.ApplicantState;
import com.drabelix.app.model.ui.state.DepartmentContactState;
import com.drabelix.app.model.ui.state.FamilyContactState;
import com.drabelix.app.model.ui.state.IncomeInfoState;
import com.drabelix.app.model.ui.state.JobInfoState;
import com.drabelix.app.model.ui.state.UrgencyContactState;

import java.util.Date;
import java.util.List;

public class ApplicantStateDataMapper {

    /**
     * Copies the name, mobile number and borrower relation code and name; ID details of the
     * contact are not read. contactInfo must be non-null.
     */
    private UrgencyContactState parseContractState(ContactInfo contactInfo) {
        final String name = contactInfo.name;
        final String phone = contactInfo.mobileNumber;
        final String relationshipCode = contactInfo.borrowerRelationCode;
        final String relationshipName = contactInfo.borrowerRelationName;

        return UrgencyContactState.newBuilder()
                .setName(name)
                .setPhone(phone)
                .setRelationshipCode(relationshipCode)
                .setRelationshipName(relationshipName)
                .build();
    }

    /**
     * The office address and phone become the department contact. The phone string is kept whole,
     * and AppPersonDTODataMapper later splits its area code out again when sending.
     */
    private DepartmentContactState parseDepartmentContactState(final PersonInfo personInfo) {
        final String provinceCode = personInfo.officeStateCode;
        final String provinceName = personInfo.officeStateName;
        final String cityCode = personInfo.officeCityCode;
        final String cityName = personInfo.officeCityName;
        final String zipCode = personInfo.officePostCode;
        final String address = personInfo.officeAddressName;
        final String phone = personInfo.officePhoneNumber;
        return DepartmentContactState.newBuilder()
                .setProvinceCode(provinceCode)
                .setProvinceName(provinceName)
                .setCityCode(cityCode)
                .setCityName(cityName)
                .setZipCode(zipCode)
                .setAddress(address)
                .setPhone(phone)
                .build();
    }

    /**
     * The home address, living duration, phone, mailing-address code and email become the family
     * contact. The living-since value that AppPersonDTODataMapper sends is not set here.
     */
    private FamilyContactState parseFamilyContactState(final PersonInfo personInfo) {
        final String provinceCode = personInfo.homeStateCode;
        final String provinceName = personInfo.homeStateName;
        final String cityCode = personInfo.homeCityCode;
        final String cityName = personInfo.homeCityName;
        final String zipCode = personInfo.homePostCode;
        final String address = personInfo.homeAddressName;
        final Integer yearDuration = personInfo.homeLiveYear;
        final Integer monthDuration = personInfo.homeLiveMonth;
        final String phone = personInfo.homePhoneNumber;
        final String defaultAddressCode = personInfo.defaultMailingAddress;
        final String email = personInfo.email;
        return FamilyContactState.newBuilder()
                .setProvinceCode(provinceCode)
                .setProvinceName(provinceName)
                .setCityCode(cityCode)
                .setCityName(cityName)
                .setZipCode(zipCode)
                .setAddress(address)
                .setYearDuration(yearDuration)
                .setMonthDuration(monthDuration)
                .setPhone(phone)
                .setDefaultAddressCode(defaultAddressCode)
                .setEmail(email)
                .build();
    }

    /**
     * The home property type fields of PersonInfo feed the state's property type. The hukou fields
     * feed residence, and the race fields feed nationality.
     */
    private ApplicantBaseInfoState parseToBaseInfoState(PersonInfo personInfo) {
        final String contactName = personInfo.customerName;
        final String phone = personInfo.mobileNumber;
        final String identityTypeCode = personInfo.idCardTypeCode;
        final String identityTypeName = personInfo.idCardTypeName;
        final String identityNum = personInfo.idCardNumber;
        final Date birthday = personInfo.birthDate;
        final String gender = personInfo.sex;
        final String maritalStatusCode = personInfo.maritalStatusCode;
        final String maritalStatusName = personInfo.maritalStatusName;
        final String educationCode = personInfo.educationCode;
        final String educationName = personInfo.educationName;
        final String propertyTypeCode = personInfo.homePropertyTypeCode;
        final String propertyTypeName = personInfo.homePropertyTypeName;
        final String houseOwnerCode = personInfo.houseOwnerCode;
        final String houseOwnerName = personInfo.houseOwnerName;
        final String occupationCode = personInfo.occupationCode;
        final String occupationName = personInfo.occupationName;

        // Turns the string flag into a boolean: only "1" gives true, while null, "0" or any other
        // value gives false. The DTO mapper sends the code string back instead.
        final boolean isLongTermIdentity = TextUtils.equals(personInfo.ifNeverExpired, "1");
        final Date expiredDate = personInfo.idCardExpiryDate;
        final String residenceCode = personInfo.hukouCode;
        final String residenceName = personInfo.hukouName;
        final String nationalityCode = personInfo.raceCode;
        final String nationalityName = personInfo.raceName;
        final String employeeTypeCode = personInfo.employmentTypeCode;
        final String employeeTypeName = personInfo.employmentTypeName;
        final String drivingLicenseOwnerCode = personInfo.driversLicense;
        final String drivingLicenseOwnerName = personInfo.driversLicenseName;
        final String relationshipCode = personInfo.borrowerRelationCode;
        final String relationshipName = personInfo.borrowerRelationName;

        return ApplicantBaseInfoState.newBuilder()
                .setName(contactName)
                .setPhone(phone)
                .setIdentityTypeCode(identityTypeCode)
                .setIdentityTypeName(identityTypeName)
                .setIdentityNum(identityNum, false)
                .setBirthday(birthday)
                .setGender(gender)
                .setMaritalStatusCode(maritalStatusCode)
                .setMaritalStatusName(maritalStatusName)
                .setEducationCode(educationCode)
                .setEducationName(educationName)
                .setPropertyTypeCode(propertyTypeCode)
                .setPropertyTypeName(propertyTypeName)
                .setHouseOwnerCode(houseOwnerCode)
                .setHouseOwnerName(houseOwnerName)
                .setOccupationCode(occupationCode)
                .setOccupationName(occupationName)
                .setIsLongTermIdentity(isLongTermIdentity)
                .setExpiredDate(expiredDate)
                .setResidenceCode(residenceCode)
                .setResidenceName(residenceName)
                .setNationalityCode(nationalityCode)
                .setNationalityName(nationalityName)
                .setEmployeeTypeCode(employeeTypeCode)
                .setEmployeeTypeName(employeeTypeName)
                .setDrivingLicenseOwnerCode(drivingLicenseOwnerCode)
                .setDrivingLicenseOwnerName(drivingLicenseOwnerName)
                .setRelationshipCode(relationshipCode)
                .setRelationshipName(relationshipName)
                .build();
    }

    /**
     * All five amounts are passed through as nullable Floats, with no defaults.
     */
    private IncomeInfoState parseToIncomeInfoState(final PersonInfo personInfo) {
        final Float afterTaxIncomes = personInfo.mthAftTaxIncomeAmt;
        final Float otherIncome = personInfo.mthOtherIncomeAmt;
        final Float nonDebtExpense = personInfo.mthNonDebtExpAmt;
        final Float rentExpense = personInfo.mthHousingCostAmt;
        final Float totalMonthlyPayment = personInfo.mthTtlDebtAmt;
        // Monthly payment has no PersonInfo source and always starts as null; only the total
        // monthly payment is loaded, from mthTtlDebtAmt.
        final Float monthlyPayment = null;
        return IncomeInfoState.newBuilder()
                .setAfterTaxIncomes(afterTaxIncomes)
                .setMonthlyPayment(monthlyPayment)
                .setOtherIncome(otherIncome)
                .setNonDebtExpense(nonDebtExpense)
                .setRentExpense(rentExpense)
                .setTotalMonthlyPayment(totalMonthlyPayment)
                .build();
    }

    /**
     * Business type maps to the property code and name, and designation maps to position. workYear
     * and workMonth fill the duration fields.
     */
    private JobInfoState parseToJobInfoState(final PersonInfo personInfo) {
        final String enterpriseName = personInfo.employerName;
        final String propertyCode = personInfo.businessTypeCode;
        final String propertyName = personInfo.businessTypeName;
        final String industryCode = personInfo.industryTypeCode;
        final String industryName = personInfo.industryTypeName;
        final String subIndustryCode = personInfo.industrySubtypeCode;
        final String subIndustryName = personInfo.industrySubtypeName;
        final String positionCode = personInfo.designationCode;
        final String positionName = personInfo.designationName;
        final Integer yearDuration = personInfo.workYear;
        final Integer monthDuration = personInfo.workMonth;
        return JobInfoState.newBuilder()
                .setEnterpriseName(enterpriseName)
                .setPropertyCode(propertyCode)
                .setPropertyName(propertyName)
                .setIndustryCode(industryCode)
                .setIndustryName(industryName)
                .setSubIndustryCode(subIndustryCode)
                .setSubIndustryName(subIndustryName)
                .setPositionCode(positionCode)
                .setPositionName(positionName)
                .setYearDuration(yearDuration)
                .setMonthDuration(monthDuration)
                .build();
    }

    /**
     * Returns the builder rather than a built state, so the caller finishes and builds it; the
     * role is not set here. personInfo must be non-null, while contactInfoList may be null.
     */
    public ApplicantState.Builder transform(PersonInfo personInfo,
                                            List<ContactInfo> contactInfoList) {
        // The type comes from the role code and decides below whether any contacts are loaded.
        final int type = ApplicantState.getTypeByRoleCode(personInfo.roleCode);
        final ApplicantBaseInfoState applicantBaseInfoState = parseToBaseInfoState(personInfo);
        final JobInfoState jobInfoState = parseToJobInfoState(personInfo);
        final IncomeInfoState incomeInfoState = parseToIncomeInfoState(personInfo);
        final DepartmentContactState departmentContactState = parseDepartmentContactState(personInfo);
        final FamilyContactState familyContactState = parseFamilyContactState(personInfo);
        final UrgencyContactState firstUrgencyContactState;
        final UrgencyContactState secondUrgencyContactState;
        // Contacts are read only for type 1 with a non-empty list. Three entries load the first
        // two and ignore the third, while one entry fills the first contact and leaves the second
        // empty.
        if (type == 1 && contactInfoList != null && !contactInfoList.isEmpty()) {
            firstUrgencyContactState = parseContractState(contactInfoList.get(0));
            if (contactInfoList.size() > 1) {
                secondUrgencyContactState = parseContractState(contactInfoList.get(1));
            } else {
                secondUrgencyContactState = UrgencyContactState.newBuilder()
                        .build();
            }
        } else {
            // Other types, and type 1 without contacts, still get two empty contact states, so the
            // built state always carries both contact sub-states.
            firstUrgencyContactState = UrgencyContactState.newBuilder()
                    .build();
            secondUrgencyContactState = UrgencyContactState.newBuilder()
                    .build();
        }
        return ApplicantState.newBuilder()
                .setType(type)
                .setApplicantBaseInfoState(applicantBaseInfoState)
                .setJobInfoState(jobInfoState)
                .setIncomeInfoState(incomeInfoState)
                .setDepartmentContactState(departmentContactState)
                .setFamilyContactState(familyContactState)
                .setFirstUrgencyContactState(firstUrgencyContactState)
                .setSecondUrgencyContactState(secondUrgencyContactState);
    }
}
