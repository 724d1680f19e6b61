/*
 * Holds one applicant's loan application form state: a role type, a local id, a pin position and
 * seven section states (base info, job, income, department contact, family contact, first and
 * second urgency contacts), kept in final fields. Instances are made only through Builder, which
 * rejects a missing id or section. Static helpers map field tags to input types and display
 * titles, and map role codes to type constants and labels. checkContent checks the sections in a
 * fixed order and returns the first failure as a CheckResultState with a prompt message. It calls
 * checkJobDuration and checkFamilyLiveDuration once the durations they need are present.
 */
package com.drabelix.app.model.ui.state;

import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.diff.IdCardParser;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.model.entity.base.Ignore;
import com.drabelix.app.model.entity.poc.AgeInfo;
import com.drabelix.app.ui.component.poc.InputFieldComponent;
import com.drabelix.app.util.StringHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * 页面状态
 */
public class ApplicantState {

  /**
   * Matches exactly eleven digits starting with 1; for example 12345678901 passes, while
   * 1234567890 (ten digits) and 22345678901 fail.
   */
  private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[0-9]{10}$");
  /**
   * Used with matches(), so the whole string must fit one alternative: three digits, a hyphen and
   * eight digits, or four digits, a hyphen and seven or eight digits. For example 012-34567890 and
   * 0123-4567890 pass, and 01234567890 without a hyphen fails.
   */
  private static final Pattern FIXED_PHONE_PATTERN = Pattern.compile("^\\d{3}-\\d{8}|\\d{4}-\\d{7,8}$");
  /**
   * The local part is made of word characters and the listed symbols, optionally split by single
   * dots. It is followed by @ and at least one dot-terminated domain label plus a final label,
   * each starting and ending with a word character. For example a.b@c-d.e passes, but a@b fails
   * because the domain needs at least one dot.
   */
  private static final Pattern EMAIL_PATTERN = Pattern.compile("[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?");
  /**
   * 唯一标识
   */
  private final String localId;
  /**
   * 角色类型
   */
  private final int type;
  /**
   * May be null, since build does not check it; equals and hashCode handle the null case.
   */
  private final String pinPosition;
  /**
   * 申请人基本信息
   */
  private final ApplicantBaseInfoState applicantBaseInfoState;
  /**
   * 工作信息
   */
  private final JobInfoState jobInfoState;
  /**
   * 收支信息
   */
  private final IncomeInfoState incomeInfoState;
  /**
   * 单位联系人
   */
  private final DepartmentContactState departmentContactState;
  /**
   * 家庭联系人
   */
  private final FamilyContactState familyContactState;
  /**
   * 第1联系人
   */
  private final UrgencyContactState firstUrgencyContactState;
  /**
   * 第2联系人
   */
  private final UrgencyContactState secondUrgencyContactState;

  /**
   * Private and reached only from Builder.build, so every instance has a non-null localId and
   * non-null section states; equals and hashCode rely on the sections being non-null.
   */
  private ApplicantState(Builder builder) {
    this.localId = builder.localId;
    this.type = builder.type;
    this.pinPosition = builder.pinPosition;
    this.applicantBaseInfoState = builder.applicantBaseInfoState;
    this.jobInfoState = builder.jobInfoState;
    this.incomeInfoState = builder.incomeInfoState;
    this.departmentContactState = builder.departmentContactState;
    this.familyContactState = builder.familyContactState;
    this.firstUrgencyContactState = builder.firstUrgencyContactState;
    this.secondUrgencyContactState = builder.secondUrgencyContactState;
  }

  /**
   * Chooses the input style for a form field from its tag by exact comparison. TextUtils.equals
   * accepts a null tag, which then falls through to the default.
   */
  public static InputFieldComponent.InputType getInputStyle(String tag) {
    if (TextUtils.equals(tag, "base_info_phone")) {
      return InputFieldComponent.InputType.PHONE;
    }

    // The department, family and urgency contact phone tags share one style, unlike
    // base_info_phone above.
    if (TextUtils.equals(tag, "department_phone") || TextUtils.equals(tag, "family_phone") || TextUtils.equals(tag, "urgency_contact_phone")) {
      return InputFieldComponent.InputType.FIXED_PHONE;
    }
    if (TextUtils.equals(tag, "identity_num")) {
      return InputFieldComponent.InputType.IDENTITY;
    }

    // All income and expense amount tags take decimal input, matching the fields that checkContent
    // reads from IncomeInfoState.
    if (TextUtils.equals(tag, "after_tax_income") ||
        TextUtils.equals(tag, "income_info_monthly_payment") ||
        TextUtils.equals(tag, "other_income") ||
        TextUtils.equals(tag, "non_dept_expense") ||
        TextUtils.equals(tag, "rent_expense") ||
        TextUtils.equals(tag, "total_monthly_payment")) {
      return InputFieldComponent.InputType.NUMBER_DECIMAL;
    }

    if (TextUtils.equals(tag, "department_zip_code") ||
        TextUtils.equals(tag, "family_zip_code")) {
      return InputFieldComponent.InputType.POST_CODE;
    }

    if (TextUtils.equals(tag, "department_address") ||
        TextUtils.equals(tag, "family_address")) {
      return InputFieldComponent.InputType.ADDRESS;
    }

    if (TextUtils.equals(tag, "family_email")) {
      return InputFieldComponent.InputType.EMAIL;
    }
    if (TextUtils.equals(tag, "loan_car_info_vehicle_frame_num")) {
      return InputFieldComponent.InputType.FRAME_NUM;
    }
    // Any tag not listed above, including null, gets NAME as its input style.
    return InputFieldComponent.InputType.NAME;
  }

