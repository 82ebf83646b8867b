/*
 * Pulls Apex code coverage aggregates from a remote org through a Tooling API query and turns them
 * into IntelliJ coverage data, plus covered and uncovered line counts per class or trigger and in
 * total. loadCoverageData runs a cancellable modal task that logs in, queries the aggregate rows,
 * groups line data by class or trigger name, and then fills one ClassData line array per name,
 * sized by the line count of the matching local source file. loadProjectInfo only hands back the
 * ProjectData cached by loadCoverageData, so loading must happen first. The connection name
 * selects both the org credentials and the modules whose scope is searched for local declarations,
 * and it is saved to and restored from XML attributes together with the project name.
 */
package com.raldevo.intellij.coverage;

import com.raldevo.RaldeVoConstants;
import com.raldevo.client.ForceComApiClient;
import com.raldevo.client.ToolingQueryResultBatchProcessor;
import com.raldevo.client.ToolingRestQueryResultProcessor;
import com.raldevo.intellij.index.ApexDeclarationStubIndex;
import com.raldevo.intellij.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.util.ApexDeclarationUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.symtab.OfflineSymbolTable;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.coverage.BaseCoverageSuite;
import com.intellij.coverage.CoverageEngine;
import com.intellij.coverage.CoverageFileProvider;
import com.intellij.coverage.CoverageRunner;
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
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.rt.coverage.data.ClassData;
import com.intellij.rt.coverage.data.LineData;
import com.intellij.rt.coverage.data.ProjectData;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.tooling.Coverage;
import com.sforce.soap.tooling.sobject.ApexClass;
import com.sforce.soap.tooling.sobject.ApexCodeCoverageAggregate;
import com.sforce.soap.tooling.sobject.ApexTrigger;
import com.sforce.soap.tooling.sobject.Name;
import com.sforce.soap.tooling.sobject.SObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Coverage suite whose data comes from an org over a connection rather than from a coverage file;
 * each load replaces the cached ProjectData and the line count fields.
 */
public class ApexCoverageSuite extends BaseCoverageSuite {

    /**
     * Most diagnostics here are guarded by isDebugEnabled so the string building in the per-row
     * and per-line loops costs nothing when debug logging is off.
     */
    private static final Logger LOG = Logger.getInstance(ApexCoverageSuite.class);
    
    /**
     * Attribute names shared by readExternal and writeExternal; a saved suite only finds its
     * connection again if both methods use the same keys.
     */
    private static final String PROJECT_NAME = "PROJECT_NAME";
    private static final String CONNECTION_NAME = "CONNECTION_NAME";

    /**
     * Set in both constructors and returned by getCoverageEngine.
     */
    private final ApexCoverageEngine coverageEngine;
    /**
     * Filled from the project in the full constructor or from XML in readExternal; in the shown
     * code it is only logged and written back by writeExternal.
     */
    private String projectName;
    /**
     * Key for getConnectionConfig and for choosing modules in getSearchScope; changing it affects
     * the next load, not data already loaded.
     */
    private String connectionName;
    
    /**
     * Null until loadCoverageData finishes; a load that finds no connection, is cancelled or fails
     * sets it back to null, replacing any earlier data.
     */
    private ProjectData projectData = null;
    /**
     * Pair of (covered, uncovered) summed over every named aggregate row; only assigned when the
     * query returned at least one row, so an empty result keeps the previous value.
     */
    private Pair<Integer, Integer> totalLineCounts = null;
    /**
     * Keyed by the upper-cased class or trigger name so getLineCounts can look names up without
     * regard to case; a fresh map is built on each load that returns rows.
     */
    private Map<String, Pair<Integer, Integer>> lineCountsByClassOrTriggerName = null;

