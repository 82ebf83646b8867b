package com.raldevo.intellij.toolwindow;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.SoqlQueryFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfigCellRenderer;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfigComboBoxModel;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.AbstractToolWindowSettings;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.settings.project.SoqlQuerySettings;
import com.raldevo.intellij.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.ProjectWorkspaceSettings;
import com.raldevo.intellij.util.RaldeVoUIUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ShortcutSet;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.SpellCheckingEditorCustomizationProvider;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDialog;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.fileChooser.FileSaverDescriptor;
import com.intellij.openapi.fileChooser.FileSaverDialog;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerAdapter;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.ui.EditorCustomization;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.EditorTextFieldProvider;
import com.intellij.ui.OnePixelSplitter;
import com.intellij.ui.SoftWrapsEditorCustomization;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.util.containers.ContainerUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractToolWindow<T extends AbstractToolWindowSettings> {
    private final Project project;
    
    private final String toolWindowId;

    private final T settings;
    
    private final boolean defaultTab;
    
    private static int nextTabId = 0;

    private ComboBox connectionComboBox;
    private JPanel editorPanel;

    private JPanel rootPanel;
    private OnePixelSplitter splitter;
    private SimpleToolWindowPanel toolWindowPanel;
    private EditorTextField editorTextField;
    private JPanel resultsPanel;
    
    protected AbstractToolWindow(final Project project, final String toolWindowId, final T settings, final String existingDocumentText, final boolean defaultTab) {
        this.project = project;
        this.toolWindowId = toolWindowId;
        this.settings = settings;
        this.defaultTab = defaultTab;
        
        $$$setupUI$$$();
        
        initialize(existingDocumentText);
    }

    private void initialize(String existingDocumentText) {
        toolWindowPanel = new SimpleToolWindowPanel(false, true);
        toolWindowPanel.setContent(rootPanel);

        final ActionManager actionManager = ActionManager.getInstance();

        JPanel toolBarPanel = new JPanel(new GridLayout());
        final DefaultActionGroup toolBarButtonGroup = new DefaultActionGroup();
        toolBarButtonGroup.add(new ExecuteAction());
        toolBarButtonGroup.addSeparator();
        toolBarButtonGroup.add(new NewTabAction());
        toolBarButtonGroup.add(new CloseTabAction());
        toolBarButtonGroup.addSeparator();
        toolBarButtonGroup.add(new LoadAction());
        toolBarButtonGroup.add(new SaveAction());
        final ActionToolbar actionToolbar = actionManager.createActionToolbar(getClass().getSimpleName(), toolBarButtonGroup, false);
        toolBarPanel.add(actionToolbar.getComponent());
        toolWindowPanel.setToolbar(toolBarPanel);

        connectionComboBox.setModel(new RaldeVoConnectionConfigComboBoxModel(project, connectionComboBox, RaldeVoConnectionConfig.ConnectionType.ALL, true, false));
        connectionComboBox.setRenderer(new RaldeVoConnectionConfigCellRenderer());
        connectionComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    ApplicationManager.getApplication().invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            RaldeVoConnectionConfig selectedConnectionConfig = getSelectedConnectionConfig();
                            if (selectedConnectionConfig != null) {
                                settings.setConnectionName(selectedConnectionConfig.getConnectionName());

                                updateModule(getModule(selectedConnectionConfig));
                            }
                        }
                    });
                }
            }
        });
        
        Set<String> projectConnectionNames = new LinkedHashSet<>();
        List<RaldeVoConnection> projectConnections = RaldeVoConnectionLocator.getConnections(project);
        for (RaldeVoConnection projectConnection : projectConnections) {
            projectConnectionNames.add(projectConnection.getConnectionName());
        }
        
        String connectionName = settings.getConnectionName();
        
        // If the stored connection name isn't found in the project, use the first connection name in the project
        if (!projectConnectionNames.contains(connectionName)) {
            String projectConnectionName = ContainerUtil.getFirstItem(projectConnectionNames);
            // If no project connection names are available, use whatever is stored in settings (likely another project's connection)
            if (StringUtil.isNotEmpty(projectConnectionName)) {
                RaldeVoExceptionUtil.LOG.info(
                        "Stored connection name was " + connectionName + " which is not used by project " + project.getName() + ". Using project connection " + projectConnectionName + "."
                );
                connectionName = projectConnectionName;
            }
        }
        RaldeVoConnectionConfig connectionConfig = RaldeVoConnectionConfig.getConnection(project, connectionName);
        if (connectionConfig != null) {
            connectionComboBox.setSelectedItem(connectionConfig);
        }

        if (defaultTab) {
            existingDocumentText = settings.getDocumentText();
        }
        editorTextField.setText(existingDocumentText);
        editorTextField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void beforeDocumentChange(DocumentEvent event) { }

            @Override
            public void documentChanged(DocumentEvent event) {
                if (defaultTab) {
                    getSettings().setDocumentText(editorTextField.getText());
                }
            }
        });

        final AnAction executeAction = new AnAction() {
            @Override
            public void actionPerformed(final AnActionEvent e) {
                execute();
            }
        };
        final ShortcutSet shortcutSet = executeAction.getShortcutSet();
        if (shortcutSet != null) {
            executeAction.registerCustomShortcutSet(KeyEvent.VK_ENTER, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), editorTextField.getComponent());
        }

        ProjectManager.getInstance().addProjectManagerListener(new ProjectManagerAdapter() {
            @Override
            public void projectClosing(final Project closingProject) {
                if (Comparing.equal(AbstractToolWindow.this.project, closingProject)) {
                    Editor editor = editorTextField != null ? editorTextField.getEditor(): null;
                    if (editor != null) {
                        EditorFactory.getInstance().releaseEditor(editor);
                    }

                    updateModule(null);

                    ProjectManager.getInstance().removeProjectManagerListener(this);
                }
            }
        });

        updateModule(getModule(getSelectedConnectionConfig()));
    }

    protected final Project getProject() {
        return project;
    }
    
    protected final T getSettings() {
        return settings;
    }
    
    protected final EditorTextField getEditorTextField() { return editorTextField; }
    
    protected final JPanel getResultsPanel() { return resultsPanel; }
    
    @Nullable
    private RaldeVoConnectionConfig getSelectedConnectionConfig() {
        return (RaldeVoConnectionConfig) connectionComboBox.getSelectedItem();
    }

    @Nullable
    private Module getModule(@Nullable final RaldeVoConnectionConfig connectionConfig) {
        Module module = null;
        if (connectionConfig != null) {
            Set<Module> modules = new HashSet<>();

            String connectionName = connectionConfig.getConnectionName();

            Map<Module, RaldeVoModuleFacetState> facetStatesByModule = RaldeVoModuleFacetState.getAll(project);
            for (final Map.Entry<Module, RaldeVoModuleFacetState> entry : facetStatesByModule.entrySet()) {
                Module moduleCandidate = entry.getKey();
                RaldeVoModuleFacetState facetState = entry.getValue();
                if (StringUtil.equalsIgnoreCase(connectionName, facetState.getConnectionName())) {
                    modules.add(moduleCandidate);
                }
            }

            if (modules.size() == 1) {
                module = ContainerUtil.getFirstItem(modules);
            }
        }

        return module;
    }

    private void updateModule(@Nullable Module module) {
        if (module != null) {
            Document document = editorTextField.getDocument();
            if (document != null) {
                VirtualFile virtualFile = FileDocumentManager.getInstance().getFile(document);
                if (virtualFile != null) {
                    virtualFile.putUserData(ApexPsiUtil.MODULE_KEY, module);
                }
            }
        }
    }
    
    private void execute() {
        if (LicenseValidator.isProductDisabled()) {
            return;
        }
        
        String selectedText = EditorTextFieldUtil.getSelectedText(editorTextField);
        
        String documentText = StringUtil.isNotEmpty(selectedText) ? selectedText : editorTextField.getText();
        if (StringUtil.isNotEmpty(documentText)) {
            final RaldeVoConnectionConfig selectedConnectionConfig = getSelectedConnectionConfig();
            if (selectedConnectionConfig != null) {
                final String finalDocumentText = documentText;
                ProgressManager.getInstance().run(
                    new Task.Backgroundable(project, "Executing SOQL Query", true) {
                        @Override
                        public void run(@NotNull final ProgressIndicator progressIndicator) {
                            execute(selectedConnectionConfig, finalDocumentText, progressIndicator);
                        }
                    }
                );
            }
        }
        
        editorTextField.requestFocusInWindow();
    }
    
    protected abstract void execute(final RaldeVoConnectionConfig selectedConnectionConfig, final String documentText, @NotNull final ProgressIndicator progressIndicator);

    protected static void printDocumentText(final ConsoleViewImpl consoleView, final String documentText) {
        int maxLength = 0;
        String[] lines = StringUtil.splitByLines(documentText);
        if (lines != null && lines.length > 0) {
            for (final String line : lines) {
                maxLength = Math.max(line.length(), maxLength);
            }
        }
        if (maxLength == 0) {
            maxLength = 60;
        }
        StringBuilder borderBuilder = new StringBuilder();
        for (int i = 0; i < maxLength; i++) {
            borderBuilder.append("=");
        }
        String border = borderBuilder.toString();
        consoleView.clear();
        consoleView.print("Executing:\n" + border + "\n" + documentText + "\n" + border + "\n", ConsoleViewContentType.SYSTEM_OUTPUT);
    }
    
    private synchronized void newTab() {
        String displayName = toolWindowId + " " + ++nextTabId;
        newTab(displayName, "", "", false);
    }
    
    protected abstract Content newTab(final String displayName, final String description, final String contents, final boolean isLockable);

    private void closeTab() {
        final ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
        if (toolWindowManager != null) {
            final ToolWindow toolWindow = toolWindowManager.getToolWindow(toolWindowId);
            if (toolWindow != null) {
                final ContentManager contentManager = toolWindow.getContentManager();
                if (contentManager != null) {
                    final Content content = contentManager.getSelectedContent();
                    if (content != null) {
                        contentManager.removeContent(content, true);
                    }
                }
            }
        }
    }

    @Nullable
    private Content getSelectedContent() {
        Content selectedContent = null;
        final ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
        if (toolWindowManager != null) {
            final ToolWindow toolWindow = toolWindowManager.getToolWindow(toolWindowId);
            if (toolWindow != null) {
                final ContentManager contentManager = toolWindow.getContentManager();
                if (contentManager != null) {
                    selectedContent = contentManager.getSelectedContent();
                }
            }
        }
        return selectedContent;
    }
    
    private void load() {
        Content selectedContent = getSelectedContent();

        VirtualFile currentFile = null;
        if (selectedContent != null) {
            String fileUrl = selectedContent.getDescription();
            if (StringUtil.isNotEmpty(fileUrl)) {
                currentFile = VirtualFileManager.getInstance().findFileByUrl(fileUrl);
            }
        }
        
        FileChooserDescriptor descriptor = new FileChooserDescriptor(true, false, false, false, false, false);

        FileChooserDialog loadDialog = FileChooserFactory.getInstance().createFileChooser(descriptor, project, rootPanel);
        VirtualFile[] virtualFiles = loadDialog.choose(project, new VirtualFile[] { currentFile });
        if (virtualFiles != null && virtualFiles.length == 1) {
            VirtualFile virtualFile = virtualFiles[0];
            if (virtualFile != null) {
                PsiFile file = PsiManager.getInstance(project).findFile(virtualFile);
                if (file != null && file.getFileType() == SoqlQueryFileType.INSTANCE) {
                    try {
                        String soqlQuery = VfsUtil.loadText(virtualFile);
                        soqlQuery = StringUtil.convertLineSeparators(soqlQuery);
                        editorTextField.setText(soqlQuery);
                    } catch (final IOException e) {
                        RaldeVoExceptionUtil.handleError(project, e);
                    }
                    
                    if (selectedContent != null) {
                        selectedContent.setDisplayName(virtualFile.getNameWithoutExtension());
                        selectedContent.setDescription(virtualFile.getUrl());
                    }
                } else {
                    Messages.showWarningDialog(project, "Invalid or missing file. Please choose a file with the .soql extension.", "Illuminated Cloud");
                }
            }
        }
        
        editorTextField.requestFocusInWindow();
    }
        
    private void save() {
        Content selectedContent = getSelectedContent();

        VirtualFile currentFile = null;
        if (selectedContent != null) {
            String fileUrl = selectedContent.getDescription();
            if (StringUtil.isNotEmpty(fileUrl)) {
                currentFile = VirtualFileManager.getInstance().findFileByUrl(fileUrl);
            }
        }
        
        if (currentFile == null) {
            FileSaverDescriptor descriptor = new FileSaverDescriptor("Save SOQL Query", "", "soql");
            FileSaverDialog saveDialog = FileChooserFactory.getInstance().createSaveFileDialog(descriptor, project);
            VirtualFileWrapper virtualFileWrapper = saveDialog.save(null, null);
            if (virtualFileWrapper != null) {
                VirtualFile virtualFile = virtualFileWrapper.getVirtualFile(true);
                if (virtualFile != null) {
                    currentFile = virtualFile;
                    if (selectedContent != null) {
                        selectedContent.setDisplayName(currentFile.getNameWithoutExtension());
                        selectedContent.setDescription(currentFile.getUrl());
                    }
                }
            }
        }
        
        if (currentFile != null) {
            final VirtualFile finalCurrentFile = currentFile;
            final String soqlQuery = editorTextField.getText();
            ApplicationManager.getApplication().runWriteAction(new Runnable() {
                @Override
                public void run() {
                    try {
                        VfsUtil.saveText(finalCurrentFile, soqlQuery);
                    } catch (final IOException e) {
                        RaldeVoExceptionUtil.handleError(project, e);
                    }
                }
            });
        }
        
        editorTextField.requestFocusInWindow();
    }

    @NotNull
    protected JComponent getRootComponent() {
        return toolWindowPanel;
    }

    private void createUIComponents() {
        ProjectWorkspaceSettings projectWorkspaceSettings = RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings();
        SoqlQuerySettings soqlQuerySettings = projectWorkspaceSettings.getSoqlQuerySettings();
        float proportion = soqlQuerySettings.getSplitterProportion();
        splitter = new OnePixelSplitter(false, proportion);
        splitter.addPropertyChangeListener(OnePixelSplitter.PROP_PROPORTION, new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                Object newValue = evt.getNewValue();
                if (newValue instanceof Float) {
                    Float newProportion = (Float) newValue;
                    ProjectWorkspaceSettings projectWorkspaceSettings1 = RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings();
                    SoqlQuerySettings soqlQuerySettings1 = projectWorkspaceSettings1.getSoqlQuerySettings();
                    soqlQuerySettings1.setSplitterProportion(newProportion);
                }
            }
        });

        final EditorTextFieldProvider service = ServiceManager.getService(project, EditorTextFieldProvider.class);
        List<EditorCustomization> features = new ArrayList<>();
        ContainerUtil.addAllNotNull(
                features,
                Arrays.asList(new EditorCustomization[] { SoftWrapsEditorCustomization.ENABLED, SpellCheckingEditorCustomizationProvider.getInstance().getEnabledCustomization() })
        );
        editorTextField = service.getEditorField(ApexLanguage.getInstance(), project, features);
        editorTextField.setOneLineMode(false);
        editorTextField.setFont(RaldeVoUIUtil.getEditorFont());
        EditorTextFieldUtil.configureEditor(editorTextField);

        splitter.setFirstComponent(editorTextField);

        resultsPanel = new JPanel();
        resultsPanel.setLayout(new BorderLayout(0, 0));
        splitter.setSecondComponent(resultsPanel);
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
        rootPanel.setLayout(new FormLayout("fill:d:grow", "fill:d:grow"));
        editorPanel = new JPanel();
        editorPanel.setLayout(new FormLayout("fill:d:grow", "center:max(d;4px):noGrow,fill:d:grow"));
        CellConstraints cc = new CellConstraints();
        rootPanel.add(editorPanel, cc.xy(1, 1));
        connectionComboBox = new ComboBox();
        connectionComboBox.setToolTipText("The Salesforce connection for which the SOQL query should be executed.");
        editorPanel.add(connectionComboBox, cc.xy(1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
        editorPanel.add(splitter, cc.xy(1, 2));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() { return rootPanel; }

    private class ExecuteAction extends AnAction {
        private ExecuteAction() {
            super("Execute", "Execute", AllIcons.Actions.Execute);
            registerCustomShortcutSet(KeyEvent.VK_X, InputEvent.ALT_DOWN_MASK, editorTextField.getComponent());
            registerCustomShortcutSet(KeyEvent.VK_ENTER, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), editorTextField.getComponent());
        }
        
        @Override
        public void actionPerformed(AnActionEvent event) {
            execute();
        }
        
        @Override
        public void update(final AnActionEvent event) {
            final Presentation presentation = event.getPresentation();
            presentation.setEnabled(LicenseValidator.isProductEnabled() && StringUtil.isNotEmpty(editorTextField.getText()));
        }
    }
    
    private class NewTabAction extends AnAction {
        private NewTabAction() {
            super("New tab", "New tab", AllIcons.General.Add);
            registerCustomShortcutSet(KeyEvent.VK_INSERT, InputEvent.ALT_DOWN_MASK, rootPanel);
        }

        @Override
        public void actionPerformed(final AnActionEvent event) {
            newTab();
        }
        
        @Override
        public void update(final AnActionEvent event) {
            final Presentation presentation = event.getPresentation();
            presentation.setEnabled(LicenseValidator.isProductEnabled());
        }
    }
    
    private class CloseTabAction extends AnAction {
        private CloseTabAction() {
            super("Close tab", "Close tab", AllIcons.Actions.Cancel);
            registerCustomShortcutSet(KeyEvent.VK_F4, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, rootPanel);
        }

        @Override
        public void actionPerformed(final AnActionEvent event) {
            closeTab();
        }
        
        @Override
        public void update(final AnActionEvent event) {
            final Presentation presentation = event.getPresentation();
            presentation.setEnabled(LicenseValidator.isProductEnabled() && !defaultTab);
        }
    }
    
    private class LoadAction extends AnAction {
        private LoadAction() {
            super("Load", "Load", AllIcons.Actions.Menu_open);
            registerCustomShortcutSet(KeyEvent.VK_L, InputEvent.ALT_DOWN_MASK, rootPanel);
        }

        @Override
        public void actionPerformed(final AnActionEvent event) {
            load();
        }
        
        @Override
        public void update(final AnActionEvent event) {
            final Presentation presentation = event.getPresentation();
            presentation.setEnabled(LicenseValidator.isProductEnabled());
        }
    }
    
    private class SaveAction extends AnAction {
        private SaveAction() {
            super("Save", "Save", AllIcons.Actions.Menu_saveall);
            registerCustomShortcutSet(KeyEvent.VK_S, InputEvent.ALT_DOWN_MASK, rootPanel);
        }

        @Override
        public void actionPerformed(final AnActionEvent event) {
            save();
        }
        
        @Override
        public void update(final AnActionEvent event) {
            final Presentation presentation = event.getPresentation();
            presentation.setEnabled(LicenseValidator.isProductEnabled() && StringUtil.isNotEmpty(editorTextField.getText()));
        }
    }
}
