/*
 * Turns financing application records into list-item states, formatting percentages, amounts and
 * terms as text with a placeholder for missing values. The list overload picks a status code for
 * each record and asks isFormShow whether the record belongs in the list. Only the records that
 * pass are converted by the single-record overload. transformByPreReqData applies the same
 * formatting to a PreRequestData, using a fixed date pattern and hard-coded placeholder text.
 */
package com.drabelix.app.model.ui.mapper;

import android.text.TextUtils;

import com.drabelix.app.R;
import com.drabelix.app.diff.ResourceUtils;
import com.drabelix.app.model.entity.poc.Form;
import com.drabelix.app.model.entity.poc.PreRequestData;
import com.drabelix.app.model.ui.state.FormItemState;
import com.drabelix.app.util.StringHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FormItemDataMapper {

    /**
     * This pattern produces dateStr in transformByPreReqData and is applied in the device's
     * default locale.
     */
    private static final SimpleDateFormat FORMATTER = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());

    /**
     * Decides visibility by product, then button flag, then status code. For product 1, flag 3
     * shows two statuses to partner customers and seven statuses to others. Flag 2 shows only
     * statuses outside those seven, and flag 1 or any other flag shows nothing. For product 2,
     * only flag 3 shows anything, and only for six statuses (the seven without "07"). Any other
     * product returns false. Example: product 1 with flag 2 and status "42" gives false, while
     * flag 3 with no partner gives true.
     */
    public boolean isFormShow(int buttonFlag, int product, boolean isParnterCustom, String statusCode) {
        if (product == 1) {
            switch (buttonFlag) {
                case 3:
                    if (isParnterCustom) {
                        if (StringHelper.equalsNonNull(statusCode, "未完成")
                                || StringHelper.equalsNonNull(statusCode, "快审-未完成")) {
                            return true;
                        }
                    } else {
                        if (StringHelper.equalsNonNull(statusCode, "未完成")
                                || StringHelper.equalsNonNull(statusCode, "已完成")
                                || StringHelper.equalsNonNull(statusCode, "快审-未完成")
                                || StringHelper.equalsNonNull(statusCode, "快审-已完成")
                                || StringHelper.equalsNonNull(statusCode, "42")
                                || StringHelper.equalsNonNull(statusCode, "43")
                                || StringHelper.equalsNonNull(statusCode, "07")) {
                            return true;
                        }
                    }
                    break;
                case 2:
                    // 状态不属于以下任何一种时才显示
                    if (!StringHelper.equalsNonNull(statusCode, "未完成")
                            && !StringHelper.equalsNonNull(statusCode, "已完成")
                            && !StringHelper.equalsNonNull(statusCode, "快审-未完成")
                            && !StringHelper.equalsNonNull(statusCode, "快审-已完成")
                            && !StringHelper.equalsNonNull(statusCode, "42")
                            && !StringHelper.equalsNonNull(statusCode, "43")
                            && !StringHelper.equalsNonNull(statusCode, "07")) {
                        return true;
                    }
                    break;
                // Flag 1 never shows a form, because the break falls through to the final return
                // false.
                case 1:
                    break;
                default:
                    return false;
            }
        } else if (product == 2) {
            if (buttonFlag == 3) {
                if (StringHelper.equalsNonNull(statusCode, "未完成") ||
                        StringHelper.equalsNonNull(statusCode, "快审-未完成")
                        || StringHelper.equalsNonNull(statusCode, "已完成")
                        || StringHelper.equalsNonNull(statusCode, "快审-已完成")
                        || StringHelper.equalsNonNull(statusCode, "42")
                        || StringHelper.equalsNonNull(statusCode, "43")) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    public FormItemState transform(com.drabelix.app.model.entity.poc.Form source) {

        // A missing last-update date falls back to the current time.
        Date date = (source.preLastUpdateDate != null) ? source.preLastUpdateDate : new Date();
        String clientName = StringHelper.nullToEmpty(source.customerName);
        String finProductName = source.finProductName;

        if (TextUtils.isEmpty(finProductName)) {
            finProductName = ResourceUtils.getString(R.string.empty_data);
        }

        String downPaymentPct;
        String term;
        String loanAmt;

        // Non-empty text must parse as a float, or Float.valueOf throws NumberFormatException.
        // Example: "30" becomes "30.00%" in a locale with a dot decimal separator; the comma flag
        // adds grouping and %% prints the percent sign.
        if (TextUtils.isEmpty(source.downPaymentPct)) {
            downPaymentPct = ResourceUtils.getString(R.string.empty_data);
        } else {
            Float value = Float.valueOf(source.downPaymentPct);
            downPaymentPct = String.format(Locale.getDefault(), "%,.2f%%", value);
        }

        if (TextUtils.isEmpty(source.finTerm)) {
            term = ResourceUtils.getString(R.string.empty_data);
        } else {
            // The term text is joined to the month unit from resources without parsing, so "36" is
            // followed directly by that unit.
            term = source.finTerm + ResourceUtils.getString(R.string.month);
        }

        if (TextUtils.isEmpty(source.finAmt)) {
            loanAmt = ResourceUtils.getString(R.string.empty_data);
        } else {
            // The same parse rule applies as for the percentage; "123456.7" becomes "123,456.70"
            // in a locale with comma grouping and a dot decimal separator.
            Float value = Float.valueOf(source.finAmt);
            loanAmt = String.format(Locale.getDefault(), "%,.2f", value);
        }

        String statusCode;

        // The displayed status is text. For records with this preStatusCode, the pre-request
        // status name is shown; otherwise a non-empty appStatusCode wins, and preStatusName is the
        // fallback.
        if (StringHelper.equalsNonNull(source.preStatusCode, "未完成")) {
            statusCode = source.preStatusName;
        } else {
            if (source.appStatusCode != null && !TextUtils.isEmpty(source.appStatusCode)) {
                statusCode = StringHelper.nullToEmpty(source.appStatusCode);
            } else {
                statusCode = source.preStatusName;
            }
        }

        return FormItemState.newBuilder()
                .setReqId(source.reqId)
                .setClientName(clientName)
                .setDate(date)
                .setDateStr(StringHelper.nullToEmpty(source.lastUpdateDateFormat))
                .setStatusCode(statusCode)
                .setDownPaymentPct(downPaymentPct)
                .setLoanAmt(loanAmt)
                .setFinProductName(finProductName)
                .setTerm(term)
                .build();
    }

    public List<FormItemState> transform(List<Form> source, int buttonFlag, int product, boolean isParnterCustom) {

        //如果数据源为空直接返回空列表
        if (source == null || source.isEmpty()) {
            // The empty result from Collections.emptyList cannot be modified, unlike the ArrayList
            // returned otherwise.
            return Collections.emptyList();
        }
        List<FormItemState> list = new ArrayList<>(source.size());

        for (com.drabelix.app.model.entity.poc.Form sourceItem : source) {
            String statusCode;

            // The status used for filtering comes from codes, not names. It is preStatusCode when
            // that matches this value, else appStatusCode if non-null, else preStatusCode. Unlike
            // the single-record transform, an empty appStatusCode is kept here.
            if (StringHelper.equalsNonNull(sourceItem.preStatusCode, "未完成")) {
                statusCode = sourceItem.preStatusCode;
            } else {
                statusCode = (sourceItem.appStatusCode != null) ? sourceItem.appStatusCode : sourceItem.preStatusCode;
            }
            // Records that fail the check are dropped, so the result can be shorter than the
            // input, or empty.
            boolean isShowForm = isFormShow(buttonFlag, product, isParnterCustom, statusCode);
            if(isShowForm) {
                list.add(transform(sourceItem));
            }
        }
        return list;
    }

    public FormItemState transformByPreReqData(PreRequestData source, String preStatusName) {
        long reqId = source.reqId;
        // When lastUpdatedTime is null this falls back to the current time, and dateStr is then
        // formatted from the same date, so the two always agree.
        Date date = (source.lastUpdatedTime != null) ? source.lastUpdatedTime : new Date();
        String dateStr = FORMATTER.format(date);
        String statusCode = source.getStatusStr(preStatusName);
        String clientName = "";
        if (source.customerInfo != null) {
            clientName = StringHelper.nullToEmpty(source.customerInfo.customerName);
        }
        String downPaymentPct;
        String loanAmt;
        String finProductName;
        String term;
        // Each loan field is checked on its own. A present loanInfo can still give placeholders
        // for a null percentage, amount or term, or for an empty product name. Without loanInfo,
        // all four are placeholders.
        if (source.loanInfo != null) {
            downPaymentPct = (source.loanInfo.downPaymentPct != null) ? String.format(Locale.getDefault(), "%,.2f%%", source.loanInfo.downPaymentPct) : "暂无数据";
            loanAmt = (source.loanInfo.loanPaymentAmt != null) ? String.format(Locale.getDefault(), "%,.2f", source.loanInfo.loanPaymentAmt) : "暂无数据";
            finProductName = (!TextUtils.isEmpty(source.loanInfo.finProductName)) ? source.loanInfo.finProductName : "暂无数据";
            term = (source.loanInfo.finTerm != null) ? String.format(Locale.getDefault(), "%s个月", source.loanInfo.finTerm) : "暂无数据";
        } else {
            downPaymentPct = "暂无数据";
            loanAmt = "暂无数据";
            finProductName = "暂无数据";
            term = "暂无数据";
        }
        return FormItemState.newBuilder()
                .setReqId(reqId)
                .setClientName(clientName)
                .setDate(date)
                .setDateStr(dateStr)
                .setStatusCode(statusCode)
                .setDownPaymentPct(downPaymentPct)
                .setLoanAmt(loanAmt)
                .setFinProductName(finProductName)
                .setTerm(term)
                .build();
    }
}
