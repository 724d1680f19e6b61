/*
 * Turns an urgency contact from the form into a ContactPerson for the request, tagged with the
 * application id; the ID card type and number are always sent as null.
 */
package com.drabelix.app.model.ui.mapper;

import com.drabelix.app.model.entity.poc.ContactPerson;
import com.drabelix.app.model.ui.state.UrgencyContactState;

public class ContactPersonDataMapper {

    public ContactPerson transform(int appId, UrgencyContactState state) {
        return ContactPerson.newBuilder()
                .setAppId(appId)
                .setBorrowerRelationCode(state.getRelationshipCode())
                .setIdCardTypeCode(null)
                .setIdCardNumber(null)
                .setName(state.getName())
                .setMobileNumber(state.getPhone())
                .build();
    }
}
