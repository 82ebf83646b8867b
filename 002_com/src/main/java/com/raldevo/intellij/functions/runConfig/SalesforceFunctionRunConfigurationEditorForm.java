package com.raldevo.intellij.functions.runConfig;

import com.raldevo.intellij.common.ui.ConfiguredEditorTextField;
import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.ui.SalesforceFunctionHeaderPanel;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.icons.AllIcons;
import com.intellij.json.JsonFileType;
import com.intellij.json.JsonLanguage;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.TextBrowseFolderListener;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiEditorUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.ui.EditorTextField;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ItemEvent;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SalesforceFunctionRunConfigurationEditorForm extends SettingsEditor<SalesforceFunctionRunConfiguration> {

    private static final FileChooserDescriptor PAYLOAD_FILE_CHOOSER_DESCRIPTOR =
            new FileChooserDescriptor(
                    true,
                    false,
                    false,
                    false,
                    false,
                    false);

    @NotNull
    private final Project project;

    private JPanel rootPanel;

    private JPanel payloadHeaderPanel;
    private JLabel payloadHeaderLabel;
    private JSeparator payloadHeaderSeparator;

    private JPanel functionSelectionPanel;
    private JLabel functionSelectionLabel;
    private ComboBox<SalesforceFunction> functionSelectionComboBox;

    private SalesforceFunctionHeaderPanel functionHeaderPanel;

    private JPanel payloadPanel;
    private JPanel payloadFilePanel;

    private JLabel payloadFileLabel;
    private TextFieldWithBrowseButton payloadFileTextField;
    private JButton payloadFileClearButton;

    private JLabel payloadEditorLabel;
    private EditorTextField payloadEditorTextField;


    @Nullable
    SalesforceFunction function = null;

    @Nullable
    VirtualFile payloadFile = null;

    public SalesforceFunctionRunConfigurationEditorForm(@NotNull final Project project) {
        this.project = project;

        $$$setupUI$$$();
        installWatcher(rootPanel);

        final List<SalesforceFunction> functions = SalesforceFunctionsUtil.getFunctions(project).getAllFunctions();
        functionSelectionComboBox.setModel(new DefaultComboBoxModel<>(functions.toArray(new SalesforceFunction[0])));
        functionSelectionComboBox.setRenderer(new SalesforceFunctionCellRenderer());
        functionSelectionComboBox.addItemListener(event -> {
            if (event.getStateChange() == ItemEvent.SELECTED) {
                final SalesforceFunction item = (SalesforceFunction) event.getItem();

                function = item;
                functionHeaderPanel.setFunction(item);
            }
        });

        payloadFileTextField.addBrowseFolderListener(new TextBrowseFolderListener(PAYLOAD_FILE_CHOOSER_DESCRIPTOR) {
            @Override
            @Nullable
            protected VirtualFile getInitialFile() {
                return payloadFile != null
                        ? payloadFile
                        : (function != null ? function.getRootDir() : null);
            }

            @Override
            protected void onFileChosen(@NotNull VirtualFile chosenFile) {
                super.onFileChosen(chosenFile);

                setPayloadFile(chosenFile);
            }
        });

        payloadFileClearButton.setIcon(AllIcons.Actions.GC);
        payloadFileClearButton.addActionListener(event -> setPayloadFile(null));
    }

    final void setPayloadFile(@Nullable VirtualFile file) {
        payloadFile = file;

        if (file != null) {
            if (!Objects.equals(JsonFileType.INSTANCE, file.getFileType())) {
                IcExceptionUtil.handleError(project, "File '" + file.getName() + "' does not appear to be a JSON file.");
            }

            final VirtualFile functionRootDir = function != null ? function.getRootDir() : null;
            final VirtualFile projectRootDir = IcProjectUtil.getBaseDir(project);

            final String relativePath;
            if (functionRootDir != null && VfsUtil.isAncestor(functionRootDir, file, true)) {
                relativePath = VfsUtil.getRelativePath(file, functionRootDir);
            } else if (projectRootDir != null && VfsUtil.isAncestor(projectRootDir, file, true)) {
                relativePath = VfsUtil.getRelativePath(file, projectRootDir);
            } else {
                relativePath = file.getPath();
            }
            payloadFileTextField.setText(relativePath);

            try {
                final String content = VfsUtil.loadText(file);
                payloadEditorTextField.setText(content);
            } catch (IOException e) {
                IcExceptionUtil.handleError(project, e);
            }

            payloadEditorTextField.setViewer(true);
            payloadFileClearButton.setEnabled(true);
        } else {
            payloadFileTextField.setText("");

            payloadEditorTextField.setText("{}");
            payloadEditorTextField.setViewer(false);

            payloadFileClearButton.setEnabled(false);
        }
    }

    @Override
    protected void disposeEditor() {
        super.disposeEditor();
        uninstallWatcher();
    }

    @Override
    protected void resetEditorFrom(@NotNull SalesforceFunctionRunConfiguration s) {
        final String functionId = s.getFunctionId();
        function = SalesforceFunctionsUtil.getFunction(project, functionId);

        functionSelectionComboBox.setSelectedItem(function);
        functionSelectionComboBox.setEnabled(!s.isContextConfig());
        functionSelectionComboBox.setToolTipText(s.isContextConfig() ? "This is a context configuration created for a specific Salesforce function. The function cannot be changed." : "Select a Salesforce function.");

        functionHeaderPanel.setFunction(function);

        final String payloadFileUrl = s.getPayloadFileUrl();
        if (StringUtil.isNotEmpty(payloadFileUrl)) {
            final VirtualFile payloadFile = VirtualFileManager.getInstance().findFileByUrl(payloadFileUrl);
            if (payloadFile != null && payloadFile.exists()) {
                setPayloadFile(payloadFile);
            } else {
                IcExceptionUtil.handleError(project, "Failed to find payload file '" + payloadFileUrl + "'.", "Illuminated Cloud");
            }
        } else {
            payloadFileTextField.setText("");
            payloadEditorTextField.setText(s.getPayload());
        }

        final JComponent fieldToFocus =
                s.isContextConfig() ? payloadEditorTextField : functionSelectionComboBox;

        ApplicationManager.getApplication().invokeLater(fieldToFocus::requestFocus);
    }

    @Override
    protected void applyEditorTo(@NotNull SalesforceFunctionRunConfiguration s) throws RuntimeConfigurationException {
        if (function != null) {
            final SalesforceFunction selectedFunction = functionHeaderPanel.getFunction();
            s.setFunctionId(selectedFunction.getId());
            s.setFunctionName(selectedFunction.getName());

            if (payloadFile != null) {
                s.setPayloadFileUrl(payloadFile.getUrl());
                s.setPayload(null);
            } else {
                s.setPayloadFileUrl(null);
                s.setPayload(payloadEditorTextField.getText());
                ApplicationManager.getApplication().runReadAction((ThrowableComputable<Void, RuntimeConfigurationException>) () -> {
                    final Editor editor = payloadEditorTextField.getEditor();
                    final PsiFile psiFile = editor != null ? PsiEditorUtil.getPsiFile(editor) : null;

                    if (psiFile != null && PsiTreeUtil.hasErrorElements(psiFile)) {
                        throw new RuntimeConfigurationException("Payload must be a valid JSON object.");
                    }

                    return null;
                });
            }
        }
    }

    @NotNull
    @Override
    protected JComponent createEditor() {
        return rootPanel;
    }

    private void createUIComponents() {
        functionHeaderPanel = new SalesforceFunctionHeaderPanel(project, null);

        final LightVirtualFile payloadVirtualFile = new LightVirtualFile("payload.json", JsonLanguage.INSTANCE, "");
        final Document payloadDocument = FileDocumentManager.getInstance().getDocument(payloadVirtualFile);
        payloadEditorTextField = new ConfiguredEditorTextField(payloadDocument, project, JsonFileType.INSTANCE, false, false);
        payloadEditorTextField.setText("{}");
    }
    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        createUIComponents();
        rootPanel = new JPanel();
        rootPanel.setLayout(new FormLayout("fill:d:grow", "center:max(d;4px):noGrow,center:4dlu:noGrow,center:d:noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,fill:max(d;150px):grow"));
        final CellConstraints cc = new CellConstraints();
        rootPanel.add(functionHeaderPanel.$$$getRootComponent$$$(), cc.xy(1, 3));
        functionSelectionPanel = new JPanel();
        functionSelectionPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:max(d;4px):noGrow"));
        rootPanel.add(functionSelectionPanel, cc.xy(1, 1));
        functionSelectionLabel = new JLabel();
        functionSelectionLabel.setText("Salesforce Function:");
        functionSelectionPanel.add(functionSelectionLabel, cc.xy(1, 1));
        functionSelectionComboBox = new ComboBox();
        functionSelectionPanel.add(functionSelectionComboBox, cc.xy(3, 1));
        payloadPanel = new JPanel();
        payloadPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:d:grow,fill:4dlu:noGrow", "center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,fill:max(d;150px):grow,center:4dlu:noGrow"));
        rootPanel.add(payloadPanel, cc.xywh(1, 5, 1, 3));
        payloadEditorTextField.setToolTipText("The JSON object which should be used as the invoked function's input, either loaded from the selected payload file or provided explicitly here.");
        payloadPanel.add(payloadEditorTextField, cc.xy(2, 7));
        payloadFilePanel = new JPanel();
        payloadFilePanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:max(d;4px):grow,fill:30px:noGrow", "center:d:grow"));
        payloadPanel.add(payloadFilePanel, cc.xy(2, 3));
        payloadFileLabel = new JLabel();
        payloadFileLabel.setText("Payload file:");
        payloadFileLabel.setToolTipText("The path to the optional JSON payload file which should be used as the invoked function's input.");
        payloadFilePanel.add(payloadFileLabel, cc.xy(1, 1));
        payloadFileTextField = new TextFieldWithBrowseButton();
        payloadFileTextField.setEditable(false);
        payloadFileTextField.setToolTipText("The path to the optional JSON payload file which should be used as the invoked function's input.");
        payloadFilePanel.add(payloadFileTextField, cc.xy(3, 1));
        payloadFileClearButton = new JButton();
        payloadFileClearButton.setEnabled(false);
        payloadFileClearButton.setOpaque(false);
        payloadFileClearButton.setText("");
        payloadFileClearButton.setToolTipText("Clears the selected payload file path.");
        payloadFilePanel.add(payloadFileClearButton, cc.xy(4, 1));
        payloadEditorLabel = new JLabel();
        payloadEditorLabel.setText("Payload object:");
        payloadEditorLabel.setToolTipText("The JSON object which should be used as the invoked function's input, either loaded from the selected payload file or provided explicitly here.");
        payloadPanel.add(payloadEditorLabel, cc.xy(2, 5));
        payloadHeaderPanel = new JPanel();
        payloadHeaderPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:grow"));
        payloadPanel.add(payloadHeaderPanel, cc.xy(2, 1));
        payloadHeaderLabel = new JLabel();
        payloadHeaderLabel.setText("Payload");
        payloadHeaderPanel.add(payloadHeaderLabel, cc.xy(1, 1));
        payloadHeaderSeparator = new JSeparator();
        payloadHeaderPanel.add(payloadHeaderSeparator, cc.xy(3, 1, CellConstraints.FILL, CellConstraints.CENTER));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
