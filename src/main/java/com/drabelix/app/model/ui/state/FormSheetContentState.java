/*
 * Holds one sheet row of six display strings, set once in the constructor and read straight from
 * the public final fields.
 */
package com.drabelix.app.model.ui.state;

/**
 * One row of a repayment-plan or interest-detail sheet: six already formatted cells, left to
 * right. Unused cells are empty strings.
 */
public class FormSheetContentState {

    public final String rowContent1;
    public final String rowContent2;
    public final String rowContent3;
    public final String rowContent4;
    public final String rowContent5;
    public final String rowContent6;

    /**
     * Arguments are stored as passed with no check, so a null cell stays null.
     */
    public FormSheetContentState(String rowContent1, String rowContent2, String rowContent3,
                                 String rowContent4, String rowContent5, String rowContent6) {
        this.rowContent1 = rowContent1;
        this.rowContent2 = rowContent2;
        this.rowContent3 = rowContent3;
        this.rowContent4 = rowContent4;
        this.rowContent5 = rowContent5;
        this.rowContent6 = rowContent6;
    }

    @Override
    public String toString() {
        // Quotes each cell, so an empty cell prints as '' and a null one as 'null'.
        return "FormSheetContentState{" +
                "rowContent1='" + rowContent1 + '\'' +
                ", rowContent2='" + rowContent2 + '\'' +
                ", rowContent3='" + rowContent3 + '\'' +
                ", rowContent4='" + rowContent4 + '\'' +
                ", rowContent5='" + rowContent5 + '\'' +
                ", rowContent6='" + rowContent6 + '\'' +
                '}';
    }
}
