/*
 * Shows a parsed Apex log in two tabs: a raw console and a tree table. Each printed line is kept
 * as a LogEntry in an in-memory list, so the console can be cleared and replayed through the
 * current regex and debug-only filters whenever either control changes. The tree tab gets a
 * LogTreeTableModel built for the current configuration on the calling thread. Later event-thread
 * passes install the model, size its columns and expand it, with the expansion depth capped for
 * large logs. Selecting or activating a tree row maps its node to a source position and opens that
 * position in an editor.
 */
package com.raldevo.intellij.toolwindow.log;

import com.raldevo.intellij.debugger.ApexOfflineDebuggerStackFrame;
import com.raldevo.intellij.debugger.execution.ApexCumulativeProfilingResourceInfo;
import com.raldevo.intellij.debugger.execution.ApexStackFrame;
import com.raldevo.intellij.debugger.execution.ApexStackFrameEvent;
import com.raldevo.intellij.debugger.execution.ApexStackFrameLine;
import com.raldevo.intellij.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.settings.project.LogAnalyzerSettings;
import com.raldevo.intellij.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.ProjectWorkspaceSettings;
import com.raldevo.intellij.toolwindow.log.treetable.ApexStackFrameEventNodeData;
import com.raldevo.intellij.toolwindow.log.treetable.ApexStackFrameEventTreeTableNode;
import com.raldevo.intellij.toolwindow.log.treetable.ApexStackFrameLineNodeData;
import com.raldevo.intellij.toolwindow.log.treetable.ApexStackFrameLineTreeTableNode;
import com.raldevo.intellij.toolwindow.log.treetable.ApexStackFrameNodeData;
import com.raldevo.intellij.toolwindow.log.treetable.ApexStackFrameProfilingResourceInfoNodeData;
import com.raldevo.intellij.toolwindow.log.treetable.ApexStackFrameProfilingResourceInfoTreeTableNode;
import com.raldevo.intellij.toolwindow.log.treetable.ApexStackFrameTreeTableNode;
import com.raldevo.intellij.toolwindow.log.treetable.AutoscrollToSourceToggleAction;
import com.raldevo.intellij.toolwindow.log.treetable.ChangeLogViewAction;
import com.raldevo.intellij.toolwindow.log.treetable.CollapseAllAction;
import com.raldevo.intellij.toolwindow.log.treetable.DetailsColumnInfo;
import com.raldevo.intellij.toolwindow.log.treetable.EventColumnInfo;
import com.raldevo.intellij.toolwindow.log.treetable.ExpandAllAction;
import com.raldevo.intellij.toolwindow.log.treetable.LogTreeTableConfiguration;
import com.raldevo.intellij.toolwindow.log.treetable.LogTreeTableModel;
import com.raldevo.intellij.toolwindow.log.treetable.LogTreeTableNodeData;
import com.raldevo.intellij.ui.MultiFontCellRenderer;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.intellij.util.RaldeVoUIUtil;
import com.raldevo.log.ApexLogEntry;
import com.raldevo.log.ApexLogExecutionUnit;
import com.raldevo.log.ApexLogHeader;
import com.raldevo.log.ParsedApexLog;
import com.raldevo.util.CompositeFilter;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.execution.filters.HyperlinkInfo;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.icons.AllIcons;
import com.intellij.navigation.ItemPresentation;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.TreeTableSpeedSearch;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.components.JBTabbedPane;
import com.intellij.ui.dualView.TreeTableView;
import com.intellij.ui.treeStructure.treetable.TreeTableModel;
import com.intellij.ui.treeStructure.treetable.TreeTableTree;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.tree.TreeUtil;
import com.intellij.xdebugger.XDebuggerUtil;
import com.intellij.xdebugger.XSourcePosition;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.toolwindow.log.treetable.LogTreeTableConfiguration.LogTreeTableConfigurationPreset.CPU_TIME_AND_MEMORY_PROFILING;
import static com.raldevo.intellij.toolwindow.log.treetable.LogTreeTableConfiguration.LogTreeTableConfigurationPreset.CPU_TIME_PROFILING;
import static com.raldevo.intellij.toolwindow.log.treetable.LogTreeTableConfiguration.LogTreeTableConfigurationPreset.CUMULATIVE_USAGE_LIMITS_AND_PROFILING;
import static com.raldevo.intellij.toolwindow.log.treetable.LogTreeTableConfiguration.LogTreeTableConfigurationPreset.DATABASE_PROFILING;
import static com.raldevo.intellij.toolwindow.log.treetable.LogTreeTableConfiguration.LogTreeTableConfigurationPreset.DEBUG_ONLY;
import static com.raldevo.intellij.toolwindow.log.treetable.LogTreeTableConfiguration.LogTreeTableConfigurationPreset.MEMORY_PROFILING;
import static com.raldevo.intellij.toolwindow.log.treetable.LogTreeTableConfiguration.LogTreeTableConfigurationPreset.STANDARD_LOG;

/**
 * Each instance is bound to one project, whose disposer also releases the console view created in
 * initialize.
 */
public class LogAnalyzerPanel {

    /**
     * Used only to record how long console printing, model creation and tree expansion took.
     */
    private static final Logger LOG = Logger.getInstance(LogAnalyzerPanel.class);

    public static final int PREFERRED_TAB_INDEX = -1;
    /**
     * These indexes must match the order in which $$$setupUI$$$ adds the tabs ("Raw" first, "Tree"
     * second), since the icons, the programmatic tab switches and the persisted tab selection all
     * address tabs by these numbers.
     */
    public static final int CONSOLE_VIEW_TAB_INDEX = 0;
    public static final int TREE_TABLE_VIEW_TAB_INDEX = 1;

