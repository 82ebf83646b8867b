/*
 * Renders a debug level into a coloured list or combo cell. A non-empty developer name is shown in
 * synthetic style when ApexLogUtil flags it as one of its own levels, and in regular style
 * otherwise.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.raldevo.client.ApexLogUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.sforce.soap.tooling.sobject.DebugLevel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TracedEntityDebugLevelRendererUtil {
  private TracedEntityDebugLevelRendererUtil() {
  }

  public static void customizeComponent(@NotNull final SimpleColoredComponent simpleColoredComponent, @Nullable final Object entity) {
    if (entity instanceof DebugLevel) {
      DebugLevel debugLevel = (DebugLevel) entity;

      String developerName = debugLevel.getDeveloperName();
      // An empty or null developer name counts as no choice, so the cell shows an error-styled
      // placeholder with a tooltip. Any entity that is not a DebugLevel leaves the component
      // untouched.
      if (StringUtil.isNotEmpty(developerName)) {
        SimpleTextAttributes textAttributes;
        if (ApexLogUtil.isRaldeVoDebugLevel(developerName)) {
          textAttributes = SimpleTextAttributes.SYNTHETIC_ATTRIBUTES;
        }
        else {
          textAttributes = SimpleTextAttributes.REGULAR_ATTRIBUTES;
        }

        simpleColoredComponent.append(developerName, textAttributes, true);
      }
      else {
        simpleColoredComponent.append("<Select>", SimpleTextAttributes.ERROR_ATTRIBUTES, true);
        simpleColoredComponent.setToolTipText("Select a debug level.");
      }
    }
  }
}
