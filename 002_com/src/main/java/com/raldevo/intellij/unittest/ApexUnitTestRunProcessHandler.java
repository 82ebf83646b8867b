/*
 * Runs Apex unit tests against a connected org and reports them to the IDE test runner as service
 * messages written to the process output. The constructor picks the classes and the method filter
 * from rerun maps, all tests in the configured modules, a test suite or an explicit selection.
 * startProcessing then, on a pooled thread, builds the test tree from local declarations, creates
 * a trace flag and posts either a synchronous or an asynchronous tooling request, whose results,
 * log excerpts and failures flow back through the test* helpers queued onto the event thread. The
 * shared testMethodNamesByClassName map holds tests started but not yet finished, and whatever
 * remains when a suite or the run ends is reported as ignored or failed according to the
 * skipped-test policy. Destroying the process aborts queued asynchronous items, and debug runs
 * hand the collected log to the offline debugger.
 */
package com.raldevo.intellij.unittest;

import com.google.gson.Gson;
import com.raldevo.RaldeVoConstants;
import com.raldevo.client.ApexLogUtil;
import com.raldevo.client.ForceComApiClient;
import com.raldevo.client.ParsedApexLog;
import com.raldevo.client.ToolingQueryResultBatchProcessor;
import com.raldevo.client.ToolingQueryResultProcessor;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerBreakpointRegistrar;
import com.raldevo.intellij.debugger.ApexOfflineDebuggerLogLevelPreset;
import com.raldevo.intellij.debugger.execution.ApexOfflineDebugger;
import com.raldevo.intellij.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.runconfig.AbstractApexProcessHandler;
import com.raldevo.intellij.settings.application.ApexSkippedUnitTestPolicy;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.util.RaldeVoDebugUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.raldevo.util.VariableLengthPollingInterval;
import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.testframework.sm.ServiceMessageBuilder;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.UIUtil;
import com.sforce.soap.metadata.ApexTestSuite;
import com.sforce.soap.tooling.ApexTestOutcome;
import com.sforce.soap.tooling.AsyncApexJobStatus;
import com.sforce.soap.tooling.DeleteResult;
import com.sforce.soap.tooling.RunTestFailure;
import com.sforce.soap.tooling.RunTestSuccess;
import com.sforce.soap.tooling.RunTestsResult;
import com.sforce.soap.tooling.SaveResult;
import com.sforce.soap.tooling.sobject.ApexLog;
import com.sforce.soap.tooling.sobject.ApexTestQueueItem;
import com.sforce.soap.tooling.sobject.ApexTestResult;
import com.sforce.soap.tooling.sobject.SObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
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
 * Every decision about classes, debug mode, log levels and the method filter is read from the
 * ApexUnitTestRunConfiguration this handler is typed on.
 */
public class ApexUnitTestRunProcessHandler extends AbstractApexProcessHandler<ApexUnitTestRunConfiguration> {
    private static final Logger LOG = Logger.getInstance(ApexUnitTestRunProcessHandler.class);

    /**
     * Starts each header written above a log excerpt, followed by the class name or the
     * Class.method name, and is underlined by createSeparator with a run of equals signs of the
     * same length.
     */
    public static final String HEADER_MESSAGE_PREFIX = "Apex log for ";

    /**
     * A COMPILE_FAIL result whose method name equals this value is treated like one with no method
     * name, so postProcessApexTestResult guesses the real method from the line number in its
     * message.
     */
    private static final String COMPILE_FAILURE_METHOD_NAME = "<compile>";

    private static final Pattern COMPILATION_FAILURE_PATTERN = Pattern.compile("line\\s+(\\d+),\\s+column\\s+(\\d+):\\s*(.*)");

    /**
     * Substituted as the service-message name whenever a class or method name is empty, so no node
     * in the test tree is sent with a blank name.
     */
    private static final String UNKNOWN_TEST_NAME = "<unknown>";

    /**
     * 15 minutes.
     */
    private static final int RUN_TESTS_SYNC_TIMEOUT = 15 * 60 * 1000;

    /**
     * Module name to class names passed in for a rerun; when non-null it replaces every configured
     * way of choosing classes in initialize, including all-tests and suite mode.
     */
    private final Map<String, Set<String>> rerunModuleToTestClassNames;

    /**
     * Sorted, de-duplicated class names to run, filled by initialize; null or empty means
     * startProcessing ends the run at once. Its size also decides between synchronous and
     * asynchronous runs.
     */
    private List<String> testClassNames;

    /**
     * Class name to method names for a rerun; when non-null it takes precedence over the
     * configuration's own method filter.
     */
    private final Map<String, Set<String>> rerunTestClassToTestMethodNames;

    /**
     * Method filter looked up by both simple and full class name; a class with no entry runs all
     * its test methods. testFailed and testIgnored also consult it to choose between the method
     * node and the class node.
     */
    private Map<String, Set<String>> testClassToTestMethodNames;

    /**
     * Node IDs by full test name.
     */
    private final Map<String, Integer> nodeIdsByFullTestName = new HashMap<>();

    /**
     * Next ID handed out by getNodeId; read and advanced only inside that synchronized method, so
     * each distinct name gets its own number, starting from 0.
     */
    private int nextNodeId = 0;

    /**
     * ID of the queued asynchronous job, set only by runTestsAsynchronous. testRunFinished and
     * testRunCanceled reset it to null, which ends the polling loop and leaves cancellation
     * nothing to abort.
     */
    private String asyncApexJobId = null;

    /**
     * Tests announced as started but not yet finished, keyed by simple class name. Filled while
     * the tree is built, drained by testFinished, and whatever remains is reported as ignored by
     * testSuiteFinished and testRunFinished. It is also serialized as the list of tests to run in
     * both request bodies.
     */
    private final MultiMap<String, String> testMethodNamesByClassName = new LinkedSetBasedMultiMap<>();

    /**
     * When false, both requests ask the server to skip code coverage, because the flag is passed
     * to the request parameters inverted.
     */
    private final boolean collectCodeCoverage;

    /**
     * Failures and skip messages that could not be attached to a pending test; testIgnored lists
     * each of them as a possible cause for tests that never reported a result.
     */
    private final Set<RunTestFailure> unresolvableFailures = new HashSet<>();

    /**
     * Log excerpts keyed by class name or by Class.method, replaced on each processTestResults
     * call; the asynchronous debug launch concatenates its non-empty values.
     */
    private Map<String, String> apexLogs = new HashMap<>();

    /**
     * Stores the rerun inputs and then resolves the run in initialize. Any failure there is
     * reported rather than thrown, leaving testClassNames null or empty so that startProcessing
     * finishes the run immediately.
     */
    public ApexUnitTestRunProcessHandler(Project project, Executor executor, ApexUnitTestRunConfiguration configuration, Map<String, Set<String>> rerunModuleToTestClassNames, Map<String, Set<String>> rerunTestClassToTestMethodNames, boolean collectCodeCoverage) {
        super(project, executor, configuration);
        this.rerunModuleToTestClassNames = rerunModuleToTestClassNames;
        this.rerunTestClassToTestMethodNames = rerunTestClassToTestMethodNames;
        this.collectCodeCoverage = collectCodeCoverage;

        try {
            initialize();
        } catch (Exception e) {
            // Errors are reported and swallowed here, so construction always completes and the
            // process can still be started and ended normally.
            RaldeVoExceptionUtil.handleError(project, e);
        }
    }

