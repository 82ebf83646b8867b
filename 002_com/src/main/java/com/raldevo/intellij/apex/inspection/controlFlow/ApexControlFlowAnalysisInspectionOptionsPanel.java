/*
 * Builds a Swing options panel with a single checkbox for recommending the 'final' modifier, and
 * reports each user toggle to a listener. The constructor must call setupUI first, because it
 * creates the fields the next lines use. It then replaces the checkbox's default state with the
 * caller's value and only after that attaches the listener.
 */
package com.raldevo.intellij.apex.inspection.controlFlow;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class ApexControlFlowAnalysisInspectionOptionsPanel {
    private JCheckBox recommendFinalCheckBox;
    private JPanel rootPanel;

    ApexControlFlowAnalysisInspectionOptionsPanel(@SuppressWarnings("SameParameterValue") boolean recommendFinal, @NotNull ApexControlFlowAnalysisInspectionOptionsPanelListener optionsPanelListener) {
        setupUI();
        // Overrides the checked default set in setupUI with the caller's current setting.
        recommendFinalCheckBox.setSelected(recommendFinal);
        // Action events fire on user clicks, and each one passes the checkbox's new state to the
        // listener.
        recommendFinalCheckBox.addActionListener(e -> optionsPanelListener.recommendFinalSet(recommendFinalCheckBox.isSelected()));
    }

    private void setupUI() {
        rootPanel = new JPanel();
        // One growing column and two rows: the checkbox row, then a fixed 4dlu gap.
        rootPanel.setLayout(new FormLayout("fill:d:grow", "center:max(d;4px):noGrow,center:4dlu:noGrow"));
        recommendFinalCheckBox = new JCheckBox();
        recommendFinalCheckBox.setSelected(true);
        recommendFinalCheckBox.setText("Recommend 'final' modifier");
        recommendFinalCheckBox.setToolTipText("When checked, private fields that could be made final are recommended as such.");
        CellConstraints cc = new CellConstraints();
        rootPanel.add(recommendFinalCheckBox, cc.xy(1, 1));
    }

    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
