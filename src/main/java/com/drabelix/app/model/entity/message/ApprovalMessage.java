/*
 * Holds one approval message from the server. The condition fields for the approval-result page
 * and the reason fields for the rejection page sit side by side. getFromType tells the two cases
 * apart from the fromData marker. getFormattedDate renders lastUpdateDate as text, and getIsRead
 * turns the numeric isRead flag into a boolean.
 */
package com.drabelix.app.model.entity.message;

import com.squareup.moshi.Json;
import com.drabelix.app.util.StringHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 审批消息 （放款）
 */
public class ApprovalMessage {
    public String appStatusName;
    public String applicationNumber;

    /**
     * 1. 审批结果页 审批附条件消息解析
     */
    public String conditionComment;
    public String conditionIdentificationCode;
    public String conditionDescription;

    public String customerName;

    /**
     * 区分是审批结果页，还是审批结果拒绝 页
     */
    public String fromData;

    /**
     * The JSON key is spelled lastUpdteDate, and Moshi maps it onto this correctly spelled field.
     */
    @Json(name = "lastUpdteDate")
    public Date lastUpdateDate;
    public String recvTime;
    public Long reqId;
    public Long isRead;
    public Long appId;

    /**
     * 2. 审批结果页 审批拒绝消息解析
     */
    public String reasonComments;
    public String reasonDecisionReasonCode;
    public String reasonDescription;
    public String reasonStatusCode;

    /**
     * 获取消息来源类型，是从条件还是拒绝
     *
     * @return 条件或拒绝
     */
    public FromType getFromType() {
        // Only the exact markers from_condition and from_reason select a source type; any other
        // value gives OTHER.
        if (StringHelper.equalsNonNull(fromData, "from_condition")) {
            return FromType.FROM_CONDITION;
        } else if (StringHelper.equalsNonNull(fromData, "from_reason")) {
            return FromType.FROM_REASON;
        } else {
            return FromType.OTHER;
        }
    }

    /**
     * 获取格式化后的日期
     *
     * @return 结果
     */
    public String getFormattedDate() {
        // The pattern yyy prints the full year, because SimpleDateFormat pads years but does not
        // truncate them for any count other than two. The output therefore reads year-month-day
        // with a four-digit year, and a null date yields an empty string.
        return lastUpdateDate != null ?
                new SimpleDateFormat("yyy-MM-dd", Locale.getDefault()).format(lastUpdateDate) : "";
    }

    public boolean getIsRead() {
        // Only the value 1 counts as read; a null isRead throws NullPointerException when it is
        // unboxed for the comparison.
        return isRead == 1;
    }

    @Override
    public String toString() {
        return "ApprovalMessage{" +
                "appStatusName='" + appStatusName + '\'' +
                ", applicationNumber='" + applicationNumber + '\'' +
                ", conditionComment='" + conditionComment + '\'' +
                ", conditionIdentificationCode='" + conditionIdentificationCode + '\'' +
                ", conditionDescription='" + conditionDescription + '\'' +
                ", customerName='" + customerName + '\'' +
                ", fromData='" + fromData + '\'' +
                ", lastUpdateDate=" + lastUpdateDate +
                ", recvTime='" + recvTime + '\'' +
                ", reqId=" + reqId +
                ", isRead=" + isRead +
                ", appId=" + appId +
                ", reasonComments='" + reasonComments + '\'' +
                ", reasonDecisionReasonCode=" + reasonDecisionReasonCode +
                ", reasonDescription='" + reasonDescription + '\'' +
                ", reasonStatusCode=" + reasonStatusCode +
                '}';
    }

    public enum FromType {
        FROM_CONDITION, FROM_REASON, OTHER
    }

}
