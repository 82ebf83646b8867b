/*
 * Modal, non-resizable dialog for editing two anonymous Apex workspace settings: prompting before
 * an unsaved tab closes and using the default namespace. The constructor builds the components
 * first, then copies the current settings into the checkboxes, and only then calls init().
 * configureAnonymousApex shows the dialog, writes both checkbox states back only when OK is
 * pressed, and otherwise leaves the settings as they were.
 */
package com.raldevo.intellij.apex.toolWindow.anonymousApex;

import com.raldevo.intellij.apex.settings.project.AnonymousApexSettings;
import com.raldevo.intellij.common.ui.RaldeVoDialogWrapper;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.intellij.openapi.project.Project;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.TitledBorder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnonymousApexConfigDialog extends RaldeVoDialogWrapper {

    private JPanel rootPanel;
    private JPanel generalPanel;
    private JCheckBox promptOnUnsavedTabCloseCheckBox;
    private JSeparator generalHeaderSeparator;
    private JLabel generalHeaderLabel;
    private JPanel generalHeaderPanel;
    private JPanel executionPanel;
    private JLabel executionHeaderLabel;
    private JPanel executionHeaderPanel;
    private JSeparator executionHeaderSeparator;
    private JCheckBox useDefaultNamespaceCheckBox;

    private final Project project;

    /**
     * Returns true only when the user confirmed with OK and both settings were written; cancelling
     * returns false and changes nothing.
     */
    public static boolean configureAnonymousApex(@NotNull final Project project) {
        final AnonymousApexConfigDialog dialog = new AnonymousApexConfigDialog(project);
        if (dialog.showAndGetExitCode() == OK_EXIT_CODE) {
            final AnonymousApexSettings anonymousApexSettings = RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings().getAnonymousApexSettings();
            anonymousApexSettings.setPromptOnUnsavedTabClose(dialog.promptOnUnsavedTabCloseCheckBox.isSelected());
            anonymousApexSettings.setUseDefaultNamespace(dialog.useDefaultNamespaceCheckBox.isSelected());
            return true;
        }
        return false;
    }

    /**
     * setupUI must run before initialize, because initialize sets the checkboxes and init() asks
     * createCenterPanel for rootPanel, which would still be null.
     */
    private AnonymousApexConfigDialog(@Nullable final Project project) {
        super(project, "Anonymous Apex Configuration");
        this.project = project;
        setResizable(false);
        setupUI();
        initialize();
    }

    private void initialize() {

        // Reads the same settings object that configureAnonymousApex later writes to, so the
        // dialog opens showing the stored values.
        final AnonymousApexSettings anonymousApexSettings = RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings().getAnonymousApexSettings();

        promptOnUnsavedTabCloseCheckBox.setSelected(anonymousApexSettings.isPromptOnUnsavedTabClose());
        useDefaultNamespaceCheckBox.setSelected(anonymousApexSettings.isUseDefaultNamespace());

        // DialogWrapper.init() comes last, once every component exists.
        init();
    }

    @Override
    @Nullable
    protected JComponent createCenterPanel() {
        return rootPanel;
    }

    @Override
    @Nullable
    public JComponent getPreferredFocusedComponent() {
        // Initial keyboard focus goes to the first checkbox, which sits in the General section.
        return promptOnUnsavedTabCloseCheckBox;
    }

    public JComponent getRootComponent() {
        return rootPanel;
    }

    /**
     * Builds the dialog's components and layout.
     */
    private void setupUI() {
        rootPanel = new JPanel();
        // One growing column and three rows: General in row 1, a 4dlu gap in row 2 and Execution
        // in row 3.
        rootPanel.setLayout(new FormLayout("fill:d:grow", "center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow"));
        executionPanel = new JPanel();
        executionPanel.setLayout(new FormLayout("fill:d:grow", "center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow"));
        CellConstraints cc = new CellConstraints();
        rootPanel.add(executionPanel, cc.xy(1, 3));
        executionPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        useDefaultNamespaceCheckBox = new JCheckBox();
        // This default is always replaced by the stored value in initialize.
        useDefaultNamespaceCheckBox.setSelected(true);
        useDefaultNamespaceCheckBox.setText("Use default namespace");
        useDefaultNamespaceCheckBox.setToolTipText("When enabled and the selected connection is for an organization with a namespace, anonymous Apex scripts are authored and executed in the context of that namespace, and organization namespace prefixes are not required.");
        executionPanel.add(useDefaultNamespaceCheckBox, cc.xy(1, 3));
        executionHeaderPanel = new JPanel();
        // Header row: the label at its natural width, a 4dlu gap, then a separator in the growing
        // third column.
        executionHeaderPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:grow"));
        executionPanel.add(executionHeaderPanel, cc.xy(1, 1));
        executionHeaderLabel = new JLabel();
        executionHeaderLabel.setText("Execution");
        executionHeaderPanel.add(executionHeaderLabel, cc.xy(1, 1));
        executionHeaderSeparator = new JSeparator();
        // The separator fills the width left beside the label and is centred vertically on it.
        executionHeaderPanel.add(executionHeaderSeparator, cc.xy(3, 1, CellConstraints.FILL, CellConstraints.CENTER));
        generalPanel = new JPanel();
        // Unlike the execution panel, the checkbox row here grows, taking any spare height.
        generalPanel.setLayout(new FormLayout("fill:d:grow", "center:max(d;4px):noGrow,top:4dlu:noGrow,center:d:grow"));
        // The General section goes in row 1, above Execution even though it is built second.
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
    }
}
