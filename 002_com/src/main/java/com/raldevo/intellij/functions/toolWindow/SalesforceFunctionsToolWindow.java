/*
 * Builds a per-project dashboard for Salesforce Functions. A splitter holds a tree of functions,
 * grouped by language, on the left and a three-tab area on the right: a details panel, a local
 * execution console for the selected function, and one remote execution console shared by all
 * functions. The constructor stores the instance in the project's user data so getInstance can
 * find it, and newDefaultTab builds it and adds it as tool window content. Selecting a node in the
 * tree sets selectedFunction, which refreshes the details panel and puts that function's console,
 * looked up in localExecutionDetailsByFunction, into the local tab. Actions report process state
 * back through the setters, which repaint the tree and refresh the details. A file-system listener
 * rebuilds the tree model, and a vetoable close listener offers to stop functions still running
 * locally.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.apex.filter.ApexStackTraceFilter;
import com.raldevo.intellij.common.action.BgtDefaultActionGroup;
import com.raldevo.intellij.common.ui.IcTreeUtil;
import com.raldevo.intellij.functions.SalesforceFunction;
import com.raldevo.intellij.functions.SalesforceFunctionComparator;
import com.raldevo.intellij.functions.SalesforceFunctionLanguage;
import com.raldevo.intellij.functions.settings.workspace.SalesforceFunctionsSettings;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.metadata.filter.SalesforceIdFilter;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.TextConsoleBuilderFactory;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.impl.ExecutionManagerImpl;
import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.project.VetoableProjectManagerListener;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileMoveEvent;
import com.intellij.openapi.vfs.VirtualFilePropertyEvent;
import com.intellij.openapi.vfs.impl.BulkVirtualFileListenerAdapter;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.IconManager;
import com.intellij.ui.OnePixelSplitter;
import com.intellij.ui.TreeSpeedSearch;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.components.JBTabbedPane;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.tree.TreeVisitor;
import com.intellij.ui.treeStructure.Tree;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IconUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.ui.tree.TreeUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SalesforceFunctionsToolWindow {

    /**
     * Tool window id used by newDefaultTab and checkForExecutingFunctions to look up the window;
     * if no tool window is registered under this id, both lookups get null and skip their work.
     */
    @NonNls
    public static final String ID = "Salesforce Functions";

    private static final Icon HEROKU_ICON = IconManager.getInstance().getIcon("/images/heroku.svg", SalesforceFunctionsToolWindow.class);
    /**
     * The same Heroku icon scaled to 20% of its size, used as the icon of the remote execution
     * tab.
     */
    private static final Icon HEROKU_TAB_ICON = IconUtil.scale(HEROKU_ICON, null, 0.2f);

    /**
     * Project user-data key under which the constructor stores the instance. A later instance
     * built for the same project replaces the earlier one.
     */
    private static final Key<SalesforceFunctionsToolWindow> INSTANCE_KEY = IcKeyUtil.createProjectKey(SalesforceFunctionsToolWindow.class.getName());

    /**
     * Returns null for a null project, or when no window has been built for the project yet.
     */
    public static @Nullable SalesforceFunctionsToolWindow getInstance(@Nullable Project project) {
        return project != null ? project.getUserData(INSTANCE_KEY) : null;
    }

    /**
     * Held in a field so that the same object can be passed to both addProjectManagerListener and
     * removeProjectManagerListener. A new this::checkForExecutingFunctions expression would create
     * a different object, and that object would not match at removal.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final VetoableProjectManagerListener checkForExecutingFunctionsListener = this::checkForExecutingFunctions;

    private JPanel rootPanel;
    private OnePixelSplitter splitter;
    private SimpleToolWindowPanel toolWindowPanel;
    private Tree functionsTree;
    private JBScrollPane functionsTreeScrollPane;
    private JBTabbedPane functionTabbedPane;
    private SalesforceFunctionDetailsPanel functionDetailsPanel;
    private SimpleToolWindowPanel remoteExecutionPanel;

    /**
     * Single console shared by every function for remote runs; it is assigned in
     * createUIComponents and stopped when the project closes.
     */
    ConsoleView remoteExecutionConsoleView;

    final Project project;

    /**
     * Function chosen by setSelectedFunction. The selection listener sets it to null when zero or
     * several paths are selected, or when the selected node is not a function node.
     */
    private SalesforceFunction selectedFunction = null;
    /**
     * Keyed by SalesforceFunction, so lookups depend on its equals and hashCode. An entry stays
     * until removeLocalExecutionDetails is called, so a stopped function keeps its details and
     * console.
     */
    private final Map<SalesforceFunction, LocalExecutionDetails> localExecutionDetailsByFunction = new HashMap<>();

    /**
     * One instance for the whole window, unlike the per-function local details.
     */
    private final RemoteExecutionDetails remoteExecutionDetails = new RemoteExecutionDetails();

    /**
     * The constructor registers the instance in the project's user data before building the UI.
     * $$$setupUI$$$ must run before initialize, because initialize uses rootPanel and
     * functionsTree, which are created there.
     */
    private SalesforceFunctionsToolWindow(@NotNull Project project) {
        this.project = project;
        this.project.putUserData(INSTANCE_KEY, this);

        $$$setupUI$$$();
        initialize();
    }

    @NotNull Project getProject() {
        return project;
    }

    @NotNull JPanel getRootPanel() {
        return rootPanel;
    }

    @NotNull Tree getFunctionsTree() {
        return functionsTree;
    }

    /**
     * Walks the tree and stops at the first function node. The result is false when the tree
     * contains only grouping nodes or nothing at all.
     */
    public boolean hasFunctions() {
        final Ref<Boolean> hasFunctions = Ref.create(false);
        IcTreeUtil.visit(functionsTree, treePath -> {
            final Object lastPathComponent = treePath.getLastPathComponent();
            if (lastPathComponent instanceof SalesforceFunctionNode) {
                hasFunctions.set(true);
                return TreeVisitor.Action.INTERRUPT;
            } else {
                return TreeVisitor.Action.CONTINUE;
            }
        });
        return hasFunctions.get();
    }

    @NotNull Set<SalesforceFunction> getSelectedFunctions(@Nullable Predicate<SalesforceFunction> test) {
        return getSelectedFunctions(test, false);
    }

    /**
     * Collects the functions reached from the selected paths, with test filtering them (a null
     * test accepts any function). A selected path is dropped when one of its ancestors is also
     * selected, so that subtree is walked only once. For example, selecting a language group and
     * one function inside it keeps only the group path. The result keeps selection-path order
     * unless doSort is set.
     */
    @NotNull Set<SalesforceFunction> getSelectedFunctions(@Nullable Predicate<SalesforceFunction> test,
                                                          boolean doSort) {
        final LinkedHashSet<SalesforceFunction> selectedFunctions = new LinkedHashSet<>();

        final TreeSelectionModel selectionModel = functionsTree.getSelectionModel();
        final TreePath[] selectionPaths = selectionModel != null ? selectionModel.getSelectionPaths() : new TreePath[0];

        if (!ArrayUtil.isEmpty(selectionPaths)) {
            // Paths are removed from this copy while the loop reads the original array, so the set
            // is never changed while it is being iterated.
            final Set<TreePath> normalizedPaths = new LinkedHashSet<>(Arrays.asList(selectionPaths));

            for (TreePath selectionPath : selectionPaths) {
                TreePath parentPath = selectionPath.getParentPath();

                // Climbs every ancestor up to the root, not just the direct parent, so a
                // grandparent that is selected also causes the path to be dropped.
                while (parentPath != null) {
                    if (normalizedPaths.contains(parentPath)) {
                        normalizedPaths.remove(selectionPath);
                        break;
                    }
                    parentPath = parentPath.getParentPath();
                }
            }

            for (TreePath normalizedPath : normalizedPaths) {
                final Object lastPathComponent = normalizedPath != null ? normalizedPath.getLastPathComponent() : null;
                if (lastPathComponent instanceof DefaultMutableTreeNode) {
                    // Walks the subtree under each kept path. Function nodes that pass the test
                    // are added; the visitor answers INTERRUPT at a function node and CONTINUE at
                    // any other node.
                    IcTreeUtil.visit((DefaultMutableTreeNode) lastPathComponent, treePath -> {
                        final Object lastPathComponent1 = treePath.getLastPathComponent();
                        if (lastPathComponent1 instanceof SalesforceFunctionNode) {
                            final SalesforceFunction function = ((SalesforceFunctionNode) lastPathComponent1).getFunction();
                            if (function != null &&
                                    (test == null || test.test(function))) {
                                ContainerUtil.addIfNotNull(selectedFunctions, function);
                            }
                            return TreeVisitor.Action.INTERRUPT;
                        } else {
                            return TreeVisitor.Action.CONTINUE;
                        }
                    });
                }
            }
        }

        // Sorts with SalesforceFunctionComparator and copies the result into a new LinkedHashSet,
        // so the set's iteration order is the comparator's order.
        if (doSort) {
            final List<SalesforceFunction> values = new ArrayList<>(selectedFunctions);
            values.sort(SalesforceFunctionComparator.INSTANCE);

            return new LinkedHashSet<>(values);
        }

        return selectedFunctions;
    }

    @Nullable SalesforceFunction getSelectedFunction() {
        return selectedFunction;
    }

    public void setSelectedFunction(@Nullable SalesforceFunction function) {
        setSelectedFunction(function, false);
    }

    /**
     * Stores the function, then makes the tree selection match it, looking up and selecting the
     * node only when the current lead selection is not already that function's node.
     * setSelectionPath fires the selection listener from initialize, which calls this method again
     * with the same function. On that second call the node is already selected, so no reselection
     * happens and the cycle ends.
     */
    public void setSelectedFunction(@Nullable SalesforceFunction function,
                                    boolean focus) {
        this.selectedFunction = function;

        if (function != null) {
            final TreePath selectionPath = functionsTree.getSelectionPath();
            final Object component = selectionPath != null ? selectionPath.getLastPathComponent() : null;
            if (!(component instanceof SalesforceFunctionNode) ||
                    !Objects.equals(function, ((SalesforceFunctionNode) component).getFunction())) {
                final SalesforceFunctionNode functionNode = findFunctionNode(function);
                if (functionNode != null) {
                    functionsTree.setSelectionPath(new TreePath(functionNode.getPath()));
                }
            }
        }

        // Runs for a null function too. With null, the map lookup is skipped and the local tab
        // falls back to the placeholder. switchTab is false, so plain selection never changes
        // which tab is visible.
        updateDetailsPanel();
        updateLocalExecutionPanel(function != null ? localExecutionDetailsByFunction.get(function) : null, false);

        if (focus) {
            functionsTree.requestFocus();
        }
    }

    /**
     * Searches only two levels. It looks at the root's SalesforceFunctionsNode children whose
     * language matches the function's, then at their direct SalesforceFunctionNode children. It
     * returns null if the model is not a SalesforceFunctionsTreeModel or no node is equal to the
     * function.
     */
    private @Nullable SalesforceFunctionNode findFunctionNode(@NotNull SalesforceFunction function) {
        final TreeModel treeModel = functionsTree.getModel();
        if (!(treeModel instanceof SalesforceFunctionsTreeModel)) {
            return null;
        }

        final SalesforceFunctionsRootNode root = ((SalesforceFunctionsTreeModel) treeModel).getRoot();
        for (int i = 0; i < root.getChildCount(); i++) {
            final TreeNode childAt = root.getChildAt(i);
            if (!(childAt instanceof SalesforceFunctionsNode)) {
                continue;
            }
            final SalesforceFunctionsNode functionsNode = (SalesforceFunctionsNode) childAt;
            if (function.getLanguage() != functionsNode.getLanguage()) {
                continue;
            }

            for (int j = 0; j < functionsNode.getChildCount(); j++) {
                final TreeNode childAt2 = functionsNode.getChildAt(j);
                if (!(childAt2 instanceof SalesforceFunctionNode)) {
                    continue;
                }
                final SalesforceFunctionNode functionNode = (SalesforceFunctionNode) childAt2;
                if (Objects.equals(function, functionNode.getFunction())) {
                    return functionNode;
                }
            }
        }

        return null;
    }

    /**
     * The tab index is the enum ordinal, so the order of FunctionTab must match the order of the
     * addTab calls in createUIComponents.
     */
    public void setSelectedTab(@NotNull FunctionTab functionTab) {
        functionTabbedPane.setSelectedIndex(functionTab.ordinal());
    }

    /**
     * Switches only when ifTab is the tab now showing. For example, (LOCAL_EXECUTION,
     * REMOTE_EXECUTION) moves the view from the remote tab to the local tab, but leaves the
     * Details tab in place.
     */
    public void setSelectedTab(@NotNull FunctionTab functionTab,
                               @NotNull FunctionTab ifTab) {
        if (functionTabbedPane.getSelectedIndex() == ifTab.ordinal()) {
            setSelectedTab(functionTab);
        }
    }

    private void updateDetailsPanel() {
        functionDetailsPanel.updateDetails();
    }

    /**
     * Work is deferred to the event dispatch thread. The local tab is first reset to a fresh
     * placeholder, then replaced by the console's parent panel when that parent is a
     * SimpleToolWindowPanel, as built by createConsolePanel. A console wrapped in any other
     * container leaves the placeholder showing.
     */
    private void updateLocalExecutionPanel(@Nullable LocalExecutionDetails localExecutionDetails,
                                           boolean switchTab) {
        ApplicationManager.getApplication().invokeLater(() -> {
            functionTabbedPane.setComponentAt(FunctionTab.LOCAL_EXECUTION.ordinal(), createDefaultFunctionLocalExecutionPanel());

            final ConsoleView console = localExecutionDetails != null ? localExecutionDetails.getConsoleView() : null;
            if (console != null && console.getComponent() != null) {
                final Container consoleParent = console.getComponent().getParent();

                if (consoleParent instanceof SimpleToolWindowPanel) {
                    final SimpleToolWindowPanel consolePanel = (SimpleToolWindowPanel) consoleParent;
                    // The existing panel that already holds the console is reused, so output
                    // written earlier is still visible when the user returns to this function.
                    functionTabbedPane.setComponentAt(FunctionTab.LOCAL_EXECUTION.ordinal(), consolePanel);

                    // Only when a caller asks for it: the view moves to the local tab if the
                    // remote tab was showing, and the console scrolls to its latest output.
                    if (switchTab) {
                        setSelectedTab(FunctionTab.LOCAL_EXECUTION, FunctionTab.REMOTE_EXECUTION);
                        console.requestScrollingToEnd();
                    }
                }
            }

            functionTabbedPane.repaint();
        });
    }

    /**
     * Builds a new placeholder on each call, since a Swing component can belong to only one
     * container at a time.
     */
    private @NotNull JPanel createDefaultFunctionLocalExecutionPanel() {
        final JPanel defaultComponent = new JPanel();
        defaultComponent.setLayout(new BorderLayout());
        final JBLabel defaultLabel = new JBLabel("Function not selected or not executing locally.", SwingConstants.CENTER);
        defaultLabel.setEnabled(false);
        defaultComponent.add(defaultLabel, BorderLayout.CENTER);
        return defaultComponent;
    }

    /**
     * Creates the function's entry, or updates the existing one in place so that code already
     * holding the object sees the new values. Status is not changed here. The tree is then
     * repainted so its renderer can show the new state, the details are refreshed, and the console
     * is shown with the tab switch allowed.
     */
    void setLocalExecutionDetails(@NotNull SalesforceFunction function,
                                  @Nullable OSProcessHandler processHandler,
                                  @Nullable ConsoleView console,
                                  int port,
                                  int debugPort,
                                  boolean verbose,
                                  boolean useContainer) {
        LocalExecutionDetails localExecutionDetails = localExecutionDetailsByFunction.get(function);
        if (localExecutionDetails == null) {
            localExecutionDetails = new LocalExecutionDetails(processHandler, console, port, debugPort, verbose, useContainer);
            localExecutionDetailsByFunction.put(function, localExecutionDetails);
        } else {
            localExecutionDetails.setProcessHandler(processHandler);
            localExecutionDetails.setConsoleView(console);
            localExecutionDetails.setPort(port);
            localExecutionDetails.setDebugPort(debugPort);
            localExecutionDetails.setVerbose(verbose);
            localExecutionDetails.setUseContainer(useContainer);
        }

        functionsTree.repaint();
        updateDetailsPanel();
        updateLocalExecutionPanel(localExecutionDetails, true);
    }

    public @Nullable LocalExecutionDetails getLocalExecutionDetails(@Nullable SalesforceFunction function) {
        return function != null ? localExecutionDetailsByFunction.get(function) : null;
    }

    /**
     * Removes only the map entry. The tab contents and the tree are not refreshed here.
     */
    void removeLocalExecutionDetails(@NotNull SalesforceFunction function) {
        localExecutionDetailsByFunction.remove(function);
    }

    /**
     * Status is stored only when the function has an entry, but the details panel is refreshed in
     * either case.
     */
    void setLocalExecutionStatus(@NotNull SalesforceFunction function,
                                 @NotNull LocalExecutionStatus status) {
        final LocalExecutionDetails localExecutionDetails = getLocalExecutionDetails(function);
        if (localExecutionDetails != null) {
            localExecutionDetails.setStatus(status);
            functionsTree.repaint();
        }
        updateDetailsPanel();
    }

    /**
     * True only while the recorded status is STARTING; a function with no entry counts as not
     * starting.
     */
    boolean isStartingLocally(@NotNull SalesforceFunction function) {
        final LocalExecutionDetails localExecutionDetails = localExecutionDetailsByFunction.get(function);
        return localExecutionDetails != null &&
                localExecutionDetails.getStatus() == LocalExecutionStatus.STARTING;
    }

    /**
     * Executing means the process handler has an OS process that is still alive. An entry whose
     * process has exited counts as not executing, whatever its recorded status is.
     */
    public boolean isExecutingLocally(@NotNull SalesforceFunction function) {
        final LocalExecutionDetails localExecutionDetails = localExecutionDetailsByFunction.get(function);
        return localExecutionDetails != null &&
                localExecutionDetails.getProcessHandler() != null &&
                localExecutionDetails.getProcessHandler().getProcess() != null &&
                localExecutionDetails.getProcessHandler().getProcess().isAlive();
    }

    /**
     * Debugging means the function is executing locally and at least one running content
     * descriptor has the same name as the function's local run configuration.
     */
    public boolean isDebuggingLocally(@NotNull SalesforceFunction function) {
        if (!isExecutingLocally(function)) {
            return false;
        }

        final String configName = SalesforceFunctionDebugUtil.getLocalRunConfigurationName(project, function);
        final List<RunContentDescriptor> runningDebugDescriptors = ExecutionManagerImpl.getInstance(project).getRunningDescriptors(s -> configName.equals(s.getName()));
        return !ContainerUtil.isEmpty(runningDebugDescriptors);
    }

    public @NotNull ConsoleView getRemoteExecutionConsoleView() {
        return remoteExecutionConsoleView;
    }

    public @NotNull RemoteExecutionDetails getRemoteExecutionDetails() {
        return remoteExecutionDetails;
    }

    public @Nullable OSProcessHandler getRemoteExecutionProcessHandler() {
        return remoteExecutionDetails.getProcessHandler();
    }

    public void setRemoteExecutionProcessHandler(@Nullable OSProcessHandler processHandler) {
        remoteExecutionDetails.setProcessHandler(processHandler);
    }

    @NotNull RemoteExecutionStatus getRemoteExecutionStatus() {
        return remoteExecutionDetails.getStatus();
    }

    void setRemoteExecutionStatus(@NotNull RemoteExecutionStatus status) {
        remoteExecutionDetails.setStatus(status);
        updateDetailsPanel();
    }

    /**
     * The one-argument overload already refreshes the details panel. The second refresh shows the
     * exit code, which is stored only after the status.
     */
    void setRemoteExecutionStatus(@NotNull RemoteExecutionStatus status,
                                  int exitCode) {
        setRemoteExecutionStatus(status);
        remoteExecutionDetails.setLastDeploymentExitCode(exitCode);
        updateDetailsPanel();
    }

    public void clearRemoteExecutionStatus() {
        remoteExecutionDetails.clear();
        updateDetailsPanel();
    }

    /**
     * Sets up the toolbar, tree selection, navigation, speed search and listeners on the
     * components that $$$setupUI$$$ created.
     */
    private void initialize() {
        toolWindowPanel = IcUiUtil.createBorderlessSimpleToolWindowPanel(false);
        toolWindowPanel.setContent(this.rootPanel);

        final DefaultActionGroup actionGroup = new BgtDefaultActionGroup();
        actionGroup.add(new RefreshAction(this));
        actionGroup.add(new CreateSalesforceFunctionAction(this));
        actionGroup.add(new DeleteSalesforceFunctionAction(this));
        actionGroup.addSeparator();
        actionGroup.add(new StartLocalSalesforceFunctionAction(this));
        actionGroup.add(new DebugLocalSalesforceFunctionAction(this));
        actionGroup.add(new AttachToLocalSalesforceFunctionAction(this));
        actionGroup.add(new RestartLocalSalesforceFunctionAction(this));
        actionGroup.add(new StopLocalSalesforceFunctionAction(this));
        actionGroup.addSeparator();
        actionGroup.add(new DeploySalesforceFunctionsAction(this));
        actionGroup.add(new TailRemoteSalesforceFunctionLogsAction(this));

        // Passing false creates a vertical toolbar. Its target component is the tool window panel,
        // so the actions take their data context from that panel.
        final ActionToolbar actionToolbar = ActionManager.getInstance().createActionToolbar(SalesforceFunctionsToolWindow.class.getSimpleName(), actionGroup, false);
        actionToolbar.setTargetComponent(toolWindowPanel);
        final JPanel toolbarPanel = new JPanel(new GridLayout());
        // GridLayout ignores the BorderLayout.CENTER constraint; the single toolbar component
        // fills the panel.
        toolbarPanel.add(actionToolbar.getComponent(), BorderLayout.CENTER);
        toolWindowPanel.setToolbar(toolbarPanel);

        // Discontiguous selection lets getSelectedFunctions gather several functions. The listener
        // treats only a single selected path as choosing one function.
        functionsTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        functionsTree.getSelectionModel().addTreeSelectionListener(e -> {
            // With more than one path selected, the listener passes null, so the details and the
            // local tab show no particular function.
            final TreePath selectionPath = functionsTree.getSelectionModel().getSelectionCount() == 1 ? e.getPath() : null;
            final Object selectionComponent = selectionPath != null ? selectionPath.getLastPathComponent() : null;
            final SalesforceFunctionNode functionNode = selectionComponent instanceof SalesforceFunctionNode ? (SalesforceFunctionNode) selectionComponent : null;
            setSelectedFunction(functionNode != null ? functionNode.getFunction() : null);
        });

        functionsTree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only a double click opens the file. The source file is opened in an editor with
                // focus, and opening is deferred until the mouse event has been handled.
                final SalesforceFunction function = e.getClickCount() == 2 ? getSelectedFunction() : null;
                final VirtualFile virtualFile = function != null ? function.getSourceFile() : null;
                if (virtualFile != null) {
                    ApplicationManager.getApplication().invokeLater(() -> FileEditorManager.getInstance(project).openFile(virtualFile, true));
                }
            }
        });
        // Pressing Enter while the tree has focus opens the selected function's source, just as a
        // double click does.
        functionsTree.registerKeyboardAction(e -> {
            final SalesforceFunction function = getSelectedFunction();
            final VirtualFile virtualFile = function != null ? function.getSourceFile() : null;
            if (virtualFile != null) {
                ApplicationManager.getApplication().invokeLater(() -> FileEditorManager.getInstance(project).openFile(virtualFile, true));
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);

        // Speed search matches function names only; group nodes map to null and are skipped. The
        // true flag lets the search expand collapsed nodes to reach a match.
        new TreeSpeedSearch(functionsTree, treePath -> {
            final Object component = treePath.getLastPathComponent();
            if (component instanceof SalesforceFunctionNode) {
                return ((SalesforceFunctionNode) component).getFunction().getName();
            } else {
                return null;
            }
        }, true);

        // The connection is tied to the project, so both subscriptions end when the project is
        // disposed.
        final MessageBusConnection messageBusConnection = ApplicationManager.getApplication().getMessageBus().connect(project);

        // The adapter splits each batch of file-system events into the per-file callbacks below.
        messageBusConnection.subscribe(VirtualFileManager.VFS_CHANGES, new BulkVirtualFileListenerAdapter(new VirtualFileListener() {
            @Override
            public void propertyChanged(@NotNull VirtualFilePropertyEvent event) {
                refreshIfNecessary(event.getFile(), event.getParent());
            }

            @Override
            public void fileCreated(@NotNull VirtualFileEvent event) {
                refreshIfNecessary(event.getFile(), event.getParent());
            }

            @Override
            public void fileDeleted(@NotNull VirtualFileEvent event) {
                refreshIfNecessary(event.getFile(), event.getParent());
            }

            @Override
            public void fileMoved(@NotNull VirtualFileMoveEvent event) {
                refreshIfNecessary(event.getFile(), event.getParent());
                // A move is checked against both the new and the old parent, so a move into or out
                // of a functions directory triggers a refresh either way.
                refreshIfNecessary(event.getFile(), event.getOldParent());
            }

            // Refreshes in two cases. The first is a directory event where the directory itself or
            // its parent is named "functions"; it refreshes only if the parent is a known
            // functions directory, or if no functions directories are known at all. The second is
            // any event on the selected function's source file. For example, creating a folder
            // inside a known functions directory refreshes the tree, and so does creating a first
            // "functions" folder when none is known.
            private void refreshIfNecessary(@NotNull VirtualFile virtualFile,
                                            @Nullable VirtualFile parent) {
                if (virtualFile.isDirectory() && parent != null &&
                        (StringUtil.equals("functions", parent.getName()) ||
                                StringUtil.equals("functions", virtualFile.getName()))) {
                    final Set<VirtualFile> functionsDirectories = SalesforceFunctionsUtil.getFunctionsDirectories(project);
                    if (functionsDirectories.contains(parent) || functionsDirectories.isEmpty()) {
                        refresh(true);
                    }
                } else if (getSelectedFunction() != null &&
                        Objects.equals(virtualFile, getSelectedFunction().getSourceFile())) {
                    refresh(true);
                }
            }
        }));

        // Registered with the application-wide ProjectManager, so it is called when any project
        // closes. checkForExecutingFunctions lets other projects through at once.
        ProjectManager.getInstance().addProjectManagerListener(checkForExecutingFunctionsListener);

        // When the project closes, the remote process, if any, is stopped through the shared
        // remote console.
        messageBusConnection.subscribe(ProjectManager.TOPIC, new ProjectManagerListener() {
            @Override
            public void projectClosing(@NotNull Project closingProject) {
                SalesforceFunctionCommandUtil.stopRunningProcess(getRemoteExecutionProcessHandler(), remoteExecutionConsoleView);
            }
        });
    }

    /**
     * Each call builds a new window instance, which replaces the one stored in the project's user
     * data. The instance's toolbar panel becomes non-closeable, non-pinnable content, and the
     * content is disposed with the project. The content is added and selected in the callback run
     * by show, so it is returned possibly before it has been added. Returns null when the manager,
     * the tool window or the content manager is missing.
     */
    public static @Nullable Content newDefaultTab(@NotNull Project project,
                                                  @NotNull String displayName) {
        ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);

        if (toolWindowManager != null) {
            final ToolWindow toolWindow = toolWindowManager.getToolWindow(ID);

            if (toolWindow != null) {
                final ContentManager contentManager = toolWindow.getContentManager();

                if (contentManager != null) {
                    final SalesforceFunctionsToolWindow toolWindowInstance = new SalesforceFunctionsToolWindow(project);
                    final Content content = contentManager.getFactory().createContent(toolWindowInstance.getRootComponent(), displayName, true);
                    content.setCloseable(false);
                    content.setPinnable(false);
                    content.setPreferredFocusableComponent(toolWindowInstance.functionsTree);
                    content.setDisplayName(displayName);
                    content.setDescription("Salesforce Functions management dashboard");
                    Disposer.register(project, content);

                    toolWindow.show(() -> {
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
     * Returns the tool window panel, which wraps rootPanel together with the toolbar, not
     * rootPanel itself.
     */
    private @NotNull JComponent getRootComponent() {
        return toolWindowPanel;
    }

    /**
     * Searches the whole tree with TreeUtil.findNode. A node matches when its parent group's
     * language equals functionLanguage and its function's name equals functionName; the language
     * comes from the parent group, not from the function.
     */
    @Nullable SalesforceFunctionNode findFunctionNode(@NotNull SalesforceFunctionLanguage functionLanguage,
                                                      @NotNull String functionName) {
        final DefaultMutableTreeNode functionNode = TreeUtil.findNode(((SalesforceFunctionsTreeModel) functionsTree.getModel()).getRoot(), treeNode -> {
            if (treeNode instanceof SalesforceFunctionNode) {
                final SalesforceFunctionNode functionNode1 = (SalesforceFunctionNode) treeNode;
                if (functionLanguage == ((SalesforceFunctionsNode) functionNode1.getParent()).getLanguage() &&
                        StringUtil.equals(functionName, functionNode1.getFunction().getName())) {
                    return true;
                }
            }

            return false;
        });
        return functionNode != null ? (SalesforceFunctionNode) functionNode : null;
    }

    /**
     * Replaces the model with a new one built from the project, so every node is a new object.
     * Expansion and the restored selection are both queued on the event thread, expansion first,
     * so the old path is selected only after the tree has been expanded.
     */
    void refresh(boolean keepSelection) {
        final TreePath selectionPath = functionsTree.getSelectionPath();
        functionsTree.setModel(new SalesforceFunctionsTreeModel(project));

        ApplicationManager.getApplication().invokeLater(() -> TreeUtil.expandAll(functionsTree));

        if (keepSelection && selectionPath != null) {
            ApplicationManager.getApplication().invokeLater(() -> TreeUtil.selectPath(functionsTree, selectionPath));
        }
    }

    /**
     * Vetoable close handler: returning false cancels closing. Other projects, and a project with
     * no live local processes, are allowed to close at once.
     */
    private boolean checkForExecutingFunctions(@NotNull Project eventProject) {
        if (!Objects.equals(project, eventProject)) {
            return true;
        }

        final Set<SalesforceFunction> executingFunctions = new LinkedHashSet<>();
        for (SalesforceFunction function : localExecutionDetailsByFunction.keySet()) {
            if (isExecutingLocally(function)) {
                executingFunctions.add(function);
            }
        }

        if (executingFunctions.isEmpty()) {
            return true;
        }

        final List<String> functionNames = new ArrayList<>(executingFunctions.size());
        for (SalesforceFunction executingFunction : executingFunctions) {
            functionNames.add(executingFunction.getName());
        }
        // Names are sorted in natural order only for the list shown in the dialog.
        functionNames.sort(null);

        final int result = Messages.showYesNoCancelDialog(eventProject,
                "<html>The following Salesforce functions are executing locally:<ul>" +
                        StringUtil.join(functionNames, item -> "<li>" + item + "</li>", "") +
                        "</ul>Do you want to stop them before closing the project?",
                "Illuminated Cloud",
                Messages.getWarningIcon());

        // Cancel vetoes the close. No unregisters the listener so it is not asked again, and
        // allows the close with the processes left running. Yes stops each function in a modal
        // task, then unregisters the listener and allows the close. Any other result, such as
        // dismissing the dialog, vetoes.
        if (result == Messages.CANCEL) {
            return false;
        } else if (result == Messages.NO) {
            ProjectManager.getInstance().removeProjectManagerListener(checkForExecutingFunctionsListener);
            return true;
        } else if (result == Messages.YES) {
            final ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
            final ToolWindow toolWindow = toolWindowManager != null ? toolWindowManager.getToolWindow(ID) : null;
            if (toolWindow != null) {
                toolWindow.show();
            }

            // The modal task blocks until every function has been handled or the user cancels; the
            // true argument makes it cancellable.
            ProgressManager.getInstance().run(new Task.Modal(eventProject,
                    "Stopping Salesforce Functions",
                    true) {
                @Override
                public void run(@NotNull ProgressIndicator progressIndicator) {
                    try {
                        progressIndicator.setIndeterminate(false);
                        progressIndicator.setFraction(0.0);

                        // A double keeps the division from truncating. With 3 functions the
                        // fraction goes 1/3, 2/3, 1.0.
                        double processedCount = 0.0;
                        for (SalesforceFunction executingFunction : executingFunctions) {
                            progressIndicator.setText("Stopping '" + executingFunction.getName() + "'");

                            final LocalExecutionDetails localExecutionDetails = getLocalExecutionDetails(executingFunction);
                            if (localExecutionDetails != null) {
                                // Selecting the function puts its console into the local tab. The
                                // tab switch and scrolling are deferred to the event thread
                                // because this code runs in the task's run method.
                                setSelectedFunction(executingFunction);
                                ApplicationManager.getApplication().invokeLater(() -> {
                                    setSelectedTab(FunctionTab.LOCAL_EXECUTION);
                                    localExecutionDetails.getConsoleView().requestScrollingToEnd();
                                });
                                StopLocalSalesforceFunctionAction.stopSalesforceFunction(progressIndicator, project, SalesforceFunctionsToolWindow.this, executingFunction, localExecutionDetails);
                            }

                            // Throws ProcessCanceledException when the user cancels. The catch
                            // below ends the loop quietly, leaving the remaining functions
                            // unstopped while the close still goes ahead.
                            progressIndicator.checkCanceled();
                            progressIndicator.setFraction(++processedCount / executingFunctions.size());
                        }
                    } catch (ProcessCanceledException ignored) {
                    }
                }
            });

            ProjectManager.getInstance().removeProjectManagerListener(checkForExecutingFunctionsListener);
            return true;
        } else {
            return false;
        }
    }

    /**
     * createUIComponents must run first so that splitter exists before it is placed into the
     * single grid cell of rootPanel, which fills the available space.
     */
    private void $$$setupUI$$$() {
        createUIComponents();
        rootPanel = new JPanel();
        rootPanel.setLayout(new FormLayout("fill:d:grow", "fill:d:grow"));
        final CellConstraints cc = new CellConstraints();
        rootPanel.add(splitter, cc.xy(1, 1));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }

    /**
     * Builds the splitter, tree and tabs. The splitter starts at the proportion saved in workspace
     * settings and writes every change back; the listener stores only values that are Floats.
     */
    private void createUIComponents() {
        final SalesforceFunctionsSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(project)
                .getProjectWorkspaceSettings()
                .getSalesforceFunctionsSettings();
        final float proportion = workspaceSettings.getSplitterProportion();
        splitter = new OnePixelSplitter(false, proportion);
        splitter.addPropertyChangeListener("proportion", event -> {
            final Object newValue = event.getNewValue();
            if (newValue instanceof Float) {
                workspaceSettings.setSplitterProportion((Float) newValue);
            }
        });

        functionsTree = new Tree();
        functionsTree.setModel(new SalesforceFunctionsTreeModel(project));
        functionsTree.setCellRenderer(new SalesforceFunctionsCellRenderer(this));
        // Expansion is deferred until after the current event, once the tree is in place.
        ApplicationManager.getApplication().invokeLater(() -> TreeUtil.expandAll(functionsTree));
        functionsTreeScrollPane = new JBScrollPane(functionsTree);
        splitter.setFirstComponent(functionsTreeScrollPane);

        functionTabbedPane = new JBTabbedPane();

        functionDetailsPanel = new SalesforceFunctionDetailsPanel(this);
        functionTabbedPane.addTab("Details", AllIcons.General.Information, functionDetailsPanel.$$$getRootComponent$$$());

        // Tabs are added in the order Details, Local, Remote, which gives the indices that
        // FunctionTab ordinals rely on.
        functionTabbedPane.addTab("Local Execution Console", SalesforceFunctionsUtil.FUNCTION_RUN_ICON, createDefaultFunctionLocalExecutionPanel());

        // The remote console gets filters for Apex stack traces and Salesforce ids, and its
        // toolbar place is named after this class.
        final Pair<SimpleToolWindowPanel, ConsoleView> remoteExecutionPanelAndConstructor = createConsolePanel(project,
                SalesforceFunctionsToolWindow.class.getSimpleName() + ".remoteExecutionConsoleView",
                new ApexStackTraceFilter(project),
                new SalesforceIdFilter(project));
        remoteExecutionPanel = remoteExecutionPanelAndConstructor.getFirst();
        remoteExecutionConsoleView = remoteExecutionPanelAndConstructor.getSecond();
        functionTabbedPane.addTab("Remote Execution Console", HEROKU_TAB_ICON, remoteExecutionPanel);

        splitter.setSecondComponent(functionTabbedPane);
    }

    /**
     * Creates a console with the given filters, disposed with the project, and wraps it in a
     * borderless panel. That panel becomes the console component's parent, which
     * updateLocalExecutionPanel relies on to find it. If the console is a ConsoleViewImpl with
     * built-in actions, those actions form a vertical toolbar that targets the console at
     * actionPlace.
     */
    public static @NotNull Pair<SimpleToolWindowPanel, ConsoleView> createConsolePanel(@NotNull Project project,
                                                                                       @NotNull String actionPlace,
                                                                                       @NotNull Filter... filters) {
        final SimpleToolWindowPanel consolePanel = IcUiUtil.createBorderlessSimpleToolWindowPanel(false);
        final ConsoleView consoleView = TextConsoleBuilderFactory.getInstance().createBuilder(project).filters(filters).getConsole();
        Disposer.register(project, consoleView);

        final JComponent consoleComponent = consoleView.getComponent();
        consolePanel.setContent(consoleComponent);
        if (consoleView instanceof ConsoleViewImpl) {
            final AnAction[] consoleActions = ((ConsoleViewImpl) consoleView).createConsoleActions();
            if (!ArrayUtil.isEmpty(consoleActions)) {
                final DefaultActionGroup consoleActionGroup = new BgtDefaultActionGroup();

                for (AnAction action : consoleActions) {
                    consoleActionGroup.add(action);
                }

                final ActionToolbar actionToolbar = ActionManager.getInstance().createActionToolbar(actionPlace, consoleActionGroup, false);
                actionToolbar.setTargetComponent(consoleComponent);
                final JPanel actionToolbarPanel = new JPanel(new GridLayout());
                actionToolbarPanel.add(actionToolbar.getComponent());
                consolePanel.setToolbar(actionToolbarPanel);
            }
        }

        return Pair.create(consolePanel, consoleView);
    }

    /**
     * Each constant's ordinal is the index of the matching tab in functionTabbedPane.
     */
    public enum FunctionTab {
        DETAILS,
        LOCAL_EXECUTION,
        REMOTE_EXECUTION
    }
}