  /**
   * Maps a field or section tag to its display string through a chain of exact matches; the first
   * matching tag wins. type only affects the relationship label.
   */
  public static String getTitle(@ApplicantState.Type int type, String tag) {
    if (StringHelper.equalsNonNull(tag, "applicant_base_info_sate")) {
      return ResourceUtils.getString(R.string.base_info);
    }
    // Only COAPPLICANTS gets the co-applicant wording; every other type, including BORROWER and
    // UNKNOWN, gets the guarantor wording.
    if (StringHelper.equalsNonNull("base_info_relationship", tag)) {
      //共同借款人和担保人名称不同
      return ResourceUtils.getString(type == ApplicantState.Type.COAPPLICANTS ? R.string.coapplicants_relationship : R.string.guarantor_relationship);
    }
    if (StringHelper.equalsNonNull("base_info_name", tag)) {
      return ResourceUtils.getString(R.string.client_name);
    }
    if (StringHelper.equalsNonNull("base_info_phone", tag)) {
      return ResourceUtils.getString(R.string.base_info_mobile_phone);
    }
    if (StringHelper.equalsNonNull("identity_type", tag)) {
      return ResourceUtils.getString(R.string.client_identity_type);
    }
    if (StringHelper.equalsNonNull("identity_num", tag)) {
      return ResourceUtils.getString(R.string.client_identity_num);
    }
    if (StringHelper.equalsNonNull("birthday", tag)) {
      return ResourceUtils.getString(R.string.client_birthday);
    }
    if (StringHelper.equalsNonNull("gender", tag)) {
      return ResourceUtils.getString(R.string.client_gender);
    }
    if (StringHelper.equalsNonNull("marital_status", tag)) {
      return ResourceUtils.getString(R.string.client_marital_status);
    }
    if (StringHelper.equalsNonNull("education", tag)) {
      return ResourceUtils.getString(R.string.client_education);
    }
    if (StringHelper.equalsNonNull("house_owner", tag)) {
      return ResourceUtils.getString(R.string.client_house_property);
    }
    if (StringHelper.equalsNonNull("property_type", tag)) {
      return ResourceUtils.getString(R.string.client_house_type);
    }
    if (StringHelper.equalsNonNull("occupation", tag)) {
      return ResourceUtils.getString(R.string.client_position_type);
    }
    if (StringHelper.equalsNonNull("long_term_identity", tag)) {
      return ResourceUtils.getString(R.string.base_info_long_term_identity);
    }
    if (StringHelper.equalsNonNull("expired_date", tag)) {
      return ResourceUtils.getString(R.string.identity_expired_date);
    }
    if (StringHelper.equalsNonNull("residence", tag)) {
      return ResourceUtils.getString(R.string.base_info_residence);
    }
    if (StringHelper.equalsNonNull("nationality", tag)) {
      return ResourceUtils.getString(R.string.base_info_nationality);
    }
    if (StringHelper.equalsNonNull("employee_type", tag)) {
      return ResourceUtils.getString(R.string.base_info_employee_type);
    }
    if (StringHelper.equalsNonNull("driving_license_owner", tag)) {
      return ResourceUtils.getString(R.string.base_info_driving_license_owner);
    }

    //工作
    if (TextUtils.equals(tag, "job_info_state")) {
      return ResourceUtils.getString(R.string.job_information);
    }
    if (TextUtils.equals(tag, "job_name")) {
      return ResourceUtils.getString(R.string.enterprise_name);
    }
    if (TextUtils.equals(tag, "job_enterprise_property")) {
      return ResourceUtils.getString(R.string.industry_property);
    }
    if (TextUtils.equals(tag, "job_industry")) {
      return ResourceUtils.getString(R.string.industry);
    }
    if (TextUtils.equals(tag, "job_sub_industry")) {
      return ResourceUtils.getString(R.string.sub_industry);
    }
    if (TextUtils.equals(tag, "job_position")) {
      return ResourceUtils.getString(R.string.job_position);
    }
    if (TextUtils.equals(tag, "job_duration")) {
      return ResourceUtils.getString(R.string.job_duration);
    }

    //收支信息
    if (TextUtils.equals(tag, "income_info_state")) {
      return ResourceUtils.getString(R.string.income_expense_info);
    }
    if (TextUtils.equals(tag, "after_tax_income")) {
      return ResourceUtils.getString(R.string.after_tax_income);
    }
    if (TextUtils.equals(tag, "income_info_monthly_payment")) {
      return ResourceUtils.getString(R.string.loan_amount_per_month);
    }
    if (TextUtils.equals(tag, "other_income")) {
      return ResourceUtils.getString(R.string.other_monthly_income);
    }
    if (TextUtils.equals(tag, "non_dept_expense")) {
      return ResourceUtils.getString(R.string.non_dept_expense);
    }
    if (TextUtils.equals(tag, "rent_expense")) {
      return ResourceUtils.getString(R.string.monthly_rent_expense);
    }
    if (TextUtils.equals(tag, "total_monthly_payment")) {
      return ResourceUtils.getString(R.string.total_loan_monthly_payment);
    }

    //单位联系人
    if (TextUtils.equals(tag, "department_contact_state")) {
      return ResourceUtils.getString(R.string.department_contact);
    }
    // Province, city and zip code share one label between the department and family sections, so
    // the tag alone decides the section but not the text.
    if (TextUtils.equals(tag, "department_province")) {
      return ResourceUtils.getString(R.string.province);
    }
    if (TextUtils.equals(tag, "department_city")) {
      return ResourceUtils.getString(R.string.city);
    }
    if (TextUtils.equals(tag, "department_zip_code")) {
      return ResourceUtils.getString(R.string.zip_code);
    }

    if (TextUtils.equals(tag, "department_address")) {
      return ResourceUtils.getString(R.string.department_address);
    }

    if (TextUtils.equals(tag, "department_phone")) {
      return ResourceUtils.getString(R.string.department_phone);
    }

    //家庭联系人
    if (TextUtils.equals(tag, "family_contact_state")) {
      return ResourceUtils.getString(R.string.family_contact);
    }
    if (TextUtils.equals(tag, "family_province")) {
      return ResourceUtils.getString(R.string.province);
    }
    if (TextUtils.equals(tag, "family_city")) {
      return ResourceUtils.getString(R.string.city);
    }
    if (TextUtils.equals(tag, "family_zip_code")) {
      return ResourceUtils.getString(R.string.zip_code);
    }
    if (TextUtils.equals(tag, "family_address")) {
      return ResourceUtils.getString(R.string.family_detail_address);
    }
    if (TextUtils.equals(tag, "family_duration")) {
      return ResourceUtils.getString(R.string.residence_duration);
    }
    if (TextUtils.equals(tag, "family_phone")) {
      return ResourceUtils.getString(R.string.family_phone);
    }
    if (TextUtils.equals(tag, "family_default_address_code")) {
      return ResourceUtils.getString(R.string.default_send_address);
    }
    if (TextUtils.equals(tag, "family_email")) {
      return ResourceUtils.getString(R.string.email);
    }

    //紧急联系人
    if (TextUtils.equals(tag, "urgency_contact_state_first")) {
      return ResourceUtils.getString(R.string.urgency_contact_first);
    }

    if (TextUtils.equals(tag, "urgency_contact_state_second")) {
      return ResourceUtils.getString(R.string.urgency_contact_second);
    }

    // The urgency contact name reuses the client name label.
    if (TextUtils.equals(tag, "urgency_contact_name")) {
      return ResourceUtils.getString(R.string.client_name);
    }

    if (TextUtils.equals(tag, "urgency_contact_phone")) {
      return ResourceUtils.getString(R.string.client_mobile_phone);
    }

    if (TextUtils.equals(tag, "urgency_relationship")) {
      return ResourceUtils.getString(R.string.relationship);
    }

    // Any unmatched tag yields an empty title rather than null.
    return "";
  }

