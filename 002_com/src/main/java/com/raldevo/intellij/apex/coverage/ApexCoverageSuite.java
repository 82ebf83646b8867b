/*
 * Builds IntelliJ coverage data for Apex classes and triggers from an org's
 * ApexCodeCoverageAggregate rows, fetched through the Tooling API, and persists which connection
 * the suite belongs to. loadCoverageData runs a modal task that logs in, queries all aggregate
 * rows, keys each row as type:UPPER-NAME and records its covered and uncovered counts. It then
 * places per-line LineData into arrays sized to the matching local source file. The resulting
 * ProjectData is cached in a field that loadProjectInfo returns, so loadCoverageData has to run
 * before the suite can show anything. Local declarations are looked up in a scope built from the
 * modules bound to the same connection name and type, and callers read the per-key counts through
 * the line-count getters.
 */
package com.raldevo.intellij.apex.coverage;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.client.ToolingQueryResultBatchProcessor;
import com.raldevo.intellij.client.ToolingRestQueryResultProcessor;
import com.raldevo.intellij.ost.OfflineSymbolTable;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.coverage.BaseCoverageSuite;
import com.intellij.coverage.CoverageEngine;
import com.intellij.coverage.CoverageFileProvider;
import com.intellij.coverage.CoverageRunner;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCoverageSuite extends BaseCoverageSuite {
  static final Logger LOG = Logger.getInstance(ApexCoverageSuite.class);

  /**
   * Attribute names under which writeExternal stores, and readExternal restores, the project name,
   * connection name and connection type.
   */
  private static final String PROJECT_NAME_ATTR             = "PROJECT_NAME";
  private static final String CONNECTION_NAME_ATTR          = "CONNECTION_NAME";
  private static final String CONNECTION_TYPE_ATTR          = "CONNECTION_TYPE";

  private final ApexCoverageEngine coverageEngine;
  private       String             projectName;
  private       String             connectionName;
  private       ConnectionType     connectionType;

  /**
   * Coverage model built by loadCoverageData. It is null until a load completes, and it is set
   * back to null when a load is cancelled, fails or finds no connection, because the ref it is
   * copied from stays empty in those cases.
   */
  private ProjectData projectData = null;

  /**
   * Sum of covered and uncovered counts over every row with a recognised type and a non-empty
   * name. It is assigned only when the query returns at least one row.
   */
  Pair<Integer, Integer>                  totalLineCounts         = null;
  /**
   * Covered/uncovered pair per key of the form ApexClass:NAME or ApexTrigger:NAME, with the name
   * upper-cased. For example, a class MyHandler reported with 8 covered and 2 uncovered lines is
   * stored as ApexClass:MYHANDLER -> (8, 2).
   */
  Map<String, Pair<Integer, Integer>>     lineCountsByClassOrTriggerKey = null;

  public ApexCoverageSuite(final String                        name,
                           final CoverageFileProvider          coverageDataFileProvider,
                           final long                          lastCoverageTimestamp,
                           final boolean                       isCoverageByTestApplicable,
                           final boolean                       isTrackTestFolders,
                           final boolean                       isPerTestSupported,
                           final CoverageRunner                coverageRunner,
                           final Project                       project,
                           final ApexCoverageEngine            coverageEngine,
                           final String                        connectionName,
                           final ConnectionType                connectionType)
  {
    super(name, coverageDataFileProvider, lastCoverageTimestamp, isCoverageByTestApplicable, isTrackTestFolders, isPerTestSupported, coverageRunner, project);
    this.coverageEngine = coverageEngine;
    // Only the project's name is kept, not the project itself, so a null project leaves it null.
    this.projectName =  project != null ? project.getName() : null;
    this.connectionName = connectionName;
    this.connectionType = connectionType;

    if (LOG.isDebugEnabled()) {
      LOG.debug("Created an Apex coverage suite with project name = " + projectName +
                " and connection name = " + connectionName +
                "(" + connectionType + ").");
    }
  }

  public ApexCoverageSuite(final ApexCoverageEngine coverageEngine) {
    // Leaves the project name, connection name and connection type null until readExternal or the
    // setters fill them.
    super();
    this.coverageEngine = coverageEngine;

    if (LOG.isDebugEnabled()) {
      LOG.debug("Created an empty Apex coverage suite.");
    }
  }

  public String getConnectionName() {
    return connectionName;
  }

  public void setConnectionName(final String connectionName) {
    // Changing the connection affects later calls to getConnectionConfig and getSearchScope, not
    // data that was already loaded.
    this.connectionName = connectionName;
  }

  public ConnectionType getConnectionType() {
    return connectionType;
  }

  public void setConnectionType(final ConnectionType connectionType) {
    this.connectionType = connectionType;
  }

  @Override
  public @NotNull CoverageEngine getCoverageEngine() {
    return coverageEngine;
  }

  @Override
  public boolean canRemove() {
    return true;
  }

  @Override
  public boolean isCoverageByTestEnabled() {
    // By-test coverage is reported as enabled exactly when the suite was created with it marked
    // applicable.
    return isCoverageByTestApplicable();
  }

  /**
   * Replaces projectData with the result of a cancellable modal task. The ref is read after run
   * returns, so projectData becomes null if the task ends without setting it: no connection, a
   * cancel, or an error handed to IcExceptionUtil. The count fields are written directly inside
   * the task instead of through the ref.
   */
  void loadCoverageData(@NotNull final Project project) {
    final Ref<ProjectData> projectDataRef = Ref.create();

    ProgressManager.getInstance().run(new Task.Modal(project, "Loading Coverage Data", true) {
      @Override
      public void run(final @NotNull ProgressIndicator progressIndicator) {
        final RaldeVoConnectionConfig connectionConfig = getConnectionConfig(project);
        if (connectionConfig == null) {
          LOG.warn("Failed to find the configured connection for coverage suite " + getPresentableName() + ".");
        } else {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Loading coverage data for connection " + connectionConfig.getConnectionName());
          }
          // Progress moves in fifths: 0 before login, 1/5 after login, 2/5 once the Tooling API is
          // ready, 3/5 after the query, then 4/5 and finally 5/5 when rows came back. With no
          // rows, the last step reports 4/5.
          double processedData = 0;
          double totalData = 5;

          progressIndicator.setIndeterminate(false);
          progressIndicator.setFraction(processedData++ / totalData);

          try {
            final ProjectData projectData = new ProjectData();
            final ForceComApiClient client = connectionConfig.getClient();

            progressIndicator.setText("Logging in as " + connectionConfig.getUsername());
            // Login and Tooling API setup run before the query. Each is followed by a cancellation
            // check, so a cancel stops the task between network calls.
            client.loginIfNecessary();
            progressIndicator.setFraction(processedData++ / totalData);
            progressIndicator.checkCanceled();

            progressIndicator.setText("Initializing the tooling API");
            client.getToolingApi();
            progressIndicator.setFraction(processedData++ / totalData);
            progressIndicator.checkCanceled();

            progressIndicator.setText("Retrieving Apex code coverage data");
            if (LOG.isDebugEnabled()) {
              LOG.debug("Querying ApexCodeCoverageAggregate rows using the Tooling API");
            }
            final ToolingRestQueryResultProcessor queryProcessor = new ToolingRestQueryResultProcessor(client);
            final List<ApexCodeCoverageAggregate> codeCoverageAggregates = new LinkedList<>();
            // The query has no WHERE clause. The batch processor appends every returned batch to
            // one list, skipping null entries, and ignores the reported total size.
            queryProcessor.process("SELECT ApexClassOrTriggerId, ApexClassOrTrigger.Name, NumLinesCovered, NumLinesUncovered, Coverage FROM ApexCodeCoverageAggregate",
                                   new ToolingQueryResultBatchProcessor<ApexCodeCoverageAggregate>() {
                                     @Override
                                     public void setTotalSize(final int i) {
                                       // Do nothing
                                     }

                                     @Override
                                     public void process(@NotNull final List<ApexCodeCoverageAggregate> apexCodeCoverageAggregates) {
                                       if (LOG.isDebugEnabled() && apexCodeCoverageAggregates != null) {
                                         LOG.debug("Adding " + apexCodeCoverageAggregates.size() + " ApexCodeCoverageAggregate rows.");
                                       }
                                       ContainerUtil.addAllNotNull(codeCoverageAggregates, apexCodeCoverageAggregates);
                                       // Checking for cancellation after each batch lets a long
                                       // paged query stop early. The resulting
                                       // ProcessCanceledException is caught below and leaves
                                       // projectData unset.
                                       progressIndicator.checkCanceled();
                                     }
                                   });
            progressIndicator.setFraction(processedData++ / totalData);
            progressIndicator.checkCanceled();

            progressIndicator.setText("Preparing Apex code coverage overlays");
            if (!ContainerUtil.isEmpty(codeCoverageAggregates)) {
              progressIndicator.setFraction(processedData++ / totalData);
              progressIndicator.checkCanceled();

              int totalCoveredLines   = 0;
              int totalUncoveredLines = 0;
              // The per-key map is recreated on each load that returns rows, which drops counts
              // from an earlier load. linesToCover gathers LineData per key before the arrays are
              // sized to the local files.
              lineCountsByClassOrTriggerKey = new HashMap<>();
              final MultiMap<String, LineData> linesToCover = new MultiMap<>();
              for (ApexCodeCoverageAggregate codeCoverageAggregate : codeCoverageAggregates) {
                SObject classOrTrigger = codeCoverageAggregate.getApexClassOrTrigger();
                final String classOrTriggerName = getName(classOrTrigger);
                final Class<? extends SObject> classType = getClassOrTriggerType(codeCoverageAggregate);
                // Rows with an empty name, or with an id prefix that is neither class nor trigger,
                // are skipped and add nothing to the totals or the map.
                if (StringUtil.isNotEmpty(classOrTriggerName) && classType != null) {
                  // Important: the ProjectData class/trigger keys use <type>:<upper-case name>
                  final String classOrTriggerKey = classType.getSimpleName() + ":" + classOrTriggerName.toUpperCase();
                  if (LOG.isDebugEnabled()) {
                    LOG.debug("Processing coverage information for " + classOrTriggerKey + ".");
                  }
                  Integer numLinesCovered = codeCoverageAggregate.getNumLinesCovered();
                  // Missing counts are treated as zero so the sums stay defined. For example, rows
                  // (8, 2) and (null, 5) give totals of 8 covered and 7 uncovered.
                  numLinesCovered = numLinesCovered != null ? numLinesCovered : 0;
                  totalCoveredLines += numLinesCovered;
                  Integer numLinesUncovered = codeCoverageAggregate.getNumLinesUncovered();
                  numLinesUncovered = numLinesUncovered != null ? numLinesUncovered : 0;
                  totalUncoveredLines += numLinesUncovered;
                  if (LOG.isDebugEnabled()) {
                    LOG.debug("  Lines covered = " + numLinesCovered + "; lines uncovered = " + numLinesUncovered);
                  }
                  lineCountsByClassOrTriggerKey.put(classOrTriggerKey, Pair.create(numLinesCovered, numLinesUncovered));

                  // Line details are read only when the row reports at least one line. A row with
                  // both counts zero still gets its (0, 0) entry in the count map.
                  if (numLinesCovered > 0 || numLinesUncovered > 0) {
                    final Coverage coverage = codeCoverageAggregate.getCoverage();
                    if (coverage != null) {
                      // Add covered lines
                      final List<Integer> coveredLines = coverage.getCoveredLines();
                      if (!ContainerUtil.isEmpty(coveredLines)) {
                        for (final Integer lineNumber : coveredLines) {
                          if (lineNumber != null) {
                            final LineData lineData = new LineData(lineNumber, "");
                            // Covered lines get one hit and status 2. The hit count drops to zero
                            // if the row's covered count is zero even though covered line numbers
                            // were listed.
                            lineData.setHits(numLinesCovered > 0 ? 1 : 0);
                            lineData.setStatus((byte) 2);
                            linesToCover.putValue(classOrTriggerKey, lineData);
                          }
                        }

                        if (LOG.isDebugEnabled()) {
                          LOG.debug("  Covered lines = { " + StringUtil.join(coveredLines, ", ") + " }");
                        }
                      } else {
                        if (numLinesCovered > 0) {
                          LOG.warn("No covered line details found in coverage response for " +  classOrTriggerKey + " when lines covered = " + numLinesCovered + ".");
                        }
                      }

                      // Add uncovered lines
                      final List<Integer> uncoveredLines = coverage.getUncoveredLines();
                      // Uncovered lines get zero hits and no explicit status.
                      if (!ContainerUtil.isEmpty(uncoveredLines)) {
                        for (final Integer lineNumber : uncoveredLines) {
                          if (lineNumber != null) {
                            final LineData lineData = new LineData(lineNumber, "");
                            lineData.setHits(0);
                            linesToCover.putValue(classOrTriggerKey, lineData);
                          }
                        }

                        if (LOG.isDebugEnabled()) {
                          LOG.debug("  Uncovered lines = { " + StringUtil.join(uncoveredLines, ", ") + " }");
                        }
                      } else {
                        // When a row reports uncovered lines but lists none, they are rebuilt from
                        // the local declaration: each executable line not in the covered list is
                        // marked uncovered. Nothing is added if the declaration isn't found in the
                        // connection's search scope.
                        if (numLinesUncovered > 0) {
                          LOG.warn("No uncovered line details found in coverage response for " + classOrTriggerKey + " when lines uncovered = " + numLinesUncovered + ". Adding all executable lines that were not reported as covered as uncovered.");
                          final ApexDeclaration classOrTriggerDecl = ApexCoverageEngine.findClassOrTriggerDeclaration(project, classOrTriggerKey, getSearchScope(project));
                          if (classOrTriggerDecl != null) {
                            final List<Integer> uncoveredLineNumbers = new LinkedList<>();
                            for (Integer line : ApexCoverageEngine.getExecutableLineNumbers(classOrTriggerDecl)) {
                              line++;
                              if (coveredLines == null || !coveredLines.contains(line)) {
                                uncoveredLineNumbers.add(line);
                              }
                            }

                            for (final Integer lineNumber : uncoveredLineNumbers) {
                              final LineData lineData = new LineData(lineNumber, "");
                              lineData.setHits(0);
                              linesToCover.putValue(classOrTriggerKey, lineData);
                            }

                            if (LOG.isDebugEnabled()) {
                              LOG.debug("  Uncovered lines = { " + StringUtil.join(uncoveredLineNumbers, ", ") + " }");
                            }
                          }
                        }
                      }
                    } else {
                      // Reached when the counts are non-zero but the row carries no Coverage
                      // object. The counts are still kept, but no lines are drawn for this key.
                      LOG.warn("Failed to find coverage details for " + classOrTriggerKey + " when lines covered = " + numLinesCovered + ", lines uncovered = " + numLinesUncovered + ".");
                    }
                  }
                }
                progressIndicator.checkCanceled();
              }

              if (LOG.isDebugEnabled()) {
                LOG.debug("Total lines covered = " + totalCoveredLines + "; total lines uncovered = " + totalUncoveredLines);
              }
              totalLineCounts = Pair.create(totalCoveredLines, totalUncoveredLines);

              // Second pass: for each key, build a LineData array as long as the local file and
              // put each entry at index lineNumber - 1. The ClassData is created even when the
              // file can't be found; it then gets a line count of 0 and no lines are set.
              if (!linesToCover.isEmpty()) {
                final Set<String> linesOutOfSync = new HashSet<>();
                for (Map.Entry<String, Collection<LineData>> entry : linesToCover.entrySet()) {
                  final String key = entry.getKey();
                  final Collection<LineData> visibleLinesData = entry.getValue();
                  if (LOG.isDebugEnabled()) {
                    LOG.debug("Processing line data for " + key);
                  }

                  if (!ContainerUtil.isEmpty(visibleLinesData)) {
                    if (LOG.isDebugEnabled()) {
                      LOG.debug("  Getting or creating class data");
                    }
                    final ClassData classData = projectData.getOrCreateClassData(key);
                    if (classData != null) {
                      if (LOG.isDebugEnabled()) {
                        LOG.debug("  Getting the line count");
                      }
                      // getLineCount takes its own read action and applies the source-root,
                      // symbol-table and top-level checks before trusting the local file's length.
                      final int lineCount = getLineCount(project, key);
                      if (LOG.isDebugEnabled()) {
                        LOG.debug("  Line count = " + lineCount);
                      }
                      if (lineCount > 0) {
                        final LineData[] lines = new LineData[lineCount];
                        for (final LineData lineData : visibleLinesData) {
                          final int lineIndex = lineData.getLineNumber() - 1;
                          if (lineIndex >= 0 && lineIndex < lineCount) {
                            lines[lineIndex] = lineData;
                          } else {
                            LOG.warn("Line number " + lineData.getLineNumber() + " is not present in " + key);
                            linesOutOfSync.add(key);
                          }
                        }

                        if (LOG.isDebugEnabled()) {
                          final List<LineData> lineDataArray = new ArrayList<>(lines.length);
                          ContainerUtil.addAllNotNull(lineDataArray, lines);
                          LOG.debug("  Added line data = { " + StringUtil.join(lineDataArray, data -> data.getLineNumber() + " " + (data.getHits() > 0 ? "covered" : "uncovered"), ", ") + " }");
                        }

                        // The array replaces the class's lines. When two entries share a number,
                        // whichever came later in the collection wins.
                        classData.setLines(lines);
                      }
                    } else {
                      LOG.warn("Unable to get or create class data for " + key);
                    }
                  } else {
                    if (LOG.isDebugEnabled()) {
                      LOG.debug("  No line data found.");
                    }
                  }

                  progressIndicator.checkCanceled();
                }

                // Each out-of-sync key is shown by the text after its colon, the upper-cased name.
                // That name is replaced by the source-root-relative path, or else the file name,
                // when the declaration is found in project scope. The names are de-duplicated and
                // sorted before display.
                if (!ContainerUtil.isEmpty(linesOutOfSync)) {
                  final Set<String> linesOutOfSyncDisplayPaths = new LinkedHashSet<>();
                  for (String lineOutOfSync : linesOutOfSync) {
                    String displayName = StringUtil.substringAfter(lineOutOfSync, ":");
                    final GlobalSearchScope globalSearchScope = GlobalSearchScope.projectScope(project);
                    final ApexDeclaration classOrTriggerDecl = ApexCoverageEngine.findClassOrTriggerDeclaration(project, lineOutOfSync, globalSearchScope);
                    if (classOrTriggerDecl != null) {
                      final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(classOrTriggerDecl);
                      displayName = Objects.requireNonNullElseGet(IcFileUtil.getSourceRootRelativePath(project, virtualFile), () -> virtualFile.getName());
                    }
                    linesOutOfSyncDisplayPaths.add(displayName);
                  }
                  final List<String> displayPaths = new ArrayList<>(linesOutOfSyncDisplayPaths);
                  displayPaths.sort(null);
                  // Messages dialogs belong on the event dispatch thread, so the warning is queued
                  // with invokeLater instead of shown from inside the task.
                  ApplicationManager.getApplication().invokeLater(() -> Messages.showWarningDialog(project, "Source files may be out of sync. Line numbers in the following local classes/triggers do not match those in coverage data:" +
                                                                                                            RaldeVoConstants.LINE_SEPARATOR +
                                                                                                            RaldeVoConstants.LINE_SEPARATOR +
                                                                                                            StringUtil.join(displayPaths, path -> "\u2022 " + path, RaldeVoConstants.LINE_SEPARATOR), "Warning"));
                }
              }
            }

            progressIndicator.setFraction(processedData++ / totalData);

            // The ref is set only after both passes finish, so a cancel or error partway through
            // leaves it empty.
            projectDataRef.set(projectData);
          } catch (ProcessCanceledException ignored) {
            // Cancelled. Do nothing.
          } catch (Exception ex) {
            // Any other failure, such as a login error, goes to IcExceptionUtil with the project
            // and also leaves the ref empty.
            IcExceptionUtil.handleError(project, ex);
          }
        }
      }
    });

    this.projectData = projectDataRef.get();
  }

  @Override
  protected @Nullable ProjectData loadProjectInfo() {
    // Returns the cached model instead of reading a data file. It stays null until
    // loadCoverageData has produced one.
    return projectData;
  }

  final @Nullable String getName(@Nullable SObject classOrTrigger) {
    // The Name check comes first, so any object implementing Name is read through it. Any other
    // type, or null, yields null, and the row is then skipped.
    if (classOrTrigger instanceof Name) {
      return ((Name) classOrTrigger).getName();
    } else if (classOrTrigger instanceof ApexClass) {
      return ((ApexClass) classOrTrigger).getName();
    } else if (classOrTrigger instanceof ApexTrigger) {
      return ((ApexTrigger) classOrTrigger).getName();
    }
    return null;
  }

  final @Nullable Class<? extends SObject> getClassOrTriggerType(@NotNull final ApexCodeCoverageAggregate codeCoverageAggregate) {
    Class<? extends SObject> classType = null;
    final String classOrTriggerId = codeCoverageAggregate.getApexClassOrTriggerId();
    // The type is chosen by the record id prefix, compared ignoring case: 01p maps to ApexClass,
    // 01q to ApexTrigger, and any other prefix gives null.
    if (StringUtil.startsWithIgnoreCase(classOrTriggerId, "01p")) {
      classType = ApexClass.class;
    } else if (StringUtil.startsWithIgnoreCase(classOrTriggerId, "01q")) {
      classType = ApexTrigger.class;
    }
    return classType;
  }

  final int getLineCount(@NotNull final Project project, @NotNull final String classOrTriggerKey) {
    if (LOG.isDebugEnabled()) {
      LOG.debug("Getting the line count for class/trigger " + classOrTriggerKey);
    }
    // Runs in a read action because it resolves PSI and documents. It returns the local document's
    // line count only for a top-level class or trigger that sits under a source root and is not in
    // the offline symbol table; any other case returns 0, and the caller then sets no lines.
    return ApplicationManager.getApplication().runReadAction((Computable<Integer>)() -> {
      if (LOG.isDebugEnabled()) {
        LOG.debug("  Searching for the symbol as a class.");
      }
      final ApexDeclaration classOrTrigger = ApexCoverageEngine.findClassOrTriggerDeclaration(project, classOrTriggerKey, getSearchScope(project));
      if (classOrTrigger != null) {
        final VirtualFile virtualFile = IcPsiUtil.getVirtualFile(classOrTrigger);
        if (virtualFile != null) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("  Found matching class or trigger: " + virtualFile.getPath());
          }
          final VirtualFile sourceRoot = IcFileUtil.getSourceRoot(project, virtualFile);
          if (sourceRoot != null) {
            if (LOG.isDebugEnabled()) {
              LOG.debug("  File " + virtualFile.getPath() + " is under source root " + sourceRoot.getPath() + ".");
            }
            final boolean isInOfflineSymbolTable = OfflineSymbolTable.contains(virtualFile, LOG.isDebugEnabled());
            // A class counts as top-level when it has no containing type declaration.
            final boolean isTopLevelClass = classOrTrigger instanceof ApexClassDeclaration && ApexPsiUtil.getContainingTypeDeclaration(classOrTrigger, true) == null;
            final boolean isTrigger = classOrTrigger instanceof ApexTriggerDeclaration;
            if (LOG.isDebugEnabled()) {
              LOG.debug("  " + virtualFile.getPath() + ": isOstDeclaration = " + isInOfflineSymbolTable + "; isTopLevelClassDeclaration = " + isTopLevelClass + "; isTriggerDeclaration = " + isTrigger);
            }
            if (!isInOfflineSymbolTable && (isTopLevelClass || isTrigger)) {
              if (LOG.isDebugEnabled()) {
                LOG.debug("  Using declaration " + classOrTrigger.getFullName() + " from file " + virtualFile.getPath() + ".");
              }
              return FileDocumentManager.getInstance().getDocument(virtualFile).getLineCount();
            } else {
              if (LOG.isDebugEnabled()) {
                LOG.debug("  Excluding declaration from file " + virtualFile.getPath() + ".");
              }
            }
          } else {
            if (LOG.isDebugEnabled()) {
              LOG.debug("  Excluding declaration from file " + virtualFile.getPath() + " because it's not under a source root.");
            }
          }
        }
      }
      if (LOG.isDebugEnabled()) {
        LOG.debug("  Failed to find a matching class or trigger.");
      }
      // Zero is also returned when a declaration was found but excluded by the checks above.
      return 0;
    });
  }

  public RaldeVoConnectionConfig getConnectionConfig(@NotNull final Project project) {
    // The config is resolved on each call from the stored name and type. A null result is logged
    // here and left to the caller; during loading, that means no data is produced.
    final RaldeVoConnectionConfig connectionConfig = RaldeVoConnectionConfig.getConnection(project, connectionName, connectionType);
    if (connectionConfig == null) {
      LOG.warn("Failed to find a connection for project " + project.getName() + " and connection " + connectionName + ".");
    }
    return connectionConfig;
  }

  public @Nullable GlobalSearchScope getSearchScope(@NotNull final Project project) {
    GlobalSearchScope searchScope = null;
    // Gathers the modules whose facet names this same connection with the same type and unions
    // their scopes, so matching modules A and B give the union of A's and B's scopes. If no module
    // matches, the whole project scope is used.
    final Set<Module> modules = new HashSet<>();
    final Map<Module, RaldeVoModuleFacetState> allModuleFacetStates = RaldeVoModuleFacetState.getAll(project);
    for (Map.Entry<Module, RaldeVoModuleFacetState> entry : allModuleFacetStates.entrySet()) {
      final Module module = entry.getKey();
      final RaldeVoModuleFacetState moduleFacetState = entry.getValue();
      // StringUtil.equals treats two nulls as equal, so a suite with no connection name matches
      // modules whose facet has none, provided the types are equal too.
      if (StringUtil.equals(connectionName, moduleFacetState.getConnectionName()) && connectionType == moduleFacetState.getConnectionType()) {
        modules.add(module);
      }
    }

    if (!ContainerUtil.isEmpty(modules)) {
      for (Module module : modules) {
        searchScope = searchScope == null ? IcPsiUtil.getSearchScope(module) : searchScope.union(IcPsiUtil.getSearchScope(module));
      }
    } else {
      searchScope = GlobalSearchScope.projectScope(project);
    }
    return searchScope;
  }

  public @Nullable Pair<Integer, Integer> getTotalLineCounts() {
    // Null until a load has returned at least one row.
    return totalLineCounts;
  }

  public @NotNull Map<String, Pair<Integer, Integer>> getAllLineCounts() {
    // Returns the live map itself, not a copy, or an empty map before any load with rows.
    return lineCountsByClassOrTriggerKey != null ? lineCountsByClassOrTriggerKey : Collections.emptyMap();
  }

  public @Nullable Pair<Integer, Integer> getLineCounts(@Nullable final ApexDeclaration declaration) {
    // Rebuilds the key used during loading: any declaration that isn't a class is treated as a
    // trigger, and the name is upper-cased inside a read action. For example, trigger
    // AccountTrigger looks up ApexTrigger:ACCOUNTTRIGGER.
    if (declaration != null && lineCountsByClassOrTriggerKey != null) {
      String prefix;
      if (declaration instanceof ApexClassDeclaration) {
        prefix = ApexClass.class.getSimpleName();
      } else {
        prefix = ApexTrigger.class.getSimpleName();
      }
      String name = ApplicationManager.getApplication().runReadAction((Computable<String>)() -> declaration.getName().toUpperCase());
      return lineCountsByClassOrTriggerKey.get(prefix + ":" + name);
    }
    return null;
  }

  public @NotNull CoverageFileProvider getCoverageDataFileProvider() {
    // The provider reports no path and says it is not valid, because this suite's coverage comes
    // from the org query rather than a data file. ensureFileExists just returns true.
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
  public void readExternal(final Element element) {
    // Base state is read first, then this suite's own attributes. A missing or empty type
    // attribute leaves connectionType as it was; an unknown value is logged and likewise ignored.
    super.readExternal(element);
    this.projectName = element.getAttributeValue(PROJECT_NAME_ATTR);
    this.connectionName = element.getAttributeValue(CONNECTION_NAME_ATTR);
    try {
      final String typeString = element.getAttributeValue(CONNECTION_TYPE_ATTR);
      if (StringUtil.isNotEmpty(typeString)) {
        this.connectionType = ConnectionType.valueOf(typeString);
      }
    } catch (IllegalArgumentException e) {
      LOG.warn("Failed to deserialize connection type.", e);
    }
    if (LOG.isDebugEnabled()) {
      LOG.debug("Deserialized an Apex coverage suite with project name = " + projectName + " and connection name = " + connectionName + ".");
    }
  }

  @Override
  public void writeExternal(final Element element) {
    super.writeExternal(element);
    element.setAttribute(PROJECT_NAME_ATTR, this.projectName);
    element.setAttribute(CONNECTION_NAME_ATTR, this.connectionName);
    // The type attribute is written only when set, which matches readExternal skipping an empty or
    // absent value.
    if (this.connectionType != null) {
      element.setAttribute(CONNECTION_TYPE_ATTR, this.connectionType.name());
    }
  }
}
