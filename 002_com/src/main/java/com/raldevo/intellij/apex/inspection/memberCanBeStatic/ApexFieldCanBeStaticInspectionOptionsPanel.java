/*
 * Builds the Swing settings panel for the field inspection: a single checkbox in a JGoodies form
 * layout, created in setupUI and returned by $$$getRootComponent$$$. The constructor must call
 * setupUI before it touches the checkbox. It then replaces the checkbox's default selected state
 * with the caller's value and forwards every later toggle to the listener.
 */
package com.raldevo.intellij.apex.inspection.memberCanBeStatic;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class ApexFieldCanBeStaticInspectionOptionsPanel {
    private JPanel rootPanel;
    private JCheckBox checkGlobalCheckBox;

    ApexFieldCanBeStaticInspectionOptionsPanel(boolean checkGlobal, @NotNull ApexFieldCanBeStaticInspectionOptionsPanelListener optionsPanelListener) {
        setupUI();
        checkGlobalCheckBox.setSelected(checkGlobal);
        // The listener receives the new selection on each action event, not the initial value set
        // just above.
        checkGlobalCheckBox.addActionListener(event -> optionsPanelListener.checkGlobalSet(checkGlobalCheckBox.isSelected()));
    }

    private void setupUI() {
        rootPanel = new JPanel();
        // One growing column and two rows: the first sized to the checkbox, the second a fixed
        // 4dlu gap.
        rootPanel.setLayout(new FormLayout("fill:d:grow", "center:max(d;4px):noGrow,center:4dlu:noGrow"));

        checkGlobalCheckBox = new JCheckBox();
        checkGlobalCheckBox.setSelected(true);
        checkGlobalCheckBox.setText("Check global declarations");
        checkGlobalCheckBox.setToolTipText("Whether or not global declarations should be considered. You cannot add the 'static' modifier to a global declaration that has already been published in a managed package version.");

        CellConstraints cc = new CellConstraints();
        rootPanel.add(checkGlobalCheckBox, cc.xy(1, 1));
    }

    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
