/*
 * Manages Apex debug logging for the logged-in user through the Tooling API, and also fetches log
 * bodies and deletes logs. It reads, creates or updates the debug level named by
 * DEV_CONSOLE_DEBUG_LEVEL_NAME, then points the user's developer-log trace flag at that level for
 * a two-hour window. createTraceFlag drives this path: getUserId, queryDebugLevel, a save of the
 * debug level, queryTraceFlag, then a save of the trace flag, with each remote call wrapped in
 * client.runWithClient. Failed saves go to logFailedSaveResult and to a Yes/No dialog that can
 * open a setup page through showSetupPage. Every method is static, and the class keeps no state
 * beyond its logger and constants.
 */
package com.raldevo.client;

import com.raldevo.RaldeVoConstants;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.UIUtil;
import com.sforce.soap.partner.GetUserInfoResult;
import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.DeleteResult;
import com.sforce.soap.tooling.LogCategory;
import com.sforce.soap.tooling.QueryResult;
import com.sforce.soap.tooling.SaveResult;
import com.sforce.soap.tooling.TraceFlagType;
import com.sforce.soap.tooling.sobject.DebugLevel;
import com.sforce.soap.tooling.sobject.SObject;
import com.sforce.soap.tooling.sobject.TraceFlag;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import lombok.SneakyThrows;
import org.apache.commons.lang.time.DateUtils;
import org.apache.http.client.methods.HttpGet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Contains utility methods for Apex logs, debug levels and trace flags.
 *
 */
public final class ApexLogUtil {
    private static final Logger LOG = Logger.getInstance(ApexLogUtil.class);

    /**
     * Developer name of the debug level this class reads and writes. createTraceFlag writes the
     * same text as a literal, so the two must stay equal for later runs to find and update the
     * saved level.
     */
    private static final String DEV_CONSOLE_DEBUG_LEVEL_NAME = "SFDC_DevConsole";
    /**
     * Server-relative paths opened by showSetupPage after a failed save. The leading slash makes
     * each one replace the whole path of the partner server URL.
     */
    private static final String SETUP_DEBUG_LOGS_PATH = "/7dl";
    private static final String SETUP_TRACE_FLAGS_PATH = "/setup/ui/listApexTraces.apexp";

    /**
     * Not instantiable; every member is static.
     */
    private ApexLogUtil() {}

    /**
     * Logs in if needed, then queries the debug level by its developer name and returns the first
     * record only when it is a DebugLevel; if there are no records, it returns null. The query
     * selects Id, which createTraceFlag relies on to update that record instead of creating a
     * second one.
     */
    @Nullable
    public static DebugLevel queryDebugLevel(@NotNull final ForceComApiClient client) {
        DebugLevel debugLevel = null;
        client.loginIfNecessary();
        QueryResult debugLevelList = client.runWithClient(new ThrowableComputable<QueryResult, Exception>() {
            public final QueryResult compute() {
                return client.getToolingApi().query(
                        "SELECT Id, DeveloperName, ApexCode, ApexProfiling, Callout, Database, System, Validation, Visualforce, Workflow FROM DebugLevel WHERE DeveloperName = '"
                                + DEV_CONSOLE_DEBUG_LEVEL_NAME + "'");
            }
        });
        List debugLevelQuery;
        if(!ContainerUtil.isEmpty(debugLevelQuery = debugLevelList.getRecords())) {
            SObject firstItem;
            // Records come back typed as generic SObjects, so the instanceof check guards the
            // cast.
            if ((firstItem = (SObject) ContainerUtil.getFirstItem(debugLevelQuery)) instanceof DebugLevel) {
                debugLevel = (DebugLevel) firstItem;
            }
        }

        return debugLevel;
    }

    /**
     * Returns the first developer-log trace flag for the current user, as picked by
     * ContainerUtil.getFirstItem from queryTraceFlags; only its Id field is loaded.
     */
    @Nullable
    public static TraceFlag queryTraceFlag(@NotNull ForceComApiClient client) {
        List<TraceFlag> traceFlags;
        return ContainerUtil.getFirstItem(traceFlags = queryTraceFlags(client));
    }

