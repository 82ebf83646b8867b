package com.raldevo.intellij.debugger;

import com.raldevo.intellij.runconfig.ApexLogLevelComboBoxModel;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ui.UIUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.sforce.soap.tooling.ApexLogLevel;

import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.jetbrains.annotations.NotNull;

/**
 * Settings editor for the Apex offline debugger run configuration. It shows the log level
 * for each log category and the log body to debug, and copies them between the UI and the
 * run configuration.
 */
public class ApexOfflineDebuggerRunConfigurationEditorForm extends SettingsEditor<ApexOfflineDebuggerRunConfiguration> {
    private JPanel rootPanel;
    private final Project project;

    private JTabbedPane rootTabbedPane;
    private JPanel generalPanel;
    private JLabel logLevelsLabel;
    private JPanel logLevelsPanel;
    private JLabel databaseLogLevelLabel;
    JComboBox databaseLogLevelComboBox;
    private JLabel calloutsLogLevelLabel;
    JComboBox calloutsLogLevelComboBox;
    JComboBox apexLogLevelComboBox;
    private JLabel apexLogLevelLabel;
    JComboBox validationLogLevelComboBox;
    private JLabel validationLogLevelLabel;
    private JLabel workflowLogLevelLabel;
    JComboBox workflowLogLevelComboBox;
    JComboBox profilingLogLevelComboBox;
    private JLabel profilingLogLevelLabel;
    private JLabel visualforceLogLevelLabel;
    JComboBox visualforceLogLevelComboBox;
    private JLabel systemLogLevelLabel;
    JComboBox systemLogLevelComboBox;
    JEditorPane logBodyEditorPane;
    private JScrollPane logBodyScrollPane;
    private JLabel logBodyLabel;


