/*
 * Contract for a settings tab: initialize hands it the owning configurable, then the tab reports,
 * applies or resets its changes.
 */
package com.raldevo.intellij.settings.application;

import java.awt.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RaldeVoApplicationConfigurableTab {
    void initialize(@NotNull RaldeVoApplicationConfigurable applicationConfigurable);

    /**
     * Returning null means the tab names no component to focus.
     */
    @Nullable
    Component getPreferredFocusComponent();

    boolean isModified();

    void apply();

    void reset();
}
