/*
 * Builds a FlagResult directly, with no JSON step, by setting its public flag field to the string
 * "0".
 */
package com.drabelix.app.model.mock;

import com.drabelix.app.model.entity.poc.FlagResult;

public class MockFlagResult {

    public FlagResult legal() {
        FlagResult flagResult = new FlagResult();
        flagResult.flag = "0";
        return flagResult;
    }

    public void validate(FlagResult flagResult) {

    }
}
