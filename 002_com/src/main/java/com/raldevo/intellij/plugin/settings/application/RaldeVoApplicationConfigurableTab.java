/*
 * Contract for one settings tab: the parent configurable passes itself to initialize, asks for a
 * focus target, and relays isModified, apply and reset to each tab.
 */
package com.raldevo.intellij.plugin.settings.application;

import com.intellij.openapi.options.ConfigurationException;

import java.awt.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RaldeVoApplicationConfigurableTab
{
    // Methods

    public void initialize(@NotNull RaldeVoApplicationConfigurable parentConfigurable);

    /**
     * Returning null means the parent skips the focus request for this tab.
     */
    @Nullable
    public Component getPreferredFocusComponent();

    public boolean isModified();

    public void apply() throws ConfigurationException;

    public void reset();
}
