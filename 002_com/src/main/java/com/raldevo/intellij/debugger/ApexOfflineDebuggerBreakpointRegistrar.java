/*
 * Keeps a Salesforce user's Apex checkpoints in step with the enabled Apex offline debugger line
 * breakpoints of an IDE project. A static registrar, once added to the project manager, attaches
 * one shared breakpoint listener to each project as it opens and detaches it when the project
 * closes. Any add, remove or change of such a breakpoint queues a background task on that
 * project's queue, and the task calls the static registerCheckpoints. That method logs in and
 * deletes every checkpoint scoped to the current user. It then maps breakpoint files to Apex class
 * or trigger IDs, creates one checkpoint per breakpoint it could resolve, and reports failures in
 * dialogs.
 */
package com.raldevo.intellij.debugger;

import com.raldevo.RaldeVoConstants;
import com.raldevo.client.ForceComApiClient;
import com.raldevo.client.ToolingQueryResultBatchProcessor;
import com.raldevo.client.ToolingQueryResultProcessor;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.ui.tree.TreeMessageDialog;
import com.raldevo.intellij.ui.tree.TreeViewSupport;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.NamespaceUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.progress.BackgroundTaskQueue;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectLocator;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerAdapter;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.ui.JBDefaultTreeCellRenderer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.breakpoints.XBreakpointListener;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.sforce.soap.partner.GetUserInfoResult;
import com.sforce.soap.tooling.ApexExecutionOverlayActionType;
import com.sforce.soap.tooling.DeleteResult;
import com.sforce.soap.tooling.SaveResult;
import com.sforce.soap.tooling.sobject.ApexClass;
import com.sforce.soap.tooling.sobject.ApexExecutionOverlayAction;
import com.sforce.soap.tooling.sobject.ApexTrigger;
import com.sforce.soap.tooling.sobject.SObject;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;

import org.jetbrains.annotations.NotNull;

/**
 * Monitors breakpoints created on lines of Apex source files, and registers them as checkpoints
 * with Salesforce.
 */
public class ApexOfflineDebuggerBreakpointRegistrar extends ProjectManagerAdapter {

    /**
     * Used only to log checkpoints whose file name matched no Apex class or trigger on the server.
     */
    private static final Logger LOG = Logger.getInstance(ApexOfflineDebuggerBreakpointRegistrar.class);

    /**
     * The maximum number of checkpoint locations that are accepted without a warning.
     */
    private static final int MAX_CHECKPOINTS = 5;

    /**
     * Adds the shared registrar as a project manager listener, so projectOpened and projectClosing
     * below are called for it.
     */
    public static void initialize() {
        ProjectManager.getInstance().addProjectManagerListener(REGISTRAR);
    }

