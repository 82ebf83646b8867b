/*
 * Shows a modal dialog with two editable tables, one of debug levels and one of trace flags,
 * loaded from the connection's org through the Tooling API, and writes the user's edits back when
 * the dialog is saved. configureLogging builds the dialog. The constructor lays out the form in
 * setupUI, and initialize then loads the records under a blocking progress task, binds a table
 * model to each table and wraps each table in an add/remove toolbar. Edits stay in the two table
 * models until OK. doOKAction refuses to close while either model reports validation errors. Only
 * after an OK exit does saveDebugLevelsAndTraceFlags send deletes, updates and creates in a fixed
 * order and post one summary notification. A table model listener keeps the debug level names
 * shown on trace flags in step with renamed debug levels.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.raldevo.client.ApexLogUtil;
import com.raldevo.client.ForceComApiClient;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.util.RaldeVoNotificationUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.icons.AllIcons;
import com.intellij.ide.IdeBundle;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.AnActionButton;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.table.TableView;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.UIUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.sforce.soap.tooling.DeleteResult;
import com.sforce.soap.tooling.Info;
import com.sforce.soap.tooling.QueryResult;
import com.sforce.soap.tooling.SaveResult;
import com.sforce.soap.tooling.ToolingApi;
import com.sforce.soap.tooling.Warning;
import com.sforce.soap.tooling.sobject.ApexClass;
import com.sforce.soap.tooling.sobject.ApexTrigger;
import com.sforce.soap.tooling.sobject.DebugLevel;
import com.sforce.soap.tooling.sobject.Name;
import com.sforce.soap.tooling.sobject.SObject;
import com.sforce.soap.tooling.sobject.TraceFlag;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.RaldeVoConstants.LINE_SEPARATOR;

/**
 * Class LogConfigDialog displays tables of debug levels and trace flags for updating and creates, updates 
 * and deletes removed, new and changed records.
 */
public class LogConfigDialog extends DialogWrapper {

    /**
     * Root of the form that setupUI builds and createCenterPanel hands to the dialog. initialize
     * fixes both its preferred and minimum size at 1280x600, so the dialog cannot be shrunk below
     * that.
     */
    private JPanel rootPanel;
    private JLabel debugLevelsLabel;
    private JPanel debugLevelsPanel;
    private JLabel traceFlagsLabel;
    private JPanel traceFlagsPanel;
    /**
     * Created bare inside debugLevelsPanel by setupUI. initialize later puts a toolbar-decorated
     * panel in its place. Its items are the live rows that getDebugLevels returns, including
     * unsaved new ones.
     */
    private TableView<DebugLevel> debugLevelsTable;
    private TableView<TraceFlag> traceFlagsTable;

    /**
     * Shows the dialog modally and saves only when it closes with the OK exit code. Cancel or
     * closing the window drops every edit held in the table models, and nothing is sent to the
     * org.
     */
    public static void configureLogging(@NotNull Project project, @NotNull RaldeVoConnectionConfig connectionConfig) {
        LogConfigDialog dialog = new LogConfigDialog(project, connectionConfig);
        dialog.setTitle("Configure Logging for '" + connectionConfig.getConnectionName() + "'");
        dialog.pack();
        dialog.show();
        if (dialog.getExitCode() == OK_EXIT_CODE) {
            // Runs only after show returns, and so only after doOKAction has passed validation and
            // called the superclass to close with OK_EXIT_CODE.
            dialog.saveDebugLevelsAndTraceFlags();
        }
    }
    
    /**
     * Parent for the modal progress tasks, message dialogs, error reports and notifications. The
     * trace flag table model also receives it.
     */
    final Project project;
    final RaldeVoConnectionConfig connectionConfig;
    
    /**
     * Both models keep the pending additions, removals and modifications that
     * saveDebugLevelsAndTraceFlags reads after the dialog closes. They are assigned in initialize
     * and are null until then.
     */
    private DebugLevelsTableModel debugLevelsTableModel;
    private TraceFlagsTableModel traceFlagsTableModel;
    
    /**
     * setupUI must run before initialize, because initialize reads and rewires the tables and
     * panels that setupUI creates.
     */
    private LogConfigDialog(@NotNull Project project, @NotNull RaldeVoConnectionConfig connectionConfig) {
        super(project);
        this.project = project;
        this.connectionConfig = connectionConfig;
        setupUI();
        initialize();
    }
    
