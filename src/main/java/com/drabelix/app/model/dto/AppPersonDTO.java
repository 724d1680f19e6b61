/*
 * Holds one person's application data as an immutable value that is built through a fluent Builder
 * and passed between Android components as a Parcelable. Callers get a Builder from newBuilder()
 * for an empty object or from newBuilder(old) to start from an existing one, call setters and
 * addContact or addAllContacts, then call build(), which hands the builder's fields to a private
 * constructor. To cross a Parcel boundary, writeToParcel flattens every field in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order. The
 * Strings and boxed numbers are immutable, so the contacts list is the only mutable object a DTO
 * holds, and it is shared with the builder that built it.
 */
package com.drabelix.app.model.dto;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drabelix.app.model.entity.poc.ContactPerson;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is final and set once, either from a Builder or from a Parcel, so the only way to
 * get a changed value is newBuilder(this), a setter and build(). Apart from appId, each field is a
 * reference that may be null, and the boxed Integer and Float fields keep null apart from 0 so
 * that a missing number is not read as zero.
 */
public class AppPersonDTO implements Parcelable {

    /**
     * A primitive int, so it is never null: it is 0 when the Builder's setAppId was never called,
     * and it is parceled with writeInt rather than writeValue.
     */
    private final int appId;

    @Nullable
    private final String roleCode;

    @Nullable
    private final String borrowerRelationCode;

    @Nullable
    private final String customerName;

    @Nullable
    private final String raceCode;

    @Nullable
    private final String hukouCode;

    @Nullable
    private final String idCardTypeCode;

    @Nullable
    private final String idCardNumber;

    @Nullable
    private final String sex;

    @Nullable
    private final String birthDateStr;

    /**
     * Boxed so that an unknown value stays null; like the other Integer fields it is written with
     * writeValue and read with readValue, so the null survives parceling.
     */
    @Nullable
    private final Integer ageYear;

    @Nullable
    private final Integer ageMonth;

    @Nullable
    private final String ifNeverExpired;

    @Nullable
    private final String idCardExpiryDateStr;

    @Nullable
    private final String maritalStatusCode;

    @Nullable
    private final String educationCode;

    @Nullable
    private final String houseOwnerCode;

    @Nullable
    private final String homePropertyTypeCode;

    @Nullable
    private final String occupationCode;

    @Nullable
    private final String employmentTypeCode;

    @Nullable
    private final String driversLicense;

    @Nullable
    private final String employerName;

    @Nullable
    private final String businessTypeCode;

    @Nullable
    private final String industryTypeCode;

    @Nullable
    private final String industrySubtypeCode;

    @Nullable
    private final String designationCode;

    @Nullable
    private final Integer workYear;

    @Nullable
    private final Integer workMonth;

    /**
     * The five monthly amounts are boxed Float values: null means not given, while 0.0f is a real
     * amount, and both come back unchanged through writeValue and readValue.
     */
    @Nullable
    private final Float mthAftTaxIncomeAmt;

    @Nullable
    private final Float mthOtherIncomeAmt;

    @Nullable
    private final Float mthNonDebtExpAmt;

    @Nullable
    private final Float mthHousingCostAmt;

    @Nullable
    private final Float mthTtlDebtAmt;

    @Nullable
    private final String mobileNumber;

    @Nullable
    private final String officeStateCode;

    @Nullable
    private final String officeCityCode;

    @Nullable
    private final String officePostCode;

    @Nullable
    private final String officeAddressName;

    @Nullable
    private final String homeStateCode;

    @Nullable
    private final String homeCityCode;

    @Nullable
    private final String homePostCode;

    @Nullable
    private final String homeAddressName;

    @Nullable
    private final String homeResidenceTypeCode;

    @Nullable
    private final String livingSince;

    @Nullable
    private final Integer homeLiveYear;

    @Nullable
    private final Integer homeLiveMonth;

    @Nullable
    private final String areacodeOfficePhone;

    @Nullable
    private final String officePhoneNumber;

    @Nullable
    private final String areacodeHomePhone;

    @Nullable
    private final String homePhoneNumber;

    @Nullable
    private final String email;

    @Nullable
    private final String defaultMailingAddress;

    /**
     * Stays null when no contact was added or copied, and that null is kept apart from an empty
     * list across a Parcel by writeTypedList and createTypedArrayList. When the DTO comes from a
     * Builder, this is the builder's own list object.
     */
    @Nullable
    private final List<ContactPerson> contacts;

