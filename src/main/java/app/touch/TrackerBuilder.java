/*
 * Fluent builder for a tracking event. Each setter returns a TrackerBuilder so calls can be
 * chained, and the map setters accept null. setTarget, send and reset return nothing, so each of
 * them ends a chain.
 */
package app.touch;

import android.view.View;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TrackerBuilder {

    @NotNull
    TrackerBuilder setPageId(@NotNull String value);

    @NotNull
    TrackerBuilder setEventId(@NotNull String value);

    @NotNull
    TrackerBuilder setParams(@Nullable Map<String, String> values);

    @NotNull
    TrackerBuilder setSource(@NotNull String value);

    @NotNull
    TrackerBuilder setExtras(@Nullable Map<String, String> values);

    @NotNull
    TrackerBuilder setKey(@NotNull String value);

    @NotNull
    TrackerBuilder setCategory(@NotNull String value);

    @NotNull
    TrackerBuilder setAction(@NotNull String value);

    @NotNull
    TrackerBuilder setSubject(@NotNull String value);

    @NotNull
    TrackerBuilder setLabel(@NotNull String value);

    @NotNull
    TrackerBuilder setProperties(@Nullable Map<String, String> values);

    @NotNull
    TrackerBuilder setTags(@Nullable Map<String, String> values);

    @NotNull
    TrackerBuilder setScene(@NotNull String value);

    void setTarget(@NotNull View target, int reportType);

    void send();

    void reset();
}
