package com.raldevo.intellij.apex.toolWindow.soqlQuery;

import com.raldevo.intellij.apex.settings.project.SoqlQuerySettings;
import com.raldevo.intellij.common.ui.RaldeVoDialogWrapper;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.TitledBorder;
import javax.swing.text.NumberFormatter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SoqlQueryConfigDialog extends RaldeVoDialogWrapper {
    private JPanel rootPanel;
    private JPanel generalPanel;
    private JPanel generalHeaderPanel;
    private JLabel generalHeaderLabel;
    private JSeparator generalHeaderSeparator;
    private JCheckBox promptOnUnsavedTabCloseCheckBox;
    private JPanel validationPanel;
    private JPanel validationHeaderPanel;
    private JLabel validationHeaderLabel;
    private JSeparator validationHeaderSeparator;
    private JCheckBox validateQuerySyntaxCheckBox;
    private JCheckBox validateQueryResultSetSizeCheckBox;
    private JPanel maximumQueryResultSetSizePanel;
    private JLabel maximumQueryResultSetSizeLabel;
    private JFormattedTextField maximumQueryResultSetSizeTextField;
    private JCheckBox validateUnconstrainedQueryResultSetSizeCheckBox;
    private JCheckBox validateUnconstrainedSubqueriesCheckBox;
    private JCheckBox validateUnconstrainedBlobQueriesCheckBox;
    private JPanel executionPanel;
    private JPanel executionHeaderPanel;
    private JLabel executionHeaderLabel;
    private JSeparator executionHeaderSeparator;
    private JCheckBox useDefaultNamespaceCheckBox;

    private final Project project;

    public static boolean configureSoqlQueries(@NotNull Project project) {
        SoqlQueryConfigDialog dialog = new SoqlQueryConfigDialog(project);
        if (dialog.showAndGetExitCode() != DialogWrapper.OK_EXIT_CODE) {
            return false;
        }
        SoqlQuerySettings soqlQuerySettings = RaldeVoWorkspaceSettings.getInstance(project)
                .getProjectWorkspaceSettings()
                .getSoqlQuerySettings();
        soqlQuerySettings.setPromptOnUnsavedTabClose(dialog.promptOnUnsavedTabCloseCheckBox.isSelected());
        soqlQuerySettings.setValidateQuerySyntax(dialog.validateQuerySyntaxCheckBox.isSelected());
        soqlQuerySettings.setValidateQueryResultSetSize(dialog.validateQueryResultSetSizeCheckBox.isSelected());

        try {
            String formattedMaximumQueryResultSetSize = dialog.maximumQueryResultSetSizeTextField.getText();
            int maximumQueryResultSetSize = NumberFormat.getIntegerInstance()
                    .parse(formattedMaximumQueryResultSetSize)
                    .intValue();
            // Clamp to the range 100-50000
            int constrainedMaximumQueryResultSetSize =
                    Math.max(Math.min(maximumQueryResultSetSize, 50000), 100);

            soqlQuerySettings.setMaximumQueryResultSetSize(constrainedMaximumQueryResultSetSize);
        }
        catch (ParseException ignored) {
        }

        soqlQuerySettings.setValidateUnconstrainedQueryResultSetSize(dialog.validateUnconstrainedQueryResultSetSizeCheckBox.isSelected());
        soqlQuerySettings.setValidateUnconstrainedSubqueries(dialog.validateUnconstrainedSubqueriesCheckBox.isSelected());
        soqlQuerySettings.setValidateUnconstrainedBlobQueries(dialog.validateUnconstrainedBlobQueriesCheckBox.isSelected());
        soqlQuerySettings.setUseDefaultNamespace(dialog.useDefaultNamespaceCheckBox.isSelected());
        return true;
    }

    private SoqlQueryConfigDialog(@Nullable Project project) {
        super(project, "SOQL Query Configuration");
        this.project = project;
        setResizable(false);
        setupUI();
        initialize();
    }

    private void initialize() {
        SoqlQuerySettings soqlQuerySettings = RaldeVoWorkspaceSettings.getInstance(project)
                .getProjectWorkspaceSettings()
                .getSoqlQuerySettings();
        promptOnUnsavedTabCloseCheckBox.setSelected(soqlQuerySettings.isPromptOnUnsavedTabClose());
        promptOnUnsavedTabCloseCheckBox.addActionListener(actionEvent -> updateEnabled());
        validateQuerySyntaxCheckBox.setSelected(soqlQuerySettings.isValidateQuerySyntax());
        validateQuerySyntaxCheckBox.addActionListener(actionEvent -> updateEnabled());
        validateQueryResultSetSizeCheckBox.setSelected(soqlQuerySettings.isValidateQueryResultSetSize());
        validateQueryResultSetSizeCheckBox.addActionListener(actionEvent -> {
            if (validateQueryResultSetSizeCheckBox.isSelected()) {
                validateUnconstrainedQueryResultSetSizeCheckBox.setSelected(true);
            }
            updateEnabled();
        });
        maximumQueryResultSetSizeTextField.setText(String.valueOf(soqlQuerySettings.getMaximumQueryResultSetSize()));
        validateUnconstrainedQueryResultSetSizeCheckBox.setSelected(soqlQuerySettings.isValidateUnconstrainedQueryResultSetSize());
        validateUnconstrainedQueryResultSetSizeCheckBox.addActionListener(actionEvent -> updateEnabled());
        validateUnconstrainedSubqueriesCheckBox.setSelected(soqlQuerySettings.isValidateUnconstrainedSubqueries());
        validateUnconstrainedSubqueriesCheckBox.addActionListener(actionEvent -> updateEnabled());
        validateUnconstrainedBlobQueriesCheckBox.setSelected(soqlQuerySettings.isValidateUnconstrainedBlobQueries());
        validateUnconstrainedBlobQueriesCheckBox.addActionListener(actionEvent -> updateEnabled());
        useDefaultNamespaceCheckBox.setSelected(soqlQuerySettings.isUseDefaultNamespace());
        useDefaultNamespaceCheckBox.addActionListener(actionEvent -> updateEnabled());

        updateEnabled();
        init();
    }

    private void updateEnabled() {
        maximumQueryResultSetSizeTextField.setEnabled(validateQueryResultSetSizeCheckBox.isSelected() ||
                validateUnconstrainedQueryResultSetSizeCheckBox.isSelected());
        validateUnconstrainedQueryResultSetSizeCheckBox.setEnabled(!validateQueryResultSetSizeCheckBox.isSelected());
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        return rootPanel;
    }

    @Nullable
    @Override
    public JComponent getPreferredFocusedComponent() {
        return promptOnUnsavedTabCloseCheckBox;
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void setupUI() {
        createUIComponents();
        rootPanel = new JPanel();
        rootPanel.setLayout(new FormLayout("fill:d:grow", "center:max(d;4px):noGrow,top:4dlu:noGrow,top:d:noGrow,center:max(d;4px):noGrow"));
        validationPanel = new JPanel();
        validationPanel.setLayout(new FormLayout("fill:d:grow", "center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow"));
        CellConstraints cc = new CellConstraints();
        rootPanel.add(validationPanel, cc.xy(1, 3));
        validationPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        validateQuerySyntaxCheckBox = new JCheckBox();
        validateQuerySyntaxCheckBox.setSelected(true);
        validateQuerySyntaxCheckBox.setText("Validate query syntax");
        validateQuerySyntaxCheckBox.setToolTipText("When enabled, the user is prompted when query syntax appears invalid.");
        validationPanel.add(validateQuerySyntaxCheckBox, cc.xy(1, 3));
        validateQueryResultSetSizeCheckBox = new JCheckBox();
        validateQueryResultSetSizeCheckBox.setText("Validate query result set size");
        validateQueryResultSetSizeCheckBox.setToolTipText("When enabled, the user is prompted when a query would return more than the configured maximum result set size.");
        validationPanel.add(validateQueryResultSetSizeCheckBox, cc.xy(1, 4));
        validateUnconstrainedSubqueriesCheckBox = new JCheckBox();
        validateUnconstrainedSubqueriesCheckBox.setSelected(true);
        validateUnconstrainedSubqueriesCheckBox.setText("Validate unconstrained sub-queries");
        validateUnconstrainedSubqueriesCheckBox.setToolTipText("When enabled, the user is prompted when an unconstrained query includes unconstrained sub-queries.");
        validationPanel.add(validateUnconstrainedSubqueriesCheckBox, cc.xy(1, 6));
        validateUnconstrainedBlobQueriesCheckBox = new JCheckBox();
        validateUnconstrainedBlobQueriesCheckBox.setSelected(true);
        validateUnconstrainedBlobQueriesCheckBox.setText("Validate unconstrained queries for Blob fields");
        validateUnconstrainedBlobQueriesCheckBox.setToolTipText("When enabled, the user is prompted when an unconstrained query includes one or more Blob fields.");
        validationPanel.add(validateUnconstrainedBlobQueriesCheckBox, cc.xy(1, 7));
        maximumQueryResultSetSizePanel = new JPanel();
        maximumQueryResultSetSizePanel.setLayout(new FormLayout("fill:12dlu:noGrow,fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:max(d;4px):noGrow,center:d:grow"));
        validationPanel.add(maximumQueryResultSetSizePanel, cc.xy(1, 5));
        maximumQueryResultSetSizeLabel = new JLabel();
        maximumQueryResultSetSizeLabel.setText("Maximum query result set size");
        maximumQueryResultSetSizeLabel.setToolTipText("The maximum query result set size in the range 100-50000.");
        maximumQueryResultSetSizePanel.add(maximumQueryResultSetSizeLabel, cc.xy(2, 2));
        maximumQueryResultSetSizeTextField.setText("1000");
        maximumQueryResultSetSizeTextField.setToolTipText("The maximum query result set size in the range 100-50000.");
        maximumQueryResultSetSizePanel.add(maximumQueryResultSetSizeTextField, cc.xy(4, 2, CellConstraints.FILL, CellConstraints.DEFAULT));
        validateUnconstrainedQueryResultSetSizeCheckBox = new JCheckBox();
        validateUnconstrainedQueryResultSetSizeCheckBox.setSelected(true);
        validateUnconstrainedQueryResultSetSizeCheckBox.setText("Validate unconstrained query result set size");
        validateUnconstrainedQueryResultSetSizeCheckBox.setToolTipText("When enabled, the user is prompted when an unconstrained query would return more than the configured maximum result set size.");
        maximumQueryResultSetSizePanel.add(validateUnconstrainedQueryResultSetSizeCheckBox, cc.xyw(2, 1, 3));
        validationHeaderPanel = new JPanel();
        validationHeaderPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:grow"));
        validationPanel.add(validationHeaderPanel, cc.xy(1, 1));
        validationHeaderLabel = new JLabel();
        validationHeaderLabel.setText("Validation");
        validationHeaderPanel.add(validationHeaderLabel, cc.xy(1, 1));
        validationHeaderSeparator = new JSeparator();
        validationHeaderPanel.add(validationHeaderSeparator, cc.xy(3, 1, CellConstraints.FILL, CellConstraints.CENTER));
        executionPanel = new JPanel();
        executionPanel.setLayout(new FormLayout("fill:d:grow", "center:d:grow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow"));
        rootPanel.add(executionPanel, cc.xy(1, 4));
        executionPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        useDefaultNamespaceCheckBox = new JCheckBox();
        useDefaultNamespaceCheckBox.setSelected(true);
        useDefaultNamespaceCheckBox.setText("Use default namespace");
        useDefaultNamespaceCheckBox.setToolTipText("When enabled and the selected connection is for an organization with a namespace, queries are authored and executed in the context of that namespace, and organization namespace prefixes are not required.");
        executionPanel.add(useDefaultNamespaceCheckBox, cc.xy(1, 5));
        executionHeaderPanel = new JPanel();
        executionHeaderPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:grow"));
        executionPanel.add(executionHeaderPanel, cc.xy(1, 3));
        executionHeaderLabel = new JLabel();
        executionHeaderLabel.setText("Execution");
        executionHeaderPanel.add(executionHeaderLabel, cc.xy(1, 1));
        executionHeaderSeparator = new JSeparator();
        executionHeaderPanel.add(executionHeaderSeparator, cc.xy(3, 1, CellConstraints.FILL, CellConstraints.CENTER));
        generalPanel = new JPanel();
        generalPanel.setLayout(new FormLayout("fill:d:grow", "center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:grow"));
        rootPanel.add(generalPanel, cc.xy(1, 1));
        promptOnUnsavedTabCloseCheckBox = new JCheckBox();
        promptOnUnsavedTabCloseCheckBox.setSelected(true);
        promptOnUnsavedTabCloseCheckBox.setText("Prevent loss of unsaved changes");
        promptOnUnsavedTabCloseCheckBox.setToolTipText("When checked, the user will be prompted when closing a tab with unsaved changes.");
        generalPanel.add(promptOnUnsavedTabCloseCheckBox, cc.xy(1, 3));
        generalHeaderPanel = new JPanel();
        generalHeaderPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:grow"));
        generalPanel.add(generalHeaderPanel, cc.xy(1, 1));
        generalHeaderLabel = new JLabel();
        generalHeaderLabel.setText("General");
        generalHeaderPanel.add(generalHeaderLabel, cc.xy(1, 1));
        generalHeaderSeparator = new JSeparator();
        generalHeaderPanel.add(generalHeaderSeparator, cc.xy(3, 1, CellConstraints.FILL, CellConstraints.CENTER));
        maximumQueryResultSetSizeLabel.setLabelFor(maximumQueryResultSetSizeTextField);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }

    private void createUIComponents() {
        NumberFormat numberFormat = NumberFormat.getIntegerInstance();
        numberFormat.setGroupingUsed(false);
        NumberFormatter formatter = new NumberFormatter(numberFormat);
        formatter.setValueClass(Integer.class);
        formatter.setMinimum(100);
        formatter.setMaximum(50000);
        formatter.setAllowsInvalid(true);
        formatter.setCommitsOnValidEdit(true);
        maximumQueryResultSetSizeTextField = new JFormattedTextField(formatter);
    }
}
