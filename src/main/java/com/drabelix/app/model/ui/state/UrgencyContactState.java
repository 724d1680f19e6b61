/*
 * Holds one contact's name, phone and relationship, plus whether its view is expanded, and exposes
 * those fields by string tag. TAGS lists the three field tags, and both getStyle and
 * getContentByTag switch on them, so a caller can walk TAGS to get each field's value and style
 * number. Instances are immutable and built through the Builder. newBuilder(copy) copies all five
 * fields so a changed copy can be rebuilt.
 */
package com.drabelix.app.model.ui.state;

import android.text.TextUtils;

import com.drabelix.app.util.StringHelper;

public class UrgencyContactState {

    public static final String TAG_NAME = "urgency_contact_name";
    public static final String TAG_PHONE = "urgency_contact_phone";
    public static final String TAG_RELATIONSHIP = "urgency_relationship";
    public static final String TAG_FIRST = "urgency_contact_state_first";
    public static final String TAG_SECOND = "urgency_contact_state_second";
    /**
     * Only the three field tags are included. TAG_FIRST and TAG_SECOND are left out, and for them
     * getStyle returns -1 and getContentByTag returns an empty string.
     */
    public static final String[] TAGS = new String[]{
            TAG_NAME, TAG_PHONE, TAG_RELATIONSHIP
    };
    private final boolean isExpand;
    private final String name;
    private final String phone;
    private final String relationshipCode;
    private final String relationshipName;

    private UrgencyContactState(Builder builder) {
        isExpand = builder.isExpand;
        name = builder.name;
        phone = builder.phone;
        relationshipCode = builder.relationshipCode;
        relationshipName = builder.relationshipName;
    }

    /**
     * Name and phone both map to 2, relationship maps to 3, and any other tag, including null,
     * maps to -1, because none of the tag constants is null.
     */
    public static int getStyle(String tag){
        if (TextUtils.equals(tag,TAG_NAME)||TextUtils.equals(tag,TAG_PHONE)){
            return 2;
        } else if (TextUtils.equals(tag,TAG_RELATIONSHIP)){
            return 3;
        }
        return -1;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder newBuilder(UrgencyContactState copy) {
        Builder builder = new Builder();
        builder.isExpand = copy.isExpand();
        builder.name = copy.getName();
        builder.phone = copy.getPhone();
        builder.relationshipCode = copy.getRelationshipCode();
        builder.relationshipName = copy.getRelationshipName();
        return builder;
    }

    /**
     * The relationship tag returns the display name, not relationshipCode. Each known field passes
     * through StringHelper.nullToEmpty, and an unknown tag returns an empty string.
     */
    public String getContentByTag(String tag){
        if (TextUtils.equals(tag,TAG_NAME)) return StringHelper.nullToEmpty(name);
        if (TextUtils.equals(tag,TAG_PHONE)) return StringHelper.nullToEmpty(phone);
        if (TextUtils.equals(tag,TAG_RELATIONSHIP)) return StringHelper.nullToEmpty(relationshipName);
        return "";
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRelationshipCode() {
        return relationshipCode;
    }

    public String getRelationshipName() {
        return relationshipName;
    }

    public boolean isExpand() {
        return isExpand;
    }

    @Override
    public String toString() {
        return "UrgencyContactState{" +
                "isExpand=" + isExpand +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", relationshipCode='" + relationshipCode + '\'' +
                ", relationshipName='" + relationshipName + '\'' +
                '}';
    }

    public static final class Builder {
        /**
         * New contacts start expanded unless setExpand(false) is called; a builder from
         * newBuilder(copy) keeps the source's value instead.
         */
        private boolean isExpand = true;
        private String name;
        private String phone;
        private String relationshipCode;
        private String relationshipName;

        private Builder() {
        }

        /**
         * No field is validated, so any string left unset stays null in the built state.
         */
        public UrgencyContactState build() {
            return new UrgencyContactState(this);
        }

        public Builder setExpand(boolean expand) {
            isExpand = expand;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setRelationshipCode(String relationshipCode) {
            this.relationshipCode = relationshipCode;
            return this;
        }

        public Builder setRelationshipName(String relationshipName) {
            this.relationshipName = relationshipName;
            return this;
        }
    }
}
