/*
 * Builds the Swing form that edits the PMD executable path and the ruleset path for the
 * inspection, and reports each change through PMDApexOptionsPanelListener. The constructor builds
 * the widgets, fills the two text fields from the starting values and then attaches the listeners.
 * Both paths reach the listener either as the user types or when a file is picked with the browse
 * button's chooser, which opens at the current path when the text field is not empty. The caller
 * reads the form through the root component alone and learns of changes only through the callback.
 */
package com.raldevo.intellij.inspection;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.HyperlinkLabel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PMDApexGlobalInspectionOptionsPanel {

    @NotNull
    private static final FileChooserDescriptor FILE_CHOOSER_DESCRIPTOR = new FileChooserDescriptor(true, false, false, false, false, false);

    private JPanel rootPanel;

    private HyperlinkLabel pmdPathLabel;
    private JTextField pmdPathTextField;
    private JButton pmdPathBrowseButton;

    private HyperlinkLabel rulesetPathLabel;
    private JTextField rulesetPathTextField;
    private JButton rulesetPathBrowseButton;

    /**
     * The setup order matters: widgets must exist before the paths are set, and the paths are set
     * before the listeners exist.
     */
    public PMDApexGlobalInspectionOptionsPanel(@Nullable final String pmdPath, @Nullable final String rulesetPath, @NotNull final PMDApexOptionsPanelListener optionsPanelListener) {
        $$$setupUI$$$();
        // No document listener is attached yet, so filling in the starting values does not call
        // back into the inspection.
        setPmdPath(pmdPath);
        setRulesetPath(rulesetPath);

        pmdPathLabel.setIcon(AllIcons.Actions.Download);
        // Only the download icon acts as the link to the hyperlink target, not the label text.
        pmdPathLabel.setUseIconAsLink(true);
        pmdPathLabel.setHyperlinkTarget("https://pmd.github.io/#downloads");

        pmdPathTextField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull final DocumentEvent e) {
                // Fires on every insert or remove in the field, so each typed character sends the
                // full current text.
                optionsPanelListener.pmdPathSet(getPmdPath());
            }
        });

        pmdPathBrowseButton.addActionListener(e -> {
            VirtualFile currentPmdVirtualFile = null;

            final String currentPmdPath = getPmdPath();
            // Only non-empty text is resolved to a virtual file to use as the chooser's starting
            // point.
            if (StringUtil.isNotEmpty(currentPmdPath)) {
                final File currentPmdFile = new File(currentPmdPath);
                currentPmdVirtualFile = VfsUtil.findFileByIoFile(currentPmdFile, true);
            }

            // No project is passed, and the dialog is parented to the form.
            final VirtualFile selectedPmdVirtualFile = FileChooser.chooseFile(FILE_CHOOSER_DESCRIPTOR, rootPanel, null, currentPmdVirtualFile);
            // A cancelled dialog returns null, which leaves the field and the inspection setting
            // unchanged.
            if (selectedPmdVirtualFile != null) {
                final String selectedPmdPath = selectedPmdVirtualFile.getPath();
                // setText also fires the document listener above, and the following line then
                // reports the selected path explicitly.
                setPmdPath(selectedPmdPath);

                optionsPanelListener.pmdPathSet(selectedPmdPath);
            }
        });

        rulesetPathLabel.setIcon(AllIcons.Actions.Download);
        rulesetPathLabel.setUseIconAsLink(true);
        rulesetPathLabel.setHyperlinkTarget("https://raw.githubusercontent.com/pmd/pmd/master/pmd-apex/src/main/resources/rulesets/apex/ruleset.xml");

        rulesetPathTextField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull final DocumentEvent e) {
                optionsPanelListener.rulesetPathSet(getRulesetPath());
            }
        });

        // Mirrors the PMD browse logic for the ruleset field.
        rulesetPathBrowseButton.addActionListener(e -> {
            VirtualFile currentRulesetVirtualFile = null;

            final String currentRulesetPath = getRulesetPath();
            if (StringUtil.isNotEmpty(currentRulesetPath)) {
                final File currentRulesetFile = new File(currentRulesetPath);
                currentRulesetVirtualFile = VfsUtil.findFileByIoFile(currentRulesetFile, true);
            }

            final VirtualFile selectedRulesetVirtualFile = FileChooser.chooseFile(FILE_CHOOSER_DESCRIPTOR, rootPanel, null, currentRulesetVirtualFile);
            if (selectedRulesetVirtualFile != null) {
                final String selectedRulesetPath = selectedRulesetVirtualFile.getPath();
                setRulesetPath(selectedRulesetPath);

                optionsPanelListener.rulesetPathSet(selectedRulesetPath);
            }
        });
    }

    /**
     * A null or empty value leaves the field as it is, which is empty when called from the
     * constructor.
     */
    private void setPmdPath(@Nullable final String pmdPath) {
        if (StringUtil.isNotEmpty(pmdPath)) {
            pmdPathTextField.setText(pmdPath);
        }
    }

    @Nullable
    public String getPmdPath() {
        // Returns the field's current text, which is an empty string rather than null when nothing
        // is entered.
        return pmdPathTextField.getText();
    }

    private void setRulesetPath(@Nullable final String rulesetPath) {
        if (StringUtil.isNotEmpty(rulesetPath)) {
            rulesetPathTextField.setText(rulesetPath);
        }
    }

    @Nullable
    public String getRulesetPath() {
        return rulesetPathTextField.getText();
    }

    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }

    /**
     * Builds the two hyperlink labels before the layout code uses them, because the rest of the
     * form is created inside setupUI.
     */
    private void createUIComponents() {
        pmdPathLabel = new HyperlinkLabel("PMD executable");
        rulesetPathLabel = new HyperlinkLabel("PMD ruleset");
    }

    // Builds the form layout: one row for the PMD executable and one for the ruleset.
    private void $$$setupUI$$$() {
        // Must come first, since the labels get tooltips and are added to the panel just below.
        createUIComponents();
        rootPanel = new JPanel();
        // Four columns hold the label, a 4dlu gap, a text field that takes all extra width, and
        // the browse button; there are two rows, one for each path.
        rootPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow,fill:max(d;4px):noGrow",
                "center:d:noGrow,center:max(d;4px):noGrow"));
        pmdPathLabel.setToolTipText("The path to the PMD executable, typically either 'pmd.bat' (Windows) or 'run.sh' (Mac/Linux) in the pmd/bin directory.");
        final CellConstraints cc = new CellConstraints();
        rootPanel.add(pmdPathLabel, cc.xy(1, 1));
        pmdPathTextField = new JTextField();
        pmdPathTextField.setToolTipText("The path to the PMD executable, typically either 'pmd.bat' (Windows) or 'run.sh' (Mac/Linux) in the pmd/bin directory.");
        rootPanel.add(pmdPathTextField, cc.xy(3, 1));
        pmdPathBrowseButton = new JButton();
        pmdPathBrowseButton.setText("...");
        pmdPathBrowseButton.setToolTipText("Select the PMD executable.");
        rootPanel.add(pmdPathBrowseButton, cc.xy(4, 1));
        rulesetPathLabel.setToolTipText("The path to the PMD ruleset file.");
        rootPanel.add(rulesetPathLabel, cc.xy(1, 2));
        rulesetPathTextField = new JTextField();
        rulesetPathTextField.setToolTipText("The path to the PMD ruleset file.");
        rootPanel.add(rulesetPathTextField, cc.xy(3, 2));
        rulesetPathBrowseButton = new JButton();
        rulesetPathBrowseButton.setText("...");
        rulesetPathBrowseButton.setToolTipText("Select the PMD ruleset file.");
        rootPanel.add(rulesetPathBrowseButton, cc.xy(4, 2));
    }

    /**
     * Callback through which the panel reports a new executable or ruleset path, whether it was
     * typed in the field or picked in the chooser.
     */
    public interface PMDApexOptionsPanelListener {

        void pmdPathSet(@Nullable final String pmdPath);

        void rulesetPathSet(@Nullable final String rulesetPath);
    }
}