    /**
     * Order matters here: load the records, build the models, decorate the tables, register the
     * rename listener, and call init last. init makes DialogWrapper build its content through
     * createCenterPanel, which needs rootPanel fully assembled.
     */
    private void initialize() {
        Dimension dialogSize = new Dimension(1280, 600);
        rootPanel.setPreferredSize(dialogSize);
        rootPanel.setMinimumSize(dialogSize);
        setOKButtonText(IdeBundle.message("button.save"));
        setOKButtonTooltip("Saves logging configuration to '" + connectionConfig.getConnectionName() + "'");
        // Load up some actual data
        Pair<List<DebugLevel>, List<TraceFlag>> levelsAndFlags = getDebugLevelsAndTraceFlags();
        final List<DebugLevel> debugLevels = levelsAndFlags.getFirst();
        final List<TraceFlag> traceFlags = levelsAndFlags.getSecond();
        // Debug Levels
        debugLevelsTableModel = new DebugLevelsTableModel(this, debugLevels);
        debugLevelsTable.setModelAndUpdateColumns(debugLevelsTableModel);
        debugLevelsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Wrap the table in a panel with an add/remove toolbar
        JPanel tablePanel = ToolbarDecorator.createDecorator(debugLevelsTable)
                .setAsUsualTopToolbar()
                .disableUpDownActions()
                .setAddAction(anActionButton -> this.addDebugLevel())
                .setAddActionName("Add Debug Level")
                .setRemoveAction(anActionButton -> this.removeDebugLevel())
                .setRemoveActionName("Remove Debug Level")
                .setRemoveActionUpdater(actionEvent -> {
                    // While the product is disabled, removing debug levels is turned off
                    // regardless of the selection.
                    final boolean disabled = LicenseValidator.isProductDisabled();
                    if (disabled) {
                        return false;
                    }
                    // One protected level in the selection disables removal for the whole
                    // selection. For example, if three levels are selected and
                    // ApexLogUtil.isRaldeVoDebugLevel accepts one of them, the remove button stays
                    // greyed out.
                    List<DebugLevel> selectedLevels = debugLevelsTable.getSelectedObjects();
                    for (final DebugLevel debugLevel : selectedLevels) {
                        if (ApexLogUtil.isRaldeVoDebugLevel(debugLevel)) {
                            return false;
                        }
                    }
                    return true;
                })
                .createPanel();
        // The decorated panel replaces the bare table in the CENTER slot of debugLevelsPanel's
        // BorderLayout.
        debugLevelsPanel.remove(debugLevelsTable);
        debugLevelsPanel.add(tablePanel, BorderLayout.CENTER);
        // Trace Flags
        traceFlagsTableModel = new TraceFlagsTableModel(project, connectionConfig, this, traceFlags);
        traceFlagsTable.setModelAndUpdateColumns(traceFlagsTableModel);
        traceFlagsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Wrap the table in a panel with an add/remove toolbar and the expired trace flag actions
        tablePanel = ToolbarDecorator.createDecorator(traceFlagsTable)
                .setAsUsualTopToolbar()
                .disableUpDownActions()
                .setAddAction(anActionButton -> this.addTraceFlag())
                .setAddActionName("Add Trace Flag")
                .setRemoveAction(anActionButton -> this.removeTraceFlag())
                .setRemoveActionName("Remove Trace Flag")
                .addExtraAction(new AnActionButton("Refresh Expired Trace Flags", "Moves the expiration date for all expired trace flags into the future", AllIcons.Actions.Refresh) {
                    // Refresh is offered only while the license check passes and at least one flag
                    // is expired.
                    @Override
                    public void actionPerformed(@NotNull AnActionEvent actionEvent) {
                        // Delegates to the dialog method, which asks how far to extend and then
                        // writes the new dates through the table model.
                        LogConfigDialog.this.refreshExpiredTraceFlags();
                    }
                    @Override
                    public void updateButton(@NotNull AnActionEvent actionEvent) {
                        // updateButton runs on every toolbar update. It calls getExpiredTraceFlags
                        // each time, so the button enables itself as soon as a flag passes its
                        // expiration while the dialog is open.
                        Presentation presentation = actionEvent.getPresentation();
                        List<TraceFlag> expiredTraceFlags = LogConfigDialog.this.getExpiredTraceFlags();
                        presentation.setEnabled(LicenseValidator.isProductEnabled() && !ContainerUtil.isEmpty(expiredTraceFlags));
                    }
                })
                .addExtraAction(new AnActionButton("Remove Expired Trace Flags", "Removes all expired trace flags", AllIcons.Actions.GC) {
                    // Same enablement rule as the refresh button: licensed and at least one flag
                    // currently expired.
                    @Override
                    public void actionPerformed(@NotNull AnActionEvent actionEvent) {
                        // Asks for confirmation before removing every expired flag in one step.
                        LogConfigDialog.this.removeExpiredTraceFlags();
                    }
                    @Override
                    public void updateButton(@NotNull AnActionEvent actionEvent) {
                        Presentation presentation = actionEvent.getPresentation();
                        List<TraceFlag> expiredTraceFlags = LogConfigDialog.this.getExpiredTraceFlags();
                        presentation.setEnabled(LicenseValidator.isProductEnabled() && !ContainerUtil.isEmpty(expiredTraceFlags));
                    }
                })
                .createPanel();
        // The decorated trace flag panel takes the table's place in the CENTER of traceFlagsPanel.
        traceFlagsPanel.remove(traceFlagsTable);
        traceFlagsPanel.add(tablePanel, BorderLayout.CENTER);
        // Listen to debug level changes so any change to a developer name can be propagated to linked trace flag records
        debugLevelsTableModel.addTableModelListener(event -> {
            int changeType;
            if ((changeType = event.getType()) == TableModelEvent.UPDATE) {
                int column;
                // The column is compared by looking up the index of DebugLevelNameColumnInfo, so
                // the check follows that column even if the column order changes.
                if ((column = event.getColumn()) == debugLevelsTableModel.getColumnIndex(DebugLevelNameColumnInfo.class)) {
                    propagateDebugLevelNameChanges();
                }
            }
        });
        // Get it going
        init();
    }
    