    /**
     * Rebuilds a DTO from a Parcel filled by writeToParcel, reading each field with the matching
     * read call in exactly the write order. The Parcel stores no field names, so order is the only
     * link: if a string were added to writeToParcel between sex and birthDateStr but not here,
     * birthDateStr would receive that new string and every later field would be shifted by one.
     */
    protected AppPersonDTO(Parcel in) {
        appId = in.readInt();
        // readString returns null where writeString wrote null, so each @Nullable String field
        // keeps its null across the Parcel.
        roleCode = in.readString();
        borrowerRelationCode = in.readString();
        customerName = in.readString();
        raceCode = in.readString();
        hukouCode = in.readString();
        idCardTypeCode = in.readString();
        idCardNumber = in.readString();
        sex = in.readString();
        birthDateStr = in.readString();
        // readValue reads the type tag that writeValue stored, so a null ageYear comes back as
        // null and 35 comes back as Integer 35; the cast is needed because readValue returns
        // Object. Integer.class.getClassLoader() is the bootstrap loader, reported as null, which
        // is enough for a platform type like Integer.
        ageYear = (Integer) in.readValue(Integer.class.getClassLoader());
        ageMonth = (Integer) in.readValue(Integer.class.getClassLoader());
        ifNeverExpired = in.readString();
        idCardExpiryDateStr = in.readString();
        maritalStatusCode = in.readString();
        educationCode = in.readString();
        houseOwnerCode = in.readString();
        homePropertyTypeCode = in.readString();
        occupationCode = in.readString();
        employmentTypeCode = in.readString();
        driversLicense = in.readString();
        employerName = in.readString();
        businessTypeCode = in.readString();
        industryTypeCode = in.readString();
        industrySubtypeCode = in.readString();
        designationCode = in.readString();
        workYear = (Integer) in.readValue(Integer.class.getClassLoader());
        workMonth = (Integer) in.readValue(Integer.class.getClassLoader());
        // The same pattern serves the Float amounts: writeValue stored a tag saying Float or null,
        // so each cast matches what was written as long as both sides keep these five fields in
        // the same order.
        mthAftTaxIncomeAmt = (Float) in.readValue(Float.class.getClassLoader());
        mthOtherIncomeAmt = (Float) in.readValue(Float.class.getClassLoader());
        mthNonDebtExpAmt = (Float) in.readValue(Float.class.getClassLoader());
        mthHousingCostAmt = (Float) in.readValue(Float.class.getClassLoader());
        mthTtlDebtAmt = (Float) in.readValue(Float.class.getClassLoader());
        mobileNumber = in.readString();
        officeStateCode = in.readString();
        officeCityCode = in.readString();
        officePostCode = in.readString();
        officeAddressName = in.readString();
        homeStateCode = in.readString();
        homeCityCode = in.readString();
        homePostCode = in.readString();
        homeAddressName = in.readString();
        homeResidenceTypeCode = in.readString();
        livingSince = in.readString();
        // Read with readValue like the other Integer fields, between livingSince and
        // areacodeOfficePhone, which mirrors their place in writeToParcel.
        homeLiveYear = (Integer) in.readValue(Integer.class.getClassLoader());
        homeLiveMonth = (Integer) in.readValue(Integer.class.getClassLoader());
        areacodeOfficePhone = in.readString();
        officePhoneNumber = in.readString();
        areacodeHomePhone = in.readString();
        homePhoneNumber = in.readString();
        email = in.readString();
        defaultMailingAddress = in.readString();
        // Reads the list written by writeTypedList, building each element with
        // ContactPerson.CREATOR; a null list from the writing side comes back as null, not as an
        // empty list. It must stay the last read because it is the last write.
        contacts = in.createTypedArrayList(ContactPerson.CREATOR);
    }

