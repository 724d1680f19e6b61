/*
 * Holds the whole applicant form as one immutable ApplicantState inside a LiveData and replaces it
 * with a rebuilt copy on each edit. An update reads the current state with getState, copies the
 * affected section through its builder, copies the outer state with that section swapped in and
 * calls setValue, in most cases only when the new value differs from the old one. Two string-keyed
 * dispatchers route UI events to the private updaters, one for picker selections and one for typed
 * input, and toggleExpand flips a section's expand flag while recording which section to pin. Some
 * updaters chain further writes, such as the nationality lookup after an identity change, so
 * observers can see several states from one call. Because setValue is synchronous, each step reads
 * the state the step before it just wrote.
 */
package com.drabelix.app.model.ui.live;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.drabelix.app.model.entity.poc.AgeInfo;
import com.drabelix.app.model.ui.state.ApplicantBaseInfoState;
import com.drabelix.app.model.ui.state.ApplicantState;
import com.drabelix.app.model.ui.state.DepartmentContactState;
import com.drabelix.app.model.ui.state.FamilyContactState;
import com.drabelix.app.model.ui.state.IncomeInfoState;
import com.drabelix.app.model.ui.state.JobInfoState;
import com.drabelix.app.model.ui.state.UrgencyContactState;
import com.drabelix.app.util.StringHelper;

import java.util.Date;
import java.util.Objects;

/**
 * The constructor seeds a non-null value and both setters reject null, so getState returns
 * non-null after construction and the updaters dereference it without checks. LiveData's setValue
 * must run on the main thread and notifies active observers before it returns, so every public
 * update here must also be called on the main thread.
 */
public class ApplicantStateLiveData extends MutableLiveData<ApplicantState> {

    /**
     * Callback for updateBaseInfoState. It receives a builder already filled from the current base
     * info and returns the builder to build. It may set fields on the same builder and return it.
     */
    public interface UpdateBaseInfoFactory {
        ApplicantBaseInfoState.Builder onUpdateBaseInfo(ApplicantBaseInfoState.Builder oriState);
    }

    /**
     * Callback for updateIncomeState, with the same contract as UpdateBaseInfoFactory but for the
     * income section.
     */
    public interface UpdateIncomeStateFactory {
        IncomeInfoState.Builder onUpdateIncomeState(IncomeInfoState.Builder oldState);
    }

    /**
     * Starts with every section built from an empty builder. type and localId are stored on the
     * outer state, and type is later passed to the occupation lookups in updateOccupation. Because
     * setValue runs here, the constructor is held to LiveData's main-thread rule as well.
     */
    public ApplicantStateLiveData(int type, String localId) {
        super();
        ApplicantBaseInfoState applicantBaseInfoState = ApplicantBaseInfoState.newBuilder()
                .build();

        final JobInfoState jobInfoState = JobInfoState.newBuilder()
                .build();

        final IncomeInfoState incomeInfoState = IncomeInfoState.newBuilder()
                .build();

        final DepartmentContactState departmentContactState = DepartmentContactState.newBuilder()
                .build();

        final FamilyContactState familyContactState = FamilyContactState.newBuilder()
                .build();

        final UrgencyContactState firstUrgencyContactState = UrgencyContactState.newBuilder()
                .build();

        final UrgencyContactState secondUrgencyContactState = UrgencyContactState.newBuilder()
                .build();

        // This first value is set before any observer can be attached. LiveData hands the current
        // value to an observer when that observer becomes active, so late observers still receive
        // this initial state.
        setValue(ApplicantState.newBuilder()
                .setType(type)
                .setLocalId(localId)
                .setApplicantBaseInfoState(applicantBaseInfoState)
                .setJobInfoState(jobInfoState)
                .setIncomeInfoState(incomeInfoState)
                .setDepartmentContactState(departmentContactState)
                .setFamilyContactState(familyContactState)
                .setFirstUrgencyContactState(firstUrgencyContactState)
                .setSecondUrgencyContactState(secondUrgencyContactState)
                .build());
    }

    /**
     * Emits unconditionally, even when the pin is already null. Apart from this method, only the
     * toggle methods write the pin; every other rebuild copies the current pin forward through
     * ApplicantState.newBuilder(getState()).
     */
    public void clearPinPosition() {
        setValue(ApplicantState.newBuilder(getState())
                .setPinPosition(null)
                .build());
    }

    /**
     * Non-null once constructed, since setValue and postValue both refuse null. After postValue it
     * still returns the previous state until the main thread applies the posted value, so a
     * read-modify-write right after a post would start from stale data.
     */
    public ApplicantState getState() {
        return getValue();
    }

    /**
     * Adapts the narrower ApplicantStateObserver to LiveData's Observer and forwards only non-null
     * states. The wrapper is created here and not returned, so a caller cannot pass it to
     * removeObserver. It goes away through removeObservers(owner) or when the owner reaches
     * DESTROYED.
     */
    public void observe(LifecycleOwner lifecycleOwner, final ApplicantStateObserver observer) {
        observe(lifecycleOwner, new Observer<ApplicantState>() {
            @Override
            public void onChanged(ApplicantState applicantState) {
                if (applicantState != null) {
                    observer.onNewApplicantState(applicantState);
                }
            }
        });
    }

    /**
     * The null check runs on the calling thread, so a null fails at the call site instead of later
     * on the main thread. If several posts arrive before the main thread runs, LiveData delivers
     * only the last one.
     */
    @Override
    public void postValue(ApplicantState value) {
        Objects.requireNonNull(value, "applicantState cannot be null");
        super.postValue(value);
    }

    /**
     * Every updater and the constructor pass through this override, so each rebuilt state gets the
     * null check.
     */
    @Override
    public void setValue(ApplicantState value) {
        Objects.requireNonNull(value, "applicantState cannot be null");
        super.setValue(value);
    }

    /**
     * TextUtils.equals treats two nulls as equal, so picking the same gender again emits nothing.
     * The given value is stored as is, null included.
     */
    public void updateGender(String gender) {
        final ApplicantBaseInfoState preApplicantBaseInfoState = getState().getApplicantBaseInfoState();
        final String preGender = preApplicantBaseInfoState.getGender();
        if (!TextUtils.equals(gender, preGender)) {
            final ApplicantBaseInfoState applicantBaseInfoState = ApplicantBaseInfoState.newBuilder(preApplicantBaseInfoState)
                    .setGender(gender)
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setApplicantBaseInfoState(applicantBaseInfoState)
                    .build();
            setValue(newApplicantState);
        }
    }

    /**
     * Objects.equals on Date compares the millisecond instant, so a different Date object for the
     * same moment counts as no change. A null date clears a stored one and emits.
     */
    public void updateExpiredDate(Date expiredDate) {
        final ApplicantBaseInfoState preApplicantBaseInfoState = getState().getApplicantBaseInfoState();
        if (!Objects.equals(expiredDate, preApplicantBaseInfoState.getExpiredDate())) {
            final ApplicantBaseInfoState applicantBaseInfoState = ApplicantBaseInfoState.newBuilder(preApplicantBaseInfoState)
                    .setExpiredDate(expiredDate)
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setApplicantBaseInfoState(applicantBaseInfoState)
                    .build();
            setValue(newApplicantState);
        }
    }

    /**
     * getLongTermIdentity returns a boxed Boolean. The null test comes first so the != comparison,
     * which unboxes it, never runs on null. A flag that was never set always counts as changed:
     * stored null with input false still emits.
     */
    public void updateLongTermIdentity(boolean longTermIdentity) {
        final ApplicantBaseInfoState preApplicantBaseInfoState = getState().getApplicantBaseInfoState();
        if (preApplicantBaseInfoState.getLongTermIdentity() == null || preApplicantBaseInfoState.getLongTermIdentity() != longTermIdentity) {
            final ApplicantBaseInfoState applicantBaseInfoState = ApplicantBaseInfoState.newBuilder(preApplicantBaseInfoState)
                    .setIsLongTermIdentity(longTermIdentity)
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setApplicantBaseInfoState(applicantBaseInfoState)
                    .build();
            setValue(newApplicantState);
        }
    }

