package com.raldevo.intellij.coverage;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.filetype.ApexTriggerFile;
import com.raldevo.intellij.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.unittest.ApexUnitTestRunConfiguration;
import com.raldevo.util.ContainerUtil;
import com.intellij.coverage.CoverageAnnotator;
import com.intellij.coverage.CoverageDataManager;
import com.intellij.coverage.CoverageEngine;
import com.intellij.coverage.CoverageFileProvider;
import com.intellij.coverage.CoverageRunner;
import com.intellij.coverage.CoverageSuite;
import com.intellij.coverage.CoverageSuitesBundle;
import com.intellij.coverage.view.CoverageViewExtension;
import com.intellij.coverage.view.CoverageViewManager;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.coverage.CoverageEnabledConfiguration;
import com.intellij.execution.testframework.AbstractTestProxy;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ApexCoverageEngine is the entry point into the IntelliJ Coverage tool window
 * and is responsible for setting up the specific UI components and associating
 * them with the run configurations. Listed below are the different expectations
 * for engines.
 * <pre>
 * <ul>
 * <li><b>isApplicableTo</b>: Must be overwritten</li>
 * <li><b>canHavePerTestCoverage</b>: Must be overwritten</li>
 * <li><b>getTestMethodName</b>: Test cases can determine if they have a test covered</li>
 * <li><b>createCoverageViewExtension</b>: Coverage tool window provides extension point</li>
 * <li><b>isInLibraryClasses</b>: Controls when classes are displayed as covered</li>
 * <li><br></li>
 * <li><b>getQualifiedName</b>: Provides a link from a coverage report to a source file</li>
 * <li><b>getQualifiedNames</b>: Provide mapping between IL classes and source files</li>
 * <li><b>acceptedByFilters</b>: Determine if the source files should be shown under the Source Files node</li>
 * <li><b>coverageEditorHighlightingApplicableTo</b>: Determine which types of files that can be annotated</li>
 * <li><br></li>
 * <li><b>createCoverageSuite</b>: Handles instantiation of suites representing a coverage report</li>
 * <li><br></li>
 * <li><b>getPresentableText</b>: Return the display text for the engine-specific coverage tree</li>
 * <li><b>getCoverageAnnotator</b>: Provides the logic for determining if a line is covered</li>
 * <li><b>createEmptyCoverageSuite</b>: Returns an empty instance</li>
 * </ul>
 * </pre>
 *
 * @see CoverageEngine
 */
public class ApexCoverageEngine extends CoverageEngine {

    private static final Logger LOG = Logger.getInstance(ApexCoverageEngine.class);

