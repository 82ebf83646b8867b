/*
 * Lists the three choices for updating Package.xml metadata subscriptions. Each choice has a
 * display name and a tooltip text for the settings UI.
 */
package com.raldevo.intellij.builder.subscription.settings.application;

import org.jetbrains.annotations.NotNull;

public enum SubscriptionManagementPolicy {

  ALWAYS_UPDATE("Always Update", "Always update Package.xml metadata subscriptions."),
  PROMPT("Prompt", "Ask whether to update Package.xml metadata subscriptions."),
  NEVER_UPDATE("Never Update", "Never update Package.xml metadata subscriptions.");

  /**
   * SubscriptionManagementPolicyCellRenderer shows this as the list cell text, and the tooltip
   * text as that cell's tooltip.
   */
  private final String displayName;
  private final String toolTipText;

  SubscriptionManagementPolicy(@NotNull String displayName, @NotNull String toolTipText) {
    this.displayName = displayName;
    this.toolTipText = toolTipText;
  }


  public String getDisplayName() {
    return displayName;
  }


  public String getToolTipText() {
    return toolTipText;
  }

}
