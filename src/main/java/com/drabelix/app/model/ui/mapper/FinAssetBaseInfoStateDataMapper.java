/*
 * Maps the basic-info section of AppFinInfoData to the base-info UI state, copying the dealer,
 * sub-dealer, salesman and financial consultant contact fields.
 */
package com.drabelix.app.model.ui.mapper;

import com.drabelix.app.model.entity.poc.AppFinBasicInfo;
import com.drabelix.app.model.entity.poc.AppFinInfoData;
import com.drabelix.app.model.ui.state.FinAssetBaseInfoState;
import com.drabelix.app.util.StringHelper;

public class FinAssetBaseInfoStateDataMapper {

    public FinAssetBaseInfoState transform(AppFinInfoData data) {
        // These fallbacks apply when basicInfo is null: every id is -1 and every text field is
        // empty, giving a state with no dealer or seller chosen.
        int dlrId = -1;
        int subDlrId = -1;
        int sellerId = -1;
        String dlrName = "";
        String finConsultMobile = "";
        String sellerName = "";
        String subDlrName = "";

        if (data.basicInfo != null) {
            AppFinBasicInfo basicInfo = data.basicInfo;
            dlrId = basicInfo.dlrId;
            dlrName = StringHelper.nullToEmpty(basicInfo.dlrName);
            finConsultMobile = StringHelper.nullToEmpty(basicInfo.finConsultMobile);
            sellerId = basicInfo.salesmanId;
            sellerName = StringHelper.nullToEmpty(basicInfo.salesmanName);
            subDlrId = basicInfo.subDlrId;
            subDlrName = StringHelper.nullToEmpty(basicInfo.subDlrName);
        }

        // The section is built expanded whether or not any basic info was present, and the
        // salesman fields feed the seller id and name.
        return FinAssetBaseInfoState.newBuilder()
                .setIsExpand(true)
                .setDlrId(dlrId)
                .setDlrName(dlrName)
                .setSubDlrId(subDlrId)
                .setSubDlrName(subDlrName)
                .setSellerId(sellerId)
                .setSellerName(sellerName)
                .setFinConsultMobile(finConsultMobile)
                .build();
    }
}
