/*
 * Fills a coloured text component for a debug level value. It shows the level's developer name or,
 * when that name is empty, an error-styled "<Select>" prompt.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.raldevo.intellij.log.util.ApexLogUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.sforce.soap.tooling.sobject.DebugLevel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TracedEntityDebugLevelRendererUtil {
    private TracedEntityDebugLevelRendererUtil() {
    }

    public static void customizeComponent(@NotNull SimpleColoredComponent simpleColoredComponent, @Nullable Object value) {
        // Any value that isn't a DebugLevel, including null, leaves the component untouched.
        if (value instanceof DebugLevel) {
            String developerName = ((DebugLevel)value).getDeveloperName();
            if (StringUtil.isNotEmpty(developerName)) {
                // Levels recognised by ApexLogUtil.isRaldeVoDebugLevel use the synthetic
                // style, which sets them apart from other levels.
                simpleColoredComponent.append(developerName, ApexLogUtil.isRaldeVoDebugLevel(developerName) ? SimpleTextAttributes.SYNTHETIC_ATTRIBUTES : SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
            } else {
                // A level with no developer name counts as not chosen, so the cell prompts the
                // user and explains what to do in a tooltip.
                simpleColoredComponent.append("<Select>", SimpleTextAttributes.ERROR_ATTRIBUTES, true);
                simpleColoredComponent.setToolTipText("Select a debug level.");
            }
        }

    }
}
