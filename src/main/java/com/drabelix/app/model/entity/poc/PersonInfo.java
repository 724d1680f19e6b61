package com.drabelix.app.model.entity.poc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 客户个人信息对象<br>
 * 此对象包含用户在某一笔app的基本信息数据<br>
 */
public class PersonInfo implements Parcelable {

    /**
     * 年龄（月）
     */
    public Integer ageMonth;
    /**
     * 年龄（年）
     */
    public Integer ageYear;
    /**
     * application id
     */
    public int appId;
    /**
     * 住宅电话 - 国际区号
     */
    public String areacodeHomePhone;
    /**
     * 办公电话 - 国际区号
     */
    public String areacodeOfficePhone;
    /**
     * 出生日期
     */
    public Date birthDate;
    /**
     * The code of the relationship of the borrower(eg. the -1st borrower,2nd
     * ect.)
     */
    public String borrowerRelationCode;
    /**
     * The code of the business type
     */
    public String businessTypeCode;
    /**
     * 创建日期
     */
    public String createdDate;
    /**
     * 客户名称(中/英)<br>
     * customer_info_customer_nm{realnameInZhsBox,realnameInEngBox<br>
     * customer_firstname{firstNameBox<br>
     * 如果是英文，代表firstName<br>
     * 格式:<br/>
     * 如果仅有firstName -> (miss firstName)<br/>
     * 如果firstName和lastName只有一个 -> firstname-lastname/(miss lastName)<br/>
     * 如果firstName和lastName都有 -> firstname-lastname<br>
     */
    public String customerName;
    /**
     * 默认邮寄地址
     */
    public String defaultMailingAddress;
    /**
     * The code of the designation(Code type is DESIGNATION)
     */
    public String designationCode;
    /**
     * 驾照
     */
    public String driversLicense;
    /**
     * The code of the education(Code type is EDUCATION)
     */
    public String educationCode;
    /**
     * email
     */
    public String email;
    /**
     * 单位名称<br>
     * non_work_stater_countryofemployment{2;#I do not work<br>
     * commo_vehicle_anascobtouyrselforasascobt{#Employed by the dealer or
     * asicobt<br>
     * customer_info_employer_nm{employerNameBox}<br>
     */
    public String employerName;
    /**
     * The code of the employment type(Code type is EMPLOYMENT_TYPE)
     */
    public String employmentTypeCode;
    /**
     * customer_info_home_reg_address{homeAddressInfoBox<br>
     * customer_info_home_reg_add_line1{homeAddressEdText<br>
     * 家庭地址栏位1
     */
    public String homeAddressName;
    /**
     * The code of the home city(from table CITY_CODE with category_code=1)
     */
    public String homeCityCode;
    /**
     * The number of months that the client has lived at his home address
     */
    public Integer homeLiveMonth;
    /**
     * The number of years that the client has lived at his home address
     */
    public Integer homeLiveYear;
    /**
     * 住宅电话
     */
    public String homePhoneNumber;
    /**
     * The post code of the home address
     */
    public String homePostCode;
    /**
     * 居住房地产类型
     */
    public String homePropertyTypeCode;
    /**
     * The state code of the home address
     */
    public String homeStateCode;
    /**
     * 产权房主
     */
    public String houseOwnerCode;
    /**
     * 国籍<br>
     */
    public String hukouCode;
    /**
     * ID card expiry time
     */
    public Date idCardExpiryDate;
    /**
     * ID card number.
     */
    public String idCardNumber;
    /**
     * The code of the ID card type(Code type is IDCARD)
     */
    public String idCardTypeCode;
    /**
     * Tells if the ID card of the client never expires
     */
    public String ifNeverExpired;
    /**
     * The code of the industry subtype(Code type is INDUSTRY_SUBTYPE)
     */
    public String industrySubtypeCode;
    /**
     * The code of the industry type(Code type is INDUSTRY_TYPE)
     */
    public String industryTypeCode;
    /**
     * 更新日期
     */
    public String lastUpdatedDate;
    /**
     * 居住地时间<br>
     * 需求文档中的1的说法：
     * 1	Less than 1 year in local address<br>
     * 2	More than 1 year or more in local address<br>
     * 3	More than 5 year or more in local address
     */
    public String livingSince;
    /**
     * The code of the marital status(Code type is MARITAL_STATUS)
     */
    public String maritalStatusCode;
    /**
     * 手机
     */
    public String mobileNumber;
    /**
     * 月税后收入金额
     */
    public Float mthAftTaxIncomeAmt;
    /**
     * 月居住成本总额
     */
    public Float mthHousingCostAmt;
    /**
     * 月无债务支出总额
     */
    public Float mthNonDebtExpAmt;
    /**
     * 月其它收入金额
     */
    public Float mthOtherIncomeAmt;
    /**
     * 月债务收入金额
     */
    public Float mthTtlDebtAmt;
    /**
     * The code of the occupation(Code type is OCCUPATION)
     */
    public String occupationCode;
    /**
     * 办公地地址1
     */
    public String officeAddressName;
    /**
     * The code of the office city(from table CITY_CODE with category_code=1)
     */
    public String officeCityCode;
    /**
     * 办公电话
     */
    public String officePhoneNumber;
    /**
     * The post code of the office address
     */
    public String officePostCode;
    /**
     * The state code of the office address
     */
    public String officeStateCode;
    /**
     * The code of the race(Code type is RACE)
     */
    public String raceCode;
    /**
     * The code of the role
     */
    public String roleCode;
    /**
     * 性别
     */
    public String sex;
    /**
     * 在职时间（月）
     */
    public Integer workMonth;
    /**
     * 在职时间（年）
     */
    public Integer workYear;


