package com.drabelix.app.model.ui.state;

import java.util.List;

/**
 * An expandable sheet (repayment plan or interest detail) with its rows. contentStates may be
 * null while nothing has been loaded.
 */
public class FormSheetState {

    public final SheetType type;
    public final boolean isExpanded;
    public final List<FormSheetContentState> contentStates;

    public FormSheetState(SheetType type, boolean isExpanded, List<FormSheetContentState> contentStates) {
        this.type = type;
        this.isExpanded = isExpanded;
        this.contentStates = contentStates;
    }

    @Override
    public String toString() {
        return "FormSheetState{" +
                "type=" + type +
                ", isExpanded=" + isExpanded +
                ", contentStates=" + contentStates +
                '}';
    }

    public enum SheetType {
        /** 还款计划 */
        REPAYMENT_PLAN,
        /** 贴息明细 */
        INTEREST_DETAIL
    }
}
