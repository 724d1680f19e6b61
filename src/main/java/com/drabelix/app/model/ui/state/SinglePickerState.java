/*
 * Picker state made of an option list and a starting position, created only through its Builder.
 * newBuilder(copy) seeds a builder from an existing state, so a caller can change one field and
 * build a new instance.
 */
package com.drabelix.app.model.ui.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SinglePickerState {
    private final int initialPosition;
    private final List<String> options;

    private SinglePickerState(Builder builder) {
        initialPosition = builder.initialPosition;
        options = builder.options;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The builder takes the original's list reference, so the new state shares that list unless
     * setOptions replaces it.
     */
    public static Builder newBuilder(SinglePickerState copy) {
        Builder builder = new Builder();
        builder.initialPosition = copy.getInitialPosition();
        builder.options = copy.getOptions();
        return builder;
    }

    public int getInitialPosition() {
        return initialPosition;
    }

    public List<String> getOptions() {
        return options;
    }

    @Override
    public String toString() {
        return "SinglePickerState{" +
                "initialPosition=" + initialPosition +
                ", options=" + options +
                '}';
    }

    public static final class Builder {
        private int initialPosition;
        private List<String> options;

        private Builder() {
        }

        /**
         * A null list becomes an empty list, so getOptions does not return null; initialPosition
         * is not checked against the list size, so position 0 on an empty list passes.
         */
        public SinglePickerState build() {
            if (options == null) options = Collections.emptyList();
            return new SinglePickerState(this);
        }

        public Builder setInitialPosition(int initialPosition) {
            this.initialPosition = initialPosition;
            return this;
        }

        /**
         * Passing null keeps the previous list rather than clearing it. A non-null list is copied,
         * so later changes to the caller's list do not reach the built state.
         */
        public Builder setOptions(List<String> options) {
            if (options != null) {
                this.options = new ArrayList<>(options);
            }
            return this;
        }
    }
}