    /**
     * Lets a caller edit several base-info fields and emit one state for all of them. The result
     * is compared with Objects.equals, so an edit that sets every field back to its old value
     * emits nothing. Unlike the single-field updaters, this path runs no follow-up such as the
     * nationality lookup or the occupation derivation.
     */
    public void updateBaseInfoState(UpdateBaseInfoFactory updateBaseInfoFactory) {
        final ApplicantBaseInfoState oldState = getState().getApplicantBaseInfoState();
        final ApplicantBaseInfoState newState = updateBaseInfoFactory
                .onUpdateBaseInfo(ApplicantBaseInfoState.newBuilder(oldState))
                .build();

        if (!Objects.equals(oldState, newState)) {
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setApplicantBaseInfoState(newState)
                    .build();
            setValue(newApplicantState);
        }
    }

    /**
     * Same pattern as updateBaseInfoState, for the income section. The factory sets values
     * directly on the builder, so text parsing through parseAmount does not apply here.
     */
    public void updateIncomeState(UpdateIncomeStateFactory updateIncomeStateFactory) {
        final IncomeInfoState oldState = getState().getIncomeInfoState();
        final IncomeInfoState newState = updateIncomeStateFactory
                .onUpdateIncomeState(IncomeInfoState.newBuilder(oldState))
                .build();

        if (!Objects.equals(oldState, newState)) {
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setIncomeInfoState(newState)
                    .build();
            setValue(newApplicantState);
        }
    }

    /**
     * No equality check: every call emits a new state even when the code is unchanged, so
     * observers are notified each time.
     */
    public void updateDefaultAddressCode(String addressCode) {
        final FamilyContactState familyContactState = getState().getFamilyContactState();
        final FamilyContactState newFamilyContactState = FamilyContactState.newBuilder(familyContactState)
                .setDefaultAddressCode(addressCode)
                .build();

        final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                .setFamilyContactState(newFamilyContactState)
                .build();
        setValue(newApplicantState);
    }