    private JPanel rootPanel;

    /**
     * The filter controls are built by the form setup, and the label comes from
     * createUIComponents. printLogEntry reads their state afresh on every call instead of caching
     * it.
     */
    private JLabel filterLabel;
    private JTextField filterTextField;
    private JCheckBox debugOnlyCheckBox;

    private JPanel logConsoleHeaderPanel;
    private JPanel logConsoleViewPanel;

    /**
     * Built in createUIComponents so that its tab components get empty insets.
     */
    private JBTabbedPane logAnalyzerTabbedPane;
    private JPanel logConsolePanel;
    private SimpleToolWindowPanel logTreeTableToolWindowPanel;

    /**
     * The console view and the tree table are created in initialize, so they are null between the
     * form setup and that call.
     */
    private ConsoleViewImpl logConsoleView;
    private JScrollPane logTreeTableScrollPane;
    private TreeTableView logTreeTable;

    final Project project;
    /**
     * Holds every line printed since the last clear, including lines the current filters hide, so
     * that updateConsoleView can rebuild the console from it. Entries are only appended, and the
     * list is only emptied by clear.
     */
    private final List<LogEntry> logEntries = new LinkedList<>();

    /**
     * The preset used whenever a new tree model is built, including the empty model built by
     * clear. It is replaced only through updateTreeTable(configuration).
     */
    private LogTreeTableConfiguration configuration = STANDARD_LOG;

    /**
     * -1 means expand every level. setAutoExpandTreeLevels recomputes it from the entry count
     * after each model install.
     */
    private int autoExpandTreeLevels = -1;

    /**
     * The form setup must run before initialize, because initialize adds listeners to, and places
     * views inside, the components the setup creates.
     */
    public LogAnalyzerPanel(@NotNull Project project) {
        this.project = project;

        $$$setupUI$$$();
        initialize();
    }