    /**
     * Does a full resync rather than an incremental update: whichever breakpoint changed, all of
     * the user's server checkpoints are deleted and recreated from the current breakpoints.
     * Progress is a fraction of six steps, and steps skipped by the guards below don't advance it.
     * With existing checkpoints absent it ends at 5/6; with no user ID it ends at 4/6. Throws on
     * login or API failures, and checkCanceled throws when the task is cancelled.
     */
    public static void registerCheckpoints(@NotNull final Project project,
                                           @NotNull final RaldeVoConnectionConfig connectionConfig,
                                           @NotNull final ProgressIndicator progressIndicator) throws Exception {

        // Saved so the finally block can restore the indicator mode the caller passed in, even
        // when a step throws or the task is cancelled.
        boolean indeterminate = progressIndicator.isIndeterminate();

        try {

            // Determinate mode is needed for the setFraction calls to be shown.
            progressIndicator.setIndeterminate(false);

            double numSteps = 6;
            double currentStep = 0;

            progressIndicator.setFraction(currentStep / numSteps);

            // Query Apex offline debugger breakpoints
            final Collection<? extends XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties>> breakpoints =
                    ApplicationManager.getApplication().runReadAction(
                            new Computable<Collection<? extends XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties>>>() {
                                @Override
                                public Collection<? extends XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties>> compute() {

                                    // The breakpoint model is read inside a read action because
                                    // this method runs on a background task rather than the UI
                                    // thread.
                                    XDebuggerManager debuggerManager = XDebuggerManager.getInstance(project);
                                    XBreakpointManager breakpointManager = debuggerManager.getBreakpointManager();

                                    return breakpointManager.getBreakpoints(ApexOfflineDebuggerBreakpointType.getInstance());
                                }
                            });

            // Collect the enabled breakpoints that dump the heap or run an action
            List<XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties>> checkpointBreakpoints = new LinkedList<XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties>>();
            // A breakpoint qualifies only when it is enabled, has properties, and either dumps the
            // heap or has an action type other than NONE. A breakpoint with neither produces no
            // checkpoint.
            if (!ContainerUtil.isEmpty(breakpoints)) {
                for (XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties> breakpoint : breakpoints) {
                    if (breakpoint.isEnabled()) {
                        ApexOfflineDebuggerBreakpointProperties breakpointProperties =
                                breakpoint.getProperties();
                        if (breakpointProperties != null && (breakpointProperties.isDumpHeap() ||
                                breakpointProperties.getActionType() != ApexExecutionOverlayActionType.NONE)) {
                            checkpointBreakpoints.add(breakpoint);
                        }
                    }
                }
            }

            // Warn when more checkpoint locations are configured than can be set
            if (checkpointBreakpoints.size() > MAX_CHECKPOINTS) {
                // The warning only informs, and the sync still goes on with every collected
                // breakpoint. The dialog must run on the UI thread, and this background thread
                // waits until it is closed.
                UIUtil.invokeAndWaitIfNeeded(new Runnable() {
                    @Override
                    public void run() {
                        Messages.showWarningDialog(project, "Cannot set more than " +
                                        MAX_CHECKPOINTS + " checkpoint locations.",
                                "Too Many Checkpoints");
                    }
                });
            }

            progressIndicator.setText("Logging in as " + connectionConfig.getUsername());
            final ForceComApiClient client = connectionConfig.getClient();
            client.loginIfNecessary();

            progressIndicator.setFraction(++currentStep / numSteps);
            progressIndicator.checkCanceled();

            progressIndicator.setText("Retrieving user ID");
            // The user ID scopes both the query for existing checkpoints and every new checkpoint
            // created below.
            GetUserInfoResult userInfo = client.runWithClient(
                    new ThrowableComputable<GetUserInfoResult, Exception>() {
                @Override
                public GetUserInfoResult compute() throws Exception {
                    return client.getPartnerApi().getUserInfo();
                }
            });
            // Missing user info leaves the ID null, which skips the query and delete of existing
            // checkpoints below; new checkpoints then carry a null scope ID.
            String currentUserId = userInfo != null ? userInfo.getUserId() : null;

            progressIndicator.setFraction(++currentStep / numSteps);
            progressIndicator.checkCanceled();

            if (currentUserId != null) {

                progressIndicator.setText("Querying existing checkpoints for user " +
                        connectionConfig.getUsername());
                final List<ApexExecutionOverlayAction> existingCheckpoints = new LinkedList<ApexExecutionOverlayAction>();
                // Only Id is selected because these rows are used just for deletion. The processor
                // may hand results over in several batches, and each batch is appended. The total
                // size callback is not needed.
                new ToolingQueryResultProcessor(client).process(
                        "SELECT Id FROM ApexExecutionOverlayAction WHERE " +
                                "ScopeId = '" + currentUserId + "'",
                        new ToolingQueryResultBatchProcessor<ApexExecutionOverlayAction>() {
                            @Override
                            public void setTotalSize(int totalSize) {
                            }

                            @Override
                            public void process(@NotNull final List<ApexExecutionOverlayAction> checkpoints) throws Exception {
                                ContainerUtil.addAllNotNull(existingCheckpoints, checkpoints);
                            }
                        });

                progressIndicator.setFraction(++currentStep / numSteps);
                progressIndicator.checkCanceled();

                // If the current user already has checkpoints set on the server, delete them
                if (!ContainerUtil.isEmpty(existingCheckpoints)) {

                    // Rows without an ID are skipped. If none has one, no delete call is made and
                    // the delete progress step is not counted.
                    final List<String> existingCheckpointIds = new ArrayList<String>(existingCheckpoints.size());
                    for (ApexExecutionOverlayAction existingCheckpoint : existingCheckpoints) {
                        ContainerUtil.addIfNotNull(existingCheckpointIds, existingCheckpoint.getId());
                    }

                    if (!ContainerUtil.isEmpty(existingCheckpointIds)) {
                        progressIndicator.setText("Deleting existing checkpoints for user ID " + currentUserId);
                        // One delete call removes all of the user's checkpoints at once, which is
                        // how a breakpoint removed in the IDE disappears from the server.
                        List<DeleteResult> deleteResults = client.runWithClient(
                                new ThrowableComputable<List<DeleteResult>, Exception>() {
                                    @Override
                                    public List<DeleteResult> compute() throws Exception {
                                        return client.getToolingApi().delete(existingCheckpointIds);
                                    }
                                });

                        progressIndicator.setFraction(++currentStep / numSteps);
                        progressIndicator.checkCanceled();

                        // Failed deletions don't stop the sync: they are shown in a tree dialog,
                        // and the new checkpoints are still created afterwards.
                        if (!ContainerUtil.isEmpty(deleteResults)) {
                            final List<DeleteResult> failedDeleteResults = new LinkedList<DeleteResult>();
                            for (DeleteResult deleteResult : deleteResults) {
                                if (!deleteResult.isSuccess()) {
                                    failedDeleteResults.add(deleteResult);
                                }
                            }

                            // Checkpoint deletion failed, display details of the result
                            if (!ContainerUtil.isEmpty(failedDeleteResults)) {
                                UIUtil.invokeAndWaitIfNeeded(new Runnable() {
                                    @Override
                                    public void run() {
                                        TreeMessageDialog.showMessageDialog(project,
                                                "Error",
                                                "One or more existing checkpoints could not be deleted:",
                                                TreeMessageDialog.ERROR_ICON,
                                                new TreeViewSupport() {

                                                    @Override
                                                    @NotNull
                                                    public TreeModel createTreeModel() {

                                                        // The root gets one child per failed result,
                                                        // labelled by its ID, and each of those holds one
                                                        // child per error, labelled "status code - message".
                                                        DefaultMutableTreeNode rootNode =
                                                                new DefaultMutableTreeNode();

                                                        for (DeleteResult failedDeleteResult : failedDeleteResults) {

                                                            final DefaultMutableTreeNode deleteResultNode =
                                                                    new DefaultMutableTreeNode(failedDeleteResult.getId());
                                                            rootNode.add(deleteResultNode);

                                                            final List<com.sforce.soap.tooling.Error> errors = failedDeleteResult.getErrors();
                                                            for (com.sforce.soap.tooling.Error error : errors) {
                                                                final DefaultMutableTreeNode errorNode =
                                                                        new DefaultMutableTreeNode(error.getStatusCode() + " - " + error.getMessage());
                                                                deleteResultNode.add(errorNode);
                                                            }
                                                        }

                                                        return new DefaultTreeModel(rootNode);
                                                    }

                                                    @Override
                                                    @NotNull
                                                    public TreeCellRenderer createTreeCellRenderer(@NotNull final JTree detailsTree) {

                                                        return new JBDefaultTreeCellRenderer(detailsTree) {
                                                            @Override
                                                            public Component getTreeCellRendererComponent(
                                                                    final JTree tree,
                                                                    final Object value,
                                                                    final boolean sel,
                                                                    final boolean expanded,
                                                                    final boolean leaf,
                                                                    final int row,
                                                                    final boolean hasFocus) {

                                                                super.getTreeCellRendererComponent(
                                                                        tree, value, sel, expanded,
                                                                        leaf, row, hasFocus);

                                                                if (value instanceof DefaultMutableTreeNode) {

                                                                    final DefaultMutableTreeNode treeNode =
                                                                            (DefaultMutableTreeNode) value;

                                                                    // Leaves are error lines and get the error icon,
                                                                    // while result nodes get the breakpoint icon. A
                                                                    // failed result with no errors is itself a leaf, so
                                                                    // it also gets the error icon.
                                                                    if (treeNode.isLeaf()) {
                                                                        setIcon(AllIcons.General.Error);
                                                                    }
                                                                    else {
                                                                        setIcon(AllIcons.Debugger.Db_set_breakpoint);
                                                                    }
                                                                }

                                                                return this;
                                                            }
                                                        };
                                                    }
                                                });

                                    }
                                });
                            }
                        }
                    }
                }
            }

            // typeNames collects the distinct upper-cased file names to look up. protoCheckpoints
            // holds one unsaved checkpoint per breakpoint whose file was found.
            Set<String> typeNames = new HashSet<String>();
            List<ApexExecutionOverlayAction> protoCheckpoints =
                    new LinkedList<ApexExecutionOverlayAction>();

            if (!ContainerUtil.isEmpty(checkpointBreakpoints)) {
                for (XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties> checkpointBreakpoint :
                        checkpointBreakpoints) {

                    // Each qualifying breakpoint becomes one overlay action that copies its heap
                    // dump flag, iteration, action type and script.
                    ApexExecutionOverlayAction checkpoint =
                            new ApexExecutionOverlayAction();

                    ApexOfflineDebuggerBreakpointProperties breakpointProperties =
                            checkpointBreakpoint.getProperties();

                    checkpoint.setIsDumpingHeap(breakpointProperties.isDumpHeap());
                    checkpoint.setIteration(breakpointProperties.getIteration());
                    checkpoint.setActionScriptType(breakpointProperties.getActionType());

                    String actionScript = breakpointProperties.getActionScript();
                    // Namespace placeholders are substituted only in non-empty scripts; a null or
                    // empty script is passed on unchanged.
                    if (StringUtil.isNotEmpty(actionScript)) {
                        actionScript = NamespaceUtil.substituteNamespaces(project,
                                connectionConfig.getConnectionName(), actionScript);
                    }
                    checkpoint.setActionScript(actionScript);
                    checkpoint.setScopeId(currentUserId);

                    String fileUrl = checkpointBreakpoint.getFileUrl();
                    VirtualFile virtualFile =
                            VirtualFileManager.getInstance().findFileByUrl(fileUrl);
                    // A breakpoint whose file URL resolves to no file is dropped, with no
                    // checkpoint and no log entry.
                    if (virtualFile != null) {

                        String typeName = RaldeVoMetadataUtil.getMetadataName(virtualFile);
                        int lineNumber = checkpointBreakpoint.getLine() + 1;

                        // Upper-casing makes the lookup case-insensitive, and the set removes
                        // duplicates, so two breakpoints in the same class add one name.
                        typeNames.add(typeName.toUpperCase());
                        // The type name is stored temporarily and replaced by the type ID below
                        checkpoint.setExecutableEntityId(typeName);
                        checkpoint.setLine(lineNumber);

                        protoCheckpoints.add(checkpoint);
                    }
                }
            }

            progressIndicator.setText("Querying IDs of Apex types containing checkpoints");
            final Map<String, String> typeIdsByName = new HashMap<String, String>();
            final List<ApexClass> apexClasses = new LinkedList<ApexClass>();
            // Classes are looked up first, with all names in a single IN list query.
            new ToolingQueryResultProcessor(client).process(
                    "SELECT Id, Name FROM ApexClass WHERE Name IN ('" +
                            joinQuotedNames(typeNames) + "')",
                    new ToolingQueryResultBatchProcessor<ApexClass>() {
                        @Override
                        public void setTotalSize(int totalSize) {

                        }

                        @Override
                        public void process(@NotNull List<ApexClass> results) throws Exception {
                            ContainerUtil.addAllNotNull(apexClasses, results);
                        }
                    });

            if (!ContainerUtil.isEmpty(apexClasses)) {
                for (ApexClass apexClass : apexClasses) {
                    // Keys are upper-cased to match the upper-cased entries of typeNames and the
                    // lookup further down.
                    typeIdsByName.put(apexClass.getName().toUpperCase(), apexClass.getId());
                }
            }

            // Unequal sizes mean some names matched no class, and only those are then looked up as
            // triggers. For example, with typeNames {FOO, BARTRIGGER} and only class Foo found,
            // the map has 1 entry against 2 names, so FOO is removed and just BARTRIGGER is
            // queried.
            if (typeIdsByName.size() != typeNames.size()) {

                typeNames.removeAll(typeIdsByName.keySet());

                final List<ApexTrigger> apexTriggers = new LinkedList<ApexTrigger>();
                new ToolingQueryResultProcessor(client).process(
                        "SELECT Id, Name FROM ApexTrigger WHERE Name IN ('" +
                                joinQuotedNames(typeNames) + "')",
                        new ToolingQueryResultBatchProcessor<ApexTrigger>() {
                            @Override
                            public void setTotalSize(int totalSize) {
                            }

                            @Override
                            public void process(@NotNull List<ApexTrigger> results) throws Exception {
                                ContainerUtil.addAllNotNull(apexTriggers, results);
                            }
                        });

                if (!ContainerUtil.isEmpty(apexTriggers)) {
                    for (ApexTrigger apexTrigger : apexTriggers) {
                        typeIdsByName.put(apexTrigger.getName().toUpperCase(), apexTrigger.getId());
                    }
                }
            }

            progressIndicator.setFraction(++currentStep / numSteps);
            progressIndicator.checkCanceled();

            final List<SObject> checkpoints = new LinkedList<SObject>();

            // Each proto checkpoint still holds its type name in ExecutableEntityId. Here that
            // name is swapped for the resolved ID. A checkpoint whose name matched neither a class
            // nor a trigger is logged and left out.
            for (ApexExecutionOverlayAction checkpoint : protoCheckpoints) {

                String typeName = checkpoint.getExecutableEntityId();

                String typeId = typeIdsByName.get(typeName.toUpperCase());
                if (StringUtil.isNotEmpty(typeId)) {
                    checkpoint.setExecutableEntityId(typeId);
                    checkpoints.add(checkpoint);
                }
                else {
                    LOG.warn("Failed to find an Apex class or trigger for checkpoint in " +
                            typeName + ":" + checkpoint.getLine() + ".");
                }
            }

            progressIndicator.setText("Creating new checkpoints based on configured breakpoints");

            // With no resolvable checkpoints, no create call is made and nothing is reported.
            if (!ContainerUtil.isEmpty(checkpoints)) {

                List<SaveResult> saveResults =
                        client.runWithClient(new ThrowableComputable<List<SaveResult>, Exception>() {
                            @Override
                            public List<SaveResult> compute() throws Exception {
                                // All checkpoints are created in one call, which returns the save
                                // results that are checked below.
                                return client.getToolingApi().create(checkpoints);
                            }
                        });

                if (!ContainerUtil.isEmpty(saveResults)) {

                    // The message stays empty unless some result failed, so the dialog below
                    // appears only on failure. Each failure adds "• id", followed by one indented
                    // "  • status - message" line per error, and every line ends in the line
                    // separator.
                    String errorMessage = "";

                    for (SaveResult saveResult : saveResults) {
                        if (!saveResult.isSuccess()) {
                            errorMessage = errorMessage + "\u2022 " + saveResult.getId() + RaldeVoConstants.LINE_SEPARATOR;
                            List<com.sforce.soap.tooling.Error> errors = saveResult.getErrors();
                            if (!ContainerUtil.isEmpty(errors)) {
                                for (com.sforce.soap.tooling.Error error : errors) {
                                    errorMessage = errorMessage + "  \u2022 " + error.getStatusCode() +
                                            " - " + error.getMessage() + RaldeVoConstants.LINE_SEPARATOR;
                                }
                            }
                        }
                    }

                    if (StringUtil.isNotEmpty(errorMessage)) {
                        // The header is followed by a blank line before the failure list.
                        String errorHeader = "One or more checkpoints could not be created:" + RaldeVoConstants.LINE_SEPARATOR;
                        errorHeader = errorHeader + RaldeVoConstants.LINE_SEPARATOR;
                        final String fullErrorMessage = errorHeader + errorMessage;

                        UIUtil.invokeAndWaitIfNeeded(new Runnable() {
                            @Override
                            public void run() {
                                Messages.showErrorDialog(project, fullErrorMessage, "Error");
                            }
                        });
                    }
                }
            }

            // Counted last, after the checkpoints are created or skipped.
            progressIndicator.setFraction(++currentStep / numSteps);

        }
        finally {
            // Restores the saved mode whether the steps above finished, threw or were cancelled.
            progressIndicator.setIndeterminate(indeterminate);
        }
    }

