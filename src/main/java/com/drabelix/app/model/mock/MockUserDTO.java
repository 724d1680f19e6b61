/*
 * Supplies a user profile, nested under the key sysUserInfoDTO, as a SysUserInfoDTO by passing the
 * text in mockJson and the target class to a_2's a method.
 */
package com.drabelix.app.model.mock;

import c.b.a.a_2;

import com.drabelix.app.model.dto.SysUserInfoDTO;

public class MockUserDTO {
    /**
     * idCardNumber and mobilePhone are bare JSON numbers that both exceed the Java int maximum of
     * 2147483647 while fitting in a long. Code values such as roleCode and assetMakeCode stay
     * strings, so their leading zeros survive.
     */
    private String mockJson = "{\"sysUserInfoDTO\": {\n" +
            "    \"assetMakeCode\": \"00003\",\n" +
            "    \"finConsultId\": 2763991,\n" +
            "    \"finConsultNameChs\": \"测试\",\n" +
            "    \"idCardNumber\": 110101199001011234,\n" +
            "    \"loginName\": \"fc_demo001\",\n" +
            "    \"mobilePhone\": 13000000000,\n" +
            "    \"preference\": \"02\",\n" +
            "    \"roleCode\": \"00124\",\n" +
            "    \"roleName\": \"Financial Consultant\",\n" +
            "    \"status\": 1,\n" +
            "    \"userId\": 145202,\n" +
            "    \"userType\": 1\n" +
            "}}";
    public SysUserInfoDTO legal() {
        return new a_2().a(mockJson, SysUserInfoDTO.class);
    }

    // Untyped access for generic callers.
    public Object legalObject() {
        return legal();
    }

    public void validate(SysUserInfoDTO res) {

    }

    public void validate(Object o) {
        validate((SysUserInfoDTO) o);
    }
}