  /**
   * Maps a role code string to a Type constant; it is the reverse of getRole for the three known
   * roles. Any other code, including null, gives UNKNOWN.
   */
  @Type
  public static int getTypeByRoleCode(String roleCode) {
    if (TextUtils.equals(roleCode, ApplicantState.Role.BORROWER)) {
      return ApplicantState.Type.BORROWER;
    }

    if (TextUtils.equals(roleCode, ApplicantState.Role.COAPPLICANTS)) {
      return ApplicantState.Type.COAPPLICANTS;
    }

    if (TextUtils.equals(roleCode, ApplicantState.Role.GUARANTOR)) {
      return ApplicantState.Type.GUARANTOR;
    }

    return ApplicantState.Type.UNKNOWN;
  }

  /**
   * The label returned here is used as the subject prefix in every checkContent message; for
   * UNKNOWN or an unset type it is empty, so the message has no subject.
   */
  public static String getTypeStr(int type) {
    switch (type) {
      case Type.BORROWER:
        return ResourceUtils.getString(R.string.applicant_borrower_type_name);
      case Type.COAPPLICANTS:
        return ResourceUtils.getString(R.string.applicant_coapplicants_type_name);
      case Type.GUARANTOR:
        return ResourceUtils.getString(R.string.applicant_guarantor_type_name);
      default:
        return "";
    }
  }

  /**
   * Starts an empty builder; build fails until localId and all seven sections are set.
   */
  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Copies every field of source into a fresh builder so that callers can replace one section and
   * build a new state. The same section objects are passed along, so both states refer to them
   * until a setter swaps one out.
   */
  public static Builder newBuilder(ApplicantState source) {
    return new Builder()
        .setType(source.getType())
        .setPinPosition(source.getPinPosition())
        .setLocalId(source.getLocalId())
        .setApplicantBaseInfoState(source.getApplicantBaseInfoState())
        .setJobInfoState(source.getJobInfoState())
        .setIncomeInfoState(source.getIncomeInfoState())
        .setDepartmentContactState(source.getDepartmentContactState())
        .setFamilyContactState(source.getFamilyContactState())
        .setFirstUrgencyContactState(source.getFirstUrgencyContactState())
        .setSecondUrgencyContactState(source.getSecondUrgencyContactState());
  }

