package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexOfflineDebugger;
import com.raldevo.intellij.apex.debugger.offline.ApexOfflineDebuggerBreakpointRegistrar;
import com.raldevo.intellij.client.ToolingQueryResultBatchProcessor;
import com.raldevo.intellij.client.ToolingQueryResultProcessor;
import com.raldevo.intellij.log.util.ApexLogUtil;
import com.raldevo.intellij.common.action.BgtDefaultActionGroup;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.log.model.DefaultLogLevelsConfigHolder;
import com.raldevo.intellij.log.model.ParsedApexLog;
import com.raldevo.intellij.log.settings.project.LogAnalyzerSettings;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.config.LogLevelsPanel;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.AggregateTreeTableNode;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.LogTreeTableConfiguration;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.LogTreeTableConfiguration.LogTreeTableConfigurationPreset;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigCellRenderer;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigComboBoxHelper;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigComboBoxModel;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.plugin.settings.workspace.ConnectionMruWorkspaceSettings;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDialog;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ex.ToolWindowManagerListener;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.OnePixelSplitter;
import com.intellij.ui.SearchTextField;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.table.JBTable;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.LogCategory;
import com.sforce.soap.tooling.sobject.ApexLog;

import java.awt.GridLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.config.LogConfigDialog;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.actionSystem.Presentation;
import com.raldevo.intellij.common.action.BgtToggleAction;

final public class LogAnalyzerToolWindow implements ToolWindowManagerListener {

    static final Logger LOG = Logger.getInstance(LogAnalyzerToolWindow.class);
    public static final String ID = "Log Analyzer";

    JPanel rootPanel;
    ComboBox<RaldeVoConnectionConfig> connectionComboBox;
    private JPanel logFilterPanel;
    private JLabel logFilterLabel;
    private SearchTextField logFilterTextField;
    OnePixelSplitter splitter;
    private JPanel connectionComboBoxPanel;
    LogLevelsPanel logLevelsPanel;
    SimpleToolWindowPanel toolWindowPanel;
    private JScrollPane logTableScrollPane;
    JBTable logTable;

    LogAnalyzerPanel logAnalyzerPanel;

    final Project project;
    final RaldeVoConnectionConfig connectionConfig;
    private final Map<LogCategory, ApexLogLevel> logLevels;
    final boolean logOnly;
    String logName;
    private final LogTreeTableConfiguration[] viewConfigurations;

    private LogAnalyzerToolWindow(@NotNull Project project) {
        this(project, null, null, false, LogTreeTableConfigurationPreset.DEFAULT_CONFIGURATIONS);
    }

    private LogAnalyzerToolWindow(@NotNull Project project,
                                  @Nullable RaldeVoConnectionConfig connectionConfig,
                                  @Nullable Map<LogCategory, ApexLogLevel> logLevels,
                                  boolean logOnly,
                                  @Nullable LogTreeTableConfiguration... configurations
                                  ) {

        this.project = project;
        this.connectionConfig = connectionConfig;
        this.logLevels = !ContainerUtil.isEmpty(logLevels) ? logLevels : Collections.emptyMap();
        this.logOnly = logOnly;
        this.viewConfigurations = configurations;
        this.setupUi();
        this.initialize();
    }