    /**
     * The *Name fields below are not written to or read from the Parcel, and toString leaves them
     * out, so they are null after a Parcel round trip.
     */
    public String homeCityName;
    public String homeStateName;
    public String maritalStatusName;
    public String educationName;
    public String houseOwnerName;
    public String occupationName;
    public String raceName;
    public String hukouName;
    public String employmentTypeName;
    public String designationName;
    public String driversLicenseName;
    public String businessTypeName;
    public String industryTypeName;
    public String idCardTypeName;
    public String homePropertyTypeName;
    public String officeCityName;
    public String officeStateName;
    public String borrowerRelationName;
    public String industrySubtypeName;

    /*
     * 在使用序列化时，我们应该创建自己的CREATOR静态字段。该字段未来自实现了Parcelable的类，
     * 该字段还必须实现一个接口android.os.Parcelable.Creator
     */
    public static final Creator<PersonInfo> CREATOR = new Creator<PersonInfo>() {
        // Delegates to the Parcel constructor, which must read fields in exactly the order
        // writeToParcel wrote them.
        public PersonInfo createFromParcel(Parcel source) {
            return new PersonInfo(source);
        }

        // Required by Parcelable.Creator for array unmarshalling; all elements start as null.
        public PersonInfo[] newArray(int size) {
            return new PersonInfo[size];
        }
    };

    /**
     * Leaves every field null, except appId, which is 0.
     */
    public PersonInfo() {
    }

