/*
 * Carries out one unit test run in the background. It opens the run, shows the connection and, in
 * debug mode, registers checkpoints. It then resolves each requested test class from the project
 * sources and reports the suites and test methods that will run, filling the handler's
 * testMethodNamesByClassName and the test count. Next it lists the server's Apex classes and
 * matches them to the requested names, building an ID-to-name map for the handler's synchronous or
 * asynchronous runner. The server phase sits in a try whose finally calls testRunFinished, which
 * closes the run opened by testRunStarted.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.client.ForceComApiClient;
import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.UIUtil;
import com.sforce.soap.metadata.FileProperties;
import com.sforce.soap.metadata.ListMetadataQuery;
import com.sforce.soap.metadata.ManageableState;
import com.sforce.soap.tooling.sobject.ApexClass;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

class ApexUnitTestRunProcessHandler$3 implements Runnable {
    /**
     * Handler that supplies the requested names, the configured methods, the connection and the
     * result map, and receives every progress callback below.
     */
    final ApexUnitTestRunProcessHandler handler;

    ApexUnitTestRunProcessHandler$3(ApexUnitTestRunProcessHandler h) {
        handler = h;
    }

    @Override
    public void run() {
        Project project = handler.getProject();
        if (ApexUnitTestRunProcessHandler.LOG.isDebugEnabled()) {
            ApexUnitTestRunProcessHandler.LOG.debug("Starting test run.");
        }

        // Opens the run before any suite or test is reported. The matching testRunFinished is
        // called only from the finally block at the end.
        handler.testRunStarted();
        // Queued without waiting, so the connection line does not hold up discovery and may appear
        // after later output.
        ApplicationManager.getApplication().invokeLater(new ApexUnitTestRunProcessHandler$3$1(this));
        if (handler.isDebug()) {
            if (ApexUnitTestRunProcessHandler.LOG.isDebugEnabled()) {
                ApexUnitTestRunProcessHandler.LOG.debug("Running for debug. Registering checkpoints.");
            }

            // Blocks until the modal checkpoint task ends, calling it directly if already on the
            // UI thread, so checkpoints exist before any test starts on the server.
            UIUtil.invokeAndWaitIfNeeded(new ApexUnitTestRunProcessHandler$3$2(this, project));
        }

        // Cleared on each run so that method names left from an earlier run on this handler do not
        // mix with this run's.
        handler.testMethodNamesByClassName.clear();
        ApexUnitTestFramework framework = new ApexUnitTestFramework();
        // Counts only the methods actually started, that is, those passing the configured-name
        // filter, not every test method found.
        int testMethodCount = 0;

        // Each requested name is resolved against local project sources here. The server is
        // consulted only later.
        for (Iterator iterator = handler.testClassNames.iterator(); iterator.hasNext(); ) {
            String testClassName = (String) iterator.next();
            if (ApexUnitTestRunProcessHandler.LOG.isDebugEnabled()) {
                ApexUnitTestRunProcessHandler.LOG.debug(new StringBuilder("Finding class declaration for ").append(testClassName).append(".").toString());
            }

            ApexTypeDeclaration typeDeclaration;
            // A name that resolves to null, or to a type that is not a class, fails the instanceof
            // test and falls through to the "No test class found" warning.
            if ((typeDeclaration = (ApexTypeDeclaration) ApplicationManager.getApplication().runReadAction(new ApexUnitTestRunProcessHandler$3$3(this, testClassName, project))) instanceof ApexClassDeclaration) {
                ApexClassDeclaration classDeclaration = (ApexClassDeclaration) typeDeclaration;
                // Classes the framework does not recognise as tests are logged and skipped, and no
                // suite is opened for them.
                if (framework.isTestClass(classDeclaration)) {
                    String className = (String) ApplicationManager.getApplication().runReadAction(new ApexUnitTestRunProcessHandler$3$4(this, classDeclaration));
                    String fullClassName = (String) ApplicationManager.getApplication().runReadAction(new ApexUnitTestRunProcessHandler$3$5(this, classDeclaration));
                    List testMethods = new LinkedList();
                    List methodDeclarations;
                    if (ApexUnitTestRunProcessHandler.LOG.isDebugEnabled()) {
                        ApexUnitTestRunProcessHandler.LOG.debug(new StringBuilder("Finding test methods in ").append(testClassName).append(".").toString());
                    }

                    // A class with no methods only logs a warning here. testMethods then stays
                    // empty, so the later check also warns that no test methods were found.
                    if (!ContainerUtil.isEmpty(methodDeclarations = classDeclaration.getMethodDeclarations())) {
                        Iterator methodIterator = methodDeclarations.iterator();

                        while (methodIterator.hasNext()) {
                            ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) methodIterator.next();
                            String methodName = (String) ApplicationManager.getApplication().runReadAction(new ApexUnitTestRunProcessHandler$3$6(this, methodDeclaration));
                            if (framework.isTestMethod(methodDeclaration)) {
                                if (ApexUnitTestRunProcessHandler.LOG.isDebugEnabled()) {
                                    ApexUnitTestRunProcessHandler.LOG.debug(new StringBuilder("  ").append(methodName).append(" is a test method.").toString());
                                }

                                testMethods.add(methodDeclaration);
                            } else if (ApexUnitTestRunProcessHandler.LOG.isDebugEnabled()) {
                                ApexUnitTestRunProcessHandler.LOG.debug(new StringBuilder("  ").append(methodName).append(" is not a test method.").toString());
                            }
                        }
                    } else {
                        ApexUnitTestRunProcessHandler.LOG.warn(new StringBuilder("No methods found in ").append(testClassName).append(".").toString());
                    }

                    if (!ContainerUtil.isEmpty(testMethods)) {
                        // The suite size is the number of test methods found, even when the
                        // configured filter later starts fewer of them.
                        handler.testSuiteStarted(className, testMethods.size());
                        // Configured names are gathered under both the short and the full class
                        // name, because either may be a key in testClassToTestMethodNames; the
                        // full-name lookup is skipped when the two names are equal. Example:
                        // {testA} under the short name plus {testB} under the full name gives
                        // {testA, testB}.
                        Set configuredMethodNames = new HashSet();
                        Set classMethodNames;
                        if (!ContainerUtil.isEmpty(classMethodNames = (Set) handler.testClassToTestMethodNames.get(className))) {
                            ContainerUtil.addAllNotNull(configuredMethodNames, classMethodNames);
                        }

                        Set fullNameMethodNames;
                        if (!StringUtil.equals(className, fullClassName) && !ContainerUtil.isEmpty(fullNameMethodNames = (Set) handler.testClassToTestMethodNames.get(fullClassName))) {
                            ContainerUtil.addAllNotNull(configuredMethodNames, fullNameMethodNames);
                        }

                        List configuredTestMethodNames = new LinkedList();
                        Iterator testMethodIterator = testMethods.iterator();

                        while (testMethodIterator.hasNext()) {
                            ApexMethodDeclaration testMethod = (ApexMethodDeclaration) testMethodIterator.next();
                            // With {testA, testB} configured and test methods testA, testB and
                            // testC, only testA and testB are recorded and started.
                            String methodName1 = (String) ApplicationManager.getApplication().runReadAction(new ApexUnitTestRunProcessHandler$3$7(this, testMethod));
                            // An empty configured set means all test methods are run
                            if (ContainerUtil.isEmpty(configuredMethodNames) || configuredMethodNames.contains(methodName1)) {
                                if (ApexUnitTestRunProcessHandler.LOG.isDebugEnabled()) {
                                    ApexUnitTestRunProcessHandler.LOG.debug(new StringBuilder("  ").append(methodName1).append(" is a configured test method in test class ").append(testClassName).append(".").toString());
                                }

                                configuredTestMethodNames.add(methodName1);
                                // Keyed by the short class name, the same name passed to
                                // testSuiteStarted and testStarted.
                                handler.testMethodNamesByClassName.putValue(className, methodName1);
                            }
                        }

                        // Tests start in name order, not declaration order, so configured testZ
                        // then testA are reported as testA, testZ. String ordering is
                        // case-sensitive, so uppercase-initial names come first.
                        Collections.sort(configuredTestMethodNames);
                        testMethodIterator = configuredTestMethodNames.iterator();

                        while (testMethodIterator.hasNext()) {
                            String methodName2 = (String) testMethodIterator.next();
                            handler.testStarted(className, methodName2);
                            ++testMethodCount;
                        }
                    } else {
                        ApexUnitTestRunProcessHandler.LOG.warn(new StringBuilder("No test methods found in ").append(testClassName).append(".").toString());
                    }
                } else {
                    ApexUnitTestRunProcessHandler.LOG.warn(testClassName + " is not a test class.");
                }
            } else {
                ApexUnitTestRunProcessHandler.LOG.warn(new StringBuilder("No test class found for ").append(testClassName).append(".").toString());
            }
        }

        // Reported before any server call, so the total is set even if the server phase fails.
        handler.testCount(testMethodCount);

        // Any exception from login through the start of execution is shown to the user instead of
        // being propagated, and the run is still finished.
        try {
            ForceComApiClient client = handler.getConnection().getClient();
            client.loginIfNecessary();
            HashSet requestedClassKeys = new HashSet();
            Iterator classNameIterator = handler.testClassNames.iterator();

            while (classNameIterator.hasNext()) {
                String requestedClassName = (String) classNameIterator.next();
                // The key is the simple name upper-cased, so matching ignores case. Both 'mytest'
                // and 'MyTest' become 'MYTEST', and duplicate requests collapse into one key.
                String key = ApexLanguage.toSimpleName(project, requestedClassName).toUpperCase();
                if (ApexUnitTestRunProcessHandler.LOG.isDebugEnabled()) {
                    ApexUnitTestRunProcessHandler.LOG.debug(new StringBuilder("Adding a test class key of ").append(key).append(".").toString());
                }

                requestedClassKeys.add(key);
            }

            if (ApexUnitTestRunProcessHandler.LOG.isDebugEnabled()) {
                ApexUnitTestRunProcessHandler.LOG.debug("Querying the test class IDs.");
            }

            ListMetadataQuery query = new ListMetadataQuery();
            // No name filter is sent; the returned Apex classes are filtered locally against the
            // requested keys.
            query.setType(ApexClass.class.getSimpleName());
            List classProperties;
            // An empty result leaves nothing to run: a warning is logged and the finally block
            // closes the run.
            if (!ContainerUtil.isEmpty(classProperties = client.runWithClient(new ApexUnitTestRunProcessHandler$3$8(this, client, query)))) {
                if (ApexUnitTestRunProcessHandler.LOG.isDebugEnabled()) {
                    ApexUnitTestRunProcessHandler.LOG.debug(new StringBuilder("Found ").append(classProperties.size()).append(" classes.  Matching against requested test classes:").toString());
                }

                // Maps each matching class's server ID to its simple name. Because the map is
                // keyed by ID, each server class appears at most once.
                HashMap includedClasses = new HashMap();
                Iterator iterator = classProperties.iterator();

                while (iterator.hasNext()) {
                    FileProperties properties;
                    String fullName = (properties = (FileProperties) iterator.next()).getFullName();
                    if (ApexUnitTestRunProcessHandler.LOG.isDebugEnabled()) {
                        ApexUnitTestRunProcessHandler.LOG.debug(new StringBuilder("  Evaluating class ").append(fullName).append(".").toString());
                    }

                    String simpleName;
                    // Server names go through the same simple-name conversion and upper-casing as
                    // the requested names, so the two sets of keys are comparable.
                    String classKey = (simpleName = ApexLanguage.toSimpleName(project, fullName)).toUpperCase();
                    if (ApexUnitTestRunProcessHandler.LOG.isDebugEnabled()) {
                        ApexUnitTestRunProcessHandler.LOG.debug(new StringBuilder("  Class key is ").append(classKey).append(".").toString());
                    }

                    if (requestedClassKeys.contains(classKey)) {
                        ManageableState manageableState = properties.getManageableState();
                        if (ApexUnitTestRunProcessHandler.LOG.isDebugEnabled()) {
                            ApexUnitTestRunProcessHandler.LOG.debug(new StringBuilder("  Class is a requested test class with manageable state ").append(manageableState).append(".").toString());
                        }

                        // Classes in state INSTALLED or DELETED are left out. Any other state,
                        // including null, is included.
                        if (ManageableState.INSTALLED != manageableState && ManageableState.DELETED != manageableState) {
                            if (ApexUnitTestRunProcessHandler.LOG.isDebugEnabled()) {
                                ApexUnitTestRunProcessHandler.LOG.debug("  Including the test class for execution.");
                            }

                            includedClasses.put(properties.getId(), simpleName);
                        } else if (ApexUnitTestRunProcessHandler.LOG.isDebugEnabled()) {
                            ApexUnitTestRunProcessHandler.LOG.debug("  Excluding the test class based on manageable state.");
                        }
                    }
                }

                // If no requested class matched an includable server class, no trace flag is
                // created and nothing runs; the run is simply finished.
                if (!includedClasses.isEmpty()) {
                    ApexUnitTestRunConfiguration configuration = handler.getConfiguration();
                    // The log-level prompt appears only for a debug run of a context configuration
                    // whose log levels are not yet initialised.
                    if (handler.isDebug() && configuration.isContextConfiguration() && !configuration.isLogLevelsInitialized()) {
                        handler.promptForLogLevel(project, configuration);
                    }

                    if (ApexUnitTestRunProcessHandler.LOG.isDebugEnabled()) {
                        ApexUnitTestRunProcessHandler.LOG.debug("Creating a trace flag.");
                    }

                    handler.createTraceFlag();
                    // Asynchronous execution is used only for a non-debug run with more than one
                    // included class. For example, three classes without debugging run
                    // asynchronously, while one class, or any debug run, runs synchronously.
                    if (!handler.isDebug() && includedClasses.size() != 1) {
                        handler.runTestsAsynchronous(client, includedClasses);
                    } else {
                        handler.runTestsSynchronous(client, includedClasses);
                    }
                }
            } else {
                ApexUnitTestRunProcessHandler.LOG.warn("Empty result returned when querying test class IDs.");
            }
        } catch (Exception e) {
            // The error is reported for the project and swallowed, so control goes on to the
            // finally block.
            RaldeVoExceptionUtil.handleError(project, e);
        } finally {
            if (ApexUnitTestRunProcessHandler.LOG.isDebugEnabled()) {
                ApexUnitTestRunProcessHandler.LOG.debug("Finishing test run.");
            }

            // Reached whenever the server phase begins, even after an error, so the testRunStarted
            // call at the top is matched.
            handler.testRunFinished();
        }

    }
}
