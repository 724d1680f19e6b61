/*
 * Supplies the value true, autoboxed to a Boolean by legal and exposed as Object by legalObject
 * for callers that handle results untyped.
 */
package com.drabelix.app.model.mock;

public class MockTrue {
    public Boolean legal() {
        return true;
    }

    // Untyped access for generic callers.
    public Object legalObject() {
        return legal();
    }

    public void validate(Boolean res) {

    }

    public void validate(Object o) {
        validate((Boolean) o);
    }
}