    /**
     * Initializes the handler.
     */
    private void initialize() {
        // Resolves which classes run and which methods are filtered. Throws IllegalStateException
        // when no classes are found or when more than one class is selected for debugging; the
        // constructor catches and reports it.
        ApexUnitTestRunConfiguration configuration = getConfiguration();

        Map<String, Set<String>> moduleToTestClassNames = null;
        // A non-null rerun map is used as given, even if the configuration is set to all tests or
        // to a suite.
        if (rerunModuleToTestClassNames != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Rerunning tests for [ " + StringUtil.join(rerunModuleToTestClassNames.entrySet(), new Function<Map.Entry<String, Set<String>>, String>() {
                    @Override
                    public String fun(Map.Entry<String, Set<String>> entry) {
                        String moduleName = entry.getKey();
                        Set<String> testClassNames = entry.getValue();
                        return moduleName + ": { " + StringUtil.join(testClassNames, ", ") + " }";
                    }
                }, ", ") + "].");
            }

            moduleToTestClassNames = rerunModuleToTestClassNames;
        } else {
            // Chained choice: all-tests mode scans the stub index, suite mode reads the suite's
            // class list, and otherwise the explicit module-to-classes map from the configuration
            // is used.
            moduleToTestClassNames = configuration.isAllTests() ? getAllModuleToTestClassNames() : configuration.isTestSuite() ? getTestSuiteModuleToTestClassNames() : configuration.getModuleToTestClassNames();

            if (LOG.isDebugEnabled()) {
                LOG.debug("Running tests for [ " + StringUtil.join(moduleToTestClassNames.entrySet(), new Function<Map.Entry<String, Set<String>>, String>() {
                    @Override
                    public String fun(Map.Entry<String, Set<String>> entry) {
                        String moduleName = entry.getKey();
                        Set<String> testClassNames = entry.getValue();
                        return moduleName + ": { " + StringUtil.join(testClassNames, ", ") + " }";
                    }
                }, ", ") + " ].");
            }
        }

        // Both an absent map and an empty one stop the run; getTestSuiteModuleToTestClassNames
        // returns an empty map when the suite cannot be loaded, and the index scan returns one
        // when no test classes match.
        if (moduleToTestClassNames == null || moduleToTestClassNames.isEmpty()) {
            throw new IllegalStateException("No modules or unit test classes found for configuration " + configuration.getName() + ".");
        }

        // Merges the per-module sets into one insertion-ordered set, dropping nulls and
        // duplicates; for example {A: [T1, T2], B: [T2]} gives [T1, T2].
        Set<String> testClassNames = new LinkedHashSet<>();
        for (Map.Entry<String, Set<String>> entry : moduleToTestClassNames.entrySet()) {
            Set<String> testClassNamesForModule = entry.getValue();
            ContainerUtil.addAllNotNull(testClassNames, testClassNamesForModule);
        }

        // Every module mapped to an empty or all-null set leaves the merged set empty, which is
        // rejected here.
        if (ContainerUtil.isEmpty(testClassNames)) {
            throw new IllegalStateException("No unit test classes found for configuration " + configuration.getName() + ".");
        }

        this.testClassNames = new ArrayList<>(testClassNames);
        // Natural-order sort, so classes are announced and run alphabetically regardless of which
        // module they came from.
        this.testClassNames.sort(null);

        // Checks the merged set, not the list. The list is cleared before throwing so that, after
        // the constructor reports the exception, startProcessing finds nothing to run and ends at
        // once.
        if (isDebug() && testClassNames.size() > 1) {
            this.testClassNames.clear();
            throw new IllegalStateException("More than one test class was selected for debugging. You may only debug a single test class.");
        }

        // A fresh map on each call; leaving it empty means every test method of each selected
        // class runs.
        testClassToTestMethodNames = new HashMap<>();
        if (rerunTestClassToTestMethodNames != null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Rerun: Setting test class/method map to:\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(rerunTestClassToTestMethodNames));
            }
            testClassToTestMethodNames.putAll(rerunTestClassToTestMethodNames);
        } else {
            Map<String, Set<String>> configuredTestClassToTestMethodNames = configuration.getTestClassToTestMethodNames();
            // An empty configured filter is skipped, leaving the map empty and all methods
            // selected.
            if (configuredTestClassToTestMethodNames != null && !configuredTestClassToTestMethodNames.isEmpty()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Configured: Setting test class/method map to:\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(configuredTestClassToTestMethodNames));
                }
                testClassToTestMethodNames.putAll(configuredTestClassToTestMethodNames);
            }
        }
    }

    /**
     * Gets the test classes in the configured modules.
     *
     * @return The test classes in the configured modules keyed by module name.
     */
    @NotNull
    private Map<String, Set<String>> getAllModuleToTestClassNames() {
        // Scans every type key in the stub index under a modal, non-cancellable progress dialog
        // and keeps test classes whose module is one of the configuration's modules. Each index
        // lookup and each class check runs in its own short read action rather than one long one
        // spanning the scan.
        Map<String, Set<String>> moduleToTestClassNames = new HashMap<>();
        Project project = getProject();
        ApexUnitTestRunConfiguration configuration = getConfiguration();
        Set<Module> modules = new HashSet<>();
        ContainerUtil.addAllNotNull(modules, configuration.getModules());
        ProgressManager.getInstance().run(new Task.Modal(project, "Finding Unit Test Classes", false) {
            @Override
            public void run(@NotNull ProgressIndicator progressIndicator) {
                progressIndicator.setIndeterminate(false);
                progressIndicator.setFraction(0.0);
                Collection<String> stubKeys = ApplicationManager.getApplication().runReadAction(new Computable<Collection<String>>() {
                    @Override
                    public Collection<String> compute() {
                        return ApexTypeDeclarationStubIndex.INSTANCE.getAllKeys(project);
                    }
                });
                // No indexed types leaves the map empty, which initialize then rejects with an
                // exception.
                if (ContainerUtil.isEmpty(stubKeys)) {
                    return;
                }

                List<String> sortedStubKeys = new ArrayList<>(stubKeys);
                sortedStubKeys.sort(null);
                int stubKeyIndex = 0;
                for (String stubKey : sortedStubKeys) {
                    Collection<ApexTypeDeclaration> typeDeclarations = ApplicationManager.getApplication().runReadAction(new Computable<Collection<ApexTypeDeclaration>>() {
                        @Override
                        public Collection<ApexTypeDeclaration> compute() {
                            return ApexTypeDeclarationStubIndex.INSTANCE.get(stubKey, project, GlobalSearchScope.allScope(project));
                        }
                    });
                    if (!ContainerUtil.isEmpty(typeDeclarations)) {
                        for (ApexTypeDeclaration typeDeclaration : typeDeclarations) {
                            // Only class declarations are checked for being test classes; other
                            // type declarations found under the same key are skipped.
                            if (typeDeclaration instanceof ApexClassDeclaration) {
                                ApplicationManager.getApplication().runReadAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        ApexClassDeclaration classDeclaration = (ApexClassDeclaration) typeDeclaration;
                                        if (classDeclaration.isTestClass()) {
                                            String classFullName = classDeclaration.getFullName();
                                            progressIndicator.setText(classFullName);
                                            Module module = ApexPsiUtil.findModuleForPsiElement(classDeclaration);
                                            // Classes with no module, or in a module outside the
                                            // configuration, are dropped.
                                            if (module != null && modules.contains(module)) {
                                                // Grouped by module name; the per-module sets drop
                                                // duplicates when the same class is seen twice.
                                                Set<String> testClassNames = moduleToTestClassNames.computeIfAbsent(module.getName(), key -> new HashSet<>());
                                                testClassNames.add(classFullName);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }

                    stubKeyIndex++;
                    // Fraction is keys visited over total keys; after 3 of 12 keys the bar shows
                    // 0.25.
                    progressIndicator.setFraction((double) stubKeyIndex / stubKeys.size());
                }
            }
        });

        return moduleToTestClassNames;
    }

    /**
     * Gets the test classes of the configured test suite.
     *
     * @return The test suite's test classes keyed by the name of its module.
     */
    @NotNull
    private Map<String, Set<String>> getTestSuiteModuleToTestClassNames() {
        // Produces at most one entry: the suite's module name mapped to its class names in suite
        // order. Errors are reported and yield an empty map, which initialize turns into an
        // IllegalStateException.
        Map<String, Set<String>> moduleToTestClassNames = new LinkedHashMap<>();
        try {
            Pair<ApexTestSuite, Module> testSuiteAndModule = getConfiguration().getTestSuiteAndModule();
            if (testSuiteAndModule != null) {
                ApexTestSuite testSuite = testSuiteAndModule.getFirst();
                Module module = testSuiteAndModule.getSecond();

                Set<String> testClassNames = new LinkedHashSet<>();
                // Null class names in the suite are dropped while preserving the suite's order.
                ContainerUtil.addAllNotNull(testClassNames, testSuite.getTestClassName());

                moduleToTestClassNames.put(module.getName(), testClassNames);
            }
        } catch (Exception e) {
            RaldeVoExceptionUtil.handleError(e);
        }

        return moduleToTestClassNames;
    }

    /**
     * Runs the whole test session on a pooled thread: announces the run, registers checkpoints in
     * debug mode, builds the tree from local declarations, logs in, optionally asks for log
     * levels, creates a trace flag and runs the tests. The finally block always finishes the run,
     * so the process ends even on failure.
     */
    @Override
    public void startProcessing() {
        // With nothing to run, which includes the case where initialize failed, the run is
        // finished at once so pending state is flushed and the process terminates.
        if (ContainerUtil.isEmpty(testClassNames)) {
            LOG.info("No test classes selected for test execution.");
            testRunFinished();
            return;
        }

        // All network and polling work happens off the event thread; UI steps inside are
        // marshalled back with invokeLater or invokeAndWaitIfNeeded.
        ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
            @Override
            public void run() {
                Project project = getProject();

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Starting test run.");
                }
                // Queued first, so it reaches the console ahead of every suite and test message,
                // since invokeLater runs tasks in the order they were posted.
                testRunStarted();

                RaldeVoConnectionConfig connectionConfig = getConnectionConfig();

                ApplicationManager.getApplication().invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // The connection name is written as system output, separate from the
                        // service messages on standard output.
                        String connectionMessage = "Using connection '" + connectionConfig.getConnectionName() + "'.";
                        notifyTextAvailable("\n" + connectionMessage + "\n", ProcessOutputTypes.SYSTEM);
                    }
                });

                if (isDebug()) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Running for debug. Registering checkpoints.");
                    }
                    // Blocks this pooled thread until the modal registration task ends, so
                    // checkpoints are registered before the tests are queued; a cancel propagates
                    // as ProcessCanceledException while any other error is only reported.
                    UIUtil.invokeAndWaitIfNeeded(new Runnable() {
                        @Override
                        public void run() {
                            ProgressManager.getInstance().run(new Task.Modal(project, "Registering Checkpoints", true) {
                                @Override
                                public void run(@NotNull ProgressIndicator progressIndicator) {
                                    try {
                                        ApexOfflineDebuggerBreakpointRegistrar.registerCheckpoints(project, connectionConfig, progressIndicator);
                                    } catch (ProcessCanceledException pce) {
                                        throw pce;
                                    } catch (Exception e) {
                                        RaldeVoExceptionUtil.handleError(project, e);
                                    }
                                }
                            });
                        }
                    });
                }

                // Cleared before rebuilding the pending map from the local declarations, so
                // nothing left from a previous start remains pending.
                testMethodNamesByClassName.clear();
                // One read action covers the whole tree build because PSI is read for every class
                // and method in it.
                ApplicationManager.getApplication().runReadAction(new Runnable() {
                    @Override
                    public void run() {
                        ApexUnitTestFramework unitTestFramework = new ApexUnitTestFramework();
                        int testCount = 0;
                        for (String testClassName : testClassNames) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Finding class declaration for " + testClassName + ".");
                            }

                            // Classes are looked up by name in the project; a missing declaration,
                            // a non-class declaration or a non-test class is logged and skipped,
                            // so it never gets a suite node or pending tests.
                            ApexTypeDeclaration typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(testClassName, project);
                            if (typeDeclaration instanceof ApexClassDeclaration) {
                                ApexClassDeclaration classDeclaration = (ApexClassDeclaration) typeDeclaration;
                                if (unitTestFramework.isTestClass(classDeclaration)) {
                                    // The simple name keys the pending map and the node IDs; the
                                    // full name is only used to find a method filter entry.
                                    String simpleTestClassName = classDeclaration.getName();
                                    String fullTestClassName = classDeclaration.getFullName();

                                    List<ApexMethodDeclaration> testMethods = new LinkedList<>();
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("Finding test methods in " + testClassName + ".");
                                    }
                                    List<ApexMethodDeclaration> methodDeclarations = classDeclaration.getMethodDeclarations();
                                    if (!ContainerUtil.isEmpty(methodDeclarations)) {
                                        for (ApexMethodDeclaration methodDeclaration : methodDeclarations) {
                                            String methodName = methodDeclaration.getName();
                                            if (unitTestFramework.isTestMethod(methodDeclaration)) {
                                                if (LOG.isDebugEnabled()) {
                                                    LOG.debug("  " + methodName + " is a test method.");
                                                }
                                                testMethods.add(methodDeclaration);
                                            } else if (LOG.isDebugEnabled()) {
                                                LOG.debug("  " + methodName + " is not a test method.");
                                            }
                                        }
                                    } else {
                                        LOG.warn("No methods found in " + testClassName + ".");
                                    }

                                    if (!ContainerUtil.isEmpty(testMethods)) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("  Found the following test methods for " + testClassName + ": { " + StringUtil.join(testMethods, testMethod -> testMethod.getUniqueFullName(), ", ") + " }.");
                                        }
                                        // The suite is announced with the count of all discovered
                                        // test methods, before the method filter is applied.
                                        testSuiteStarted(simpleTestClassName, testMethods.size());

                                        // Only use the configured test method names if
                                        // the test class is in that configuration.
                                        Set<String> configuredTestMethodNames = new HashSet<>();

                                        // Filter entries stored under the simple name and, when
                                        // different, under the full name are merged; entries Foo:
                                        // [a] and ns.Foo: [b] select both a and b.
                                        Set<String> simpleNameTestMethodNames = testClassToTestMethodNames.get(simpleTestClassName);
                                        if (!ContainerUtil.isEmpty(simpleNameTestMethodNames)) {
                                            if (LOG.isDebugEnabled()) {
                                                LOG.debug("  Filtering by the configured test methods based on simple class name " + simpleTestClassName + ": { " + StringUtil.join(simpleNameTestMethodNames, ", ") + " }.");
                                            }
                                            ContainerUtil.addAllNotNull(configuredTestMethodNames, simpleNameTestMethodNames);
                                        } else if (LOG.isDebugEnabled()) {
                                            LOG.debug("  No configured test methods found for simple class name " + simpleTestClassName + ".");
                                        }

                                        if (!StringUtil.equals(simpleTestClassName, fullTestClassName)) {
                                            Set<String> fullNameTestMethodNames = testClassToTestMethodNames.get(fullTestClassName);
                                            if (!ContainerUtil.isEmpty(fullNameTestMethodNames)) {
                                                if (LOG.isDebugEnabled()) {
                                                    LOG.debug("  Filtering by the configured test methods based on full class name " + fullTestClassName + ": { " + StringUtil.join(fullNameTestMethodNames, ", ") + " }.");
                                                }
                                                ContainerUtil.addAllNotNull(configuredTestMethodNames, fullNameTestMethodNames);
                                            } else if (LOG.isDebugEnabled()) {
                                                LOG.debug("  No configured test methods found for full class name " + fullTestClassName + ".");
                                            }
                                        }

                                        List<String> testMethodNames = new LinkedList<>();
                                        for (ApexMethodDeclaration testMethod : testMethods) {
                                            String testMethodName = testMethod.getName();
                                            // An empty merged filter lets every test method
                                            // through; a non-empty one keeps only the names it
                                            // lists.
                                            if (!ContainerUtil.isEmpty(configuredTestMethodNames) && !configuredTestMethodNames.contains(testMethodName)) {
                                                if (LOG.isDebugEnabled()) {
                                                    LOG.debug("  " + testMethodName + " is not a configured test method in test class " + testClassName + ".");
                                                }
                                                continue;
                                            }

                                            if (LOG.isDebugEnabled()) {
                                                LOG.debug("  " + testMethodName + " is a configured test method in test class " + testClassName + ".");
                                            }

                                            testMethodNames.add(testMethodName);
                                            // Registering a test as pending means that if the
                                            // server never reports it, testSuiteFinished or
                                            // testRunFinished marks it ignored.
                                            testMethodNamesByClassName.putValue(simpleTestClassName, testMethodName);
                                        }

                                        if (!ContainerUtil.isEmpty(testMethodNames)) {
                                            // Started messages go out in alphabetical order within
                                            // each class, and testCount totals them across all
                                            // classes.
                                            testMethodNames.sort(null);
                                            for (String testMethodName : testMethodNames) {
                                                testStarted(simpleTestClassName, testMethodName);
                                                testCount++;
                                            }
                                        } else {
                                            // A class whose methods are all filtered out keeps the
                                            // suite node announced above but has no tests under
                                            // it.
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

                        // Sent once, after all classes are processed, with the number of tests
                        // announced as started.
                        testCount(testCount);
                    }
                });

                try {
                    ForceComApiClient client = connectionConfig.getClient();
                    client.loginIfNecessary();

                    ApexUnitTestRunConfiguration configuration = getConfiguration();

                    // Only a context configuration in debug mode whose log levels were never
                    // chosen asks the user; closing the dialog leaves them unset, so the next such
                    // run asks again.
                    if (isDebug() && configuration.isContextConfiguration() && !configuration.isLogLevelsInitialized()) {
                        promptForLogLevel(project, configuration);
                    }

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Creating a trace flag.");
                    }
                    createTraceFlag();

                    RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
                    // Missing application settings count as not forcing asynchronous runs.
                    boolean alwaysRunUnitTestsAsync = applicationSettings != null ? applicationSettings.isAlwaysRunUnitTestsAsync() : false;

                    // Debug runs are always synchronous; otherwise exactly one class runs
                    // synchronously unless the setting forces async, and two or more classes
                    // always run asynchronously.
                    if (isDebug() || (!alwaysRunUnitTestsAsync && testClassNames.size() == 1)) {
                        LOG.info("Running unit tests synchronously.");
                        runTestsSynchronous(client);
                    } else {
                        LOG.info("Running unit tests asynchronously.");
                        runTestsAsynchronous(client);
                    }
                } catch (Exception e) {
                    // Any failure is reported, and the finally block still finishes the run,
                    // marking tests still pending as ignored and ending the process.
                    RaldeVoExceptionUtil.handleError(project, e);
                } finally {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Finishing test run.");
                    }
                    testRunFinished();
                }
            }
        });
    }

    /**
     * Shows a modal choice of log level presets on the event thread and waits for the answer; the
     * chosen preset's log levels are stored in the configuration and marked initialized.
     */
    private void promptForLogLevel(@NotNull Project project, @NotNull ApexUnitTestRunConfiguration configuration) {
        Ref<ApexOfflineDebuggerLogLevelPreset> logLevelPresetRef = new Ref<>();
        UIUtil.invokeAndWaitIfNeeded(new Runnable() {
            @Override
            public void run() {
                ApexOfflineDebuggerLogLevelPreset[] logLevelPresets = ApexOfflineDebuggerLogLevelPreset.values();
                List<String> options = new ArrayList<>(logLevelPresets.length);
                for (ApexOfflineDebuggerLogLevelPreset logLevelPreset : logLevelPresets) {
                    options.add(logLevelPreset.getLabel());
                }

                int result = Messages.showDialog(project, "Select a debug logging level.", "Logging Level", options.toArray(new String[options.size()]), 0, Messages.getQuestionIcon());
                // Closing the dialog returns a negative index, and any index outside the preset
                // array is treated the same, so nothing is stored.
                ApexOfflineDebuggerLogLevelPreset logLevelPreset = result >= 0 && result < logLevelPresets.length ? logLevelPresets[result] : null;
                logLevelPresetRef.set(logLevelPreset);
            }
        });

        ApexOfflineDebuggerLogLevelPreset logLevelPreset = (ApexOfflineDebuggerLogLevelPreset) logLevelPresetRef.get();
        if (logLevelPreset != null) {
            configuration.setLogLevels(logLevelPreset.getLogLevels());
            configuration.setLogLevelsInitialized(true);
        }
    }

    /**
     * Returns the simple name of the class's setup method, or null for an empty class name, an
     * unknown class or a class without one. The search runs in a read action; getParentOfType with
     * strict set to false accepts the candidate itself when it already is a method declaration.
     */
    @Nullable
    private String getTestSetupMethodName(String testClassName) {
        if (StringUtil.isEmpty(testClassName)) {
            return null;
        }

        return ApplicationManager.getApplication().runReadAction(new Computable<String>() {
            @Override
            public String compute() {
                String setupMethodName = null;
                ApexTypeDeclaration firstTestClassDeclaration = ApexDeclarationUtil.findTypeDeclaration(testClassName, getProject());
                if (firstTestClassDeclaration != null) {
                    ApexUnitTestFramework unitTestFramework = new ApexUnitTestFramework();
                    PsiElement setupMethodCandidate = unitTestFramework.findSetUpMethod(firstTestClassDeclaration);
                    if (setupMethodCandidate != null) {
                        ApexMethodDeclaration setupMethodDeclaration = ApexPsiUtil.getParentOfType(setupMethodCandidate, ApexMethodDeclaration.class, false);
                        if (setupMethodDeclaration != null) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Adding setup method " + setupMethodDeclaration.getFullName() + ".");
                            }
                            setupMethodName = setupMethodDeclaration.getName();
                        }
                    }
                }

                return setupMethodName;
            }
        });
    }

    /**
     * Runs the tests synchronously.
     *
     * @throws Exception Thrown on error.
     */
    private void runTestsSynchronous(@NotNull ForceComApiClient client) throws Exception {
        // Posts the pending tests to the tooling runTestsSynchronous endpoint and waits up to
        // RUN_TESTS_SYNC_TIMEOUT, then turns the single RunTestsResult into log output, finished
        // and failed tests, closes the suite and the run, and in debug mode opens the offline
        // debugger on the returned log. A non-200 reply is written to the pending classes and the
        // method returns, leaving those tests to be marked ignored.
        if (LOG.isDebugEnabled()) {
            LOG.debug("Starting the test run " + (collectCodeCoverage ? "collecting" : "skipping") + " coverage.");
        }

        Gson gson = new Gson();

        String organizationNamespace = getConnectionConfig().getOrganizationNamespace();
        // Uses the same parameter type as the asynchronous call; the last argument is the
        // skip-coverage flag, hence the negation of collectCodeCoverage.
        RunTestsAsyncRequestParams runTestsSyncRequestParams = new RunTestsAsyncRequestParams(organizationNamespace, testMethodNamesByClassName, !collectCodeCoverage);

        String runTestsSyncParamsJson = gson.toJson(runTestsSyncRequestParams);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Posting the following to runTestsSynchronous:");
            LOG.debug("  " + runTestsSyncParamsJson);
        }

        // The path is absolute, so URL resolution replaces any path in the tooling server URL and
        // keeps only its scheme, host and port.
        URL runTestsSyncUrl = new URL(new URL(client.getToolingServerUrl()), "/services/data/v43.0/tooling/runTestsSynchronous/");
        HttpPost runTestsSyncRequest = new HttpPost(runTestsSyncUrl.toURI());
        runTestsSyncRequest.setHeader("Content-Type", "application/json; charset=" + RaldeVoConstants.DEFAULT_ENCODING);

        // Encoded with the same charset the Content-Type header declares.
        ByteArrayEntity runTestsSyncParamsEntity = new ByteArrayEntity(runTestsSyncParamsJson.getBytes(RaldeVoConstants.DEFAULT_ENCODING));
        runTestsSyncRequest.setEntity(runTestsSyncParamsEntity);

        HttpResponse runTestsSyncResponse = client.runWithClient(runTestsSyncRequest, RUN_TESTS_SYNC_TIMEOUT);
        // A null response skips all result handling; the caller's finally block still ends the
        // run.
        if (runTestsSyncResponse != null) {
            StatusLine statusLine = runTestsSyncResponse.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                handleFailedRequest(runTestsSyncResponse);
                return;
            }

            HttpEntity entity = runTestsSyncResponse.getEntity();
            // A response without an entity leaves the result unprocessed; the run is still
            // finished by the caller.
            String runTestsResultJson = entity != null ? EntityUtils.toString(entity) : null;

            if (runTestsResultJson != null) {
                RunTestsResult runTestsResult = gson.fromJson(runTestsResultJson, RunTestsResult.class);

                // Names from successes and failures are gathered to find the class whose log is
                // scanned and the methods to look for in it.
                Set<String> testClassNames = new HashSet<>();
                Set<String> testMethodNames = new HashSet<>();

                List<RunTestSuccess> successes = runTestsResult.getSuccesses();
                if (!ContainerUtil.isEmpty(successes)) {
                    for (RunTestSuccess success : successes) {
                        String testClassName = success.getName();
                        String testMethodName = success.getMethodName();

                        testClassNames.add(testClassName);
                        testMethodNames.add(testMethodName);
                    }
                }

                List<RunTestFailure> failures = runTestsResult.getFailures();
                if (!ContainerUtil.isEmpty(failures)) {
                    for (RunTestFailure failure : failures) {
                        // Fills in a missing method name first, so the names collected below can
                        // include guessed ones.
                        postProcessRunTestFailure(failure);

                        String testClassName = failure.getName();
                        String testMethodName = failure.getMethodName();

                        ContainerUtil.addIfNotNull(testClassNames, testClassName);
                        ContainerUtil.addIfNotNull(testMethodNames, testMethodName);
                    }
                }

                // Taken from a hash set; this path only runs when a single class is selected, so
                // normally one name is present.
                String firstTestClassName = ContainerUtil.getFirstItem(testClassNames);

                // Grab the setup method name for the class.
                List<String> allTestMethodNames = new LinkedList<>();
                // The setup method goes first in the list so its excerpt is looked up alongside
                // the test methods and shown on the class node.
                String testSetupMethodName = getTestSetupMethodName(firstTestClassName);
                ContainerUtil.addIfNotNull(allTestMethodNames, testSetupMethodName);

                // Get all the distinct tests run in this job.
                ContainerUtil.addAllNotNull(allTestMethodNames, testMethodNames);

                String apexLogBody = null;
                String apexLogId = runTestsResult.getApexLogId();
                // Without a log ID only a warning is logged, no log output is added and the
                // offline debugger is not opened.
                if (StringUtil.isNotEmpty(apexLogId)) {
                    apexLogBody = ApexLogUtil.getApexLogBody(client, apexLogId);
                    if (StringUtil.isNotEmpty(apexLogBody)) {
                        ParsedApexLog parsedApexLog = ParsedApexLog.parse(apexLogBody);
                        if (parsedApexLog != null) {
                            // Only look for method-level logs.
                            if (!ContainerUtil.isEmpty(testMethodNames)) {
                                for (String testMethodName : allTestMethodNames) {
                                    String fullTestMethodName = firstTestClassName + "." + testMethodName;

                                    String organizationNamespacePrefix = StringUtil.isNotEmpty(organizationNamespace) ? organizationNamespace + "." : "";
                                    // Prefixes the org namespace unless the name already starts
                                    // with it in any case; with namespace ns, Foo.bar becomes
                                    // ns.Foo.bar, while ns.Foo.bar is left unchanged.
                                    String namespaceQualifiedFullTestMethodName = StringUtil.isNotEmpty(organizationNamespacePrefix) && !StringUtil.startsWithIgnoreCase(fullTestMethodName, organizationNamespacePrefix) ? organizationNamespacePrefix + fullTestMethodName : fullTestMethodName;

                                    List<ParsedApexLog.ApexLogExecutionUnit> executionUnits = parsedApexLog.getExecutionUnits();
                                    if (!ContainerUtil.isEmpty(executionUnits)) {
                                        for (ParsedApexLog.ApexLogExecutionUnit executionUnit : executionUnits) {
                                            List<ParsedApexLog.ApexLogEntry> logEntries = executionUnit.getLogEntries();
                                            if (!ContainerUtil.isEmpty(logEntries)) {
                                                for (ParsedApexLog.ApexLogEntry logEntry : logEntries) {
                                                    if (ParsedApexLog.ApexLogEvent.CODE_UNIT_STARTED == logEntry.getEvent()) {
                                                        List<String> parameters = logEntry.getParameters();
                                                        // A CODE_UNIT_STARTED entry matches on any of four
                                                        // spellings, with or without the namespace and with
                                                        // or without a trailing (), such as ns.Foo.bar,
                                                        // Foo.bar, ns.Foo.bar() or Foo.bar().
                                                        if (parameters.contains(namespaceQualifiedFullTestMethodName) || parameters.contains(fullTestMethodName) || parameters.contains(namespaceQualifiedFullTestMethodName + "()") || parameters.contains(fullTestMethodName + "()")) {
                                                            // The excerpt is the log header followed by the
                                                            // whole execution unit that started the method.
                                                            String log = parsedApexLog.getHeader().toString() + "\n" + executionUnit.toString();
                                                            String headerMessage = HEADER_MESSAGE_PREFIX + fullTestMethodName;
                                                            String headerSeparator = createSeparator(headerMessage);

                                                            // The setup method's excerpt goes to the class node;
                                                            // every other method's goes to that method's own
                                                            // node.
                                                            if (StringUtil.equals(testSetupMethodName, testMethodName)) {
                                                                testStdOut(firstTestClassName, "\n" + headerMessage + "\n");
                                                                testStdOut(firstTestClassName, headerSeparator + "\n");
                                                                testStdOut(firstTestClassName, log);
                                                            } else {
                                                                testStdOut(firstTestClassName, testMethodName, "\n" + headerMessage + "\n");
                                                                testStdOut(firstTestClassName, testMethodName, headerSeparator + "\n");
                                                                testStdOut(firstTestClassName, testMethodName, log);
                                                            }

                                                            // Leaves only the entry loop of this execution unit;
                                                            // later units are still scanned for the same method.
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
                            // A body that cannot be parsed is shown raw on the class node after a
                            // warning line.
                            LOG.warn("Failed to parse Apex log. Showing raw log.");
                            testStdOut(firstTestClassName, "Warning: failed to parse Apex log. Showing raw log.\n");
                            testStdOut(firstTestClassName, apexLogBody);
                        }
                    } else {
                        LOG.warn("No Apex log found for log ID " + apexLogId + ".");
                        testStdOut(firstTestClassName, "Warning: No Apex log found for log ID " + apexLogId + ".\n");
                    }
                } else {
                    LOG.warn("No Apex log ID found in test results:\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(runTestsResult));
                }

                if (!ContainerUtil.isEmpty(successes)) {
                    for (RunTestSuccess success : successes) {
                        String testClassName = success.getName();
                        String testMethodName = success.getMethodName();
                        // Server time is cast to whole milliseconds, dropping any fraction.
                        long duration = (long) success.getTime();

                        // Finishing removes the test from the pending map, so it is not reported
                        // as ignored later.
                        testFinished(testClassName, testMethodName, duration);
                        testCount(0);
                    }
                }

                if (!ContainerUtil.isEmpty(failures)) {
                    for (RunTestFailure failure : failures) {
                        // Runs again on the same failure object; once a method name is set this
                        // call changes nothing.
                        postProcessRunTestFailure(failure);

                        String testClassName = failure.getName();
                        String testMethodName = failure.getMethodName();
                        long duration = (long) failure.getTime();
                        String message = failure.getMessage();
                        String stackTrace = failure.getStackTrace();

                        // A failure is attached to a test only when its class still has pending
                        // tests in the simple-name map.
                        Collection<String> expectedTestMethodNames = testMethodNamesByClassName.get(testClassName);
                        if (!ContainerUtil.isEmpty(expectedTestMethodNames)) {
                            // A failure without a method name, even after guessing, is printed on
                            // the class node as message plus stack trace, and no test is failed.
                            if (StringUtil.isNotEmpty(testMethodName)) {
                                testFailed(testClassName, testMethodName, duration, message, stackTrace);
                                testFinished(testClassName, testMethodName, duration);
                            } else {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Test result details found for unknown method.");
                                }

                                String headerMessage = HEADER_MESSAGE_PREFIX + testClassName;
                                testStdOut(testClassName, "\n" + headerMessage + "\n");
                                String headerSeparator = createSeparator(headerMessage);
                                testStdOut(testClassName, headerSeparator + "\n");
                                String classLevelMessage = message + "\n";
                                if (StringUtil.isNotEmpty(stackTrace)) {
                                    classLevelMessage += stackTrace + "\n";
                                }
                                testStdOut(testClassName, classLevelMessage);
                            }
                        } else {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Test result details found for unknown type/method. Storing for use with ignored/skipped tests.");
                            }
                            // Kept for testIgnored, which lists it as a possible cause when
                            // pending tests are later reported as never completed.
                            unresolvableFailures.add(failure);
                        }
                    }
                }

                // The suite duration is the server's total time for the run, not a sum of the
                // per-test times.
                long duration = (long) runTestsResult.getTotalTime();
                // Closing the suite first marks its still-pending tests as ignored;
                // testRunFinished then covers any other class and schedules the end of the
                // process.
                testSuiteFinished(firstTestClassName, duration);

                testRunFinished();

                // The offline debugger opens only in debug mode and only when a log body was
                // fetched; it is scheduled on the event thread after the messages queued above.
                if (StringUtil.isNotEmpty(apexLogBody)) {
                    final String finalApexLogBody = apexLogBody;
                    ApplicationManager.getApplication().invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            if (isDebug()) {
                                ApexUnitTestRunConfiguration configuration = getConfiguration();
                                String configurationName = configuration.getName();
                                ApexOfflineDebugger.executeApexOfflineDebugger(getProject(), configurationName, getConnectionConfig(), getLogLevels(), finalApexLogBody);
                            }
                        }
                    });
                } else {
                    LOG.warn("No log body available. Offline debugging will be skipped.");
                }
            }
        }
    }

    /**
     * Runs the tests asynchronously.
     *
     * @throws Exception Thrown on error.
     */
    private void runTestsAsynchronous(@NotNull ForceComApiClient client) throws Exception {
        // Queues the pending tests with the tooling runTestsAsynchronous endpoint, stores the
        // returned job ID and polls ApexTestQueueItem until every requested class reaches
        // Completed, Failed or Aborted, reporting each class's results as soon as it does. Polling
        // also stops once asyncApexJobId is cleared by finishing or cancelling the run.
        if (LOG.isDebugEnabled()) {
            LOG.debug("Queueing the test run " + (collectCodeCoverage ? "collecting" : "skipping") + " coverage.");
        }

        Gson gson = new Gson();

        String organizationNamespace = getConnectionConfig().getOrganizationNamespace();
        RunTestsAsyncRequestParams runTestsAsyncRequestParams = new RunTestsAsyncRequestParams(organizationNamespace, testMethodNamesByClassName, !collectCodeCoverage);

        String runTestsAsyncParamsJson = gson.toJson(runTestsAsyncRequestParams);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Posting the following to runTestsAsynchronous:");
            LOG.debug("  " + runTestsAsyncParamsJson);
        }

        URL runTestsAsyncUrl = new URL(new URL(client.getToolingServerUrl()), "/services/data/v43.0/tooling/runTestsAsynchronous/");
        HttpPost runTestsAsyncRequest = new HttpPost(runTestsAsyncUrl.toURI());
        runTestsAsyncRequest.setHeader("Content-Type", "application/json; charset=" + RaldeVoConstants.DEFAULT_ENCODING);

        ByteArrayEntity runTestsAsyncParamsEntity = new ByteArrayEntity(runTestsAsyncParamsJson.getBytes(RaldeVoConstants.DEFAULT_ENCODING));
        runTestsAsyncRequest.setEntity(runTestsAsyncParamsEntity);

        // No timeout argument here, unlike the synchronous call, since this request only queues
        // the job.
        HttpResponse runTestsSyncResponse = client.runWithClient(runTestsAsyncRequest);
        if (runTestsSyncResponse != null) {
            StatusLine statusLine = runTestsSyncResponse.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                handleFailedRequest(runTestsSyncResponse);
                return;
            }

            HttpEntity entity = runTestsSyncResponse.getEntity();
            String asyncApexJobIdJson = entity != null ? EntityUtils.toString(entity) : null;

            if (asyncApexJobIdJson != null) {
                // The body is a JSON string, so Gson removes the quotes and yields the bare job
                // ID.
                asyncApexJobId = gson.fromJson(asyncApexJobIdJson, String.class);

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Async Apex job ID = " + asyncApexJobId + ".");
                }

                Set<String> testClassNames = new HashSet<>();
                // Upper-casing both sides lets a local Foo and a server FOO count as the same
                // class in the completion check below.
                for (String testClassName : testMethodNamesByClassName.keySet()) {
                    // Class names are compared case-insensitively.
                    testClassNames.add(testClassName.toUpperCase());
                }

                // Maps the upper-cased name to the name as the server returned it; keys feed the
                // completion check, values the NOT IN filter.
                Map<String, String> completedTestClassNames = new HashMap<>();

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Polling status until job completion.");
                }

                ToolingQueryResultProcessor queryResultProcessor = new ToolingQueryResultProcessor(client);
                // Supplies the wait between polls through next().
                VariableLengthPollingInterval pollingInterval = new VariableLengthPollingInterval(ApexUnitTestRunProcessHandler.class.getSimpleName() + "." + getConfiguration().getName());

                // Ends when the completed key set equals the requested set, or when another thread
                // clears asyncApexJobId; a class the server never reports keeps the loop polling.
                while ((asyncApexJobId != null) && !completedTestClassNames.keySet().equals(testClassNames)) {
                    List<ApexTestQueueItem> testQueueItems = new LinkedList<>();
                    String testQueueItemQuery = "SELECT Id, ApexClass.Name, Status FROM ApexTestQueueItem WHERE ParentJobId = '" + asyncApexJobId + "' ";

                    // Classes already processed are excluded so their results are not reported
                    // twice; with Foo and Bar done the query ends with AND ApexClass.Name NOT IN
                    // ('Foo', 'Bar').
                    if (!completedTestClassNames.isEmpty()) {
                        String completedTestClassNameList = StringUtil.join(completedTestClassNames.values(), "', '");
                        testQueueItemQuery += "AND ApexClass.Name NOT IN ('" + completedTestClassNameList + "')";
                    }

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Polling status with " + completedTestClassNames.size() + " completed tests.");
                    }

                    // Collects every batch of rows before any are examined; the total-size
                    // callback is left empty.
                    queryResultProcessor.process(testQueueItemQuery, new ToolingQueryResultBatchProcessor<ApexTestQueueItem>() {
                        @Override
                        public void setTotalSize(int totalSize) {
                        }

                        @Override
                        public void process(@NotNull List<ApexTestQueueItem> results) throws Exception {
                            ContainerUtil.addAllNotNull(testQueueItems, results);
                        }
                    });

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Status returned for " + testQueueItems.size() + " test queue items.");
                    }

                    for (ApexTestQueueItem testQueueItem : testQueueItems) {
                        // Rows without a related class name are logged and skipped for this poll.
                        String testClassName = testQueueItem.getApexClass() != null ? testQueueItem.getApexClass().getName() : null;
                        if (StringUtil.isNotEmpty(testClassName)) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("    Found class " + testClassName + " with status " + testQueueItem.getStatus() + ".");
                            }

                            // Only terminal statuses are handled; any other status leaves the
                            // class for the next poll.
                            switch (testQueueItem.getStatus()) {
                                case COMPLETED:
                                case FAILED:
                                case ABORTED:
                                    // Recorded under the upper-cased key, with the server's
                                    // spelling kept as the value for the exclusion filter.
                                    completedTestClassNames.put(testClassName.toUpperCase(), testClassName);

                                    // Passes the number of requested classes, which caps the
                                    // fallback log query when results carry no log IDs; the
                                    // returned sum of test durations becomes the suite duration.
                                    long duration = processTestResults(queryResultProcessor, testClassName, testQueueItem.getId(), testClassNames.size());

                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("  Setting class to completed after " + duration + " ms and finishing the test suite.");
                                    }

                                    // Any of the class's tests that its results did not finish are
                                    // reported as ignored here.
                                    testSuiteFinished(testClassName, duration);
                            }
                        } else {
                            LOG.warn("No test class found with ID " + testClassName);
                        }
                    }

                    if (!completedTestClassNames.keySet().equals(testClassNames)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  " + completedTestClassNames.size() + "/" + testClassNames.size() + " tests complete.");
                        }
                        // Sleeps only while classes are still outstanding, so a poll that
                        // completes the last class exits without waiting.
                        Thread.sleep(pollingInterval.next());
                    } else if (LOG.isDebugEnabled()) {
                        LOG.debug("All tests complete.");
                    }
                }

                // After polling ends, a debug run joins the non-empty excerpts in apexLogs in
                // HashMap iteration order and opens the offline debugger on the event thread.
                ApplicationManager.getApplication().invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (isDebug()) {
                            ApexUnitTestRunConfiguration configuration = getConfiguration();
                            String configurationName = configuration.getName();
                            String fullApexLog = "";
                            for (String apexLog : apexLogs.values()) {
                                if (StringUtil.isNotEmpty(apexLog)) {
                                    fullApexLog += apexLog;
                                }
                            }
                            ApexOfflineDebugger.executeApexOfflineDebugger(getProject(), configurationName, getConnectionConfig(), getLogLevels(), fullApexLog);
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds one error text from the status line and the JSON list of error objects in the body,
     * then writes it to every pending class's output. For 400, Bad Request and a body of one
     * object with errorCode INVALID_FIELD and message bad, the text is Error 400/Bad Request -
     * INVALID_FIELD: bad followed by a newline.
     */
    private void handleFailedRequest(@NotNull HttpResponse response) throws IOException {
        StatusLine statusLine = response.getStatusLine();
        int statusCode = statusLine.getStatusCode();
        LOG.warn("Unexpected status code " + statusCode + " returned.");
        String errorMessage = "Error " + statusCode;
        String reasonPhrase = statusLine.getReasonPhrase();
        if (StringUtil.isNotEmpty(reasonPhrase)) {
            errorMessage += "/" + reasonPhrase;
        }

        HttpEntity entity = response.getEntity();
        if (entity != null) {
            String responseBody = EntityUtils.toString(entity);
            Gson gson = new Gson();
            // The body is read as a JSON array; elements that are not objects contribute empty
            // text.
            List<Object> responseReasons = gson.fromJson(responseBody, List.class);
            // Appended directly after the status text, with each element's part separated by a
            // newline.
            errorMessage += StringUtil.join(responseReasons, responseReason -> {
                String thisErrorMessage = "";
                if (responseReason instanceof Map) {
                    Map<Object, Object> responseReasonDetails = (Map) responseReason;
                    String responseMessage = (String) responseReasonDetails.get("message");
                    String errorCode = (String) responseReasonDetails.get("errorCode");
                    if (StringUtil.isNotEmpty(errorCode)) {
                        thisErrorMessage += " - " + errorCode;
                    }
                    if (StringUtil.isNotEmpty(responseMessage)) {
                        thisErrorMessage += ": " + responseMessage;
                    }
                    thisErrorMessage += "\n";
                }

                return thisErrorMessage;
            }, "\n");
        }

        // Output goes to the class nodes only; the tests themselves stay pending and are later
        // reported as ignored.
        for (String testClassName : testMethodNamesByClassName.keySet()) {
            testStdOut(testClassName, errorMessage);
        }
    }

    /**
     * Fetches the ApexTestResult rows of one finished queue item, loads their log excerpts into
     * apexLogs, prints class and setup logs on the class node, then reports each method as
     * finished, failed or ignored. Returns the sum of the test durations, so 200 ms and 350 ms
     * give 550, which the caller uses as the suite duration.
     */
    private long processTestResults(ToolingQueryResultProcessor queryResultProcessor, String testClassName, String testQueueItemId, int numTests) throws Exception {
        long totalDuration = 0;

        if (LOG.isDebugEnabled()) {
            LOG.debug("Querying test results for " + testClassName + ".");
        }

        List<ApexTestResult> testResults = new LinkedList<>();
        String testResultQuery = "SELECT MethodName, Outcome, Message, StackTrace, TestTimestamp, SystemModStamp, ApexLogId FROM ApexTestResult WHERE QueueItemId = '" + testQueueItemId + "'";
        queryResultProcessor.process(testResultQuery, new ToolingQueryResultBatchProcessor<ApexTestResult>() {
            @Override
            public void setTotalSize(int totalSize) {
            }

            @Override
            public void process(@NotNull List<ApexTestResult> results) throws Exception {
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
            // Replaced per class, so after the polling loop it holds the excerpts of the class
            // processed most recently.
            apexLogs.clear();
            // numTests is passed through as the limit for the fallback log query.
            apexLogs.putAll(getApexLogs(testClassName, testResults, numTests));
            if (LOG.isDebugEnabled()) {
                LOG.debug("  " + apexLogs.size() + " logs found.");
            }

            String classLog = null;
            if (StringUtil.isNotEmpty(testClassName)) {
                // A class-level excerpt exists only when the results had no log IDs and
                // getApexLogs fell back to recent handler logs.
                classLog = apexLogs.get(testClassName);
            }

            if (StringUtil.isNotEmpty(classLog)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Class-level log found.");
                }
                // Printed once on the class node, before the setup and method excerpts.
                testStdOut(testClassName, classLog);
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("No class-level log found.");
                }
            }

            // The setup method's excerpt is keyed Class.setupName like any method but shown on the
            // class node.
            String testSetupMethodName = getTestSetupMethodName(testClassName);
            if (StringUtil.isNotEmpty(testSetupMethodName)) {
                String fullTestSetupMethodName = testClassName + "." + testSetupMethodName;
                String testSetupMethodLog = apexLogs.get(fullTestSetupMethodName);
                if (StringUtil.isNotEmpty(testSetupMethodLog)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Test setup method-level log found.");
                    }
                    String headerMessage = HEADER_MESSAGE_PREFIX + fullTestSetupMethodName;
                    testStdOut(testClassName, "\n" + headerMessage + "\n");
                    String headerSeparator = createSeparator(headerMessage);
                    testStdOut(testClassName, headerSeparator + "\n");
                    testStdOut(testClassName, testSetupMethodLog);
                }
            }

            for (ApexTestResult testResult : testResults) {
                // Done first so a missing or placeholder method name is replaced by one guessed
                // from the message's line number before any lookup by name.
                postProcessApexTestResult(testClassName, testResult);

                if (StringUtil.isNotEmpty(testClassName)) {
                    String methodName = testResult.getMethodName();
                    if (StringUtil.isNotEmpty(methodName)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Processing results for test method " + testClassName + "." + methodName + ".");
                        }

                        String fullTestMethodName = testClassName + "." + methodName;
                        String methodLog = apexLogs.get(fullTestMethodName);

                        // Falls back to the class-level excerpt under a class header when no
                        // method excerpt exists; with neither, nothing is printed for this test.
                        if (StringUtil.isNotEmpty(methodLog)) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Method-level log found.");
                            }
                            String headerMessage = HEADER_MESSAGE_PREFIX + fullTestMethodName;
                            testStdOut(testClassName, methodName, "\n" + headerMessage + "\n");
                            String headerSeparator = createSeparator(headerMessage);
                            testStdOut(testClassName, methodName, headerSeparator + "\n");
                            testStdOut(testClassName, methodName, methodLog);
                        } else if (StringUtil.isNotEmpty(classLog)) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  No method-level log found. Using class log.");
                            }
                            String headerMessage = HEADER_MESSAGE_PREFIX + testClassName;
                            testStdOut(testClassName, methodName, "\n" + headerMessage + "\n");
                            String headerSeparator = createSeparator(headerMessage);
                            testStdOut(testClassName, methodName, headerSeparator + "\n");
                            testStdOut(testClassName, methodName, classLog);
                        }

                        // Duration comes from the result's TestTimestamp and SystemModstamp; see
                        // getDuration.
                        long duration = getDuration(testResult);
                        totalDuration += duration;

                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Test " + testClassName + "." + methodName + " finished with outcome " + testResult.getOutcome() + ".");
                        }

                        switch (testResult.getOutcome()) {
                        case PASS:
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("    Finishing the test.");
                            }
                        testFinished(testClassName, methodName, duration);
                            testCount(0);
                            break;
                        case FAIL:
                        // Compile failures are reported like ordinary failures, with the possibly
                        // rewritten message.
                        case COMPILE_FAIL:
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("    Failing and finishing the test.");
                            }
                        testFailed(testClassName, methodName, duration, testResult.getMessage(), testResult.getStackTrace());
                        testFinished(testClassName, methodName, duration);
                            break;
                        case SKIP:
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("    Ignoring and finishing the test.");
                            }
                            // A skip with a message is also kept as a synthetic failure so
                            // testIgnored can show it as a possible cause.
                            if (StringUtil.isNotEmpty(testResult.getMessage())) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Storing details for use with ignored/skipped tests.");
                                }
                                RunTestFailure failure = new RunTestFailure();
                                failure.setName(testClassName);
                                failure.setMethodName(methodName);
                                failure.setMessage(testResult.getMessage());
                                failure.setStackTrace(testResult.getStackTrace());
                                unresolvableFailures.add(failure);
                            }
                        // Depending on the skipped-test policy this is shown as ignored or as a
                        // failure with duration 0.
                        testIgnored(testClassName, methodName, "Test method " + fullTestMethodName + " was reported as skipped.");
                        testFinished(testClassName, methodName, duration);
                        }
                    } else {
                        // A result with no method name even after guessing is printed on the class
                        // node, prefixed with its outcome when known, such as FAIL - followed by
                        // the message.
                        LOG.warn("No test method name found in test result.");
                        if (StringUtil.isNotEmpty(testResult.getMessage())) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Test result details found for unknown method.");
                            }

                            String headerMessage = HEADER_MESSAGE_PREFIX + testClassName;
                            testStdOut(testClassName, "\n" + headerMessage + "\n");
                            String headerSeparator = createSeparator(headerMessage);
                            testStdOut(testClassName, headerSeparator + "\n");
                            String message = "";
                            if (testResult.getOutcome() != null) {
                                message += testResult.getOutcome().name() + " - ";
                            }
                            message += testResult.getMessage() + "\n";
                            testStdOut(testClassName, message);
                        }
                    }
                }
            }
        } else {
            LOG.warn("No test results returned for " + testClassName + ".");
        }

        return totalDuration;
    }

    /**
     * Returns a run of equals signs as long as the header; Apex log for Foo.bar has 20 characters,
     * so the separator is 20 signs.
     */
    @NotNull
    private static String createSeparator(@NotNull String message) {
        String separator = StringUtil.repeatSymbol('=', message.length());
        return separator;
    }

    /**
     * Escapes a value for use inside a quoted SOQL string literal.
     */
    private static String escapeSoqlLiteral(String value) {
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again; O'Brien becomes O\'Brien. Null stays null.
        return value != null ? value.replace("\\", "\\\\").replace("'", "\\'") : null;
    }

    /**
     * Maps test names to log excerpts for one class in one of two modes. When results carry log
     * IDs, those logs are fetched and split into per-method excerpts keyed Class.method. When none
     * do, the numTests most recent ApexTestHandler logs of the connected user are scanned for a
     * unit mentioning the class, that excerpt is keyed by the class name, and the matched logs are
     * deleted afterwards.
     */
    private Map<String, String> getApexLogs(String testClassName, List<ApexTestResult> testResults, int numTests) throws Exception {
        Map<String, String> testNamesToLogs = new HashMap<>();

        Set<String> apexLogIds = new HashSet<>();
        Set<String> testMethodNames = new HashSet<>();
        for (ApexTestResult testResult : testResults) {
            String apexLogId = testResult.getApexLogId();
            if (StringUtil.isNotEmpty(apexLogId)) {
                apexLogIds.add(apexLogId);
            }

            // Method names are collected only for a non-empty class name, since they are joined
            // with it below.
            if (StringUtil.isNotEmpty(testClassName)) {
                String methodName = testResult.getMethodName();
                if (StringUtil.isNotEmpty(methodName)) {
                    testMethodNames.add(methodName);
                }
            }
        }

        // Grab the setup method name for the class.
        List<String> allTestMethodNames = new LinkedList<>();
        String testSetupMethodName = getTestSetupMethodName(testClassName);
        ContainerUtil.addIfNotNull(allTestMethodNames, testSetupMethodName);

        // Get all the distinct tests run in this job.
        ContainerUtil.addAllNotNull(allTestMethodNames, testMethodNames);

        RaldeVoConnectionConfig connectionConfig = getConnectionConfig();
        ForceComApiClient client = connectionConfig.getClient();
        ToolingQueryResultProcessor queryResultProcessor = new ToolingQueryResultProcessor(client);
        String organizationNamespace = connectionConfig.getOrganizationNamespace();

        List<ApexLog> apexLogs = new LinkedList<>();
        // Remembered before scanning because the fallback adds IDs to apexLogIds as logs match,
        // while the deletion at the end depends on the original state.
        boolean hasLogIds = !ContainerUtil.isEmpty(apexLogIds);
        if (hasLogIds) {
            // The IDs from the results are joined into a single IN list, so one query fetches
            // every log.
            String apexLogQuery = "SELECT Id, Application, DurationMilliseconds, Location, LogLength, Operation, Request, StartTime, Status FROM ApexLog WHERE Id IN ('" + StringUtil.join(apexLogIds, "', '") + "')";
            queryResultProcessor.process(apexLogQuery, new ToolingQueryResultBatchProcessor<ApexLog>() {
                @Override
                public void setTotalSize(int totalSize) {
                }

                @Override
                public void process(@NotNull List<ApexLog> results) throws Exception {
                    ContainerUtil.addAllNotNull(apexLogs, results);
                }
            });
        } else {
            LOG.warn("Querying logs without explicit log IDs. Constraining to recent logs from the test handler. Matched results may not be perfect.");

            // Without IDs the newest test handler logs for the configured user are taken, limited
            // to the number of classes in the run, giving LIMIT 3 for three classes; the username
            // is escaped for the quoted literal.
            String apexLogQuery = "SELECT Id, Application, DurationMilliseconds, Location, LogLength, Operation, Request, StartTime, Status FROM ApexLog WHERE Request = 'Api' AND Operation = 'ApexTestHandler' AND LogUser.Username = '" + escapeSoqlLiteral(connectionConfig.getUsername()) + "' ORDER BY LastModifiedDate DESC LIMIT " + numTests;
            queryResultProcessor.process(apexLogQuery, new ToolingQueryResultBatchProcessor<ApexLog>() {
                @Override
                public void setTotalSize(int totalSize) {
                }

                @Override
                public void process(@NotNull List<ApexLog> results) throws Exception {
                    ContainerUtil.addAllNotNull(apexLogs, results);
                }
            });
        }

        if (!ContainerUtil.isEmpty(apexLogs)) {
            for (ApexLog apexLog : apexLogs) {
                String apexLogId = apexLog.getId();

                if (StringUtil.isNotEmpty(apexLogId)) {
                    String apexLogBody = ApexLogUtil.getApexLogBody(client, apexLogId);
                    if (StringUtil.isNotEmpty(apexLogBody)) {
                        ParsedApexLog parsedApexLog = ParsedApexLog.parse(apexLogBody);
                        if (parsedApexLog != null) {
                            // apexLogIds decides the mode for each log: empty means the fallback
                            // scan, non-empty means per-method extraction. Once the fallback
                            // records a matched ID, later logs in this loop take the method
                            // branch.
                            if (ContainerUtil.isEmpty(apexLogIds)) {
                                // Grab the class logs directly.
                                List<ParsedApexLog.ApexLogExecutionUnit> executionUnits = parsedApexLog.getExecutionUnits();
                                if (!ContainerUtil.isEmpty(executionUnits)) {
                                    for (ParsedApexLog.ApexLogExecutionUnit executionUnit : executionUnits) {
                                        List<ParsedApexLog.ApexLogEntry> logEntries = executionUnit.getLogEntries();
                                        if (!ContainerUtil.isEmpty(logEntries)) {
                                            for (ParsedApexLog.ApexLogEntry logEntry : logEntries) {
                                                List<String> parameters = logEntry.getParameters();
                                                if (!ContainerUtil.isEmpty(parameters)) {
                                                    for (String parameter : parameters) {
                                                        // Any parameter beginning with Class. on any entry
                                                        // counts, not only CODE_UNIT_STARTED; a hit stores
                                                        // the excerpt and records its log ID for deletion.
                                                        if (parameter.startsWith(testClassName + ".")) {
                                                            String log = parsedApexLog.getHeader().toString() + "\n" + executionUnit.toString();
                                                            testNamesToLogs.put(testClassName, log);
                                                            apexLogIds.add(apexLogId);

                                                            break;
                                                        }
                                                    }
                                                }

                                                // If we found one, break out.
                                                if (!ContainerUtil.isEmpty(apexLogIds)) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Grab method logs from the class log.
                                if (!ContainerUtil.isEmpty(allTestMethodNames)) {
                                    for (String testMethodName : allTestMethodNames) {
                                        String fullTestMethodName = testClassName + "." + testMethodName;

                                        String organizationNamespacePrefix = StringUtil.isNotEmpty(organizationNamespace) ? organizationNamespace + "." : "";
                                        // Same namespace and trailing () matching as in
                                        // runTestsSynchronous; the unit that started the method is
                                        // stored under Class.method.
                                        String namespaceQualifiedFullTestMethodName = StringUtil.isNotEmpty(organizationNamespacePrefix) && !StringUtil.startsWithIgnoreCase(fullTestMethodName, organizationNamespacePrefix) ? organizationNamespacePrefix + fullTestMethodName : fullTestMethodName;

                                        List<ParsedApexLog.ApexLogExecutionUnit> executionUnits = parsedApexLog.getExecutionUnits();
                                        if (!ContainerUtil.isEmpty(executionUnits)) {
                                            for (ParsedApexLog.ApexLogExecutionUnit executionUnit : executionUnits) {
                                                List<ParsedApexLog.ApexLogEntry> logEntries = executionUnit.getLogEntries();
                                                if (!ContainerUtil.isEmpty(logEntries)) {
                                                    for (ParsedApexLog.ApexLogEntry logEntry : logEntries) {
                                                        if (ParsedApexLog.ApexLogEvent.CODE_UNIT_STARTED == logEntry.getEvent()) {
                                                            List<String> parameters = logEntry.getParameters();
                                                            if (parameters.contains(namespaceQualifiedFullTestMethodName) || parameters.contains(fullTestMethodName) || parameters.contains(namespaceQualifiedFullTestMethodName + "()") || parameters.contains(fullTestMethodName + "()")) {
                                                                String log = parsedApexLog.getHeader().toString() + "\n" + executionUnit.toString();
                                                                testNamesToLogs.put(fullTestMethodName, log);

                                                                break;
                                                            }
                                                        }
                                                    }
                                                }

                                                // If we found one, break out.
                                                if (testNamesToLogs.containsKey(fullTestMethodName)) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            LOG.warn("Failed to parse Apex log:\n" + apexLogBody);
                        }
                    } else {
                        LOG.warn("No Apex log found for ID " + apexLogId + ".");
                    }
                } else {
                    LOG.warn("No log ID found for apex log:\n" + RaldeVoDebugUtil.DEBUG_GSON.toJson(apexLog));
                }
            }

            // Only logs matched during the fallback scan are deleted, since their IDs were added
            // while scanning; failed deletions are logged and do not stop the run.
            if (!hasLogIds) {
                LOG.info("Queried logs without explicit log IDs. Deleting logs used for reporting to avoid issues on subsequent runs.");
                List<DeleteResult> deleteResults = client.runWithClient(new ThrowableComputable<List<DeleteResult>, Exception>() {
                    @Override
                    public List<DeleteResult> compute() throws Exception {
                        return client.getToolingApi().delete(new ArrayList<>(apexLogIds));
                    }
                });


                if (!ContainerUtil.isEmpty(deleteResults)) {
                    for (DeleteResult deleteResult : deleteResults) {
                        if (!deleteResult.isSuccess()) {
                            logFailedDeleteResult(deleteResult, "Failed to delete Apex log ");
                        }
                    }
                }
            }
        }

        return testNamesToLogs;
    }

    /**
     * Milliseconds between the result's TestTimestamp and SystemModstamp; a missing timestamp
     * counts as 0, so with only the finish time present the result is that epoch value. A start of
     * 10:00:00.100 and a finish of 10:00:00.550 give 450.
     */
    private static long getDuration(ApexTestResult testResult) {
        XMLGregorianCalendar startTimeXmlCalendar =  testResult != null ? testResult.getTestTimestamp() : null;
        GregorianCalendar startTimeCalendar = startTimeXmlCalendar != null ? startTimeXmlCalendar.toGregorianCalendar() : null;
        long startTime = startTimeCalendar != null ? startTimeCalendar.getTimeInMillis() : 0;

        XMLGregorianCalendar finishTimeXmlCalendar = testResult != null ? testResult.getSystemModstamp() : null;
        GregorianCalendar finishTimeCalendar = finishTimeXmlCalendar != null ? finishTimeXmlCalendar.toGregorianCalendar() : null;
        long finishTime = finishTimeCalendar != null ? finishTimeCalendar.getTimeInMillis() : 0;

        return finishTime - startTime;
    }

    /**
     * Hands out a stable integer per name, taking the next counter value on first use; the first
     * three distinct names get 0, 1 and 2 and repeats get the same number. Names are empty for the
     * root, Class for suites and Class.method for tests. Synchronized, so concurrent callers
     * cannot get the same number for different names.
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
     * Queues the enteredTheMatrix service message on the event thread, written as standard output
     * like every other service message here.
     */
    private void testRunStarted() {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            public void run() {
                notifyTextAvailable(new ServiceMessageBuilder("enteredTheMatrix").toString() + "\n", ProcessOutputTypes.STDOUT);
            }
        });
    }

    /**
     * Ends the run: clears the job ID, which stops polling and leaves cancellation nothing to
     * abort, reports every still-pending test as ignored with duration 0, then schedules
     * destroyProcess. It can run more than once, for example at the end of a synchronous run and
     * again from startProcessing's finally block.
     */
    private void testRunFinished() {
        asyncApexJobId = null;

        synchronized (testMethodNamesByClassName) {
            for (Map.Entry<String, Collection<String>> entry : testMethodNamesByClassName.entrySet()) {
                String testClassName = entry.getKey();
                // Copies the pending names because testFinished below removes them from the very
                // collection being walked.
                Set<String> testMethodNames = new LinkedHashSet<>(entry.getValue());
                if (!ContainerUtil.isEmpty(testMethodNames)) {
                    for (String testMethodName : testMethodNames) {
                        String fullTestMethodName = testClassName + "." + testMethodName;
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Test method " + fullTestMethodName + " was never reported as completed. Setting to ignored.");
                        }
                        testIgnored(testClassName, testMethodName, "Test method " + fullTestMethodName + " was never reported as completed.");
                        testFinished(testClassName, testMethodName, 0);
                    }
                }
            }
        }

        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                destroyProcess();
            }
        });
    }

    /**
     * Reached through destroyProcessImpl; if an asynchronous job is still known, finds its queue
     * items not yet Aborted, Completed or Failed and updates them to ABORTED in one tooling call.
     * Errors are reported, and the job ID is cleared whatever happens.
     */
    private void testRunCanceled() {
        if (StringUtil.isNotEmpty(asyncApexJobId)) {
            try {
                List<ApexTestQueueItem> testQueueItems = new LinkedList<>();

                ForceComApiClient client = getConnectionConfig().getClient();
                ToolingQueryResultProcessor queryResultProcessor = new ToolingQueryResultProcessor(client);
                // The three quoted values are the terminal statuses, so only items still waiting
                // or running are selected.
                String testQueueItemQuery = "SELECT Id FROM ApexTestQueueItem WHERE ParentJobId = '" + asyncApexJobId + "' AND Status NOT IN ('Aborted', 'Completed', 'Failed')";
                queryResultProcessor.process(testQueueItemQuery, new ToolingQueryResultBatchProcessor<ApexTestQueueItem>() {
                    @Override
                    public void setTotalSize(int totalSize) {
                    }

                    @Override
                    public void process(@NotNull List<ApexTestQueueItem> results) throws Exception {
                        ContainerUtil.addAllNotNull(testQueueItems, results);
                    }
                });

                if (!ContainerUtil.isEmpty(testQueueItems)) {
                    for (ApexTestQueueItem testQueueItem : testQueueItems) {
                        // Only the status field is changed on the queried rows before they are
                        // sent back as an update.
                        testQueueItem.setStatus(AsyncApexJobStatus.ABORTED);
                    }

                    List<SObject> sobjects = new ArrayList<>(testQueueItems.size());
                    ContainerUtil.addAll(sobjects, testQueueItems);
                    List<SaveResult> saveResults = client.runWithClient(new ThrowableComputable<List<SaveResult>, Exception>() {
                        @Override
                        public List<SaveResult> compute() throws Exception {
                            return client.getToolingApi().update(sobjects);
                        }
                    });

                    if (!saveResults.isEmpty()) {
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
                asyncApexJobId = null;
            }
        }
    }

    /**
     * Queues a testCount service message; called with the number of announced tests after the tree
     * is built and with 0 after each passing test.
     */
    private void testCount(int count) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                notifyTextAvailable(new ServiceMessageBuilder("testCount").addAttribute("count", String.valueOf(count)).toString() + "\n", ProcessOutputTypes.STDOUT);
            }
        });
    }

    /**
     * Queues output attached to the class node, keyed by the class name in getNodeId; an empty
     * name is shown as <unknown>.
     */
    private void testStdOut(String testClassName, String apexLogBody) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                notifyTextAvailable(ServiceMessageBuilder.testStdOut(StringUtil.isNotEmpty(testClassName) ? testClassName : UNKNOWN_TEST_NAME).addAttribute("out", apexLogBody).addAttribute("nodeId", String.valueOf(getNodeId(testClassName))).toString() + "\n", ProcessOutputTypes.STDOUT);
            }
        });
    }

    /**
     * Queues output attached to a method node under its class node, using Class.method as the node
     * key.
     */
    private void testStdOut(String testClassName, String testMethodName, String apexLogBody) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                String fullTestMethodName = testClassName + "." + testMethodName;
                notifyTextAvailable(ServiceMessageBuilder.testStdOut(StringUtil.isNotEmpty(testMethodName) ? testMethodName : UNKNOWN_TEST_NAME).addAttribute("out", apexLogBody).addAttribute("parentNodeId", String.valueOf(getNodeId(testClassName))).addAttribute("nodeId", String.valueOf(getNodeId(fullTestMethodName))).toString() + "\n", ProcessOutputTypes.STDOUT);
            }
        });
    }

    private void testSuiteStarted(String testClassName, int numTestMethods) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                notifyTextAvailable(ServiceMessageBuilder.testSuiteStarted(StringUtil.isNotEmpty(testClassName) ? testClassName : UNKNOWN_TEST_NAME).addAttribute("isSuite", String.valueOf(true)).addAttribute("parentNodeId", String.valueOf(getNodeId(""))).addAttribute("nodeId", String.valueOf(getNodeId(testClassName))).addAttribute("count", String.valueOf(numTestMethods)).addAttribute("locationHint", "apex://" + testClassName).toString() + "\n", ProcessOutputTypes.STDOUT);
            }
        });
    }

    /**
     * Reports the class's still-pending tests as ignored, then queues the suite-finished message
     * with the given duration. The lookup uses the exact key, so the class name passed in must
     * match the simple name used when the tree was built.
     */
    private void testSuiteFinished(String testClassName, long duration) {
        synchronized (testMethodNamesByClassName) {
            // Copied because testFinished below removes entries from the pending collection while
            // this loop runs.
            Set<String> testMethodNames = new LinkedHashSet<>(testMethodNamesByClassName.get(testClassName));
            if (!ContainerUtil.isEmpty(testMethodNames)) {
                for (String testMethodName : testMethodNames) {
                    String fullTestMethodName = testClassName + "." + testMethodName;
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Test method " + fullTestMethodName + " was never reported as completed. Setting to ignored.");
                    }
                    testIgnored(testClassName, testMethodName, "Test method " + fullTestMethodName + " was never reported as completed.");
                    testFinished(testClassName, testMethodName, 0);
                }
            }
        }

        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                notifyTextAvailable(ServiceMessageBuilder.testSuiteFinished(StringUtil.isNotEmpty(testClassName) ? testClassName : UNKNOWN_TEST_NAME).addAttribute("isSuite", String.valueOf(true)).addAttribute("parentNodeId", String.valueOf(getNodeId(""))).addAttribute("nodeId", String.valueOf(getNodeId(testClassName))).addAttribute("duration", String.valueOf(duration)).addAttribute("locationHint", "apex://" + testClassName).toString() + "\n", ProcessOutputTypes.STDOUT);
            }
        });
    }

    private void testStarted(String testClassName, String testMethodName) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
            @Override
            public void run() {
                String fullTestMethodName = testClassName + "." + testMethodName;
                notifyTextAvailable(ServiceMessageBuilder.testStarted(StringUtil.isNotEmpty(testMethodName) ? testMethodName : UNKNOWN_TEST_NAME).addAttribute("isSuite", String.valueOf(false)).addAttribute("parentNodeId", String.valueOf(getNodeId(testClassName))).addAttribute("nodeId", String.valueOf(getNodeId(fullTestMethodName))).addAttribute("locationHint", "apex://" + testClassName + "/" + testMethodName).toString() + "\n", ProcessOutputTypes.STDOUT);
            }
        });
    }

    /**
     * Ignores calls with an empty class or method name. Otherwise queues the finished message and
     * removes the test from the pending map, dropping the class key when its last test is gone; a
     * test that is not pending is simply not found.
     */
    private void testFinished(String testClassName, String testMethodName, long duration) {
        if (StringUtil.isNotEmpty(testClassName) && StringUtil.isNotEmpty(testMethodName)) {
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public void run() {
                    String fullTestMethodName = testClassName + "." + testMethodName;
                    notifyTextAvailable(ServiceMessageBuilder.testFinished(StringUtil.isNotEmpty(testMethodName) ? testMethodName : UNKNOWN_TEST_NAME).addAttribute("isSuite", String.valueOf(false)).addAttribute("parentNodeId", String.valueOf(getNodeId(testClassName))).addAttribute("nodeId", String.valueOf(getNodeId(fullTestMethodName))).addAttribute("duration", String.valueOf(duration)).addAttribute("locationHint", "apex://" + testClassName + "/" + testMethodName).toString() + "\n", ProcessOutputTypes.STDOUT);
                }
            });

            synchronized (testMethodNamesByClassName) {
                Collection<String> testMethodNames = testMethodNamesByClassName.get(testClassName);
                if (!ContainerUtil.isEmpty(testMethodNames)) {
                    testMethodNames.remove(testMethodName);
                    if (ContainerUtil.isEmpty(testMethodNames)) {
                        testMethodNamesByClassName.remove(testClassName);
                    }
                }
            }
        }
    }

    /**
     * Queues a failure for a method; the node is Class.method unless the method filter has an
     * entry for the class that excludes this method, in which case the failure lands on the class
     * node. A null message or stack trace becomes empty text, and finishing is left to the caller.
     */
    private void testFailed(String testClassName, String testMethodName, long duration, String message, String stackTrace) {
        if (StringUtil.isNotEmpty(testClassName) && StringUtil.isNotEmpty(testMethodName)) {
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public void run() {
                    String fullTestName = testClassName;

                    Set<String> testMethodNames = testClassToTestMethodNames.get(testClassName);
                    // With a filter Foo: [a], a failure reported on Foo.b is attached to the Foo
                    // node.
                    if (testMethodNames == null || testMethodNames.contains(testMethodName)) {
                        fullTestName += "." + testMethodName;
                    } else {
                        LOG.warn("Test failure reported for unknown test method " + testClassName + "." + testMethodName + ". Reporting at the class level.");
                    }

                    notifyTextAvailable(ServiceMessageBuilder.testFailed(StringUtil.isNotEmpty(testMethodName) ? testMethodName : UNKNOWN_TEST_NAME).addAttribute("isSuite", String.valueOf(false)).addAttribute("parentNodeId", String.valueOf(getNodeId(testClassName))).addAttribute("nodeId", String.valueOf(getNodeId(fullTestName))).addAttribute("duration", String.valueOf(duration)).addAttribute("message", message != null ? message : "").addAttribute("details", stackTrace != null ? stackTrace : "").addAttribute("locationHint", "apex://" + testClassName + "/" + testMethodName).toString() + "\n", ProcessOutputTypes.STDOUT);
                }
            });
        }
    }

    /**
     * With no settings or the IGNORE policy, queues an ignored message whose details combine the
     * given text with each stored unresolvable failure, or a generic hint when none is stored;
     * under any other policy the test is reported as failed with duration 0 instead.
     */
    private void testIgnored(String testClassName, String testMethodName, String details) {
        RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
        if (applicationSettings == null || applicationSettings.getSkippedUnitTestPolicy() == ApexSkippedUnitTestPolicy.IGNORE) {
            if (StringUtil.isNotEmpty(testClassName) && StringUtil.isNotEmpty(testMethodName)) {
                ApplicationManager.getApplication().invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        String fullTestName = testClassName;

                        Set<String> testMethodNames = testClassToTestMethodNames.get(testClassName);
                        if (testMethodNames == null || testMethodNames.contains(testMethodName)) {
                            fullTestName += "." + testMethodName;
                        } else {
                            LOG.warn("Test failure reported for unknown test method " + testClassName + "." + testMethodName + ". Reporting at the class level.");
                        }

                        Set<String> possibleCauses = new LinkedHashSet<>();
                        ContainerUtil.addIfNotNull(possibleCauses, details);

                        if (!ContainerUtil.isEmpty(unresolvableFailures)) {
                            for (RunTestFailure unresolvableFailure : unresolvableFailures) {
                                String type = unresolvableFailure.getType();
                                String typeNamespace = unresolvableFailure.getNamespace();
                                String typeName = unresolvableFailure.getName();
                                String methodName = unresolvableFailure.getMethodName();
                                String message = unresolvableFailure.getMessage();

                                // Builds type.namespace.name.method: message from whichever parts
                                // are present; type Class, name Foo, method bar and message Oops
                                // give Class.Foo.bar: Oops.
                                String possibleCause = "";
                                if (StringUtil.isNotEmpty(typeName)) {
                                    if (StringUtil.isNotEmpty(type)) {
                                        possibleCause += type + ".";
                                    }

                                    if (StringUtil.isNotEmpty(typeNamespace)) {
                                        possibleCause += typeNamespace + ".";
                                    }

                                    possibleCause += typeName;
                                }

                                if (StringUtil.isNotEmpty(methodName)) {
                                    if (StringUtil.isNotEmpty(typeName)) {
                                        possibleCause += ".";
                                    }

                                    possibleCause += methodName;
                                }

                                if (StringUtil.isNotEmpty(message)) {
                                    if (StringUtil.isNotEmpty(possibleCause)) {
                                        possibleCause += ": ";
                                    }

                                    possibleCause += message;
                                }

                                if (StringUtil.isNotEmpty(possibleCause)) {
                                    possibleCauses.add(possibleCause);
                                }
                            }
                        } else {
                            possibleCauses.add("Perhaps it doesn't exist on the server?");
                        }

                        // Joined one cause per line; the linked set keeps insertion order and
                        // drops repeated texts.
                        String detailsAndPossibleCauses = StringUtil.join(possibleCauses, "\n");

                        notifyTextAvailable(ServiceMessageBuilder.testIgnored(StringUtil.isNotEmpty(testMethodName) ? testMethodName : UNKNOWN_TEST_NAME).addAttribute("isSuite", String.valueOf(false)).addAttribute("parentNodeId", String.valueOf(getNodeId(testClassName))).addAttribute("nodeId", String.valueOf(getNodeId(fullTestName))).addAttribute("details", detailsAndPossibleCauses).addAttribute("locationHint", "apex://" + testClassName + "/" + testMethodName).toString() + "\n", ProcessOutputTypes.STDOUT);
                    }
                });
            }
        } else {
            testFailed(testClassName, testMethodName, 0, "Test skipped or no test results reported by server.", null);
        }
    }

    /**
     * For a failure without a method name, guesses the name from the line number in the message
     * and rewrites a compile-style message to include type, class and method. The failure object
     * is changed in place.
     */
    private void postProcessRunTestFailure(@NotNull RunTestFailure runTestFailure) {
        if (StringUtil.isEmpty(runTestFailure.getMethodName())) {
            String className = runTestFailure.getName();
            runTestFailure.setMethodName(guessMethodName(className, runTestFailure.getMessage()));
            runTestFailure.setMessage(adjustErrorMessage(runTestFailure.getType(), className, runTestFailure.getMethodName(), runTestFailure.getMessage()));
        }
    }

    /**
     * Same repair for asynchronous results, also applied when a COMPILE_FAIL carries the
     * placeholder method name; the type then defaults to Class in adjustErrorMessage.
     */
    private void postProcessApexTestResult(@NotNull String className, @NotNull ApexTestResult testResult) {
        if (StringUtil.isEmpty(testResult.getMethodName()) || (testResult.getOutcome() == ApexTestOutcome.COMPILE_FAIL && StringUtil.equals(COMPILE_FAILURE_METHOD_NAME, testResult.getMethodName()))) {
            testResult.setMethodName(guessMethodName(className, testResult.getMessage()));
            testResult.setMessage(adjustErrorMessage(null, className, testResult.getMethodName(), testResult.getMessage()));
        }
    }

    @Nullable
    private String guessMethodName(@NotNull String className, @NotNull String message) {
        return ApplicationManager.getApplication().runReadAction(new Computable<String>() {
            @Override
            public String compute() {
                ApexTypeDeclaration typeDeclaration = ApexDeclarationUtil.findTypeDeclaration(className, getProject());
                if (typeDeclaration != null) {
                    VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(typeDeclaration);
                    if (virtualFile != null) {
                        Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
                        if (document != null) {
                            // When the pattern does not match, replaceFirst returns the message
                            // unchanged, and a message that is not a number then fails parseInt,
                            // leaving the line at -1. A non-digit must follow the digits, so a
                            // message ending in the number does not match.
                            String lineNumberString = message.replaceFirst(".*?line\\s+(\\d+)[^\\d].*", "$1");
                            if (StringUtil.isNotEmpty(lineNumberString)) {
                                int lineNumber = -1;
                                try {
                                    lineNumber = Integer.parseInt(lineNumberString);
                                } catch (NumberFormatException nfe) {
                                    // Ignore.
                                }

                                if (lineNumber != -1) {
                                    // Message line numbers are 1-based while document lines are
                                    // 0-based.
                                    int startOffset = document.getLineStartOffset(lineNumber - 1);
                                    PsiFile containingFile = ApexPsiUtil.getContainingFile(typeDeclaration);
                                    if (containingFile != null) {
                                        PsiElement elementAtOffset = PsiUtilCore.getElementAtOffset(containingFile, startOffset);
                                        ApexMethodDeclaration methodDeclaration = ApexPsiUtil.getParentOfType(elementAtOffset, ApexMethodDeclaration.class);
                                        if (methodDeclaration != null) {
                                            return methodDeclaration.getName();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                return null;
            }
        });
    }

    @NotNull
    private String adjustErrorMessage(@Nullable String type, @NotNull String className, @Nullable String methodName, @NotNull String message) {
        String newMessage = message;
        if (StringUtil.isNotEmpty(methodName)) {
            Matcher compilationTestMatcher = COMPILATION_FAILURE_PATTERN.matcher(message);
            if (compilationTestMatcher.find()) {
                if (StringUtil.isEmpty(type)) {
                    type = "Class";
                }

                int lineNumber = Integer.valueOf(compilationTestMatcher.group(1));
                int columnNumber = Integer.valueOf(compilationTestMatcher.group(2));
                String errorMessage = compilationTestMatcher.group(3);
                newMessage = type + "." + className + "." + methodName + ": line " + lineNumber + ", column " + columnNumber + ": " + errorMessage;
            }
        }

        return newMessage;
    }

    /**
     * Aborts outstanding asynchronous queue items before reporting termination with exit code 0;
     * after a normal finish testRunFinished has already cleared the job ID, so nothing is aborted.
     */
    protected void destroyProcessImpl() {
        testRunCanceled();
        notifyProcessTerminated(0);
    }

    /**
     * Detaching cancels nothing; listeners are only notified.
     */
    protected void detachProcessImpl() {
        notifyProcessDetached();
    }

    /**
     * Returning false makes stopping the run destroy rather than detach, which goes through
     * testRunCanceled.
     */
    public boolean detachIsDefault() {
        return false;
    }

    /**
     * No input stream: nothing reads from the run's standard input.
     */
    @Nullable
    public OutputStream getProcessInput() {
        return null;
    }
}
