/*
 * Backs an editable table of trace flags for one connection and records what the user changes so a
 * caller can work out what to create, update and delete. The constructor sorts a copy of the
 * incoming flags and hands the dialog to the columns that need it. Edits and removals are tracked
 * by flag ID in two sets, while new rows are recognised by having no ID at all. When a row's
 * traced entity is being chosen, the candidate entities are queried once per model through modal
 * progress tasks and cached in fields.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.client.PartnerQueryResultBatchProcessor;
import com.raldevo.intellij.client.PartnerQueryResultProcessor;
import com.raldevo.intellij.client.ToolingQueryResultBatchProcessor;
import com.raldevo.intellij.client.ToolingQueryResultProcessor;
import com.raldevo.intellij.common.ui.ColumnInfoAwareListTableModel;
import com.raldevo.intellij.log.util.ApexLogUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.util.IcDomUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.ColumnInfo;
import com.sforce.soap.tooling.TraceFlagType;
import com.sforce.soap.tooling.sobject.ApexClass;
import com.sforce.soap.tooling.sobject.ApexTrigger;
import com.sforce.soap.tooling.sobject.Name;
import com.sforce.soap.tooling.sobject.SObject;
import com.sforce.soap.tooling.sobject.TraceFlag;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.datatype.DatatypeFactory;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Node;

/**
 * Rows are TraceFlag objects, so column infos read and write their fields directly and the
 * tracking sets key on TraceFlag IDs.
 */
public class TraceFlagsTableModel extends ColumnInfoAwareListTableModel<TraceFlag> {

    static final Logger LOG = Logger.getInstance(TraceFlagsTableModel.class);

    /**
     * Column order here is the display order: type, traced entity, creator, start date, expiration
     * date, debug level.
     */
    private static final ColumnInfo<?,?>[] COLUMN_INFOS = new ColumnInfo[] {
            TraceFlagTypeColumnInfo.INSTANCE,
            TraceFlagTracedEntityColumnInfo.INSTANCE,
            TraceFlagCreatorColumnInfo.INSTANCE,
            TraceFlagStartDateColumnInfo.INSTANCE,
            TraceFlagExpirationDateColumnInfo.INSTANCE,
            TraceFlagDebugLevelColumnInfo.INSTANCE
    };

    /**
     * Column infos that implement LogConfigDialogAware get the dialog here, after super has
     * registered the columns, so they can reach it when rendering or editing.
     */
    public TraceFlagsTableModel(@NotNull final Project project, @NotNull final RaldeVoConnectionConfig connectionConfig, final LogConfigDialog logConfigDialog, @NotNull final List<TraceFlag> traceFlags) {

        // A sorted copy is passed to super, so the caller's list is never reordered.
        super(COLUMN_INFOS, getSortedTraceFlags(traceFlags));

        this.project = project;
        this.connectionConfig = connectionConfig;

        ColumnInfo<?, ?>[] columnInfos = getColumnInfos();
        for (ColumnInfo columnInfo : columnInfos) {
            if (columnInfo instanceof LogConfigDialogAware) {
                ((LogConfigDialogAware)columnInfo).setLogConfigDialog(logConfigDialog);
            }
        }
    }

