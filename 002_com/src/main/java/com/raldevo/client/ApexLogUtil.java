/*
 * Static helpers that drive the Salesforce Tooling and Partner APIs through a ForceComApiClient,
 * routing every API call through runWithClient or runWithClientSimple. createTraceFlag writes the
 * SFDC_DevConsole debug level first, and only once it has that record's Id does it create or
 * update the current user's developer-log trace flag, with a window from five minutes ago to two
 * hours ahead. Save failures are shown on the UI thread in a dialog that can open a setup page in
 * the browser. The class also fetches a single Apex log body over HTTP and deletes logs in
 * batches, reporting delete failures through RaldeVoExceptionUtil.
 */
package com.raldevo.client;

import com.google.common.collect.Lists;
import com.raldevo.RaldeVoConstants;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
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

import org.apache.commons.lang.time.DateUtils;
import org.apache.http.client.methods.HttpGet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Non-instantiable holder; every member is static and no state is shared between calls.
 */
public final class ApexLogUtil
{
    private static final Logger LOG = Logger.getInstance(ApexLogUtil.class);
    /**
     * Used both to look up and to name the debug level that createTraceFlag saves, so repeated
     * calls update one record instead of creating new ones.
     */
    private static final String DEV_CONSOLE_DEBUG_LEVEL_NAME = "SFDC_DevConsole";
    /**
     * Server-relative paths that showSetupPage resolves against the partner server URL when saving
     * a debug level or a trace flag fails.
     */
    private static final String SETUP_DEBUG_LOGS_PATH = "/7dl";
    private static final String SETUP_TRACE_FLAGS_PATH = "/setup/ui/listApexTraces.apexp";
    
    private ApexLogUtil()
    {
    }
    
    /**
     * Logs in if necessary and queries DebugLevel records named SFDC_DevConsole. Returns the first
     * record if it is a DebugLevel, and null when nothing matches or the first record is another
     * SObject type; any further matches are ignored.
     */
    @Nullable
    public static DebugLevel queryDebugLevel(@NotNull ForceComApiClient client) throws Exception
    {
        DebugLevel debugLevel = null;
        client.loginIfNecessary();
        QueryResult debugLevelQueryResult = client.runWithClient(new ThrowableComputable<QueryResult, Exception>()
        {
            @Override
            public QueryResult compute() throws Exception
            {
                // The selected fields are the eight log categories that createTraceFlag
                // overwrites.
                return client.getToolingApi().query("SELECT Id, DeveloperName, ApexCode, ApexProfiling, Callout, Database, System, Validation, Visualforce, Workflow FROM DebugLevel WHERE DeveloperName = '" + DEV_CONSOLE_DEBUG_LEVEL_NAME + "'");
            }
        });
        List<SObject> debugLevelRecords = debugLevelQueryResult.getRecords();
        if (!ContainerUtil.isEmpty(debugLevelRecords)) {
            SObject firstRecord = ContainerUtil.getFirstItem(debugLevelRecords);
            if (firstRecord instanceof DebugLevel) {
                debugLevel = (DebugLevel)firstRecord;
            }
        }
        return debugLevel;
    }
    
    /**
     * Returns the first developer-log trace flag traced on the current user, in query order, or
     * null when there is none or no user ID is available; createTraceFlag updates only this
     * record.
     */
    @Nullable
    public static TraceFlag queryTraceFlag(@NotNull ForceComApiClient client) throws Exception
    {
        List<TraceFlag> traceFlags = queryTraceFlags(client);
        return ContainerUtil.getFirstItem(traceFlags);
    }
    
