/*
 * Immutable parameters for an identity credential check: name, identity number and mobile number.
 * Instances come either from the Builder, whose build refuses a null in any of the three fields,
 * or from a Parcel through CREATOR. The parcel write and the Parcel constructor must keep the same
 * field order: name, then identity, then mobile.
 */
package com.drabelix.app.model.entity.bestsign;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Description: 身份证认证 - 参数
 */
public class CredentialVerifyParam implements Parcelable {

  /** 姓名 */
  private final String name;
  /** 证件号码 */
  private final String identity;
  /** 手机号 */
  private final String mobile;

  /**
   * Sets the fields directly without going through build, so the null checks do not apply and a
   * null written to the parcel comes back as null.
   */
  protected CredentialVerifyParam(final Parcel p) {
    this.name = p.readString();
    this.identity = p.readString();
    this.mobile = p.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel p, final int flags) {
    p.writeString(this.name);
    p.writeString(this.identity);
    p.writeString(this.mobile);
  }

  private CredentialVerifyParam(final Builder b) {
    this.name = b.name;
    this.identity = b.identity;
    this.mobile = b.mobile;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Starts a builder prefilled from an existing instance, so one field can be changed and a new
   * instance built while the original stays unchanged.
   */
  public static Builder newBuilder(final CredentialVerifyParam param) {
    final Builder builder = new Builder();
    builder.name = param.getName();
    builder.identity = param.getIdentity();
    builder.mobile = param.getMobile();
    return builder;
  }

  public String getIdentity() {
    return this.identity;
  }

  public String getMobile() {
    return this.mobile;
  }

  public String getName() {
    return this.name;
  }

  @Override
  public String toString() {
    return "CredentialVerifyParam{"
        + "name='" + name + '\''
        + ", identity='" + identity + '\''
        + ", mobile='" + mobile + '\''
        + '}';
  }

  public static final Creator<CredentialVerifyParam> CREATOR = new Creator<CredentialVerifyParam>() {
    @Override
    public CredentialVerifyParam createFromParcel(final Parcel p) {
      return new CredentialVerifyParam(p);
    }

    @Override
    public CredentialVerifyParam[] newArray(final int size) {
      return new CredentialVerifyParam[size];
    }
  };

  public static final class Builder {

    /** 姓名 */
    private String name;
    /** 证件号码 */
    private String identity;
    /** 手机号 */
    private String mobile;

    private Builder() {
    }

    /**
     * Checks name, identity and mobile in that order and throws NullPointerException naming the
     * first null one; an empty string passes.
     */
    public CredentialVerifyParam build() {
      Objects.requireNonNull(this.name, "name cannot be null");
      Objects.requireNonNull(this.identity, "identity cannot be null");
      Objects.requireNonNull(this.mobile, "mobile cannot be null");
      return new CredentialVerifyParam(this);
    }

    public Builder setIdentity(final String identity) {
      this.identity = identity;
      return this;
    }

    public Builder setMobile(final String mobile) {
      this.mobile = mobile;
      return this;
    }

    public Builder setName(String name) {
      this.name = name;
      return this;
    }
  }
}
