/*
 * Holds the settings of an Apex unit test run configuration: whether to run all tests, a directory
 * path, a named test suite, and explicit class and method selections keyed by module and by class.
 * getState hands execution to ApexUnitTestRunProfileState when the licence allows it.
 * getTestSuiteAndModule resolves a named suite by finding its metadata file through the project's
 * connection, under a cancellable modal progress task, and parsing the XML. The editor form edits
 * these fields.
 */
package com.raldevo.intellij.apex.unitTest;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.runConfig.AbstractApexConfiguration;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcXmlUtil;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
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
  private String directoryPath = null;
  /**
   * Package-private, unlike the other fields; isTestSuite treats any non-empty value as suite
   * mode.
   */
  String testSuiteName = null;
  /**
   * Linked maps keep module and class order as inserted.
   */
  private Map<String, Set<String>> moduleToTestClassNames = new LinkedHashMap();
  private Map<String, Set<String>> testClassToTestMethodNames = new LinkedHashMap();
  private boolean contextConfiguration = false;
  /**
   * Starts true, unlike the other flags, which start false.
   */
  private boolean logLevelsInitialized = true;

  public ApexUnitTestRunConfiguration(Project project) {
    super(project, new ApexUnitTestRunConfigurationFactory(ApexUnitTestRunConfigurationType.getInstance()), ApexLanguage.INSTANCE.getDisplayName());
  }

  public boolean isAllTests() {
    return this.allTests;
  }

  public void setAllTests(boolean allTests) {
    this.allTests = allTests;
  }

  public String getDirectoryPath() {
    return this.directoryPath;
  }

  public void setDirectoryPath(String directoryPath) {
    this.directoryPath = directoryPath;
  }

  public String getTestSuiteName() {
    return this.testSuiteName;
  }

  public void setTestSuiteName(String testSuiteName) {
    this.testSuiteName = testSuiteName;
  }

  public boolean isTestSuite() {
    // Null and empty both mean no suite, so a name of "" leaves suite mode off.
    return StringUtil.isNotEmpty(this.testSuiteName);
  }

  public Map<String, Set<String>> getModuleToTestClassNames() {
    return this.moduleToTestClassNames;
  }

  public void setModuleToTestClassNames(Map<String, Set<String>> moduleToTestClassNames) {
    // Stores the caller's map itself, so later changes the caller makes to it show up here. The
    // same holds for the method-name map below.
    this.moduleToTestClassNames = moduleToTestClassNames;
  }

  public Map<String, Set<String>> getTestClassToTestMethodNames() {
    return this.testClassToTestMethodNames;
  }

  public void setTestClassToTestMethodNames(Map<String, Set<String>> testClassToTestMethodNames) {
    this.testClassToTestMethodNames = testClassToTestMethodNames;
  }

  public boolean isContextConfiguration() {
    return this.contextConfiguration;
  }

  public void setContextConfiguration(boolean contextConfiguration) {
    this.contextConfiguration = contextConfiguration;
  }

  public boolean isLogLevelsInitialized() {
    return this.logLevelsInitialized;
  }

  public void setLogLevelsInitialized(boolean logLevelsInitialized) {
    this.logLevelsInitialized = logLevelsInitialized;
  }

  @Nullable
  public Pair<ApexTestSuite, Module> getTestSuiteAndModule() {
    ApexTestSuite testSuite = null;
    Module module = null;
    // Without a suite name, nothing is loaded and the method returns null.
    if (this.isTestSuite()) {
      // The task can capture only effectively final locals, so its results come out through these
      // refs, which are read right after run returns.
      final Ref<ApexTestSuite> testSuiteRef = Ref.create();
      final Ref<Module> moduleRef = Ref.create();
      final Project project = this.getProject();
      // A cancellable modal task. The refs are read immediately afterwards, which relies on the
      // task having finished when run returns.
      ProgressManager.getInstance().run(new Task.Modal(project, "Loading Test Suite", true) {
        public void run(@NotNull ProgressIndicator progressIndicator) {
          progressIndicator.setIndeterminate(false);
          progressIndicator.setFraction(0.0D);
          // The connection is found by this configuration's connection name and type. If none is
          // found, the refs stay empty and the method returns null.
          RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(project, ApexUnitTestRunConfiguration.this.getConnectionName(), ApexUnitTestRunConfiguration.this.getConnectionType());
          if (connection != null) {
            try {
              progressIndicator.setText("Loading metadata type information");
              ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(project, connection);
              if (forceComBuilder == null) {
                // Thrown into the catch below, which reports it through the error handler, so the
                // caller just gets null.
                throw new IllegalStateException("Failed to find a builder for project '" + project.getName() + "', connection '" + connection.getConnectionId() + "'.");
              }

              // The describe of the ApexTestSuite metadata type is what the filename lookups below
              // are derived from. A null describe skips the file search entirely.
              DescribeMetadataObject metadataDescribe = forceComBuilder.getMetadataDescribe(ApexTestSuite.class.getSimpleName());
              progressIndicator.setFraction(0.33D);
              progressIndicator.checkCanceled();
              if (metadataDescribe != null) {
                progressIndicator.setText("Finding test suite file");
                // Filename index lookups run inside a read action because index access needs read
                // access.
                VirtualFile file = (VirtualFile) ApplicationManager.getApplication().runReadAction((Computable<VirtualFile>) () -> {
                  // For MDAPI-type connections, the filename built with the false flag is tried
                  // first. If it matches nothing, or the connection is of another type, the lookup
                  // falls back to the filename built with the true flag.
                  if (RaldeVoConnectionConfig.ConnectionType.isOneOf(connection.getConnectionType(), RaldeVoConnectionConfig.ConnectionType.MDAPI_CONNECTION_TYPES)) {
                    Collection<VirtualFile> metadataFiles = FilenameIndex.getVirtualFilesByName(IcMetadataUtil.getMetadataFilename(false, metadataDescribe, ApexUnitTestRunConfiguration.this.testSuiteName), GlobalSearchScope.projectScope(project));
                    if (!ContainerUtil.isEmpty(metadataFiles)) {
                      // If several files share the name, the first one returned is used.
                      return (VirtualFile) ContainerUtil.getFirstItem(metadataFiles);
                    }
                  }

                  return (VirtualFile) ContainerUtil.getFirstItem(FilenameIndex.getVirtualFilesByName(IcMetadataUtil.getMetadataFilename(true, metadataDescribe, ApexUnitTestRunConfiguration.this.testSuiteName), GlobalSearchScope.projectScope(project)));
                });
                progressIndicator.setFraction(0.66D);
                progressIndicator.checkCanceled();
                // When no file is found, the refs stay empty and the method returns null.
                if (file != null) {
                  moduleRef.set(IcFileUtil.findModuleForFile(file, project));
                  progressIndicator.setText("Parsing test suite file");
                  testSuiteRef.set((ApexTestSuite) IcXmlUtil.readXmlDocument(file.getInputStream(), ApexTestSuite.class));
                  progressIndicator.setFraction(1.0D);
                  progressIndicator.checkCanceled();
                }
              }
            } catch (Exception e) {
              // Failures are reported and not rethrown. If the module was set before the failure
              // but the suite was not, the result is still null.
              IcExceptionUtil.handleError(e);
            }
          }

          // Marks completion even when a step above was skipped or failed.
          progressIndicator.setFraction(1.0D);
        }
      });
      testSuite = (ApexTestSuite) testSuiteRef.get();
      module = (Module) moduleRef.get();
    }

    // Both parts are required. For example, a parsed suite whose file belongs to no module yields
    // null.
    return testSuite != null && module != null ? Pair.create(testSuite, module) : null;
  }

  @NotNull
  public SettingsEditor<ApexUnitTestRunConfiguration> getConfigurationEditor() {
    // Each call returns a new editor form.
    return new ApexUnitTestRunConfigurationEditorForm(this.getProject());
  }

  @Nullable
  public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) {
    // While the product is disabled, no state is produced, so nothing runs.
    return LicenseValidator.isProductEnabled() ? new ApexUnitTestRunProfileState(environment) : null;
  }

  /**
   * Performs no validation, so any combination of settings is accepted.
   */
  public void checkConfiguration() {
  }
}
