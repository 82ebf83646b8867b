/*
 * Runs Apex unit tests over an org connection and turns the results into IntelliJ test-runner
 * service messages printed on this handler's stdout. The constructor works out which test classes
 * and methods to run. startProcessing then works on a pooled thread: it announces each suite and
 * test, then either makes one blocking runTestsSynchronous request or queues an asynchronous job
 * and polls it class by class. Both paths fetch Apex logs, attach them to tree nodes and report
 * outcomes through the testXxx helpers. testMethodNamesByClassName tracks announced methods not
 * yet reported; any left when a suite or the whole run ends are reported as ignored.
 */
package com.raldevo.intellij.apex.unitTest;

import com.google.gson.Gson;
import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.apex.coverage.ApexCoverageEnabledConfiguration;
import com.raldevo.intellij.apex.debugger.offline.ApexOfflineDebuggerBreakpointRegistrar;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexOfflineDebugger;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.settings.application.ApexSkippedUnitTestPolicy;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.client.ToolingQueryResultProcessor;
import com.raldevo.intellij.client.ToolingQueryResultBatchProcessor;
import com.raldevo.intellij.log.model.ApexLogEntry;
import com.raldevo.intellij.log.model.ApexLogEvent;
import com.raldevo.intellij.log.model.ApexLogExecutionUnit;
import com.raldevo.intellij.log.model.ParsedApexLog;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.LogAnalyzerToolWindow;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.config.LogLevelPreset;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.config.LogLevelPresetCategory;
import com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable.LogTreeTableConfiguration;
import com.raldevo.intellij.log.util.ApexLogUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.plugin.settings.workspace.ConnectionMruWorkspaceSettings;
import com.raldevo.intellij.util.IcDebugUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.util.VariableLengthPollingInterval;
import com.intellij.execution.Executor;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.coverage.CoverageEnabledConfiguration;
import com.intellij.execution.impl.RunDialog;
import com.intellij.execution.impl.RunManagerImpl;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.testframework.sm.ServiceMessageBuilder;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.UIUtil;
import com.sforce.soap.metadata.ApexTestSuite;
import com.sforce.soap.tooling.ApexTestOutcome;
import com.sforce.soap.tooling.AsyncApexJobStatus;
import com.sforce.soap.tooling.DeleteResult;
import com.sforce.soap.tooling.LogCategory;
import com.sforce.soap.tooling.RunTestFailure;
import com.sforce.soap.tooling.RunTestSuccess;
import com.sforce.soap.tooling.RunTestsResult;
import com.sforce.soap.tooling.SaveResult;
import com.sforce.soap.tooling.sobject.ApexLog;
import com.sforce.soap.tooling.sobject.ApexTestQueueItem;
import com.sforce.soap.tooling.sobject.ApexTestResult;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.datatype.XMLGregorianCalendar;

import lombok.SneakyThrows;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * There is no operating-system process behind this handler, so destroy and detach only send
 * notifications and getProcessInput returns null. Every tree message is queued on the UI thread
 * with invokeLater and reaches the console in the order it was queued. Every node identifier comes
 * from getNodeId, so a class or test keeps one ID across its started, output, failed and finished
 * messages.
 */
public class ApexUnitTestRunProcessHandler extends AbstractApexProcessHandler<ApexUnitTestRunConfiguration> {

    private static final Logger LOG = Logger.getInstance(ApexUnitTestRunProcessHandler.class);

    /**
     * Begins each log heading written to a node's output and is followed by a class name or a
     * Class.method name. createSeparator underlines the heading with one '=' per character, so the
     * heading and its rule always have the same width.
     */
    public static final String HEADER_MESSAGE_PREFIX = "Apex log for ";

    /**
     * Method name the server can report on a COMPILE_FAIL result. postProcessApexTestResult treats
     * it like a missing name and tries to recover the real method from the line number in the
     * message.
     */
    private static final String COMPILE_FAILURE_METHOD_NAME = "<compile>";

    private static final Pattern COMPILATION_FAILURE_PATTERN = Pattern.compile("line\\s+(-?\\d+),\\s+column\\s+(-?\\d+):\\s*(.*)");

    /**
     * Passed as the timeout argument only to the blocking runTestsSynchronous request. The
     * asynchronous request uses the client's default, because it only queues a job and returns its
     * ID.
     */
    private static final int RUN_TESTS_SYNC_TIMEOUT = 900000;

    /**
     * System properties that can override the retry count and the pause used in getApexLogs. Both
     * are read with Integer.parseInt on every call, so a non-numeric value throws
     * NumberFormatException there and the log fetch for that class fails.
     */
    private static final String MAX_APEX_LOG_QUERY_ATTEMPTS_PROPERTY_NAME = "ic2.log.query.max.attempts";
    private static final String APEX_LOG_QUERY_PAUSE_DURATION_PROPERTY_NAME = "ic2.log.query.pause.duration";
    /**
     * Defaults: up to 10 queries for log IDs that are still missing, with 250 ms Thread.sleep
     * pauses between them. The last attempt does not sleep, so at most nine pauses (2,250 ms) are
     * spent waiting.
     */
    private static final int MAX_APEX_LOG_QUERY_ATTEMPTS = 10;
    private static final int APEX_LOG_QUERY_PAUSE_DURATION = 250;

    /**
     * Limit on methods named one by one for a class in an asynchronous request. When a multi-class
     * or always-async run configures more than 149 methods for a class, startProcessing selects
     * all of that class's test methods. runTestsAsynchronous then drops the method list of any
     * class that still has more than 149, e.g. one with 150.
     */
    private static final int MAX_INDIVIDUAL_ASYNC_TEST_METHODS_PER_CLASS = 149;

    /**
     * Inputs for a rerun, passed in by the constructor. They are null for a normal run, and
     * initialize then builds both maps from the configuration.
     */
    private final Map<String, Set<String>> rerunModuleToTestClassNames;
    /**
     * Sorted, de-duplicated class names chosen by initialize. It stays null if initialize throws
     * before assigning it, and it is cleared for a multi-class debug or profile run. Either way
     * startProcessing then ends the run at once.
     */
    private List<String> testClassNames;
    private final Map<String, Set<String>> rerunTestClassToTestMethodNames;
    /**
     * Maps a class name to its explicitly selected method names. An empty map, or a class with no
     * entry, means every test method of that class runs. testFailed and testIgnored also read it
     * to decide whether a reported method gets its own node or is reported on the class node.
     */
    private Map<String, Set<String>> testClassToTestMethodNames;
    /**
     * Integer IDs for tree nodes. The key is "" for the root, the class name for a suite and
     * Class.method for a test. getNodeId hands out new IDs in first-use order from nextNodeId.
     */
    private final Map<String, Integer> nodeIdsByFullTestName = new HashMap<>();
    private int nextNodeId = 0;

    /**
     * ID of the queued asynchronous job. It is non-null only while runTestsAsynchronous is
     * submitting or polling. testRunFinished sets it to null, which also ends the polling loop,
     * and testRunCanceled uses it to abort queue items still waiting on the server.
     */
    private String asyncApexJobId = null;
    /**
     * Methods announced with testStarted but not yet finished, grouped by simple class name in
     * insertion order. Both run modes also build their request body from it. testFinished removes
     * entries, and testSuiteFinished and testRunFinished report the leftovers as ignored. Changes
     * made while reporting are synchronized on this map.
     */
    private final MultiMap<String, String> testMethodNamesByClassName = MultiMap.createLinkedSet();

    /**
     * Its negation is the third request parameter in both run modes, and the debug log lines call
     * the false case "skipping" coverage.
     */
    private final boolean collectCodeCoverage;

    /**
     * Holds failures that can't be matched to a pending test: synchronous failures for a class
     * with no pending methods, and skipped asynchronous results that carry a message. testIgnored
     * adds a one-line summary of every entry to the details of each test it ignores.
     */
    private final Set<RunTestFailure> unresolvableFailures = new HashSet<>();

    /**
     * Log bodies from the latest processTestResults call, keyed by class name or Class.method. The
     * map is cleared for each class, so after polling the debugger only sees the logs of the last
     * class processed. A debug run never has more than one class.
     */
    private final Map<String, String> apexLogs = new HashMap<>();

    /**
     * initialize's exceptions are reported through IcExceptionUtil rather than thrown, so
     * construction always completes. If resolution fails, testClassNames is null or empty and
     * startProcessing ends the run without contacting the server.
     */
    public ApexUnitTestRunProcessHandler(Project project,
                                         Executor executor,
                                         ApexUnitTestRunConfiguration configuration,
                                         Map<String, Set<String>> rerunModuleToTestClassNames,
                                         Map<String, Set<String>> rerunTestClassToTestMethodNames,
                                         boolean collectCodeCoverage) {
        super(project, executor, configuration);
        this.rerunModuleToTestClassNames = rerunModuleToTestClassNames;
        this.rerunTestClassToTestMethodNames = rerunTestClassToTestMethodNames;
        this.collectCodeCoverage = collectCodeCoverage;
        try {
            initialize();
        } catch (Exception e) {
            IcExceptionUtil.handleError(project, e);
        }
    }

    /**
     * Resolves the class names and the method filter. Sources are tried in this order: rerun map,
     * all tests, a non-empty directory path, a test suite, then the configuration's own module
     * map. Example: a configuration with isAllTests true and a directory path set scans every
     * module and ignores the directory.
     */
    private void initialize() {

        ApexUnitTestRunConfiguration configuration = getConfiguration();

        Map<String, Set<String>> moduleToTestClassNames = null;
        if (rerunModuleToTestClassNames != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Rerunning tests for [ " +
                        StringUtil.join(rerunModuleToTestClassNames.entrySet(),
                                (Function<Map.Entry<String, Set<String>>, String>) entry -> entry.getKey() + ": { " + StringUtil.join(entry.getValue(), ", ") + " }",
                                ", ") +
                        "].");
            }
            moduleToTestClassNames = rerunModuleToTestClassNames;
        } else {
            moduleToTestClassNames =
                    configuration.isAllTests() ? getAllModuleToTestClassNames() :
                    StringUtil.isNotEmpty(configuration.getDirectoryPath()) ? getDirectoryModuleToTestClassNames(configuration.getDirectoryPath()) :
                    configuration.isTestSuite() ? getTestSuiteModuleToTestClassNames() :
                    configuration.getModuleToTestClassNames();
            if (LOG.isDebugEnabled()) {
                LOG.debug("Running tests for [ " +
                        StringUtil.join(moduleToTestClassNames.entrySet(),
                                (Function<Map.Entry<String, Set<String>>, String>) entry -> entry.getKey() + ": { " + StringUtil.join(entry.getValue(), ", ") + " }",
                                ", ") +
                        " ].");
            }
        }
        // A null or empty map fails here. A map whose modules all hold empty sets passes this
        // check and fails the next one instead; an all-tests scan of modules with no test classes
        // returns exactly such a map.
        if (moduleToTestClassNames == null || moduleToTestClassNames.isEmpty()) {
            throw new IllegalStateException("No modules or unit test classes found for configuration " + configuration.getName() + ".");
        }

        // The LinkedHashSet merges names across modules, so a class listed under two modules runs
        // once. The list is then sorted by natural String order, so "Zeta" comes before "alpha".
        Set<String> allTestClassNames = new LinkedHashSet<>();
        for (Map.Entry<String, Set<String>> entry : moduleToTestClassNames.entrySet()) {
            ContainerUtil.addAllNotNull(allTestClassNames, entry.getValue());
        }

        if (ContainerUtil.isEmpty(allTestClassNames)) {
            throw new IllegalStateException("No unit test classes found for configuration " + configuration.getName() + ".");
        }

        testClassNames = new ArrayList<>(allTestClassNames);
        testClassNames.sort(null);

        // Debug and profile runs go through the synchronous path, which returns a single log for
        // the debugger or the analyzer. The list is cleared before throwing because the
        // constructor swallows the exception; with an empty list startProcessing stops instead of
        // running anything.
        if ((isDebug() || isProfile()) && allTestClassNames.size() > 1) {
            testClassNames.clear();
            throw new IllegalStateException("More than one test class was selected for " + (isDebug() ? "debugging" : "profiling") + ". " +
                    "You may only " + (isDebug() ? "debug" : "profile") + " a single test class.");
        }