    public ApexOfflineDebuggerRunConfigurationEditorForm(Project project) {
        this.project = project;

        $$$setupUI$$$();

        /* Populate each combo box with the Apex log levels */
        databaseLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        calloutsLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        apexLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        validationLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        workflowLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        profilingLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        visualforceLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());
        systemLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel());

        this.installWatcher(this.rootPanel);
    }

    @Override
    protected void disposeEditor() {
        super.disposeEditor();
        uninstallWatcher();
    }

    @Override
    protected void resetEditorFrom(final ApexOfflineDebuggerRunConfiguration configuration) {
        // Update the UI components on the event dispatch thread.
        UIUtil.invokeLaterIfNeeded(new Runnable() {
           @Override
           public void run() {
               databaseLogLevelComboBox.setSelectedItem(configuration.getDatabaseLogLevel());
               calloutsLogLevelComboBox.setSelectedItem(configuration.getCalloutsLogLevel());
               apexLogLevelComboBox.setSelectedItem(configuration.getApexLogLevel());
               validationLogLevelComboBox.setSelectedItem(configuration.getValidationLogLevel());
               workflowLogLevelComboBox.setSelectedItem(configuration.getWorkflowLogLevel());
               profilingLogLevelComboBox.setSelectedItem(configuration.getProfilingLogLevel());
               visualforceLogLevelComboBox.setSelectedItem(configuration.getVisualforceLogLevel());
               systemLogLevelComboBox.setSelectedItem(configuration.getSystemLogLevel());
               logBodyEditorPane.setText(configuration.getLogBody());
               logBodyEditorPane.setSelectionStart(0);
               logBodyEditorPane.setSelectionEnd(0);
           }
        });
    }

    @Override
    protected void applyEditorTo(ApexOfflineDebuggerRunConfiguration configuration) {
        configuration.setDatabaseLogLevel((ApexLogLevel) databaseLogLevelComboBox.getSelectedItem());
        configuration.setCalloutsLogLevel((ApexLogLevel) calloutsLogLevelComboBox.getSelectedItem());
        configuration.setApexLogLevel((ApexLogLevel) apexLogLevelComboBox.getSelectedItem());
        configuration.setValidationLogLevel((ApexLogLevel) validationLogLevelComboBox.getSelectedItem());
        configuration.setWorkflowLogLevel((ApexLogLevel) workflowLogLevelComboBox.getSelectedItem());
        configuration.setProfilingLogLevel((ApexLogLevel) profilingLogLevelComboBox.getSelectedItem());
        configuration.setVisualforceLogLevel((ApexLogLevel) visualforceLogLevelComboBox.getSelectedItem());
        configuration.setSystemLogLevel((ApexLogLevel) systemLogLevelComboBox.getSelectedItem());
        configuration.setLogBody(logBodyEditorPane.getText());
    }

    @NotNull
    @Override
    protected JComponent createEditor() {
        return rootPanel;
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
        rootPanel.setLayout(new FormLayout("fill:d:grow", "fill:d:grow"));
        rootTabbedPane = new JTabbedPane();
        CellConstraints cc = new CellConstraints();
        rootPanel.add(rootTabbedPane, cc.xy(1, 1));
        generalPanel = new JPanel();
        generalPanel.setLayout(new FormLayout(
                "fill:4dlu:noGrow,fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:d:grow,fill:4dlu:noGrow",
                "fill:max(d;4px):noGrow,top:4dlu:noGrow,fill:min(d;400px):noGrow,center:4dlu:noGrow"));
        rootTabbedPane.addTab("General", generalPanel);
        logLevelsPanel = new JPanel();
        logLevelsPanel.setLayout(new GridLayoutManager(2, 8, new Insets(0, 0, 0, 0), -1, -1));
        generalPanel.add(logLevelsPanel, cc.xy(4, 1));
        databaseLogLevelLabel = new JLabel();
        databaseLogLevelLabel.setText("Database");
        databaseLogLevelLabel.setToolTipText("Log level for the Database log category.");
        logLevelsPanel.add(databaseLogLevelLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null, 0, false));
        databaseLogLevelComboBox = new JComboBox();
        databaseLogLevelComboBox.setToolTipText("Log level for the Database log category.");
        logLevelsPanel.add(databaseLogLevelComboBox, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null, 0, false));
        calloutsLogLevelLabel = new JLabel();
        calloutsLogLevelLabel.setText("Callouts");
        calloutsLogLevelLabel.setToolTipText("Log level for the Callouts log category.");
        logLevelsPanel.add(calloutsLogLevelLabel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null, 0, false));
        calloutsLogLevelComboBox = new JComboBox();
        calloutsLogLevelComboBox.setToolTipText("Log level for the Callouts log category.");
        logLevelsPanel.add(calloutsLogLevelComboBox, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null, 0, false));
        apexLogLevelLabel = new JLabel();
        apexLogLevelLabel.setText("Apex");
        apexLogLevelLabel.setToolTipText("Log level for the Apex Code log category.");
        logLevelsPanel.add(apexLogLevelLabel, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null, 0, false));
        apexLogLevelComboBox = new JComboBox();
        final DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
        apexLogLevelComboBox.setModel(defaultComboBoxModel1);
        apexLogLevelComboBox.setToolTipText("Log level for the Apex Code log category.");
        logLevelsPanel.add(apexLogLevelComboBox, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null, 0, false));
        validationLogLevelLabel = new JLabel();
        validationLogLevelLabel.setText("Validation");
        validationLogLevelLabel.setToolTipText("Log level for the Validation log category.");
        logLevelsPanel.add(validationLogLevelLabel, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null, 0, false));
        validationLogLevelComboBox = new JComboBox();
        validationLogLevelComboBox.setToolTipText("Log level for the Validation log category.");
        logLevelsPanel.add(validationLogLevelComboBox, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null, 0, false));
        workflowLogLevelLabel = new JLabel();
        workflowLogLevelLabel.setText("Workflow");
        workflowLogLevelLabel.setToolTipText("Log level for the Workflow log category.");
        logLevelsPanel.add(workflowLogLevelLabel, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null, 0, false));
        workflowLogLevelComboBox = new JComboBox();
        workflowLogLevelComboBox.setToolTipText("Log level for the Workflow log category.");
        logLevelsPanel.add(workflowLogLevelComboBox, new GridConstraints(1, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null, 0, false));
        profilingLogLevelLabel = new JLabel();
        profilingLogLevelLabel.setText("Profiling");
        profilingLogLevelLabel.setToolTipText("Log level for the Apex Profiling log category.");
        logLevelsPanel.add(profilingLogLevelLabel, new GridConstraints(0, 5, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null, 0, false));
        profilingLogLevelComboBox = new JComboBox();
        profilingLogLevelComboBox.setToolTipText("Log level for the Apex Profiling log category.");
        logLevelsPanel.add(profilingLogLevelComboBox, new GridConstraints(1, 5, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null, 0, false));
        visualforceLogLevelLabel = new JLabel();
        visualforceLogLevelLabel.setText("Visualforce");
        visualforceLogLevelLabel.setToolTipText("Log level for the Visualforce log category.");
        logLevelsPanel.add(visualforceLogLevelLabel, new GridConstraints(0, 6, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null, 0, false));
        visualforceLogLevelComboBox = new JComboBox();
        visualforceLogLevelComboBox.setToolTipText("Log level for the Visualforce log category.");
        logLevelsPanel.add(visualforceLogLevelComboBox, new GridConstraints(1, 6, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null, 0, false));
        systemLogLevelLabel = new JLabel();
        systemLogLevelLabel.setText("System");
        systemLogLevelLabel.setToolTipText("Log level for the System log category.");
        logLevelsPanel.add(systemLogLevelLabel, new GridConstraints(0, 7, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null, 0, false));
        systemLogLevelComboBox = new JComboBox();
        systemLogLevelComboBox.setToolTipText("Log level for the System log category.");
        logLevelsPanel.add(systemLogLevelComboBox, new GridConstraints(1, 7, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, 0, null, null, null, 0, false));
        logLevelsLabel = new JLabel();
        logLevelsLabel.setText("Log Levels");
        logLevelsLabel.setToolTipText("Configure trace logging for unit test execution.");
        logLevelsLabel.setVerticalAlignment(0);
        logLevelsLabel.setVerticalTextPosition(0);
        generalPanel.add(logLevelsLabel, cc.xy(2, 1));
        logBodyLabel = new JLabel();
        logBodyLabel.setText("Log Body");
        logBodyLabel.setToolTipText("The log file to debug.");
        generalPanel.add(logBodyLabel, cc.xy(2, 3, CellConstraints.DEFAULT, CellConstraints.TOP));
        logBodyScrollPane = new JScrollPane();
        generalPanel.add(logBodyScrollPane, cc.xy(4, 3));
        logBodyEditorPane = new JEditorPane();
        logBodyScrollPane.setViewportView(logBodyEditorPane);
        databaseLogLevelLabel.setLabelFor(databaseLogLevelComboBox);
        calloutsLogLevelLabel.setLabelFor(calloutsLogLevelComboBox);
        apexLogLevelLabel.setLabelFor(apexLogLevelComboBox);
        validationLogLevelLabel.setLabelFor(validationLogLevelComboBox);
        workflowLogLevelLabel.setLabelFor(workflowLogLevelComboBox);
        profilingLogLevelLabel.setLabelFor(profilingLogLevelComboBox);
        visualforceLogLevelLabel.setLabelFor(visualforceLogLevelComboBox);
        systemLogLevelLabel.setLabelFor(systemLogLevelComboBox);
        logBodyLabel.setLabelFor(logBodyEditorPane);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