    /**
     * Builds a suite for a new run; a null project is tolerated and just leaves the project name
     * null.
     */
    public ApexCoverageSuite(String name, CoverageFileProvider coverageFileProvider, long lastCoverageTimeStamp,
                             boolean coverageByTestEnabled, boolean tracingEnabled, boolean trackTestFolders,
                             CoverageRunner coverageRunner, Project project, ApexCoverageEngine coverageEngine, String connectionName) {
        super(name, coverageFileProvider, lastCoverageTimeStamp, coverageByTestEnabled, tracingEnabled, trackTestFolders,
              coverageRunner, project);
        this.coverageEngine = coverageEngine;
        this.projectName = project != null ? project.getName() : null;
        this.connectionName = connectionName;

        if (LOG.isDebugEnabled()) {
            LOG.debug("Created an Apex coverage suite with project name = " + projectName + " and connection " +
                    "name = " + connectionName + ".");
        }
    }
    
    /**
     * Leaves both names null; they are filled later by readExternal or setConnectionName.
     */
    public ApexCoverageSuite(ApexCoverageEngine coverageEngine) {
        this.coverageEngine = coverageEngine;
        if (LOG.isDebugEnabled()) {
            LOG.debug("Created an empty Apex coverage suite.");
        }
    }

    public String getConnectionName() {
        return connectionName;
    }

    /**
     * The new name is used by the next loadCoverageData and getSearchScope call; already cached
     * coverage is not reloaded.
     */
    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    @NotNull
    public CoverageEngine getCoverageEngine() {
        return coverageEngine;
    }

