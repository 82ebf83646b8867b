/*
 * Builds the options panel holding one checkbox for the single-line option. The constructor builds
 * the components, sets the checkbox from the inspection's current value, and forwards every later
 * toggle to the listener. The root panel is what the inspection wraps and shows.
 */
package com.raldevo.intellij.apex.inspection.missingBraces;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class ApexControlFlowStatementWithoutBracesOptionsPanel {
    private JPanel rootPanel;
    private JCheckBox allowSingleLineStatementsWithoutBracesCheckBox;

    ApexControlFlowStatementWithoutBracesOptionsPanel(boolean initialAllowSingleLineStatementsWithoutBraces,
                                                      @NotNull ApexControlFlowStatementWithoutBracesInspectionOptionsPanelListener optionsPanelListener) {
        // Must run first, because it creates the checkbox that the next two lines use.
        $$$setupUI$$$();
        allowSingleLineStatementsWithoutBracesCheckBox.setSelected(initialAllowSingleLineStatementsWithoutBraces);
        allowSingleLineStatementsWithoutBracesCheckBox.addActionListener(e -> {
            optionsPanelListener.setAllowSingleLineStatementsWithoutBraces(allowSingleLineStatementsWithoutBracesCheckBox.isSelected());
        });
    }

    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        // One column that fills and grows, and two rows: the checkbox row and a fixed 4dlu spacer
        // row.
        rootPanel.setLayout(new FormLayout("fill:d:grow", "top:d:noGrow,center:4dlu:noGrow"));
        allowSingleLineStatementsWithoutBracesCheckBox = new JCheckBox();
        // Selected by default here; the constructor then replaces this with the passed-in value.
        allowSingleLineStatementsWithoutBracesCheckBox.setSelected(true);
        allowSingleLineStatementsWithoutBracesCheckBox.setText("Allow single line statements without braces");
        allowSingleLineStatementsWithoutBracesCheckBox.setToolTipText("If checked, single line statements without braces are not flagged by the inspection.");
        CellConstraints constraints = new CellConstraints();
        rootPanel.add(allowSingleLineStatementsWithoutBracesCheckBox, constraints.xy(1, 1));
    }

    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
