/*
 * Draws each subscription management policy in a list as its display name and shows the policy's
 * tool tip on hover; any value that is not a policy, null included, gets no text or tool tip from
 * this renderer.
 */
package com.raldevo.intellij.settings.application;

import com.intellij.ui.ColoredListCellRenderer;
import com.intellij.ui.SimpleTextAttributes;

import javax.swing.JList;

import org.jetbrains.annotations.NotNull;

public class SubscriptionManagementPolicyCellRenderer extends ColoredListCellRenderer {

    @Override
    protected void customizeCellRenderer(@NotNull JList list, Object value, int index, boolean selected, boolean focus) {
        if (value instanceof RaldeVoApplicationSettings.SubscriptionManagementPolicy) {
            final RaldeVoApplicationSettings.SubscriptionManagementPolicy policy =
                    (RaldeVoApplicationSettings.SubscriptionManagementPolicy) value;
            // The final true marks the name as the cell's main text.
            this.append(policy.getDisplayName(), SimpleTextAttributes.REGULAR_ATTRIBUTES, true);
            this.setToolTipText(policy.getToolTipText());
        }
    }
}
