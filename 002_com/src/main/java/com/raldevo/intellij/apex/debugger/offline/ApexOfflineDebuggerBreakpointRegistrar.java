/*
 * Keeps the server's checkpoints for a connection's user in step with the project's Apex offline
 * debugger breakpoints. Once initialize subscribes the single registrar to project open and close
 * events, each opened project's breakpoint manager gets the one shared listener for this
 * breakpoint type, and the listener is removed again when the project closes. Any added, removed
 * or changed breakpoint queues a background task on that project's queue, and these tasks run one
 * after another. Each task calls registerCheckpoints, which logs in and deletes every overlay
 * action scoped to the user. It then turns the project's enabled breakpoints that carry a heap
 * dump or an action into new overlay actions, resolves each Apex file name to a class or trigger
 * Id, and creates them in one call. Delete and create failures are shown in dialogs on the UI
 * thread while the background task waits.
 */
package com.raldevo.intellij.apex.debugger.offline;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.client.ToolingQueryResultBatchProcessor;
import com.raldevo.intellij.client.ToolingQueryResultProcessor;
import com.raldevo.intellij.common.ui.tree.TreeMessageDialog;
import com.raldevo.intellij.common.ui.tree.TreeViewSupport;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.BackgroundTaskQueue;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.ui.render.LabelBasedRenderer;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.ui.UIUtil;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.breakpoints.XBreakpointListener;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.sforce.soap.tooling.ApexExecutionOverlayActionType;
import com.sforce.soap.tooling.DeleteResult;
import com.sforce.soap.tooling.SaveResult;
import com.sforce.soap.tooling.sobject.ApexClass;
import com.sforce.soap.tooling.sobject.ApexExecutionOverlayAction;
import com.sforce.soap.tooling.sobject.ApexTrigger;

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
 * The Apex Offline Debugger uses the "checkpoints" feature of the Salesforce platform.
 * 
 * The {@link ApexOfflineDebuggerBreakpointRegistrar} class replaces the server checkpoints of the connection's user
 * with the locally configured server breakpoints whenever those breakpoints change.
 */
public class ApexOfflineDebuggerBreakpointRegistrar implements ProjectManagerListener {
    private static final Logger LOG = Logger.getInstance(ApexOfflineDebuggerBreakpointRegistrar.class);
    
    /**
     * Only triggers a warning dialog when exceeded; the run then continues and still submits every
     * configured breakpoint.
     */
    private static final int MAX_CHECKPOINTS = 5;
    /**
     * The one instance subscribed by initialize; it serves every project opened while the
     * application runs.
     */
    private static final ApexOfflineDebuggerBreakpointRegistrar REGISTRAR = new ApexOfflineDebuggerBreakpointRegistrar();
    /**
     * Shared by all open projects; the same instance is added in projectOpened and removed in
     * projectClosing, and its queue map is keyed by project.
     */
    private static final ApexOfflineDebuggerBreakpointListener BREAKPOINT_LISTENER = new ApexOfflineDebuggerBreakpointListener(); 

    /**
     * Initialize the Apex Offline Debugger Breakpoint Registrar.
     */
    public static void initialize() {
        // The subscription is made on the application bus so projectOpened and projectClosing fire
        // for every project; the connection is not kept, so nothing here unsubscribes it.
        MessageBus messageBus = ApplicationManager.getApplication().getMessageBus();
        MessageBusConnection connection = messageBus.connect();
        connection.subscribe(ProjectManager.TOPIC, REGISTRAR);
    }
    