    /**
     * Loads the coverage data into the {@link #projectData} field.
     *
     * @param project The project to which this code coverage suite belongs.
     */
    void loadCoverageData(@NotNull final Project project) {
        // Carries the result out of the task; it is only set at the very end of a successful run,
        // so any early return, cancel or error leaves it empty.
        Ref<ProjectData> projectDataRef = Ref.create();
        // The modal task runs to completion before the following statement reads the ref, which is
        // why projectData can be assigned right after this call.
        ProgressManager.getInstance().run(
                new Task.Modal(project, "Loading Coverage Data", true) {
                    @Override
                    public void run(@NotNull ProgressIndicator progressIndicator) {

                        RaldeVoConnectionConfig connectionConfig = getConnectionConfig(project);
                        // Without a connection there is nothing to query; returning here leaves
                        // the ref empty and projectData ends up null.
                        if (connectionConfig == null) {
                            LOG.warn("Failed to find the configured connection for coverage suite " +
                                    getPresentableName() + ".");
                            return;
                        }

                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Loading coverage data for connection " + connectionConfig.getConnectionName());
                        }
                        
                        // Five progress steps: login, tooling setup, query, preparing overlays,
                        // done. Each ++currentStep adds 0.2, e.g. after the query the bar is at
                        // 3/5 = 0.6; when the query returns no rows step four is skipped, so the
                        // bar ends at 0.8 instead of 1.0.
                        final double numSteps = 5.0;
                        double currentStep = 0;
                        progressIndicator.setFraction(currentStep/numSteps);

                        try {
                            ProjectData projectData = new ProjectData();
                            
                            ForceComApiClient client = connectionConfig.getClient();

                            progressIndicator.setText("Logging in as " + connectionConfig.getUsername());
                            // Each step is followed by checkCanceled, which throws
                            // ProcessCanceledException when the user cancels; that exception is
                            // caught below and ends the load without data.
                            client.loginIfNecessary();
                            progressIndicator.setFraction(++currentStep/numSteps);
                            progressIndicator.checkCanceled();

                            progressIndicator.setText("Initializing the tooling API");
                            client.getToolingApi();
                            progressIndicator.setFraction(++currentStep/numSteps);
                            progressIndicator.checkCanceled();

                            progressIndicator.setText("Retrieving Apex code coverage data");
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("Querying ApexCodeCoverageAggregate rows using the Tooling API");
                            }
                            // Pages through the query results and passes each batch to the
                            // callback below.
                            ToolingRestQueryResultProcessor queryResultProcessor = 
                                    new ToolingRestQueryResultProcessor(client);

                            // Collects every row across all batches before any processing, so the
                            // counting and line mapping below see the complete result.
                            final List<ApexCodeCoverageAggregate> codeCoverageAggregates = new LinkedList<>();
                            // Asks for one aggregate row per class or trigger with its name, the
                            // two line counts and the Coverage object holding the covered and
                            // uncovered line number lists.
                            queryResultProcessor.process("SELECT ApexClassOrTriggerId, " +
                                            "ApexClassOrTrigger.Name, " +
                                            "NumLinesCovered, " +
                                            "NumLinesUncovered, " +
                                            "Coverage " +
                                            "FROM ApexCodeCoverageAggregate",
                                    new ToolingQueryResultBatchProcessor<ApexCodeCoverageAggregate>() {
                                        // The total row count is not used; progress is not refined
                                        // per batch.
                                        @Override
                                        public void setTotalSize(int totalSize) {
                                            
                                        }

                                        @Override
                                        public void process(@NotNull List<ApexCodeCoverageAggregate> results) {
                                            // The null check only protects the debug message;
                                            // addAllNotNull drops null rows from a batch.
                                            if (LOG.isDebugEnabled() && results != null) {
                                                LOG.debug("Adding " + results.size() + " ApexCodeCoverageAggregate " +
                                                        "rows.");
                                            }
                                            ContainerUtil.addAllNotNull(codeCoverageAggregates, results);
                                            // Checking here lets a cancel stop paging between
                                            // batches instead of waiting for the whole query.
                                            progressIndicator.checkCanceled();
                                        }
                                    });
                            progressIndicator.setFraction(++currentStep/numSteps);
                            progressIndicator.checkCanceled();

                            progressIndicator.setText("Preparing Apex code coverage overlays");
                            // With no rows, the line count fields keep their previous values and
                            // the returned ProjectData has no classes.
                            if (!ContainerUtil.isEmpty(codeCoverageAggregates)) {
                                progressIndicator.setFraction(++currentStep/numSteps);
                                progressIndicator.checkCanceled();

                                int totalLinesCovered = 0;
                                int totalLinesUncovered = 0;
                                lineCountsByClassOrTriggerName = new HashMap<>();
                                // Groups line data by the name as returned by the org, unlike the
                                // count map which uses upper-cased keys; this name is later used
                                // for ClassData and for the local file lookup.
                                MultiMap<String, LineData> linesDatasByClassName = new MultiMap<>();
                                for (ApexCodeCoverageAggregate codeCoverageAggregate : codeCoverageAggregates) {
                                    SObject apexClassOrTrigger = codeCoverageAggregate.getApexClassOrTrigger();
                                    // Rows whose related object yields no name are skipped
                                    // entirely and count toward neither the totals nor the
                                    // per-name map.
                                    String classOrTriggerName = getName(apexClassOrTrigger);
                                    if (StringUtil.isNotEmpty(classOrTriggerName)) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("Processing coverage information for " + classOrTriggerName);
                                        }
                                        
                                        // A missing count is treated as zero so the sums and
                                        // comparisons below never unbox null.
                                        Integer numLinesCovered = codeCoverageAggregate.getNumLinesCovered();
                                        if (numLinesCovered == null) {
                                            numLinesCovered = 0;
                                        }
                                        totalLinesCovered += numLinesCovered;

                                        Integer numLinesUncovered = codeCoverageAggregate.getNumLinesUncovered();
                                        if (numLinesUncovered == null) {
                                            numLinesUncovered = 0;
                                        }
                                        totalLinesUncovered += numLinesUncovered;

                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("  Lines covered = " + numLinesCovered + "; lines uncovered = " +
                                                    numLinesUncovered);
                                        }
                                        
                                        // For example MyClass is stored as MYCLASS; a second row
                                        // with the same name replaces the pair here but both rows
                                        // still add to the totals.
                                        lineCountsByClassOrTriggerName.put(classOrTriggerName.toUpperCase(),
                                                Pair.create(numLinesCovered, numLinesUncovered));
                                        // Rows reporting zero covered and zero uncovered lines get
                                        // a count entry but no line data.
                                        if (numLinesCovered > 0 || numLinesUncovered > 0) {
                                            Coverage coverage = codeCoverageAggregate.getCoverage();
                                            if (coverage != null) {
                                                List<Integer> coveredLines = coverage.getCoveredLines();
                                                if (!ContainerUtil.isEmpty(coveredLines)) {
                                                    for (Integer coveredLine : coveredLines) {
                                                        if (coveredLine != null) {
                                                            // A hit count of 1 marks the line as covered; if the
                                                            // row reports zero covered lines the line is still
                                                            // recorded, but with 0 hits.
                                                            LineData lineData = new LineData(coveredLine, "");
                                                            lineData.setHits(numLinesCovered > 0 ? 1 : 0);
                                                            linesDatasByClassName.putValue(classOrTriggerName,
                                                                    lineData);
                                                        }
                                                    }

                                                    if (LOG.isDebugEnabled()) {
                                                        LOG.debug("  Covered lines = { " +
                                                                StringUtil.join(coveredLines, ", ") + " }");
                                                    }
                                                } else if (numLinesCovered > 0) {
                                                    LOG.warn("No covered line details found in coverage response " +
                                                            "for " + classOrTriggerName + " when lines covered = " +
                                                            numLinesCovered + ".");
                                                }

                                                // Uncovered lines are recorded with 0 hits, so they
                                                // show as not covered.
                                                List<Integer> uncoveredLines = coverage.getUncoveredLines();
                                                if (!ContainerUtil.isEmpty(uncoveredLines)) {
                                                    for (Integer uncoveredLine : uncoveredLines) {
                                                        if (uncoveredLine != null) {
                                                            LineData lineData = new LineData(uncoveredLine, "");
                                                            lineData.setHits(0);
                                                            linesDatasByClassName.putValue(classOrTriggerName,
                                                                    lineData);
                                                        }
                                                    }

                                                    if (LOG.isDebugEnabled()) {
                                                        LOG.debug("  Uncovered lines = { " + StringUtil
                                                                .join(uncoveredLines, ", ") + " }");
                                                    }
                                                } else if (numLinesUncovered > 0) {
                                                    LOG.warn("No uncovered line details found in coverage response " +
                                                            "for " + classOrTriggerName + " when lines uncovered = " +
                                                            numLinesUncovered + ". Adding all executable lines that " +
                                                            "were not reported as covered as uncovered.");
                                                            
                                                    // Looks the name up within the modules tied to this
                                                    // connection; if no declaration is found, no
                                                    // uncovered lines are added for this row.
                                                    ApexDeclaration classOrTriggerDeclaration =
                                                            ApexCoverageEngine.findClassOrTriggerDeclaration(
                                                                    project, classOrTriggerName,
                                                                    getSearchScope(project));
                                                    if (classOrTriggerDeclaration != null) {
                                                        uncoveredLines = new LinkedList<>();
                                                        for (Integer lineNumber :
                                                                ApexCoverageEngine.getExecutableLineNumbers(
                                                                        classOrTriggerDeclaration)) {
                                                            int lineNumber1Based = lineNumber + 1;
                                                            // The covered list may be null here, in which case
                                                            // every executable line counts as uncovered.
                                                            if (coveredLines == null ||
                                                                    !coveredLines.contains(lineNumber1Based)) {
                                                                uncoveredLines.add(lineNumber1Based);
                                                            }
                                                        }
                                                        for (Integer uncoveredLine : uncoveredLines) {
                                                            LineData lineData = new LineData(uncoveredLine, "");
                                                            lineData.setHits(0);
                                                            linesDatasByClassName.putValue(classOrTriggerName,
                                                                    lineData);
                                                        }

                                                        if (LOG.isDebugEnabled()) {
                                                            LOG.debug("  Uncovered lines = { " + StringUtil
                                                                    .join(uncoveredLines, ", ") + " }");
                                                        }
                                                    }
                                                }
                                            } else {
                                                LOG.warn("Failed to find coverage details for " + classOrTriggerName +
                                                        " when lines covered = " + numLinesCovered + ", lines " +
                                                        "uncovered = " + numLinesUncovered + ".");
                                            }

                                        }
                                    }
                                    // Lets a cancel stop the row loop between rows.
                                    progressIndicator.checkCanceled();
                                }
                                
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("Total lines covered = " + totalLinesCovered + "; total lines " +
                                            "uncovered = " + totalLinesUncovered);
                                }
                                
