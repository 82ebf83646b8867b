package com.raldevo.intellij.toolwindow;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.SoqlQueryFileType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.module.RaldeVoConnectionCellRenderer;
import com.raldevo.intellij.settings.module.RaldeVoConnectionComboBoxModel;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.AbstractToolWindowSettings;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoProjectSettings;
import com.raldevo.intellij.settings.project.SoqlQuerySettings;
import com.raldevo.intellij.ui.OnePixelSplitter;
import com.raldevo.intellij.util.RaldeVoUIUtil;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleViewContentType;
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
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDialog;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.fileChooser.FileSaverDescriptor;
import com.intellij.openapi.fileChooser.FileSaverDialog;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerAdapter;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileWrapper;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.spellchecker.ui.SpellCheckingEditorCustomization;
import com.intellij.ui.EditorTextField;
import com.intellij.ui.EditorTextFieldProvider;
import com.intellij.ui.SimpleEditorCustomization;
import com.intellij.ui.SoftWrapsEditorCustomization;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import java.awt.BorderLayout;
import java.awt.Font;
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
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractToolWindow<T extends AbstractToolWindowSettings> {

    private static int nextTabId = 0;
    private JComboBox connectionComboBox;
    private JPanel editorPanel;
    JPanel rootPanel;
    private OnePixelSplitter splitter;

    private SimpleToolWindowPanel toolWindowPanel;
    EditorTextField editorTextField;

    private JPanel resultsPanel;

    final Project project;
    private final String toolWindowId;
    final T settings;
    final boolean defaultTab;

    protected AbstractToolWindow(Project project, String toolWindowId, T settings,
                                 String text, boolean defaultTab) {
        this.project = project;
        this.toolWindowId = toolWindowId;
        this.settings = settings;
        this.defaultTab = defaultTab;

        $$$setupUI$$$();
        initialize(text);
    }

    private void initialize(String text) {
        toolWindowPanel = new SimpleToolWindowPanel(false, true);
        toolWindowPanel.setContent(rootPanel);

        final ActionManager actionManager = ActionManager.getInstance();
        final JPanel panel = new JPanel(new GridLayout());
        DefaultActionGroup actionGroup = new DefaultActionGroup();
        actionGroup.add(new ExecuteAction(this));
        actionGroup.addSeparator();
        actionGroup.add(new NewTabAction(this));
        actionGroup.add(new CloseTabAction(this));
        actionGroup.addSeparator();
        actionGroup.add(new LoadAction(this));
        actionGroup.add(new SaveAction(this));
        ActionToolbar actionToolbar = actionManager.createActionToolbar(getClass().getSimpleName(), actionGroup, false);
        panel.add(actionToolbar.getComponent());
        toolWindowPanel.setToolbar(panel);

        connectionComboBox.setModel(new RaldeVoConnectionComboBoxModel(project));
        connectionComboBox.setRenderer(new RaldeVoConnectionCellRenderer());
        connectionComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent itemEvent) {
                if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                    ApplicationManager.getApplication().invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            RaldeVoConnection selectedConnection = getSelectedConnection();
                            if (selectedConnection != null) {
                                settings.setConnectionName(selectedConnection.getName());
                                Module module = getModule(selectedConnection);
                                updateModule(module);
                            }
                        }
                    });
                }
            }
        });

        String connectionName = settings.getConnectionName();
        if (StringUtil.isNotEmpty(connectionName)) {
            RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(project);
            List<RaldeVoConnection> connections = projectSettings != null ? projectSettings.getConnections() : Collections.emptyList();
            if (!ContainerUtil.isEmpty(connections)) {
                for (RaldeVoConnection connection : connections) {
                    if (StringUtil.equals(connectionName, connection.getName())) {
                        connectionComboBox.setSelectedItem(connection);
                        break;
                    }
                }
            }
        }

        if (defaultTab) text = settings.getDocumentText();       //In default tab override logic for inital text even if the text is blank
        editorTextField.setText(text);
        editorTextField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void beforeDocumentChange(DocumentEvent e) {

            }

            @Override
            public void documentChanged(DocumentEvent e) {
                if (defaultTab) getSettings().setDocumentText(editorTextField.getText());
            }
        });

        final AnAction queryAction = new AnAction() {
            @Override
            public void actionPerformed(AnActionEvent anActionEvent) {
                execute();
            }
        };
        ShortcutSet shortcutSet = queryAction.getShortcutSet();
        if (shortcutSet != null) {
            queryAction.registerCustomShortcutSet(
                    KeyEvent.VK_ENTER,
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),
                    editorTextField.getComponent());
        }

        ProjectManager.getInstance().addProjectManagerListener(new ProjectManagerAdapter() {
            @Override
            public void projectClosing(Project closingProject) {
                final Editor editor = editorTextField != null ? editorTextField.getEditor() : null;
                if (editor != null) {
                    EditorFactory.getInstance().releaseEditor(editor);
                }
                updateModule(null);
                ProjectManager.getInstance().removeProjectManagerListener(this);
            }
        });

        updateModule(getModule(getSelectedConnection()));
    }

    protected final Project getProject() {
        return project;
    }

    protected final T getSettings() {
        return settings;
    }

    protected final EditorTextField getEditorTextField() {
        return editorTextField;
    }

    protected final JPanel getResultsPanel() {
        return resultsPanel;
    }

    @Nullable
    final RaldeVoConnection getSelectedConnection() {
        Object selectedItem = connectionComboBox.getSelectedItem();
        return selectedItem instanceof RaldeVoConnection ? (RaldeVoConnection) selectedItem : null;
    }

    @Nullable
    final Module getModule(@Nullable RaldeVoConnection connection) {
        Module module = null;
        if (connection != null) {
            Set<Module> modules = new HashSet<Module>();
            String connectionName = connection.getName();
            Map<Module, RaldeVoModuleFacetState> moduleRaldeVoModuleFacetStateMap =
                    RaldeVoModuleFacetState.getAll(project);
            for (Map.Entry<Module, RaldeVoModuleFacetState> moduleRaldeVoModuleFacetStateEntry
                    : moduleRaldeVoModuleFacetStateMap.entrySet()) {
                Module moduleLocal = moduleRaldeVoModuleFacetStateEntry.getKey();
                RaldeVoModuleFacetState ilcModuleState = moduleRaldeVoModuleFacetStateEntry.getValue();
                String moduleConnectionName = ilcModuleState.getConnectionName();
                if (StringUtil.equalsIgnoreCase(connectionName, moduleConnectionName)) {
                    modules.add(moduleLocal);
                }
            }
            if (modules.size() == 1) {
                module = ContainerUtil.getFirstItem(modules);
            }
        }
        return module;
    }

    final void updateModule(@Nullable Module module) {
        Document document;
        if ( module != null &&
                (document = editorTextField.getDocument()) != null) {
            VirtualFile virtualFile = FileDocumentManager.getInstance().getFile(document);
            if (virtualFile != null) {
                virtualFile.putUserData(ApexPsiUtil.MODULE_KEY, module);
            }
        }
    }

    final void execute() {
        final String selectedText = EditorTextFieldUtil.getSelectedText(editorTextField);
        final String text = StringUtil.isNotEmpty(selectedText) ? selectedText : editorTextField.getText();
        if (StringUtil.isNotEmpty(text)) {
            Object selectedItem = connectionComboBox.getSelectedItem();
            if (selectedItem instanceof RaldeVoConnection) {
                final RaldeVoConnection connection = (RaldeVoConnection) selectedItem;
                ProgressManager.getInstance().run(
                        new Task.Backgroundable(project, "Executing SOQL Query", true) {
                            @Override
                            public void run(@NotNull final ProgressIndicator progressIndicator) {
                                execute(connection, text, progressIndicator);
                            }
                        });
            }
        }
        editorTextField.requestFocus();
    }

    protected abstract void execute(RaldeVoConnection connection, String text, @NotNull ProgressIndicator progressIndicator);

    protected static void printDocumentText(ConsoleViewImpl console, String text) {
        int max = 0;
        String[] lines = StringUtil.splitByLines(text);
        if (lines != null && lines.length > 0) {
            for (String line : lines) {
                max = Math.max(line.length(), max);
            }
        }
        if (max == 0) {
            max = 60;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < max; i++) {
            sb.append("=");
        }
        String divider = sb.toString();

        console.clear();

        console.print("Executing:\n" +
                divider + "\n" +
                text + "\n" +
                divider + "\n", ConsoleViewContentType.SYSTEM_OUTPUT);
    }

    final synchronized void newTab() {
        newTab(toolWindowId + " " + ++nextTabId, "", "", false);
    }

    protected abstract Content newTab(
            String title, String documentText, String tabDescription, boolean selectTab);

    final void closeTab() {
        ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
        if (toolWindowManager != null) {
            ToolWindow toolWindow = toolWindowManager.getToolWindow(toolWindowId);
            if (toolWindow != null) {
                ContentManager contentManager = toolWindow.getContentManager();
                if (contentManager != null) {
                    Content content = contentManager.getSelectedContent();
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
        ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
        if (toolWindowManager != null) {
            ToolWindow toolWindow = toolWindowManager.getToolWindow(toolWindowId);
            if (toolWindow != null) {
                ContentManager contentManager = toolWindow.getContentManager();
                if (contentManager != null) {
                    selectedContent = contentManager.getSelectedContent();
                }
            }
        }
        return selectedContent;
    }

    final void load() {
        Content content = getSelectedContent();
        VirtualFile defaultVirtualFile = null;
        if (content != null) {
            String contentDescription = content.getDescription();
            if (StringUtil.isNotEmpty(contentDescription)) {
                defaultVirtualFile = VirtualFileManager.getInstance().findFileByUrl(contentDescription);
            }
        }

        FileChooserDescriptor fileChooserDescriptor = new FileChooserDescriptor(true, false, false, false, false, false);
        FileChooserDialog fileChooserDialog = FileChooserFactory.getInstance().createFileChooser(fileChooserDescriptor, project, rootPanel);
        VirtualFile[] virtualFiles = fileChooserDialog.choose(defaultVirtualFile, project);
        if (virtualFiles != null && virtualFiles.length == 1) {
            VirtualFile virtualFile = virtualFiles[0];
            if (virtualFile != null) {
                PsiFile psiFile = PsiManager.getInstance(project).findFile(virtualFile);
                if (psiFile != null) {
                    FileType fileType = psiFile.getFileType();
                    if (fileType == SoqlQueryFileType.INSTANCE) {
                        try {
                            String editorTextString = VfsUtil.loadText(virtualFile);
                            editorTextString = StringUtil.convertLineSeparators(editorTextString);
                            editorTextField.setText(editorTextString);
                        } catch (IOException e) {
                            RaldeVoExceptionUtil.handleError(project, e);
                        }
                        if (content != null) {
                            content.setDisplayName(virtualFile.getNameWithoutExtension());
                            content.setDescription(virtualFile.getUrl());
                        }
                    }
                }
            }
        }
        editorTextField.requestFocus();
    }

    final void save() {
        VirtualFile virtualFile = null;
        Content content = getSelectedContent();
        if (content != null) {
            String contentDescription = content.getDescription();
            if (StringUtil.isNotEmpty(contentDescription)) {
                virtualFile = VirtualFileManager.getInstance().findFileByUrl(contentDescription);
            }
        }
        if (virtualFile == null) {
            FileSaverDescriptor fileChooserDescriptor =
                    new FileSaverDescriptor("Save SOQL Query", "", new String[]{"soql"});
            FileSaverDialog fileSaverDialog = FileChooserFactory.getInstance().createSaveFileDialog(fileChooserDescriptor, project);
            VirtualFileWrapper virtualFileWrapper = fileSaverDialog.save(null, null);
            if (virtualFileWrapper != null) {
                VirtualFile virtualFileLocal = virtualFileWrapper.getVirtualFile(true);
                if (virtualFileLocal != null) {
                    virtualFile = virtualFileLocal;
                    if (content != null) {
                        content.setDisplayName(virtualFile.getNameWithoutExtension());
                        content.setDescription(virtualFile.getUrl());
                    }
                }
            }
        }
        if (virtualFile != null) {
            final VirtualFile targetFile = virtualFile;
            final String text = editorTextField.getText();
            ApplicationManager.getApplication().runWriteAction(new Runnable() {
                public void run() {
                    try {
                        VfsUtil.saveText(targetFile, text);
                    } catch (IOException e) {
                        RaldeVoExceptionUtil.handleError(project, e);
                    }
                }
            });
        }
        editorTextField.requestFocus();
    }

    /**
     * This method returns the component that should be put into the tool window.
     *
     * @return the toolbar and content panels wrapped within a SimpleToolWindowPanel
     */
    public @NotNull
    JComponent getRootComponent() {
        return toolWindowPanel;
    }

    static class ExecuteAction extends AnAction {
        final AbstractToolWindow toolWindow;

        public ExecuteAction(AbstractToolWindow toolWindow) {
            super("Execute", "Execute", com.intellij.icons.AllIcons.Actions.Execute);
            this.toolWindow = toolWindow;
            this.registerCustomShortcutSet(KeyEvent.VK_X, InputEvent.ALT_DOWN_MASK, toolWindow.editorTextField.getComponent());
            this.registerCustomShortcutSet(KeyEvent.VK_ENTER, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), toolWindow.editorTextField.getComponent());
        }

        @Override
        public void actionPerformed(AnActionEvent anActionEvent) {
            toolWindow.execute();
        }

        @Override
        public void update(AnActionEvent anActionEvent) {
            Presentation presentation = anActionEvent.getPresentation();
            presentation.setEnabled(
                    StringUtil.isNotEmpty(toolWindow.editorTextField.getText()));
        }
    }

    static class NewTabAction extends AnAction {
        final AbstractToolWindow toolWindow;

        public NewTabAction(AbstractToolWindow toolWindow) {
            super("New tab", "New tab", com.intellij.icons.AllIcons.General.Add);
            this.toolWindow = toolWindow;
            this.registerCustomShortcutSet(KeyEvent.VK_INSERT, InputEvent.ALT_DOWN_MASK, toolWindow.rootPanel);
        }

        @Override
        public void actionPerformed(AnActionEvent anActionEvent) {
            toolWindow.newTab();
        }
    }

    static class CloseTabAction extends AnAction {
        final AbstractToolWindow toolWindow;

        public CloseTabAction(AbstractToolWindow toolWindow) {
            super("Close tab", "Close tab", com.intellij.icons.AllIcons.Actions.Cancel);
            this.toolWindow = toolWindow;
            this.registerCustomShortcutSet(KeyEvent.VK_F4, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, toolWindow.rootPanel);
        }

        @Override
        public void actionPerformed(AnActionEvent anActionEvent) {
            toolWindow.closeTab();
        }

        @Override
        public void update(AnActionEvent anActionEvent) {
            Presentation presentation = anActionEvent.getPresentation();
            presentation.setEnabled(!toolWindow.defaultTab);
        }
    }

    static class LoadAction extends AnAction {
        final AbstractToolWindow toolWindow;

        public LoadAction(AbstractToolWindow toolWindow) {
            super("Load", "Load", com.intellij.icons.AllIcons.Actions.Menu_open);
            this.toolWindow = toolWindow;
            registerCustomShortcutSet(KeyEvent.VK_L, InputEvent.ALT_DOWN_MASK, toolWindow.rootPanel);
        }

        @Override
        public void actionPerformed(AnActionEvent anActionEvent) {
            toolWindow.load();
        }
    }

    static class SaveAction extends AnAction {
        final AbstractToolWindow toolWindow;

        public SaveAction(AbstractToolWindow toolWindow) {
            super("Save", "Save", com.intellij.icons.AllIcons.Actions.Menu_saveall);
            this.toolWindow = toolWindow;
            this.registerCustomShortcutSet(KeyEvent.VK_S, InputEvent.ALT_DOWN_MASK, toolWindow.rootPanel);
        }

        @Override
        public void actionPerformed(AnActionEvent anActionEvent) {
            toolWindow.save();
        }

        @Override
        public void update(AnActionEvent anActionEvent) {
            Presentation presentation = anActionEvent.getPresentation();
            presentation.setEnabled(
                    StringUtil.isNotEmpty(toolWindow.editorTextField.getText()));
        }
    }

    private void createUIComponents() {
        RaldeVoProjectSettings projectSettings =
                RaldeVoProjectSettings.getInstance(project);
        SoqlQuerySettings settings = projectSettings.getSoqlQuerySettings();
        float splitterProportion = settings.getSplitterProportion();
        splitter = new OnePixelSplitter(false, splitterProportion);
        splitter.addPropertyChangeListener("proportion", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
                Object newValue = propertyChangeEvent.getNewValue();
                if (newValue instanceof Float) {
                    Float proportion = (Float) newValue;
                    RaldeVoProjectSettings projectSettings =
                            RaldeVoProjectSettings.getInstance(project);
                    SoqlQuerySettings settings = projectSettings.getSoqlQuerySettings();
                    settings.setSplitterProportion(proportion);
                }
            }
        });
        EditorTextFieldProvider editorTextFieldProvider =
                ServiceManager.getService(project, EditorTextFieldProvider.class);
        List<SimpleEditorCustomization> customizations = new ArrayList<SimpleEditorCustomization>();
        ContainerUtil.addAllNotNull(customizations, Arrays.asList(
                SoftWrapsEditorCustomization.ENABLED,
                SpellCheckingEditorCustomization.DISABLED));

        editorTextField = editorTextFieldProvider.getEditorField(
                ApexLanguage.INSTANCE, project, customizations);
        editorTextField.setOneLineMode(false);
        Font editorFont = RaldeVoUIUtil.getEditorFont();
        editorTextField.setFont(editorFont);
        splitter.setFirstComponent(editorTextField);
        resultsPanel = new JPanel();
        resultsPanel.setLayout(new BorderLayout(0, 0));
        splitter.setSecondComponent(resultsPanel);
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     */
    private void $$$setupUI$$$() {
        createUIComponents();
        rootPanel = new JPanel();
        rootPanel.setLayout(new com.jgoodies.forms.layout.FormLayout("fill:d:grow", "fill:d:grow"));
        editorPanel = new JPanel();
        editorPanel.setLayout(new com.jgoodies.forms.layout.FormLayout("fill:d:grow", "center:max(d;4px):noGrow,fill:d:grow"));
        com.jgoodies.forms.layout.CellConstraints cc = new com.jgoodies.forms.layout.CellConstraints();
        rootPanel.add(editorPanel, cc.xy(1, 1));
        connectionComboBox = new JComboBox();
        connectionComboBox.setToolTipText("The Force.com connection for which the SOQL query should be executed.");
        editorPanel.add(connectionComboBox, cc.xy(1, 1, com.jgoodies.forms.layout.CellConstraints.FILL, com.jgoodies.forms.layout.CellConstraints.DEFAULT));
        editorPanel.add(splitter, cc.xy(1, 2));
    }

    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }

}
