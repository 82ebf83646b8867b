/*
 * Renders a log level preset into a SimpleColoredComponent: the preset label as main text,
 * optionally its category label in gray, and its description as the tooltip. Any other item, null
 * included, renders as a synthetic "<Select>" placeholder with a fixed hint tooltip.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogLevelPresetRendererUtil {

    private LogLevelPresetRendererUtil() { }

    public static void customizeComponent(
            @NotNull SimpleColoredComponent simpleColoredComponent,
            @Nullable Object item
    ) {
        // The two-argument form always shows the category.
        customizeComponent(simpleColoredComponent, item, true);
    }

    public static void customizeComponent(
            @NotNull SimpleColoredComponent simpleColoredComponent,
            @Nullable Object item,
            boolean showCategory
    ) {
        if (item instanceof LogLevelPreset) {
            LogLevelPreset logLevelPreset = (LogLevelPreset)item;
            simpleColoredComponent.append(
                    logLevelPreset.getLabel(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true
            );
            if (showCategory) {
                simpleColoredComponent.append(
                        " (" + logLevelPreset.getCategory().getLabel() + ")",
                        SimpleTextAttributes.GRAY_ATTRIBUTES,
                        false
                );
            }
            // Every call sets a tooltip, either the preset description or the fixed hint, so no
            // tooltip from an earlier item stays on a reused component.
            simpleColoredComponent.setToolTipText(logLevelPreset.getDescription());
        } else {
            // Null, such as the leading empty entry of a preset combo model, and any non-preset
            // object take this branch.
            simpleColoredComponent.append(
                    "<Select>", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES, true
            );
            simpleColoredComponent.setToolTipText("Select a pre-defined logging level.");
        }
    }

}