    /**
     * Sort keys in priority order: developer-log flags, then user-debug flags, then flags
     * ApexLogUtil reports as RaldeVo flags, then traced entity name ignoring case. For example, a
     * USER_DEBUG flag on "Zeta" sorts before a CLASS_TRACING flag on "Alpha" because the second
     * rule decides before names are compared.
     */
    @NotNull
    private static List<TraceFlag> getSortedTraceFlags(@NotNull List<TraceFlag> traceFlags) {

        List<TraceFlag> sortedTraceFlags = new ArrayList<>(traceFlags);
        sortedTraceFlags.sort((tf1, tf2) -> {

            // A null flag gets a null log type, so it never matches the first two rules and only
            // the later ones can place it.
            TraceFlagType logType1 = tf1 != null ? tf1.getLogType() : null;
            TraceFlagType logType2 = tf2 != null ? tf2.getLogType() : null;

            // When both flags are developer logs, neither branch returns and the next rule breaks
            // the tie.
            if (logType1 == TraceFlagType.DEVELOPER_LOG && logType2 != TraceFlagType.DEVELOPER_LOG) {
                return -1;
            } else if (logType1 != TraceFlagType.DEVELOPER_LOG && logType2 == TraceFlagType.DEVELOPER_LOG) {
                return 1;
            }

            if (logType1 == TraceFlagType.USER_DEBUG && logType2 != TraceFlagType.USER_DEBUG) {
                return -1;
            } else if (logType1 != TraceFlagType.USER_DEBUG && logType2 == TraceFlagType.USER_DEBUG) {
                return 1;
            }

            if (ApexLogUtil.isRaldeVoTraceFlag(tf1) && !ApexLogUtil.isRaldeVoTraceFlag(tf2)) {
                return -1;
            } else if (!ApexLogUtil.isRaldeVoTraceFlag(tf1) && ApexLogUtil.isRaldeVoTraceFlag(tf2)) {
                return 1;
            }

            SObject sobj1 = tf1 != null ? tf1.getTracedEntity() : null;
            SObject sobj2 = tf2 != null ? tf2.getTracedEntity() : null;

            // Entities that do not implement Name yield a null name, which StringUtil.compare then
            // orders against the others.
            String name1 = sobj1 instanceof Name ? ((Name)sobj1).getName() : null;
            String name2 = sobj2 instanceof Name ? ((Name)sobj2).getName() : null;

            return StringUtil.compare(name1, name2, true);
        });

        return sortedTraceFlags;
    }

    /**
     * SneakyThrows covers the checked exception that DatatypeFactory.newInstance declares.
     */
    @SneakyThrows
    public void addTraceFlag() {

        // The new flag has no ID, so getAddedTraceFlags reports it and setValueAt never records it
        // as modified. Its log type, traced entity and debug level stay null until edited, so
        // getValidationErrors flags it until then.
        TraceFlag traceFlag = new TraceFlag();

        // expires two hours after the closest half-hour increment
        GregorianCalendar expirationDateCal = TraceFlagDateRendererUtil.getClosestHalfHourIncrement(true);
        // Example: if the rounded time is 10:30, the expiration becomes 12:30.
        expirationDateCal.add(Calendar.HOUR, 2);

        DatatypeFactory datatypeFactory = DatatypeFactory.newInstance();
        traceFlag.setExpirationDate(datatypeFactory.newXMLGregorianCalendar(expirationDateCal));

        addRow(traceFlag);
    }

    /**
     * Removing through this overload always schedules a saved flag for deletion.
     */
    public void removeTraceFlag(@NotNull TraceFlag traceFlag) {

        removeTraceFlag(traceFlag, true);
    }

    /**
     * Passing false drops the row without adding its ID to the removed set. If the flag is not in
     * the table, nothing happens.
     */
    public void removeTraceFlag(@NotNull TraceFlag traceFlag, boolean addToRemovedCache) {

        int idx = indexOf(traceFlag);
        if (idx > -1) {

            TraceFlag existingTraceFlag = getItem(idx);
            if (existingTraceFlag != null) {
                String traceFlagId = existingTraceFlag.getId();
                // Unsaved rows have no ID, so they are removed from the table without appearing in
                // either set.
                if (traceFlagId != null) {
                    if (addToRemovedCache) {
                        removedTraceFlagIds.add(traceFlagId);
                    }
                    // Clearing the modified entry stops a deleted flag from also being returned by
                    // getModifiedTraceFlags.
                    modifiedTraceFlagIds.remove(traceFlagId);
                }

                removeRow(idx);
            }
        }
    }

    /**
     * Returns the live set rather than a copy, so later removals show up in a reference obtained
     * earlier.
     */
    @NotNull
    public Set<String> getRemovedTraceFlagIds() {

        return removedTraceFlagIds;
    }

    /**
     * Any call marks the row's flag as modified, whatever the value of userEdit and even if the
     * value did not change.
     */
    @Override
    public void setValueAt(Object value, int row, int column, boolean userEdit) {

        super.setValueAt(value, row, column, userEdit);

        TraceFlag traceFlag = getItem(row);
        String traceFlagId = traceFlag.getId();

        // New rows have a null ID and are skipped here; getAddedTraceFlags finds them instead.
        ContainerUtil.addIfNotNull(modifiedTraceFlagIds, traceFlagId);
    }

