/*
 * Connects Apex unit-test runs to the IDE's code coverage framework. It decides which run
 * configurations may collect coverage and builds coverage suites tied to a connection name. It
 * maps Apex class and trigger files to the names that coverage data is keyed by, and it writes an
 * HTML report in a background task. Most entry points first check the product license and return
 * null, false, an empty result or nothing when it is disabled. HTML reports also depend on a flag
 * set once at class load by looking for the report builder and template classes on the classpath.
 * The static helpers resolve declarations and executable lines inside read actions so the report
 * and other callers can use them off the event dispatch thread.
 */
package com.raldevo.intellij.coverage;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.filetype.ApexTriggerFile;
import com.raldevo.intellij.index.ApexDeclarationShortNameIndex;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexArgument;
import com.raldevo.intellij.psi.ApexArrayInitializer;
import com.raldevo.intellij.psi.ApexAssignmentExpression;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexCodeBlock;
import com.raldevo.intellij.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.psi.ApexConstructorBody;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexExpressionStatement;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexForStatement;
import com.raldevo.intellij.psi.ApexListInstanceInitializer;
import com.raldevo.intellij.psi.ApexMapEntryInitializer;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexPropertyAccessor;
import com.raldevo.intellij.psi.ApexQueryExpression;
import com.raldevo.intellij.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.unittest.ApexUnitTestRunConfiguration;
import com.intellij.CommonBundle;
import com.intellij.codeEditor.printing.ExportToHTMLSettings;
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
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.rt.coverage.data.ClassData;
import com.intellij.rt.coverage.data.ProjectData;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jetbrains.coverage.report.ClassInfo;
import jetbrains.coverage.report.CoverageData;
import jetbrains.coverage.report.CoverageSourceData;
import jetbrains.coverage.report.ReportBuilderFactory;
import jetbrains.coverage.report.ReportGenerationFailedException;
import jetbrains.coverage.report.html.HTMLReportBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no per-instance state; the only shared state is the static report flag, and each suite or
 * configuration it creates receives this engine so it can call back into it.
 */
public class ApexCoverageEngine extends CoverageEngine {
    private static final Logger LOG = Logger.getInstance(ApexCoverageEngine.class);

    /**
     * Fully qualified names looked up with Class.forName; the builder name matches the imported
     * HTMLReportBuilder, and the second is the FreeMarker configuration class the warning below
     * asks to be added alongside the report jar.
     */
    private static final String HTML_REPORT_BUILDER_CLASS_NAME =
            "jetbrains.coverage.report.html.HTMLReportBuilder";
    private static final String TEMPLATE_CONFIGURATION_CLASS_NAME =
            "freemarker.template.Configuration";
    /**
     * True only when both classes above could be loaded; read by isReportGenerationAvailable on
     * every call and never recomputed after class initialization.
     */
    private static final boolean REPORT_GENERATION_AVAILABLE;

    static {
        boolean reportGenerationAvailable = false;
        // The two lookups run in sequence, so a missing builder class throws before the template
        // class is tried; either failure skips the assignment and leaves the local flag false.
        try {
            Class<?> reportBuilderClass = Class.forName(HTML_REPORT_BUILDER_CLASS_NAME);
            Class<?> templateConfigurationClass = Class.forName(TEMPLATE_CONFIGURATION_CLASS_NAME);
            reportGenerationAvailable = reportBuilderClass != null && templateConfigurationClass != null;
        } catch (ClassNotFoundException ex) {
            // Report generation is unavailable.
        }
        // Assigned once from the local because a static final field must be definitely assigned
        // exactly once, which assigning inside the try and catch paths would not allow.
        REPORT_GENERATION_AVAILABLE = reportGenerationAvailable;

        // Logged once per class load, so the warning shows at startup rather than each time a
        // report is requested.
        if (!REPORT_GENERATION_AVAILABLE) {
            LOG.warn("Code coverage report generation is unavailable because "
                    + HTML_REPORT_BUILDER_CLASS_NAME + " and/or " + TEMPLATE_CONFIGURATION_CLASS_NAME
                    + " could not be found in the classpath.");
            LOG.warn("To resolve this issue add coverage-report.jar and freemarker.jar to the application "
                    + "or plugin classpath.");
        }
    }

