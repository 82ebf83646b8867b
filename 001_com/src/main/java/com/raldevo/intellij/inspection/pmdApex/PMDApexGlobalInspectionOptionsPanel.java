/*
 * Builds the options form for the PMD inspection: two labelled path fields, each with a browse
 * button, one for the PMD executable and one for the ruleset file. The constructor lays out the
 * components, fills in any given paths and only then attaches listeners. After that, every edit,
 * whether typed or picked in the file chooser, is passed to the PMDApexOptionsPanelListener. The
 * caller embeds the form through $$$getRootComponent$$$.
 */
package com.raldevo.intellij.inspection.pmdApex;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.ui.TextBrowseFolderListener;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.HyperlinkLabel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class PMDApexGlobalInspectionOptionsPanel {

    /**
     * Shared by both browse buttons; it allows picking a single file only, with folders, jars and
     * multiple selection disabled.
     */
    private static final FileChooserDescriptor FILE_CHOOSER_DESCRIPTOR;

    static {
        FILE_CHOOSER_DESCRIPTOR = new FileChooserDescriptor(true, false, false, false, false, false);
    }

    private JPanel rootPanel;
    private HyperlinkLabel pmdPathLabel;
    private TextFieldWithBrowseButton pmdPathTextField;
    private HyperlinkLabel rulesetPathLabel;
    private TextFieldWithBrowseButton rulesetPathTextField;

    PMDApexGlobalInspectionOptionsPanel(@Nullable final String pmdPath,
                                        @Nullable final String rulesetPath,
                                        @NotNull final PMDApexOptionsPanelListener optionsPanelListener) {
        // $$$setupUI$$$ must run first, because it creates every component that the following
        // lines use.
        $$$setupUI$$$();
        // Initial paths are set before any document listener is attached, so filling the fields
        // does not call back into the listener.
        setPmdPath(pmdPath);
        setRulesetPath(rulesetPath);

        // The download icon on each label serves as the clickable link to a download location.
        pmdPathLabel.setIcon(AllIcons.Actions.Download);
        pmdPathLabel.setUseIconAsLink(true);
        pmdPathLabel.setHyperlinkTarget("https://pmd.github.io/#downloads");

        // Every text change, including typing and deleting, reports the field's current text,
        // which may be an empty string.
        pmdPathTextField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull final DocumentEvent e) {
                optionsPanelListener.pmdPathSet(getPmdPath());
            }
        });


        pmdPathTextField.addBrowseFolderListener(new TextBrowseFolderListener(FILE_CHOOSER_DESCRIPTOR) {
            @Override
            protected void onFileChosen(@NotNull final VirtualFile selectedPmdVirtualFile) {
                // The chosen path is written into the field and is also passed directly to the
                // listener.
                final String selectedPmdPath = selectedPmdVirtualFile.getPath();
                setPmdPath(selectedPmdPath);
                optionsPanelListener.pmdPathSet(selectedPmdPath);
            }
        });

        rulesetPathLabel.setIcon(AllIcons.Actions.Download);
        rulesetPathLabel.setUseIconAsLink(true);
        rulesetPathLabel.setHyperlinkTarget("https://raw.githubusercontent.com/pmd/pmd/master/pmd-apex/src/main/resources/rulesets/apex/ruleset.xml");

        rulesetPathTextField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull final DocumentEvent e) {
                optionsPanelListener.rulesetPathSet(getRulesetPath());
            }
        });


        rulesetPathTextField.addBrowseFolderListener(new TextBrowseFolderListener(FILE_CHOOSER_DESCRIPTOR) {
            @Override
            protected void onFileChosen(@NotNull final VirtualFile selectedRulesetVirtualFile) {
                final String selectedRulesetPath = selectedRulesetVirtualFile.getPath();
                setRulesetPath(selectedRulesetPath);
                optionsPanelListener.rulesetPathSet(selectedRulesetPath);
            }
        });
    }


    /**
     * Null or empty input is ignored, which leaves the field's current text unchanged.
     */
    final void setPmdPath(@Nullable final String pmdPath) {
        if (StringUtil.isNotEmpty(pmdPath))
            pmdPathTextField.setText(pmdPath);
    }


    @Nullable
    final String getPmdPath() {
        // Returns the field text as is, so an empty field yields an empty string, which
        // validateConfig later rejects.
        return pmdPathTextField.getText();
    }


    /**
     * Follows the same rule as setPmdPath, for the ruleset field.
     */
    final void setRulesetPath(@Nullable final String rulesetPath) {
        if (StringUtil.isNotEmpty(rulesetPath))
            rulesetPathTextField.setText(rulesetPath);
    }


    @Nullable
    final String getRulesetPath() {
        return rulesetPathTextField.getText();
    }


    /**
     * Creates the two hyperlink labels, which $$$setupUI$$$ needs before it can add them to the
     * panel.
     */
    private void createUIComponents() {
        pmdPathLabel = new HyperlinkLabel("PMD executable");
        rulesetPathLabel = new HyperlinkLabel("PMD ruleset");
    }


    private void $$$setupUI$$$() {
        createUIComponents();
        rootPanel = new JPanel();
        // Three columns: label, a 4dlu gap, then a growing field column; two rows, with the
        // executable on the first and the ruleset on the second.
        rootPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow",
                "center:d:noGrow,center:max(d;4px):noGrow"));
        pmdPathLabel.setToolTipText("The path to the PMD executable, typically either 'pmd.bat' (Windows) or 'run.sh' (Mac/Linux) in the pmd/bin directory.");
        final CellConstraints cellConstraints = new CellConstraints();
        rootPanel.add(pmdPathLabel, cellConstraints.xy(1, 1));
        pmdPathTextField = new TextFieldWithBrowseButton();
        pmdPathTextField.setToolTipText("The path to the PMD executable, typically either 'pmd.bat' (Windows) or 'run.sh' (Mac/Linux) in the pmd/bin directory.");
        rootPanel.add(pmdPathTextField, cellConstraints.xy(3, 1));
        rulesetPathLabel.setToolTipText("The path to the PMD ruleset file.");
        rootPanel.add(rulesetPathLabel, cellConstraints.xy(1, 2));
        rulesetPathTextField = new TextFieldWithBrowseButton();
        rulesetPathTextField.setToolTipText("The path to the PMD ruleset file.");
        rootPanel.add(rulesetPathTextField, cellConstraints.xy(3, 2));
    }


    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
