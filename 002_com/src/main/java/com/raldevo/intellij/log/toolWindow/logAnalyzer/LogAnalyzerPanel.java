/*
 * A two-tab Swing panel for viewing an Apex debug log: a "Raw" console tab that prints log lines
 * through a regular-expression filter and a debug-only toggle, and a "Tree" tab that shows the
 * parsed log in a configurable tree table with expand, collapse, caller/callee views and
 * jump-to-source. Every console line is first stored as a LogEntry, so a change to the filter can
 * clear the console and replay the stored lines. Tree updates build a LogTreeTableModel on the
 * calling thread, install it with invokeLater, and then size columns, expand levels and sort in
 * later UI events. Node selection is mapped to an XSourcePosition, either from stack-frame data or
 * by resolving a profiling resource name to an Apex class or trigger in the project. The selected
 * tab is saved to and restored from the workspace log analyzer settings.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.apex.debugger.offline.ApexOfflineDebuggerStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameEvent;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;
import com.raldevo.intellij.apex.filter.ApexStackTraceFilter;
import com.raldevo.intellij.apex.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.common.action.BgtDefaultActionGroup;
import com.raldevo.intellij.log.model.ApexLogEntry;
import com.raldevo.intellij.log.model.ApexLogExecutionUnit;
import com.raldevo.intellij.log.model.ApexLogHeader;
import com.raldevo.intellij.log.model.ParsedApexLog;
import com.raldevo.intellij.log.settings.project.LogAnalyzerSettings;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.AggregateTreeTableNode;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.ApexStackFrameEventTreeTableNode;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.ApexStackFrameLineTreeTableNode;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.ApexStackFrameProfilingResourceInfoTreeTableNode;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.ApexStackFrameTreeTableNode;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.AutoscrollToSourceToggleAction;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.ChangeLogViewAction;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.CollapseAllAction;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.CompositeApexCumulativeProfilingResourceInfo;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.DetailsColumnInfo;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.EventColumnInfo;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.ExpandAllAction;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.LogTreeTable;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.LogTreeTableColumnInfo;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.LogTreeTableConfiguration;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.LogTreeTableModel;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.ShowCalleesAction;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.ShowCallersAction;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.ShowMergedCalleesAction;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.SmartExpandAction;
import com.raldevo.intellij.metadata.filter.SalesforceIdFilter;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.util.CompositeFilter;
import com.raldevo.intellij.util.Filter;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.util.IcUiUtil;
import com.raldevo.intellij.util.Provider;
import com.intellij.execution.actions.ClearConsoleAction;
import com.intellij.execution.filters.HyperlinkInfo;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.icons.AllIcons;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.SearchTextField;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.components.JBTabbedPane;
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The constructors call setupUI and then initialize, so every Swing field below is set before any
 * listener or public method can reach it.
 */
public class LogAnalyzerPanel {
    private static final Logger LOG = Logger.getInstance(LogAnalyzerPanel.class);

    /**
     * Holds the same -1 that initialize maps to the console tab when the saved tab index has never
     * been set.
     */
    public static final int PREFERRED_TAB_INDEX = -1;
    /**
     * These two indices must match the order of the addTab calls in setupUI, where "Raw" is added
     * first and "Tree" second.
     */
    public static final int CONSOLE_VIEW_TAB_INDEX = 0;
    public static final int TREE_TABLE_VIEW_TAB_INDEX = 1;

    private JPanel rootPanel;
    private JLabel filterLabel;
    private SearchTextField filterTextField;
    private JCheckBox debugOnlyCheckBox;
    private JPanel logConsoleHeaderPanel;
    private SimpleToolWindowPanel logConsoleViewPanel;
    private JBTabbedPane logAnalyzerTabbedPane;
    private JPanel logConsolePanel;
    private SimpleToolWindowPanel logTreeTableToolWindowPanel;
    /**
     * Created in initialize rather than setupUI, and registered with Disposer so that it is
     * released together with the project.
     */
    private ConsoleViewImpl logConsoleView;
    private JScrollPane logTreeTableScrollPane;
    private LogTreeTable logTreeTable;

    final Project project;

    private final Provider<RaldeVoConnectionConfig> connectionConfigProvider;

    /**
     * Every line ever printed is kept here in order, including lines the current filter hides, so
     * updateConsoleView can rebuild the console when the filter changes; only clear() empties it.
     */
    private final List<LogEntry> logEntries = new LinkedList<>();
    /**
     * The active tree layout; it is replaced by both public updateTreeTable overloads and read by
     * model building, column sizing and auto-expansion.
     */
    private LogTreeTableConfiguration configuration = LogTreeTableConfiguration.LogTreeTableConfigurationPreset.STANDARD_LOG;
    /**
     * A depth cap for auto-expansion, where -1 means no cap (expand everything); it is set from
     * log size or from aggregate chain depth before each expansion.
     */
    private int autoExpandTreeLevels = -1;

    /**
     * Uses the preset list of default configurations, so the "Change View" menu lists those
     * presets.
     */
    public LogAnalyzerPanel(@NotNull Project project, @NotNull Provider<RaldeVoConnectionConfig> connectionConfigProvider) {
        this(project, connectionConfigProvider, LogTreeTableConfiguration.LogTreeTableConfigurationPreset.DEFAULT_CONFIGURATIONS);
    }

    /**
     * A null or empty configurations array leaves the toolbar without the "Change View" group.
     */
    public LogAnalyzerPanel(@NotNull Project project, @NotNull Provider<RaldeVoConnectionConfig> connectionConfigProvider, @Nullable LogTreeTableConfiguration... configurations) {
        this.project = project;
        this.connectionConfigProvider = connectionConfigProvider;
        setupUI();
        initialize(configurations);
    }

