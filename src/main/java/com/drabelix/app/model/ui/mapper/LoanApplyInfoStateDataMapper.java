/*
 * Copies the applicant name and the manufacturer, brand and model ids and names from the asset
 * info into the loan application state, along with the application number.
 */
package com.drabelix.app.model.ui.mapper;

import com.drabelix.app.model.ui.state.ApplicantState;
import com.drabelix.app.model.ui.state.FinAssetInfoState;
import com.drabelix.app.model.ui.state.LoanApplyInfoState;
import com.drabelix.app.util.StringHelper;

public class LoanApplyInfoStateDataMapper {

    public LoanApplyInfoState transform(String brNum,
                                        ApplicantState applicantState,
                                        FinAssetInfoState finAssetInfoState) {
        // Every copied string goes through nullToEmpty, and the asset ids are stored through the
        // code setters, so a null brand id reaches the state as an empty code. brNum is passed
        // through unchanged.
        return LoanApplyInfoState.newBuilder()
                .setBrNum(brNum)
                .setApplicantName(StringHelper.nullToEmpty(applicantState.getApplicantBaseInfoState().getName()))
                .setBrandCode(StringHelper.nullToEmpty(finAssetInfoState.getFinAssetAssetInfoState().getBrandId()))
                .setBrandName(StringHelper.nullToEmpty(finAssetInfoState.getFinAssetAssetInfoState().getBrandName()))
                .setManufacturerCode(StringHelper.nullToEmpty(finAssetInfoState.getFinAssetAssetInfoState().getManufacturerId()))
                .setManufacturerName(StringHelper.nullToEmpty(finAssetInfoState.getFinAssetAssetInfoState().getManufacturerName()))
                .setModelCode(StringHelper.nullToEmpty(finAssetInfoState.getFinAssetAssetInfoState().getModelId()))
                .setModelName(StringHelper.nullToEmpty(finAssetInfoState.getFinAssetAssetInfoState().getModelName()))
                .build();
    }
}