    /**
     * Returns an empty list when no user id is available. Otherwise it queries trace flags whose
     * traced entity is the current user and whose log type is DEVELOPER_LOG, keeping only records
     * that are TraceFlag instances.
     */
    @NotNull
    private static List<TraceFlag> queryTraceFlags(final @NotNull ForceComApiClient client) {
        List<TraceFlag> traceFlags = new LinkedList<TraceFlag>();
        client.loginIfNecessary();
        String userId;
        if (StringUtil.isNotEmpty(userId = getUserId(client))) {
            QueryResult traceFlagList = client.runWithClient(new ThrowableComputable<QueryResult, Exception>() {
                public final QueryResult compute() {
                    return client.getToolingApi().query(
                            "SELECT Id FROM TraceFlag WHERE TracedEntityId = '" + userId + "' AND LogType = 'DEVELOPER_LOG'");
                }
                });
            List traceFlagsQuery;
            if(!ContainerUtil.isEmpty(traceFlagsQuery = traceFlagList.getRecords())) {
                SObject item;
                for(Object o : traceFlagsQuery) {
                    if((item = (SObject) o) instanceof TraceFlag) {
                        traceFlags.add((TraceFlag) item);
                    }
                }
            }
        }
        return traceFlags;
    }

    /**
     * Asks the partner API for the current user's info and returns its user id, or null when that
     * call yields no result.
     */
    @Nullable
    private static String getUserId(@NotNull final ForceComApiClient client) {
        GetUserInfoResult userInfo;
        if ((userInfo = client.runWithClient(new ThrowableComputable<GetUserInfoResult, Exception>() {
            public final GetUserInfoResult compute() {
                return client.getPartnerApi().getUserInfo();
            }
        })) != null) {
            return userInfo.getUserId();
        } else {
            return null;
        }
    }