    /**
     * Register checkpoints with the server. This method will delete all existing checkpoints for the current user.
     * 
     * @param project the current project.
     * @param connectionConfig the connection configuration for the connection to use when creating checkpoints.
     * @param progressIndicator the progress indicator.
     */
	public static void registerCheckpoints(@NotNull final Project project, @NotNull final RaldeVoConnectionConfig connectionConfig, @NotNull final ProgressIndicator progressIndicator) {
	    // Progress moves in steps of 1.0 out of 6.0, but some steps run only on some paths: after
	    // login, after the user ID, after the checkpoint query and after deletion (both only with
	    // a user ID and existing checkpoint IDs), after Id resolution and at the end. With no
	    // existing checkpoints the fraction ends at 5/6, about 0.83.
	    double progressIncrement = 1.0;
	    double progressSum = 0.0;
	    double maxProgressSum = 6.0;
	    
	    if (LOG.isDebugEnabled()) {
	        LOG.debug("Registering checkpoints for project '" + project.getName() + "' / connection '" + connectionConfig.getConnectionId().toExternalForm() + "'.");
	    }

	    // Remembered so the finally block can restore the caller's mode after this method switches
	    // the indicator to determinate for its fraction updates.
	    boolean indeterminate = progressIndicator.isIndeterminate();

	    try {
	        progressIndicator.setIndeterminate(false);
	        progressIndicator.setFraction(progressSum / maxProgressSum);
	        
	        if (LOG.isDebugEnabled()) {
	            LOG.debug("  Finding all locally-registered server breakpoints.");
	        }

	        // Breakpoint state is read inside a read action because this method runs on a
	        // background thread. The result holds every breakpoint of this type in the whole
	        // project, not only those in modules using the passed connection.
	        Collection<? extends XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties>> breakpoints = ApplicationManager.getApplication().runReadAction(new Computable<Collection<? extends XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties>>>() {
	            @Override
	            public Collection<? extends XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties>> compute() {
	                XDebuggerManager debuggerManager = XDebuggerManager.getInstance(project);
	                XBreakpointManager breakpointManager = debuggerManager.getBreakpointManager();
	                return breakpointManager.getBreakpoints(ApexOfflineDebuggerBreakpointType.getInstance());
	            }
	        });

	        List<XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties>> configuredBreakpoints = new LinkedList<XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties>>();
	        
	        // Only enabled breakpoints that dump the heap or have an action type other than NONE
	        // become checkpoints. Others are skipped here, yet their earlier server checkpoints
	        // are still deleted below, so disabling a breakpoint removes it from the server.
	        if (!ContainerUtil.isEmpty(breakpoints)) {
	            for (XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties> lineBreakpoint : breakpoints) {
	                if (lineBreakpoint.isEnabled()) {
	                    ApexOfflineDebuggerBreakpointProperties properties = lineBreakpoint.getProperties();
	                    if (properties != null && (properties.isDumpHeap() || properties.getActionType() != ApexExecutionOverlayActionType.NONE)) {
	                        configuredBreakpoints.add(lineBreakpoint);
	                    }
	                }
	            }
	        }
	        
	        if (LOG.isDebugEnabled()) {
	            LOG.debug("    Found " + configuredBreakpoints.size() + " locally-registered server breakpoints: { " + StringUtil.join(configuredBreakpoints, new Function<XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties>, String>() {
	                @Override
	                public String fun(XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties> breakpoint) {
	                    // The logged line is the breakpoint's zero-based editor line, one less
	                    // than the line later sent to the server.
	                    return breakpoint.getShortFilePath() + ":" + breakpoint.getLine();
	                }
	            }, ", ") + " }");
	        }
	        
	        // For example, six qualifying breakpoints exceed the limit of five and show the
	        // warning.
	        if (configuredBreakpoints.size() > MAX_CHECKPOINTS) {
	            if (LOG.isDebugEnabled()) {
	                LOG.debug("    This is more than the maximum allowed number of checkpoints (" + MAX_CHECKPOINTS + ").");
	            }
	            
	            // The dialog must run on the UI thread; this background thread blocks until the
	            // user closes it.
	            UIUtil.invokeAndWaitIfNeeded(new Runnable() {
	                @Override
	                public void run() {
	                    Messages.showWarningDialog(project, "Cannot set more than " + MAX_CHECKPOINTS + " server checkpoint locations.", "Too Many Checkpoints");
	                }
	            });
	        }

	        progressIndicator.setText("Logging in as " + connectionConfig.getUsername());

	        // The client comes from the connection configuration and is logged in before any
	        // Tooling API request below.
	        final ForceComApiClient connectionClient = connectionConfig.getClient();
	        connectionClient.loginIfNecessary();

	        progressSum += progressIncrement;
	        progressIndicator.setFraction(progressSum / maxProgressSum);
	        // Throws ProcessCanceledException if the user cancelled the task; the listener's task
	        // rethrows it unchanged.
	        progressIndicator.checkCanceled();
	        progressIndicator.setText("Retrieving user ID");
	        
	        // May be null. In that case no existing checkpoints are queried or deleted, and the
	        // new checkpoints below are built with a null ScopeId.
	        String userId = connectionClient.getUserId();
	        
	        if (LOG.isDebugEnabled()) {
	            LOG.debug("  The user ID for the connection is " + StringUtil.notNullize(userId, "<unknown>") + ".");
	        }
	        
	        progressSum += progressIncrement;
	        progressIndicator.setFraction(progressSum / maxProgressSum);
	        progressIndicator.checkCanceled();

	        if (userId != null) {
	            if (LOG.isDebugEnabled()) {
	                LOG.debug("  Querying existing checkpoints.");
	            }
	            
	            progressIndicator.setText("Querying existing checkpoints for user " + connectionConfig.getUsername());

	            final List<ApexExecutionOverlayAction> existingCheckpoints = new LinkedList<ApexExecutionOverlayAction>();
	            
	            // Collects the Ids of all overlay actions scoped to the user, page by page. The
	            // total size is ignored because progress is counted per step, not per record.
	            new ToolingQueryResultProcessor(connectionClient).process("SELECT Id FROM ApexExecutionOverlayAction WHERE ScopeId = '" + userId + "'", new ToolingQueryResultBatchProcessor<ApexExecutionOverlayAction>() {
	                @Override
	                public void setTotalSize(int totalSize) {
	                }

	                @Override
	                public void process(@NotNull List<ApexExecutionOverlayAction> checkpoints) {
	                    ContainerUtil.addAllNotNull(existingCheckpoints, checkpoints);
	                }
	            });
	            
	            progressSum += progressIncrement;
	            progressIndicator.setFraction(progressSum / maxProgressSum);
	            progressIndicator.checkCanceled();
	            
	            if (LOG.isDebugEnabled()) {
	                LOG.debug("    Found " + existingCheckpoints.size() + " existing checkpoints.");
	            }
	            
	            if (!ContainerUtil.isEmpty(existingCheckpoints)) {
	                // Actions without an Id are dropped, so the delete request below can end up
	                // empty even when the query returned rows.
	                ArrayList<String> ids = new ArrayList<String>(existingCheckpoints.size());
	                for (ApexExecutionOverlayAction checkpoint : existingCheckpoints) {
	                    ContainerUtil.addIfNotNull(ids, checkpoint.getId());
	                }

	                if (!ContainerUtil.isEmpty(ids)) {
	                    if (LOG.isDebugEnabled()) {
	                        LOG.debug("  Deleting checkpoints with the following IDs: { " + StringUtil.join(ids, ", ") + " }");
	                    }

	                    progressIndicator.setText("Deleting existing checkpoints for user ID " + userId);

	                    // All of the user's checkpoints are deleted in a single request through
	                    // the client's runWithClient wrapper.
	                    List<DeleteResult> deleteResults = connectionClient.runWithClient(new ThrowableComputable<List<DeleteResult>, Exception>() {
	                        @Override
	                        public List<DeleteResult> compute() throws Exception {
	                            return connectionClient.getToolingApi().delete(ids);
	                        }
	                    });
	                    
	                    progressSum += progressIncrement;
	                    progressIndicator.setFraction(progressSum / maxProgressSum);
	                    progressIndicator.checkCanceled();

	                    if (!ContainerUtil.isEmpty(deleteResults)) {
	                        final List<DeleteResult> failedDeleteResults = new LinkedList<DeleteResult>();
	                        // Successful results are ignored; only failures are kept for logging
	                        // and the dialog.
	                        for (DeleteResult deleteResult : deleteResults) {
	                            if (!deleteResult.isSuccess()) {
	                                failedDeleteResults.add(deleteResult);
	                            }
	                        }
	                        
	                        if (!ContainerUtil.isEmpty(failedDeleteResults)) {
	                            if (LOG.isDebugEnabled()) {
	                                LOG.debug("    Failed to delete some existing checkpoints: { " + StringUtil.join(failedDeleteResults, new Function<DeleteResult, String>() {
	                                    @Override
	                                    public String fun(DeleteResult result) {
	                                        return result.getId() + " { " + StringUtil.join(result.getErrors(), new Function<com.sforce.soap.tooling.Error, String>() {
	                                            @Override
	                                            public String fun(com.sforce.soap.tooling.Error error) {
	                                                return error.getStatusCode() + " - " + error.getMessage();
	                                            }
	                                        }, ", ") + " }";
	                                    }
	                                }, ", ") + " }");
	                            }

	                            UIUtil.invokeAndWaitIfNeeded(new Runnable() {
	                                @Override
	                                public void run() {
	                                    // Builds one parent node per failed Id, each holding one
	                                    // leaf per error formatted as status code, dash and
	                                    // message. A failed result with two errors gives one node
	                                    // with two leaves.
	                                    TreeMessageDialog.showMessageDialog(project, "Error", "One or more existing checkpoints could not be deleted:", TreeMessageDialog.ERROR_ICON, new TreeViewSupport() {
	                                        @NotNull
	                                        @Override
	                                        public TreeModel createTreeModel() {
	                                            DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	                                            for (DeleteResult result : failedDeleteResults) {
	                                                DefaultMutableTreeNode resultRoot = new DefaultMutableTreeNode(result.getId());
	                                                root.add(resultRoot);

	                                                for (com.sforce.soap.tooling.Error error : result.getErrors()) {
	                                                    resultRoot.add(new DefaultMutableTreeNode(error.getStatusCode() + " - " + error.getMessage()));
	                                                }
	                                            }

	                                            return new DefaultTreeModel(root);
	                                        }

	                                        @NotNull
	                                        @Override
	                                        public TreeCellRenderer createTreeCellRenderer(@NotNull final JTree detailsTree) {
	                                            return new LabelBasedRenderer.Tree() {
	                                                @NotNull
	                                                @Override
	                                                public Component getTreeCellRendererComponent(@NotNull JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
	                                                    // The superclass call renders the node's text; only
	                                                    // the icon is replaced here.
	                                                    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
	                                                    
	                                                    // Leaves, which are the error lines, get the error
	                                                    // icon, and Id nodes get the breakpoint icon. A
	                                                    // failed result with no errors has no children, so
	                                                    // it is a leaf and also shows the error icon.
	                                                    if (value instanceof DefaultMutableTreeNode) {
	                                                        if (((DefaultMutableTreeNode) value).isLeaf()) {
	                                                            setIcon(AllIcons.General.Error);
	                                                        } else {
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
	        } else {
	            // The run continues without deleting anything and still creates checkpoints for
	            // the configured breakpoints.
	            LOG.warn("Failed to determine the user ID.");
	        }
	        
	        // Upper-cased so that several breakpoints in one file give a single query entry, and
	        // so that names can be matched against the upper-cased server names below.
	        Set<String> apexIdentifiers = new HashSet<String>();
	        List<ApexExecutionOverlayAction> apexExecutionOverlayActions = new LinkedList<ApexExecutionOverlayAction>();
	        
	        if (!ContainerUtil.isEmpty(configuredBreakpoints)) {
	            if (LOG.isDebugEnabled()) {
	                LOG.debug("  Creating new checkpoints for locally-registered server breakpoints.");
	            }

	            // Each breakpoint becomes one overlay action that copies its heap dump flag,
	            // iteration count and action type.
	            for (XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties> lineBreakpoint : configuredBreakpoints) {
	                    ApexExecutionOverlayAction apexExecutionOverlayAction = new ApexExecutionOverlayAction();
	                    ApexOfflineDebuggerBreakpointProperties properties = lineBreakpoint.getProperties();

	                    apexExecutionOverlayAction.setIsDumpingHeap(properties.isDumpHeap());
	                    apexExecutionOverlayAction.setIteration(properties.getIteration());
	                    apexExecutionOverlayAction.setActionScriptType(properties.getActionType());

	                    String actionScript = properties.getActionScript();
	                    // Namespace substitution runs only on a non-empty script; a null or empty
	                    // script is passed through as it is.
	                    if (StringUtil.isNotEmpty(actionScript)) {
	                        actionScript = NamespaceUtil.substituteNamespaces(project, connectionConfig, actionScript);
	                    }
	                    
	                    apexExecutionOverlayAction.setActionScript(actionScript);
	                    apexExecutionOverlayAction.setScopeId(userId);

	                    String fileUrl = lineBreakpoint.getFileUrl();

	                    // A breakpoint whose file URL no longer resolves is dropped without a
	                    // checkpoint or a log entry.
	                    VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(fileUrl);
	                    if (file != null) {
	                        String apexName = IcMetadataUtil.getMetadataNameLocalOnly(project, file);
	                        int line = lineBreakpoint.getLine() + 1;

	                        apexIdentifiers.add(apexName.toUpperCase());

	                        // Holds the Apex name only for now; it is replaced with the server Id
	                        // after the class and trigger lookups, and actions whose name is not
	                        // resolved are never sent.
	                        apexExecutionOverlayAction.setExecutableEntityId(apexName);
	                        apexExecutionOverlayAction.setLine(line);

	                        apexExecutionOverlayActions.add(apexExecutionOverlayAction);
	                    }
	            }
	        }
	        
	        if (LOG.isDebugEnabled()) {
	            LOG.debug("    Created " + apexExecutionOverlayActions.size() + " checkpoints.");
	        }

	        if (LOG.isDebugEnabled()) {
	            LOG.debug("  Querying Apex classes and for created checkpoints.");
	        }

	        progressIndicator.setText("Querying IDs of Apex types containing checkpoints");

	        Map<String, String> identifierToIdMap = new HashMap<String, String>();

	        final List<ApexClass> apexClasses = new LinkedList<ApexClass>();
	        
	        // Names are escaped by joinSoqlLiterals and wrapped here in the quoted IN list;
	        // classes are tried before triggers.
	        new ToolingQueryResultProcessor(connectionClient).process("SELECT Id, Name FROM ApexClass WHERE Name IN ('" + joinSoqlLiterals(apexIdentifiers) + "')", new ToolingQueryResultBatchProcessor<ApexClass>() {
	            @Override
	            public void setTotalSize(int totalSize) {
	            }

	            @Override
	            public void process(@NotNull List<ApexClass> results) {
	                ContainerUtil.addAllNotNull(apexClasses, results);
	            }
	        });
	        
            if (!ContainerUtil.isEmpty(apexClasses)) {
                for (ApexClass apexClass : apexClasses) {
                    // Keys are upper-cased to match the upper-cased identifiers gathered from the
                    // breakpoints.
                    identifierToIdMap.put(apexClass.getName().toUpperCase(), apexClass.getId());
                }
            }

            if (LOG.isDebugEnabled()) {
                LOG.debug("    Found " + identifierToIdMap.size() + " Apex classes.");
            }
            
            // A size mismatch means some names are not classes, so they are looked up as triggers.
            // With identifiers {FOO, BARTRIGGER} and only class Foo found, the map has 1 entry
            // against 2 names, and BARTRIGGER is queried as a trigger.
            if (identifierToIdMap.size() != apexIdentifiers.size()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Querying Apex triggers and for created checkpoints.");
                }

                // The set is narrowed to the unresolved names so the trigger query asks only for
                // those; it is not used again after this.
                apexIdentifiers.removeAll(identifierToIdMap.keySet());
                
                final List<ApexTrigger> apexTriggers = new LinkedList<ApexTrigger>();
                
                new ToolingQueryResultProcessor(connectionClient).process("SELECT Id, Name FROM ApexTrigger WHERE Name IN ('" + joinSoqlLiterals(apexIdentifiers) + "')", new ToolingQueryResultBatchProcessor<ApexTrigger>() {
                    @Override
                    public void setTotalSize(int totalSize) {
                    }

                    @Override
                    public void process(@NotNull List<ApexTrigger> results) {
                        ContainerUtil.addAllNotNull(apexTriggers, results);
                    }
                });
                
                if (!ContainerUtil.isEmpty(apexTriggers)) {
                    for (ApexTrigger apexTrigger : apexTriggers) {
                        // Triggers are added to the same map as classes, so the resolution loop
                        // below looks up one map.
                        identifierToIdMap.put(apexTrigger.getName().toUpperCase(), apexTrigger.getId());
                    }
                }
                
                if (LOG.isDebugEnabled()) {
                    LOG.debug("    Found " + identifierToIdMap.size() + " Apex classes and triggers.");
                }
	        }

            progressSum += progressIncrement;
	        progressIndicator.setFraction(progressSum / maxProgressSum);
	        progressIndicator.checkCanceled();
	        
	        List<ApexExecutionOverlayAction> actionsToCreate = new LinkedList<ApexExecutionOverlayAction>();
	        // Each action's temporary name is swapped for the resolved Id. Names found neither as
	        // a class nor as a trigger are logged and left out of the create request.
	        for (ApexExecutionOverlayAction executionOverlayAction : apexExecutionOverlayActions) {
	            String id = identifierToIdMap.get(executionOverlayAction.getExecutableEntityId().toUpperCase());
	            if (StringUtil.isNotEmpty(id)) {
	                executionOverlayAction.setExecutableEntityId(id);
	                actionsToCreate.add(executionOverlayAction);
	            } else {
	                LOG.warn("Failed to find an Apex class or trigger for checkpoint in " + executionOverlayAction.getExecutableEntityId() + ":" + executionOverlayAction.getLine() + ".");
	            }
	        }
	        
	        if (LOG.isDebugEnabled()) {
	            LOG.debug("  Saving created checkpoints.");
	        }
	        
	        progressIndicator.setText("Creating new checkpoints based on configured breakpoints");

	        // When nothing resolves, no create call is made, and the user keeps no checkpoints
	        // because the old ones were already deleted.
	        if (!ContainerUtil.isEmpty(actionsToCreate)) {
	            List<SaveResult> saveResults = connectionClient.runWithClient(new ThrowableComputable<List<SaveResult>, Exception>() {
	                @Override
	                public List<SaveResult> compute() throws Exception {
	                    // All resolved checkpoints are created in one request.
	                    return connectionClient.getToolingApi().create(actionsToCreate);
	                }
	            });
	            
	            if (!ContainerUtil.isEmpty(saveResults)) {
	                // Each failed result adds a bulleted line with its Id, followed by an indented
	                // bulleted line for each error as status code, dash and message; an empty
	                // string afterwards means no result failed.
	                String errorMessage = "";
	                
	                for (SaveResult result : saveResults) {
	                    if (!result.isSuccess()) {
	                        errorMessage += "\u2022 " + result.getId() + RaldeVoConstants.LINE_SEPARATOR;
	                        
	                        List<com.sforce.soap.tooling.Error> errors = result.getErrors();
	                        if (!ContainerUtil.isEmpty(errors)) {
	                            for (com.sforce.soap.tooling.Error error : errors) {
	                                errorMessage += "  \u2022 " + error.getStatusCode() + " - " + error.getMessage() + RaldeVoConstants.LINE_SEPARATOR;
	                            }
	                        }
	                    }
	                }
	                
	                if (StringUtil.isNotEmpty(errorMessage)) {
	                    // A header line and a blank line are placed before the bulleted error
	                    // list.
	                    String toShowMessage = "One or more checkpoints could not be created:" + RaldeVoConstants.LINE_SEPARATOR;
	                    toShowMessage += RaldeVoConstants.LINE_SEPARATOR + errorMessage;

	                    final String toShowFinalMessage = toShowMessage;
	                    
	                    LOG.error(errorMessage);
	                    
	                    // Shown on the UI thread while this background thread waits for the dialog
	                    // to close.
	                    UIUtil.invokeAndWaitIfNeeded(new Runnable() {
	                        @Override
	                        public void run() {
	                            Messages.showErrorDialog(project, toShowFinalMessage, "Error");
	                        }
	                    });
	                }
	            } else {
	                if (LOG.isDebugEnabled()) {
	                    LOG.debug("  Successfully created all checkpoints.");
	                }
	            }
	        }
	        
	        progressSum += progressIncrement;
	        progressIndicator.setFraction(progressSum / maxProgressSum);
	    } finally {
	        // Restores the caller's indicator mode even when the run is cancelled or a call
	        // throws.
	        progressIndicator.setIndeterminate(indeterminate);
	    }
	}

	/**
	 * Joins the values as the inside of a SOQL <code>IN ('...')</code> list, escaping each value as a string literal.
	 */
	private static String joinSoqlLiterals(Collection<String> values) {
	    // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
	    // not doubled again. The value a\b'c becomes a\\b\'c.
	    List<String> escapedValues = new ArrayList<String>(values.size());
	    for (String value : values) {
	        escapedValues.add(value.replace("\\", "\\\\").replace("'", "\\'"));
	    }
	    // Produces A', 'B for {A, B}; the caller supplies the opening and closing quote and
	    // parentheses.
	    return StringUtil.join(escapedValues, "', '");
	}
	
	@Override
	public void projectOpened(@NotNull Project project) {
        // Each lookup is null-checked, so a project without a debugger manager, breakpoint manager
        // or registered breakpoint type gets no listener.
        XDebuggerManager debuggerManager = XDebuggerManager.getInstance(project);
        
        if (debuggerManager != null) {
	        XBreakpointManager breakpointManager = debuggerManager.getBreakpointManager();
	        
	        if (breakpointManager != null) {
    	        ApexOfflineDebuggerBreakpointType breakpointType = ApexOfflineDebuggerBreakpointType.getInstance();
    	    
    	        if (breakpointType != null) {
    	            // Scopes the shared listener to this breakpoint type, so only Apex offline
    	            // debugger breakpoints trigger checkpoint updates.
    	            breakpointManager.addBreakpointListener(breakpointType, BREAKPOINT_LISTENER);
    	        }
	        }
        }
	}

	@Override
	public void projectClosing(@NotNull Project project) {
        // Mirrors projectOpened, removing the same shared instance with the same null checks.
        XDebuggerManager debuggerManager = XDebuggerManager.getInstance(project);
        
        if (debuggerManager != null) {
            XBreakpointManager breakpointManager = debuggerManager.getBreakpointManager();
            
            if (breakpointManager != null) {
                ApexOfflineDebuggerBreakpointType breakpointType = ApexOfflineDebuggerBreakpointType.getInstance();
            
                if (breakpointType != null) {
                    breakpointManager.removeBreakpointListener(breakpointType, BREAKPOINT_LISTENER);
                }
            }
        }
	}
	
	/**
	 * A listener for server breakpoints.
	 */
	static class ApexOfflineDebuggerBreakpointListener implements XBreakpointListener<XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties>> {
        /**
         * A queue is created lazily on the first breakpoint event in a project and then reused, so
         * checkpoint updates for one project run one at a time in the order they were queued.
         */
        private final Map<Project, BackgroundTaskQueue> backgroundTaskQueues = new HashMap<Project, BackgroundTaskQueue>();
		
	    @Override
	    public void breakpointAdded(@NotNull XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties> breakpoint) {
            // Every event triggers a full replacement of the user's checkpoints; the breakpoint
            // only picks the connection, and adding, removing and changing are handled alike.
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
         * Register the Apex checkpoints for the connection of the specified breakpoint's module.
         *
         * @param breakpoint the breakpoint that was added, removed or changed.
         */
        private void registerCheckpoints(@NotNull XLineBreakpoint<ApexOfflineDebuggerBreakpointProperties> breakpoint) {
            // An empty URL gives a null file, which is still passed on to the module lookup.
            String fileUrl = breakpoint.getFileUrl();
            VirtualFile file = StringUtil.isNotEmpty(fileUrl) ? VirtualFileManager.getInstance().findFileByUrl(fileUrl) : null;
            Module module = IcFileUtil.findModuleForFile(file);
            RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(module);

            // Without a connection for the breakpoint's module, no task is queued and the server
            // checkpoints stay as they are.
            if (connection != null) {
                final Project project = module.getProject();

                final RaldeVoConnectionConfig connectionConfig = connection.config();
                // Used as the task title, and as the queue title only when this is the project's
                // first task; later tasks reuse that queue and its title.
                final String title = "Updating checkpoints for " + connectionConfig.getConnectionName();

                // The task can be cancelled by the user and always runs in the background.
                getBackgroundTaskQueue(project, title).run(new Task.Backgroundable(project, title, true, PerformInBackgroundOption.ALWAYS_BACKGROUND) {
                    @Override
                    public void run(@NotNull ProgressIndicator progressIndicator) {
                        try {
                            ApexOfflineDebuggerBreakpointRegistrar.registerCheckpoints(project, connectionConfig, progressIndicator);
                        } catch (ProcessCanceledException pce) {
                            // Rethrown so the platform treats cancellation as cancellation rather
                            // than as an error.
                            throw pce;
                        } catch (Exception e) {
                            // Any other failure, including Tooling API errors thrown through
                            // runWithClient, is passed to the shared error handler instead of
                            // escaping the task.
                            IcExceptionUtil.handleError(project, e);
                        }
                    }
                });
            }
        }

        /**
         * Returns the {@link BackgroundTaskQueue} for the specified project.
         *
         * @param project the {@link Project} for which to obtain a {@link BackgroundTaskQueue}.
         * @param title   the title for the queue if it is not yet created.
         * @return the {@link BackgroundTaskQueue} for <code>project</code>.
         */
        @NotNull
        private synchronized BackgroundTaskQueue getBackgroundTaskQueue(@NotNull Project project, @NotNull String title) {
            // Synchronized so that the lookup and the put happen together, giving one queue per
            // project even under concurrent calls.
            BackgroundTaskQueue backgroundTaskQueue = backgroundTaskQueues.get(project);

            if (backgroundTaskQueue == null) {
                backgroundTaskQueue = new BackgroundTaskQueue(project, title);
                backgroundTaskQueues.put(project, backgroundTaskQueue);
            }

            return backgroundTaskQueue;
        }
	}
}