    /**
     * Joins the given names for use inside a quoted SOQL IN list, escaping backslashes and single quotes.
     */
    private static String joinQuotedNames(Collection<String> names) {
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote
        // isn't doubled again: O'Brien becomes O\'Brien. The caller supplies the outer quotes and
        // parentheses, so names A and B end up as ('A', 'B').
        List<String> escapedNames = new ArrayList<String>(names.size());
        for (String name : names) {
            escapedNames.add(name.replace("\\", "\\\\").replace("'", "\\'"));
        }
        return StringUtil.join(escapedNames, "', '");
    }

    /**
     * The {@link ApexOfflineDebuggerBreakpointRegistrar} instance that {@link #initialize()} registers
     * as a project manager listener.
     */
    private static final ApexOfflineDebuggerBreakpointRegistrar
            REGISTRAR = new ApexOfflineDebuggerBreakpointRegistrar();

    /**
     * The breakpoint listener added to the breakpoint manager of each opened project.
     */
    private static final ApexOfflineDebuggerBreakpointListener
            BREAKPOINT_LISTENER = new ApexOfflineDebuggerBreakpointListener();

    /**
     * A {@link XBreakpointListener} that listens for added, removed and changed Apex offline debugger
     * breakpoints and syncs the checkpoints of the affected project's connection.
     */
    private static class ApexOfflineDebuggerBreakpointListener
            implements XBreakpointListener<XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties>> {

        /**
         * One {@link com.intellij.openapi.progress.BackgroundTaskQueue} per project, so that
         * checkpoint syncs triggered by breakpoint changes run one after another.
         */
        private final Map<Project, BackgroundTaskQueue> backgroundTaskQueues = new HashMap<Project, BackgroundTaskQueue>();

        /**
         * All three events run the same full resync, since each run rebuilds every checkpoint from
         * the current breakpoint set.
         */
        @Override
        public void breakpointAdded(@NotNull XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties> breakpoint) {
            registerCheckpoints(breakpoint);
        }

        @Override
        public void breakpointRemoved(@NotNull XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties> breakpoint) {
            registerCheckpoints(breakpoint);
        }

        @Override
        public void breakpointChanged(@NotNull XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties> breakpoint) {
            registerCheckpoints(breakpoint);
        }

        /**
         * The project is the first one containing the breakpoint's file. When there is no file
         * URL, no file, no project, or no connection for the file's module, nothing is queued.
         */
        private void registerCheckpoints(@NotNull XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties> breakpoint) {

            String fileUrl = breakpoint.getFileUrl();
            VirtualFile virtualFile = StringUtil.isNotEmpty(fileUrl) ?
                    VirtualFileManager.getInstance().findFileByUrl(fileUrl) : null;

            Collection<Project> projects =
                    virtualFile != null ? ProjectLocator.getInstance().getProjectsForFile(virtualFile) : null;

            // getFirstItem yields null for a null or empty collection, which covers the case where
            // no file was found.
            final Project project = ContainerUtil.getFirstItem(projects);
            if (project != null) {
                Module module = ModuleUtilCore.findModuleForFile(virtualFile, project);
                RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);
                if (connection != null) {

                    final RaldeVoConnectionConfig connectionConfig = connection.config();

                    String title = "Updating checkpoints for " + connectionConfig.getConnectionName();
                    // Tasks for one project run one after another on its queue, so overlapping
                    // resyncs don't interleave their delete and create calls.
                    BackgroundTaskQueue backgroundTaskQueue = getBackgroundTaskQueue(project, title);

                    backgroundTaskQueue.run(new Task.Backgroundable(project, title, true, PerformInBackgroundOption.ALWAYS_BACKGROUND) {
                        @Override
                        public void run(@NotNull ProgressIndicator progressIndicator) {
                            try {
                                // Errors go to the shared error handler instead of escaping the
                                // background task.
                                ApexOfflineDebuggerBreakpointRegistrar.registerCheckpoints(project, connectionConfig, progressIndicator);
                            }
                            catch (Exception e) {
                                RaldeVoExceptionUtil.handleError(project, e);
                            }
                        }
                    });
                }
            }
        }

