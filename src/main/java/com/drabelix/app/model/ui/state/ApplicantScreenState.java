/*
 * Holds the applicant entries shown on one screen, each wrapped in an ApplicantStateLiveData,
 * together with the type and local id that pick out the current entry. Instances come from
 * Builder, which requires a local id and copies the collected entries into the new object;
 * newBuilder(copy) starts from an existing state and reuses the same entry holders. checkContent
 * validates each entry first, then applies cross-entry rules: duplicate phones, duplicate identity
 * numbers, identity expiry, spouse relationships, and income against outgoings. It stops at the
 * first failure. updateExistEnumName looks up display names for coded fields in enum groups and
 * publishes a rebuilt state into each entry's holder.
 */
package com.drabelix.app.model.ui.state;

import android.text.TextUtils;
import android.util.SparseArray;

import com.drabelix.app.model.entity.base.Ignore;
import com.drabelix.app.model.entity.poc.EnumDetail;
import com.drabelix.app.model.entity.poc.EnumDetailGroup;
import com.drabelix.app.model.ui.live.ApplicantStateLiveData;
import com.drabelix.app.util.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class ApplicantScreenState {
    /**
     * Kept in builder order; lookups such as getCurrentApplicantStateLiveData scan it from the
     * front.
     */
    public final List<ApplicantStateLiveData> applicantStates;
    /**
     * Both this and currentLocalId must match an entry for getCurrentApplicantStateLiveData to
     * return it.
     */
    public final int currentType;
    public final String currentLocalId;

    /**
     * An empty builder list becomes the shared immutable empty list. Otherwise the list is copied
     * into a new ArrayList, so entries added to the builder later do not appear in this object.
     */
    private ApplicantScreenState(Builder builder) {
        currentType = builder.currentType;
        currentLocalId = builder.localId;
        if (builder.applicantStates.isEmpty()) {
            this.applicantStates = Collections.emptyList();
        } else {
            this.applicantStates = new ArrayList<>(builder.applicantStates);
        }
    }

    /**
     * Returns the enumName of the first detail whose enumCode equals code, passed through
     * StringHelper.nullToEmpty. Returns null when the group has no details or no code matches, and
     * callers store that null as the name.
     */
    private String findEnumNameByCode(EnumDetailGroup enumDetailGroup, String code) {
        if (enumDetailGroup.enumDetails == null || enumDetailGroup.enumDetails.isEmpty()) {
            return null;
        } else {
            for (EnumDetail enumDetail : enumDetailGroup.enumDetails) {
                if (TextUtils.equals(enumDetail.enumCode, code)) {
                    return StringHelper.nullToEmpty(enumDetail.enumName);
                }
            }
            return null;
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * addAllApplicantStates appends the same ApplicantStateLiveData references rather than copies.
     * The new state and the original therefore share entry holders, so a value set through one is
     * seen through the other.
     */
    public static Builder newBuilder(ApplicantScreenState copy) {
        Builder builder = new Builder();
        builder.currentType = copy.getCurrentType();
        builder.localId = copy.getCurrentLocalId();
        builder.addAllApplicantStates(copy.getApplicantStates());
        return builder;
    }

    /**
     * Each entry's own checkContent runs first, receiving the callback, and the first failing
     * result is returned as it is. Only when every entry passes are the cross-entry rules tried,
     * in this order: duplicate phones, duplicate identity numbers, expiry for types 1, 2 and 3,
     * spouse count, then income. The first rule that fails supplies the message, and success
     * carries Ignore.SIGNAL.
     */
    public CheckResultState<Ignore> checkContent(ApplicantState.CheckHasSubIndustryCallback callback) {
        CheckResultState<Ignore> state;

        for (ApplicantStateLiveData liveData : applicantStates) {
            state = liveData.getState().checkContent(callback);
            if (!state.isSuccess) {
                return state;
            }
        }

        if (isContainsSamePhoneNum()) {
            state = CheckResultState.fail("请勿录入相同手机号码");
        } else if (isContainsSameIdentity()) {
            state = CheckResultState.fail("请勿录入相同证件号码");
        } else if (!isBorrowIdentityValid()) {
            state = CheckResultState.fail("借款人身份证件已失效");
        } else if (!isCoapplicantIdentityValid()) {
            state = CheckResultState.fail("共同借款人身份证件已失效");
        } else if (!isGuarantorIdentityValid()) {
            state = CheckResultState.fail("担保人身份证件已失效");
        } else {
            // The spouse rules apply only when some type-1 entry reports isMarried, and then
            // getSpouseCount must be exactly 1. With no married type-1 entry, any spouse count is
            // accepted.
            boolean isMarriedExist = false;
            for (ApplicantStateLiveData liveData : applicantStates) {
                if (liveData.getState().getType() == 1
                        && liveData.getState().getApplicantBaseInfoState().isMarried()) {
                    isMarriedExist = true;
                }
            }

            if (isMarriedExist && getSpouseCount() > 1) {
                state = CheckResultState.fail("紧急联系人\\共申\\担保人中只能有一个人为配偶，请更改");
            } else if (isMarriedExist && getSpouseCount() == 0) {
                state = CheckResultState.fail("紧急联系人\\共申\\担保人中必须有一个人为配偶，请更改");
            } else {
                // Both totals are float sums over every entry except type 3, with each null amount
                // counted as 0. Income adds after-tax and other income. Outgoings add monthly
                // payment, total monthly payment, rent and non-debt expense. Example: income 8000
                // + 1000 = 9000 against 3000 + 2000 + 1500 + 1000 = 7500 passes. Equal totals also
                // pass, because only income below outgoings fails.
                float incomeBalance = 0;
                float outcomeBalance = 0;
                for (ApplicantStateLiveData liveData : applicantStates) {
                    if (liveData.getState().getType() != 3) {
                        incomeBalance = (liveData.getState()
                                .getIncomeInfoState().getAfterTaxIncomes() == null
                                ? 0.0f : liveData.getState()
                                .getIncomeInfoState().getAfterTaxIncomes().floatValue()
                        ) + incomeBalance + (liveData.getState()
                                .getIncomeInfoState().getOtherIncome() == null
                                ? 0.0f : liveData.getState()
                                .getIncomeInfoState().getOtherIncome().floatValue());
                        outcomeBalance = (liveData.getState()
                                .getIncomeInfoState().getMonthlyPayment() == null
                                ? 0.0f : liveData.getState()
                                .getIncomeInfoState().getMonthlyPayment().floatValue()
                        ) + ((liveData.getState()
                                .getIncomeInfoState().getTotalMonthlyPayment() == null
                                ? 0.0f : liveData.getState()
                                .getIncomeInfoState().getTotalMonthlyPayment().floatValue()
                        ) + ((liveData.getState()
                                .getIncomeInfoState().getRentExpense() == null
                                ? 0.0f : liveData.getState()
                                .getIncomeInfoState().getRentExpense().floatValue()
                        ) + outcomeBalance + (liveData.getState()
                                .getIncomeInfoState().getNonDebtExpense() == null
                                ? 0.0f : liveData.getState()
                                .getIncomeInfoState().getNonDebtExpense().floatValue())));
                    }
                }
                if (incomeBalance < outcomeBalance) {
                    state = CheckResultState.fail("主申收入未能覆盖全部支出，请调整后重新提交");
                } else {
                    state = CheckResultState.success(Ignore.SIGNAL);
                }
            }
        }

        return state;
    }

    public List<ApplicantStateLiveData> getApplicantStates() {
        return applicantStates;
    }

    /**
     * Returns the first entry whose type equals currentType and whose localId equals
     * currentLocalId, with two nulls counting as equal under TextUtils.equals. Returns null when
     * the list is empty or nothing matches.
     */
    public ApplicantStateLiveData getCurrentApplicantStateLiveData() {
        if (!getApplicantStates().isEmpty()) {
            for (ApplicantStateLiveData applicantStateLiveData : getApplicantStates()) {
                if (applicantStateLiveData.getState().getType() == getCurrentType()
                        && TextUtils.equals(
                        applicantStateLiveData.getState().getLocalId(), getCurrentLocalId())) {
                    return applicantStateLiveData;
                }
            }
        }
        return null;
    }

    public String getCurrentLocalId() {
        return currentLocalId;
    }

    public int getCurrentType() {
        return currentType;
    }

    /**
     * Counts every slot whose relationship code is "00006". For each entry it checks the first
     * urgency contact, the second urgency contact and the base info, so one entry can add up to 3.
     * checkContent requires the total to be exactly 1 when a married type-1 entry exists.
     */
    public int getSpouseCount() {
        int marriedCount = 0;
        for (ApplicantStateLiveData liveData : applicantStates) {
            if (TextUtils.equals(liveData.getState().getFirstUrgencyContactState()
                    .getRelationshipCode(), "00006")) {
                marriedCount++;
            }

            if (TextUtils.equals(liveData.getState().getSecondUrgencyContactState()
                    .getRelationshipCode(), "00006")) {
                marriedCount++;
            }

            if (TextUtils.equals(liveData.getState().getApplicantBaseInfoState()
                    .getRelationshipCode(), "00006")) {
                marriedCount++;
            }
        }
        return marriedCount;
    }

    /**
     * With fewer than two entries the check is skipped and returns true. Otherwise it returns true
     * as soon as any type-1 entry has an expiry date later than the current time. It returns false
     * when there is no type-1 entry, or when every type-1 entry has a null date or one at or
     * before now.
     */
    public boolean isBorrowIdentityValid() {
        if (applicantStates.size() >= 2) {
            for (ApplicantStateLiveData liveData : applicantStates) {
                if (liveData.getState().getType() == 1) {
                    Date dueTime = liveData.getState().getApplicantBaseInfoState().getExpiredDate();
                    if (dueTime != null && dueTime.getTime() > System.currentTimeMillis()) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * The break means only the first type-2 entry is examined, and it fails when its expiry date
     * is null or not later than now. With no type-2 entry, or fewer than two entries, the result
     * stays true.
     */
    public boolean isCoapplicantIdentityValid() {
        boolean isIdentityValid = true;
        if (applicantStates.size() >= 2) {
            for (ApplicantStateLiveData liveData : applicantStates) {
                if (liveData.getState().getType() == 2) {
                    Date dueTime = liveData.getState().getApplicantBaseInfoState().getExpiredDate();
                    isIdentityValid = dueTime != null
                            && dueTime.getTime() > System.currentTimeMillis();
                    break;
                }
            }
        }
        return isIdentityValid;
    }

    /**
     * Fewer than two entries return false without looking. Empty or null identity numbers are
     * still added to the list but can never trigger a match, because contains is only checked for
     * non-empty values. Example: "A", "", "A" returns true at the third entry, while "", ""
     * returns false.
     */
    public boolean isContainsSameIdentity() {
        if (applicantStates.size() >= 2) {
            List<String> identities = new ArrayList<>(applicantStates.size());
            for (ApplicantStateLiveData liveData : applicantStates) {
                String identity = liveData.getState().getApplicantBaseInfoState().getIdentityNum();

                if (!TextUtils.isEmpty(identity) && identities.contains(identity)) {
                    return true;
                } else {
                    identities.add(identity);
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * All three phones of every entry (applicant, first contact, second contact) go into one
     * shared list. A repeat is therefore reported within an entry or across entries, for example
     * an applicant's phone equal to another entry's contact phone. Empty values are recorded but
     * never matched. Unlike the identity check, this runs even for a single entry.
     */
    public boolean isContainsSamePhoneNum() {
        List<String> phoneNums = new ArrayList<>();
        for (ApplicantStateLiveData liveData : applicantStates) {
            String mobile = liveData.getState().getApplicantBaseInfoState().getPhone();
            String urgencyMobileFirst = liveData.getState().getFirstUrgencyContactState().getPhone();
            String urgencyMobileSecond = liveData.getState().getSecondUrgencyContactState().getPhone();

            if (!TextUtils.isEmpty(mobile) && phoneNums.contains(mobile)) {
                return true;
            } else {
                phoneNums.add(mobile);
            }

            if (!TextUtils.isEmpty(urgencyMobileFirst) && phoneNums.contains(urgencyMobileFirst)) {
                return true;
            } else {
                phoneNums.add(urgencyMobileFirst);
            }

            if (!TextUtils.isEmpty(urgencyMobileSecond) && phoneNums.contains(urgencyMobileSecond)) {
                return true;
            } else {
                phoneNums.add(urgencyMobileSecond);
            }
        }

        return false;
    }

    /**
     * Applies the rule of isCoapplicantIdentityValid to the first type-3 entry.
     */
    public boolean isGuarantorIdentityValid() {
        boolean isIdentityValid = true;
        if (applicantStates.size() >= 2) {
            for (ApplicantStateLiveData liveData : applicantStates) {
                if (liveData.getState().getType() == 3) {
                    Date dueTime = liveData.getState().getApplicantBaseInfoState().getExpiredDate();
                    isIdentityValid = dueTime != null
                            && dueTime.getTime() > System.currentTimeMillis();
                    break;
                }
            }
        }
        return isIdentityValid;
    }

    @Override
    public String toString() {
        return "ApplicantScreenState{" +
                "currentType=" + currentType +
                ", currentLocalId='" + currentLocalId + '\'' +
                ", applicantStates=" + applicantStates +
                '}';
    }

    /**
     * Each enum group is fetched by its fixed key, and SparseArray.get returns null for a key with
     * no group. The relation group serves the base-info relationship and both urgency contacts.
     */
    public void updateExistEnumName(SparseArray<EnumDetailGroup> enumDetailGroups) {
        // 获取相关 EnumDetailGroup
        EnumDetailGroup certTypeEnums = enumDetailGroups.get(16);
        EnumDetailGroup maritalStatusEnums = enumDetailGroups.get(3);
        EnumDetailGroup degreeEnums = enumDetailGroups.get(5);
        EnumDetailGroup houseOwernershipEnums = enumDetailGroups.get(
                12);
        EnumDetailGroup propertyTypeEnums = enumDetailGroups.get(14);
        EnumDetailGroup occupationEnums = enumDetailGroups.get(4);
        EnumDetailGroup residenceEnums = enumDetailGroups.get(11);
        EnumDetailGroup nationalityEnums = enumDetailGroups.get(1);
        EnumDetailGroup employeeTypeEnums = enumDetailGroups.get(2);
        EnumDetailGroup drivingLicenseOwnerEnums = enumDetailGroups.get(22);
        EnumDetailGroup propertyEnums = enumDetailGroups.get(13);
        EnumDetailGroup positionEnums = enumDetailGroups.get(20);
        EnumDetailGroup relationEnums = enumDetailGroups.get(15);

        // Each entry is rebuilt from builders seeded with its current sub-states. Only fields with
        // a non-empty code get a new name, and a code with no match in its group sets the name to
        // null. Fields with empty codes keep their existing names.
        for (ApplicantStateLiveData applicantStateLiveData : applicantStates) {
            final ApplicantState applicantState = applicantStateLiveData.getState();
            ApplicantBaseInfoState applicantBaseInfoState =
                    applicantState.getApplicantBaseInfoState();
            JobInfoState jobInfoState = applicantState.getJobInfoState();
            UrgencyContactState firstUrgencyContactState = applicantState.getFirstUrgencyContactState();
            UrgencyContactState secondUrgencyContactState = applicantState.getSecondUrgencyContactState();

            ApplicantState.Builder applicantStateBuilder =
                    ApplicantState.newBuilder(applicantState);

            ApplicantBaseInfoState.Builder applicantBaseInfoStateBuilder =
                    ApplicantBaseInfoState.newBuilder(applicantBaseInfoState);
            JobInfoState.Builder jobInfoStateBuilder = JobInfoState.newBuilder(jobInfoState);
            UrgencyContactState.Builder firstUrgencyContactStateBuilder =
                    UrgencyContactState.newBuilder(firstUrgencyContactState);
            UrgencyContactState.Builder secondUrgencyContactStateBuilder =
                    UrgencyContactState.newBuilder(secondUrgencyContactState);

            // applicant baseinfo
            if (!TextUtils.isEmpty(applicantBaseInfoState.getRelationshipCode())) {
                applicantBaseInfoStateBuilder.setRelationshipName(
                        findEnumNameByCode(relationEnums, applicantBaseInfoState.getRelationshipCode())
                );
            }

            if (!TextUtils.isEmpty(applicantBaseInfoState.getIdentityTypeCode())) {
                applicantBaseInfoStateBuilder.setIdentityTypeName(
                        findEnumNameByCode(certTypeEnums, applicantBaseInfoState.getIdentityTypeCode())
                );
            }

            if (!TextUtils.isEmpty(applicantBaseInfoState.getMaritalStatusCode())) {
                applicantBaseInfoStateBuilder.setMaritalStatusName(
                        findEnumNameByCode(maritalStatusEnums, applicantBaseInfoState.getMaritalStatusCode())
                );
            }

            if (!TextUtils.isEmpty(applicantBaseInfoState.getEducationCode())) {
                applicantBaseInfoStateBuilder.setEducationName(
                        findEnumNameByCode(degreeEnums, applicantBaseInfoState.getEducationCode())
                );
            }

            if (!TextUtils.isEmpty(applicantBaseInfoState.getHouseOwnerCode())) {
                applicantBaseInfoStateBuilder.setHouseOwnerName(
                        findEnumNameByCode(houseOwernershipEnums,
                                applicantBaseInfoState.getHouseOwnerCode())
                );
            }

            if (!TextUtils.isEmpty(applicantBaseInfoState.getPropertyTypeCode())) {
                applicantBaseInfoStateBuilder.setPropertyTypeName(
                        findEnumNameByCode(propertyTypeEnums,
                                applicantBaseInfoState.getPropertyTypeCode())
                );
            }
            if (!TextUtils.isEmpty(applicantBaseInfoState.getOccupationCode())) {
                applicantBaseInfoStateBuilder.setOccupationName(
                        findEnumNameByCode(occupationEnums,
                                applicantBaseInfoState.getOccupationCode())
                );
            }

            if (!TextUtils.isEmpty(applicantBaseInfoState.getResidenceCode())) {
                applicantBaseInfoStateBuilder.setResidenceName(
                        findEnumNameByCode(residenceEnums,
                                applicantBaseInfoState.getResidenceCode())
                );
            }

            if (!TextUtils.isEmpty(applicantBaseInfoState.getNationalityCode())) {
                applicantBaseInfoStateBuilder.setNationalityName(
                        findEnumNameByCode(nationalityEnums, applicantBaseInfoState.getNationalityCode())
                );
            }

            if (!TextUtils.isEmpty(applicantBaseInfoState.getEmployeeTypeCode())) {
                applicantBaseInfoStateBuilder.setEmployeeTypeName(
                        findEnumNameByCode(employeeTypeEnums, applicantBaseInfoState.getEmployeeTypeCode())
                );
            }

            if (!TextUtils.isEmpty(applicantBaseInfoState.getDrivingLicenseOwnerCode())) {
                applicantBaseInfoStateBuilder.setDrivingLicenseOwnerName(
                        findEnumNameByCode(drivingLicenseOwnerEnums, applicantBaseInfoState.getDrivingLicenseOwnerCode())
                );
            }

            // JobInfoState
            if (!TextUtils.isEmpty(jobInfoState.getPropertyCode())) {
                jobInfoStateBuilder.setPropertyName(
                        findEnumNameByCode(propertyEnums, jobInfoState.getPropertyCode())
                );
            }

            if (!TextUtils.isEmpty(jobInfoState.getPositionCode())) {
                jobInfoStateBuilder.setPositionName(
                        findEnumNameByCode(positionEnums, jobInfoState.getPositionCode())
                );
            }
            // UrgencyContactState
            if (!TextUtils.isEmpty(firstUrgencyContactState.getRelationshipCode())) {
                firstUrgencyContactStateBuilder.setRelationshipName(
                        findEnumNameByCode(relationEnums, firstUrgencyContactState.getRelationshipCode())
                );
            }

            if (!TextUtils.isEmpty(secondUrgencyContactState.getRelationshipCode())) {
                secondUrgencyContactStateBuilder.setRelationshipName(
                        findEnumNameByCode(relationEnums, secondUrgencyContactState.getRelationshipCode())
                );
            }

            // The setters record the rebuilt sub-states on applicantStateBuilder, so the build for
            // setValue below includes them; the result of this chain's own build is not kept.
            applicantStateBuilder
                    .setApplicantBaseInfoState(applicantBaseInfoStateBuilder.build())
                    .setJobInfoState(jobInfoStateBuilder.build())
                    .setFirstUrgencyContactState(firstUrgencyContactStateBuilder.build())
                    .setSecondUrgencyContactState(secondUrgencyContactStateBuilder.build())
                    .build();

            // Replaces the state inside the existing holder, leaving the applicantStates list and
            // its order unchanged.
            applicantStateLiveData.setValue(applicantStateBuilder.build());
        }
    }

    /**
     * The entry list is created lazily by the add and clear methods, and build substitutes an
     * empty list if none was added.
     */
    public static final class Builder {
        private int currentType;
        private String localId;
        private List<ApplicantStateLiveData> applicantStates;

        private Builder() {
        }

        /**
         * Appends after any entries already collected, so repeated calls accumulate; call
         * clearApplicantStates first to start over.
         */
        public Builder addAllApplicantStates(List<ApplicantStateLiveData> applicantStates) {
            if (this.applicantStates == null) {
                this.applicantStates = new ArrayList<>();
            }
            this.applicantStates.addAll(applicantStates);
            return this;
        }

        public Builder addApplicantState(ApplicantStateLiveData applicantState) {
            if (this.applicantStates == null) {
                this.applicantStates = new ArrayList<>();
            }
            this.applicantStates.add(applicantState);
            return this;
        }

        /**
         * A null localId makes requireNonNull throw a NullPointerException with the given message.
         * The empty-list fallback gives the constructor a list to call isEmpty on. currentType is
         * not checked and defaults to 0.
         */
        public ApplicantScreenState build() {
            Objects.requireNonNull(localId, "localId cannot be null");
            if (applicantStates == null) {
                applicantStates = Collections.emptyList();
            }
            return new ApplicantScreenState(this);
        }

        /**
         * Empties the collected entries, or creates an empty list if none exists yet, so later add
         * calls start fresh.
         */
        public Builder clearApplicantStates() {
            if (this.applicantStates == null) {
                this.applicantStates = new ArrayList<>();
            } else {
                this.applicantStates.clear();
            }
            return this;
        }

        public Builder setCurrentType(int currentType) {
            this.currentType = currentType;
            return this;
        }

        public Builder setLocalId(String localId) {
            this.localId = localId;
            return this;
        }
    }
}