    private void initialize() {

        this.toolWindowPanel = IcUiUtil.createBorderlessSimpleToolWindowPanel(false);
        this.toolWindowPanel.setContent(this.rootPanel);

        ActionManager actionManager = ActionManager.getInstance();
        JPanel actionsPanel = new JPanel(new GridLayout());
        DefaultActionGroup actionGroup = new BgtDefaultActionGroup();

        if(!this.logOnly) {
            actionGroup.add(new RefreshAction(this));
            actionGroup.add(new MaximizeRestoreAction(this));
            actionGroup.add(new ToggleSplitterOrientationAction(this));
            actionGroup.addSeparator();
        }

        actionGroup.add(new DebugAction(this));
        actionGroup.add(new RegisterCheckpointsAction(this));
        actionGroup.addSeparator();

        if(!this.logOnly) {
            actionGroup.add(new DeleteAction(this));
            actionGroup.add(new DeleteAllAction(this));
            actionGroup.addSeparator();
        }

        actionGroup.add(new LoadLogAction(this));
        actionGroup.add(new PasteLogAction(this));
        actionGroup.add(new SaveLogsAction(this));

        if(!this.logOnly) {
            actionGroup.addSeparator();
            actionGroup.add(new LogConfigAction(this));
            actionGroup.add(new RefreshOnActivateToggleAction(this));
        }

        ActionToolbar actionToolbar = actionManager.createActionToolbar(LogAnalyzerToolWindow.class.getSimpleName(), actionGroup, false);
        actionToolbar.setTargetComponent(this.toolWindowPanel);
        actionsPanel.add(actionToolbar.getComponent());
        this.toolWindowPanel.setToolbar(actionsPanel);

        if (this.logOnly) {
            this.toolWindowPanel.setContent(this.logAnalyzerPanel.getRootPanel());
        } else {

            this.connectionComboBox.setModel(this.createConnectionComboBoxModel());
            this.connectionComboBox.setRenderer(new RaldeVoConnectionConfigCellRenderer(this.project));
            RaldeVoConnectionConfigComboBoxHelper.installSpeedSearch(this.connectionComboBox,
                () -> ApplicationManager.getApplication().invokeLater(
                    () -> {
                        Object selected = this.connectionComboBox.getSelectedItem();

                        if (selected instanceof RaldeVoConnectionConfig){
                            this.loadLogInfo();
                            this.clearLogBody();

                            //Update MRU list
                            ConnectionMruWorkspaceSettings.addOrUpdateMruEntry(this.project, (RaldeVoConnectionConfig)selected);
                        }
                    }));

            RaldeVoConnection connection = ContainerUtil.getFirstItem(RaldeVoConnectionLocator.getConnections(this.project));

            if (connection != null)
                this.connectionComboBox.setSelectedItem(connection.config());

            this.logLevelsPanel.initialize(
                    new DefaultLogLevelsConfigHolder(),
                    new LogLevelsPanel.LogLevelsPanelListener() {
                        // Either callback saves the full set of levels.
                        @Override
                        public void logLevelChanged(@NotNull LogCategory logCategory, @NotNull ApexLogLevel logLevel) {
                            saveLogLevels();
                        }

                        @Override
                        public void logLevelsChanged(@NotNull Map<LogCategory, ApexLogLevel> logLevels) {
                            saveLogLevels();
                        }
                    });

            this.logFilterTextField.addKeyboardListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    if (e.isActionKey() || LogAnalyzerToolWindow.this.logTable.getSelectedRow() >= 0)
                        return;

                    if (StringUtil.isNotEmpty(LogAnalyzerToolWindow.this.getLogFilter()))
                        LogAnalyzerToolWindow.this.logTable.clearSelection();
                }
            });

            this.logFilterTextField.getTextEditor().getDocument().addDocumentListener(
                    new DocumentAdapter() {

                        @Override
                        protected void textChanged(@NotNull DocumentEvent e) {
                            ApplicationManager.getApplication().invokeLater(
                                () -> ((LogAnalyzerTableModel) logTable.getModel()).fireTableDataChanged());
                        }
                    });

            this.logTable.setDefaultRenderer(Date.class, new LogAnalyzerDateCellRenderer());
            this.logTable.setModel(new LogAnalyzerTableModel());
            this.logTable.addMouseListener(new MouseAdapter() {

                @Override
                public void mouseClicked(MouseEvent e) {
                    if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2)
                        LogAnalyzerToolWindow.this.loadLogBody();
                }
            });

            AnAction action = new AnAction() {

                @Override
                public void actionPerformed(@NotNull AnActionEvent e) {
                    LogAnalyzerToolWindow.this.loadLogBody();
                }
            };

            if (action.getShortcutSet() != null)
                action.registerCustomShortcutSet(KeyEvent.VK_ENTER, 0, this.logTable);

            this.logTable.getSelectionModel().addListSelectionListener(
                    event -> {
                        if (!event.getValueIsAdjusting()) {
                        }
                    });

            // toggled twice so that the initial sort is descending
            this.logTable.getRowSorter().toggleSortOrder(3);
            this.logTable.getRowSorter().toggleSortOrder(3);
            ApplicationManager.getApplication().invokeLater(this::loadLogInfo);
        }
    }

    private RaldeVoConnectionConfigComboBoxModel createConnectionComboBoxModel() {
        Ref<RaldeVoConnectionConfigComboBoxModel> ref = Ref.create();
        ProgressManager.getInstance().run(new LoadComboBoxModelTask(this, this.project, "Initializing Connection List", false, ref));
        return ref.get();
    }

    @Nullable
    final RaldeVoConnectionConfig getConnectionConfig() {
        return this.getConnectionConfig(false);
    }

    @Nullable
    final RaldeVoConnectionConfig getConnectionConfig(boolean noRefresh) {
        RaldeVoConnectionConfig connectionConfig = (RaldeVoConnectionConfig) this.connectionComboBox.getSelectedItem();

        if (connectionConfig != null && !connectionConfig.isValid() && !noRefresh) {
            LOG.warn(
                    "The selected connection configuration, " + connectionConfig.getConnectionId() +
                    ", is invalid. Refreshing the connection list.");

            RaldeVoConnectionConfigComboBoxModel comboBoxModel = this.createConnectionComboBoxModel();
            comboBoxModel.setSelectedConnection(connectionConfig.getConnectionName(), connectionConfig.getConnectionType());
            connectionConfig = (RaldeVoConnectionConfig) comboBoxModel.getSelectedItem();

            ApplicationManager.getApplication().invokeLater(
                    () -> {
                        this.connectionComboBox.setModel(comboBoxModel);
                        this.loadLogInfo();
                    });
        }

        return connectionConfig;
    }

    @NotNull
    final String getLogFilter() {
        String logFilter = this.logFilterTextField.getText();
        return logFilter != null ? StringUtil.trim(logFilter) : "";
    }

    @Override
    public void toolWindowShown(@NotNull ToolWindow toolWindow) {
        if (ID.equals(toolWindow.getId()) && this.getSettings().isRefreshOnActivate()) {
            ApplicationManager.getApplication().invokeLater(this::loadLogHeaders);
        }
    }

    final void loadLogInfo() {
        this.loadLogLevels();
        this.loadLogHeaders();
    }

    private void loadLogLevels() {
        if (LicenseValidator.isProductDisabled())
            return;

        RaldeVoConnectionConfig connectionConfig = this.getConnectionConfig();

        if (connectionConfig != null) {
            ProgressManager.getInstance().run(new RetrieveLogSettingsTask(this, this.project, "Retrieving Log Levels", true, connectionConfig));
        }
    }

    final void saveLogLevels() {
        if (LicenseValidator.isProductDisabled())
            return;

        RaldeVoConnectionConfig connectionConfig = this.getConnectionConfig();

        if (connectionConfig != null) {
            ProgressManager.getInstance().run(new SaveLogLevelsTask(this, this.project, "Saving Log Levels", true, PerformInBackgroundOption.ALWAYS_BACKGROUND, connectionConfig));
        }
    }

    final void loadLogHeaders() {
        if (LicenseValidator.isProductDisabled())
            return;

        RaldeVoConnectionConfig connectionConfig = this.getConnectionConfig();

        if (connectionConfig != null) {
            ProgressManager.getInstance().run(new LoadLogHeadersTask(this, this.project, "Retrieving Logs", true, connectionConfig));
        }
    }

    final void loadLogBody() {
        if (LicenseValidator.isProductDisabled())
            return;

        final int rowIndex = this.logTable.getSelectedRow();

        if (rowIndex >= 0 && rowIndex < this.logTable.getRowCount()) {
            final RaldeVoConnectionConfig connectionConfig = this.getConnectionConfig();

            if (connectionConfig != null) {
                ProgressManager progressManager = ProgressManager.getInstance();
                progressManager.run(
                        new Task.Backgroundable(this.project, "Retrieving Log Body", true) {

                            @Override
                            public void run(@NotNull ProgressIndicator indicator) {
                                ApexLog log = ((LogAnalyzerTableModel) LogAnalyzerToolWindow.this.logTable.getModel()).getApexLog(LogAnalyzerToolWindow.this.logTable.convertRowIndexToModel(rowIndex));
                                String body = log != null ? ApexLogUtil.getApexLogBody(connectionConfig.getClient(), log.getId()) : null;

                                if (StringUtil.isNotEmpty(body))
                                    LogAnalyzerToolWindow.this.showLog(
                                            ((LogAnalyzerTableModel) LogAnalyzerToolWindow.this.logTable.getModel()).getValueAt(rowIndex, 1).toString(),
                                            body,
                                            getSettings().getSelectedTabIndex(),
                                            null);
                            }
                        });
            }
        }
    }

    final void clearLogBody() {
        if (this.logAnalyzerPanel != null)
            this.logAnalyzerPanel.clear();
    }

    final void deleteSelectedLogs() {
        List<ApexLog> selectedLogs = new LinkedList<>();

        TableModel tableModel = this.logTable.getModel();
        if (tableModel instanceof LogAnalyzerTableModel) {
            LogAnalyzerTableModel logTableModel = (LogAnalyzerTableModel) tableModel;

            int[] selectedRows = this.logTable.getSelectedRows();
            if (selectedRows != null && selectedRows.length > 0) {
                for (int selectedRow : selectedRows) {
                    ContainerUtil.addIfNotNull(selectedLogs, logTableModel.getApexLog(this.logTable.convertRowIndexToModel(selectedRow)));
                }
            }
        }

        if (!ContainerUtil.isEmpty(selectedLogs)) {
            Set<String> logIds = new HashSet<>();
            for (ApexLog selectedLog : selectedLogs) {
                ContainerUtil.addIfNotNull(logIds, selectedLog.getId());
            }

            this.deleteLogs(logIds);
        }
    }

    final void deleteAllLogs() {
        RaldeVoConnectionConfig connectionConfig = this.getConnectionConfig();

        if (connectionConfig != null) {
            Set<String> logIds = new LinkedHashSet<>();
            ProgressManager progressManager = ProgressManager.getInstance();

            progressManager.run(new Task.Modal(this.project, "Retrieving Log IDs", true) {

                @Override
                public void run(@NotNull ProgressIndicator indicator) {
                    new ToolingQueryResultProcessor(connectionConfig.getClient()).process("SELECT Id FROM ApexLog ORDER BY LastModifiedDate DESC", new ToolingQueryResultBatchProcessor<ApexLog>() {
                        @Override
                        public void setTotalSize(int value) {
                        }

                        @Override
                        public void process(@NotNull List<ApexLog> records) {
                            for (ApexLog record : records) {
                                ContainerUtil.addIfNotNull(logIds, record.getId());
                            }
                        }
                    });
                }
            });

            this.deleteLogs(logIds);
        }
    }

    private void deleteLogs(@NotNull Set<String> logIds) {
        if (!ContainerUtil.isEmpty(logIds)) {
            RaldeVoConnectionConfig connectionConfig = this.getConnectionConfig();
            int choice = Messages.showYesNoDialog(this.project, "Delete " + logIds.size() + " logs from " + connectionConfig.getConnectionName() + "?", "Delete Logs", Messages.getQuestionIcon());

            if (choice == Messages.YES) {
                ProgressManager progressManager = ProgressManager.getInstance();
                progressManager.run(new Task.Backgroundable(this.project, "Deleting logs", true, PerformInBackgroundOption.DEAF) {

                    @Override
                    public void run(@NotNull ProgressIndicator indicator) {
                        ApexLogUtil.deleteApexLogs(LogAnalyzerToolWindow.this.project, connectionConfig.getClient(), logIds);
                        ApplicationManager.getApplication().invokeLater(() -> {
                            LogAnalyzerToolWindow.this.clearLogBody();
                            LogAnalyzerToolWindow.this.loadLogInfo();
                        });
                    }
                });
            }
        }
    }

    final void debugSelectedLog() {
        if (this.logOnly && this.connectionConfig != null || this.logTable.getSelectedRowCount() == 1) {
            String logName = "<unknown>";

            if (this.logOnly) {
                if (StringUtil.isNotEmpty(this.logName)) {
                    logName = this.logName;
                }
            } else {
                int viewRowIndex = this.logTable.getSelectedRow();
                Object startTime = this.logTable.getValueAt(viewRowIndex, 2);
                Object status = this.logTable.getValueAt(viewRowIndex, 3);
                logName = startTime + " (" + status + ")";
            }

            RaldeVoConnectionConfig selectedConnectionConfig = this.logOnly ? this.connectionConfig : this.getConnectionConfig();
            Map<LogCategory, ApexLogLevel> selectedLogLevels = this.logOnly ? this.logLevels : this.logLevelsPanel.getLogLevels();
            String logBody = this.logAnalyzerPanel.getText();

            ApexOfflineDebugger.executeApexOfflineDebugger(this.project, logName, selectedConnectionConfig, selectedLogLevels, logBody);
        }
    }

    final void registerCheckpoints() {
        RaldeVoConnectionConfig connectionConfig = this.getConnectionConfig();

        if (connectionConfig != null) {
            String connectionName = connectionConfig.getConnectionName();

            ProgressManager progressManager = ProgressManager.getInstance();
            progressManager.run(new Task.Backgroundable(this.project, "Registering checkpoints in " + connectionName, true, PerformInBackgroundOption.ALWAYS_BACKGROUND) {

                @Override
                public void run(@NotNull ProgressIndicator indicator) {
                    try {
                        ApexOfflineDebuggerBreakpointRegistrar.registerCheckpoints(project, connectionConfig, indicator);
                    } catch (ProcessCanceledException e) {
                        throw e;
                    } catch (Exception e) {
                        IcExceptionUtil.handleError(project, e);
                    }
                }
            });
        }
    }

    final void loadExternalLog() {
        FileChooserDescriptor descriptor = new FileChooserDescriptor(true, false, false, false, false, false);
        FileChooserDialog fileChooser = FileChooserFactory.getInstance().createFileChooser(descriptor, this.project, this.rootPanel);
        VirtualFile selectedFile = ArrayUtil.getFirstElement(fileChooser.choose(this.project, VirtualFile.EMPTY_ARRAY));

        if (selectedFile != null) {
            try {
                String logName = selectedFile.getName();
                String logBody = VfsUtil.loadText(selectedFile);
                newLogOnlyTab(this.project, this.connectionConfig != null ? this.connectionConfig : this.getConnectionConfig(), !ContainerUtil.isEmpty(this.logLevels)? this.logLevels: this.logLevelsPanel.getLogLevels(), logName, logBody, -1, null);
            } catch (IOException e) {
                IcExceptionUtil.handleError(this.project, e);
            }
        }
    }

    final void pasteExternalLog() {
        try {
            String logBody = Messages.showMultilineInputDialog(
                    this.project,
                    "Paste the log body here:",
                    "External Log",
                    null,
                    Messages.getInformationIcon(),
                    null);

            if (StringUtil.isNotEmpty(logBody)) {
                String logName = "Pasted " + new Date();
                newLogOnlyTab(this.project, this.connectionConfig != null ? this.connectionConfig : this.getConnectionConfig(), !ContainerUtil.isEmpty(this.logLevels) ? this.logLevels : this.logLevelsPanel.getLogLevels(), logName, logBody, -1, null);
            }
        } catch (Exception e) {
            IcExceptionUtil.handleError(e);
        }
    }

    final void showLog(@NotNull String logName, @NotNull String logBody, int defaultView, @Nullable LogTreeTableConfiguration defaultConfiguration) {
        try {
            this.logName = logName;

            long startTime = System.currentTimeMillis();
            ParsedApexLog parsedLog = ParsedApexLog.parse(logBody);
            long parseTime = System.currentTimeMillis() - startTime;
            LOG.info("Parsed " + logBody.length() + " byte log body in " + StringUtil.formatDuration(parseTime) + ".");
            ProgressManager.checkCanceled();

            this.logAnalyzerPanel.print(logName, parsedLog, ConsoleViewContentType.NORMAL_OUTPUT);

            // 0 = console view, 1 = tree table view
            if (defaultView == 0) {
                this.logAnalyzerPanel.showConsoleView();
            } else if (defaultView == 1) {
                this.logAnalyzerPanel.showTreeTableView();

                if (defaultConfiguration != null) {
                    ApplicationManager.getApplication().invokeLater(() -> this.logAnalyzerPanel.updateTreeTable(defaultConfiguration));
                }
            }
        } catch (ProcessCanceledException ignored) {
            this.logAnalyzerPanel.showConsoleView();
        } catch (Exception e) {
            LOG.warn("Failed to parse the log.", e);
            this.logAnalyzerPanel.clear();
            this.logAnalyzerPanel.print("Failed to parse the log. Showing the raw log instead.\n", ConsoleViewContentType.ERROR_OUTPUT);
            this.logAnalyzerPanel.print(logBody + "\n", ConsoleViewContentType.NORMAL_OUTPUT);
            this.logAnalyzerPanel.showConsoleView();
        }

        this.logAnalyzerPanel.scrollTo(0);
    }

    final void showLog(@NotNull String logId, @NotNull AggregateTreeTableNode<?, ?> contextRootNode, @NotNull LogTreeTableConfiguration contextViewConfiguration) {
        try {
            this.logName = logId;
            this.logAnalyzerPanel.print(logId, ConsoleViewContentType.SYSTEM_OUTPUT);

            ProgressManager.checkCanceled();
            this.logAnalyzerPanel.showTreeTableView();

            ApplicationManager
                    .getApplication()
                    .invokeLater(
                            () -> this.logAnalyzerPanel.updateTreeTable(logId, contextViewConfiguration, contextRootNode));
        } catch (ProcessCanceledException ignored){
            this.logAnalyzerPanel.showConsoleView();
        } catch (Exception e) {
            LOG.warn("Failed to show the debug log: " + e.getMessage());
            this.logAnalyzerPanel.print(e.getMessage(), ConsoleViewContentType.ERROR_OUTPUT);

            this.logAnalyzerPanel.showConsoleView();
        }
    }

    @Nullable
    public static Content newDefaultTab(@NotNull Project project, @NotNull String tabName) {
        ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);

        if (toolWindowManager != null) {
            ToolWindow toolWindow = toolWindowManager.getToolWindow(ID);

            if (toolWindow != null) {
                ContentManager contentManager = toolWindow.getContentManager();

                if (contentManager != null) {
                    LogAnalyzerToolWindow logAnalyzerToolWindow = new LogAnalyzerToolWindow(project);
                    ContentFactory contentFactory = contentManager.getFactory();
                    Content content = contentFactory.createContent(logAnalyzerToolWindow.getRootComponent(), tabName, true);
                    content.setCloseable(false);
                    content.setPreferredFocusableComponent(logAnalyzerToolWindow.logTable);
                    content.setDisplayName(tabName);
                    content.setDescription(ID);
                    Disposer.register(project, content);
                    toolWindow.show(
                            () -> {
                                contentManager.addContent(content);
                                contentManager.setSelectedContentCB(content, true);

                                ApplicationManager.getApplication().invokeLater(
                                        () -> project.getMessageBus().connect().subscribe(ToolWindowManagerListener.TOPIC, logAnalyzerToolWindow));
                            });
                    return content;
                }
            }
        }

        return null;
    }

    @Nullable
    public static Content newLogOnlyTab(@NotNull Project project,
                                        @Nullable RaldeVoConnectionConfig connectionConfig,
                                        @Nullable Map<LogCategory, ApexLogLevel> logLevels,
                                        @NotNull String logName,
                                        @Nullable String logBody,
                                        final int defaultView,
                                        @Nullable LogTreeTableConfiguration defaultConfiguration){

        ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);

        if (toolWindowManager != null) {
            ToolWindow toolWindow = toolWindowManager.getToolWindow(ID);
            if (toolWindow != null) {
                ContentManager contentManager = toolWindow.getContentManager();
                if (contentManager != null) {
                    LogAnalyzerToolWindow logAnalyzerToolWindow = new LogAnalyzerToolWindow(project, connectionConfig, logLevels, true, LogTreeTableConfigurationPreset.DEFAULT_CONFIGURATIONS);
                    ContentFactory contentFactory = contentManager.getFactory();
                    Content content = contentFactory.createContent(logAnalyzerToolWindow.getRootComponent(), logName, true);
                    content.setCloseable(true);
                    content.setPreferredFocusableComponent(logAnalyzerToolWindow.logAnalyzerPanel.getRootPanel());
                    content.setDisplayName(logName);
                    content.setDescription(ID);
                    Disposer.register(project, content);
                    toolWindow.show(
                            () -> {
                                contentManager.addContent(content);
                                contentManager.setSelectedContentCB(content, true);

                                if(StringUtil.isNotEmpty(logBody)){
                                    ApplicationManager.getApplication().invokeLater(
                                        () -> ProgressManager.getInstance().run(
                                            new Task.Backgroundable(project, "Opening log", false, PerformInBackgroundOption.DEAF) {
                                                @Override
                                                public void run(@NotNull ProgressIndicator indicator) {
                                                    logAnalyzerToolWindow.showLog(logName, logBody, defaultView, defaultConfiguration);
                                                }
                                            }));
                                }
                            });
                    return content;
                }
            }
        }

        return null;
    }

    @Nullable
    public static Content newContextViewTab(@NotNull Project project,
                                            @NotNull String tabName,
                                            @NotNull AggregateTreeTableNode<?, ?> contextRootNode,
                                            @NotNull LogTreeTableConfiguration contextViewConfiguration,
                                            @Nullable LogTreeTableConfiguration... additionalViewConfigurations){

        ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);

        if (toolWindowManager != null) {
            ToolWindow toolWindow = toolWindowManager.getToolWindow(ID);

            if (toolWindow != null) {
                ContentManager contentManager = toolWindow.getContentManager();

                if (contentManager != null) {
                    LogAnalyzerToolWindow logAnalyzerToolWindow = new LogAnalyzerToolWindow(project, null, null, true, additionalViewConfigurations);
                    ContentFactory contentFactory = contentManager.getFactory();
                    Content content = contentFactory.createContent(logAnalyzerToolWindow.getRootComponent(), tabName, true);
                    content.setCloseable(true);
                    content.setPreferredFocusableComponent(logAnalyzerToolWindow.logAnalyzerPanel.getRootPanel());
                    content.setDisplayName(tabName);
                    content.setDescription(ID);
                    Disposer.register(project, content);
                    toolWindow.show(
                            () -> {
                                contentManager.addContent(content);
                                contentManager.setSelectedContentCB(content, true);

                                ApplicationManager.getApplication().invokeLater(
                                    () -> ProgressManager.getInstance().run(
                                        new Task.Backgroundable(project, "Opening log", false, PerformInBackgroundOption.DEAF) {
                                            @Override
                                            public void run(@NotNull ProgressIndicator indicator) {
                                                logAnalyzerToolWindow.showLog(tabName, contextRootNode, contextViewConfiguration);
                                            }
                                        }));
                            });
                    return content;
                }
            }
        }

        return null;
    }

    @NotNull
    private JComponent getRootComponent() {
        return this.toolWindowPanel;
    }

    @NotNull
    final LogAnalyzerSettings getSettings() {
        return RaldeVoWorkspaceSettings.getInstance(this.project).getProjectWorkspaceSettings().getLogAnalyzerSettings();
    }

    private void createUIComponents() {
        this.logFilterLabel = new JLabel();
        this.logFilterLabel.setIcon(AllIcons.General.Filter);
        this.logFilterTextField = new SearchTextField(this.getClass().getSimpleName() + ".logFilterTextField");

        LogAnalyzerSettings settings = this.getSettings();
        this.splitter = new OnePixelSplitter(settings.isSplitVertical(), settings.getSplitterProportion());
        this.splitter.addPropertyChangeListener(
                "proportion",
                event -> {
                    Object value = event.getNewValue();

                    if (value instanceof Float) {
                        Float proportion = (Float) value;
                        LogAnalyzerToolWindow.this.getSettings().setSplitterProportion(proportion);
                    }
                });

        this.logTable = new JBTable();
        this.logTable.setAutoCreateRowSorter(true);
        this.logTable.setFillsViewportHeight(true);
        this.logTableScrollPane = new JBScrollPane(this.logTable);

        this.splitter.setFirstComponent(this.logTableScrollPane);

        this.logAnalyzerPanel = new LogAnalyzerPanel(this.project, this::getConnectionConfig, viewConfigurations);

        this.splitter.setSecondComponent(this.logAnalyzerPanel.getRootPanel());
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void setupUi() {
        this.createUIComponents();
        this.rootPanel = new JPanel();
        this.rootPanel.setLayout(new FormLayout("fill:max(d;4px):grow", "fill:max(d;4px):noGrow,fill:max(d;4px):noGrow,center:max(d;4px):noGrow,fill:max(d;4px):grow"));
        this.logFilterPanel = new JPanel();
        this.logFilterPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "fill:d:grow"));
        CellConstraints cc = new CellConstraints();
        this.rootPanel.add(this.logFilterPanel, cc.xy(1, 3));
        this.logFilterLabel.setText("");
        this.logFilterLabel.setToolTipText("Optional regular expression-based filter.");
        this.logFilterPanel.add(this.logFilterLabel, cc.xy(2, 1));
        this.logFilterTextField.setText("");
        this.logFilterTextField.setToolTipText("Optional regular expression-based filter.");
        this.logFilterPanel.add(this.logFilterTextField, cc.xy(4, 1));
        this.rootPanel.add(this.splitter, cc.xy(1, 4));
        this.connectionComboBoxPanel = new JPanel();
        this.connectionComboBoxPanel.setLayout(new FormLayout("fill:d:grow", "center:d:grow"));
        this.rootPanel.add(this.connectionComboBoxPanel, cc.xy(1, 1));
        this.connectionComboBox = new ComboBox();
        this.connectionComboBox.setToolTipText("The Salesforce connection from which logs should be retrieved.");
        this.connectionComboBoxPanel.add(this.connectionComboBox, cc.xy(1, 1));
        this.logLevelsPanel = new LogLevelsPanel();
        this.rootPanel.add(this.logLevelsPanel.$$$getRootComponent$$$(), cc.xy(1, 2));
        this.logFilterLabel.setLabelFor(this.logFilterTextField);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return this.rootPanel;
    }

    final boolean isMaximized() {
        return !this.logOnly && this.toolWindowPanel.getContent() != this.rootPanel;
    }

    /**
     * Opens the logging configuration dialog for the tool window's current connection.
     */
    static class LogConfigAction extends BgtAction implements DumbAware {
      final LogAnalyzerToolWindow toolWindow;

      LogConfigAction(LogAnalyzerToolWindow toolWindow) {
        super("Configure Logging", "Configures log levels and trace flags.",
            AllIcons.General.GearPlain);
        this.toolWindow = toolWindow;
      }
  
      @Override
      public void actionPerformed(@NotNull AnActionEvent event) {
        RaldeVoConnectionConfig connectionConfig = this.toolWindow.getConnectionConfig();
        // Nothing happens when no connection config is available, because the enabled state set in
        // update is not checked again here.
        if (connectionConfig != null)
          LogConfigDialog.configureLogging(this.toolWindow.project, connectionConfig); 
      }
  
      @Override
      public void update(@NotNull AnActionEvent event) {
        // Enabled only while the product is enabled and a connection config is available.
        event.getPresentation().setEnabled((LicenseValidator.isProductEnabled() && this.toolWindow.getConnectionConfig(true) != null));
      }
    }

    /**
     * Switches between showing only the log panel as the tool window content and the normal split
     * layout.
     */
    static class MaximizeRestoreAction extends BgtAction implements DumbAware {
      final LogAnalyzerToolWindow toolWindow;

      MaximizeRestoreAction(LogAnalyzerToolWindow toolWindow) {
        super("Maximize", "Maximize the log view",
            AllIcons.General.ExpandComponentHover);
        this.toolWindow = toolWindow;
      }
  
      /**
       * The action keeps its own maximized state rather than reading the layout. update uses it to
       * choose between the Restore and Maximize text and icon.
       */
      private boolean maximized = false;
  
      @Override
      public void actionPerformed(@NotNull AnActionEvent event) {
        this.maximized = !this.maximized;
        if (this.maximized) {
          // Maximizing makes the log panel the whole content and clears the splitter's second slot.
          // Restoring reverses both steps.
          this.toolWindow.toolWindowPanel.setContent(this.toolWindow.logAnalyzerPanel.getRootPanel());
          this.toolWindow.splitter.setSecondComponent(null);
        } else {
          this.toolWindow.toolWindowPanel.setContent(this.toolWindow.rootPanel);
          this.toolWindow.splitter.setSecondComponent(this.toolWindow.logAnalyzerPanel.getRootPanel());
        } 
      }
  
      @Override
      public void update(@NotNull AnActionEvent event) {
        Presentation presentation = event.getPresentation();
        // Hidden entirely in log-only mode. Otherwise it is enabled only when the log panel has text.
        if (this.toolWindow.logOnly) {
          presentation.setEnabledAndVisible(false);
        } else {
          presentation.setVisible(true);
          presentation
            .setEnabled(StringUtil.isNotEmpty(this.toolWindow.logAnalyzerPanel.getText()));
          if (this.maximized) {
            presentation.setText("Restore");
            presentation.setDescription("Restore the log view");
            presentation.setIcon(AllIcons.General.CollapseComponentHover);
          } else {
            presentation.setText("Maximize");
            presentation.setDescription("Maximize the log view");
            presentation.setIcon(AllIcons.General.ExpandComponentHover);
          } 
        } 
      }
    }

    /**
     * Shows a log pasted from the clipboard.
     */
    static class PasteLogAction extends BgtAction implements DumbAware {
      final LogAnalyzerToolWindow toolWindow;

      PasteLogAction(LogAnalyzerToolWindow toolWindow) {
        super("Paste External Log", "Shows an external log from the clipboard.",
            AllIcons.Actions.MenuPaste);
        this.toolWindow = toolWindow;
        // Alt+V
        registerCustomShortcutSet(86, 512, toolWindow.rootPanel);
      }
  
      @Override
      public void actionPerformed(@NotNull AnActionEvent event) {
        this.toolWindow.pasteExternalLog();
      }
  
      @Override
      public void update(@NotNull AnActionEvent event) {
        // Only the license gates this action. Unlike Refresh, it stays enabled while the view is
        // maximized.
        event.getPresentation().setEnabled(LicenseValidator.isProductEnabled());
      }
    }

    /**
     * Reloads the list of logs.
     */
    static class RefreshAction extends BgtAction implements DumbAware {
      final LogAnalyzerToolWindow toolWindow;

      RefreshAction(LogAnalyzerToolWindow toolWindow) {
        super("Refresh", "Refreshes the list of logs.",
            AllIcons.Actions.Refresh);
        this.toolWindow = toolWindow;
        // Ctrl+R
        registerCustomShortcutSet(82, 128, toolWindow.rootPanel);
      }
  
      @Override
      public void actionPerformed(@NotNull AnActionEvent event) {
        this.toolWindow.loadLogInfo();
      }
  
      @Override
      public void update(@NotNull AnActionEvent event) {
        // Disabled while maximized, because the log list is not part of the content then.
        event.getPresentation().setEnabled((LicenseValidator.isProductEnabled() && !this.toolWindow.isMaximized()));
      }
    }

    /**
     * Toggles whether logs are reloaded when the tool window is activated.
     */
    static class RefreshOnActivateToggleAction extends BgtToggleAction implements DumbAware {
      final LogAnalyzerToolWindow toolWindow;

      RefreshOnActivateToggleAction(LogAnalyzerToolWindow toolWindow) {
        super("Refresh on Activate",
        
            "When selected, logs are automatically refreshed from the selected connection when the Log Analyzer tool window is activated.",
            AllIcons.Actions.ForceRefresh);
        this.toolWindow = toolWindow;
      }
  
      /**
       * Reads and writes the tool window setting directly, so the action keeps no copy of the flag.
       */
      public boolean isSelected(@NotNull AnActionEvent event) {
        return this.toolWindow.getSettings().isRefreshOnActivate();
      }
  
      public void setSelected(@NotNull AnActionEvent event, boolean selected) {
        this.toolWindow.getSettings().setRefreshOnActivate(selected);
      }
  
      @Override
      public void update(@NotNull AnActionEvent event) {
        // When the product is disabled, only the enabled state is forced off. The superclass update is
        // skipped in that case.
        if (LicenseValidator.isProductDisabled()) {
          event.getPresentation().setEnabled(false);
        } else {
          super.update(event);
        } 
      }
    }

    /**
     * Registers the configured checkpoints through the tool window.
     */
    static class RegisterCheckpointsAction extends BgtAction implements DumbAware {
      final LogAnalyzerToolWindow toolWindow;

      RegisterCheckpointsAction(LogAnalyzerToolWindow toolWindow) {
        super("Register Checkpoints", "Registers all configured Apex checkpoints with the selected connection.",
            AllIcons.Debugger.ViewBreakpoints);
        this.toolWindow = toolWindow;
        // Alt+F8
        registerCustomShortcutSet(119, 512, toolWindow.rootPanel);
      }
  
      @Override
      public void actionPerformed(@NotNull AnActionEvent event) {
        this.toolWindow.registerCheckpoints();
      }
  
      @Override
      public void update(@NotNull AnActionEvent event) {
        // Follows the same rule as Refresh: disabled while the view is maximized.
        event.getPresentation().setEnabled((LicenseValidator.isProductEnabled() && !this.toolWindow.isMaximized()));
      }
    }
}
