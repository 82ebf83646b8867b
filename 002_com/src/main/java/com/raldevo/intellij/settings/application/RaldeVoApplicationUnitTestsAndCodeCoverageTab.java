/*
 * Provides a settings tab for running Apex unit tests and collecting code coverage: two checkboxes
 * and a combo box that chooses how tests reporting no status are treated. The constructor builds
 * the widgets. `initialize` then gives the combo box its model and renderer and attaches listeners
 * that set a shared `modified` flag on user changes. `apply` copies the widget values into the
 * `RaldeVoApplicationSettings` singleton only while that flag is set. `reset` loads the stored
 * values back into the widgets and clears the flag. `initialize` must run before `reset`, so that
 * the stored policy can be matched against the combo box model's items.
 */
package com.raldevo.intellij.settings.application;

import com.intellij.openapi.ui.ComboBox;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoApplicationUnitTestsAndCodeCoverageTab implements RaldeVoApplicationConfigurableTab {
    private JPanel rootPanel;
    private JCheckBox alwaysRunUnitTestsAsyncCheckBox;
    private ComboBox skippedUnitTestPolicyComboBox;
    private JPanel skippedUnitTestPolicyPanel;
    private JLabel skippedUnitTestPolicyLabel;
    private JPanel unitTestsSectionPanel;
    private JLabel unitTestsSectionLabel;
    private JCheckBox alwaysCollectCodeCoverageCheckBox;

    public RaldeVoApplicationUnitTestsAndCodeCoverageTab() {
        this.$$$setupUI$$$();
    }

    /**
     * Stored by `initialize`.
     */
    private RaldeVoApplicationConfigurable applicationConfigurable = null;
    /**
     * Dirty flag read by `isModified` and cleared by both `apply` and `reset`.
     */
    private boolean modified = false;

    @Override
    public void initialize(@NotNull RaldeVoApplicationConfigurable applicationConfigurable) {
        this.applicationConfigurable = applicationConfigurable;

        // Action events come only from user clicks, not from `setSelected`, so `reset` does not
        // mark the tab dirty through these listeners.
        this.alwaysRunUnitTestsAsyncCheckBox.addActionListener(e -> this.modified = true);
        this.alwaysCollectCodeCoverageCheckBox.addActionListener(e -> this.modified = true);
        this.skippedUnitTestPolicyComboBox.setModel(new ApexSkippedUnitTestPolicyComboBoxModel());
        this.skippedUnitTestPolicyComboBox.setRenderer(new ApexSkippedUnitTestPolicyCellRenderer());
        // A selection change fires DESELECTED for the old item and SELECTED for the new one; only
        // SELECTED is counted, and it also fires when `reset` calls `setSelectedItem` with a
        // different item.
        this.skippedUnitTestPolicyComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                this.modified = true;
            }
        });
    }

    @Override
    @Nullable
    public Component getPreferredFocusComponent() {
        return this.alwaysRunUnitTestsAsyncCheckBox;
    }

    @Override
    public boolean isModified() {
        return this.modified;
    }

    @Override
    public void apply() {
        if (this.modified) {
            RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
            // If no settings instance is available, nothing is written, yet the flag below is
            // still cleared, so the pending edits are dropped.
            if (applicationSettings != null) {
                boolean alwaysRunUnitTestsAsync = this.alwaysRunUnitTestsAsyncCheckBox.isSelected();
                applicationSettings.setAlwaysRunUnitTestsAsync(alwaysRunUnitTestsAsync);
                boolean alwaysCollectCodeCoverage = this.alwaysCollectCodeCoverageCheckBox.isSelected();
                applicationSettings.setAlwaysCollectCodeCoverage(alwaysCollectCodeCoverage);
                // The cast relies on the model holding only `ApexSkippedUnitTestPolicy` items;
                // with no selection, null is passed on.
                ApexSkippedUnitTestPolicy skippedUnitTestPolicy = (ApexSkippedUnitTestPolicy) this.skippedUnitTestPolicyComboBox.getSelectedItem();
                applicationSettings.setSkippedUnitTestPolicy(skippedUnitTestPolicy);
            }
            this.modified = false;
        }
    }

    @Override
    public void reset() {
        RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
        if (applicationSettings != null) {
            this.alwaysRunUnitTestsAsyncCheckBox.setSelected(applicationSettings.isAlwaysRunUnitTestsAsync());
            this.alwaysCollectCodeCoverageCheckBox.setSelected(applicationSettings.isAlwaysCollectCodeCoverage());
            this.skippedUnitTestPolicyComboBox.setSelectedItem(applicationSettings.getSkippedUnitTestPolicy());
        }
        // This must come after the `setSelectedItem` above, because that call can set `modified`
        // through the item listener.
        this.modified = false;
    }

    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        // Three columns, with the content in the growing middle one between 4dlu margins. There
        // are seven rows: the section header in row 2, the async checkbox in row 4, the coverage
        // checkbox in row 5 and the policy panel in row 7, with rows 1, 3 and 6 as 4dlu gaps.
        rootPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:d:grow,fill:4dlu:noGrow", "center:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow"));
        alwaysRunUnitTestsAsyncCheckBox = new JCheckBox();
        alwaysRunUnitTestsAsyncCheckBox.setText("Always run unit tests asynchronously");
        alwaysRunUnitTestsAsyncCheckBox.setToolTipText("When checked, Apex unit tests will always be run asynchronously. When unchecked, test runs from a single Apex class will be run synchronously.");
        CellConstraints cc = new CellConstraints();
        rootPanel.add(alwaysRunUnitTestsAsyncCheckBox, cc.xy(2, 4));
        skippedUnitTestPolicyPanel = new JPanel();
        // The combo box sits before its label, so the row reads as one phrase, such as "<policy>
        // unit tests for which no status is reported".
        skippedUnitTestPolicyPanel.setLayout(new FormLayout("fill:d:noGrow,left:2dlu:noGrow,fill:max(d;4px):noGrow", "center:d:grow"));
        rootPanel.add(skippedUnitTestPolicyPanel, cc.xy(2, 7));
        skippedUnitTestPolicyComboBox = new ComboBox();
        skippedUnitTestPolicyComboBox.setToolTipText("How unit tests for which no status is reported should be treated.");
        skippedUnitTestPolicyPanel.add(skippedUnitTestPolicyComboBox, cc.xy(1, 1));
        skippedUnitTestPolicyLabel = new JLabel();
        skippedUnitTestPolicyLabel.setText("unit tests for which no status is reported");
        skippedUnitTestPolicyPanel.add(skippedUnitTestPolicyLabel, cc.xy(3, 1));
        unitTestsSectionPanel = new JPanel();
        // Section header: the title label in column 1 and a separator that fills the growing
        // column 3.
        unitTestsSectionPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:noGrow"));
        rootPanel.add(unitTestsSectionPanel, cc.xy(2, 2));
        unitTestsSectionLabel = new JLabel();
        unitTestsSectionLabel.setText("Unit Tests");
        unitTestsSectionPanel.add(unitTestsSectionLabel, cc.xy(1, 1));
        final JSeparator separator1 = new JSeparator();
        unitTestsSectionPanel.add(separator1, cc.xy(3, 1));
        alwaysCollectCodeCoverageCheckBox = new JCheckBox();
        alwaysCollectCodeCoverageCheckBox.setText("Always collect code coverage when tests are run");
        alwaysCollectCodeCoverageCheckBox.setToolTipText("Starting with Summer '18, it is possible to skip code coverage during test execution and therefore speed up test execution. When this option is disabled, code coverage is only collected when tests are explicitly run with coverage. When disabled, code coverage is always collected when tests are executed (same as the pre-Summer '18 behavior).");
        rootPanel.add(alwaysCollectCodeCoverageCheckBox, cc.xy(2, 5));
    }

    /**
     * Returns the panel that holds every widget of this tab, so the host can embed it.
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
