/*
 * Builds the save or submit request body. It maps each applicant's current LiveData state to an
 * AppPersonDTO, in list order, and wraps the list with the application id, request id and an
 * operation type. Save and submit differ only in that operation type string.
 */
package com.drabelix.app.model.ui.mapper;

import com.drabelix.app.model.dto.AppPersonDTO;
import com.drabelix.app.model.dto.AppPersonInfoDTO;
import com.drabelix.app.model.entity.poc.AppPersonInfo;
import com.drabelix.app.model.ui.live.ApplicantStateLiveData;
import com.drabelix.app.model.ui.state.ApplicantScreenState;

import java.util.ArrayList;
import java.util.List;

public class AppPersonInfoDTODataMapper {

    private final AppPersonDTODataMapper mAppPersonDTODataMapper = new AppPersonDTODataMapper();

    /**
     * Returns null when the screen holds no applicants, so callers must check the result before
     * sending. Otherwise the list holds one DTO per applicant, so a borrower and one co-applicant
     * yield two. Each state is read with getState at call time, which gives a snapshot of what is
     * currently shown.
     */
    private AppPersonInfoDTO createParam(int appId,
                                         long reqId,
                                         String operationType,
                                         ApplicantScreenState state) {
        AppPersonInfoDTO result = null;
        if (!state.getApplicantStates().isEmpty()) {
            final List<AppPersonDTO> appPersonDTOList = new ArrayList<>(state
                    .getApplicantStates().size());
            for (ApplicantStateLiveData applicantStateLiveData : state.getApplicantStates()) {
                final AppPersonDTO appPersonDTO = mAppPersonDTODataMapper.transform(
                        appId,
                        applicantStateLiveData.getState()
                );
                appPersonDTOList.add(appPersonDTO);
            }
            result = AppPersonInfoDTO.newBuilder()
                    .setAppPersonInfo(AppPersonInfo.newBuilder()
                            .setAppId(appId)
                            .setReqId(reqId)
                            .setOperationType(operationType)
                            .addAllAppPersonDtoList(appPersonDTOList)
                            .build())
                    .build();
        }
        return result;
    }

    /**
     * Builds the save request, which carries operation type "1".
     */
    public AppPersonInfoDTO createSaveParam(int appId, long reqId, ApplicantScreenState state) {
        return createParam(
                appId,
                reqId,
                "1",
                state
        );
    }

    /**
     * Builds the submit request, which carries operation type "2".
     */
    public AppPersonInfoDTO createSubmitParam(int appId, long reqId, ApplicantScreenState state) {
        return createParam(
                appId,
                reqId,
                "2",
                state
        );
    }
}
