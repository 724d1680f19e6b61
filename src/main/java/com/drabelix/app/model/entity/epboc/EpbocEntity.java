/*
 * Mutable record of one epboc entry that Moshi fills from JSON using the snake_case keys named in
 * its @Json annotations. It also implements Parcelable, so it can be written to and restored from
 * a Parcel. writeToParcel and the Parcel constructor must handle the same sixteen fields in the
 * same order with matching calls, because a Parcel is read back by position. Adding a field means
 * adding it at the same place in both. The getters and setters expose the fields unchanged.
 */
package com.drabelix.app.model.entity.epboc;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class EpbocEntity implements Parcelable {

    /**
     * 人行征信ID
     */
    @Json(name = "epboc_id")
    private Long epbocId;

    /**
     * 用户姓名
     */
    @Json(name = "full_name")
    private String fullName;

    /**
     * 身份证号
     */
    @Json(name = "idcard_number")
    private String idcardNumber;

    /**
     * 身份证有效期
     */
    @Json(name = "id_card_expired_date")
    private String expiredDate;

    /**
     * 状态
     */
    @Json(name = "status")
    private int status;

    /**
     * 手机号
     */
    @Json(name = "mobile_number")
    private String mobileNumber;

    /**
     * 银行卡号
     */
    @Json(name = "bank_card_number")
    private String bankCardNumber;

    /**
     * 当前处于流程的第几个阶段
     */
    @Json(name = "stage_id")
    private int stageId;

    /**
     * 短信签约是否完成
     */
    @Json(name = "sms_sign_done")
    private int smsSignDone;

    /**
     * 最后更新日期
     */
    @Json(name = "last_updated_date")
    private String lastUpdatedDate;

    /**
     * 征信有效期
     */
    @Json(name = "expired_date")
    private String epbocExpiredDate;

    /**
     * 距离征信过期的剩余天数
     */
    @Json(name = "expired_remain_days")
    private Integer epbocExpiredRemain;

    /**
     * 身份证图片链接（正面）
     */
    @Json(name = "idcard_front_url")
    private String idCardFrontUrl;

    /**
     * 身份证图片链接（反面）
     */
    @Json(name = "idcard_back_url")
    private String idCardBackUrl;

    /**
     * 身份证是否长期有效
     */
    @Json(name = "id_card_never_expired")
    private Integer idCardNeverExpired;

    /**
     * 人脸识别已经尝试的次数
     */
    @Json(name = "face_recg_retry_count")
    private Integer faceRecgRetryCount;

    /**
     * Leaves every field at its default: null for the object fields and 0 for status, stageId and
     * smsSignDone.
     */
    public EpbocEntity() {

    }

    /**
     * Restores fields in exactly the order writeToParcel wrote them; reading out of order would
     * silently put one field's data into another.
     */
    protected EpbocEntity(Parcel in) {
        // readValue pairs with writeValue, which records a type tag before the value, so a null
        // epbocId comes back as null rather than 0. The cast holds because writeValue stored a
        // Long.
        epbocId = (Long)in.readValue(Long.class.getClassLoader());
        fullName = in.readString();
        idcardNumber = in.readString();
        expiredDate = in.readString();
        // status, stageId and smsSignDone are primitive ints, so plain readInt and writeInt
        // suffice and they can never be null.
        status = in.readInt();
        mobileNumber = in.readString();
        bankCardNumber = in.readString();
        stageId = in.readInt();
        smsSignDone = in.readInt();
        lastUpdatedDate = in.readString();
        epbocExpiredDate = in.readString();
        epbocExpiredRemain = (Integer)in.readValue(Integer.class.getClassLoader());
        idCardFrontUrl = in.readString();
        idCardBackUrl = in.readString();
        idCardNeverExpired = (Integer)in.readValue(Integer.class.getClassLoader());
        faceRecgRetryCount = (Integer)in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Used by the Parcelable machinery to rebuild instances; newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Creator<EpbocEntity> CREATOR = new Creator<EpbocEntity>() {
        @Override
        public EpbocEntity createFromParcel(Parcel in) {
            return new EpbocEntity(in);
        }

        @Override
        public EpbocEntity[] newArray(int size) {
            return new EpbocEntity[size];
        }
    };

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public String getEpbocExpiredDate() {
        return epbocExpiredDate;
    }

    /**
     * May return null when no value was set; unboxing it into an int would throw
     * NullPointerException.
     */
    public Integer getEpbocExpiredRemain() {
        return epbocExpiredRemain;
    }

    public Long getEpbocId() {
        return epbocId;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public Integer getFaceRecgRetryCount() {
        return faceRecgRetryCount;
    }

    public String getFullName() {
        return fullName;
    }

    public String getIdCardBackUrl() {
        return idCardBackUrl;
    }

    public String getIdCardFrontUrl() {
        return idCardFrontUrl;
    }

    /**
     * Integer rather than int, so it can be null when unset; callers must check before unboxing.
     */
    public Integer getIdCardNeverExpired() {
        return idCardNeverExpired;
    }

    public String getIdcardNumber() {
        return idcardNumber;
    }

    public String getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public int getSmsSignDone() {
        return smsSignDone;
    }

    public int getStageId() {
        return stageId;
    }

    public int getStatus() {
        return status;
    }

    public void setBankCardNumber(String bankCardNumber) {
        this.bankCardNumber = bankCardNumber;
    }

    public void setEpbocExpiredDate(String epbocExpiredDate) {
        this.epbocExpiredDate = epbocExpiredDate;
    }

    public void setEpbocExpiredRemain(Integer epbocExpiredRemain) {
        this.epbocExpiredRemain = epbocExpiredRemain;
    }

    public void setEpbocId(Long epbocId) {
        this.epbocId = epbocId;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setFaceRecgRetryCount(Integer faceRecgRetryCount) {
        this.faceRecgRetryCount = faceRecgRetryCount;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setIdCardBackUrl(String idCardBackUrl) {
        this.idCardBackUrl = idCardBackUrl;
    }

    public void setIdCardFrontUrl(String idCardFrontUrl) {
        this.idCardFrontUrl = idCardFrontUrl;
    }

    public void setIdCardNeverExpired(Integer idCardNeverExpired) {
        this.idCardNeverExpired = idCardNeverExpired;
    }

    public void setIdcardNumber(String idcardNumber) {
        this.idcardNumber = idcardNumber;
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setSmsSignDone(int smsSignDone) {
        this.smsSignDone = smsSignDone;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Quotes the String fields but not the numeric ones, so a null string shows as 'null' inside
     * quotes.
     */
    @Override
    public String toString() {
        return "EpbocEntity{"
            + "epbocId=" + epbocId
            + ", fullName='" + fullName + '\''
            + ", idcardNumber='" + idcardNumber + '\''
            + ", expiredDate='" + expiredDate + '\''
            + ", status=" + status
            + ", mobileNumber='" + mobileNumber + '\''
            + ", bankCardNumber='" + bankCardNumber + '\''
            + ", stageId=" + stageId
            + ", smsSignDone=" + smsSignDone
            + ", lastUpdatedDate='" + lastUpdatedDate + '\''
            + ", epbocExpiredDate='" + epbocExpiredDate + '\''
            + ", epbocExpiredRemain=" + epbocExpiredRemain
            + ", idCardFrontUrl='" + idCardFrontUrl + '\''
            + ", idCardBackUrl='" + idCardBackUrl + '\''
            + ", idCardNeverExpired=" + idCardNeverExpired
            + ", faceRecgRetryCount=" + faceRecgRetryCount
            + '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the sixteen fields in the order the Parcel constructor reads them; flags is not
     * consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed Long and Integer fields so that null survives the round
        // trip, while writeString handles null Strings itself.
        dest.writeValue(epbocId);
        dest.writeString(fullName);
        dest.writeString(idcardNumber);
        dest.writeString(expiredDate);
        dest.writeInt(status);
        dest.writeString(mobileNumber);
        dest.writeString(bankCardNumber);
        dest.writeInt(stageId);
        dest.writeInt(smsSignDone);
        dest.writeString(lastUpdatedDate);
        dest.writeString(epbocExpiredDate);
        dest.writeValue(epbocExpiredRemain);
        dest.writeString(idCardFrontUrl);
        dest.writeString(idCardBackUrl);
        dest.writeValue(idCardNeverExpired);
        dest.writeValue(faceRecgRetryCount);
    }
}
