/*
 * Builds the Salesforce Apex debug log tab shown in the "Log Analyzer" tool window, in one of two
 * modes: a default tab, or a closeable log-only tab that displays a single log. The default tab
 * has a connection combo box, a log-level panel, a regex filter field, and a sortable log table
 * above an analyzer panel. The static factories newDefaultTab and newLogOnlyTab each build an
 * instance, wrap its SimpleToolWindowPanel in a Content and add it when the window is shown. The
 * constructor runs $$$setupUI$$$ before initialize because initialize attaches models and
 * listeners to the components that setup creates. Remote operations are passed to ProgressManager
 * as task objects, and those that need a connection read it from the combo box at call time.
 * Loading or pasting an external log opens a new log-only tab whose body is parsed and printed by
 * showLog.
 */
package com.raldevo.intellij.toolwindow.log;

import com.raldevo.intellij.debugger.execution.ApexOfflineDebugger;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfigCellRenderer;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfigComboBoxModel;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.settings.project.LogAnalyzerSettings;
import com.raldevo.intellij.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.ProjectWorkspaceSettings;
import com.raldevo.intellij.toolwindow.log.config.LogLevelsPanel;
import com.raldevo.intellij.toolwindow.log.treetable.LogTreeTableConfiguration;
import com.raldevo.log.DefaultLogLevelsConfigHolder;
import com.raldevo.log.LogLevelsConfigHolder;
import com.raldevo.log.ParsedApexLog;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserFactory;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.OnePixelSplitter;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.table.JBTable;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.LogCategory;
import com.sforce.soap.tooling.sobject.ApexLog;