    /**
     * Each call adds another set of listeners and creates a new console view, so the constructor
     * runs it exactly once.
     */
    public void initialize() {
        // Replaces the image icons passed to addTab during form setup with the platform's own
        // icons.
        logAnalyzerTabbedPane.setIconAt(CONSOLE_VIEW_TAB_INDEX, AllIcons.Toolwindows.ToolWindowMessages);
        logAnalyzerTabbedPane.setIconAt(TREE_TABLE_VIEW_TAB_INDEX, AllIcons.Actions.ShowAsTree);

        filterLabel.setDisplayedMnemonic(KeyEvent.VK_F);
        // Every edit of the filter text replays the whole retained entry list, so the cost of each
        // keystroke grows with the number of printed lines.
        filterTextField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull DocumentEvent event) {
                updateConsoleView();
            }
        });

        debugOnlyCheckBox.setMnemonic(KeyEvent.VK_D);
        debugOnlyCheckBox.addActionListener(event -> updateConsoleView());

        // The helper supplies the console instance. Registering it with the project disposes it
        // when the project closes.
        logConsoleView = RaldeVoUIUtil.createConsoleViewWithSufficientBuffer(
                () -> new ConsoleViewImpl(project, true));
        logConsoleViewPanel.add(logConsoleView.getComponent(), BorderLayout.CENTER);
        Disposer.register(project, logConsoleView);

        // Every model replacement in this class, whether from clear or from updateTreeTable, goes
        // through setModel, so the row height is recomputed each time a model is installed.
        logTreeTable = new TreeTableView(new LogTreeTableModel(project, configuration)) {
            @Override
            public void setModel(TreeTableModel model) {
                super.setModel(model);

                // Grow the row height so that cells rendered in the editor font fit.
                final int rowHeight = getRowHeight();
                final int defaultFontSize = getFont().getSize();
                final int fixedFontSize = RaldeVoUIUtil.getEditorFont().getSize();
                // The padding is the row height minus the default font size, floored at zero. The
                // new height is the editor font size plus that padding. For example, with a row
                // height of 20, a default font of 13 and an editor font of 15, the padding is 7
                // and the new height is 22, which is applied. If the editor font is not larger
                // than the default font, the row height is left unchanged.
                final int heightDiff = Math.max(rowHeight - defaultFontSize, 0);
                final int newRowHeight = fixedFontSize + heightDiff;
                if (newRowHeight > rowHeight) {
                    setRowHeight(newRowHeight);
                }
            }
        };
        logTreeTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        // With reordering disabled, the view column order stays equal to the model order, which
        // setColumnWidths relies on when it passes model column indexes to the column model.
        logTreeTable.getTableHeader().setReorderingAllowed(false);
        // autoScrollToSource acts only when exactly one row is selected, which single selection
        // keeps true.
        logTreeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        logTreeTable.setDefaultRenderer(String.class, new MultiFontCellRenderer(RaldeVoUIUtil.getEditorFont()));
        // The speed-search text for a row is the node's presentable text followed by each non-null
        // column value, each prefixed with a space. For example, text "Foo.bar()" with column
        // values 12 and 3 gives "Foo.bar() 12 3". A row with nothing to show returns null.
        new TreeTableSpeedSearch(logTreeTable, path -> {
            String text = "";

            final Object lastPathComponent = path.getLastPathComponent();
            if (lastPathComponent instanceof DefaultMutableTreeNode) {
                final DefaultMutableTreeNode node = (DefaultMutableTreeNode)lastPathComponent;
                final Object userObject = node.getUserObject();
                if (userObject instanceof LogTreeTableNodeData) {
                    final LogTreeTableNodeData nodeData = (LogTreeTableNodeData)userObject;
                    final ItemPresentation presentation = nodeData.getPresentation();
                    if (presentation != null) {
                        text += presentation.getPresentableText();
                    }

                    // The getter is used because the table model is replaced on every rebuild, so
                    // the current model must be read at search time.
                    final TreeTableView tableTree = getLogTreeTable();
                    final TreeTableModel treeTableModel = tableTree.getTableModel();
                    if (treeTableModel != null) {
                        final int colNum = tableTree.getColumnCount();
                        for (int i = 0; i < colNum; i++) {
                            final Object value = treeTableModel.getValueAt(lastPathComponent, i);
                            if (value != null) {
                                String s = String.valueOf(value);
                                text += " " + s;
                            }
                        }
                    }
                }
            }
            return StringUtil.isNotEmpty(text) ? text : null;
        });

        logTreeTableScrollPane = new JBScrollPane(logTreeTable);
        logTreeTableToolWindowPanel.setContent(logTreeTableScrollPane);

        final ActionManager actionManager = ActionManager.getInstance();
        final JPanel panel = new JPanel(new GridLayout());
        final DefaultActionGroup group = new DefaultActionGroup();
        // The second argument turns the group into a popup submenu holding the seven view presets,
        // each of which is bound to this panel.
        final DefaultActionGroup changeViewActionGroup = new DefaultActionGroup("Change View", true);
        changeViewActionGroup.getTemplatePresentation().setIcon(AllIcons.Debugger.RestoreLayout);
        changeViewActionGroup.add(new ChangeLogViewAction(this, STANDARD_LOG));
        changeViewActionGroup.add(new ChangeLogViewAction(this, DEBUG_ONLY));
        changeViewActionGroup.add(new ChangeLogViewAction(this, CPU_TIME_AND_MEMORY_PROFILING));
        changeViewActionGroup.add(new ChangeLogViewAction(this, CPU_TIME_PROFILING));
        changeViewActionGroup.add(new ChangeLogViewAction(this, MEMORY_PROFILING));
        changeViewActionGroup.add(new ChangeLogViewAction(this, DATABASE_PROFILING));
        changeViewActionGroup.add(new ChangeLogViewAction(this, CUMULATIVE_USAGE_LIMITS_AND_PROFILING));
        group.add(changeViewActionGroup);
        group.add(new ExpandAllAction(this));
        group.add(new CollapseAllAction(this));
        group.addSeparator();

        // The mouse and key listeners below both read this toggle's state, so they need this one
        // instance.
        final AutoscrollToSourceToggleAction autoscrollToSourceAction = new AutoscrollToSourceToggleAction(this);
        group.add(autoscrollToSourceAction);
        // false makes the toolbar vertical. The tool window panel places it beside the tree table.
        panel.add(actionManager.createActionToolbar(LogAnalyzerToolWindow.class.getSimpleName(),
                group, false).getComponent());
        logTreeTableToolWindowPanel.setToolbar(panel);

        // A single click navigates without taking focus, and only while the autoscroll toggle is
        // on. A double click always navigates and moves focus to the editor.
        logTreeTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 1 && autoscrollToSourceAction.isSelected(project)) {
                    autoScrollToSource(false);
                } else if (e.getClickCount() == 2) {
                    autoScrollToSource(true);
                }
            }
        });
        // This works on key release, after the table has already moved the selection. Navigation
        // keys follow the selection only while autoscroll is on, and Enter always opens the source
        // with focus.
        logTreeTable.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_PAGE_UP:
                    case KeyEvent.VK_PAGE_DOWN:
                    case KeyEvent.VK_HOME:
                    case KeyEvent.VK_END:
                    case KeyEvent.VK_UP:
                    case KeyEvent.VK_DOWN:
                        if (autoscrollToSourceAction.isSelected(project)) autoScrollToSource(false);
                        break;
                    case KeyEvent.VK_ENTER:
                        autoScrollToSource(true);
                        break;
                }
            }
        });

        // The selected tab is saved in workspace settings. It is restored before the change
        // listener is attached, and every later tab switch is written back.
        final ProjectWorkspaceSettings projectWorkspaceSettings =
                RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings();
        final LogAnalyzerSettings logAnalyzerSettings = projectWorkspaceSettings.getLogAnalyzerSettings();
        logAnalyzerTabbedPane.setSelectedIndex(logAnalyzerSettings.getSelectedTabIndex());
        logAnalyzerTabbedPane.addChangeListener(event ->
                logAnalyzerSettings.setSelectedTabIndex(logAnalyzerTabbedPane.getSelectedIndex()));
    }

    public @NotNull JPanel getRootPanel() {
        return rootPanel;
    }

    public @NotNull TreeTableView getLogTreeTable() {
        return logTreeTable;
    }

    /**
     * This is the preset that the next model build will use.
     */
    public @NotNull LogTreeTableConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Runs at once on the event thread, and otherwise posts the switch to it.
     */
    public void showConsoleView() {
        UIUtil.invokeLaterIfNeeded(() -> logAnalyzerTabbedPane.setSelectedIndex(CONSOLE_VIEW_TAB_INDEX));
    }

    public void showTreeTableView() {
        UIUtil.invokeLaterIfNeeded(() -> logAnalyzerTabbedPane.setSelectedIndex(TREE_TABLE_VIEW_TAB_INDEX));
    }

    /**
     * Returns the console document's text, which holds only the lines that passed the filters at
     * print time, not the whole retained list.
     */
    public @NotNull String getText() {
        return logConsoleView.getEditor().getDocument().getText();
    }

    /**
     * Empties the retained lines, the console, and the tree. For the tree it installs an empty
     * model that keeps the current configuration.
     */
    public void clear() {
        logEntries.clear();

        // Clear the console view.
        logConsoleView.clear();

        // Clear the log tree table view.
        UIUtil.invokeLaterIfNeeded(() -> {
            final LogTreeTableModel logTreeTableModel = new LogTreeTableModel(project, configuration);
            logTreeTable.setModel(logTreeTableModel);
        });
    }

    /**
     * The console is filled before the tree. The cancellation checks after each step let a
     * cancelled progress task stop between them or partway through the console printing.
     */
    public void print(@NotNull String logName, @NotNull ParsedApexLog parsedApexLog,
                      @NotNull ConsoleViewContentType contentType) {
        printToConsole(parsedApexLog, contentType);
        ProgressManager.checkCanceled();

        updateTreeTable(logName, parsedApexLog);
        ProgressManager.checkCanceled();
    }

    /**
     * The header and each entry of each execution unit are printed as one filterable line apiece,
     * with a newline appended. A cancellation check follows every entry and every unit. Afterwards
     * the view scrolls back to offset 0 so the top of the log is shown.
     */
    private void printToConsole(@NotNull ParsedApexLog parsedApexLog, @NotNull ConsoleViewContentType contentType) {
        final long startTime = System.currentTimeMillis();

        final ApexLogHeader logHeader = parsedApexLog.getHeader();
        if (logHeader != null) {
            // The header is filterable like any other line, so the regex or debug-only filter can
            // hide it.
            printRaw(logHeader.toString() + "\n", contentType, true);
        }
        ProgressManager.checkCanceled();

        final List<ApexLogExecutionUnit> executionUnits = parsedApexLog.getExecutionUnits();
        if (!ContainerUtil.isEmpty(executionUnits)) {
            for (ApexLogExecutionUnit executionUnit : executionUnits) {
                final List<ApexLogEntry> logEntries = executionUnit.getLogEntries();
                if (!ContainerUtil.isEmpty(logEntries)) {
                    for (ApexLogEntry logEntry : logEntries) {
                        printRaw(logEntry.toString() + "\n", contentType, true);
                        ProgressManager.checkCanceled();
                    }
                }
                ProgressManager.checkCanceled();
            }
        }

        final long endTime = System.currentTimeMillis();
        final long durationMillis = endTime - startTime;
        LOG.info("Printed log body to the console view in " + StringUtil.formatDuration(durationMillis) + ".");

        scrollTo(0);
    }

    /**
     * Splitting while keeping the separators turns each line into its own entry, so the filters
     * work line by line. For example, "a\nb" becomes "a\n" and "b". Lines printed this way are
     * always filterable.
     */
    public void print(@NotNull String message, @NotNull ConsoleViewContentType contentType) {
        final String[] splitLines = StringUtil.splitByLinesKeepSeparators(message);
        if (splitLines != null) {
            for (String splitLine : splitLines) {
                print(splitLine, contentType, true);
            }
        }
    }

    public void print(@NotNull String message, @NotNull ConsoleViewContentType contentType, boolean allowFiltering) {
        final String[] splitLines = StringUtil.splitByLinesKeepSeparators(message);
        if (splitLines != null) {
            for (String splitLine : splitLines) {
                printRaw(splitLine, contentType, allowFiltering);
            }
        }
    }

    /**
     * The entry is recorded before the filters are applied, so a line hidden now can appear later
     * when the filter changes.
     */
    private void printRaw(@NotNull String messageLine, @NotNull ConsoleViewContentType contentType, boolean allowFiltering) {
        final LogEntry entry = new LogEntry(messageLine, contentType, allowFiltering);
        logEntries.add(entry);
        printLogEntry(entry);
    }

    /**
     * Prints the message as filterable hyperlink lines.
     */
    @SuppressWarnings("unused")
    public void printHyperlink(@NotNull String message, @NotNull HyperlinkInfo hyperlinkInfo) {
        printHyperlink(message, hyperlinkInfo, true);
    }

    /**
     * Every line of a multi-line message gets the same HyperlinkInfo, so each line becomes its own
     * link to the same target.
     */
    public void printHyperlink(@NotNull String message, @NotNull HyperlinkInfo hyperlinkInfo, boolean allowFiltering) {
        final String[] splitLines = StringUtil.splitByLinesKeepSeparators(message);
        if (splitLines != null) {
            for (String splitLine : splitLines) {
                final LogEntry entry = new LogEntry(splitLine, hyperlinkInfo, allowFiltering);
                logEntries.add(entry);
                printLogEntry(entry);
            }
        }
    }

    public void scrollTo(int offset) {
        logConsoleView.scrollTo(offset);
    }

    /**
     * Clears the console and prints each retained entry again under the current filter state. Both
     * filter controls trigger this.
     */
    final void updateConsoleView() {
        logConsoleView.clear();
        for (LogEntry logEntry : logEntries) {
            printLogEntry(logEntry);
        }
    }

    /**
     * The composite filter is rebuilt for every entry from the live text field and checkbox. An
     * active regex filter and the debug-only filter must both accept a line for it to print.
     */
    private void printLogEntry(@NotNull LogEntry logEntry) {
        final CompositeFilter<String> matchFilter = new CompositeFilter<>(CompositeFilter.Mode.AND, true);

        final String matchRegEx = filterTextField.getText();
        if (StringUtil.isNotEmpty(matchRegEx)) {
            matchFilter.addFilter(candidate -> {
                // The "(?i)" prefix makes the match case-insensitive, and find() accepts a match
                // anywhere in the line. For example, "soql" matches a line containing
                // SOQL_EXECUTE_BEGIN.
                final Pattern pattern = Pattern.compile("(?i)" + matchRegEx);
                final Matcher matcher = pattern.matcher(candidate);
                return matcher.find();
            });
        }

        if (debugOnlyCheckBox.isSelected()) {
            // This is a plain substring test for the literal pipe-delimited USER_DEBUG token in
            // the printed line.
            matchFilter.addFilter(candidate -> candidate.contains("|USER_DEBUG|"));
        }

        final boolean allowFiltering = logEntry.isAllowFiltering();
        final String message = logEntry.getMessage();
        // Entries printed with allowFiltering false bypass both filters and are always shown.
        if (!allowFiltering || matchFilter.accept(message)) {
            final ConsoleViewContentType contentType = logEntry.getContentType();
            final HyperlinkInfo hyperlinkInfo = logEntry.getHyperlinkInfo();
            // For hyperlink entries the stored content type is not used.
            if (hyperlinkInfo != null) {
                logConsoleView.printHyperlink(message, hyperlinkInfo);
            } else {
                logConsoleView.print(message, contentType);
            }
        }
    }

    /**
     * Switching the view reuses the log name and the parsed log held by the current model, so
     * nothing is parsed again. The cast holds because every model set in this class is a
     * LogTreeTableModel.
     */
    public void updateTreeTable(@NotNull LogTreeTableConfiguration configuration) {
        this.configuration = configuration;
        final LogTreeTableModel oldTreeTableModel = (LogTreeTableModel)logTreeTable.getTableModel();
        updateTreeTable(oldTreeTableModel.getLogName(), oldTreeTableModel.getParsedApexLog());
    }

    /**
     * The model is built on the calling thread. A first event-thread task installs it, and a
     * second task queued from inside the first then sizes the columns and expands the tree, so
     * both steps run after the new model is in place.
     */
    private void updateTreeTable(@NotNull String logName, @Nullable ParsedApexLog parsedApexLog) {
        final long startTime = System.currentTimeMillis();
        final LogTreeTableModel logTreeTableModel = new LogTreeTableModel(
                this.project, configuration, logName, parsedApexLog);
        final long endTime = System.currentTimeMillis();
        final long durationMillis = endTime - startTime;
        LOG.info("Created log tree table model in " + StringUtil.formatDuration(durationMillis) + ".");

        final Application application = ApplicationManager.getApplication();
        application.invokeLater(() -> {
            try {
                logTreeTable.setModel(logTreeTableModel);
                application.invokeLater(() -> {
                    setColumnWidths(logTreeTableModel);
                    setAutoExpandTreeLevels(parsedApexLog);
                    ProgressManager.checkCanceled();
                    autoExpandLogTreeTable();
                });
            } catch (ProcessCanceledException e) {
                // This can be ignored.
            } catch (Exception e) {
                // Any other failure while installing the model is reported through the error
                // helper rather than thrown into the event queue.
                RaldeVoExceptionUtil.handleError(project, e);
            }
        });
    }

    /**
     * First, each column with a preferred sample value gets a fixed width, which is subtracted
     * from the table's current width. The event and details columns then share what remains. For
     * example, with a width of 1000 and fixed columns of 150 and 100, 750 remains. A proportion of
     * 0.4 then gives the event column 300 and the details column 450. Without a details column,
     * the event column takes all 750.
     */
    private void setColumnWidths(@NotNull LogTreeTableModel logTreeTableModel) {
        // Fixed width columns.
        int remainingWidth = logTreeTable.getWidth();
        final ColumnInfo[] columnInfos = logTreeTableModel.getColumnInfos();
        if (!ArrayUtil.isEmpty(columnInfos)) {
            for (ColumnInfo columnInfo : columnInfos) {
                final int fixedWidth = setColumnWidth(logTreeTableModel, columnInfo);
                remainingWidth -= fixedWidth;
            }
        }

        // Variable width columns.
        final TableColumnModel columnModel = logTreeTable.getColumnModel();
        final int eventColumnIndex = logTreeTableModel.getColumnIndex(EventColumnInfo.class);
        final int detailsColumnIndex = logTreeTableModel.getColumnIndex(DetailsColumnInfo.class);
        if (eventColumnIndex != -1) {
            final double eventColumnProportion = configuration.getEventColumnProportion ();
            int eventColumnWidth = detailsColumnIndex != -1
                    ? (int)(remainingWidth * eventColumnProportion) : remainingWidth;
            final TableColumn column0 = columnModel.getColumn (eventColumnIndex);
            column0.setWidth (eventColumnWidth);
            column0.setPreferredWidth (eventColumnWidth);
            remainingWidth -= eventColumnWidth;
        }
        if (detailsColumnIndex != -1) {
            final TableColumn column1 = columnModel.getColumn(detailsColumnIndex);
            column1.setWidth(remainingWidth);
            column1.setPreferredWidth(remainingWidth);
        }
    }

    /**
     * The width is the larger of the header name measured in the table font and the sample value
     * measured in the editor font, each padded with an underscore on both sides. It is applied as
     * the width, preferred width and minimum width. A column with no sample value, or one not
     * found in the model, is left untouched and counts as 0.
     */
    private int setColumnWidth(@NotNull LogTreeTableModel logTreeTableModel, @NotNull ColumnInfo columnInfo) {
        int width = 0;
        final String preferredStringValue = columnInfo.getPreferredStringValue();
        if (StringUtil.isNotEmpty(preferredStringValue)) {
            final ColumnInfo[] columnInfos = logTreeTableModel.getColumnInfos();
            final int columnIndex = ArrayUtil.indexOf(columnInfos, columnInfo);
            if (columnIndex >= 0) {
                final TableColumnModel columnModel = logTreeTable.getColumnModel();
                final FontMetrics logTreeTableFontMetrics = logTreeTable.getFontMetrics(logTreeTable.getFont());
                final FontMetrics logTreeTableEditorFontMetrics = logTreeTable.getFontMetrics(RaldeVoUIUtil.getEditorFont());
                final String columnName = columnInfo.getName();
                final int columnHeaderWidth = columnInfo != null ? logTreeTableFontMetrics.stringWidth("_" + columnName + "_") : 0;
                final TableColumn column0 = columnModel.getColumn(columnIndex);
                width = Math.max(columnHeaderWidth, logTreeTableEditorFontMetrics.stringWidth("_" + preferredStringValue + "_"));
                column0.setWidth(width);
                column0.setPreferredWidth(width);
                column0.setMinWidth(width);
            }
        }
        return width;
    }

    /**
     * Counts the entries across all execution units. Below 10000 it expands every level (-1),
     * below 50000 it caps at 20 levels, below 100000 at 10, and otherwise at 5. For example, 60000
     * entries give 10.
     */
    private void setAutoExpandTreeLevels(@NotNull ParsedApexLog parsedApexLog) {
        int logEntries = 0;
        final List<ApexLogExecutionUnit> executionUnits = parsedApexLog.getExecutionUnits();
        for (ApexLogExecutionUnit executionUnit : executionUnits) {
            logEntries += executionUnit.getLogEntries().size();
        }

        if (logEntries < 10000) autoExpandTreeLevels = -1;
        else if (logEntries < 50000) autoExpandTreeLevels = 20;
        else if (logEntries < 100000) autoExpandTreeLevels = 10;
        else autoExpandTreeLevels = 5;
    }

    /**
     * Uses only the size-based cap from the last model install and ignores the configuration's own
     * level.
     */
    public void expandLogTreeTable() {
        expandLogTreeTable(autoExpandTreeLevels);
    }

    /**
     * Keeps the configuration's level unless that level is -1 or exceeds a non-negative size cap,
     * in which case the cap wins. For example: config 3 with cap 10 gives 3, config 30 with cap 10
     * gives 10, config -1 with cap 5 gives 5, and config -1 with cap -1 expands everything.
     */
    private void autoExpandLogTreeTable() {
        int expandTreeLevels = configuration.getAutoExpandTreeLevels();
        if (expandTreeLevels == -1 || (autoExpandTreeLevels != -1 && expandTreeLevels > autoExpandTreeLevels)) {
            expandTreeLevels = autoExpandTreeLevels;
        }
        expandLogTreeTable(expandTreeLevels);
    }

    /**
     * Both UI delegates are removed before expanding and reinstalled only in the completion
     * callback, so the table and tree have no UI installed while nodes expand. The callback runs
     * on a later event-thread turn and also logs the elapsed time.
     */
    private void expandLogTreeTable(int expandTreeLevels) {
        final long startTime = System.currentTimeMillis();
        final TreeTableTree tree = logTreeTable.getTree();
        final Runnable tasks = () -> ApplicationManager.getApplication().invokeLater(() -> {
            // The tree border is saved and restored around updateUI so that reinstalling the UI
            // does not leave a different border in place.
            Border border = tree.getBorder();
            logTreeTable.updateUI();
            tree.setBorder(border);

            final long endTime = System.currentTimeMillis();
            final long durationMillis = endTime - startTime;
            LOG.info("Log tree table expansion for " +
                    (expandTreeLevels >= 0 ? expandTreeLevels : "all") + " levels took " +
                    StringUtil.formatDuration(durationMillis) + ".");
        });

        logTreeTable.setUI(null);
        tree.setUI(null);
        if (expandTreeLevels == -1) {
            TreeUtil.expandAll(tree, tasks);
        } else {
            TreeUtil.expand(tree, expandTreeLevels, tasks);

            // The notice appears whenever the depth used differs from the configuration's level,
            // which covers both a size cap that cut the depth and a public expand call using only
            // the cap.
            if (expandTreeLevels != configuration.getAutoExpandTreeLevels()) {
                RaldeVoNotificationUtil.notify(project, "Limited Tree Expansion",
                        "This is a large log. Expanded the first " + expandTreeLevels + " levels of the tree.",
                        NotificationType.INFORMATION, RaldeVoNotificationUtil.LOG_ANALYZER);
            }
        }
    }

    /**
     * Resolves the single selected node to a source position. A stack frame node uses its first
     * line, a line node uses its own line, and an event node uses the event's line. A profiling
     * resource node is resolved by name through getSourcePosition. With no selection, several
     * selected rows, or no resolvable position, nothing happens.
     */
    public void autoScrollToSource(boolean forceFocus) {
        ApexStackFrameLine stackFrameLine = null;
        Object selection = null;
        final List<?> selected = logTreeTable.getSelection();
        // With zero or several rows selected, selection stays null and none of the type checks
        // below match.
        if (selected != null && selected.size() == 1) {
            selection = ContainerUtil.getFirstItem(selected);
        }
        if (selection instanceof ApexStackFrameTreeTableNode) {
            final ApexStackFrameTreeTableNode stackFrameTreeTableNode = (ApexStackFrameTreeTableNode)selection;
            final Object userObject = stackFrameTreeTableNode != null ? stackFrameTreeTableNode.getUserObject() : null;
            final ApexStackFrameNodeData stackFrameNodeData = userObject instanceof ApexStackFrameNodeData ? (ApexStackFrameNodeData)userObject : null;
            final ApexStackFrame stackFrame = stackFrameNodeData != null ? stackFrameNodeData.getDelegate() : null;
            final List<ApexStackFrameLine> lines = stackFrame.getLines();
            stackFrameLine = ContainerUtil.getFirstItem(lines);
        } else if (selection instanceof ApexStackFrameLineTreeTableNode) {
            final ApexStackFrameLineTreeTableNode stackFrameLineTreeTableNode = (ApexStackFrameLineTreeTableNode)selection;
            final Object userObject = stackFrameLineTreeTableNode != null ? stackFrameLineTreeTableNode.getUserObject() : null;
            final ApexStackFrameLineNodeData stackFrameLineNodeData = userObject instanceof ApexStackFrameLineNodeData ? (ApexStackFrameLineNodeData)userObject : null;
            stackFrameLine = stackFrameLineNodeData != null ? stackFrameLineNodeData.getDelegate() : null;
        } else if (selection instanceof ApexStackFrameEventTreeTableNode) {
            final ApexStackFrameEventTreeTableNode stackFrameEventTreeTableNode = (ApexStackFrameEventTreeTableNode)selection;
            final Object userObject = stackFrameEventTreeTableNode != null ? stackFrameEventTreeTableNode.getUserObject() : null;
            final ApexStackFrameEventNodeData stackFrameEventNodeData = userObject instanceof ApexStackFrameEventNodeData ? (ApexStackFrameEventNodeData)userObject : null;
            final ApexStackFrameEvent stackFrameEvent = stackFrameEventNodeData != null ? stackFrameEventNodeData.getDelegate() : null;
            stackFrameLine = stackFrameEvent != null ? stackFrameEvent.getStackFrameLine() : null;
        }

        XSourcePosition sourcePosition = null;
        if (stackFrameLine != null) {
            sourcePosition = ApexOfflineDebuggerStackFrame.getSourcePosition(project, stackFrameLine);
        } else if (selection instanceof ApexStackFrameProfilingResourceInfoTreeTableNode) {
            final ApexStackFrameProfilingResourceInfoTreeTableNode stackFrameProfilingResourceInfoTreeTableNode = (ApexStackFrameProfilingResourceInfoTreeTableNode)selection;
            final Object userObject = stackFrameProfilingResourceInfoTreeTableNode != null ? stackFrameProfilingResourceInfoTreeTableNode.getUserObject() : null;
            final ApexStackFrameProfilingResourceInfoNodeData stackFrameProfilingResourceInfoNodeData = userObject instanceof ApexStackFrameProfilingResourceInfoNodeData ? (ApexStackFrameProfilingResourceInfoNodeData)userObject : null;
            final ApexCumulativeProfilingResourceInfo resourceInfo = stackFrameProfilingResourceInfoNodeData != null ? stackFrameProfilingResourceInfoNodeData.getDelegate() : null;
            sourcePosition = resourceInfo != null ? getSourcePosition(resourceInfo) : null;
        }

        if (sourcePosition != null) {
            final VirtualFile file = sourcePosition.getFile();
            final int line = sourcePosition.getLine();
            // Opens the file at the resolved line, column 0. Focus moves to the editor only when
            // forceFocus is set.
            final OpenFileDescriptor descriptor = new OpenFileDescriptor(project, file, line, 0);
            descriptor.navigate(forceFocus);

            // When focus stays in the table, the whole caret line is selected to mark the target.
            // This is deferred so that navigation has moved the caret first, and it applies only
            // if the selected editor shows the same file. That match also guarantees the editor is
            // non-null.
            if (!forceFocus) {
                ApplicationManager.getApplication().invokeLater(() -> {
                    final Editor editor = FileEditorManagerEx.getInstanceEx(project).getSelectedTextEditor();
                    final Document document = editor != null ? editor.getDocument() : null;
                    final VirtualFile virtualFile = document != null ? FileDocumentManager.getInstance().getFile(document) : null;

                    if (Objects.equals(file, virtualFile)) {
                        editor.getSelectionModel().selectLineAtCaret();
                    }
                });
            }
        }
    }

    /**
     * Accepts resource names beginning with "Class." or "Trigger." (case-sensitive) and returns
     * null for any other name. The part after the first dot is split on dots. If there are at
     * least two segments and the first equals, ignoring case, the namespace of one of the
     * project's connections, the second segment is the type name. Otherwise the first segment is
     * used. For example, "Class.ns1.OrderService" with a connection namespace "NS1" gives
     * OrderService.
     */
    private @Nullable XSourcePosition getSourcePosition(@NotNull ApexCumulativeProfilingResourceInfo profilingResourceInfo) {
        final String labelName = profilingResourceInfo.getResourceName();
        if (StringUtil.startsWith(labelName, "Class.") || StringUtil.startsWith(labelName, "Trigger.")) {
            String typeName = null;
            final String classOrTrigger = StringUtil.substringBefore(labelName, ".");
            final String typeNameWithNamespace = StringUtil.substringAfter(labelName, ".");
            final List<String> splitTypeName = StringUtil.split(typeNameWithNamespace, ".");

            if (splitTypeName.size() > 1) {
                final Set<String> organizationNamespaces = new HashSet<>();
                for (RaldeVoConnection connection : RaldeVoConnectionLocator.getConnections(project)) {
                    final String organizationNamespace = connection.config().getOrganizationNamespace();
                    if (organizationNamespace != null) {
                        organizationNamespaces.add(organizationNamespace.toUpperCase());
                    }
                }

                // Skip a leading prefix that is the namespace of one of the connected orgs.
                final String prefix = ContainerUtil.getFirstItem(splitTypeName).toUpperCase();
                if (organizationNamespaces.contains(prefix)) {
                    typeName = splitTypeName.get(1);
                }
            }

            if (typeName == null) {
                typeName = ContainerUtil.getFirstItem(splitTypeName);
            }

            if (typeName != null) {
                ApexDeclaration classApexDeclaration = null;
                // Classes are looked up by type name. Triggers are found through the short-name
                // index in project scope, and only the first hit is accepted, and only if it is a
                // trigger declaration.
                if ("Class".equals(classOrTrigger)) {
                    classApexDeclaration = ApexDeclarationUtil.findTypeDeclaration(typeName, project);
                } else {
                    final ApexDeclaration triggerApexDeclaration =
                            ContainerUtil.getFirstItem(ApexDeclarationShortNameIndex.INSTANCE.getDeclarations(
                                    typeName, project, GlobalSearchScope.projectScope(project)));
                    if (triggerApexDeclaration instanceof ApexTriggerDeclaration)
                        classApexDeclaration = triggerApexDeclaration;
                }

                if (classApexDeclaration != null) {
                    final VirtualFile file = ApexPsiUtil.getVirtualFile(classApexDeclaration);
                    final int line = profilingResourceInfo.getLine();
                    // The profiling line is 1-based and XSourcePosition lines are 0-based, hence
                    // the minus one.
                    return XDebuggerUtil.getInstance().createPosition(file, line - 1);
                }
            }
        }

        return null;
    }

    /**
     * Builds the components that need custom construction, which the form setup then lays out. The
     * tool window panel is created non-vertical and borderless, and initialize later fills its
     * content and toolbar.
     */
    private void createUIComponents() {
        logAnalyzerTabbedPane = new JBTabbedPane() {
            @Override
            protected @NotNull Insets getInsetsForTabComponent() {
                return JBUI.emptyInsets();
            }
        };
        filterLabel = new JLabel();
        filterLabel.setIcon(AllIcons.General.Filter);
        logTreeTableToolWindowPanel = new SimpleToolWindowPanel(false, true);
    }

    // Builds the form: a "Raw" console tab with a filter header and a "Tree" tab.
    private void $$$setupUI$$$() {
        // Must run first, because the layout code below adds the tabbed pane, the filter label and
        // the tool window panel that it creates.
        createUIComponents();
        rootPanel = new JPanel();
        rootPanel.setLayout(new BorderLayout(0, 0));
        logAnalyzerTabbedPane.setTabPlacement(JTabbedPane.BOTTOM);
        rootPanel.add(logAnalyzerTabbedPane, BorderLayout.CENTER);
        logConsolePanel = new JPanel();
        logConsolePanel.setLayout(new BorderLayout(0, 0));
        logAnalyzerTabbedPane.addTab("Raw",
                new ImageIcon(getClass().getResource("/toolwindows/toolWindowMessages.png")), logConsolePanel);
        logConsoleHeaderPanel = new JPanel();
        // The columns are a 4dlu gap, the label, a gap, the text field (the only growing column),
        // a gap, the checkbox and a closing 4dlu gap, which is why the components sit at x
        // positions 2, 4 and 6.
        logConsoleHeaderPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:d:noGrow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:noGrow,fill:4dlu:noGrow",
                "center:d:noGrow"));
        logConsolePanel.add(logConsoleHeaderPanel, BorderLayout.NORTH);
        filterLabel.setText("");
        filterLabel.setToolTipText("Optional regular expression-based filter.");
        final CellConstraints cellConstraints = new CellConstraints();
        logConsoleHeaderPanel.add(filterLabel, cellConstraints.xy(2, 1));
        filterTextField = new JTextField();
        filterTextField.setText("");
        filterTextField.setToolTipText("Optional regular expression-based filter.");
        logConsoleHeaderPanel.add(filterTextField, cellConstraints.xy(4, 1));
        debugOnlyCheckBox = new JCheckBox();
        debugOnlyCheckBox.setText("Debug Only");
        debugOnlyCheckBox.setToolTipText("When checked, only USER_DEBUG level log entries are displayed.");
        logConsoleHeaderPanel.add(debugOnlyCheckBox, cellConstraints.xy(6, 1));
        logConsoleViewPanel = new JPanel();
        logConsoleViewPanel.setLayout(new BorderLayout(0, 0));
        logConsolePanel.add(logConsoleViewPanel, BorderLayout.CENTER);
        logAnalyzerTabbedPane.addTab("Tree", new ImageIcon(getClass().getResource("/actions/showAsTree.png")),
                logTreeTableToolWindowPanel);
        // Linking the label to the text field lets the Alt+F mnemonic set in initialize move focus
        // into the filter.
        filterLabel.setLabelFor(filterTextField);
    }

    /**
     * Returns the same panel as getRootPanel.
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