    /**
     * Sets up logging in two dependent saves: first the debug level, then the trace flag that
     * points at it, but only if the first save returned an id. Nothing happens when no user id is
     * found. Save failures are logged and shown to the user but not thrown.
     */
    public static void createTraceFlag(final @NotNull Project project,
                                       final @NotNull ForceComApiClient client,
                                       @NotNull Map<LogCategory, ApexLogLevel> logLevels) {

        String userId;
        if (StringUtil.isNotEmpty(userId = getUserId(client))) {
            // Any category missing from logLevels gets a default: DEBUG for APEX_CODE and INFO for
            // the other seven. For example, an empty map yields ApexCode DEBUG, while Database,
            // Callout, Validation, Workflow, ApexProfiling, Visualforce and System are all INFO.
            ApexLogLevel dbLevel = logLevels.get(LogCategory.DB);
            if (dbLevel == null) {
                dbLevel = ApexLogLevel.INFO;
            }
            ApexLogLevel calloutLevel = logLevels.get(LogCategory.CALLOUT);
            if (calloutLevel == null) {
                calloutLevel = ApexLogLevel.INFO;
            }
            ApexLogLevel apexCodeLevel = logLevels.get(LogCategory.APEX_CODE);
            if (apexCodeLevel == null) {
                apexCodeLevel = ApexLogLevel.DEBUG;
            }
            ApexLogLevel validationLevel = logLevels.get(LogCategory.VALIDATION);
            if (validationLevel == null) {
                validationLevel = ApexLogLevel.INFO;
            }
            ApexLogLevel workflowLevel = logLevels.get(LogCategory.WORKFLOW);
            if (workflowLevel == null) {
                workflowLevel = ApexLogLevel.INFO;
            }
            ApexLogLevel profilingLevel = logLevels.get(LogCategory.APEX_PROFILING);
            if (profilingLevel == null) {
                profilingLevel = ApexLogLevel.INFO;
            }
            ApexLogLevel visualforceLevel = logLevels.get(LogCategory.VISUALFORCE);
            if (visualforceLevel == null) {
                visualforceLevel = ApexLogLevel.INFO;
            }
            ApexLogLevel systemLevel = logLevels.get(LogCategory.SYSTEM);
            if (systemLevel == null) {
                systemLevel = ApexLogLevel.INFO;
            }
            //Check if there is an existing developer console DebugLevel
            DebugLevel debugLevel;
            // The flag is fixed before a new object replaces a null debugLevel, so it records
            // whether the org already had the level. That choice drives update versus create below
            // and the wording of the error dialog.
            final boolean updateDebugLevel = (debugLevel = queryDebugLevel(client)) != null;
            if (debugLevel == null) {
                //If the debug level doesn't exist create a new one
                debugLevel = new DebugLevel();
            }
            // A final copy is needed because the anonymous ThrowableComputable captures it.
            final DebugLevel finalDebugLevel = debugLevel;
            // Writing the same developer name that queryDebugLevel searches for lets the next run
            // find and update this record.
            finalDebugLevel.setDeveloperName("SFDC_DevConsole");
            finalDebugLevel.setMasterLabel("SFDC_DevConsole");
            finalDebugLevel.setDatabase(dbLevel);
            finalDebugLevel.setCallout(calloutLevel);
            finalDebugLevel.setApexCode(apexCodeLevel);
            finalDebugLevel.setValidation(validationLevel);
            finalDebugLevel.setWorkflow(workflowLevel);
            finalDebugLevel.setApexProfiling(profilingLevel);
            finalDebugLevel.setVisualforce(visualforceLevel);
            finalDebugLevel.setSystem(systemLevel);
            // An existing level carries the Id from the query, so update targets it; a new one has
            // no Id and must be created.
            List<SaveResult> debugSaveResults = client.runWithClient(new ThrowableComputable<List<SaveResult>, Exception>() {
                @Override
                public List<SaveResult> compute() {
                    if (updateDebugLevel) {
                        return client.getToolingApi().update(Collections.singletonList(finalDebugLevel));
                    } else {
                        return client.getToolingApi().create(Collections.singletonList(finalDebugLevel));
                    }
                }
            });
            // Stays null unless some result succeeded; with several successes the last id wins. A
            // null id skips the trace flag step entirely.
            String savedDebugLevelId = null;
            if (!ContainerUtil.isEmpty(debugSaveResults)) {
                for(Object o : debugSaveResults) {
                    final SaveResult result = (SaveResult) o;
                    if (!result.isSuccess()) {
                        // invokeAndWaitIfNeeded runs the dialog on the UI thread and blocks this
                        // loop until the user answers, so failures are shown one at a time.
                        UIUtil.invokeAndWaitIfNeeded(new Runnable() {
                            @Override
                            public void run() {
                                String operationStr = (updateDebugLevel ? "update" : "create");
                                String msg = "Failed to " + operationStr + " debug level";
                                logFailedSaveResult(result, msg + " ");
                                int showSetupPage;
                                // A result of 0 is the Yes answer, which opens the debug logs
                                // setup page.
                                if ((showSetupPage = Messages.showYesNoDialog(project, msg + ". Would you like to manage debug levels in Salesforce?",
                                        "Error", Messages.getErrorIcon())) == 0) {
                                    showSetupPage(project, client, SETUP_DEBUG_LOGS_PATH);
                                }
                            }
                        });
                    } else {
                        savedDebugLevelId = result.getId();
                    }
                }
            }
            //If we have a valid DebugLevel
            if (savedDebugLevelId != null) {
                //now see if we already have a trace flag
                TraceFlag traceFlag;
                // Follows the debug level pattern: an existing flag is updated in place, otherwise
                // a new one is built for the current user with log type DEVELOPER_LOG. Traced
                // entity and log type are set only on new flags.
                final boolean updateTraceFlag = (traceFlag = queryTraceFlag(client)) != null;
                if (traceFlag == null) {
                    traceFlag = new TraceFlag();
                    traceFlag.setTracedEntityId(userId);
                    traceFlag.setLogType(TraceFlagType.DEVELOPER_LOG);
                }
                // Each run restarts the window and points the flag at the debug level just saved.
                // For example, a call at 10:00 gives a flag valid from 10:00 to 12:00.
                traceFlag.setStartDate(now());
                traceFlag.setExpirationDate(twoHoursFromNow());
                traceFlag.setDebugLevelId(savedDebugLevelId);
                final TraceFlag finalTraceFlag = traceFlag;
                List<SaveResult> traceSaveResults = client.runWithClient(new ThrowableComputable<List<SaveResult>, Exception>() {
                    @Override
                    public List<SaveResult> compute() {
                        if (updateTraceFlag) {
                            return client.getToolingApi().update(Collections.singletonList(finalTraceFlag));
                        } else {
                            return client.getToolingApi().create(Collections.singletonList(finalTraceFlag));
                        }
                    }
                });
                if (!ContainerUtil.isEmpty(traceSaveResults)) {
                    for(Object o : traceSaveResults) {
                        final SaveResult traceSaveResult = (SaveResult) o;
                        // Trace flag failures are reported like debug level failures, except the
                        // dialog offers the trace flags setup page; successes need no further
                        // step.
                        if (!traceSaveResult.isSuccess()) {
                            UIUtil.invokeAndWaitIfNeeded(new Runnable() {
                                @Override
                                public void run() {
                                    String operationStr = (updateTraceFlag ? "update" : "create");
                                    String msg = "Failed to " + operationStr + " trace flag";
                                    logFailedSaveResult(traceSaveResult, msg + " ");
                                    int showSetupPage;
                                    if ((showSetupPage = Messages.showYesNoDialog(project, msg + ". Would you like to manage trace flags in Salesforce?",
                                            "Error", Messages.getErrorIcon())) == 0) {
                                        showSetupPage(project, client, SETUP_TRACE_FLAGS_PATH);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    // Creates Xml date-time representing 'now'
    @NotNull
    @SneakyThrows
    private static XMLGregorianCalendar now() {
        GregorianCalendar gCalendar = new GregorianCalendar();
        gCalendar.setTime(new Date());
        // DatatypeFactory.newInstance can throw the checked DatatypeConfigurationException, which
        // @SneakyThrows rethrows without a throws clause. The calendar uses the default time zone.
        XMLGregorianCalendar xmlCalendar = DatatypeFactory.newInstance().newXMLGregorianCalendar(gCalendar);
        return xmlCalendar;
    }

    // Creates Xml date-time representing two hours from 'now'
    @NotNull
    @SneakyThrows
    private static XMLGregorianCalendar twoHoursFromNow() {
        // DateUtils.addHours returns a new Date shifted by two hours and leaves the current time
        // untouched, so 23:30 becomes 01:30 of the next day.
        Date newDate = DateUtils.addHours(new Date(), 2);
        GregorianCalendar gCalendar = new GregorianCalendar();
        gCalendar.setTime(newDate);
        XMLGregorianCalendar xmlCalendar = DatatypeFactory.newInstance().newXMLGregorianCalendar(gCalendar);
        return xmlCalendar;
    }

    /*
     * Writes error description to the log for a failed SaveResult
     */
    static void logFailedSaveResult(SaveResult sr, String prefix) {
        // Builds one warning from the prefix plus the record id when present, then one line per
        // error as status code, " - " and message, with "; fields = a, b" appended when the error
        // names fields. For example, the prefix "Failed to create trace flag " with no id and one
        // error without fields gives that prefix followed by a single status-and-message line.
        String errorMessage = prefix + (StringUtil.isNotEmpty(sr.getId()) ? sr.getId() : "");
        List events;
        if (!ContainerUtil.isEmpty(events = sr.getErrors())) {
            com.sforce.soap.tooling.Error error;
            for(Object event : events) {
                error = (com.sforce.soap.tooling.Error)event;
                errorMessage += RaldeVoConstants.LINE_SEPARATOR
                        + error.getStatusCode()
                        + " - "
                        + error.getMessage();
                List errorFields;
                if (!ContainerUtil.isEmpty(errorFields = error.getFields())) {
                    errorMessage += "; fields = " + StringUtil.join(errorFields, ", ");
                }
            }
        }
        LOG.warn(errorMessage);
    }

    static void showSetupPage(@NotNull Project project, @NotNull ForceComApiClient client, @NotNull String serverRelativePath) {
        try {
            // Resolving against the partner server URL keeps its protocol and host and swaps in
            // the given path. Any failure, such as a malformed URL or a browser launch error, goes
            // to RaldeVoExceptionUtil.handleError instead of propagating.
            String serverUrl = client.getPartnerServerUrl();
            URL partnerServerUrl = new URL(serverUrl);
            URL setupPagePath = new URL(partnerServerUrl, serverRelativePath);
            BrowserUtil.browse(setupPagePath.toURI());
        } catch (Exception e) {
            RaldeVoExceptionUtil.handleError(project, e);
        }
    }

    @SneakyThrows
    public static String getApexLogBody(ForceComApiClient apiClient, String apexLogId) {
        // Fetches the raw log text with an HTTP GET. Because the path is absolute, only the
        // protocol and host of the tooling server URL are kept. It returns null when the body is
        // empty, and @SneakyThrows rethrows URL and URI errors unchecked.
        URL serverUrl = new URL(apiClient.getToolingServerUrl());
        URL logUrl = new URL(serverUrl, "/services/data/v38.0/tooling/sobjects/ApexLog/" + apexLogId + "/Body/");
        String body;
        if (StringUtil.isEmpty(body = apiClient.runWithClientSimple(new HttpGet(logUrl.toURI())))) {
            LOG.warn("Empty log body returned for Apex log ID " + apexLogId);
            return null;
        }
        return body;
    }

    public static void deleteApexLogs(final @NotNull Project project,
                                      final @NotNull ForceComApiClient client,
                                      final @NotNull Collection<String> apexLogIds) {
        List deleteResults;
        // Deletes all given log ids in one Tooling API call, passing a fresh ArrayList built from
        // the collection. If no results come back, nothing is reported.
        if (!ContainerUtil.isEmpty(deleteResults = client.runWithClient(new ThrowableComputable<List<DeleteResult>, Exception>() {
            public final List<DeleteResult> compute() {
                return client.getToolingApi().delete(new ArrayList<String>(apexLogIds));
            }
        }))) {
            DeleteResult delete;
            String message = "";
            // Only failed deletes add text: the id if present, one status-and-message line per
            // error with its fields, then a line separator that closes the entry. So two failures
            // give two blocks in one report, and an all-success run leaves the message empty.
            for(Object delet : deleteResults) {
                if (!(delete = (DeleteResult)delet).isSuccess()) {
                    message += (StringUtil.isNotEmpty(delete.getId()) ? delete.getId() : "");
                    List events;
                    if(!ContainerUtil.isEmpty(events = delete.getErrors())) {
                        com.sforce.soap.tooling.Error error;
                        for(Object event : events) {
                            error = (com.sforce.soap.tooling.Error)event;
                            message += RaldeVoConstants.LINE_SEPARATOR
                                    + error.getStatusCode()
                                    + " - "
                                    + error.getMessage();
                            List errorFields;
                            if(!ContainerUtil.isEmpty(errorFields = error.getFields())) {
                                message += "; fields = " + StringUtil.join(errorFields, ", ");
                            }
                        }
                    }
                    message += RaldeVoConstants.LINE_SEPARATOR;
                }
            }
            if (StringUtil.isNotEmpty(message)) {
                // Report any errors if there were any
                RaldeVoExceptionUtil.handleError(project, message);
            }
        }
    }
}