        /**
         * Synchronized so the lookup and insert on the map happen together and each project gets
         * only one queue. The queue is created on first use with the title of that request, and
         * later titles only name their own tasks.
         */
        @NotNull
        private synchronized BackgroundTaskQueue getBackgroundTaskQueue(@NotNull Project project,
                                                                        @NotNull String title) {
            BackgroundTaskQueue backgroundTaskQueue = backgroundTaskQueues.get(project);
            if (backgroundTaskQueue == null) {
                backgroundTaskQueue = new BackgroundTaskQueue(project, title);
                backgroundTaskQueues.put(project, backgroundTaskQueue);
            }
            return backgroundTaskQueue;
        }
    }

    /**
     * Adds the shared listener for Apex offline debugger breakpoints. When the debugger manager,
     * breakpoint manager or breakpoint type is null, the project gets no listener.
     */
    @Override
    public void projectOpened(Project project) {
        XDebuggerManager debuggerManager = XDebuggerManager.getInstance(project);
        if (debuggerManager != null) {
            XBreakpointManager breakpointManager = debuggerManager.getBreakpointManager();
            if (breakpointManager != null) {
                ApexOfflineDebuggerBreakpointType breakpointType =
                        ApexOfflineDebuggerBreakpointType.getInstance();
                if (breakpointType != null) {
                    breakpointManager.addBreakpointListener(breakpointType, BREAKPOINT_LISTENER);
                }
            }
        }
    }

    /**
     * Removes the same shared listener that projectOpened added, guarded by the same null checks.
     */
    @Override
    public void projectClosing(Project project) {
        XDebuggerManager debuggerManager = XDebuggerManager.getInstance(project);
        if (debuggerManager != null) {
            XBreakpointManager breakpointManager = debuggerManager.getBreakpointManager();
            if (breakpointManager != null) {
                ApexOfflineDebuggerBreakpointType breakpointType =
                        ApexOfflineDebuggerBreakpointType.getInstance();
                if (breakpointType != null) {
                    breakpointManager.removeBreakpointListener(breakpointType, BREAKPOINT_LISTENER);
                }
            }
        }
    }
}