    /**
     * Returns whether a new state was emitted, and updateInputContentByTag passes that back to its
     * caller. The comparison uses the raw input, while the stored value first goes through
     * StringHelper.nullToEmpty.
     */
    public boolean updateApplicantName(String newName) {
        final ApplicantBaseInfoState oldInfoState = getState().getApplicantBaseInfoState();
        if (!TextUtils.equals(oldInfoState.getName(), newName)) {
            final ApplicantBaseInfoState newInfoState = ApplicantBaseInfoState.newBuilder(oldInfoState)
                    .setName(StringHelper.nullToEmpty(newName))
                    .build();

            final ApplicantState newState = ApplicantState.newBuilder(getState())
                    .setApplicantBaseInfoState(newInfoState)
                    .build();
            setValue(newState);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same shape as updateApplicantName, for the phone field: the raw input is compared, and the
     * value passed through StringHelper.nullToEmpty is stored.
     */
    public boolean updateApplicantPhone(String newPhone) {
        final ApplicantBaseInfoState oldInfoState = getState().getApplicantBaseInfoState();
        if (!TextUtils.equals(oldInfoState.getPhone(), newPhone)) {
            final ApplicantBaseInfoState newInfoState = ApplicantBaseInfoState.newBuilder(oldInfoState)
                    .setPhone(StringHelper.nullToEmpty(newPhone))
                    .build();

            final ApplicantState applicantState = ApplicantState.newBuilder(getState())
                    .setApplicantBaseInfoState(newInfoState)
                    .build();
            setValue(applicantState);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Unlike updateIdentityNum, setting the birthday here touches neither the long-term identity
     * flag nor the nationality.
     */
    public void updateBirthday(Date birthday) {
        final ApplicantBaseInfoState oldInfoState = getState().getApplicantBaseInfoState();
        if (!Objects.equals(birthday, oldInfoState.getBirthday())) {
            final ApplicantBaseInfoState newInfoState = ApplicantBaseInfoState.newBuilder(oldInfoState)
                    .setBirthday(birthday)
                    .build();
            final ApplicantState applicantState = ApplicantState.newBuilder(getState())
                    .setApplicantBaseInfoState(newInfoState)
                    .build();
            setValue(applicantState);
        }
    }

    /**
     * A new number changes three things: the number itself, the long-term identity flag taken from
     * the age of the rebuilt state, and the nationality, which updateNationalByIdentityType
     * recomputes afterwards. Observers therefore receive two states for one changed number, and
     * none when the text is unchanged.
     */
    public boolean updateIdentityNum(String identityNum) {
        final ApplicantBaseInfoState applicantBaseInfoState = getState().getApplicantBaseInfoState();
        if (!TextUtils.equals(applicantBaseInfoState.getIdentityNum(), identityNum)) {

            final ApplicantBaseInfoState newBaseInfoState = ApplicantBaseInfoState.newBuilder(applicantBaseInfoState)
                    .setIdentityNum(StringHelper.nullToEmpty(identityNum), true)
                    .build();

            // The age is read from the state built with the new number, not from the previous
            // state. Example: an AgeInfo with year 50 sets the flag true, year 30 sets it false,
            // and a null age also sets false. The flag is rewritten on each number change, which
            // replaces any value set earlier through updateLongTermIdentity.
            final AgeInfo age = newBaseInfoState.getAge();
            final ApplicantBaseInfoState createApplicantBaseInfoState = ApplicantBaseInfoState.newBuilder(newBaseInfoState)
                    .setIsLongTermIdentity(age != null && age.getYear() >= 46)
                    .build();

            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setApplicantBaseInfoState(createApplicantBaseInfoState)
                    .build();
            // This setValue has to come first. updateNationalByIdentityType reads the identity
            // number from getState(), so calling it earlier would derive nationality from the
            // previous number.
            setValue(newApplicantState);

            updateNationalByIdentityType();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Routes a picker selection by key. The tag is used only for urgency_relationship, where it
     * picks the first or second contact. An unknown or null key is ignored without emitting. Each
     * branch receives both code and name, and the updaters count a change in either one as a
     * change.
     */
    public void updatePickerValueByTag(String tag, String key, String code, String name) {
        if (TextUtils.equals(key, "base_info_relationship")) {
            updateRelationship(code, name);
        } else if (TextUtils.equals(key, "nationality")) {
            updateNationality(code, name);
        } else if (TextUtils.equals(key, "employee_type")) {
            updateEmployeeType(code, name);
        } else if (TextUtils.equals(key, "residence")) {
            updateResidence(code, name);
        } else if (TextUtils.equals(key, "identity_type")) {
            updateIdentityType(code, name);
        } else if (TextUtils.equals(key, "marital_status")) {
            updateMaritalStatus(code, name);
        } else if (TextUtils.equals(key, "education")) {
            updateEducation(code, name);
        } else if (TextUtils.equals(key, "house_owner")) {
            updateHouseOwner(code, name);
        } else if (TextUtils.equals(key, "property_type")) {
            updatePropertyType(code, name);
        } else if (TextUtils.equals(key, "occupation")) {
            // The picker path passes forceUpdate false, so picking the occupation already stored
            // does nothing. The job and department fields derived from it then keep any manual
            // edits made since.
            updateOccupation(code, name, false);
        } else if (TextUtils.equals(key, "driving_license_owner")) {
            updateDrivingLicense(code, name);
        } else if (TextUtils.equals(key, "job_enterprise_property")) {
            updateEnterpriseProperty(code, name);
        } else if (TextUtils.equals(key, "job_position")) {
            updatePosition(code, name);
        } else if (TextUtils.equals(key, "urgency_relationship")) {
            updateContactRelation(tag, code, name);
        } else if (TextUtils.equals(key, "department_province")) {
            updateDepartmentContactProvince(code, name);
        } else if (TextUtils.equals(key, "family_province")) {
            updateFamilyContactProvince(code, name);
        } else if (TextUtils.equals(key, "department_city")) {
            updateDepartmentContactCity(code, name);
        } else if (TextUtils.equals(key, "family_city")) {
            updateFamilyContactCity(code, name);
        } else if (TextUtils.equals(key, "job_industry")) {
            updateIndustryType(code, name);
        } else if (TextUtils.equals(key, "job_sub_industry")) {
            updateSubIndustryType(code, name);
        }
    }

    /**
     * Returns true only when the matching updater emitted a new state, and false for an unknown
     * key or unchanged input. The duration keys parse with Integer.valueOf and the money keys with
     * parseAmount, so the two groups react differently to text that is not a number.
     */
    public boolean updateInputContentByTag(String tag, String key, String input) {
        if (TextUtils.equals(key, "base_info_name")) {
            return updateApplicantName(input);
        } else if (TextUtils.equals(key, "base_info_phone")) {
            return updateApplicantPhone(input);
        } else if (TextUtils.equals(key, "identity_num")) {
            // A changed identity number emits two states, see updateIdentityNum.
            return updateIdentityNum(input);
        } else if (TextUtils.equals(key, "job_name")) {
            return updateEnterpriseName(input);
        } else if (TextUtils.equals(key, "job_year_duration")) {
            return updateJobYear(input);
        } else if (TextUtils.equals(key, "job_month_duration")) {
            return updateJobMonth(input);
        } else if (TextUtils.equals(key, "family_year_duration")) {
            return updateFamilyLiveYear(input);
        } else if (TextUtils.equals(key, "family_month_duration")) {
            return updateFamilyLiveMonth(input);
        } else if (TextUtils.equals(key, "other_income")) {
            return updateOtherIncome(input);
        } else if (TextUtils.equals(key, "non_dept_expense")) {
            return updateNonDeptExpense(input);
        } else if (TextUtils.equals(key, "rent_expense")) {
            return updateRentExpense(input);
        } else if (TextUtils.equals(key, "total_monthly_payment")) {
            return updateTotalMonthlyPayment(input);
        } else if (TextUtils.equals(key, "after_tax_income")) {
            return updateAfterTaxIncome(input);
        } else if (TextUtils.equals(key, "department_zip_code")) {
            return updateDepartmentZipCodeInput(input);
        } else if (TextUtils.equals(key, "family_zip_code")) {
            return updateFamilyZipCodeInput(input);
        } else if (TextUtils.equals(key, "department_address")) {
            return updateDepartmentAddress(input);
        } else if (TextUtils.equals(key, "department_phone")) {
            return updateDepartmentPhone(input);
        } else if (TextUtils.equals(key, "family_address")) {
            return updateFamailyAddress(input);
        } else if (TextUtils.equals(key, "family_phone")) {
            return updateFamailyPhone(input);
        } else if (TextUtils.equals(key, "family_email")) {
            return updateFamilyEmail(input);
        } else if (TextUtils.equals(key, "urgency_contact_name")) {
            return updateUrgencyName(tag, input);
        } else if (TextUtils.equals(key, "urgency_contact_phone")) {
            return updateUrgencyPhone(tag, input);
        }
        return false;
    }

    /**
     * Replaces base info wholesale and resets every other section to an empty builder result,
     * while type, localId and pin position carry over from the current state. Nothing happens when
     * the given base info equals the current one, so a repeat call with the same data leaves the
     * other sections intact.
     */
    public void fullUpdateApplicantBaseInfoState(ApplicantBaseInfoState applicantBaseInfoState) {
        final ApplicantBaseInfoState preApplicantBaseInfo = getState().getApplicantBaseInfoState();
        if (!Objects.equals(preApplicantBaseInfo, applicantBaseInfoState)) {
            // When married, the first urgency contact starts with a fixed relationship code and
            // name instead of empty ones. The second contact always starts empty.
            final boolean isMarried = applicantBaseInfoState.isMarried();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setApplicantBaseInfoState(applicantBaseInfoState)
                    .setJobInfoState(JobInfoState.newBuilder().build())
                    .setIncomeInfoState(IncomeInfoState.newBuilder().build())
                    .setDepartmentContactState(DepartmentContactState.newBuilder().build())
                    .setFamilyContactState(FamilyContactState.newBuilder().build())
                    .setFirstUrgencyContactState(UrgencyContactState.newBuilder()
                            .setRelationshipCode(isMarried ? "00006" : null)
                            .setRelationshipName(isMarried ? "配偶" : null)
                            .build())
                    .setSecondUrgencyContactState(UrgencyContactState.newBuilder().build())
                    .build();

            // The follow-ups run after this setValue because each reads getState(). Nationality is
            // recomputed only when both the identity type code and the identity type name are
            // non-empty.
            setValue(newApplicantState);

            if (!TextUtils.isEmpty(applicantBaseInfoState.getIdentityTypeCode()) &&
                    !TextUtils.isEmpty(applicantBaseInfoState.getIdentityTypeName())) {
                updateNationalByIdentityType();
            }

            // forceUpdate is true because this occupation code and name were just stored, so the
            // equality test in updateOccupation would otherwise skip it. The job and department
            // sections, just reset to empty, would then get no derived values. One call can
            // therefore emit up to three states.
            if (!TextUtils.isEmpty(applicantBaseInfoState.getOccupationCode()) &&
                    !TextUtils.isEmpty(applicantBaseInfoState.getOccupationName())) {
                updateOccupation(applicantBaseInfoState.getOccupationCode(), applicantBaseInfoState.getOccupationName(), true);
            }
        }
    }

    /**
     * Code and name are written together, and a change in either emits. Example: the same code
     * with a new name still emits and stores both values.
     */
    private void updateResidence(String newResidenceCode, String newResidenceName) {
        final ApplicantBaseInfoState applicantBaseInfoState = getState().getApplicantBaseInfoState();
        final String residenceCode = applicantBaseInfoState.getResidenceCode();
        final String residenceName = applicantBaseInfoState.getResidenceName();

        if (!TextUtils.equals(residenceCode, newResidenceCode) || !TextUtils.equals(residenceName, newResidenceName)) {
            final ApplicantBaseInfoState newInfoState = ApplicantBaseInfoState.newBuilder(applicantBaseInfoState)
                    .setResidenceCode(newResidenceCode)
                    .setResidenceName(newResidenceName)
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setApplicantBaseInfoState(newInfoState)
                    .build();
            setValue(newApplicantState);
        }
    }

    /**
     * Updates the base-info relationship only. Urgency-contact relationships go through
     * updateContactRelation, which is keyed by tag.
     */
    private void updateRelationship(String relationshipCode, String relationshipName) {
        final ApplicantBaseInfoState applicantBaseInfoState = getState().getApplicantBaseInfoState();
        final String preCode = applicantBaseInfoState.getRelationshipCode();
        final String preName = applicantBaseInfoState.getRelationshipName();

        if (!TextUtils.equals(preCode, relationshipCode) || !TextUtils.equals(preName, relationshipName)) {
            final ApplicantBaseInfoState newBaseInfo = ApplicantBaseInfoState.newBuilder(applicantBaseInfoState)
                    .setRelationshipCode(relationshipCode)
                    .setRelationshipName(relationshipName)
                    .build();

            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setApplicantBaseInfoState(newBaseInfo)
                    .build();
            setValue(newApplicantState);
        }
    }

    /**
     * A manual nationality pick. A later identity type or number change overwrites it, since those
     * paths recompute nationality.
     */
    private void updateNationality(String nationalityCode, String nationalityName) {
        final ApplicantBaseInfoState applicantBaseInfoState = getState().getApplicantBaseInfoState();
        final String preCode = applicantBaseInfoState.getNationalityCode();
        final String preName = applicantBaseInfoState.getNationalityName();

        if (!TextUtils.equals(preCode, nationalityCode) || !TextUtils.equals(preName, nationalityName)) {
            final ApplicantBaseInfoState newBaseInfo = ApplicantBaseInfoState.newBuilder(applicantBaseInfoState)
                    .setNationalityCode(nationalityCode)
                    .setNationalityName(nationalityName)
                    .build();

            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setApplicantBaseInfoState(newBaseInfo)
                    .build();
            setValue(newApplicantState);
        }
    }


    /**
     * Recomputes nationality from the stored identity type code and number through
     * ApplicantBaseInfoState.getNationalByIdentityCode. It emits without comparing, so each call
     * produces a new state even when the nationality is unchanged. All inputs come from
     * getState(), so callers must store the new identity data before calling it.
     */
    private void updateNationalByIdentityType() {
        final ApplicantBaseInfoState applicantBaseInfoState = getState().getApplicantBaseInfoState();
        final String typeCode = getState().getApplicantBaseInfoState().getIdentityTypeCode();
        String typeNum = getState().getApplicantBaseInfoState().getIdentityNum();
        final Pair<String, String> pair = ApplicantBaseInfoState.getNationalByIdentityCode(typeCode, typeNum);

        final ApplicantBaseInfoState newBaseInfo = ApplicantBaseInfoState.newBuilder(applicantBaseInfoState)
                .setNationalityCode(pair.first)
                .setNationalityName(pair.second)
                .build();

        final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                .setApplicantBaseInfoState(newBaseInfo)
                .build();
        setValue(newApplicantState);
    }

    /**
     * Picking a different industry also clears the sub-industry code and name, so the sub-industry
     * has to be picked after the industry. Picking the same industry again keeps the existing
     * sub-industry.
     */
    private void updateIndustryType(String industryCode, String industryName) {
        final JobInfoState jobInfoState = getState().getJobInfoState();
        final String preIndustryCode = jobInfoState.getIndustryCode();
        final String preIndustryName = jobInfoState.getIndustryName();

        if (!TextUtils.equals(preIndustryCode, industryCode) || !TextUtils.equals(preIndustryName, industryName)) {
            final JobInfoState newJobInfo = JobInfoState.newBuilder(jobInfoState)
                    .setIndustryCode(industryCode)
                    .setIndustryName(industryName)
                    .setSubIndustryCode(null)
                    .setSubIndustryName(null)
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setJobInfoState(newJobInfo)
                    .build();
            setValue(newApplicantState);
        }
    }

    /**
     * Stores the input as given, null included, unlike the name and phone updaters, which pass it
     * through StringHelper.nullToEmpty. updateOccupation can later overwrite this field.
     */
    private boolean updateEnterpriseName(String name) {
        final JobInfoState jobInfoState = getState().getJobInfoState();
        if (!TextUtils.equals(jobInfoState.getEnterpriseName(), name)) {
            final JobInfoState newBaseInfo = JobInfoState.newBuilder(jobInfoState)
                    .setEnterpriseName(name)
                    .build();

            final ApplicantState newState = ApplicantState.newBuilder(getState())
                    .setJobInfoState(newBaseInfo)
                    .build();
            setValue(newState);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Base-info property type. updateHouseOwner clears it, so it holds only if picked after the
     * house owner.
     */
    private void updatePropertyType(String propertyTypeCode, String propertyTypeName) {
        final ApplicantBaseInfoState applicantBaseInfoState = getState().getApplicantBaseInfoState();
        final String prePropertyTypeCode = applicantBaseInfoState.getPropertyTypeCode();
        final String prePropertyTypeName = applicantBaseInfoState.getPropertyTypeName();

        if (!TextUtils.equals(prePropertyTypeCode, propertyTypeCode)
                || !TextUtils.equals(prePropertyTypeName, propertyTypeName)) {
            final ApplicantBaseInfoState newInfoState = ApplicantBaseInfoState.newBuilder(applicantBaseInfoState)
                    .setPropertyTypeCode(propertyTypeCode)
                    .setPropertyTypeName(propertyTypeName)
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setApplicantBaseInfoState(newInfoState)
                    .build();
            setValue(newApplicantState);
        }
    }

    /**
     * updateOccupation may overwrite this with a fixed code when the occupation maps to a
     * non-empty enterprise name.
     */
    private void updateEmployeeType(String employeeTypeCode, String employeeTypeName) {
        final ApplicantBaseInfoState applicantBaseInfoState = getState().getApplicantBaseInfoState();
        final String preEmployeeTypeCode = applicantBaseInfoState.getEmployeeTypeCode();
        final String preEmployeeTypeName = applicantBaseInfoState.getEmployeeTypeName();

        if (!TextUtils.equals(preEmployeeTypeCode, employeeTypeCode)
                || !TextUtils.equals(preEmployeeTypeName, employeeTypeName)) {
            final ApplicantBaseInfoState newInfoState = ApplicantBaseInfoState.newBuilder(applicantBaseInfoState)
                    .setEmployeeTypeCode(employeeTypeCode)
                    .setEmployeeTypeName(employeeTypeName)
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setApplicantBaseInfoState(newInfoState)
                    .build();
            setValue(newApplicantState);
        }
    }

    /**
     * A house-owner change also resets the property type: the code to null and the name to an
     * empty string, so later reads see those two different empty forms.
     */
    private void updateHouseOwner(String houseOwnerCode, String houseOwnerName) {
        final ApplicantBaseInfoState applicantBaseInfoState = getState().getApplicantBaseInfoState();
        final String preHouseOwnerCode = applicantBaseInfoState.getHouseOwnerCode();
        final String preHouseOwnerName = applicantBaseInfoState.getHouseOwnerName();

        if (!TextUtils.equals(houseOwnerCode, preHouseOwnerCode) ||
                !TextUtils.equals(preHouseOwnerName, houseOwnerName)) {
            final ApplicantBaseInfoState newInfoState = ApplicantBaseInfoState.newBuilder(applicantBaseInfoState)
                    .setHouseOwnerCode(houseOwnerCode)
                    .setHouseOwnerName(houseOwnerName)
                    .setPropertyTypeCode(null)
                    .setPropertyTypeName("")
                    .build();

            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setApplicantBaseInfoState(newInfoState)
                    .build();
            setValue(newApplicantState);
        }
    }

    /**
     * Leaves the urgency contacts alone. The married preset for the first contact is applied only
     * in fullUpdateApplicantBaseInfoState.
     */
    private void updateMaritalStatus(String maritalStatusCode, String maritalStatusName) {
        final ApplicantBaseInfoState applicantBaseInfoState = getState().getApplicantBaseInfoState();
        final String preMaritalStatusCode = applicantBaseInfoState.getMaritalStatusCode();
        final String preMaritalStatusName = applicantBaseInfoState.getMaritalStatusName();

        if (!TextUtils.equals(maritalStatusCode, preMaritalStatusCode) ||
                !TextUtils.equals(preMaritalStatusName, maritalStatusName)) {
            final ApplicantBaseInfoState newInfoState = ApplicantBaseInfoState.newBuilder(applicantBaseInfoState)
                    .setMaritalStatusCode(maritalStatusCode)
                    .setMaritalStatusName(maritalStatusName)
                    .build();

            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setApplicantBaseInfoState(newInfoState)
                    .build();

            setValue(newApplicantState);
        }
    }

    /**
     * Code and name are replaced together when either differs from the stored pair.
     */
    private void updateEducation(String educationCode, String educationName) {
        final ApplicantBaseInfoState applicantBaseInfoState = getState().getApplicantBaseInfoState();
        final String preEducationCode = applicantBaseInfoState.getEducationCode();
        final String preEducationName = applicantBaseInfoState.getEducationName();

        if (!TextUtils.equals(educationCode, preEducationCode) ||
                !TextUtils.equals(preEducationName, educationName)) {
            final ApplicantBaseInfoState newInfoState = ApplicantBaseInfoState.newBuilder(applicantBaseInfoState)
                    .setEducationCode(educationCode)
                    .setEducationName(educationName)
                    .build();

            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setApplicantBaseInfoState(newInfoState)
                    .build();

            setValue(newApplicantState);
        }
    }

    /**
     * Same either-differs test as the other pickers, on the driving-license owner code and name.
     */
    private void updateDrivingLicense(String drivingLicenseOwnerCode, String drivingLicenseOwnerName) {
        final ApplicantBaseInfoState applicantBaseInfoState = getState().getApplicantBaseInfoState();
        final String preDrivingLicenseOwnerCode = applicantBaseInfoState.getDrivingLicenseOwnerCode();
        final String preDrivingLicenseOwnerName = applicantBaseInfoState.getDrivingLicenseOwnerName();

        if (!TextUtils.equals(preDrivingLicenseOwnerCode, drivingLicenseOwnerCode) ||
                !TextUtils.equals(preDrivingLicenseOwnerName, drivingLicenseOwnerName)) {
            final ApplicantBaseInfoState newInfoState = ApplicantBaseInfoState.newBuilder(applicantBaseInfoState)
                    .setDrivingLicenseOwnerCode(drivingLicenseOwnerCode)
                    .setDrivingLicenseOwnerName(drivingLicenseOwnerName)
                    .build();

            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setApplicantBaseInfoState(newInfoState)
                    .build();

            setValue(newApplicantState);
        }
    }

    /**
     * Job-section property, separate from the base-info property type. updateOccupation may
     * overwrite it with its lookup result.
     */
    private void updateEnterpriseProperty(String propertyCode, String propertyName) {
        final JobInfoState jobInfoState = getState().getJobInfoState();
        final String prePropertyCode = jobInfoState.getPropertyCode();
        final String prePropertyName = jobInfoState.getPropertyName();

        if (!TextUtils.equals(prePropertyCode, propertyCode) || !TextUtils.equals(prePropertyName, propertyName)) {

            final JobInfoState newJobInfoState = JobInfoState.newBuilder(jobInfoState)
                    .setPropertyCode(propertyCode)
                    .setPropertyName(propertyName)
                    .build();
            final ApplicantState applicantState = ApplicantState.newBuilder(getState())
                    .setJobInfoState(newJobInfoState)
                    .build();
            setValue(applicantState);
        }
    }

    /**
     * updateOccupation may also set this from getPositionByOccupationCode, so a manual pick holds
     * only until the occupation changes again.
     */
    private void updatePosition(String positionCode, String positionName) {
        final JobInfoState jobInfoState = getState().getJobInfoState();
        final String prePositionCode = jobInfoState.getPositionCode();
        final String prePositionName = jobInfoState.getPositionName();

        if (!TextUtils.equals(prePositionCode, positionCode) || !TextUtils.equals(prePositionName, positionName)) {

            final JobInfoState newJobInfoState = JobInfoState.newBuilder(jobInfoState)
                    .setPositionCode(positionCode)
                    .setPositionName(positionName)
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setJobInfoState(newJobInfoState)
                    .build();
            setValue(newApplicantState);
        }
    }

    /**
     * The sub-industry is not checked against the chosen industry here. Only updateIndustryType
     * clears it.
     */
    private void updateSubIndustryType(String subIndustryCode, String subIndustryName) {
        final JobInfoState jobInfoState = getState().getJobInfoState();
        final String preSubIndustryCode = jobInfoState.getSubIndustryCode();
        final String preSubIndustryName = jobInfoState.getSubIndustryName();

        if (!TextUtils.equals(preSubIndustryCode, subIndustryCode) || !TextUtils.equals(preSubIndustryName, subIndustryName)) {
            final JobInfoState newJobInfo = JobInfoState.newBuilder(jobInfoState)
                    .setSubIndustryCode(subIndustryCode)
                    .setSubIndustryName(subIndustryName)
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setJobInfoState(newJobInfo)
                    .build();
            setValue(newApplicantState);
        }
    }

    /**
     * Empty or null text clears the year to null. Integer.valueOf accepts a sign and leading
     * zeros, so "07" and "7" both parse to 7; with 7 already stored, either returns false. Text
     * with spaces, decimals or a value beyond the int range throws NumberFormatException.
     */
    private boolean updateJobYear(String year) {
        final JobInfoState jobInfoState = getState().getJobInfoState();
        final Integer preYear = jobInfoState.getYearDuration();
        final Integer realYear = !TextUtils.isEmpty(year) ? Integer.valueOf(year) : null;

        if (!Objects.equals(preYear, realYear)) {
            final JobInfoState newJobInfoState = JobInfoState.newBuilder(jobInfoState)
                    .setYearDuration(realYear)
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setJobInfoState(newJobInfoState)
                    .build();
            setValue(newApplicantState);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same parsing as updateJobYear. There is no range check, so "15" is stored as 15 months.
     */
    private boolean updateJobMonth(String month) {
        final JobInfoState jobInfoState = getState().getJobInfoState();
        final Integer preMonth = jobInfoState.getMonthDuration();
        final Integer realMonth = !TextUtils.isEmpty(month) ? Integer.valueOf(month) : null;

        if (!Objects.equals(realMonth, preMonth)) {
            final JobInfoState newJobInfoState = JobInfoState.newBuilder(jobInfoState)
                    .setMonthDuration(realMonth)
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setJobInfoState(newJobInfoState)
                    .build();
            setValue(newApplicantState);
            return true;
        } else {
            return false;
        }
    }

    /**
     * A new province clears the city code and name to null and the zip code to an empty string.
     * Example: after switching province, the city needs a new pick and the zip code must be
     * entered again.
     */
    private void updateFamilyContactProvince(String provinceCode, String provinceName) {
        final FamilyContactState oldFamilyContact = getState().getFamilyContactState();
        if (!TextUtils.equals(oldFamilyContact.getProvinceCode(), provinceCode) || !TextUtils.equals(oldFamilyContact.getProvinceName(), provinceName)) {
            final FamilyContactState newFamilyContact = FamilyContactState.newBuilder(oldFamilyContact)
                    .setProvinceCode(provinceCode)
                    .setProvinceName(provinceName)
                    .setCityCode(null)
                    .setCityName(null)
                    .setZipCode("")
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setFamilyContactState(newFamilyContact)
                    .build();
            setValue(newApplicantState);
        }
    }

    /**
     * A city change leaves the zip code untouched, unlike a province change.
     */
    private void updateFamilyContactCity(String cityCode, String cityName) {
        final FamilyContactState oldFamilyContact = getState().getFamilyContactState();
        if (!TextUtils.equals(oldFamilyContact.getCityCode(), cityCode) || !TextUtils.equals(oldFamilyContact.getCityName(), cityName)) {
            final FamilyContactState newFamilyContact = FamilyContactState.newBuilder(oldFamilyContact).setCityCode(cityCode).setCityName(cityName).build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState()).setFamilyContactState(newFamilyContact).build();
            setValue(newApplicantState);
        }
    }

    /**
     * Same reset as the family province: the department city goes to null and the department zip
     * code to an empty string.
     */
    private void updateDepartmentContactProvince(String provinceCode, String provinceName) {
        final DepartmentContactState oldDepartmentContact = getState().getDepartmentContactState();
        if (!TextUtils.equals(oldDepartmentContact.getProvinceCode(), provinceCode) || !TextUtils.equals(oldDepartmentContact.getProvinceName(), provinceName)) {
            final DepartmentContactState newDepartmentContactState = DepartmentContactState.newBuilder(oldDepartmentContact)
                    .setProvinceCode(provinceCode)
                    .setProvinceName(provinceName)
                    .setCityCode(null)
                    .setCityName(null)
                    .setZipCode("")
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setDepartmentContactState(newDepartmentContactState)
                    .build();
            setValue(newApplicantState);
        }
    }

    /**
     * As with the family city, the department zip code is left as it is.
     */
    private void updateDepartmentContactCity(String cityCode, String cityName) {
        final DepartmentContactState oldDepartmentContact = getState().getDepartmentContactState();
        if (!TextUtils.equals(oldDepartmentContact.getCityCode(), cityCode) || !TextUtils.equals(oldDepartmentContact.getCityName(), cityName)) {
            final DepartmentContactState newDepartmentContactState = DepartmentContactState.newBuilder(oldDepartmentContact)
                    .setCityCode(cityCode)
                    .setCityName(cityName)
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setDepartmentContactState(newDepartmentContactState)
                    .build();
            setValue(newApplicantState);
        }
    }

    /**
     * Empty text clears the amount. Text that does not parse yet, such as "." while typing ".5",
     * keeps the old amount.
     */
    private static Float parseAmount(String text, Float old) {
        // Float.valueOf trims surrounding whitespace and accepts forms such as "1e3" (1000.0),
        // "3f", "NaN" and "Infinity". "1e40" becomes Infinity instead of throwing.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return Float.valueOf(text);
        } catch (NumberFormatException e) {
            return old;
        }
    }

    private boolean updateOtherIncome(String newOtherIncomeStr) {
        final IncomeInfoState incomeInfoState = getState().getIncomeInfoState();
        final Float oldOtherIncome = incomeInfoState.getOtherIncome();

        // Empty or null input clears the value, and text Float.valueOf can't parse yet keeps the
        // old value. The comparison is on the parsed Float. "12" and "12.0" count as
        // the same value, while "0" and "-0" differ, because Float.equals tells 0.0f from -0.0f.
        final Float newOtherIncome = parseAmount(newOtherIncomeStr, oldOtherIncome);
        // Float.equals also treats NaN as equal to NaN, so entering "NaN" twice emits only once.
        if (!Objects.equals(oldOtherIncome, newOtherIncome)) {
            final IncomeInfoState newIncomeInfoState = IncomeInfoState.newBuilder(incomeInfoState)
                    .setOtherIncome(newOtherIncome)
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setIncomeInfoState(newIncomeInfoState)
                    .build();
            setValue(newApplicantState);
            return true;
        }
        return false;
    }

    /**
     * Same parse-and-compare flow as updateOtherIncome, for the field behind getNonDebtExpense.
     * Example: with 500.0 stored, "500." parses to 500.0 and emits nothing, and "abc" keeps 500.0,
     * so both return false.
     */
    private boolean updateNonDeptExpense(String newNonDeptExpenseStr) {
        final IncomeInfoState incomeInfoState = getState().getIncomeInfoState();
        final Float oldNonDeptExpense = incomeInfoState.getNonDebtExpense();

        final Float newNonDeptExpense = parseAmount(newNonDeptExpenseStr, oldNonDeptExpense);
        if (!Objects.equals(oldNonDeptExpense, newNonDeptExpense)) {
            final IncomeInfoState newIncomeInfoState = IncomeInfoState.newBuilder(incomeInfoState)
                    .setNonDebtExpense(newNonDeptExpense)
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setIncomeInfoState(newIncomeInfoState)
                    .build();
            setValue(newApplicantState);
            return true;
        }
        return false;
    }

    /**
     * Example: with null stored, "." cannot parse, parseAmount returns the old null, nothing is
     * emitted and false is returned.
     */
    private boolean updateRentExpense(String newRentExpenseStr) {
        final IncomeInfoState incomeInfoState = getState().getIncomeInfoState();
        final Float oldRentExpense = incomeInfoState.getRentExpense();

        final Float newRentExpense = parseAmount(newRentExpenseStr, oldRentExpense);
        if (!Objects.equals(oldRentExpense, newRentExpense)) {
            final IncomeInfoState newIncomeInfoState = IncomeInfoState.newBuilder(incomeInfoState)
                    .setRentExpense(newRentExpense)
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setIncomeInfoState(newIncomeInfoState)
                    .build();
            setValue(newApplicantState);
            return true;
        }
        return false;
    }

    /**
     * Example: with 1200.0 stored, "1200.5" parses to a different Float, so a new state is emitted
     * and true returned.
     */
    private boolean updateTotalMonthlyPayment(String newPayment) {
        final IncomeInfoState incomeInfoState = getState().getIncomeInfoState();
        final Float oldPayment = incomeInfoState.getTotalMonthlyPayment();

        final Float newTotalPayment = parseAmount(newPayment, oldPayment);
        if (!Objects.equals(oldPayment, newTotalPayment)) {
            final IncomeInfoState newIncomeInfoState = IncomeInfoState.newBuilder(incomeInfoState)
                    .setTotalMonthlyPayment(newTotalPayment)
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setIncomeInfoState(newIncomeInfoState)
                    .build();
            setValue(newApplicantState);
            return true;
        }
        return false;
    }

    /**
     * Example: with 3000.0 stored, an empty input clears the value to null, which differs, so a
     * state without this income is emitted and true returned.
     */
    private boolean updateAfterTaxIncome(String income) {
        final IncomeInfoState incomeInfoState = getState().getIncomeInfoState();
        final Float oldIncome = incomeInfoState.getAfterTaxIncomes();

        final Float newAfterTaxIncome = parseAmount(income, oldIncome);
        if (!Objects.equals(oldIncome, newAfterTaxIncome)) {
            final  IncomeInfoState newIncomeInfoState = IncomeInfoState.newBuilder(incomeInfoState)
                    .setAfterTaxIncomes(newAfterTaxIncome)
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setIncomeInfoState(newIncomeInfoState)
                    .build();
            setValue(newApplicantState);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Nationality is derived from the new type code and the stored identity number and written in
     * the same builder, so this path emits once, unlike updateIdentityNum. The lookup runs only
     * when the type code or name changes.
     */
    private void updateIdentityType(String identityTypeCode, String identityTypeName) {
        final ApplicantBaseInfoState applicantBaseInfoState = getState().getApplicantBaseInfoState();
        final String oldTypeCode = applicantBaseInfoState.getIdentityTypeCode();
        final String oldTypeName = applicantBaseInfoState.getIdentityTypeName();

        if (!TextUtils.equals(oldTypeCode, identityTypeCode) || !TextUtils.equals(oldTypeName, identityTypeName)) {
            String typeNum = getState().getApplicantBaseInfoState().getIdentityNum();
            // The new type code is passed to the lookup directly because the stored state still
            // holds the old one at this point.
            final Pair<String, String> pair = ApplicantBaseInfoState.getNationalByIdentityCode(identityTypeCode, typeNum);
            final ApplicantBaseInfoState.Builder stateBuilder = ApplicantBaseInfoState.newBuilder(applicantBaseInfoState)
                    .setNationalityCode(pair.first)
                    .setNationalityName(pair.second);

            final ApplicantBaseInfoState newBaseInfo = stateBuilder
                    .setIdentityTypeCode(identityTypeCode)
                    .setIdentityTypeName(identityTypeName)
                    .build();

            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setApplicantBaseInfoState(newBaseInfo)
                    .build();
            setValue(newApplicantState);
        }
    }

    /**
     * Sets the occupation and derives job and department fields from it, emitting all three
     * sections in a single state. forceUpdate skips the equality test, which
     * fullUpdateApplicantBaseInfoState needs because it has already stored the same occupation.
     * The property and position lookups also receive the applicant type from the outer state.
     */
    private void updateOccupation(String occupationCode, String occupationName, boolean forceUpdate) {
        final ApplicantBaseInfoState applicantBaseInfoState = getState().getApplicantBaseInfoState();
        final String oldOccupationCode = applicantBaseInfoState.getOccupationCode();
        final String oldOccupationName = applicantBaseInfoState.getOccupationName();

        if (forceUpdate || !TextUtils.equals(oldOccupationCode, occupationCode) || !TextUtils.equals(oldOccupationName, occupationName)) {
            final JobInfoState jobInfoState = getState().getJobInfoState();
            final DepartmentContactState departmentContactState = getState().getDepartmentContactState();

            final Pair<String, String> property = JobInfoState.getEnterprisePropertyByOccupationCode(occupationCode, getState().getType());
            final Pair<String, String> position = JobInfoState.getPositionByOccupationCode(occupationCode, getState().getType());
            final String enterpriseName = JobInfoState.getEnterpriseName(occupationCode);

            final ApplicantBaseInfoState.Builder baseInfoBuilder = ApplicantBaseInfoState.newBuilder(applicantBaseInfoState)
                    .setOccupationCode(occupationCode)
                    .setOccupationName(occupationName);
            final JobInfoState.Builder jobInfoBuilder = JobInfoState.newBuilder(jobInfoState);
            final DepartmentContactState.Builder departmentContactBuilder = DepartmentContactState.newBuilder(departmentContactState);

            // A null lookup leaves the job's current property untouched instead of clearing it, so
            // a value from an earlier occupation can remain. Position below follows the same rule.
            if (property != null) {
                jobInfoBuilder.setPropertyCode(property.first).setPropertyName(property.second);
            }

            if (position != null) {
                jobInfoBuilder.setPositionCode(position.first).setPositionName(position.second);
            }

            // A non-empty enterprise name fills a fixed set of values: employee type code "00004"
            // with its name, the enterprise name, job years and months of 0, and fixed department
            // address and phone strings. An empty or null name changes none of these, so fixed
            // values written for an earlier occupation stay.
            if (!TextUtils.isEmpty(enterpriseName)) {
                baseInfoBuilder.setEmployeeTypeCode("00004");
                baseInfoBuilder.setEmployeeTypeName("其它");
                jobInfoBuilder.setEnterpriseName(enterpriseName);
                jobInfoBuilder.setYearDuration(0);
                jobInfoBuilder.setMonthDuration(0);
                departmentContactBuilder.setAddress("无");
                departmentContactBuilder.setPhone("0");
            }

            final JobInfoState newJobInfoState = jobInfoBuilder.build();

            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setApplicantBaseInfoState(baseInfoBuilder.build())
                    .setJobInfoState(newJobInfoState)
                    .setDepartmentContactState(departmentContactBuilder.build())
                    .build();
            setValue(newApplicantState);
        }
    }

    /**
     * The tag must be exactly one of the two urgency section tags. An empty or any other tag
     * returns with no change.
     */
    private void updateContactRelation(String tag, String relationshipCode, String relationshipName) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        final UrgencyContactState preState;

        if (TextUtils.equals(tag, "urgency_contact_state_first")) {
            preState = getState().getFirstUrgencyContactState();
        } else if (TextUtils.equals(tag, "urgency_contact_state_second")) {
            preState = getState().getSecondUrgencyContactState();
        } else {
            return;
        }

        final String preRelationshipCode = preState.getRelationshipCode();
        final String preRelationshipName = preState.getRelationshipName();
        if (!TextUtils.equals(preRelationshipCode, relationshipCode) || !TextUtils.equals(preRelationshipName, relationshipName)) {
            final UrgencyContactState newState = UrgencyContactState.newBuilder(preState)
                    .setRelationshipCode(relationshipCode)
                    .setRelationshipName(relationshipName)
                    .build();

            // The tag is tested again to choose the slot. It can only be one of the two values
            // checked above, so one branch always applies.
            final ApplicantState.Builder builder = ApplicantState.newBuilder(getState());
            if (TextUtils.equals(tag, "urgency_contact_state_first")) {
                builder.setFirstUrgencyContactState(newState);
            } else if (TextUtils.equals(tag, "urgency_contact_state_second")) {
                builder.setSecondUrgencyContactState(newState);
            }

            setValue(builder.build());
        }
    }

    /**
     * An unknown or null tag returns false. The name is stored as given, null included.
     */
    private boolean updateUrgencyName(String tag, String name) {
        final UrgencyContactState preState;

        if (TextUtils.equals(tag, "urgency_contact_state_first")) {
            preState = getState().getFirstUrgencyContactState();
        } else if (TextUtils.equals(tag, "urgency_contact_state_second")) {
            preState = getState().getSecondUrgencyContactState();
        } else {
            return false;
        }

        final String preName = preState.getName();
        if (!TextUtils.equals(preName, name)) {
            final UrgencyContactState newState = UrgencyContactState.newBuilder(preState)
                    .setName(name)
                    .build();
            final ApplicantState.Builder builder = ApplicantState.newBuilder(getState());
            if (TextUtils.equals(tag, "urgency_contact_state_first")) {
                builder.setFirstUrgencyContactState(newState);
            } else if (TextUtils.equals(tag, "urgency_contact_state_second")) {
                builder.setSecondUrgencyContactState(newState);
            }
            setValue(builder.build());
            return true;

        } else {
            return false;
        }
    }

    /**
     * Same tag handling as updateUrgencyName. The phone text is stored unparsed, null included.
     */
    private boolean updateUrgencyPhone(String tag, String phone) {
        final UrgencyContactState preState;

        if (TextUtils.equals(tag, "urgency_contact_state_first")) {
            preState = getState().getFirstUrgencyContactState();
        } else if (TextUtils.equals(tag, "urgency_contact_state_second")) {
            preState = getState().getSecondUrgencyContactState();
        } else {
            return false;
        }

        final String prePhone = preState.getPhone();
        if (!TextUtils.equals(prePhone, phone)) {
            final UrgencyContactState newState = UrgencyContactState.newBuilder(preState)
                    .setPhone(phone)
                    .build();
            final ApplicantState.Builder builder = ApplicantState.newBuilder(getState());
            if (TextUtils.equals(tag, "urgency_contact_state_first")) {
                builder.setFirstUrgencyContactState(newState);
            } else if (TextUtils.equals(tag, "urgency_contact_state_second")) {
                builder.setSecondUrgencyContactState(newState);
            }

            setValue(builder.build());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the input as given and returns whether a state was emitted. updateOccupation may also
     * write this address when the occupation maps to an enterprise name.
     */
    private boolean updateDepartmentAddress(String address) {
        final DepartmentContactState departmentContactState = getState().getDepartmentContactState();
        final String preAddress = departmentContactState.getAddress();
        if (!TextUtils.equals(preAddress, address)) {
            final DepartmentContactState newDepartmentContactState = DepartmentContactState.newBuilder(departmentContactState)
                    .setAddress(address)
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setDepartmentContactState(newDepartmentContactState)
                    .build();
            setValue(newApplicantState);
            return true;
        } else {
            return false;
        }
    }

    /**
     * No digit or format check: any differing text, including null, is stored. updateOccupation
     * can replace it with its fixed value.
     */
    private boolean updateDepartmentPhone(String phone) {
        final DepartmentContactState departmentContactState = getState().getDepartmentContactState();
        final String prePhone = departmentContactState.getPhone();
        if (!TextUtils.equals(prePhone, phone)) {
            final DepartmentContactState newDepartmentContactState = DepartmentContactState.newBuilder(departmentContactState)
                    .setPhone(phone)
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setDepartmentContactState(newDepartmentContactState)
                    .build();
            setValue(newApplicantState);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stored raw. The family province and city pickers do not clear it.
     */
    private boolean updateFamailyAddress(String address) {
        final FamilyContactState familyContactState = getState().getFamilyContactState();
        final String preAddress = familyContactState.getAddress();
        if (!TextUtils.equals(preAddress, address)) {
            final FamilyContactState newFamilyContactState = FamilyContactState.newBuilder(familyContactState)
                    .setAddress(address)
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setFamilyContactState(newFamilyContactState)
                    .build();
            setValue(newApplicantState);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same raw store-and-compare as the department phone, applied to the family section.
     */
    private boolean updateFamailyPhone(String phone) {
        final FamilyContactState familyContactState = getState().getFamilyContactState();
        final String prePhone = familyContactState.getPhone();
        if (!TextUtils.equals(prePhone, phone)) {
            final FamilyContactState newFamilyContactState = FamilyContactState.newBuilder(familyContactState)
                    .setPhone(phone)
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setFamilyContactState(newFamilyContactState)
                    .build();
            setValue(newApplicantState);
            return true;
        } else {
            return false;
        }
    }

    /**
     * No format check: any text, empty included, is stored when it differs from the current email.
     */
    private boolean updateFamilyEmail(String email) {
        final FamilyContactState familyContactState = getState().getFamilyContactState();
        final String preEmail = familyContactState.getEmail();
        if (!TextUtils.equals(preEmail, email)) {
            final FamilyContactState newFamilyContactState = FamilyContactState.newBuilder(familyContactState)
                    .setEmail(email)
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setFamilyContactState(newFamilyContactState)
                    .build();
            setValue(newApplicantState);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Manual zip entry. A family province change resets it to an empty string, but a city change
     * does not.
     */
    private boolean updateFamilyZipCodeInput(String newZipCode) {
        final FamilyContactState familyContactState = getState().getFamilyContactState();
        final String preZipCode = familyContactState.getZipCode();

        if (!TextUtils.equals(preZipCode, newZipCode)) {
            final FamilyContactState newFamilyContactState = FamilyContactState.newBuilder(familyContactState)
                    .setZipCode(newZipCode)
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setFamilyContactState(newFamilyContactState)
                    .build();
            setValue(newApplicantState);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads and writes the department section, whatever the local variable names suggest. A
     * department province change resets this zip code to an empty string.
     */
    private boolean updateDepartmentZipCodeInput(String newZipCode) {
        final DepartmentContactState familyContactState = getState().getDepartmentContactState();
        final String preZipCode = familyContactState.getZipCode();

        if (!TextUtils.equals(preZipCode, newZipCode)) {
            final DepartmentContactState newFamilyContactState = DepartmentContactState.newBuilder(familyContactState)
                    .setZipCode(newZipCode)
                    .build();
            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setDepartmentContactState(newFamilyContactState)
                    .build();
            setValue(newApplicantState);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same Integer.valueOf parsing as updateJobYear, with empty text clearing the value.
     * Occupation changes never touch these family durations.
     */
    private boolean updateFamilyLiveYear(String yearStr) {
        final FamilyContactState familyContactState = getState().getFamilyContactState();
        final Integer preYear = familyContactState.getYearDuration();
        final Integer realYear = !TextUtils.isEmpty(yearStr) ? Integer.valueOf(yearStr) : null;
        if (!Objects.equals(preYear, realYear)) {
            final FamilyContactState newFamilyContactState = FamilyContactState.newBuilder(familyContactState)
                    .setYearDuration(realYear)
                    .build();

            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setFamilyContactState(newFamilyContactState)
                    .build();

            setValue(newApplicantState);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same parsing and clearing rules as updateFamilyLiveYear, for the month count, with no upper
     * bound.
     */
    private boolean updateFamilyLiveMonth(String monthStr) {
        final FamilyContactState familyContactState = getState().getFamilyContactState();
        final Integer preMonth = familyContactState.getMonthDuration();
        final Integer realMonth = !TextUtils.isEmpty(monthStr) ? Integer.valueOf(monthStr) : null;
        if (!Objects.equals(preMonth, realMonth)) {
            final FamilyContactState newFamilyContactState = FamilyContactState.newBuilder(familyContactState)
                    .setMonthDuration(realMonth)
                    .build();

            final ApplicantState newApplicantState = ApplicantState.newBuilder(getState())
                    .setFamilyContactState(newFamilyContactState)
                    .build();

            setValue(newApplicantState);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Flips the expand flag and, in the same state, pins this section when it opens or clears the
     * pin when it closes. Example: opening base info and then job info leaves the pin on job info.
     * Closing base info afterwards sets the pin to null even though job info is still open.
     */
    private void toggleApplicantBaseInfoExpand() {
        final ApplicantBaseInfoState applicantBaseInfoState = getState().getApplicantBaseInfoState();
        final boolean preExpand = applicantBaseInfoState.isExpand();

        final boolean expand = !preExpand;

        final ApplicantBaseInfoState newState = ApplicantBaseInfoState.newBuilder(applicantBaseInfoState)
                .setExpand(expand)
                .build();

        // The pin value is the same tag toggleExpand matches, spelled as it stands.
        final String pinPosition = expand ? "applicant_base_info_sate" : null;
        // Expand flag and pin go out in one state, so observers never see one updated without the
        // other.
        setValue(ApplicantState.newBuilder(getState()).setApplicantBaseInfoState(newState).setPinPosition(pinPosition).build());
    }

    /**
     * Same flip-and-pin pattern, for the job section.
     */
    private void toggleJobInfoExpand() {
        final JobInfoState jobInfoState = getState().getJobInfoState();
        final boolean preExpand = jobInfoState.isExpand();

        final boolean expand = !preExpand;

        final JobInfoState newState = JobInfoState.newBuilder(jobInfoState)
                .setExpand(expand)
                .build();

        final String pinPosition = expand ? "job_info_state" : null;
        setValue(ApplicantState.newBuilder(getState()).setJobInfoState(newState).setPinPosition(pinPosition).build());
    }

    /**
     * Same flip-and-pin pattern, for the income section.
     */
    private void toggleIncomeInfoExpand() {
        final IncomeInfoState incomeInfoState = getState().getIncomeInfoState();
        final boolean preExpand = incomeInfoState.isExpand();

        final boolean expand = !preExpand;

        final IncomeInfoState newState = IncomeInfoState.newBuilder(incomeInfoState)
                .setExpand(expand)
                .build();

        final String pinPosition = expand ? "income_info_state" : null;
        setValue(ApplicantState.newBuilder(getState()).setIncomeInfoState(newState).setPinPosition(pinPosition).build());
    }

    /**
     * Same flip-and-pin pattern, for the department contact section.
     */
    private void toggleDepartmentContactExpand() {
        final DepartmentContactState departmentContactState = getState().getDepartmentContactState();
        final boolean preExpand = departmentContactState.isExpand();

        final boolean expand = !preExpand;

        final DepartmentContactState newState = DepartmentContactState.newBuilder(departmentContactState)
                .setExpand(expand)
                .build();

        final String pinPosition = expand ? "department_contact_state" : null;
        setValue(ApplicantState.newBuilder(getState()).setDepartmentContactState(newState).setPinPosition(pinPosition).build());
    }

    /**
     * Same flip-and-pin pattern, for the family contact section.
     */
    private void toggleFamilyContactExpand() {
        final FamilyContactState familyContactState = getState().getFamilyContactState();
        final boolean preExpand = familyContactState.isExpand();

        final boolean expand = !preExpand;

        final FamilyContactState newState = FamilyContactState.newBuilder(familyContactState)
                .setExpand(expand)
                .build();

        final String pinPosition = expand ? "family_contact_state" : null;
        setValue(ApplicantState.newBuilder(getState()).setFamilyContactState(newState).setPinPosition(pinPosition).build());
    }

    /**
     * Same flip-and-pin pattern. The pin tag matches the tag that updateContactRelation and the
     * urgency updaters use for the first contact.
     */
    private void toggleFirstUrgencyContactExpand() {
        final UrgencyContactState urgencyContactState = getState().getFirstUrgencyContactState();
        final boolean preExpand = urgencyContactState.isExpand();

        final boolean expand = !preExpand;

        final UrgencyContactState newState = UrgencyContactState.newBuilder(urgencyContactState)
                .setExpand(expand)
                .build();

        final String pinPosition = expand ? "urgency_contact_state_first" : null;
        setValue(ApplicantState.newBuilder(getState()).setFirstUrgencyContactState(newState).setPinPosition(pinPosition).build());
    }

    /**
     * Same as the first-contact toggle, using the second contact's tag as the pin.
     */
    private void toggleSecondUrgencyContactExpand() {
        final UrgencyContactState urgencyContactState = getState().getSecondUrgencyContactState();
        final boolean preExpand = urgencyContactState.isExpand();

        final boolean expand = !preExpand;

        final UrgencyContactState newState = UrgencyContactState.newBuilder(urgencyContactState)
                .setExpand(expand)
                .build();

        final String pinPosition = expand ? "urgency_contact_state_second" : null;
        setValue(ApplicantState.newBuilder(getState()).setSecondUrgencyContactState(newState).setPinPosition(pinPosition).build());
    }

    /**
     * Dispatches on the section tag, and an unknown or null tag does nothing. Unlike most update
     * methods, each toggle emits, since flipping always changes the flag.
     */
    public void toggleExpand(String sectionTag) {
        if (TextUtils.equals(sectionTag, "applicant_base_info_sate")) {
            toggleApplicantBaseInfoExpand();
        } else if (TextUtils.equals(sectionTag, "job_info_state")) {
            toggleJobInfoExpand();
        } else if (TextUtils.equals(sectionTag, "income_info_state")) {
            toggleIncomeInfoExpand();
        } else if (TextUtils.equals(sectionTag, "department_contact_state")) {
            toggleDepartmentContactExpand();
        } else if (TextUtils.equals(sectionTag, "family_contact_state")) {
            toggleFamilyContactExpand();
        } else if (TextUtils.equals(sectionTag, "urgency_contact_state_first")) {
            toggleFirstUrgencyContactExpand();
        } else if (TextUtils.equals(sectionTag, "urgency_contact_state_second")) {
            toggleSecondUrgencyContactExpand();
        }
    }

    /**
     * Callback used by observe. It is called only with non-null states, once for each value
     * LiveData delivers while the owner is active.
     */
    public interface ApplicantStateObserver {
        void onNewApplicantState(ApplicantState applicantState);
    }
}