    /**
     * Coverage is offered only for Apex unit test run configurations and only while the license is
     * enabled, so the framework routes no other configuration types to this engine.
     */
    @Override
    public boolean isApplicableTo(RunConfigurationBase runConfigurationBase) {
        return LicenseValidator.isProductEnabled()
                && (runConfigurationBase instanceof ApexUnitTestRunConfiguration);
    }

    /**
     * Uses the same predicate as isApplicableTo, so per-test coverage is available exactly when
     * coverage itself is.
     */
    @Override
    public boolean canHavePerTestCoverage(RunConfigurationBase runConfigurationBase) {
        return LicenseValidator.isProductEnabled()
                && (runConfigurationBase instanceof ApexUnitTestRunConfiguration);
    }

    @Override
    @NotNull
    public CoverageEnabledConfiguration createCoverageEnabledConfiguration(
            RunConfigurationBase runConfigurationBase) {
        // The cast has no type check; it relies on the framework calling this only for
        // configurations that passed isApplicableTo, and any other type would throw
        // ClassCastException.
        ApexUnitTestRunConfiguration runConfiguration = (ApexUnitTestRunConfiguration)runConfigurationBase;
        ApexCoverageEnabledConfiguration coverageEnabledConfiguration =
                new ApexCoverageEnabledConfiguration(runConfiguration, this);
        return coverageEnabledConfiguration;
    }

    /**
     * Variant used when a suite is created from a name and file provider rather than from a run;
     * the connection is taken from the existing suite named suiteToMerge, and the new suite gets a
     * null connection name when that suite is missing, not an Apex suite, or has no connection
     * config.
     */
    @Nullable
    public CoverageSuite createCoverageSuite(@NotNull CoverageRunner coverageRunner,
                                             @NotNull String name,
                                             @NotNull CoverageFileProvider coverageFileProvider,
                                             String[] filters,
                                             long lastCoverageTimeStamp,
                                             String suiteToMerge,
                                             boolean coverageByTestEnabled,
                                             boolean tracingEnabled,
                                             boolean trackTestFolders, Project project) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        // Runs before the suite is built so the merged suite keeps talking to the same connection
        // as the suite it merges into.
        String connectionName = getConnectionNameForExistingSuite(project, suiteToMerge);
        if (LOG.isDebugEnabled()) {
            LOG.debug("Creating a new coverage suite for name = '" + name
                    + "', merge suite = '" + suiteToMerge + "', and connection name = '" + connectionName + "'.");
        }