  /**
   * Validates the whole form as a single if/else-if chain, so only the first missing or malformed
   * field is reported. The chain runs over base info, job, income, department contact, family
   * contact and, for the borrower only, the urgency contacts. Success carries Ignore.SIGNAL.
   */
  public CheckResultState<Ignore> checkContent(CheckHasSubIndustryCallback callback) {
    CheckResultState<Ignore> resultState;
    IdCardParser.IdCardInfo idCardInfo;
    AgeInfo age;
    // Non-borrowers must pick their relationship to the borrower first. For a type that is neither
    // COAPPLICANTS nor GUARANTOR, neither inner branch matches and checking carries on.
    if (getType() != ApplicantState.Type.BORROWER && TextUtils.isEmpty(applicantBaseInfoState.getRelationshipCode())) {
      if (getType() == ApplicantState.Type.COAPPLICANTS) {
        return CheckResultState.fail("请选择共同借款人与借款人关系");
      }
      if (getType() == ApplicantState.Type.GUARANTOR) {
        return CheckResultState.fail("请选择担保人与借款人关系");
      }
    }
    // Each branch below assigns resultState; its order is the order in which the user is prompted,
    // so moving a branch changes which error shows first.
    if (TextUtils.isEmpty(applicantBaseInfoState.getName())) {
      resultState = CheckResultState.fail("请输入" + getTypeStr() + "姓名");
    } else if (TextUtils.isEmpty(applicantBaseInfoState.getPhone())) {
      resultState = CheckResultState.fail("请输入" + getTypeStr() + "手机号码");
    } else if (!MOBILE_PATTERN.matcher(applicantBaseInfoState.getPhone()).matches()) {
      resultState = CheckResultState.fail("请输入正确的" + getTypeStr() + "手机号码");
    } else if (TextUtils.isEmpty(applicantBaseInfoState.getIdentityTypeCode())) {
      resultState = CheckResultState.fail("请选择" + getTypeStr() + "证件类型");
    } else if (TextUtils.isEmpty(applicantBaseInfoState.getIdentityNum())) {
      resultState = CheckResultState.fail("请输入" + getTypeStr() + "证件号码");
    } else if (TextUtils.equals(applicantBaseInfoState.getIdentityTypeCode(), "00001") &&
        ((idCardInfo = IdCardParser.parse(applicantBaseInfoState.getIdentityNum())) == null || !idCardInfo.valid)) {
      // The parse result is assigned inside the condition and is only needed for its valid flag.
      // The branch runs only for identity type code 00001, and a null parse result counts as
      // invalid. Returning here gives the same result as assigning, because nothing after the
      // chain changes resultState.
      return CheckResultState.fail("请输入正确的" + getTypeStr() + "证件号码");
    } else if ((age = applicantBaseInfoState.getAge()) == null || applicantBaseInfoState.getBirthday() == null) {
      resultState = CheckResultState.fail("请选择" + getTypeStr() + "出生日期");
    } else if (age.getYear() < 18) {
      resultState = CheckResultState.fail(getTypeStr() + "年龄太小，无法申请贷款");
    } else if (TextUtils.isEmpty(applicantBaseInfoState.getGender())) {
      resultState = CheckResultState.fail("请选择" + getTypeStr() + "性别");
    } else if (TextUtils.isEmpty(applicantBaseInfoState.getMaritalStatusCode())) {
      resultState = CheckResultState.fail("请选择" + getTypeStr() + "婚姻状况");
    } else if (TextUtils.isEmpty(applicantBaseInfoState.getEducationCode())) {
      resultState = CheckResultState.fail("请选择" + getTypeStr() + "学历");
    } else if (TextUtils.isEmpty(applicantBaseInfoState.getHouseOwnerCode())) {
      resultState = CheckResultState.fail("请选择" + getTypeStr() + "房产信息");
    } else if (TextUtils.isEmpty(applicantBaseInfoState.getPropertyTypeCode())) {
      resultState = CheckResultState.fail("请选择" + getTypeStr() + "房产类型");
    } else if (TextUtils.isEmpty(applicantBaseInfoState.getOccupationCode())) {
      resultState = CheckResultState.fail("请选择" + getTypeStr() + "职业类型");
    } else if (TextUtils.equals(applicantBaseInfoState.getIdentityTypeCode(), "00001") &&
        TextUtils.isEmpty(applicantBaseInfoState.getLongTermIdentityCode())) {
      // For identity type code 00001 the user must also answer the long-term validity choice
      // before the expiry date is considered.
      resultState = CheckResultState.fail("请选择" + getTypeStr() + "长期有效证件");
    } else if ((TextUtils.equals(applicantBaseInfoState.getIdentityTypeCode(), "00001") &&
        (applicantBaseInfoState.getLongTermIdentity() == null || !applicantBaseInfoState.getLongTermIdentity()) &&
        applicantBaseInfoState.getExpiredDate() == null) ||
        (!TextUtils.equals(applicantBaseInfoState.getIdentityTypeCode(), "00001") &&
            applicantBaseInfoState.getExpiredDate() == null)) {
      // Reached when code 00001 is not marked long-term (a null flag counts as not long-term) and
      // has no expiry date, or when any other identity type has no expiry date. A long-term 00001
      // document is the only case allowed to skip the date.
      resultState = CheckResultState.fail("请选择" + getTypeStr() + "证件有效期");
    } else if (TextUtils.isEmpty(applicantBaseInfoState.getResidenceCode())) {
      resultState = CheckResultState.fail("请选择" + getTypeStr() + "户口");
    } else if (TextUtils.isEmpty(applicantBaseInfoState.getNationalityCode())) {
      resultState = CheckResultState.fail("请选择" + getTypeStr() + "国籍");
    } else if (type == ApplicantState.Type.BORROWER && TextUtils.isEmpty(applicantBaseInfoState.getEmployeeTypeCode())) {
      resultState = CheckResultState.fail("请选择" + getTypeStr() + "雇员类型");
    } else if (type == ApplicantState.Type.BORROWER && TextUtils.isEmpty(applicantBaseInfoState.getDrivingLicenseOwnerCode())) {
      resultState = CheckResultState.fail("请选择" + getTypeStr() + "驾照所有人");
    } else if (TextUtils.isEmpty(jobInfoState.getEnterpriseName())) {
      resultState = CheckResultState.fail("请输入" + getTypeStr() + "单位名称");
    } else if (TextUtils.isEmpty(jobInfoState.getPropertyCode())) {
      resultState = CheckResultState.fail("请选择" + getTypeStr() + "企业性质");
    } else if (TextUtils.isEmpty(jobInfoState.getIndustryCode())) {
      resultState = CheckResultState.fail("请选择" + getTypeStr() + "行业");
    } else if (TextUtils.isEmpty(jobInfoState.getPositionCode())) {
      resultState = CheckResultState.fail("请选择" + getTypeStr() + "职业");
    } else if (jobInfoState.getYearDuration() == null || jobInfoState.getMonthDuration() == null) {
      resultState = CheckResultState.fail("请输入" + getTypeStr() + "工作年限");
    } else if ((resultState = checkJobDuration()).isSuccess) {
      if (incomeInfoState.getAfterTaxIncomes() == null) {
        resultState = CheckResultState.fail("请输入" + getTypeStr() + "税后月收入");
      } else if (incomeInfoState.getOtherIncome() == null) {
        resultState = CheckResultState.fail("请输入" + getTypeStr() + "其他月收入");
      } else if (incomeInfoState.getNonDebtExpense() == null) {
        resultState = CheckResultState.fail("请输入" + getTypeStr() + "月度非债务收支");
      } else if (incomeInfoState.getRentExpense() == null) {
        resultState = CheckResultState.fail("请输入" + getTypeStr() + "月租房开支");
      } else if (applicantBaseInfoState.isPropertyTypeRent() && incomeInfoState.getRentExpense() <= 0) {
        resultState = CheckResultState.fail(getTypeStr() + "月租房开支必须大于零");
      } else if (incomeInfoState.getTotalMonthlyPayment() == null) {
        resultState = CheckResultState.fail("请输入" + getTypeStr() + "已有房贷总月供");
      } else if (TextUtils.isEmpty(departmentContactState.getProvinceCode())) {
        resultState = CheckResultState.fail("请选择" + getTypeStr() + "单位省份");
      } else if (TextUtils.isEmpty(departmentContactState.getCityCode())) {
        resultState = CheckResultState.fail("请选择" + getTypeStr() + "单位城市");
      } else if (TextUtils.isEmpty(departmentContactState.getZipCode())) {
        resultState = CheckResultState.fail("请输入" + getTypeStr() + "单位邮编");
      } else if (departmentContactState.getZipCode().length() != 6) {
        resultState = CheckResultState.fail(getTypeStr() + "单位邮政编码必须为6位");
      } else if (TextUtils.isEmpty(departmentContactState.getAddress())) {
        resultState = CheckResultState.fail("请输入" + getTypeStr() + "单位详细地址");
      } else if (TextUtils.isEmpty(departmentContactState.getPhone())) {
        resultState = CheckResultState.fail("请输入" + getTypeStr() + "单位电话");
      } else {
        // The occupation flag loosens the department phone rule: a special occupation may enter 0
        // instead of a real number.
        boolean specialOccupation = applicantBaseInfoState.isSpecialOccupation();
        // For a special occupation the phone fails only if it is not a mobile number, not a
        // fixed-line number and not exactly 0.
        if (specialOccupation &&
            !MOBILE_PATTERN.matcher(departmentContactState.getPhone()).matches() &&
            !FIXED_PHONE_PATTERN.matcher(departmentContactState.getPhone()).matches()
            && !TextUtils.equals(departmentContactState.getPhone(), "0")) {
          resultState = CheckResultState.fail("请输入正确的" + getTypeStr() + "单位电话");
        } else if (!specialOccupation &&
            !MOBILE_PATTERN.matcher(departmentContactState.getPhone()).matches() &&
            !FIXED_PHONE_PATTERN.matcher(departmentContactState.getPhone()).matches()) {
          resultState = CheckResultState.fail("请输入正确的" + getTypeStr() + "单位电话");
        } else if (TextUtils.isEmpty(familyContactState.getProvinceCode())) {
          resultState = CheckResultState.fail("请选择" + getTypeStr() + "家庭省份");
        } else if (TextUtils.isEmpty(familyContactState.getCityCode())) {
          resultState = CheckResultState.fail("请选择" + getTypeStr() + "家庭城市");
        } else if (TextUtils.isEmpty(familyContactState.getZipCode())) {
          resultState = CheckResultState.fail("请输入" + getTypeStr() + "家庭邮编");
        } else if (familyContactState.getZipCode().length() != 6) {
          resultState = CheckResultState.fail(getTypeStr() + "家庭邮编必须为6位");
        } else if (TextUtils.isEmpty(familyContactState.getAddress())) {
          resultState = CheckResultState.fail("请输入" + getTypeStr() + "家庭详细地址");
        } else if (!TextUtils.isEmpty(familyContactState.getPhone()) &&
            !MOBILE_PATTERN.matcher(familyContactState.getPhone()).matches() &&
            !FIXED_PHONE_PATTERN.matcher(familyContactState.getPhone()).matches()) {
          // The family phone is optional; it is validated only when something was entered.
          resultState = CheckResultState.fail("请输入正确的" + getTypeStr() + "家庭电话");
        } else if (!TextUtils.isEmpty(familyContactState.getEmail()) && !EMAIL_PATTERN.matcher(familyContactState.getEmail()).matches()) {
          resultState = CheckResultState.fail("请输入正确的" + getTypeStr() + "电子邮箱");
        } else if (familyContactState.getYearDuration() == null || familyContactState.getMonthDuration() == null) {
          resultState = CheckResultState.fail("请输入" + getTypeStr() + "居住年限");
        } else if ((resultState = checkFamilyLiveDuration()).isSuccess) {
          // Only the borrower has urgency contacts to check; the other roles succeed once the
          // family checks pass.
          if (getType() == ApplicantState.Type.BORROWER) {
            // A missing name or phone on either contact fails the pair with one shared message.
            if (TextUtils.isEmpty(firstUrgencyContactState.getName()) || TextUtils.isEmpty(secondUrgencyContactState.getName())) {
              resultState = CheckResultState.fail("请输入紧急联系人名字");
            } else if (TextUtils.isEmpty(firstUrgencyContactState.getPhone()) || TextUtils.isEmpty(secondUrgencyContactState.getPhone())) {
              resultState = CheckResultState.fail("请输入紧急联系人手机号码");
            } else {
              // 关系代码为 00006 的联系人只接受手机号码
              boolean isFirstContactFriend = TextUtils.equals(firstUrgencyContactState.getRelationshipCode(), "00006");
              boolean isSecondContactFriend = TextUtils.equals(secondUrgencyContactState.getRelationshipCode(), "00006");
              // The relationship checks run before the empty-relationship check below, so a
              // contact without a relationship code is held to the looser mobile-or-fixed rule at
              // this stage.
              if (isFirstContactFriend && !MOBILE_PATTERN.matcher(firstUrgencyContactState.getPhone()).matches()) {
                resultState = CheckResultState.fail("请输入正确的紧急联系人手机号码");
              } else if (isSecondContactFriend && !MOBILE_PATTERN.matcher(secondUrgencyContactState.getPhone()).matches()) {
                resultState = CheckResultState.fail("请输入正确的紧急联系人手机号码");
              } else if (!isFirstContactFriend &&
                  !MOBILE_PATTERN.matcher(firstUrgencyContactState.getPhone()).matches() &&
                  !FIXED_PHONE_PATTERN.matcher(firstUrgencyContactState.getPhone()).matches()
              ) {
                // Contacts whose relationship code is not 00006 may give a mobile or a fixed-line
                // number.
                resultState = CheckResultState.fail("请输入正确的紧急联系人手机号码");
              } else if (!isSecondContactFriend &&
                  !MOBILE_PATTERN.matcher(secondUrgencyContactState.getPhone()).matches() &&
                  !FIXED_PHONE_PATTERN.matcher(secondUrgencyContactState.getPhone()).matches()
              ) {
                resultState = CheckResultState.fail("请输入正确的紧急联系人手机号码");
              } else if (TextUtils.isEmpty(firstUrgencyContactState.getRelationshipCode()) || TextUtils.isEmpty(secondUrgencyContactState.getRelationshipCode())) {
                // Both contacts need a relationship code; this is the last borrower check before
                // success.
                resultState = CheckResultState.fail("请选择紧急联系人与借款人关系");
              } else {
                resultState = CheckResultState.success(Ignore.SIGNAL);
              }
            }
          } else {
            resultState = CheckResultState.success(Ignore.SIGNAL);
          }
        }
      }
    }
    // Holds the first failure met by the chain or the success result; none of the branches leaves
    // it unassigned.
    return resultState;
  }