                                // For example rows of 30/10 and 5/5 give a total of (35, 15).
                                totalLineCounts = Pair.create(totalLinesCovered, totalLinesUncovered);

                                // Second pass: places each name's line data into a line array on a
                                // ClassData, indexed by the line numbers of the local file.
                                if (!linesDatasByClassName.isEmpty()) {
                                    // Names whose coverage line numbers fall outside the local
                                    // file; collected so one warning dialog can list them all.
                                    Set<String> mismatchedClassOrTriggerNames = new HashSet<>();
                                    Set<Map.Entry<String, Collection<LineData>>> entries = linesDatasByClassName.entrySet();
                                    for (Map.Entry<String, Collection<LineData>> entry : entries) {
                                        String classOrTriggerName = entry.getKey();
                                        Collection<LineData> lineDatas = entry.getValue();
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("Processing line data for " + classOrTriggerName);
                                        }
                                        if (!ContainerUtil.isEmpty(lineDatas)) {
                                            if (LOG.isDebugEnabled()) {
                                                LOG.debug("  Getting or creating class data");
                                            }
                                            // ClassData is keyed by the org's name, the same name
                                            // used for the local file lookup in getLineCount.
                                            ClassData classData = projectData.getOrCreateClassData(classOrTriggerName);
                                            if (classData != null) {
                                                if (LOG.isDebugEnabled()) {
                                                    LOG.debug("  Getting the line count");
                                                }
                                                
                                                // Comes from the local document; 0 means no single
                                                // matching local file was found, and the ClassData
                                                // then gets no lines.
                                                int lineCount = getLineCount(project, classOrTriggerName);

                                                if (LOG.isDebugEnabled()) {
                                                    LOG.debug("  Line count = " + lineCount);
                                                }
                                                if (lineCount > 0) {
                                                    // One slot per local line, indexed by 0-based line;
                                                    // slots with no coverage data stay null.
                                                    LineData[] lines = new LineData[lineCount];
                                                    for (LineData lineData : lineDatas) {
                                                        int lineIndex = lineData.getLineNumber() - 1;
                                                        if (lineIndex >= 0 && lineIndex < lineCount) {
                                                            // When the same line number appears more than once
                                                            // for a name, the entry placed last replaces the
                                                            // earlier one.
                                                            lines[lineIndex] = lineData;
                                                        } else {
                                                            LOG.warn("Line number " + lineData.getLineNumber() +
                                                                    " is not present in " + classOrTriggerName);
                                                            mismatchedClassOrTriggerNames.add(classOrTriggerName);
                                                        }
                                                    }
                                                    
                                                    if (LOG.isDebugEnabled()) {
                                                        List<LineData> nonNullLines = new ArrayList<>(lines.length);
                                                        ContainerUtil.addAllNotNull(nonNullLines, lines);
                                                        LOG.debug(
                                                                "  Added line data = { " +
                                                                        StringUtil
                                                                                .join(
                                                                                        nonNullLines,
                                                                                        lineData -> lineData.getLineNumber() + " " +
                                                                                                (lineData.getHits() > 0 ? "covered"
                                                                                                        : "uncovered"),
                                                                                        ", ") +
                                                                        " }");
                                                    }
                                                    
                                                    // The array may contain nulls for lines that had no
                                                    // coverage entry.
                                                    classData.setLines(lines);
                                                }
                                            } else {
                                                LOG.warn("Unable to get or create class data for " + classOrTriggerName);
                                            }
                                        } else {
                                            if (LOG.isDebugEnabled()) {
                                                LOG.debug("  No line data found.");
                                            }
                                        }
                                        progressIndicator.checkCanceled();
                                    }
                                    
