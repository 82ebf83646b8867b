/*
 * Builds a Swing panel with a single check box for the single-line option, shows the value it is
 * given, and reports every toggle to a listener. setupUi must run first in the constructor because
 * it creates the check box that is then set and wired.
 */
package com.raldevo.intellij.inspection;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class ApexControlFlowStatementWithoutBracesOptionsPanel {

    private JPanel rootPanel;
    private JCheckBox allowSingleLineStatementsWithoutBracesCheckBox;

    public ApexControlFlowStatementWithoutBracesOptionsPanel(boolean allowSingleLineStatementsWithoutBraces, @NotNull ApexUnusedDeclarationInspectionOptionsPanelListener optionsPanelListener) {
        super();

        setupUi();

        // Replaces the checked default set in setupUi with the caller's current value.
        allowSingleLineStatementsWithoutBracesCheckBox.setSelected(allowSingleLineStatementsWithoutBraces);
        allowSingleLineStatementsWithoutBracesCheckBox.addActionListener(e -> {
            optionsPanelListener.setAllowSingleLineStatementsWithoutBraces(allowSingleLineStatementsWithoutBracesCheckBox.isSelected());
        });

    }

    private void setupUi() {
        rootPanel = new JPanel();
        // One column that fills and grows, and one top-aligned row holding the check box.
        rootPanel.setLayout(new FormLayout("fill:d:grow", "top:d:noGrow"));

        allowSingleLineStatementsWithoutBracesCheckBox = new JCheckBox();
        allowSingleLineStatementsWithoutBracesCheckBox.setSelected(true);
        allowSingleLineStatementsWithoutBracesCheckBox.setText("Allow single line statements without braces");
        allowSingleLineStatementsWithoutBracesCheckBox.setToolTipText("If checked, single line statements without braces are not flagged by the inspection.");

        CellConstraints cc = new CellConstraints();
        rootPanel.add(allowSingleLineStatementsWithoutBracesCheckBox, cc.xy(1,1));
    }

    public JComponent getRootComponent() {
        return rootPanel;
    }

    /**
     * Receives the check box state on each action event; the inspection passes a lambda that
     * stores the value in its option field.
     */
    public interface ApexUnusedDeclarationInspectionOptionsPanelListener {
        void setAllowSingleLineStatementsWithoutBraces(boolean allowSingleLineStatementsWithoutBraces);
    }
}