    /**
     * Reached only through build(). Copies each builder field by reference; since Strings and
     * boxed numbers are immutable, only the contacts list is shared afterwards.
     */
    private AppPersonDTO(Builder builder) {
        this.appId = builder.appId;
        this.roleCode = builder.roleCode;
        this.borrowerRelationCode = builder.borrowerRelationCode;
        this.customerName = builder.customerName;
        this.raceCode = builder.raceCode;
        this.hukouCode = builder.hukouCode;
        this.idCardTypeCode = builder.idCardTypeCode;
        this.idCardNumber = builder.idCardNumber;
        this.sex = builder.sex;
        this.birthDateStr = builder.birthDateStr;
        this.ageYear = builder.ageYear;
        this.ageMonth = builder.ageMonth;
        this.ifNeverExpired = builder.ifNeverExpired;
        this.idCardExpiryDateStr = builder.idCardExpiryDateStr;
        this.maritalStatusCode = builder.maritalStatusCode;
        this.educationCode = builder.educationCode;
        this.houseOwnerCode = builder.houseOwnerCode;
        this.homePropertyTypeCode = builder.homePropertyTypeCode;
        this.occupationCode = builder.occupationCode;
        this.employmentTypeCode = builder.employmentTypeCode;
        this.driversLicense = builder.driversLicense;
        this.employerName = builder.employerName;
        this.businessTypeCode = builder.businessTypeCode;
        this.industryTypeCode = builder.industryTypeCode;
        this.industrySubtypeCode = builder.industrySubtypeCode;
        this.designationCode = builder.designationCode;
        this.workYear = builder.workYear;
        this.workMonth = builder.workMonth;
        this.mthAftTaxIncomeAmt = builder.mthAftTaxIncomeAmt;
        this.mthOtherIncomeAmt = builder.mthOtherIncomeAmt;
        this.mthNonDebtExpAmt = builder.mthNonDebtExpAmt;
        this.mthHousingCostAmt = builder.mthHousingCostAmt;
        this.mthTtlDebtAmt = builder.mthTtlDebtAmt;
        this.mobileNumber = builder.mobileNumber;
        this.officeStateCode = builder.officeStateCode;
        this.officeCityCode = builder.officeCityCode;
        this.officePostCode = builder.officePostCode;
        this.officeAddressName = builder.officeAddressName;
        this.homeStateCode = builder.homeStateCode;
        this.homeCityCode = builder.homeCityCode;
        this.homePostCode = builder.homePostCode;
        this.homeAddressName = builder.homeAddressName;
        this.homeResidenceTypeCode = builder.homeResidenceTypeCode;
        this.livingSince = builder.livingSince;
        this.homeLiveYear = builder.homeLiveYear;
        this.homeLiveMonth = builder.homeLiveMonth;
        this.areacodeOfficePhone = builder.areacodeOfficePhone;
        this.officePhoneNumber = builder.officePhoneNumber;
        this.areacodeHomePhone = builder.areacodeHomePhone;
        this.homePhoneNumber = builder.homePhoneNumber;
        this.email = builder.email;
        this.defaultMailingAddress = builder.defaultMailingAddress;
        // No copy is made here, so a DTO and its builder hold the same list: an addContact call on
        // that builder after build() also shows up in the DTO already built, and two build() calls
        // on one builder return DTOs that share one list.
        this.contacts = builder.contacts;
    }


    /**
     * Starts from an empty builder: every reference field is null and appId is 0 until a setter
     * changes it.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Prefills a builder with every value of old, so a caller can change a few fields and build a
     * modified copy while old keeps its values. old must not be null, since its getters are called
     * straight away.
     */
    public static Builder newBuilder(AppPersonDTO old) {
        Builder builder = new Builder();
        builder.appId = old.getAppId();
        builder.roleCode = old.getRoleCode();
        builder.borrowerRelationCode = old.getBorrowerRelationCode();
        builder.customerName = old.getCustomerName();
        builder.raceCode = old.getRaceCode();
        builder.hukouCode = old.getHukouCode();
        builder.idCardTypeCode = old.getIdCardTypeCode();
        builder.idCardNumber = old.getIdCardNumber();
        builder.sex = old.getSex();
        builder.birthDateStr = old.getBirthDateStr();
        builder.ageYear = old.getAgeYear();
        builder.ageMonth = old.getAgeMonth();
        builder.ifNeverExpired = old.getIfNeverExpired();
        builder.idCardExpiryDateStr = old.getIdCardExpiryDateStr();
        builder.maritalStatusCode = old.getMaritalStatusCode();
        builder.educationCode = old.getEducationCode();
        builder.houseOwnerCode = old.getHouseOwnerCode();
        builder.homePropertyTypeCode = old.getHomePropertyTypeCode();
        builder.occupationCode = old.getOccupationCode();
        builder.employmentTypeCode = old.getEmploymentTypeCode();
        builder.driversLicense = old.getDriversLicense();
        builder.employerName = old.getEmployerName();
        builder.businessTypeCode = old.getBusinessTypeCode();
        builder.industryTypeCode = old.getIndustryTypeCode();
        builder.industrySubtypeCode = old.getIndustrySubtypeCode();
        builder.designationCode = old.getDesignationCode();
        builder.workYear = old.getWorkYear();
        builder.workMonth = old.getWorkMonth();
        builder.mthAftTaxIncomeAmt = old.getMthAftTaxIncomeAmt();
        builder.mthOtherIncomeAmt = old.getMthOtherIncomeAmt();
        builder.mthNonDebtExpAmt = old.getMthNonDebtExpAmt();
        builder.mthHousingCostAmt = old.getMthHousingCostAmt();
        builder.mthTtlDebtAmt = old.getMthTtlDebtAmt();
        builder.mobileNumber = old.getMobileNumber();
        builder.officeStateCode = old.getOfficeStateCode();
        builder.officeCityCode = old.getOfficeCityCode();
        builder.officePostCode = old.getOfficePostCode();
        builder.officeAddressName = old.getOfficeAddressName();
        builder.homeStateCode = old.getHomeStateCode();
        builder.homeCityCode = old.getHomeCityCode();
        builder.homePostCode = old.getHomePostCode();
        builder.homeAddressName = old.getHomeAddressName();
        builder.homeResidenceTypeCode = old.getHomeResidenceTypeCode();
        builder.livingSince = old.getLivingSince();
        builder.homeLiveYear = old.getHomeLiveYear();
        builder.homeLiveMonth = old.getHomeLiveMonth();
        builder.areacodeOfficePhone = old.getAreacodeOfficePhone();
        builder.officePhoneNumber = old.getOfficePhoneNumber();
        builder.areacodeHomePhone = old.getAreacodeHomePhone();
        builder.homePhoneNumber = old.getHomePhoneNumber();
        builder.email = old.getEmail();
        builder.defaultMailingAddress = old.getDefaultMailingAddress();
        // A copy of old's list, so a later addContact or addAllContacts on this builder leaves
        // old's contacts as they are.
        builder.contacts = old.getContacts() == null ? null : new ArrayList<>(old.getContacts());
        // The new list still holds the same ContactPerson objects as old's list, so only the list
        // is copied, not the contacts in it.
        return builder;
    }


