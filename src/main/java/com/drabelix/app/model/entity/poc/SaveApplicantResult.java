package com.drabelix.app.model.entity.poc;

import com.drabelix.app.model.entity.base.BaseCodeResult;

/**
 * 保存申请人信息返回数据: code and result from the base, plus the application number.
 */
public class SaveApplicantResult extends BaseCodeResult {

    /**
     * 申请编号
     */
    public String appNumber;

    @Override
    public String toString() {
        return "SaveApplicantResult{" +
                "code=" + code +
                ", result='" + result + '\'' +
                ", appNumber='" + appNumber + '\'' +
                '}';
    }
}
