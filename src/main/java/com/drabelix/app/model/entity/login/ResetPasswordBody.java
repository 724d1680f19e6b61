/*
 * Wraps a ResetPasswordDTO in a Serializable body object whose toString embeds the DTO's own
 * toString output.
 */
package com.drabelix.app.model.entity.login;

import com.drabelix.app.model.dto.ResetPasswordDTO;

import java.io.Serializable;

public class ResetPasswordBody implements Serializable {

    /**
     * Public and unchecked; the constructor accepts null.
     */
    public ResetPasswordDTO resetPasswordDTO;

    public ResetPasswordBody(ResetPasswordDTO resetPasswordDTO) {
        this.resetPasswordDTO = resetPasswordDTO;
    }

    @Override
    public String toString() {
        return "ResetPasswordBody{" +
                "resetPasswordDTO=" + resetPasswordDTO +
                '}';
    }
}
