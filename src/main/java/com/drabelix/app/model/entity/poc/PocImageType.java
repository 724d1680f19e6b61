/*
 * Enumerates the three image kinds an upload can carry, each tied to an int code, and maps a code
 * back to its constant.
 */
package com.drabelix.app.model.entity.poc;

public enum PocImageType {
    FRONT(0), BACK(1), PBOC(2);// ID卡正面 ID卡背面 征信报告
    private String title;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    private int value;

    PocImageType(int value) {
        this.value = value;
    }

    /**
     * Codes 1 and 2 give BACK and PBOC; 0 and any unknown code fall back to FRONT.
     */
    public static PocImageType getType(int value) {
        return value == BACK.getValue() ? BACK : value == PBOC.getValue() ? PBOC :
                value == FRONT.getValue() ? FRONT : FRONT;
    }

    @Override
    public String toString() {
        return "PocImageType{" +
                "value=" + value +
                '}';
    }
}