    @NotNull
    private static List<TraceFlag> queryTraceFlags(@NotNull ForceComApiClient client) throws Exception
    {
        List<TraceFlag> traceFlags = new LinkedList<>();
        client.loginIfNecessary();
        String userId = getUserId(client);
        if (StringUtil.isNotEmpty(userId)) {
            QueryResult traceFlagQueryResult = client.runWithClient(new ThrowableComputable<QueryResult, Exception>()
            {
                @Override
                public QueryResult compute() throws Exception
                {
                    // Only Id is fetched because createTraceFlag sets the dates and the debug
                    // level itself before it updates the record.
                    return client.getToolingApi().query("SELECT Id FROM TraceFlag WHERE TracedEntityId = '" + userId + "' AND LogType = 'DEVELOPER_LOG'");
                }
            });
            List<SObject> traceFlagRecords = traceFlagQueryResult.getRecords();
            if (!ContainerUtil.isEmpty(traceFlagRecords)) {
                for (SObject traceFlagRecord : traceFlagRecords) {
                    if (traceFlagRecord instanceof TraceFlag) {
                        TraceFlag traceFlag = (TraceFlag)traceFlagRecord;
                        traceFlags.add(traceFlag);
                    }
                }
            }
        }
        return traceFlags;
    }
    
    /**
     * Calls getUserInfo through the client and returns its user ID, or null when the call yields
     * no result.
     */
    @Nullable
    private static String getUserId(@NotNull ForceComApiClient client) throws Exception
    {
        GetUserInfoResult userInfo = client.runWithClient(new ThrowableComputable<GetUserInfoResult, Exception>()
        {
            @Override
            public GetUserInfoResult compute() throws Exception
            {
                return client.getPartnerApi().getUserInfo();
            }
        });
        // A null ID makes both queryTraceFlags and createTraceFlag skip all of their work.
        return (userInfo != null) ? userInfo.getUserId() : null;
    }
    
