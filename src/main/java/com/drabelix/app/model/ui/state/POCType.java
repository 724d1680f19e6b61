/*
 * Four kinds of POC form; PocState maps each one to a display string.
 */
package com.drabelix.app.model.ui.state;

/**
 * 用来定义POC的类型。
 */
public enum POCType {
    SAVED,
    NEW,
    SUBMITTED,
    EPBOC
}
