/*
 * Builds a StatusResult in code rather than from JSON text, setting only its public status field
 * to the string "1"; each legal call returns a new instance.
 */
package com.drabelix.app.model.mock;

import com.drabelix.app.model.entity.base.StatusResult;

public class MockSuccessStatus {
    public StatusResult legal() {
        StatusResult statusResult = new StatusResult();
        statusResult.status = "1";
        return statusResult;
    }

    // Untyped access for generic callers.
    public Object legalObject() {
        return legal();
    }

    public void validate(StatusResult res) {

    }

    public void validate(Object o) {
        validate((StatusResult) o);
    }
}
