/*
 * Carries one pre-request record: its ids, customer, loan, vehicle and image data, a status code
 * and an update time, and derives the label shown for its status. getStatusStr combines the
 * record's preStatusCode with a status name supplied by the caller, comparing that name against
 * localized text fetched through ResourceUtils.
 */
package com.drabelix.app.model.entity.poc;

import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.util.StringHelper;

import java.util.Date;

public class PreRequestData {

    public int appId;
    /**
     * 客户个人信息对象
     */
    public CustomerInfo customerInfo;
    /**
     * 一堆关于图片的url
     */
    public PocImagesResult file;
    /**
     * 借款信息（申请金额等）
     */
    public LoanInfo loanInfo;
    /**
     * pre订单编码
     */
    public int reqId;

    /**
     * 征信号
     */
    public Long epbocId;

    /**
     * 车型
     */
    public VehicleInformation vehicleInformation;
    /**
     * 预订单状态code，01,02,03,04四种
     */
    public String preStatusCode;
    public String finConsultMobile;
    /**
     * 最后更新时间
     */
    public Date lastUpdatedTime;

    /**
     * 返回预约订单状态
     *
     * @param statusName 状态名称
     * @return 状态
     */
    public String getStatusStr(String statusName) {
        //如果状态码是01，直接返回未完成
        if (TextUtils.equals(preStatusCode, "01")) {
            // Code 01 wins over any status name passed in, so the undone label is returned even
            // when statusName is null.
            return ResourceUtils.getString2(R.string.fast_apply_undone, new Object[0]);
        }
        //如果是 未完成/完成 状态，根据提交状态码判断。
        else if (TextUtils.equals(statusName, ResourceUtils.getString2(R.string.fast_apply_undone, new Object[0])) ||
                TextUtils.equals(statusName, ResourceUtils.getString2(R.string.fast_apply_done, new Object[0]))) {

            //提交状态是 01、02、04 显示“未完成”
            if (TextUtils.equals(preStatusCode, "01") ||
                    TextUtils.equals(preStatusCode, "02") ||
                    TextUtils.equals(preStatusCode, "04")) {
                // Reached only when statusName equals the localized undone or done text; 01
                // already returned above, so in practice this branch covers 02 and 04.
                return ResourceUtils.getString2(R.string.fast_apply_undone, new Object[0]);
            }
            //提交状态是 03 显示“完成”
            else if (TextUtils.equals(preStatusCode, "03")) {
                return ResourceUtils.getString2(R.string.fast_apply_done, new Object[0]);
            }
            //其他返回空
            else {
                // A null or unlisted code, for example 05 with statusName set to the done text,
                // gives an empty string.
                return "";
            }
        }
        //其他状态
        else {
            // Any other name passes through: code 02 with statusName Approved returns Approved.
            return StringHelper.nullToEmpty(statusName);
        }
    }


    @Override
    public String toString() {
        return "PreRequestData{" +
                "appId=" + appId +
                ", customerInfo=" + customerInfo +
                ", file=" + file +
                ", loanInfo=" + loanInfo +
                ", reqId=" + reqId +
                ", epbocId=" + epbocId +
                ", vehicleInformation=" + vehicleInformation +
                ", preStatusCode='" + preStatusCode + '\'' +
                ", finConsultMobile='" + finConsultMobile + '\'' +
                ", lastUpdatedTime=" + lastUpdatedTime +
                '}';
    }
}
