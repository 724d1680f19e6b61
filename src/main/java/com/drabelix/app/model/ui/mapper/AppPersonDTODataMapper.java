/*
 * Flattens one applicant's UI state into the AppPersonDTO request object, copying codes and values
 * field by field from the base-info, job, income and two address sub-states. Dates become
 * yyyy-MM-dd strings, ages are unpacked from AgeInfo, and telephone area codes are pulled out of
 * the free-form phone strings by a regex. Emergency contacts go through ContactPersonDataMapper
 * and are attached only for applicants whose type is 1. The field pairing mirrors
 * ApplicantStateDataMapper, which reads the same attributes back from PersonInfo.
 */
package com.drabelix.app.model.ui.mapper;

import android.text.TextUtils;

import com.drabelix.app.model.dto.AppPersonDTO;
import com.drabelix.app.model.entity.poc.AgeInfo;
import com.drabelix.app.model.ui.state.ApplicantBaseInfoState;
import com.drabelix.app.model.ui.state.ApplicantState;
import com.drabelix.app.model.ui.state.DepartmentContactState;
import com.drabelix.app.model.ui.state.FamilyContactState;
import com.drabelix.app.model.ui.state.IncomeInfoState;
import com.drabelix.app.model.ui.state.JobInfoState;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppPersonDTODataMapper {

    /**
     * Shared by every instance and call; it formats the birthday and the ID expiry date, so 5
     * March 1990 becomes "1990-03-05".
     */
    private static final SimpleDateFormat PARSER = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Accepts a 3-digit code followed by 8 digits, or a 4-digit code followed by 7 or 8 digits,
     * with a hyphen between code and number.
     */
    private static final String REGEX_AREA_CODE = "^(\\d{3})-\\d{8}|(\\d{4})-\\d{7,8}$";

    private final ContactPersonDataMapper mContactPersonDataMapper = new ContactPersonDataMapper();

    /**
     * Returns null for a null or empty string and for any string with no match, and the full phone
     * number is still sent in that case. For example, "010-12345678" gives "010", "0755-1234567"
     * gives "0755" and "12345678" gives null.
     */
    private String getAreaCode(String show) {
        String areaCode = null;
        if (!TextUtils.isEmpty(show)) {
            final Matcher matcher = Pattern.compile(REGEX_AREA_CODE).matcher(show);
            if (matcher.find()) {
                // 3-digit area codes are captured by group 1, 4-digit ones by group 2
                areaCode = matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
            }
        }
        return areaCode;
    }

    public AppPersonDTO transform(int appId, ApplicantState state) {
        final ApplicantBaseInfoState baseInfoState = state.getApplicantBaseInfoState();
        final JobInfoState jobInfoState = state.getJobInfoState();
        final IncomeInfoState incomeInfoState = state.getIncomeInfoState();
        final DepartmentContactState departmentContactState = state.getDepartmentContactState();
        final FamilyContactState familyContactState = state.getFamilyContactState();

        // Read once so both age fields share one null check; a missing AgeInfo sends null year and
        // month instead of throwing.
        final AgeInfo ageInfo = baseInfoState.getAge();
        // The sub-state getters are called without null checks, so every sub-state of the
        // ApplicantState must be set. The values inside them may be null and are copied as they
        // are. ifNeverExpired takes the long-term identity code string, not a boolean.
        final AppPersonDTO.Builder builder = AppPersonDTO.newBuilder()
                // 申请编号
                .setAppId(appId)
                // 申请人信息
                .setRoleCode(state.getRole())
                .setBorrowerRelationCode(baseInfoState.getRelationshipCode())
                .setCustomerName(baseInfoState.getName())
                .setRaceCode(baseInfoState.getNationalityCode())
                .setHukouCode(baseInfoState.getResidenceCode())
                .setIdCardTypeCode(baseInfoState.getIdentityTypeCode())
                .setIdCardNumber(baseInfoState.getIdentityNum())
                .setSex(baseInfoState.getGender())
                .setBirthDateStr(baseInfoState.getBirthday() != null ? PARSER.format(baseInfoState.getBirthday()) : null)
                .setAgeYear(ageInfo != null ? Integer.valueOf(ageInfo.getYear()) : null)
                .setAgeMonth(ageInfo != null ? Integer.valueOf(ageInfo.getMonth()) : null)
                .setIfNeverExpired(baseInfoState.getLongTermIdentityCode())
                .setIdCardExpiryDateStr(baseInfoState.getExpiredDate() != null ? PARSER.format(baseInfoState.getExpiredDate()) : null)
                .setMaritalStatusCode(baseInfoState.getMaritalStatusCode())
                .setEducationCode(baseInfoState.getEducationCode())
                .setHouseOwnerCode(baseInfoState.getHouseOwnerCode())
                .setHomePropertyTypeCode(baseInfoState.getPropertyTypeCode())
                .setOccupationCode(baseInfoState.getOccupationCode())
                .setEmploymentTypeCode(baseInfoState.getEmployeeTypeCode())
                .setDriversLicense(baseInfoState.getDrivingLicenseOwnerCode())
                // 工作信息
                .setEmployerName(jobInfoState.getEnterpriseName())
                .setBusinessTypeCode(jobInfoState.getPropertyCode())
                .setIndustryTypeCode(jobInfoState.getIndustryCode())
                .setIndustrySubtypeCode(jobInfoState.getSubIndustryCode())
                .setDesignationCode(jobInfoState.getPositionCode())
                .setWorkYear(jobInfoState.getYearDuration())
                .setWorkMonth(jobInfoState.getMonthDuration())
                // 收入信息
                .setMthAftTaxIncomeAmt(incomeInfoState.getAfterTaxIncomes())
                .setMthOtherIncomeAmt(incomeInfoState.getOtherIncome())
                .setMthNonDebtExpAmt(incomeInfoState.getNonDebtExpense())
                .setMthHousingCostAmt(incomeInfoState.getRentExpense())
                .setMthTtlDebtAmt(incomeInfoState.getTotalMonthlyPayment())
                // 联系方式
                .setMobileNumber(baseInfoState.getPhone())
                // 工作单位地址
                .setOfficeStateCode(departmentContactState.getProvinceCode())
                .setOfficeCityCode(departmentContactState.getCityCode())
                .setOfficePostCode(departmentContactState.getZipCode())
                .setOfficeAddressName(departmentContactState.getAddress())
                // 家庭地址
                .setHomeStateCode(familyContactState.getProvinceCode())
                .setHomeCityCode(familyContactState.getCityCode())
                .setHomePostCode(familyContactState.getZipCode())
                .setHomeAddressName(familyContactState.getAddress())
                .setLivingSince(familyContactState.getLiveSinceStr())
                .setHomeLiveYear(familyContactState.getYearDuration())
                .setHomeLiveMonth(familyContactState.getMonthDuration())
                .setAreacodeOfficePhone(getAreaCode(departmentContactState.getPhone()))
                .setOfficePhoneNumber(departmentContactState.getPhone())
                .setAreacodeHomePhone(getAreaCode(familyContactState.getPhone()))
                .setHomePhoneNumber(familyContactState.getPhone())
                // 邮箱
                .setEmail(familyContactState.getEmail())
                .setDefaultMailingAddress(familyContactState.getDefaultAddressCode());

        // Type 1 is the only case in which the two urgency contacts are sent, first then second.
        // Other types carry no contacts in the DTO even when the state holds them. Both contacts
        // carry the same appId as the person.
        if (state.getType() == 1) {
            builder
                    // 首要联系人
                    .addContact(mContactPersonDataMapper.transform(appId, state.getFirstUrgencyContactState()))
                    // 次要联系人
                    .addContact(mContactPersonDataMapper.transform(appId, state.getSecondUrgencyContactState()));
        }
        // Each call starts from a new builder, so no values carry over between calls.
        return builder.build();
    }
}