    /**
     * The insertion-ordered set stores each message once no matter how many rows fail, in the
     * order first met. An empty result means every row has the three required fields.
     */
    @NotNull
    public Set<String> getValidationErrors() {

        Set<String> validationMessages = new LinkedHashSet<>();

        final List<TraceFlag> traceFlags = getItems();
        for (TraceFlag traceFlag : traceFlags) {
            if (traceFlag.getLogType() == null) {
                validationMessages.add("All trace flags must specify a log type.");
            }
            if (traceFlag.getTracedEntity() == null) {
                validationMessages.add("All trace flags must specify a traced entity of the appropriate type.");
            }
            if (traceFlag.getDebugLevel() == null) {
                validationMessages.add("All trace flags must specify a debug level.");
            }

        }

        return validationMessages;
    }

    /**
     * Returned in table order. Rows with a null ID never match, because only non-null IDs are put
     * into the set.
     */
    @NotNull
    public List<TraceFlag> getModifiedTraceFlags() {

        List<TraceFlag> modifiedTraceFlags = new LinkedList<>();
        final List<TraceFlag> traceFlags = getItems();

        for (TraceFlag traceFlag : traceFlags) {
            String traceFlagId = traceFlag.getId();
            if (modifiedTraceFlagIds.contains(traceFlagId)) {
                modifiedTraceFlags.add(traceFlag);
            }
        }

        return modifiedTraceFlags;
    }

    /**
     * A row counts as added when its ID is null or empty, the state every row from addTraceFlag
     * starts in.
     */
    @NotNull
    public List<TraceFlag> getAddedTraceFlags() {

        List<TraceFlag> addedTraceFlags = new LinkedList<>();
        final List<TraceFlag> traceFlags = getItems();

        for (TraceFlag traceFlag : traceFlags) {
            String traceFlagId = traceFlag.getId();
            if (StringUtil.isEmpty(traceFlagId)) {
                addedTraceFlags.add(traceFlag);
            }
        }

        return addedTraceFlags;
    }

    /**
     * Only class-tracing and user-debug flags have candidates. Any other log type, or a null flag,
     * gets an empty list without querying the server.
     */
    @NotNull
    public List<Name> getTracedEntities(@Nullable final TraceFlag traceFlag) {

        List<Name> nameItems = new LinkedList<>();
        TraceFlagType logType = traceFlag != null ? traceFlag.getLogType() : null;

        if (logType == TraceFlagType.CLASS_TRACING) {

            // ApexClass or ApexTrigger
            ContainerUtil.addAllNotNull(nameItems, getApexClassesAndTriggers());
        } else if (logType == TraceFlagType.USER_DEBUG) {

            // User
            ContainerUtil.addAllNotNull(nameItems, getUsers());
        }

        return nameItems;
    }

