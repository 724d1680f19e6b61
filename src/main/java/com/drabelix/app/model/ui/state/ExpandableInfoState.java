/*
 * Form section state that adds a public, mutable expanded flag to the FormState list held by
 * FormInfoState; the Type enum names four kinds of section.
 */
package com.drabelix.app.model.ui.state;

import java.util.List;

public class ExpandableInfoState extends FormInfoState {

    public boolean isExpanded;

    public ExpandableInfoState(List<FormState> data, boolean isExpanded) {
        super(data);
        this.isExpanded = isExpanded;
    }

    public enum Type {
        UPLOAD,
        CLIENT,
        CAR,
        LOAN
    }
}
