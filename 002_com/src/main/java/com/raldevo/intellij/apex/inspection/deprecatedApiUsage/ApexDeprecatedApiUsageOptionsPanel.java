/*
 * Builds the Swing options panel for the deprecated-usage inspection, holding two checkboxes.
 * setupUI must run first: it creates the panel and both checkboxes inside a one-column FormLayout.
 * The constructor then replaces the checkboxes' default selection with the inspection's current
 * flags. It also attaches action listeners that pass each new selection to the listener. The root
 * panel is handed back for the inspection to wrap.
 */
package com.raldevo.intellij.apex.inspection.deprecatedApiUsage;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class ApexDeprecatedApiUsageOptionsPanel {

    private JPanel rootPanel;
    private JCheckBox checkDeprecatedByAnnotationCheckBox;
    private JCheckBox checkDeprecatedByApexDocTagCheckBox;

    ApexDeprecatedApiUsageOptionsPanel(boolean checkAnnotation, boolean checkApexDocTag, @NotNull ApexDeprecatedApiUsageOptionsPanelListener optionsPanelListener) {
        // Must precede the calls below, since the checkbox fields are null until setupUI assigns
        // them.
        setupUI();
        checkDeprecatedByAnnotationCheckBox.setSelected(checkAnnotation);
        checkDeprecatedByAnnotationCheckBox.addActionListener(e -> optionsPanelListener.checkAnnotationSet(checkDeprecatedByAnnotationCheckBox.isSelected()));
        checkDeprecatedByApexDocTagCheckBox.setSelected(checkApexDocTag);
        checkDeprecatedByApexDocTagCheckBox.addActionListener(e -> optionsPanelListener.checkApexDocTagSet(checkDeprecatedByApexDocTagCheckBox.isSelected()));
    }

    private void setupUI() {
        rootPanel = new JPanel();
        // Five rows: rows 1, 3 and 5 are fixed 4dlu spacers, while rows 2 and 4 hold the
        // checkboxes.
        rootPanel.setLayout(new FormLayout(
                "fill:d:grow",
                "center:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,center:4dlu:noGrow"));
        checkDeprecatedByAnnotationCheckBox = new JCheckBox();
        // This default is overwritten by the constructor with the caller's flag.
        checkDeprecatedByAnnotationCheckBox.setSelected(true);
        checkDeprecatedByAnnotationCheckBox.setText("Check '@Deprecated' Apex annotation");
        checkDeprecatedByAnnotationCheckBox.setToolTipText("Whether or not '@Deprecated' Apex annotations should be reported.");
        CellConstraints cc = new CellConstraints();
        rootPanel.add(checkDeprecatedByAnnotationCheckBox, cc.xy(1, 2));
        checkDeprecatedByApexDocTagCheckBox = new JCheckBox();
        checkDeprecatedByApexDocTagCheckBox.setSelected(true);
        checkDeprecatedByApexDocTagCheckBox.setText("Check '@deprecated' ApexDoc tag");
        checkDeprecatedByApexDocTagCheckBox.setToolTipText("Whether or not '@deprecated' ApexDoc tags should be reported.");
        rootPanel.add(checkDeprecatedByApexDocTagCheckBox, cc.xy(1, 4));
    }

    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