    @Override
    public String toString() {
        // Prints only the code fields, not the *Name fields. Null values print as the text null.
        return "PersonInfo{" +
                "ageMonth=" + ageMonth +
                ", ageYear=" + ageYear +
                ", appId=" + appId +
                ", areacodeHomePhone='" + areacodeHomePhone + '\'' +
                ", areacodeOfficePhone='" + areacodeOfficePhone + '\'' +
                ", birthDate=" + birthDate +
                ", borrowerRelationCode='" + borrowerRelationCode + '\'' +
                ", businessTypeCode='" + businessTypeCode + '\'' +
                ", createdDate='" + createdDate + '\'' +
                ", customerName='" + customerName + '\'' +
                ", defaultMailingAddress='" + defaultMailingAddress + '\'' +
                ", designationCode='" + designationCode + '\'' +
                ", driversLicense='" + driversLicense + '\'' +
                ", educationCode='" + educationCode + '\'' +
                ", email='" + email + '\'' +
                ", employerName='" + employerName + '\'' +
                ", employmentTypeCode='" + employmentTypeCode + '\'' +
                ", homeAddressName='" + homeAddressName + '\'' +
                ", homeCityCode='" + homeCityCode + '\'' +
                ", homeLiveMonth=" + homeLiveMonth +
                ", homeLiveYear=" + homeLiveYear +
                ", homePhoneNumber='" + homePhoneNumber + '\'' +
                ", homePostCode='" + homePostCode + '\'' +
                ", homePropertyTypeCode='" + homePropertyTypeCode + '\'' +
                ", homeStateCode='" + homeStateCode + '\'' +
                ", houseOwnerCode='" + houseOwnerCode + '\'' +
                ", hukouCode='" + hukouCode + '\'' +
                ", idCardExpiryDate='" + idCardExpiryDate + '\'' +
                ", idCardNumber='" + idCardNumber + '\'' +
                ", idCardTypeCode='" + idCardTypeCode + '\'' +
                ", ifNeverExpired='" + ifNeverExpired + '\'' +
                ", industrySubtypeCode='" + industrySubtypeCode + '\'' +
                ", industryTypeCode='" + industryTypeCode + '\'' +
                ", lastUpdatedDate='" + lastUpdatedDate + '\'' +
                ", livingSince='" + livingSince + '\'' +
                ", maritalStatusCode='" + maritalStatusCode + '\'' +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", mthAftTaxIncomeAmt=" + mthAftTaxIncomeAmt +
                ", mthHousingCostAmt=" + mthHousingCostAmt +
                ", mthNonDebtExpAmt=" + mthNonDebtExpAmt +
                ", mthOtherIncomeAmt=" + mthOtherIncomeAmt +
                ", mthTtlDebtAmt=" + mthTtlDebtAmt +
                ", occupationCode='" + occupationCode + '\'' +
                ", officeAddressName='" + officeAddressName + '\'' +
                ", officeCityCode='" + officeCityCode + '\'' +
                ", officePhoneNumber='" + officePhoneNumber + '\'' +
                ", officePostCode='" + officePostCode + '\'' +
                ", officeStateCode='" + officeStateCode + '\'' +
                ", raceCode='" + raceCode + '\'' +
                ", roleCode='" + roleCode + '\'' +
                ", sex='" + sex + '\'' +
                ", workMonth=" + workMonth +
                ", workYear=" + workYear +
                '}';
    }

    /*
     * 把该对象的数据写入外部提供的Parcel中，参数说明： dest: 对象被写入的Parcel
     * flags: 对象如何被写入的附加标志。可取值：PARCELABLE_WRITE_RETURN_VALUE 、0
     */
    public void writeToParcel(Parcel dest, int flags) {
        /**
         * 写入的时候需要对null进行一些处理，蛋痛的是null并没有类型，所以会出现i本来是Integer类型,获取
         * 的时候也需要同样为Integer，如 h = (Integer) in.readValue(Integer.class.getClassLoader());
         */
        dest.writeValue(ageMonth);
        // writeValue stores a type tag before the value, so a null Integer or Float survives the
        // round trip. The reader must use readValue, not readInt or readFloat, for these fields.
        dest.writeValue(ageYear);
        // appId is a primitive and can never be null, so a plain int is enough.
        dest.writeInt(appId);
        // writeString accepts null, and readString returns it as null.
        dest.writeString(areacodeHomePhone);
        dest.writeString(areacodeOfficePhone);
        // A Date is sent as epoch milliseconds. -1 marks a null Date, and the constructor turns -1
        // back into null.
        dest.writeLong(birthDate != null ? birthDate.getTime() : -1);
        dest.writeString(borrowerRelationCode);
        dest.writeString(businessTypeCode);
        dest.writeString(createdDate);
        dest.writeString(customerName);
        dest.writeString(defaultMailingAddress);
        dest.writeString(designationCode);
        dest.writeString(driversLicense);
        dest.writeString(educationCode);
        dest.writeString(email);
        dest.writeString(employerName);
        dest.writeString(employmentTypeCode);
        dest.writeString(homeAddressName);
        dest.writeString(homeCityCode);
        // Nullable Integer fields, so they use writeValue like ageMonth and ageYear.
        dest.writeValue(homeLiveMonth);
        dest.writeValue(homeLiveYear);
        dest.writeString(homePhoneNumber);
        dest.writeString(homePostCode);
        dest.writeString(homePropertyTypeCode);
        dest.writeString(homeStateCode);
        dest.writeString(houseOwnerCode);
        dest.writeString(hukouCode);
        // Same -1 convention for a null Date as birthDate.
        dest.writeLong(idCardExpiryDate != null ? idCardExpiryDate.getTime() : -1);
        dest.writeString(idCardNumber);
        dest.writeString(idCardTypeCode);
        dest.writeString(ifNeverExpired);
        dest.writeString(industrySubtypeCode);
        dest.writeString(industryTypeCode);
        dest.writeString(lastUpdatedDate);
        dest.writeString(livingSince);
        dest.writeString(maritalStatusCode);
        dest.writeString(mobileNumber);
        // Nullable Float amounts, written with a type tag so null is kept.
        dest.writeValue(mthAftTaxIncomeAmt);
        dest.writeValue(mthHousingCostAmt);
        dest.writeValue(mthNonDebtExpAmt);
        dest.writeValue(mthOtherIncomeAmt);
        dest.writeValue(mthTtlDebtAmt);
        dest.writeString(occupationCode);
        dest.writeString(officeAddressName);
        dest.writeString(officeCityCode);
        dest.writeString(officePhoneNumber);
        dest.writeString(officePostCode);
        dest.writeString(officeStateCode);
        dest.writeString(raceCode);
        dest.writeString(roleCode);
        dest.writeString(sex);
        dest.writeValue(workMonth);
        dest.writeValue(workYear);
    }

