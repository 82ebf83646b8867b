/*
 * Runs a configured set of Apex test classes against the connected org through the Tooling API and
 * turns the outcome into events and Apex log output in the unit test console. The constructor
 * settles which classes and methods to run, taking rerun maps first and the run configuration
 * otherwise. startProcessing then works on a pooled thread: it resolves class ids by name, builds
 * the class-to-methods map sent in the request, and uses the synchronous endpoint when exactly one
 * class resolves and the asynchronous endpoint with polling otherwise. Every console update is
 * queued onto the UI thread with invokeLater. The async job id is shared by the polling loop, the
 * finish path and the cancel path, and clearing it ends polling.
 */
package com.raldevo.intellij.unittest;

import com.google.gson.Gson;
import com.raldevo.client.ApexLogUtil;
import com.raldevo.client.ForceComApiClient;
import com.raldevo.client.ParsedApexLog;
import com.raldevo.client.SoapCallAdapter;
import com.raldevo.client.ToolingQueryResultProcessor;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerLogLevelPreset;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerLogLevelSelectionDialog;
import com.raldevo.intellij.runconfig.AbstractApexProcessHandler;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.UIUtil;
import com.sforce.soap.tooling.AsyncApexJobStatus;
import com.sforce.soap.tooling.DeleteResult;
import com.sforce.soap.tooling.RunTestFailure;
import com.sforce.soap.tooling.RunTestSuccess;
import com.sforce.soap.tooling.RunTestsResult;
import com.sforce.soap.tooling.SaveResult;
import com.sforce.soap.tooling.ToolingConnection;
import com.sforce.soap.tooling.sobject.ApexClass;
import com.sforce.soap.tooling.sobject.ApexLog;
import com.sforce.soap.tooling.sobject.ApexTestQueueItem;
import com.sforce.soap.tooling.sobject.ApexTestResult;
import com.sforce.ws.ConnectionException;

import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.datatype.XMLGregorianCalendar;

import lombok.SneakyThrows;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Process handler for one test run; it starts no operating system process, so termination,
 * detaching and input are reported or stubbed by the overrides at the end.
 */
public class ApexUnitTestRunProcessHandler extends AbstractApexProcessHandler<ApexUnitTestRunConfiguration> {
    static final Logger LOG = Logger.getInstance(ApexUnitTestRunProcessHandler.class);
    
    /**
     * Passed as the first argument of the console's suite start and finish calls, where no real
     * name is available.
     */
    private static final String UNKNOWN_TEST_NAME = "<unknown>";
    /**
     * Milliseconds to sleep between two status polls of the async test queue.
     */
    private static final int POLLING_INTERVAL = 5000;

    /**
     * Both rerun maps are null on a normal run; when set, they replace the configuration's module
     * and method selections in initialize.
     */
    private final Map<String, Set<String>> rerunModuleToTestClassNames;
    private final Map<String, Set<String>> rerunTestClassToTestMethodNames;
    /**
     * Class name to the method names to run, built by initialize; entries with a null value are
     * skipped when the request map is built.
     */
    Map<String, Set<String>> testClassToTestMethodNames;
    /**
     * Distinct class names across all modules, sorted; its size is the test count reported at the
     * start of a run.
     */
    List<String> testClassNames;

    /**
     * Guarded by the synchronized getNodeId, which is the only reader and writer shown.
     */
    private final Map<String, Integer> nodeIdsByFullTestName = new HashMap<>();
    private int nextNodeId = 0;
    /**
     * Written by runTestsAsynchronous once the queue request answers; testRunFinished and
     * testRunCanceled set it back to null, which stops the polling loop and leaves nothing to
     * cancel.
     */
    private String asyncApexJobId = null;

    /**
     * Set-based multimap, so a repeated class and method pair is stored once; serialized into the
     * request body by both run methods.
     */
    final MultiMap<String, String> testMethodNamesByClassName = new LinkedSetBasedMultiMap<>();
    /**
     * Reused for each class in processTestResults: cleared and refilled with that class's logs,
     * keyed by class name for a class-level log and by "Class.method" for a method log.
     */
    Map<String, String> apexLogs = new HashMap<>();

    /**
     * Errors thrown by initialize are reported through the plugin's error handler instead of
     * escaping the constructor, so the handler is still built when no test classes are found.
     */
    public ApexUnitTestRunProcessHandler(Project project, Executor executor, ApexUnitTestRunConfiguration configuration,
                                         Map<String, Set<String>> rerunModuleToTestClassNames,
                                         Map<String, Set<String>> rerunTestClassToTestMethodNames) {
        super(project, executor, configuration);
        this.rerunModuleToTestClassNames = rerunModuleToTestClassNames;
        this.rerunTestClassToTestMethodNames = rerunTestClassToTestMethodNames;

        try {
            initialize();
        } catch (Exception e) {
            RaldeVoExceptionUtil.handleError(project, e);
        }
    }