    @NotNull
    private List<Name> getApexClassesAndTriggers() {

        // Null means not loaded yet. A failed or cancelled load leaves it null, so the next call
        // runs the task again.
        if (apexClassesAndTriggers == null) {

            // load the classes and triggers in a modal task with progress
            ProgressManager.getInstance().run(new Task.Modal(project, "Loading Apex Classes and Triggers for " + connectionConfig.getConnectionName(), true) {

                @Override
                public void run(@NotNull ProgressIndicator progressIndicator) {

                    try {
                        List<Name> apexClassesAndTriggersLoading = new LinkedList<>();

                        progressIndicator.setText("Logging in as " + connectionConfig.getUsername());
                        ForceComApiClient client = connectionConfig.getClient();
                        client.loginIfNecessary();

                        // Login accounts for the first 10 percent of the bar.
                        progressIndicator.setIndeterminate(false);
                        progressIndicator.setFraction(0.1);
                        progressIndicator.checkCanceled();

                        progressIndicator.setText("Loading Apex classes");

                        final List<ApexClass> apexClasses = new LinkedList<>();

                        // This tooling processor is used for both the class query and the trigger
                        // query.
                        ToolingQueryResultProcessor apexClassQueryProcessor = new ToolingQueryResultProcessor(client);
                        apexClassQueryProcessor.process("SELECT Id, Name, NamespacePrefix FROM ApexClass", new ToolingQueryResultBatchProcessor<ApexClass>() {

                            private int totalSize = 0;

                            @Override
                            public void setTotalSize(int totalSize) {

                                this.totalSize = totalSize;
                            }

                            @Override
                            public void process(@NotNull List<ApexClass> results) {

                                ContainerUtil.addAllNotNull(apexClasses, results);

                                // The class phase maps onto 0 to 0.8; for example, 100 of 200
                                // classes gives 0.4. Calling checkCanceled per batch lets
                                // cancellation stop the query between batches.
                                progressIndicator.setFraction(((double)apexClasses.size() / totalSize) * 0.8);
                                progressIndicator.checkCanceled();
                            }
                        });

                        // Classes are copied into lightweight Name objects with ID, name and
                        // namespace prefix, so classes and triggers share one list type.
                        for (ApexClass apexClass : apexClasses) {
                            Name name = new Name();
                            name.setId(apexClass.getId());
                            name.setName(apexClass.getName());
                            name.setNamespacePrefix(apexClass.getNamespacePrefix());

                            apexClassesAndTriggersLoading.add(name);
                        }

                        progressIndicator.checkCanceled();
                        progressIndicator.setText("Loading Apex triggers");

                        final List<ApexTrigger> apexTriggers = new LinkedList<>();

                        apexClassQueryProcessor.process("SELECT Id, Name, NamespacePrefix FROM ApexTrigger", new ToolingQueryResultBatchProcessor<ApexTrigger>() {

                            private int totalSize = 0;

                            @Override
                            public void setTotalSize(int totalSize) {

                                this.totalSize = totalSize;
                            }

                            @Override
                            public void process(@NotNull List<ApexTrigger> results) {

                                ContainerUtil.addAllNotNull(apexTriggers, results);

                                // The trigger phase scales by 0.2, so 25 of 50 triggers sets the
                                // bar to 0.1.
                                progressIndicator.setFraction(((double)apexTriggers.size() / totalSize) * 0.2);
                                progressIndicator.checkCanceled();
                            }
                        });

                        for (ApexTrigger apexTrigger : apexTriggers) {
                            Name name = new Name();
                            name.setId(apexTrigger.getId());
                            name.setName(apexTrigger.getName());
                            name.setNamespacePrefix(apexTrigger.getNamespacePrefix());

                            apexClassesAndTriggersLoading.add(name);
                        }

                        progressIndicator.checkCanceled();
                        progressIndicator.setText("Sorting Apex classes and triggers");
                        // Classes and triggers are interleaved, ordered by name ignoring case,
                        // then by namespace prefix. For example, "Foo" in namespace "a" comes
                        // before "Foo" in namespace "b".
                        apexClassesAndTriggersLoading.sort((name1, name2) -> {

                            int comparison;

                            String name1ParamName = name1 != null ? name1.getName() : null;
                            String name2ParamName = name2 != null ? name2.getName() : null;

                            comparison = StringUtil.compare(name1ParamName, name2ParamName, true);
                            if (comparison != 0) {
                                return comparison;
                            }

                            String name1ParamNamespacePrefix = name1 != null ? name1.getNamespacePrefix() : null;
                            String name2ParamNamespacePrefix = name2 != null ? name2.getNamespacePrefix() : null;

                            comparison = StringUtil.compare(name1ParamNamespacePrefix, name2ParamNamespacePrefix, true);
                            if (comparison != 0) {
                                return comparison;
                            }

                            return 0;
                        });

                        progressIndicator.setFraction(1);

                        // The cache is assigned only after every step succeeds, so a partial list
                        // is never kept.
                        apexClassesAndTriggers = apexClassesAndTriggersLoading;
                    } catch (ProcessCanceledException e) {
                        // Cancellation is rethrown so the progress framework handles it rather
                        // than the error reporter.
                        throw e;
                    } catch (Exception e) {
                        // Other failures are passed to IcExceptionUtil and leave the cache unset.
                        IcExceptionUtil.handleError(project, e);
                    }
                }
            });
        }

        return apexClassesAndTriggers;
    }

