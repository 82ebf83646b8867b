package com.raldevo.intellij.apex.settings.application;

import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationConfigurable;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationConfigurableTab;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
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
    private JCheckBox alwaysRunUnitTestsAsyncCheckBox;
    private JCheckBox alwaysCollectCodeCoverageCheckBox;
    private JCheckBox promptForTestAgainstNonProjectConnectionCheckBox;
    private ComboBox<ApexSkippedUnitTestPolicy> skippedUnitTestPolicyComboBox;
    private JPanel rootPanel;
    private JPanel skippedUnitTestPolicyPanel;
    private JLabel skippedUnitTestPolicyLabel;
    private JPanel unitTestsSectionPanel;
    private JLabel unitTestsSectionLabel;
    private JPanel codeCoverageSectionPanel;
    private JLabel codeCoverageSectionLabel;
    private ComboBox<ApexCoverageAnnotationScope> coverageAnnotationScopeComboBox;
    private JLabel coverageAnnotationScopeLabel;
    private JPanel coverageAnnotationScopePanel;
    private JCheckBox showFullCoverageInProjectViewCheckBox;
    private RaldeVoApplicationConfigurable applicationConfigurable = null;
    private boolean modified = false;

    public RaldeVoApplicationUnitTestsAndCodeCoverageTab() {
        $$$setupUI$$$();
    }

    @Override
    public void initialize(@NotNull RaldeVoApplicationConfigurable applicationConfigurable) {
        this.applicationConfigurable = applicationConfigurable;

        alwaysRunUnitTestsAsyncCheckBox.addActionListener(e -> modified = true);
        alwaysCollectCodeCoverageCheckBox.addActionListener(e -> modified = true);
        promptForTestAgainstNonProjectConnectionCheckBox.addActionListener(e -> modified = true);
        skippedUnitTestPolicyComboBox.setModel(new ApexSkippedUnitTestPolicyComboBoxModel());
        skippedUnitTestPolicyComboBox.setRenderer(new ApexSkippedUnitTestPolicyCellRenderer());
        skippedUnitTestPolicyComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                modified = true;
            }
        });
        coverageAnnotationScopeComboBox.setModel(new ApexCoverageAnnotationScopeComboBoxModel());
        coverageAnnotationScopeComboBox.setRenderer(new ApexCoverageAnnotationScopeCellRenderer());
        coverageAnnotationScopeComboBox.addItemListener(e -> {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                modified = true;
            }
        });
        showFullCoverageInProjectViewCheckBox.addActionListener(e -> modified = true);
    }

    @Override
    public @Nullable Component getPreferredFocusComponent() {
        return alwaysRunUnitTestsAsyncCheckBox;
    }

    @Override
    public boolean isModified() {
        return modified;
    }

    @Override
    public void apply() {
        if (modified) {
            RaldeVoApplicationSettings ilcloudApplicationSettings = RaldeVoApplicationSettings.getInstance();
            if (ilcloudApplicationSettings != null) {
                ilcloudApplicationSettings.setAlwaysRunUnitTestsAsync(alwaysRunUnitTestsAsyncCheckBox.isSelected());
                ilcloudApplicationSettings.setAlwaysCollectCodeCoverage(alwaysCollectCodeCoverageCheckBox.isSelected());
                ilcloudApplicationSettings.setPromptForTestAgainstNonProjectConnection(promptForTestAgainstNonProjectConnectionCheckBox.isSelected());
                ilcloudApplicationSettings.setSkippedUnitTestPolicy((ApexSkippedUnitTestPolicy) skippedUnitTestPolicyComboBox.getSelectedItem());
                ilcloudApplicationSettings.setCoverageAnnotationScope((ApexCoverageAnnotationScope) coverageAnnotationScopeComboBox.getSelectedItem());
                ilcloudApplicationSettings.setShowFullCoverageInProjectView(showFullCoverageInProjectViewCheckBox.isSelected());
            }
            modified = false;
        }
    }

    @Override
    public void reset() {
        RaldeVoApplicationSettings ilcloudApplicationSettings = RaldeVoApplicationSettings.getInstance();
        if (ilcloudApplicationSettings != null) {
            alwaysRunUnitTestsAsyncCheckBox.setSelected(ilcloudApplicationSettings.isAlwaysRunUnitTestsAsync());
            alwaysCollectCodeCoverageCheckBox.setSelected(ilcloudApplicationSettings.isAlwaysCollectCodeCoverage());
            promptForTestAgainstNonProjectConnectionCheckBox.setSelected(ilcloudApplicationSettings.isPromptForTestAgainstNonProjectConnection());
            skippedUnitTestPolicyComboBox.setSelectedItem(ilcloudApplicationSettings.getSkippedUnitTestPolicy());
            coverageAnnotationScopeComboBox.setSelectedItem(ilcloudApplicationSettings.getCoverageAnnotationScope());
            showFullCoverageInProjectViewCheckBox.setSelected(ilcloudApplicationSettings.isShowFullCoverageInProjectView());
        }
        modified = false;
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        rootPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:d:grow,fill:4dlu:noGrow", "center:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow"));
        alwaysRunUnitTestsAsyncCheckBox = new JCheckBox();
        alwaysRunUnitTestsAsyncCheckBox.setText("Always run unit tests asynchronously");
        alwaysRunUnitTestsAsyncCheckBox.setToolTipText("When checked, Apex unit tests will always be run asynchronously. When unchecked, test runs from a single Apex class will be run synchronously.");
        CellConstraints cc = new CellConstraints();
        rootPanel.add(alwaysRunUnitTestsAsyncCheckBox, cc.xy(2, 4));
        skippedUnitTestPolicyPanel = new JPanel();
        skippedUnitTestPolicyPanel.setLayout(new FormLayout("fill:d:noGrow,left:2dlu:noGrow,fill:max(d;4px):noGrow", "center:d:grow"));
        rootPanel.add(skippedUnitTestPolicyPanel, cc.xy(2, 8));
        skippedUnitTestPolicyComboBox = new ComboBox();
        skippedUnitTestPolicyComboBox.setToolTipText("How unit tests for which no status is reported should be treated.");
        skippedUnitTestPolicyPanel.add(skippedUnitTestPolicyComboBox, cc.xy(1, 1));
        skippedUnitTestPolicyLabel = new JLabel();
        skippedUnitTestPolicyLabel.setText("unit tests for which no status is reported");
        skippedUnitTestPolicyPanel.add(skippedUnitTestPolicyLabel, cc.xy(3, 1));
        unitTestsSectionPanel = new JPanel();
        unitTestsSectionPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:noGrow"));
        rootPanel.add(unitTestsSectionPanel, cc.xy(2, 2));
        unitTestsSectionLabel = new JLabel();
        unitTestsSectionLabel.setText("Unit Tests");
        unitTestsSectionPanel.add(unitTestsSectionLabel, cc.xy(1, 1));
        final JSeparator separator1 = new JSeparator();
        unitTestsSectionPanel.add(separator1, cc.xy(3, 1));
        alwaysCollectCodeCoverageCheckBox = new JCheckBox();
        alwaysCollectCodeCoverageCheckBox.setText("Always collect code coverage when tests are run");
        alwaysCollectCodeCoverageCheckBox.setToolTipText("Starting with Summer '18, it is possible to skip code coverage during test execution and therefore speed up test execution. When this option is disabled, code coverage is only collected when tests are explicitly run with coverage. When enabled, code coverage is always collected when tests are executed (same as the pre-Summer '18 behavior).");
        rootPanel.add(alwaysCollectCodeCoverageCheckBox, cc.xy(2, 5));
        promptForTestAgainstNonProjectConnectionCheckBox = new JCheckBox();
        promptForTestAgainstNonProjectConnectionCheckBox.setSelected(true);
        promptForTestAgainstNonProjectConnectionCheckBox.setText("Prompt when executing tests against non-project connections");
        promptForTestAgainstNonProjectConnectionCheckBox.setToolTipText("When enabled and unit test execution would occur against a connection that is not configured for the current project, the user will be prompted whether to continue, edit configuration settings, or cancel.");
        rootPanel.add(promptForTestAgainstNonProjectConnectionCheckBox, cc.xy(2, 6));
        codeCoverageSectionPanel = new JPanel();
        codeCoverageSectionPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:noGrow"));
        rootPanel.add(codeCoverageSectionPanel, cc.xy(2, 10));
        codeCoverageSectionLabel = new JLabel();
        codeCoverageSectionLabel.setText("Code Coverage");
        codeCoverageSectionPanel.add(codeCoverageSectionLabel, cc.xy(1, 1));
        final JSeparator separator2 = new JSeparator();
        codeCoverageSectionPanel.add(separator2, cc.xy(3, 1));
        coverageAnnotationScopePanel = new JPanel();
        coverageAnnotationScopePanel.setLayout(new FormLayout("fill:d:noGrow,left:2dlu:noGrow,fill:max(d;4px):noGrow", "center:d:grow"));
        rootPanel.add(coverageAnnotationScopePanel, cc.xy(2, 12));
        coverageAnnotationScopeLabel = new JLabel();
        coverageAnnotationScopeLabel.setText("Annotate code coverage on directories beneath");
        coverageAnnotationScopeLabel.setToolTipText("The level in the Project view at which directories should be annotated for code coverage.");
        coverageAnnotationScopePanel.add(coverageAnnotationScopeLabel, cc.xy(1, 1));
        coverageAnnotationScopeComboBox = new ComboBox();
        coverageAnnotationScopeComboBox.setToolTipText("The level in the Project view at which directories should be annotated for code coverage.");
        coverageAnnotationScopePanel.add(coverageAnnotationScopeComboBox, cc.xy(3, 1));
        showFullCoverageInProjectViewCheckBox = new JCheckBox();
        showFullCoverageInProjectViewCheckBox.setSelected(true);
        showFullCoverageInProjectViewCheckBox.setText("Show full coverage in Project view");
        showFullCoverageInProjectViewCheckBox.setToolTipText("When enabled, coverage is displayed in the Project view as \"X of Y lines covered (N.M%)\"; otherwise only the percentage is displayed.");
        rootPanel.add(showFullCoverageInProjectViewCheckBox, cc.xy(2, 13));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