        // A fresh map is built on each call. A rerun map replaces the configured selection instead
        // of merging with it. putAll copies only the map entries, so the Set values are still
        // shared with the source map.
        testClassToTestMethodNames = new HashMap<>();
        if (rerunTestClassToTestMethodNames != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Rerun: Setting test class/method map to:\n" + IcDebugUtil.DEBUG_GSON.toJson(rerunTestClassToTestMethodNames));
            }
            testClassToTestMethodNames.putAll(rerunTestClassToTestMethodNames);
        } else {
            Map<String, Set<String>> configuredTestClassToTestMethodNames = configuration.getTestClassToTestMethodNames();
            if (configuredTestClassToTestMethodNames != null && !configuredTestClassToTestMethodNames.isEmpty()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Configured: Setting test class/method map to:\n" + IcDebugUtil.DEBUG_GSON.toJson(configuredTestClassToTestMethodNames));
                }
                testClassToTestMethodNames.putAll(configuredTestClassToTestMethodNames);
            }
        }

    }

    /**
     * Scans the content of each configured module on a modal task that can't be canceled, and
     * keeps files with a case-insensitive .cls extension whose type resolves to a test class. The
     * lookup is by file base name across the whole project, so Foo.cls is judged by whatever
     * declaration findTypeDeclaration returns for Foo. Every module gets an entry, even when it
     * has no test classes.
     */
    @NotNull
    private Map<String, Set<String>> getAllModuleToTestClassNames() {

        HashMap<String, Set<String>> result = new HashMap<>();

        Project project = getProject();
        ApexUnitTestRunConfiguration configuration = getConfiguration();
        Set<Module> allModules = new HashSet<>();
        ContainerUtil.addAllNotNull(allModules, configuration.getModules());
        Task.Modal task = new Task.Modal(project, "Finding Unit Test Classes", false) {

            @Override
            public void run(@NotNull ProgressIndicator indicator) {

                ApexUnitTestFramework framework = new ApexUnitTestFramework();
                for (Module module : allModules) {

                    indicator.setText2("Finding Unit Test Classes in Module " + module.getName());

                    // The entry is created before scanning, so a module with no test classes still
                    // appears with an empty set.
                    Set<String> testClassNamesInModule = result.computeIfAbsent(module.getName(), (k) -> new LinkedHashSet<>());

                    // Scan the module's Apex class files and keep those declaring test classes
                    ModuleRootManager.getInstance(module).getFileIndex().iterateContent(file -> {
                        indicator.checkCanceled();
                        if (!file.isDirectory() && "cls".equalsIgnoreCase(file.getExtension())) {
                            String typeName = file.getNameWithoutExtension();
                            indicator.setText2("Reading Unit Test Classes in Module " + module.getName() + " - " + typeName);
                            // PSI lookups need a read lock. Each file is checked in its own short
                            // read action instead of holding one lock across the whole scan.
                            boolean isTestClass = ApplicationManager.getApplication().runReadAction((Computable<Boolean>) () -> {
                                ApexTypeDeclaration typeDeclaration = ApexDeclarationSearch.findTypeDeclaration(typeName, project);
                                return typeDeclaration instanceof ApexClassDeclaration && framework.isTestClass((ApexClassDeclaration) typeDeclaration);
                            });
                            if (isTestClass) {
                                testClassNamesInModule.add(typeName);
                            }
                        }
                        // Returning true makes iterateContent go on to the next file; returning
                        // false would end the scan early.
                        return true;
                    });

                }

            }

        };
        ProgressManager.getInstance().run(task);

        return result;

    }

    /**
     * Walks the directory recursively on a modal task. A path with no virtual file gives an empty
     * map, which initialize rejects. Classes are grouped under the module found for the directory
     * itself, so every hit from one call lands in the same module. If the directory is outside
     * every module, each class found is logged and dropped.
     */
    @NotNull
    private Map<String, Set<String>> getDirectoryModuleToTestClassNames(@NotNull String directoryPath) {

        Map<String, Set<String>> result = new LinkedHashMap<>();

        // The string path is converted to an NIO path first; a null result means the file system
        // doesn't know the directory.
        VirtualFile directory = VirtualFileManager.getInstance().findFileByNioPath(new File(directoryPath).toPath());
        if (directory != null) {

            Project project = getProject();
            Task.Modal task = new Task.Modal(project, "Finding Unit Test Classes", false) {

                @Override
                public void run(@NotNull ProgressIndicator indicator) {

                    ApexUnitTestFramework framework = new ApexUnitTestFramework();
                    VfsUtilCore.iterateChildrenRecursively(directory, null, element -> {
                        if (!element.isDirectory() && "cls".equalsIgnoreCase(element.getExtension())) {
                            String typeName = element.getNameWithoutExtension();
                            Module module = ModuleUtil.findModuleForFile(directory, project);
                            indicator.setText2("Reading Unit Test Classes in Module " + (module != null ? module.getName() : "<unknown>") + " - " + typeName);
                            boolean isTestClass = ApplicationManager.getApplication().runReadAction((Computable<Boolean>) () -> {
                                ApexTypeDeclaration typeDeclaration = ApexDeclarationSearch.findTypeDeclaration(typeName, project);
                                return typeDeclaration instanceof ApexClassDeclaration && framework.isTestClass((ApexClassDeclaration) typeDeclaration);
                            });
                            if (isTestClass) {
                                if (module != null) {
                                    result.computeIfAbsent(module.getName(), k -> new LinkedHashSet<>()).add(typeName);
                                } else {
                                    LOG.warn("No module found for class " + typeName + ".");
                                }
                            }
                        }
                        return true;
                    });

                }

            };
            ProgressManager.getInstance().run(task);

        }

        return result;
    }

    /**
     * Returns one entry that maps the suite's module to the suite's non-null class names. A null
     * pair gives an empty map. Any exception is reported and also gives an empty map, which
     * initialize turns into its "No modules" error.
     */
    @NotNull
    private Map<String, Set<String>> getTestSuiteModuleToTestClassNames() {

        Map<String, Set<String>> result = new LinkedHashMap<>();

        try {
            Pair<ApexTestSuite, Module> testSuiteAndModule = getConfiguration().getTestSuiteAndModule();
            if (testSuiteAndModule != null) {
                ApexTestSuite testSuite = testSuiteAndModule.getFirst();
                Module module = testSuiteAndModule.getSecond();
                Set<String> testClassNames = new LinkedHashSet<>();
                // The suite's class names are copied into a LinkedHashSet, which drops null
                // entries and duplicates while keeping their order.
                ContainerUtil.addAllNotNull(testClassNames, testSuite.getTestClassName());
                result.put(module.getName(), testClassNames);
            }
        } catch (Exception e) {
            IcExceptionUtil.handleError(e);
        }

        return result;
    }

    /**
     * All work after the empty check runs on a pooled thread, so network calls and sleeps stay off
     * the UI thread. The order is: start message, connection check with an optional prompt,
     * checkpoint registration for debug, announcing suites and tests in a read action, then login,
     * an optional log-level prompt, the trace flag and the run itself.
     */
    @Override
    public void startProcessing() {

        // testClassNames is null or empty when initialize failed. testRunFinished still queues
        // destroyProcess, so the run ends cleanly instead of hanging.
        if (ContainerUtil.isEmpty(testClassNames)) {
            LOG.info("No test classes selected for test execution.");
            testRunFinished();
            return;
        }

        ApplicationManager.getApplication().executeOnPooledThread(() -> {

            Project project = getProject();

            if (LOG.isDebugEnabled()) {
                LOG.debug("Starting test run.");
            }
            testRunStarted();

            RaldeVoConnectionConfig raldeVoConnectionConfig = getConnectionConfig();
            // Connections are compared by connection ID only. If the run's connection isn't one of
            // the project's, a warning is logged and, when the setting asks for it, the worker
            // blocks while the user answers a dialog on the UI thread.
            Set<RaldeVoConnectionConfig.ConnectionId> connectionIds = new HashSet<>();
            Collection<RaldeVoConnection> projectConnections = RaldeVoConnectionLocator.getConnections(project);
            for (RaldeVoConnection projectConnection : projectConnections) {
                connectionIds.add(projectConnection.config().getConnectionId());
            }
            if (!connectionIds.contains(raldeVoConnectionConfig.getConnectionId())) {
                ApexUnitTestRunConfiguration configuration = getConfiguration();
                String message = "'" + configuration.getName() + "' uses non-project connection '" + raldeVoConnectionConfig.getConnectionName() + "' (" + raldeVoConnectionConfig.getConnectionType() + ").";
                LOG.warn(message);
                if (RaldeVoApplicationSettings.getInstance().isPromptForTestAgainstNonProjectConnection()) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Prompting the user whether to continue with test execution.");
                    }
                    int response = UIUtil.invokeAndWaitIfNeeded((Computable<Integer>) () -> Messages.showYesNoCancelDialog(project,
                            message,
                            "Illuminated Cloud",
                            "Continue",
                            "Edit Settings...",
                            "Cancel",
                            Messages.getWarningIcon()));
                    // YES continues and records the connection in the workspace's
                    // most-recently-used list. NO is the "Edit Settings..." button: the run ends
                    // and the configuration editor opens later on the UI thread. CANCEL just ends
                    // the run. Both exits mark coverage as canceled, so no coverage is loaded for
                    // a run that never happened.
                    if (response == Messages.YES) {
                        ConnectionMruWorkspaceSettings.addOrUpdateMruEntry(project, raldeVoConnectionConfig);
                    } else if (response == Messages.NO) {
                        cancelCoverageIfNecessary();
                        testRunFinished();
                        ApplicationManager.getApplication().invokeLater(() -> {
                            RunManagerImpl runManager = RunManagerImpl.getInstanceImpl(project);
                            RunnerAndConfigurationSettings settings = runManager.getSettings(configuration);
                            RunDialog.editConfiguration(project, settings, configuration.getName());
                        });
                        return;
                    } else if (response == Messages.CANCEL) {
                        cancelCoverageIfNecessary();
                        testRunFinished();
                        return;
                    }
                } else if (LOG.isDebugEnabled()) {
                    LOG.debug("Prompting is disabled. Continuing with test execution.");
                }
            }

            // Queued rather than written directly, so it is ordered with the other invokeLater
            // messages.
            ApplicationManager.getApplication().invokeLater(() -> {
                String message = "Using connection '" + raldeVoConnectionConfig.getConnectionName() + "'.";
                notifyTextAvailable("\n" + message + "\n", ProcessOutputTypes.SYSTEM);
            });

            // Checkpoints are registered in a cancellable modal task, and the worker waits until
            // that task closes. They therefore exist before the trace flag is created and the
            // tests run.
            if (isDebug()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Running for debug. Registering checkpoints.");
                }
                UIUtil.invokeAndWaitIfNeeded((Runnable) () -> {
                    Task.Modal task = new Task.Modal(project, "Registering Checkpoints", true) {

                        @Override
                        public void run(@NotNull ProgressIndicator indicator) {
                            indicator.setIndeterminate(true);
                            ApexOfflineDebuggerBreakpointRegistrar.registerCheckpoints(project, raldeVoConnectionConfig, indicator);
                        }

                    };
                    ProgressManager.getInstance().run(task);
                });
            }

            // Empties the pending map before it is rebuilt from the PSI below, so only methods
            // announced in this run can later be reported as ignored.
            testMethodNamesByClassName.clear();

            // Runs as a read action because it walks PSI. A class is announced only if it resolves
            // to a test class with at least one test method. The suite's count is the number of
            // test methods in the class, even when the method filter drops some of them later.
            ApplicationManager.getApplication().runReadAction(() -> {

                ApexUnitTestFramework framework = new ApexUnitTestFramework();
                int testCount = 0;
                for (String testClassName : testClassNames) {

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Finding class declaration for " + testClassName + ".");
                    }

                    ApexTypeDeclaration typeDeclaration = ApexDeclarationSearch.findTypeDeclaration(testClassName, project);
                    if (typeDeclaration instanceof ApexClassDeclaration) {
                        ApexClassDeclaration classDeclaration = (ApexClassDeclaration) typeDeclaration;
                        if (framework.isTestClass(classDeclaration)) {
                            // The simple name keys the pending map and the tree nodes. The full
                            // name only matters as a second lookup key for the configured methods.
                            String simpleClassName = classDeclaration.getName();
                            String fullClassName = classDeclaration.getFullName();
                            List<ApexMethodDeclaration> filteredTestMethods = new LinkedList<>();
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Finding test methods in " + testClassName + ".");
                            }
                            List<ApexMethodDeclaration> methodDeclarations = classDeclaration.getMethodDeclarations();
                            if (!ContainerUtil.isEmpty(methodDeclarations)) {
                                for (ApexMethodDeclaration methodDeclaration : methodDeclarations) {
                                    String methodName = methodDeclaration.getName();
                                    if (framework.isTestMethod(methodDeclaration)) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("  " + methodName + " is a test method.");
                                        }
                                        filteredTestMethods.add(methodDeclaration);
                                    } else if (LOG.isDebugEnabled()) {
                                        LOG.debug("  " + methodName + " is not a test method.");
                                    }
                                }
                            } else {
                                LOG.warn("No methods found in " + testClassName + ".");
                            }
                            if (!ContainerUtil.isEmpty(filteredTestMethods)) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Found the following test methods for " + testClassName + ": { " +
                                            StringUtil.join(filteredTestMethods, methodDeclaration -> methodDeclaration.getUniqueFullName(), ", ") +
                                            " }.");
                                }
                                testSuiteStarted(simpleClassName, filteredTestMethods.size());
                                Set<String> filteredMethodsForClass = new HashSet<>();
                                Set<String> configuredMethodsForSimpleName = testClassToTestMethodNames.get(simpleClassName);
                                if (!ContainerUtil.isEmpty(configuredMethodsForSimpleName)) {
                                    // Example: 200 configured methods for a class in a two-class
                                    // run, or with always-async on, exceed 149, so every test
                                    // method in the class is selected instead. With one class and
                                    // always-async off, the run is synchronous and the configured
                                    // list is kept.
                                    if (configuredMethodsForSimpleName.size() > MAX_INDIVIDUAL_ASYNC_TEST_METHODS_PER_CLASS &&
                                            (testClassNames.size() > 1 || RaldeVoApplicationSettings.getInstance().isAlwaysRunUnitTestsAsync())) {
                                        LOG.info("  A large number of test methods are selected for class " + simpleClassName + ". This can result in a test execution failure if specified individually. All test methods in the class will be executed.");
                                        for (ApexMethodDeclaration filteredTestMethod : filteredTestMethods) {
                                            ContainerUtil.addIfNotNull(filteredMethodsForClass, filteredTestMethod.getName());
                                        }
                                    } else {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("  Filtering by the configured test methods based on simple class name " + simpleClassName + ": { " + StringUtil.join(configuredMethodsForSimpleName, ", ") + " }.");
                                        }
                                        ContainerUtil.addAllNotNull(filteredMethodsForClass, configuredMethodsForSimpleName);
                                    }
                                } else if (LOG.isDebugEnabled()) {
                                    LOG.debug("  No configured test methods found for simple class name " + simpleClassName + ".");
                                }
                                // Configured keys may use either the simple name or the namespaced
                                // full name. When the two differ, both lists are merged, so a
                                // method selected under either key is kept.
                                if (!StringUtil.equals(simpleClassName, fullClassName)) {
                                    Set<String> configuredMethodsForFullName = testClassToTestMethodNames.get(fullClassName);
                                    if (!ContainerUtil.isEmpty(configuredMethodsForFullName)) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("  Filtering by the configured test methods based on full class name " + fullClassName + ": { " + StringUtil.join(configuredMethodsForFullName, ", ") + " }.");
                                        }
                                        ContainerUtil.addAllNotNull(filteredMethodsForClass, configuredMethodsForFullName);
                                    } else if (LOG.isDebugEnabled()) {
                                        LOG.debug("  No configured test methods found for full class name " + fullClassName + ".");
                                    }
                                }
                                List<String> testMethodNames = new LinkedList<>();
                                for (ApexMethodDeclaration filteredTestMethod : filteredTestMethods) {
                                    String testMethodName = filteredTestMethod.getName();
                                    // An empty filter means no selection was found under either
                                    // key, so every test method is kept. Kept names are registered
                                    // as pending under the simple class name, which is the key
                                    // every reporting helper uses.
                                    if (ContainerUtil.isEmpty(filteredMethodsForClass) || filteredMethodsForClass.contains(testMethodName)) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("  " + testMethodName + " is a configured test method in test class " + testClassName + ".");
                                        }
                                        testMethodNames.add(testMethodName);
                                        testMethodNamesByClassName.putValue(simpleClassName, testMethodName);
                                    } else if (LOG.isDebugEnabled()) {
                                        LOG.debug("  " + testMethodName + " is not a configured test method in test class " + testClassName + ".");
                                    }
                                }
                                // Tests are announced in sorted name order. testCount counts
                                // announced tests across all classes and is sent once, after the
                                // loop.
                                if (!ContainerUtil.isEmpty(testMethodNames)) {
                                    testMethodNames.sort(null);
                                    for (String testMethodName : testMethodNames) {
                                        testStarted(simpleClassName, testMethodName);
                                        ++testCount;
                                    }
                                } else {
                                    LOG.warn("All test methods for " + testClassName + " were filtered. No tests will be run.");
                                }
                            } else {
                                LOG.warn("No test methods found in " + testClassName + ".");
                            }
                        } else {
                            LOG.warn(testClassName + " is not a test class.");
                        }
                    } else {
                        LOG.warn("No test class found for " + testClassName + ".");
                    }

                }
                testCount(testCount);
            });

            try {

                // Nothing was announced, e.g. because every class failed to resolve or the filter
                // removed every method. The message goes to each class node, and the return still
                // passes through finally, which ends the run.
                if (ContainerUtil.isEmpty(testMethodNamesByClassName.values())) {
                    String message = "No test methods found for execution.";
                    LOG.warn(message);
                    for (String testClassName : testClassNames) {
                        testStdOut(testClassName, message);
                    }
                    return;
                }

                // The client logs in only if it needs to, before any request is built from it.
                ForceComApiClient client = raldeVoConnectionConfig.getClient();
                client.loginIfNecessary();

                // Prompt for debug/profile log levels before the trace flag is created
                ApexUnitTestRunConfiguration configuration = getConfiguration();
                // meetsRequirements is only checked when levels are already set. Example: a
                // context-created debug configuration whose stored levels satisfy no DEBUG preset
                // prompts again; one that satisfies any DEBUG preset skips the prompt.
                if ((isDebug() || isProfile()) && configuration.isContextConfiguration() && (!configuration.isLogLevelsInitialized() || !meetsRequirements())) {
                    promptForLogLevel(project, configuration);
                }

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Creating a trace flag.");
                }
                createTraceFlag();

                RaldeVoApplicationSettings instance = RaldeVoApplicationSettings.getInstance();
                // A null settings instance counts as always-async off. The synchronous path runs
                // for debug and profile, or for exactly one class with always-async off. Two or
                // more classes always run asynchronously outside debug and profile.
                boolean alwaysAsync = instance != null ? instance.isAlwaysRunUnitTestsAsync() : false;
                if (!isDebug() && !isProfile() && ( alwaysAsync || testClassNames.size() != 1)) {
                    LOG.info("Running unit tests asynchronously.");
                    runTestsAsynchronous(client);
                } else {
                    // This is for all test classes if it's a debug session because we know we'll have at most
                    // one test class.
                    LOG.info("Running unit tests synchronously.");
                    runTestsSynchronous(client);
                }

            } catch (ProcessCanceledException ignored) {
                testRunCanceled();
            } catch (Exception e) {
                IcExceptionUtil.handleError(project, e);
            } finally {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Finishing test run.");
                }
                testRunFinished();
            }

        });
    }

    /**
     * Builds a raw map from log category to the configuration's level and returns true if any
     * preset of the current mode's category accepts it. Outside debug and profile there are no
     * presets, so the answer is false.
     */
    private boolean meetsRequirements() {

        ApexUnitTestRunConfiguration configuration = getConfiguration();
        Map configurationLogLevels = new HashMap<>();
        configurationLogLevels.put(LogCategory.APEX_CODE, configuration.getApexLogLevel());
        configurationLogLevels.put(LogCategory.APEX_PROFILING, configuration.getProfilingLogLevel());
        configurationLogLevels.put(LogCategory.CALLOUT, configuration.getCalloutsLogLevel());
        configurationLogLevels.put(LogCategory.DB, configuration.getDatabaseLogLevel());
        configurationLogLevels.put(LogCategory.NBA, configuration.getNbaLogLevel());
        configurationLogLevels.put(LogCategory.SYSTEM, configuration.getSystemLogLevel());
        configurationLogLevels.put(LogCategory.VALIDATION, configuration.getValidationLogLevel());
        configurationLogLevels.put(LogCategory.VISUALFORCE, configuration.getVisualforceLogLevel());
        configurationLogLevels.put(LogCategory.WAVE, configuration.getWaveLogLevel());
        configurationLogLevels.put(LogCategory.WORKFLOW, configuration.getWorkflowLogLevel());

        // Only debug and profile have preset categories. Any other mode gets an empty array, so
        // the loop below never returns true.
        LogLevelPresetCategory category =
                isDebug() ? LogLevelPresetCategory.DEBUG :
                isProfile() ? LogLevelPresetCategory.PROFILE :
                null;
        LogLevelPreset[] presets =
                category != null ?
                LogLevelPreset.forCategory(category) :
                new LogLevelPreset[0];
        for (LogLevelPreset preset : presets) {
            if (preset.meetsRequirements(configurationLogLevels)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Shows one button per preset of the mode's category on the UI thread and blocks the worker
     * until the user answers. A chosen button stores that preset's levels and marks them as set on
     * the configuration.
     */
    private void promptForLogLevel(@NotNull Project project, @NotNull ApexUnitTestRunConfiguration configuration) {

        Ref<LogLevelPreset> ref = new Ref<>();

        UIUtil.invokeAndWaitIfNeeded((Runnable) () -> {

            LogLevelPresetCategory category = isDebug() ? LogLevelPresetCategory.DEBUG : LogLevelPresetCategory.PROFILE;
            LogLevelPreset[] presets = LogLevelPreset.forCategory(category);
            List<String> labels = new ArrayList<>(presets.length);
            for (LogLevelPreset preset : presets) {
                labels.add(preset.getLabel());
            }
            int selection = Messages.showDialog(project, "Select a " + category.getLabel() + " logging level.", "Logging Level", labels.toArray(new String[0]), 0, Messages.getQuestionIcon());
            // Any index outside the presets array leaves ref empty. The configuration then keeps
            // its current levels, and the run continues without changing them.
            ref.set(selection >= 0 && selection < presets.length ? presets[selection] : null);

        });

        LogLevelPreset selectedPreset = ref.get();
        if (selectedPreset != null) {
            configuration.setLogLevels(selectedPreset.getLogLevels());
            configuration.setLogLevelsInitialized(true);
        }

    }

    /**
     * Looks up, in a read action, the name of the method holding the framework's setup element for
     * the named type. It returns null for an empty name, an unresolved type or a type with no
     * setup method. Both run modes use it to pick out the setup method's log and print it as
     * class-level output.
     */
    @Nullable
    private String getTestSetupMethodName(String className) {
        if (StringUtil.isEmpty(className)) {
            return null;
        }
        return ApplicationManager.getApplication().runReadAction((Computable<String>) () -> {
            String testSetupMethodName = null;
            ApexTypeDeclaration typeDeclaration = ApexDeclarationSearch.findTypeDeclaration(className, getProject());
            if (typeDeclaration != null) {
                ApexUnitTestFramework frameworkSupport = new ApexUnitTestFramework();
                PsiElement setUpMethod = frameworkSupport.findSetUpMethod(typeDeclaration);
                if (setUpMethod != null) {
                    // The setup element can be nested inside the method. Passing false asks for
                    // the nearest enclosing declaration and excludes the element itself.
                    ApexMethodDeclaration methodDeclaration = IcPsiUtil.getParentOfType(setUpMethod, ApexMethodDeclaration.class, false);
                    if (methodDeclaration != null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Adding setup method " + methodDeclaration.getFullName() + ".");
                        }
                        testSetupMethodName = methodDeclaration.getName();
                    }
                }
            }
            return testSetupMethodName;
        });
    }

    @SneakyThrows
    private void runTestsSynchronous(@NotNull ForceComApiClient client) {

        if (LOG.isDebugEnabled()) {
            LOG.debug("Starting the test run " + (collectCodeCoverage ? "collecting" : "skipping") + " coverage.");
        }

        Gson gson = new Gson();

        // The org namespace goes into the request and is also used below to match log entries
        // whose names carry the namespace prefix.
        String organizationNamespace = getConnectionConfig().getOrganizationNamespace();
        RunTestsAsyncRequestParams requestParams = new RunTestsAsyncRequestParams(organizationNamespace, testMethodNamesByClassName, !collectCodeCoverage);
        String body = gson.toJson(requestParams);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Posting the following to runTestsSynchronous:");
            LOG.debug("  " + body);
        }
        // A path that starts with '/' replaces the tooling server URL's path and keeps its scheme,
        // host and port.
        URL url = new URL(new URL(client.getToolingServerUrl()), "/services/data/v60.0/tooling/runTestsSynchronous/");
        HttpPost request = new HttpPost(url.toURI());
        request.setHeader("Content-Type", "application/json; charset=" + RaldeVoConstants.DEFAULT_ENCODING);
        request.setEntity(new ByteArrayEntity(body.getBytes(RaldeVoConstants.DEFAULT_ENCODING)));

        // A null response skips all reporting. startProcessing's finally block then reports every
        // announced test as ignored.
        HttpResponse response = client.runWithClient(request, RUN_TESTS_SYNC_TIMEOUT);
        if (response != null) {

            int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 writes the server's error text to every pending class.
            // Nothing is finished here; the finally block ignores those tests.
            if (statusCode != HttpStatus.SC_OK) {

                handleFailedRequest(response);

            } else {

                HttpEntity entity = response.getEntity();
                String result = entity != null ? EntityUtils.toString(entity) : null;
                if (result != null) {

                    // The body is deserialized straight into the SOAP result type. A body that
                    // parses to null would make the getters below fail, and the generic handler
                    // would report the exception.
                    RunTestsResult runTestsResult = gson.fromJson(result, RunTestsResult.class);

                    // Names are collected from both successes and failures. Failures are
                    // post-processed first, so a guessed method name also joins methodNames and
                    // gets its log matched.
                    Set<String> classNames = new HashSet<>();
                    Set<String> methodNames = new HashSet<>();

                    List<RunTestSuccess> successes = runTestsResult.getSuccesses();
                    if (!ContainerUtil.isEmpty(successes)) {
                        for (RunTestSuccess success : successes) {
                            String className = success.getName();
                            String methodName = success.getMethodName();
                            classNames.add(className);
                            methodNames.add(methodName);
                        }
                    }

                    List<RunTestFailure> failures = runTestsResult.getFailures();
                    if (!ContainerUtil.isEmpty(failures)) {
                        for (RunTestFailure failure : failures) {
                            postProcessRunTestFailure(failure);
                            String className = failure.getName();
                            String methodName = failure.getMethodName();
                            ContainerUtil.addIfNotNull(classNames, className);
                            ContainerUtil.addIfNotNull(methodNames, methodName);
                        }
                    }

                    // A synchronous run holds one class, so the first collected name stands for
                    // all results. If the server returns no successes and no failures, this is
                    // null and later output goes to the "<unknown>" node.
                    String className = ContainerUtil.getFirstItem(classNames);

                    // The setup method goes first, so its class-level log is printed before any
                    // method log.
                    List<String> processMethodNames = new LinkedList<>();

                    String testSetupMethodName = getTestSetupMethodName(className);
                    ContainerUtil.addIfNotNull(processMethodNames, testSetupMethodName);

                    ContainerUtil.addAllNotNull(processMethodNames, methodNames);

                    String apexLogBody = null;

                    String apexLogId = runTestsResult.getApexLogId();
                    if (StringUtil.isNotEmpty(apexLogId)) {

                        apexLogBody = ApexLogUtil.getApexLogBody(client, apexLogId);
                        if (StringUtil.isNotEmpty(apexLogBody)) {

                            ParsedApexLog parsedApexLog = ParsedApexLog.parse(apexLogBody);
                            if (parsedApexLog != null) {

                                // Logs are split by method only when at least one method name was
                                // collected. Otherwise the parsed log is not printed at all.
                                if (!ContainerUtil.isEmpty(methodNames)) {

                                    // Example: namespace ns, class FooTest, method testA. A
                                    // CODE_UNIT_STARTED entry matches if its parameters contain
                                    // ns.FooTest.testA or FooTest.testA, either one with or
                                    // without "()". A name that already starts with the prefix
                                    // (ignoring case) gets no second prefix.
                                    for (String processMethodName : processMethodNames) {

                                        String methodFullName = className + "." + processMethodName;
                                        String namespacePrefix = StringUtil.isNotEmpty(organizationNamespace) ? organizationNamespace + "." : "";
                                        String namespaceMethodFullName =
                                                StringUtil.isNotEmpty(namespacePrefix) && !StringUtil.startsWithIgnoreCase(methodFullName, namespacePrefix) ?
                                                namespacePrefix + methodFullName :
                                                methodFullName;

                                        List<ApexLogExecutionUnit> executionUnits = parsedApexLog.getExecutionUnits();
                                        if (!ContainerUtil.isEmpty(executionUnits)) {
                                            for (ApexLogExecutionUnit executionUnit : executionUnits) {
                                                List<ApexLogEntry> logEntries = executionUnit.getLogEntries();
                                                if (!ContainerUtil.isEmpty(logEntries)) {
                                                    for (ApexLogEntry logEntry : logEntries) {
                                                        if (ApexLogEvent.CODE_UNIT_STARTED == logEntry.getEvent()) {
                                                            List<String> parameters = logEntry.getParameters();
                                                            if (parameters.contains(namespaceMethodFullName)
                                                                    || parameters.contains(methodFullName)
                                                                    || parameters.contains(namespaceMethodFullName + "()")
                                                                    || parameters.contains(methodFullName + "()")) {
                                                                // The log header is put in front so each excerpt
                                                                // reads as a complete log. The break ends the scan
                                                                // of this execution unit at its first match, so a
                                                                // unit is printed at most once per method, though
                                                                // several units can be printed.
                                                                String executionUnitLog = parsedApexLog.getHeader() + "\n" + executionUnit;
                                                                String headerMessage = HEADER_MESSAGE_PREFIX + methodFullName;
                                                                String separator = createSeparator(headerMessage);
                                                                if (StringUtil.equals(testSetupMethodName, processMethodName)) {
                                                                    // This is a class-level log. Separate it out.
                                                                    testStdOut(className, "\n" + headerMessage + "\n");
                                                                    testStdOut(className, separator + "\n");
                                                                    testStdOut(className, formatFailedAssertions(executionUnitLog));
                                                                } else {
                                                                    // This is a method-level log
                                                                    testStdOut(className, processMethodName, "\n" + headerMessage + "\n");
                                                                    testStdOut(className, processMethodName, separator + "\n");
                                                                    testStdOut(className, processMethodName, formatFailedAssertions(executionUnitLog));
                                                                }
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }

                                }

                            } else {
                                // If parsing fails, the raw body is still shown with its assertion
                                // text reformatted, all on the class node.
                                LOG.warn("Failed to parse Apex log. Showing raw log.");
                                testStdOut(className, "Warning: failed to parse Apex log. Showing raw log.\n");
                                testStdOut(className, formatFailedAssertions(apexLogBody));
                            }

                            // Profile runs open the whole raw log in an analyzer tab on the UI
                            // thread. The tab is titled Class.method() for a single method and
                            // with the class name otherwise.
                            if (isProfile()) {
                                String finalApexLogBody = apexLogBody;
                                ApplicationManager.getApplication().invokeLater(() -> {
                                    String methodFullName = methodNames.size() == 1 ? className + "." + ContainerUtil.getFirstItem(methodNames) + "()" : className;
                                    LogAnalyzerToolWindow.newLogOnlyTab(getProject(),
                                            getConnectionConfig(),
                                            getLogLevels(),
                                            methodFullName,
                                            finalApexLogBody,
                                            1,
                                            LogTreeTableConfiguration.LogTreeTableConfigurationPreset.CPU_TIME_AND_MEMORY_PROFILING);
                                });
                            }

                        } else {
                            LOG.warn("No Apex log found for log ID " + apexLogId + ".");
                            testStdOut(className, "Warning: No Apex log found for log ID " + apexLogId + ".\n");
                        }
                    } else {
                        LOG.warn("No Apex log ID found in test results:\n" + IcDebugUtil.DEBUG_GSON.toJson(runTestsResult));
                    }

                    // Outcomes are queued after the log output, so each node's output is queued
                    // before its finished message. testFinished also removes each reported method
                    // from the pending map.
                    if (!ContainerUtil.isEmpty(successes)) {
                        for (RunTestSuccess success : successes) {
                            testFinished(success.getName(), success.getMethodName(), (long)success.getTime());
                            testCount(0);
                        }
                    }

                    // Each failure goes through post-processing a second time here. Once a method
                    // name is present this changes nothing; if the first guess found nothing, the
                    // guess is made again.
                    if (!ContainerUtil.isEmpty(failures)) {
                        for (RunTestFailure failure : failures) {

                            postProcessRunTestFailure(failure);

                            String failureClassName = failure.getName();
                            String failureMethodName = failure.getMethodName();
                            long time = (long)failure.getTime();
                            String message = failure.getMessage();
                            String stackTrace = failure.getStackTrace();

                            // A failure for a class with pending methods is reported on its
                            // method, or printed as class-level output if it has no method name. A
                            // class with nothing pending, never announced or already finished,
                            // goes to unresolvableFailures, where testIgnored later shows it.
                            if (!ContainerUtil.isEmpty(testMethodNamesByClassName.get(failureClassName))) {
                                if (StringUtil.isNotEmpty(failureMethodName)) {
                                    testFailed(failureClassName, failureMethodName, time, message, stackTrace);
                                    testFinished(failureClassName, failureMethodName, time);
                                } else {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("  Test result details found for unknown method.");
                                    }
                                    String headerMessage = HEADER_MESSAGE_PREFIX + failureClassName;
                                    testStdOut(failureClassName, "\n" + headerMessage + "\n");
                                    testStdOut(failureClassName, createSeparator(headerMessage) + "\n");
                                    String details = message + "\n";
                                    if (StringUtil.isNotEmpty(stackTrace)) {
                                        details += stackTrace + "\n";
                                    }
                                    testStdOut(failureClassName, details);
                                }
                            } else {
                                // It's a test failure for a type or method that doesn't exist!
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Test result details found for unknown type/method. Storing for use with ignored/skipped tests.");
                                }
                                unresolvableFailures.add(failure);
                            }

                        }
                    }

                    // testSuiteFinished reports this class's remaining pending methods as ignored.
                    // testRunFinished then handles any other leftovers and queues destroyProcess.
                    // The finally block calls testRunFinished again and finds the pending map
                    // already empty.
                    testSuiteFinished(className, (long)runTestsResult.getTotalTime());
                    testRunFinished();

                    // The debugger needs the log body, so it is skipped when there is none.
                    // isDebug is checked inside the lambda, so a non-debug run that has a log does
                    // nothing here.
                    if (StringUtil.isNotEmpty(apexLogBody)) {
                        String finalApexLogBody1 = apexLogBody;
                        ApplicationManager.getApplication().invokeLater(() -> {
                            if (isDebug()) {
                                String sessionName = getConfiguration().getName();
                                ApexOfflineDebugger.executeApexOfflineDebugger(getProject(), sessionName, getConnectionConfig(), getLogLevels(), finalApexLogBody1);
                            }
                        });
                    } else {
                        LOG.warn("No log body available. Offline debugging will be skipped.");
                    }

                }

            }

        }

    }

    @NotNull
    private static String formatFailedAssertions(@NotNull String log) {
        // Example: "Assertion Failed: Expected: 1, Actual: 2" becomes "Assertion
        // Failed:\nExpected: 1\nActual:   2". An optional "label:" after the prefix stays on the
        // first line. The second pattern moves "Same value: x" onto its own line in the same way.
        String result = log.replaceAll("(?mis)(Assertion Failed:)(\\s+[^\n]+?:)?\\s+(Expected:) (.*?),\\s+(Actual:) (.*?)(\n|$)", "$1$2\n$3 $4\n$5   $6$7")
                .replaceAll("(?mis)(Assertion Failed:)(\\s+[^\n]+?:)?\\s+(Same value:) (.*?)(\n|$)", "$1$2\n$3 $4$5");
        return result;
    }

    /**
     * Queues one job for all pending classes, then polls its queue items until every requested
     * class is COMPLETED, FAILED or ABORTED. Each class's results are processed as soon as it
     * completes. Finished classes are left out of later polls, so each class is processed once.
     * For debug runs it ends with the offline debugger, fed the log bodies held in apexLogs.
     */
    @SneakyThrows
    private void runTestsAsynchronous(@NotNull ForceComApiClient client) {

        if (LOG.isDebugEnabled()) {
            LOG.debug("Queueing the test run " + (collectCodeCoverage ? "collecting" : "skipping") + " coverage.");
        }

        // Classes over the limit are collected, announced on the console and re-registered with an
        // empty method list, so the request no longer names their methods. Their announced tests
        // are no longer pending, so a method missing from the results is not reported as ignored
        // for these classes.
        Set<String> largeAsyncClasses = new HashSet<>();
        for (Map.Entry<String, Collection<String>> entry : testMethodNamesByClassName.entrySet()) {
            String className = entry.getKey();
            Collection<String> methodNames = entry.getValue();
            if (methodNames.size() > MAX_INDIVIDUAL_ASYNC_TEST_METHODS_PER_CLASS) {
                largeAsyncClasses.add(className);
            }
        }

        if (!ContainerUtil.isEmpty(largeAsyncClasses)) {
            List<String> classNames = new ArrayList<>(largeAsyncClasses);
            classNames.sort(null);
            String message = "Some test classes include large numbers of test methods which can result in test execution failure due to a bug in the async test execution API.\n" +
                    "All test methods for the following classes will be executed as a workaround:\n" +
                    StringUtil.join(classNames,
                            className -> {
                                Collection<String> methodNames = testMethodNamesByClassName.get(className);
                                return "- " + className + " - " + (methodNames != null ? methodNames.size() : "<unknown>") + " > " + MAX_INDIVIDUAL_ASYNC_TEST_METHODS_PER_CLASS + " test methods";
                            },
                            "\n");
            ApplicationManager.getApplication().invokeLater(() -> {
                notifyTextAvailable("\n" + message + "\n", ProcessOutputTypes.SYSTEM);
            });
            LOG.info(message);
            // remove followed by putValues with an empty list keeps the class as a key of the map
            // while dropping its method names.
            for (String className : largeAsyncClasses) {
                testMethodNamesByClassName.remove(className);
                testMethodNamesByClassName.putValues(className, Collections.emptyList());
            }
        }

        Gson gson = new Gson();

        String organizationNamespace = getConnectionConfig().getOrganizationNamespace();
        RunTestsAsyncRequestParams requestParams = new RunTestsAsyncRequestParams(organizationNamespace, testMethodNamesByClassName, !collectCodeCoverage);
        String body = gson.toJson(requestParams);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Posting the following to runTestsAsynchronous:");
            LOG.debug("  " + body);
        }
        URL url = new URL(new URL(client.getToolingServerUrl()), "/services/data/v60.0/tooling/runTestsAsynchronous/");
        HttpPost request = new HttpPost(url.toURI());
        request.setHeader("Content-Type", "application/json; charset=" + RaldeVoConstants.DEFAULT_ENCODING);
        request.setEntity(new ByteArrayEntity(body.getBytes(RaldeVoConstants.DEFAULT_ENCODING)));

        HttpResponse response = client.runWithClient(request);
        if (response != null) {

            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {

                handleFailedRequest(response);

            } else {

                HttpEntity entity = response.getEntity();
                String result = entity != null ? EntityUtils.toString(entity) : null;
                if (result != null) {

                    // The response body is a JSON string holding the job ID.
                    asyncApexJobId = gson.fromJson(result, String.class);
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Async Apex job ID = " + asyncApexJobId + ".");
                    }

                    // Upper-casing makes the completion check ignore case. A class sent as FooTest
                    // and reported as FOOTEST both map to the key FOOTEST. The value keeps the
                    // server's spelling for the NOT IN filter.
                    Set<String> expectedStatusClassNames = new HashSet<>();
                    for (String className : testMethodNamesByClassName.keySet()) {
                        expectedStatusClassNames.add(className.toUpperCase());
                    }
                    Map<String, String> completedTestClassNames = new HashMap<>();
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Polling status until job completion.");
                    }
                    ToolingQueryResultProcessor processor = new ToolingQueryResultProcessor(client);
                    VariableLengthPollingInterval pollingInterval = new VariableLengthPollingInterval(ApexUnitTestRunProcessHandler.class.getSimpleName() + "." + getConfiguration().getName());
                    // The loop also stops if asyncApexJobId is set to null by testRunFinished or
                    // testRunCanceled. Example: expected {A, B}. A poll that finds A COMPLETED
                    // processes A and sleeps, and later polls query only items other than A until
                    // B finishes.
                    while (asyncApexJobId != null && !completedTestClassNames.keySet().equals(expectedStatusClassNames)) {

                        List<ApexTestQueueItem> queueItems = new LinkedList<>();
                        String query =
                                "SELECT Id, ApexClass.Name, Status FROM ApexTestQueueItem " +
                                "WHERE ParentJobId = '" + asyncApexJobId + "' ";
                        if (!completedTestClassNames.isEmpty()) {
                            // Completed classes are left out by the names the server reported, so
                            // they are never processed twice.
                            query += "AND ApexClass.Name NOT IN ('" + StringUtil.join(completedTestClassNames.values(), "', '") + "')";
                        }
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Polling status with " + completedTestClassNames.size() + " completed tests.");
                        }

                        // The processor delivers rows in batches; they are gathered first so the
                        // status checks below see the whole poll.
                        processor.process(query,
                                new ToolingQueryResultBatchProcessor<ApexTestQueueItem>() {
                                    @Override
                                    public void setTotalSize(int totalSize) {}

                                    @Override
                                    public void process(@NotNull List<ApexTestQueueItem> results) {
                                        ContainerUtil.addAllNotNull(queueItems, results);
                                    }
                                });
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Status returned for " + queueItems.size() + " test queue items.");
                        }

                        for (ApexTestQueueItem queueItem : queueItems) {

                            String asyncClassName = queueItem.getApexClass() != null ? queueItem.getApexClass().getName() : null;
                            if (StringUtil.isNotEmpty(asyncClassName)) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("    Found class " + asyncClassName + " with status " + queueItem.getStatus() + ".");
                                }
                                // Other statuses, such as queued or processing, are left for the
                                // next poll. processTestResults receives the number of expected
                                // classes, which it uses as the LIMIT when logs have to be found
                                // without IDs.
                                switch (queueItem.getStatus()) {
                                    case COMPLETED:
                                    case FAILED:
                                    case ABORTED:
                                        completedTestClassNames.put(asyncClassName.toUpperCase(), asyncClassName);
                                        // A class counts as completed before its results are
                                        // processed, so an exception in processing can't cause it
                                        // to be processed again; the exception instead escapes to
                                        // startProcessing.
                                        long testSuiteTime = processTestResults(processor, asyncClassName, queueItem.getId(), expectedStatusClassNames.size());
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("  Setting class to completed after " + testSuiteTime + " ms and finishing the test suite.");
                                        }
                                        testSuiteFinished(asyncClassName, testSuiteTime);
                                        break;
                                }
                            } else {
                                LOG.warn("No test class found with ID " + asyncClassName);
                            }

                        }

                        // After each poll, a full match means no sleep and the loop condition ends
                        // the polling.
                        if (!completedTestClassNames.keySet().equals(expectedStatusClassNames)) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  " + completedTestClassNames.size() + "/" + expectedStatusClassNames.size() + " tests complete.");
                            }
                            // The interval object supplies successive wait times and is named
                            // after this class and the configuration. An InterruptedException
                            // escapes through @SneakyThrows.
                            Thread.sleep(pollingInterval.next());
                        } else {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("All tests complete.");
                            }
                        }

                    }

                    // Runs after polling ends. apexLogs holds only the last processed class's
                    // logs, and their non-empty bodies are joined in HashMap order. A debug run
                    // with no logs passes an empty string.
                    ApplicationManager.getApplication().invokeLater(() -> {
                        if (isDebug()) {
                            String sessionName = getConfiguration().getName();
                            String body1 = "";
                            for (String value : apexLogs.values()) {
                                if (StringUtil.isNotEmpty(value)) {
                                    body1 += value;
                                }
                            }
                            ApexOfflineDebugger.executeApexOfflineDebugger(getProject(), sessionName, getConnectionConfig(), getLogLevels(), body1);
                        }
                    });

                }

            }

        }

    }

    /**
     * Builds a message from the status line and the JSON error list in the body, then writes it to
     * every pending class's output. Example: status 400 with reason "Bad Request" and body
     * [{"errorCode":"X","message":"y"}] gives "Error 400/Bad Request - X: y\n".
     */
    private void handleFailedRequest(@NotNull HttpResponse response) throws IOException {
        StatusLine statusLine = response.getStatusLine();
        int statusCode = statusLine.getStatusCode();
        LOG.warn("Unexpected status code " + statusCode + " returned.");
        String message = "Error " + statusCode;
        String reason = statusLine.getReasonPhrase();
        if (StringUtil.isNotEmpty(reason)) {
            message += "/" + reason;
        }
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            String entityString = EntityUtils.toString(entity);
            Gson gson = new Gson();
            // The body is expected to be a JSON array of objects with errorCode and message
            // fields. Any element that isn't a map adds an empty string.
            List list = gson.fromJson(entityString, List.class);
            message += StringUtil.join(list, o -> {
                String errorMessage = "";
                if (o instanceof Map) {
                    Map map = (Map)o;
                    String msg = (String)map.get("message");
                    String errorCode = (String)map.get("errorCode");
                    if (StringUtil.isNotEmpty(errorCode)) {
                        errorMessage += " - " + errorCode;
                    }
                    if (StringUtil.isNotEmpty(msg)) {
                        errorMessage += ": " + msg;
                    }
                    errorMessage += "\n";
                }
                return errorMessage;
            }, "\n");
        }
        // Nothing is finished here, so these tests are reported as ignored when the run ends.
        for (String className : testMethodNamesByClassName.keySet()) {
            testStdOut(className, message);
        }
    }

    /**
     * Fetches every result for one queue item, then the logs for them, and reports each method.
     * Output order for a class: the class-level log, the setup method's log, then for each method
     * its own log (or the class log as a fallback) followed by its outcome. Returns the sum of
     * method durations, used as the suite's duration; results without a method name add nothing.
     */
    private long processTestResults(ToolingQueryResultProcessor processor, String className, String testQueueItemId, int size) {

        long totalTime = 0L;

        if (LOG.isDebugEnabled()) {
            LOG.debug("Querying test results for " + className + ".");
        }

        List<ApexTestResult> testResults = new LinkedList<>();

        String query =
                "SELECT MethodName, Outcome, Message, StackTrace, TestTimestamp, SystemModStamp, ApexLogId FROM ApexTestResult " +
                "WHERE QueueItemId = '" + testQueueItemId + "'";
        processor.process(query, new ToolingQueryResultBatchProcessor<ApexTestResult>() {
            @Override
            public void setTotalSize(int totalSize) {}

            @Override
            public void process(@NotNull List<ApexTestResult> results) {
                ContainerUtil.addAllNotNull(testResults, results);
            }
        });

        if (!ContainerUtil.isEmpty(testResults)) {

            if (LOG.isDebugEnabled()) {
                LOG.debug("  " + testResults.size() + " test results returned.");
            }

            if (LOG.isDebugEnabled()) {
                LOG.debug("Querying Apex logs for tests.");
            }
            // The map is replaced rather than merged, so one class's logs never show up under
            // another class's methods.
            apexLogs.clear();
            apexLogs.putAll(getApexLogs(className, testResults, size));
            if (LOG.isDebugEnabled()) {
                LOG.debug("  " + apexLogs.size() + " logs found.");
            }

            // A class-level log exists only when getApexLogs had to search without log IDs and
            // found one.
            String classLogBody = null;
            if (StringUtil.isNotEmpty(className)) {
                classLogBody = apexLogs.get(className);
            }
            if (StringUtil.isNotEmpty(classLogBody)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Class-level log found.");
                }
                testStdOut(className, classLogBody);
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("No class-level log found.");
                }
            }

            // The setup method's log is printed on the class node because it belongs to no single
            // test.
            String testSetupMethodName = getTestSetupMethodName(className);
            if (StringUtil.isNotEmpty(testSetupMethodName)) {
                String testSetupMethodFullName = className + "." + testSetupMethodName;
                String testSetupMethodLogBody = apexLogs.get(testSetupMethodFullName);
                if (StringUtil.isNotEmpty(testSetupMethodLogBody)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Test setup method-level log found.");
                    }
                    String headerMessage = HEADER_MESSAGE_PREFIX + testSetupMethodFullName;
                    testStdOut(className, "\n" + headerMessage + "\n");
                    testStdOut(className, createSeparator(headerMessage) + "\n");
                    testStdOut(className, testSetupMethodLogBody);
                }
            }

            for (ApexTestResult testResult : testResults) {

                // A missing or "<compile>" method name may be replaced with one guessed from the
                // message's line number before the log lookup and reporting below.
                postProcessApexTestResult(className, testResult);

                if (StringUtil.isNotEmpty(className)) {
                    String methodName = testResult.getMethodName();
                    if (StringUtil.isNotEmpty(methodName)) {

                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Processing results for test method " + className + "." + methodName + ".");
                        }

                        String methodFullName = className + "." + methodName;
                        String methodLogBody = apexLogs.get(methodFullName);
                        if (StringUtil.isNotEmpty(methodLogBody)) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Method-level log found.");
                            }
                            String headerMessage = HEADER_MESSAGE_PREFIX + methodFullName;
                            testStdOut(className, methodName, "\n" + headerMessage + "\n");
                            testStdOut(className, methodName, createSeparator(headerMessage) + "\n");
                            testStdOut(className, methodName, methodLogBody);
                        } else if (StringUtil.isNotEmpty(classLogBody)) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  No method-level log found. Using class log.");
                            }
                            String headerMessage = HEADER_MESSAGE_PREFIX + className;
                            testStdOut(className, methodName, "\n" + headerMessage + "\n");
                            testStdOut(className, methodName, createSeparator(headerMessage) + "\n");
                            testStdOut(className, methodName, classLogBody);
                        }

                        // The duration comes from the result's timestamps; see getDuration.
                        long time = getDuration(testResult);
                        totalTime += time;

                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Test " + className + "." + methodName + " finished with outcome " + testResult.getOutcome() + ".");
                        }
                        // PASS finishes the node. FAIL and COMPILE_FAIL fail it and then finish
                        // it. SKIP keeps the server's message in unresolvableFailures and reports
                        // the test as ignored, which the skipped-test policy may turn into a
                        // failure. Any other outcome leaves the method pending for
                        // testSuiteFinished.
                        switch (testResult.getOutcome()) {
                            case PASS:
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("    Finishing the test.");
                                }
                                testFinished(className, methodName, time);
                                testCount(0);
                                break;
                            case FAIL:
                            case COMPILE_FAIL:
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("    Failing and finishing the test.");
                                }
                                testFailed(className, methodName, time, testResult.getMessage(), testResult.getStackTrace());
                                testFinished(className, methodName, time);
                                break;
                            case SKIP:
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("    Ignoring and finishing the test.");
                                }
                                if (StringUtil.isNotEmpty(testResult.getMessage())) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("  Storing details for use with ignored/skipped tests.");
                                    }
                                    RunTestFailure runTestFailure = new RunTestFailure();
                                    runTestFailure.setName(className);
                                    runTestFailure.setMethodName(methodName);
                                    runTestFailure.setMessage(testResult.getMessage());
                                    runTestFailure.setStackTrace(testResult.getStackTrace());
                                    unresolvableFailures.add(runTestFailure);
                                }
                                testIgnored(className, methodName, "Test method " + methodFullName + " was reported as skipped.");
                                testFinished(className, methodName, time);
                                break;
                        }
                    } else {
                        // A result that can't be tied to a method is shown only if it has a
                        // message. It goes to the class node, prefixed with the outcome name when
                        // there is one, e.g. "FAIL - message".
                        LOG.warn("No test method name found in test result.");
                        if (StringUtil.isNotEmpty(testResult.getMessage())) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Test result details found for unknown method.");
                            }
                            String headerMessage = HEADER_MESSAGE_PREFIX + className;
                            testStdOut(className, "\n" + headerMessage + "\n");
                            testStdOut(className, createSeparator(headerMessage) + "\n");
                            String details = "";
                            if (testResult.getOutcome() != null) {
                                details += testResult.getOutcome().name() + " - ";
                            }
                            details += testResult.getMessage() + "\n";
                            testStdOut(className, details);
                        }
                    }
                }

            }

        } else {
            LOG.warn("No test results returned for " + className + ".");
        }

        return totalTime;
    }

    /**
     * Example: "Apex log for Foo.bar" has 20 characters, so the separator is 20 '=' characters.
     */
    @NotNull
    private static String createSeparator(@NotNull String headerMessage) {
        String result = StringUtil.repeatSymbol('=', headerMessage.length());
        return result;
    }

    /**
     * Returns log excerpts keyed by class name or Class.method and works in one of two modes. With
     * log IDs from the results, it fetches exactly those logs, retrying any missing ones. Without
     * IDs, it fetches the newest test-handler logs of the connection's user, takes a class-level
     * excerpt from them and deletes the logs it used. Bodies that fail to download or parse are
     * logged and skipped.
     */
    private Map<String, String> getApexLogs(String className, List<ApexTestResult> testResults, int limit) {

        Map<String, String> result = new HashMap<>();

        Set<String> apexLogIds = new HashSet<>();
        Set<String> methodNamesToFind = new HashSet<>();
        // Method names are collected only when a class name is known, since every key is built as
        // Class.method.
        for (ApexTestResult testResult : testResults) {

            String apexLogId = testResult.getApexLogId();
            if (StringUtil.isNotEmpty(apexLogId)) {
                apexLogIds.add(apexLogId);
            }

            if (StringUtil.isNotEmpty(className)) {
                String methodName = testResult.getMethodName();
                if (StringUtil.isNotEmpty(methodName)) {
                    methodNamesToFind.add(methodName);
                }
            }

        }

        // The setup method is searched for first so its excerpt can be separated as class-level
        // output. An empty class name gives no setup method.
        List<String> finalMethodNamesToFind = new LinkedList<>();
        ContainerUtil.addIfNotNull(finalMethodNamesToFind, getTestSetupMethodName(className));
        ContainerUtil.addAllNotNull(finalMethodNamesToFind, methodNamesToFind);

        RaldeVoConnectionConfig raldeVoConnectionConfig = getConnectionConfig();
        ForceComApiClient client = raldeVoConnectionConfig.getClient();
        ToolingQueryResultProcessor processor = new ToolingQueryResultProcessor(client);
        String organizationNamespace = raldeVoConnectionConfig.getOrganizationNamespace();

        List<ApexLog> apexLogs = new LinkedList<>();
        // Captured before the loop, because the fallback mode below adds IDs to apexLogIds as it
        // finds them.
        boolean hasApexLogIds = !ContainerUtil.isEmpty(apexLogIds);
        if (hasApexLogIds) {

            // Read on every call, so changed properties take effect on the next class.
            int maxAttempts = Integer.parseInt(System.getProperty(MAX_APEX_LOG_QUERY_ATTEMPTS_PROPERTY_NAME, String.valueOf(MAX_APEX_LOG_QUERY_ATTEMPTS)));
            int pauseDuration = Integer.parseInt(System.getProperty(APEX_LOG_QUERY_PAUSE_DURATION_PROPERTY_NAME, String.valueOf(APEX_LOG_QUERY_PAUSE_DURATION)));
            if (LOG.isDebugEnabled()) {
                LOG.debug("maxAttempts = " + maxAttempts + ", pauseDuration = " + pauseDuration);
            }

            // Example: three IDs whose first query returns two logs leaves one ID missing. With
            // numAttempts at 1, below 10, the handler sleeps 250 ms and queries only that ID.
            // After the tenth miss it gives up and keeps the logs it has.
            Set<String> logIds = new LinkedHashSet<>(apexLogIds);
            int numAttempts = 0;
            do {

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Querying logs with log IDs { '" + StringUtil.join(logIds, "', '") + "' }.");
                }
                List<ApexLog> queriedLogs = new LinkedList<>();
                String query =
                        "SELECT Id, Application, DurationMilliseconds, Location, LogLength, Operation, Request, StartTime, Status FROM ApexLog " +
                        "WHERE Id IN ('" + StringUtil.join(logIds, "', '") + "')";
                processor.process(
                        query,
                        new ToolingQueryResultBatchProcessor<ApexLog>() {
                            @Override
                            public void setTotalSize(int totalSize) {}

                            @Override
                            public void process(@NotNull List<ApexLog> results) {
                                ContainerUtil.addAllNotNull(queriedLogs, results);
                            }
                        });

                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Found " + queriedLogs.size() + " logs for " + logIds.size() + " log IDs.");
                }
                ContainerUtil.addAllNotNull(apexLogs, queriedLogs);

                for (ApexLog queriedLog : queriedLogs) {
                    logIds.remove(queriedLog.getId());
                }

                // The attempt counter only goes up while IDs are still missing, so a fully
                // answered first query ends the loop without sleeping.
                if (!logIds.isEmpty()) {
                    ++numAttempts;
                    if (numAttempts < maxAttempts) {
                        LOG.warn("  Found less logs than queried log IDs. Waiting " + pauseDuration + " ms and trying to query missing logs again.");
                        try {
                            Thread.sleep(pauseDuration);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }

            } while (!logIds.isEmpty() && numAttempts < maxAttempts);

        } else {

            // Without IDs, only results that actually ran (PASS or FAIL) justify a search; a run
            // of only skips or compile failures skips the query.
            boolean regularlyCompletedTests = false;
            for (ApexTestResult r : testResults) {
                ApexTestOutcome o = r.getOutcome();
                if (o == ApexTestOutcome.PASS || o == ApexTestOutcome.FAIL) {
                    regularlyCompletedTests = true;
                    break;
                }
            }
            if (regularlyCompletedTests) {
                LOG.warn("Querying logs without explicit log IDs. Constraining to recent logs from the test handler. Matched results may not be perfect.");
                // Escape the username for use inside a SOQL string literal
                String escapedUsername = String.valueOf(raldeVoConnectionConfig.getUsername()).replace("\\", "\\\\").replace("'", "\\'");
                // LIMIT is the number of classes in the async job passed by the poller; e.g. with
                // 3 classes, the 3 newest matching logs are fetched.
                String query =
                        "SELECT Id, Application, DurationMilliseconds, Location, LogLength, Operation, Request, StartTime, Status FROM ApexLog " +
                        "WHERE Request = 'Api' AND Operation = 'ApexTestHandler' AND LogUser.Username = '" + escapedUsername + "' " +
                        "ORDER BY LastModifiedDate DESC " +
                        "LIMIT " + limit;
                processor.process(
                        query,
                        new ToolingQueryResultBatchProcessor<ApexLog>() {
                            @Override
                            public void setTotalSize(int totalSize) {}

                            @Override
                            public void process(@NotNull List<ApexLog> results) {
                                ContainerUtil.addAllNotNull(apexLogs, results);
                            }
                        });
            }

        }

        // Each fetched log's body is downloaded and parsed, then searched in whichever mode
        // applies.
        if (!ContainerUtil.isEmpty(apexLogs)) {

            if (LOG.isDebugEnabled()) {
                LOG.debug("Found " + apexLogs.size() + " logs.");
            }
            for (ApexLog apexLog : apexLogs) {

                String apexLogId = apexLog.getId();
                if (StringUtil.isNotEmpty(apexLogId)) {

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Retrieving the body for log ID " + apexLogId + ".");
                    }
                    String apexLogBody = null;
                    // A failed body download is reported and only that log is skipped; the
                    // remaining logs are still processed.
                    try {
                        apexLogBody = ApexLogUtil.getApexLogBody(client, apexLogId);
                    } catch (Exception e) {
                        IcExceptionUtil.handleError(getProject(), e);
                    }

                    if (StringUtil.isNotEmpty(apexLogBody)) {

                        ParsedApexLog parsedApexLog = ParsedApexLog.parse(apexLogBody);

                        if (parsedApexLog != null) {

                            // In fallback mode, the log is searched for any parameter that starts
                            // with "ClassName.". A hit stores that unit as the class log and adds
                            // the log's ID to apexLogIds. apexLogIds is then non-empty, so later
                            // logs take the method-search branch, and the ID is deleted
                            // afterwards.
                            if (ContainerUtil.isEmpty(apexLogIds)) {
                                // Grab the class-level log
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("No log IDs were found. Finding class-level logs for " + className + ".");
                                }
                                List<ApexLogExecutionUnit> executionUnits = parsedApexLog.getExecutionUnits();
                                if (!ContainerUtil.isEmpty(executionUnits)) {
                                    for (ApexLogExecutionUnit executionUnit : executionUnits) {
                                        List<ApexLogEntry> logEntries = executionUnit.getLogEntries();
                                        if (!ContainerUtil.isEmpty(logEntries)) {

                                            for (ApexLogEntry logEntry : logEntries) {

                                                List<String> parameters = logEntry.getParameters();
                                                if (!ContainerUtil.isEmpty(parameters)) {

                                                    for (String parameter : parameters) {
                                                        if (parameter.startsWith(className + ".")) {
                                                            if (LOG.isDebugEnabled()) {
                                                                LOG.debug("  Found a class-level log in log with ID " + apexLogId + ".");
                                                            }
                                                            String executionUnitLog = parsedApexLog.getHeader() + "\n" + executionUnit;
                                                            result.put(className, executionUnitLog);
                                                            apexLogIds.add(apexLogId);
                                                            break;
                                                        }
                                                    }

                                                }

                                                // Stops scanning this unit's entries after a
                                                // class-level hit.
                                                if (!ContainerUtil.isEmpty(apexLogIds)) {
                                                    break;
                                                }

                                            }

                                        }
                                    }
                                }
                            } else {
                                // With IDs, each method, setup first, takes the first execution
                                // unit whose CODE_UNIT_STARTED parameters name it, in the same
                                // four forms the synchronous path uses. A later log that matches
                                // the same method replaces the earlier excerpt.
                                if (!ContainerUtil.isEmpty(finalMethodNamesToFind)) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("Finding logs for test methods { " + StringUtil.join(finalMethodNamesToFind, ", ") + " }.");
                                    }
                                    for (String methodName : finalMethodNamesToFind) {
                                        String methodFullName = className + "." + methodName;
                                        String namespacePrefix = StringUtil.isNotEmpty(organizationNamespace) ? organizationNamespace + "." : "";
                                        String namespaceMethodFullName =
                                                StringUtil.isNotEmpty(namespacePrefix) && !StringUtil.startsWithIgnoreCase(methodFullName, namespacePrefix) ?
                                                        namespacePrefix + methodFullName :
                                                        methodFullName;
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("  Finding a log for test method " + methodFullName + (!StringUtil.equals(methodFullName, namespaceMethodFullName) ? " or " + namespaceMethodFullName : "") + ".");
                                        }
                                        List<ApexLogExecutionUnit> executionUnits = parsedApexLog.getExecutionUnits();
                                        if (!ContainerUtil.isEmpty(executionUnits)) {
                                            for (ApexLogExecutionUnit executionUnit : executionUnits) {
                                                List<ApexLogEntry> logEntries = executionUnit.getLogEntries();
                                                if (!ContainerUtil.isEmpty(logEntries)) {
                                                    for (ApexLogEntry logEntry : logEntries) {
                                                        if (ApexLogEvent.CODE_UNIT_STARTED == logEntry.getEvent()) {
                                                            List<String> parameters = logEntry.getParameters();
                                                            if (parameters.contains(namespaceMethodFullName)
                                                                    || parameters.contains(methodFullName)
                                                                    || parameters.contains(namespaceMethodFullName + "()")
                                                                    || parameters.contains(methodFullName + "()")) {
                                                                if (LOG.isDebugEnabled()) {
                                                                    LOG.debug("  Found a log for test method " + methodFullName + ".");
                                                                }
                                                                String executionUnitLog = parsedApexLog.getHeader() + "\n" + executionUnit;
                                                                result.put(methodFullName, executionUnitLog);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                                // Once a method has an excerpt, the remaining units
                                                // of this log are not searched for it.
                                                if (result.containsKey(methodFullName)) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            String warning = "Failed to parse Apex log:\n" + apexLogBody;
                            LOG.warn(warning);
                        }

                    } else {
                        String warning = "No Apex log found for ID " + apexLogId + ".";
                        LOG.warn(warning);
                    }

                } else {
                    String warning = "No log ID found for apex log:\n" + IcDebugUtil.DEBUG_GSON.toJson(apexLog);
                    LOG.warn(warning);
                }

            }

            // hasApexLogIds was taken before the loop, so logs are deleted only in fallback mode,
            // and only the logs whose IDs were added on a class-level hit. Each failed delete is
            // logged on its own.
            if (!hasApexLogIds) {
                LOG.info("Queried logs without explicit log IDs. Deleting logs used for reporting to avoid issues on subsequent runs.");
                final Set<String> finalApexLogIds = apexLogIds;
                List<DeleteResult> deleteResults = client.runWithClient((ThrowableComputable<List<DeleteResult>, Exception>) () -> {
                    return client.getToolingApi().delete(new ArrayList<>(finalApexLogIds));
                });
                if (!ContainerUtil.isEmpty(deleteResults)) {
                    for (DeleteResult deleteResult : deleteResults) {
                        if (!deleteResult.isSuccess()) {
                            logFailedDeleteResult(deleteResult, "Failed to delete Apex log ");
                        }
                    }
                }
            }

        } else {
            LOG.warn("No Apex logs found for the test run.");
        }

        return result;
    }

    /**
     * Returns SystemModstamp minus TestTimestamp in milliseconds. Example: a start of 1,000 ms and
     * an end of 2,250 ms give 1,250. A missing timestamp counts as 0, so if both are missing the
     * result is 0.
     */
    private static long getDuration(ApexTestResult testResult) {
        XMLGregorianCalendar start1 = testResult != null ? testResult.getTestTimestamp() : null;
        GregorianCalendar start2 = start1 != null ? start1.toGregorianCalendar() : null;
        long startTime = start2 != null ? start2.getTimeInMillis() : 0;
        XMLGregorianCalendar end1 = testResult != null ? testResult.getSystemModstamp() : null;
        GregorianCalendar end2 = end1 != null ? end1.toGregorianCalendar() : null;
        long endTime = end2 != null ? end2.getTimeInMillis() : 0;
        return endTime - startTime;
    }

    /**
     * Synchronized, so two callers can never receive the same ID. Example in a fresh run:
     * testSuiteStarted("A") evaluates parentNodeId first, so "" gets ID 0 and "A" gets 1;
     * testStarted("A", "m") then gives "A.m" ID 2.
     */
    private synchronized int getNodeId(String fullTestName) {

        Integer nodeId = nodeIdsByFullTestName.get(fullTestName);
        if (nodeId == null) {
            nodeId = nextNodeId++;
            nodeIdsByFullTestName.put(fullTestName, nodeId);
        }

        return nodeId;
    }

    /**
     * Queues the runner's start service message on the UI thread. startProcessing sends it before
     * any suite or test message.
     */
    private void testRunStarted() {
        ApplicationManager.getApplication().invokeLater(() -> {
            notifyTextAvailable(new ServiceMessageBuilder("enteredTheMatrix").toString() + "\n", ProcessOutputTypes.STDOUT);
        });
    }

    /**
     * Sets the job ID to null, which stops any asynchronous polling. Every still-pending method is
     * reported as ignored with zero duration, then destroyProcess is queued.
     */
    private void testRunFinished() {
        asyncApexJobId = null;
        MultiMap<String, String> copiedTestMethodNamesByClassName = MultiMap.createLinkedSet();
        // The pending map is copied under its lock because testFinished removes entries while the
        // copy is being iterated.
        synchronized (testMethodNamesByClassName) {
            copiedTestMethodNamesByClassName.putAllValues(testMethodNamesByClassName);
        }
        for (Map.Entry<String, Collection<String>> entry : copiedTestMethodNamesByClassName.entrySet()) {
            String className = entry.getKey();
            Collection<String> methodNames = entry.getValue();
            if (!ContainerUtil.isEmpty(methodNames)) {
                for (String methodName : methodNames) {
                    String methodFullName = className + "." + methodName;
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Test method " + methodFullName + " was never reported as completed. Setting to ignored.");
                    }
                    testIgnored(className, methodName, "Test method " + methodFullName + " was never reported as completed.");
                    testFinished(className, methodName, 0);
                }
            }
        }
        // Queued after the ignore messages, so those messages reach the console before the process
        // is destroyed.
        ApplicationManager.getApplication().invokeLater(() -> {
            destroyProcess();
        });
    }

    /**
     * Acts only while an async job ID is set. It queries the job's queue items that aren't yet
     * Aborted, Completed or Failed, sets them to ABORTED and saves them, logging each failed save.
     * Coverage is marked canceled only when such items existed. The job ID is cleared in every
     * case, and errors are reported, not thrown.
     */
    private void testRunCanceled() {
        if (StringUtil.isNotEmpty(asyncApexJobId)) {
            try {

                List<ApexTestQueueItem> queueItems = new LinkedList<>();

                RaldeVoConnectionConfig raldeVoConnectionConfig = getConnectionConfig();
                ForceComApiClient client = raldeVoConnectionConfig.getClient();
                ToolingQueryResultProcessor processor = new ToolingQueryResultProcessor(client);
                String query =
                        "SELECT Id FROM ApexTestQueueItem " +
                        "WHERE ParentJobId = '" + asyncApexJobId + "' " +
                        "AND Status NOT IN ('Aborted', 'Completed', 'Failed')";
                processor.process(query, new ToolingQueryResultBatchProcessor<ApexTestQueueItem>() {
                    @Override
                    public void setTotalSize(int totalSize) {}

                    @Override
                    public void process(@NotNull List<ApexTestQueueItem> results) {
                        ContainerUtil.addAllNotNull(queueItems, results);
                    }
                });

                // Coverage is canceled in the finally block, so it is marked canceled even if the
                // update call throws.
                if (!ContainerUtil.isEmpty(queueItems)) {

                    try {

                        for (ApexTestQueueItem queueItem : queueItems) {
                            queueItem.setStatus(AsyncApexJobStatus.ABORTED);
                        }

                        List<ApexTestQueueItem> queueItemList = new ArrayList<>(queueItems.size());
                        ContainerUtil.addAllNotNull(queueItemList, queueItems);

                        List<SaveResult> saveResults = client.runWithClient((ThrowableComputable<List<SaveResult>, Exception>) () -> {
                            return client.getToolingApi().update(queueItemList);
                        });
                        if (!saveResults.isEmpty()) {
                            for (SaveResult saveResult : saveResults) {
                                if (!saveResult.isSuccess()) {
                                    logFailedSaveResult(saveResult, "Failed to cancel test queue item ");
                                }
                            }
                        }

                    } finally {
                        cancelCoverageIfNecessary();
                    }

                }

            } catch (Exception e) {
                IcExceptionUtil.handleError(getProject(), e);
            } finally {
                asyncApexJobId = null;
            }
        }
    }

    /**
     * Only the Apex coverage settings type has a canceled flag. Other coverage types, and a null
     * configuration, are left unchanged.
     */
    private void cancelCoverageIfNecessary() {
        ApexUnitTestRunConfiguration configuration = getConfiguration();
        CoverageEnabledConfiguration coverageConfig = configuration != null ? CoverageEnabledConfiguration.getOrCreate(configuration) : null;
        if (coverageConfig instanceof ApexCoverageEnabledConfiguration) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Setting the coverage-enabled configuration as canceled so that coverage will not be loaded.");
            }
            ((ApexCoverageEnabledConfiguration)coverageConfig).setCanceled(true);
        }
    }

    /**
     * Sends a testCount message with the given count on the UI thread. startProcessing sends the
     * total of announced tests, and each reported pass sends zero.
     */
    private void testCount(int count) {
        ApplicationManager.getApplication().invokeLater(() -> {
            notifyTextAvailable(new ServiceMessageBuilder("testCount")
                    .addAttribute("count", String.valueOf(count)).toString() + "\n",
                    ProcessOutputTypes.STDOUT);
        });
    }

    /**
     * Writes output to a suite node. A null or empty class name is displayed as "<unknown>", but
     * it still gets its own node ID from its own key.
     */
    private void testStdOut(String className, String out) {
        ApplicationManager.getApplication().invokeLater(() -> {
                    notifyTextAvailable(ServiceMessageBuilder.testStdOut(StringUtil.isNotEmpty(className) ? className : "<unknown>")
                            .addAttribute("out", out)
                            .addAttribute("nodeId", String.valueOf(getNodeId(className)))
                            .toString() + "\n",
                            ProcessOutputTypes.STDOUT);
                }
        );
    }

    /**
     * Writes output to a test node. parentNodeId ties it to the class node, and the node ID is
     * keyed by Class.method, the same key testStarted uses, so the output lands on the announced
     * test.
     */
    private void testStdOut(String className, String testName, String out) {
        ApplicationManager.getApplication().invokeLater(() -> {
                    String fullName = className + "." + testName;
                    notifyTextAvailable(ServiceMessageBuilder.testStdOut(StringUtil.isNotEmpty(testName) ? testName : "<unknown>")
                            .addAttribute("out", out)
                            .addAttribute("parentNodeId", String.valueOf(getNodeId(className)))
                            .addAttribute("nodeId", String.valueOf(getNodeId(fullName)))
                            .toString() + "\n",
                            ProcessOutputTypes.STDOUT);
                }
        );
    }

    private void testSuiteStarted(String className, int count) {
        ApplicationManager.getApplication().invokeLater(() -> {
                    notifyTextAvailable(ServiceMessageBuilder.testSuiteStarted(StringUtil.isNotEmpty(className) ? className : "<unknown>")
                            .addAttribute("isSuite", String.valueOf(true))
                            .addAttribute("parentNodeId", String.valueOf(getNodeId("")))
                            .addAttribute("nodeId", String.valueOf(getNodeId(className)))
                            .addAttribute("count", String.valueOf(count))
                            .addAttribute("locationHint", "apex://" + className)
                            .toString() + "\n",
                            ProcessOutputTypes.STDOUT);
                }
        );
    }

    /**
     * Reports each still-pending method of the class as ignored before the suite-finished message
     * is queued. It iterates a copy because testFinished removes from the same map, and the nested
     * synchronized in testFinished re-enters this lock instead of blocking.
     */
    private void testSuiteFinished(String className, long duration) {
        synchronized (testMethodNamesByClassName) {
            Set<String> methodNames = new LinkedHashSet<>(testMethodNamesByClassName.get(className));
            if (!ContainerUtil.isEmpty(methodNames)) {
                for (String methodName : methodNames) {
                    String methodFullName = className + "." + methodName;
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Test method " + methodFullName + " was never reported as completed. Setting to ignored.");
                    }
                    testIgnored(className, methodName, "Test method " + methodFullName + " was never reported as completed.");
                    testFinished(className, methodName, 0);
                }
            }
        }
        ApplicationManager.getApplication().invokeLater(() -> {
                    notifyTextAvailable(ServiceMessageBuilder.testSuiteFinished(StringUtil.isNotEmpty(className) ? className : "<unknown>")
                            .addAttribute("isSuite", String.valueOf(true))
                            .addAttribute("parentNodeId", String.valueOf(getNodeId("")))
                            .addAttribute("nodeId", String.valueOf(getNodeId(className)))
                            .addAttribute("duration", String.valueOf(duration))
                            .addAttribute("locationHint", "apex://" + className)
                            .toString() + "\n",
                            ProcessOutputTypes.STDOUT);
                }
        );
    }

    private void testStarted(String className, String testName) {
        ApplicationManager.getApplication().invokeLater(() -> {
                    String fullName = className + "." + testName;
                    notifyTextAvailable(ServiceMessageBuilder.testStarted(StringUtil.isNotEmpty(testName) ? testName : "<unknown>")
                            .addAttribute("isSuite", String.valueOf(false))
                            .addAttribute("parentNodeId", String.valueOf(getNodeId(className)))
                            .addAttribute("nodeId", String.valueOf(getNodeId(fullName)))
                            .addAttribute("locationHint", "apex://" + className + "/" + testName)
                            .toString() + "\n",
                            ProcessOutputTypes.STDOUT);
                }
        );
    }

    /**
     * Does nothing when either name is empty. After queuing the finished message, it removes the
     * method from the pending map.
     */
    private void testFinished(String className, String testName, long duration) {
        if (StringUtil.isNotEmpty(className) && StringUtil.isNotEmpty(testName)) {
            ApplicationManager.getApplication().invokeLater(() -> {
                        String fullName = className + "." + testName;
                        notifyTextAvailable(ServiceMessageBuilder.testFinished(StringUtil.isNotEmpty(testName) ? testName : "<unknown>")
                                .addAttribute("isSuite", String.valueOf(false))
                                .addAttribute("parentNodeId", String.valueOf(getNodeId(className)))
                                .addAttribute("nodeId", String.valueOf(getNodeId(fullName)))
                                .addAttribute("duration", String.valueOf(duration))
                                .addAttribute("locationHint", "apex://" + className + "/" + testName)
                                .toString() + "\n",
                                ProcessOutputTypes.STDOUT);
                    }
            );
            // The class key is dropped when its last method is removed, so testSuiteFinished and
            // testRunFinished won't report that class again.
            synchronized (testMethodNamesByClassName) {
                Collection<String> methodNames = testMethodNamesByClassName.get(className);
                if (!ContainerUtil.isEmpty(methodNames)) {
                    methodNames.remove(testName);
                    if (ContainerUtil.isEmpty(methodNames)) {
                        testMethodNamesByClassName.remove(className);
                    }
                }
            }
        }
    }

    /**
     * Queues a failure message for a test. Assertion text in the message is reformatted, and a
     * null message or null details are sent as empty strings.
     */
    private void testFailed(String className, String testName, long duration, String message, String details) {
        if (StringUtil.isNotEmpty(className) && StringUtil.isNotEmpty(testName)) {
            ApplicationManager.getApplication().invokeLater(() -> {
                        String fullName = className;
                        Set<String> classMethods = testClassToTestMethodNames.get(className);
                        // Example: with FooTest configured as {testA}, a failure for testB is
                        // logged as unknown and sent with FooTest's node ID, which marks the class
                        // node. A class with no configured methods always uses the Class.method
                        // node.
                        if (classMethods != null && !classMethods.contains(testName)) {
                            String warning = "Test failure reported for unknown test method " + className + "." + testName + ". Reporting at the class level.";
                            LOG.warn(warning);
                        } else {
                            fullName += "." + testName;
                        }
                        notifyTextAvailable(ServiceMessageBuilder.testFailed(StringUtil.isNotEmpty(testName) ? testName : "<unknown>")
                                .addAttribute("isSuite", String.valueOf(false))
                                .addAttribute("parentNodeId", String.valueOf(getNodeId(className)))
                                .addAttribute("nodeId", String.valueOf(getNodeId(fullName)))
                                .addAttribute("duration", String.valueOf(duration))
                                .addAttribute("message", message != null ? formatFailedAssertions(message) : "")
                                .addAttribute("details", details != null ? details : "")
                                .addAttribute("locationHint", "apex://" + className + "/" + testName)
                                .toString() + "\n",
                                ProcessOutputTypes.STDOUT);
                    }
            );
        }
    }

    /**
     * Reports a test as ignored, adding a summary of every unresolvable failure to its details.
     * Empty class or test names are dropped.
     */
    private void testIgnored(String className, String testName, String reason) {
        RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
        // Any skipped-test policy except IGNORE reports the test as failed with a fixed message
        // instead. A null settings instance falls through to the ignore branch.
        if (applicationSettings != null && applicationSettings.getSkippedUnitTestPolicy() != ApexSkippedUnitTestPolicy.IGNORE) {
            String message = "Test skipped or no test results reported by server.";
            testFailed(className, testName, 0, message, null);
        } else if (StringUtil.isNotEmpty(className) && StringUtil.isNotEmpty(testName)) {
            ApplicationManager.getApplication().invokeLater(() -> {
                        String fullName = className;
                        Set<String> classMethods = testClassToTestMethodNames.get(className);
                        if (classMethods != null && !classMethods.contains(testName)) {
                            String warning = "Test failure reported for unknown test method " + className + "." + testName + ". Reporting at the class level.";
                            LOG.warn(warning);
                        } else {
                            fullName += "." + testName;
                        }
                        Set<String> messages = new LinkedHashSet<>();
                        ContainerUtil.addIfNotNull(messages, reason);
                        // Every stored failure is listed, not only those for this class, so a
                        // failure reported for a missing type shows up next to each ignored test.
                        if (!ContainerUtil.isEmpty(unresolvableFailures)) {
                            for (RunTestFailure runTestFailure : unresolvableFailures) {

                                String failureType = runTestFailure.getType();
                                String failureNamespace = runTestFailure.getNamespace();
                                String failureName = runTestFailure.getName();
                                String failureMethodName = runTestFailure.getMethodName();
                                String failureMessage = runTestFailure.getMessage();

                                // Example: type "Class", namespace "ns", name "Foo", method "bar"
                                // and message "boom" give "Class.ns.Foo.bar: boom". Without a
                                // name, type and namespace are left out, giving "bar: boom".
                                String failureDetails = "";

                                if (StringUtil.isNotEmpty(failureName)) {
                                    if (StringUtil.isNotEmpty(failureType)) {
                                        failureDetails += failureType + ".";
                                    }
                                    if (StringUtil.isNotEmpty(failureNamespace)) {
                                        failureDetails += failureNamespace + ".";
                                    }
                                    failureDetails += failureName;
                                }
                                if (StringUtil.isNotEmpty(failureMethodName)) {
                                    if (StringUtil.isNotEmpty(failureName)) {
                                        failureDetails += ".";
                                    }
                                    failureDetails += failureMethodName;
                                }
                                if (StringUtil.isNotEmpty(failureMessage)) {
                                    if (StringUtil.isNotEmpty(failureDetails)) {
                                        failureDetails += ": ";
                                    }
                                    failureDetails += failureMessage;
                                }

                                if (StringUtil.isNotEmpty(failureDetails)) {
                                    messages.add(failureDetails);
                                }

                            }
                        } else {
                            // With no stored failures, the details suggest the method may not
                            // exist on the server.
                            String message = "Perhaps it doesn't exist on the server?";
                            messages.add(message);
                        }
                        String details = StringUtil.join(messages, "\n");
                        notifyTextAvailable(ServiceMessageBuilder.testIgnored(StringUtil.isNotEmpty(testName) ? testName : "<unknown>")
                                .addAttribute("isSuite", String.valueOf(false))
                                .addAttribute("parentNodeId", String.valueOf(getNodeId(className)))
                                .addAttribute("nodeId", String.valueOf(getNodeId(fullName)))
                                .addAttribute("details", details)
                                .addAttribute("locationHint", "apex://" + className + "/" + testName)
                                .toString() + "\n",
                                ProcessOutputTypes.STDOUT);
                    }
            );
        }
    }

    /**
     * For a failure without a method name, guesses the method from the line number in its message
     * and rewrites the message with that method. If the guess is null, adjustErrorMessage returns
     * the message unchanged.
     */
    private void postProcessRunTestFailure(@NotNull RunTestFailure runTestFailure) {
        String testMethod = runTestFailure.getMethodName();
        if (StringUtil.isEmpty(testMethod)) {
            String testType = runTestFailure.getName();
            testMethod = guessMethodName(testType, runTestFailure.getMessage());
            runTestFailure.setMethodName(testMethod);
            runTestFailure.setMessage(adjustErrorMessage(runTestFailure.getType(), testType, testMethod, runTestFailure.getMessage()));
        }
    }

    /**
     * Like postProcessRunTestFailure, but also treats a COMPILE_FAIL result named "<compile>" as
     * unnamed. The rewritten message gets the default "Class" type prefix.
     */
    private void postProcessApexTestResult(@NotNull String className, @NotNull ApexTestResult apexTestResult) {
        String testMethod = apexTestResult.getMethodName();
        if (StringUtil.isEmpty(testMethod) ||
                (apexTestResult.getOutcome() == ApexTestOutcome.COMPILE_FAIL && StringUtil.equals(COMPILE_FAILURE_METHOD_NAME, apexTestResult.getMethodName()))) {
            testMethod = guessMethodName(className, apexTestResult.getMessage());
            apexTestResult.setMethodName(testMethod);
            apexTestResult.setMessage(adjustErrorMessage(null, className, testMethod, apexTestResult.getMessage()));
        }
    }

    /**
     * Maps a line number in the message to the enclosing method in the local source, under a read
     * action. Null results come from an unresolved type, file or document, from a message with no
     * usable line number, or when no method encloses that line.
     */
    @Nullable
    private String guessMethodName(@NotNull String className, @NotNull String message) {

        return ApplicationManager.getApplication().runReadAction((Computable<String>) () -> {

            String methodName = null;

            ApexTypeDeclaration typeDeclaration = ApexDeclarationSearch.findTypeDeclaration(className, getProject());
            if (typeDeclaration != null) {
                VirtualFile virtualFile = IcPsiUtil.getVirtualFile(typeDeclaration);
                if (virtualFile != null) {
                    Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
                    if (document != null) {

                        String lineNumberString = message.replaceFirst(".*?line\\s+(\\d+)[^\\d].*", "$1");
                        if (StringUtil.isNotEmpty(lineNumberString)) {

                            int lineNumber = -1;
                            try {
                                lineNumber = Integer.parseInt(lineNumberString);
                            } catch (NumberFormatException e) {
                                LOG.warn("Failed to parse line number " + lineNumberString + ".");
                            }
                            // Server line numbers start at 1, so the start offset of line N is
                            // looked up at document index N - 1. Lines past the end of the
                            // document are rejected.
                            if (lineNumber != -1 && lineNumber <= document.getLineCount()) {

                                int lineOffset = document.getLineStartOffset(lineNumber - 1);
                                PsiFile file = IcPsiUtil.getContainingFile(typeDeclaration);
                                if (file != null) {
                                    PsiElement element = PsiUtilCore.getElementAtOffset(file, lineOffset);
                                    ApexMethodDeclaration methodDeclaration = IcPsiUtil.getParentOfType(element, ApexMethodDeclaration.class);
                                    if (methodDeclaration != null) {
                                        methodName = methodDeclaration.getName();
                                    }
                                }

                            }

                        }

                    }
                }
            }

            return methodName;
        });

    }

    @NotNull
    private String adjustErrorMessage(@Nullable String type, @NotNull String testType, @Nullable String testMethod, @NotNull String message) {
        String result = message;
        if (StringUtil.isNotEmpty(testMethod)) {
            Matcher matcher = COMPILATION_FAILURE_PATTERN.matcher(message);
            if (matcher.find()) {
                if (StringUtil.isEmpty(type)) {
                    type = "Class";
                }
                int line = Integer.parseInt(matcher.group(1));
                int column = Integer.parseInt(matcher.group(2));
                String detail = matcher.group(3);
                String newMessage = type + "." + testType + "." + testMethod + ": line " + line + ", column " + column + ": " + detail;
                result = newMessage;
            }
        }
        return result;
    }

    /**
     * Aborts pending server work first, then reports termination with exit code 0.
     */
    protected void destroyProcessImpl() {
        testRunCanceled();
        notifyProcessTerminated(0);
    }

    /**
     * No process exists to detach from, so this only sends the detach notification.
     */
    protected void detachProcessImpl() {
        notifyProcessDetached();
    }

    /**
     * Stopping the run destroys it rather than detaching.
     */
    public boolean detachIsDefault() {
        return false;
    }

    /**
     * Has no process input; the handler only writes output.
     */
    @Nullable
    public OutputStream getProcessInput() {
        return null;
    }

}