import java.awt.GridLayout;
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

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogAnalyzerToolWindow {
   static final Logger LOG = Logger.getInstance(LogAnalyzerToolWindow.class);
   /**
    * Tool window ID; the factory methods look the window up by the same literal text rather than
    * through this constant.
    */
   public static final String ID = "Log Analyzer";
   @NotNull
   final Project project;
   @Nullable
   final RaldeVoConnectionConfig connectionConfig;
   @NotNull
   private final Map<LogCategory, ApexLogLevel> logLevels;
   /**
    * True for tabs that show one log; it hides the connection and list actions and skips wiring
    * the combo box, filter and table in initialize.
    */
   final boolean logOnly;
   JPanel rootPanel;
   private ComboBox<RaldeVoConnectionConfig> connectionComboBox;
   private JPanel logFilterPanel;
   private JLabel logFilterLabel;
   JTextField logFilterTextField;
   OnePixelSplitter splitter;
   private JPanel connectionComboBoxPanel;
   LogLevelsPanel logLevelsPanel;
   SimpleToolWindowPanel toolWindowPanel;
   private JScrollPane logTableScrollPane;
   JBTable logTable;
   LogAnalyzerPanel logAnalyzerPanel;
   /**
    * Name of the log last passed to showLog; in a log-only tab it becomes the offline debugger
    * session name.
    */
   String logName;

   /**
    * Default-tab form: no fixed connection, no preset levels, not log-only.
    */
   private LogAnalyzerToolWindow(@NotNull Project project) {
      this(project, null, null, false);
   }

   private LogAnalyzerToolWindow(@NotNull Project project, @Nullable RaldeVoConnectionConfig connectionConfig, @Nullable Map<LogCategory, ApexLogLevel> logLevels, boolean logOnly) {
      if (project == null) {
        reportNullViolation(1);
      }

      this.project = project;
      this.connectionConfig = connectionConfig;
      this.logLevels = !ContainerUtil.isEmpty(logLevels) ? logLevels : Collections.emptyMap();
      this.logOnly = logOnly;
      // Components must exist before initialize installs models, renderers and listeners on them.
      this.$$$setupUI$$$();
      this.initialize();
   }

   private void initialize() {
      // Starts with rootPanel as content; isMaximized tells whether the content was swapped by
      // comparing it with rootPanel.
      this.toolWindowPanel = new SimpleToolWindowPanel(false, true);
      JComponent mainComponent = this.rootPanel;
      this.toolWindowPanel.setContent(mainComponent);
      ActionManager actionManager = ActionManager.getInstance();
      JPanel toolbarDefaultPanel = new JPanel(new GridLayout());
      DefaultActionGroup toolbarDefaultActions = new DefaultActionGroup();
      // Refresh, maximize, orientation, delete and config actions appear only in the default tab;
      // Debug, Register Checkpoints, Load and Paste appear in both modes.
      if (!this.logOnly) {
         toolbarDefaultActions.add(new LogAnalyzerToolWindow.RefreshAction());
         toolbarDefaultActions.add(new LogAnalyzerToolWindow.MaximizeRestoreAction());
         toolbarDefaultActions.add(new LogAnalyzerToolWindow.ToggleSplitterOrientationAction());
         toolbarDefaultActions.addSeparator();
      }

      toolbarDefaultActions.add(new LogAnalyzerToolWindow.DebugAction());
      toolbarDefaultActions.add(new LogAnalyzerToolWindow.RegisterCheckpointsAction());
      toolbarDefaultActions.addSeparator();
      if (!this.logOnly) {
         toolbarDefaultActions.add(new LogAnalyzerToolWindow.DeleteAction());
         toolbarDefaultActions.add(new LogAnalyzerToolWindow.DeleteAllAction());
         toolbarDefaultActions.addSeparator();
      }

      toolbarDefaultActions.add(new LogAnalyzerToolWindow.LoadLogAction());
      toolbarDefaultActions.add(new LogAnalyzerToolWindow.PasteLogAction());
      if (!this.logOnly) {
         toolbarDefaultActions.addSeparator();
         toolbarDefaultActions.add(new LogAnalyzerToolWindow.LogConfigAction());
      }

      // The class simple name serves as the toolbar place identifier.
      String place = LogAnalyzerToolWindow.class.getSimpleName();
      // The false argument builds a vertical toolbar.
      toolbarDefaultPanel.add(actionManager.createActionToolbar(place, toolbarDefaultActions, false).getComponent());
      JComponent toolbar = toolbarDefaultPanel;
      this.toolWindowPanel.setToolbar(toolbar);
      if (this.logOnly) {
         // A log-only tab shows just the analyzer panel, without connection, filter and log list
         this.toolWindowPanel.setContent(this.logAnalyzerPanel.getRootPanel());
      } else {
         this.connectionComboBox.setModel(new RaldeVoConnectionConfigComboBoxModel(this.project, this.connectionComboBox, RaldeVoConnectionConfig.ConnectionType.ALL, true, false));
         this.connectionComboBox.setRenderer(new RaldeVoConnectionConfigCellRenderer());
         // Only SELECTED events (state 1) are handled, so the DESELECTED event for the previous
         // item does not cause a second reload; the deferred block re-checks the selection before
         // reloading levels and headers and clearing the shown body.
         this.connectionComboBox.addItemListener((event) -> {
            if (event.getStateChange() == 1) {
               ApplicationManager.getApplication().invokeLater(() -> {
                  Object connectionConfigObject;
                  if ((connectionConfigObject = this.connectionComboBox.getSelectedItem()) instanceof RaldeVoConnectionConfig) {
                      this.loadLogInfo();
                      this.clearLogBody();
                  }
               });
            }
         });
         RaldeVoConnection connection;
         // Preselects the first connection found for the project; if none is found, the model's
         // own initial selection stays.
         if ((connection = (RaldeVoConnection)ContainerUtil.getFirstItem(RaldeVoConnectionLocator.getConnections(this.project))) != null) {
            this.connectionComboBox.setSelectedItem(connection.config());
         }

         // Every change in the levels panel calls saveLogLevels, which writes the levels for the
         // selected connection in a background task.
         this.logLevelsPanel.initialize(new DefaultLogLevelsConfigHolder(), new Consumer<LogLevelsConfigHolder>() {
            @Override
            public void consume(LogLevelsConfigHolder logLevelsConfigHolder) {
               LogAnalyzerToolWindow.this.saveLogLevels();
            }
         });
         // Pressing Enter in the filter field reloads only the log headers, not the levels.
         this.logFilterTextField.addActionListener((it) -> this.loadLogHeaders());
         this.logTable.setDefaultRenderer(Date.class, new LogAnalyzerDateCellRenderer());
         // Setting the model after setAutoCreateRowSorter(true) makes Swing create a new row
         // sorter for it, which the sort toggles below rely on.
         this.logTable.setModel(new LogAnalyzerTableModel());
         // A double-click opens the selected row's body, the same as pressing Enter.
         this.logTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
               if (event.getClickCount() > 1) {
                  LogAnalyzerToolWindow.this.loadLogBody();
               }

            }
         });
         AnAction action = new AnAction() {
            @Override
            public void actionPerformed(@NotNull AnActionEvent event) {
               LogAnalyzerToolWindow.this.loadLogBody();
            }
         };
         if (action.getShortcutSet() != null) {
            // Key code 10 is Enter, without modifiers
            action.registerCustomShortcutSet(10, 0, this.logTable);
         }

         this.logTable.getSelectionModel().addListSelectionListener((it) -> {
            boolean isValueAdjusting = it.getValueIsAdjusting();
         });
         // Toggled twice to sort descending by column 3
         this.logTable.getRowSorter().toggleSortOrder(3);
         this.logTable.getRowSorter().toggleSortOrder(3);
         // Deferred to a later event-dispatch cycle so that the first load of levels and headers
         // starts after construction has finished.
         ApplicationManager.getApplication().invokeLater(this::loadLogInfo);
      }

   }

   /**
    * Reads the combo selection on every call, so each task starts against whichever connection is
    * selected at that moment; a log-only tab installs no model, so the empty default combo returns
    * null there.
    */
   @Nullable
   final RaldeVoConnectionConfig getConnectionConfig() {
      return (RaldeVoConnectionConfig)this.connectionComboBox.getSelectedItem();
   }

   final void loadLogInfo() {
      this.loadLogLevels();
      this.loadLogHeaders();
   }

   private void loadLogLevels() {
      // Each remote operation is skipped when the product is disabled by licensing or when no
      // connection is selected.
      if (!LicenseValidator.isProductDisabled()) {
         RaldeVoConnectionConfig connectionConfig;
         if ((connectionConfig = this.getConnectionConfig()) != null) {
            ProgressManager.getInstance().run(new LogAnalyzerToolWindow.LoadLogLevelsBackgroundable(this.project, "Retrieving Log Levels", true, connectionConfig));
         }

      }
   }

   final void saveLogLevels() {
      if (!LicenseValidator.isProductDisabled()) {
         RaldeVoConnectionConfig connectionConfig;
         if ((connectionConfig = this.getConnectionConfig()) != null) {
            // Runs always in background because it fires on every edit in the levels panel.
            ProgressManager.getInstance().run(new LogAnalyzerToolWindow.SaveLogLevelsBackgroundable(this.project, "Saving Log Levels", true, PerformInBackgroundOption.ALWAYS_BACKGROUND, connectionConfig));
         }

      }
   }

   private void loadLogHeaders() {
      if (!LicenseValidator.isProductDisabled()) {
         RaldeVoConnectionConfig connectionConfig;
         if ((connectionConfig = this.getConnectionConfig()) != null) {
            ProgressManager.getInstance().run(new LogAnalyzerToolWindow.LoadLogsBackgroundable(this.project, "Retrieving Logs", true, connectionConfig));
         }

      }
   }

   final void loadLogBody() {
      if (!LicenseValidator.isProductDisabled()) {
         int row;
         // The view row index from the sorted table is checked against the row count and then
         // passed to the task unconverted.
         if ((row = this.logTable.getSelectedRow()) >= 0 && row < this.logTable.getRowCount()) {
            RaldeVoConnectionConfig connectionConfig;
            if ((connectionConfig = this.getConnectionConfig()) != null) {
               ProgressManager.getInstance().run(new LogAnalyzerToolWindow.LoadLogBodyBackgroundable(this.project, "Retrieving Log Body", true, connectionConfig, row));
            }
         }

      }
   }

   final void clearLogBody() {
      // Called after a connection change so that a body from the previous connection is not left
      // on screen.
      if (this.logAnalyzerPanel != null) {
         this.logAnalyzerPanel.clear();
      }

   }

   /**
    * Collects the logs behind all selected rows, skipping rows for which the model returns null,
    * and gathers their IDs into a set so duplicates count once. Nothing happens if the model is
    * not a LogAnalyzerTableModel or if no row is selected.
    */
   final void deleteSelectedLogs() {
      TableModel model = this.logTable.getModel();
      List<ApexLog> logsToDelete = new LinkedList<>();
      int[] selectedRows;
      if (model instanceof LogAnalyzerTableModel) {
         LogAnalyzerTableModel logTableModel = (LogAnalyzerTableModel)model;
         if ((selectedRows = this.logTable.getSelectedRows()) != null && selectedRows.length > 0) {
            for (int selectedRow : selectedRows) {
               ContainerUtil.addIfNotNull(logsToDelete, logTableModel.getApexLog(selectedRow));
            }
         }
      }

      if (!ContainerUtil.isEmpty(logsToDelete)) {
         Set<String> ids = new HashSet<>();
         for (ApexLog log : logsToDelete) {
            ContainerUtil.addIfNotNull(ids, log.getId());
         }

         this.deleteLogs(ids);
      }

   }

   /**
    * The IDs are gathered by the background task into an insertion-ordered set, which is then
    * handed to deleteLogs for confirmation and deletion.
    */
   final void deleteAllLogs() {
      RaldeVoConnectionConfig connectionConfig;
      if ((connectionConfig = this.getConnectionConfig()) != null) {
         Set<String> logIds = new LinkedHashSet<>();
         ProgressManager.getInstance().run(new LogAnalyzerToolWindow.LoadLogIdsBackgroundable(this.project, "Retrieving Log IDs", true, connectionConfig, logIds));
         this.deleteLogs(logIds);
      }
   }

   /**
    * An empty set returns without a dialog. For example, three IDs on a connection named Dev give
    * the prompt "Delete 3 logs from Dev?", and only the Yes answer (0) starts deletion.
    */
   private void deleteLogs(@NotNull Set<String> logIds) {
      if (logIds == null) {
        reportNullViolation(2);
      }

      if (!ContainerUtil.isEmpty(logIds)) {
         RaldeVoConnectionConfig connectionConfig = this.getConnectionConfig();
         String warning = "Delete " + logIds.size() + " logs from " + connectionConfig.getConnectionName() + "?";
         if (Messages.showYesNoDialog(this.project, warning, "Delete Logs", Messages.getQuestionIcon()) == 0) {
            ProgressManager.getInstance().run(new LogAnalyzerToolWindow.DeleteLogsBackgroundable(this.project, "Deleting Logs", true, PerformInBackgroundOption.DEAF, connectionConfig, logIds));
         }
      }

   }

   final void debugSelectedLog() {
      // Returns unless exactly one table row is selected, except that a log-only tab with a fixed
      // connection skips the row check; a log-only tab without a connection has an empty, unwired
      // table, so Debug returns here.
      if (!(this.logOnly && this.connectionConfig != null) && this.logTable.getSelectedRowCount() != 1) {
         return;
      }

      // Used when a log-only tab has no log name.
      String logName = "<unknown>";
      if (this.logOnly) {
         if (StringUtil.isNotEmpty(this.logName)) {
            logName = this.logName;
         }
      } else {
         int selectedRow = this.logTable.getSelectedRow();
         // Session name comes from view columns 2 and 3 of the selected row; operation
         // "/apex/Page" and location "Network" give "/apex/Page (Network)".
         Object operation = this.logTable.getValueAt(selectedRow, 2);
         Object location = this.logTable.getValueAt(selectedRow, 3);
         logName = operation + " (" + location + ")";
      }

      // A log-only tab uses the connection and levels it was created with, while the default tab
      // uses the current combo and levels-panel state; the raw text comes from the analyzer panel
      // rather than being fetched again.
      RaldeVoConnectionConfig connectionConfig = this.logOnly ? this.connectionConfig : this.getConnectionConfig();
      Map logLevels = this.logOnly ? this.logLevels : this.logLevelsPanel.getLogLevels();
      String rawLog = this.logAnalyzerPanel.getText();
      ApexOfflineDebugger.executeApexOfflineDebugger(this.project, logName, connectionConfig, logLevels, rawLog);
   }

   final void registerCheckpoints() {
      RaldeVoConnectionConfig connectionConfig;
      if ((connectionConfig = this.getConnectionConfig()) != null) {
         String connectionName = connectionConfig.getConnectionName();
         ProgressManager.getInstance().run(new LogAnalyzerToolWindow.RegisterCheckpointsBackgroundable(this.project, "Registering Checkpoints in " + connectionName, true, PerformInBackgroundOption.ALWAYS_BACKGROUND, connectionConfig));
      }
   }

   final void loadExternalLog() {
      // The chooser accepts single files only, with no folders, jars or multiple selection; a
      // cancel yields an empty array, so the first-element check below does nothing.
      FileChooserDescriptor descriptor = new FileChooserDescriptor(true, false, false, false, false, false);
      VirtualFile[] virtualFiles = FileChooserFactory.getInstance().createFileChooser(descriptor, this.project, this.rootPanel).choose(this.project, VirtualFile.EMPTY_ARRAY);
      VirtualFile virtualFile;
      if ((virtualFile = (VirtualFile)ArrayUtil.getFirstElement(virtualFiles)) != null) {
         try {
            String logName = virtualFile.getName();
            String logBody = VfsUtil.loadText(virtualFile);
            // The tab's fixed connection and levels take precedence over the combo selection and
            // levels panel, so a log opened from a log-only tab keeps its context; the tab index
            // -1 matches neither 0 nor 1 in showLog, so no view switch is forced.
            RaldeVoConnectionConfig config = this.connectionConfig != null ? this.connectionConfig : this.getConnectionConfig();
            Map levels = !ContainerUtil.isEmpty(this.logLevels) ? this.logLevels : this.logLevelsPanel.getLogLevels();
            newLogOnlyTab(this.project, config, levels, logName, logBody, -1, null);
         } catch (IOException e) {
            RaldeVoExceptionUtil.handleError(this.project, e);
         }

      }
   }

   final void pasteExternalLog() {
      try {
         String logBody;
         // A cancelled dialog returns null and an empty paste is ignored; StringUtil.isNotEmpty
         // rejects both.
         if (StringUtil.isNotEmpty(logBody = Messages.showMultilineInputDialog(this.project, "Paste the log body here", "External Log", null, Messages.getInformationIcon(), null))) {
            // The Date text has one-second resolution, so pastes within the same second get the
            // same tab title.
            String logName = "Pasted " + new Date();
            RaldeVoConnectionConfig config = this.connectionConfig != null ? this.connectionConfig : this.getConnectionConfig();
            Map levels = !ContainerUtil.isEmpty(this.logLevels) ? this.logLevels : this.logLevelsPanel.getLogLevels();
            newLogOnlyTab(this.project, config, levels, logName, logBody, -1, null);
         }
      } catch (Exception e) {
         RaldeVoExceptionUtil.handleError(e);
      }

   }

   /**
    * Parses the body, prints it into the analyzer panel and optionally switches views; any failure
    * falls back to the console view so the panel still shows something.
    */
   final void showLog(@NotNull String logName, @NotNull String logBody, int showTab, @Nullable LogTreeTableConfiguration treeConfig) {
      if (logName == null) {
        reportNullViolation(3);
      }

      if (logBody == null) {
        reportNullViolation(4);
      }

      try {
         this.logName = logName;
         // Only the parse step is timed; the logged size is the body's character count.
         long s = System.currentTimeMillis();
         ParsedApexLog log = ParsedApexLog.parse(logBody);
         long e = System.currentTimeMillis();
         LOG.info("Parsed " + logBody.length() + " byte log body in " + StringUtil.formatDuration(e - s) + ".");
         // Stops before printing if the current progress indicator was cancelled; the thrown
         // ProcessCanceledException is caught below.
         ProgressManager.checkCanceled();
         this.logAnalyzerPanel.print(logName, log, ConsoleViewContentType.NORMAL_OUTPUT);
         // 0 selects the console view, 1 the tree table view
         if (showTab == 0) {
            this.logAnalyzerPanel.showConsoleView();
         } else if (showTab == 1) {
            this.logAnalyzerPanel.showTreeTableView();
            if (treeConfig != null) {
               // The tree configuration is applied on a later event-dispatch cycle, after the tree
               // view has been switched in.
               ApplicationManager.getApplication().invokeLater(() -> {
                  this.logAnalyzerPanel.updateTreeTable(treeConfig);
               });
            }
         }
      } catch (ProcessCanceledException e) {
         this.logAnalyzerPanel.showConsoleView();
      } catch (Exception e) {
         LOG.warn("Failed to show the debug log: " + e.getMessage());
         this.logAnalyzerPanel.print(e.getMessage(), ConsoleViewContentType.ERROR_OUTPUT);
         this.logAnalyzerPanel.showConsoleView();
      }

   }

   /**
    * Returns null when the tool window manager, the "Log Analyzer" window or its content manager
    * is absent. The default tab cannot be closed and focuses the log table. Its Content is
    * registered for disposal with the project, and it is added and selected only in the callback
    * run when the window is shown, so the returned Content may not yet be attached.
    */
   @Nullable
   public static Content newDefaultTab(@NotNull Project project, @NotNull String displayName) {
      if (project == null) {
        reportNullViolation(5);
      }

      if (displayName == null) {
        reportNullViolation(6);
      }

      ToolWindowManager toolWindowManager;
      if ((toolWindowManager = ToolWindowManager.getInstance(project)) != null) {
         ToolWindow window;
         if ((window = toolWindowManager.getToolWindow("Log Analyzer")) != null) {
            ContentManager contentManager;
            if ((contentManager = window.getContentManager()) != null) {
               LogAnalyzerToolWindow toolWindow = new LogAnalyzerToolWindow(project);
               Content content;
               (content = contentManager.getFactory().createContent(toolWindow.getRootComponent(), displayName, true)).setCloseable(false);
               content.setPreferredFocusableComponent(toolWindow.logTable);
               content.setDisplayName(displayName);
               content.setDescription("Log Analyzer");
               Disposer.register(project, content);
               window.show(() -> {
                  contentManager.addContent(content);
                  contentManager.setSelectedContentCB(content, true);
               });
               return content;
            }
         }
      }

      return null;
   }

   /**
    * Same lookup as newDefaultTab, but the tab is closeable, carries the given connection and
    * levels, and focuses the analyzer panel. When a body is given, a non-cancellable task that
    * opens it with the given tab index and tree configuration is queued after the tab is added and
    * selected; a null or empty body leaves the tab blank.
    */
   @Nullable
   public static Content newLogOnlyTab(@NotNull Project project, @Nullable RaldeVoConnectionConfig connectionConfig, @Nullable Map<LogCategory, ApexLogLevel> logLevels, @NotNull String displayName, @Nullable String logBody, int showTab, @Nullable LogTreeTableConfiguration treeConfig) {
      if (project == null) {
        reportNullViolation(7);
      }

      if (displayName == null) {
        reportNullViolation(8);
      }

      ToolWindowManager toolWindowManager;
      if ((toolWindowManager = ToolWindowManager.getInstance(project)) != null) {
         ToolWindow window;
         if ((window = toolWindowManager.getToolWindow("Log Analyzer")) != null) {
            ContentManager contentManager;
            if ((contentManager = window.getContentManager()) != null) {
               LogAnalyzerToolWindow toolWindow = new LogAnalyzerToolWindow(project, connectionConfig, logLevels, true);
               Content content;
               (content = contentManager.getFactory().createContent(toolWindow.getRootComponent(), displayName, true)).setCloseable(true);
               content.setPreferredFocusableComponent(toolWindow.logAnalyzerPanel.getRootPanel());
               content.setDisplayName(displayName);
               content.setDescription("Log Analyzer");
               Disposer.register(project, content);
               window.show(() -> {
                  contentManager.addContent(content);
                  contentManager.setSelectedContentCB(content, true);
                  if (StringUtil.isNotEmpty(logBody)) {
                     // Posted with invokeLater so that the task starts after the content has been
                     // added and selected.
                     ApplicationManager.getApplication().invokeLater(() -> {
                        ProgressManager.getInstance().run(new LogAnalyzerToolWindow.LoadExternalLogBackgroundable(project, "Opening Log", false, PerformInBackgroundOption.DEAF, displayName, toolWindow, logBody, showTab, treeConfig));
                     });
                  }

               });
               return content;
            }
         }
      }

      return null;
   }

   /**
    * Returns the SimpleToolWindowPanel that initialize creates; a null here makes
    * reportNullViolation throw its IllegalStateException form.
    */
   @NotNull
   private JComponent getRootComponent() {
      JComponent component;
      if ((component = this.toolWindowPanel) == null) {
        reportNullViolation(9);
      }

      return component;
   }

   /**
    * Creates the components that need the project before the form layout is built. The splitter
    * restores its orientation and proportion from workspace settings, and holds the table's scroll
    * pane first and the analyzer panel second.
    */
   private void createUIComponents() {
      this.logFilterLabel = new JLabel();
      this.logFilterLabel.setIcon(AllIcons.General.Filter);
      ProjectWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(this.project).getProjectWorkspaceSettings();
      LogAnalyzerSettings logAnalyzerSettings = workspaceSettings.getLogAnalyzerSettings();
      this.splitter = new OnePixelSplitter(logAnalyzerSettings.isSplitVertical(), logAnalyzerSettings.getSplitterProportion());
      // Remember the splitter position in the workspace settings
      this.splitter.addPropertyChangeListener("proportion", (event) -> {
         Object newValueObject;
         // Only Float values are stored; any other property value is ignored.
         if ((newValueObject = event.getNewValue()) instanceof Float) {
            Float newValue = (Float)newValueObject;
            // Looks up the settings object again at event time rather than using the one read when
            // the splitter was created.
            ProjectWorkspaceSettings currentWorkspaceSettings = RaldeVoWorkspaceSettings.getInstance(this.project).getProjectWorkspaceSettings();
            LogAnalyzerSettings currentLogAnalyzerSettings = currentWorkspaceSettings.getLogAnalyzerSettings();
            currentLogAnalyzerSettings.setSplitterProportion(newValue);
         }

      });
      this.logTable = new JBTable();
      // The automatic row sorter lets initialize toggle sorting on column 3.
      this.logTable.setAutoCreateRowSorter(true);
      this.logTable.setFillsViewportHeight(true);
      this.logTableScrollPane = new JBScrollPane(this.logTable);
      this.splitter.setFirstComponent(this.logTableScrollPane);
      this.logAnalyzerPanel = new LogAnalyzerPanel(this.project);
      this.splitter.setSecondComponent(this.logAnalyzerPanel.getRootPanel());
   }

   /**
    * Builds the form as one grid column with four rows, top to bottom: connection combo box,
    * levels panel, filter row, and the growing splitter. createUIComponents must run first because
    * it creates the splitter and filter label placed here.
    */
   private void $$$setupUI$$$() {
      this.createUIComponents();
      this.rootPanel = new JPanel();
      this.rootPanel.setLayout(new FormLayout("fill:max(d;4px):grow", "fill:max(d;4px):noGrow,fill:max(d;4px):noGrow,center:max(d;4px):noGrow,fill:max(d;4px):grow"));
      this.logFilterPanel = new JPanel();
      // Columns: a 4dlu gap, the filter label, another 4dlu gap, then the text field, which takes
      // the remaining width.
      this.logFilterPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "fill:d:grow"));
      CellConstraints cc = new CellConstraints();
      this.rootPanel.add(this.logFilterPanel, cc.xy(1, 3));
      // A titled border with a null title gives only 5-pixel top and bottom padding.
      this.logFilterPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0), null));
      this.logFilterLabel.setText("");
      this.logFilterLabel.setToolTipText("Optional regular expression-based filter.");
      this.logFilterPanel.add(this.logFilterLabel, cc.xy(2, 1));
      this.logFilterTextField = new JTextField();
      this.logFilterTextField.setText("");
      this.logFilterTextField.setToolTipText("Optional regular expression-based filter.");
      this.logFilterPanel.add(this.logFilterTextField, cc.xy(4, 1));
      this.rootPanel.add(this.splitter, cc.xy(1, 4));
      this.connectionComboBoxPanel = new JPanel();
      this.connectionComboBoxPanel.setLayout(new FormLayout("fill:d:grow", "center:d:grow,center:4dlu:noGrow"));
      this.rootPanel.add(this.connectionComboBoxPanel, cc.xy(1, 1));
      this.connectionComboBox = new ComboBox();
      this.connectionComboBox.setToolTipText("The Salesforce connection from which logs should be retrieved.");
      this.connectionComboBoxPanel.add(this.connectionComboBox, cc.xy(1, 1));
      this.logLevelsPanel = new LogLevelsPanel();
      this.rootPanel.add(this.logLevelsPanel.$$$getRootComponent$$$(), cc.xy(1, 2));
      this.logFilterLabel.setLabelFor(this.logFilterTextField);
   }

   /**
    * Returns rootPanel, the form root, not the toolbar-wrapping panel that getRootComponent
    * returns.
    */
   public final JComponent $$$getRootComponent$$$() {
      return this.rootPanel;
   }

   /**
    * A log-only tab always replaces rootPanel with the analyzer panel, so it is excluded and never
    * reports as maximized.
    */
   final boolean isMaximized() {
      return !this.logOnly && this.toolWindowPanel.getContent() != this.rootPanel;
   }

   private static void reportNullViolation(int index) {
      String message;
      int argCount;
      switch(index) {
      case 9:
         message = "@NotNull method %s.%s must not return null";
         argCount = 2;
         break;
      default:
         message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
         argCount = 3;
      }

      // The array is sized by argCount so that each message gets exactly as many arguments as it
      // has placeholders.
      Object[] args = new Object[argCount];
      switch(index) {
      case 2:
         args[0] = "logIds";
         break;
      case 3:
      case 8:
         args[0] = "logName";
         break;
      case 4:
         args[0] = "logBody";
         break;
      case 6:
         args[0] = "displayName";
         break;
      case 9:
         args[0] = "com/raldevo/intellij/toolwindow/log/LogAnalyzerToolWindow";
         break;
      default:
         args[0] = "project";
      }

      switch(index) {
      case 9:
         args[1] = "getRootComponent";
         break;
      default:
         args[1] = "com/raldevo/intellij/toolwindow/log/LogAnalyzerToolWindow";
      }

      switch(index) {
      case 2:
         args[2] = "deleteLogs";
         break;
      case 3:
      case 4:
         args[2] = "showLog";
         break;
      case 5:
      case 6:
         args[2] = "newDefaultTab";
         break;
      case 7:
      case 8:
         args[2] = "newLogOnlyTab";
         break;
      // Index 9 allocates only two slots, so writing args[2] would throw
      // ArrayIndexOutOfBoundsException.
      case 9:
         break;
      default:
         args[2] = "<init>";
      }

      String formatted = String.format(message, args);
      RuntimeException exception;
      switch(index) {
      case 9:
         exception = new IllegalStateException(formatted);
         break;
      default:
         exception = new IllegalArgumentException(formatted);
      }

      throw exception;
   }
}