    public int getAppId() {
        return appId;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public String getBorrowerRelationCode() {
        return borrowerRelationCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getRaceCode() {
        return raceCode;
    }

    public String getHukouCode() {
        return hukouCode;
    }

    public String getIdCardTypeCode() {
        return idCardTypeCode;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthDateStr() {
        return birthDateStr;
    }

    /**
     * May return null; assigning the result to an int unboxes it and throws NullPointerException
     * when no age was set.
     */
    public Integer getAgeYear() {
        return ageYear;
    }

    public Integer getAgeMonth() {
        return ageMonth;
    }

    public String getIfNeverExpired() {
        return ifNeverExpired;
    }

    public String getIdCardExpiryDateStr() {
        return idCardExpiryDateStr;
    }

    public String getMaritalStatusCode() {
        return maritalStatusCode;
    }

    public String getEducationCode() {
        return educationCode;
    }

    public String getHouseOwnerCode() {
        return houseOwnerCode;
    }

    public String getHomePropertyTypeCode() {
        return homePropertyTypeCode;
    }

    public String getOccupationCode() {
        return occupationCode;
    }

    public String getEmploymentTypeCode() {
        return employmentTypeCode;
    }

    public String getDriversLicense() {
        return driversLicense;
    }

    public String getEmployerName() {
        return employerName;
    }

    public String getBusinessTypeCode() {
        return businessTypeCode;
    }

    public String getIndustryTypeCode() {
        return industryTypeCode;
    }

    public String getIndustrySubtypeCode() {
        return industrySubtypeCode;
    }

    public String getDesignationCode() {
        return designationCode;
    }

    public Integer getWorkYear() {
        return workYear;
    }

    public Integer getWorkMonth() {
        return workMonth;
    }

    /**
     * Returns null when the amount was never given; arithmetic on the result needs a null check
     * first, since unboxing null throws NullPointerException.
     */
    public Float getMthAftTaxIncomeAmt() {
        return mthAftTaxIncomeAmt;
    }

    public Float getMthOtherIncomeAmt() {
        return mthOtherIncomeAmt;
    }

    public Float getMthNonDebtExpAmt() {
        return mthNonDebtExpAmt;
    }

    public Float getMthHousingCostAmt() {
        return mthHousingCostAmt;
    }

    public Float getMthTtlDebtAmt() {
        return mthTtlDebtAmt;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getOfficeStateCode() {
        return officeStateCode;
    }

    public String getOfficeCityCode() {
        return officeCityCode;
    }

    public String getOfficePostCode() {
        return officePostCode;
    }

    public String getOfficeAddressName() {
        return officeAddressName;
    }

    public String getHomeStateCode() {
        return homeStateCode;
    }

    public String getHomeCityCode() {
        return homeCityCode;
    }

    public String getHomePostCode() {
        return homePostCode;
    }

    public String getHomeAddressName() {
        return homeAddressName;
    }

    public String getHomeResidenceTypeCode() {
        return homeResidenceTypeCode;
    }

    public String getLivingSince() {
        return livingSince;
    }

    public Integer getHomeLiveYear() {
        return homeLiveYear;
    }

    public Integer getHomeLiveMonth() {
        return homeLiveMonth;
    }

    public String getAreacodeOfficePhone() {
        return areacodeOfficePhone;
    }

    public String getOfficePhoneNumber() {
        return officePhoneNumber;
    }

    public String getAreacodeHomePhone() {
        return areacodeHomePhone;
    }

    public String getHomePhoneNumber() {
        return homePhoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getDefaultMailingAddress() {
        return defaultMailingAddress;
    }

    /**
     * Returns the stored list itself, which may be null; adding to it changes this DTO and, when
     * the DTO came from a Builder, that builder's list too.
     */
    public List<ContactPerson> getContacts() {
        return contacts;
    }

    /**
     * Lists every field in declaration order, with most strings wrapped in single quotes; a null
     * field prints as null, and contacts uses the list's own toString, which gives [] for an empty
     * list.
     */
    @Override
    public String toString() {
        return "AppPersonDTO{" +
                "appId=" + appId +
                ", roleCode='" + roleCode + '\'' +
                ", borrowerRelationCode='" + borrowerRelationCode + '\'' +
                ", customerName='" + customerName + '\'' +
                ", raceCode='" + raceCode + '\'' +
                ", hukouCode='" + hukouCode + '\'' +
                ", idCardTypeCode='" + idCardTypeCode + '\'' +
                ", idCardNumber='" + idCardNumber + '\'' +
                ", sex='" + sex + '\'' +
                ", birthDateStr='" + birthDateStr + '\'' +
                ", ageYear='" + ageYear + '\'' +
                ", ageMonth='" + ageMonth + '\'' +
                ", ifNeverExpired='" + ifNeverExpired + '\'' +
                ", idCardExpiryDateStr='" + idCardExpiryDateStr + '\'' +
                ", maritalStatusCode='" + maritalStatusCode + '\'' +
                ", educationCode='" + educationCode + '\'' +
                ", houseOwnerCode='" + houseOwnerCode + '\'' +
                ", homePropertyTypeCode='" + homePropertyTypeCode + '\'' +
                ", occupationCode='" + occupationCode + '\'' +
                ", employmentTypeCode='" + employmentTypeCode + '\'' +
                ", driversLicense='" + driversLicense + '\'' +
                ", employerName='" + employerName + '\'' +
                ", businessTypeCode='" + businessTypeCode + '\'' +
                ", industryTypeCode='" + industryTypeCode + '\'' +
                ", industrySubtypeCode='" + industrySubtypeCode + '\'' +
                ", designationCode='" + designationCode + '\'' +
                ", workYear=" + workYear +
                ", workMonth=" + workMonth +
                ", mthAftTaxIncomeAmt=" + mthAftTaxIncomeAmt +
                ", mthOtherIncomeAmt=" + mthOtherIncomeAmt +
                ", mthNonDebtExpAmt=" + mthNonDebtExpAmt +
                ", mthHousingCostAmt=" + mthHousingCostAmt +
                ", mthTtlDebtAmt=" + mthTtlDebtAmt +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", officeStateCode='" + officeStateCode + '\'' +
                ", officeCityCode='" + officeCityCode + '\'' +
                ", officePostCode='" + officePostCode + '\'' +
                ", officeAddressName='" + officeAddressName + '\'' +
                ", homeStateCode='" + homeStateCode + '\'' +
                ", homeCityCode='" + homeCityCode + '\'' +
                ", homePostCode='" + homePostCode + '\'' +
                ", homeAddressName='" + homeAddressName + '\'' +
                ", homeResidenceTypeCode='" + homeResidenceTypeCode + '\'' +
                ", livingSince='" + livingSince + '\'' +
                ", homeLiveYear=" + homeLiveYear +
                ", homeLiveMonth=" + homeLiveMonth +
                ", areacodeOfficePhone='" + areacodeOfficePhone + '\'' +
                ", officePhoneNumber='" + officePhoneNumber + '\'' +
                ", areacodeHomePhone='" + areacodeHomePhone + '\'' +
                ", homePhoneNumber='" + homePhoneNumber + '\'' +
                ", email='" + email + '\'' +
                ", defaultMailingAddress='" + defaultMailingAddress + '\'' +
                ", contacts=" + contacts +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the file-descriptor flag is not set, which holds as long as none of the written
        // values carries a file descriptor.
        return 0;
    }

    /**
     * Flattens the DTO into dest in the fixed order the Parcel constructor reads back, and flags
     * is not used. Strings go through writeString, which records null so readString can return it,
     * while the boxed numbers need writeValue because writeInt and writeFloat take primitives and
     * would throw on a null field when it is unboxed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // appId goes first as a plain int, matching the readInt at the start of the Parcel
        // constructor.
        dest.writeInt(appId);
        dest.writeString(roleCode);
        dest.writeString(borrowerRelationCode);
        dest.writeString(customerName);
        dest.writeString(raceCode);
        dest.writeString(hukouCode);
        dest.writeString(idCardTypeCode);
        dest.writeString(idCardNumber);
        dest.writeString(sex);
        dest.writeString(birthDateStr);
        // writeValue stores a type tag before the value, for example an Integer tag then 35, or
        // only a null tag when ageYear is null; the constructor's readValue depends on that tag.
        dest.writeValue(ageYear);
        dest.writeValue(ageMonth);
        dest.writeString(ifNeverExpired);
        dest.writeString(idCardExpiryDateStr);
        dest.writeString(maritalStatusCode);
        dest.writeString(educationCode);
        dest.writeString(houseOwnerCode);
        dest.writeString(homePropertyTypeCode);
        dest.writeString(occupationCode);
        dest.writeString(employmentTypeCode);
        dest.writeString(driversLicense);
        dest.writeString(employerName);
        dest.writeString(businessTypeCode);
        dest.writeString(industryTypeCode);
        dest.writeString(industrySubtypeCode);
        dest.writeString(designationCode);
        dest.writeValue(workYear);
        dest.writeValue(workMonth);
        dest.writeValue(mthAftTaxIncomeAmt);
        dest.writeValue(mthOtherIncomeAmt);
        dest.writeValue(mthNonDebtExpAmt);
        dest.writeValue(mthHousingCostAmt);
        dest.writeValue(mthTtlDebtAmt);
        dest.writeString(mobileNumber);
        dest.writeString(officeStateCode);
        dest.writeString(officeCityCode);
        dest.writeString(officePostCode);
        dest.writeString(officeAddressName);
        dest.writeString(homeStateCode);
        dest.writeString(homeCityCode);
        dest.writeString(homePostCode);
        dest.writeString(homeAddressName);
        dest.writeString(homeResidenceTypeCode);
        dest.writeString(livingSince);
        dest.writeValue(homeLiveYear);
        dest.writeValue(homeLiveMonth);
        dest.writeString(areacodeOfficePhone);
        dest.writeString(officePhoneNumber);
        dest.writeString(areacodeHomePhone);
        dest.writeString(homePhoneNumber);
        dest.writeString(email);
        dest.writeString(defaultMailingAddress);
        // Written last and read last: the list is written as its size followed by each
        // ContactPerson through its own writeToParcel, and a null list is recorded so that
        // createTypedArrayList returns null.
        dest.writeTypedList(contacts);
    }

    /**
     * The platform looks up this static field by name when unmarshalling, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<AppPersonDTO> CREATOR = new Creator<AppPersonDTO>() {
        @Override
        public AppPersonDTO createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which does all the reading.
            return new AppPersonDTO(in);
        }

        @Override
        public AppPersonDTO[] newArray(int size) {
            // Returns an array of nulls of the requested size, used when an array of AppPersonDTO
            // is read from a Parcel.
            return new AppPersonDTO[size];
        }
    };

    /**
     * Collects values through chained setters and hands them to the private AppPersonDTO
     * constructor in build(). It can only be created through newBuilder, and it checks nothing, so
     * a DTO may be built with every field still null.
     */
    public static final class Builder {
        /**
         * Primitive, so a builder whose setAppId was never called yields appId 0 rather than null.
         */
        private int appId;
        private String roleCode;
        private String borrowerRelationCode;
        private String customerName;
        private String raceCode;
        private String hukouCode;
        private String idCardTypeCode;
        private String idCardNumber;
        private String sex;
        private String birthDateStr;
        private Integer ageYear;
        private Integer ageMonth;
        private String ifNeverExpired;
        private String idCardExpiryDateStr;
        private String maritalStatusCode;
        private String educationCode;
        private String houseOwnerCode;
        private String homePropertyTypeCode;
        private String occupationCode;
        private String employmentTypeCode;
        private String driversLicense;
        private String employerName;
        private String businessTypeCode;
        private String industryTypeCode;
        private String industrySubtypeCode;
        private String designationCode;
        private Integer workYear;
        private Integer workMonth;
        private Float mthAftTaxIncomeAmt;
        private Float mthOtherIncomeAmt;
        private Float mthNonDebtExpAmt;
        private Float mthHousingCostAmt;
        private Float mthTtlDebtAmt;
        private String mobileNumber;
        private String officeStateCode;
        private String officeCityCode;
        private String officePostCode;
        private String officeAddressName;
        private String homeStateCode;
        private String homeCityCode;
        private String homePostCode;
        private String homeAddressName;
        private String homeResidenceTypeCode;
        private String livingSince;
        private Integer homeLiveYear;
        private Integer homeLiveMonth;
        private String areacodeOfficePhone;
        private String officePhoneNumber;
        private String areacodeHomePhone;
        private String homePhoneNumber;
        private String email;
        private String defaultMailingAddress;
        /**
         * Null until the first addContact or addAllContacts, unless newBuilder(old) copied a list
         * in; the DTO built next takes this very list.
         */
        @Nullable
        private List<ContactPerson> contacts;

        /**
         * Private, so newBuilder is the only entry point.
         */
        private Builder() {
        }

        /**
         * Appends rather than replaces: after newBuilder(old) with two contacts, adding a list of
         * three leaves five, and duplicates are kept. Passing null makes ArrayList.addAll throw
         * NullPointerException.
         */
        public Builder addAllContacts(@NonNull List<ContactPerson> contacts) {
            // Creates the list lazily, so a builder that never receives contacts builds a DTO
            // whose contacts stay null rather than an empty list.
            if (this.contacts == null) {
                this.contacts = new ArrayList<>();
            }
            // The elements are copied into this builder's list, so later changes to the argument
            // list do not reach it.
            this.contacts.addAll(contacts);
            return this;
        }

        /**
         * Appends one contact to the end; the same object added twice appears twice, and contacts
         * can only grow through this builder.
         */
        public Builder addContact(@NonNull ContactPerson contactPerson) {
            if (contacts == null) {
                contacts = new ArrayList<>();
            }
            this.contacts.add(contactPerson);
            return this;
        }

        /**
         * Each setter overwrites the previous value, so the last call wins, and returns this so
         * that calls can be chained before build().
         */
        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setRoleCode(String roleCode) {
            this.roleCode = roleCode;
            return this;
        }

        public Builder setBorrowerRelationCode(String borrowerRelationCode) {
            this.borrowerRelationCode = borrowerRelationCode;
            return this;
        }

        public Builder setCustomerName(String customerName) {
            this.customerName = customerName;
            return this;
        }

        public Builder setRaceCode(String raceCode) {
            this.raceCode = raceCode;
            return this;
        }

        public Builder setHukouCode(String hukouCode) {
            this.hukouCode = hukouCode;
            return this;
        }

        public Builder setIdCardTypeCode(String idCardTypeCode) {
            this.idCardTypeCode = idCardTypeCode;
            return this;
        }

        public Builder setIdCardNumber(String idCardNumber) {
            this.idCardNumber = idCardNumber;
            return this;
        }

        public Builder setSex(String sex) {
            this.sex = sex;
            return this;
        }

        public Builder setBirthDateStr(String birthDateStr) {
            this.birthDateStr = birthDateStr;
            return this;
        }

        /**
         * Accepts null, which clears an age copied in by newBuilder(old); the same holds for every
         * boxed and String setter.
         */
        public Builder setAgeYear(Integer ageYear) {
            this.ageYear = ageYear;
            return this;
        }

        public Builder setAgeMonth(Integer ageMonth) {
            this.ageMonth = ageMonth;
            return this;
        }

        public Builder setIfNeverExpired(String ifNeverExpired) {
            this.ifNeverExpired = ifNeverExpired;
            return this;
        }

        public Builder setIdCardExpiryDateStr(String idCardExpiryDateStr) {
            this.idCardExpiryDateStr = idCardExpiryDateStr;
            return this;
        }

        public Builder setMaritalStatusCode(String maritalStatusCode) {
            this.maritalStatusCode = maritalStatusCode;
            return this;
        }

        public Builder setEducationCode(String educationCode) {
            this.educationCode = educationCode;
            return this;
        }

        public Builder setHouseOwnerCode(String houseOwnerCode) {
            this.houseOwnerCode = houseOwnerCode;
            return this;
        }

        public Builder setHomePropertyTypeCode(String homePropertyTypeCode) {
            this.homePropertyTypeCode = homePropertyTypeCode;
            return this;
        }

        public Builder setOccupationCode(String occupationCode) {
            this.occupationCode = occupationCode;
            return this;
        }

        public Builder setEmploymentTypeCode(String employmentTypeCode) {
            this.employmentTypeCode = employmentTypeCode;
            return this;
        }

        public Builder setDriversLicense(String driversLicense) {
            this.driversLicense = driversLicense;
            return this;
        }

        public Builder setEmployerName(String employerName) {
            this.employerName = employerName;
            return this;
        }

        public Builder setBusinessTypeCode(String businessTypeCode) {
            this.businessTypeCode = businessTypeCode;
            return this;
        }

        public Builder setIndustryTypeCode(String industryTypeCode) {
            this.industryTypeCode = industryTypeCode;
            return this;
        }

        public Builder setIndustrySubtypeCode(String industrySubtypeCode) {
            this.industrySubtypeCode = industrySubtypeCode;
            return this;
        }

        public Builder setDesignationCode(String designationCode) {
            this.designationCode = designationCode;
            return this;
        }

        public Builder setWorkYear(Integer workYear) {
            this.workYear = workYear;
            return this;
        }

        public Builder setWorkMonth(Integer workMonth) {
            this.workMonth = workMonth;
            return this;
        }

        /**
         * Takes a boxed Float, so passing null leaves the amount unknown instead of 0.
         */
        public Builder setMthAftTaxIncomeAmt(Float mthAftTaxIncomeAmt) {
            this.mthAftTaxIncomeAmt = mthAftTaxIncomeAmt;
            return this;
        }

        public Builder setMthOtherIncomeAmt(Float mthOtherIncomeAmt) {
            this.mthOtherIncomeAmt = mthOtherIncomeAmt;
            return this;
        }

        public Builder setMthNonDebtExpAmt(Float mthNonDebtExpAmt) {
            this.mthNonDebtExpAmt = mthNonDebtExpAmt;
            return this;
        }

        public Builder setMthHousingCostAmt(Float mthHousingCostAmt) {
            this.mthHousingCostAmt = mthHousingCostAmt;
            return this;
        }

        public Builder setMthTtlDebtAmt(Float mthTtlDebtAmt) {
            this.mthTtlDebtAmt = mthTtlDebtAmt;
            return this;
        }

        public Builder setMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
            return this;
        }

        public Builder setOfficeStateCode(String officeStateCode) {
            this.officeStateCode = officeStateCode;
            return this;
        }

        public Builder setOfficeCityCode(String officeCityCode) {
            this.officeCityCode = officeCityCode;
            return this;
        }

        public Builder setOfficePostCode(String officePostCode) {
            this.officePostCode = officePostCode;
            return this;
        }

        public Builder setOfficeAddressName(String officeAddressName) {
            this.officeAddressName = officeAddressName;
            return this;
        }

        public Builder setHomeStateCode(String homeStateCode) {
            this.homeStateCode = homeStateCode;
            return this;
        }

        public Builder setHomeCityCode(String homeCityCode) {
            this.homeCityCode = homeCityCode;
            return this;
        }

        public Builder setHomePostCode(String homePostCode) {
            this.homePostCode = homePostCode;
            return this;
        }

        public Builder setHomeAddressName(String homeAddressName) {
            this.homeAddressName = homeAddressName;
            return this;
        }

        public Builder setHomeResidenceTypeCode(String homeResidenceTypeCode) {
            this.homeResidenceTypeCode = homeResidenceTypeCode;
            return this;
        }

        public Builder setLivingSince(String livingSince) {
            this.livingSince = livingSince;
            return this;
        }

        public Builder setHomeLiveYear(Integer homeLiveYear) {
            this.homeLiveYear = homeLiveYear;
            return this;
        }

        public Builder setHomeLiveMonth(Integer homeLiveMonth) {
            this.homeLiveMonth = homeLiveMonth;
            return this;
        }

        public Builder setAreacodeOfficePhone(String areacodeOfficePhone) {
            this.areacodeOfficePhone = areacodeOfficePhone;
            return this;
        }

        public Builder setOfficePhoneNumber(String officePhoneNumber) {
            this.officePhoneNumber = officePhoneNumber;
            return this;
        }

        public Builder setAreacodeHomePhone(String areacodeHomePhone) {
            this.areacodeHomePhone = areacodeHomePhone;
            return this;
        }

        public Builder setHomePhoneNumber(String homePhoneNumber) {
            this.homePhoneNumber = homePhoneNumber;
            return this;
        }

        public Builder setEmail(String email) {
            this.email = email;
            return this;
        }

        /**
         * Like every other setter, stores the value exactly as given, with no trimming or checks.
         */
        public Builder setDefaultMailingAddress(String defaultMailingAddress) {
            this.defaultMailingAddress = defaultMailingAddress;
            return this;
        }

        /**
         * Can be called more than once: each call makes a new DTO from the current values, but all
         * of them share this builder's contacts list.
         */
        public AppPersonDTO build() {
            return new AppPersonDTO(this);
        }

    }
}