  /**
   * 检查居住年限是否合理
   */
  public CheckResultState<Ignore> checkFamilyLiveDuration() {
    // Ensures the residence duration does not exceed the applicant's age. With no age yet it
    // passes, because checkContent reports the missing birthday earlier.
    AgeInfo ageInfo = getApplicantBaseInfoState().getAge();
    if (ageInfo == null) return CheckResultState.success(Ignore.SIGNAL);
    if (familyContactState.getYearDuration() != null) {
      int year = familyContactState.getYearDuration();
      // Example with an age of 30 years 5 months: 31 years fails, 30 years 6 months fails, and 30
      // years 5 months passes. So does 30 years with no month entered, since the month comparison
      // needs a non-null month.
      if (year > ageInfo.getYear()) {
        return CheckResultState.fail(ResourceUtils.getString(R.string.live_duration_cannot_greater_than, ageInfo.getYear(), ageInfo.getMonth()));
      } else if (year == ageInfo.getYear() && familyContactState.getMonthDuration() != null &&
          familyContactState.getMonthDuration() > ageInfo.getMonth()) {
        return CheckResultState.fail(ResourceUtils.getString(R.string.live_duration_cannot_greater_than, ageInfo.getYear(), ageInfo.getMonth()));
      }
    }

    return CheckResultState.success(Ignore.SIGNAL);
  }

