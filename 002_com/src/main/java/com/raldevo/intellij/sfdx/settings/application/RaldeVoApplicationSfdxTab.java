/*
 * Provides a settings tab for the sfdx executable path and for four flags that push metadata on
 * local save, create, delete and rename/move. The constructor builds the widgets. `initialize`
 * turns the path label into a download link and wires the path field, a browse button and the four
 * checkboxes to a shared dirty flag, which is set through `setModified`. `apply` writes the path
 * and flags to the `RaldeVoApplicationSettings` singleton only while the flag is set. When the
 * path changes, it first flushes the cached sfdx connection configs. `reset` reloads every widget
 * from the settings and clears the flag.
 */
package com.raldevo.intellij.sfdx.settings.application;

import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationConfigurable;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationConfigurableTab;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.intellij.execution.configurations.PathEnvironmentVariableUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.HyperlinkLabel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoApplicationSfdxTab implements RaldeVoApplicationConfigurableTab {
    /**
     * Set once in the static initializer, according to the operating system.
     */
    private static final String DOWNLOAD_URL;
    /**
     * One listener shared by all four push checkboxes. It is an instance field because it calls
     * `setModified` on this tab.
     */
    private final ActionListener DEFAULT_ACTION_LISTENER = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            RaldeVoApplicationSfdxTab.this.setModified(true);
        }
    };
    private JPanel rootPanel;
    private JCheckBox pushOnDeleteCheckBox;
    private JCheckBox pushOnRenameMoveCheckBox;
    private JPanel executableSectionPanel;
    private JLabel executableSectionLabel;
    private JPanel pushToServerSectionPanel;
    private JLabel pushToServerSectionLabel;
    private JCheckBox pushOnSaveCheckBox;
    private JCheckBox pushOnCreateCheckBox;
    private JPanel executablePanel;
    private HyperlinkLabel executablePathLabel;
    private JTextField executablePathTextField;
    private JButton executablePathBrowseButton;
    private RaldeVoApplicationConfigurable applicationConfigurable = null;
    /**
     * Set by user edits and by the browse button; cleared by `apply` and `reset`.
     */
    private boolean modified = false;

    public RaldeVoApplicationSfdxTab() {
        this.$$$setupUI$$$();
    }

    public void initialize(@NotNull RaldeVoApplicationConfigurable applicationConfigurable) {
        this.applicationConfigurable = applicationConfigurable;
        this.executablePathLabel.setHyperlinkText("Salesforce DX executable");
        this.executablePathLabel.setIcon(AllIcons.Actions.Download);
        // Makes the download icon clickable as well as the link text.
        this.executablePathLabel.setUseIconAsLink(true);
        this.executablePathLabel.setHyperlinkTarget(DOWNLOAD_URL);
        // Fires on every document change, including the `setText` calls in `reset` and in the
        // browse handler, so those calls also set the flag.
        this.executablePathTextField.getDocument().addDocumentListener(new DocumentAdapter() {
            protected void textChanged(DocumentEvent e) {
                RaldeVoApplicationSfdxTab.this.setModified(true);
            }
        });
        // Picks the folder where the file chooser starts. If the field has text, that file is
        // used. Otherwise `sfdx` (or `sfdx.exe` on Windows) is looked up on the PATH. Either
        // lookup may yield null, and then the chooser opens without a preselection.
        this.executablePathBrowseButton.addActionListener((event) -> {
            VirtualFile currentSfdxVirtualFile = null;
            String currentSfdxPath = this.executablePathTextField.getText();
            if (StringUtil.isNotEmpty(currentSfdxPath)) {
                File currentSfdxFile = new File(currentSfdxPath);
                currentSfdxVirtualFile = VfsUtil.findFileByIoFile(currentSfdxFile, true);
            } else {
                String sfdxFilename = "sfdx";
                if (SystemInfo.isWindows) {
                    sfdxFilename = sfdxFilename + ".exe";
                }

                File sfdxFile = PathEnvironmentVariableUtil.findInPath(sfdxFilename);
                if (sfdxFile != null) {
                    currentSfdxVirtualFile = VfsUtil.findFileByIoFile(sfdxFile, true);
                }
            }

            // The descriptor allows a single plain file and no folders, JARs or multiple
            // selection. A cancelled dialog returns null, so the field and the flag stay
            // unchanged.
            VirtualFile selectedSfdxVirtualFile = FileChooser.chooseFile(new FileChooserDescriptor(true, false, false, false, false, false), this.rootPanel, null, currentSfdxVirtualFile);
            if (selectedSfdxVirtualFile != null) {
                String selectedSfdxPath = selectedSfdxVirtualFile.getPath();
                this.executablePathTextField.setText(selectedSfdxPath);
                this.setModified(true);
            }

        });
        this.pushOnSaveCheckBox.addActionListener(this.DEFAULT_ACTION_LISTENER);
        this.pushOnCreateCheckBox.addActionListener(this.DEFAULT_ACTION_LISTENER);
        this.pushOnDeleteCheckBox.addActionListener(this.DEFAULT_ACTION_LISTENER);
        this.pushOnRenameMoveCheckBox.addActionListener(this.DEFAULT_ACTION_LISTENER);
    }

    @Nullable
    public Component getPreferredFocusComponent() {
        // Focus starts on the path field.
        return this.executablePathTextField;
    }

    public boolean isModified() {
        return this.modified;
    }

    /**
     * Private, so the flag changes only through this tab's own listeners and methods.
     */
    private void setModified(boolean modified) {
        this.modified = modified;
    }

    public void apply() throws ConfigurationException {
        if (this.isModified()) {
            // The result is used without a null check, unlike the unit-tests tab.
            RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();

            String sfdxExecutablePath = this.executablePathTextField.getText();
            // The old and new paths are compared case-insensitively. For example, `/usr/bin/SFDX`
            // against `/usr/bin/sfdx` counts as unchanged and does not flush. The flush runs
            // before the new path is stored.
            if (!StringUtil.equalsIgnoreCase(applicationSettings.getSfdxExecutablePath(), sfdxExecutablePath)) {
                RaldeVoConnectionConfig.flushSfdxConnectionConfigs();
            }

            applicationSettings.setSfdxExecutablePath(sfdxExecutablePath);
            boolean pushOnSave = this.pushOnSaveCheckBox.isSelected();
            applicationSettings.setSfdxPushOnSave(pushOnSave);
            boolean pushOnCreate = this.pushOnCreateCheckBox.isSelected();
            applicationSettings.setSfdxPushOnCreate(pushOnCreate);
            boolean pushOnDelete = this.pushOnDeleteCheckBox.isSelected();
            applicationSettings.setSfdxPushOnDelete(pushOnDelete);
            boolean pushOnRenameMove = this.pushOnRenameMoveCheckBox.isSelected();
            applicationSettings.setSfdxPushOnRenameMove(pushOnRenameMove);
            this.setModified(false);
        }

    }

    /**
     * Each widget is overwritten from the stored settings, whether or not the tab is dirty.
     */
    public void reset() {
        RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();

        this.executablePathTextField.setText(applicationSettings.getSfdxExecutablePath());
        this.pushOnSaveCheckBox.setSelected(applicationSettings.isSfdxPushOnSave());
        this.pushOnCreateCheckBox.setSelected(applicationSettings.isSfdxPushOnCreate());
        this.pushOnDeleteCheckBox.setSelected(applicationSettings.isSfdxPushOnDelete());
        this.pushOnRenameMoveCheckBox.setSelected(applicationSettings.isSfdxPushOnRenameMove());
        // Must stay last: the `setText` call above fires the document listener and sets the flag.
        this.setModified(false);
    }

    private void $$$setupUI$$$() {
        this.rootPanel = new JPanel();
        // The content sits in the middle column between 4dlu margins. There are twelve rows: the
        // executable header in row 2, the path panel in row 4, the push header in row 6, the Save,
        // Create, Delete and Rename/move checkboxes in rows 8 to 11, and 4dlu gaps in rows 1, 3,
        // 5, 7 and 12.
        this.rootPanel.setLayout(new FormLayout("fill:4dlu:noGrow," + "fill:max(d;4px):grow," + "fill:4dlu:noGrow", "center:4dlu:noGrow," + "center:max(d;4px):noGrow," + "center:4dlu:noGrow," + "center:max(d;4px):noGrow," + "top:4dlu:noGrow," + "center:max(d;4px):noGrow," + "top:4dlu:noGrow," + "center:max(d;4px):noGrow," + "center:max(d;4px):noGrow," + "center:max(d;4px):noGrow," + "center:max(d;4px):noGrow," + "center:4dlu:noGrow"));
        this.pushOnDeleteCheckBox = new JCheckBox();
        this.pushOnDeleteCheckBox.setEnabled(true);
        this.pushOnDeleteCheckBox.setText("Delete");
        this.pushOnDeleteCheckBox.setToolTipText("Whether metadata should be pushed to the server when deleted locally");
        CellConstraints cc = new CellConstraints();
        this.rootPanel.add(this.pushOnDeleteCheckBox, cc.xy(2, 10));
        this.pushOnRenameMoveCheckBox = new JCheckBox();
        this.pushOnRenameMoveCheckBox.setEnabled(true);
        this.pushOnRenameMoveCheckBox.setText("Rename/move");
        this.pushOnRenameMoveCheckBox.setToolTipText("Whether metadata should be pushed to the server when renamed/moved locally");
        this.rootPanel.add(this.pushOnRenameMoveCheckBox, cc.xy(2, 11));
        this.executableSectionPanel = new JPanel();
        this.executableSectionPanel.setLayout(new FormLayout("fill:d:noGrow," + "left:4dlu:noGrow," + "fill:d:grow", "center:d:noGrow"));
        this.rootPanel.add(this.executableSectionPanel, cc.xy(2, 2));
        this.executableSectionLabel = new JLabel();
        this.executableSectionLabel.setText("Executable");
        this.executableSectionPanel.add(this.executableSectionLabel, cc.xy(1, 1));
        JSeparator separator1 = new JSeparator();
        this.executableSectionPanel.add(separator1, cc.xy(3, 1));
        this.pushToServerSectionPanel = new JPanel();
        this.pushToServerSectionPanel.setLayout(new FormLayout("fill:d:noGrow," + "left:4dlu:noGrow," + "fill:d:grow", "center:d:noGrow"));
        this.rootPanel.add(this.pushToServerSectionPanel, cc.xy(2, 6));
        this.pushToServerSectionLabel = new JLabel();
        this.pushToServerSectionLabel.setText("Automatically push to server on");
        this.pushToServerSectionPanel.add(this.pushToServerSectionLabel, cc.xy(1, 1));
        JSeparator separator2 = new JSeparator();
        this.pushToServerSectionPanel.add(separator2, cc.xy(3, 1));
        this.executablePanel = new JPanel();
        // Path row: the link label in column 1, a 4dlu gap, the text field in the growing column
        // 3, and the browse button in column 4.
        this.executablePanel.setLayout(new FormLayout("fill:d:noGrow," + "left:4dlu:noGrow," + "fill:d:grow," + "fill:max(d;4px):noGrow", "center:d:noGrow"));
        this.rootPanel.add(this.executablePanel, cc.xy(2, 4));
        this.executablePathTextField = new JTextField();
        this.executablePathTextField.setToolTipText("The path to the Salesforce DX (sfdx) executable.");
        this.executablePanel.add(this.executablePathTextField, cc.xy(3, 1));
        this.executablePathBrowseButton = new JButton();
        this.executablePathBrowseButton.setText("...");
        this.executablePathBrowseButton.setToolTipText("Select the Salesforce DX (sfdx) executable.");
        this.executablePanel.add(this.executablePathBrowseButton, cc.xy(4, 1));
        this.executablePathLabel = new HyperlinkLabel();
        this.executablePathLabel.setToolTipText("The path to the Salesforce DX (sfdx) executable.");
        this.executablePanel.add(this.executablePathLabel, cc.xy(1, 1));
        this.pushOnSaveCheckBox = new JCheckBox();
        this.pushOnSaveCheckBox.setEnabled(true);
        this.pushOnSaveCheckBox.setSelected(false);
        this.pushOnSaveCheckBox.setText("Save");
        this.pushOnSaveCheckBox.setToolTipText("Whether metadata should be pushed to the server when saved locally");
        this.rootPanel.add(this.pushOnSaveCheckBox, cc.xy(2, 8));
        this.pushOnCreateCheckBox = new JCheckBox();
        this.pushOnCreateCheckBox.setEnabled(true);
        this.pushOnCreateCheckBox.setSelected(false);
        this.pushOnCreateCheckBox.setText("Create");
        this.pushOnCreateCheckBox.setToolTipText("Whether metadata should be pushed to the server when created locally");
        this.rootPanel.add(this.pushOnCreateCheckBox, cc.xy(2, 9));
    }

    public JComponent $$$getRootComponent$$$() {
        return this.rootPanel;
    }

    static {
        // Chooses one download target for Windows, another for macOS, and a third for every other
        // system. `initialize` then uses it as the link target.
        DOWNLOAD_URL = SystemInfo.isWindows ? "https://developer.salesforce.com/media/salesforce-cli/sfdx-windows-amd64.exe" : (SystemInfo.isMac ? "https://developer.salesforce.com/media/salesforce-cli/sfdx-osx.pkg" : "https://developer.salesforce.com/media/salesforce-cli/manifest.json");
    }
}
