/*
 * Backs the trace flag table of a log configuration dialog and records which Tooling API TraceFlag
 * rows were edited, removed or newly added, so a caller can persist only those changes. Rows are
 * copied and sorted once at construction. Edits through setValueAt record the row's id in one set,
 * and removals record it in another while dropping it from the first. Rows with no id are treated
 * as added. Traced entity choices are loaded on first request by a modal progress task that
 * queries classes and triggers or users, and the result is cached in fields.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.raldevo.client.ApexLogUtil;
import com.raldevo.client.ForceComApiClient;
import com.raldevo.client.ToolingQueryResultBatchProcessor;
import com.raldevo.client.ToolingQueryResultProcessor;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.ui.ColumnInfoAwareListTableModel;
import com.raldevo.util.RaldeVoExceptionUtil;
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
import com.sforce.soap.tooling.sobject.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.xml.datatype.DatatypeFactory;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TraceFlagsTableModel extends ColumnInfoAwareListTableModel<TraceFlag> {
    /**
     * Column order here fixes the column index that setValueAt receives. These are shared
     * singleton instances, not per-model objects.
     */
    private static final ColumnInfo[] COLUMN_INFOS = new ColumnInfo[]{
        TraceFlagTypeColumnInfo.INSTANCE,
        TraceFlagTracedEntityColumnInfo.INSTANCE,
        TraceFlagCreatorColumnInfo.INSTANCE,
        TraceFlagStartDateColumnInfo.INSTANCE,
        TraceFlagExpirationDateColumnInfo.INSTANCE,
        TraceFlagDebugLevelColumnInfo.INSTANCE
    };

    final Project project;
    final RaldeVoConnectionConfig connectionConfig;

    /**
     * Holds only non-null ids, so rows never saved (no id) are never counted as modified; they are
     * reported by getAddedTraceFlags instead.
     */
    private final Set<String> modifiedTraceFlagIds = new HashSet<>();
    /**
     * Filled only for saved flags removed with markRemoved true; this set is what the caller
     * deletes.
     */
    private final Set<String> removedTraceFlagIds = new HashSet<>();

    public TraceFlagsTableModel(@NotNull Project project, @NotNull RaldeVoConnectionConfig connectionConfig, LogConfigDialog logConfigDialog, @NotNull List<TraceFlag> traceFlags) {
        super(COLUMN_INFOS, getSortedTraceFlags(traceFlags));
        this.project = project;
        this.connectionConfig = connectionConfig;

        // Each construction hands this dialog to every dialog-aware column, and because the
        // columns are shared singletons, the most recently built model's dialog is the one they
        // hold.
        for (final ColumnInfo columnInfo : getColumnInfos()) {
            if (columnInfo instanceof LogConfigDialogAware) {
                final LogConfigDialogAware logConfigDialogAware = (LogConfigDialogAware) columnInfo;
                logConfigDialogAware.setLogConfigDialog(logConfigDialog);
            }
        }
    }

    @NotNull
    private static java.util.List<TraceFlag> getSortedTraceFlags(@NotNull List<TraceFlag> traceFlags) {
        // Copies the input so the caller's list is not reordered.
        final ArrayList<TraceFlag> sortedTraceFlags = new ArrayList<>(traceFlags);
        // Sort tiers: DEVELOPER_LOG flags first, then USER_DEBUG, then flags ApexLogUtil marks as
        // the tool's own, then traced entity name ignoring case. For example, a USER_DEBUG flag on
        // "zed" sorts before a CLASS_TRACING flag on "Alpha", because the type tier decides before
        // names are compared.
        sortedTraceFlags.sort((l, r) -> {
            final TraceFlagType leftLogType = l != null ? l.getLogType() : null;
            final TraceFlagType rightLogType = r != null ? r.getLogType() : null;

            if (leftLogType == TraceFlagType.DEVELOPER_LOG && rightLogType != TraceFlagType.DEVELOPER_LOG) return -1;
            else if (leftLogType != TraceFlagType.DEVELOPER_LOG && rightLogType == TraceFlagType.DEVELOPER_LOG) return 1;

            if (leftLogType == TraceFlagType.USER_DEBUG && rightLogType != TraceFlagType.USER_DEBUG) return -1;
            else if (leftLogType != TraceFlagType.USER_DEBUG && rightLogType == TraceFlagType.USER_DEBUG) return 1;

            // Reached only when both flags fall in the same DEVELOPER_LOG and USER_DEBUG tiers.
            if (ApexLogUtil.isRaldeVoTraceFlag(l) && !ApexLogUtil.isRaldeVoTraceFlag(r)) return -1;
            else if (!ApexLogUtil.isRaldeVoTraceFlag(l) && ApexLogUtil.isRaldeVoTraceFlag(r)) return 1;

            final SObject leftTracedEntity = l != null ? l.getTracedEntity() : null;
            final SObject rightTracedEntity = r != null ? r.getTracedEntity() : null;

            // Entities that are not Name yield a null name, and StringUtil.compare accepts nulls.
            final String leftName = leftTracedEntity instanceof Name ? ((Name) leftTracedEntity).getName() : null;
            final String rightName = rightTracedEntity instanceof Name ? ((Name) rightTracedEntity).getName() : null;

            return StringUtil.compare(leftName, rightName, true);
        });
        return sortedTraceFlags;
    }

    /**
     * DatatypeFactory.newInstance declares a checked configuration exception, which SneakyThrows
     * rethrows without a throws clause.
     */
    @SneakyThrows
    public void addTraceFlag() {
        final TraceFlag traceFlag = new TraceFlag();
        // Starts from a half-hour-aligned time given by the util; with two hours added, a result
        // of 14:30 expires at 16:30.
        final GregorianCalendar closestHalfHourIncrement = TraceFlagDateRendererUtil.getClosestHalfHourIncrement(true);

        /* Add two hours for default expiration time */
        closestHalfHourIncrement.add(Calendar.HOUR, 2);

        // Only the expiration is set. Log type, traced entity and debug level stay null, so
        // getValidationErrors reports the row until the user fills them in.
        traceFlag.setExpirationDate(DatatypeFactory.newInstance().newXMLGregorianCalendar(closestHalfHourIncrement));

        // The new row has no id, which is how getAddedTraceFlags finds it.
        addRow(traceFlag);
    }

    /**
     * The default marks the flag for deletion.
     */
    public void removeTraceFlag(@NotNull TraceFlag traceFlag) {
        removeTraceFlag(traceFlag, true);
    }

    /**
     * Passing markRemoved false drops the row without scheduling a deletion. The lookup uses
     * indexOf, so a flag not in the model is ignored.
     */
    public void removeTraceFlag(@NotNull TraceFlag traceFlag, boolean markRemoved) {
        final int rowIndex = indexOf(traceFlag);

        if (rowIndex >= 0) {
            final TraceFlag removeTarget = getItem(rowIndex);
            if (removeTarget != null) {
                final String traceFlagId = removeTarget.getId();

                /* Don't add a null trace flag id to the removedTraceFlagIds set */
                if (traceFlagId != null) {
                    // The row disappears even when its id is null. An unsaved flag simply vanishes
                    // and is never reported.
                    if (markRemoved) {
                        removedTraceFlagIds.add(traceFlagId);
                    }

                    /* Ensure we don't persist modifications to trace flags that are being removed */
                    modifiedTraceFlagIds.remove(traceFlagId);
                }

                // Removal from modifiedTraceFlagIds happens before this, so a removed flag is
                // never both updated and deleted.
                removeRow(rowIndex);
            }
        }
    }

    @NotNull
    public Set<String> getRemovedTraceFlagIds() {
        // Returns the live set, not a copy, so later removals show through and caller changes
        // affect this model.
        return removedTraceFlagIds;
    }

    /**
     * The value is stored by the superclass first, then the row's id is recorded. addIfNotNull
     * keeps unsaved rows out of the modified set.
     */
    @Override
    public void setValueAt(Object newValue, int rowIndex, int columnIndex, boolean sort) {
        super.setValueAt(newValue, rowIndex, columnIndex, sort);

        final TraceFlag traceFlag = getItem(rowIndex);
        final String traceFlagId = traceFlag.getId();
        ContainerUtil.addIfNotNull(modifiedTraceFlagIds, traceFlagId);
    }

    /**
     * Each message appears at most once, in check order, however many rows fail. Two rows missing
     * a debug level give one message. An empty set means every row passed.
     */
    @NotNull
    public Set<String> getValidationErrors() {
        final Set<String> result = new LinkedHashSet<>();

        for (TraceFlag traceFlag: getItems()) {
            if (traceFlag.getLogType() == null) {
                result.add("All trace flags must specify a log type.");
            }

            if (traceFlag.getTracedEntity() == null) {
                result.add("All trace flags must specify a traced entity of the appropriate type.");
            }

            if (traceFlag.getDebugLevel() == null) {
                result.add("All trace flags must specify a debug level.");
            }
        }

        return result;
    }

    @NotNull
    public List<TraceFlag> getModifiedTraceFlags() {
        final List<TraceFlag> result = new LinkedList<>();
        for (TraceFlag traceFlag: getItems()) {
            String traceFlagId = traceFlag.getId();
            if (modifiedTraceFlagIds.contains(traceFlagId)) {
                result.add(traceFlag);
            }
        }
        return result;
    }

    @NotNull
    public List<TraceFlag> getAddedTraceFlags() {
        // Collects rows whose id is null or empty, such as those created by addTraceFlag.
        final List<TraceFlag> result = new LinkedList<>();
        for (TraceFlag traceFlag: getItems()) {
            String traceFlagId = traceFlag.getId();
            if (StringUtil.isEmpty(traceFlagId)) {
                result.add(traceFlag);
            }
        }
        return result;
    }

    /**
     * Choices depend on the flag's log type: CLASS_TRACING gives classes and triggers, USER_DEBUG
     * gives users, and any other type or a null flag gives an empty list. A fresh list is built on
     * each call, but its Name elements are the cached ones.
     */
    @NotNull
    public List<Name> getTracedEntities(@Nullable TraceFlag traceFlag) {
        final List<Name> tracedEntities = new LinkedList<>();
        final TraceFlagType traceFlagType = traceFlag != null ? traceFlag.getLogType() : null;

        if (traceFlagType == TraceFlagType.CLASS_TRACING) {
            ContainerUtil.addAllNotNull(tracedEntities, getApexClassesAndTriggers());
        } else if (traceFlagType == TraceFlagType.USER_DEBUG) {
            ContainerUtil.addAllNotNull(tracedEntities, getUsers());
        }
        return tracedEntities;
    }

    /**
     * Null means not loaded yet. Each field is set only after a full successful load, so a failed
     * or cancelled load leaves it null and the next request loads again.
     */
    List<Name> apexClassesAndTriggers = null;
    List<Name> users = null;

    @NotNull
    private List<Name> getApexClassesAndTriggers() {
        // ProgressManager.run with a Task.Modal blocks this call until the task ends, so the cache
        // is filled, or still null, by the time it is returned.
        if (apexClassesAndTriggers == null) {
            ProgressManager.getInstance().run(new Task.Modal(project, "Loading Apex Classes and Triggers for " + connectionConfig.getConnectionName(), true) {
                public void run(@NotNull ProgressIndicator progressIndicator) {
                    try {
                        final List<Name> tracedEntities = new LinkedList<>();
                        progressIndicator.setText("Logging in as " + connectionConfig.getUsername());

                        final ForceComApiClient client = connectionConfig.getClient();
                        // Login comes before any query; the bar then moves to 0.1 to show it is
                        // done.
                        client.loginIfNecessary();

                        progressIndicator.setIndeterminate(false);
                        progressIndicator.setFraction(0.1);
                        // Cancelling throws from checkCanceled as a runtime exception, which the
                        // catch below passes to handleError.
                        progressIndicator.checkCanceled();
                        progressIndicator.setText("Loading Apex classes");

                        final List<ApexClass> apexClasses = new LinkedList<>();
                        final ToolingQueryResultProcessor queryResultProcessor = new ToolingQueryResultProcessor(client);
                        // Results arrive in batches. Class progress is scaled to 0.8: with 200 of
                        // 400 classes loaded, the fraction is 0.5 × 0.8 = 0.4.
                        queryResultProcessor.process("SELECT Id, Name, NamespacePrefix FROM ApexClass", new ToolingQueryResultBatchProcessor<ApexClass>() {
                            private int totalSize;

                            @Override
                            public void setTotalSize(int totalSize) {
                                this.totalSize = totalSize;
                            }

                            @Override
                            public void process(@NotNull List<ApexClass> apexClassBatch) {
                                ContainerUtil.addAllNotNull(apexClasses, apexClassBatch);
                                progressIndicator.setFraction(((double) apexClasses.size() / (double) totalSize) * 0.8);
                            }
                        });

                        // Classes and triggers are copied into Name objects (id, name, namespace
                        // prefix) so the entity editor handles them and users as one type.
                        for (ApexClass apexClass: apexClasses) {
                            final Name apexClassName = new Name();
                            apexClassName.setId(apexClass.getId());
                            apexClassName.setName(apexClass.getName());
                            apexClassName.setNamespacePrefix(apexClass.getNamespacePrefix());
                            tracedEntities.add(apexClassName);
                        }

                        progressIndicator.checkCanceled();
                        progressIndicator.setText("Loading Apex triggers");

                        final List<ApexTrigger> apexTriggers = new LinkedList<>();
                        queryResultProcessor.process("SELECT Id, Name, NamespacePrefix FROM ApexTrigger", new ToolingQueryResultBatchProcessor<ApexTrigger>() {
                            private int totalSize;

                            @Override
                            public void setTotalSize(int totalSize) {
                                this.totalSize = totalSize;
                            }

                            @Override
                            public void process(@NotNull List<ApexTrigger> apexTriggerBatch) {
                                ContainerUtil.addAllNotNull(apexTriggers, apexTriggerBatch);
                                // Trigger progress is scaled to 0.2: 5 of 10 triggers gives 0.1.
                                progressIndicator.setFraction(((double) apexTriggers.size() / (double) totalSize) * 0.2);
                            }
                        });

                        for (ApexTrigger apexTrigger: apexTriggers) {
                            final Name apexTriggerName = new Name();
                            apexTriggerName.setId(apexTrigger.getId());
                            apexTriggerName.setName(apexTrigger.getName());
                            apexTriggerName.setNamespacePrefix(apexTrigger.getNamespacePrefix());
                            tracedEntities.add(apexTriggerName);
                        }

                        progressIndicator.checkCanceled();
                        progressIndicator.setText("Sorting Apex classes and triggers");

                        // Classes and triggers are merged and sorted by name ignoring case, with
                        // namespace prefix breaking ties. For example, "Util" with prefix "abc"
                        // comes before "Util" with prefix "xyz".
                        tracedEntities.sort((left, right) -> {
                            final String leftName = left != null ? left.getName() : null;
                            final String rightName = right != null ? right.getName() : null;
                            final int compareName = StringUtil.compare(leftName, rightName, true);
                            if (compareName != 0) return compareName;

                            final String leftNamespacePrefix = left != null ? left.getNamespacePrefix() : null;
                            final String rightNamespacePrefix = right != null ? right.getNamespacePrefix() : null;
                            final int compareNamespacePrefix = StringUtil.compare(leftNamespacePrefix, rightNamespacePrefix, true);
                            if (compareNamespacePrefix != 0) return compareNamespacePrefix;

                            return 0;
                        });

                        progressIndicator.setFraction(1.0);
                        // Assigned only here, after every step succeeded, so partial results are
                        // never cached.
                        apexClassesAndTriggers = tracedEntities;
                    } catch (Exception e) {
                        // The error is shown to the user and the field stays null.
                        RaldeVoExceptionUtil.handleError(project, e);
                    }
                }
            });
        }
        return apexClassesAndTriggers;
    }

    @NotNull
    private List<Name> getUsers() {
        if (users == null) {
            ProgressManager.getInstance().run(new Task.Modal(project, "Loading Users for " + connectionConfig.getConnectionName(), true) {
                public void run(@NotNull ProgressIndicator progressIndicator) {
                    try {
                        final List<Name> tracedEntities = new LinkedList<>();
                        progressIndicator.setText("Logging in as " + connectionConfig.getUsername());

                        final ForceComApiClient client = connectionConfig.getClient();
                        client.loginIfNecessary();

                        progressIndicator.setIndeterminate(false);
                        progressIndicator.setFraction(0.1);
                        progressIndicator.checkCanceled();
                        progressIndicator.setText("Loading users");

                        final List<User> users = new LinkedList<>();
                        final ToolingQueryResultProcessor queryResultProcessor = new ToolingQueryResultProcessor(client);
                        // The query orders by Name, so no local sort follows. Progress uses the
                        // full range: 50 of 100 users gives 0.5.
                        queryResultProcessor.process("SELECT Id, Name, Username FROM User ORDER BY Name", new ToolingQueryResultBatchProcessor<User>() {
                            private int totalSize;

                            @Override
                            public void setTotalSize(int totalSize) {
                                this.totalSize = totalSize;
                            }

                            @Override
                            public void process(@NotNull List<User> userBatch) {
                                ContainerUtil.addAllNotNull(users, userBatch);
                                progressIndicator.setFraction(((double) users.size() / (double) totalSize));
                            }
                        });

                        for (User user: users) {
                            final Name userName = new Name();
                            userName.setId(user.getId());
                            userName.setName(user.getName());
                            // User entries carry Username where class and trigger entries carry a
                            // namespace prefix.
                            userName.setUsername(user.getUsername());
                            tracedEntities.add(userName);
                        }

                        progressIndicator.setFraction(1.0);
                        // Qualified with the outer instance because the local list named users
                        // hides the field inside run.
                        TraceFlagsTableModel.this.users = tracedEntities;
                    } catch (Exception e) {
                        RaldeVoExceptionUtil.handleError(project, e);
                    }
                }
            });
        }
        return users;
    }
}