  /**
   * 检查工作年限是否合理
   */
  public CheckResultState<Ignore> checkJobDuration() {
    // Requires at least 16 years between the age and the job duration. It passes when the age or
    // either duration part is missing, leaving those cases to other checks.
    AgeInfo ageInfo = getApplicantBaseInfoState().getAge();
    if (ageInfo == null) return CheckResultState.success(Ignore.SIGNAL);
    if (jobInfoState.getYearDuration() != null && jobInfoState.getMonthDuration() != null) {
      int jobYear = jobInfoState.getYearDuration();
      int jobMonth = jobInfoState.getMonthDuration();
      // Example with an age of 30 years 3 months: a job of 15 years fails (30 - 15 = 15 < 16), 14
      // years 4 months fails (difference 16 and 4 > 3), and 14 years 3 months passes.
      if (ageInfo.getYear() - jobYear < 16) {
        // The message shows the longest allowed duration, the age minus 16 years with the same
        // month; 14 years 3 months in the example above.
        return CheckResultState.fail(ResourceUtils.getString(R.string.job_duration_cannot_greater_than, ageInfo.getYear() - 16, ageInfo.getMonth()));
      } else if (ageInfo.getYear() - jobYear == 16 && jobMonth > ageInfo.getMonth()) {
        return CheckResultState.fail(ResourceUtils.getString(R.string.job_duration_cannot_greater_than, ageInfo.getYear() - 16, ageInfo.getMonth()));
      }
    }

    return CheckResultState.success(Ignore.SIGNAL);
  }

