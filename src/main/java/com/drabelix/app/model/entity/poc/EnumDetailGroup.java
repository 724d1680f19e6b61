package com.drabelix.app.model.entity.poc;

import com.drabelix.app.util.CollectionUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A group of {@link EnumDetail} values sharing one enumeration type, such as:
 * <ul>
 * <li>{@link #ENUM_TYPE_MARITAL}</li>
 * <li>{@link #ENUM_TYPE_IDENTITY}</li>
 * <li>{@link #ENUM_HOUSE_TYPE}</li>
 * <li>{@link #ENUM_TYPE_POSITION}</li>
 * <li>{@link #ENUM_TYPE_EDUCATION}</li>
 * </ul>
 *
 */

public class EnumDetailGroup {

    /**
     * Stays -1 when create gets a null or empty list, and enumDetails is then left null.
     */
    public int enumTypeId = -1;
    public String enumTypeName;
    public List<EnumDetail> enumDetails;

    /**
     * The enumeration application type: marital status
     */
    public static final int ENUM_TYPE_MARITAL = 3;


    /**
     * The enumeration application type: Education
     */
    public static final int ENUM_TYPE_EDUCATION = 5;

    public static final int ENUM_TYPE_IDENTITY = 16;

    /**
     * The enumeration application type: Position
     */
    public static final int ENUM_TYPE_POSITION = 4;
    /**
     * The enumeration application type: Customer house type
     */
    public static final int ENUM_HOUSE_TYPE = 14;

    /**
     * Takes the group ID and name from the first detail without checking the rest. The list is
     * stored by reference, so sortList reorders the caller's own list.
     */
    public static EnumDetailGroup create(List<EnumDetail> enumDetails) {
        EnumDetailGroup enumDetailGroup = new EnumDetailGroup();
        if (CollectionUtils.isNotEmpty(enumDetails)) {
            EnumDetail firstEnum = enumDetails.get(0);
            enumDetailGroup.enumTypeId = firstEnum.enumTypeId;
            enumDetailGroup.enumTypeName = firstEnum.enumTypeName;
            enumDetailGroup.enumDetails = enumDetails;
        }
        enumDetailGroup.sortList();
        return enumDetailGroup;
    }

    /**
     * Sorts identity, marital and education details by their code.
     */
    private void sortList() {
        if (enumDetails != null && enumDetails.size() > 0) {
            if (enumTypeId == ENUM_TYPE_IDENTITY || enumTypeId == ENUM_TYPE_MARITAL
                    || enumTypeId == ENUM_TYPE_EDUCATION) {
                // This is plain string order, so codes sort numerically only while they share the
                // zero-padded width, e.g. "00009" before "00010". Every enumCode must be non-null
                // here.
                Collections.sort(enumDetails, new Comparator<EnumDetail>() {
                    @Override
                    public int compare(EnumDetail o1, EnumDetail o2) {
                        return o1.enumCode.compareTo(o2.enumCode);
                    }
                });
            }
        }
    }

    @Override
    public String toString() {
        return "EnumDetailGroup{" +
                "enumTypeId=" + enumTypeId +
                ", enumTypeName='" + enumTypeName + '\'' +
                ", enumDetails='" + enumDetails + '\'' +
                '}';
    }
}
