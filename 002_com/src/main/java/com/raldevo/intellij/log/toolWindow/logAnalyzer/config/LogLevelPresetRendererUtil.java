package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shared presentation for presets, so each caller formats the name, category and tooltip the same
 * way.
 */
public final class LogLevelPresetRendererUtil {
    private LogLevelPresetRendererUtil() {}

    /**
     * Formats the {@code SimpleColoredComponent} to display an {@link LogLevelPreset}.
     * Delegates to {@link #customizeComponent(SimpleColoredComponent, Object, boolean)} with
     * {@code showCategory = true}.
     *
     * @param value the {@link LogLevelPreset}
     */
    public static void customizeComponent(@NotNull final SimpleColoredComponent simpleColoredComponent, @Nullable final Object value) {
        customizeComponent(simpleColoredComponent, value, true);
    }

    /**
     * Formats the {@code SimpleColoredComponent} to display an {@link LogLevelPreset}
     *
     * @param simpleColoredComponent (MUST NOT be {@code null})
     * @param value the {@link LogLevelPreset}, or anything else to show the selection prompt
     * @param showCategory If set to {@code true}, the log level's category will be displayed in gray letters.
     */
    public static void customizeComponent(
        @NotNull final SimpleColoredComponent simpleColoredComponent,
        @Nullable final Object value,
        boolean showCategory) {
        // Anything that is not a preset, null included, gets the prompt; instanceof is false for
        // null, so the cast never fails.
        if (value instanceof LogLevelPreset) {
            final LogLevelPreset preset = (LogLevelPreset) value;

            // Main content - the log level name
            simpleColoredComponent.append(preset.getLabel(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);

            // The category is appended as non-main text, so only the preset name counts as main
            // text; e.g. a DEBUG preset renders as its label followed by " (Debug)" in gray.
            if (showCategory) {
                // Now append the category in gray letters
                simpleColoredComponent.append(" (" + preset.getCategory().getLabel() + ")", SimpleTextAttributes.GRAY_ATTRIBUTES, false);
            }

            // Show the description element
            simpleColoredComponent.setToolTipText(preset.getDescription());
        }
        else {
            // Show "<Select>"

            simpleColoredComponent.append("<Select>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true);

            // Show the prompt tooltip
            simpleColoredComponent.setToolTipText("Select a pre-defined logging level.");
        }
    }
}