    private void initialize(@Nullable LogTreeTableConfiguration... configurations) {
        logAnalyzerTabbedPane.setIconAt(CONSOLE_VIEW_TAB_INDEX, AllIcons.Toolwindows.ToolWindowMessages);
        logAnalyzerTabbedPane.setIconAt(TREE_TABLE_VIEW_TAB_INDEX, AllIcons.Actions.ShowAsTree);

        // The mnemonic reaches the text field because setupUI calls setLabelFor on the label.
        filterLabel.setDisplayedMnemonic(KeyEvent.VK_F);
        filterTextField.addKeyboardListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                // Pressing Enter reapplies the filter, but only when the filter is non-empty;
                // clearing the field is handled by the document listener below.
                if ('\n' == e.getKeyChar() && StringUtil.isNotEmpty(getFilter())) {
                    updateConsoleView();
                }
            }
        });
        filterTextField.getTextEditor().getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull DocumentEvent e) {
                // Single typed characters do not refilter, so typing a pattern does not replay the
                // whole log on every key. An insert longer than one character (for example a
                // paste) refilters immediately, and so does a removal that leaves the field empty,
                // which shows all lines again.
                if ((e.getType() == DocumentEvent.EventType.INSERT && e.getLength() > 1) ||
                        (e.getType() == DocumentEvent.EventType.REMOVE && e.getDocument().getLength() == 0)) {
                    updateConsoleView();
                }
            }
        });
        debugOnlyCheckBox.setMnemonic(KeyEvent.VK_D);
        debugOnlyCheckBox.addActionListener(e -> updateConsoleView());

        // The supplier lets the utility construct the console view itself; the second constructor
        // argument marks the console as a viewer.
        logConsoleView = IcUiUtil.createConsoleViewWithSufficientBuffer(() -> new ConsoleViewImpl(project, true));
        // These message filters scan printed text and add hyperlinks, so stack trace locations and
        // record ids in the log become clickable.
        logConsoleView.addMessageFilter(new ApexStackTraceFilter(project));
        logConsoleView.addMessageFilter(new SalesforceIdFilter(project, connectionConfigProvider));
        logConsoleViewPanel.setContent(logConsoleView.getComponent());

        Disposer.register(project, logConsoleView);

        // ClearConsoleAction is left out of the toolbar because clearing only the console would
        // not touch logEntries, and the next updateConsoleView would bring the lines back.
        AnAction[] actions = logConsoleView.createConsoleActions();
        if (!ArrayUtil.isEmpty(actions)) {
            DefaultActionGroup group = new BgtDefaultActionGroup();
            for (AnAction action : actions) {
                if (!(action instanceof ClearConsoleAction)) {
                    group.add(action);
                }
            }
            // false requests a vertical toolbar; setting the target component makes the console
            // actions act on this console view.
            ActionToolbar toolbar = ActionManager.getInstance().createActionToolbar(LogAnalyzerPanel.class.getSimpleName() + ".toolbar", group, false);
            toolbar.setTargetComponent(logConsoleView);
            JPanel toolbarPanel = new JPanel(new GridLayout());
            toolbarPanel.add(toolbar.getComponent());
            logConsoleViewPanel.setToolbar(toolbarPanel);
        }

        // The table starts with the STANDARD_LOG configuration and an empty model until a log is
        // printed.
        logTreeTable = new LogTreeTable(project, configuration);
        logTreeTableScrollPane = new JBScrollPane(logTreeTable);
        logTreeTableToolWindowPanel.setContent(logTreeTableScrollPane);

        ActionManager actionManager = ActionManager.getInstance();

        JPanel panel = new JPanel(new GridLayout());
        DefaultActionGroup actionGroup = new BgtDefaultActionGroup();
        // Each configuration becomes one action in a popup submenu; ChangeLogViewAction receives
        // this panel so it can call updateTreeTable with its configuration.
        if (!ArrayUtil.isEmpty(configurations)) {
            DefaultActionGroup changeTreeLayoutActionGroup = new BgtDefaultActionGroup("Change View", true);
            changeTreeLayoutActionGroup.getTemplatePresentation().setIcon(AllIcons.Debugger.RestoreLayout);
            for (LogTreeTableConfiguration configuration : configurations) {
                changeTreeLayoutActionGroup.add(new ChangeLogViewAction(this, configuration));
            }
            actionGroup.add(changeTreeLayoutActionGroup);
        }
        actionGroup.add(new ExpandAllAction(this));
        actionGroup.add(new CollapseAllAction(this));
        actionGroup.add(new SmartExpandAction(this));
        actionGroup.addSeparator();
        // Kept in a local variable because the mouse and key listeners below read its selected
        // state to decide whether a selection change should navigate.
        final AutoscrollToSourceToggleAction autoscrollToSourceToggleAction = new AutoscrollToSourceToggleAction(this);
        actionGroup.add(autoscrollToSourceToggleAction);
        ShowCallersAction showCallersAction = new ShowCallersAction(this);
        ShowCalleesAction showCalleesAction = new ShowCalleesAction(this);
        ShowMergedCalleesAction showMergedCalleesAction = new ShowMergedCalleesAction(this);
        actionGroup.addSeparator();
        actionGroup.add(showCallersAction);
        actionGroup.add(showCalleesAction);
        actionGroup.add(showMergedCalleesAction);

        // A plain Swing popup that mirrors the three caller/callee actions; each item calls the
        // action's actionPerformed(project) and takes its text, icon and tooltip from the action's
        // template presentation.
        final JPopupMenu legacyPopupMenu = new JPopupMenu();

        Presentation showCallersActionPresentation = showCallersAction.getTemplatePresentation();
        JMenuItem callersJMenuItem = new JMenuItem(showCallersActionPresentation.getText(), showCallersActionPresentation.getIcon());
        callersJMenuItem.setToolTipText(showCallersActionPresentation.getDescription());
        callersJMenuItem.addActionListener(e -> showCallersAction.actionPerformed(project));
        legacyPopupMenu.add(callersJMenuItem);

        Presentation showCalleesActionPresentation = showCalleesAction.getTemplatePresentation();
        JMenuItem calleesJMenuItem = new JMenuItem(showCalleesActionPresentation.getText(), showCalleesActionPresentation.getIcon());
        calleesJMenuItem.setToolTipText(showCalleesActionPresentation.getDescription());
        calleesJMenuItem.addActionListener(e -> showCalleesAction.actionPerformed(project));
        legacyPopupMenu.add(calleesJMenuItem);

        Presentation showMergedCalleesActionPresentation = showMergedCalleesAction.getTemplatePresentation();
        JMenuItem moreCalleesJMenuItem = new JMenuItem(showMergedCalleesActionPresentation.getText(), showMergedCalleesActionPresentation.getIcon());
        moreCalleesJMenuItem.setToolTipText(showMergedCalleesActionPresentation.getDescription());
        moreCalleesJMenuItem.addActionListener(e -> showMergedCalleesAction.actionPerformed(project));
        legacyPopupMenu.add(moreCalleesJMenuItem);

        logTreeTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                maybeShowPopupMenu(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                maybeShowPopupMenu(e);
            }

            // Both press and release are checked because Swing platforms differ on which of them
            // is the popup trigger. The menu opens only when the selected row resolves to a source
            // position.
            private void maybeShowPopupMenu(MouseEvent e) {
                if (e.isPopupTrigger() && getSourcePosition() != null) {
                    legacyPopupMenu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });

        // The target is rootPanel, so the tree actions resolve their data context from the whole
        // panel.
        ActionToolbar actionToolbar = actionManager.createActionToolbar(LogAnalyzerToolWindow.class.getSimpleName(), actionGroup, false);
        actionToolbar.setTargetComponent(rootPanel);
        panel.add(actionToolbar.getComponent());
        logTreeTableToolWindowPanel.setToolbar(panel);

        logTreeTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A single click navigates without taking focus, and only while autoscroll is on;
                // a double click always opens the source and focuses the editor.
                if (e.getClickCount() == 1 && autoscrollToSourceToggleAction.isSelected(project)) {
                    autoScrollToSource(false);
                } else if (e.getClickCount() == 2) {
                    autoScrollToSource(true);
                }
            }
        });

        logTreeTable.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Handled on key release so that the selection has already moved. Enter opens the
                // source with focus, and the navigation keys follow the new row only while
                // autoscroll is on.
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_ENTER:
                        autoScrollToSource(true);
                        break;
                    case KeyEvent.VK_UP:
                    case KeyEvent.VK_DOWN:
                    case KeyEvent.VK_PAGE_UP:
                    case KeyEvent.VK_PAGE_DOWN:
                    case KeyEvent.VK_HOME:
                    case KeyEvent.VK_END:
                        if (autoscrollToSourceToggleAction.isSelected(project)) {
                            autoScrollToSource(false);
                        }
                        break;
                    default:
                        // noop
                }
            }
        });

        logAnalyzerTabbedPane.setTabComponentInsets(JBUI.emptyInsets());
        final LogAnalyzerSettings logAnalyzerSettings = RaldeVoWorkspaceSettings.getInstance(project).getProjectWorkspaceSettings().getLogAnalyzerSettings();
        int selectedTabIndex = logAnalyzerSettings.getSelectedTabIndex();
        // Selection is deferred to a later UI event; a saved -1 (nothing stored yet) falls back to
        // the console tab.
        SwingUtilities.invokeLater(() -> logAnalyzerTabbedPane.setSelectedIndex(selectedTabIndex == -1 ? CONSOLE_VIEW_TAB_INDEX : selectedTabIndex));
        // Every tab change is written back, so the next panel for this project opens on the same
        // tab.
        logAnalyzerTabbedPane.addChangeListener(event -> logAnalyzerSettings.setSelectedTabIndex(logAnalyzerTabbedPane.getSelectedIndex()));
    }

    @NotNull
    public JPanel getRootPanel() {
        return rootPanel;
    }

    @NotNull
    public LogTreeTable getLogTreeTable() {
        return logTreeTable;
    }

    @NotNull
    public LogTreeTableConfiguration getConfiguration() {
        return configuration;
    }

    public void showConsoleView() {
        UIUtil.invokeLaterIfNeeded(() -> logAnalyzerTabbedPane.setSelectedIndex(CONSOLE_VIEW_TAB_INDEX));
    }

    public void showTreeTableView() {
        UIUtil.invokeLaterIfNeeded(() -> logAnalyzerTabbedPane.setSelectedIndex(TREE_TABLE_VIEW_TAB_INDEX));
    }

    /**
     * A null text field value becomes an empty string, and surrounding whitespace is trimmed
     * before the text is used as a pattern.
     */
    @NotNull
    final String getFilter() {
        return StringUtil.trim(StringUtil.notNullize(filterTextField.getText()));
    }

    /**
     * Returns what the console currently displays, which under an active filter is only the
     * matching lines, not all of logEntries.
     */
    @NotNull
    public String getText() {
        return logConsoleView.getEditor().getDocument().getText();
    }

    /**
     * Resets all three views together: the stored entries, the console text and the tree, which
     * gets an empty model built with the current configuration.
     */
    public void clear() {
        logEntries.clear();
        logConsoleView.clear();
        UIUtil.invokeLaterIfNeeded(() -> logTreeTable.setModel(new LogTreeTableModel(project, configuration)));
    }

    /**
     * Prints to the console first and then builds the tree. The cancellation checks between the
     * steps let a cancelled progress indicator stop before the tree model is built.
     */
    public void print(@NotNull String logName, @NotNull ParsedApexLog parsedApexLog, @NotNull ConsoleViewContentType contentType) {
        printToConsole(parsedApexLog, contentType);
        ProgressManager.checkCanceled();
        updateTreeTable(logName, parsedApexLog);
        ProgressManager.checkCanceled();
    }

    /**
     * Prints the header (if any) and then every entry of every execution unit, each as one
     * filterable line ending in a newline, and finally scrolls back to the top. The elapsed time
     * is logged.
     */
    private void printToConsole(@NotNull ParsedApexLog parsedApexLog, @NotNull ConsoleViewContentType contentType) {
        long startTimeInMillis = System.currentTimeMillis();

        final ApexLogHeader apexLogHeader = parsedApexLog.getHeader();
        if (apexLogHeader != null) {
            printRaw(apexLogHeader.toString() + "\n", contentType, true);
        }
        ProgressManager.checkCanceled();
        final List<ApexLogExecutionUnit> apexLogExecutionUnits = parsedApexLog.getExecutionUnits();
        if (!ContainerUtil.isEmpty(apexLogExecutionUnits)) {
            for (ApexLogExecutionUnit apexLogExecutionUnit : apexLogExecutionUnits) {
                final List<ApexLogEntry> apexLogEntries = apexLogExecutionUnit.getLogEntries();
                if (!ContainerUtil.isEmpty(apexLogEntries)) {
                    for (ApexLogEntry apexLogEntry : apexLogEntries) {
                        printRaw(apexLogEntry.toString() + "\n", contentType, true);
                        ProgressManager.checkCanceled();
                    }
                }
                ProgressManager.checkCanceled();
            }
        }

        long duration = System.currentTimeMillis() - startTimeInMillis;
        LOG.info("Printed log body to the console view in " + StringUtil.formatDuration(duration) + ".");

        scrollTo(0);
    }

    /**
     * Each line is stored and filtered on its own; splitting keeps the line separators, so the
     * printed text is unchanged when no filter is active.
     */
    public void print(@NotNull String string, @NotNull ConsoleViewContentType contentType) {
        final String[] lines = StringUtil.splitByLinesKeepSeparators(string);
        if (lines != null) {
            for (String line : lines) {
                print(line, contentType, true);
            }
        }
    }

    /**
     * With allowFiltering false, the lines bypass the filter text and the debug-only toggle and
     * are always shown.
     */
    public void print(@NotNull String string, @NotNull ConsoleViewContentType contentType, boolean allowFiltering) {
        final String[] lines = StringUtil.splitByLinesKeepSeparators(string);
        if (lines != null) {
            for (String line : lines) {
                printRaw(line, contentType, allowFiltering);
            }
        }
    }

    /**
     * The text is stored as a single LogEntry without splitting, so callers pass one line at a
     * time for the filter to work per line.
     */
    private void printRaw(@NotNull String string, @NotNull ConsoleViewContentType contentType, boolean allowFiltering) {
        LogEntry logEntry = new LogEntry(string, contentType, allowFiltering);
        logEntries.add(logEntry);
        printLogEntry(logEntry);
    }

    public void printHyperlink(@NotNull String string, @NotNull HyperlinkInfo hyperlinkInfo) {
        printHyperlink(string, hyperlinkInfo, true);
    }

    /**
     * Splits like print, so each line becomes its own hyperlink entry carrying the same
     * HyperlinkInfo.
     */
    public void printHyperlink(@NotNull String string, @NotNull HyperlinkInfo hyperlinkInfo, boolean allowFiltering) {
        final String[] lines = StringUtil.splitByLinesKeepSeparators(string);
        if (lines != null) {
            for (String line : lines) {
                LogEntry logEntry = new LogEntry(line, hyperlinkInfo, allowFiltering);
                logEntries.add(logEntry);
                printLogEntry(logEntry);
            }
        }
    }

    public void scrollTo(int offset) {
        logConsoleView.scrollTo(offset);
    }

    /**
     * Rebuilds the console from every stored entry under the current filter state. The scroll to
     * the top is deferred to a later UI event so it runs after the replay.
     */
    final void updateConsoleView() {
        logConsoleView.clear();
        for (LogEntry logEntry : logEntries) {
            printLogEntry(logEntry);
        }

        ApplicationManager.getApplication().invokeLater(() -> scrollTo(0));
    }

    /**
     * The filter is rebuilt from the current UI state for every entry, so a change in the text
     * field or checkbox takes effect on the next replay without any cached state. When both are
     * active, the AND mode requires a line to pass both.
     */
    private void printLogEntry(@NotNull LogEntry logEntry) {
        CompositeFilter<String> filter = new CompositeFilter<>(CompositeFilter.Mode.AND, true);
        String filterText = getFilter();
        if (StringUtil.isNotEmpty(filterText)) {
            filter.addFilter(new Filter<String>() {
                @Override
                public boolean accept(String item) {
                    // The trimmed text is compiled as a regular expression with the
                    // case-insensitive flag, and find() matches anywhere in the line; for example,
                    // a filter of "soql" matches a line containing "SOQL_EXECUTE_BEGIN".
                    return Pattern.compile("(?i)" + filterText).matcher(item).find();
                }
            });
        }
        if (debugOnlyCheckBox.isSelected()) {
            filter.addFilter(new Filter<String>() {
                @Override
                public boolean accept(String item) {
                    // The debug-only toggle keeps only lines that contain the USER_DEBUG event
                    // token between pipe separators.
                    return item.contains("|USER_DEBUG|");
                }
            });
        }
        boolean filterable = logEntry.isAllowFiltering();
        String message = logEntry.getMessage();
        // Non-filterable entries skip the filter entirely; accepted entries keep their hyperlink
        // if they have one, and otherwise use their content type.
        if (!filterable || filter.accept(message)) {
            ConsoleViewContentType contentType = logEntry.getContentType();
            final HyperlinkInfo hyperlinkInfo = logEntry.getHyperlinkInfo();
            if (hyperlinkInfo != null) {
                logConsoleView.printHyperlink(message, hyperlinkInfo);
            } else {
                logConsoleView.print(message, contentType);
            }
        }
    }

    /**
     * Re-renders the current log with a new configuration. A root that is an
     * AggregateTreeTableNode (a caller or callee view) is rebuilt from that node; otherwise the
     * model is rebuilt from the parsed log held by the current model.
     */
    public void updateTreeTable(@NotNull LogTreeTableConfiguration configuration) {
        this.configuration = configuration;

        LogTreeTableModel logTreeTableModel = (LogTreeTableModel) logTreeTable.getTableModel();
        String logName = logTreeTableModel.getLogName();

        final Object rootNode = logTreeTableModel.getRoot();
        if (rootNode instanceof AggregateTreeTableNode) {
            updateTreeTable(logName, configuration, (AggregateTreeTableNode) rootNode);
        } else {
            updateTreeTable(logName, logTreeTableModel.getParsedApexLog());
        }
    }

    /**
     * The model is built on the calling thread and timed; everything that touches the table runs
     * later on the UI thread.
     */
    private void updateTreeTable(@NotNull String logName, @Nullable ParsedApexLog parsedApexLog) {
        long startTimeInMillis = System.currentTimeMillis();
        final LogTreeTableModel logTreeTableModel = new LogTreeTableModel(project, configuration, logName, parsedApexLog);
        long duration = System.currentTimeMillis() - startTimeInMillis;
        LOG.info("Created log tree table model in " + StringUtil.formatDuration(duration) + ".");

        ApplicationManager.getApplication().invokeLater(() -> {
            try {
                // Installing the model comes first; the nested invokeLater then lets the table
                // process the model change before columns are sized from its new column model.
                logTreeTable.setModel(logTreeTableModel);

                ApplicationManager.getApplication().invokeLater(() -> {
                    setColumnWidths(logTreeTableModel);

                    // A log-size cap is computed before expansion so that very large logs expand
                    // only a few levels.
                    setAutoExpandTreeLevels(parsedApexLog);

                    ProgressManager.checkCanceled();

                    autoExpandLogTreeTable();

                    // Sorting is deferred one more event so that it runs after the expansion has
                    // been started.
                    final LogTreeTableColumnInfo defaultSortColumnInfo = configuration.getDefaultSortColumnInfo();
                    if (defaultSortColumnInfo != null) {
                        ApplicationManager.getApplication().invokeLater(() -> logTreeTable.sortBy(defaultSortColumnInfo));
                    }
                });
            }
            catch (ProcessCanceledException e) {
                throw e;
            }
            catch (Exception e) {
                IcExceptionUtil.handleError(project, e);
            }
        });
    }

    /**
     * Used for aggregated views such as callers and callees. It stores the configuration so later
     * view changes take the aggregate branch of updateTreeTable(configuration).
     */
    public void updateTreeTable(@NotNull String logName, @NotNull LogTreeTableConfiguration configuration, @NotNull AggregateTreeTableNode<?, ?> rootNode) {
        this.configuration = configuration;

        long startTimeInMillis = System.currentTimeMillis();
        final LogTreeTableModel logTreeTableModel = new LogTreeTableModel(project, configuration, logName, rootNode);
        long duration = System.currentTimeMillis() - startTimeInMillis;
        LOG.info("Created log tree table model in " + StringUtil.formatDuration(duration) + ".");

        ApplicationManager.getApplication().invokeLater(() -> {
            try {
                logTreeTable.setModel(logTreeTableModel);

                ApplicationManager.getApplication().invokeLater(() -> {
                    setColumnWidths(logTreeTableModel);

                    // The expansion depth is taken from the chain of single aggregate children, so
                    // the view opens down to the first point where it branches.
                    setAutoExpandTreeLevels(rootNode);

                    autoExpandLogTreeTable();

                    // The cap is reset to -1 after this expansion, so a later expandLogTreeTable
                    // call expands every level instead of keeping the chain depth.
                    ApplicationManager.getApplication().invokeLater(() -> autoExpandTreeLevels = -1);

                    final LogTreeTableColumnInfo defaultSortColumnInfo = configuration.getDefaultSortColumnInfo();
                    if (defaultSortColumnInfo != null) {
                        ApplicationManager.getApplication().invokeLater(() -> logTreeTable.sortBy(defaultSortColumnInfo));
                    }
                });
            }
            catch (ProcessCanceledException e) {
                throw e;
            }
            catch (Exception e) {
                IcExceptionUtil.handleError(project, e);
            }
        });
    }

    /**
     * Fixed-width columns are sized first from their preferred sample values, and the width left
     * over goes to the event and details columns. For example, with a table width of 1000, fixed
     * columns taking 300 and an event proportion of 0.6, the event column gets 420 and details
     * gets 280; without a details column, the event column gets all 700.
     */
    private void setColumnWidths(@NotNull LogTreeTableModel logTreeTableModel) {
        int widthLeft = logTreeTable.getWidth();

        final ColumnInfo[] columnInfos = logTreeTableModel.getColumnInfos();
        if (!ArrayUtil.isEmpty(columnInfos)) {
            for (ColumnInfo columnInfo : columnInfos) {
                int width = setColumnWidth(logTreeTableModel, columnInfo);
                widthLeft -= width;
            }
        }

        // freeWidth can be zero or negative when the fixed columns fill the table; it is passed on
        // unchanged.
        int freeWidth = widthLeft;

        TableColumnModel columnModel = logTreeTable.getColumnModel();

        final int eventColumnIndex = logTreeTableModel.getColumnIndex(EventColumnInfo.class);
        final int detailsColumnIndex = logTreeTableModel.getColumnIndex(DetailsColumnInfo.class);

        if (eventColumnIndex != -1) {
            double proportion = configuration.getEventColumnProportion();

            int eventColumnWidth = freeWidth;
            if (detailsColumnIndex != -1) {
                eventColumnWidth = (int) (freeWidth * proportion);
            }

            TableColumn eventTableColumn = columnModel.getColumn(eventColumnIndex);
            eventTableColumn.setWidth(eventColumnWidth);
            eventTableColumn.setPreferredWidth(eventColumnWidth);
            freeWidth = freeWidth - eventColumnWidth;
        }

        if (detailsColumnIndex != -1) {
            TableColumn detailsTableColumn = columnModel.getColumn(detailsColumnIndex);
            int detailsColumnWidth = freeWidth;
            detailsTableColumn.setWidth(detailsColumnWidth);
            detailsTableColumn.setPreferredWidth(detailsColumnWidth);
        }
    }

    /**
     * Returns 0 when the column has no preferred string or is not in the model, so such a column
     * does not reduce the free width. Otherwise the width is the larger of the header (measured in
     * the table font) and the sample value (measured in the editor font), each padded with an
     * underscore on both sides.
     */
    private int setColumnWidth(@NotNull LogTreeTableModel logTreeTableModel, @NotNull ColumnInfo<?, ?> columnInfo) {
        int width = 0;

        String preferredStringValue = columnInfo.getPreferredStringValue();
        if (StringUtil.isNotEmpty(preferredStringValue)) {
            final int columnIndex = ArrayUtil.indexOf(logTreeTableModel.getColumnInfos(), columnInfo);
            if (columnIndex > -1) {
                TableColumnModel columnModel = logTreeTable.getColumnModel();

                final FontMetrics headerFontMetrics = logTreeTable.getFontMetrics(logTreeTable.getFont());
                final FontMetrics cellFontMetrics = logTreeTable.getFontMetrics(IcUiUtil.getEditorFont());

                final String headerName = columnInfo.getName();
                int headerWidth = columnInfo != null ? headerFontMetrics.stringWidth("_" + headerName + "_") : 0;
                int cellWidth = cellFontMetrics.stringWidth("_" + preferredStringValue + "_");

                final TableColumn tableColumn = columnModel.getColumn(columnIndex);
                width = Math.max(headerWidth, cellWidth);
                tableColumn.setWidth(width);
                tableColumn.setPreferredWidth(width);
                // Setting the minimum width as well keeps the column from being squeezed below its
                // sample value when the user resizes the table.
                tableColumn.setMinWidth(width);
            }
        }

        return width;
    }

    /**
     * Counts the entries across all execution units and maps the total to a depth cap: under 10000
     * gives -1 (expand all), under 50000 gives 20, under 100000 gives 10, and anything larger
     * gives 5. For example, 60000 entries gives 10. A null log leaves the previous cap unchanged.
     */
    private void setAutoExpandTreeLevels(@Nullable ParsedApexLog parsedApexLog) {
        if (parsedApexLog == null) {
            return;
        }

        int logEntries = 0;
        for (ApexLogExecutionUnit executionUnit : parsedApexLog.getExecutionUnits()) {
            logEntries += executionUnit.getLogEntries().size();
        }

        if (logEntries < 10000) {
            autoExpandTreeLevels = -1;
        } else if (logEntries < 50000) {
            autoExpandTreeLevels = 20;
        } else if (logEntries < 100000) {
            autoExpandTreeLevels = 10;
        } else {
            autoExpandTreeLevels = 5;
        }
    }

    /**
     * Starts at one level and adds one for each node whose only child is another aggregate node.
     * For example, a root with one aggregate child, which in turn has one aggregate child with
     * three children, gives 3.
     */
    private void setAutoExpandTreeLevels(@NotNull AggregateTreeTableNode<?, ?> rootNode) {
        autoExpandTreeLevels = 1;

        // Expand through each chain of single aggregate children
        AggregateTreeTableNode<?, ?> currentNode = rootNode;
        while (currentNode != null && currentNode.getChildCount() == 1) {
            final Object childAt = currentNode.getChildAt(0);
            if (childAt instanceof AggregateTreeTableNode) {
                autoExpandTreeLevels++;
                currentNode = (AggregateTreeTableNode<?, ?>) childAt;
            } else {
                return;
            }
        }
    }

    /**
     * Expands with the current cap, which is -1 (all levels) once an aggregate view has reset it.
     */
    public void expandLogTreeTable() {
        expandLogTreeTable(autoExpandTreeLevels);
    }

    /**
     * Uses the configured depth unless it is -1 or deeper than a set cap, in which case the cap
     * wins. For example, configured 30 with a cap of 10 gives 10, configured 3 with a cap of 10
     * gives 3, and configured -1 with no cap expands everything.
     */
    private void autoExpandLogTreeTable() {
        int numberOfLevelsToExpand = configuration.getAutoExpandTreeLevels();
        if (numberOfLevelsToExpand == -1 || (autoExpandTreeLevels != -1 && numberOfLevelsToExpand > autoExpandTreeLevels)) {
            numberOfLevelsToExpand = autoExpandTreeLevels;
        }
        expandLogTreeTable(numberOfLevelsToExpand);
    }

    /**
     * The table and tree UI delegates are removed during expansion and restored in the done
     * callback via updateUI, which keeps per-node layout work out of the expansion.
     */
    private void expandLogTreeTable(final int numberOfLevelsToExpand) {
        final long t = System.currentTimeMillis();

        final TreeTableTree tree = logTreeTable.getTree();

        Runnable done = () -> ApplicationManager.getApplication().invokeLater(() -> {
            // updateUI replaces the tree border, so the border is saved before the call and put
            // back afterwards.
            Border originalTreeBorder = tree.getBorder();

            logTreeTable.updateUI();

            tree.setBorder(originalTreeBorder);

            long duration = System.currentTimeMillis() - t;
            LOG.info("Log tree table expansion for " + (numberOfLevelsToExpand > -1 ? numberOfLevelsToExpand : "all") + " levels took " + StringUtil.formatDuration(duration) + ".");
        });

        logTreeTable.setUI(null);
        tree.setUI(null);

        if (numberOfLevelsToExpand == -1) {
            TreeUtil.expandAll(tree, done);
        } else {
            TreeUtil.expand(tree, numberOfLevelsToExpand, done);
            // The notice appears whenever the expanded depth differs from the configuration's own
            // depth, which is the case when the size cap has limited it.
            if (numberOfLevelsToExpand != configuration.getAutoExpandTreeLevels()) {
                IcNotificationUtil.notify(project, "Limited Tree Expansion", "This is a large log. Expanded the first " + numberOfLevelsToExpand + " levels of the tree.", NotificationType.INFORMATION, IcNotificationUtil.LOG_ANALYZER);
            }
        }
    }

    /**
     * Opens the file at the resolved line; with focus false, focus stays in the tree, which lets
     * keyboard navigation keep following rows.
     */
    public void autoScrollToSource(boolean focus) {
        XSourcePosition sourcePosition = getSourcePosition();
        if (sourcePosition != null) {
            VirtualFile sourceFile = sourcePosition.getFile();
            final int line = sourcePosition.getLine();
            new OpenFileDescriptor(project, sourceFile, line, 0).navigate(focus);
            // The line can only be selected after navigation has updated the selected editor, so
            // this step is deferred and runs only if that editor shows the target file.
            if (!focus) {
                // Without focus, select the target line in the editor showing the file
                ApplicationManager.getApplication().invokeLater(() -> {
                    Editor selectedTextEditor = FileEditorManagerEx.getInstanceEx(project).getSelectedTextEditor();
                    Document currentDocument = selectedTextEditor != null ? selectedTextEditor.getDocument() : null;
                    VirtualFile currentFile = currentDocument != null ? FileDocumentManager.getInstance().getFile(currentDocument) : null;
                    if (Objects.equals(sourceFile, currentFile)) {
                        selectedTextEditor.getSelectionModel().selectLineAtCaret();
                    }
                });
            }
        }
    }

    /**
     * Only a single selected row resolves to a position. A frame node uses its first line, a line
     * node uses itself, and an event node uses its line. An event whose line number is -1 and
     * whose frame is a code unit uses the frame's first line instead. Profiling nodes are resolved
     * by resource name.
     */
    @Nullable
    public XSourcePosition getSourcePosition() {
        XSourcePosition sourcePosition = null;

        ApexStackFrameLine apexStackFrameLine = null;

        final List<?> selection = logTreeTable.getSelection();
        Object selectedObject = (selection != null && selection.size() == 1) ? ContainerUtil.getFirstItem(selection) : null;
        if (selectedObject instanceof ApexStackFrameTreeTableNode) {
            apexStackFrameLine = ContainerUtil.getFirstItem(((ApexStackFrame) ((ApexStackFrameTreeTableNode) selectedObject).getDelegate()).getLines());
        } else if (selectedObject instanceof ApexStackFrameLineTreeTableNode) {
            apexStackFrameLine = (ApexStackFrameLine) ((ApexStackFrameLineTreeTableNode) selectedObject).getDelegate();
        } else if (selectedObject instanceof ApexStackFrameEventTreeTableNode) {
            ApexStackFrameEvent apexStackFrameEvent = (ApexStackFrameEvent) ((ApexStackFrameEventTreeTableNode) selectedObject).getDelegate();
            apexStackFrameLine = apexStackFrameEvent != null ? apexStackFrameEvent.getStackFrameLine() : null;
            if (apexStackFrameLine != null && apexStackFrameLine.getLineNumber() == -1 && apexStackFrameEvent.getStackFrame() != null && apexStackFrameEvent.getStackFrame().getInvokableType() == ApexStackFrame.InvokableType.CODE_UNIT) {
                ApexStackFrame apexStackFrame = apexStackFrameEvent.getStackFrame();
                apexStackFrameLine = ContainerUtil.getFirstItem(apexStackFrame.getLines());
            }
        }

        if (apexStackFrameLine != null) {
            sourcePosition = ApexOfflineDebuggerStackFrame.getSourcePosition(project, apexStackFrameLine);
        } else if (selectedObject instanceof ApexStackFrameProfilingResourceInfoTreeTableNode) {
            CompositeApexCumulativeProfilingResourceInfo profilingResourceInfo = (CompositeApexCumulativeProfilingResourceInfo) ((ApexStackFrameProfilingResourceInfoTreeTableNode) selectedObject).getDelegate();
            sourcePosition = profilingResourceInfo != null ? getSourcePosition(project, profilingResourceInfo) : null;
        }

        return sourcePosition;
    }

    /**
     * Accepts only resource names beginning with "Class." or "Trigger.". For "Class.ns.MyClass",
     * where ns matches (ignoring case) an organization namespace of one of the project's
     * connections, the class name is MyClass and ns becomes the local namespace. Otherwise the
     * first part after the type is used, so "Class.Outer.Inner" resolves Outer.
     */
    @Nullable
    public static XSourcePosition getSourcePosition(@NotNull Project project, @NotNull CompositeApexCumulativeProfilingResourceInfo profilingResourceInfo) {
        XSourcePosition sourcePosition = null;

        final String apexResourceName = profilingResourceInfo.getResourceName();
        if (StringUtil.startsWith(apexResourceName, "Class.") || StringUtil.startsWith(apexResourceName, "Trigger.")) {

            String className = null;
            String localNamespace = null;

            String codeUnitTypeName = StringUtil.substringBefore(apexResourceName, ".");
            List<String> nameParts = StringUtil.split(StringUtil.substringAfter(apexResourceName, "."), ".");
            if (nameParts.size() > 1) {
                Set<String> allNamespaces = new HashSet<>();
                for (RaldeVoConnection connection : RaldeVoConnectionLocator.getConnections(project)) {
                    String organizationNamespace = connection.config().getOrganizationNamespace();
                    if (StringUtil.isNotEmpty(organizationNamespace)) {
                        allNamespaces.add(organizationNamespace.toUpperCase());
                    }
                }
                String firstNamePart = ContainerUtil.getFirstItem(nameParts);
                if (allNamespaces.contains(firstNamePart.toUpperCase())) {
                    localNamespace = firstNamePart;
                    className = nameParts.get(1);
                }
            }

            if (className == null) {
                className = ContainerUtil.getFirstItem(nameParts);
            }

            if (className != null) {
                ApexDeclaration resolvedDeclaration = null;
                // Classes are first looked up with the type declaration search; triggers, and
                // classes not found that way, fall back to the short-name index in project scope.
                if ("Class".equals(codeUnitTypeName)) {
                    resolvedDeclaration = ApexDeclarationSearch.findTypeDeclaration(className, project);
                }

                if (resolvedDeclaration == null) {
                    final Collection<? extends ApexDeclaration> nonStaticDeclarations = ApexDeclarationShortNameIndex.INSTANCE.getDeclarations(className, project, GlobalSearchScope.projectScope(project));
                    final ApexDeclaration firstNonStaticDeclaration = ContainerUtil.getFirstItem(nonStaticDeclarations);
                    // Only the first index hit is considered. A top-level class is accepted
                    // directly when there is no namespace pair to check. When both namespaces are
                    // present, the class's namespace must match the module facet's official
                    // namespace and the local namespace must match the facet's organization
                    // namespace, both ignoring case.
                    if (firstNonStaticDeclaration instanceof ApexClassDeclaration && firstNonStaticDeclaration.getContainingTypeDeclaration() == null) {
                        ApexClassDeclaration apexClassDeclaration = (ApexClassDeclaration) firstNonStaticDeclaration;

                        String apexClassNamespace = apexClassDeclaration.getNamespace();
                        if (StringUtil.isNotEmpty(localNamespace) && StringUtil.isNotEmpty(apexClassNamespace)) {
                            final Module module = IcPsiUtil.findModuleForPsiElement(apexClassDeclaration);
                            final RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(apexClassDeclaration);
                            if (module != null && facetState != null && StringUtil.equalsIgnoreCase(apexClassNamespace, facetState.getOfficialNamespace(module)) && StringUtil.equalsIgnoreCase(localNamespace, facetState.getOrganizationNamespace(module))) {
                                resolvedDeclaration = apexClassDeclaration;
                            }
                        } else {
                            resolvedDeclaration = apexClassDeclaration;
                        }
                    } else if (firstNonStaticDeclaration instanceof ApexTriggerDeclaration) {
                        resolvedDeclaration = firstNonStaticDeclaration;
                    }
                }

                if (resolvedDeclaration != null) {
                    VirtualFile virtualFile = IcPsiUtil.getVirtualFile(resolvedDeclaration);
                    final int line = profilingResourceInfo.getLine();
                    sourcePosition = XDebuggerUtil.getInstance().createPosition(virtualFile, line - 1);
                }
            }
        }

        return sourcePosition;
    }

    /**
     * Builds the components that need custom construction before setupUI lays them out; the search
     * field's history key is derived from this class's simple name.
     */
    private void createUIComponents() {
        filterLabel = new JLabel();
        filterLabel.setIcon(AllIcons.General.Filter);

        filterTextField = new SearchTextField(this.getClass().getSimpleName() + ".filterTextField");

        logConsoleViewPanel = IcUiUtil.createBorderlessSimpleToolWindowPanel(false);

        logTreeTableToolWindowPanel = IcUiUtil.createBorderlessSimpleToolWindowPanel(false);
    }

    /**
     * Builds the layout: tabs at the bottom (placement 3 is SwingConstants.BOTTOM), with a "Raw"
     * tab holding a header row above the console and a "Tree" tab holding the tree table panel.
     * The form layout places the label, a growing filter field and the checkbox in cells 2, 4 and
     * 6, separated by 4dlu gaps.
     */
    private void setupUI() {
        createUIComponents();
        rootPanel = new JPanel();
        rootPanel.setLayout(new BorderLayout(0, 0));
        logAnalyzerTabbedPane = new JBTabbedPane();
        logAnalyzerTabbedPane.setTabPlacement(3);
        rootPanel.add(logAnalyzerTabbedPane, BorderLayout.CENTER);
        logConsolePanel = new JPanel();
        logConsolePanel.setLayout(new BorderLayout(0, 0));
        logAnalyzerTabbedPane.addTab("Raw", logConsolePanel);
        logConsolePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        logConsoleHeaderPanel = new JPanel();
        logConsoleHeaderPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:d:noGrow,left:4dlu:noGrow,fill:d:grow,left:4dlu:noGrow,fill:d:noGrow,fill:4dlu:noGrow", "center:d:noGrow"));
        logConsolePanel.add(logConsoleHeaderPanel, BorderLayout.NORTH);
        filterLabel.setText("");
        filterLabel.setToolTipText("Optional regular expression-based filter.");
        CellConstraints cc = new CellConstraints();
        logConsoleHeaderPanel.add(filterLabel, cc.xy(2, 1));
        filterTextField.setText("");
        filterTextField.setToolTipText("Optional regular expression-based filter.");
        logConsoleHeaderPanel.add(filterTextField, cc.xy(4, 1));
        debugOnlyCheckBox = new JCheckBox();
        debugOnlyCheckBox.setText("Debug Only");
        debugOnlyCheckBox.setToolTipText("When checked, only USER_DEBUG level log entries are displayed.");
        logConsoleHeaderPanel.add(debugOnlyCheckBox, cc.xy(6, 1));
        logConsolePanel.add(logConsoleViewPanel, BorderLayout.CENTER);
        logAnalyzerTabbedPane.addTab("Tree", logTreeTableToolWindowPanel);
        filterLabel.setLabelFor(filterTextField);
    }

    /** @noinspection ALL */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
