package com.raldevo.intellij.settings.application;

import com.intellij.execution.configurations.PathEnvironmentVariableUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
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
    private static final String DOWNLOAD_URL = SystemInfo.isWindows ?
            "https://developer.salesforce.com/media/salesforce-cli/sfdx-windows-amd64.exe" : SystemInfo.isMac ?
            "https://developer.salesforce.com/media/salesforce-cli/sfdx-osx.pkg" :
            "https://developer.salesforce.com/media/salesforce-cli/manifest.json";
    private final ActionListener DEFAULT_ACTION_LISTENER = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            setModified(true);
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
    private boolean modified = false;

    public RaldeVoApplicationSfdxTab() {
        $$$setupUI$$$();
    }

    @Override
    public void initialize(@NotNull RaldeVoApplicationConfigurable applicationConfigurable) {
        this.applicationConfigurable = applicationConfigurable;

        executablePathLabel.setHyperlinkText("Salesforce DX executable");
        executablePathLabel.setIcon(AllIcons.Actions.Download);
        executablePathLabel.setUseIconAsLink(true);
        executablePathLabel.setHyperlinkTarget(DOWNLOAD_URL);

        executablePathTextField.getDocument().addDocumentListener(new DocumentAdapter() {
            protected void textChanged(DocumentEvent e) {
                setModified(true);
            }
        });

        executablePathBrowseButton.addActionListener(e -> {
            VirtualFile initialDir = null;
            String existingPath;
            if (StringUtil.isNotEmpty(existingPath = executablePathTextField.getText())) {
                initialDir = VfsUtil.findFileByIoFile(new File(existingPath), true);
            } else {
                // Try to find an existing "sfdx" executable on the PATH
                String executableName = "sfdx";
                if (SystemInfo.isWindows) {
                    executableName = executableName + ".exe";
                }
                File foundFile;
                if ((foundFile = PathEnvironmentVariableUtil.findInPath(executableName)) != null) {
                    initialDir = VfsUtil.findFileByIoFile(foundFile, true);
                }
            }

            VirtualFile newFile;
            if ((newFile = FileChooser.chooseFile(new FileChooserDescriptor(true, false, false, false, false, false),
                    this.rootPanel, null, initialDir)) != null) {
                String newPath = newFile.getPath();
                executablePathTextField.setText(newPath);
                setModified(true);
            }
        });

        pushOnSaveCheckBox.addActionListener(DEFAULT_ACTION_LISTENER);
        pushOnCreateCheckBox.addActionListener(DEFAULT_ACTION_LISTENER);
        pushOnDeleteCheckBox.addActionListener(DEFAULT_ACTION_LISTENER);
        pushOnRenameMoveCheckBox.addActionListener(DEFAULT_ACTION_LISTENER);
    }

    @Nullable
    @Override
    public Component getPreferredFocusComponent() {
        return executablePathTextField;
    }

    @Override
    public boolean isModified() {
        return modified;
    }

    final void setModified(boolean modified) {
        this.modified = modified;
    }

    @Override
    public void apply() {
        if (isModified()) {
            RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
            String newExecutablePath = executablePathTextField.getText();

            // If the executable path is changing, flush the SFDX connection configs
            if (!StringUtil.equalsIgnoreCase(applicationSettings.getSfdxExecutablePath(), newExecutablePath)) {
                RaldeVoConnectionConfig.flushSfdxConnectionConfigs();
            }

            applicationSettings.setSfdxExecutablePath(newExecutablePath);
            applicationSettings.setSfdxPushOnSave(pushOnSaveCheckBox.isSelected());
            applicationSettings.setSfdxPushOnCreate(pushOnCreateCheckBox.isSelected());
            applicationSettings.setSfdxPushOnDelete(pushOnDeleteCheckBox.isSelected());
            applicationSettings.setSfdxPushOnRenameMove(pushOnRenameMoveCheckBox.isSelected());

            setModified(false);
        }
    }

    @Override
    public void reset() {
        RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
        executablePathTextField.setText(applicationSettings.getSfdxExecutablePath());
        pushOnSaveCheckBox.setSelected(applicationSettings.isSfdxPushOnSave());
        pushOnCreateCheckBox.setSelected(applicationSettings.isSfdxPushOnCreate());
        pushOnDeleteCheckBox.setSelected(applicationSettings.isSfdxPushOnDelete());
        pushOnRenameMoveCheckBox.setSelected(applicationSettings.isSfdxPushOnRenameMove());

        setModified(false);
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * DO NOT CHANGE this method
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        rootPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:max(d;4px):grow,fill:4dlu:noGrow", "center:4dlu:noGrow,center:max(d;4px):noGrow,center:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:4dlu:noGrow"));
        pushOnDeleteCheckBox = new JCheckBox();
        pushOnDeleteCheckBox.setEnabled(true);
        pushOnDeleteCheckBox.setText("Delete");
        pushOnDeleteCheckBox.setToolTipText("Whether metadata should be pushed to the server when deleted locally");
        CellConstraints cc = new CellConstraints();
        rootPanel.add(pushOnDeleteCheckBox, cc.xy(2, 10));
        pushOnRenameMoveCheckBox = new JCheckBox();
        pushOnRenameMoveCheckBox.setEnabled(true);
        pushOnRenameMoveCheckBox.setText("Rename/move");
        pushOnRenameMoveCheckBox.setToolTipText("Whether metadata should be pushed to the server when renamed/moved locally");
        rootPanel.add(pushOnRenameMoveCheckBox, cc.xy(2, 11));
        executableSectionPanel = new JPanel();
        executableSectionPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:noGrow"));
        rootPanel.add(executableSectionPanel, cc.xy(2, 2));
        executableSectionLabel = new JLabel();
        executableSectionLabel.setText("Executable");
        executableSectionPanel.add(executableSectionLabel, cc.xy(1, 1));
        final JSeparator separator1 = new JSeparator();
        executableSectionPanel.add(separator1, cc.xy(3, 1));
        pushToServerSectionPanel = new JPanel();
        pushToServerSectionPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:noGrow"));
        rootPanel.add(pushToServerSectionPanel, cc.xy(2, 6));
        pushToServerSectionLabel = new JLabel();
        pushToServerSectionLabel.setText("Automatically push to server on");
        pushToServerSectionPanel.add(pushToServerSectionLabel, cc.xy(1, 1));
        final JSeparator separator2 = new JSeparator();
        pushToServerSectionPanel.add(separator2, cc.xy(3, 1));
        executablePanel = new JPanel();
        executablePanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow,fill:max(d;4px):noGrow", "center:d:noGrow"));
        rootPanel.add(executablePanel, cc.xy(2, 4));
        executablePathTextField = new JTextField();
        executablePathTextField.setToolTipText("The path to the Salesforce DX (sfdx) executable.");
        executablePanel.add(executablePathTextField, cc.xy(3, 1));
        executablePathBrowseButton = new JButton();
        executablePathBrowseButton.setText("...");
        executablePathBrowseButton.setToolTipText("Select the Salesforce DX (sfdx) executable.");
        executablePanel.add(executablePathBrowseButton, cc.xy(4, 1));
        executablePathLabel = new HyperlinkLabel();
        executablePathLabel.setToolTipText("The path to the Salesforce DX (sfdx) executable.");
        executablePanel.add(executablePathLabel, cc.xy(1, 1));
        pushOnSaveCheckBox = new JCheckBox();
        pushOnSaveCheckBox.setEnabled(true);
        pushOnSaveCheckBox.setSelected(false);
        pushOnSaveCheckBox.setText("Save");
        pushOnSaveCheckBox.setToolTipText("Whether metadata should be pushed to the server when saved locally");
        rootPanel.add(pushOnSaveCheckBox, cc.xy(2, 8));
        pushOnCreateCheckBox = new JCheckBox();
        pushOnCreateCheckBox.setEnabled(true);
        pushOnCreateCheckBox.setSelected(false);
        pushOnCreateCheckBox.setText("Create");
        pushOnCreateCheckBox.setToolTipText("Whether metadata should be pushed to the server when created locally");
        rootPanel.add(pushOnCreateCheckBox, cc.xy(2, 9));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }

}
