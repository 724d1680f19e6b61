/*
 * Turns lists of domain items (cities, provinces, industry and sub-industry types, dealer people,
 * sub-dealers, enum details) and two fixed choices (gender and a yes/no flag) into
 * SinglePickerState values. Each value holds the display labels in order and the index to show as
 * initially selected. The list-based methods walk their input once, adding a label per item and
 * recording the index of the item whose code or id matches the current selection. The methods
 * share no state and can be called in any order. For an empty list, the person, sub-dealer and
 * enum methods give position -1, while the city, province and industry methods give position 0; in
 * both cases there are no options.
 */
package com.drabelix.app.model.ui.mapper;

import android.text.TextUtils;

import com.drabelix.app.model.entity.poc.City;
import com.drabelix.app.model.entity.poc.DlrPersonInfo;
import com.drabelix.app.model.entity.poc.EnumDetail;
import com.drabelix.app.model.entity.poc.IndustryType;
import com.drabelix.app.model.entity.poc.Province;
import com.drabelix.app.model.entity.poc.Sex;
import com.drabelix.app.model.entity.poc.SubDealerInfo;
import com.drabelix.app.model.entity.poc.SubIndustryType;
import com.drabelix.app.model.ui.state.SinglePickerState;
import com.drabelix.app.util.StringHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Has no fields, so one instance can serve any number of callers.
 */
public class SinglePickerStateDataMapper {

    /**
     * Labels are the cityName values in list order, each passed through StringHelper.nullToEmpty.
     * If several cities share selectedCode, the last one wins because the loop keeps scanning. If
     * none match, the position stays 0. TextUtils.equals treats two nulls as equal, so a null
     * selectedCode selects a city whose cityCode is also null.
     */
    public SinglePickerState transformCites(String selectedCode, List<City> cities) {
        List<String> options = new ArrayList<>();
        int positionSelected = 0;
        int index = 0;
        for (City city : cities) {
            if (TextUtils.equals(selectedCode, city.cityCode)) {
                positionSelected = index;
            }
            options.add(StringHelper.nullToEmpty(city.cityName));
            index++;
        }

        return SinglePickerState.newBuilder()
                .setInitialPosition(positionSelected)
                .setOptions(options)
                .build();
    }

    /**
     * The id comparison only runs when currentLongTermIdentityPersonId is 0 or more, so -1 means
     * no selection and leaves position 0, even if a person has id -1. Example: ids 7, 12 and 30
     * with current id 12 give options in that order and position 1.
     */
    public SinglePickerState transformDlrPersonInfo(int currentLongTermIdentityPersonId,
                                                    List<DlrPersonInfo> dlrPersonInfos) {
        SinglePickerState state;
        if (dlrPersonInfos.isEmpty()) {
            state = SinglePickerState.newBuilder()
                    .setInitialPosition(-1)
                    .setOptions(Collections.emptyList())
                    .build();
        } else {
            List<String> options = new ArrayList<>(dlrPersonInfos.size());
            int selectedPosition = 0;
            int index = 0;
            for (DlrPersonInfo info : dlrPersonInfos) {
                options.add(StringHelper.nullToEmpty(info.personNameChs));
                if (currentLongTermIdentityPersonId > -1 &&
                        info.personId == currentLongTermIdentityPersonId) {
                    selectedPosition = index;
                }
                index++;
            }

            state = SinglePickerState.newBuilder()
                    .setInitialPosition(selectedPosition)
                    .setOptions(options)
                    .build();
        }

        return state;
    }

    /**
     * An empty or null currentEnumTypeId skips matching, so position 0 is chosen even if some
     * enumCode is also empty. Otherwise the last entry whose enumCode equals it sets the position,
     * and no match falls back to 0.
     */
    public SinglePickerState transformEnumTypeIds(String currentEnumTypeId,
                                                  List<EnumDetail> enumDetails) {
        SinglePickerState result;
        if (enumDetails == null || enumDetails.isEmpty()) {
            result = SinglePickerState.newBuilder()
                    .setInitialPosition(-1)
                    .setOptions(Collections.emptyList())
                    .build();
        } else {
            List<String> options = new ArrayList<>(enumDetails.size());
            int initialPosition = 0;
            int index = 0;
            for (EnumDetail enumDetail : enumDetails) {
                options.add(StringHelper.nullToEmpty(enumDetail.enumName));
                if (!TextUtils.isEmpty(currentEnumTypeId) &&
                        TextUtils.equals(currentEnumTypeId, enumDetail.enumCode)) {
                    initialPosition = index;
                }
                index++;
            }

            result = SinglePickerState.newBuilder()
                    .setInitialPosition(initialPosition)
                    .setOptions(options)
                    .build();
        }

        return result;
    }

