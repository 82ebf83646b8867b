/*
 * Builds a one-checkbox settings panel for an unused-declaration inspection and forwards each
 * toggle to a listener. The constructor first builds the components in $$$setupUI$$$, then
 * replaces the checkbox's default with the caller's value, then attaches the listener. The caller
 * embeds the panel returned by $$$getRootComponent$$$.
 */
package com.raldevo.intellij.inspection;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Selected options in the Settings pane for the inspection.
 *
 */

public class ApexUnusedDeclarationInspectionOptionsPanel {


    /**
     * Receives the checkbox's new selected state on each action event.
     */
    public interface ApexUnusedDeclarationInspectionOptionsPanelListener {

        /**
         * Listener for actions on {@link ApexUnusedDeclarationInspectionOptionsPanel}.
         */

        void checkUsedOnlyInTestsSet(boolean enable);

    }

    private JPanel rootPanel;

    private JCheckBox checkUsedOnlyInTestsCheckBox;

    public ApexUnusedDeclarationInspectionOptionsPanel(
            boolean useCheckUsedOnlyInTests,
            @NotNull ApexUnusedDeclarationInspectionOptionsPanelListener optionsPanelListener) {

        $$$setupUI$$$();
        // Replaces the default of true set during setup with the caller's saved value. This must
        // come after $$$setupUI$$$, which creates the checkbox.
        checkUsedOnlyInTestsCheckBox.setSelected(useCheckUsedOnlyInTests);
        // Reads isSelected inside the listener, so the listener gets the state after the user's
        // toggle.
        checkUsedOnlyInTestsCheckBox.addActionListener(e -> optionsPanelListener.checkUsedOnlyInTestsSet(checkUsedOnlyInTestsCheckBox.isSelected()));
    }

    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        // One column that grows to fill the width and one row at default height, holding only the
        // checkbox.
        rootPanel.setLayout(new FormLayout("fill:d:grow", "top:d:noGrow"));
        checkUsedOnlyInTestsCheckBox = new JCheckBox();
        checkUsedOnlyInTestsCheckBox.setSelected(true);
        checkUsedOnlyInTestsCheckBox.setText("Check for declarations used only in unit tests");
        checkUsedOnlyInTestsCheckBox.setToolTipText("Checks whether all usages of a declaration in production source are found in test source. This option only applies during batch processing.");
        CellConstraints cc = new CellConstraints();
        rootPanel.add(checkUsedOnlyInTestsCheckBox, cc.xy(1, 1));
    }

    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }

}
