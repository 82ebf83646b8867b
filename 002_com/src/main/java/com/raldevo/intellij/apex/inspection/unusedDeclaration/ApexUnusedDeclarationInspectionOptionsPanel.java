/*
 * Builds the options panel for the unused-declaration inspection: one check box for global
 * declarations and one for declarations used only in tests, stacked in a single growing column.
 * The constructor lays out the widgets first, then sets each box to the value passed in, and only
 * then wires it to the listener. Each click reports the box's new state to the listener, which
 * keeps the settings; the panel stores no copy of its own.
 */
package com.raldevo.intellij.apex.inspection.unusedDeclaration;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class ApexUnusedDeclarationInspectionOptionsPanel {
    private JPanel rootPanel;
    private JCheckBox checkUsedOnlyInTestsCheckBox;
    private JCheckBox checkGlobalCheckBox;

    ApexUnusedDeclarationInspectionOptionsPanel(
            boolean checkGlobal,
            boolean checkUsedOnlyInTests,
            @NotNull ApexUnusedDeclarationInspectionOptionsPanelListener optionsPanelListener
    ) {
        // Must run first, because the check box fields stay null until it has built them.
        $$$setupUI$$$();

        checkGlobalCheckBox.setSelected(checkGlobal);
        // Swing fires action events only on user clicks, not on setSelected, so the listener does
        // not hear the starting value back.
        checkGlobalCheckBox.addActionListener(e -> optionsPanelListener.checkGlobalSet(checkGlobalCheckBox.isSelected()));

        checkUsedOnlyInTestsCheckBox.setSelected(checkUsedOnlyInTests);
        checkUsedOnlyInTestsCheckBox.addActionListener(e -> optionsPanelListener.checkUsedOnlyInTestsSet(checkUsedOnlyInTestsCheckBox.isSelected()));
    }

    /**
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        // One column stretching to the panel width; rows one and two hold the check boxes, and row
        // three is a fixed 4dlu gap.
        rootPanel.setLayout(new FormLayout("fill:d:grow", "center:max(d;4px):noGrow,top:d:noGrow,top:4dlu:noGrow"));
        checkUsedOnlyInTestsCheckBox = new JCheckBox();
        checkUsedOnlyInTestsCheckBox.setSelected(true);
        checkUsedOnlyInTestsCheckBox.setText("Check for declarations used only in unit tests");
        checkUsedOnlyInTestsCheckBox.setToolTipText("Checks whether all usages of a declaration in production source are found in test source. This option only applies during batch processing.");
        final CellConstraints cc = new CellConstraints();
        rootPanel.add(checkUsedOnlyInTestsCheckBox, cc.xy(1, 2));
        checkGlobalCheckBox = new JCheckBox();
        checkGlobalCheckBox.setSelected(true);
        checkGlobalCheckBox.setText("Check global declarations");
        checkGlobalCheckBox.setToolTipText("Whether or not global declarations should be considered.");
        // Added second but placed in row 1, so the global box shows above the tests box.
        rootPanel.add(checkGlobalCheckBox, cc.xy(1, 1));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
