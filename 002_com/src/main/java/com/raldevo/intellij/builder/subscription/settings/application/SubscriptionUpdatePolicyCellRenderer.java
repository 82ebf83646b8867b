/*
 * Renders a ModuleContents.SubscriptionUpdatePolicy in a list the same way the management policy
 * renderer does. Its label is shown as regular text and its description as the cell tooltip.
 */
package com.raldevo.intellij.builder.subscription.settings.application;

import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents;
import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class SubscriptionUpdatePolicyCellRenderer extends ColoredListCellRenderer<ModuleContents.SubscriptionUpdatePolicy> {

  @Override
  protected void customizeCellRenderer(@NotNull JList<? extends ModuleContents.SubscriptionUpdatePolicy> policyList,
                                       ModuleContents.SubscriptionUpdatePolicy value, int index, boolean selected, boolean hasFocus) {
    // A null value draws no text and sets no tooltip, so an empty selection renders as a blank
    // cell.
    if (value != null) {
      append(value.getLabel(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
      setToolTipText(value.getDescription());
    }
  }

}