  @Override
  public boolean equals(Object o) {
    // Compares type, localId and pinPosition null-safely, then each section with its own equals;
    // the sections cannot be null because build rejects them.
    if (this == o) return true;

    if (o instanceof ApplicantState) {
      ApplicantState that = (ApplicantState) o;
      return getType() == that.getType() &&
          (getLocalId() != null ? getLocalId().equals(that.getLocalId()) : that.getLocalId() == null) &&
          (getPinPosition() != null ? getPinPosition().equals(that.getPinPosition()) : that.getPinPosition() == null) &&
          getApplicantBaseInfoState().equals(that.getApplicantBaseInfoState()) &&
              getJobInfoState().equals(that.getJobInfoState()) &&
              getIncomeInfoState().equals(that.getIncomeInfoState()) &&
              getDepartmentContactState().equals(that.getDepartmentContactState()) &&
              getFamilyContactState().equals(that.getFamilyContactState()) &&
              getFirstUrgencyContactState().equals(that.getFirstUrgencyContactState()) &&
              getSecondUrgencyContactState().equals(that.getSecondUrgencyContactState());
    }

    return false;
  }

  public ApplicantBaseInfoState getApplicantBaseInfoState() {
    return applicantBaseInfoState;
  }

  public DepartmentContactState getDepartmentContactState() {
    return departmentContactState;
  }

  public FamilyContactState getFamilyContactState() {
    return familyContactState;
  }

  public UrgencyContactState getFirstUrgencyContactState() {
    return firstUrgencyContactState;
  }

  public IncomeInfoState getIncomeInfoState() {
    return incomeInfoState;
  }

  public JobInfoState getJobInfoState() {
    return jobInfoState;
  }

  public String getLocalId() {
    return localId;
  }

  public String getPinPosition() {
    return pinPosition;
  }

  public String getRole() {
    switch (type) {
      case Type.BORROWER:
        return Role.BORROWER;
      case Type.COAPPLICANTS:
        return Role.COAPPLICANTS;
      case Type.GUARANTOR:
        return Role.GUARANTOR;
      default:
        return "";
    }
  }

  public UrgencyContactState getSecondUrgencyContactState() {
    return secondUrgencyContactState;
  }

  @Type
  public int getType() {
    return type;
  }

  public String getTypeStr() {
    return getTypeStr(type);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields equals compares, multiplying by 31 at each step, so equal states give
    // equal hashes as long as each section's hashCode agrees with its equals.
    int result = getLocalId() != null ? getLocalId().hashCode() : 0;
    result = 31 * result + getType();
    result = 31 * result + (getPinPosition() != null ? getPinPosition().hashCode() : 0);
    result = 31 * result + getApplicantBaseInfoState().hashCode();
    result = 31 * result + getJobInfoState().hashCode();
    result = 31 * result + getIncomeInfoState().hashCode();
    result = 31 * result + getDepartmentContactState().hashCode();
    result = 31 * result + getFamilyContactState().hashCode();
    result = 31 * result + getFirstUrgencyContactState().hashCode();
    result = 31 * result + getSecondUrgencyContactState().hashCode();
    return result;
  }

