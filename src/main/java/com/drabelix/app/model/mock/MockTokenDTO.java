/*
 * Returns a constant token string; legal is the Object-typed member here, delegating to
 * legalString, which reverses the other mocks' pairing.
 */
package com.drabelix.app.model.mock;

public class MockTokenDTO {
    public Object legal() {
        return legalString();
    }

    public String legalString() {
        return "00000000-0000-0000-0000-000000000000";
    }

    public void validate(Object o) {
        validate((String) o);
    }

    public void validate(String res) {

    }
}