    @NotNull
    private List<Name> getUsers() {

        // Works like getApexClassesAndTriggers, but uses the partner API for active users and sets
        // the progress fraction directly from the loaded count.
        if (users == null) {

            // load the active users in a modal task with progress
            ProgressManager.getInstance().run(new Task.Modal(project, "Loading Users for " + connectionConfig.getConnectionName(), true) {

                @Override
                public void run(@NotNull ProgressIndicator progressIndicator) {

                    try {
                        List<Name> usersLoading = new LinkedList<>();

                        progressIndicator.setText("Logging in as " + connectionConfig.getUsername());
                        ForceComApiClient client = connectionConfig.getClient();
                        client.loginIfNecessary();

                        progressIndicator.setIndeterminate(false);
                        progressIndicator.setFraction(0.1);
                        progressIndicator.checkCanceled();

                        progressIndicator.setText("Loading users");

                        final List<com.sforce.soap.partner.sobject.SObject> loadedUsers = new LinkedList<>();

                        PartnerQueryResultProcessor userQueryProcessor = new PartnerQueryResultProcessor(client);
                        // The partner API returns the selected fields as untyped "any" elements
                        // rather than typed getters, which the loop below decodes.
                        userQueryProcessor.process("SELECT Id, Name, Username FROM User WHERE IsActive = TRUE", new PartnerQueryResultBatchProcessor<com.sforce.soap.partner.sobject.SObject>() {

                            private int totalSize = 0;

                            @Override
                            public void setTotalSize(int totalSize) {

                                this.totalSize = totalSize;
                            }

                            @Override
                            public void process(@NotNull List<com.sforce.soap.partner.sobject.SObject> results) {

                                ContainerUtil.addAllNotNull(loadedUsers, results);

                                // Example: 300 of 1200 users loaded gives 0.25.
                                progressIndicator.setFraction((double)loadedUsers.size() / totalSize);
                                progressIndicator.checkCanceled();
                            }
                        });

                        for (com.sforce.soap.partner.sobject.SObject loadedUser : loadedUsers) {

                            List<Object> loadedUserAny = loadedUser.getAny();
                            // Rows without field elements are logged and skipped rather than added
                            // with blank values.
                            if (ContainerUtil.isEmpty(loadedUserAny)) {
                                LOG.warn("Failed to find field values for row with ID " + loadedUser.getId() + ".");
                                continue;
                            }

                            Map<String, String> columnValues = new HashMap<>();

                            // Values extracted from each DOM Node by IcDomUtil are merged into one
                            // map per user and then read by field name.
                            for (Object anyObj : loadedUserAny) {
                                if (anyObj instanceof Node) {

                                    columnValues.putAll(IcDomUtil.getNodeValues((Node)anyObj));
                                }
                            }

                            String name = columnValues.get(USER_NAME_FIELD_NAME);
                            String username = columnValues.get(USER_USERNAME_FIELD_NAME);
                            // Only users with both a name and a username are kept, so every
                            // returned Name has both set.
                            if (StringUtil.isEmpty(name) || StringUtil.isEmpty(username)) {
                                LOG.warn("Failed to determine the user and/or username for row with ID " + loadedUser.getId() + ".");
                                continue;
                            }

                            Name nameItem = new Name();
                            nameItem.setId(loadedUser.getId());
                            nameItem.setName(name);
                            nameItem.setUsername(username);

                            usersLoading.add(nameItem);
                        }

                        progressIndicator.setFraction(0.75);
                        progressIndicator.checkCanceled();

                        // sort
                        usersLoading.sort((name1, name2) -> {

                            String name1ParamName = name1 != null ? name1.getName() : null;
                            String name2ParamName = name2 != null ? name2.getName() : null;

                            return StringUtil.compare(name1ParamName, name2ParamName, true);
                        });

                        progressIndicator.setFraction(1);

                        users = usersLoading;
                    } catch (ProcessCanceledException e) {
                        throw e;
                    } catch (Exception e) {
                        IcExceptionUtil.handleError(project, e);
                    }
                }
            });
        }

        return users;
    }

    /**
     * Map keys used to read user fields; they match the fields selected in the user query.
     */
    private static final String USER_NAME_FIELD_NAME = "Name";
    private static final String USER_USERNAME_FIELD_NAME = "Username";

    final Project project;
    final RaldeVoConnectionConfig connectionConfig;

    /**
     * IDs of saved flags edited through setValueAt, cleared for a flag when it is removed.
     */
    private final Set<String> modifiedTraceFlagIds = new HashSet<>();
    /**
     * IDs of saved flags removed with addToRemovedCache set. Unsaved rows never appear here.
     */
    private final Set<String> removedTraceFlagIds = new HashSet<>();

    /**
     * Caches of entity candidates, kept for the lifetime of this model and null until the first
     * successful load.
     */
    List<Name> apexClassesAndTriggers = null;
    List<Name> users = null;
}
