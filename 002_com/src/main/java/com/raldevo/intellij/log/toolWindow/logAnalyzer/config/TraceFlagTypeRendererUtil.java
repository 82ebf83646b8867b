/*
 * Fills a coloured text component with the label for a trace flag type value. Both the type table
 * cell and its editor list use it.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.sforce.soap.tooling.TraceFlagType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TraceFlagTypeRendererUtil {
  private TraceFlagTypeRendererUtil() {
  }

  public static void customizeComponent(@NotNull SimpleColoredComponent simpleColoredComponent, @Nullable Object value) {
    // A null value means no type has been chosen yet, so it is shown as an error-styled "<Select>"
    // prompt with a tooltip.
    if (value == null) {
      simpleColoredComponent.append("<Select>", SimpleTextAttributes.ERROR_ATTRIBUTES, true);
      simpleColoredComponent.setToolTipText("Select a trace flag type.");
    } else if (value instanceof TraceFlagType) {
      TraceFlagType traceFlagType = (TraceFlagType) value;
      String text = traceFlagType == TraceFlagType.CLASS_TRACING ? "Apex class or trigger" : (traceFlagType == TraceFlagType.USER_DEBUG ? "User" : (traceFlagType == TraceFlagType.DEVELOPER_LOG ? "Developer log" : (traceFlagType == TraceFlagType.PROFILING ? "Profiling" : null)));
      // An enum constant outside the four mapped ones gets no text. A value that isn't a
      // TraceFlagType gets none either.
      if (text != null) {
        simpleColoredComponent.append(text, SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
      }
    }
  }
}
