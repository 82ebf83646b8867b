/*
 * Draws each subscription management policy in a list or combo box popup as its display name in
 * regular text, with the policy's tooltip text on the cell.
 */
package com.raldevo.intellij.settings.application;

import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class SubscriptionManagementPolicyCellRenderer extends ColoredListCellRenderer {
  @Override
  protected void customizeCellRenderer(@NotNull final JList list, final Object value, final int index, final boolean selected, final boolean hasFocus) {
    // For any other value, including null, nothing is appended and no tooltip is set.
    if (value instanceof RaldeVoApplicationSettings.SubscriptionManagementPolicy) {
      final RaldeVoApplicationSettings.SubscriptionManagementPolicy subscriptionManagementPolicy = (RaldeVoApplicationSettings.SubscriptionManagementPolicy)value;

      // The trailing true marks this fragment as the cell's main text.
      append(subscriptionManagementPolicy.getDisplayName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);

      setToolTipText(subscriptionManagementPolicy.getToolTipText());
    }
  }
}