  /**
   * Only the borrower is required; co-applicants, guarantors and any other type value are
   * optional.
   */
  public boolean isRequired() {
    switch (type) {
      case Type.BORROWER:
        return true;
      case Type.COAPPLICANTS:
      case Type.GUARANTOR:
        return false;
      default:
        return false;
    }
  }

  @Override
  public String toString() {
    // Prints the id, the numeric type, the pin position and the base, job, income, department and
    // family sections using their own toString.
    return "ApplicantState{" +
        "localId='" + localId + '\'' +
        ", type=" + type +
        ", pinPosition='" + pinPosition + '\'' +
        ", applicantBaseInfoState=" + applicantBaseInfoState +
        ", jobInfoState=" + jobInfoState +
        ", incomeInfoState=" + incomeInfoState +
        ", departmentContactState=" + departmentContactState +
        ", familyContactState=" + familyContactState +
        '}';
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface Style {
    int TEXT = 0;
    int OCR = 1;
    int INPUT = 2;
    int PICKER = 3;
    int DURATION = 4;
    int OPTION = 5;
    int UNKNOWN = -1;
  }

  /**
   * Int values used with getType, setType and getTypeByRoleCode. Builder's type defaults to 0,
   * which matches none of these, so an unset type behaves like an unrecognised one.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Type {
    int BORROWER = 1;
    int COAPPLICANTS = 2;
    int GUARANTOR = 3;
    int UNKNOWN = -1;
  }

  /**
   * Role code strings that getTypeByRoleCode and getRole convert to and from the Type values.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Role {
    /**
     * 借款人
     */
    String BORROWER = "00003";
    /**
     * 共同借款人
     */
    String COAPPLICANTS = "00004";
    /**
     * 担保人
     */
    String GUARANTOR = "00005";
    /**
     * unknown
     */
    String UNKNOWN = "";
  }

  /**
   * Lets a caller answer, per industry code, whether sub-industries exist; checkContent takes one
   * as its argument.
   */
  public interface CheckHasSubIndustryCallback {
    boolean hasSubIndustry(String code);
  }

  /**
   * Collects the fields of an ApplicantState; each setter stores the reference it is given and
   * returns the builder so calls can be chained.
   */
  public static final class Builder {
    private String localId;
    /**
     * Left at 0 unless setType is called, since build does not check it.
     */
    private int type;
    private String pinPosition;
    private ApplicantBaseInfoState applicantBaseInfoState;
    private JobInfoState jobInfoState;
    private IncomeInfoState incomeInfoState;
    private DepartmentContactState departmentContactState;
    private FamilyContactState familyContactState;
    private UrgencyContactState firstUrgencyContactState;
    private UrgencyContactState secondUrgencyContactState;

    private Builder() {
    }

    /**
     * Throws NullPointerException with the given message for a missing localId or section, checked
     * in this order. pinPosition and type may be left unset.
     */
    public ApplicantState build() {
      Objects.requireNonNull(localId, "localId can not be null");
      Objects.requireNonNull(applicantBaseInfoState, "applicantBaseInfoState cannot be null");
      Objects.requireNonNull(jobInfoState, "jobInfoState cannot be null");
      Objects.requireNonNull(incomeInfoState, "incomeInfoState cannot be null");
      Objects.requireNonNull(departmentContactState, "departmentContactState cannot be null");
      Objects.requireNonNull(familyContactState, "familyContactState cannot be null");
      Objects.requireNonNull(firstUrgencyContactState, "firstUrgencyContactSate cannot be null");
      Objects.requireNonNull(secondUrgencyContactState, "secondUrgencyContactSate cannot be null");
      return new ApplicantState(this);
    }

    public ApplicantState.Builder setApplicantBaseInfoState(ApplicantBaseInfoState applicantBaseInfoState) {
      this.applicantBaseInfoState = applicantBaseInfoState;
      return this;
    }

    public ApplicantState.Builder setDepartmentContactState(DepartmentContactState departmentContactState) {
      this.departmentContactState = departmentContactState;
      return this;
    }

    public ApplicantState.Builder setFamilyContactState(FamilyContactState familyContactState) {
      this.familyContactState = familyContactState;
      return this;
    }

    public ApplicantState.Builder setFirstUrgencyContactState(UrgencyContactState firstUrgencyContactState) {
      this.firstUrgencyContactState = firstUrgencyContactState;
      return this;
    }

    public ApplicantState.Builder setIncomeInfoState(IncomeInfoState incomeInfoState) {
      this.incomeInfoState = incomeInfoState;
      return this;
    }

    public ApplicantState.Builder setJobInfoState(JobInfoState jobInfoState) {
      this.jobInfoState = jobInfoState;
      return this;
    }

    public ApplicantState.Builder setLocalId(String localId) {
      this.localId = localId;
      return this;
    }

    public ApplicantState.Builder setPinPosition(String pinPosition) {
      this.pinPosition = pinPosition;
      return this;
    }

    public ApplicantState.Builder setSecondUrgencyContactState(UrgencyContactState secondUrgencyContactState) {
      this.secondUrgencyContactState = secondUrgencyContactState;
      return this;
    }

    /**
     * Accepts any int; the annotation only marks the intended Type values.
     */
    public Builder setType(@ApplicantState.Type int type) {
      this.type = type;
      return this;
    }
  }
}