    /**
      * Determine if this engine is applicable to this run configuration.
      *
      * @param runConfiguration run configuration
      * @return true if this engine can run this configuration
      */
    @Override
    public boolean isApplicableTo(RunConfigurationBase runConfiguration) {
        return runConfiguration instanceof ApexUnitTestRunConfiguration;
    }
    /**
     * Return true if the specified run configuration was created for
     * collecting per-test coverage results.
     *
     * @param runConfiguration run configuration
     * @return true if per-test coverage can be collected
     */
    @Override
    public boolean canHavePerTestCoverage(RunConfigurationBase runConfiguration) {
        return runConfiguration instanceof ApexUnitTestRunConfiguration;
    }
    /**
     * Instantiate a new ApexCoverageEnabledConfiguration for the specified run
     * configuration.
     *
     * @param config run configuration
     * @return a valid coverage enabled configuration
     */
    @NotNull
    @Override
    public CoverageEnabledConfiguration createCoverageEnabledConfiguration(
        RunConfigurationBase config) {
        // The cast assumes the platform only passes configurations for which isApplicableTo
        // returned true. Any other configuration type throws ClassCastException here.
        ApexUnitTestRunConfiguration atrc = (ApexUnitTestRunConfiguration) config;
        return new ApexCoverageEnabledConfiguration(atrc, this);
    }
    /**
     * Create a coverage suite, reusing the connection name of the suite to
     * merge with, if there is one.
     *
     * @param coverageRunner coverage runner
     * @param name name of the run
     * @param coverageFileProvider coverage file provider
     * @param filters filters
     * @param lastCoverageTimeStamp time of coverage
     * @param suiteToMerge name of the suite to merge with
     * @param coverageByTestEnabled flag to determine if per-test coverage enabled
     * @param branchCoverage flag to determine if branch coverage is enabled
     * @param tracingEnabled flag to determine if tracing is enabled
     * @param project project
     * @return a valid or null coverage suite
     */
    @Nullable
    @Override
    public CoverageSuite createCoverageSuite(@NotNull CoverageRunner coverageRunner,
                                             @NotNull String name,
                                             @NotNull CoverageFileProvider coverageFileProvider,
                                             String[] filters,
                                             long lastCoverageTimeStamp,
                                             String suiteToMerge,
                                             boolean coverageByTestEnabled,
                                             boolean branchCoverage,
                                             boolean tracingEnabled,
                                             Project project) {
        // The merge suite is looked up by presentable name. The result is null when the project or
        // name is missing, when no suite matches, or when the match is not an ApexCoverageSuite or
        // has no connection.
        String mergeSuiteConnectionName = getConnectionNameForExistingSuite(project, suiteToMerge);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Creating a new coverage suite for name = '" + name + "', merge suite = '" + suiteToMerge + "', and connection name = '" + mergeSuiteConnectionName + "'.");
        }
        // The new suite takes the merge suite's connection name, so merged results stay bound to
        // the same connection.
        return new ApexCoverageSuite(name,
                                     coverageFileProvider,
                                     lastCoverageTimeStamp,
                                     coverageByTestEnabled,
                                     branchCoverage,
                                     tracingEnabled,
                                     coverageRunner,
                                     project,
                                     this,
                                     mergeSuiteConnectionName);
    }
    /**
     * Create a new instance of the coverage suite if the run configuration was
     * one that can be managed by the coverage engine. The new suite will only be
     * populated with the data coverage runner has provided.
     *
     * @param coverageRunner coverage runner
     * @param name name of the run
     * @param coverageFileProvider coverage file provider
     * @param runConfiguration run configuration that was executed
     * @return a valid or null coverage suite
     */
    @Nullable
    @Override
    public CoverageSuite createCoverageSuite(@NotNull CoverageRunner coverageRunner,
                                             @NotNull String name,
                                             @NotNull CoverageFileProvider coverageFileProvider,
                                             @NotNull CoverageEnabledConfiguration runConfiguration) {
        // Stays null for any configuration that is not an Apex unit test configuration, so no
        // suite is created for it.
        CoverageSuite newSuite = null;
        // Only unit test configurations are handled.
        RunConfigurationBase config = runConfiguration.getConfiguration();
        if (config instanceof ApexUnitTestRunConfiguration) {
            ApexUnitTestRunConfiguration unitTestConfig = (ApexUnitTestRunConfiguration) config;

            String connectionName = unitTestConfig.getConnectionName();
            // Naming the suite after the connection gives it the same name on every run. For
            // example, connection "Dev" becomes "Dev Coverage Results". The removal below then
            // replaces the previous suite for that connection. A null or empty connection name
            // keeps the runner-supplied name.
            if (StringUtil.isNotEmpty(connectionName)) {
                name = connectionName + " Coverage Results";
            }

            // Remove any existing suite with the same name.
            removeExistingSuite(unitTestConfig.getProject(), name);

            if (LOG.isDebugEnabled()) {
                LOG.debug("Creating a new coverage suite for name = '" + name + "' and connection name = '" + connectionName + "'.");
            }

            // The booleans are positional: per-test coverage on, branch coverage on, tracing off,
            // in the same order as the other overload. The timestamp is the creation time, not one
            // read from the coverage file.
            newSuite = new ApexCoverageSuite(name,
                coverageFileProvider,
                new Date().getTime(),
                true,
                true,
                false,
                coverageRunner,
                config.getProject(),
                this,
                connectionName);
        }
        return newSuite;
    }
    /**
     * Get the name of the connection bound to the existing merge suite or null
     * if none was found.
     * @param project project
     * @param suiteToMerge name of the suite to check
     * @return name of the connection tied to the suite
     */
    @Nullable
    private static String getConnectionNameForExistingSuite(@Nullable Project project, @Nullable String suiteToMerge) {
        // Every failed check leaves the result null rather than throwing.
        String results = null;

        // Get a handle to the Data Manager and make sure it is not null.
        if (project != null && StringUtil.isNotEmpty(suiteToMerge)) {
            CoverageDataManager dataManager = CoverageDataManager.getInstance(project);
            if (dataManager != null) {
                CoverageSuite existingSuite = getExistingSuite(project, suiteToMerge);
                // The instanceof check also rejects a null suite, so a missing match falls through
                // to null.
                if (existingSuite instanceof ApexCoverageSuite) {
                    // Pull the connection out of the suite.
                    ApexCoverageSuite aSuite = (ApexCoverageSuite) existingSuite;
                    RaldeVoConnection connection = aSuite.getConnection();
                    if (connection != null) {
                        results = connection.getName();
                    }
                }
            }
        }

        return results;
    }
    /**
     * Get the existing suite for the specified name or return null if one does
     * not exist.
     * @param project project
     * @param name name of the suite to return
     * @return the matching suite or null
     */
    @Nullable
    private static CoverageSuite getExistingSuite(@Nullable Project project, @NotNull String name) {
        // Only the first suite whose presentable name equals the given name is returned. The
        // comparison is case-sensitive, and later suites with the same name are ignored.
        CoverageSuite existingSuite = null;
        CoverageDataManager dataManager;
        CoverageSuite[] existingSuites;
        // The assignments inside the condition short-circuit, so each lookup runs only if the
        // previous one produced a non-null value.
        if (    project != null
            &&  (dataManager = CoverageDataManager.getInstance(project)) != null
            &&  (existingSuites = dataManager.getSuites()) != null
            &&  existingSuites.length > 0) {
            for (CoverageSuite suite : existingSuites) {
                if (StringUtil.equals(name, suite.getPresentableName())) {
                    existingSuite = suite;
                    break;
                }
            }
        }
        return existingSuite;
    }
    /**
     * Remove an existing suite, if it exists, that has the same presentable
     * name as the name argument.
     * @param project project
     * @param name suite name to remove
     */
    private static void removeExistingSuite(@Nullable Project project, @NotNull String name) {
        CoverageDataManager dataManager;
        CoverageSuite existingSuite;

        // Removes at most one suite: the first with a matching presentable name.
        if ( project != null
             && (dataManager = CoverageDataManager.getInstance(project)) != null
             && (existingSuite = getExistingSuite(project, name)) != null) {
            dataManager.removeCoverageSuite(existingSuite);
        }
    }
    /**
     * Create an empty suite. There is no configuration associated with this
     * suite.
     *
     * @param coverageRunner coverage runner
     * @return a valid or null coverage suite
     */
    @Nullable
    @Override
    public CoverageSuite createEmptyCoverageSuite(@NotNull CoverageRunner coverageRunner) {
        // The suite is built without a configuration or connection.
        return new ApexCoverageSuite(this);
    }
    /**
     * Get the Apex Coverage Annotator. This determines how to display the
     * percentages and how the coverage is painted.
     *
     * @param project project
     * @return a valid coverage annotator
     * @see com.intellij.coverage.CoverageAnnotator
     */
    @NotNull
    @Override
    public CoverageAnnotator getCoverageAnnotator(Project project) {
        // A new annotator is created on every call.
        return new ApexCoverageAnnotator(project);
    }
    /**
     * Define if the specified source file type can be annotated.
     *
     * @param psiFile psi file
     * @return true if the coverage data should be annotated in the file
     */
    @Override
    public boolean coverageEditorHighlightingApplicableTo(@NotNull PsiFile psiFile) {
        // Only Apex source files get coverage highlighting in the editor.
        return ApexSourceFileType.isInstance(psiFile.getFileType());
    }
    /**
     * Determine if the file should be included as a valid source file
     *
     * @param file psi file
     * @param coverageSuitesBundle bundle containing coverage suites
     * @return true if the file should be included
     */
    @Override
    public boolean acceptedByFilters(@NotNull PsiFile file,
                                     @NotNull CoverageSuitesBundle coverageSuitesBundle) {
        // Both conditions must hold. An Apex file is rejected when the bundle belongs to a
        // different engine, and a non-Apex file is rejected when the bundle belongs to this
        // engine.
        if(ApexSourceFileType.isInstance(file.getFileType())) {
            CoverageEngine coverageEngine = coverageSuitesBundle.getCoverageEngine();
            if(coverageEngine instanceof ApexCoverageEngine) {
                return true;
            }
        }
        return false;
    }
    /**
     * Define if the project should be recompiled; it never is.
     *
     * @return false
     */
    @Override
    public boolean recompileProjectAndRerunAction(@NotNull Module module,
                                                  @NotNull CoverageSuitesBundle coverageSuitesBundle,
                                                  @NotNull Runnable runnable) {
        // Returning false tells the platform no recompile step is needed. The runnable is never
        // invoked here.
        return false;
    }
    /**
     * Used to determine the appropriate name.
     *
     * @param output file pulled from the file provider
     * @param source source file
     * @return the qualified name
     */
    @Nullable
    @Override
    public String getQualifiedName(@NotNull File output,
                                   @NotNull PsiFile source) {
        // Only the first collected name is used. The set keeps insertion order, so this is the
        // first declaration found in the file.
        Set<String> qualifiedNames = getQualifiedNames(source);
        // Null when the file yields no names, for example an unsupported file type or a file with
        // no declarations.
        String results = ContainerUtil.getFirstItem(qualifiedNames);

        // Provide some debug information if needed.
        if (LOG.isDebugEnabled()) {
            VirtualFile vf = source.getVirtualFile();
            LOG.debug("The qualified name for " + (vf != null ? vf.getPath() : source.getName()) + " is " + results + ".");
        }

        return results;
    }
    /**
     * Pull the qualified names out of the source file
     *
     * @param source source file
     * @return a non-null set that maps to the IL class
     */
    @NotNull
    @Override
    public Set<String> getQualifiedNames(@NotNull PsiFile source) {
        // A LinkedHashSet keeps the declaration order.
        Set<String> results = new LinkedHashSet<String>();

        // Provide some debug information if needed.
        if (LOG.isDebugEnabled()) {
            VirtualFile vf = source.getVirtualFile();
            LOG.debug("Getting qualified names for " + (vf != null ? vf.getPath() : source.getName()) + ".");
        }

        if (source instanceof ApexClassFile) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Processing as an Apex class file.");
            }
            // PSI traversal and name lookups run in read actions because this can be called
            // without read access.
            final Collection<ApexTypeDeclaration> typeDecs =
                ApplicationManager.getApplication()
                                  .runReadAction((Computable<Collection<ApexTypeDeclaration>>)() ->
                                      PsiTreeUtil.collectElementsOfType(source,
                                          ApexTypeDeclaration.class));
            // An empty result only logs a warning and leaves the set empty.
            if (!ContainerUtil.isEmpty(typeDecs)) {
                for (ApexTypeDeclaration td : typeDecs) {
                    // Pull out the name based on the declaration.
                    String name =
                        ApplicationManager.getApplication()
                                          .runReadAction((Computable<String>) ()
                                              -> td.getName());

                    // Make sure the name is set.
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Added qualified name for type declaration " + name + ".");
                    }
                    // Null names are skipped. The set collapses duplicate names.
                    ContainerUtil.addIfNotNull(results, name);
                }
            } else {
                LOG.warn("Failed to find any type declarations in the file.");
            }
        } else if (source instanceof ApexTriggerFile) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Processing as an Apex trigger file.");
            }
            // Triggers are handled the same way, but only the name lookup is wrapped in a read
            // action.
            final Collection<ApexTriggerDeclaration> typeDecs = PsiTreeUtil.collectElementsOfType(source, ApexTriggerDeclaration.class);
            if (!ContainerUtil.isEmpty(typeDecs)) {
                for (ApexTriggerDeclaration td : typeDecs) {
                    // Pull out the name based on the declaration.
                    String name =
                        ApplicationManager.getApplication()
                                          .runReadAction((Computable<String>)
                                              () -> td.getName());

                    // Make sure the name is set.
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Added qualified name for trigger " + name + ".");
                    }
                    ContainerUtil.addIfNotNull(results, name);
                }
            } else {
                LOG.warn("Failed to find any trigger declarations in the file.");
            }
        } else {
            // Any other file type yields an empty set.
            LOG.warn("Failed to determine the file type of " + source.getName() + " when asked to get qualified names.");
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("  Returning the following qualified names: { " + StringUtil.join(results, ", ") + " }.");
        }

        return results;
    }
    /**
     * Determine if the file is a library class, logging the result.
     *
     * @param project project
     * @param file vf that was found
     * @return true if the file is a library class
     */
    @Override
    public boolean isInLibraryClasses(Project project, VirtualFile file) {
        // Delegates to the default behaviour and only adds logging. The null check below guards
        // only the log message.
        boolean results = super.isInLibraryClasses(project, file);

        if (LOG.isDebugEnabled() && file != null) {
            LOG.debug(file.getPath() + " is " + (results ? "" : "not ") + "a library class.");
        }

        return results;
    }
    /**
     * Associate the PSI elements from the list of qualified names.
     *
     * @param fqns qualified names found on the types
     * @param project project
     * @return list of PSI elements found from the names
     */
    @Override
    public List<PsiElement> findTestsByNames(@NotNull String[] fqns, @NotNull Project project) {
        // The capacity is only a hint. Each name can match zero or several declarations, and only
        // method declarations are kept.
        List<PsiElement> results = new ArrayList<PsiElement>(fqns.length);
        GlobalSearchScope searchScope = GlobalSearchScope.projectScope(project);
        for (String fqn : fqns) {
            // The short-name index is searched in project scope only, so declarations outside the
            // project's content are not found.
            List<ApexDeclaration> methodDecs = ApexDeclarationShortNameIndex.INSTANCE.getDeclarations(fqn, project, searchScope);
            if (!ContainerUtil.isEmpty(methodDecs)) {
                for (ApexDeclaration methodDec : methodDecs) {
                    if (methodDec instanceof ApexMethodDeclaration) {
                        results.add((ApexMethodDeclaration) methodDec);
                    }
                }
            }
        }
        return results;
    }
    /**
     * Return the test method name for the specified location
     *
     * @param location psi element
     * @param proxy test proxy
     * @return method full name (namespace.classname.methodname) in this case
     */
    @Nullable
    public String getTestMethodName(@NotNull PsiElement location, @NotNull AbstractTestProxy proxy) {
        // The strict flag is false, so the location itself counts when it is a method declaration.
        // Returns null when the location is not inside any method.
        ApexMethodDeclaration matchingMethodDec = ApexPsiUtil.getParentOfType(location, ApexMethodDeclaration.class, false);
        return matchingMethodDec != null ? matchingMethodDec.getFullName() : null;
    }
    /**
     * Get the text for the coverage tool window
     *
     * @return the Apex language display name
     */
    @Override
    public String getPresentableText() {
        // The Apex language display name labels the engine in the coverage tool window.
        return ApexLanguage.INSTANCE.getDisplayName();
    }
    /**
     * Create the coverage view extension for the tool window.
     *
     * @param project project
     * @param suitesBundle suites bundle
     * @param toolWindowSettings tool bean
     * @return the coverage view extension
     */
    @Override
    public CoverageViewExtension createCoverageViewExtension(Project project,
                                                             CoverageSuitesBundle suitesBundle,
                                                             CoverageViewManager.StateBean toolWindowSettings) {
        // A new extension is created for each call.
        return new ApexCoverageViewExtension(project, suitesBundle, toolWindowSettings);
    }
}
