/*
 * Immutable description and code pair, created only through its Builder, which refuses to build
 * while either value is null. equals and hashCode combine both strings, so two options match in
 * sets and maps only when description and code are both equal.
 */
package com.drabelix.app.model.ui.state;

import java.util.Objects;

public class OptionState {

    private final String des;

    private final String code;

    private OptionState(Builder builder) {
        des = builder.des;
        code = builder.code;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Copies both values into a fresh builder so one of them can be changed without touching the
     * source.
     */
    public static Builder newBuilder(OptionState source) {
        return new Builder()
                .setDes(source.getDes())
                .setCode(source.getCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OptionState)) {
            return false;
        }
        OptionState that = (OptionState) obj;

        // The Builder guarantees both fields are non-null, so these calls cannot throw for any
        // built instance.
        return getDes().equals(that.getDes()) &&
                getCode().equals(that.getCode());
    }

    /**
     * 代码
     */
    public String getCode() {
        return code;
    }

    /**
     * 描述
     */
    public String getDes() {
        return des;
    }

    @Override
    public int hashCode() {
        int result = getDes().hashCode();
        result = 31 * result + getCode().hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "OptionState{" +
                "des='" + des + '\'' +
                ", code='" + code + '\'' +
                '}';
    }

    public static final class Builder {

        private String des;
        private String code;

        private Builder() {
        }


        public OptionState build() {
            Objects.requireNonNull(des, "des cannot be null");
            Objects.requireNonNull(code, "code cannot be null");
            return new OptionState(this);
        }

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        public Builder setDes(String des) {
            this.des = des;
            return this;
        }

    }
}