    /*
     * 构造器，完成数据的反序列化
     */
    protected PersonInfo(Parcel in) {
        // The no-arg constructor does nothing, so each field gets its value only from the reads
        // below.
        this();
        // 和序列化的顺序必须保持一致，对于Object对象，也需要调用设置类加载器的方法
        /**
         * 由于写入的时候对null进行了处理，所以读取的时候，要注意数字类型的数据为null时的情况
         */
        ageMonth = (Integer) in.readValue(Integer.class.getClassLoader());
        // Each read must match the type and position of its write. Reordering, adding or removing
        // a field on one side only shifts every later field.
        ageYear = (Integer) in.readValue(Integer.class.getClassLoader());
        // Pairs with writeInt(appId).
        appId = in.readInt();
        areacodeHomePhone = in.readString();
        areacodeOfficePhone = in.readString();
        // Read as a long and mapped back: -1 becomes null, any other value becomes new
        // Date(value).
        long _birthDate = in.readLong();
        this.birthDate = _birthDate == -1 ? null : new Date(_birthDate);
        this.borrowerRelationCode = in.readString();
        businessTypeCode = in.readString();
        createdDate = in.readString();
        customerName = in.readString();
        defaultMailingAddress = in.readString();
        designationCode = in.readString();
        driversLicense = in.readString();
        educationCode = in.readString();
        email = in.readString();
        employerName = in.readString();
        employmentTypeCode = in.readString();
        homeAddressName = in.readString();
        homeCityCode = in.readString();
        // readValue returns null when a null was written, so the cast to Integer is valid for null
        // too.
        homeLiveMonth = (Integer) in.readValue(Integer.class.getClassLoader());
        homeLiveYear = (Integer) in.readValue(Integer.class.getClassLoader());
        homePhoneNumber = in.readString();
        homePostCode = in.readString();
        homePropertyTypeCode = in.readString();
        homeStateCode = in.readString();
        houseOwnerCode = in.readString();
        hukouCode = in.readString();
        // Mirrors the -1 convention used for birthDate.
        long _idCardExpiryDate = in.readLong();
        this.idCardExpiryDate = (_idCardExpiryDate != -1 ? new Date(_idCardExpiryDate) : null);
        idCardNumber = in.readString();
        idCardTypeCode = in.readString();
        this.ifNeverExpired = in.readString();
        industrySubtypeCode = in.readString();
        industryTypeCode = in.readString();
        lastUpdatedDate = in.readString();
        livingSince = in.readString();
        maritalStatusCode = in.readString();
        mobileNumber = in.readString();
        // Float fields need the Float class loader to match their writeValue calls.
        mthAftTaxIncomeAmt = (Float) in.readValue(Float.class.getClassLoader());
        mthHousingCostAmt = (Float) in.readValue(Float.class.getClassLoader());
        mthNonDebtExpAmt = (Float) in.readValue(Float.class.getClassLoader());
        mthOtherIncomeAmt = (Float) in.readValue(Float.class.getClassLoader());
        mthTtlDebtAmt = (Float) in.readValue(Float.class.getClassLoader());
        occupationCode = in.readString();
        officeAddressName = in.readString();
        officeCityCode = in.readString();
        officePhoneNumber = in.readString();
        officePostCode = in.readString();
        officeStateCode = in.readString();
        raceCode = in.readString();
        roleCode = in.readString();
        sex = in.readString();
        workMonth = (Integer) in.readValue(Integer.class.getClassLoader());
        workYear = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are carried in the Parcel.
        return 0;
    }

}