    /**
     * Resolves the class and method selection once, before any processing. It throws
     * IllegalStateException when no module map is present, or when every module's set is null or
     * empty.
     */
    @SuppressWarnings("WeakerAccess")
	private void initialize() {
        final ApexUnitTestRunConfiguration configuration = getConfiguration();
        
        Map<String, Set<String>> modulesToTestClassNames;

        // A rerun map wins over the configuration, so a rerun runs only the classes it lists; the
        // debug text is built only when debug logging is on.
        if (rerunModuleToTestClassNames != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Rerunning tests for [ " + StringUtil.join(rerunModuleToTestClassNames.entrySet(), new Function<Map.Entry<String, Set<String>>, String>() {
                    public String fun(Map.Entry<String, Set<String>> s) {
                        return "(Module Name=" + s.getKey() + ", Test Class Names=" + s.getValue() + ')';
                    }
                }, ", ") + "].");
            }
            modulesToTestClassNames = rerunModuleToTestClassNames;
        } else {
            modulesToTestClassNames = configuration.getModuleToTestClassNames();
            if (LOG.isDebugEnabled()) {
                LOG.debug("Running tests for [ " + StringUtil.join(modulesToTestClassNames.entrySet(), new Function<Map.Entry<String, Set<String>>, String>() {
                    public String fun(Map.Entry<String, Set<String>> s) {
                        return "(Module Name=" + s.getKey() + ", Test Class Names=" + s.getValue() + ')';
                    }
                }, ", ") + " ].");
            }
        }

        // A null map and an empty map are both rejected here; null entries inside the module sets
        // are filtered out in the next step.
        if (modulesToTestClassNames == null || modulesToTestClassNames.isEmpty()) {
            throw new IllegalStateException("No modules or unit test classes found for configuration " + configuration.getName() + ".");
        }

        // Insertion-ordered set that merges classes listed under several modules, so a class named
        // by two modules is run once.
        final Set<String> testClassNameSet = new LinkedHashSet<>();
        for (Set<String> moduleTestClassNames : modulesToTestClassNames.values()) {
            ContainerUtil.addAllNotNull(testClassNameSet, moduleTestClassNames);
        }
        if (ContainerUtil.isEmpty(testClassNameSet)) {
            throw new IllegalStateException("No unit test classes found for configuration " + configuration.getName() + ".");
        }

        // Sorting gives a stable order, for example modules listing {B, A} and {A} end as [A, B].
        testClassNames = new ArrayList<>(testClassNameSet);
        Collections.sort(testClassNames);

        testClassToTestMethodNames = new HashMap<>();
        // Method selections come from the rerun map when present, otherwise from the
        // configuration; with neither, the map stays empty and no method names go into the
        // request.
        if (rerunTestClassToTestMethodNames != null) {
            testClassToTestMethodNames.putAll(rerunTestClassToTestMethodNames);
        } else {
            Map<String, Set<String>> testClassNameToTestMethodNames;
            if ((testClassNameToTestMethodNames = configuration.getTestClassToTestMethodNames()) != null && !testClassNameToTestMethodNames.isEmpty()) {
                testClassToTestMethodNames.putAll(testClassNameToTestMethodNames);
            }
        }
    }

    @Override
    public void startProcessing() {
        final ApexUnitTestRunConfiguration configuration = getConfiguration();
        
        ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
            @SuppressWarnings("WeakerAccess")
			public void run() {
                try {
                    // Queued first so the console's run-start event comes before every result
                    // event queued later on this thread.
                    testRunStarted();
                    final Map<String, String> testClassNamesById = new HashMap<>();

                    final RaldeVoConnection connection = getConnection();
                    final ForceComApiClient client = connection.getClient();
                    final ToolingQueryResultProcessor queryProcessor = new ToolingQueryResultProcessor(client);

                    // The dialog is shown only until a preset has been chosen once, because
                    // promptForLogLevel sets the initialized flag only on a confirmed choice.
                    if (!configuration.isLogLevelsInitialized()) {
                        promptForLogLevel(configuration.getProject(), configuration);
                    }

                    // Reports one unit per class name, counted before any of the names has been
                    // matched to an id in the org.
                    testCount(testClassNames.size());

                    // Builds the IN list for the class lookup: for names A and B the builder holds
                    // "'A', 'B', " and the trim below leaves "'A', 'B'".
                    final StringBuilder testClassNamesIn = new StringBuilder();
                    for (String testClassName : testClassNames) {
                        testClassNamesIn.append("'").append(testClassName).append("', ");
                    }
                    // lastIndexOf finds the trailing comma left by the final append; deleting from
                    // there removes both it and the space after it, and an empty builder returns
                    // -1 and is left alone.
                    int endIndex = testClassNamesIn.lastIndexOf(",");
                    if (endIndex > -1) {
                        testClassNamesIn.delete(endIndex, testClassNamesIn.length());
                    }

                    // Maps each class id to its name; classes that are not found in the org have
                    // no entry and are left out of the run entirely.
                    queryProcessor.process("SELECT Id, Name FROM ApexClass WHERE Name IN (" + testClassNamesIn + ")", new ToolingQueryResultProcessor.Processor<ApexClass>() {
                        public boolean process(ApexClass apexClass) {
                            String testClassName;
                            if (apexClass != null && StringUtil.isNotEmpty(testClassName = apexClass.getName())) {
                                testClassNamesById.put(apexClass.getId(), testClassName);
                            }
                            return true;
                        }
                    });

                    // The method map is built only when at least one class resolved; each
                    // non-empty method name is stored under its plain class name.
                    if (!testClassNamesById.isEmpty()) {
                        final String namespace = connection.getNamespace();
                        for (Map.Entry<String, Set<String>> testClassEntry : testClassToTestMethodNames.entrySet()) {
                            final String testClassName = testClassEntry.getKey();
                            if (testClassEntry.getValue() == null) {
                                continue;
                            }
                            for (String testMethodName : testClassEntry.getValue()) {
                                if (StringUtil.isNotEmpty(testMethodName)) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("Adding (" + testClassName + ", " + testMethodName + ")");
                                    }
                                    testMethodNamesByClassName.putValue(testClassName, testMethodName);

                                    // With a namespace such as "ns", the same method is also
                                    // stored under "ns__A", so the request carries both the plain
                                    // and the prefixed class name.
                                    if (StringUtil.isNotEmpty(namespace)) {
                                        testMethodNamesByClassName.putValue(namespace + "__" + testClassName, testMethodName);
                                    }
                                }
                            }
                        }
                    }

                    // The synchronous run reports a single test class only
                    if (testClassNamesById.size() == 1) {
                        runTestsSynchronous(client, testClassNamesById);
                    } else {
                        // Reached for two or more resolved classes and also for zero; with zero,
                        // both id sets in the polling loop are empty, so it ends without polling.
                        runTestsAsynchronous(client, testClassNamesById);
                    }
                } catch (Exception e) {
                    RaldeVoExceptionUtil.handleError(configuration.getProject(), e);
                }
            }
        });
    }

    /**
     * Shows the log level dialog and stores the chosen preset's levels on the configuration.
     * Closing the dialog without confirming leaves the configuration untouched and the flag false,
     * so the next run asks again.
     */
    @SuppressWarnings("WeakerAccess")
	final void promptForLogLevel(@NotNull final Project project, @NotNull final ApexUnitTestRunConfiguration configuration) {
        final Ref<ApexOfflineDebuggerLogLevelPreset> testLogLevelPresetRef = new Ref<>();
        // Blocks the calling pooled thread until the dialog closes; the Ref carries the choice
        // from the UI thread back to this thread.
        UIUtil.invokeAndWaitIfNeeded(new Runnable() {
            public void run() {
                ApexOfflineDebuggerLogLevelSelectionDialog dialog = new ApexOfflineDebuggerLogLevelSelectionDialog(project);
                if (dialog.showAndGet()) {
                    testLogLevelPresetRef.set(dialog.getSelectedLogLevelPreset());
                }
            }
        });
        ApexOfflineDebuggerLogLevelPreset testLogLevelPreset = testLogLevelPresetRef.get();
        if (testLogLevelPreset != null) {
            configuration.setLogLevels(testLogLevelPreset.getLogLevels());
            configuration.setLogLevelsInitialized(true);
        }
    }

    /**
     * Runs a single class through the synchronous endpoint and reports every result from the one
     * response. Console events go out in this order: log excerpts, passes, failures, suite
     * finished, run finished. The full log is loaded into the console last.
     */
    @SneakyThrows
    @SuppressWarnings("WeakerAccess")
	final void runTestsSynchronous(@NotNull ForceComApiClient client, @NotNull Map<String, String> testClassNamesById) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Starting the test run.");
        }

        Gson gson = new Gson();
        // The same body type as the async request: the resolved class ids with names plus the
        // method multimap, written as JSON by Gson.
        String postBody = gson.toJson(new RunTestsAsyncRequestParams(testClassNamesById, testMethodNamesByClassName));

        if (LOG.isDebugEnabled()) {
            LOG.debug("Posting the following to runTestsSynchronous:");
            LOG.debug("  " + postBody);
        }

        // Resolving an absolute path against the tooling server URL keeps that URL's scheme, host
        // and port and replaces its path.
        URL requestUrl = new URL(new URL(client.getToolingServerUrl()), "/services/data/v38.0/tooling/runTestsSynchronous/");
        HttpPost request = new HttpPost(requestUrl.toURI());
        request.setHeader("Content-Type", "application/json; charset=UTF-8");
        request.setEntity(new ByteArrayEntity(postBody.getBytes("UTF-8")));
        // A null response skips all reporting, so no finish event is sent and the run is not
        // marked finished on this path.
        String response = client.runWithClientSimple(request);
        if (response != null) {
            // The JSON reply is read straight into the Tooling API result type, with successes and
            // failures in separate lists.
            RunTestsResult result = gson.fromJson(response, RunTestsResult.class);

            // Sets collapse repeats; the class set is used only to pick one class name for the
            // whole run.
            final Set<String> testClassNames = new HashSet<>();
            final Set<String> testMethodNames = new HashSet<>();

            List<RunTestSuccess> testSuccesses;
            if (!ContainerUtil.isEmpty(testSuccesses = result.getSuccesses())) {
                for (RunTestSuccess testSuccess : testSuccesses) {
                    final String testClassName = testSuccess.getName();
                    final String testMethodName = testSuccess.getMethodName();
                    testClassNames.add(testClassName);
                    testMethodNames.add(testMethodName);
                }
            }

            List<RunTestFailure> testFailures;
            if (!ContainerUtil.isEmpty(testFailures = result.getFailures())) {
                for (RunTestFailure testFailure : testFailures) {
                    final String testClassName = testFailure.getName();
                    final String testMethodName = testFailure.getMethodName();
                    testClassNames.add(testClassName);
                    testMethodNames.add(testMethodName);
                }
            }

            // Only one class is sent on this path, so the first item of the set stands for every
            // result; with no results it is null.
            final String apexTestClassName = ContainerUtil.getFirstItem(testClassNames);

            // Downloads the single debug log named by the result; no console output is written
            // from it unless its body is non-empty and parses.
            final String apexLogBody = ApexLogUtil.getApexLogBody(client, result.getApexLogId());
            if (StringUtil.isNotEmpty(apexLogBody)) {
                final ParsedApexLog parsedApexLog = ParsedApexLog.parse(apexLogBody);
                if (parsedApexLog != null) {
                    if (!ContainerUtil.isEmpty(testMethodNames)) {
                        for (String testMethodName : testMethodNames) {
                            // A method's excerpt is the execution unit whose CODE_UNIT_STARTED
                            // entry lists "Class.method" among its parameters; the break leaves
                            // only the entry loop, so a later unit that also matches is written
                            // too.
                            final String fullTestName = apexTestClassName + '.' + testMethodName;
                            if (!ContainerUtil.isEmpty(parsedApexLog.getExecutionUnits())) {
                                for (ParsedApexLog.ApexLogExecutionUnit executionUnit : parsedApexLog.getExecutionUnits()) {
                                    if (!ContainerUtil.isEmpty(executionUnit.getLogEntries())) {
                                        for (ParsedApexLog.ApexLogEntry logEntry : executionUnit.getLogEntries()) {
                                            if (ParsedApexLog.ApexLogEvent.CODE_UNIT_STARTED == logEntry.getEvent()) {
                                                if (logEntry.getParameters().contains(fullTestName)) {
                                                    final String key = fullTestName;
                                                    final String apexLogExecutionUnitBody = parsedApexLog.getHeader().toString() + '\n' + executionUnit.toString();
                                                    final String msgToLog = "Apex log for " + key;
                                                    testStdOut(apexTestClassName, testMethodName, "\n" + msgToLog + "\n");
                                                    // The regex "." matches every character, so the line
                                                    // below the title is one "=" per character: "Apex
                                                    // log for A.m" has 16 characters and gets 16 equals
                                                    // signs.
                                                    testStdOut(apexTestClassName, testMethodName, msgToLog.replaceAll(".", "=") + "\n");
                                                    testStdOut(apexTestClassName, testMethodName, apexLogExecutionUnitBody);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Each pass becomes a finished event with the duration the response gives, cast to
            // whole milliseconds, followed by a testCount(0) call.
            if (!ContainerUtil.isEmpty(testSuccesses)) {
                for (RunTestSuccess testSuccess : testSuccesses) {
                    testFinished(testSuccess.getName(), testSuccess.getMethodName(), (long) testSuccess.getTime());
                    testCount(0);
                }
            }

            if (!ContainerUtil.isEmpty(testFailures)) {
                // Failed is sent before finished so the console records the message and stack
                // trace before it closes the test node.
                for (RunTestFailure testFailure : testFailures) {
                    final String testClassName = testFailure.getName();
                    final String testMethodName = testFailure.getMethodName();
                    final long duration = (long) testFailure.getTime();
                    testFailed(testClassName, testMethodName, duration, testFailure.getMessage(), testFailure.getStackTrace());
                    testFinished(testClassName, testMethodName, duration);
                }
            }

            // The suite duration is the response's total time, not the sum of the per-test
            // durations.
            testSuiteFinished(apexTestClassName, (long) result.getTotalTime());
            testRunFinished();
            // Queued after the finish events, so the full parsed log reaches the console after the
            // run has been marked finished.
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                @SuppressWarnings("WeakerAccess")
				@Override
                public void run() {
                    if (StringUtil.isNotEmpty(apexLogBody)) {
                        final ApexUnitTestConsoleView console = getConsoleView();
                        console.loadParsedLog(apexLogBody);
                    }
                }
            });
        }
    }
    
    /**
     * Queues every resolved class on the asynchronous endpoint and polls the test queue until each
     * class id has reached a final status or the job id is cleared. Each class's results are
     * reported as soon as its queue item finishes.
     */
    @SneakyThrows
    @SuppressWarnings("WeakerAccess")
	final void runTestsAsynchronous(@NotNull ForceComApiClient client, @NotNull Map<String, String> testClassNamesById) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Queueing the test run.");
        }

        Gson gson = new Gson();
        String postBody = gson.toJson(new RunTestsAsyncRequestParams(testClassNamesById, testMethodNamesByClassName));

        if (LOG.isDebugEnabled()) {
            LOG.debug("Posting the following to runTestsAsynchronous:");
            LOG.debug("  " + postBody);
        }

        URL requestUrl = new URL(new URL(client.getToolingServerUrl()), "/services/data/v38.0/tooling/runTestsAsynchronous/");
        HttpPost request = new HttpPost(requestUrl.toURI());
        request.setHeader("Content-Type", "application/json; charset=UTF-8");
        request.setEntity(new ByteArrayEntity(postBody.getBytes("UTF-8")));
        String response = client.runWithClientSimple(request);
        if (response != null) {
            // The endpoint answers with a JSON string, so Gson reads the quoted value into the
            // plain job id.
            asyncApexJobId = gson.fromJson(response, String.class);
            if (LOG.isDebugEnabled()) {
                LOG.debug("Async Apex job ID = " + asyncApexJobId + ".");
            }

            if (LOG.isDebugEnabled()) {
                LOG.debug("Polling status until job completion.");
            }

            ToolingQueryResultProcessor queryProcessor = new ToolingQueryResultProcessor(client);

            // Key set view of the resolved id map; that map is not changed after this point, so
            // the view is the fixed set of classes to wait for.
            Set<String> testClassIds = testClassNamesById.keySet();
            Set<String> completedTestClassIds = new HashSet<>();
            // Ends when every queued class has completed, or when testRunCanceled or
            // testRunFinished clears the job id between polls.
            while (asyncApexJobId != null && !completedTestClassIds.equals(testClassIds)) {
                final List<ApexTestQueueItem> testQueueItems = new LinkedList<>();
                StringBuilder queryBuilder = new StringBuilder();
                // Classes already reported are excluded from later polls, so each class's results
                // are processed once; for completed ids X and Y the filter is "AND ApexClassId NOT
                // IN ('X', 'Y')".
                queryBuilder.append("SELECT Id, ApexClassId, Status FROM ApexTestQueueItem WHERE ParentJobId = '").append(asyncApexJobId).append("' ");
                if (!ContainerUtil.isEmpty(completedTestClassIds)) {
                    queryBuilder.append("AND ApexClassId NOT IN ('").append(StringUtil.join(completedTestClassIds, "', '")).append("')");
                }
                
                String query = queryBuilder.toString();
                
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Polling status with " + completedTestClassIds.size() + " completed tests.");
                }

                // Collects the whole page set first, so the status handling below works on a plain
                // list rather than inside the callback.
                queryProcessor.process(query, new ToolingQueryResultProcessor.Processor<ApexTestQueueItem>() {
                    public boolean process(ApexTestQueueItem apexTestQueueItem) {
                        if (apexTestQueueItem != null) {
                            testQueueItems.add(apexTestQueueItem);
                        }
                        return true;
                    }
                });

                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Status returned for " + testQueueItems.size() + " test queue items.");
                }

                for (ApexTestQueueItem testQueueItem : testQueueItems) {
                    final String testClassId = testQueueItem.getApexClassId();

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Finding test class with ID " + testClassId + ".");
                    }

                    // Ids returned by the queue but absent from the resolved map are only logged
                    // as a warning and never count toward completion.
                    final String testClassName = testClassNamesById.get(testClassId);

                    if (StringUtil.isNotEmpty(testClassName)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("    Found class " + testClassName + " with status " + testQueueItem.getStatus() + ".");
                        }

                        // COMPLETED, FAILED and ABORTED are final states; any other status leaves
                        // the class for the next poll.
                        switch (testQueueItem.getStatus()) {
                            case COMPLETED:
                            case FAILED:
                            case ABORTED:
                                completedTestClassIds.add(testClassId);
                                // The class is marked complete before its results are fetched, so
                                // an exception there ends the run through the outer handler rather
                                // than repeating the class.
                                long testSuiteDuration = processTestResults(queryProcessor, testClassName, testQueueItem.getId(), testClassIds.size());
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Setting class to completed after " + testSuiteDuration + " ms and finishing the test suite.");
                                }
                                testSuiteFinished(testClassName, testSuiteDuration);
                                break;
                            default:
                                break;
                        }
                    } else {
                        LOG.warn("No test class found with ID " + testClassId);
                    }
                }

                // Sleeps only while classes remain; the loop condition is checked again after
                // waking, so a job id cleared during the sleep ends the loop.
                if (!completedTestClassIds.equals(testClassIds)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  " + completedTestClassIds.size() + "/" + testClassIds.size() + " tests complete.");
                        LOG.debug("  Waiting " + POLLING_INTERVAL + " ms before next polling interval.");
                    }
                    final int pollingInterval = POLLING_INTERVAL;
                    Thread.sleep(pollingInterval);
                } else if (LOG.isDebugEnabled()) {
                    LOG.debug("All tests complete.");
                }
            }

            // Queued on the UI thread behind the result events already posted, so the run is
            // marked finished after them.
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public void run() {
                    testRunFinished();
                }
            });
        } else {
            // Without a job id there is nothing to poll and no finish event is sent.
            LOG.warn("Null async Apex job ID returned from queue request.");
        }
    }

    /**
     * Fetches and reports one class's test results from its queue item and returns the summed
     * per-test duration for the suite event. For two methods of 1250 ms and 300 ms it returns
     * 1550. The class count is passed on to getApexLogs to bound its fallback log query.
     */
    private long processTestResults(ToolingQueryResultProcessor queryProcessor, final String testClassName, String apexTestQueueItemId, int totalClassCount) {
        long testSuiteDuration = 0;
        if (LOG.isDebugEnabled()) {
            LOG.debug("Querying test results for " + testClassName + ".");
        }
        final List<ApexTestResult> list = new LinkedList<>();
        // Pulls outcome, message, stack trace and both timestamps for every method run under this
        // queue item; getDuration needs the two timestamps.
        String queryString = "SELECT MethodName, Outcome, Message, StackTrace, TestTimestamp, " +
                "SystemModStamp, ApexLogId FROM ApexTestResult WHERE QueueItemId = '" + apexTestQueueItemId + "'";
        queryProcessor.process(queryString, new ToolingQueryResultProcessor.Processor<ApexTestResult>() {
            public boolean process(ApexTestResult apexTestResult) {
                if (apexTestResult != null) {
                    list.add(apexTestResult);
                }
                return true;
            }
        });
        
        if (!ContainerUtil.isEmpty(list)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  " + list.size() + " test results returned.");
            }

            if (LOG.isDebugEnabled()) {
                LOG.debug("Querying Apex logs for tests.");
            }

            // Cleared first so a log from a previously processed class can never be matched to
            // this one.
            apexLogs.clear();
            apexLogs.putAll(getApexLogs(testClassName, list, totalClassCount));

            if (LOG.isDebugEnabled()) {
                LOG.debug("  " + apexLogs.size() + " logs found.");
            }

            // A class-level log is found only by the fallback search in getApexLogs, which keys it
            // by the bare class name.
            String classLog = null;
            if (StringUtil.isNotEmpty(testClassName)) {
                classLog = apexLogs.get(testClassName);
            }
            if (StringUtil.isNotEmpty(classLog)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Class-level log found.");
                }
                testStdOut(testClassName, classLog);
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("No class-level log found.");
                }
            }


            // Results without a method name are skipped with a warning and add nothing to the
            // suite duration.
            for (ApexTestResult apexTestResult : list) {
                if (StringUtil.isNotEmpty(testClassName)) {
                    final String testMethodName;
                    if (StringUtil.isNotEmpty(testMethodName = apexTestResult.getMethodName())) {

                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Processing results for test method " + testClassName + "." + testMethodName + ".");
                        }

                        String methodLog = null;
                        final String fullMethodName = testClassName + '.' + testMethodName;
                        String key = fullMethodName;
                        // A method's own log takes precedence; the title and underline lines
                        // follow the same pattern as in the synchronous path.
                        if (StringUtil.isNotEmpty(methodLog = apexLogs.get(key))) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Method-level log found.");
                            }
                            final String msgToLog = "Apex log for " + key;
                            testStdOut(testClassName, testMethodName, "\n" + msgToLog + "\n");
                            testStdOut(testClassName, testMethodName, msgToLog.replaceAll(".", "=") + "\n");
                            testStdOut(testClassName, testMethodName, methodLog);
                        } else if (StringUtil.isNotEmpty(classLog)) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  No method-level log found. Using class log.");
                            }
                            final String msgToLog = "Apex log for " + testClassName;
                            testStdOut(testClassName, testMethodName, "\n" + msgToLog + "\n");
                            testStdOut(testClassName, testMethodName, msgToLog.replaceAll(".", "=") + "\n");
                            testStdOut(testClassName, testMethodName, classLog);
                        }
                        
                        // Added to the suite total whatever the outcome, so skipped and failed
                        // tests also count toward the suite duration.
                        long testDuration = getDuration(apexTestResult);
                        testSuiteDuration += testDuration;

                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Test " + testClassName + "." + testMethodName + " finished with outcome " + apexTestResult.getOutcome() + ".");
                        }

                        // Only PASS is followed by testCount(0); FAIL and COMPILE_FAIL send failed
                        // and then finished; SKIP sends ignored and then finished; any other
                        // outcome sends no event.
                        switch (apexTestResult.getOutcome()) {
                            case PASS:
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("    Finishing the test.");
                                }
                                testFinished(testClassName, testMethodName, testDuration);
                                testCount(0);
                                break;
                            case FAIL:
                            case COMPILE_FAIL:
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("    Failing and finishing the test.");
                                }
                                testFailed(testClassName, testMethodName, testDuration, apexTestResult.getMessage(), apexTestResult.getStackTrace());
                                testFinished(testClassName, testMethodName, testDuration);
                                break;
                            case SKIP:
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("    Ignoring and finishing the test.");
                                }
                                testIgnored(testClassName, testMethodName);
                                testFinished(testClassName, testMethodName, testDuration);
                                break;
                        }
                    } else {
                        LOG.warn("No test method name found in test result.");
                    }
                }
            }
        } else {
            LOG.warn("No test results returned for " + testClassName + ".");
        }

        return testSuiteDuration;
    }

    /**
     * Returns log excerpts keyed by "Class.method", or by class name for a class-level log, and
     * then deletes the org logs whose ids end up in logIds. It works in one of two modes, chosen
     * by whether any test result carried a log id.
     */
    private Map<String, String> getApexLogs(final String apexTestClassName, final List<ApexTestResult> testResults, final int totalTestClassCount) {
        final Map<String, String> logsByName = new HashMap<>();
        
        final Set<String> logIds = new HashSet<>();
        final Set<String> testMethodNames = new HashSet<>();
        // Gathers the log ids the results point to and, when a class name is present, the method
        // names to search those logs for.
        for (ApexTestResult apexTestResult : testResults) {
            final String apexLogId = apexTestResult.getApexLogId();
            if (StringUtil.isNotEmpty(apexLogId)) {
                logIds.add(apexLogId);
            }
            final String testMethodName = apexTestResult.getMethodName();
            if (StringUtil.isNotEmpty(apexTestClassName) && StringUtil.isNotEmpty(testMethodName)) {
                testMethodNames.add(testMethodName);
            }
        }
        
        RaldeVoConnection connection = getConnection();
        
        ForceComApiClient client = connection.getClient();
        
        ToolingQueryResultProcessor queryProcessor = new ToolingQueryResultProcessor(client);

        String query;
        final List<ApexLog> apexLogs = new LinkedList<>();
        // When no result names a log, it queries the connection user's newest logs from API test
        // runs instead, newest first, taking one per class in the run: with three classes the
        // query ends in LIMIT 3.
        if (ContainerUtil.isEmpty(logIds)) {
            query = "SELECT Id, Application, DurationMilliseconds, Location, LogLength, Operation, Request, " +
                    "StartTime, Status FROM ApexLog WHERE Request = 'Api' AND " +
                    "Operation = 'ApexTestHandler' AND LogUser.Username = '" + escapeSoqlLiteral(connection.getUsername()) + "' " +
                    "ORDER BY LastModifiedDate DESC LIMIT " + totalTestClassCount;
            
            queryProcessor.process(query, new ToolingQueryResultProcessor.Processor<ApexLog>() {
                public boolean process(ApexLog apexLog) {
                    if (apexLog != null) {
                        apexLogs.add(apexLog);
                    }
                    return true;
                }
            });
        } else {
            // When results carry log ids, only those logs are fetched.
            query = "SELECT Id, Application, DurationMilliseconds, Location, LogLength, Operation, Request, " +
                    "StartTime, Status FROM ApexLog WHERE Id IN ('" + StringUtil.join(logIds, "', '") + "')";
            
            queryProcessor.process(query, new ToolingQueryResultProcessor.Processor<ApexLog>() {
                public boolean process(ApexLog apexLog) {
                    if (apexLog != null) {
                        apexLogs.add(apexLog);
                    }
                    return true;
                }
            });
        }
        
        // Each log body is downloaded and parsed in turn; an empty body or a failed parse leaves
        // that log out of the result.
        if (!ContainerUtil.isEmpty(apexLogs)) {
            for (ApexLog apexLog : apexLogs) {
                final String logBody = ApexLogUtil.getApexLogBody(client, apexLog.getId());
                if (StringUtil.isNotEmpty(logBody)) {
                    ParsedApexLog parsedApexLog;
                    if ((parsedApexLog = ParsedApexLog.parse(logBody)) != null) {
                        // This branch runs while logIds is still empty; it looks for any entry
                        // parameter starting with "Class." and stores that unit under the bare
                        // class name.
                        if (ContainerUtil.isEmpty(logIds)) {
                            if (!ContainerUtil.isEmpty(parsedApexLog.getExecutionUnits())) {
                                for (ParsedApexLog.ApexLogExecutionUnit executionUnit : parsedApexLog.getExecutionUnits()) {
                                    if (!ContainerUtil.isEmpty(executionUnit.getLogEntries())) {
                                        for (ParsedApexLog.ApexLogEntry logEntry : executionUnit.getLogEntries()) {
                                            // any parameter naming a method of the test class marks the class-level log
                                            if (!ContainerUtil.isEmpty(logEntry.getParameters())) {
                                                for (String param : logEntry.getParameters()) {
                                                    if (param.startsWith(apexTestClassName + '.')) {
                                                        logsByName.put(apexTestClassName, parsedApexLog.getHeader().toString() + '\n' + executionUnit.toString());
                                                        // Adding the matched log's id makes logIds
                                                        // non-empty, so logs later in the list are searched
                                                        // in the per-method branch, and this log is included
                                                        // in the delete below.
                                                        logIds.add(apexLog.getId());
                                                        break;
                                                    }
                                                }
                                            }
                                            if (!ContainerUtil.isEmpty(logIds)) {
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } else if (!ContainerUtil.isEmpty(testMethodNames)) {
                            // For each method the first execution unit whose CODE_UNIT_STARTED
                            // entry names "Class.method" becomes its excerpt, prefixed with the
                            // log header.
                            for (String testMethodName : testMethodNames) {
                                String fullTestName = apexTestClassName + '.' + testMethodName;
                                if (!ContainerUtil.isEmpty(parsedApexLog.getExecutionUnits())) {
                                    for (ParsedApexLog.ApexLogExecutionUnit executionUnit : parsedApexLog.getExecutionUnits()) {
                                        if (!ContainerUtil.isEmpty(executionUnit.getLogEntries())) {
                                            for (ParsedApexLog.ApexLogEntry logEntry : executionUnit.getLogEntries()) {
                                                // the execution unit that started the test method holds its log
                                                if (ParsedApexLog.ApexLogEvent.CODE_UNIT_STARTED == logEntry.getEvent()) {
                                                    if (logEntry.getParameters().contains(fullTestName)) {
                                                        String key = fullTestName;
                                                        logsByName.put(key, parsedApexLog.getHeader().toString() + '\n' + executionUnit.toString());
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        // Stops at the first unit that produced an excerpt for
                                        // this method; a later log in the list can still overwrite
                                        // the entry with its own match.
                                        if (logsByName.containsKey(fullTestName)) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            
            // Deletes every id in logIds in one Tooling API call; each unsuccessful delete is
            // logged and the returned excerpts are kept.
            List<DeleteResult> deleteResults;
            if (!ContainerUtil.isEmpty(deleteResults = client.runWithClient(new SoapCallAdapter<List<DeleteResult>>() {
                @Override
                public List<DeleteResult> call(ToolingConnection toolingConnection) throws ConnectionException {
                    return Arrays.asList(toolingConnection.delete(logIds.toArray(new String[]{})));
                }
            }))) {
                for (DeleteResult deleteResult : deleteResults) {
                    if (!deleteResult.isSuccess()) {
                        logFailedDeleteResult(deleteResult, "Failed to delete Apex log ");
                    }
                }
            }
        }
        return logsByName;
    }

    // Escapes a value for use inside a single-quoted SOQL literal
    private static String escapeSoqlLiteral(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again: a'b becomes a\'b and a\b becomes a\\b.
        return value != null ? value.replace("\\", "\\\\").replace("'", "\\'") : null;
    }

    /**
     * Duration is taken as SystemModstamp minus TestTimestamp, each turned into epoch
     * milliseconds. A null result or a missing stamp counts as 0, which can make the value as
     * large as a whole epoch time or negative.
     */
    private static long getDuration(ApexTestResult apexTestResult) {
        final XMLGregorianCalendar testTimestamp = apexTestResult != null ? apexTestResult.getTestTimestamp() : null;
        final GregorianCalendar testTimestampCal = testTimestamp != null ? testTimestamp.toGregorianCalendar() : null;
        final long timestampMillis = testTimestampCal != null ? testTimestampCal.getTimeInMillis() : 0L;
        final XMLGregorianCalendar systemModstamp = apexTestResult != null ? apexTestResult.getSystemModstamp() : null;
        final GregorianCalendar systemModstampCal = systemModstamp != null ? systemModstamp.toGregorianCalendar() : null;
        final long systemMillis = systemModstampCal != null ? systemModstampCal.getTimeInMillis() : 0L;
        // For example a TestTimestamp at 1000 ms and a SystemModstamp at 2250 ms give 1250 ms.
        long duration = systemMillis - timestampMillis;
        return duration;
    }

    /**
     * Assigns ids in first-seen order and returns the same id for a repeated name: "A.m1" gets 0,
     * "A.m2" gets 1, and "A.m1" again gets 0. Synchronized so that callers on different threads
     * cannot hand out the same id twice.
     */
    final synchronized int getNodeId(String fullTestName) {
        Integer nodeId = nodeIdsByFullTestName.get(fullTestName);
        if (nodeId == null) {
            nodeId = nextNodeId++;
            nodeIdsByFullTestName.put(fullTestName, nodeId);
        }
        return nodeId;
    }

    /**
     * Marks the run started in the console and writes the start banner as system output.
     */
    @SuppressWarnings("WeakerAccess")
	final void testRunStarted() {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            public void run() {
                ApexUnitTestConsoleView console = getConsoleView();
                console.testRunStarted();

                notifyTextAvailable("Starting test run...\n\n", ProcessOutputTypes.SYSTEM);
            }
        });
    }

    /**
     * Can be called from the pooled thread or from the UI thread; clearing the job id right away
     * stops polling and makes a later cancel a no-op. The console update and the termination are
     * queued as two tasks, so the finish banner is written before the process ends with exit code
     * 0.
     */
    final void testRunFinished() {
        asyncApexJobId = null;
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            public void run() {
                final ApexUnitTestConsoleView console = getConsoleView();
                console.testRunFinished();

                notifyTextAvailable("\nTest run finished.\n", ProcessOutputTypes.SYSTEM);
            }
        });

        ApplicationManager.getApplication().invokeLater(new Runnable() {

            @Override
            public void run() {
                notifyProcessTerminated(0);
            }
        });
    }

    /**
     * Aborts the queue items of a running async job that are not yet Aborted, Completed or Failed,
     * by updating their status through the Tooling API. It does nothing when no job id is set, as
     * on the synchronous path or after the run finished.
     */
    private void testRunCanceled() {
        if (StringUtil.isNotEmpty(asyncApexJobId)) {
            try {
                final List<ApexTestQueueItem> apexTestQueueItems = new LinkedList<>();
                ForceComApiClient client = getConnection().getClient();
                ToolingQueryResultProcessor queryProcessor = new ToolingQueryResultProcessor(client);
                queryProcessor.process("SELECT Id FROM ApexTestQueueItem WHERE ParentJobId = '" + asyncApexJobId + "' AND " +
                        "Status NOT IN ('Aborted', 'Completed', 'Failed')", new ToolingQueryResultProcessor.Processor<ApexTestQueueItem>() {
                    public boolean process(ApexTestQueueItem apexTestQueueItem) {
                        if (apexTestQueueItem != null) {
                            apexTestQueueItems.add(apexTestQueueItem);
                        }
                        return true;
                    }
                });

                if (!ContainerUtil.isEmpty(apexTestQueueItems)) {
                    for (ApexTestQueueItem apexTestQueueItem : apexTestQueueItems) {
                        // Status is set on the items returned by the query, which carry only their
                        // Id, so the update sends the new status for each of them.
                        apexTestQueueItem.setStatus(AsyncApexJobStatus.ABORTED);
                    }
                    final List<ApexTestQueueItem> saveObjects = new ArrayList<>(apexTestQueueItems.size());
                    ContainerUtil.addAll(saveObjects, apexTestQueueItems);
                    List<SaveResult> saveResults;
                    if (!(saveResults = client.runWithClient(new SoapCallAdapter<List<SaveResult>>() {
                        @Override
                        public List<SaveResult> call(ToolingConnection connection) throws ConnectionException {
                            return Arrays.asList(connection.update(saveObjects.toArray(new ApexTestQueueItem[]{})));
                        }
                    })).isEmpty()) {
                        for (SaveResult saveResult : saveResults) {
                            if (!saveResult.isSuccess()) {
                                logFailedSaveResult(saveResult, "Failed to cancel test queue item ");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                RaldeVoExceptionUtil.handleError(getProject(), e);
            } finally {
                // Cleared even when the query or update throws, so the polling loop still stops on
                // its next check.
                asyncApexJobId = null;
            }
        }
    }

    /**
     * Forwards the count to the console on the UI thread; the run methods call it with the class
     * total at start and with 0 after each passed test.
     */
    @SuppressWarnings("WeakerAccess")
	final void testCount(final int count) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            public void run() {
                ApexUnitTestConsoleView console = getConsoleView();
                console.setTestCount(count);
            }
        });
    }

    /**
     * Writes a log body under a class node, used for class-level logs.
     */
    private void testStdOut(final String testClassName, final String logBody) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            public void run() {
                ApexUnitTestConsoleView console = getConsoleView();
                console.stdOut(testClassName, logBody);
            }
        });
    }

    /**
     * Writes text under a single test method node; the run methods call it three times per
     * excerpt, for title, underline and body, in that order.
     */
    private void testStdOut(final String testClassName, final String testMethodName, final String logBody) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            public void run() {
                ApexUnitTestConsoleView console = getConsoleView();
                console.stdOut(testClassName, testMethodName, logBody);
            }
        });
    }

    /**
     * Opens a suite node named after the class, with the placeholder as the first argument, and
     * writes the start banner.
     */
    @SuppressWarnings("WeakerAccess")
	final void testSuiteStarted(final String name, final int testCount) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            public void run() {
                final ApexUnitTestConsoleView console = getConsoleView();
                console.testSuiteStarted(UNKNOWN_TEST_NAME, name, testCount);

                notifyTextAvailable("Starting test suite " + name + "\n\n", ProcessOutputTypes.SYSTEM);
            }
        });
    }

    /**
     * Closes the class's suite node with the given duration and writes a line with the duration in
     * milliseconds.
     */
    @SuppressWarnings("WeakerAccess")
	private void testSuiteFinished(final String testClassName, final long duration) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            public void run() {
                final ApexUnitTestConsoleView console = getConsoleView();
                console.testSuiteFinished(UNKNOWN_TEST_NAME, testClassName, duration);

                notifyTextAvailable("\nFinished test suite " + testClassName + " in " + duration + " ms\n", ProcessOutputTypes.SYSTEM);
            }
        });
    }

    /**
     * Marks a single test method as started in the console.
     */
    @SuppressWarnings("WeakerAccess")
	final void testStarted(final String testClassName, final String testMethodName) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            public void run() {
                final ApexUnitTestConsoleView console = getConsoleView();
                console.testStarted(testClassName, testMethodName);
            }
        });
    }

    /**
     * Closes the test method node; the run methods send it after failed or ignored events for the
     * same test.
     */
    @SuppressWarnings("WeakerAccess")
	final void testFinished(final String testClassName, final String testMethodName, final long duration) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            public void run() {
                final ApexUnitTestConsoleView console = getConsoleView();
                console.testFinished(testClassName, testMethodName, duration);
            }
        });
    }

    /**
     * Records the failure message and stack trace; the run methods always follow it with
     * testFinished for the same test.
     */
    private void testFailed(final String testClassName, final String testMethodName, final long duration, final String failureMessage, final String details) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            public void run() {
                final ApexUnitTestConsoleView console = getConsoleView();
                console.testFailed(testClassName, testMethodName, duration, failureMessage, details);
            }
        });
    }

    /**
     * Marks a test as skipped; followed by testFinished in the async results path.
     */
    @SuppressWarnings("WeakerAccess")
	final void testIgnored(final String testClassName, final String testMethodName) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            public void run() {
                final ApexUnitTestConsoleView console = getConsoleView();
                console.testIgnored(testClassName, testMethodName);
            }
        });
    }

    /**
     * Stopping the run aborts any unfinished queue items before reporting termination with exit
     * code 0.
     */
    @Override
    protected void destroyProcessImpl() {
        testRunCanceled();
        notifyProcessTerminated(0);
    }

    /**
     * Detaching only notifies listeners; nothing is cancelled and the async job keeps running in
     * the org.
     */
    @Override
    protected void detachProcessImpl() {
        notifyProcessDetached();
    }

    /**
     * Returning false makes stopping the run destroy it rather than detach it, which reaches the
     * cancel path above.
     */
    @Override
    public boolean detachIsDefault() {
        return false;
    }

    /**
     * No input stream exists, since no local process runs.
     */
    @Nullable
    @Override
    public OutputStream getProcessInput() {
        return null;
    }
}
