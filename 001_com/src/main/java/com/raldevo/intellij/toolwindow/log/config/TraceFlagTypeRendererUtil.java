/*
 * Turns a trace flag type value into text on an IntelliJ colored component. It is shared by the
 * Type table cells and the Type combo editor.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.sforce.soap.tooling.TraceFlagType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TraceFlagTypeRendererUtil {

    private TraceFlagTypeRendererUtil() {
    }

    public static void customizeComponent(@NotNull SimpleColoredComponent simpleColoredComponent, @Nullable Object typeO) {
        // Special combo value to display warning and ask user to click on the box to edit.
        if (typeO == null) {
            // Error styling plus a tooltip mark the empty value as needing a choice.
            simpleColoredComponent.append("<Select>", SimpleTextAttributes.ERROR_ATTRIBUTES, true);
            simpleColoredComponent.setToolTipText("Select a trace flag type.");
            return;
        }

        // Only the four listed types get a name; any other type, or a value that is not a
        // TraceFlagType, leaves the component without text.
        String displayName = null;

        if (typeO instanceof TraceFlagType) {
            TraceFlagType tfType = (TraceFlagType) typeO;
            if (tfType == TraceFlagType.CLASS_TRACING) {
                displayName = "Apex class or trigger";
            } else if (tfType == TraceFlagType.USER_DEBUG) {
                displayName = "User";
            } else if (tfType == TraceFlagType.DEVELOPER_LOG) {
                displayName = "Developer log";
            } else if (tfType == TraceFlagType.PROFILING) {
                displayName = "Profiling";
            }
        }

        if (displayName != null) {
            simpleColoredComponent.append(displayName, SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
        }
    }
}