    /**
     * Options are the name of every Sex constant in declaration order. The capacity of 2 is only a
     * starting size, and the list grows if there are more constants. An empty or null selectCode
     * picks index 0, and a code that matches nothing also ends at 0.
     */
    public SinglePickerState transformGender(String selectCode) {
        SinglePickerState result;
        List<String> options = new ArrayList<>(2);
        for (Sex sex : Sex.values()) {
            options.add(sex.name);
        }
        if (TextUtils.isEmpty(selectCode)) {
            result = SinglePickerState.newBuilder()
                    .setInitialPosition(0)
                    .setOptions(options)
                    .build();
        } else {
            int initial = 0;
            int index = 0;
            // Iterates Sex.values() in the same order used to build the options, so the matched
            // index points at the right label.
            for (Sex sex : Sex.values()) {
                if (TextUtils.equals(selectCode, sex.code)) {
                    initial = index;
                }
                index++;
            }
            result = SinglePickerState.newBuilder()
                    .setInitialPosition(initial)
                    .setOptions(options)
                    .build();
        }
        return result;
    }

    /**
     * Follows the same rules as transformCites over industryTypeCode and industryTypeName: the
     * last match wins, and no match or an empty list gives position 0.
     */
    public SinglePickerState transformIndustryTypes(String selectedCode,
                                                    List<IndustryType> industryTypes) {
        List<String> options = new ArrayList<>();
        int positionSelected = 0;
        int index = 0;
        for (IndustryType industryType : industryTypes) {
            if (TextUtils.equals(selectedCode, industryType.industryTypeCode)) {
                positionSelected = index;
            }
            options.add(StringHelper.nullToEmpty(industryType.industryTypeName));
            index++;
        }

        return SinglePickerState.newBuilder()
                .setInitialPosition(positionSelected)
                .setOptions(options)
                .build();
    }

    /**
     * Fixed two-item picker with "否" at index 0 and "是" at index 1. Null and false both select 0,
     * and only true selects 1. The null branch runs before the Boolean is unboxed, because
     * unboxing a null would throw a NullPointerException.
     */
    public SinglePickerState transformLongTermIdentity(Boolean isLongTermIdentity) {
        SinglePickerState result;
        List<String> options = new ArrayList<>(2);
        options.add("否");
        options.add("是");
        int initial = 0;

        if (isLongTermIdentity == null) {
            result = SinglePickerState.newBuilder()
                    .setInitialPosition(0)
                    .setOptions(options)
                    .build();
        } else {
            if (isLongTermIdentity) {
                initial = 1;
            }
            result = SinglePickerState.newBuilder()
                    .setInitialPosition(initial)
                    .setOptions(options)
                    .build();
        }

        return result;
    }

    /**
     * Reads the code and name through Province getters instead of fields; matching and fallback
     * behave as in transformCites.
     */
    public SinglePickerState transformProvinces(String selectedCode, List<Province> provinces) {
        List<String> options = new ArrayList<>();
        int positionSelected = 0;
        int index = 0;
        for (Province province : provinces) {
            if (TextUtils.equals(selectedCode, province.getStateCode())) {
                positionSelected = index;
            }
            options.add(StringHelper.nullToEmpty(province.getStateName()));
            index++;
        }

        return SinglePickerState.newBuilder()
                .setInitialPosition(positionSelected)
                .setOptions(options)
                .build();
    }

    /**
     * Mirrors transformDlrPersonInfo using subDlrId and subDlrNameChs. An empty list gives -1 with
     * no options, a negative current id never matches, and the last matching id wins.
     */
    public SinglePickerState transformSubDealerInfo(int currentSubDlrInfoId,
                                                    List<SubDealerInfo> subDealerInfos) {
        SinglePickerState stateShow;
        if (subDealerInfos.isEmpty()) {
            stateShow = SinglePickerState.newBuilder()
                    .setInitialPosition(-1)
                    .setOptions(Collections.emptyList())
                    .build();
        } else {
            List<String> options = new ArrayList<>(subDealerInfos.size());
            int positionSelected = 0;
            int index = 0;
            for (SubDealerInfo subDealerInfo : subDealerInfos) {
                options.add(StringHelper.nullToEmpty(subDealerInfo.subDlrNameChs));
                if (currentSubDlrInfoId > -1 && subDealerInfo.subDlrId == currentSubDlrInfoId) {
                    positionSelected = index;
                }
                index++;
            }

            stateShow = SinglePickerState.newBuilder()
                    .setInitialPosition(positionSelected)
                    .setOptions(options)
                    .build();
        }

        return stateShow;
    }

    /**
     * Applies the rules of transformIndustryTypes to subIndustryTypeCode and subIndustryTypeName.
     */
    public SinglePickerState transformSubIndustryTypes(String selectedCode,
                                                       List<SubIndustryType> subIndustryTypes) {
        List<String> options = new ArrayList<>();
        int positionSelected = 0;
        int index = 0;
        for (SubIndustryType subIndustryType : subIndustryTypes) {
            if (TextUtils.equals(selectedCode, subIndustryType.subIndustryTypeCode)) {
                positionSelected = index;
            }
            options.add(StringHelper.nullToEmpty(subIndustryType.subIndustryTypeName));
            index++;
        }

        return SinglePickerState.newBuilder()
                .setInitialPosition(positionSelected)
                .setOptions(options)
                .build();
    }

}