    /**
     * Saves the SFDC_DevConsole debug level built from logLevels, then points the user's
     * developer-log trace flag at it. Categories missing from the map default to INFO, except
     * APEX_CODE, which defaults to DEBUG. For example, a map holding only DB=FINEST gives Database
     * FINEST, ApexCode DEBUG and INFO for the other six. Does nothing when the user ID is empty.
     * Failed saves are reported to the user, not thrown, but exceptions from the API calls
     * propagate.
     */
    public static void createTraceFlag(@NotNull Project project, @NotNull ForceComApiClient client, @NotNull Map<LogCategory, ApexLogLevel> logLevels) throws Exception
    {
        String userId = getUserId(client);
        if (StringUtil.isNotEmpty(userId)) {
            ApexLogLevel databaseLogLevel = logLevels.get(LogCategory.DB);
            if (databaseLogLevel == null) {
                databaseLogLevel = ApexLogLevel.INFO;
            }
            ApexLogLevel calloutLogLevel = logLevels.get(LogCategory.CALLOUT);
            if (calloutLogLevel == null) {
                calloutLogLevel = ApexLogLevel.INFO;
            }
            ApexLogLevel apexCodeLogLevel = logLevels.get(LogCategory.APEX_CODE);
            if (apexCodeLogLevel == null) {
                apexCodeLogLevel = ApexLogLevel.DEBUG;
            }
            ApexLogLevel validationLogLevel = logLevels.get(LogCategory.VALIDATION);
            if (validationLogLevel == null) {
                validationLogLevel = ApexLogLevel.INFO;
            }
            ApexLogLevel workflowLogLevel = logLevels.get(LogCategory.WORKFLOW);
            if (workflowLogLevel == null) {
                workflowLogLevel = ApexLogLevel.INFO;
            }
            ApexLogLevel apexProfilingLogLevel = logLevels.get(LogCategory.APEX_PROFILING);
            if (apexProfilingLogLevel == null) {
                apexProfilingLogLevel = ApexLogLevel.INFO;
            }
            ApexLogLevel visualforceLogLevel = logLevels.get(LogCategory.VISUALFORCE);
            if (visualforceLogLevel == null) {
                visualforceLogLevel = ApexLogLevel.INFO;
            }
            ApexLogLevel systemLogLevel = logLevels.get(LogCategory.SYSTEM);
            if (systemLogLevel == null) {
                systemLogLevel = ApexLogLevel.INFO;
            }
            // An existing record is updated in place and keeps its Id; otherwise a new record is
            // created. updateDebugLevel records which path was taken, for both the save call and
            // the error text.
            DebugLevel debugLevel = queryDebugLevel(client);
            boolean updateDebugLevel = (debugLevel != null);
            if (debugLevel == null) {
                debugLevel = new DebugLevel();
            }
            // The names and all eight levels are set on both paths, so the previous settings of an
            // existing record are fully replaced.
            debugLevel.setDeveloperName(DEV_CONSOLE_DEBUG_LEVEL_NAME);
            debugLevel.setMasterLabel(DEV_CONSOLE_DEBUG_LEVEL_NAME);
            debugLevel.setDatabase(databaseLogLevel);
            debugLevel.setCallout(calloutLogLevel);
            debugLevel.setApexCode(apexCodeLogLevel);
            debugLevel.setValidation(validationLogLevel);
            debugLevel.setWorkflow(workflowLogLevel);
            debugLevel.setApexProfiling(apexProfilingLogLevel);
            debugLevel.setVisualforce(visualforceLogLevel);
            debugLevel.setSystem(systemLogLevel);
            
            // The anonymous classes below capture only effectively final locals, hence this copy;
            // the same applies to finalTraceFlag.
            DebugLevel finalDebugLevel = debugLevel;
            List<SaveResult> debugLevelSaveResults = client.runWithClient(new ThrowableComputable<List<SaveResult>, Exception>()
            {
                @Override
                public List<SaveResult> compute() throws Exception
                {
                    return updateDebugLevel ? client.getToolingApi().update(Collections.singletonList(finalDebugLevel)) : client.getToolingApi().create(Collections.singletonList(finalDebugLevel));
                }
            });
            // Stays null unless some save result succeeds, and a null here skips the whole
            // trace-flag step.
            String debugLevelId = null;
            if (!ContainerUtil.isEmpty(debugLevelSaveResults)) {
                for (SaveResult saveResult : debugLevelSaveResults) {
                    if (!saveResult.isSuccess()) {
                        // Shows the dialog on the UI thread and blocks until the user answers, so
                        // the method continues only after the dialog closes.
                        UIUtil.invokeAndWaitIfNeeded(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Each API error message is appended after a space, with a period
                                // added if it lacks one; for example, errors "Bad value" and "Too
                                // long." on a new record give "Failed to create debug level. Bad
                                // value. Too long."
                                String action = updateDebugLevel ? "update" : "create";
                                String errorMessage = "Failed to " + action + " debug level.";
                                List<com.sforce.soap.tooling.Error> saveResultErrors = saveResult.getErrors();
                                if (!ContainerUtil.isEmpty(saveResultErrors)) {
                                    for (com.sforce.soap.tooling.Error saveResultError : saveResultErrors) {
                                        String saveResultErrorMessage = saveResultError.getMessage();
                                        errorMessage += " " + saveResultErrorMessage;
                                        if (!StringUtil.endsWith(saveResultErrorMessage, ".")) {
                                            errorMessage += ".";
                                        }
                                    }
                                } else {
                                    errorMessage += ".";
                                }
                                // The log entry also carries status codes, field names and the
                                // record Id, which the dialog text leaves out.
                                logFailedSaveResult(saveResult, errorMessage);
                                // Answering yes opens the debug log setup page in the browser
                                // through showSetupPage.
                                int result = Messages.showYesNoDialog(project, errorMessage + "\nWould you like to manage debug levels in Salesforce?", "Error", Messages.getErrorIcon());
                                if (result == Messages.YES) {
                                    showSetupPage(project, client, SETUP_DEBUG_LOGS_PATH);
                                }
                            }
                        });
                    } else {
                        debugLevelId = saveResult.getId();
                    }
                }
            }
            // The trace flag has to reference a saved debug level, so it is only touched once that
            // record's Id is known.
            if (debugLevelId != null) {
                TraceFlag traceFlag = queryTraceFlag(client);
                boolean updateTraceFlag = (traceFlag != null);
                // The traced user and the log type are set only on a new flag; an existing one
                // already matches both because queryTraceFlags filters on them.
                if (traceFlag == null) {
                    traceFlag = new TraceFlag();
                    traceFlag.setTracedEntityId(userId);
                    traceFlag.setLogType(TraceFlagType.DEVELOPER_LOG);
                }
                // Every save moves the window to run from five minutes before now to two hours
                // after, so calling again extends an existing flag.
                traceFlag.setStartDate(fiveMinutesAgo());
                traceFlag.setExpirationDate(twoHoursFromNow());
                traceFlag.setDebugLevelId(debugLevelId);
                
                TraceFlag finalTraceFlag = traceFlag;
                List<SaveResult> traceFlagSaveResults = client.runWithClient(new ThrowableComputable<List<SaveResult>, Exception>()
                {
                    @Override
                    public List<SaveResult> compute() throws Exception
                    {
                        return updateTraceFlag ? client.getToolingApi().update(Collections.singletonList(finalTraceFlag)) : client.getToolingApi().create(Collections.singletonList(finalTraceFlag));
                    }
                });
                // Failures are reported as for the debug level, with the trace flag setup page
                // offered instead; the Ids of successful saves are not used.
                if (!ContainerUtil.isEmpty(traceFlagSaveResults)) {
                    for (SaveResult saveResult : traceFlagSaveResults) {
                        if (!saveResult.isSuccess()) {
                            UIUtil.invokeAndWaitIfNeeded(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    String action = updateTraceFlag ? "update" : "create";
                                    String errorMessage = "Failed to " + action + " trace flag.";
                                    List<com.sforce.soap.tooling.Error> saveResultErrors = saveResult.getErrors();
                                    if (!ContainerUtil.isEmpty(saveResultErrors)) {
                                        for (com.sforce.soap.tooling.Error saveResultError : saveResultErrors) {
                                            String saveResultErrorMessage = saveResultError.getMessage();
                                            errorMessage += " " + saveResultErrorMessage;
                                            if (!StringUtil.endsWith(saveResultErrorMessage, ".")) {
                                                errorMessage += ".";
                                            }
                                        }
                                    } else {
                                        errorMessage += ".";
                                    }
                                    logFailedSaveResult(saveResult, errorMessage);
                                    int result = Messages.showYesNoDialog(project, errorMessage + "\nWould you like to manage trace flags in Salesforce?", "Error", Messages.getErrorIcon());
                                    if (result == Messages.YES) {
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
    
    /**
     * Converts the current time minus five minutes, in the default time zone, to the XML calendar
     * type the TraceFlag dates take. A new DatatypeFactory is created on each call, and its
     * configuration exception propagates.
     */
    @NotNull
    private static XMLGregorianCalendar fiveMinutesAgo() throws Exception
    {
        Date now = new Date();
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(now);
        calendar.add(GregorianCalendar.MINUTE, -5);
        XMLGregorianCalendar calendar1 = DatatypeFactory.newInstance().newXMLGregorianCalendar(calendar);
        return calendar1;
    }
    
    /**
     * Adds two hours with the commons-lang DateUtils, so 10:30 becomes 12:30, then converts the
     * result the same way fiveMinutesAgo does.
     */
    @NotNull
    private static XMLGregorianCalendar twoHoursFromNow() throws Exception
    {
        Date now = new Date();
        Date twoHoursFromNow = DateUtils.addHours(now, 2);
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(twoHoursFromNow);
        XMLGregorianCalendar calendar1 = DatatypeFactory.newInstance().newXMLGregorianCalendar(calendar);
        return calendar1;
    }
    
    /**
     * Logs a warning made of baseMessage with the record Id, if any, appended directly with no
     * separator, followed by one line per error with its status code, its message and its fields
     * joined by commas. For example: "REQUIRED_FIELD_MISSING - Required fields are missing; fields
     * = MasterLabel".
     */
    private static void logFailedSaveResult(SaveResult saveResult, String baseMessage)
    {
        String errorMessage = baseMessage + (StringUtil.isNotEmpty(saveResult.getId()) ? saveResult.getId() : "");
        List<com.sforce.soap.tooling.Error> errors = saveResult.getErrors();
        if (!ContainerUtil.isEmpty(errors)) {
            for (com.sforce.soap.tooling.Error error : errors) {
                errorMessage += RaldeVoConstants.LINE_SEPARATOR + error.getStatusCode() + " - " + error.getMessage();
                List<String> fields = error.getFields();
                if (!ContainerUtil.isEmpty(fields)) {
                    errorMessage += "; fields = " + StringUtil.join(fields, ", ");
                }
            }
        }
        LOG.warn(errorMessage);
    }
    
    /**
     * Because each path starts with a slash, it replaces any path on the partner server URL and
     * keeps only the scheme, host and port. Any failure, including a malformed URL, goes to
     * RaldeVoExceptionUtil.handleError, so nothing is thrown out of the dialog callbacks that call
     * this.
     */
    private static void showSetupPage(@NotNull Project project, @NotNull ForceComApiClient client, @NotNull String serverRelativePath)
    {
        try {
            String partnerServerUrl = client.getPartnerServerUrl();
            URL partnerServerURL = new URL(partnerServerUrl);
            URL debugLevelsURL = new URL(partnerServerURL, serverRelativePath);
            BrowserUtil.browse(debugLevelsURL.toURI());
        } catch (Exception e) {
            RaldeVoExceptionUtil.handleError(project, e);
        }
    }
    
    /**
     * Returns null without sending a request when the ID is null or empty. Otherwise it builds the
     * URL of the log's Body resource on the tooling server host and fetches it with a plain GET
     * through runWithClientSimple. An empty response is logged and also returned as null, so
     * callers cannot tell the two cases apart.
     */
    @Nullable
    public static String getApexLogBody(@NotNull ForceComApiClient client,
                                        @Nullable String apexLogId) throws Exception
    {
        if (StringUtil.isEmpty(apexLogId)) {
            return null;
        }
        // The absolute path replaces any path the tooling server URL has, and the ID is inserted
        // as given.
        URL apexLogBodyUrl = new URL(new URL(client.getToolingServerUrl()), "/services/data/v43.0/tooling/sobjects/ApexLog/" + apexLogId + "/Body/");
        HttpGet apexLogBodyRequest = new HttpGet(apexLogBodyUrl.toURI());
        String apexLogBody = client.runWithClientSimple(apexLogBodyRequest);
        if (StringUtil.isEmpty(apexLogBody)) {
            LOG.warn("Empty log body returned for Apex log ID " + apexLogId);
            return null;
        }
        return apexLogBody;
    }
    
    /**
     * Sends one Tooling API delete per partition; for example, 450 IDs make calls of 200, 200 and
     * 50, and an empty collection makes no calls. Failures are reported once per partition through
     * handleError, and an exception from any call stops the remaining partitions.
     */
    public static void deleteApexLogs(@NotNull Project project,
                                      @NotNull ForceComApiClient client,
                                      @NotNull Collection<String> apexLogIds) throws Exception
    {
        // Delete the logs in batches of at most 200 IDs
        List<List<String>> apexLogIdPartitions = Lists.partition(new ArrayList<>(apexLogIds), 200);
        for (List<String> apexLogIdPartition : apexLogIdPartitions) {
            List<DeleteResult> deleteResults = client.runWithClient((ThrowableComputable<List<DeleteResult>, Exception>)() -> {
                return client.getToolingApi().delete(new ArrayList<>(apexLogIdPartition));
            });
            if (!ContainerUtil.isEmpty(deleteResults)) {
                // Each failed result adds its Id if it has one, a line per error with its status
                // code, message and fields, and a trailing line separator.
                String fullErrorMessage = "";
                for (DeleteResult deleteResult : deleteResults) {
                    if (!deleteResult.isSuccess()) {
                        fullErrorMessage += (StringUtil.isNotEmpty(deleteResult.getId()) ? deleteResult.getId() : "");
                        List<com.sforce.soap.tooling.Error> errors = deleteResult.getErrors();
                        if (!ContainerUtil.isEmpty(errors)) {
                            for (com.sforce.soap.tooling.Error error : errors) {
                                fullErrorMessage += RaldeVoConstants.LINE_SEPARATOR + error.getStatusCode() + " - " + error.getMessage();
                                List<String> fields = error.getFields();
                                if (!ContainerUtil.isEmpty(fields)) {
                                    fullErrorMessage += "; fields = " + StringUtil.join(fields, ", ");
                                }
                            }
                        }
                        fullErrorMessage += RaldeVoConstants.LINE_SEPARATOR;
                    }
                }
                // Only a partition with at least one failed delete produces an error report;
                // successful deletes are silent.
                if (StringUtil.isNotEmpty(fullErrorMessage)) {
                    RaldeVoExceptionUtil.handleError(project, fullErrorMessage);
                }
            }
        }
    }
}