    /** Retrieves the debug levels and trace flag records. */
    private @NotNull Pair<List<DebugLevel>, List<TraceFlag>> getDebugLevelsAndTraceFlags() {
        final List<DebugLevel> debugLevels = new LinkedList<>();
        final List<TraceFlag> traceFlags = new LinkedList<>();
        
        ProgressManager.getInstance().run(new Task.Modal(project, "Loading Logging Config for '" + connectionConfig.getConnectionName() + "'", false) {
            public void run(final @NotNull ProgressIndicator progressIndicator) {
                progressIndicator.setIndeterminate(false);
                try {
                    // Logging in is done inside the task so the network wait happens under the
                    // modal progress indicator.
                    progressIndicator.setText("Logging in as " + connectionConfig.getUsername());
                    final ForceComApiClient client = connectionConfig.getClient();
                    client.loginIfNecessary();
                    // Now load the debug levels
                    progressIndicator.setIndeterminate(false);
                    progressIndicator.setFraction(0.20);
                    progressIndicator.setText("Loading debug levels");
                    
                    // Selects the ID and developer name plus the per-category log level fields of
                    // every debug level in the org.
                    final String debugLevelQuery = "SELECT Id, DeveloperName, " +
                            "       ApexCode, ApexProfiling, Callout, Database, System, Validation, Visualforce, Workflow, Nba, Wave" +
                            " FROM DebugLevel";
                    // Every Tooling API call in this file goes through client.runWithClient
                    // instead of calling the API object directly.
                    final QueryResult debugLevelQueryResult = client.runWithClient(() -> client.getToolingApi().query(debugLevelQuery));
                    List<SObject> levels;
                    if (!ContainerUtil.isEmpty(levels = debugLevelQueryResult.getRecords())) {
                        for (final SObject sObject : levels) {
                            final SObject level;
                            // Only records that come back typed as DebugLevel are kept. Any other
                            // SObject in the result is skipped.
                            if ((level = sObject) instanceof DebugLevel) {
                                DebugLevel debugLevel = (DebugLevel)level;
                                debugLevels.add(debugLevel);
                            }
                        }
                    }
                    
                    // Now load the trace flags
                    progressIndicator.setFraction(0.4);
                    progressIndicator.setText("Loading trace flags");
                    
                    // Pulls the related TracedEntity and DebugLevel.DeveloperName along with each
                    // flag. That related DebugLevel's name is what prepareRelationships later uses
                    // to resolve the debug level ID, and what propagateDebugLevelNameChanges
                    // rewrites.
                    final String traceFlagQuery = "SELECT Id, LogType, StartDate, ExpirationDate, " +
                            "       TracedEntityId, TracedEntity.Id, TracedEntity.Name, TracedEntity.Username," +
                            "       CreatedById, CreatedBy.Name," +
                            "       DebugLevelId, DebugLevel.DeveloperName" +
                            " FROM TraceFlag";
                    final QueryResult traceFlagQueryResult = client.runWithClient(() -> client.getToolingApi().query(traceFlagQuery));
                    List<SObject> flags;
                    if (!ContainerUtil.isEmpty(flags = traceFlagQueryResult.getRecords())) {
                        for (final SObject sObject : flags) {
                            final SObject flag;
                            if ((flag = sObject) instanceof TraceFlag) {
                                final TraceFlag traceFlag = (TraceFlag)flag;
                                traceFlags.add(traceFlag);
                            }
                        }
                    }
                    
                    // Progress milestones: 0.2 after login, 0.4 after debug levels, 0.6 after
                    // trace flags, 0.8 after class namespaces, 1.0 after trigger namespaces.
                    progressIndicator.setFraction(0.6);
                    
                    // Group the trace flags by traced Apex class and trigger IDs so their namespaces can be resolved
                    MultiMap<String, TraceFlag> apexClassTraceFlags = new LinkedSetBasedMultiMap<>();
                    MultiMap<String, TraceFlag> apexTriggerTraceFlags = new LinkedSetBasedMultiMap<>();
                    
                    for (final TraceFlag traceFlag : traceFlags) {
                        final String tracedEntityId;
                        if (StringUtil.isNotEmpty(tracedEntityId = traceFlag.getTracedEntityId())) {
                            // IDs starting with 01p or 01q, ignoring case, go into the ApexClass
                            // and ApexTrigger lookups below. Flags on any other entity, and flags
                            // without a traced entity ID, get no namespace lookup.
                            if (StringUtil.startsWithIgnoreCase(tracedEntityId, "01p")) {
                                apexClassTraceFlags.putValue(tracedEntityId, traceFlag);
                            }
                            else if (StringUtil.startsWithIgnoreCase(tracedEntityId, "01q")) {
                                apexTriggerTraceFlags.putValue(tracedEntityId, traceFlag);
                            }
                        }
                    }
                    
                    // The class query is skipped when no flag traces a class, which also avoids
                    // building an empty IN () clause.
                    if (!apexClassTraceFlags.isEmpty()) {
                        progressIndicator.setText("Loading Apex class namespaces");
                        
                        final QueryResult apexClassQueryResult = client.runWithClient(() -> {
                            // Each key is quoted and the keys are joined with commas. For example,
                            // two keys X and Y give WHERE Id IN ('X', 'Y').
                            String apexClassQuery = "SELECT Id, Name, NamespacePrefix FROM ApexClass WHERE Id IN (" +
                                    StringUtil.join(apexClassTraceFlags.keySet(), id -> "'" + id + "'", ", ") + ")";
                            return client.getToolingApi().query(apexClassQuery);
                        });
                        List<SObject> apexClasses;
                        if (!ContainerUtil.isEmpty(apexClasses = apexClassQueryResult.getRecords())) {
                            for (final SObject sObject : apexClasses) {
                                final SObject apexClass;
                                if ((apexClass = sObject) instanceof ApexClass) {
                                    ApexClass reference = (ApexClass)apexClass;
                                    // Gets every flag grouped under this class's ID. A class
                                    // returned by the query but missing from the map yields no
                                    // flags.
                                    for (final TraceFlag traceFlag : apexClassTraceFlags.get(reference.getId())) {
                                        final SObject tracedEntity;
                                        final Name name;
                                        // The namespace is copied only when the flag's traced
                                        // entity is a Name record whose name matches the class
                                        // name, ignoring case. Entities of other types are left
                                        // without a prefix.
                                        if ((tracedEntity = traceFlag.getTracedEntity()) instanceof Name && StringUtil.equalsIgnoreCase((name = (Name)tracedEntity).getName(), reference.getName())) {
                                            name.setNamespacePrefix(reference.getNamespacePrefix());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    
                    progressIndicator.setFraction(0.8);
                    
                    // Same pattern as the class lookup, applied to trigger IDs.
                    if (!apexTriggerTraceFlags.isEmpty()) {
                        progressIndicator.setText("Loading Apex trigger namespaces");
                        
                        // The IN list is built from the trigger map's keys, just as the class
                        // query is.
                        final QueryResult apexTriggerQueryResult = client.runWithClient(() -> {
                            final String apexTriggerQuery = "SELECT Id, Name, NamespacePrefix FROM ApexTrigger WHERE Id IN (" +
                                    StringUtil.join(apexTriggerTraceFlags.keySet(), id -> "'" + id + "'", ", ") + ")";
                            return client.getToolingApi().query(apexTriggerQuery);
                        });
                        List<SObject> apexTriggers;
                        if (!ContainerUtil.isEmpty(apexTriggers = apexTriggerQueryResult.getRecords())) {
                            for (final SObject sObject : apexTriggers) {
                                final SObject apexTrigger;
                                if ((apexTrigger = sObject) instanceof ApexTrigger) {
                                    ApexTrigger reference = (ApexTrigger)apexTrigger;
                                    // Fills in the trigger's namespace on every flag whose traced
                                    // Name matches the trigger name.
                                    for (final TraceFlag traceFlag : apexTriggerTraceFlags.get(reference.getId())) {
                                        final SObject tracedEntity;
                                        final Name name;
                                        if ((tracedEntity = traceFlag.getTracedEntity()) instanceof  Name && StringUtil.equalsIgnoreCase((name = (Name)tracedEntity).getName(),  reference.getName())) {
                                            name.setNamespacePrefix(reference.getNamespacePrefix());
                                        }
                                    }
                                }
                            }
                        }
                    }
                    
                    // Reaching 1.0 means every lookup finished without throwing.
                    progressIndicator.setFraction(1.0);
                }
                catch (Exception e) {
                    RaldeVoExceptionUtil.handleError(project, e);
                }
            }
        });
        
        // Task.Modal runs to completion before ProgressManager.run returns, so both lists are
        // final here.
        return Pair.create(debugLevels, traceFlags);
    }
    
    /**
     *  When a debug level's name changes, the names of the linked debug levels on trace flags are updated to match.
     */
    private void propagateDebugLevelNameChanges() {
        for (DebugLevel debugLevel : getDebugLevels()) {
            final String debugLevelId = debugLevel.getId();
            final String debugLevelName = debugLevel.getDeveloperName();
            for (TraceFlag traceFlag : getTraceFlags()) {
                final String linkedDebugLevelId = traceFlag.getDebugLevelId();
                final DebugLevel linkedDebugLevel;
                // Flags without a linked DebugLevel object have no name to update and are skipped.
                if ((linkedDebugLevel = traceFlag.getDebugLevel()) != null) {
                    final String ancientDebugLevelId = StringUtil.isEmpty(linkedDebugLevelId) ? linkedDebugLevel.getId() : linkedDebugLevelId;
                    final String ancientDebugLevelName = linkedDebugLevel.getDeveloperName();
                    if ((StringUtil.equals(debugLevelId, ancientDebugLevelId) || debugLevel == linkedDebugLevel) && !StringUtil.equals(debugLevelName, ancientDebugLevelName)) {
                        linkedDebugLevel.setDeveloperName(debugLevelName);
                    }
                }
            }
        }
        // Fired unconditionally, even when no name changed, so the trace flag table always
        // repaints after a debug level rename.
        traceFlagsTableModel.fireTableDataChanged();
    }
    
    /**
     * Collects the validation errors of both models. If any exist, the dialog shows them and
     * returns without calling the superclass, so the dialog stays open, no OK exit code is set and
     * configureLogging does not save.
     */
    @Override
    protected void doOKAction() {
        // Check for validation problems before doing anything
        final List<String> errors = new LinkedList<>();
        // addAllNotNull ignores a null error list from either model and any null entries inside
        // it.
        ContainerUtil.addAllNotNull(errors, debugLevelsTableModel.getValidationErrors());
        ContainerUtil.addAllNotNull(errors, traceFlagsTableModel.getValidationErrors());
        if (!ContainerUtil.isEmpty(errors)) {
            // Each error becomes one HTML list item inside the warning message.
            UIUtil.invokeLaterIfNeeded(() -> {
                final String message = "<html>The logging configuration is invalid. The following issues must be resolved before it can be saved:" +
                        "<ul>" + StringUtil.join(errors, error -> "<li>" + error + "</li>", "") + "</ul>" +
                        "</html>";
                Messages.showWarningDialog(project, message, "Invalid Configuration");
            });
            return;
        }
        // Only here does the dialog close with the OK exit code that triggers saving.
        super.doOKAction();
    }
    
    /** Returns the list of debug levels shown in the dialog. */
    @NotNull List<DebugLevel> getDebugLevels() {
        // Returns the table's current rows, so the result includes unsaved additions and excludes
        // rows already removed in the dialog.
        return debugLevelsTable.getItems();
    }
    
    /** Adds a debug level to the debug levels table model. */
    private void addDebugLevel() {
        // New rows are created by the table model itself.
        debugLevelsTableModel.addDebugLevel();
    }
    
    /** Removes any selected debug levels from the debug levels table model, prompting the user if needed to remove linked trace flags. */
    private void removeDebugLevel() {
        final List<TraceFlag> traceFlagsToRemove = new LinkedList<>();
        final List<DebugLevel> selectedDebugLevels;
        if (!ContainerUtil.isEmpty(selectedDebugLevels = debugLevelsTable.getSelectedObjects())) {
            for (final DebugLevel selectedDebugLevel : selectedDebugLevels) {
                final String selectedDebugLevelId = selectedDebugLevel.getId();
                final String selectedDebugLevelDeveloperName = selectedDebugLevel.getDeveloperName();
                for (final TraceFlag traceFlag : getTraceFlags()) {
                    final DebugLevel linkedDebugLevel;
                    if ((linkedDebugLevel = traceFlag.getDebugLevel()) != null) {
                        final String linkedDebugLevelId = linkedDebugLevel.getId();
                        final String linkedDebugLevelDeveloperName = linkedDebugLevel.getDeveloperName();
                        // The emptiness guards matter because StringUtil.equals treats two nulls
                        // as equal. Without them, a new level with no ID would match every flag
                        // whose linked level also has no ID.
                        if ((StringUtil.isNotEmpty(selectedDebugLevelId) && StringUtil.equals(selectedDebugLevelId, linkedDebugLevelId)) || 
                                (StringUtil.isNotEmpty(selectedDebugLevelDeveloperName) && StringUtil.equals(selectedDebugLevelDeveloperName, linkedDebugLevelDeveloperName))) {
                            traceFlagsToRemove.add(traceFlag);
                        }
                    }
                }
            }
            // Get the user's consent first if the debug level has any linked trace flags
            boolean removeEverything = ContainerUtil.isEmpty(traceFlagsToRemove);
            if (!removeEverything) {
                // invokeAndWaitIfNeeded runs the dialog on the event dispatch thread and blocks
                // until the user answers. Only an OK answer returns true.
                removeEverything = UIUtil.invokeAndWaitIfNeeded((Computable<Boolean>)() -> {
                    if (Messages.showOkCancelDialog(project, 
                            "The selected " +  "debug level" + (selectedDebugLevels.size() > 1 ? "s" : "") + " " + (selectedDebugLevels.size() > 1 ? "are" : "is") + " referenced by one or more trace flags. " +
                                    "If you remove referenced " + "debug level" + (selectedDebugLevels.size() > 1 ? "s" : "") + "," + LINE_SEPARATOR + "the referencing trace flag(s) will be removed as well.", 
                            "Illuminated Cloud", Messages.OK_BUTTON, Messages.CANCEL_BUTTON, Messages.getQuestionIcon()) == Messages.OK) {
                        return true;
                    }
                    return false;
                });
            }
            if (removeEverything) {
                for (final DebugLevel debugLevel : selectedDebugLevels) {
                    debugLevelsTableModel.removeDebugLevel(debugLevel);
                }
                if (!ContainerUtil.isEmpty(traceFlagsToRemove)) {
                    for (final TraceFlag traceFlag : traceFlagsToRemove) {
                        // Linked flags are removed through the two-argument overload with false,
                        // while removeTraceFlag and removeExpiredTraceFlags use the one-argument
                        // form.
                        traceFlagsTableModel.removeTraceFlag(traceFlag,false);
                    }
                }
            }
        }
    }
    
    /** Returns the list of trace flags shown in the dialog. */
    @NotNull List<TraceFlag> getTraceFlags() {
        // Returns the trace flag table's current rows, including unsaved ones.
        return traceFlagsTable.getItems();
    }
    
    /** Adds a trace flag to the trace flags table model. */
    private void addTraceFlag() {
        // Any exception from the model while adding a row is reported through handleError instead
        // of escaping the toolbar action.
        try {
            traceFlagsTableModel.addTraceFlag();
        }
        catch (final Exception e) {
            RaldeVoExceptionUtil.handleError(project, e);
        }
    }
    
    /** Removes any selected trace flags from the trace flags table model. */
    private void removeTraceFlag() {
        // The selection is taken once before any removal, so removing rows does not shift the
        // remaining targets.
        final List<TraceFlag> selectedTraceFlags = traceFlagsTable.getSelectedObjects();
        for (TraceFlag traceFlag : selectedTraceFlags) {
            traceFlagsTableModel.removeTraceFlag(traceFlag);
        }
    }
    
    /** If there are expired trace flags, prompts the user to extend their expiration to 2 hours or 24 hours. */
    final void refreshExpiredTraceFlags() {
        final List<TraceFlag> expiredTraceFlags;
        if (!ContainerUtil.isEmpty(expiredTraceFlags = getExpiredTraceFlags())) {
            final int option = UIUtil.invokeAndWaitIfNeeded((Computable<Integer>)() -> Messages.showYesNoCancelDialog(project, 
                    "You may extend all expired trace flags by two hours or to the maximum allowed expiration date (24-hours from now).", 
                    "Refresh Expired Trace Flags",
                    "Two hours", "Maximum", Messages.CANCEL_BUTTON, Messages.getQuestionIcon()));
            // Cancelled
            if (option == 2) {
                return;
            }
            // clone gives the expiration its own calendar, so adding hours to it leaves the start
            // time unchanged.
            final GregorianCalendar now = (GregorianCalendar)GregorianCalendar.getInstance();
            now.add(Calendar.MINUTE, -5);
            final GregorianCalendar expiration = (GregorianCalendar)now.clone();
            // Any answer other than 0 or 1 leaves the expiration equal to the backdated start.
            if (option == 0) {
                expiration.add(Calendar.HOUR, 2);
            }
            else if (option == 1) {
                expiration.add(Calendar.HOUR, 24);
            }
            try {
                // Column indexes are looked up by column type. A column that is not found, shown
                // as a negative index, is simply not written.
                final int startDateColumn = traceFlagsTableModel.getColumnIndex(TraceFlagStartDateColumnInfo.class);
                final int expirationDateColumn = traceFlagsTableModel.getColumnIndex(TraceFlagExpirationDateColumnInfo.class);
                final DatatypeFactory datatypeFactory;
                // DatatypeFactory.newInstance can throw DatatypeConfigurationException, which the
                // catch below reports. In that case no flag is changed.
                final XMLGregorianCalendar nowXmlCalendar = (datatypeFactory = DatatypeFactory.newInstance()).newXMLGregorianCalendar(now);
                final XMLGregorianCalendar expirationXmlCalendar = datatypeFactory.newXMLGregorianCalendar(expiration);
                for (TraceFlag traceFlag : expiredTraceFlags) {
                    int row;
                    // Rows are located through the model's indexOf and bounds-checked before
                    // writing. A flag that is no longer in the model is skipped.
                    if ((row = traceFlagsTableModel.indexOf(traceFlag)) >= 0 && row < traceFlagsTableModel.getRowCount()) {
                        // The start date is replaced only on flags that already have one, while
                        // the expiration is always set. Both writes go through setValueAt, the
                        // same path a cell edit in the table takes.
                        if (startDateColumn >= 0 && traceFlag.getStartDate() != null) {
                            traceFlagsTableModel.setValueAt(nowXmlCalendar, row, startDateColumn);
                        }
                        if (expirationDateColumn >= 0) {
                            traceFlagsTableModel.setValueAt(expirationXmlCalendar, row, expirationDateColumn);
                        }
                    }
                }
            }
            catch (final DatatypeConfigurationException e) {
                RaldeVoExceptionUtil.handleError(project, e);
            }
        }
    }
    
    /** If there are expired trace flags, prompts the user and removes them. */
    final void removeExpiredTraceFlags() {
        final List<TraceFlag> expiredTraceFlags;
        if (!ContainerUtil.isEmpty(expiredTraceFlags = getExpiredTraceFlags())) {
            // The count and plural come from the expired list. For example, three flags give
            // "Remove 3 expired trace flags?"
            final Integer confirmed = UIUtil.invokeAndWaitIfNeeded((Computable<Integer>)() -> Messages.showYesNoDialog(project, "Remove " + 
                    expiredTraceFlags.size() + " expired trace flag" + (expiredTraceFlags.size() > 1 ? "s" : "") + "?", "Remove Expired Trace Flags", Messages.getQuestionIcon()));
            if (confirmed == 0) {
                for (TraceFlag traceFlag : expiredTraceFlags) {
                    traceFlagsTableModel.removeTraceFlag(traceFlag);
                }
            }
        }
    }
    
    /** Returns the list of expired trace flags, or the empty list if there are none. */
    final @NotNull List<TraceFlag> getExpiredTraceFlags() {
        final List<TraceFlag> expiredTraceFlags = new LinkedList<>();
        // Reads the model's items rather than the table's, so the check covers every row the model
        // holds.
        for (final TraceFlag traceFlag : traceFlagsTableModel.getItems()) {
            final XMLGregorianCalendar expirationDateCalendar;
            final GregorianCalendar expirationGregorianCalendar;
            final Date expirationDate;
            Date now;
            if ((expirationDate = (expirationGregorianCalendar = (expirationDateCalendar = traceFlag.getExpirationDate()) != null ? expirationDateCalendar.toGregorianCalendar() : null) != null ? expirationGregorianCalendar.getTime() : null) != null && (now = new Date()).getTime() > expirationDate.getTime()) {
                expiredTraceFlags.add(traceFlag);
            }
        }
        return expiredTraceFlags;
    }
    
    /** Persists removed, modified and added debug levels and trace flags. */
    private void saveDebugLevelsAndTraceFlags() {
        // A set keeps the removed IDs in order without duplicates
        final LinkedHashSet<String> deletedLevelAndFlagIds = new LinkedHashSet<>();
        // Updated and created debug levels stay typed as DebugLevel, while the trace flag lists
        // are typed as SObject to match prepareRelationships and the Tooling API calls.
        final List<DebugLevel> updatedDebugLevels = new LinkedList<>();
        final List<DebugLevel> createdDebugLevels = new LinkedList<>();
        final List<SObject> updatedTraceFlags = new LinkedList<>();
        final List<SObject> createdTraceFlags = new LinkedList<>();
        
        // Removed debug level and trace flag IDs from both models share one set, so a single
        // delete call covers both kinds.
        ContainerUtil.addAllNotNull(deletedLevelAndFlagIds, debugLevelsTableModel.getRemovedDebugLevelIds());
        ContainerUtil.addAllNotNull(updatedDebugLevels, debugLevelsTableModel.getModifiedDebugLevels());
        ContainerUtil.addAllNotNull(createdDebugLevels, debugLevelsTableModel.getAddedDebugLevels());
        ContainerUtil.addAllNotNull(deletedLevelAndFlagIds, traceFlagsTableModel.getRemovedTraceFlagIds());
        ContainerUtil.addAllNotNull(updatedTraceFlags, traceFlagsTableModel.getModifiedTraceFlags());
        ContainerUtil.addAllNotNull(createdTraceFlags, traceFlagsTableModel.getAddedTraceFlags());
        
        if (!ContainerUtil.isEmpty(deletedLevelAndFlagIds) || !ContainerUtil.isEmpty(updatedDebugLevels) || !ContainerUtil.isEmpty(createdDebugLevels) ||
            !ContainerUtil.isEmpty(updatedTraceFlags) || !ContainerUtil.isEmpty(createdTraceFlags)) {
            // The final true makes this task cancellable. Each checkCanceled between steps stops
            // the sequence before the next server call, and the steps already sent stay applied.
            ProgressManager.getInstance().run(new Task.Modal(project, "Updating Logging Configuration for '" + connectionConfig.getConnectionName() + "'", true) {
                public void run(@NotNull final ProgressIndicator progressIndicator) {
                    try {
                        progressIndicator.setIndeterminate(false);
                        progressIndicator.setFraction(0.0);
                        
                        final ForceComApiClient client = connectionConfig.getClient();
                        
                        progressIndicator.setText("Logging in as " + connectionConfig.getUsername());
                        client.loginIfNecessary();
                        progressIndicator.setFraction(1 / 7.0);
                        // A cancellation raised here is caught by the catch below, like any other
                        // exception in the task.
                        progressIndicator.checkCanceled();
                        
                        progressIndicator.setText("Initializing the tooling API");
                        final ToolingApi toolingApi = client.getToolingApi();
                        progressIndicator.setFraction(2 / 7.0);
                        progressIndicator.checkCanceled();
                        
                        List<SaveResult> saveResults;
                        // Maps developer name to ID for every level currently in the table.
                        // Unsaved levels map to a null ID until the create step fills in the real
                        // one. If two levels share a name, the later row wins.
                        final Map<String, String> debugLevelIdsByName = new HashMap<>();
                        
                        for (DebugLevel debugLevel : getDebugLevels()) {
                            final String debugLevelDeveloperName;
                            final String debugLevelId;
                            if ((debugLevelDeveloperName = debugLevel.getDeveloperName()) != null) {
                                debugLevelIdsByName.put(debugLevelDeveloperName, (debugLevelId = debugLevel.getId()));
                            }
                        }
                        
                        boolean failures = false;
                        String message = "";
                        
                        if (!ContainerUtil.isEmpty(deletedLevelAndFlagIds)) {
                            progressIndicator.setText("Deleting debug levels and trace flags");
                            
                            // The ID set is copied into an ArrayList so that one delete call
                            // receives the IDs in the order they were gathered.
                            final List<DeleteResult> debugLevelAndFlagDeleteResults = client.runWithClient(() -> toolingApi.delete(new ArrayList<>(deletedLevelAndFlagIds)));
                            // failures records whether any result failed. The summary text is
                            // still built from every result, failed or not.
                            for (DeleteResult deleteResult : debugLevelAndFlagDeleteResults) {
                                if (!deleteResult.isSuccess()) {
                                    failures = true;
                                    break;
                                }
                            }
                            // Each step appends its own summary, and the helpers end every summary
                            // with a line separator, so the steps appear on separate lines in the
                            // notification.
                            message += getDeleteResultMessage(debugLevelAndFlagDeleteResults);
                        }
                        
                        progressIndicator.setFraction(3 / 7.0);
                        progressIndicator.checkCanceled();
                        
                        if (!ContainerUtil.isEmpty(updatedDebugLevels)) {
                            progressIndicator.setText("Updating debug levels");
                            
                            // Updated debug levels are sent as they are. The rename listener
                            // already kept their names consistent with the trace flags.
                            saveResults = client.runWithClient(() -> toolingApi.update(updatedDebugLevels));
                            for (SaveResult saveResult : saveResults) {
                                if (!saveResult.isSuccess()) {
                                    failures = true;
                                    break;
                                }
                            }
                            message += getSaveResultMessage("Updated ", "debug level", saveResults);
                        }
                        
                        progressIndicator.setFraction(4 / 7.0);
                        progressIndicator.checkCanceled();
                        
                        if (!ContainerUtil.isEmpty(createdDebugLevels)) {
                            progressIndicator.setText("Creating debug levels");
                            
                            saveResults = client.runWithClient(() -> toolingApi.create(createdDebugLevels));
                            // index pairs each result with the debug level at the same position in
                            // the request list, relying on results coming back in request order.
                            int index = 0;
                            for (SaveResult saveResult : saveResults) {
                                if (!saveResult.isSuccess()) {
                                    failures = true;
                                    break;
                                }
                                // Map the new ID by name for the trace flags that reference this debug level
                                if (createdDebugLevels.size() > index) {
                                    final DebugLevel reference = createdDebugLevels.get(index);
                                    // Replaces the null ID that unsaved levels had in the map with
                                    // the server-assigned ID, so the trace flag steps below can
                                    // resolve it by name.
                                    debugLevelIdsByName.put(reference.getDeveloperName(), saveResult.getId());
                                }
                                index++;
                            }
                            message += getSaveResultMessage("Created ", "debug level", saveResults);
                        }
                        
                        progressIndicator.setFraction(5 / 7.0);
                        progressIndicator.checkCanceled();
                        
                        if (!ContainerUtil.isEmpty(updatedTraceFlags)) {
                            progressIndicator.setText("Updating trace flags");
                            // Associate the trace flag to a debug level in the database with the same name as the one attached to the trace flag in memory
                            prepareRelationships(updatedTraceFlags, debugLevelIdsByName);
                            
                            saveResults = client.runWithClient(() -> toolingApi.update(updatedTraceFlags));
                            for (SaveResult saveResult : saveResults) {
                                if (!saveResult.isSuccess()) {
                                    failures = true;
                                    break;
                                }
                            }
                            message += getSaveResultMessage("Updated ", "trace flag", saveResults);
                        }
                        
                        progressIndicator.setFraction(6 / 7.0);
                        progressIndicator.checkCanceled();
                        
                        if (!ContainerUtil.isEmpty(createdTraceFlags)) {
                            progressIndicator.setText("Creating trace flags");
                            // Associate the trace flag to a debug level in the database with the same name as the one attached to the trace flag in memory
                            prepareRelationships(createdTraceFlags, debugLevelIdsByName);
                            
                            saveResults = client.runWithClient(() -> toolingApi.create(createdTraceFlags));
                            for (SaveResult saveResult : saveResults) {
                                if (!saveResult.isSuccess()) {
                                    failures = true;
                                    break;
                                }
                            }
                            
                            message += getSaveResultMessage("Created ", "trace flag", saveResults);
                        }
                        
                        progressIndicator.setFraction(1.0);
                        progressIndicator.checkCanceled();
                        
                        // One notification covers all steps. It is a warning if any result failed
                        // and informational otherwise.
                        RaldeVoNotificationUtil.notify(project, "Logging Configuration Updated for '" + connectionConfig.getConnectionName() + "'",
                                message, failures ? NotificationType.WARNING : NotificationType.INFORMATION, RaldeVoNotificationUtil.LOG_ANALYZER);
                    }
                    catch (Exception e) {
                        // Login failures, API exceptions and cancellation all end here. Steps that
                        // already completed are not undone.
                        RaldeVoExceptionUtil.handleError(project, e);
                    }
                }
            });
        }
    }
    
    /** Determines the debug level ID of each trace flag based on the debug level developer name. */
    final void prepareRelationships(final @NotNull List<SObject> traceFlags, final @NotNull Map<String, String> debugLevelIdsByName) {
        for (SObject sObjects : traceFlags) {
            // The cast requires every element to be a TraceFlag. Anything else throws
            // ClassCastException.
            final TraceFlag updatedTraceFlag = (TraceFlag)sObjects;
            if (StringUtil.isNotEmpty(updatedTraceFlag.getId())) {
                // Null out properties not allowed for updates
                updatedTraceFlag.setLogType(null);
                updatedTraceFlag.setTracedEntityId(null);
                updatedTraceFlag.setTracedEntity(null);
                updatedTraceFlag.setCreatedById(null);
                updatedTraceFlag.setCreatedBy(null);
            }
            else if (updatedTraceFlag.getTracedEntityId() != null && updatedTraceFlag.getTracedEntity() != null) {
                // For creates only use the traced entity ID
                updatedTraceFlag.setTracedEntity(null);
            }
            
            DebugLevel reference;
            String debugLevelName;
            String debugLevelId;
            if ((reference = updatedTraceFlag.getDebugLevel()) != null && (debugLevelName = reference.getDeveloperName()) != null && (debugLevelId = debugLevelIdsByName.get(debugLevelName)) != null) {
                updatedTraceFlag.setDebugLevelId(debugLevelId);
                updatedTraceFlag.setDebugLevel(null);
            }
        }
    }
    
    /**
     * Builds a message for having created or updated records with some supporting details.
     * 
     * @param action        prepended to the message (e.g., "Created " or "Updated ")
     * @param objectType    object type label in the message (e.g., "debug level" or "trace flag")
     * @param saveResults   details used to build the message
     * @return              the message to display
     */
    static @NotNull String getSaveResultMessage(final @NotNull String action, @NotNull String objectType, @NotNull List<SaveResult> saveResults) {
        String message = "";
        final List<SaveResult> successes = new LinkedList<>();
        final List<SaveResult> errors = new LinkedList<>();
        
        // Iterates over an array copy of the results.
        final SaveResult[] arr = new SaveResult[saveResults.size()];
        saveResults.toArray(arr);
        
        for (final SaveResult result : arr) {
            if (result.isSuccess()) {
                successes.add(result);
            }
            else {
                errors.add(result);
            }
        }
        
        message += action + successes.size() + " " + objectType + (successes.size() != 1 ? "s" : "");
        
        if (!ContainerUtil.isEmpty(errors)) {
            message += " with " + errors.size() + " failure" + (errors.size() != 1 ? "s" : "") + ":" + LINE_SEPARATOR;
            for (final SaveResult result : errors) {
                final String id;
                // Each failure starts with a bullet and its ID, or with nothing when the result
                // has no ID.
                message += "\u2022 " + ((id = result.getId()) != null ? id : "");
                
                final List<String> details = new LinkedList<>();
                // Details are listed as infos, then warnings, then errors, joined by commas. The
                // colon after the ID is added only when an ID was printed.
                for (Info info : result.getInfos()) {
                    details.add("INFO - " + info.getStatusCode() + " - " + info.getMessage());
                }
                for (Warning warning : result.getWarnings()) {
                    details.add("WARNING - " + warning.getStatusCode() + " - " + warning.getMessage());
                }
                for (com.sforce.soap.tooling.Error error : result.getErrors()) {
                    details.add("ERROR - " + error.getStatusCode() + " - " + error.getMessage());
                }
                if (!ContainerUtil.isEmpty(details)) {
                    message += (StringUtil.isNotEmpty(id) ? ": " : "") + StringUtil.join(details, ", ");
                }
                message += LINE_SEPARATOR;
            }
        }
        // Guarantees a trailing line separator even when there were no failures, so summaries
        // concatenated by the save task each end on their own line.
        if (!StringUtil.endsWith(message, LINE_SEPARATOR)) {
            message += LINE_SEPARATOR;
        }
        
        return message;
    }
    
    /**
     * Builds a message for having deleted records with some supporting details.
     * 
     * @param deleteResults   details used to build the message
     * @return                the message to display
     */
    static @NotNull String getDeleteResultMessage(@NotNull List<DeleteResult> deleteResults) {
        String message = "";
        final List<DeleteResult> errors = new LinkedList<>();
        
        final DeleteResult[] arr = new DeleteResult[deleteResults.size()];
        deleteResults.toArray(arr);
        
        int debugLevelCount = 0;
        int traceFlagCount = 0;
        
        for (DeleteResult deleteResult : arr) {
            if (deleteResult.isSuccess()) {
                final String id;
                if (StringUtil.isNotEmpty(id = deleteResult.getId())) {
                    // Debug level and trace flag IDs are told apart by their key prefixes
                    if (StringUtil.startsWith(id, "7dl")) {
                        debugLevelCount++;
                    }
                    else if (StringUtil.startsWith(id, "7tf")) {
                        traceFlagCount++;
                    }
                }
            }
            else {
                errors.add(deleteResult);
            }
        }
        
        String debugLevelText = null;
        String traceFlagText = null;
        
        if (debugLevelCount > 0) {
            debugLevelText = debugLevelCount + " debug level" + (debugLevelCount != 1 ? "s" : "");
        }
        if (traceFlagCount > 0) {
            traceFlagText = traceFlagCount + " trace flag" + (traceFlagCount != 1 ? "s" : "");
        }
        
        // Null parts are dropped so the join shows only the groups that have counts. With nothing
        // counted, the text is just "Deleted ".
        ArrayList<String> parts = new ArrayList<>(Arrays.asList(debugLevelText, traceFlagText));
        parts.removeIf(Objects::isNull);
        
        message += "Deleted " + StringUtil.join(parts, " and ");
        
        if (!ContainerUtil.isEmpty(errors)) {
            // Unlike the save message, the word failures stays plural here whatever the count.
            message += " with " + errors.size() + " failures:" + LINE_SEPARATOR;
            for (DeleteResult result : errors) {
                final String id;
                message += "\u2022 " + ((id = result.getId()) != null ? id : "");
                
                final List<String> details = new LinkedList<>();
                for (com.sforce.soap.tooling.Error error : result.getErrors()) {
                    details.add("ERROR - " + error.getStatusCode() + " - " + error.getMessage());
                }
                if (!ContainerUtil.isEmpty(details)) {
                    message += (StringUtil.isNotEmpty(id) ? ": " : "") + StringUtil.join(details, ", ");
                }
                message += LINE_SEPARATOR;
            }
        }
        if (!StringUtil.endsWith(message, LINE_SEPARATOR)) {
            message += LINE_SEPARATOR;
        }
        
        return message;
    }
    
    /**
     * DialogWrapper calls this from init to get the form built by setupUI.
     */
    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        return rootPanel;
    }
    
    /**
     * Focus starts on the debug levels table, which is now nested inside its decorator panel.
     */
    @Override
    public @Nullable JComponent getPreferredFocusedComponent() {
        return debugLevelsTable;
    }
    
    /** Builds the form's labels, panels and tables. */
    private void setupUI() {
        rootPanel = new JPanel();
        rootPanel.setLayout(new FormLayout("fill:d:grow","center:max(d;4px):noGrow,top:4dlu:noGrow,fill:d:grow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,fill:max(d;4px):grow"));
        debugLevelsLabel = new JLabel();
        debugLevelsLabel.setText("Debug Levels");
        CellConstraints cc = new CellConstraints();
        rootPanel.add(debugLevelsLabel, cc.xy(1, 1));
        traceFlagsLabel = new JLabel();
        traceFlagsLabel.setText("Trace Flags");
        rootPanel.add(traceFlagsLabel, cc.xy(1, 5));
        debugLevelsPanel = new JPanel();
        debugLevelsPanel.setLayout(new BorderLayout(0,0));
        rootPanel.add(debugLevelsPanel, cc.xy(1, 3));
        debugLevelsTable = new TableView<>();
        debugLevelsPanel.add(debugLevelsTable,BorderLayout.CENTER);
        traceFlagsPanel = new JPanel();
        traceFlagsPanel.setLayout(new BorderLayout(0,0));
        rootPanel.add(traceFlagsPanel, cc.xy(1, 7));
        traceFlagsTable = new TableView<>();
        traceFlagsPanel.add(traceFlagsTable,BorderLayout.CENTER);
    }
    
    /** @noinspection ALL */
    public JComponent $$$getRootComponent$$$() { return rootPanel; }

}
