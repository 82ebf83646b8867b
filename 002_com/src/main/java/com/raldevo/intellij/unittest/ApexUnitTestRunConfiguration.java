/*
 * Holds the settings of an Apex unit test run: an all-tests flag, a test suite name, and
 * selections that map module names to class names and class names to method names.
 * getTestSuiteAndModule resolves the suite name under a modal, cancellable progress task. It finds
 * the suite's metadata file in the project, parses it as an ApexTestSuite, and pairs it with the
 * module that contains the file. getState hands execution to ApexUnitTestRunProfileState while the
 * license check reports the product enabled, and returns null otherwise.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.runconfig.AbstractApexConfiguration;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.intellij.util.RaldeVoXmlUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.metadata.ApexTestSuite;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexUnitTestRunConfiguration extends AbstractApexConfiguration {

    private boolean allTests = false;

    /**
     * A null or empty value means no suite is selected, which is exactly what isTestSuite tests.
     */
    private String testSuiteName = null;

    /**
     * Maps a module name to the test class names chosen in it; LinkedHashMap keeps insertion
     * order, and the getter and setter pass the map by reference, not as a copy.
     */
    private Map<String, Set<String>> moduleToTestClassNames = new LinkedHashMap<String, Set<String>>();

    /**
     * Maps a test class name to the method names chosen in it.
     */
    private Map<String, Set<String>> testClassToTestMethodNames = new LinkedHashMap<String, Set<String>>();

    private boolean contextConfiguration = false;

    private boolean logLevelsInitialized = true;

    public ApexUnitTestRunConfiguration(Project project) {
        // Each configuration builds its own factory around the shared configuration type instance,
        // and it passes the Apex language display name to the base constructor.
        super(project, new ApexUnitTestRunConfigurationFactory(ApexUnitTestRunConfigurationType.getInstance()),
                ApexLanguage.getInstance().getDisplayName());
    }

    public boolean isAllTests() {
        return allTests;
    }

    public void setAllTests(boolean allTests) {
        this.allTests = allTests;
    }

    public String getTestSuiteName() {
        return testSuiteName;
    }

    public void setTestSuiteName(String testSuiteName) {
        this.testSuiteName = testSuiteName;
    }

    public boolean isTestSuite() {
        // StringUtil.isNotEmpty is false for both null and the empty string, so either value skips
        // the suite lookup.
        return StringUtil.isNotEmpty(this.testSuiteName);
    }

    public Map<String, Set<String>> getModuleToTestClassNames() {
        return moduleToTestClassNames;
    }

    public void setModuleToTestClassNames(Map<String, Set<String>> moduleToTestClassNames) {
        this.moduleToTestClassNames = moduleToTestClassNames;
    }

    public Map<String, Set<String>> getTestClassToTestMethodNames() {
        return testClassToTestMethodNames;
    }

    public void setTestClassToTestMethodNames(Map<String, Set<String>> testClassToTestMethodNames) {
        this.testClassToTestMethodNames = testClassToTestMethodNames;
    }

    public boolean isContextConfiguration() {
        return contextConfiguration;
    }

    public void setContextConfiguration(boolean contextConfiguration) {
        this.contextConfiguration = contextConfiguration;
    }

    public boolean isLogLevelsInitialized() {
        return logLevelsInitialized;
    }

    public void setLogLevelsInitialized(boolean logLevelsInitialized) {
        this.logLevelsInitialized = logLevelsInitialized;
    }

    @Nullable
    public Pair<ApexTestSuite,Module> getTestSuiteAndModule() throws Exception {
        ApexTestSuite testSuite = null;
        Module module = null;
        if (isTestSuite()) {
            // Refs carry the results out of the anonymous task, since it can only capture
            // effectively final locals.
            final Ref<ApexTestSuite> testSuiteRef = Ref.create();
            final Ref<Module> moduleRef = Ref.create();
            final Project project = getProject();
            // The task is modal and cancellable; the refs are read only after run returns.
            ProgressManager.getInstance().run(new Task.Modal(project, "Loading Test Suite", true) {
                @Override
                public void run(@NotNull ProgressIndicator progressIndicator) {
                    progressIndicator.setIndeterminate(false);
                    progressIndicator.setFraction(0.0);

                    // If no connection exists for the configured name, nothing is loaded and the
                    // method ends with null.
                    RaldeVoConnection connection =
                            RaldeVoConnectionLocator.getConnection(project, getConnectionName());

                    if (connection != null) {
                        try {
                            progressIndicator.setText("Loading metadata type information");
                            ForceComBuilder forceComBuilder =
                                    ForceComBuilderManager.getForceComBuilder(project, connection);
                            // The describe of the ApexTestSuite type gives getMetadataFilename
                            // what it needs to build the suite's file name from testSuiteName.
                            final DescribeMetadataObject metadataDescribe =
                                    forceComBuilder.getMetadataDescribe(ApexTestSuite.class.getSimpleName());

                            // Progress moves in thirds: 0.33 after the describe, 0.66 after the
                            // file search and 1.0 after parsing.
                            progressIndicator.setFraction(0.33);
                            progressIndicator.checkCanceled();

                            if (metadataDescribe != null) {
                                progressIndicator.setText("Finding test suite file");
                                // The index lookup runs inside a read action because it needs read
                                // access; FilenameIndex matches by file name alone, and when
                                // several project files share that name, the first one returned is
                                // used.
                                VirtualFile testSuiteFile = ApplicationManager.getApplication().runReadAction(
                                        new Computable<VirtualFile>() {
                                            @Override
                                            public VirtualFile compute() {
                                                String testSuiteFilename =
                                                        RaldeVoMetadataUtil.getMetadataFilename(
                                                                project, metadataDescribe, testSuiteName);
                                                Collection<VirtualFile> testSuiteFiles =
                                                        FilenameIndex.getVirtualFilesByName(project, testSuiteFilename,
                                                                GlobalSearchScope.projectScope(project));
                                                return ContainerUtil.getFirstItem(testSuiteFiles);
                                            }
                                        });

                                progressIndicator.setFraction(0.66);
                                progressIndicator.checkCanceled();

                                if (testSuiteFile != null) {
                                    // The module is stored before parsing, so if parsing fails
                                    // there is a module but no suite, and the final check still
                                    // returns null.
                                    moduleRef.set(ModuleUtilCore.findModuleForFile(testSuiteFile, project));

                                    progressIndicator.setText("Parsing test suite file");
                                    testSuiteRef.set(RaldeVoXmlUtil.readXmlDocument(testSuiteFile.getInputStream(),
                                            ApexTestSuite.class));

                                    progressIndicator.setFraction(1.0);
                                    progressIndicator.checkCanceled();
                                }
                            }

                        } catch (Exception ex) {
                            RaldeVoExceptionUtil.handleError(ex);
                        }
                    }

                    // This line runs whether or not loading succeeded, so the progress bar always
                    // ends full.
                    progressIndicator.setFraction(1.0);
                }
            });

            testSuite = testSuiteRef.get();
            module = moduleRef.get();
        }

        // Both parts are required: a suite file found outside any module gives a null module, and
        // so null is returned.
        return testSuite != null && module != null ? Pair.create(testSuite, module) : null;
    }

    @NotNull
    public SettingsEditor<ApexUnitTestRunConfiguration> getConfigurationEditor() {
        // Each call builds a new editor form for the project.
        return new ApexUnitTestRunConfigurationEditorForm(getProject());
    }

    @Override
    public void checkConfiguration() throws RuntimeConfigurationException {
    }

    @Nullable
    @Override
    public RunProfileState getState(
            @NotNull Executor executor, @NotNull ExecutionEnvironment environment) throws ExecutionException {
        // The state receives only the environment, while the rerun action's state is also given
        // explicit selection maps.
        return (LicenseValidator.isProductEnabled() ?
                new ApexUnitTestRunProfileState(environment) : null);
    }


}
