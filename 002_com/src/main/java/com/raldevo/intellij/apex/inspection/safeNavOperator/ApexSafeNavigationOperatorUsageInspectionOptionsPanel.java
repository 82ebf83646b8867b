/*
 * Swing options panel with one checkbox for the safe navigation inspection's relational-expression
 * setting; the constructor builds the components, applies the caller's initial value and then
 * forwards every toggle to the supplied listener, while the root component method hands the built
 * panel to the hosting settings UI.
 */
package com.raldevo.intellij.apex.inspection.safeNavOperator;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class ApexSafeNavigationOperatorUsageInspectionOptionsPanel {
    private JPanel rootPanel;
    private JCheckBox warnForRelationalExpressionsCheckBox;

    ApexSafeNavigationOperatorUsageInspectionOptionsPanel(boolean initialWarnForRelationalExpressionsSetting, @NotNull ApexSafeNavigationOperatorUsageInspectionOptionsPanelListener optionsPanelListener) {
        // Must run first because it creates both fields; the checkbox's default of selected is
        // then overwritten by the initial setting.
        setupUI();

        warnForRelationalExpressionsCheckBox.setSelected(initialWarnForRelationalExpressionsSetting);
        // The listener receives the checkbox state after each click, so the owner's setting
        // follows the checkbox without a separate apply step.
        warnForRelationalExpressionsCheckBox.addActionListener((actionEvent) -> {
            optionsPanelListener.warnForRelationalExpressionsSet(warnForRelationalExpressionsCheckBox.isSelected());
        });
    }

    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }

    private void setupUI() {
        rootPanel = new JPanel();
        // One column that fills and grows; row 1 holds the checkbox and row 2 is a fixed 4dlu gap
        // below it.
        rootPanel.setLayout(new FormLayout("fill:d:grow", "center:max(d;4px):noGrow,center:4dlu:noGrow"));
        warnForRelationalExpressionsCheckBox = new JCheckBox();
        warnForRelationalExpressionsCheckBox.setSelected(true);
        warnForRelationalExpressionsCheckBox.setText("Warn for relational expressions");
        warnForRelationalExpressionsCheckBox.setToolTipText("Whether or not to warn for usages of the safe navigation operator in operands of relational expressions. While technically valid, such usages can be confusing.");
        CellConstraints cc = new CellConstraints();
        rootPanel.add(warnForRelationalExpressionsCheckBox, cc.xy(1, 1));
    }
}
