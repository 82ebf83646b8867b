/*
 * Renders a SubscriptionManagementPolicy in a list as its display name in regular text. The
 * policy's tooltip text becomes the cell tooltip.
 */
package com.raldevo.intellij.builder.subscription.settings.application;

import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class SubscriptionManagementPolicyCellRenderer extends ColoredListCellRenderer<SubscriptionManagementPolicy> {

  @Override
  protected void customizeCellRenderer(@NotNull JList<? extends SubscriptionManagementPolicy> policyList,
                                       SubscriptionManagementPolicy value, int index, boolean selected, boolean hasFocus) {
    // Swing combo boxes can pass a null value when nothing is selected; the cell is then left
    // empty and no tooltip is set.
    if (value != null) {
      append(value.getDisplayName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
      setToolTipText(value.getToolTipText());
    }
  }

}