        return new ApexCoverageSuite(name, coverageFileProvider, lastCoverageTimeStamp,
                coverageByTestEnabled, tracingEnabled, trackTestFolders,
                coverageRunner, project, this, connectionName);
    }

    /**
     * Variant used for a coverage-enabled run; it returns null for any configuration that is not
     * an Apex unit test configuration.
     */
    @Nullable
    public CoverageSuite createCoverageSuite(@NotNull CoverageRunner coverageRunner,
                                             @NotNull String name,
                                             @NotNull CoverageFileProvider coverageFileProvider,
                                             @NotNull CoverageEnabledConfiguration coverageEnabledConfiguration) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        RunConfigurationBase runConfiguration = coverageEnabledConfiguration.getConfiguration();
        if (runConfiguration instanceof ApexUnitTestRunConfiguration) {
            ApexUnitTestRunConfiguration apexRunConfiguration =
                    (ApexUnitTestRunConfiguration)runConfiguration;

            // The suite name is derived from the connection, so a connection named dev gives "dev
            // Coverage Results", while an empty or null connection name keeps the name passed in.
            String connectionName = apexRunConfiguration.getConnectionName();
            if (StringUtil.isNotEmpty(connectionName)) {
                name = connectionName + " Coverage Results";
            }

            // Replace any earlier results of the same suite
            removeExistingSuite(apexRunConfiguration.getProject(), name);

            // Removal happens before the new suite exists, so the lookup by name cannot find and
            // remove the suite being created.
            if (LOG.isDebugEnabled()) {
                LOG.debug("Creating a new coverage suite for name = '" + name
                        + "' and connection name = '" + connectionName + "'.");
            }

            // The timestamp is the current time rather than a stored one; the three booleans set
            // per-test coverage and tracing on and test-folder tracking off, in the same order as
            // the other overload's parameters.
            return new ApexCoverageSuite(name, coverageFileProvider, new Date().getTime(),
                    true, true, false,
                    coverageRunner, runConfiguration.getProject(), this, connectionName);
        }

        return null;
    }

    /**
     * Returns null when the project is null, the name is null or empty, no suite has that
     * presentable name, the match is not an Apex suite, or the suite has no connection config.
     */
    @Nullable
    private static String getConnectionNameForExistingSuite(@Nullable Project project,
                                                            @Nullable String suiteName) {
        if (project != null && StringUtil.isNotEmpty(suiteName)) {
            CoverageDataManager coverageDataManager = CoverageDataManager.getInstance(project);
            if (coverageDataManager != null) {
                CoverageSuite existingSuite = getExistingSuite(project, suiteName);
                if (existingSuite instanceof ApexCoverageSuite) {
                    ApexCoverageSuite apexCoverageSuite = (ApexCoverageSuite)existingSuite;
                    RaldeVoConnectionConfig connectionConfig =
                            apexCoverageSuite.getConnectionConfig(project);
                    if (connectionConfig != null) {
                        return connectionConfig.getConnectionName();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Scans the manager's suites in order and returns the first whose presentable name equals
     * suiteName exactly, case included; with duplicate names the earliest one wins, and an empty
     * or null array gives null.
     */
    @Nullable
    private static CoverageSuite getExistingSuite(@Nullable Project project, @NotNull String suiteName) {
        if (project != null) {
            CoverageDataManager coverageDataManager = CoverageDataManager.getInstance(project);
            if (coverageDataManager != null) {
                CoverageSuite[] coverageSuites = coverageDataManager.getSuites();
                if (coverageSuites != null && coverageSuites.length > 0) {
                    for (CoverageSuite coverageSuite : coverageSuites) {
                        if (StringUtil.equals(suiteName, coverageSuite.getPresentableName())) {
                            return coverageSuite;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Removes at most one suite, the first match found by getExistingSuite; it does nothing when
     * the project is null or no suite has that name.
     */
    private static void removeExistingSuite(@Nullable Project project, @NotNull String suiteName) {
        if (project != null) {
            CoverageDataManager coverageDataManager = CoverageDataManager.getInstance(project);
            if (coverageDataManager != null) {
                CoverageSuite existingSuite = getExistingSuite(project, suiteName);
                if (existingSuite != null) {
                    coverageDataManager.removeCoverageSuite(existingSuite);
                }
            }
        }
    }

    /**
     * Uses the engine-only constructor, leaving name, provider and connection unset; returns null
     * when the license is disabled.
     */
    @Nullable
    public CoverageSuite createEmptyCoverageSuite(@NotNull CoverageRunner coverageRunner) {
        return (LicenseValidator.isProductEnabled() ? new ApexCoverageSuite(this) : null);
    }

    @NotNull
    public CoverageAnnotator getCoverageAnnotator(Project project) {
        // A new annotator is built on every call; this engine does not cache one per project.
        ApexCoverageAnnotator coverageAnnotator = new ApexCoverageAnnotator(project);
        return coverageAnnotator;
    }

    /**
     * Restricts editor coverage highlighting to Apex source file types while the license is
     * enabled.
     */
    public boolean coverageEditorHighlightingApplicableTo(@NotNull PsiFile file) {
        return LicenseValidator.isProductEnabled() && ApexSourceFileType.isInstance(file.getFileType());
    }

    /**
     * Also requires the bundle to come from an Apex engine, so Apex files are not claimed for
     * bundles produced by other coverage engines.
     */
    public boolean acceptedByFilters(@NotNull PsiFile file, @NotNull CoverageSuitesBundle coverageSuitesBundle) {
        return LicenseValidator.isProductEnabled()
                && ApexSourceFileType.isInstance(file.getFileType())
                && ((coverageSuitesBundle.getCoverageEngine()) instanceof ApexCoverageEngine);
    }

    /**
     * Always returns false and never runs the given runnable.
     */
    public boolean recompileProjectAndRerunAction(@NotNull Module module,
                                                  @NotNull CoverageSuitesBundle coverageSuitesBundle,
                                                  @NotNull Runnable runnable) {
        return false;
    }

    /**
     * The output file is not used; the result is the first name collected by getQualifiedNames,
     * which keeps collection order, and it is null when the set is empty.
     */
    @Nullable
    public String getQualifiedName(@NotNull File outputFile, @NotNull PsiFile sourceFile) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        Set<String> qualifiedNames = getQualifiedNames(sourceFile);
        String qualifiedName = ContainerUtil.getFirstItem(qualifiedNames);

        if (LOG.isDebugEnabled()) {
            VirtualFile virtualFile = sourceFile.getVirtualFile();
            LOG.debug("The qualified name for "
                    + (virtualFile != null ? virtualFile.getPath() : sourceFile.getName())
                    + " is " + qualifiedName + ".");
        }

        return qualifiedName;
    }

    /**
     * For class files it collects the name of every type declaration in the tree, nested ones
     * included; for trigger files every trigger declaration. Any other file gives an empty set and
     * a warning. Null names are skipped and duplicate names collapse because the result is a set.
     */
    @NotNull
    public Set<String> getQualifiedNames(@NotNull PsiFile file) {
        if (LicenseValidator.isProductDisabled()) {
            return Collections.emptySet();
        }

        Set<String> qualifiedNames = new LinkedHashSet<>();

        if (LOG.isDebugEnabled()) {
            VirtualFile virtualFile = file.getVirtualFile();
            LOG.debug("Getting qualified names for "
                    + (virtualFile != null? virtualFile.getPath() : file.getName()) + ".");
        }

        if (file instanceof ApexClassFile) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Processing as an Apex class file.");
            }

            // PSI traversal and name lookups run inside read actions so this method can be called
            // from background threads as well as the event dispatch thread.
            Collection<ApexTypeDeclaration> typeDeclarations = ApplicationManager.getApplication().runReadAction(
                (Computable<Collection<ApexTypeDeclaration>>)() ->
                        PsiTreeUtil.collectElementsOfType(file, ApexTypeDeclaration.class));

            if (!ContainerUtil.isEmpty(typeDeclarations)) {
                for (ApexTypeDeclaration typeDeclaration : typeDeclarations) {
                    String typeName = ApplicationManager.getApplication().runReadAction(
                        (Computable<String>)() -> typeDeclaration.getName());

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Added qualified name for type declaration " + typeName + ".");
                    }
                    ContainerUtil.addIfNotNull(qualifiedNames, typeName);
                }
            } else {
                // An Apex class file with no type declarations, for example one that does not
                // parse, yields an empty set here.
                LOG.warn("Failed to find any type declarations in the file.");
            }
        } else if (file instanceof ApexTriggerFile) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Processing as an Apex trigger file.");
            }

            Collection<ApexTriggerDeclaration> triggerDeclarations =
                    PsiTreeUtil.collectElementsOfType(file, ApexTriggerDeclaration.class);

            if (!ContainerUtil.isEmpty(triggerDeclarations)) {
                for (ApexTriggerDeclaration triggerDeclaration : triggerDeclarations) {
                    String triggerName = ApplicationManager.getApplication().runReadAction(
                        (Computable<String>)() -> triggerDeclaration.getName());

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Added qualified name for trigger " + triggerName + ".");
                    }
                    ContainerUtil.addIfNotNull(qualifiedNames, triggerName);
                }
            } else {
                LOG.warn("Failed to find any trigger declarations in the file.");
            }
        }  else {
            // Reached for any PSI file that is neither an Apex class file nor an Apex trigger
            // file; the empty set is still returned.
            LOG.warn("Failed to determine the file type of "
                    + file.getName() + " when asked to get qualified names.");
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("  Returning the following qualified names: { "
                    + StringUtil.join(qualifiedNames, ", ") + " }.");
        }

        return qualifiedNames;
    }

    /**
     * Adds only debug logging around the platform's answer, and forces false while the license is
     * disabled.
     */
    @Override
    public boolean isInLibraryClasses(Project project, VirtualFile file) {
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        final boolean isInLibraryClasses = super.isInLibraryClasses(project, file);
        if (LOG.isDebugEnabled() && file != null) {
            LOG.debug(file.getPath() + " is " + (isInLibraryClasses ? "" : "not ") + "a library class.");
        }

        return isInLibraryClasses;
    }

    /**
     * Each name is looked up as given in the short-name index over project scope, and only method
     * declarations are kept; a name matching methods in several classes adds all of them, and an
     * unknown name adds nothing.
     */
    public List<PsiElement> findTestsByNames(@NotNull String[] testNames, @NotNull Project project) {
        if (LicenseValidator.isProductDisabled()) {
            return Collections.emptyList();
        }

        List<PsiElement> testMethods = new ArrayList<>(testNames.length);
        GlobalSearchScope searchScope = GlobalSearchScope.projectScope(project);
        for (String testName : testNames) {
            List<ApexDeclaration> declarations =
                    ApexDeclarationShortNameIndex.INSTANCE.getDeclarations(testName, project, searchScope);

            if (!ContainerUtil.isEmpty(declarations)) {
                for (ApexDeclaration declaration : declarations) {
                    if (declaration instanceof ApexMethodDeclaration) {
                        ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration)declaration;
                        testMethods.add(methodDeclaration);
                    }
                }
            }
        }

        return testMethods;
    }

    /**
     * Maps any element inside a test method to that method's full name by walking up to the
     * enclosing method declaration; returns null when the element is not inside one. The test
     * proxy is not consulted.
     */
    @Nullable
    public String getTestMethodName(@NotNull PsiElement element, @NotNull AbstractTestProxy abstractTestProxy) {
        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        final ApexMethodDeclaration methodDeclaration =
                ApexPsiUtil.getParentOfType(element, ApexMethodDeclaration.class, false);

        return (methodDeclaration != null? methodDeclaration.getFullName() : null);
    }

    @Override
    public String getPresentableText() {
        // Shown as the engine's name in coverage views, taken from the Apex language display name.
        return ApexLanguage.getInstance().getDisplayName();
    }

    @Override
    public CoverageViewExtension createCoverageViewExtension(Project project,
                                                             CoverageSuitesBundle suiteBundle,
                                                             CoverageViewManager.StateBean stateBean) {
        // Falls back to the platform's default view extension when the license is disabled rather
        // than returning null.
        return LicenseValidator.isProductEnabled() ?
                new ApexCoverageViewExtension(project, suiteBundle, stateBean)
                : super.createCoverageViewExtension(project, suiteBundle, stateBean);
    }

    @Override
    public boolean isReportGenerationAvailable(@NotNull Project project,
                                               @NotNull DataContext dataContext,
                                               @NotNull CoverageSuitesBundle currentSuite) {
        // Both conditions are needed: without the classpath flag the report builder classes could
        // not be loaded when generateReport runs.
        return (LicenseValidator.isProductEnabled() && REPORT_GENERATION_AVAILABLE);
    }

    @Override
    public void generateReport(@NotNull Project project,
                               @NotNull DataContext dataContext,
                               @NotNull CoverageSuitesBundle currentSuite) {
        // Settings and coverage data are read on the calling thread below; the report itself is
        // built in a background task, and onSuccess then shows any error or opens the result.
        if (LicenseValidator.isProductDisabled()) {
            return;
        }

        final ExportToHTMLSettings settings = ExportToHTMLSettings.getInstance(project);
        final ProjectData projectData = currentSuite.getCoverageData();

        ProgressManager.getInstance().run(new Task.Backgroundable(project, "Generating Coverage Report ...") {
            // A one-element array lets run store a report failure that onSuccess, which runs
            // afterwards, reads to decide between the error dialog and opening the browser.
            private Exception[] myExceptions = new Exception[1];

            public void run(@NotNull ProgressIndicator indicator) {
                try {
                    // Reports are only generated for a single Apex coverage suite
                    CoverageSuite[] coverageSuites = currentSuite.getSuites();
                    // Only a bundle holding exactly one suite is used; an empty bundle or one
                    // merging several suites gives null here and no report is written.
                    CoverageSuite coverageSuite = ((coverageSuites != null && coverageSuites.length == 1) ? coverageSuites[0] : null);
                    ApexCoverageSuite apexCoverageSuite =
                            (coverageSuite instanceof ApexCoverageSuite? (ApexCoverageSuite)coverageSuite : null);
                    if (apexCoverageSuite != null) {
                        // Declarations are resolved within the suite's own search scope, so
                        // classes outside it are left out of the report.
                        GlobalSearchScope searchScope = apexCoverageSuite.getSearchScope(project);
                        HTMLReportBuilder builder = ReportBuilderFactory.createHTMLReportBuilder();
                        // The same OUTPUT_DIRECTORY setting is used in onSuccess to locate
                        // index.html.
                        builder.setReportDir(new File(settings.OUTPUT_DIRECTORY));
                        builder.generateReport(new CoverageData() {
                            @NotNull
                            public Collection<ClassInfo> getClasses() {
                                List<ClassInfo> classInfos = new LinkedList<>();
                                Set<String> processedClassOrTriggerNames = new HashSet<>();
                                Map<String, ClassData> classes = projectData.getClasses();
                                for (Map.Entry<String, ClassData> entry : classes.entrySet()) {
                                    String classOrTriggerName = entry.getKey();
                                    ClassData classData = entry.getValue();

                                    ApexDeclaration classOrTriggerDeclaration =
                                            findClassOrTriggerDeclaration(project, classOrTriggerName, searchScope);
                                    if (classOrTriggerDeclaration != null) {
                                        // Line counts come from the suite by name and are stored
                                        // with the line data in the class info.
                                        Pair<Integer, Integer> lineCounts = apexCoverageSuite.getLineCounts(classOrTriggerName);
                                        classInfos.add(new ApexClassInfo(project, classOrTriggerDeclaration, classData, lineCounts));
                                        // Only resolved names are recorded, so a name from the
                                        // data that could not be resolved can still be tried again
                                        // in the second pass if it also has line counts.
                                        processedClassOrTriggerNames.add(classOrTriggerName.toUpperCase());
                                    }
                                }

                                // Add the classes and triggers that only have line counts
                                Map<String, Pair<Integer, Integer>> allLineCounts = apexCoverageSuite.getAllLineCounts();
                                for (Map.Entry<String, Pair<Integer, Integer>> entry : allLineCounts.entrySet()) {
                                    String classOrTriggerName = entry.getKey();
                                    Pair<Integer, Integer> lineCounts = entry.getValue();
                                    // Entries whose line counts are null are skipped entirely and
                                    // are not marked as processed.
                                    if (lineCounts != null
                                            && !processedClassOrTriggerNames.contains(classOrTriggerName.toUpperCase())) {
                                        ApexDeclaration classOrTriggerDeclaration =
                                                findClassOrTriggerDeclaration(project, classOrTriggerName, searchScope);
                                        if (classOrTriggerDeclaration != null) {
                                            // These classes get null line data because the
                                            // coverage data has no entry for them; only their line
                                            // counts feed the report.
                                            classInfos.add(new ApexClassInfo(project, classOrTriggerDeclaration, null, lineCounts));
                                        }
                                        // Marked even when resolution fails, so keys differing
                                        // only in case are tried once rather than resolved again.
                                        processedClassOrTriggerNames.add(classOrTriggerName.toUpperCase());
                                    }
                                }

                                return classInfos;
                            }

                            @Nullable
                            public CoverageSourceData getSourceData() {
                                // A new source data object is returned on each call.
                                return new ApexCoverageSourceData();
                            }
                        });
                    }
                } catch (ReportGenerationFailedException ex) {
                    myExceptions[0] = ex;
                }
            }

            public void onSuccess() {
                // A stored failure shows its message in an error dialog and suppresses opening the
                // browser.
                if (myExceptions[0] != null) {
                    Messages.showErrorDialog(project, myExceptions[0].getMessage(), CommonBundle.getErrorTitle());
                    return;
                }
                if (settings.OPEN_IN_BROWSER) {
                    // Opens the report's entry page from the configured output directory when the
                    // export setting asks for it.
                    BrowserUtil.browse(new File(settings.OUTPUT_DIRECTORY, "index.html"));
                }
            }
        });
    }

    /**
     * Resolves a coverage name to a class or a trigger. A type lookup that finds a class
     * declaration wins; a null result or any other kind of type declaration falls through to the
     * trigger search. Returns null when neither is found.
     */
    @Nullable
    public static ApexDeclaration findClassOrTriggerDeclaration(@NotNull Project project,
                                                                @NotNull String classOrTriggerName,
                                                                @NotNull GlobalSearchScope searchScope) {
        ApexDeclaration classOrTriggerDeclaration = null;

        ApexTypeDeclaration typeDeclaration = ApplicationManager.getApplication().runReadAction(
                (Computable<ApexTypeDeclaration>)() ->
                        ApexDeclarationUtil.findTypeDeclaration(classOrTriggerName, project));
        if (typeDeclaration instanceof ApexClassDeclaration) {
            classOrTriggerDeclaration = typeDeclaration;
        } else {
            // Triggers are only found through the index, which needs smart mode
            if (!DumbService.isDumb(project)) {
                List<ApexDeclaration> declarations = ApplicationManager.getApplication().runReadAction(
                        (Computable<List<ApexDeclaration>>)() ->
                                ApexDeclarationShortNameIndex.INSTANCE.getDeclarations(
                                        classOrTriggerName, project, searchScope));
                // Index hits may include non-trigger declarations with the same short name; the
                // first trigger declaration in the list is taken.
                for (ApexDeclaration declaration : declarations) {
                    if (declaration instanceof ApexTriggerDeclaration) {
                        classOrTriggerDeclaration = declaration;
                        break;
                    }
                }
            }
        }

        return classOrTriggerDeclaration;
    }

    /**
     * Returns zero-based document line indexes of lines treated as executable in the declaration's
     * file. It collects PSI elements that the predicate below accepts and maps each start offset
     * to its line, and the set removes repeats when several elements start on one line. It gives
     * an empty set when the declaration has no virtual file or document.
     */
    @NotNull
    public static Set<Integer> getExecutableLineNumbers(@NotNull ApexDeclaration classOrTriggerDeclaration) {
        Set<Integer> executableLineNumbers = ApplicationManager.getApplication().runReadAction(
                (Computable<Set<Integer>>)() -> {
                    Set<Integer> lineNumbers = new HashSet<>();
                    VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(classOrTriggerDeclaration);
                    if (virtualFile != null) {
                        Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
                        if (document != null) {
                            // Collect the elements that start an executable line
                            List<PsiElement> executableLines = ApexPsiUtil.collectElements(classOrTriggerDeclaration,
                                    element -> {
                                        if (element instanceof ApexStatement) {
                                            // A braced block used as a statement counts only when
                                            // its nearest enclosing statement is a for loop, so
                                            // the line where the for body's block starts is
                                            // marked; other nested blocks add no line of their
                                            // own.
                                            if (element instanceof ApexCodeBlockAsStatement) {
                                                final ApexStatement apexStatement =
                                                        ApexPsiUtil.getParentOfType(element, ApexStatement.class, true);
                                                if (apexStatement instanceof ApexForStatement) {
                                                    return true;
                                                }
                                            } else if (element instanceof ApexExpressionStatement) {
                                                // Debug calls are matched case-insensitively on the
                                                // statement's leading text, so both
                                                // System.debug('x'); and system.debug('x'); are left
                                                // out.
                                                String statementText = element.getText();
                                                return !StringUtil.startsWithIgnoreCase(statementText, "System.debug(");
                                            } else {
                                                // Every other kind of statement marks its starting
                                                // line.
                                                return true;
                                            }
                                        }  else if (element instanceof ApexQueryExpression) {
                                            // Queries and their bind expressions each mark their
                                            // own start, so a query spread over several lines
                                            // contributes every line where a query or bind begins.
                                            return true;
                                        } else if (element instanceof ApexSoqlBindExpr) {
                                            return true;
                                        } else if (element instanceof ApexAssignmentExpression) {
                                            // Assignments count only when they sit in an argument
                                            // of a new expression, for example name = value pairs
                                            // passed to a constructor call spread over several
                                            // lines.
                                            ApexArgument apexArgument =
                                                    ApexPsiUtil.getParentOfType(element, ApexArgument.class);
                                            if (apexArgument != null) {
                                                ApexNewExpression apexNewExpression =
                                                        ApexPsiUtil.getParentOfType(apexArgument,
                                                                ApexNewExpression.class);
                                                if (apexNewExpression != null) {
                                                    return true;
                                                }
                                            }
                                        } else if (element instanceof ApexExpression
                                            || element instanceof ApexArrayInitializer) {
                                            // Elements of a list initializer each mark their own
                                            // line, so a list written one element per line has
                                            // each element line counted.
                                            ApexListInstanceInitializer listInstanceInit =
                                                    ApexPsiUtil.getParentOfType(element, ApexListInstanceInitializer.class);
                                            if (listInstanceInit != null) {
                                                return true;
                                            }
                                        } else if (element instanceof ApexMapEntryInitializer) {
                                            // Each map entry initializer marks the line it starts
                                            // on.
                                            return true;
                                        } else if (element instanceof ApexPropertyAccessor) {
                                            // Property get and set accessors mark the line where
                                            // the accessor starts.
                                            return true;
                                        } else if (element instanceof ApexNameIdentifier) {
                                            // A declared name marks its line for methods or
                                            // constructors that have a body, and for field
                                            // variables with an initializer expression or array
                                            // initializer; bodiless methods and uninitialized
                                            // fields add nothing.
                                            ApexDeclaration declaration = ApexPsiUtil.getParentOfType(element, ApexDeclaration.class);
                                            if (declaration instanceof ApexMethodDeclaration) {
                                                ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration)declaration;
                                                ApexCodeBlock codeBlock = methodDeclaration.getCodeBlock();
                                                if (codeBlock != null) {
                                                    return true;
                                                }
                                            } else if (declaration instanceof ApexConstructorDeclaration) {
                                                ApexConstructorDeclaration constructorDeclaration = (ApexConstructorDeclaration)declaration;
                                                ApexConstructorBody constructorBody = constructorDeclaration.getConstructorBody();
                                                if (constructorBody != null) {
                                                    return true;
                                                }
                                            } else if (declaration instanceof ApexVariableDeclaration) {
                                                ApexVariableDeclaration variableDeclaration = (ApexVariableDeclaration)declaration;
                                                ApexFieldDeclaration fieldDeclaration =
                                                        ApexPsiUtil.getParentOfType(variableDeclaration, ApexFieldDeclaration.class);
                                                if (fieldDeclaration != null) {
                                                    if (variableDeclaration.getExpression() != null
                                                            || variableDeclaration.getArrayInitializer() != null) {
                                                        return true;
                                                    }
                                                }
                                            }
                                        }

                                        // Any element not matched above, including a code block
                                        // whose enclosing statement is not a for loop, is not a
                                        // line start.
                                        return false;
                                    });
                            for (PsiElement executableLine : executableLines) {
                                // Only the start offset is used, so an element spanning several
                                // lines marks just its first line; for example, a statement
                                // starting on the file's third line adds index 2.
                                int offset = executableLine.getTextRange().getStartOffset();
                                int lineIndex = document.getLineNumber(offset);
                                lineNumbers.add(lineIndex);
                            }
                        }
                    }
                    return lineNumbers;
                });

        return executableLineNumbers;
    }

    /**
     * Clears the selected coverage bundle in every open project by choosing null. A failure in one
     * project is logged and the loop goes on to the rest, with the stack trace logged only when
     * debug logging is on.
     */
    public static void closeCoverage() {
        for (Project project : ProjectManager.getInstance().getOpenProjects()) {
            try {
                CoverageDataManager coverageDataManager = CoverageDataManager.getInstance(project);
                coverageDataManager.chooseSuitesBundle(null);
            } catch (Exception ex) {
                String message = "Failed to close coverage data for project " + project.getName() + ".";
                if (LOG.isDebugEnabled()) {
                    LOG.debug(message, ex);
                } else {
                    LOG.info(message);
                }
            }
        }
    }
}
