/*
 * Wraps one User record in a response field named sysUserInfoDTO, which toString prints inside the
 * class label.
 */
package com.drabelix.app.model.dto;

import com.drabelix.app.model.entity.user.User;

/**
 * Describe: 系统用户信息（Data Transfer Object）.
 */
public class SysUserInfoDTO {

  public User sysUserInfoDTO;

  @Override
  public String toString() {
    return "SysUserInfoDTO{"
        + "sysUserInfoDTO=" + sysUserInfoDTO
        + '}';
  }
}
