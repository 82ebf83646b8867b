/*
 * Builds the inspection's settings UI: a panel with a single checkbox for allowing one-line
 * statements without braces. The constructor builds the components first, then applies the current
 * value, and finally forwards every later toggle to the listener. The root panel is handed out
 * through the getter.
 */
package com.raldevo.intellij.inspection.missingBraces;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class ApexControlFlowStatementWithoutBracesOptionsPanel {

    private JPanel rootPanel;
    private JCheckBox allowSingleLineStatementsWithoutBracesCheckBox;

    ApexControlFlowStatementWithoutBracesOptionsPanel(final boolean allowSingleLineStatementsWithoutBraces, @NotNull final ApexUnusedDeclarationInspectionOptionsPanelListener optionsPanelListener) {
        // Must run first, because the checkbox field is null until setupUI creates it.
        this.setupUI();

        allowSingleLineStatementsWithoutBracesCheckBox.setSelected(allowSingleLineStatementsWithoutBraces);
        // Each action event reads the checkbox's current selection and passes it to the listener,
        // so the inspection always receives the latest state.
        allowSingleLineStatementsWithoutBracesCheckBox.addActionListener(e -> optionsPanelListener.setAllowSingleLineStatementsWithoutBraces(this.allowSingleLineStatementsWithoutBracesCheckBox.isSelected()));
    }

    private void setupUI() {
        rootPanel = new JPanel();
        // One growing column and one fixed row, giving a single cell for the checkbox.
        rootPanel.setLayout(new FormLayout("fill:d:grow", "top:d:noGrow"));
        allowSingleLineStatementsWithoutBracesCheckBox = new JCheckBox();
        // This default is overwritten by the constructor with the value it was given.
        allowSingleLineStatementsWithoutBracesCheckBox.setSelected(true);
        allowSingleLineStatementsWithoutBracesCheckBox.setText("Allow single line statements without braces");
        allowSingleLineStatementsWithoutBracesCheckBox.setToolTipText("If checked, single line statements without braces are not flagged by the inspection.");
        CellConstraints cc = new CellConstraints();
        rootPanel.add(allowSingleLineStatementsWithoutBracesCheckBox, cc.xy(1, 1));
    }

    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