                                    if (!ContainerUtil.isEmpty(mismatchedClassOrTriggerNames)) {
                                        // Sorted so the dialog lists names in a stable, readable
                                        // order.
                                        List<String> sortedMismatchedClassOrTriggerNames = new ArrayList<>
                                                (mismatchedClassOrTriggerNames);
                                        sortedMismatchedClassOrTriggerNames.sort(null);
                                        
                                        // The task runs off the UI thread, so the warning dialog
                                        // is posted to the UI thread instead of shown directly.
                                        ApplicationManager.getApplication().invokeLater(() -> {
                                            String message = "Source files may be out of sync. Line numbers in " +
                                                    "the following" + RaldeVoConstants.LINE_SEPARATOR +
                                                    "local classes/triggers do not match those in coverage data:" +
                                                    RaldeVoConstants.LINE_SEPARATOR +
                                                    RaldeVoConstants.LINE_SEPARATOR +
                                                    StringUtil.join(sortedMismatchedClassOrTriggerNames,
                                                            RaldeVoConstants.LINE_SEPARATOR);
                                            Messages.showWarningDialog(project, message, "Warning");
                                        });
                                    }
                                }
                            }

                            // The ref is set even when no rows came back, so an empty but
                            // successful load yields an empty ProjectData rather than null.
                            progressIndicator.setFraction(++currentStep/numSteps);
                            projectDataRef.set(projectData);

                        } catch (ProcessCanceledException e) {
                            // Nothing more to do.
                        } catch (Exception e) {
                            // Other failures are reported through the shared error handler and
                            // also leave the ref empty.
                            RaldeVoExceptionUtil.handleError(project, e);
                        }
                    }
                });
        // Replaces whatever was cached before, including with null when the load did not finish.
        this.projectData = projectDataRef.get();
    }

    /**
     * Returns the cached data and does no loading itself; loadCoverageData must have run for this
     * to return anything.
     */
    @Nullable
    protected ProjectData loadProjectInfo() {
        return projectData;
    }

    @Nullable
    private String getName(@Nullable SObject apexClassOrTrigger) {
        String classOrTriggerName = null;
        
        if (apexClassOrTrigger instanceof Name) {
            Name name = (Name) apexClassOrTrigger;
            classOrTriggerName = name.getName();
        }

        if (apexClassOrTrigger instanceof ApexClass) {
            ApexClass apexClass = (ApexClass) apexClassOrTrigger;
            classOrTriggerName = apexClass.getName();
        } else if (apexClassOrTrigger instanceof ApexTrigger) {
            ApexTrigger apexTrigger = (ApexTrigger) apexClassOrTrigger;
            classOrTriggerName = apexTrigger.getName();
        }

        return classOrTriggerName;
    }

    /**
     * Runs in a read action because it queries stub indexes and documents from the background
     * task. It tries the name as a class first and as a trigger only when no class matches, and
     * returns 0 when no single matching file is found.
     */
    private int getLineCount(@NotNull Project project, @NotNull String classOrTriggerName) {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Getting the line count for class/trigger " + classOrTriggerName);
        }

        return ApplicationManager.getApplication().runReadAction(
                (Computable<Integer>) () -> {
                    VirtualFile virtualFile = null;

                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Searching for the symbol as a class.");
                    }
                    
                    GlobalSearchScope searchScope = getSearchScope(project);
                    
                    // Class lookup limited to the modules tied to this suite's connection.
                    Collection<ApexTypeDeclaration> classDeclarations =
                            ApexTypeDeclarationStubIndex.INSTANCE.get(classOrTriggerName, project, searchScope);
                    if (ContainerUtil.isEmpty(classDeclarations)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Searching for the symbol as a trigger.");
                        }
                        
                        // Only reached when no class declaration matched the name.
                        Collection<ApexDeclaration> triggerDeclarations =
                                ApexDeclarationStubIndex.INSTANCE.get(classOrTriggerName, project, searchScope);
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Found " + triggerDeclarations.size() + " matching triggers: " +
                                    StringUtil.join(triggerDeclarations,
                                            declaration -> {
                                                VirtualFile declarationFile = ApexPsiUtil.getVirtualFile(declaration);
                                                return declarationFile != null ? declarationFile.getPath() : "<no-file-found>";
                                            }, ", "));
                        }
                        
                        if (!ContainerUtil.isEmpty(triggerDeclarations)) {
                            // When multiple matching trigger declarations are found, there's no way to
                            // determine which one is correct.
                            
                            if (triggerDeclarations.size() == 1) {
                                // Used only when exactly one trigger matched.
                                ApexDeclaration triggerDeclaration = ContainerUtil.getFirstItem(triggerDeclarations);
                                virtualFile = ApexPsiUtil.getVirtualFile(triggerDeclaration);
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Using trigger declaration " +
                                            (triggerDeclaration != null ? triggerDeclaration.getFullName() : null) +
                                            " from file " + (virtualFile != null ? virtualFile.getPath() : null) + ".");
                                }
                            }
                        }
                    } else {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Found " + classDeclarations.size() + " matching classes: " +
                                    StringUtil.join(classDeclarations,
                                            declaration -> {
                                                VirtualFile declarationFile = ApexPsiUtil.getVirtualFile(declaration);
                                                return declarationFile != null ? declarationFile.getPath() : "<no-file-found>";
                                            }, ", "));
                        }
                        
                        // When multiple matching class declarations are found, use the declaration in
                        // the project source and not the one in the offline symbol table.
                        
                        List<ApexTypeDeclaration> topLevelClassDeclarations = new LinkedList<>();
                        // Keeps only class declarations under a source root, not from the offline
                        // symbol table, and not nested in another type.
                        for (ApexTypeDeclaration classDeclaration : classDeclarations) {
                            VirtualFile classFile = ApexPsiUtil.getVirtualFile(classDeclaration);
                            VirtualFile sourceRoot = ApexPsiUtil.getSourceRoot(project, classFile);
                            if (sourceRoot != null) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  File " + classFile.getPath() + " is under source root " +
                                            sourceRoot.getPath() + ".");
                                }
                                
                                boolean isOstClassDeclaration =
                                        OfflineSymbolTable.contains(classFile, LOG.isDebugEnabled());
                                // Nested types with the same name are excluded so an inner class
                                // cannot be taken for the file being measured.
                                boolean isTopLevelClassDeclaration =
                                        ApexPsiUtil.getContainingTypeDeclaration(classDeclaration, true) == null;
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  " + classFile.getPath() + ": isOstClassDeclaration = " +
                                            isOstClassDeclaration + "; isTopLevelClassDeclaration = " +
                                            isTopLevelClassDeclaration);
                                }
                                
                                if (!isOstClassDeclaration && isTopLevelClassDeclaration) {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("  Including class declaration from file " + classFile.getPath() +
                                                ".");
                                    }
                                    topLevelClassDeclarations.add(classDeclaration);
                                } else {
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("  Excluding class declaration from file " + classFile.getPath() +
                                                ".");
                                    }
                                }
                            } else {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Excluding class declaration from file " + classFile.getPath() +
                                            " because it's not under a source root.");
                                }
                            }
                        }

                        // When multiple non-OST top-level class declarations are found, there's no way to
                        // determine which one is correct.
                        
                        if (!ContainerUtil.isEmpty(topLevelClassDeclarations) && topLevelClassDeclarations.size() == 1) {
                            // Reached only when exactly one declaration survived the filter.
                            ApexTypeDeclaration topLevelClassDeclaration = ContainerUtil.getFirstItem(topLevelClassDeclarations);
                            virtualFile = ApexPsiUtil.getVirtualFile(topLevelClassDeclaration);

                            if (LOG.isDebugEnabled()) {
                                LOG.debug("  Using class declaration " +
                                        (topLevelClassDeclaration != null ? topLevelClassDeclaration.getFullName() : null) + " from file " +
                                        (virtualFile != null ? virtualFile.getPath() : null) + ".");
                            }
                        }
                    }
                    
                    if (virtualFile != null) {
                        // The document's line count sets the size of the line array, e.g. a
                        // 42-line file gives 42 slots.
                        Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
                        return document.getLineCount();
                    } else {
                        if (LOG.isDebugEnabled()) {
                            LOG.warn("Failed to find a class or trigger file for " + classOrTriggerName + ".");
                        }
                    }
                    
                    // A result of 0 makes the caller skip setting lines for this name.
                    return 0;
                });
    }

    /**
     * May return null; callers must handle the missing connection, as loadCoverageData does by
     * ending the load.
     */
    public RaldeVoConnectionConfig getConnectionConfig(@NotNull Project project) {
        RaldeVoConnectionConfig connectionConfig =
                RaldeVoConnectionConfig.getConnection(project, connectionName);
        if (connectionConfig == null) {
            LOG.warn("Failed to find a connection for project " + project.getName() + " and connection " +
                    connectionName + ".");
        }
        return connectionConfig;
    }

    @Nullable
    public GlobalSearchScope getSearchScope(@NotNull Project project) {
        GlobalSearchScope searchScope = null;

        Set<Module> searchModules = new HashSet<>();
        Map<Module, RaldeVoModuleFacetState> facetStatesByModule =
                RaldeVoModuleFacetState.getAll(project);
        for (Map.Entry<Module, RaldeVoModuleFacetState> entry : facetStatesByModule.entrySet()) {
            Module module = entry.getKey();
            RaldeVoModuleFacetState facetState = entry.getValue();
            if (StringUtil.equals(connectionName, facetState.getConnectionName())) {
                searchModules.add(module);
            }
        }

        if (!ContainerUtil.isEmpty(searchModules)) {
            for (Module searchModule : searchModules) {
                // The first module seeds the scope and each further module is joined by union.
                searchScope = searchScope == null ?
                        ApexDeclarationUtil.getSearchScope(searchModule) :
                        searchScope.union(ApexDeclarationUtil.getSearchScope(searchModule));
            }    
        } else {
            searchScope = GlobalSearchScope.projectScope(project);
        }
        
        return searchScope;
    }

    /**
     * Null until a load returns rows.
     */
    public Pair<Integer, Integer> getTotalLineCounts() {
        return totalLineCounts;
    }

    /**
     * Returns the live map with upper-cased keys, or null before any load returned rows.
     */
    public Map<String, Pair<Integer, Integer>> getAllLineCounts() {
        return lineCountsByClassOrTriggerName;
    }

    /**
     * Upper-cases the name to match the stored keys, so lookups ignore case; null for an empty
     * name, before any load, or for an unknown name.
     */
    public Pair<Integer, Integer> getLineCounts(String classOrTriggerName) {
        return StringUtil.isNotEmpty(classOrTriggerName) && lineCountsByClassOrTriggerName != null ?
                lineCountsByClassOrTriggerName.get(classOrTriggerName.toUpperCase()) : null;
    }

    @NotNull
    public CoverageFileProvider getCoverageDataFileProvider() {
        return new CoverageFileProvider() {
            @Override
            public String getCoverageDataFilePath() {
                return null;
            }

            @Override
            public boolean ensureFileExists() {
                return true;
            }

            @Override
            public boolean isValid() {
                return false;
            }
        };
    }

    @Override
    public void readExternal(Element element) throws InvalidDataException {
        // The base class restores its own state first; the two names are then read from this
        // suite's attributes.
        super.readExternal(element);

        projectName = element.getAttributeValue(PROJECT_NAME);
        connectionName = element.getAttributeValue(CONNECTION_NAME);

        if (LOG.isDebugEnabled()) {
            LOG.debug("Deserialized an Apex coverage suite with project name = " + projectName + " and " +
                    "connection name = " + connectionName + ".");
        }
    }

    @Override
    public void writeExternal(Element element) throws WriteExternalException {
        // The base class writes its state first; the project and connection names are then added
        // so readExternal can restore them.
        super.writeExternal(element);

        element.setAttribute(PROJECT_NAME, projectName);
        element.setAttribute(CONNECTION_NAME, connectionName);
    }
}
