/*
 * Manages Apex debug logging through the Tooling API client: it reads and saves a debug level with
 * a fixed developer name and the current user's developer-log trace flag, fetches one log's body
 * over HTTP, and deletes logs in batches. createTraceFlag drives the main flow. It saves the debug
 * level first, and only when that save returns an ID does it save a trace flag pointing at it.
 * That trace flag is active from five minutes ago to two hours ahead. Save failures are logged and
 * shown in a dialog on the UI thread that can open the matching setup page in a browser. Checked
 * exceptions from the date and HTTP code are rethrown unchecked through sneakyThrow.
 */
package com.raldevo.intellij.log.util;

import com.google.common.collect.Lists;
import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;
import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.DeleteResult;
import com.sforce.soap.tooling.Error;
import com.sforce.soap.tooling.LogCategory;
import com.sforce.soap.tooling.SaveResult;
import com.sforce.soap.tooling.TraceFlagType;
import com.sforce.soap.tooling.sobject.DebugLevel;
import com.sforce.soap.tooling.sobject.SObject;
import com.sforce.soap.tooling.sobject.TraceFlag;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.http.client.methods.HttpGet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ApexLogUtil {

    private static final Logger LOG = Logger.getInstance(ApexLogUtil.class);
    /**
     * Developer name and master label given to the saved debug level. queryDebugLevel looks
     * records up by it, and the isRaldeVoDebugLevel checks compare against it ignoring case.
     */
    public static final String DEV_CONSOLE_DEBUG_LEVEL_NAME = "SFDC_DevConsole";
    /**
     * Path that showSetupPage resolves against the partner server URL after a debug level save
     * fails.
     */
    private static final String SETUP_DEBUG_LOGS_PATH = "/7dl";
    /**
     * Path that showSetupPage resolves against the partner server URL after a trace flag save
     * fails.
     */
    private static final String SETUP_TRACE_FLAGS_PATH = "/setup/ui/listApexTraces.apexp";

    private ApexLogUtil() {
    }

    /**
     * Logs in if needed and queries DebugLevel records whose developer name equals
     * DEV_CONSOLE_DEBUG_LEVEL_NAME. Only the first record is examined, even if several match.
     * Returns it when it is a DebugLevel, or null when there are no records or the first one is of
     * another type.
     */
    @SuppressWarnings("ConstantConditions")
    @Nullable
    public static DebugLevel queryDebugLevel(@NotNull ForceComApiClient client) {
        DebugLevel result = null;

        client.loginIfNecessary();

        final List<SObject> records = client.runWithClient(
                () -> client.getToolingApi()
                        .query("SELECT Id, DeveloperName, ApexCode, ApexProfiling, Callout, Database, System, Validation, " +
                                "Visualforce, Workflow, Nba, Wave FROM DebugLevel WHERE DeveloperName = '"
                                + DEV_CONSOLE_DEBUG_LEVEL_NAME + "'")
        ).getRecords();
        if (!ContainerUtil.isEmpty(records)) {
            final SObject firstRecord = ContainerUtil.getFirstItem(records);
            if (firstRecord instanceof DebugLevel) {
                result = (DebugLevel)firstRecord;
            }
        }
        return result;
    }

    /**
     * Returns the first trace flag in query order, or null when the list is empty, which includes
     * the case of an empty user ID.
     */
    @Nullable
    public static TraceFlag queryTraceFlag(@NotNull ForceComApiClient client) {
        return ContainerUtil.getFirstItem(queryTraceFlags(client));
    }

    @NotNull
    private static List<TraceFlag> queryTraceFlags(@NotNull ForceComApiClient client) {
        final List<TraceFlag> result = new LinkedList<>();

        // we need to log in if we're not because we use the user ID to query trace flags
        client.loginIfNecessary();
        final String clientId = client.getUserId();
        // With no user ID the query is skipped and the list stays empty, so callers see "no trace
        // flag" rather than an error.
        if (StringUtil.isNotEmpty(clientId)) {
            final List<SObject> records = client.runWithClient(
                    () -> client.getToolingApi().query("SELECT Id, ExpirationDate FROM TraceFlag WHERE TracedEntityId = '"
                            + clientId + "' AND LogType = 'DEVELOPER_LOG'"))
                    .getRecords();
            if (!ContainerUtil.isEmpty(records)) {
                for (SObject record : records) {
                    // Records of any other type are skipped rather than cast.
                    if (record instanceof TraceFlag) {
                        result.add((TraceFlag)record);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Create the debug level and trace flag required for capturing debug logs from your org through Illuminated Cloud.
     */
    @SuppressWarnings({"unchecked", "ConstantConditions"})
    public static void createTraceFlag(@NotNull final Project project, @NotNull final ForceComApiClient client,
                                       @NotNull final Map<LogCategory, ApexLogLevel> logLevels) {
        // With an empty user ID the method does nothing at all: no debug level or trace flag is
        // saved and no dialog appears.
        final String clientId = client.getUserId();
        if (StringUtil.isNotEmpty(clientId)) {
            // Each category missing from logLevels gets a default: APEX_CODE falls back to DEBUG
            // and every other category to INFO. For example, a map holding only DB=FINEST saves
            // Database FINEST, ApexCode DEBUG and the other eight categories INFO.
            ApexLogLevel database = logLevels.get(LogCategory.DB);
            if (database == null) {
                database = ApexLogLevel.INFO;
            }

            ApexLogLevel callout = logLevels.get(LogCategory.CALLOUT);
            if (callout == null) {
                callout = ApexLogLevel.INFO;
            }

            ApexLogLevel apexCode = logLevels.get(LogCategory.APEX_CODE);
            if (apexCode == null) {
                apexCode = ApexLogLevel.DEBUG;
            }

            ApexLogLevel validation = logLevels.get(LogCategory.VALIDATION);
            if (validation == null) {
                validation = ApexLogLevel.INFO;
            }

            ApexLogLevel workflow = logLevels.get(LogCategory.WORKFLOW);
            if (workflow == null) {
                workflow = ApexLogLevel.INFO;
            }

            ApexLogLevel apexProfiling = logLevels.get(LogCategory.APEX_PROFILING);
            if (apexProfiling == null) {
                apexProfiling = ApexLogLevel.INFO;
            }

            ApexLogLevel visualforce = logLevels.get(LogCategory.VISUALFORCE);
            if (visualforce == null) {
                visualforce = ApexLogLevel.INFO;
            }

            ApexLogLevel system = logLevels.get(LogCategory.SYSTEM);
            if (system == null) {
                system = ApexLogLevel.INFO;
            }

            ApexLogLevel nba = logLevels.get(LogCategory.NBA);
            if (nba == null) {
                nba = ApexLogLevel.INFO;
            }

            ApexLogLevel wave = logLevels.get(LogCategory.WAVE);
            if (wave == null) {
                wave = ApexLogLevel.INFO;
            }

            // first find if there's already an SFDC_DevConsole debug level, in which case we'll update it
            DebugLevel debugLevelResult = queryDebugLevel(client);
            // Held in a final flag so the save lambda can choose update or create and the error
            // dialog can word its message to match.
            final boolean updateDebugLevel = debugLevelResult != null;

            // create var for debug level in new or update situation for use in api call below
            if (debugLevelResult == null) {
                debugLevelResult = new DebugLevel();
            }

            // set the important fields for the new/updated debug level
            debugLevelResult.setDeveloperName(DEV_CONSOLE_DEBUG_LEVEL_NAME);
            // The developer name and label are set on an existing record too, so the saved level
            // always carries the fixed name.
            debugLevelResult.setMasterLabel(DEV_CONSOLE_DEBUG_LEVEL_NAME);
            debugLevelResult.setDatabase(database);
            debugLevelResult.setCallout(callout);
            debugLevelResult.setApexCode(apexCode);
            debugLevelResult.setValidation(validation);
            debugLevelResult.setWorkflow(workflow);
            debugLevelResult.setApexProfiling(apexProfiling);
            debugLevelResult.setVisualforce(visualforce);
            debugLevelResult.setSystem(system);
            debugLevelResult.setNba(nba);
            debugLevelResult.setWave(wave);

            // create local final var so it's OK to use in callable below
            final DebugLevel finalDebugLevel = debugLevelResult;

            // create/update debug level
            final List<SaveResult> debugLevelSaveResults = client.runWithClient(
                    () -> updateDebugLevel ? client.getToolingApi().update(Collections.singletonList((SObject)finalDebugLevel))
                            : client.getToolingApi().create(Collections.singletonList((SObject)finalDebugLevel)));

            // should only be one but protecting against NPE doesn't hurt
            String debugLevelId = null;
            // If several results come back, the last successful one supplies the ID, and each
            // failure shows its own dialog. When none succeed, debugLevelId stays null and the
            // trace flag step below is skipped entirely.
            if (!ContainerUtil.isEmpty(debugLevelSaveResults)) {
                for (SaveResult saveResult : debugLevelSaveResults) {
                    if (saveResult.isSuccess()) {
                        debugLevelId = saveResult.getId();
                    } else {
                        // show error dialog
                        UIUtil.invokeAndWaitIfNeeded((Runnable)() -> {
                            // Runs through invokeAndWaitIfNeeded so the dialog is built on the UI
                            // thread while this method blocks until it is closed. Each error
                            // message is appended with a full stop added when missing. For
                            // example, the single error "Bad value" gives "Failed to create debug
                            // level. Bad value.".
                            String errorMessage = "Failed to " + (updateDebugLevel ? "update" : "create") + " debug level.";
                            final List<Error> errors = saveResult.getErrors();
                            if (!ContainerUtil.isEmpty(errors)) {
                                for (Error error : errors) {
                                    final String errorMsg = error.getMessage();
                                    errorMessage +=  " " + errorMsg;
                                    if (!StringUtil.endsWith(errorMsg, ".")) {
                                        errorMessage += ".";
                                    }
                                }
                            } else {
                                errorMessage += ".";
                            }

                            // log it too just in case
                            logFailedSaveResult(saveResult, errorMessage);

                            // Answering Yes opens the debug level setup page in a browser. Any
                            // other answer just closes the dialog.
                            if (Messages.showYesNoDialog(project, errorMessage + "\nWould you like to manage debug levels in Salesforce?",
                                    "Error", Messages.getErrorIcon()) == Messages.YES) {
                                showSetupPage(project, client, SETUP_DEBUG_LOGS_PATH);
                            }
                        });
                    }
                }
            }

            // if there is a debug level ID then create/update the trace flag
            if (debugLevelId != null) {
                // The traced entity and log type are set only on a newly built flag. A queried one
                // already matched the current user and DEVELOPER_LOG through the query's
                // conditions.
                TraceFlag traceFlag = queryTraceFlag(client);
                final boolean updateTraceFlag = traceFlag != null;

                // create var for trace flag in new or update situation for use in api call below
                if (traceFlag == null) {
                    traceFlag = new TraceFlag();
                    traceFlag.setTracedEntityId(clientId);
                    traceFlag.setLogType(TraceFlagType.DEVELOPER_LOG);
                }

                // set important fields for new/updated trace flag
                traceFlag.setStartDate(fiveMinutesAgo());
                traceFlag.setExpirationDate(twoHoursFromNow());
                traceFlag.setDebugLevelId(debugLevelId);

                // create local final var for use in api call below
                final TraceFlag finalTraceFlag = traceFlag;

                // create/update trace flag
                final List<SaveResult> traceFlagSaveResults = client.runWithClient(
                        () -> updateTraceFlag ? client.getToolingApi().update(Collections.singletonList((SObject)finalTraceFlag))
                                : client.getToolingApi().create(Collections.singletonList((SObject)finalTraceFlag)));
                // Successful results are not used here. Only failures produce a log entry and a
                // dialog offering the trace flags setup page.
                if (!ContainerUtil.isEmpty(traceFlagSaveResults)) {
                    for (SaveResult saveResult : traceFlagSaveResults) {
                        if (!saveResult.isSuccess()) {
                            // show error dialog
                            UIUtil.invokeAndWaitIfNeeded((Runnable)() -> {
                                String errorMessage = "Failed to " + (updateTraceFlag ? "update" : "create") + " trace flag.";
                                final List<Error> errors = saveResult.getErrors();
                                if (!ContainerUtil.isEmpty(errors)) {
                                    for (Error error : errors) {
                                        final String errorMsg = error.getMessage();
                                        errorMessage +=  " " + errorMsg;
                                        if (!StringUtil.endsWith(errorMsg, ".")) {
                                            errorMessage += ".";
                                        }
                                    }
                                } else {
                                    errorMessage += ".";
                                }

                                // log it too just in case
                                logFailedSaveResult(saveResult, errorMessage);

                                if (Messages.showYesNoDialog(project, errorMessage + "\nWould you like to manage trace flags in Salesforce?",
                                        "Error", Messages.getErrorIcon()) == Messages.YES) {
                                    showSetupPage(project, client, SETUP_TRACE_FLAGS_PATH);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * GregorianCalendar uses the JVM's default time zone, and the resulting XML calendar carries
     * that zone's offset. The checked DatatypeConfigurationException that
     * DatatypeFactory.newInstance can throw is rethrown unchecked.
     */
    @NotNull
    private static XMLGregorianCalendar fiveMinutesAgo() {
        try {
            Date now = new Date();

            GregorianCalendar c = new GregorianCalendar();
            c.setTime(now);
            c.add(Calendar.MINUTE, -5);
            XMLGregorianCalendar xmlCal = DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
            return xmlCal;
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @NotNull
    private static XMLGregorianCalendar twoHoursFromNow() {
        try {
            // DateUtils.addHours returns a new Date two hours ahead. The result is then converted
            // the same way as in fiveMinutesAgo.
            Date twoHoursFromNow = DateUtils.addHours(new Date(), 2);

            GregorianCalendar c = new GregorianCalendar();
            c.setTime(twoHoursFromNow);
            XMLGregorianCalendar xmlCal = DatatypeFactory.newInstance().newXMLGregorianCalendar(c);
            return xmlCal;
        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds the warning text in a fixed order: the dialog message, then the record ID if it is
     * non-empty, appended directly with no separator. After that comes one line per error holding
     * the status code, " - ", the message and, when present, "; fields = " with the field names
     * joined by ", ".
     */
    private static void logFailedSaveResult(SaveResult saveResult, String baseLogMessage) {
        String logMessage = baseLogMessage;
        logMessage += StringUtil.isNotEmpty(saveResult.getId()) ? saveResult.getId() : "";
        final List<Error> errors = saveResult.getErrors();
        if (!ContainerUtil.isEmpty(errors)) {
            for (Error error : errors) {
                logMessage += RaldeVoConstants.LINE_SEPARATOR + error.getStatusCode();
                logMessage += " - " + error.getMessage();
                final List<String> fields = error.getFields();
                if (!ContainerUtil.isEmpty(fields)) {
                    logMessage += "; fields = " + StringUtil.join(fields, ", ");
                }
            }
        }
        LOG.warn(logMessage);
    }

    /**
     * Because path starts with '/', resolving it against the partner server URL keeps that URL's
     * scheme, host and port and replaces its whole path. Any failure, including a malformed server
     * URL, goes to IcExceptionUtil.handleError instead of propagating to the caller.
     */
    private static void showSetupPage(@NotNull Project project, @NotNull ForceComApiClient client, @NotNull String path) {
        try {
            final URL partnerURL = new URL(client.getPartnerServerUrl());
            final URL debugLevelsUrl = new URL(partnerURL, path);
            BrowserUtil.browse(debugLevelsUrl.toURI());
        }
        catch (Exception e) {
            IcExceptionUtil.handleError(project, e);
        }
    }

    /**
     * Returns the raw log text from a GET on the ApexLog Body resource for the given ID. Returns
     * null for an empty ID, and also for an empty response, which is logged as a warning. Any
     * other failure propagates unchecked.
     */
    @Nullable
    public static String getApexLogBody(@NotNull ForceComApiClient client, @Nullable String apexLogId) {
        String body = null;

        try {
            // sanity check
            if (StringUtil.isEmpty(apexLogId)) {
                return null;
            }

            // get Tooling server URL
            final URL toolingUrl = new URL(client.getToolingServerUrl());

            // for this request we need to use the tooling server URL but with the ID and /Body/ included
            final URL apexLogUrl = new URL(toolingUrl,
                    "/services/data/v60.0/tooling/sobjects/ApexLog/" + apexLogId + "/Body/");

            // create the req to get the log
            final HttpGet getApexLogBody = new HttpGet(apexLogUrl.toURI());

            // get the response from the Tooling API client
            final String logBody = client.runWithClientSimple(getApexLogBody);

            // check for valid response
            if (StringUtil.isNotEmpty(logBody)) {
                body = logBody;
            }
            else {
                LOG.warn("Empty log body returned for Apex log ID " + apexLogId);
            }

        }
        catch (Throwable t) {
            throw sneakyThrow(t);
        }

        return body;
    }

    /**
     * Lists.partition splits the IDs into consecutive sublists of at most 200. For example, 450
     * IDs become batches of 200, 200 and 50, each sent in its own delete call, and an empty
     * collection makes no calls. Duplicate IDs are not removed.
     */
    public static void deleteApexLogs(@NotNull Project project, @NotNull ForceComApiClient client, @NotNull Collection<String> apexLogIds) {
        // delete Apex logs in batches of 200
        final List<List<String>> logIdPartitions = Lists.partition(new ArrayList<>(apexLogIds), 200);

        // process each batch
        for (final List<String> logIdPartition : logIdPartitions) {
            // Each batch is copied into its own list instead of passing the partition, which is a
            // view over the shared list.
            final List<DeleteResult> deleteResults = client.runWithClient(() -> client.getToolingApi().delete(new ArrayList<>(logIdPartition)));
            if (!ContainerUtil.isEmpty(deleteResults)) {
                // Failures are collected per batch, so each batch containing failed deletions
                // produces a single handleError call.
                String errorMessage = "";
                for (final DeleteResult deleteResult : deleteResults) {
                    if (!deleteResult.isSuccess()) {
                        // Each failed record contributes its ID, then one line per error with
                        // status code, message and fields, then a line separator that ends its
                        // entry.
                        errorMessage += StringUtil.isNotEmpty(deleteResult.getId()) ? deleteResult.getId() : "";
                        final List<Error> errors = deleteResult.getErrors();
                        if (!ContainerUtil.isEmpty(errors)) {
                            for (Error error : errors) {
                                errorMessage += RaldeVoConstants.LINE_SEPARATOR + error.getStatusCode();
                                errorMessage += " - " + error.getMessage();
                                final List<String> fields = error.getFields();
                                if (!ContainerUtil.isEmpty(fields)) {
                                    errorMessage += "; fields = " + StringUtil.join(fields, ", ");
                                }
                            }
                        }
                        errorMessage += RaldeVoConstants.LINE_SEPARATOR;
                    }
                }

                // if we got any errors then report them
                if (StringUtil.isNotEmpty(errorMessage)) {
                    IcExceptionUtil.handleError(project, errorMessage);
                }
            }
        }
    }

    /**
     * Case-insensitive comparison with DEV_CONSOLE_DEBUG_LEVEL_NAME, so differently cased names
     * still count as the same debug level.
     */
    public static boolean isRaldeVoDebugLevel(@Nullable String developerName) {
        return StringUtil.equalsIgnoreCase(ApexLogUtil.DEV_CONSOLE_DEBUG_LEVEL_NAME, developerName);
    }

    public static boolean isRaldeVoDebugLevel(@Nullable DebugLevel debugLevel) {
        // A null debug level returns false before its name is read.
        return debugLevel != null && isRaldeVoDebugLevel(debugLevel.getDeveloperName());
    }

    public static boolean isRaldeVoTraceFlag(@Nullable TraceFlag traceFlag) {
        // True only when the flag is a developer log and its related debug level object is present
        // and carries the fixed name. A flag without that related object gives false.
        return traceFlag != null && TraceFlagType.DEVELOPER_LOG == traceFlag.getLogType() &&
                isRaldeVoDebugLevel(traceFlag.getDebugLevel());
    }

    // rethrows the given throwable as is, even if it is a checked exception
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time and the
        // original throwable escapes unchanged. The RuntimeException return type lets callers
        // write "throw sneakyThrow(t)" so the compiler sees the method end.
        throw (T)t;
    }
}
