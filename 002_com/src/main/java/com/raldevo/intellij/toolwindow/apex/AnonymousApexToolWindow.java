package com.raldevo.intellij.toolwindow.apex;

import com.raldevo.client.ApexLogUtil;
import com.raldevo.client.ForceComApiClient;
import com.raldevo.client.ParsedApexLog;
import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerBreakpointRegistrar;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerLogLevelPreset;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerLogLevelPresetCellRenderer;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerLogLevelPresetComboBoxModel;
import com.raldevo.intellij.debugger.execution.ApexOfflineDebugger;
import com.raldevo.intellij.filetype.AnonymousApexFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.runconfig.ApexLogLevelComboBoxModel;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfigCellRenderer;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfigComboBoxModel;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.settings.project.AnonymousApexSettings;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.ProjectWorkspaceSettings;
import com.raldevo.intellij.toolwindow.EditorTextFieldHyperlinkInfo;
import com.raldevo.intellij.toolwindow.EditorTextFieldUtil;
import com.raldevo.intellij.toolwindow.logviewer.LogViewerPanel;
import com.raldevo.intellij.util.RaldeVoUIUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.NamespaceUtil;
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
import com.intellij.openapi.progress.PerformInBackgroundOption;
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
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtil;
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
import com.intellij.ui.content.ContentManagerAdapter;
import com.intellij.ui.content.ContentManagerEvent;
import com.intellij.ui.content.ContentManagerListener;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.sforce.soap.apex.DebuggingHeader;
import com.sforce.soap.apex.DebuggingInfo;
import com.sforce.soap.apex.ExecuteAnonymousResult;
import com.sforce.soap.apex.LogCategoryLevel;
import com.sforce.soap.apex.LogInfo;
import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.LogCategory;
import com.sforce.soap.tooling.sobject.DebugLevel;
import com.sforce.soap.tooling.sobject.TraceFlag;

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
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.xml.ws.Holder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnonymousApexToolWindow {
    public static final String ID = "Anonymous Apex";

    private static final Pattern ANONYMOUS_BLOCK_PATTERN = Pattern.compile("\\s*AnonymousBlock:\\s+line\\s+(\\d+),\\s+column\\s+(\\d+)\\s*");

    private static int nextTabId = 0;

    private ComboBox connectionComboBox;
    private JPanel logLevelsPanel;
    private JLabel databaseLogLevelLabel;
    private ComboBox databaseLogLevelComboBox;
    private JLabel calloutsLogLevelLabel;
    private ComboBox calloutsLogLevelComboBox;
    private ComboBox apexLogLevelComboBox;
    private JLabel apexLogLevelLabel;
    private ComboBox validationLogLevelComboBox;
    private JLabel validationLogLevelLabel;
    private JLabel workflowLogLevelLabel;
    private ComboBox workflowLogLevelComboBox;
    private ComboBox profilingLogLevelComboBox;
    private JLabel profilingLogLevelLabel;
    private JLabel visualforceLogLevelLabel;
    private ComboBox visualforceLogLevelComboBox;
    private JLabel systemLogLevelLabel;
    private ComboBox systemLogLevelComboBox;

    private JPanel anonymousApexPanel;
    private JPanel rootPanel;
    private JLabel logLevelPresetLabel;
    private ComboBox logLevelPresetComboBox;
    private OnePixelSplitter splitter;
    private SimpleToolWindowPanel toolWindowPanel;
    private EditorTextField anonymousApexEditorTextField;
    private JPanel logViewerHostPanel;
    private LogViewerPanel logViewerPanel;

    private final Project project;
    private final boolean defaultTab;
    private boolean settingLogLevels = false;

    private AnonymousApexToolWindow(final Project project, String anonymousApex, final boolean defaultTab) {
        this.project = project;
        this.defaultTab = defaultTab;

        // Retrieve persistent settings specific to this project
        final RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(project);
        final ProjectWorkspaceSettings projectWorkspaceSettings = workspaceSettings.getProjectWorkspaceSettings();
        final AnonymousApexSettings anonymousApexSettings = projectWorkspaceSettings.getAnonymousApexSettings();

        $$$setupUI$$$();

        toolWindowPanel = new SimpleToolWindowPanel(false, true);
        toolWindowPanel.setContent(rootPanel);

        final ActionManager actionManager = ActionManager.getInstance();
        JPanel toolBarPanel = new JPanel(new GridLayout());
        DefaultActionGroup toolBarButtonGroup = new DefaultActionGroup();
        toolBarButtonGroup.add(new ExecuteAction());
        toolBarButtonGroup.add(new DebugAction());
        toolBarButtonGroup.addSeparator();
        toolBarButtonGroup.add(new NewTabAction());
        toolBarButtonGroup.add(new CloseTabAction());
        toolBarButtonGroup.addSeparator();
        toolBarButtonGroup.add(new LoadAction());
        toolBarButtonGroup.add(new SaveAction());

        final ActionToolbar actionToolbar = actionManager.createActionToolbar(getClass().getSimpleName(), toolBarButtonGroup, false);
        toolBarPanel.add(actionToolbar.getComponent());

        toolWindowPanel.setToolbar(toolBarPanel);

        connectionComboBox.setModel(new RaldeVoConnectionConfigComboBoxModel(project, connectionComboBox,
                RaldeVoConnectionConfig.ConnectionType.ALL, true, false));
        connectionComboBox.setRenderer(new RaldeVoConnectionConfigCellRenderer());
        connectionComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    ApplicationManager.getApplication().invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            RaldeVoConnectionConfig connectionConfig = getSelectedConnectionConfig();
                            if (connectionConfig != null) {
                                anonymousApexSettings.setConnectionName(connectionConfig.getConnectionName());
                                updateModule(getModule(connectionConfig));
                                loadLogLevels();
                            }
                        }
                    });
                }
            }
        });

        // Get list of connection names in this project
        Set<String> projectConnectionNames = new LinkedHashSet<>();
        final List<RaldeVoConnection> projectConnections = RaldeVoConnectionLocator.getConnections(project);
        for (RaldeVoConnection projectConnection : projectConnections) {
            projectConnectionNames.add(projectConnection.getConnectionName());
        }

        String connectionName = anonymousApexSettings.getConnectionName();
        if (!projectConnectionNames.contains(connectionName)) {
            String projectConnectionName = ContainerUtil.getFirstItem(projectConnectionNames);
            if (StringUtil.isNotEmpty(projectConnectionName)) {
                RaldeVoExceptionUtil.LOG.info("Stored connection name was " + connectionName +
                    " which is not used by project " + project.getName() +
                    ". Using project connection " + projectConnectionName + ".");
                connectionName = projectConnectionName;
            }
        }

        RaldeVoConnectionConfig connectionConfig = RaldeVoConnectionConfig.getConnection(project, connectionName);
        if (connectionConfig != null) {
            connectionComboBox.setSelectedItem(connectionConfig);
        }

        logLevelPresetComboBox.setModel(new ApexOfflineDebuggerLogLevelPresetComboBoxModel());
        logLevelPresetComboBox.setRenderer(new ApexOfflineDebuggerLogLevelPresetCellRenderer());
        logLevelPresetComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    Object selectedItem = e.getItem();
                    if (selectedItem instanceof ApexOfflineDebuggerLogLevelPreset) {
                        ApexOfflineDebuggerLogLevelPreset logLevelPreset = (ApexOfflineDebuggerLogLevelPreset)selectedItem;
                        setLogLevelPreset(logLevelPreset);
                    }
                }
            }
        });

        databaseLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel(anonymousApexSettings.getDatabaseLogLevel()));
        databaseLogLevelComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    clearLogLevelPreset();
                    Object selectedItem = databaseLogLevelComboBox.getSelectedItem();
                    if (selectedItem instanceof ApexLogLevel) {
                        ApexLogLevel selectedLogLevel = (ApexLogLevel)selectedItem;
                        anonymousApexSettings.setDatabaseLogLevel(selectedLogLevel);
                    }
                    if (!settingLogLevels) {
                        saveLogLevels();
                    }
                }
            }
        });

        calloutsLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel(anonymousApexSettings.getCalloutsLogLevel()));
        calloutsLogLevelComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    clearLogLevelPreset();
                    Object selectedItem = calloutsLogLevelComboBox.getSelectedItem();
                    if (selectedItem instanceof ApexLogLevel) {
                        ApexLogLevel selectedLogLevel = (ApexLogLevel)selectedItem;
                        anonymousApexSettings.setCalloutsLogLevel(selectedLogLevel);
                    }
                    if (!settingLogLevels) {
                        saveLogLevels();
                    }
                }
            }
        });

        apexLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel(anonymousApexSettings.getApexLogLevel()));
        apexLogLevelComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    clearLogLevelPreset();
                    Object selectedItem = apexLogLevelComboBox.getSelectedItem();
                    if (selectedItem instanceof ApexLogLevel) {
                        ApexLogLevel selectedLogLevel = (ApexLogLevel)selectedItem;
                        anonymousApexSettings.setApexLogLevel(selectedLogLevel);
                    }
                    if (!settingLogLevels) {
                        saveLogLevels();
                    }
                }
            }
        });

        validationLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel(anonymousApexSettings.getValidationLogLevel()));
        validationLogLevelComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    clearLogLevelPreset();
                    Object selectedItem = validationLogLevelComboBox.getSelectedItem();
                    if (selectedItem instanceof ApexLogLevel) {
                        ApexLogLevel selectedLogLevel = (ApexLogLevel)selectedItem;
                        anonymousApexSettings.setValidationLogLevel(selectedLogLevel);
                    }
                    if (!settingLogLevels) {
                        saveLogLevels();
                    }
                }
            }
        });

        workflowLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel(anonymousApexSettings.getWorkflowLogLevel()));
        workflowLogLevelComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    clearLogLevelPreset();
                    Object selectedItem = workflowLogLevelComboBox.getSelectedItem();
                    if (selectedItem instanceof ApexLogLevel) {
                        ApexLogLevel selectedLogLevel = (ApexLogLevel)selectedItem;
                        anonymousApexSettings.setWorkflowLogLevel(selectedLogLevel);
                    }
                    if (!settingLogLevels) {
                        saveLogLevels();
                    }
                }
            }
        });

        profilingLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel(anonymousApexSettings.getProfilingLogLevel()));
        profilingLogLevelComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    clearLogLevelPreset();
                    Object selectedItem = profilingLogLevelComboBox.getSelectedItem();
                    if (selectedItem instanceof ApexLogLevel) {
                        ApexLogLevel selectedLogLevel = (ApexLogLevel)selectedItem;
                        anonymousApexSettings.setProfilingLogLevel(selectedLogLevel);
                    }
                    if (!settingLogLevels) {
                        saveLogLevels();
                    }
                }
            }
        });

        visualforceLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel(anonymousApexSettings.getVisualforceLogLevel()));
        visualforceLogLevelComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    clearLogLevelPreset();
                    Object selectedItem = visualforceLogLevelComboBox.getSelectedItem();
                    if (selectedItem instanceof ApexLogLevel) {
                        ApexLogLevel selectedLogLevel = (ApexLogLevel)selectedItem;
                        anonymousApexSettings.setVisualforceLogLevel(selectedLogLevel);
                    }
                    if (!settingLogLevels) {
                        saveLogLevels();
                    }
                }
            }
        });

        systemLogLevelComboBox.setModel(new ApexLogLevelComboBoxModel(anonymousApexSettings.getSystemLogLevel()));
        systemLogLevelComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    clearLogLevelPreset();
                    Object selectedItem = systemLogLevelComboBox.getSelectedItem();
                    if (selectedItem instanceof ApexLogLevel) {
                        ApexLogLevel selectedLogLevel = (ApexLogLevel)selectedItem;
                        anonymousApexSettings.setSystemLogLevel(selectedLogLevel);
                    }
                    if (!settingLogLevels) {
                        saveLogLevels();
                    }
                }
            }
        });

        if (defaultTab) {
            anonymousApex = anonymousApexSettings.getDocumentText();
        }

        anonymousApexEditorTextField.setText(anonymousApex);

        anonymousApexEditorTextField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void beforeDocumentChange(DocumentEvent event) {

            }

            @Override
            public void documentChanged(DocumentEvent event) {
                if (defaultTab) {
                    anonymousApexSettings.setDocumentText(anonymousApexEditorTextField.getText());
                }
            }
        });


        AnAction executeAction = new AnAction() {
            @Override
            public void actionPerformed(AnActionEvent e) {
                executeAnonymousApex(false);
            }
        };
        ShortcutSet executeShortcutSet = executeAction.getShortcutSet();
        if (executeShortcutSet != null) {
            executeAction.registerCustomShortcutSet(KeyEvent.VK_ENTER, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),
                    anonymousApexEditorTextField.getComponent());
        }

        AnAction debugAction = new AnAction() {
            @Override
            public void actionPerformed(AnActionEvent e) {
                executeAnonymousApex(true);
            }
        };
        ShortcutSet debugShortcutSet = debugAction.getShortcutSet();
        if (debugShortcutSet != null) {
            debugAction.registerCustomShortcutSet(KeyEvent.VK_ENTER, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK,
                    anonymousApexEditorTextField.getComponent());
        }

        updateModule(getModule(getSelectedConnectionConfig()));

        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                loadLogLevels();
            }
        });

        final ContentManagerListener contentManagerListener = new ContentManagerAdapter() {
            @Override
            public void contentAdded(ContentManagerEvent event) {
                Content content = event.getContent();

                // If the added tab has a file, rename the file to match the tab's display name
                VirtualFile virtualFile = AnonymousApexToolWindow.getVirtualFile(project, content.getDisplayName());
                if (virtualFile != null) {
                    try {
                        String filename = FileUtil.sanitizeFileName(content.getDisplayName()) + ".apex";
                        virtualFile.rename(AnonymousApexToolWindow.this, filename);
                    } catch(IOException e) {
                        RaldeVoExceptionUtil.handleError(project, e);
                    }
                }
            }
        };
        final ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
        ToolWindow anonymousApexToolWindow = toolWindowManager != null ? toolWindowManager.getToolWindow(ID) : null;
        final ContentManager contentManager = anonymousApexToolWindow != null ? anonymousApexToolWindow.getContentManager() : null;
        if (contentManager != null) {
            contentManager.addContentManagerListener(contentManagerListener);
        }

        ProjectManager.getInstance().addProjectManagerListener(new ProjectManagerAdapter() {
            @Override
            public void projectClosing(Project closingProject) {
                if (Comparing.equal(project, closingProject)) {
                    // Release the editor
                    Editor editor = anonymousApexEditorTextField != null ? anonymousApexEditorTextField.getEditor() : null;
                    if (editor != null) {
                        EditorFactory.getInstance().releaseEditor(editor);
                    }

                    updateModule(null);

                    // No need to keep listening for events
                    ProjectManager.getInstance().removeProjectManagerListener(this);
                    ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
                    ToolWindow anonymousApexToolWindow = toolWindowManager != null ? toolWindowManager.getToolWindow(ID) : null;
                    ContentManager contentManager = anonymousApexToolWindow != null ? anonymousApexToolWindow.getContentManager() : null;
                    if (contentManager != null) {
                        contentManager.removeContentManagerListener(contentManagerListener);
                    }
                }
            }
        });
    }

    private EditorTextField getEditorTextField() {
        return anonymousApexEditorTextField;
    }

    @Nullable
    private RaldeVoConnectionConfig getSelectedConnectionConfig() {
        return (RaldeVoConnectionConfig)connectionComboBox.getSelectedItem();
    }

    @Nullable
    private Module getModule(@Nullable RaldeVoConnectionConfig connectionConfig) {
        Module module = null;
        if (connectionConfig != null) {
            Set<Module> modules = new HashSet<>();

            String connectionName = connectionConfig.getConnectionName();

            Map<Module, RaldeVoModuleFacetState> facetStatesByModule =
                    RaldeVoModuleFacetState.getAll(project);
            for (Map.Entry<Module, RaldeVoModuleFacetState> entry : facetStatesByModule.entrySet()) {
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
            Document document = anonymousApexEditorTextField.getDocument();
            if (document != null) {
                VirtualFile virtualFile = FileDocumentManager.getInstance().getFile(document);
                if (virtualFile != null) {
                    virtualFile.putUserData(ApexPsiUtil.MODULE_KEY, module);
                }
            }
        }
    }

    private void executeAnonymousApex(final boolean debug) {
        // Check the product's license to see if we can execute
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        String selectedApex = EditorTextFieldUtil.getSelectedText(anonymousApexEditorTextField);

        final String anonymousApex = StringUtil.isNotEmpty(selectedApex) ? selectedApex : anonymousApexEditorTextField.getText();
        if (StringUtil.isNotEmpty(anonymousApex)) {
            final RaldeVoConnectionConfig connectionConfig = getSelectedConnectionConfig();
            if (connectionConfig != null) {
                // Get length of longest line to generate dividers
                int maxLength = 0;
                String[] anonymousApexLines = StringUtil.splitByLines(anonymousApex);
                if (anonymousApexLines != null && anonymousApexLines.length > 0) {
                    for (String anonymousApexLine : anonymousApexLines) {
                        maxLength = Math.max(anonymousApexLine.length(), maxLength);
                    }
                }

                // If we can't get the length of the longest line, use 60 as a reasonable default
                if (maxLength == 0) {
                    maxLength = 60;
                }

                StringBuilder borderBuilder = new StringBuilder();
                for (int i = 0; i < maxLength; i++) {
                    borderBuilder.append("=");
                }
                String border = borderBuilder.toString();

                logViewerPanel.clear();
                logViewerPanel.print("Executing:\n" + border + "\n" + anonymousApex + "\n" + border + "\n",
                        ConsoleViewContentType.SYSTEM_OUTPUT, false);

                ProgressManager.getInstance().run(new Task.Backgroundable(project, "Executing Anonymous Apex", true) {
                    @Override
                    public void run(@NotNull final ProgressIndicator progressIndicator) {
                        try {
                            double numSteps = 6;
                            double currentStep = 0;

                            progressIndicator.setFraction(currentStep / numSteps);

                            final ForceComApiClient client = connectionConfig.getClient();

                            progressIndicator.setText("Logging in as " + connectionConfig.getUsername());
                            client.loginIfNecessary();
                            progressIndicator.setFraction(++currentStep / numSteps);
                            progressIndicator.checkCanceled();

                            progressIndicator.setText("Initializing the Apex API");
                            client.getApexApi();
                            progressIndicator.setFraction(++currentStep / numSteps);
                            progressIndicator.checkCanceled();

                            // Build the debugging header from the selected log levels
                            progressIndicator.setText("Configuring logging");
                            Map<com.sforce.soap.tooling.LogCategory, ApexLogLevel> logLevels = getLogLevels();
                            DebuggingHeader debuggingHeader = new DebuggingHeader();
                            List<LogInfo> debugCategories = debuggingHeader.getCategories();
                            for (Map.Entry<com.sforce.soap.tooling.LogCategory, ApexLogLevel> entry : logLevels.entrySet()) {
                                com.sforce.soap.tooling.LogCategory category = entry.getKey();
                                com.sforce.soap.tooling.ApexLogLevel logLevel = entry.getValue();
                                com.sforce.soap.apex.LogCategory apexCategory = com.sforce.soap.apex.LogCategory.valueOf(category.name());
                                LogCategoryLevel logCategoryLevel = LogCategoryLevel.valueOf(logLevel.name());
                                LogInfo logInfo = new LogInfo();
                                logInfo.setCategory(apexCategory);
                                logInfo.setLevel(logCategoryLevel);
                                debugCategories.add(logInfo);
                            }
                            final Holder<DebuggingInfo> debuggingInfoHolder = new Holder<>();
                            progressIndicator.setFraction(++currentStep / numSteps);
                            progressIndicator.checkCanceled();

                            // Register checkpoints if this is a debug execution
                            if (debug) {
                                progressIndicator.setText("Registering checkpoints");
                                ApexOfflineDebuggerBreakpointRegistrar.registerCheckpoints(project, connectionConfig, progressIndicator);
                                progressIndicator.setFraction(++currentStep / numSteps);
                                progressIndicator.checkCanceled();
                            }

                            progressIndicator.setText("Executing anonymous Apex");
                            final String developmentAnonymousApex = NamespaceUtil.substituteNamespaces(project, connectionConfig.getConnectionName(), anonymousApex);
                            ExecuteAnonymousResult result =
                                client.runWithClient(new ThrowableComputable<ExecuteAnonymousResult, Exception>() {
                                    @Override
                                    public ExecuteAnonymousResult compute() throws Exception {
                                        return client.getApexApi().executeAnonymous(developmentAnonymousApex, null, debuggingHeader, null,null, null, null, debuggingInfoHolder);
                                    }
                                });
                            progressIndicator.setFraction(++currentStep / numSteps);
                            progressIndicator.checkCanceled();

                            if (!result.isCompiled()) {
                                String message = "\nCompile failure on line " + result.getLine() + ", column " + result.getColumn() +
                                    ": " + result.getCompileProblem() + "\n";
                                logViewerPanel.printHyperlink(message,
                                    new EditorTextFieldHyperlinkInfo(anonymousApexEditorTextField, result.getLine(), result.getColumn()), false);
                            } else {
                                if (!result.isSuccess()) {
                                    String message = "\nError on line " + result.getLine() + ", column " + result.getColumn() +
                                        ": " + result.getExceptionMessage() + "\n";
                                    logViewerPanel.printHyperlink(message,
                                        new EditorTextFieldHyperlinkInfo(anonymousApexEditorTextField, result.getLine(), result.getColumn()), false);
                                    String stackTrace = result.getExceptionStackTrace();
                                    if (StringUtil.isNotEmpty(stackTrace)) {
                                        String[] stackTraceElements = StringUtil.splitByLines(stackTrace);
                                        if (stackTraceElements != null && stackTraceElements.length > 0) {
                                            for (String stackTraceElement : stackTraceElements) {
                                                if (StringUtil.isNotEmpty(stackTraceElement)) {
                                                    Matcher matcher = ANONYMOUS_BLOCK_PATTERN.matcher(stackTraceElement);
                                                    if (matcher.find()) {
                                                        Integer line = Integer.valueOf(matcher.group(1));
                                                        Integer column = Integer.valueOf(matcher.group(2));
                                                        logViewerPanel.printHyperlink(stackTraceElement + "\n",
                                                            new EditorTextFieldHyperlinkInfo(anonymousApexEditorTextField, line, column), false);
                                                    } else {
                                                        logViewerPanel.print(stackTraceElement + "\n", ConsoleViewContentType.ERROR_OUTPUT, false);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    logViewerPanel.print("Success.\n\n", ConsoleViewContentType.SYSTEM_OUTPUT, false);
                                }

                                // Print the returned debug log and, when debugging, run the offline debugger on it
                                progressIndicator.setText("Retrieving log");
                                DebuggingInfo debuggingInfo = debuggingInfoHolder.value;
                                if (debuggingInfo != null) {
                                    String debugLog = debuggingInfo.getDebugLog();
                                    if (StringUtil.isNotEmpty(debugLog)) {
                                        ParsedApexLog parsedApexLog = ParsedApexLog.parse(debugLog);
                                        // Print the log to the log viewer
                                        if (parsedApexLog != null) {
                                            logViewerPanel.print(parsedApexLog, ConsoleViewContentType.NORMAL_OUTPUT);
                                        } else {
                                            // Log could not be parsed, so print it as is
                                            logViewerPanel.print(debugLog, ConsoleViewContentType.NORMAL_OUTPUT);
                                        }
                                        logViewerPanel.print("\n", ConsoleViewContentType.NORMAL_OUTPUT);

                                        if (debug) {
                                            Content selectedContent = getSelectedContent(project);
                                            String configurationName = selectedContent != null ? selectedContent.getTabName() : ID;
                                            ApexOfflineDebugger.executeApexOfflineDebugger(project, configurationName, connectionConfig, logLevels, debugLog);
                                        }
                                    } else {
                                        logViewerPanel.print("Warning: No Apex log found in response.\n", ConsoleViewContentType.ERROR_OUTPUT, false);
                                    }
                                } else {
                                    logViewerPanel.print("Warning: No debugging info found in response.\n", ConsoleViewContentType.ERROR_OUTPUT, false);
                                }

                                progressIndicator.setFraction(++currentStep / numSteps);
                                logViewerPanel.scrollTo(0);  // Scroll to the top of the log
                            }
                        } catch (Exception e) {
                            RaldeVoExceptionUtil.handleError(project, e);
                        }
                    }
                });
            }
        }

        anonymousApexEditorTextField.requestFocusInWindow();
    }

    private void loadLogLevels() {
        // Check the product's license to see if we can load log levels
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        final RaldeVoConnectionConfig connectionConfig = getSelectedConnectionConfig();
        if (connectionConfig != null) {
            ProgressManager.getInstance().run(new Task.Modal(project, "Retrieving Log Levels", true) {
                @Override
                public void run(@NotNull final ProgressIndicator progressIndicator) {
                    try {
                        double numSteps = 4.0;
                        double currentStep = 0.0;

                        progressIndicator.setFraction(currentStep / numSteps);
                        final ForceComApiClient client = connectionConfig.getClient();
                        progressIndicator.setText("Logging in as " + connectionConfig.getUsername());
                        client.loginIfNecessary();
                        progressIndicator.setFraction(++currentStep / numSteps);
                        progressIndicator.checkCanceled();

                        progressIndicator.setText("Initializing the tooling API");
                        client.getToolingApi();
                        progressIndicator.setFraction(++currentStep / numSteps);
                        progressIndicator.checkCanceled();

                        progressIndicator.setText("Retrieving log levels");
                        final DebugLevel debugLevel = ApexLogUtil.queryDebugLevel(client);
                        if (debugLevel != null) {
                            ApplicationManager.getApplication().invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    settingLogLevels = true;
                                    try {
                                        clearLogLevelPreset();
                                        databaseLogLevelComboBox.setSelectedItem(debugLevel.getDatabase());
                                        calloutsLogLevelComboBox.setSelectedItem(debugLevel.getCallout());
                                        apexLogLevelComboBox.setSelectedItem(debugLevel.getApexCode());
                                        validationLogLevelComboBox.setSelectedItem(debugLevel.getValidation());
                                        workflowLogLevelComboBox.setSelectedItem(debugLevel.getWorkflow());
                                        profilingLogLevelComboBox.setSelectedItem(debugLevel.getApexProfiling());
                                        visualforceLogLevelComboBox.setSelectedItem(debugLevel.getVisualforce());
                                        systemLogLevelComboBox.setSelectedItem(debugLevel.getSystem());
                                    } finally {
                                        settingLogLevels = false;
                                    }
                                }
                            });
                        } else {
                            ApplicationManager.getApplication().invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    settingLogLevels = true;
                                    try {
                                        clearLogLevelPreset();
                                        databaseLogLevelComboBox.setSelectedItem(ApexLogLevel.INFO);
                                        calloutsLogLevelComboBox.setSelectedItem(ApexLogLevel.INFO);
                                        apexLogLevelComboBox.setSelectedItem(ApexLogLevel.DEBUG);
                                        validationLogLevelComboBox.setSelectedItem(ApexLogLevel.INFO);
                                        workflowLogLevelComboBox.setSelectedItem(ApexLogLevel.INFO);
                                        profilingLogLevelComboBox.setSelectedItem(ApexLogLevel.INFO);
                                        visualforceLogLevelComboBox.setSelectedItem(ApexLogLevel.INFO);
                                        systemLogLevelComboBox.setSelectedItem(ApexLogLevel.INFO);
                                    } finally {
                                        settingLogLevels = false;
                                    }
                                }
                            });
                        }
                        progressIndicator.setFraction(++currentStep / numSteps);
                        progressIndicator.checkCanceled();

                        progressIndicator.setText("Retrieving trace flags");
                        final TraceFlag traceFlag = ApexLogUtil.queryTraceFlag(client);
                        // If there is no trace flag, create one from the current log levels
                        if (traceFlag == null) {
                            ApplicationManager.getApplication().invokeLater(new Runnable() {
                                @Override
                                public void run() {
                                    saveLogLevels();
                                }
                            });
                        }
                        progressIndicator.setFraction(++currentStep / numSteps);
                        progressIndicator.checkCanceled();
                    } catch (Exception e) {
                        RaldeVoExceptionUtil.handleError(project, e);
                    }
                }
            });
        }
    }

    private void clearLogLevelPreset() {
        if (!settingLogLevels) {
            UIUtil.invokeLaterIfNeeded(new Runnable() {
                @Override
                public void run() {
                    logLevelPresetComboBox.setSelectedItem(null);
                }
            });
        }
    }

    private void setLogLevelPreset(@NotNull final ApexOfflineDebuggerLogLevelPreset logLevelPreset) {
        UIUtil.invokeLaterIfNeeded(new Runnable() {
            @Override
            public void run() {
                settingLogLevels = true;
                try {
                    Map<LogCategory, ApexLogLevel> logLevels = logLevelPreset.getLogLevels();
                    for (Map.Entry<LogCategory, ApexLogLevel> entry : logLevels.entrySet()) {
                        LogCategory logCategory = entry.getKey();
                        ApexLogLevel logLevel = entry.getValue();
                        switch (logCategory) {
                            case APEX_CODE:
                                apexLogLevelComboBox.setSelectedItem(logLevel);
                                break;
                            case APEX_PROFILING:
                                profilingLogLevelComboBox.setSelectedItem(logLevel);
                                break;
                            case CALLOUT:
                                calloutsLogLevelComboBox.setSelectedItem(logLevel);
                                break;
                            case DB:
                                databaseLogLevelComboBox.setSelectedItem(logLevel);
                                break;
                            case SYSTEM:
                                systemLogLevelComboBox.setSelectedItem(logLevel);
                                break;
                            case VALIDATION:
                                validationLogLevelComboBox.setSelectedItem(logLevel);
                                break;
                            case VISUALFORCE:
                                visualforceLogLevelComboBox.setSelectedItem(logLevel);
                                break;
                            case WORKFLOW:
                                workflowLogLevelComboBox.setSelectedItem(logLevel);
                                break;
                            default:
                                break;
                        }
                    }
                } finally {
                    settingLogLevels = false;
                }
                saveLogLevels();
            }
        });
    }

    private void saveLogLevels() {
        // Check the product's license to see if we can save log levels
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        final RaldeVoConnectionConfig connectionConfig = getSelectedConnectionConfig();
        if (connectionConfig != null) {
            ProgressManager.getInstance().run(new Task.Backgroundable(project, "Saving Log Levels", true,
                    PerformInBackgroundOption.ALWAYS_BACKGROUND) {
                @Override
                public void run(@NotNull final ProgressIndicator progressIndicator) {
                    try {
                        double numSteps = 3.0;
                        double currentStep = 0.0;

                        progressIndicator.setFraction(currentStep / numSteps);
                        final ForceComApiClient client = connectionConfig.getClient();
                        progressIndicator.setText("Logging in as " + connectionConfig.getUsername());
                        client.loginIfNecessary();
                        progressIndicator.setFraction(++currentStep / numSteps);
                        progressIndicator.checkCanceled();

                        progressIndicator.setText("Initializing the tooling API");
                        client.getToolingApi();
                        progressIndicator.setFraction(++currentStep / numSteps);
                        progressIndicator.checkCanceled();

                        progressIndicator.setText("Saving log levels");
                        ApexLogUtil.createTraceFlag(project, client, getLogLevels());
                        progressIndicator.setFraction(++currentStep / numSteps);
                        progressIndicator.checkCanceled();
                    } catch (Exception e) {
                        RaldeVoExceptionUtil.handleError(project, e);
                    }
                }
            });
        }
    }

    @NotNull
    private Map<LogCategory, ApexLogLevel> getLogLevels() {
        Map<LogCategory, ApexLogLevel> logLevels = new HashMap<>();
        logLevels.put(LogCategory.DB, (ApexLogLevel)databaseLogLevelComboBox.getSelectedItem());
        logLevels.put(LogCategory.CALLOUT, (ApexLogLevel)calloutsLogLevelComboBox.getSelectedItem());
        logLevels.put(LogCategory.APEX_CODE, (ApexLogLevel)apexLogLevelComboBox.getSelectedItem());
        logLevels.put(LogCategory.VALIDATION, (ApexLogLevel)validationLogLevelComboBox.getSelectedItem());
        logLevels.put(LogCategory.WORKFLOW, (ApexLogLevel)workflowLogLevelComboBox.getSelectedItem());
        logLevels.put(LogCategory.APEX_PROFILING, (ApexLogLevel)profilingLogLevelComboBox.getSelectedItem());
        logLevels.put(LogCategory.VISUALFORCE, (ApexLogLevel)visualforceLogLevelComboBox.getSelectedItem());
        logLevels.put(LogCategory.SYSTEM, (ApexLogLevel)systemLogLevelComboBox.getSelectedItem());
        return logLevels;
    }

    private synchronized void newTab(Project project) {
        String displayName = ID + " " + ++nextTabId;
        newTab(project, displayName, "", "", false);
    }

    public static synchronized Content newTab(Project project, String displayName, String filePath, String anonymousApex, boolean defaultTab) {
        Content content;

        final ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
        if (toolWindowManager != null) {
            ToolWindow toolWindow = toolWindowManager.getToolWindow(ID);
            if (toolWindow != null) {
                final ContentManager contentManager = toolWindow.getContentManager();
                if (contentManager != null) {
                    AnonymousApexToolWindow anonymousApexToolWindow = new AnonymousApexToolWindow(project, anonymousApex, defaultTab);
                    JComponent rootComponent = anonymousApexToolWindow.getRootComponent();
                    content = contentManager.getFactory().createContent(rootComponent, displayName, true);

                    // All content is closeable except the default tab.  This means the default tab will always exist.
                    content.setCloseable(!defaultTab);

                    EditorTextField editorTextField = anonymousApexToolWindow.getEditorTextField();
                    content.setPreferredFocusableComponent(editorTextField);

                    // The display name labels the tab; the description holds the file path
                    content.setDisplayName(displayName);
                    content.setDescription(filePath);

                    Disposer.register(project, content);

                    toolWindow.show(new Runnable() {
                        @Override
                        public void run() {
                            contentManager.addContent(content);
                            contentManager.setSelectedContentCB(content, true);
                        }
                    });
                    return content;
                }
            }
        }
        return null;
    }

    private void closeTab() {
        final ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
        if (toolWindowManager != null) {
            ToolWindow toolWindow = toolWindowManager.getToolWindow(ID);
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
    private static Content getSelectedContent(Project project) {
        Content content = null;
        final ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
        if (toolWindowManager != null) {
            ToolWindow toolWindow = toolWindowManager.getToolWindow(AnonymousApexToolWindow.ID);
            if (toolWindow != null) {
                final ContentManager contentManager = toolWindow.getContentManager();
                if (contentManager != null) {
                    content = contentManager.getSelectedContent();
                }
            }
        }
        return content;
    }

    @Nullable
    public static VirtualFile getVirtualFile(@NotNull Project project, @NotNull String displayName) {
        ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
        ToolWindow anonymousApexToolWindow = toolWindowManager != null ? toolWindowManager.getToolWindow(ID) : null;
        ContentManager contentManager = anonymousApexToolWindow != null ? anonymousApexToolWindow.getContentManager() : null;
        Content configContent = contentManager != null ? contentManager.findContent(displayName) : null;
        JComponent rootComponent = configContent != null ? configContent.getComponent() : null;
        List<EditorTextField> editorTextFields = rootComponent != null ? UIUtil.findComponentsOfType(rootComponent, EditorTextField.class) :
                Collections.<EditorTextField>emptyList();
        EditorTextField editorTextField = ContainerUtil.getFirstItem(editorTextFields);
        Document document = editorTextField != null ? editorTextField.getDocument() : null;
        return document != null ? FileDocumentManager.getInstance().getFile(document) : null;
    }

    private void loadAnonymousApex() {
        Content selectedContent = getSelectedContent(project);
        VirtualFile currentFile = null;
        if (selectedContent != null) {
            String fileUrl = selectedContent.getDescription();
            if (StringUtil.isNotEmpty(fileUrl)) {
                currentFile = VirtualFileManager.getInstance().findFileByUrl(fileUrl);
            }
        }

        FileChooserDescriptor descriptor = new FileChooserDescriptor(true, false, false, false, false, false);
        FileChooserDialog loadDialog = FileChooserFactory.getInstance().createFileChooser(descriptor, project, rootPanel);
        VirtualFile[] virtualFiles = loadDialog.choose(project, new VirtualFile[] {currentFile});
        if (virtualFiles != null && virtualFiles.length == 1) {
            VirtualFile virtualFile = virtualFiles[0];
            if (virtualFile != null) {
                PsiFile file = PsiManager.getInstance(project).findFile(virtualFile);
                if (file != null && file.getFileType() == AnonymousApexFileType.INSTANCE) {
                    try {
                        String anonymousApex = VfsUtil.loadText(virtualFile);
                        anonymousApex = StringUtil.convertLineSeparators(anonymousApex);
                        anonymousApexEditorTextField.setText(anonymousApex);
                    } catch (IOException e) {
                        RaldeVoExceptionUtil.handleError(project, e);
                    }

                    if (selectedContent != null) {
                        selectedContent.setDisplayName(virtualFile.getNameWithoutExtension());
                        selectedContent.setDescription(virtualFile.getUrl());
                    }
                } else {
                    Messages.showWarningDialog(project, "Invalid or missing file. Please choose a file with the .apex extension.", "Illuminated Cloud");
                }
            }
        }

        anonymousApexEditorTextField.requestFocusInWindow();
    }

    private void saveAnonymousApex() {
        Content selectedContent = getSelectedContent(project);
        VirtualFile currentFile = null;
        if (selectedContent != null) {
            String fileUrl = selectedContent.getDescription();
            if (StringUtil.isNotEmpty(fileUrl)) {
                currentFile = VirtualFileManager.getInstance().findFileByUrl(fileUrl);
            }
        }

        if (currentFile == null) {
            FileSaverDescriptor descriptor = new FileSaverDescriptor("Save Anonymous Apex", "", "apex");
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
            final String anonymousApex = anonymousApexEditorTextField.getText();

            ApplicationManager.getApplication().runWriteAction(new Runnable() {
                @Override
                public void run() {
                    try {
                        VfsUtil.saveText(finalCurrentFile, anonymousApex);
                    } catch (IOException e) {
                        RaldeVoExceptionUtil.handleError(project, e);
                    }
                }
            });
        }

        anonymousApexEditorTextField.requestFocusInWindow();
    }

    @NotNull
    private JComponent getRootComponent() {
        return toolWindowPanel;
    }

    private void createUIComponents() {
        final RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(project);
        final ProjectWorkspaceSettings projectWorkspaceSettings = workspaceSettings.getProjectWorkspaceSettings();
        final AnonymousApexSettings anonymousApexSettings = projectWorkspaceSettings.getAnonymousApexSettings();

        splitter = new OnePixelSplitter(false, anonymousApexSettings.getSplitterProportion());
        splitter.addPropertyChangeListener("proportion", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                Object newValue = evt.getNewValue();
                if (newValue instanceof Float) {
                    Float newProportion = (Float)newValue;
                    final RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(project);
                    final ProjectWorkspaceSettings projectWorkspaceSettings = workspaceSettings.getProjectWorkspaceSettings();
                    final AnonymousApexSettings anonymousApexSettings = projectWorkspaceSettings.getAnonymousApexSettings();
                    anonymousApexSettings.setSplitterProportion(newProportion);
                }
            }
        });

        EditorTextFieldProvider service = ServiceManager.getService(project, EditorTextFieldProvider.class);
        List<EditorCustomization> features = new ArrayList<>();
        ContainerUtil.addAllNotNull(features, Arrays.asList(SoftWrapsEditorCustomization.ENABLED,
                SpellCheckingEditorCustomizationProvider.getInstance().getEnabledCustomization()));
        anonymousApexEditorTextField = service.getEditorField(ApexLanguage.getInstance(), project, features);
        anonymousApexEditorTextField.setOneLineMode(false);
        anonymousApexEditorTextField.setFont(RaldeVoUIUtil.getEditorFont());

        EditorTextFieldUtil.configureEditor(anonymousApexEditorTextField);

        splitter.setFirstComponent(anonymousApexEditorTextField);

        logViewerHostPanel = new JPanel();
        logViewerHostPanel.setLayout(new BorderLayout(0, 0));
        logViewerPanel = new LogViewerPanel(project);
        logViewerHostPanel.add(logViewerPanel.getRootPanel(), BorderLayout.CENTER);

        splitter.setSecondComponent(logViewerHostPanel);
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
        anonymousApexPanel = new JPanel();
        anonymousApexPanel.setLayout(new FormLayout("fill:d:grow", "center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,fill:max(d;4px):grow"));
        CellConstraints cc = new CellConstraints();
        rootPanel.add(anonymousApexPanel, cc.xy(1, 1));
        connectionComboBox = new ComboBox();
        connectionComboBox.setToolTipText("The Salesforce connection for which anonymous Apex should be executed.");
        anonymousApexPanel.add(connectionComboBox, cc.xy(1, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
        logLevelsPanel = new JPanel();
        logLevelsPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:grow", "center:d:grow,center:d:grow"));
        anonymousApexPanel.add(logLevelsPanel, cc.xy(1, 3));
        databaseLogLevelLabel = new JLabel();
        databaseLogLevelLabel.setText("Database");
        databaseLogLevelLabel.setToolTipText("Log level for the Database log category.");
        logLevelsPanel.add(databaseLogLevelLabel, cc.xy(3, 1));
        databaseLogLevelComboBox = new ComboBox();
        databaseLogLevelComboBox.setToolTipText("Log level for the Database log category.");
        logLevelsPanel.add(databaseLogLevelComboBox, cc.xy(3, 2));
        calloutsLogLevelLabel = new JLabel();
        calloutsLogLevelLabel.setText("Callouts");
        calloutsLogLevelLabel.setToolTipText("Log level for the Callouts log category.");
        logLevelsPanel.add(calloutsLogLevelLabel, cc.xy(5, 1));
        calloutsLogLevelComboBox = new ComboBox();
        calloutsLogLevelComboBox.setToolTipText("Log level for the Callouts log category.");
        logLevelsPanel.add(calloutsLogLevelComboBox, cc.xy(5, 2));
        apexLogLevelLabel = new JLabel();
        apexLogLevelLabel.setText("Apex");
        apexLogLevelLabel.setToolTipText("Log level for the Apex Code log category.");
        logLevelsPanel.add(apexLogLevelLabel, cc.xy(7, 1));
        apexLogLevelComboBox = new ComboBox();
        final DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
        apexLogLevelComboBox.setModel(defaultComboBoxModel1);
        apexLogLevelComboBox.setToolTipText("Log level for the Apex Code log category.");
        logLevelsPanel.add(apexLogLevelComboBox, cc.xy(7, 2));
        validationLogLevelLabel = new JLabel();
        validationLogLevelLabel.setText("Validation");
        validationLogLevelLabel.setToolTipText("Log level for the Validation log category.");
        logLevelsPanel.add(validationLogLevelLabel, cc.xy(9, 1));
        validationLogLevelComboBox = new ComboBox();
        validationLogLevelComboBox.setToolTipText("Log level for the Validation log category.");
        logLevelsPanel.add(validationLogLevelComboBox, cc.xy(9, 2));
        workflowLogLevelLabel = new JLabel();
        workflowLogLevelLabel.setText("Workflow");
        workflowLogLevelLabel.setToolTipText("Log level for the Workflow log category.");
        logLevelsPanel.add(workflowLogLevelLabel, cc.xy(11, 1));
        workflowLogLevelComboBox = new ComboBox();
        workflowLogLevelComboBox.setToolTipText("Log level for the Workflow log category.");
        logLevelsPanel.add(workflowLogLevelComboBox, cc.xy(11, 2));
        profilingLogLevelLabel = new JLabel();
        profilingLogLevelLabel.setText("Profiling");
        profilingLogLevelLabel.setToolTipText("Log level for the Apex Profiling log category.");
        logLevelsPanel.add(profilingLogLevelLabel, cc.xy(13, 1));
        profilingLogLevelComboBox = new ComboBox();
        profilingLogLevelComboBox.setToolTipText("Log level for the Apex Profiling log category.");
        logLevelsPanel.add(profilingLogLevelComboBox, cc.xy(13, 2));
        visualforceLogLevelLabel = new JLabel();
        visualforceLogLevelLabel.setText("Visualforce");
        visualforceLogLevelLabel.setToolTipText("Log level for the Visualforce log category.");
        logLevelsPanel.add(visualforceLogLevelLabel, cc.xy(15, 1));
        visualforceLogLevelComboBox = new ComboBox();
        visualforceLogLevelComboBox.setToolTipText("Log level for the Visualforce log category.");
        logLevelsPanel.add(visualforceLogLevelComboBox, cc.xy(15, 2));
        systemLogLevelLabel = new JLabel();
        systemLogLevelLabel.setText("System");
        systemLogLevelLabel.setToolTipText("Log level for the System log category.");
        logLevelsPanel.add(systemLogLevelLabel, cc.xy(17, 1));
        systemLogLevelComboBox = new ComboBox();
        systemLogLevelComboBox.setToolTipText("Log level for the System log category.");
        logLevelsPanel.add(systemLogLevelComboBox, cc.xy(17, 2));
        logLevelPresetLabel = new JLabel();
        logLevelPresetLabel.setText("Preset");
        logLevelPresetLabel.setToolTipText("Pre-defined logging levels.");
        logLevelsPanel.add(logLevelPresetLabel, cc.xy(1, 1));
        logLevelPresetComboBox = new ComboBox();
        logLevelPresetComboBox.setToolTipText("Pre-defined logging levels.");
        logLevelsPanel.add(logLevelPresetComboBox, cc.xy(1, 2));
        anonymousApexPanel.add(splitter, cc.xy(1, 5));
        databaseLogLevelLabel.setLabelFor(databaseLogLevelComboBox);
        calloutsLogLevelLabel.setLabelFor(calloutsLogLevelComboBox);
        apexLogLevelLabel.setLabelFor(apexLogLevelComboBox);
        validationLogLevelLabel.setLabelFor(validationLogLevelComboBox);
        workflowLogLevelLabel.setLabelFor(workflowLogLevelComboBox);
        profilingLogLevelLabel.setLabelFor(profilingLogLevelComboBox);
        visualforceLogLevelLabel.setLabelFor(visualforceLogLevelComboBox);
        systemLogLevelLabel.setLabelFor(systemLogLevelComboBox);
        logLevelPresetLabel.setLabelFor(logLevelPresetComboBox);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }

    private class ExecuteAction extends AnAction {
        private ExecuteAction() {
            super("Execute", "Execute", AllIcons.Actions.Execute);
            registerCustomShortcutSet(KeyEvent.VK_X, InputEvent.ALT_DOWN_MASK, anonymousApexEditorTextField.getComponent());
            registerCustomShortcutSet(KeyEvent.VK_ENTER, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), anonymousApexEditorTextField.getComponent());
        }

        @Override
        public void actionPerformed(AnActionEvent event) {
            executeAnonymousApex(false);
        }

        @Override
        public void update(AnActionEvent event) {
            Presentation presentation = event.getPresentation();
            presentation.setEnabled(LicenseValidator.isProductEnabled() && StringUtil.isNotEmpty(anonymousApexEditorTextField.getText()));
        }
    }

    private class DebugAction extends AnAction {
        private DebugAction() {
            super("Debug", "Debug", AllIcons.General.Debug);
            registerCustomShortcutSet(KeyEvent.VK_G, InputEvent.ALT_DOWN_MASK, anonymousApexEditorTextField.getComponent());
            registerCustomShortcutSet(KeyEvent.VK_ENTER, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, anonymousApexEditorTextField.getComponent());
        }

        @Override
        public void actionPerformed(AnActionEvent event) {
            executeAnonymousApex(true);
        }

        @Override
        public void update(AnActionEvent event) {
            Presentation presentation = event.getPresentation();
            presentation.setEnabled(LicenseValidator.isProductEnabled() && StringUtil.isNotEmpty(anonymousApexEditorTextField.getText()));
        }
    }


    private class NewTabAction extends AnAction {
        private NewTabAction() {
            super("New tab", "New tab", AllIcons.General.Add);
            registerCustomShortcutSet(KeyEvent.VK_INSERT, InputEvent.ALT_DOWN_MASK, rootPanel);
        }

        @Override
        public void actionPerformed(AnActionEvent event) {
            newTab(event.getProject());
        }

        @Override
        public void update(AnActionEvent event) {
            Presentation presentation = event.getPresentation();
            presentation.setEnabled(LicenseValidator.isProductEnabled());
        }
    }

    private class CloseTabAction extends AnAction {
        private CloseTabAction() {
            super("Close tab", "Close tab", AllIcons.Actions.Cancel);
            registerCustomShortcutSet(KeyEvent.VK_F4, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK, rootPanel);
        }

        @Override
        public void actionPerformed(AnActionEvent event) {
            closeTab();
        }

        @Override
        public void update(AnActionEvent event) {
            Presentation presentation = event.getPresentation();
            presentation.setEnabled(LicenseValidator.isProductEnabled() && !defaultTab);
        }
    }

    private class LoadAction extends AnAction {
        private LoadAction() {
            super("Load", "Load", AllIcons.Actions.Menu_open);
            registerCustomShortcutSet(KeyEvent.VK_L, InputEvent.ALT_DOWN_MASK, rootPanel);
        }

        @Override
        public void actionPerformed(AnActionEvent event) {
            loadAnonymousApex();
        }

        @Override
        public void update(AnActionEvent event) {
            Presentation presentation = event.getPresentation();
            presentation.setEnabled(LicenseValidator.isProductEnabled());
        }
    }

    private class SaveAction extends AnAction {
        private SaveAction() {
            super("Save", "Save", AllIcons.Actions.Menu_saveall);
            registerCustomShortcutSet(KeyEvent.VK_S, InputEvent.ALT_DOWN_MASK, rootPanel);
        }

        @Override
        public void actionPerformed(AnActionEvent event) {
            saveAnonymousApex();
        }

        @Override
        public void update(AnActionEvent event) {
            Presentation presentation = event.getPresentation();
            presentation.setEnabled(LicenseValidator.isProductEnabled() && StringUtil.isNotEmpty(anonymousApexEditorTextField.getText()));
        }
    }
}
