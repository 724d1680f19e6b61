/*
 * Immutable value holding a change flag, a list of EpbocState, a message and a RequestState.
 * AutoValue generates the implementation, including equals, hashCode and toString.
 */
package com.drabelix.app.model.ui.state;

import com.google.auto.value.AutoValue;
import com.drabelix.app.http.RequestState;

import java.util.List;

@AutoValue
public abstract class FindAuthorizationState {
    /**
     * Instances come only from this builder; AutoValue's build() throws IllegalStateException if
     * any property was left unset, and its setters reject null for these non-nullable properties.
     */
    public static Builder builder() {
        return new AutoValue_FindAuthorizationState.Builder();
    }

    public abstract boolean isChange();

    public abstract List<EpbocState> epbocStateList();

    public abstract String message();

    public abstract RequestState status();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract Builder isChange(boolean isChange);

        public abstract Builder epbocStateList(List<EpbocState> list);

        public abstract Builder message(String message);

        public abstract Builder status(RequestState state);

        public abstract FindAuthorizationState build();
    }
}
